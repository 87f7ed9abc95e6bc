/*
 * A started service that does no work: each start stops it again, and it refuses binding.
 */
package com.rentatra.models;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that the repeating alarm starts; it has no work of its own and stops itself. */
public class BgService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        // NOT_STICKY keeps the system from restarting the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
