/*
 * Drives MtnFormActivity through Robolectric to check account provisioning through a server:
 * validation, network and server errors shown in dialogs, importing legacy preferences, and
 * deleting an account. fillAndOk builds a form, types into the first two EditTexts found
 * depth-first and presses OK. dialogMessage then idles the main looper so that posted work runs,
 * and reads the message of the latest dialog. Exact account counts are asserted, so each test
 * relies on starting with no accounts saved.
 */
package cz.dorvezo.module.settings.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.ali.XML;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MtnFormActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Collects every EditText under view in depth-first, child-index order into found and returns
     * that same list. This order is what makes index 0 the username field and index 1 the password
     * field in every test here.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                fields(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /**
     * Package-visible so that AccountFormActivityTest can reuse it. The search starts at the
     * window's decor view, so fields anywhere in the window are found. A new list is built on each
     * call, so the result always matches the current view tree.
     */
    static List<EditText> fields(Activity form) {
        return fields(form.getWindow().getDecorView(), new ArrayList<EditText>());
    }

    /**
     * Fields are set after setup, so any values the form loaded at creation have already been
     * filled in and are overwritten here.
     */
    private static MtnFormActivity fillAndOk(Intent intent, String username, String password) {
        MtnFormActivity form = Robolectric.buildActivity(MtnFormActivity.class, intent).setup().get();
        fields(form).get(0).setText(username);
        fields(form).get(1).setText(password);
        form.mButtonOk.performClick();
        return form;
    }

    /**
     * Idling first runs what the click posted to the main looper, which is where the dialog gets
     * shown. The assertion fails if the latest dialog is no longer showing. The text is read from
     * the standard android.R.id.message view of the AlertDialog.
     */
    private static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A new user: the app opens the form, which provisions through the server and closes. */
    @Test
    public void newUserProvisionsAndFormCloses() {
        // With the EULA marked as agreed in the AppContext preferences, MainTabActivity skips the
        // EULA screen, so the first activity it starts is the account form.
        mContext.getSharedPreferences("AppContext", Context.MODE_PRIVATE).edit().putBoolean("eulaAgreed", true).commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent intent = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(MtnFormActivity.class.getName(), intent.getComponent().getClassName());

        // Right after OK the button is disabled and no account exists yet: provisioning is
        // asynchronous and completes only when the main looper is idled.
        MtnFormActivity form = fillAndOk(intent, "alice", "secret");
        assertFalse(form.mButtonOk.isEnabled());
        assertEquals(0, Instance.Registration.getAccountCount());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // The provisioned account becomes the default account and holds the typed credentials.
        XML account = Instance.Registration.findAccount(Instance.Registration.getDefaultAccount());
        assertEquals("alice", account.getAttribute("username"));
        assertEquals("secret", account.getAttribute("password"));
    }

    @Test
    public void emptyFieldShowsValidationDialog() {
        // A blank password fails validation. The form stays open and OK stays enabled for another
        // try.
        MtnFormActivity form = fillAndOk(new Intent(), "alice", "");
        assertEquals(mContext.getString(R.string.please_fill_all), dialogMessage());
        assertTrue(form.mButtonOk.isEnabled());
        assertFalse(form.isFinishing());
    }

    @Test
    public void provisioningThatCannotStartShowsNetworkError() {
        // With no active network info, provisioning cannot start, and the form reports the network
        // error instead.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MtnFormActivity form = fillAndOk(new Intent(), "alice", "secret");
        assertEquals(mContext.getString(R.string.network_communication_error), dialogMessage());
        assertTrue(form.mButtonOk.isEnabled());
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusedCredentialsShowTheServersError() {
        // The server refuses the too-short password with its own text, which the dialog shows word
        // for word; nothing is saved.
        MtnFormActivity form = fillAndOk(new Intent(), "alice", "abc");
        assertEquals("The password must have at least 4 characters.", dialogMessage());
        assertTrue(form.mButtonOk.isEnabled());
        assertFalse(form.isFinishing());
        assertEquals(0, Instance.Registration.getAccountCount());

        // a second refusal shows its own message, not the first one's
        fillAndOk(new Intent(), "bob", "secret");
        // The separate form above provisions the second username with "secret", so the server
        // knows that user. Idling lets that provisioning complete, and the dialog left over from
        // the first refusal is dismissed, so the check below must find a newly shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        fields(form).get(0).setText("bob");
        fields(form).get(1).setText("guess");
        // Retrying on the original form shows it can submit again after a refusal. The wrong
        // password for the now existing user gets a message naming that user.
        form.mButtonOk.performClick();
        assertEquals("Wrong password for bob.", dialogMessage());
        // The single account is the one the separate form provisioned; the refused retry added
        // none.
        assertEquals(1, Instance.Registration.getAccountCount());
    }

    /** Credentials of the legacy preferences fill the form and, saved, are read back from "mtn". */
    @Test
    public void legacyCredentialsFillTheFormAndMoveToPrivateValues() {
        // Credentials stored under MTN_PREFERENCES are read at creation to prefill both fields.
        mContext.getSharedPreferences(MtnFormActivity.MTN_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("username", "bob").putString("password", "old-pass").commit();
        MtnFormActivity form = Robolectric.buildActivity(MtnFormActivity.class).setup().get();
        assertEquals("bob", fields(form).get(0).getText().toString());
        assertEquals("old-pass", fields(form).get(1).getText().toString());

        fields(form).get(1).setText("new-pass");
        // Back, not OK, stores the edited fields here. A freshly built form then shows the new
        // password, so what Back stored is what creation reads.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        form = Robolectric.buildActivity(MtnFormActivity.class).setup().get();
        assertEquals("bob", fields(form).get(0).getText().toString());
        assertEquals("new-pass", fields(form).get(1).getText().toString());
    }

    @Test
    public void existingAccountIsDeletedAfterAsking() {
        // Provisions an account first and idles, so that it exists and is the default before the
        // form is opened for it.
        fillAndOk(new Intent(), "alice", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent().putExtra(AccountFormActivity.INTENT_EXTRA_ACCOUNT_ID, Instance.Registration.getDefaultAccount());
        MtnFormActivity form = Robolectric.buildActivity(MtnFormActivity.class, intent).setup().get();
        // Opened with an account id, the form labels OK as Refresh and shows the saved username.
        assertEquals("Refresh", form.mButtonOk.getText().toString());
        assertEquals("alice", fields(form).get(0).getText().toString());

        // The delete button is found as the sibling right after OK in the same parent, so this
        // depends on that layout order.
        ViewGroup buttons = (ViewGroup) form.mButtonOk.getParent();
        buttons.getChildAt(buttons.indexOfChild(form.mButtonOk) + 1).performClick();
        assertEquals(mContext.getString(R.string.delete_account_question), dialogMessage());
        // The question alone deletes nothing. The account goes only after the positive button is
        // pressed and the looper is idled.
        assertEquals(1, Instance.Registration.getAccountCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Instance.Registration.getAccountCount());
        // Deletion also clears the username private value kept under "mtn".
        assertEquals("", Instance.Settings.getPrivateValue("username", "mtn"));
        assertTrue(form.isFinishing());
    }
}
