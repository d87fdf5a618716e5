package cz.dorvezo.module.history.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class HistoryDetailActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "HistoryDetailActivity";
    }
}
