/*
 * Hosts the softphone's main tabbed screen and routes incoming intents to the right tab. On first
 * creation it starts the application, loads settings, builds the tabs in the configured order and
 * runs the first-run chain of EULA, demo notice and new-account prompt. Tab positions are kept in
 * static index fields, which are filled in as each tab is added and are later read by onResume,
 * intent handling and setTabHome. Process-wide static flags make sure the demo dialog, the
 * test-build toast and the new-account prompt appear at most once per process. onResume reapplies
 * tab styling and visibility on every return to the screen.
 */
package cz.dorvezo.softphone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.appcontext.EulaManagement;
import cz.dorvezo.components.AccountsSelectionDialog;
import cz.dorvezo.components.BackToCallTabActivity;
import cz.dorvezo.components.TabCaptionViewLayout;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.module.browser.ui.BrowserActivity;
import cz.dorvezo.module.contact.ui.ContactListActivity;
import cz.dorvezo.module.dial.ui.DialerActivity;
import cz.dorvezo.module.history.ui.HistoryListActivity;
import cz.dorvezo.module.quickdial.ui.QuickDialActivity;
import cz.dorvezo.module.settings.preferences.ui.SettingsFormActivity;
import cz.dorvezo.module.sms.ui.NewMessageActivity;
import cz.dorvezo.module.sms.ui.SMSListActivity;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.services.SoftphoneService;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.util.SMSUtil;
import cz.dorvezo.util.SoftphoneActivity;
import cz.dorvezo.util.Util;

import java.util.Calendar;

public class MainTabActivity extends BackToCallTabActivity {

    /**
     * Request code for the custom new-account activity; its results are matched against
     * RESULT_LOGIN and RESULT_REGISTER in onActivityResult.
     */
    private static final int REQUEST_CODE_CUSTOM_NEW_ACCOUNT = 2;

    private static final int REQUEST_CODE_EULA = 1;
    /**
     * Result codes that custom account and registration activities return to onActivityResult;
     * RESULT_DISAGREE is the EULA activity's refusal.
     */
    public static final int RESULT_LOGIN = 1000;
    public static final int RESULT_REGISTER = 1001;
    public static final int RESULT_LOGIN_AFTER_REGISTER = 1002;
    public static final int RESULT_DISAGREE = 5;

    public static final String TAG = "MainTab";
    
    public final static int TAB_HEIGHT_PERCENT = 13;
    
    /**
     * Tab tags passed to newTabSpec; fillNumber looks up the dialer's hosted activity by
     * TAB_ID_DIALER, so the tag and that lookup must stay in step.
     */
    public static final String TAB_ID_QUICK_DIAL = "QuickDial";
    public static final String TAB_ID_HISTORY = "History";
	public static final String TAB_ID_DIALER = "Dialer";
	public static final String TAB_ID_CONTACTS = "Contacts";
	public static final String TAB_ID_SMS = "SMS";
	public static final String TAB_ID_BROWSER = "Browser";

    protected void createQuickdialTab() {
        // Each create method reads the tab count before adding its tab, so the count is the index
        // the new tab will get; this index is what setTab and getTabView later use.
        sTabIndexQuickDial = getTabHost().getTabWidget().getTabCount();
        // The static flag is raised only for the duration of addTab, so it covers just the
        // QuickDialActivity start that the tab host triggers here.
        QuickDialActivity.sSuppressScreenAppearTracking = true;
        addTab(TAB_ID_QUICK_DIAL, R.string.quick_dial, Settings.quickDialActivity, null);
        QuickDialActivity.sSuppressScreenAppearTracking = false;
    }

    protected void createHistoryTab() {
        sTabIndexHistory = getTabHost().getTabWidget().getTabCount();
        addTab(TAB_ID_HISTORY, R.string.history, HistoryListActivity.class, null);
    }

    protected void createKeypadTab() {
        sTabIndexDialer = getTabHost().getTabWidget().getTabCount();
        // A number passed to the main activity in its launch intent is forwarded to the dialer
        // tab's own intent; addTab drops it when it is null or empty.
        String number = getIntent().getStringExtra(INTENT_EXTRA_CALL_NUMBER);
        addTab(TAB_ID_DIALER, R.string.dialer, Settings.dialerActivity, number);
    }

