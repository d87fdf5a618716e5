/*
 * Editable text field that hands its measured box, less horizontal padding, to
 * TextUtil.adjustTextViewFontSize on every measure pass unless a long press has happened. The
 * long-click listener set in the inflation constructor raises mLongPressed, and only
 * setLongPressed lowers it again, so callers must reset it for adjustment to resume. Settings come
 * from the AutoAdjustFont styled attributes or from the setters.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.TextUtil;

public class AutoAdjustFontEditText extends EditText {

    protected float mTextHeightCoefficient = 0.7f;
    protected float mMinTextSize = 2f;
    protected float mMaxTextSize = 200;
    protected boolean mCopyPasteSpace = false;

    /**
     * Once true, onMeasure skips the adjustment until setLongPressed(false) is called; the
     * one-argument constructor installs no listener, so there this flag changes only through the
     * setter.
     */
    protected boolean mLongPressed;


    public AutoAdjustFontEditText(Context context) {
        super(context);
    }

    public AutoAdjustFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The maximum size is not read here and stays at 200 unless it is set through
        // setMaxTextSize.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustFont, defStyle, 0);

        // AutoAdjustFont indices: 0 = copy/paste space, 1 = height coefficient, 2 = min text size
        mTextHeightCoefficient = a.getFloat(1, mTextHeightCoefficient);
        mMinTextSize = a.getDimension(2, mMinTextSize);
        mCopyPasteSpace = a.getBoolean(0, false);

        // setup long press listener
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                mLongPressed = true;
                // Returning false leaves the long click unconsumed, so the field's own long-press
                // handling still runs.
                return false;
            }
        });

        a.recycle();
    }

    public AutoAdjustFontEditText(Context context, AttributeSet attrs) {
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

    public void setLongPressed(boolean pressed) {
        mLongPressed = pressed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding total is already in pixels and is subtracted from the measured width as is.
        int padding = this.getPaddingLeft() + this.getPaddingRight();

        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height is not reduced by padding, so a 400 by 60 spec with 16 px padding on each side
        // gives a budget 368 wide and 42 high (60 * 0.7).
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - padding;

        /*
            don't adjust text size while long press was pressed
         */
        if (!mLongPressed) {
            TextUtil.adjustTextViewFontSize(this, parentWidth, (int) (parentHeight * mTextHeightCoefficient),
                    mMinTextSize, mMaxTextSize, mCopyPasteSpace);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
