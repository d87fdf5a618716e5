/*
 * Tests MainTabActivity, the tabbed main screen. It covers tab order and captions, the first-run
 * EULA and new-account prompts, the demo dialog, badge counts, and the account choice on
 * re-tapping a tab. It also covers how call, share, history and account-dialog intents are
 * handled. Static flags on MainTabActivity, Settings and DialerActivity persist between tests, so
 * resetStatics restores them before each one. Accounts are saved straight into the engine's
 * registration, and settings are written through an AppContext backed by the same
 * SharedPreferences the app reads.
 */
package cz.dorvezo.softphone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cz.dorvezo.ali.XML;
import cz.dorvezo.appcontext.AppContext;
import cz.dorvezo.components.TopTabTextView;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.module.dial.ui.DialerActivity;
import cz.dorvezo.module.dial.ui.MtnDialerActivity;
import cz.dorvezo.module.history.ui.HistoryDetailActivity;
import cz.dorvezo.module.settings.account.ui.MtnFormActivity;
import cz.dorvezo.module.settings.ui.EulaWebActivity;
import cz.dorvezo.module.sms.ui.NewMessageActivity;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.services.SoftphoneService;
import cz.dorvezo.softphone.settings.Settings;

import standin.engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * A plain launcher intent with no extras, so the screen starts on its default tab with no
     * special action.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /** The settings kept in SharedPreferences, as any AppContext reads them. */
    private final AppContext mSettings = new AppContext();

    @Before
    public void resetStatics() {
        // Without this reset, a new-account prompt already used, a demo dialog already shown, demo
        // mode, hidden contacts or a number left in the dialer by one test would change the
        // outcome of the next.
        MainTabActivity.showNewAccountDialog = true;
        MainTabActivity.showNewAccountDialogInOnResume = false;
        // sDemoDialogShown is private, so it is reset by reflection.
        ReflectionHelpers.setStaticField(MainTabActivity.class, "sDemoDialogShown", false);
        Settings.demo = false;
        Settings.removeNativeContacts = false;
        DialerActivity.saveCurrentNumber("");
    }

    /**
     * Saved as enabled with the given type. An account of type gsm doesn't stop the new-account
     * prompt, while one of type sip does.
     */
    private static void account(String title, String type) {
        Instance.Registration.saveAccount(XML.parse("<account title=\"" + title + "\" type=\"" + type + "\" enabled=\"1\"/>"), true);
    }

    private static ActivityController<MainTabActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup();
    }

    /**
     * Reads the R.id.text caption of every tab in tab-widget index order, hidden tabs included.
     */
    private static List<String> captions(MainTabActivity main) {
        List<String> captions = new ArrayList<String>();
        for (int i = 0; i < main.getTabWidget().getTabCount(); i++)
            captions.add(((TextView) main.getTabView(i).findViewById(R.id.text)).getText().toString());
        return captions;
    }

    /** The activities the screen started, in order, by class. */
    private static List<String> started(Activity activity) {
        List<String> started = new ArrayList<String>();
        Intent i;
        // getNextStartedActivity removes the intent it returns, so this drains the queue: a second
        // call returns only activities started since the first.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null)
            started.add(i.getComponent().getClassName());
        return started;
    }

    private static String currentTab(MainTabActivity main) {
        return main.getTabHost().getCurrentTabTag();
    }

    @Test
    public void startsWithTabsInDefaultOrderAndDialerSelected() {
        MainTabActivity main = launch(LAUNCHER).get();

        assertEquals(Arrays.asList("Quick Dial", "History", "Dialer", "Contacts", "SMS"), captions(main));
        // The tab height is TAB_HEIGHT_PERCENT of the screen height in pixels, using integer
        // division, so for example a 1000-pixel screen at 8 percent gives 80.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels * MainTabActivity.TAB_HEIGHT_PERCENT / 100, main.getTabView(0).getHeight());
        // Index 2 is the Dialer in the default order, and it is the tab selected at start.
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals(MainTabActivity.TAB_ID_DIALER, currentTab(main));
    }

    @Test
    public void launchStartsTheSoftphoneOnceWithTheMtnSettings() {
        MainTabActivity main = launch(LAUNCHER).get();
        AppContext appContext = SoftphoneApplication.sAppContext;

        // Launch starts the application, makes its AppContext the engine's preferences, installs
        // the mtn form and dialer, and sets the default from the two bundled ringtones. It also
        // starts SoftphoneService, records the version code and saves the screen width.
        assertTrue(SoftphoneApplication.running());
        assertSame(Instance.preferences, appContext);
        assertSame(MtnFormActivity.class, Settings.formActivity);
        assertTrue(main.getLocalActivityManager().getActivity(MainTabActivity.TAB_ID_DIALER) instanceof MtnDialerActivity);
        assertEquals(String.valueOf(cz.dorvezo.softphone.mtn.R.raw.ringtone_op), Instance.Ringtones.getDefaultCallHandle());
        assertEquals(2, Instance.Ringtones.getRingtones().length);
        assertEquals(SoftphoneService.class.getName(), shadowOf((Activity) main).getNextStartedService().getComponent().getClassName());
        assertEquals(1, Settings.appVersionCode);
        assertTrue(main.getSharedPreferences("screenSizeName", Context.MODE_PRIVATE).getInt("screenWidthKey", 0) > 0);

        // A second launch keeps the same AppContext, so this startup happens once per process.
        launch(LAUNCHER);
        assertSame(appContext, SoftphoneApplication.sAppContext);
    }

    @Test
    public void tabOrderSkipsRepeatsAndUnknownTokens() {
        // Only the first occurrence of each known token is kept and unknown tokens are dropped.
        // Tabs not named are appended in default order, so this list yields Dialer, Quick Dial,
        // then History, Contacts and SMS.
        mSettings.tabOrder.set("keypad,qd,keypad,bogus,qd");
        MainTabActivity main = launch(LAUNCHER).get();

        assertEquals(Arrays.asList("Dialer", "Quick Dial", "History", "Contacts", "SMS"), captions(main));
        // The Dialer stays the selected tab even when it moves to index 0.
        assertEquals(MainTabActivity.TAB_ID_DIALER, currentTab(main));
    }

    @Test
    public void browserTabOnlyWithUrl() {
        // A browser token without a custom tab URL is dropped; once a URL is set, the Browser tab
        // appears where the order puts it.
        mSettings.tabOrder.set("keypad,browser");
        assertEquals(Arrays.asList("Dialer", "Quick Dial", "History", "Contacts", "SMS"), captions(launch(LAUNCHER).get()));

        mSettings.customTabUrl.set("http://portal.example/");
        assertEquals(Arrays.asList("Dialer", "Browser", "Quick Dial", "History", "Contacts", "SMS"), captions(launch(LAUNCHER).get()));
    }

    @Test
    public void firstRunAgreeOpensTheAccountForm() {
        MainTabActivity main = launch(LAUNCHER).get();
        Intent eulaIntent = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(EulaWebActivity.class.getName(), eulaIntent.getComponent().getClassName());

        EulaWebActivity eula = Robolectric.buildActivity(EulaWebActivity.class, eulaIntent).setup().get();
        eula.findViewById(R.id.eula_agree).performClick();
        // The EULA result is passed back to the main screen by hand, as the framework would do
        // when the EULA screen finishes.
        shadowOf((Activity) main).receiveResult(eulaIntent, shadowOf(eula).getResultCode(), null);

        assertTrue(SoftphoneApplication.sAppContext.eulaAgreed.get());
        // After agreeing, the only activity started is the account form, since no account exists
        // yet.
        assertEquals(Arrays.asList(MtnFormActivity.class.getName()), started(main));
    }

    @Test
    public void eulaDeclineClosesTheAppAndCancelShowsItAgain() {
        MainTabActivity main = launch(LAUNCHER).get();
        Intent eulaIntent = shadowOf((Activity) main).getNextStartedActivity();

        // A plain cancel is not a refusal: the EULA is started again and the app stays open.
        shadowOf((Activity) main).receiveResult(eulaIntent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(EulaWebActivity.class.getName()), started(main));
        assertFalse(main.isFinishing());

        // RESULT_DISAGREE finishes the main screen, stops SoftphoneService and starts nothing
        // else.
        shadowOf((Activity) main).receiveResult(eulaIntent, MainTabActivity.RESULT_DISAGREE, null);
        assertTrue(main.isFinishing());
        assertEquals(SoftphoneService.class.getName(), shadowOf((Activity) main).getNextStoppedService().getComponent().getClassName());
        assertTrue(started(main).isEmpty());
    }

    @Test
    public void agreedBeforeNewAccountPromptOnResumeUnlessASipAccountExists() {
        // With the EULA already agreed, the account form is still started when the only account is
        // of type gsm.
        mSettings.eulaAgreed.set(true);
        account("Phone", "gsm");
        assertEquals(Arrays.asList(MtnFormActivity.class.getName()), started(launch(LAUNCHER).get()));

        // Reset before the second launch, so that only the sip account can explain why no form is
        // started.
        MainTabActivity.showNewAccountDialog = true;
        account("Office", "sip");
        assertTrue(started(launch(LAUNCHER).get()).isEmpty());
    }

    @Test
    public void demoDialogOncePerProcessAndItsOkEndsTheDemo() {
        Settings.demo = true;
        mSettings.eulaAgreed.set(true);
        MainTabActivity main = launch(LAUNCHER).get();

        // In demo mode the demo dialog shows first, and nothing is started while it waits for an
        // answer.
        AlertDialog demo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.demo_version), shadowOf(demo).getTitle().toString());
        assertTrue(started(main).isEmpty());
        // Its OK ends the demo: the main screen finishes and SoftphoneService is stopped.
        demo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(SoftphoneService.class.getName(), shadowOf((Activity) main).getNextStoppedService().getComponent().getClassName());

        // A later launch in the same process shows no new dialog, since the latest dialog is still
        // the first one.
        launch(LAUNCHER);
        assertSame(demo, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsLookSelectedSwitchOnTapAndShowCounts() {
        // Hiding native contacts hides the Contacts tab, and having no SIP account hides the SMS
        // tab; two missed calls show as a count on History.
        Settings.removeNativeContacts = true;
        mSettings.missedCount.set(2);
        ActivityController<MainTabActivity> controller = launch(LAUNCHER);
        MainTabActivity main = controller.get();

        for (int i = 0; i < main.getTabWidget().getTabCount(); i++) {
            TextView caption = main.getTabView(i).findViewById(R.id.text);
            assertTrue(caption instanceof TopTabTextView);
            // Only the selected tab, index 2, has a black caption; the others are white.
            assertEquals(i == 2 ? Color.BLACK : Color.WHITE, caption.getCurrentTextColor());
        }
        assertEquals(View.GONE, main.getTabView(MainTabActivity.sTabIndexContacts).getVisibility());
        assertEquals(View.GONE, main.getTabView(MainTabActivity.sTabIndexSms).getVisibility());
        assertEquals("History (2)", captions(main).get(1));

        // A tap switches tabs, and the selected color moves with it.
        main.getTabView(1).performClick();
        assertEquals(MainTabActivity.TAB_ID_HISTORY, currentTab(main));
        assertEquals(Color.BLACK, ((TextView) main.getTabView(1).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) main.getTabView(2).findViewById(R.id.text)).getCurrentTextColor());

        // These changes show on the next resume: the sip account brings SMS back, a zero missed
        // count drops the History count, and Engine's unread count of 3 shows on SMS.
        account("Office", "sip");
        mSettings.missedCount.set(0);
        Engine.unreadMessages = 3;
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.getTabView(MainTabActivity.sTabIndexSms).getVisibility());
        assertEquals("History", captions(main).get(1));
        assertEquals("SMS (3)", captions(main).get(4));
        // At zero the SMS caption drops its count.
        Engine.unreadMessages = 0;
        controller.pause().resume();
        assertEquals("SMS", captions(main).get(4));

        // a launch for the SMS tab shows it once, not on every return
        main.setIntent(new Intent().putExtra("SMS", true));
        // The SMS extra takes effect on the first resume only. After the user switches to History,
        // a later resume with the same intent leaves History selected.
        controller.pause().resume();
        assertEquals(MainTabActivity.TAB_ID_SMS, currentTab(main));
        main.getTabView(1).performClick();
        controller.pause().resume();
        assertEquals(MainTabActivity.TAB_ID_HISTORY, currentTab(main));
    }

    @Test
    public void retapWithOneAccountDoesNothingWithTwoPicksTheDefault() {
        account("Office", "sip");
        MainTabActivity main = launch(LAUNCHER).get();
        // Re-tapping the selected tab with only one account shows no dialog.
        main.getTabView(main.getTabHost().getCurrentTab()).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        account("Home", "sip");
        // With two SIP accounts, re-tapping offers their titles in the order saved and stays on
        // the Dialer; picking one makes it the default.
        main.getTabView(main.getTabHost().getCurrentTab()).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[Office, Home]", Arrays.toString(dialog.getItems()));
        assertEquals(MainTabActivity.TAB_ID_DIALER, currentTab(main));

        dialog.clickOnItem(1);
        assertEquals("Home", Instance.Registration.findAccount(Instance.Registration.getDefaultAccount()).getAttribute("title"));
    }

    @Test
    public void callIntentFillsTheDialerAtCreateAndLater() {
        // INTENT_EXTRA_CALL_NUMBER fills the dialer's number field at creation.
        MainTabActivity withExtra = launch(new Intent().putExtra(MainTabActivity.INTENT_EXTRA_CALL_NUMBER, "789")).get();
        TextView extraNumber = withExtra.getLocalActivityManager().getActivity(MainTabActivity.TAB_ID_DIALER).findViewById(R.id.number);
        assertEquals("789", extraNumber.getText().toString());

        // ACTION_CALL with a tel URI fills the number from the URI and selects the Dialer tab.
        ActivityController<MainTabActivity> controller = launch(new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")));
        MainTabActivity main = controller.get();
        TextView number = main.getLocalActivityManager().getActivity(MainTabActivity.TAB_ID_DIALER).findViewById(R.id.number);
        assertEquals("123", number.getText().toString());
        assertEquals(MainTabActivity.TAB_ID_DIALER, currentTab(main));

        // Switching away first shows that a later VIEW intent with a tel URI both refills the
        // number and brings the Dialer back.
        main.getTabView(0).performClick();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:456")));
        assertEquals("456", number.getText().toString());
        assertEquals(MainTabActivity.TAB_ID_DIALER, currentTab(main));
    }

    @Test
    public void sharedTextOpensANewMessageOrTellsSmsIsOff() {
        // Shared plain text with no SIP account can't be sent: a toast says so and no new-message
        // screen starts.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "See you at 8");
        ActivityController<MainTabActivity> controller = launch(send);
        MainTabActivity main = controller.get();
        assertEquals(main.getString(R.string.cannot_send_message), ShadowToast.getTextOfLatestToast());
        assertFalse(started(main).contains(NewMessageActivity.class.getName()));

        account("Office", "sip");
        // Once a sip account exists, the same share selects the SMS tab and starts
        // NewMessageActivity with the text prefilled.
        controller.newIntent(send);
        assertEquals(MainTabActivity.TAB_ID_SMS, currentTab(main));
        Intent newMessage = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(NewMessageActivity.class.getName(), newMessage.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(NewMessageActivity.class, newMessage).setup().get().findViewById(R.id.message);
        assertEquals("See you at 8", text.getText().toString());
    }

    @Test
    public void historyIdWithMissedCallsOpensTheDetail() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under this id so the test can show it is removed when the
        // detail opens.
        notifications.notify(159753, new Notification.Builder(RuntimeEnvironment.getApplication(), "missed").build());
        mSettings.missedCount.set(3);
        // A launch carrying a long id opens HistoryDetailActivity for that id, resets the missed
        // count to 0 and removes that notification.
        MainTabActivity main = launch(new Intent(Intent.ACTION_MAIN).putExtra("id", 7L)).get();

        Intent detail = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7L, detail.getLongExtra("id", -1L));
        assertEquals(0, mSettings.missedCount.get());
        assertNull(shadowOf(notifications).getNotification(159753));
    }

    @Test
    public void accountDialogIntentOpensTheChoiceThroughNewIntent() {
        account("Office", "sip");
        account("Home", "sip");
        ActivityController<MainTabActivity> controller = launch(LAUNCHER);
        // Two accounts don't open the choice on a plain launch; only the
        // INTENT_EXTRA_SHOW_ACCOUNT_DIALOG extra delivered through newIntent does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.newIntent(new Intent().putExtra(MainTabActivity.INTENT_EXTRA_SHOW_ACCOUNT_DIALOG, true));
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void eachDialogIdHasItsOwnDialog() {
        MainTabActivity main = launch(LAUNCHER).get();
        // Each row holds a dialog id, the expected title resource and the expected message
        // resource.
        int[][] dialogs = {
                {5000 /* DIALOG_DEMO */, R.string.demo_version, R.string.will_not_work},
                {MainTabActivity.DIALOG_VOICEMAIL_FAILED, R.string.failed_to_dial_vm, R.string.please_make_sure_vm},
                {MainTabActivity.DIALOG_APPLY_THEME_FAILED, R.string.apply_theme_error, R.string.error},
                {MainTabActivity.DIALOG_CALL_FAILED, R.string.call_failed, R.string.call_failed_message},
                {MainTabActivity.DIALOG_CALL_FAILED_NETWORK, R.string.call_failed_network, R.string.call_failed_network_message},
                {MainTabActivity.DIALOG_CALL_NO_ACCOUNT, R.string.call_no_account, R.string.call_no_account_message},
                {MainTabActivity.DIALOG_CALL_FAILED_WIFI, R.string.call_failed_wifi, R.string.call_failed_wifi_message},
                {MainTabActivity.DIALOG_CALL_MAX_COUNT, R.string.call_max_count, R.string.call_max_count_message},
        };
        AlertDialog previous = null;
        for (int[] d : dialogs) {
            main.showDialog(d[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // assertNotSame shows that each id builds its own dialog rather than reusing the
            // previous one.
            assertNotSame(previous, dialog);
            assertEquals(main.getString(d[1]), shadowOf(dialog).getTitle().toString());
            assertEquals(main.getString(d[2]), shadowOf(dialog).getMessage().toString());
            previous = dialog;
        }
    }
}
