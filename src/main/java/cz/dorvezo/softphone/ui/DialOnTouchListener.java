package cz.dorvezo.softphone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.module.dial.ui.CallActivity;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.util.Util;

/**
 * Calls the record from the default account when the touch ends, and opens the call screen.
 */
public class DialOnTouchListener implements View.OnTouchListener {
    private final Context mContext;
    private final Call.History.Record mRecord;

    public DialOnTouchListener(Context context, Call.History.Record record) {
        mContext = context;
        mRecord = record;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String account = Instance.Registration.getDefaultAccount();
            String callId = Instance.Calls.call(account, mRecord, Call.DesiredMedia.AudioOnly);
            if (!callId.isEmpty()) {
                mContext.startActivity(new Intent(mContext, Settings.callActivity)
                        .putExtra(CallActivity.INTENT_EXTRA_CALL_ID, callId));
            } else {
                // A dialog needs the window of the tab host when the screen is one of its tabs.
                Activity activity = (Activity) mContext;
                Util.createCallErrorDialog(account.isEmpty() ? MainTabActivity.DIALOG_CALL_NO_ACCOUNT
                        : MainTabActivity.DIALOG_CALL_FAILED,
                        activity.getParent() != null ? activity.getParent() : activity).show();
            }
        }
        return true;
    }
}
