package cz.dorvezo.components;

import android.app.Activity;

// TODO skeleton
public class AccountsSelectionDialog {
    public AccountsSelectionDialog(Activity activity) {
    }
}
