/*
 * Holds process-wide state in static fields: the application instance, the AppContext that the SDK
 * makes, the live activities and the settings observers. start runs the one-time startup, guarded
 * by mRunning; stopped clears that flag so a later start runs the startup again.
 * notifySettingsChanged passes a change on to every observer, and checkForUpdate compares a build
 * number fetched on a worker thread with this build's number.
 */
package cz.dorvezo.softphone;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.appcontext.AppContext;
import cz.dorvezo.content.URL;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.mtn.R;
import cz.dorvezo.softphone.services.SoftphoneService;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.settings.WhitelableSpecificSettings;
import cz.dorvezo.util.SoftphoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the SDK once and keeps what the screens share.
 */
public class SoftphoneApplication extends Application {

    /**
     * Set in onCreate; the static helpers below read it, so they rely on the application having
     * been created.
     */
    public static SoftphoneApplication sInstance;

    /**
     * The AppContext that Instance.init made; null until start.
     */
    public static AppContext sAppContext;

    /**
     * Set when the user comes from an SMS notification, so the SMS tab is shown.
     */
    public static boolean sIsSMSNotification = false;

    /**
     * The SIP mute state from before a GSM call muted it, or null when no GSM call went off-hook.
     */
    public Boolean lastMuteState;

    public final RunningActivities mRunningActivities = new RunningActivities();

    private final List<SettingsObserver> mSettingsObservers = new ArrayList<SettingsObserver>();

    /**
     * True between a completed start and the next stopped.
     */
    private boolean mRunning;

    /**
     * The activities that are alive, in the order they were created.
     */
    public static final class RunningActivities {
        private final List<Activity> mActivities = new ArrayList<Activity>();

        public void push(Activity activity) {
            mActivities.add(activity);
        }

        public void remove(Activity activity) {
            mActivities.remove(activity);
        }

        /**
         * @return the most recent running activity of that class, or null
         */
        public Activity getLast(Class<?> c) {
            // Walks from the newest entry back, and isInstance also matches subclasses, so a
            // request for a base class finds its subclasses too.
            for (int i = mActivities.size() - 1; i >= 0; i--)
                if (c.isInstance(mActivities.get(i)))
                    return mActivities.get(i);
            return null;
        }

        public void finishAll() {
            // Finishes from a copy, so the list can change while the activities finish.
            for (Activity activity : new ArrayList<Activity>(mActivities))
                activity.finish();
        }

        /**
         * Puts the user's language into each running activity's resources.
         */
        public void notifyLanguageChanged() {
            for (Activity activity : mActivities)
                SoftphoneActivity.handleLocale(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AndroidUtil.setContext(this);
    }

    /**
     * Starts the softphone once: the SDK with the application's AppContext, the whitelabel
     * settings, the ringtones and the service.
     */
    public static void start(Activity activity) {
        // A second call returns at once. mRunning is set only after every step, so a start that
        // throws part way runs again from the top next time.
        if (running()) return;
        Instance.init(activity, AppContext.class);
        // Read after Instance.init, which made the preferences object from the AppContext class.
        sAppContext = (AppContext) Instance.preferences;
        // Runs before Settings is read on the next line.
        WhitelableSpecificSettings.initSettings();
        Settings.accountManagement.initRingtones();
        activity.startService(new Intent(activity, SoftphoneService.class));
        sInstance.mRunning = true;
    }

    public static boolean running() {
        return sInstance != null && sInstance.mRunning;
    }

    /**
     * Called when the service ends with the application.
     */
    public static void stopped() {
        if (sInstance != null) sInstance.mRunning = false;
    }

    public static void addSettingsObserver(SettingsObserver observer) {
        // Adding the same observer twice still keeps a single entry.
        if (!sInstance.mSettingsObservers.contains(observer))
            sInstance.mSettingsObservers.add(observer);
    }

    public static void removeSettingsObserver(SettingsObserver observer) {
        sInstance.mSettingsObservers.remove(observer);
    }

    /**
     * Tells each settings observer that a setting changed.
     */
    public static void notifySettingsChanged() {
        if (sInstance == null) return;
        // Iterates over a copy, so an observer may add or remove observers while it is being told.
        for (SettingsObserver observer : new ArrayList<SettingsObserver>(sInstance.mSettingsObservers))
            observer.onSettingsChanged();
    }

    public void clearNotification(int id) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Reads the newest build number from the URL, in the background, and tells the user when it
     * is newer than this build.
     */
    public void checkForUpdate(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String newest;
                try {
                    // A malformed URL ends the check quietly, and so does a null result.
                    newest = new URL(url).asString();
                } catch (IllegalArgumentException e) {
                    return;
                }
                if (newest == null) return;
                try {
                    // For example, " 1205\n" trims to 1205: a build of 1205 or newer returns here,
                    // while build 1204 goes on to the toast. Text that is not a number ends the
                    // check.
                    if (Integer.parseInt(newest.trim()) <= AndroidUtil.getApplicationBuild()) return;
                } catch (NumberFormatException e) {
                    return;
                }
                // The toast is posted through AndroidUtil.handler rather than made on this worker
                // thread.
                AndroidUtil.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SoftphoneApplication.this, R.string.update_available, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }
}
