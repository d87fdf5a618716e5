/*
 * A TabActivity base that only adds the protected mFinishing flag for subclasses to set and read.
 */
package cz.dorvezo.components;

import android.app.TabActivity;

/**
 * Base of the main tab screen. This build shows no back-to-call button (see
 * Util.setBackToCallButtonDrawable), so only the finishing flag is kept.
 */
public class BackToCallTabActivity extends TabActivity {
    protected boolean mFinishing = false;
}
