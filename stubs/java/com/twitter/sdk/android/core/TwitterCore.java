// Stand-in for Twitter Kit's TwitterCore (not served here): keeps the local session in the app's preferences.
package com.twitter.sdk.android.core;

import android.content.SharedPreferences;

import io.fabric.sdk.android.Fabric;

public class TwitterCore {

    private static TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        private SharedPreferences prefs() {
            return Fabric.getContext().getSharedPreferences("twitter_stand_in", 0);
        }

        @Override
        public TwitterSession getActiveSession() {
            SharedPreferences prefs = prefs();
            if (!prefs.contains("token")) {
                return null;
            }
            return new TwitterSession(new TwitterAuthToken(prefs.getString("token", ""), prefs.getString("secret", "")),
                    prefs.getLong("user_id", 0), prefs.getString("user_name", ""));
        }

        @Override
        public void setActiveSession(TwitterSession session) {
            prefs().edit().putString("token", session.getAuthToken().token).putString("secret", session.getAuthToken().secret)
                    .putLong("user_id", session.getUserId()).putString("user_name", session.getUserName()).apply();
        }
    };

    /**
     * No check that Fabric was set up happens here; its IllegalStateException comes only on first
     * session access, whereas Twitter Kit's getInstance throws at once.
     */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
