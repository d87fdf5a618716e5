/*
 * Tests Instance, the Java front to the engine. The first test covers how loadLibrary picks a
 * native build from the CPU features, loads it once and records the application context. The
 * second checks that the convenience overloads pass their arguments on to Engine in the expected
 * form. The Cpu shadow replaces CpuFeatures.getCpuFeatures so each step chooses the features.
 * Loads are counted from "Library" log lines that start with "Loaded ".
 */
package cz.dorvezo.libsoftphone;

import android.content.Context;
import android.content.ContextWrapper;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.XML;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.Callee;
import cz.dorvezo.util.CpuFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import standin.engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstanceTest.Cpu.class)
public class InstanceTest {
    /** A CPU whose features the test chooses. */
    @Implements(CpuFeatures.class)
    public static class Cpu {
        /**
         * Read by the shadowed getCpuFeatures; set before each loadLibrary.
         */
        static int sFeatures;

        @Implementation
        protected static int getCpuFeatures() {
            return sFeatures;
        }
    }

    private static int loads() {
        int n = 0;
        // Counts loads over the test so far; loads() rises from 1 to 2 after the second real load.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Library"))
            if (item.msg.startsWith("Loaded ")) n++;
        return n;
    }

    @Test
    public void loadPicksTheBuildOfTheCpuOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing library makes the next loadLibrary actually load.
        Instance.library = null;
        // ARMv7 with NEON selects the "softphone-neon" build.
        Cpu.sFeatures = CpuFeatures.ARMv7 | CpuFeatures.NEON;
        Instance.loadLibrary(app);
        assertEquals("softphone-neon", Instance.library);

        // With no features a fresh load would choose "softphone", but library is already set, so
        // the second call keeps the NEON build and does not load again.
        Cpu.sFeatures = 0;
        // The wrapper returns itself as its application context, so assertSame shows loadLibrary
        // still updated the context although it skipped the load.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Instance.loadLibrary(other);
        assertEquals("softphone-neon", Instance.library);
        assertSame(other, AndroidUtil.getApplicationContext());
        assertEquals(1, loads());

        // With library cleared, init loads again; with no features it picks plain "softphone", and
        // the count of loads becomes 2.
        Instance.library = null;
        Instance.init(app);
        assertEquals("softphone", Instance.library);
        assertSame(app, AndroidUtil.getApplicationContext());
        assertEquals(2, loads());
    }

    @Test
    public void overloadsHandOnToTheEngine() {
        Instance.init(RuntimeEnvironment.getApplication());
        XML account = XML.create("account");
        account.setAttribute("enabled", "1");
        String id = Instance.Registration.saveAccount(account);
        // Saving an enabled account creates no registration by itself; updateAll then records a
        // single update, called with false.
        assertEquals(Collections.emptyList(), Engine.newRegistrations);
        Instance.Registration.updateAll();
        assertEquals(Arrays.asList(false), Engine.registrationUpdates);

        // The first call gets id "call-1", and the number reaches the engine without spaces or
        // hyphens: "+420 123-456" becomes "+420123456".
        assertEquals("call-1", Instance.Calls.call(id, "+420 123-456", Call.DesiredMedia.AudioOnly));
        assertEquals(Arrays.asList("+420123456"), Engine.placedCalls);
        assertTrue(Instance.Calls.rejectIncomingCall("in-1"));
        assertEquals(Boolean.TRUE, Engine.rejectedCalls.get("in-1"));
        // Rejecting the same incoming call a second time returns false.
        assertFalse(Instance.Calls.rejectIncomingCall("in-1"));

        // dtmfOn plays the tone locally as well; dtmfOff resets the tone to 0.
        Instance.Audio.dtmfOn((byte) '#');
        assertEquals('#', Engine.dtmfTone);
        assertTrue(Engine.dtmfLocal);
        Instance.Audio.dtmfOff();
        assertEquals(0, Engine.dtmfTone);

        // Handles are set as ints and read back as strings; a callee set with the spaced number is
        // found by the bare one.
        Instance.Ringtones.setDefaultCallHandle(3);
        Instance.Ringtones.setAccountCallHandle(id, 12);
        Instance.Ringtones.setCalleeCallHandle("+420 123-456", 7);
        assertEquals("3", Instance.Ringtones.getDefaultCallHandle());
        assertEquals("12", Instance.Ringtones.getAccountCallHandle(id));
        assertEquals("7", Instance.Ringtones.getCalleeCallHandle(new Callee("+420123456")));
        Instance.Ringtones.setAccountMessageHandle(id, 5);
        Instance.Ringtones.setCalleeMessageHandle("+420 123-456", 6);
        assertEquals("5", Instance.Ringtones.getAccountMessageHandle(id));
        // An account without its own message handle falls back to the default handle.
        assertEquals(Instance.Ringtones.getDefaultMessageHandle(), Instance.Ringtones.getAccountMessageHandle("other"));
        assertEquals("6", Instance.Ringtones.getCalleeMessageHandle("+420123456"));

        Instance.Settings.setAddonEnabled(Addon.G729, true);
        // Enabled through the enum, then read through the string id the enum maps to.
        assertTrue(Instance.Settings.isAddonEnabled(Instance.Settings.getAddonId(Addon.G729)));
        assertFalse(Instance.Settings.isAddonEnabled(Addon.ZRTP));

        Instance.Calls.startSimulatedMicrophone(R.raw.gsminterruption, Instance.Ringtones.Format.WaveformAudio);
        assertTrue(Instance.Calls.isSimulatedMicrophone());
        assertEquals(AndroidUtil.getRawResource(R.raw.gsminterruption).size(), Engine.simulatedMicrophone().size());
    }
}
