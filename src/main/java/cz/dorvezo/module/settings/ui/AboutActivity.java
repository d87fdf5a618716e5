/*
 * About screen whose layout is built by Settings.accountManagement. It can show an about dialog on
 * start and opens a legal-information dialog from the options menu. On newer platforms it can also
 * set up a hidden web view: five taps on the logo show it and load a bundled page. Once the page
 * has loaded, mEggTask starts and reposts itself on AndroidUtil.handler every 15 ms to scroll the
 * page by elapsed time. The task hides the view when it reaches the bottom, Back jumps to that
 * bottom, and onDestroy removes any pending runs.
 */
package cz.dorvezo.module.settings.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.components.ScrollableWebView;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.util.SoftphoneActivity;
import cz.dorvezo.util.TextUtil;

public class AboutActivity extends SoftphoneActivity {
	
	private ScrollableWebView mLegalInfo;
	private ScrollableWebView mEggView;
	private Runnable mEggTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Settings.accountManagement.createAboutScreen(this);
        // setupEgg uses setAlpha under the Honeycomb target, so it runs only above that platform
        // level.
        if (Settings.showAboutEgg && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        	setupEgg();
        }
        if (Settings.showAboutDialog) {
        	showAboutDialog();
        }
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.about_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the legal dialog, whichever item was selected.
        showLegalDialog();
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
	public void onBackPressed() {
		// While the egg is showing, Back jumps it to the end instead of leaving; the next task run
		// sees the end offset and hides the view.
		if (mEggView != null && mEggView.getVisibility() != View.GONE) {
			mEggView.scrollTo(0, mEggView.getVScrollSize());
			return;
		}
		super.onBackPressed();
	}
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupEgg() {
    	try {
			// If the id field is absent at run time, mEggView stays null and no egg is set up.
			mEggView = findViewById(R.id.about_egg);
		} catch (NoSuchFieldError e) {
		}
		
		if (mEggView != null) {
			mEggView.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					// Touches are consumed so the user cannot scroll the page by hand; only
					// mEggTask moves it.
					return true;
				}
			});
			mEggView.setAlpha(0.8f);
			
			View logo = findViewById(R.id.about_logo);
			if (logo != null) {
				logo.setOnClickListener(new View.OnClickListener() {
					private int mClicks = 0;
					public void onClick(View v) {
						// The fifth tap opens the egg and resets the count, so another five taps
						// are needed to open it again.
						if (++mClicks < 5) return;
						
						mClicks = 0;
						mEggView.setVisibility(View.VISIBLE);
						mEggView.scrollTo(0, 0);
						mEggView.loadUrl("file:///android_res/raw/egg.html");
						
						mEggView.setWebChromeClient(new WebChromeClient() {
							@Override
							public void onProgressChanged(WebView view, int progress) {
								if (progress >= 100) {
									// Auto-scroll starts half a second after the page reports full
									// load.
									AndroidUtil.handler.postDelayed(mEggTask, 500);
								}
							}
						});
					}
				});
				
				
				mEggTask = new Runnable() {
					private long mStartTime;
					public void run() {
						// Once the view is hidden, the chain stops and the start time is cleared,
						// so a later opening scrolls from the top again.
						if (mEggView.getVisibility() == View.GONE) {
							mStartTime = 0L;
							return;
						}
						AndroidUtil.handler.postDelayed(this, 15);
						if (mStartTime == 0) {
							mStartTime = System.currentTimeMillis();
						}
						if (mEggView.getVScrollOffset() >= mEggView.getVScrollSize() - mEggView.getHeight()) {
							mEggView.setVisibility(View.GONE);
						} else {
							// Scrolls one pixel per 15 ms of elapsed time, about 67 pixels per
							// second; after 1500 ms the offset is 100.
							mEggView.scrollTo(0, (int)((System.currentTimeMillis()-mStartTime)/15));
						}
					}
				};
			}
		}
    }
    
    protected void showLegalDialog() {    	
    	mLegalInfo = new ScrollableWebView(this);
    	// The legal page is chosen by the showDorvezo flag.
    	if (SoftphoneApplication.sAppContext.showDorvezo.get()) {
    		mLegalInfo.loadUrl("file:///android_asset/defaults/legal_acro.html");
    	} else {
    		mLegalInfo.loadUrl("file:///android_asset/defaults/legal.html");
    	}
    	mLegalInfo.getSettings().setDefaultFontSize(TEXT_SMALL_SIZE);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
		builder.setTitle(R.string.legal_information);
		builder.setView(mLegalInfo);
		builder.setPositiveButton(R.string.ok, null);
		AlertDialog dialog = builder.create();
    	dialog.show();
		TextUtil.updateTextSizeButton(dialog);
    }
    
    
    protected void showAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
		builder.setTitle(R.string.about);
		builder.setMessage(R.string.about_info);
		builder.setPositiveButton(R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.show();
    }

	@Override
	protected void onDestroy() {
		// The scroll task would otherwise keep reposting itself for the destroyed screen.
		if (mEggTask != null)
			AndroidUtil.handler.removeCallbacks(mEggTask);
		super.onDestroy();
	}

	@Override
	public String getName() {
		return "About";
	}
    
}
