package cz.dorvezo.softphone.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cz.dorvezo.libsoftphone.data.Call;

// TODO skeleton
public class DialOnTouchListener implements View.OnTouchListener {
    public DialOnTouchListener(Context context, Call.History.Record record) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
