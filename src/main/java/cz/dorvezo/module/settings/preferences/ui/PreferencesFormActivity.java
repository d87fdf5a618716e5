/*
 * A plist-built settings screen that reports its name as "Preferences".
 */
package cz.dorvezo.module.settings.preferences.ui;

import cz.dorvezo.module.settings.ui.PlistSettingsActivity;

/**
 * A settings screen made from its plist.
 */
public class PreferencesFormActivity extends PlistSettingsActivity {
    @Override
    public String getName() {
        return "Preferences";
    }
}
