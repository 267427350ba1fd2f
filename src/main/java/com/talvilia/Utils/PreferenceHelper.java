/*
 * Stores and reads user, session, event, Twitter and app-state values as typed get and put pairs
 * over one private SharedPreferences file named Const.PREF_NAME. Each setter opens an editor,
 * writes its keys and saves them. Each getter returns a fixed default when the key is absent: an
 * empty string for text, false for Twitter login, true for first time, and Integer.MIN_VALUE for
 * the app version. Every instance built with the same name reads and writes the same stored data.
 */
package com.talvilia.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talvilia.Constants.Const;

public class PreferenceHelper {

    /**
     * These key strings are the stored schema; renaming one makes values saved under the old key
     * unreachable.
     */
    final static String KEY_OAUTH_TOKEN = "oauth_token";
    final static String KEY_OAUTH_SECRET = "oauth_token_secret";
    final static String KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    final static String KEY_EVNT_TOKEN = "evnt_token";
    public final static String PROPERTY_APP_VERSION = "appVersion";
    public final static String USER_ID = "user_id";
    private final String DEVICE_TOKEN = "device_token";
    final static String KEY_REGISTER_CODE = "register_code";
    final static String KEY_REGISTER_DETAILS = "register_details";
    final static String KEY_POLLS_VOTED = "polls_voted";
    public final static String FIRST_NAME = "first_name";
    public final static String LAST_NAME = "last_name";
    public final static String PROFILE_IMAGE = "profile_image";
    final static String KEY_USER_TOKEN = "app_token";
    final static String KEY_USER_DETAILS = "user_details";
    final static String KEY_IS_FIRST_TIME = "is_first_time";

    private SharedPreferences app_prefs;
    private Context context;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. SharedPreferences objects are
        // cached per name within a process, so a write made through one helper is seen at once by
        // the others.
        app_prefs = context.getSharedPreferences(
                Const.PREF_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void putDeviceToken(String deviceToken) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(DEVICE_TOKEN, deviceToken);
        // commit() writes to disk synchronously and returns a success flag, which is ignored here.
        // The other setters use apply(), which updates memory at once and writes to disk in the
        // background.
        edit.commit();
    }

    public String getDeviceToken() {
        // The null default only tells whether a token is stored, and the log line records that,
        // not the token. The return below uses "", so callers cannot tell a missing token from a
        // stored empty one.
        Log.d("PreferenceHelper", "RegID present: " + (app_prefs.getString(DEVICE_TOKEN, null) != null));
        return app_prefs.getString(DEVICE_TOKEN, "");
    }

    public void putAppVersion(int appVersion) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt(PROPERTY_APP_VERSION, appVersion);
        edit.apply();
    }

    public int getAppVersion() {
        // Integer.MIN_VALUE stands for "never stored", so a caller comparing against the current
        // version code sees a mismatch until putAppVersion has run.
        return app_prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    public void putUserId(String user_id) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(USER_ID, user_id);
        edit.apply();
    }

    public String getUserId() {
        return app_prefs.getString(USER_ID, "");
    }

    public void putFirstName(String first_name) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(FIRST_NAME, first_name);
        edit.apply();
    }

    public String getUserFristName() {
        return app_prefs.getString(FIRST_NAME, "");
    }

    public void putLastName(String last_name) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(LAST_NAME, last_name);
        edit.apply();
    }

    public String getUserLastName() {
        return app_prefs.getString(LAST_NAME, "");
    }

    public void putProfileImage(String profileImage) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(PROFILE_IMAGE, profileImage);
        edit.apply();
    }

    public String getUserImage() {
        return app_prefs.getString(PROFILE_IMAGE, "");
    }

    /**
     * The secret, the token and the login flag are written in one editor, so a single apply saves
     * all three together. The secret comes first in the argument order.
     */
    public void putTwitterDetails(String auth_secret, String auth_token, Boolean isLogin) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_OAUTH_SECRET, auth_secret);
        edit.putString(KEY_OAUTH_TOKEN, auth_token);
        edit.putBoolean(KEY_TWITTER_LOGIN, isLogin);
        edit.apply();
    }

    /**
     * Returns the OAuth secret, not the token; getTwitterToken returns the token.
     */
    public String getTwitterAuth() {
        return app_prefs.getString(KEY_OAUTH_SECRET, "");
    }

    public String getTwitterToken() {
        return app_prefs.getString(KEY_OAUTH_TOKEN, "");
    }

    public Boolean isTwitterLogin() {
        return app_prefs.getBoolean(KEY_TWITTER_LOGIN, false);
    }

    public void putRegisterCode(String register_code) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_REGISTER_CODE, register_code);
        edit.apply();
    }

    public String getRegisterCode() {
        return app_prefs.getString(KEY_REGISTER_CODE, "");
    }

    public void putRegisterDetails(String register_details) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_REGISTER_DETAILS, register_details);
        edit.apply();
    }

    public String getRegisterDetails() {
        return app_prefs.getString(KEY_REGISTER_DETAILS, "");
    }

    public void putIsFirstTime(Boolean isFirstTime) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean(KEY_IS_FIRST_TIME, isFirstTime);
        edit.apply();
    }

    public boolean getIsFirstTime() {
        // Defaults to true, so a fresh install reads as first time until putIsFirstTime(false) is
        // saved.
        return app_prefs.getBoolean(KEY_IS_FIRST_TIME, true);
    }

    /**
     * The session token and the user object are written together. They are read back separately
     * through getAppToken and getUserDetails.
     */
    public void putLoginDetails(String sessionToken, String userObject) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_USER_TOKEN, sessionToken);
        edit.putString(KEY_USER_DETAILS, userObject);
        edit.apply();
    }

    public String getAppToken() {
            return app_prefs.getString(KEY_USER_TOKEN, "");
    }

    public void putEvntToken(String evnt_token) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_EVNT_TOKEN, evnt_token);
        edit.apply();
    }

    public String getEvntToken() {
        return app_prefs.getString(KEY_EVNT_TOKEN, "");
    }

    /**
     * All votes are kept as one string whose format the callers decide, and each call replaces the
     * whole value.
     */
    public void putPollsVoted(String poll_voted) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(KEY_POLLS_VOTED, poll_voted);
        edit.apply();
    }

    public String getPollVoted() {
        return app_prefs.getString(KEY_POLLS_VOTED, "");
    }

    public String getUserDetails(){
        return app_prefs.getString(KEY_USER_DETAILS,"");
    }
}
