/*
 * Keeps the number in a static field so any screen can set it with saveCurrentNumber, even before
 * a dialer exists; each dialer copies the number into its field when it is created.
 */
package cz.dorvezo.module.dial.ui;

import android.os.Bundle;
import android.widget.EditText;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.ui.MainTabActivity;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * The Dialer tab: the number field. The number is kept across screens through saveCurrentNumber.
 */
public class DialerActivity extends SoftphoneActivity {
    /**
     * Shared by all instances and kept for the life of the process; it stays empty until a number
     * is saved.
     */
    private static String sCurrentNumber = "";

    private EditText mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialer);
        mNumber = findViewById(R.id.number);

        // The main screen hands a number from its launching intent to the tab's intent.
        String number = getIntent().getStringExtra(MainTabActivity.INTENT_EXTRA_CALL_NUMBER);
        // The number is saved before it is loaded, so a number from the intent replaces the one
        // kept from earlier.
        if (number != null)
            saveCurrentNumber(number);
        loadCurrentNumber();
    }

    public static void saveCurrentNumber(String number) {
        sCurrentNumber = number;
    }

    public void loadCurrentNumber() {
        mNumber.setText(sCurrentNumber);
    }

    @Override
    public String getName() {
        return "DialerActivity";
    }
}
