package cz.dorvezo.softphone.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebViewClient;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.module.contact.ui.ContactDetailActivity;
import cz.dorvezo.module.contact.ui.NfcContactDetailActivity;
import cz.dorvezo.module.dial.ui.CallActivity;
import cz.dorvezo.module.dial.ui.DialerActivity;
import cz.dorvezo.module.history.ui.HistoryDetailActivity;
import cz.dorvezo.module.history.ui.HistoryListAdapter;
import cz.dorvezo.module.history.ui.HistoryViewHolder;
import cz.dorvezo.module.quickdial.ui.QuickDialActivity;
import cz.dorvezo.module.quickdial.ui.QuickDialEditActivity;
import cz.dorvezo.module.quickdial.ui.QuickDialTableAdapter;
import cz.dorvezo.module.settings.account.ui.AccountFormActivity;
import cz.dorvezo.module.settings.ui.ControlFactory;
import cz.dorvezo.softphone.ui.MainTabActivity;

import java.lang.reflect.Field;

/**
 * Settings class. Holds global customization flags and their default values.
 *
 */
public class Settings {
	/**
	 * Each addon has an addon flag and a coupon flag. WhitelableSpecificSettings.initSettings
	 * turns the ZRTP addon off.
	 */
	public static final class Addons {
		/**
		 * G729
		 */
		public static final class G729 {
			public static boolean addon = true;
			public static boolean coupon = false;
		}

		/**
		 * ZRTP
		 */
		public static final class Zrtp {
			public static boolean addon = true;
			public static boolean coupon = false;
		}
	}

	public static final class Show {
		/**
		 * Call statistics. Dialer, call statistics, etc.
		 */
		public static final class Calls {
			/**
			 * Show codec
			 */
			public static boolean codec = true;
		}
	}

	public static final String RINGTONE_WAV_FILE = "rp.wav";
	/**
	 * The product is computed in int arithmetic before widening to long. 14 days = 1,209,600,000
	 * ms, which fits below Integer.MAX_VALUE (2,147,483,647). Doubling the period would overflow,
	 * so a longer value needs a long operand such as 1000L.
	 */
	public static final long WHITELABLE_CALL_REGISTRATION_PERIOD_MS = 2 * 7 * 24 * 3600 * 1000;

	/**
	 * Stays 0 until initSettings() runs, and becomes -1 if the package lookup fails.
	 */
	public static int appVersionCode;
	public static String GCM_SENDER_ID = null;
	public static boolean isCheckUpdate = false;
	public static String checkUpdateUrl = "";
	public static boolean useApplicationRingtones = true;
	public static boolean useSilentRingtones = true;
	public static boolean useDeviceRingtones = true;
	public static boolean useGSM = true;
	public static boolean useContactFilter = false;
	public static boolean useRecord = true;
	public static boolean useTransfer = true;
	public static boolean useAddSmsMenu = true;

	public static boolean dontBuyAlien = false;

	public static boolean requestCoupon = false;
	public static boolean payedMain = false;
	public static boolean beta = false;
	public static boolean demo = false;
	public static boolean addonsInSettings = true;
	public static boolean addBalance = true;
	public static String couponId;
	/**
	 * True if we are running whitelabel version of the application.
	 */
	public static boolean whitelabel = false;

	public static String shareWithFriendsFacebookURL = null;
	public static String shareAppIconUrl = null;

	public static String facebookAppId = null;

	/**
	 * If true, the back key in forms uses the default activity behaviour instead of saveAndClose().
	 */
	public static boolean ignoreBackKeyInForm = false;

	public static Class<?> aboutActivity;

	public static boolean voiceMailButtonHidden = false;

	public static boolean hideDeleteScross = false;
	public static boolean backspaceRightofNumber = false;

	public static int historyContactBackground = 0;

	public static boolean backgroundOptionInExitConfirmation = true;
	public static boolean useFormBackgroundResource = false;

	/*
	 * screens
	 */

	/**
	 * Class for the form activity
	 */
	public static Class<? extends Activity> formActivity = AccountFormActivity.class;

	/**
	 * Class for the dialer activity
	 */
	public static Class<? extends Activity> dialerActivity = DialerActivity.class;

	/**
	 * Class for the call activity
	 */
	public static Class<? extends Activity> callActivity = CallActivity.class;

	/**
	 * Class for the contact detail activity
	 */
	public static Class<? extends Activity> contactDetailActivity;

	/**
	 * Class for the history list view holder
	 */
	public static Class<? extends HistoryViewHolder> historyViewHolder = HistoryViewHolder.class;
	
	public static Class<? extends HistoryDetailActivity> historyDetailActivity = HistoryDetailActivity.class;

	public static Class<? extends HistoryListAdapter> historyListAdapter = HistoryListAdapter.class;
	
