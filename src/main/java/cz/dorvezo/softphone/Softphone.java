/*
 * Keeps one static listener and one receiver for CONNECTIVITY_ACTION, registered on the
 * application context the first time a listener is set. Each later broadcast passes the engine's
 * current network type to whichever listener is set at that moment.
 */
package cz.dorvezo.softphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Network;

/**
 * Tells a listener when the device's connectivity changes.
 */
public final class Softphone {

    public interface NetworkStateListener {
        void onNetworkStateChanged(Network state);
    }

    private static NetworkStateListener sNetworkStateListener;
    private static Context sReceiverContext;

    private static final BroadcastReceiver sConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering a receiver delivers the last sticky connectivity broadcast at once;
            // skipping it means the listener hears only later changes. A null listener silences
            // the reports without unregistering.
            if (isInitialStickyBroadcast() || sNetworkStateListener == null) return;
            sNetworkStateListener.onNetworkStateChanged(Instance.System.getCurrentNetworkType());
        }
    };

    private Softphone() {
    }

    /**
     * Replaces the listener; connectivity changes are watched from the first call on.
     */
    public static void setNetworkStateListener(NetworkStateListener listener) {
        sNetworkStateListener = listener;
        Context context = AndroidUtil.getApplicationContext();
        // Registers again only when the application context differs from the one used before, so
        // repeated calls add no second receiver.
        if (sReceiverContext != context) {
            sReceiverContext = context;
            context.registerReceiver(sConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
