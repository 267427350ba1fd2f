package com.talvilia.aahar;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import eventserver.EventServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start runner: the device, the stand-in server, started services, the main looper. */
public class AppHost {
    public static final int PORT = java.net.URI.create(System.getProperty("aahar.server", "http://127.0.0.1:8380")).getPort();
    static final Map<String, Service> services = new HashMap<>();

    /** A device with an id, location granted and a fix near the venue, and the stand-in server up. */
    public static EventServer device() {
        services.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        setLocation(12.9716, 77.5946);
        return EventServer.start(PORT);
    }

    public static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs what the app asked to start, as Android would: one instance per service class. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName cn = intent.getComponent();
            if (cn == null) continue;
            Service service = services.get(cn.getClassName());
            try {
                if (service == null) {
                    ServiceController<? extends Service> c = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
                    service = c.get();
                    services.put(cn.getClassName(), service);
                }
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run (services, main looper, network answers) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                runServices();
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets the app run for a while. */
    public static void settle(long ms) {
        final long end = System.currentTimeMillis() + ms;
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return System.currentTimeMillis() > end; }
        });
    }
}
