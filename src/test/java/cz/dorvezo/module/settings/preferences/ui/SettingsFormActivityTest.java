/*
 * Opens SettingsFormActivity with the extras MainTabActivity uses for a new account. It checks the
 * rows rendered from settings.plist and that the account form is started on top.
 */
package cz.dorvezo.module.settings.preferences.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.dorvezo.softphone.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFormActivityTest {
    /** As MainTabActivity opens it for a new account: settings.plist, with the account form over it. */
    @Test
    public void opensSettingsAndTheNewAccountForm() {
        Intent intent = new Intent().putExtra("CreateProvidersActivity", true).putExtra("INTENT_EXTRA_PLIST_ASSETS", "settings.plist");
        SettingsFormActivity settings = Robolectric.buildActivity(SettingsFormActivity.class, intent).setup().get();
        // Descends from content to its first child, then that child's first child, then one level
        // more, so these assertions depend on exactly this nesting of the layout.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        // Three rows, of which the first two are the Settings and Account captions.
        assertEquals(3, rows.getChildCount());
        assertEquals("Settings", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Account", ((TextView) rows.getChildAt(1)).getText().toString());
        // The CreateProvidersActivity extra makes the screen start Settings.formActivity right
        // away.
        Intent next = shadowOf((Activity) settings).getNextStartedActivity();
        assertEquals(Settings.formActivity.getName(), next.getComponent().getClassName());
    }
}
