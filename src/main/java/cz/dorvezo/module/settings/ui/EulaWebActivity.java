/*
 * Shows the bundled EULA page in a web view behind a non-cancelable loading dialog that closes
 * when the page finishes loading. Agree sets the eulaAgreed flag and returns RESULT_OK. Decline
 * and Back clear the flag and return result code 5, and every path finishes the activity.
 */
package cz.dorvezo.module.settings.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.mtn.R;
import cz.dorvezo.util.SoftphoneActivity;

public class EulaWebActivity extends SoftphoneActivity {
	
	public final static String EULA = "EULA";
	public final static String ACCEPT = "ACCEPT";
	
	private ProgressDialog mProgressDialog = null;
	private AsyncTask<Void, Void, Void> mTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled is the default result, replaced only by Agree or by the decline path in
		// onBackPressed.
		setResult(RESULT_CANCELED);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eula_web);
		WebView wv = (WebView)findViewById(R.id.eula_web_web);
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, false);
		wv.loadUrl("file:///android_res/raw/eula.html");
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress >= 100 && mProgressDialog != null) {
					mProgressDialog.dismiss();
					// Cleared after dismissing so that later full-progress callbacks and onDestroy
					// do not dismiss it again.
					mProgressDialog = null;
				}
			}
		});
		Button agree = (Button)findViewById(R.id.eula_agree);
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftphoneApplication.sAppContext.eulaAgreed.set(true);
				setResult(RESULT_OK);
				finish();	
			}
		});
		
		Button decline = (Button)findViewById(R.id.eula_decline);
		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decline shares the Back path, so both report the same result and clear the
				// agreement flag.
				onBackPressed();	
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		setResult(5);
		SoftphoneApplication.sAppContext.eulaAgreed.set(false);
		finish();	
	}
	
	@Override
	protected void onDestroy() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		// A dialog still open because the page never finished loading is dismissed here so it does
		// not outlive the activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public String getName() {
		return "Eula";
	}
}
