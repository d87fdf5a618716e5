/*
 * Pairs a shown title with a language code; toString returns the title, so list adapters and
 * FormDialogSpinner display it.
 */
package cz.dorvezo.module.settings.preferences.data;

/**
 * A language to choose: its title as shown, and its code ("none" for the system's language).
 */
public class LanguageItem {
    private final String mTitle;
    private final String mCode;

    public LanguageItem(String title, String code) {
        // Creates an item that is not the automatic entry.
        this(title, code, false);
    }

    /**
     * @param auto true for the entry that follows the system's language
     */
    public LanguageItem(String title, String code, boolean auto) {
        mTitle = title;
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
