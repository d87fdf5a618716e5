package cz.dorvezo.components;

import android.app.TabActivity;

// TODO skeleton
public class BackToCallTabActivity extends TabActivity {
    protected boolean mFinishing = false;
}