	public static Class<? extends QuickDialEditActivity> quickDialEditActivity = QuickDialEditActivity.class;
	public static Class<? extends QuickDialActivity> quickDialActivity = QuickDialActivity.class;
	public static Class<? extends QuickDialTableAdapter> quickDialTableAdapter = QuickDialTableAdapter.class;
	
	/**
	 * SettingsBaseActivity instantiates this through a public constructor taking a Context. A
	 * class without one is replaced by the base ControlFactory without notice.
	 */
	public static Class<? extends ControlFactory> controlFactory = ControlFactory.class;

	/**
	 * WhitelableSpecificSettings.initSettings replaces this with a subclass, so code that read the
	 * field earlier keeps the old instance.
	 */
	public static AccountManagement accountManagement = new AccountManagement();
	public static boolean showGSMAccount = false;
	//if adding SIP account, show "Sip accounts" list legend with Add button (so the user knows, that he can add new SIP)
	public static boolean showSipAccountsListLegend = true;
	public static WebViewClient embededBrowserClient = null;
	//if there are no accounts, dialog is shown to register an account
	public static boolean showNewAccountDialog = true;
	//if true the dialog of the first launch is shown once, else (default) every time when account list are empty
	public static boolean showNewAccountDialogOnce = false;
	//activity that is to be opened when creating new account. if null, regular registration will be opened
	public static Class<?> customNewAccountActivity = null;
	//if not null, it sets the default description for QD
	public static String defaultQuickdialDescription = null;
	//if true, up button is click, down button does the up action etc.. (everything is switched)
	public static boolean quickdialSwitchActions = false;
	//if true, long click on quickdial does nothing. if false, long click will perform action same as short click
	public static boolean ignoreQuickdialLongClick = false;
	//if true, "description" EditText in quickdial dialog is editable
	public static boolean quickDialDescriptionEditText = true;
	//if to align the quickdial table vertically into center
	public static boolean quickDialTableVerticalAlignCenter = false;
	//if true - table is fillParent, else wordWrap
	public static boolean quickDialTableMarginBottom = false;
	//enable edit mode in dialer
	public static boolean enableDialerEditMode = true;
	//update call state text in main tab activity
	public static boolean updateCallStateInMainTabActivity = false;
	//is call established text shown
	public static boolean showCallEstablishedState = true;
	//show call duration in history list
	public static boolean showHistoryListResult = true;
	//show number in history list
	public static boolean showHistoryListNumber = true;
	//show type group in history list
	public static boolean showHistoryListTypeGroup = true;
	//view id that is set to the CallTypeImageView when set with setInfo method
	public static int historyListCallTypeImageResource = R.id.icon;
	//if true, G729 addon is set in Codecs as first
	public static boolean g729ToFront = false;
	//if true, don't show hint zrtp in call screen, but still show loock image
	public static boolean hideZrtpText = false;
	//hide option "High detail" in SipLog
	public static boolean hideSipLog = false;
	//forces logging.If hideSipLog is false, use Settings, otherwise Debug
	public static boolean forceHideLoggingSettings = false;
	//hide option "High detail" and "Send logs" in SipLog
	public static boolean hideSipLogSendToDorvezo = false;
	//link to registration, set at CallActivity
	public static String registrationUrl = null;
	//options for screen and hardware lock in settings. disable this if the device has a bug that is unable to unlock the screen
	public static boolean showScreenHardwareLockOptions = true;
	//ico for quickdial "empty" description. 0 is none
	public static int quickdialNewCaption = 0;
	//bluetooth in settings
	public static boolean bluetoothSettingsEnabled = true;
	//re create the accounts if they are deleted
	public static boolean reCreateDeletedAccount = false;
	//must user select number ? or string with dots are allowed ?
	public static boolean dialingNumberOnly = false;
	//visibility of the top line of the 6+ call buttons when not active
	public static int call6ButtonsHiddenStateTopLine = View.GONE;
	//visibility of the bottom line of the 6+ call buttons when not active
	public static int call6ButtonsHiddenStateBottomLine = View.GONE;
	//if orientation is always portrait
	public static boolean forcePortraitMode = false;
	//send DTMF with native Instance feature
	public static boolean dialingDTMFNative = false;
	//which audio to stream as microphone when simulating microphone
	public static int simulatedMicrophoneResource = R.raw.gsminterruption;
	//which audio to play in music button
	public static int simulatedMusicResource = R.raw.moh;
	//show record all calls in call screen
	public static boolean showRecordAllCallsCheckbox = true;
	//if to perform a text color change when callButton is pressed (on touch event: the color goes from white to black)
	public static boolean changeCallButtonTextColor = false;
	
	public static boolean configurableCountryFlag = true;
	
	// help activity class
	public static Class<?> helpActivityClass = null;
	
	public static boolean clickableDialerTopBar = true;
	
	public static boolean unholdFisrtOtherCallAfrerHangup = false;
	
