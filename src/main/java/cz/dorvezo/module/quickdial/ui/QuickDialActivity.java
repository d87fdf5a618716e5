/*
 * The Quick Dial tab's screen; beyond its name, it only holds one public static flag.
 */
package cz.dorvezo.module.quickdial.ui;

import cz.dorvezo.util.SoftphoneActivity;

/**
 * The Quick Dial tab.
 */
public class QuickDialActivity extends SoftphoneActivity {
    public static boolean sSuppressScreenAppearTracking = false;

    @Override
    public String getName() {
        return "QuickDialActivity";
    }
}
