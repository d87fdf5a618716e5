package cz.dorvezo.components;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class EmbededBrowserActivity extends SoftphoneActivity {
    @Override
    public String getName() {
        return "Embedded browser";
    }
}
