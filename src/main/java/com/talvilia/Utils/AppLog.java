/*
 * Wraps Android info logging behind a constant debug flag, and prints exception stack traces when
 * an exception is given.
 */
package com.talvilia.Utils;

import android.util.Log;

public class AppLog {
    public static final boolean isDebug = true;

    public static final void Log(String tag, String message){
        if(isDebug)
            Log.i(tag,""+message);
    }

    public static final void handleException(String message, Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