	public static boolean callSpeakerButtonBackgroundImage = true; 
	
	public static Runnable dialer1LongClick = null;
	/*
	 * About screen
	 */
	/**
	 * What string will be used to separate current version and build
	 */
	public static String aboutVersionBuildSeparator = "\n";
	/**
	 * Show dialog in About activity
	 */
	public static boolean showAboutDialog = false;
	/**
	 * Show egg in About activity
	 */
	public static boolean showAboutEgg = true;
	/**
	 * Show version, build
	 */
	public static boolean showVersionBuild = true;
	
	/**
	 * show or hide in settings general information text on the top of the list (showInfoText variable)
	 */
	public static boolean showSettingsInformationText = true;
	
	/**
	 * Native contacts filter
	 */
	public static boolean removeNativeContacts = false;
	//used if removeNativeContacts == false
	public static boolean useCustomizedIconInNativeContacts = false; //if true, Settings.customInNativeContacts_icon is used as a second icon
	public static boolean useExtendedContactIcon = true;
	public static int customInNativeContacts_icon = R.drawable.icon;
	public static String customInNativeContacts_countryCode = "";
	
	/**
	 * Moh resource, if set to 0, the button Moh will be hidden
	 */
	public static int mohResource = 0;
	public static String mohResourceExtension = null; 
	
	/*
	 * Strings
	 */
	public static int exitCancelResource = R.string.cancel; 
	
	//limit of history in history List, -1 means infinity
	public static int historyListLimit = -1;
	//if rows are limited to number that can be seen on screen
	public static boolean historyListLimitRowOnScreen = false;
	
	public static int notificationSmallIcon = R.drawable.icon;
	
	static {
		// contactDetailActivity has no initializer, so this block is its only assignment here. API
		// 14 and newer get the NFC variant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			contactDetailActivity = NfcContactDetailActivity.class;
		} else {
			contactDetailActivity = ContactDetailActivity.class;
		}
	}

	/**
	 * These are final, so unlike SIP_LOG_URL they cannot be overridden at runtime by the
	 * whitelable settings.
	 */
	public static final String NEW_ACCOUNT_URL = "https://providers.vendor.example/api/accounts";
	public static final String SHOP_PC_ROOT_URL = "https://shop.vendor.example/";
	public static final String SHOP_BROWSER_SHOPPING_URL = "https://shop.vendor.example/purchase";
	public static final String SHOP_HAS_BOUGHT_URL = "https://shop.vendor.example/api/apps";
	

	/*
	 * MAIN ACTIVITY type
	 */

	/**
	 * Returns main tab activity that should be used with current settings.
	 *
	 * @return Class
	 */
	public static Class<? extends Activity> getMainTabActivity() {
		// We try to load whitelabel specific settings at runtime. First, choose default, then try to read optional whitelabel instructions.
		Class<? extends Activity> c = MainTabActivity.class;
		// The whitelable class is looked up by name, so this code does not depend on it at compile
		// time. Any reflection failure returns MainTabActivity.
		try {
			Class<?> whitelabelSettings = Class.forName("cz.dorvezo.softphone.settings.WhitelableSpecificSettings");
			// The field must be public and static, since it is read with get(null). If it holds
			// null, null is returned rather than the default.
			Field mainTabActivityField = whitelabelSettings.getField("customMainTabActivity");
			// The cast is unchecked, so a class that is not an Activity is not detected here.
			c = (Class<? extends Activity>) mainTabActivityField.get(null);
		}
		catch (Exception e) {
			// If we cannot load it, return default activity.
			c = MainTabActivity.class;
		}
		return c;
	}	

	/**
	 * Call this at startup, before appVersionCode is read.
	 */
	public static void initSettings(Context context) {
		appVersionCode = getAppVersion(context);
	}

	/**
	 * Gets the application's version code from the context.
	 *
	 * @param context
	 *                the application context
	 * @return the application's version code from the <code>context</code>, or -1 if it cannot be read
	 */
	public static int getAppVersion(Context context) {
		String thisPackage = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		int v = -1;
		try {
			PackageInfo pi = packageManager.getPackageInfo(thisPackage, 0);
			v = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep -1
		}
		return v;
	}

	/**
	 * Returns an empty string when the package cannot be found. versionName itself can be null if
	 * the manifest declares none.
	 */
	public static String getAppVersionName(Context context) {
		String thisPackage = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		String result = "";
		try {
			PackageInfo pi = packageManager.getPackageInfo(thisPackage, 0);
			result = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep empty name
		}
		return result;
	}
	
	/**
	 * Evaluated once when the class loads, e.g. "23" on API level 23.
	 */
	public static String osVersionCode = Build.VERSION.SDK_INT + "";

	/**
	 * Not final: WhitelableSpecificSettings.initSettings replaces it.
	 */
	public static String SIP_LOG_URL = "https://www.vendor.example/SIPLog/upload.php";
}
