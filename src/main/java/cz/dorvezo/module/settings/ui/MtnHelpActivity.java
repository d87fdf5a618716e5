package cz.dorvezo.module.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cz.dorvezo.module.settings.preferences.ui.PreferencesFormActivity;
import cz.dorvezo.softphone.SoftphoneApplication;

/**
 * Content of this activity is determined by plist. The activity also
 * stores the contact and FAQ addresses in its shared preferences.
 */
public class MtnHelpActivity extends PreferencesFormActivity {

	private static final String PREFS = "MtnHelpActivityPrefs";
	private static final String CONTACT = "contact";
	private static final String FAQ = "faq";
	
	/**
	 * Static, so it can be called without this activity running.
	 */
	public static final void saveContactAndFAQ(String contact,String faq ){
		SharedPreferences pref=SoftphoneApplication.sInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor e=pref.edit();
		e.putString(CONTACT, contact);
		e.putString(FAQ, faq);
		// commit writes both values together, synchronously on the calling thread.
		e.commit();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
