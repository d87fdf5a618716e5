/*
 * Account form for the mtn service. It keeps the username and password as Instance.Settings
 * private values under the "mtn" scope. When a stored value is empty, it falls back to the legacy
 * MTN_PREFERENCES shared preferences. doProvisioning checks that both fields are filled, then
 * either shows progress after the native startProvisioning succeeds or shows an error dialog.
 * provisioningCallback ends the attempt: it hides progress and then either finishes the activity
 * or stores the error in mDialogError and shows it. onCreateDialog builds dialogs by id and passes
 * any id it does not handle to the superclass.
 */
package cz.dorvezo.module.settings.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.ModificationProps;
import cz.dorvezo.softphone.SoftphoneApplication;

public class MtnFormActivity extends AccountFormActivity {
	/**
	 * Dialog ids handled by onCreateDialog: the first reports that native provisioning could not
	 * start, and the second shows the text held in mDialogError.
	 */
	protected static final int DIALOG_PROVISIONING_START = 110;
	protected static final int DIALOG_PROVISIONING_RESULT = 111;
	
	protected String mDialogError;
	
	public static final String MTN_PREFERENCES= "MTN_PREFERENCES";

	// handle used by the native provisioning code
	private long provisioningCPtr;
	
	@Override
	protected void deleteAccount() {
		// After the superclass removes the account, the stored mtn username and password are
		// blanked.
		super.deleteAccount();
		Instance.Settings.setPrivateValue("username", "", "mtn");
		Instance.Settings.setPrivateValue("password", "", "mtn");
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mAccountId!=null){
			// existing account
			mButtonOk.setText("Refresh");
		}
		mExitOnResume=false;
	}
	
	protected native boolean startProvisioning();
	

	@Override
	protected boolean doProvisioning(){
		// Both values go through loadFormValue, so an empty private setting is filled from the
		// legacy preferences before the emptiness check.
		String username=loadFormValue("username");
		String password=loadFormValue("password");
		if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
			if(startProvisioning()){
				setProgressVisibility(true);
			}else{
				// failed
				showDialog(DIALOG_PROVISIONING_START);
			}
		}else{
			mLastValidationError=getResources().getText(R.string.please_fill_all).toString();
			// DIALOG_VALIDATION has no case in onCreateDialog, so the superclass creates that dialog.
			showDialog(DIALOG_VALIDATION);
		}
		// Returns false in every case, whether provisioning started, failed to start or the form
		// was incomplete; the outcome is shown through progress, dialogs or provisioningCallback
		// instead.
		return false;
		
	}
	
	/**
	 * A null argument means success and finishes the activity; any other value is the error text
	 * shown in the result dialog.
	 */
	protected void provisioningCallback(String withError){
		setProgressVisibility(false);
		if(withError!=null){
			// something went wrong
			mDialogError=withError;
			// mDialogError must be set before this call because onCreateDialog reads it for the
			// message; the dialog of an earlier error is dropped so that it is made anew.
			removeDialog(DIALOG_PROVISIONING_RESULT);
			showDialog(DIALOG_PROVISIONING_RESULT);
		}else{
			// provisioning was successful.
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		switch (id){
		case DIALOG_PROVISIONING_START:
			dialog=new AlertDialog.Builder(MtnFormActivity.this)
			.setTitle(cz.dorvezo.softphone.mtn.R.string.error)
			.setMessage(cz.dorvezo.softphone.mtn.R.string.network_communication_error)
			.setPositiveButton(cz.dorvezo.softphone.mtn.R.string.ok, null)
			.create();
				
			break;
			
		case DIALOG_PROVISIONING_RESULT:
			dialog=new AlertDialog.Builder(MtnFormActivity.this)
			.setTitle(cz.dorvezo.softphone.mtn.R.string.error)
			.setMessage(mDialogError)
			.setPositiveButton(cz.dorvezo.softphone.mtn.R.string.ok, null)
			.create();
			break;
		default:
			dialog=super.onCreateDialog(id);

		}
		return dialog;
	}

	private String legacyLoadValue(String key){
		SharedPreferences pref=SoftphoneApplication.sInstance.getSharedPreferences(MTN_PREFERENCES, Context.MODE_PRIVATE);
		// Only username and password exist in the legacy store; any other key, or a key that was
		// never saved, reads as an empty string.
		if(key.equals("username")) return pref.getString("username", "");
		if(key.equals("password")) return pref.getString("password", "");
		return "";
	}
	
	@Override
	protected String loadFormValue(String key){
		String ret=Instance.Settings.getPrivateValue(key,"mtn");
		if(TextUtils.isEmpty(ret)){
			// fall back to the legacy shared preferences
			ret=legacyLoadValue(key);
		}
		return ret;
	}

	@Override
	protected void saveFormValue(String key, String value, ModificationProps props){
			Instance.Settings.setPrivateValue(key, value,"mtn");
	}
}
