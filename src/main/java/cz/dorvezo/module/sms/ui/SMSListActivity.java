/*
 * The SMS tab's screen; it only reports its name.
 */
package cz.dorvezo.module.sms.ui;

import cz.dorvezo.util.SoftphoneActivity;

/**
 * The SMS tab.
 */
public class SMSListActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "SMSListActivity";
    }
}
