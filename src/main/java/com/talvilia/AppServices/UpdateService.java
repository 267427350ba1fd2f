/*
 * Reports the device's location and status to the base server on a fixed schedule. onCreate reads
 * the device token and app token from preferences, then posts a runnable that calls Update at once
 * and again every three minutes until onDestroy removes it. Update sends the coordinates from
 * GPS_Service.location along with network id, device id, OS, locale and app version. Responses and
 * failures are ignored.
 */
package com.talvilia.AppServices;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UpdateService extends Service implements AsyncTaskCompleteListener {

    Handler handler;
    double txtlat, txtlng;
    /**
     * 180000 ms is three minutes between reports.
     */
    int frequency = 180000;
    String api_key, device_id, latitude, longitude;
    ApiInterface apiService;

    public UpdateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        apiService = ApiClient.getBaseClient().create(ApiInterface.class);
        // Read once when the service is created; a token saved later is used only after the
        // service is created again.
        device_id = new PreferenceHelper(getApplicationContext()).getDeviceToken();
        api_key = new PreferenceHelper(this).getAppToken();

        if (handler != null) {
            Runnable r = new Runnable() {
                public void run() {
                    // Both branches reschedule the runnable. The "0" coordinates set when there is
                    // no fix are never sent, because Update reads GPS_Service.location itself.
                    if (GPS_Service.location != null) {
                        txtlat = GPS_Service.location.getLatitude();
                        txtlng = GPS_Service.location.getLongitude();
                        latitude = Double.toString(txtlat);
                        longitude = Double.toString(txtlng);
                        Update();
                        handler.postDelayed(this, frequency);
                    } else {
                        latitude = "0";
                        longitude = "0";
                        Update();
                        handler.postDelayed(this, frequency);
                    }
                }
            };
            handler.post(r);
        }

    }

    private void Update() {
        // Without a location no request is made, so a tick with no fix only reschedules.
        if (GPS_Service.location != null) {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", "" + GPS_Service.location.getLatitude());
            params.put("longitude", "" + GPS_Service.location.getLongitude());

            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            params.put("network_id", Const.DEFAULT_NETWORK_ID);
            params.put("online_status", "1");
            params.put("deviceOS", "android");
            params.put("deviceLocale", String.valueOf(Locale.getDefault()));
            params.put("deviceId", android_id);
            // notificationId is included only when a device token has been stored.
            if (!device_id.equals(""))
                params.put("notificationId", device_id);
            params.put("appVersion", "1.28");

            // The app token is read again from preferences on each call; the api_key field keeps
            // the value read in onCreate.
            Call<ResponseBody> call = apiService.update(new PreferenceHelper(this).getAppToken(), params);
            new RetroFitRequest().networkRequest(this, call, this, Const.ServiceCode.UPDATE_DATA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the repeating runnable so reporting stops when the service is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }
}
