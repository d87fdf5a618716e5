/*
 * Builds a WebView in code as the whole content view and loads the URL passed as the intent's
 * data.
 */
package cz.dorvezo.components;

import android.os.Bundle;
import android.webkit.WebView;

import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * Shows the web page of the intent's URL, through Settings.embededBrowserClient when one is set.
 */
public class EmbededBrowserActivity extends SoftphoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The client is a static shared by every instance. Without one, the WebView keeps its
        // default handling of page navigation.
        if (Settings.embededBrowserClient != null)
            webView.setWebViewClient(Settings.embededBrowserClient);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    public String getName() {
        return "Embedded browser";
    }
}
