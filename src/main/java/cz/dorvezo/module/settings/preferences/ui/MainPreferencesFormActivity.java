package cz.dorvezo.module.settings.preferences.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.module.settings.account.data.FormElement;
import cz.dorvezo.module.settings.preferences.data.LanguageItem;
import cz.dorvezo.module.settings.ui.PlistSettingsActivity;
import cz.dorvezo.module.settings.ui.components.FormDialogSpinner;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.ui.MainTabActivity;
import cz.dorvezo.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainPreferencesFormActivity extends PreferencesFormActivity {

	private static final String LANGUAGE = "languages";
	private AssetManager mAssets;
	private Configuration mConfiguration;
	private DisplayMetrics mMetrics;
	private int mCurrentLanguageIndex = 0;
	private FormDialogSpinner<LanguageItem> mLanguageDialog;
	private List<LanguageItem> mLanguageItems = new ArrayList<LanguageItem>();


	/**
	 * Creates element view specific for a particular row depending on value of {@code key} field of the data item.
	 * The "languages" element gets a label and a spinner showing the current language item;
	 * all other elements are created by the superclass.
	 */
	@Override
	protected PlistSettingsActivity.ElementRecord createPSCustomSpecifierElement(FormElement data) {
		String key = data.getKey();
		if (key != null && key.equals(LANGUAGE)) {
			return createLanguages(data);
		} else {
			return super.createPSCustomSpecifierElement(data);
		}

	}
	
	/**
	 * Builds the language row: a "Language" title and a spinner with the available languages,
	 * restricted to the ones listed in the plist if any of them are available.
	 */
	private PlistSettingsActivity.ElementRecord createLanguages(FormElement data) {
		// Titles and Values are paired by index. They are used only when both are non-empty and of
		// equal length; otherwise every application language is offered.
		String[] languageTitles = data.getStringArray("Titles");
		String[] languageCodes = data.getStringArray("Values");
		
		ArrayList<LanguageItem> plistLanguages = new ArrayList<LanguageItem>();
		/**
		 * Loading items with a code in list from plist
		 */
		if (languageTitles != null && languageTitles.length > 0 && languageCodes != null && languageCodes.length > 0 && languageTitles.length == languageCodes.length) {
			for (int i = 0; i < languageTitles.length; i++) {
					plistLanguages.add(new LanguageItem(languageTitles[i], languageCodes[i]));
			}
		}
		
		mConfiguration = getResources().getConfiguration();
		mAssets = getAssets();		
		
		mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		// Needs mConfiguration, mAssets and mMetrics, which are set just above.
		loadApplicationLanguages();

		// Keeps the plist entries whose code the application supports, in plist order and with
		// plist titles. The "auto" entry (code "none") survives only if the plist lists "none".
		// Example: plist codes [en, xx] and application codes [none, en, de] give [en].
		if (plistLanguages != null && plistLanguages.size() > 0) {
			ArrayList<LanguageItem> selectedLanguages = new ArrayList<LanguageItem>();
			for(LanguageItem plistLanguageItem : plistLanguages) {
				for(LanguageItem languageItem : mLanguageItems) {
					if(languageItem.getCode().equals(plistLanguageItem.getCode())) {
						selectedLanguages.add(plistLanguageItem);
					}
				}
			}	
			// If no plist code matches, the full application list is kept.
			if (selectedLanguages.size() > 0) {
				mLanguageItems.clear();
				mLanguageItems = selectedLanguages;
			}
		}
		
		// If the saved language is not in the list, the index keeps its previous value, initially
		// 0.
		setLanguageIndex();
		/**
		 *  
		 * Creating a "Languages" title with value view label and currently selected language
		 *
		 */
		mConfiguration.locale = Locale.getDefault();
        TextView textView = mControlFactory.createRowTitleView(new Resources(mAssets, mMetrics, mConfiguration).getString(R.string.language));
		
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Margin is in pixels.
		textLayoutParams.rightMargin = 10;

		mLanguageDialog = new FormDialogSpinner<LanguageItem>(this);
		mLanguageDialog.setAdapter(new ArrayAdapter<LanguageItem>(this, R.layout.spinner , mLanguageItems));
		mLanguageDialog.setSelection(mCurrentLanguageIndex);
		mLanguageDialog.setObserver(languageObserver);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(textView, textLayoutParams);
		linearLayout.addView(mLanguageDialog, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		return new PlistSettingsActivity.ElementRecord(null, linearLayout);
	}
	
	private void setLanguageIndex() {
		String selectedLocale = Util.getUserSpecificLanguage();
		for(int i = 0; i < mLanguageItems.size(); i++) {
			if(mLanguageItems.get(i).getCode().equals(selectedLocale)) {
				mCurrentLanguageIndex = i;
				break;
			}
		}
	}

	/**
	 * Fills the mLanguageItems list with an automatic entry (named after the system locale) followed by
	 * every available language the application has translations for, each named in its own language.
	 */
	private void loadApplicationLanguages() {
		// The "auto" entry is named after the system locale in its own language, e.g. "Auto
		// (Deutsch (Deutschland))".
		mConfiguration.locale = Resources.getSystem().getConfiguration().locale;
		String defaultLanguage = mConfiguration.locale.getDisplayName(mConfiguration.locale);
        String addedLocales = "";
        Locale[] allLocales = Locale.getAvailableLocales();
        // The English "language" string is the reference for detecting which languages have their
        // own translation.
        mConfiguration.locale = Locale.ENGLISH;

    	String compareString = new Resources(mAssets, mMetrics, mConfiguration).getString(R.string.language);
    	mLanguageItems.add(new LanguageItem(getResources().getString(R.string.auto) + " (" + defaultLanguage + ")" , "none", true));
        for (int i = 0; i < allLocales.length; i++) {
            String currentLocale = allLocales[i].getLanguage();
            // Each language code is added once. Its title is the display name of the first
            // available locale with that language, which may include a country.
            if (!addedLocales.contains(currentLocale)) {
            	 // languages without their own translation resolve to the English string and are skipped
                mConfiguration.locale = allLocales[i];
                // English is never skipped, since it is the comparison base.
                if (!allLocales[i].equals(Locale.ENGLISH)) {
                    if (new Resources(mAssets, mMetrics, mConfiguration).getString(R.string.language).equals(compareString)) {
                        continue;
                    }
                }
                mLanguageItems.add(new LanguageItem(allLocales[i].getDisplayName(mConfiguration.locale), currentLocale));
                addedLocales += currentLocale + ",";
            }
        } 
    }
	
	
	private FormDialogSpinner.Observer languageObserver = new FormDialogSpinner.Observer() {
		@Override
		public void onDialogSpinnerItemClicked(FormDialogSpinner<?> dialog, int which) {
			// Only records the choice; nothing is applied until OK is pressed.
			mCurrentLanguageIndex = which;
		}
		@Override
		public void onDialogSpinnerDismissed(FormDialogSpinner<?> dialog) {
            // revert the selection to the saved language
			setLanguageIndex();
            mLanguageDialog.setSelection(mCurrentLanguageIndex);
       }
		@Override
		public void onDialogOkButtonPressed() {
			// activities cannot be recreated before API 11, so the app is restarted instead
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(MainPreferencesFormActivity.this);
				alert.setTitle(R.string.languages);
				alert.setMessage(R.string.language_changing_alert);				
				alert.setNegativeButton(R.string.no, null);
				alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeLanguage();
						finish();
						// The application instance may be null, so the running activities are
						// finished only when it exists.
						if (SoftphoneApplication.sInstance != null) {
							SoftphoneApplication.sInstance.mRunningActivities.finishAll();
						}
						startActivity(new Intent(getBaseContext(), MainTabActivity.class));
					}
				});
				alert.show();
			} else {
				changeLanguage();
				SoftphoneApplication.sInstance.mRunningActivities.notifyLanguageChanged();
				recreate();
			}
		}
	};
	
	/**
	 * sets the locale code of currently selected language to settings item for the rest of the app
	 */
	private void changeLanguage() {
		mLanguageDialog.setSelection(mCurrentLanguageIndex);
		// The "auto" entry stores the code "none".
		Util.setLanguage(mLanguageItems.get(mCurrentLanguageIndex).getCode());	}

}
