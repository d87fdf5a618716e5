/*
 * Edits a username and password stored as attributes of an account element that
 * Instance.Registration keeps. The account is looked up before the view is built, and
 * createMainView fills the fields from its attributes. Each save writes every field back and
 * stores the whole account, keeping the id that comes back. Subclasses may override the load,
 * save, provisioning and delete steps to store values elsewhere or to provision the account.
 */
package cz.dorvezo.module.settings.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.XML;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.ModificationProps;
import cz.dorvezo.module.settings.ui.SettingsBaseActivity;
import cz.dorvezo.util.Util;

/**
 * Form of an account's username and password. OK saves the fields and provisions the account, and
 * closes the form when doProvisioning() says it is done; back saves and closes. For an existing
 * account (INTENT_EXTRA_ACCOUNT_ID) a delete button removes it after asking. This form keeps the
 * values in the account's XML in the engine and has nothing to provision.
 */
public class AccountFormActivity extends SettingsBaseActivity {
    public static final String INTENT_EXTRA_ACCOUNT_ID = "INTENT_EXTRA_ACCOUNT_ID";

    private static final String[] KEYS = {"username", "password"};

    /**
     * Null for a new account until the first save stores the id that saveAccount returns.
     */
    protected String mAccountId;
    protected Button mButtonOk;
    /**
     * When set, the form closes as the user comes back to it from another screen.
     */
    protected boolean mExitOnResume = true;
    /**
     * The text that the DIALOG_VALIDATION dialog shows.
     */
    protected String mLastValidationError;

    private XML mAccount;
    /**
     * Parallel to KEYS, so mFields[i] edits KEYS[i]; createMainView fills it, so saveForm needs
     * the view built first.
     */
    private final EditText[] mFields = new EditText[KEYS.length];
    private ProgressBar mProgress;
    /**
     * Set by onStop, so with mExitOnResume the next onResume finishes the form. For example, the
     * user opens another screen, comes back, and the form closes; the first resume after creation
     * leaves it open.
     */
    private boolean mLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are ready before super.onCreate runs, and createMainView reads them. When
        // findAccount gives null, a new empty "account" element is used instead.
        mAccountId = getIntent().getStringExtra(INTENT_EXTRA_ACCOUNT_ID);
        mAccount = AndroidUtil.coalesce(Instance.Registration.findAccount(mAccountId), XML.create("account"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mExitOnResume && mLeft) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLeft = true;
    }

    protected String loadFormValue(String key) {
        // A missing attribute shows as an empty field.
        return AndroidUtil.coalesce(mAccount.getAttribute(key), "");
    }

    protected void saveFormValue(String key, String value, ModificationProps props) {
        // Each call stores the whole account, so saveForm stores it once per key, and later saves
        // reuse the id returned here.
        mAccount.setAttribute(key, value);
        mAccountId = Instance.Registration.saveAccount(mAccount);
    }

    private void saveForm() {
        for (int i = 0; i < KEYS.length; i++) {
            saveFormValue(KEYS[i], mFields[i].getText().toString(), null);
        }
    }

    @Override
    protected void saveAndClose() {
        // The fields are written back before the base class closes the form.
        saveForm();
        super.saveAndClose();
    }

    /**
     * @return true when the account is ready and the form may close
     */
    protected boolean doProvisioning() {
        // Returning false keeps the form open after OK; this base always lets it close.
        return true;
    }

    protected void setProgressVisibility(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        // OK is disabled while the progress shows, so it cannot be pressed again in the meantime.
        mButtonOk.setEnabled(!visible);
    }

    protected void deleteAccount() {
        Instance.Registration.deleteAccount(mAccountId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_VALIDATION:
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(mLastValidationError)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        case DIALOG_DELETE:
            // No only dismisses the dialog; yes deletes by the current id and closes the form.
            return Util.createAlertDialog(this, R.string.delete_account, R.string.delete_account_question, R.string.no, null,
                    R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAccount();
                            finish();
                        }
                    });
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected View createMainView() {
        LinearLayout mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            mainView.addView(mControlFactory.createRowTitleView(getTranslatedString(KEYS[i])));
            mFields[i] = new EditText(this);
            mFields[i].setSingleLine();
            mFields[i].setText(loadFormValue(KEYS[i]));
            mainView.addView(mFields[i]);
        }
        // Index 1 is "password" in KEYS, so only that field masks its text.
        mFields[1].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mProgress = new ProgressBar(this);
        mProgress.setVisibility(View.GONE);
        mainView.addView(mProgress);

        mButtonOk = new Button(this);
        mButtonOk.setText(R.string.ok);
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are saved before provisioning, so doProvisioning sees the new values.
                saveForm();
                if (doProvisioning()) {
                    finish();
                }
            }
        });
        mainView.addView(mButtonOk);

        // Decided once, when the view is built: only an account that already had an id gets the
        // delete button.
        if (mAccountId != null) {
            Button delete = new Button(this);
            delete.setText(R.string.delete_account);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(DIALOG_DELETE);
                }
            });
            mainView.addView(delete);
        }
        return mainView;
    }

    @Override
    public String getName() {
        return "Account form";
    }
}
