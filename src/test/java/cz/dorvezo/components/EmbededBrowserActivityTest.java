package cz.dorvezo.components;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.dorvezo.softphone.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmbededBrowserActivityTest {
    @Test
    public void showsIntentUrlWithConfiguredClient() {
        Settings.embededBrowserClient = new WebViewClient();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/faq"));
        EmbededBrowserActivity activity = Robolectric.buildActivity(EmbededBrowserActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = Settings.embededBrowserClient;
        Settings.embededBrowserClient = null;
        assertEquals("http://help.example/faq", shadowOf(web).getLastLoadedUrl());
        assertSame(client, shadowOf(web).getWebViewClient());
    }
}
