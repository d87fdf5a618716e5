/*
 * Tests the language row of a preferences screen built from a plist asset. It checks what the
 * language dialog offers, that confirming a pick switches the app language and redraws the screen,
 * that cancelling reverts the pick, and how Titles and Values narrow the list. open starts
 * MainPreferencesFormActivity with the plist name in the intent. views flattens a view tree
 * depth-first, texts gathers every TextView string from it, and openLanguages clicks each
 * FormDialogSpinner found and reads the list adapter of the latest AlertDialog.
 */
package cz.dorvezo.module.settings.preferences.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import cz.dorvezo.ali.XML;
import cz.dorvezo.module.settings.account.data.FormElement;
import cz.dorvezo.module.settings.ui.PlistSettingsActivity;
import cz.dorvezo.module.settings.ui.components.FormDialogSpinner;
import cz.dorvezo.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPreferencesFormActivityTest {
    /**
     * A null plist still builds the activity; the last test uses this only to get an activity on
     * which to build rows by hand.
     */
    private static ActivityController<MainPreferencesFormActivity> open(String plist) {
        Intent intent = new Intent().putExtra(PlistSettingsActivity.INTENT_EXTRA_PLIST_ASSETS, plist);
        return Robolectric.buildActivity(MainPreferencesFormActivity.class, intent).setup();
    }

    /**
     * Adds view itself before its children, so a container comes ahead of its contents.
     */
    private static List<View> views(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root, new ArrayList<View>()))
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        return texts;
    }

    /** Opens the language dialog of the row; returns the titles it offers. */
    private static List<String> openLanguages(View row) {
        // Every spinner in the subtree is clicked, so with several spinners the adapter read below
        // belongs to the dialog opened last.
        for (View view : views(row, new ArrayList<View>()))
            if (view instanceof FormDialogSpinner) view.performClick();
        ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /**
     * Matches by prefix rather than whole title, and returns -1 when no item starts that way.
     */
    private static int indexOfFrench(List<String> items) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).startsWith("français")) return i;
        return -1;
    }

    /** The language row offers Auto, English and French; French and OK show the screen in French. */
    @Test
    public void pickingFrenchShowsTheScreenInFrench() {
        ActivityController<MainPreferencesFormActivity> controller = open("preferences.plist");
        View screen = controller.get().getWindow().getDecorView();
        // Before any pick, the row shows Auto followed by the current locale's name in
        // parentheses.
        assertTrue(texts(screen).containsAll(Arrays.asList("Languages", "Language", "Auto (English (United States))")));
        List<String> items = openLanguages(screen);
        // Three items: Auto first, then English and French.
        assertEquals(3, items.size());
        assertEquals("Auto (English (United States))", items.get(0));
        assertTrue(items.contains("English"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking an item only selects it. The positive button applies the language, and idling
        // lets the screen be rebuilt, after which its texts are in French.
        shadowOf(dialog).clickOnItem(indexOfFrench(items));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", Util.getUserSpecificLanguage());
        assertTrue(texts(controller.get().getWindow().getDecorView()).containsAll(Arrays.asList("Langues", "Langue")));
    }

    @Test
    public void dismissingRevertsThePick() {
        MainPreferencesFormActivity activity = open("preferences.plist").get();
        View screen = activity.getWindow().getDecorView();
        List<String> items = openLanguages(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(indexOfFrench(items));
        // The row already shows the picked title before the dialog is confirmed.
        assertTrue(texts(screen).contains(items.get(indexOfFrench(items))));

        // Negative undoes that preview: the stored user language stays "none" and the row shows
        // Auto again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none", Util.getUserSpecificLanguage());
        assertTrue(texts(screen).contains(items.get(0)));
    }

    /** Titles and Values narrow the languages only when they pair up. */
    @Test
    public void unpairedTitlesAndValuesOfferEveryLanguage() {
        // %s is filled with either a second Values entry or nothing, giving one title with two
        // values or one title with one value.
        String element = "<dict><key>Type</key><string>PSCustomSpecifier</string><key>Key</key><string>languages</string>"
                + "<key>Titles</key><array><string>Français</string></array>"
                + "<key>Values</key><array><string>fr</string>%s</array></dict>";
        // createPSCustomSpecifierElement builds a row from a single plist dict; its value view
        // holds the spinner.
        PlistSettingsActivity.ElementRecord row = open(null).get().createPSCustomSpecifierElement(
                new FormElement(XML.parse(String.format(element, "<string>en</string>"))));
        // One title against two values doesn't pair, so the full three-item list is offered.
        assertEquals(3, openLanguages(row.value).size());

        row = open(null).get().createPSCustomSpecifierElement(new FormElement(XML.parse(String.format(element, ""))));
        // When the counts match, only the given titles are offered, without the Auto entry.
        assertEquals(Arrays.asList("Français"), openLanguages(row.value));
    }
}