    protected void createContactsTab() {
        sTabIndexContacts = getTabHost().getTabWidget().getTabCount();
        addTab(TAB_ID_CONTACTS, R.string.contacts, ContactListActivity.class, null);
    }

    protected void createMessagesTab() {
        sTabIndexSms = getTabHost().getTabWidget().getTabCount();
        addTab(TAB_ID_SMS, R.string.sms, SMSListActivity.class, null);
    }

    protected void createBrowserTab() {
        sTabIndexBrowser = getTabHost().getTabWidget().getTabCount();
        addTab(TAB_ID_BROWSER, R.string.browser, BrowserActivity.class, null);
    }
   
    public void createTabs()
    {
        SoftphoneActivity.handleLocale(this);

        // One flag per tab lets each tab be created exactly once: a repeated entry in the order
        // string is ignored, and unlisted tabs are appended afterwards.
        boolean qd = false, history = false, keypad = false, contacts = false, messages = false, browser = false;

        // Tabs listed in the configured order come first, the missing ones are appended afterwards
        String[] tabs = SoftphoneApplication.sAppContext.tabOrder.get().split(",");
        for (int i = 0; i < tabs.length; ++i)
        {
            if ("qd".equals(tabs[i]) && !qd)
                { createQuickdialTab(); qd = true; }
            else if ("history".equals(tabs[i]) && !history)
                { createHistoryTab(); history = true; }
            else if ("keypad".equals(tabs[i]) && !keypad)
                { createKeypadTab(); keypad = true; }
            else if ("contacts".equals(tabs[i]) && !contacts)
                { createContactsTab(); contacts = true; }
            else if ("messages".equals(tabs[i]) && !messages)
                { createMessagesTab(); messages = true; }
            else if ("browser".equals(tabs[i]) && !browser && !TextUtils.isEmpty(SoftphoneApplication.sAppContext.customTabUrl.get()))
                { createBrowserTab(); browser = true; }
        }

        // Every tab except Browser is always created, so the index fields for those five tabs are
        // valid after this method runs.
        if (!qd) createQuickdialTab();
        if (!history) createHistoryTab();
        if (!keypad) createKeypadTab();
        if (!contacts) createContactsTab();
        if (!messages) createMessagesTab();
        if (!browser && !TextUtils.isEmpty(SoftphoneApplication.sAppContext.customTabUrl.get())) createBrowserTab();

        // Tab creation must finish before the dialer is selected as the start tab and before click
        // listeners are attached to the tab views.
        this.setTabHome();

		processClickOnTab();
    }

