/*
 * Builds a centred text view in the large text size and fills it with the callee of the call whose
 * id the intent carries.
 */
package cz.dorvezo.module.dial.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Callee;
import cz.dorvezo.util.SoftphoneActivity;
import cz.dorvezo.util.TextUtil;

/**
 * The call screen: shows who the call it was opened for goes to.
 */
public class CallActivity extends SoftphoneActivity {
    /**
     * Id of the call, as Instance.Calls.call returned it
     */
    public static final String INTENT_EXTRA_CALL_ID = "INTENT_EXTRA_CALL_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or an unknown id leaves callee null, and the screen then shows empty
        // text.
        Callee callee = Instance.Calls.getCallee(getIntent().getStringExtra(INTENT_EXTRA_CALL_ID));
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        // The size is given in pixels, so it is not scaled by the system.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextUtil.getLargeSize());
        view.setText(callee == null ? "" : callee.humanReadable());
        setContentView(view);
    }

    @Override
    public String getName() {
        return "CallActivity";
    }
}
