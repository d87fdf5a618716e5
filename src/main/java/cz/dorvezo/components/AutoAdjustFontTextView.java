/*
 * Plain text view that hands its full measured width and a fraction of its measured height to
 * TextUtil.adjustTextViewFontSize before the normal measure. Both constructors turn font padding
 * off, so the font's extra top and bottom padding does not enlarge the line box. All text set on
 * the view is stored as spannable.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.TextUtil;

public class AutoAdjustFontTextView extends TextView {

    protected float mTextHeightCoefficient = 0.6f;
    protected float mMinTextSize = 2f;
    protected float mMaxTextSize = 200;
    protected boolean mCopyPasteSpace = false;


    public AutoAdjustFontTextView(Context context) {
        super(context);
        setIncludeFontPadding(false);
    }

    public AutoAdjustFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);

        // As in the other auto-adjusting views, the maximum size is not an attribute and keeps its
        // default of 200.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustFont, defStyle, 0);

        // AutoAdjustFont indices: 0 = copy/paste space, 1 = height coefficient, 2 = min text size
        mTextHeightCoefficient = a.getFloat(1, mTextHeightCoefficient);
        mMinTextSize = a.getDimension(2, mMinTextSize);
        mCopyPasteSpace = a.getBoolean(0, false);

        a.recycle();
    }

    public AutoAdjustFontTextView(Context context, AttributeSet attrs) {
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
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // No padding is subtracted here, so a 200 by 40 spec gives a budget 200 wide and 24 high
        // (40 * 0.6).
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        TextUtil.adjustTextViewFontSize(this, parentWidth, (int) (parentHeight * mTextHeightCoefficient),
                mMinTextSize, mMaxTextSize, mCopyPasteSpace);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored, so text set through any setText overload,
        // including text given in XML, is held as a spannable buffer.
        super.setText(text, BufferType.SPANNABLE);
    }

}
