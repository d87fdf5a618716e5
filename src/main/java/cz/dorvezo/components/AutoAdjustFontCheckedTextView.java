/*
 * Text view with a check mark that hands its measured box to TextUtil.adjustTextViewFontSize
 * before the normal measure runs. Sizing settings come from the AutoAdjustFont styled attributes
 * when the view is inflated from XML. The setters can change them later, and each change takes
 * effect on the next measure pass.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.TextUtil;

public class AutoAdjustFontCheckedTextView extends CheckedTextView {

    protected float mTextHeightCoefficient = 0.6f;
    protected float mMinTextSize = 2f;
    protected float mMaxTextSize = 200;
    protected boolean mCopyPasteSpace = false;


    public AutoAdjustFontCheckedTextView(Context context) {
        super(context);
    }

    public AutoAdjustFontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the height coefficient, minimum size and copy/paste flag are read from XML; the
        // maximum stays at its field default of 200 unless setMaxTextSize is called.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustFont, defStyle, 0);

        // AutoAdjustFont indices: 0 = copy/paste space, 1 = height coefficient, 2 = min text size
        mTextHeightCoefficient = a.getFloat(1, mTextHeightCoefficient);
        mMinTextSize = a.getDimension(2, mMinTextSize);
        mCopyPasteSpace = a.getBoolean(0, false);

        a.recycle();
    }

    public AutoAdjustFontCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCopyPasteSpace(boolean copyPasteSpace) {
        mCopyPasteSpace = copyPasteSpace;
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
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width budget is the measured width less the measured height, so a 300 by 50 spec
        // gives a budget 250 wide and 30 high (50 * 0.6).
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - parentHeight;

        TextUtil.adjustTextViewFontSize(this, parentWidth, (int) (parentHeight * mTextHeightCoefficient),
                mMinTextSize, mMaxTextSize, mCopyPasteSpace);

        // Runs after the adjustment call, so this measure pass sees the view as that call left it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
