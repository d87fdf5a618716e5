/*
 * Reads the eulaAgreed setting of the AppContext that created it to say whether agreement is still
 * pending. It also builds the intent for EulaWebActivity, which callers start themselves.
 */
package cz.dorvezo.appcontext;

import android.content.Context;
import android.content.Intent;

import cz.dorvezo.module.settings.ui.EulaWebActivity;

/**
 * Decides whether the user still has to agree to the EULA, and where.
 */
public class EulaManagement {
    private final AppContext mAppContext;

    EulaManagement(AppContext appContext) {
        mAppContext = appContext;
    }

    /**
     * @return true until the user has agreed to the EULA
     */
    public boolean showEula() {
        return !mAppContext.eulaAgreed.get();
    }

    public Intent getEulaActivityIntent(Context context) {
        return new Intent(context, EulaWebActivity.class);
    }
}
