package cz.dorvezo.module.quickdial.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class QuickDialEditActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "QuickDialEditActivity";
    }
}
