/*
 * Loads a configured web page into a WebView, or a bundled error page when no network is
 * available. loadURL makes that choice and records it in noInternetConnection. It runs on
 * creation, when settings change, when the network state changes, and on a touch held at least the
 * tap timeout while the error page is showing. The inner WebViewClient makes the same network
 * check for each link the page follows and shows one loading dialog from the first resource load
 * until the page finishes. Back moves through the web history before it closes the activity.
 */
package cz.dorvezo.module.browser.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.dorvezo.appcontext.AppContext;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Network;
import cz.dorvezo.softphone.SettingsObserver;
import cz.dorvezo.softphone.Softphone;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * Reusable activity using WebView class to display content of card
 * 
 * 
 */
public class BrowserActivity extends SoftphoneActivity implements
        SettingsObserver, Softphone.NetworkStateListener
{
    
    /**
     * Variable for time when was screen touched This variable is used to ensure
     * that action "tap" is performed on screen
     */
    private long mTimeTouched = 0;
    
    /**
     * Object of web view
     */
    protected WebView mWebView;
    
    /**
     * Sign if application is connected to internet or not
     */
    private boolean noInternetConnection = false;
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.browser_layout);
        
        // Registered here and removed in onDestroy; while registered, every settings change reruns
        // loadURL, so the URL or its parameters are picked up again.
        SoftphoneApplication.addSettingsObserver(this);
        
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CustomWebBrowser());
        
        // Set before the first load so a later change of network state reruns loadURL through
        // onNetworkStateChanged.
        Softphone.setNetworkStateListener(this);
        loadURL();
        
        mWebView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    // Start of touch
                    
                    mTimeTouched = System.currentTimeMillis();
                    break;
                
                // For example, with a tap timeout of 100 ms, a 50 ms press does nothing, while a
                // 200 ms press on the error page retries the load.
                case MotionEvent.ACTION_UP:
                    // Ending touch
                    long timeReleased = System.currentTimeMillis();
                    
                    // If is operation over screen longer then tap timeout
                    // and there is no internet connection then reload browser
                    // If connection is satisfied then reload is not necessary
                    if ((timeReleased - mTimeTouched) >= ViewConfiguration
                            .getTapTimeout() && noInternetConnection)
                        loadURL();
                    break;
                }
                // Returning false leaves the event to the WebView, so scrolling and link clicks
                // still work after the timing is recorded.
                return false;
            }
        });
    }
    
    private void loadURL()
    {
        if (Instance.System.getCurrentNetworkType() == Network.NoneAvailable)
        {
            mWebView.loadUrl("file:///android_asset/defaults/errorPage.html");
            noInternetConnection = true;
        } else
        {
            noInternetConnection = false;
            // With a null or empty URL nothing is loaded and the WebView keeps its current page,
            // although the flag is already cleared.
            String url = SoftphoneApplication.sAppContext.customTabUrl.get();
            if (!TextUtils.isEmpty(url))
            {
                // Parameters in the URL are filled in from the default account, so a change of
                // default account needs a reload to take effect.
                url = AppContext.replaceUrlParameters(url, Instance.Registration
                        .findAccount(Instance.Registration.getDefaultAccount()));
                
                mWebView.loadUrl(url);
            }
        }
    }
    
    @Override
    public String getName()
    {
        return "Browser - Activity";
    }
    
    /**
     * CustomWebBrowser is extended WebViewClient
     * 
     * 
     */
    private class CustomWebBrowser extends WebViewClient
    {
        /**
         * Non-null only while a dialog is shown; the null check in onLoadResource keeps a page's
         * many resource loads down to one dialog.
         */
        private ProgressDialog mLoading;
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (Instance.System.getCurrentNetworkType() == Network.NoneAvailable)
            {
                view.loadUrl("file:///android_asset/defaults/errorPage.html");
                noInternetConnection = true;
            } else
            {
                view.loadUrl(url);
                noInternetConnection = false;
            }
            
            // Returning true tells the WebView the navigation is already handled by the loadUrl
            // call above.
            return true;
        }
        
        @Override
        public void onLoadResource(WebView view, String url)
        {
            if (mLoading == null)
            {
                mLoading = ProgressDialog.show(BrowserActivity.this, null,
                        getString(R.string.loading), true, true);
                
            }
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            try
            {
                // If no resource load created a dialog, mLoading is null here and the exception is
                // caught and logged below.
                if (mLoading.isShowing())
                {
                    mLoading.dismiss();
                    mLoading = null;
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
        }
    }
    
    @Override
    public void onSettingsChanged()
    {
        loadURL();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back first steps through the WebView's own history; the activity closes only when there
        // is no earlier page.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
    
    @Override
    public void onNetworkStateChanged(Network state)
    {
        loadURL();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregistered so that later changes no longer reach this page's destroyed WebView.
        SoftphoneApplication.removeSettingsObserver(this);
        Softphone.setNetworkStateListener(null);
        super.onDestroy();
    }
}
