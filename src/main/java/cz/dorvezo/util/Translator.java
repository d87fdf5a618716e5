package cz.dorvezo.util;

import android.content.Context;

import cz.dorvezo.ali.AndroidUtil;

/**
 * Turns the texts of plist files into the application's strings.
 */
public final class Translator {
    private Translator() {
    }

    /**
     * @return the application's string named by the text, or the text itself when there is none
     */
    public static String translate(String text) {
        Context context = AndroidUtil.getApplicationContext();
        if (text == null || context == null) return text;
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id == 0 ? text : context.getResources().getString(id);
    }
}
