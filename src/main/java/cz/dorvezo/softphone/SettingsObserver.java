/*
 * Callback that SoftphoneApplication.notifySettingsChanged calls on each registered observer.
 */
package cz.dorvezo.softphone;

/**
 * Hears when a setting of the application's AppContext changes.
 */
public interface SettingsObserver {
    void onSettingsChanged();
}
