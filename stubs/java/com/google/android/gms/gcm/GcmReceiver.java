// Stand-in for play-services-gcm's GcmReceiver (not served here): hands a received push to the app's service
// that declares the RECEIVE action, as GCM's receiver does.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction());
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        service.setPackage(context.getPackageName());
        // No wake lock is held here, unlike GCM's receiver, which is a WakefulBroadcastReceiver.
        context.startService(service);
    }
}
