package cz.dorvezo.softphone.settings;

import android.app.Activity;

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

    public void createAboutScreen(AboutActivity container) {
    }
}
