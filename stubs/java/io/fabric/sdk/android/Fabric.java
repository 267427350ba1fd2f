// Stand-in for Fabric's Fabric (not served here): keeps the application context for the Twitter stand-in kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Context context;

    /**
     * The kits are ignored here, whereas Fabric.with initializes each one.
     */
    public static Fabric with(Context context, Kit... kits) {
        Fabric.context = context.getApplicationContext();
        return new Fabric();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return context;
    }
}
