package cz.dorvezo.module.settings.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionYearImagesLegalDialogAndEgg() {
        // MainTabActivity is launched first, so app startup has run before About is built.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("Version 1.0 (build 1)", ((TextView) about.findViewById(R.id.about_line)).getText().toString());
        // The year comes from the current clock, so the check holds in any year.
        assertTrue(((TextView) about.findViewById(R.id.copyright)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        View logo = about.findViewById(R.id.about_logo);
        assertNotNull(logo.getBackground());
        assertNotNull(about.findViewById(R.id.about_page).getBackground());

        // The legal menu item opens a dialog whose view is a WebView loading the legal page from
        // the assets.
        assertEquals("Legal information", shadowOf((Activity) about).getOptionsMenu().findItem(R.id.legal).getTitle());
        shadowOf((Activity) about).clickMenuItem(R.id.legal);
        WebView legal = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("file:///android_asset/defaults/legal.html", shadowOf(legal).getLastLoadedUrl());

        WebView egg = about.findViewById(R.id.about_egg);
        // Four taps leave the hidden WebView gone; the fifth shows it and loads its page from the
        // raw resources, so the count is exact.
        for (int i = 0; i < 4; i++)
            logo.performClick();
        assertEquals(View.GONE, egg.getVisibility());
        logo.performClick();
        assertEquals(View.VISIBLE, egg.getVisibility());
        assertEquals("file:///android_res/raw/egg.html", shadowOf(egg).getLastLoadedUrl());
    }
}
