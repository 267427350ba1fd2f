/*
 * Checks runtime permissions and starts the system permission requests for location, camera with
 * storage, storage, and phone calls. Each request carries a Const.RequestCode value, so the
 * activity's permission result callback can tell them apart.
 */
package com.talvilia.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.talvilia.Constants.Const;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Before Android M, permissions are granted at install time, so this returns true without
     * checking.
     */
    public static boolean isPermissionGranted(Context con, String permission) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || (ActivityCompat.checkSelfPermission(con, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void getLocationPermission(Activity activity){
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                Const.RequestCode.GET_LOCATION_PERMISSION);
    }

    public static void getCameraPermission(Activity activity){
        // Asks only for what is still missing; nothing is asked when both are already granted.
        ArrayList<String> permissionList = new ArrayList<String>();
        if (!isPermissionGranted(activity, Manifest.permission.CAMERA)) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (!isPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The array holds only the missing permissions, so its length is 0, 1 or 2.
        String[] permission = new String[permissionList.size()];
        for (int k=0;k<permissionList.size();k++){
            permission[k]=permissionList.get(k);
        }

        // Example: camera granted, storage denied gives an array holding only
        // READ_EXTERNAL_STORAGE. The result then arrives under the camera request code with just
        // that one permission in it.
        if (permission.length > 0) {
            ActivityCompat.requestPermissions(activity, permission,
                    Const.RequestCode.GET_CAMERA_PERMISSION);
        }
    }

    public static void getStoragePermission(Activity activity){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                Const.RequestCode.GET_STORAGE_PERMISSION);
    }

    public static void getPhonePermission(Activity activity){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                Const.RequestCode.GET_PHONE_PERMISSION);
    }
}
