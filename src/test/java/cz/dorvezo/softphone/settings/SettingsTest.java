/*
 * Checks the white-label settings applied at app start and the helpers that read the package
 * version. The first test resets static Settings fields before launching MainTabActivity, so the
 * asserted values must come from that launch. The second test calls
 * WhitelableSpecificSettings.initSettings and initRingtones directly, to check that a ringtone the
 * user already chose is kept.
 */
package cz.dorvezo.softphone.settings;

import android.content.Context;
import android.content.ContextWrapper;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.module.dial.ui.MtnDialerActivity;
import cz.dorvezo.softphone.mtn.R;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void startAppliesTheWhitelabelSettingsAndRingtones() {
        Settings.whitelabel = false;
        Settings.appVersionCode = 0;
        Robolectric.buildActivity(MainTabActivity.class).setup();

        assertSame(MainTabActivity.class, Settings.getMainTabActivity());
        assertTrue(Settings.whitelabel);
        assertSame(MtnDialerActivity.class, Settings.dialerActivity);
        assertEquals(1, Settings.appVersionCode);
        assertEquals("1.0", Settings.getAppVersionName(RuntimeEnvironment.getApplication()));
        // Ringtones are identified by their raw resource id as a string; ringtone_op is both
        // listed first and used as the default.
        String op = String.valueOf(R.raw.ringtone_op);
        assertEquals(Arrays.asList(op, String.valueOf(R.raw.ringtone_rp)), Arrays.asList(Instance.Ringtones.getRingtones()));
        assertEquals(op, Instance.Ringtones.getDefaultCallHandle());
    }

    @Test
    public void chosenRingtoneAndUnknownPackage() {
        Instance.init(RuntimeEnvironment.getApplication());
        // A default set before init must survive initRingtones instead of being replaced by the
        // bundled ringtone.
        Instance.Ringtones.setDefaultCallHandle("mine");
        WhitelableSpecificSettings.initSettings();
        Settings.accountManagement.initRingtones();
        assertEquals("mine", Instance.Ringtones.getDefaultCallHandle());

        // A context reporting a package that isn't installed: the version helpers then return -1
        // and an empty name instead of throwing.
        Context unknown = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "cz.dorvezo.unknown";
            }
        };
        assertEquals(-1, Settings.getAppVersion(unknown));
        assertEquals("", Settings.getAppVersionName(unknown));
    }
}
