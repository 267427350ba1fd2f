/*
 * onStartCommand gets the LocationManager lazily, subscribes both providers unless an earlier
 * start already succeeded, and starts UpdateService whenever a location is held. requestLocation
 * seeds the static field from the newer last-known fix and subscribes this service.
 * onLocationChanged overwrites the field but starts UpdateService only for the very first fix, so
 * later fixes wait for the next start. onDestroy drops the subscriptions.
 */
package com.talvilia.AppServices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Keeps the device location in the static field location, from the network and GPS providers,
 * starting with their last known fixes. Once a location is known it starts UpdateService, which
 * posts it to the server. Each start retries what could not be done before (e.g. when the
 * location permission was granted meanwhile).
 */
public class GPS_Service extends Service implements LocationListener {

    public static Location location;

    /**
     * Updates come at most once a minute (60000 ms) and after at least 10 m of movement, which are
     * the units requestLocationUpdates takes.
     */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 10;

    LocationManager locationManager;
    /**
     * Becomes true once any provider subscribes; a start that finds it still false retries both
     * providers.
     */
    boolean listening = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        if (!listening) {
            requestLocation(LocationManager.NETWORK_PROVIDER);
            requestLocation(LocationManager.GPS_PROVIDER);
        }
        startUpdateService();
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    private void requestLocation(String provider) {
        // A provider the device lacks is skipped and leaves listening unchanged.
        if (!locationManager.getAllProviders().contains(provider)) {
            return;
        }
        try {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            // Keeps the newer fix. For example, a network fix at time 1000 and a GPS fix at 2000
            // leave the GPS one, because the network provider is asked first.
            if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                location = lastKnown;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            listening = true;
        } catch (SecurityException e) {
            // Location permission not granted; a later start tries again.
            e.printStackTrace();
        }
    }

    private void startUpdateService() {
        if (location != null) {
            startService(new Intent(this, UpdateService.class));
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        boolean first = location == null;
        location = newLocation;
        if (first) {
            startUpdateService();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
