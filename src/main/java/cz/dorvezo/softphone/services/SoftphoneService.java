package cz.dorvezo.softphone.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.dorvezo.softphone.SoftphoneApplication;

/**
 * Keeps the softphone running while the user has not left it; stopped on exit.
 */
public class SoftphoneService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SoftphoneApplication.stopped();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
