/*
 * Decides, each time it is constructed, whether a push registration is due by comparing the stored
 * token and the stored version code with the version code of the running app; if one is due, it
 * runs the blocking register call on a new thread. The token and the version are written together
 * only after register returns. A failed attempt therefore leaves the old values in place, and the
 * next construction tries again. Nothing waits for the thread, so callers read the token from
 * PreferenceHelper afterwards.
 */
package com.talvilia.GCMhandlers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvilia.Utils.AppLog;
import com.talvilia.Utils.PreferenceHelper;

import java.io.IOException;

/**
 * Registers the device for push messages when it has no token yet or the app version changed,
 * in the background, and keeps the token in PreferenceHelper.
 */
public class GCMRegisterHandler {

    /**
     * Project number of the push sender.
     */
    private static final String SENDER_ID = "0";

    public GCMRegisterHandler(Activity activity) {
        // The thread below captures only the application context and the helper, not the activity.
        final Context context = activity.getApplicationContext();
        final PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        final int appVersion = getAppVersion(context);
        if (preferenceHelper.getDeviceToken().equals("") || preferenceHelper.getAppVersion() != appVersion) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is a blocking network call, which is why it runs on its own thread;
                        // an IOException skips both writes that follow.
                        String token = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                        preferenceHelper.putDeviceToken(token);
                        preferenceHelper.putAppVersion(appVersion);
                    } catch (IOException e) {
                        AppLog.handleException("GCMRegisterHandler", e);
                    }
                }
            }).start();
        }
    }

    /**
     * Version code of the installed package, or 0 if the lookup fails.
     */
    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
