/*
 * Builds a vertical list of rows from a plist asset. createMainView reads the whole asset as text,
 * parses it, wraps its root dict in FormElement and walks the PreferenceSpecifiers array.
 * createElement turns each dict into an ElementRecord according to its Type and hands
 * PSCustomSpecifier to a subclass hook. Elements whose type gives no record are skipped.
 */
package cz.dorvezo.module.settings.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dorvezo.ali.XML;
import cz.dorvezo.module.settings.account.data.FormElement;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * Settings screen whose rows come from a plist in the assets, named by INTENT_EXTRA_PLIST_ASSETS:
 * each dict of its PreferenceSpecifiers array gives a row by its Type. Texts are translated.
 */
public abstract class PlistSettingsActivity extends SettingsBaseActivity {
    public static final String INTENT_EXTRA_PLIST_ASSETS = "INTENT_EXTRA_PLIST_ASSETS";

    /**
     * The views of one row: its title and its value, either may be null.
     */
    public static class ElementRecord {
        public final View title;
        public final View value;

        public ElementRecord(View title, View value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Creates the row of a PSCustomSpecifier element. The base has none.
     */
    protected ElementRecord createPSCustomSpecifierElement(FormElement data) {
        // Subclasses return a record to show a custom row; null leaves the element out.
        return null;
    }

    /**
     * Group entries give a bold title alone, and title-value entries give a title above a small
     * dark grey value; any other type yields null. The title view is made before the type is
     * checked, so an unknown type makes one that is then dropped.
     */
    private ElementRecord createElement(FormElement data) {
        String type = data.getString("Type");
        if ("PSCustomSpecifier".equals(type)) {
            return createPSCustomSpecifierElement(data);
        }
        TextView title = mControlFactory.createRowTitleView(getTranslatedString(data.getString("Title")));
        if ("PSGroupSpecifier".equals(type)) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
            return new ElementRecord(title, null);
        } else if ("PSTitleValueSpecifier".equals(type)) {
            TextView value = new TextView(this);
            value.setText(getTranslatedString(data.getString("DefaultValue")));
            value.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SMALL_SIZE);
            value.setTextColor(Color.DKGRAY);
            return new ElementRecord(title, value);
        }
        return null;
    }

    @Override
    protected View createMainView() {
        List<FormElement> elements;
        try {
            InputStream in = getAssets().open(getIntent().getStringExtra(INTENT_EXTRA_PLIST_ASSETS));
            // The \A delimiter makes the whole stream a single token; an empty asset throws from
            // next() and ends in the catch.
            XML plist = XML.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            elements = new FormElement(plist.getChild("dict")).getElements("PreferenceSpecifiers");
        } catch (Exception e) {
            // no such plist, or not one: the base shows that the form cannot be loaded
            return null;
        }
        LinearLayout mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);
        // Rows keep the plist's order, with each title placed above its value.
        for (FormElement element : elements) {
            ElementRecord record = createElement(element);
            if (record == null) {
                continue;
            }
            if (record.title != null) {
                mainView.addView(record.title);
            }
            if (record.value != null) {
                mainView.addView(record.value);
            }
        }
        return mainView;
    }
}
