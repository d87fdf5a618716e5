/*
 * A screen for editing a quick dial entry that, beyond the base activity, only reports its name.
 */
package cz.dorvezo.module.quickdial.ui;

import cz.dorvezo.util.SoftphoneActivity;

/**
 * Edits a quick dial entry (Settings.quickDialEditActivity).
 */
public class QuickDialEditActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "QuickDialEditActivity";
    }
}
