/*
 * A tab caption view. The constructor inflates R.layout.tab_caption into itself, sets the text
 * from the string resource, and starts deselected. setTabSelected and setTabDeselected swap the
 * background, text colour and weight. setCount rebuilds the text from the kept caption, so
 * repeated counts never pile up.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.ui.MainTabActivity;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * A tab's caption: its name in a TopTabTextView (R.id.text), with a count after it when there is
 * one, drawn as selected or not.
 */
public class TabCaptionViewLayout extends LinearLayout {
    private static final int SELECTED_BACKGROUND = 0xFFFFCC00;
    private static final int DESELECTED_BACKGROUND = 0xFF333333;

    private final String mCaption;
    private final TextView mText;

    public TabCaptionViewLayout(String tabName, Context context, int nameId) {
        super(context);
        mCaption = context.getString(nameId);
        LayoutInflater.from(context).inflate(R.layout.tab_caption, this, true);
        mText = findViewById(R.id.text);
        mText.setText(mCaption);
        setTabDeselected();
    }

    /**
     * The tab takes MainTabActivity.TAB_HEIGHT_PERCENT of the screen's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is replaced by an exact one. Multiplying before dividing
        // keeps precision: a screen height of 1000 and 8 percent give 80.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SoftphoneActivity.SCREEN_HEIGHT * MainTabActivity.TAB_HEIGHT_PERCENT / 100, MeasureSpec.EXACTLY));
    }

    public void setTabSelected() {
        setBackgroundColor(SELECTED_BACKGROUND);
        mText.setTextColor(Color.BLACK);
        mText.setTypeface(null, Typeface.BOLD);
    }

    public void setTabDeselected() {
        setBackgroundColor(DESELECTED_BACKGROUND);
        mText.setTextColor(Color.WHITE);
        mText.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Shows the count after the caption, as "History (2)"; nothing at 0.
     */
    public void setCount(int count) {
        // Zero or a negative count shows the bare caption.
        mText.setText(count > 0 ? mCaption + " (" + count + ")" : mCaption);
    }
}
