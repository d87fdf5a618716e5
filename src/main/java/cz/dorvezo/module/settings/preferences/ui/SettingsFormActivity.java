package cz.dorvezo.module.settings.preferences.ui;

// TODO skeleton
public class SettingsFormActivity extends PreferencesFormActivity {
}
