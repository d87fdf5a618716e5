package cz.dorvezo.module.settings.account.data;

// TODO skeleton
public class FormElement {
    public String getKey() {
        return null;
    }

    public String[] getStringArray(String key) {
        return null;
    }
}
