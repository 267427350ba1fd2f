/*
 * Builds and caches one Retrofit instance for each of three server base URLs, creating each only
 * on the first call to its getter. All three share one OkHttpClient, with 60-second read and
 * connect timeouts and retry on connection failure, and each decodes JSON with a Gson converter.
 * The base URLs come from RetrofitUtils once, when the class is first loaded.
 */
package com.talvilia.Retrofit_Network_Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * These are static finals, so each URL is read once at class load; a value RetrofitUtils
     * returns later never reaches these clients.
     */
    public static final String BASE_URL = RetrofitUtils.getBaseUrl();
    public static final String EVNT_SERVER_URL = RetrofitUtils.getEvntServerUrl();
    public static final String EVNT_DATA_SERVER_URL = RetrofitUtils.getEvntDataServerUrl();

    private static Retrofit retrofit_base = null;
    private static Retrofit retrofit_evnt_client = null;
    private static Retrofit retrofit_evnt_data_client = null;
    private static Retrofit retrofit_google_api = null;
    private static Retrofit XMPP_client = null;

    private static Retrofit linkedin_access_token = null;
    private static Retrofit linkedin_user_details = null;

    private static Retrofit.Builder retrofit_general = null;

    /**
     * One OkHttp client is shared by every Retrofit built here, so all requests share its
     * connection pool and timeouts.
     */
    static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).retryOnConnectionFailure(true)
            .build();


    public static Retrofit getBaseClient() {
        // The first call builds the instance, and every later call returns that same object, so
        // its base URL and client are fixed after first use.
        if (retrofit_base == null) {
            retrofit_base = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_base;
    }

    public static Retrofit getEvntServerClient() {
        if (retrofit_evnt_client == null) {
            retrofit_evnt_client = new Retrofit.Builder()
                    .baseUrl(EVNT_SERVER_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_evnt_client;
    }

    public static Retrofit getEvntDataServerClient() {
        if (retrofit_evnt_data_client == null) {
            retrofit_evnt_data_client = new Retrofit.Builder()
                    .baseUrl(EVNT_DATA_SERVER_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_evnt_data_client;
    }
}
