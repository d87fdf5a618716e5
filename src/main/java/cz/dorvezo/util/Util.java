package cz.dorvezo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.module.settings.account.ui.AccountFormActivity;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.ui.MainTabActivity;

import java.util.Locale;

/**
 * Application-wide helpers: dialogs, sizes, the user's language and leaving the application.
 */
public final class Util {
    private static final String LANGUAGE_PREFERENCES = "language";
    private static final String LANGUAGE = "language";

    /**
     * The language code that stands for the system's language.
     */
    public static final String LANGUAGE_SYSTEM = "none";

    private static boolean sAppExit = false;

    private Util() {
    }

    /**
     * Marks whether the user asked to leave the application.
     */
    public static void setAppExit(boolean exit) {
        sAppExit = exit;
    }

    /**
     * The user is back: a requested exit is called off.
     */
    public static void cancelTerminate() {
        sAppExit = false;
    }

    /**
     * @param negativeId       text of the negative button, or null for none
     * @param negativeListener its listener, may be null
     * @param positiveListener listener of the positive button, may be null
     */
    public static AlertDialog createAlertDialog(Context context, int titleId, int messageId, Integer negativeId,
                                                DialogInterface.OnClickListener negativeListener, int positiveId,
                                                DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(positiveId, positiveListener);
        if (negativeId != null)
            builder.setNegativeButton(negativeId, negativeListener);
        return builder.create();
    }

    /**
     * @return the dialog for one of MainTabActivity's DIALOG_CALL_* ids, or null for another id
     */
    public static AlertDialog createCallErrorDialog(int id, Activity activity) {
        int title;
        int message;
        switch (id) {
            case MainTabActivity.DIALOG_CALL_FAILED:
                title = R.string.call_failed;
                message = R.string.call_failed_message;
                break;
            case MainTabActivity.DIALOG_CALL_FAILED_NETWORK:
                title = R.string.call_failed_network;
                message = R.string.call_failed_network_message;
                break;
            case MainTabActivity.DIALOG_CALL_NO_ACCOUNT:
                title = R.string.call_no_account;
                message = R.string.call_no_account_message;
                break;
            case MainTabActivity.DIALOG_CALL_FAILED_WIFI:
                title = R.string.call_failed_wifi;
                message = R.string.call_failed_wifi_message;
                break;
            case MainTabActivity.DIALOG_CALL_MAX_COUNT:
                title = R.string.call_max_count;
                message = R.string.call_max_count_message;
                break;
            default:
                return null;
        }
        return createAlertDialog(activity, title, message, null, null, R.string.ok, null);
    }

    public static int getCurrentScreenWidth() {
        return AndroidUtil.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the height of the bar above the activity's window content
     */
    public static int getNotificationBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * @return the side of a list row's image: three quarters of the row height
     */
    public static int getRowImageSize() {
        return SoftphoneActivity.ROW_HEIGHT * 3 / 4;
    }

    /**
     * @return the code of the language the user chose, LANGUAGE_SYSTEM for the system's
     */
    public static String getUserSpecificLanguage() {
        return AndroidUtil.getApplicationContext().getSharedPreferences(LANGUAGE_PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE, LANGUAGE_SYSTEM);
    }

    static Locale getUserLocale() {
        String code = getUserSpecificLanguage();
        return LANGUAGE_SYSTEM.equals(code) ? Resources.getSystem().getConfiguration().locale : new Locale(code);
    }

    /**
     * Stores the language code and makes it the application's language.
     */
    @SuppressWarnings("deprecation")
    public static void setLanguage(String code) {
        Context context = AndroidUtil.getApplicationContext();
        context.getSharedPreferences(LANGUAGE_PREFERENCES, Context.MODE_PRIVATE).edit().putString(LANGUAGE, code).commit();
        Locale locale = getUserLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * This build shows no back-to-call button on the main screen, so there is no drawable to set.
     */
    public static void setBackToCallButtonDrawable(Activity activity) {
    }

    /**
     * Opens the account form (Settings.formActivity): for the default account when editDefault
     * is true and there is one, else for a new account.
     */
    public static void startWhitelabelAccountDialog(Activity activity, boolean editDefault) {
        Intent intent = new Intent(activity, Settings.formActivity);
        String account = Instance.Registration.getDefaultAccount();
        if (editDefault && account != null && !account.isEmpty())
            intent.putExtra(AccountFormActivity.INTENT_EXTRA_ACCOUNT_ID, account);
        activity.startActivity(intent);
    }
}
