package cz.dorvezo.softphone.settings;

import android.app.Activity;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.module.settings.ui.AboutActivity;

// TODO skeleton
public class AccountManagement {
    public boolean allowSwitchAccounts() {
        return true;
    }

    public void registerNewAccount(Activity activity) {
    }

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