	private void processClickOnTab() {
		final TabHost tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabStatus();
			}
		});

		// The loop index is copied into a final local so each listener keeps its own tab position.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            final int index = i;
            getTabView(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // -1 means not measured yet; the notification bar height is measured on the
                    // first tab click and then kept.
                    if (mSavedNotificationBarHeight < 0)
                        mSavedNotificationBarHeight = Util.getNotificationBarHeight(MainTabActivity.this);
					// Tapping another tab switches to it; tapping the tab that is already selected
					// opens the account chooser instead.
					if (index != tabHost.getCurrentTab()) {
                        setTab(index);
					} else {
						showAccountsSelectionDialog(MainTabActivity.this);
					}
				}
			});
		}
	}

    public void updateTabStatus() {
		// Styling waits until the first onResume sets sHasTheme. The cast holds because addTab
		// always sets a TabCaptionViewLayout as the indicator.
		if (sHasTheme) {
			for (int i = 0; i < getTabWidget().getChildCount(); i++) {
				TabCaptionViewLayout tabView = (TabCaptionViewLayout) getTabView(i);
				if (i == getTabHost().getCurrentTab()) {
					tabView.setTabSelected();
				} else {
					tabView.setTabDeselected();
				}
			}
		}
	}

	/**
	 * Dialog ids for showDialog; onCreateDialog builds DIALOG_DEMO, DIALOG_VOICEMAIL_FAILED and
	 * DIALOG_APPLY_THEME_FAILED itself and leaves any other id to Util.createCallErrorDialog or
	 * the superclass.
	 */
	private static final int DIALOG_DEMO                  = 5000;
    public static final int DIALOG_VOICEMAIL_FAILED      = 5002;
    public static final int DIALOG_CALL_FAILED           = 5003;
    public static final int DIALOG_CALL_FAILED_NETWORK   = 5004;
    public static final int DIALOG_APPLY_THEME_FAILED    = 5005;
    public static final int DIALOG_CALL_NO_ACCOUNT       = 5006;
    public static final int DIALOG_CALL_FAILED_WIFI      = 5007;
    public static final int DIALOG_CALL_MAX_COUNT        = 5008;

    public static final int REQUEST_CODE_CUSTOM_REGISTER = 3;

    public static final String INTENT_EXTRA_CALL_NUMBER = "INTENT_EXTRA_CALL_NUMBER";

	public static final String INTENT_EXTRA_SHOW_ACCOUNT_DIALOG = "INTENT_EXTRA_SHOW_ACCOUNT_DIALOG";
	
	/**
	 * Tab positions assigned by the create methods; -1 until that tab exists. They are static, so
	 * other classes can read them.
	 */
	public static int sTabIndexQuickDial  = -1;
	public static int sTabIndexHistory = -1;
	public static int sTabIndexDialer  = -1;
	public static int sTabIndexContacts    = -1;
	public static int sTabIndexSms     = -1;
	public static int sTabIndexBrowser    = -1;

    /**
     * Cleared once the new-account prompt has been checked or the account chooser is used;
     * showNewAccountIfNotExists does nothing while it is false.
     */
    public static boolean showNewAccountDialog = true;

    /**
     * Set when no EULA screen is launched, so onResume runs the new-account check;
     * showFirstDialogs clears it again when the demo dialog is shown.
     */
    public static boolean showNewAccountDialogInOnResume = false;

	private static boolean exitApp = false;
	
	/**
	 * Stays false until the first onResume, so updateTabStatus leaves tab styling alone during
	 * onCreate.
	 */
	private static boolean sHasTheme = false;

	private static boolean sDemoDialogShown = false;
    private static boolean testBuildShown = false;

	public AccountsSelectionDialog mAccountsSelectionDialog;

	protected long getHistoryId(Intent intent) {
		Bundle bundle = intent.getExtras();
		// -1 marks an intent without a history entry id, both when there are no extras and when
		// the "id" extra is absent.
		return bundle != null ? bundle.getLong("id", -1L) : -1L;
	}

	protected void handleHistoryId(long id) {
		if (id != -1L)
        {
            Intent i;
			// When there are missed calls, the history detail for the id is opened, and the missed
			// count and its notification are reset so they are not reported again; otherwise the
			// main tab activity is started instead.
			if (SoftphoneApplication.sAppContext.missedCount.get() > 0)
            {
                i = new Intent(this, Settings.historyDetailActivity);
                i.putExtra("id", id);
                SoftphoneApplication.sAppContext.missedCount.set(0);
                SoftphoneApplication.sInstance.clearNotification(159753);
            }
            else
            {
                i = new Intent(this, Settings.getMainTabActivity());
            }

            startActivity(i);
		}
	}

	protected void handleVoicemailAccountDialog (Intent intent)
	{
		boolean showDialog = intent.getBooleanExtra (INTENT_EXTRA_SHOW_ACCOUNT_DIALOG, false);

		if (showDialog)
			showAccountsSelectionDialog(this);
	}

	public void showAccountsSelectionDialog (Activity activity) {
		// The chooser is only useful with two or more enabled accounts, and the dialog is created
		// only when account management allows switching; with zero or one account nothing happens.
		int count = Instance.Registration.getEnabledAccounts().length;
		if (count > 1) {
			// Using the chooser counts as dealing with accounts, so the automatic new-account
			// prompt is suppressed from here on.
			showNewAccountDialog = false;
			boolean switchAccount = Settings.accountManagement.allowSwitchAccounts();
			if (switchAccount) {
				mAccountsSelectionDialog = new AccountsSelectionDialog(activity);
			}
		}
	}
	
    public void updateCallStateChanged(Call.State state) {

    }
    
    private void fillNumber(String number) {
		// The dialer activity is fetched through the tab host's local activity manager by its tab
		// tag. The number is stored through DialerActivity's static save and then reloaded, which
		// updates the dialer that is already running.
		DialerActivity dialerActivity = (DialerActivity) getLocalActivityManager().getActivity(TAB_ID_DIALER);
		DialerActivity.saveCurrentNumber(number);
		dialerActivity.loadCurrentNumber();
	}
    
    /**
     * This method is used by specialized subclasses of MainTabActivity to handle application-specific Intents.
     * @param intent The Intent that was sent by other application.
     * @return true if the Intent was handled, false otherwise
     */
    protected boolean handleAppSpecificIntent(Intent intent)
    {
    	return false;
    }

    private void handleIntentWithAction(Intent intent) {
    	// An intent relaunched from the recent-apps list would replay an old call or share action,
    	// so it is ignored.
    	if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
    		return;
    	}

        // Subclasses get the first chance to handle the intent; returning true stops the default
        // handling below.
        if (handleAppSpecificIntent(intent))
        {
            return;
        }

		String action = intent.getAction();
		if(action != null) {
			if("android.intent.action.CALL_PRIVILEGED".equals(action) || 
					Intent.ACTION_CALL.equals(action) ||
					Intent.ACTION_VIEW.equals(action)) {
				Uri data = intent.getData();
				if(data != null) {
					// The scheme-specific part drops the scheme, so a URI "tel:123" gives "123".
					// The dialer tab is selected whenever data is present, even if no number can
					// be extracted.
					String number = data.getSchemeSpecificPart();
					if(number != null) {
						fillNumber(number);
					} 
					setTab(sTabIndexDialer);
				}
			} else if (Intent.ACTION_SEND.equals(action)) {
				String type = intent.getType();
				// Only plain-text shares are handled: the SMS tab is selected and a new-message
				// screen opens with the shared text, or a toast is shown when SMS is disabled.
				if(type != null && type.equals("text/plain")) {
					String textToSend = intent.getStringExtra(Intent.EXTRA_TEXT);
					if(textToSend != null) {
						if (!SMSUtil.isEnabled()) {
							Toast.makeText(
									this,
									R.string.cannot_send_message,
									Toast.LENGTH_LONG).show();
						} else {
							setTab(MainTabActivity.sTabIndexSms);
							Intent newMessageIntent = new Intent(this,
									NewMessageActivity.class);
							newMessageIntent.putExtra(
									"INTENT_EXTRA_NEW_MESSAGE_TEXT",
									textToSend);
							startActivity(newMessageIntent);
						}
					}
				}
			}
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent is handled in a fixed order: history entry, account chooser request, then
		// call or share action.
		super.onNewIntent(intent);
		long id = getHistoryId(intent);
		handleHistoryId(id);
		handleVoicemailAccountDialog (intent);
		handleIntentWithAction(intent);
	}
	
	private int mSavedNotificationBarHeight = -1;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // mFinishing is inherited; while it is set, everything but the superclass call and the
        // app-exit and language reset is skipped. The context is set before super.onCreate.
        if(!mFinishing) {
            AndroidUtil.setContext(this);
        }

        super.onCreate(savedInstanceState);
        Util.setAppExit(false);
        Util.setLanguage (Util.getUserSpecificLanguage ());
        if(!mFinishing) {
        	AndroidUtil.log(TAG, "Trying to start the application...");
        	// The application must be started and the settings initialised before the view is
        	// built, because createTabs reads settings such as the tab order and activity classes.
        	SoftphoneApplication.start(this);

            if(Settings.isCheckUpdate){
            	AndroidUtil.log(TAG, "Trying to check update ...");
                SoftphoneApplication.sInstance.checkForUpdate(Settings.checkUpdateUrl);
            }

            AndroidUtil.log(TAG, "Initializing settings");
            Settings.initSettings(this);
            // The activity is pushed onto the running list here and removed in onDestroy under the
            // same mFinishing condition.
            SoftphoneApplication.sInstance.mRunningActivities.push(this);

            AndroidUtil.log(TAG, "Application started, preparing view...");
            setContentView(R.layout.main_tab);
			createTabs();

            Rect rect = new Rect(0,0,0,0);
            Window window = getWindow();
            // The visible display frame is measured, and its width and height are saved to the
            // "screenSizeName" preferences for other screens to read.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int sw = rect.right - rect.left;
            int sh = rect.bottom - rect.top;
            Util.setBackToCallButtonDrawable(this);

            SharedPreferences sharedPrefs = getSharedPreferences("screenSizeName", MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPrefs.edit();
            ed.putInt("screenWidthKey", sw);
            ed.putInt("screenHeightKey", sh);
            ed.commit();

            AndroidUtil.log(TAG,"Service started");
            
            long id = getHistoryId(getIntent());
            // A launch from a history notification opens that entry instead of the first-run
            // dialogs; the launch action is handled in both cases.
            if (id == -1L) {
            	showFirstDialogs();
            } else {
    		    handleHistoryId(id);
            }

    		handleIntentWithAction(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Notification id 3 is cleared whenever the screen becomes visible.
        SoftphoneApplication.sInstance.clearNotification(3);
    }

    @Override
	protected void onResume() {
        super.onResume();
        AndroidUtil.setContext(this);
   		Util.cancelTerminate();
   		
   		// Styling is enabled and applied here because the tab views can be styled only once the
   		// theme is in place.
   		sHasTheme = true;
   		updateTabStatus();

        // The static flag limits the test-build toast to once per process, shown only when the
        // build is not marked ready for release.
        if(!testBuildShown && !SoftphoneApplication.sAppContext.readyForRelease.get()) {
            testBuildShown = true;
            Toast.makeText(MainTabActivity.this, R.string.test_build, Toast.LENGTH_LONG).show();
        }

   		if (exitApp) {
            stopService(new Intent(this, SoftphoneService.class));
   			finish();
   		} else {
            // Runs the deferred new-account check once; the flag is cleared first so later resumes
            // do not repeat it.
            if(showNewAccountDialogInOnResume){
                if(showNewAccountDialog){
                    showNewAccountDialogInOnResume = false;
                    showNewAccountDialog = true;
                    showNewAccountIfNotExists();
                }
            }

            // The contacts tab is hidden, not removed, so the tab indices stay the same.
            if (Settings.removeNativeContacts) {
                View contactsTabView = getTabView(sTabIndexContacts);
                if (contactsTabView.getVisibility() == View.VISIBLE)
                    contactsTabView.setVisibility(View.GONE);
            }

            View smsTabView = getTabView(sTabIndexSms);
            // The SMS tab follows the current SMS setting on every resume, because the setting can
            // change while the activity is in the background.
            if (!SMSUtil.isEnabled ()) {
                if (smsTabView.getVisibility() == View.VISIBLE)
                    smsTabView.setVisibility(View.GONE);
            } else {
                if (smsTabView.getVisibility() == View.GONE)
                    smsTabView.setVisibility(View.VISIBLE);
                SMSUtil.updateNumberSMSUnread();

                // The SMS tab is opened when the app was reached from an SMS notification or
                // launched with the "SMS" extra.
                if (SoftphoneApplication.sIsSMSNotification || getIntent().getBooleanExtra("SMS", false)) {
                    // The notification flag and the SMS extra are cleared so the jump to the SMS tab
                    // happens once per notification or launch.
                    SoftphoneApplication.sIsSMSNotification = false;
                    getIntent().removeExtra("SMS");
                    setTab(sTabIndexSms);
                }
            }
            // The missed-call state is refreshed on every resume that does not end in exit.
            HistoryListActivity.updateMissedCalls();
   		}
	}

	@Override
	protected void onDestroy() {
        if(!mFinishing) {
            // Pending settings changes are written out before the activity leaves the running
            // list.
            Instance.Settings.flushChanges();
            SoftphoneApplication.sInstance.mRunningActivities.remove(this);
        }
		super.onDestroy();
	}
	
    /**
     * @return the screen width divided by the number of visible tabs, or 0 if no tab is visible
     */
    public int getTabWidth() {
        int countAppearanceTab = 0;
		// Only tabs that are not GONE take up width. For example, a 720-pixel screen with four
		// visible tabs gives 180.
		for (int i = 0; i < getTabWidget().getChildCount(); ++i) {
            View view = getTabView(i);
			if (view.getVisibility() != View.GONE) {
				++countAppearanceTab;
			}
        }

        return countAppearanceTab == 0 ? 0 : Util.getCurrentScreenWidth() / countAppearanceTab;
    }
    
    /**
     * @return the longest caption among the visible tabs, or an empty string if there are no tabs
     */
    public String getWidestTabsText() {
    	String textMax = "";
    	
    	int count = getTabWidget().getChildCount();
    	
    	if (count > 0) {
    		int i = 0;
    		// The first visible tab is the starting candidate; after it, a tab replaces the
    		// candidate only when its caption is strictly longer, so on a tie the earlier tab
    		// wins.
    		while (i < count && getTabView(i).getVisibility() == View.GONE) {
    			++i;
    		}
    		
    		TextView tabTextViewMax = getTabView(i).findViewById(R.id.text);
    		
    		for (int j = i + 1; j < count; j++) {
    			View tabView = getTabView(j);
    			if(tabView.getVisibility() != View.GONE) {
    				TextView tabTextView = tabView.findViewById(R.id.text);
					if (tabTextView.getText().length() > tabTextViewMax.getText().length())
    					tabTextViewMax = tabTextView;
    			}
    		}
    		
    		textMax = tabTextViewMax.getText().toString();
    	}

        return textMax;
    }
    
    private AlertDialog mCurrentDialog; 

	@Override 
    protected Dialog onCreateDialog(int id) {
		// Call error dialogs come first; the switch below handles the remaining ids only when Util
		// returns null for the id.
		mCurrentDialog = Util.createCallErrorDialog(id, this);
		if(mCurrentDialog != null)
		{
			return mCurrentDialog;
		}
        switch(id) {
        case DIALOG_DEMO:
        	// The demo dialog cannot be dismissed without its button, so pressing OK always runs
        	// maybeTerminate.
        	mCurrentDialog = Util.createAlertDialog(this, R.string.demo_version, R.string.will_not_work, null, null, R.string.ok, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					maybeTerminate();
    				}
    			});
        	mCurrentDialog.setCancelable(false);
            return mCurrentDialog;
            
        case DIALOG_VOICEMAIL_FAILED:
            return Util.createAlertDialog(this, R.string.failed_to_dial_vm, R.string.please_make_sure_vm, null, null, R.string.ok, null);
        	
        case DIALOG_APPLY_THEME_FAILED:
            mCurrentDialog = Util.createAlertDialog(this, R.string.apply_theme_error, R.string.error, null, null, R.string.ok, null);
            mCurrentDialog.setIcon(android.R.drawable.ic_dialog_alert);
            return mCurrentDialog;
        }
        return super.onCreateDialog(id);
    }

	private void addTab(String tabName, int nameId, Class<?> widgetClass,
			String number) {
		TabHost theTabs = getTabHost();
		TabHost.TabSpec spec = theTabs.newTabSpec(tabName);

        // Each tab is given a TabCaptionViewLayout indicator; updateTabStatus and
        // getWidestTabsText rely on every tab view being that type with a R.id.text caption.
        spec.setIndicator(new TabCaptionViewLayout(tabName, this, nameId));

		Intent widgetIntent = new Intent().setClass(this, widgetClass);
		// The number extra is added only when there is a number, so tabs without one get a bare
		// intent for their class.
		if (!TextUtils.isEmpty(number)) {
			widgetIntent.putExtra(INTENT_EXTRA_CALL_NUMBER, number);
		}
		spec.setContent(widgetIntent);
		theTabs.addTab(spec);
	}

	private void maybeTerminate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);

		// Service and activity are stopped only once the current year and month reach a fixed
		// cutoff; before that, OK just closes the demo dialog.
		if (year > 2014 || (year == 2014 && month >= 6)) {
            stopService(new Intent(this, SoftphoneService.class));

            finish();
		}
	}

    private static final String NEW_ACCOUNT_PREFERENCES_STARTED = "NEW_ACCOUNT_PREFERENCES_STARTED";

	private boolean showNewAccountIfNotExists() {
        boolean accountDialogShown = false;
		// The static flag is cleared as soon as the check runs, so within one process the prompt
		// is checked at most once.
		if (Settings.showNewAccountDialog) {
			if (showNewAccountDialog) {
				showNewAccountDialog = false;
				// With the once-only setting, a persisted preference records the first attempt,
				// and every later launch returns false without prompting.
				if (Settings.showNewAccountDialogOnce)
                {
                    SharedPreferences pref = getPreferences(MODE_PRIVATE);
                    boolean was = pref.getBoolean(NEW_ACCOUNT_PREFERENCES_STARTED, false);
                    if (was)
                        return accountDialogShown;
                    SharedPreferences.Editor e = pref.edit();
                    e.putBoolean(NEW_ACCOUNT_PREFERENCES_STARTED, true);
                    e.commit();
                }
                int count = Instance.Registration.getAccountCount();
				// A prompt is needed when there is no account, or when the only account has type
				// "gsm". For example, one SIP account skips the prompt, while zero accounts shows
				// it.
				if(count < 1 || ((count == 1) && (Instance.Registration.getAccount(0).hasAttributeWithValue("type", "gsm")))) {
					// The prompt is taken in order of preference: a configured custom activity,
					// then the white-label dialog, then the default settings form with providers.
					if(Settings.customNewAccountActivity != null) { // If there's a custom activity, call it.
						Intent i = new Intent (this, Settings.customNewAccountActivity);
						startActivityForResult(i, REQUEST_CODE_CUSTOM_NEW_ACCOUNT);
					} else if (Settings.whitelabel) {
						Util.startWhitelabelAccountDialog (this, false);
					} else { // No custom activity specified, use the default settings form with providers.
					    Intent i = new Intent (this, SettingsFormActivity.class);
					    i.putExtra ("CreateProvidersActivity", true);
					    i.putExtra ("INTENT_EXTRA_PLIST_ASSETS", "settings.plist");
                        startActivity (i);
					}
                    accountDialogShown = true;
				}
            }
        }
        return accountDialogShown;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// After the EULA: agreement goes on to the new-account check, refusal stops the service
		// and closes the app, and cancelling starts the first-run dialogs again.
		case REQUEST_CODE_EULA:
			switch (resultCode) {
			case RESULT_OK:
				if (showNewAccountDialog)
					showNewAccountIfNotExists();
				break;

			case RESULT_DISAGREE:
				stopService(new Intent(this, SoftphoneService.class));
				finish();
				break;

			case RESULT_CANCELED:
				showFirstDialogs();
				break;
			}

		// The custom new-account screen reports a login choice, which opens the white-label
		// account dialog, or a registration choice, which hands over to account management.
		case REQUEST_CODE_CUSTOM_NEW_ACCOUNT:
			switch (resultCode) {
			case RESULT_LOGIN:
				Util.startWhitelabelAccountDialog (this, false);
				break;
				
			case RESULT_REGISTER:
		    	Settings.accountManagement.registerNewAccount(this);
				break;
			}
			
		case REQUEST_CODE_CUSTOM_REGISTER:
			switch (resultCode) {
			case RESULT_LOGIN_AFTER_REGISTER:
				Util.startWhitelabelAccountDialog (this, false);
				break;
			}
			break;
		}
	}

    private boolean showEulaIfNeeded() {
        // Returns true only when the EULA activity was launched; then the new-account check waits
        // for that activity's result instead of onResume.
        boolean eulaShown = true;
        EulaManagement em = SoftphoneApplication.sAppContext.eulaManagement();
        if (em != null && em.showEula()) {
            Intent i = SoftphoneApplication.sAppContext.eulaManagement().getEulaActivityIntent(this);
            startActivityForResult(i, REQUEST_CODE_EULA);
        } else {
        	showNewAccountDialogInOnResume = true;
            eulaShown = false;
        }
        return eulaShown;
    }

    private void showFirstDialogs() {
    	boolean dialogShown = showEulaIfNeeded();
        // The demo notice appears only when no EULA screen was launched, the build is a demo and
        // the notice has not yet been shown in this process; it takes the place of the deferred
        // new-account check.
        if (!dialogShown && Settings.demo && !sDemoDialogShown) {
        	sDemoDialogShown = true;
            showDialog(DIALOG_DEMO);
            showNewAccountDialogInOnResume = false;
        }
    }

    private void setTab(int tabIndex) {
        getTabHost().setCurrentTab(tabIndex);
    }

    public void setTabHome() {
        // The dialer is the home tab; its index is always set once createTabs has run.
        setTab(sTabIndexDialer);
    }

    public View getTabView(int viewNo) {
        return getTabWidget().getChildTabViewAt(viewNo);
    }
}
