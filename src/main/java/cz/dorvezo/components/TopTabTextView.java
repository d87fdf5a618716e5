/*
 * Tab label text view that takes its width budget from the tab container rather than from its own
 * measure spec. On each measure it looks up the last running MainTabActivity. When one exists, it
 * passes that activity's tab width and widest tab label to TextUtil.adjustTextViewFontSize, then
 * measures normally.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.ui.MainTabActivity;
import cz.dorvezo.util.TextUtil;

public class TopTabTextView extends TextView {

    /**
     * Despite its name, onMeasure applies this factor to the tab width, not to the height.
     */
    private float mTextHeightCoefficient = 0.95F;
    private float mMinTextSize = 2f;
    private float mMaxTextSize = 200;

    public TopTabTextView(Context context) {
        super(context);
    }

    public TopTabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopTabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTextHeightCoefficient(float textHeight) {
        this.mTextHeightCoefficient = textHeight;
    }

    public float getTextHeightCoefficient() {
        return mTextHeightCoefficient;
    }

    public void setMinTextSize(float min) {
        this.mMinTextSize = min;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setMaxTextSize(float max) {
        this.mMaxTextSize = max;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The lookup result is cast directly, so the entry found must be a MainTabActivity; a null
        // result simply skips the adjustment.
        MainTabActivity tabsContainerActivity = (MainTabActivity) SoftphoneApplication.sInstance.mRunningActivities.getLast(Settings.getMainTabActivity());
        if (tabsContainerActivity != null) {
            final int tabWidth = tabsContainerActivity.getTabWidth();
            final int parentWidth = (int) (tabWidth * mTextHeightCoefficient);
            final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            final String widestText = tabsContainerActivity.getWidestTabsText();

            // Budget example: a 120 px tab and a 48 px height spec give a budget 114 wide (120 *
            // 0.95) and 24 high.
            TextUtil.adjustTextViewFontSize(this, widestText, parentWidth, parentHeight / 2, mMinTextSize, mMaxTextSize, false);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
