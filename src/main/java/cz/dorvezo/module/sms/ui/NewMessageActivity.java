package cz.dorvezo.module.sms.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class NewMessageActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "NewMessageActivity";
    }
}
