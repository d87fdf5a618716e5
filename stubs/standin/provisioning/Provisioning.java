/*
 * Stand-in for the SDK's native account provisioning, which is not to be had: a shadow of
 * MtnFormActivity's native startProvisioning() and the operator's provisioning server behind it.
 * startProvisioning() fails (false) when there is no network; otherwise it hands the username and
 * password the form stored under "mtn" to the server and returns true. The server answers later,
 * on the main looper, through the form's provisioningCallback(String withError): it refuses a
 * password shorter than MIN_PASSWORD characters, and for a user it knows any password but the one
 * it accepted first; it accepts all else, remembers the user and, when the engine has no account
 * of that username, creates the user's SIP account there (Instance.Registration.saveAccount).
 * Its @Resetter forgets the users after each test.
 */
package standin.provisioning;

import android.os.Handler;
import android.os.Looper;

import cz.dorvezo.ali.XML;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Network;
import cz.dorvezo.module.settings.account.ui.MtnFormActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * provision() checks the password length, then any remembered password, records the user, and
 * looks for an engine account whose username matches before saving a new enabled SIP account
 * titled MTN. The shadow reads the stored credentials when it is called, so later changes to them
 * do not reach the answer it posts.
 */
public final class Provisioning {
    static final int MIN_PASSWORD = 4;
    /** Passwords of the users the server has accepted, by username. */
    static final Map<String, String> users = new HashMap<String, String>();

    private Provisioning() {
    }

    /**
     * The server's answer: null when it accepts the credentials, else why it refuses them.
     */
    static String provision(String username, String password) {
        if (password.length() < MIN_PASSWORD)
            return "The password must have at least " + MIN_PASSWORD + " characters.";
        String known = users.get(username);
        if (known != null && !known.equals(password))
            return "Wrong password for " + username + ".";
        users.put(username, password);
        for (int i = 0; i < Instance.Registration.getAccountCount(); i++)
            if (Instance.Registration.getAccount(i).hasAttributeWithValue("username", username))
                return null;
        XML account = XML.create("account");
        account.setAttribute("title", "MTN");
        account.setAttribute("type", "sip");
        account.setAttribute("username", username);
        account.setAttribute("password", password);
        account.setAttribute("enabled", "1");
        Instance.Registration.saveAccount(account);
        return null;
    }

    @Implements(MtnFormActivity.class)
    public static class ShadowMtnFormActivity extends ShadowActivity {
        @RealObject
        private MtnFormActivity mForm;

        @Implementation
        protected boolean startProvisioning() {
            if (Instance.System.getCurrentNetworkType() == Network.NoneAvailable)
                return false;
            final String username = Instance.Settings.getPrivateValue("username", "mtn");
            final String password = Instance.Settings.getPrivateValue("password", "mtn");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ReflectionHelpers.callInstanceMethod(mForm, "provisioningCallback",
                            ClassParameter.from(String.class, provision(username, password)));
                }
            });
            return true;
        }

        @Resetter
        public static void reset() {
            users.clear();
        }
    }
}
