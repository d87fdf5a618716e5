package cz.dorvezo.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.softphone.SoftphoneApplication;

import java.util.Locale;

/**
 * Base of the application's screens: the user's language, the sizes screens lay out with, and the
 * running-activity list.
 */
public abstract class SoftphoneActivity extends Activity {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int TEXT_SMALL_SIZE;
    /**
     * Height of a list row: a tenth of the screen height.
     */
    public static int ROW_HEIGHT;

    /**
     * @return the screen's name, as it is reported
     */
    public abstract String getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidUtil.setContext(this);
        handleLocale(this);
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        TEXT_SMALL_SIZE = TextUtil.getSmallSize();
        ROW_HEIGHT = SCREEN_HEIGHT / 10;
        if (SoftphoneApplication.sInstance != null)
            SoftphoneApplication.sInstance.mRunningActivities.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidUtil.setContext(this);
    }

    @Override
    protected void onDestroy() {
        if (SoftphoneApplication.sInstance != null)
            SoftphoneApplication.sInstance.mRunningActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Puts the user's language (Util.getUserSpecificLanguage, "none" for the system's) into the
     * activity's resources.
     */
    @SuppressWarnings("deprecation")
    public static void handleLocale(Activity activity) {
        Locale locale = Util.getUserLocale();
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public void setTextViewString(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
