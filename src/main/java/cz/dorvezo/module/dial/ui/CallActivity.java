package cz.dorvezo.module.dial.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class CallActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "CallActivity";
    }
}
