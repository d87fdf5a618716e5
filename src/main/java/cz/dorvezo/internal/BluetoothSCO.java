/*
 * Tracks whether Bluetooth SCO audio can be used and whether a headset is present, and starts or
 * stops SCO through the voice unit's AudioManager. getAvailable computes availability lazily,
 * caches it in mAvailable and fills mPresent as it goes. The Receiver is registered on the
 * application context as each instance is built, and it refreshes both values from SCO, ACL and
 * adapter-state broadcasts. When a supported headset connects while the voice unit wants the
 * BluetoothSCO route, start is posted a little later. A platform report of a connected SCO link
 * calls onConnected, which notifies the voice unit of the route change.
 */
package cz.dorvezo.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.data.AudioRoute;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Bluetooth SCO audio management
 *
 */
public final class BluetoothSCO
{
    public static final String TAG = "Bluetooth SCO";
    /**
     * Device classes treated as headsets, both in the bonded-device fallback and when handling ACL
     * connect and disconnect events.
     */
    private static int sSupportedClasses[] =
    {
        BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE,
        BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET,
        BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
    };

    /**
     * The action name is chosen by API level and used both for the sticky query in
     * isAlreadyConnected and in the receiver's filter.
     */
    public static final String ACTION_SCO_AUDIO_STATE_UPDATED =
      (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "android.media.ACTION_SCO_AUDIO_STATE_UPDATED" : "android.media.SCO_AUDIO_STATE_CHANGED";

    /* whether there is bluetooth sco active */
    private boolean mActive = false;
    /* whether a headset is connected through SCO */
    private boolean mPresent = false;
    /* whether SCO is supported, null is unknown */
    private Boolean mAvailable;
    /* Bluetooth adapter */
    private BluetoothAdapter mAdapter;

    /* the currently assigned voice unit */
    private final VoiceUnit mVoiceUnit;

    /**
     * Being a field initializer, the receiver is constructed and registered in every instance's
     * construction, before the constructor body runs.
     */
    final private Receiver mReceiver = new Receiver();

    public BluetoothSCO(VoiceUnit voiceUnit)
    {
        mVoiceUnit = voiceUnit;
    }

    /**
     * Returns false when there is no adapter, or when the platform reports SCO as unavailable
     * off-call; otherwise it always returns true. Headset presence is decided in order: a
     * connected sticky SCO state, then the HEADSET profile state via reflection, then a scan of
     * bonded devices if the reflection throws anything.
     */
    private boolean getAvailable()
    {
        BluetoothAdapter ba = getAdapter();
        if (ba == null)
        {
            AndroidUtil.log(TAG, "No Bluetooth adapter");
            return false;
        }

        if (mVoiceUnit.getAudioManager() == null || !mVoiceUnit.getAudioManager().isBluetoothScoAvailableOffCall())
        {
            AndroidUtil.log(TAG, "Not supported by the platform");
            return false;
        }

        boolean connected = isAlreadyConnected();
        if (connected)
        {
            AndroidUtil.log(TAG,"A headset is already connected");
            mPresent = true;
        }
        else
        {
            try
            {
                /* try getProfileConnectionState first */
                Method methodGetProfileConnectionState =  mAdapter.getClass().getMethod("getProfileConnectionState", int.class);
                // True only when the HEADSET profile state equals STATE_CONNECTED; a missing
                // method or a failed invoke or unboxing falls into the catch.
                mPresent = (Integer) methodGetProfileConnectionState.invoke(mAdapter, BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            }
            catch (Throwable e)
            {
                /* fall back to scanning the bonded devices */
                if (mAdapter == null)
                    return false;
                Set<BluetoothDevice> pairedDeviceSet = mAdapter.getBondedDevices();
                // Stops at the first bonded device with a supported class and skips devices
                // without a class. A device that is bonded but not connected still counts as
                // present.
                for (BluetoothDevice btDevice : pairedDeviceSet) 
                {
                    BluetoothClass bClass = btDevice.getBluetoothClass();
                    if (bClass == null)
                        continue;
                    int deviceClass = bClass.getDeviceClass();
                    for (int supportedClass : sSupportedClasses)
                    {
                        if (deviceClass == supportedClass)
                        {
                            mPresent = true;
                            break;
                        }
                    }
                    if (mPresent)
                        break;
                }
            }
        }
        
        AndroidUtil.log(TAG, "Ready to be used, headset is " + (mPresent ? "" : "not ") + "present");
        return true;
    }

    public boolean isAvailable()
    {
        // The result is cached after the first call. The receiver overwrites it on ACL connect and
        // adapter on/off events, so later calls see those updates.
        if (mAvailable == null)
            mAvailable = getAvailable();
        return mAvailable;
    }

    public boolean isActive()
    {
        return mActive;
    }

    public boolean isHeadsetConnected()
    {
        // Returns false whenever SCO is unavailable, even if mPresent was set earlier.
        if (!isAvailable())
            return false;
        return mPresent;
    }

    public void start()
    {
        // Any running SCO is stopped first, so each call issues a fresh start. If
        // startBluetoothSco throws a RuntimeException, the error is only logged and mActive is
        // left unchanged.
        mVoiceUnit.getAudioManager().stopBluetoothSco();
        try
        {
            mVoiceUnit.getAudioManager().startBluetoothSco();
            mActive = true;
        }
        catch (RuntimeException e)
        {
            AndroidUtil.log(TAG, "Error starting SCO: " + e);
        }
    }

    public void stop()
    {
        mVoiceUnit.getAudioManager().stopBluetoothSco();
        mActive = false;
    }

    public BluetoothAdapter getAdapter()
    {
        // The lookup runs in a Runnable handed to AndroidUtil.runAsMainThread. Once mAdapter is
        // set it is reused, and callers still null-check the returned value.
        if (mAdapter == null)
            AndroidUtil.runAsMainThread(new Runnable() 
            {
                @Override
                public void run()
                {
                    mAdapter = BluetoothAdapter.getDefaultAdapter();
                }
            });
        return mAdapter;
    }

    public boolean isAlreadyConnected()
    {
        // With a null receiver, registerReceiver returns the current sticky broadcast without
        // registering anything. With no sticky intent the state stays MIN_VALUE, and with no extra
        // it is -1; neither equals CONNECTED, so the method returns false.
        Intent intent = AndroidUtil.getApplicationContext().registerReceiver(null, new IntentFilter(ACTION_SCO_AUDIO_STATE_UPDATED));
        int state = Integer.MIN_VALUE;
        if (intent != null)
            state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        return (state == AudioManager.SCO_AUDIO_STATE_CONNECTED);
    }

    /**
     * Called by the receiver when the platform reports a connected SCO link.
     */
    protected void onConnected()
    {
        mPresent = true;
        mVoiceUnit.onRouteChanged();
    }

    public class Receiver extends BroadcastReceiver
    {
        public Receiver()
        {
            IntentFilter intentFilter = new IntentFilter();
            
            intentFilter.addAction(ACTION_SCO_AUDIO_STATE_UPDATED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            AndroidUtil.getApplicationContext().registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Registering delivers the last sticky SCO broadcast at once; skipping it stops a
            // stale state from calling onConnected.
            if (isInitialStickyBroadcast())
                return;
            String action = intent.getAction();
            if (action.equals(ACTION_SCO_AUDIO_STATE_UPDATED))
            {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                switch (state)
                {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    {
                        AndroidUtil.log(TAG, "Connected to a headset");
                        onConnected();
                        break;
                    }
                    // Disconnect, connecting and error states are only logged; mPresent and
                    // mActive are not changed here.
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    {
                        AndroidUtil.log(TAG, "Disconnected from the headset");
                        break;
                    }
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    {
                        AndroidUtil.log(TAG, "Connecting to the headset...");
                        break;
                    }
                    case AudioManager.SCO_AUDIO_STATE_ERROR:
                    {
                        AndroidUtil.log(TAG, "Failed to connect to the headset");
                        break;
                    }
                    default:
                    {
                        AndroidUtil.log(TAG, "Unknown state " + state);
                        break;
                    }
                }
            }
            else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED) || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            {
                // Events with no device extra or no device class are ignored.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null)
                    return;
                BluetoothClass bClass = device.getBluetoothClass();
                if (bClass == null)
                    return;
                int deviceClass = bClass.getDeviceClass();
                for (int supportedClass : sSupportedClasses)
                {
                    if (deviceClass == supportedClass)
                    {
                        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED))
                        {
                            AndroidUtil.log(TAG, "New headset connected");
                            // Availability is recomputed first, and then mPresent is forced true
                            // because the event itself shows that a supported headset connected.
                            mAvailable = getAvailable();
                            mPresent = true;
                            /* start the SCO after a short delay */
                            if (mVoiceUnit.getDesiredRoute() == AudioRoute.BluetoothSCO)
                            {
                                // start runs 100 ms later on AndroidUtil.handler. The desired
                                // route is checked only when posting, not when start runs.
                                AndroidUtil.handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        start();
                                    }
                                }, 100);
                            }
                        }
                        else
                        {
                            AndroidUtil.log(TAG, "Headset disconnected");
                            mPresent = false;
                        }
                        // Ends the class loop after the first match; events from devices of other
                        // classes change nothing.
                        break;
                    }
                }
            }
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                // Any other state, including the default 0 used when the extra is missing, matches
                // neither case and is ignored.
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0))
                {
                    case BluetoothAdapter.STATE_ON:
                    {
                        AndroidUtil.log(TAG, "Bluetooth enabled");
                        // Re-probing also refreshes mPresent from the current profile or
                        // bonded-device state.
                        mAvailable = getAvailable();
                        break;
                    }
                    case BluetoothAdapter.STATE_OFF:
                    {
                        AndroidUtil.log(TAG, "Bluetooth disabled");
                        mPresent = false;
                        // Setting false rather than null stops isAvailable from probing again
                        // until the next STATE_ON or supported ACL connect.
                        mAvailable = false;
                        break;
                    }
                }
            }
            else
            {
                AndroidUtil.log(TAG, "Unknown action " + action);
            }
        }
    };
}
