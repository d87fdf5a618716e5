/*
 * The History tab's screen; its static updateMissedCalls puts the missed-call count on the History
 * tab of the newest running main screen.
 */
package cz.dorvezo.module.history.ui;

import cz.dorvezo.components.TabCaptionViewLayout;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.ui.MainTabActivity;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * The History tab.
 */
public class HistoryListActivity extends SoftphoneActivity {
    /**
     * Shows the count of missed calls on the History tab, nothing at 0.
     */
    public static void updateMissedCalls() {
        MainTabActivity main = (MainTabActivity) SoftphoneApplication.sInstance.mRunningActivities.getLast(Settings.getMainTabActivity());
        // Nothing happens when no main screen is running or when sTabIndexHistory is negative.
        if (main == null || MainTabActivity.sTabIndexHistory < 0) return;
        // Each tab's indicator is a TabCaptionViewLayout (MainTabActivity.addTab).
        ((TabCaptionViewLayout) main.getTabView(MainTabActivity.sTabIndexHistory)).setCount(SoftphoneApplication.sAppContext.missedCount.get());
    }

    @Override
    public String getName() {
        return "HistoryListActivity";
    }
}
