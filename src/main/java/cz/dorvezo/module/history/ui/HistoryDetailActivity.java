/*
 * A screen for one history entry that, beyond the base activity, only reports its name.
 */
package cz.dorvezo.module.history.ui;

import cz.dorvezo.util.SoftphoneActivity;

/**
 * One call of the history, opened with its extra "id".
 */
public class HistoryDetailActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "HistoryDetailActivity";
    }
}
