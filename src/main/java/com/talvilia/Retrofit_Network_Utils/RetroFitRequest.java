/*
 * Turns each Retrofit call into exactly one listener callback tagged with serviceCode. A readable
 * body counts as success. An HTTP error status, a missing body object, a failed body read and a
 * transport failure all become a null body and so a failure. Both paths go through deliver, which
 * keeps the callback and the dialog cleanup on the main thread.
 */
package com.talvilia.Retrofit_Network_Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.AppLog;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a call in the background and answers on the main thread: onTaskCompleted with the body
 * text of a successful response, otherwise onTaskFailure (after closing AndyUtils' progress
 * dialogs, which the callers leave open on failure).
 */
public class RetroFitRequest {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread the
     * Retrofit callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void networkRequest(Context context, Call<ResponseBody> call, final AsyncTaskCompleteListener listener, final int serviceCode) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads and closes the body, which can be consumed only once, so
                        // the text is captured here.
                        body = response.body().string();
                    } catch (IOException e) {
                        AppLog.handleException("RetroFitRequest", e);
                    }
                } else {
                    AppLog.Log("RetroFitRequest", "service " + serviceCode + " answered HTTP " + response.code());
                }
                deliver(listener, serviceCode, body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.Log("RetroFitRequest", "service " + serviceCode + " failed: " + t);
                deliver(listener, serviceCode, null);
            }
        });
    }

    private void deliver(final AsyncTaskCompleteListener listener, final int serviceCode, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty body string is still non-null and counts as success.
                if (body != null) {
                    listener.onTaskCompleted(body, serviceCode);
                } else {
                    AndyUtils.removeCustomProgressDialog();
                    AndyUtils.cancelLoading();
                    listener.onTaskFailure(serviceCode);
                }
            }
        });
    }
}
