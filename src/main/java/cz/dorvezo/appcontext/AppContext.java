/*
 * Application settings kept in the private SharedPreferences file "AppContext". Each public field
 * is a typed setting bound to one key and default. Every get reads the file, and every set commits
 * synchronously and then calls SoftphoneApplication.notifySettingsChanged. Nothing is cached, so
 * the next get sees any value written. The file is opened through AndroidUtil's stored context,
 * which must be set first. replaceUrlParameters fills account values into URL templates and does
 * not touch the settings.
 */
package cz.dorvezo.appcontext;

import android.content.Context;
import android.content.SharedPreferences;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.XML;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.Preferences;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.softphone.SoftphoneApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application's own settings, kept in SharedPreferences. Setting one tells the application's
 * settings observers.
 */
public class AppContext extends Preferences {

    private static final String PREFERENCES = "AppContext";
    /**
     * Matches a name of letters, digits and underscores between two percent signs. A lone percent
     * sign, with no name and closing sign after it, is left as it is.
     */
    private static final Pattern URL_PARAMETER = Pattern.compile("%([A-Za-z0-9_]+)%");

    /**
     * Tab tokens separated by commas ("qd", "history", "keypad", "contacts", "messages",
     * "browser"); the tabs not listed follow in the default order.
     */
    public final StringSetting tabOrder = new StringSetting("tabOrder", "");
    public final StringSetting customTabUrl = new StringSetting("customTabUrl", "");
    public final IntSetting missedCount = new IntSetting("missedCount", 0);
    public final BooleanSetting readyForRelease = new BooleanSetting("readyForRelease", true);
    /**
     * "hold", "music" or "message".
     */
    public final StringSetting gsmCallInterruptionBehavior = new StringSetting("gsmCallInterruptionBehavior", "hold");
    /**
     * Path of the sound file played as the "message"; empty for the bundled one.
     */
    public final StringSetting gsmInterruptionMessage = new StringSetting("gsmInterruptionMessage", "");
    public final BooleanSetting eulaAgreed = new BooleanSetting("eulaAgreed", false);
    public final BooleanSetting showDorvezo = new BooleanSetting("showDorvezo", false);

    /**
     * Constructed with this during field initialisation. EulaManagement's constructor only stores
     * the reference, so nothing reads the partly built object here.
     */
    private final EulaManagement mEulaManagement = new EulaManagement(this);

    private static SharedPreferences preferences() {
        // Throws NullPointerException if AndroidUtil.setContext has not run, because
        // getApplicationContext then returns null.
        return AndroidUtil.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public final class StringSetting {
        private final String mKey;
        private final String mDefault;

        StringSetting(String key, String defaultValue) {
            mKey = key;
            mDefault = defaultValue;
        }

        public String get() {
            return preferences().getString(mKey, mDefault);
        }

        public void set(String value) {
            // commit writes before returning, so observers notified on the next line already read
            // the new value.
            preferences().edit().putString(mKey, value).commit();
            SoftphoneApplication.notifySettingsChanged();
        }
    }

    public final class BooleanSetting {
        private final String mKey;
        private final boolean mDefault;

        BooleanSetting(String key, boolean defaultValue) {
            mKey = key;
            mDefault = defaultValue;
        }

        public boolean get() {
            return preferences().getBoolean(mKey, mDefault);
        }

        public void set(boolean value) {
            preferences().edit().putBoolean(mKey, value).commit();
            SoftphoneApplication.notifySettingsChanged();
        }
    }

    public final class IntSetting {
        private final String mKey;
        private final int mDefault;

        IntSetting(String key, int defaultValue) {
            mKey = key;
            mDefault = defaultValue;
        }

        public int get() {
            return preferences().getInt(mKey, mDefault);
        }

        public void set(int value) {
            preferences().edit().putInt(mKey, value).commit();
            SoftphoneApplication.notifySettingsChanged();
        }
    }

    public EulaManagement eulaManagement() {
        return mEulaManagement;
    }

    public void setAddonEnabled(Addon addon, boolean enabled) {
        Instance.Settings.setAddonEnabled(addon, enabled);
    }

    /**
     * Fills each %name% placeholder of the URL with the account attribute of that name,
     * URL-encoded; a placeholder without a value, or without an account, becomes empty. For
     * example "http://a.example/?u=%username%" with username "jo doe" gives
     * "http://a.example/?u=jo+doe".
     */
    public static String replaceUrlParameters(String url, XML account) {
        Matcher m = URL_PARAMETER.matcher(url);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // A missing account or attribute becomes null here and an empty string below, so the
            // placeholder disappears instead of staying in the URL.
            String value = account == null ? null : account.getAttribute(m.group(1));
            try {
                value = value == null ? "" : URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the platform, so this branch is not reached.
                throw new AssertionError(e);
            }
            // appendReplacement would read $ and \ in the value as group references and escapes,
            // so quoteReplacement makes the value literal. The URL text between matches is copied
            // unchanged.
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
