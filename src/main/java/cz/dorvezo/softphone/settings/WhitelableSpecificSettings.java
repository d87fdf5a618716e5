/*
 * Switches the app to its whitelabel configuration by overwriting static fields of Settings.
 * initSettings sets the whitelabel flag and replaces the form and dialer activities, help screen,
 * log URL and quickdial behaviour. It also installs MtnAccountManagement as the account manager.
 * Only code that reads Settings after initSettings has run sees these values. MtnAccountManagement
 * registers two bundled ringtones, makes one of them the default call ringtone, and builds the
 * about screen from a layout plus theme assets.
 */
package cz.dorvezo.softphone.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.content.URL;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.module.dial.ui.MtnDialerActivity;
import cz.dorvezo.module.settings.account.ui.MtnFormActivity;
import cz.dorvezo.module.settings.ui.AboutActivity;
import cz.dorvezo.module.settings.ui.MtnHelpActivity;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.mtn.R;

import java.util.Calendar;

/**
 * Whitelable-specific settings that override the defaults in Settings.
 * 
 *
 */
public class WhitelableSpecificSettings {
	/**
	 * Applies whitelable-specific overrides to Settings.
	 * 
	 */
	public static void initSettings() {
		// Later reads of these fields get the values set here instead of the Settings defaults, so
		// this has to run before screens consult Settings.
		Settings.whitelabel = true;
		Settings.formActivity = MtnFormActivity.class;
		Settings.dialerActivity = MtnDialerActivity.class;
		// The ringtone and about-screen behaviour defined below comes in through this replacement
		// object.
		Settings.accountManagement = new MtnAccountManagement();
		Settings.Addons.Zrtp.addon = false;
		Settings.helpActivityClass = MtnHelpActivity.class;
		Settings.clickableDialerTopBar = false;
		Settings.SIP_LOG_URL = "https://log.customer.example";
		Settings.quickdialSwitchActions = true;
	}

	/**
	 * Whitelable-specific account customization: own default ringtones and about screen.
	 * 
	 *
	 */
	static class MtnAccountManagement extends AccountManagement {
		@Override
		protected void addDefaultRingtones() {
	
			Resources res = SoftphoneApplication.sInstance.getResources();
	
			Instance.Ringtones.registerRingtone(
					R.raw.ringtone_op,
					Instance.Ringtones.Format.CoreAudio,
					res.getString(R.string.ringtone_op),
					0,
					0);
	
			Instance.Ringtones.registerRingtone(
					R.raw.ringtone_rp,
					Instance.Ringtones.Format.WaveformAudio,
					res.getString(R.string.ringtone_rp),
					0,
					0);
		}
	
		@Override
		public void initRingtones() {
			// The bundled ringtones are registered first, so the ringtone_op handle exists before
			// it can become the default.
			addDefaultRingtones();
			
			// Only a handle still equal to "default" is replaced, so a ringtone the user already
			// chose is kept; save() persists the new default.
			if (Instance.Ringtones.getDefaultCallHandle().equals("default")) {
				Instance.Ringtones.setDefaultCallHandle(R.raw.ringtone_op);
				Instance.Ringtones.save();
			}
		}
		@Override
		public void createAboutScreen(AboutActivity container) {
			// The layout must be set first, because every findViewById call below looks up ids
			// inside it.
			container.setContentView(R.layout.about);
		       
	        int build = AndroidUtil.getApplicationBuild();
	        String version = String.format(AndroidUtil.getResourceString(R.string.version), AndroidUtil.getApplicationVersion());

	        // set copyright + set the year from device time instead of build time
	        Calendar now = Calendar.getInstance();
	        // The year comes from the device clock when the screen opens.
	        container.setTextViewString(R.id.copyright, String.format(AndroidUtil.getResourceString(R.string.about_copyright), now.get(Calendar.YEAR)) );
	        
	        // A negative build number shows the development string with the version only; for
	        // example, build 120 shows version_build filled with the version and 120.
	        container.setTextViewString(R.id.about_line, (build < 0)? String.format(AndroidUtil.getResourceString(R.string.version_development), version) :
	        	String.format(AndroidUtil.getResourceString(R.string.version_build), version, build));
			
	        RelativeLayout aboutPage = container.findViewById(R.id.about_page);
	        // Each image is loaded from the theme assets and set as a view background.
	        URL aboutBackgroundUrl = new URL("asset:theme/aboutBackground.png");
			Drawable aboutBackgroundDrawable = aboutBackgroundUrl.asDrawable();
			aboutPage.setBackgroundDrawable(aboutBackgroundDrawable);
			
			ImageView poweredImageView = container.findViewById(R.id.powered_image);
			URL poweredMtnUrl = new URL("asset:theme/aboutPoweredMTN.png");
			Drawable poweredMtnDrawable = poweredMtnUrl.asDrawable();
			poweredImageView.setBackgroundDrawable(poweredMtnDrawable);
			
			ImageView logoImageView = container.findViewById(R.id.about_logo);
			URL logoUrl = new URL("asset:theme/aboutMtnLogo.png");
			Drawable logoDrawable = logoUrl.asDrawable();
			logoImageView.setBackgroundDrawable(logoDrawable);
			
			ImageView lineImageView = container.findViewById(R.id.copyright_line);
			URL lineUrl = new URL("asset:theme/aboutLine.png");
			Drawable lineDrawable = lineUrl.asDrawable();
			lineImageView.setBackgroundDrawable(lineDrawable);
		}
	}
}
