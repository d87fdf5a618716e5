/*
 * Checks that MtnHelpActivity renders help.plist as rows showing, in order, the section title, the
 * group titles and their help texts.
 */
package cz.dorvezo.module.settings.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MtnHelpActivityTest {
    /**
     * Depth-first in child order, so the expected list below follows the top-to-bottom order of
     * the rows.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    @Test
    public void showsTheRowsOfItsPlist() {
        Intent intent = new Intent().putExtra(PlistSettingsActivity.INTENT_EXTRA_PLIST_ASSETS, "help.plist");
        MtnHelpActivity help = Robolectric.buildActivity(MtnHelpActivity.class, intent).setup().get();
        // Starts from the first child of the content view, the layout holding the rows, so texts
        // outside it are not counted.
        ViewGroup rows = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Help", "Account", "Enter the username and password of your account and press OK.",
                "Language", "Pick the language of the application in the preferences."), texts(rows, new ArrayList<String>()));
    }
}
