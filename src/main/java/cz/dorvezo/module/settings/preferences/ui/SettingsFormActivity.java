/*
 * The settings screen, which can also open the account form on top of itself when first launched.
 */
package cz.dorvezo.module.settings.preferences.ui;

import android.content.Intent;
import android.os.Bundle;

import cz.dorvezo.softphone.settings.Settings;

/**
 * The settings screen. Opened with the extra CreateProvidersActivity, it brings up the form for a
 * new account over itself.
 */
public class SettingsFormActivity extends PreferencesFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This happens only on a fresh start: a re-created activity has saved state, so the
        // account form is not opened a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("CreateProvidersActivity", false)) {
            startActivity(new Intent(this, Settings.formActivity));
        }
    }
}
