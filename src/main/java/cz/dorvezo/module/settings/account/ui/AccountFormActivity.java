package cz.dorvezo.module.settings.account.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import cz.dorvezo.libsoftphone.data.ModificationProps;
import cz.dorvezo.module.settings.ui.SettingsBaseActivity;

// TODO skeleton
public class AccountFormActivity extends SettingsBaseActivity {
    public static final String INTENT_EXTRA_ACCOUNT_ID = "INTENT_EXTRA_ACCOUNT_ID";

    protected String mAccountId;
    protected Button mButtonOk;
    protected boolean mExitOnResume = true;
    protected String mLastValidationError;

    protected String loadFormValue(String key) {
        return null;
    }

    protected void saveFormValue(String key, String value, ModificationProps props) {
    }

    protected boolean doProvisioning() {
        return true;
    }

    protected void setProgressVisibility(boolean visible) {
    }

    protected void deleteAccount() {
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected View createMainView() {
        return null;
    }

    @Override
    public String getName() {
        return "Account form";
    }
}
