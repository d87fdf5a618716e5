/*
 * Drives the incoming GSM call receiver with the platform's phone-state broadcasts and checks what
 * each interruption behavior does to SIP calls. Each test first builds the main activity so the
 * app is running, then picks a behavior through gsmCallInterruptionBehavior. It then moves the
 * shadow TelephonyManager through OFFHOOK, RINGING and IDLE. The effects are read back from
 * Instance and Engine: the active call group, the mute flag and the simulated microphone buffer.
 * The last test sends the broadcast without starting the app, so no behavior is set and nothing
 * changes.
 */
package cz.dorvezo.content.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingGsmCallReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void startApp(String behavior) {
        // The activity is built before the behavior is set, because the setting is made through
        // SoftphoneApplication.sAppContext of the running app.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        SoftphoneApplication.sAppContext.gsmCallInterruptionBehavior.set(behavior);
    }

    /** The phone goes to the state and the system broadcasts it, as the telephony service does. */
    private void phoneState(int state) {
        // The broadcast below carries no extras, so the state the receiver acts on comes from the
        // shadow's call state set here.
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setCallState(state);
        mApp.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the
        // asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offHookHoldsAndMutesSipCallsAndIdleRestores() {
        startApp("hold");
        Instance.Calls.setActiveGroup("call-1");

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(IncomingGsmCallReceiver.isGsmCall());
        // Holding leaves the engine with no active group.
        assertEquals("", Engine.activeGroup());
        assertTrue(Instance.Audio.isMute());
        // "hold" mutes but plays nothing into the call, unlike "music" and "message".
        assertNull(Engine.simulatedMicrophone());

        // The mute was set by the receiver at OFFHOOK, so going idle removes it.
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(Instance.Audio.isMute());

        // a call that only rings and is declined leaves the SIP call muted as the user left it
        Instance.Audio.setMute(true);
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Instance.Audio.isMute());
    }

    @Test
    public void musicPlaysUntilIdleAndKeepsAnEarlierMute() {
        startApp("music");
        Instance.Audio.setMute(true);

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        // "music" plays the raw resource moh into the call as the microphone; comparing byte
        // counts shows that resource is the one loaded.
        assertEquals(rawSize("moh"), Engine.simulatedMicrophone().size());
        assertTrue(Instance.Audio.isMute());

        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(Engine.simulatedMicrophone());
        // The mute set before the GSM call is still on after IDLE, so the receiver undoes only
        // what it changed itself.
        assertTrue(Instance.Audio.isMute());
    }

    @Test
    public void messagePlaysTheChosenFileOrTheBundledOne() throws Exception {
        startApp("message");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        // With no message file chosen, the bundled raw resource gsminterruption is played.
        assertEquals(rawSize("gsminterruption"), Engine.simulatedMicrophone().size());
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(Engine.simulatedMicrophone());

        // Seven zero bytes are enough, since only the size that reaches the microphone is checked.
        File message = new File(mApp.getFilesDir(), "message.wav");
        try (FileOutputStream out = new FileOutputStream(message)) {
            out.write(new byte[7]);
        }
        // gsmInterruptionMessage holds a file path, and it must be set before the next OFFHOOK to
        // be played.
        SoftphoneApplication.sAppContext.gsmInterruptionMessage.set(message.getPath());
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(7, Engine.simulatedMicrophone().size());
    }

    @Test
    public void broadcastWhileNotRunningChangesNothing() {
        Instance.Calls.setActiveGroup("call-1");
        // No startApp here, so no activity has been built and no behavior is set.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(Instance.Audio.isMute());
        assertEquals("call-1", Engine.activeGroup());
    }

    /**
     * Looks the raw resource up by name at run time and returns its size in bytes, as read through
     * AndroidUtil.getRawResource.
     */
    private int rawSize(String name) {
        int id = mApp.getResources().getIdentifier(name, "raw", mApp.getPackageName());
        return cz.dorvezo.ali.AndroidUtil.getRawResource(id).size();
    }
}
