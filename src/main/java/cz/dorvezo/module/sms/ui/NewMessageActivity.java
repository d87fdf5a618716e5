/*
 * Shows the message layout with its text view filled from the intent extra.
 */
package cz.dorvezo.module.sms.ui;

import android.os.Bundle;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * A new message, its text from the extra INTENT_EXTRA_NEW_MESSAGE_TEXT (as MainTabActivity shares
 * text).
 */
public class NewMessageActivity extends SoftphoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the lookup of R.id.message; a missing extra gives null, which a
        // TextView shows as empty.
        setContentView(R.layout.new_message);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("INTENT_EXTRA_NEW_MESSAGE_TEXT"));
    }

    @Override
    public String getName() {
        return "NewMessageActivity";
    }
}
