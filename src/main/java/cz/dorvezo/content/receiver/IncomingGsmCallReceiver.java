/*
 * Reacts to phone-state broadcasts so that a cellular call and the softphone don't share audio.
 * When the cellular call goes off-hook, the interruption setting decides what happens to SIP
 * calls: they are put on hold, or fed music or a recorded message through a simulated microphone.
 * The softphone's previous mute state is saved in SoftphoneApplication.sInstance.lastMuteState,
 * and then the softphone is muted. When the line returns to idle, that saved state is restored and
 * cleared, and any simulated microphone is stopped. The static helpers query TelephonyManager
 * directly and can be called from elsewhere.
 */
package cz.dorvezo.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.SeekableResourceStream;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.SoftphoneApplication;
import cz.dorvezo.softphone.settings.Settings;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class IncomingGsmCallReceiver extends BroadcastReceiver {

    public static final String TAG = "IncomingGSMCallReceiver";

    /**
     * Stops the music or message feed started on off-hook so SIP calls get the real microphone
     * back, and does nothing if no feed is running.
     */
    private static void makeSipCallPossible() {
        if (Instance.Calls.isSimulatedMicrophone())
            Instance.Calls.stopSimulatedMicrophone();
    }

    private static void setAllSipCallsToOnHold() {
        // Only "hold", "music" and "message" are acted on. Any other value leaves SIP calls as
        // they are, though onReceive still mutes.
        String behavior = SoftphoneApplication.sAppContext.gsmCallInterruptionBehavior.get();
        if (behavior.equals("hold"))
            Instance.Calls.setActiveGroup("");
        else if (behavior.equals("music"))
            Instance.Calls.startSimulatedMicrophone(Settings.simulatedMusicResource, Instance.Ringtones.Format.CoreAudio);
        else if (behavior.equals("message")) {
            try {
                String currentPath = SoftphoneApplication.sAppContext.gsmInterruptionMessage.get();
                SeekableResourceStream stream;
                // An unset or empty message path falls back to the bundled raw recording;
                // otherwise the chosen file is read through a buffered stream.
                if (TextUtils.isEmpty(currentPath)) {
                    stream = AndroidUtil.getRawResource(Settings.simulatedMicrophoneResource);
                } else {
                    stream = new SeekableResourceStream(new BufferedInputStream(new FileInputStream(currentPath)));
                }
                Instance.Calls.startSimulatedMicrophone(stream, Instance.Ringtones.Format.WaveformAudio, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isGsmCall() {
        boolean result = false;
        try {
            TelephonyManager tm = ((TelephonyManager) SoftphoneApplication.sInstance.getSystemService(Context.TELEPHONY_SERVICE));
            // Both ringing and off-hook count as a call, and any exception leaves the result
            // false.
            if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE)
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private static int getGsmCallState() {
        TelephonyManager tm = ((TelephonyManager) SoftphoneApplication.sInstance.getSystemService(Context.TELEPHONY_SERVICE));
        return tm.getCallState();
    }

    public static String getGsmCallId() {
        String callID = null;
        try {
            TelephonyManager tm = ((TelephonyManager) SoftphoneApplication.sInstance.getSystemService(Context.TELEPHONY_SERVICE));
            // Reads the line number that TelephonyManager reports; any exception leaves the result
            // null.
            callID = tm.getLine1Number();
        } catch (Exception e) {
        }
        return callID;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored while the application isn't running, so no mute state is saved or
        // restored then.
        if (!SoftphoneApplication.running()) return;
        String action = intent.getAction();
        if (action != null && action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // The state is queried from TelephonyManager when the broadcast arrives rather than
            // read from the intent extras.
            int gsmCallState = getGsmCallState();
            // Restores the mute state saved on the off-hook branch, once; a call that only rang
            // saved none. The ringing state matches neither branch, so nothing changes until the
            // call is answered.
            if (gsmCallState == TelephonyManager.CALL_STATE_IDLE) {
                if (SoftphoneApplication.sInstance.lastMuteState != null)
                    Instance.Audio.setMute(SoftphoneApplication.sInstance.lastMuteState);
                SoftphoneApplication.sInstance.lastMuteState = null;

                makeSipCallPossible();
                AndroidUtil.log(TAG, "CALL_STATE_IDLE");

            } else if (gsmCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Hold or playback is set up first. The mute state must be saved before muting, or
                // the saved value would always be true and going idle would never unmute.
                setAllSipCallsToOnHold();
                SoftphoneApplication.sInstance.lastMuteState = Instance.Audio.isMute();
                Instance.Audio.setMute(true);
                AndroidUtil.log(TAG, "CALL_STATE != CALL_STATE_IDLE");
            }
        }
    }
}
