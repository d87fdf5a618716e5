package cz.dorvezo.module.settings.preferences.ui;

import cz.dorvezo.module.settings.ui.PlistSettingsActivity;

// TODO skeleton
public class PreferencesFormActivity extends PlistSettingsActivity {
    @Override
    public String getName() {
        return "Preferences";
    }
}
