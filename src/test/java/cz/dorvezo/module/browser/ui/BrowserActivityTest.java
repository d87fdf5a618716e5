/*
 * Follows the browser tab from its first load to its destruction. A saved account supplies the
 * username that replaces %username% in customTabUrl, URL-encoded so that a space becomes "+".
 * Connectivity broadcasts switch between the bundled error page and the portal, and a new
 * customTabUrl reloads at once. The back key goes back in the WebView instead of closing the app,
 * and a destroyed browser no longer reacts to setting or connectivity changes.
 */
package cz.dorvezo.module.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cz.dorvezo.ali.XML;
import cz.dorvezo.appcontext.AppContext;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Test
    public void loadsAccountUrlShowsErrorPageOfflineReloadsAndGoesBack() {
        XML account = XML.create("account");
        account.setAttribute("username", "jo doe");
        account.setAttribute("enabled", "1");
        Instance.Registration.saveAccount(account, true);
        // Stored before the activity is built, so the first load already uses this URL.
        new AppContext().customTabUrl.set("http://portal.example/?u=%username%");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag(MainTabActivity.TAB_ID_BROWSER);
        // Tab activities are hosted by the LocalActivityManager; switching to the browser tab
        // created this one.
        BrowserActivity browser = (BrowserActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_ID_BROWSER);
        WebView web = browser.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        // The space in the username comes out as "+".
        assertEquals("http://portal.example/?u=jo+doe", shadowWeb.getLastLoadedUrl());

        setConnected(false);
        // Going offline loads the error page bundled in the app's assets.
        assertEquals("file:///android_asset/defaults/errorPage.html", shadowWeb.getLastLoadedUrl());
        setConnected(true);
        // Reconnecting loads the account URL again.
        assertEquals("http://portal.example/?u=jo+doe", shadowWeb.getLastLoadedUrl());

        SoftphoneApplication.sAppContext.customTabUrl.set("http://other.example/%username%");
        // Changing the setting reloads at once, with no connectivity change.
        assertEquals("http://other.example/jo+doe", shadowWeb.getLastLoadedUrl());

        // Robolectric's WebView keeps no history of its own.
        shadowWeb.pushEntryToHistory("http://portal.example/?u=jo+doe");
        shadowWeb.pushEntryToHistory("http://other.example/jo+doe");
        // The WebView takes focus so the back key dispatched to the main activity reaches it.
        web.requestFocus();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        // One goBack and no finishing: with history present, back stays inside the WebView.
        assertFalse(main.isFinishing());

        // a destroyed browser hears of no later change
        String last = shadowWeb.getLastLoadedUrl();
        // After the tab activity is destroyed, neither the URL change nor going offline loads
        // anything.
        main.getLocalActivityManager().destroyActivity(MainTabActivity.TAB_ID_BROWSER, true);
        SoftphoneApplication.sAppContext.customTabUrl.set("http://third.example/");
        setConnected(false);
        assertEquals(last, shadowWeb.getLastLoadedUrl());
    }

    private static void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as available Wi-Fi with no detailed state; only its state
        // switches between connected and disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast has no extras, so the activity sees the state only through
        // ConnectivityManager.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
