/*
 * Checks when the app offers Bluetooth SCO as a call audio route and when choosing it takes
 * effect. The shadow BluetoothAdapter supplies a bonded hands-free device and the headset profile
 * state. The shadow AudioManager reports SCO available off call, and ACL connect and disconnect
 * broadcasts act as a headset coming and going. Routes are read back through Instance.Audio, which
 * keeps Receiver while Bluetooth is not offered.
 */
package cz.dorvezo.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.AudioRoute;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSCOTest {
    private static BluetoothDevice headset() {
        // The same address on every call, so the ACL broadcasts and the bonded set name one
        // device.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // BluetoothClass has no public constructor, so it is built by reflection with the
        // hands-free device class as its int.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)));
        return device;
    }

    private static boolean bluetoothOffered() {
        // SCO counts as offered only when it is among the available call audio routes.
        return Arrays.asList(Instance.Audio.getAvailableCallAudioRoutes()).contains(AudioRoute.BluetoothSCO);
    }

    /** Starts the app on a phone whose platform offers SCO. */
    private static void startApp() {
        // Set before the activity is built, so it already holds when the app starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)).setIsBluetoothScoAvailableOffCall(true);
        Robolectric.buildActivity(MainTabActivity.class).setup();
    }

    @Test
    public void choosingBluetoothWithAConnectedHeadsetStartsSco() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(headset()));
        // Being bonded is not enough; the headset profile must also be connected, as the next test
        // shows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        startApp();

        assertTrue(bluetoothOffered());
        Instance.Audio.setCallAudioRoute(AudioRoute.BluetoothSCO);
        assertEquals(AudioRoute.BluetoothSCO, Instance.Audio.getCallAudioRoute());
        // The route can be switched from SCO back to the speaker.
        Instance.Audio.setCallAudioRoute(AudioRoute.Speaker);
        assertEquals(AudioRoute.Speaker, Instance.Audio.getCallAudioRoute());
    }

    @Test
    public void pairedHeadsetThatIsNotConnectedIsNotOffered() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(headset()));
        startApp();

        assertFalse(bluetoothOffered());
        Instance.Audio.setCallAudioRoute(AudioRoute.BluetoothSCO);
        // The request for SCO is not honored and the route stays at Receiver.
        assertEquals(AudioRoute.Receiver, Instance.Audio.getCallAudioRoute());
    }

    @Test
    public void headsetConnectStartsWantedScoAndDisconnectWithdrawsIt() {
        startApp();
        // SCO is chosen before any headset exists; the route stays Receiver, but the choice is
        // acted on once a headset connects.
        Instance.Audio.setCallAudioRoute(AudioRoute.BluetoothSCO);
        assertFalse(bluetoothOffered());
        assertEquals(AudioRoute.Receiver, Instance.Audio.getCallAudioRoute());

        acl(BluetoothDevice.ACTION_ACL_CONNECTED);
        assertTrue(bluetoothOffered());
        // Right after the connect broadcast the route is still Receiver; SCO starts only after a
        // delay, which 100 ms of looper time covers.
        assertEquals(AudioRoute.Receiver, Instance.Audio.getCallAudioRoute());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AudioRoute.BluetoothSCO, Instance.Audio.getCallAudioRoute());

        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        assertFalse(bluetoothOffered());
    }

    private static void acl(String action) {
        // The device rides in EXTRA_DEVICE, as in the platform's own ACL broadcasts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, headset()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
