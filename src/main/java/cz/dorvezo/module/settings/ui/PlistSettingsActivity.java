package cz.dorvezo.module.settings.ui;

import android.view.View;

import cz.dorvezo.module.settings.account.data.FormElement;

// TODO skeleton
public abstract class PlistSettingsActivity extends SettingsBaseActivity {
    public static final String INTENT_EXTRA_PLIST_ASSETS = "INTENT_EXTRA_PLIST_ASSETS";

    public static class ElementRecord {
        public final View title;
        public final View value;

        public ElementRecord(View title, View value) {
            this.title = title;
            this.value = value;
        }
    }

    protected ElementRecord createPSCustomSpecifierElement(FormElement data) {
        return null;
    }

    @Override
    protected View createMainView() {
        return null;
    }
}
