/*
 * Keeps the call audio route the user chose and puts it into effect through the AudioManager's
 * speakerphone flag and a BluetoothSCO helper built around this unit. setDesiredRoute changes that
 * state, while getRoute and getAvailableRoutes read the device's live state, so the desired route
 * and the actual one can differ, for example when Bluetooth is wanted but no headset is connected.
 */
package cz.dorvezo.internal;

import android.content.Context;
import android.media.AudioManager;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.data.AudioRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's audio unit: it owns the AudioManager, the route the user wants for call audio and the
 * Bluetooth SCO link that serves that route.
 */
public class VoiceUnit {
    public static final String TAG = "VoiceUnit";

    private final AudioManager mAudioManager;
    private final BluetoothSCO mBluetoothSCO;
    /**
     * Receiver until setDesiredRoute is called.
     */
    private AudioRoute mDesiredRoute = AudioRoute.Receiver;

    public VoiceUnit(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mBluetoothSCO = new BluetoothSCO(this);
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public AudioRoute getDesiredRoute() {
        return mDesiredRoute;
    }

    /**
     * Makes the route the one call audio takes: Bluetooth starts SCO when a headset is there, any
     * other route stops SCO.
     */
    public void setDesiredRoute(AudioRoute route) {
        mDesiredRoute = route;
        // The Bluetooth choice is kept even with no headset, but SCO starts only when a headset is
        // connected.
        if (route == AudioRoute.BluetoothSCO) {
            if (mBluetoothSCO.isHeadsetConnected())
                mBluetoothSCO.start();
        } else if (mBluetoothSCO.isActive()) {
            mBluetoothSCO.stop();
        }
        // Runs for every route, so choosing any route other than Speaker turns the speakerphone
        // off.
        mAudioManager.setSpeakerphoneOn(route == AudioRoute.Speaker);
    }

    /**
     * @return the route call audio takes now
     */
    @SuppressWarnings("deprecation")
    public AudioRoute getRoute() {
        // Checked in order: an active SCO link wins over the speakerphone, which wins over a wired
        // headset.
        if (mBluetoothSCO.isActive())
            return AudioRoute.BluetoothSCO;
        if (mAudioManager.isSpeakerphoneOn())
            return AudioRoute.Speaker;
        if (mAudioManager.isWiredHeadsetOn())
            return AudioRoute.Headset;
        return AudioRoute.Receiver;
    }

    /**
     * @return the routes call audio can take; Bluetooth only while a headset is connected
     */
    @SuppressWarnings("deprecation")
    public AudioRoute[] getAvailableRoutes() {
        List<AudioRoute> routes = new ArrayList<AudioRoute>();
        // A wired headset takes the receiver's place, so the list holds two or three routes.
        routes.add(mAudioManager.isWiredHeadsetOn() ? AudioRoute.Headset : AudioRoute.Receiver);
        routes.add(AudioRoute.Speaker);
        if (mBluetoothSCO.isHeadsetConnected())
            routes.add(AudioRoute.BluetoothSCO);
        return routes.toArray(new AudioRoute[0]);
    }

    /**
     * Called when the SCO link connects.
     */
    public void onRouteChanged() {
        AndroidUtil.log(TAG, "Call audio route is " + getRoute());
    }
}
