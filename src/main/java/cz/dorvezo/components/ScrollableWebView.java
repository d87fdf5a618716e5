/*
 * Makes the WebView's protected computeVerticalScrollRange and computeVerticalScrollOffset
 * callable from outside. Callers can then compare content height with the current vertical scroll
 * position.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its content's height and how far it is scrolled down.
 */
public class ScrollableWebView extends WebView {
    public ScrollableWebView(Context context) {
        super(context);
    }

    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVScrollSize() {
        return computeVerticalScrollRange();
    }

    public int getVScrollOffset() {
        return computeVerticalScrollOffset();
    }
}
