/*
 * Checks, under Robolectric, how TextUtil and the auto-adjusting text views pick font sizes from
 * the room they get. The tests cover the main activity's tab captions, views built from
 * attributes, min and max clamping, the copy-paste space, padding counted in pixels, and the
 * static helpers. Each test builds its own activity. The measure helper puts a view in an exact
 * box, so the size it reads back is the one chosen for that box.
 */
package cz.dorvezo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import cz.dorvezo.components.AutoAdjustFontCheckedTextView;
import cz.dorvezo.components.AutoAdjustFontEditText;
import cz.dorvezo.components.AutoAdjustFontTextView;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Paint return real glyph bounds, and every pixel assertion below
 * depends on those measured bounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextUtilTest {

    /**
     * Gives the view layout params and EXACTLY measure specs of the same width and height. Any
     * size picked while measuring is then in effect when getTextSize is read. The view is measured
     * but never laid out.
     */
    private static float measure(TextView view, String text, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getTextSize();
    }

    @Test
    public void tabCaptionsFitTheWidestCaption() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabWidget tabs = main.getTabWidget();
        String widest = main.getWidestTabsText();
        // The widest caption must fit in 95 % of one tab's width, so a 200 px tab leaves 190 px.
        float room = main.getTabWidth() * 0.95f;
        Rect bounds = new Rect();
        float first = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Hidden tabs take no part in the size comparison.
            if (main.getTabView(i).getVisibility() != View.VISIBLE) continue;
            // every caption is sized to fit the widest caption in its tab's share of the width and
            // half the caption's height, so they all come out about the same size
            TextView caption = (TextView) main.getTabView(i).findViewById(R.id.text);
            caption.getPaint().getTextBounds(widest, 0, widest.length(), bounds);
            assertTrue(bounds.width() <= room);
            // The parentheses reach from the top of the ascent to the bottom of the descent, and
            // the j descends, so these bounds give the tallest text the caption can draw.
            caption.getPaint().getTextBounds("(dj)", 0, 4, bounds);
            assertTrue(bounds.height() <= caption.getHeight() / 2);
            // The first visible caption sets the reference, and every other caption may differ
            // from it by 10 %: with a 20 px first caption, 18 to 22 px pass.
            if (first < 0) first = caption.getTextSize();
            assertEquals(first, caption.getTextSize(), first * 0.1f);
        }
    }

    @Test
    public void viewsReadTheirAttributesAndFit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The min size is given as a dimension in px, so it reads back as exactly 10 at any
        // density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.heightCoefficient, "0.5")
                .addAttribute(R.attr.minTextSize, "10px")
                .build();
        AutoAdjustFontEditText number = new AutoAdjustFontEditText(activity, attrs);
        assertEquals(0.5f, number.getTextHeightCoefficient(), 0);
        assertEquals(10f, number.getMinTextSize(), 0);
        TextView[] views = {number, new AutoAdjustFontTextView(activity, attrs), new AutoAdjustFontCheckedTextView(activity, attrs)};
        for (TextView view : views) {
            // A 1000 px width is far more than eight characters need, so the 100 px height decides
            // the size: half of it, 50 px, for the tallest glyphs.
            float size = measure(view, "+420 123", 1000, 100);
            // the tallest glyphs fill 90 to 100 % of half the height (coefficient 0.5)
            Rect bounds = new Rect();
            view.getPaint().getTextBounds("(dj)", 0, 4, bounds);
            // The message carries the view and its size, so a failure shows which of the three
            // views missed.
            assertTrue(view + " " + size, bounds.height() >= 45 && bounds.height() <= 50);
        }
    }

    @Test
    public void fontSizeClamps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoAdjustFontTextView view = new AutoAdjustFontTextView(activity);
        view.setMinTextSize(10);
        // Forty digits at 10 px are still wider than 100 px, so the view stops at the minimum
        // instead of shrinking further.
        assertEquals(10f, measure(view, "0123456789012345678901234567890123456789", 100, 100), 0);
        view.setMinTextSize(0);
        // With no minimum, the test expects a floor of exactly 2 px in a 20 px box.
        assertEquals(2f, measure(view, "0123456789012345678901234567890123456789", 20, 100), 0);
        view.setMaxTextSize(40);
        // A single digit in a 1000 px box could grow much larger, so the maximum caps it at 40.
        assertEquals(40f, measure(view, "1", 1000, 1000), 0);

        AutoAdjustFontEditText copyPaste = new AutoAdjustFontEditText(activity);
        // Same text and box with and without the copy-paste space: the reserved room must leave a
        // smaller font.
        float without = measure(copyPaste, "0123456789", 160, 1000);
        copyPaste.setCopyPasteSpace(true);
        assertTrue(measure(copyPaste, "0123456789", 160, 1000) < without);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void numberFieldFitsBetweenItsPaddingInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoAdjustFontEditText number = new AutoAdjustFontEditText(activity);
        number.setPadding(0, 0, 0, 0);
        float narrow = measure(number, "0123456789", 160, 1000);
        // At xhdpi a dp is 2 px, but this padding is in pixels. 200 − 20 − 20 = 160 px of content,
        // the same as the unpadded 160 px box, so both sizes must agree within 0.5.
        number.setPadding(20, 0, 20, 0);
        assertEquals(narrow, measure(number, "0123456789", 200, 1000), 0.5f);
    }

    @Test
    public void helpers() {
        // Digits, space, parentheses, plus, minus, comma, star and hash all pass, and so does the
        // empty string; a letter fails.
        assertTrue(TextUtil.isCallNumber("+420 (123) 456-789,*#"));
        assertTrue(TextUtil.isCallNumber(""));
        assertFalse(TextUtil.isCallNumber("123a"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView name = new TextView(activity);
        Button call = new Button(activity);
        row.addView(name);
        row.addView(inner);
        inner.addView(call);
        // The button sits one group deeper, so it gets 33 only if applyTextSize walks nested
        // ViewGroups.
        TextUtil.applyTextSize(row, 33);
        assertEquals(33f, name.getTextSize(), 0);
        assertEquals(33f, call.getTextSize(), 0);

        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m")
                .setPositiveButton("OK", null).setNegativeButton("Cancel", null).show();
        // The dialog is shown first because getButton gives the buttons only once the dialog has
        // been created.
        TextUtil.updateTextSizeButton(dialog);
        assertEquals(TextUtil.getSmallSize(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTextSize(), 0);
        assertEquals(TextUtil.getSmallSize(), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getTextSize(), 0);

        TextView text = new TextView(activity);
        text.setText("one\ntwo\nthree\nfour");
        // Attaching, measuring and laying out the view gives it a text layout with line breaks,
        // which limitTextViewLines reads. At 200 px each word stays on its own line.
        activity.setContentView(text);
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, 200, text.getMeasuredHeight());
        TextUtil.limitTextViewLines(text, 2);
        // The first two lines are kept with their line break, and ELLIPSIZE follows "two"
        // directly.
        assertEquals("one\ntwo" + TextUtil.ELLIPSIZE, text.getText().toString());
    }
}
