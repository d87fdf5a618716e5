package cz.dorvezo.util;

import android.view.View;

import cz.dorvezo.components.TabCaptionViewLayout;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.ui.MainTabActivity;

/**
 * Whether messaging is available, and the unread count on the SMS tab.
 */
public final class SMSUtil {
    private SMSUtil() {
    }

    /**
     * @return true when the default account is ready for messaging
     */
    public static boolean isEnabled() {
        String account = Instance.Registration.getDefaultAccount();
        return account != null && !account.isEmpty() && Instance.Registration.accountReadyForMessaging(account);
    }

    /**
     * Shows the count of unread messages on the SMS tab, nothing at 0.
     */
    public static void updateNumberSMSUnread() {
        MainTabActivity main = (MainTabActivity) SoftphoneApplication.sInstance.mRunningActivities.getLast(Settings.getMainTabActivity());
        if (main == null || MainTabActivity.sTabIndexSms < 0) return;
        View tab = main.getTabView(MainTabActivity.sTabIndexSms);
        if (tab instanceof TabCaptionViewLayout)
            ((TabCaptionViewLayout) tab).setCount(Instance.Messaging.getTotalUnreadCount());
    }
}
