package cz.dorvezo.softphone.settings;

import android.app.Activity;
import android.content.Intent;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.module.settings.preferences.ui.SettingsFormActivity;
import cz.dorvezo.module.settings.ui.AboutActivity;
import cz.dorvezo.softphone.ui.MainTabActivity;

/**
 * Account customization of a build: switching accounts, registering a new one, the default
 * ringtones and the about screen. A whitelabel build extends it (WhitelableSpecificSettings).
 */
public class AccountManagement {
    /**
     * @return true: the user may pick the default among the enabled accounts
     */
    public boolean allowSwitchAccounts() {
        return true;
    }

    /**
     * Opens the regular registration, the settings form with the providers, whose result comes
     * back to the main tab screen as REQUEST_CODE_CUSTOM_REGISTER.
     */
    public void registerNewAccount(Activity activity) {
        Intent i = new Intent(activity, SettingsFormActivity.class);
        i.putExtra("CreateProvidersActivity", true);
        i.putExtra("INTENT_EXTRA_PLIST_ASSETS", "settings.plist");
        activity.startActivityForResult(i, MainTabActivity.REQUEST_CODE_CUSTOM_REGISTER);
    }

    /**
     * The library has no ringtone of its own; a whitelabel build registers its ringtones here.
     */
    protected void addDefaultRingtones() {
    }

    public void initRingtones() {
        addDefaultRingtones();
    }

    /**
     * Shows the about layout with its version line: version and build number, or the development
     * text when the build number is negative.
     */
    public void createAboutScreen(AboutActivity container) {
        container.setContentView(R.layout.about);
        int build = AndroidUtil.getApplicationBuild();
        String version = String.format(AndroidUtil.getResourceString(R.string.version), AndroidUtil.getApplicationVersion());
        container.setTextViewString(R.id.about_line, build < 0
                ? String.format(AndroidUtil.getResourceString(R.string.version_development), version)
                : String.format(AndroidUtil.getResourceString(R.string.version_build), version, build));
    }
}
