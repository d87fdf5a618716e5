/*
 * Checks with Robolectric that AccountFormActivity loads an account saved in the engine's
 * registration and writes an edited field back to it on OK. The account is saved first so that its
 * returned id can go into the launch intent. Fields are found through MtnFormActivityTest.fields
 * in view-tree order, so index 0 is the username field and index 1 the password field.
 */
package cz.dorvezo.module.settings.account.ui;

import android.content.Intent;

import cz.dorvezo.ali.XML;
import cz.dorvezo.libsoftphone.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cz.dorvezo.module.settings.account.ui.MtnFormActivityTest.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountFormActivityTest {
    /** The base form edits the account's XML in the engine and closes on OK. */
    @Test
    public void okSavesToTheAccountAndCloses() {
        XML account = XML.parse("<account type=\"sip\" username=\"carol\" password=\"pw1\"/>");
        String id = Instance.Registration.saveAccount(account);
        Intent intent = new Intent().putExtra(AccountFormActivity.INTENT_EXTRA_ACCOUNT_ID, id);
        AccountFormActivity form = Robolectric.buildActivity(AccountFormActivity.class, intent).setup().get();
        assertEquals("carol", fields(form).get(0).getText().toString());
        fields(form).get(1).setText("pw2");
        form.mButtonOk.performClick();
        assertTrue(form.isFinishing());
        // One account after OK shows that the existing account was updated under the same id, not
        // saved as a second account.
        assertEquals(1, Instance.Registration.getAccountCount());
        assertEquals("pw2", Instance.Registration.findAccount(id).getAttribute("password"));
    }
}
