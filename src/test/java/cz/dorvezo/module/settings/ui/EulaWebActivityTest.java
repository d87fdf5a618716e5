/*
 * Tests the EULA screen as MainTabActivity launches it on a first run. It checks that the screen
 * loads the EULA page, that Agree returns RESULT_OK and sets eulaAgreed, and that both Decline and
 * Back return MainTabActivity.RESULT_DISAGREE and clear it. firstRunEula builds EulaWebActivity
 * from the intent MainTabActivity actually started, so any extras the main screen adds are
 * present.
 */
package cz.dorvezo.module.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EulaWebActivityTest {
    /** The EULA screen as the main screen starts it on a first run. */
    private static EulaWebActivity firstRunEula() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent eula = shadowOf((Activity) main).getNextStartedActivity();
        return Robolectric.buildActivity(EulaWebActivity.class, eula).setup().get();
    }

    @Test
    public void showsTheEulaAndAgreeReturnsOk() {
        EulaWebActivity eula = firstRunEula();
        WebView web = eula.findViewById(R.id.eula_web_web);
        assertEquals("file:///android_res/raw/eula.html", shadowOf(web).getLastLoadedUrl());

        eula.findViewById(R.id.eula_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());
        // The agreement is stored in the shared AppContext, the same eulaAgreed flag that decides
        // whether MainTabActivity shows the EULA at launch.
        assertTrue(SoftphoneApplication.sAppContext.eulaAgreed.get());
    }

    @Test
    public void declineOrBackReturnsFiveAndClearsTheAgreement() {
        EulaWebActivity eula = firstRunEula();
        // Set to true first, so the test proves that declining actively clears the flag rather
        // than just leaving it unset.
        SoftphoneApplication.sAppContext.eulaAgreed.set(true);
        eula.findViewById(R.id.eula_decline).performClick();
        assertEquals(MainTabActivity.RESULT_DISAGREE, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());
        assertFalse(SoftphoneApplication.sAppContext.eulaAgreed.get());

        // A fresh screen is built for the Back path, since the first one is already finishing.
        eula = firstRunEula();
        SoftphoneApplication.sAppContext.eulaAgreed.set(true);
        eula.onBackPressed();
        assertEquals(MainTabActivity.RESULT_DISAGREE, shadowOf(eula).getResultCode());
        assertFalse(SoftphoneApplication.sAppContext.eulaAgreed.get());
    }
}
