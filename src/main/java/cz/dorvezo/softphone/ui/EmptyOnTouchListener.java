package cz.dorvezo.softphone.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes a touch and does nothing with it.
 */
public class EmptyOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
