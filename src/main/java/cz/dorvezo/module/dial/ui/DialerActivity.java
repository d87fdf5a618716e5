package cz.dorvezo.module.dial.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class DialerActivity extends SoftphoneActivity {
    public static void saveCurrentNumber(String number) {
    }

    public void loadCurrentNumber() {
    }

    @Override
    public String getName() {
        return "DialerActivity";
    }
}
