/*
 * Each getter passes its Const URL through serverUrl, which reads the property on every call, so
 * setting the property at runtime affects later lookups.
 */
package com.talvilia.Retrofit_Network_Utils;

import com.talvilia.Constants.Const;

/**
 * Base URLs of the three servers: the production URLs of Const.ServiceType, with scheme and host
 * replaced by the system property "aahar.server" (e.g. http://127.0.0.1:8380) when it is set.
 */
public class RetrofitUtils {

    public static String getBaseUrl() {
        return serverUrl(Const.ServiceType.BASE_URL_PRODUCTION);
    }

    public static String getEvntServerUrl() {
        return serverUrl(Const.ServiceType.EVNT_SERVER_PRODUCTION);
    }

    public static String getEvntDataServerUrl() {
        return serverUrl(Const.ServiceType.EVNT_DATA_SERVER_PRODUCTION);
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("aahar.server");
        if (server == null || server.trim().equals("")) {
            return url;
        }
        // The pattern matches the scheme and the authority up to the first slash, and the rest of
        // the path is kept. Trailing slashes are cut from the property so the path's leading slash
        // is not doubled. A URL without a scheme does not match and is returned unchanged.
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.trim().replaceAll("/+$", ""));
    }
}
