package com.edu.eduapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once at launch by the splash screen. The configuration itself (CAS, update, splash
 * picture) is fetched by SplashPresenter, so nothing is left for the service to do: each start
 * stops it again.
 */
public class ConfigService extends Service {

    public static void startService(Context context) {
        context.startService(new Intent(context, ConfigService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if this is the latest start, so an overlapping
        // start is not cut short.
        stopSelf(startId);
        // Not restarted if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; only started.
        return null;
    }
}
