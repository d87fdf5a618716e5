/*
 * Builds and shows a single-choice dialog as soon as it is constructed. Account ids and titles
 * come from Instance.Registration, and tapping an entry makes that id the default and closes the
 * dialog.
 */
package cz.dorvezo.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;

/**
 * Shows the enabled accounts by title, the default one checked; the account picked becomes the
 * default.
 */
public class AccountsSelectionDialog {
    public AccountsSelectionDialog(Activity activity) {
        final String[] ids = Instance.Registration.getEnabledAccountIds();
        String defaultAccount = Instance.Registration.getDefaultAccount();
        String[] titles = new String[ids.length];
        // Stays -1, so no entry is checked, when the default account is not among the enabled
        // ones.
        int checked = -1;
        for (int i = 0; i < ids.length; i++) {
            titles[i] = Instance.Registration.findAccount(ids[i]).getAttribute("title");
            if (ids[i].equals(defaultAccount))
                checked = i;
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_account)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes titles, and titles was filled in the same order as ids, so
                        // it maps straight back to the account id.
                        Instance.Registration.setDefaultAccount(ids[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
