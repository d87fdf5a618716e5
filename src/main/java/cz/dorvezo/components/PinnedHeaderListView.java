/*
 * A ListView that draws one extra header view over its rows. dispatchDraw draws the rows first,
 * then asks the adapter how to show the header for the first visible position, lays it out and
 * draws it on top. The adapter set here must implement PinnedHeaderAdapter. The header must be set
 * with setPinnedHeaderView so that onMeasure measures it before it is laid out.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the header of the section at its top drawn over the rows. When the section
 * ends, the next one pushes the header up and it fades out.
 */
public class PinnedHeaderListView extends ListView {
    /**
     * The adapter tells for a position whether the header is hidden (0), shown (1) or pushed up by
     * the next section (2), and sets the header up for that position.
     */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderVisibility(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException for an adapter that does not implement PinnedHeaderAdapter.
        mAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null)
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header follows the first visible row on each frame, scrolling included.
        configureHeaderView(getFirstVisiblePosition());
        if (mHeaderViewVisible)
            drawChild(canvas, mHeaderView, getDrawingTime());
    }

    private void configureHeaderView(int position) {
        // With no header, no adapter or no rows there is nothing to pin, and dispatchDraw skips
        // the header.
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        int width = mHeaderView.getMeasuredWidth();
        int height = mHeaderView.getMeasuredHeight();
        int top = 0;
        int alpha = 255;
        // Any value other than 0 or 2 acts as 1: the header sits at the top at full opacity.
        switch (mAdapter.getPinnedHeaderVisibility(position)) {
            case 0:
                mHeaderViewVisible = false;
                return;
            case 2:
                // The last row of a section: the header moves up with the row's bottom.
                int bottom = getChildAt(0).getBottom();
                if (bottom < height) {
                    top = bottom - height;
                    // Example with a 40-pixel header: a row bottom at 30 gives top -10, pushing 10
                    // pixels off the list. Alpha is then 255 * 30 / 40 = 191 in integer
                    // arithmetic.
                    alpha = 255 * bottom / height;
                }
                break;
        }
        mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
        mHeaderView.layout(0, top, width, top + height);
        mHeaderViewVisible = true;
    }
}
