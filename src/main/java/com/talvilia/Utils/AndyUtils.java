/*
 * Static helpers for screen size, two single progress dialogs held in static fields, input and
 * network checks, bitmap downsampling, chat user records and chat message JSON, the Wi-Fi SSID,
 * notifications and link previews. Each show method first dismisses its own earlier dialog, and
 * RetroFitRequest calls both remove methods on failure, so one of each dialog exists at most.
 * getMetaData blocks on the network. getMessageJson reads the logged-in user through
 * PreferenceHelper.
 */
package com.talvilia.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;
import android.view.Window;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.talvilia.AppServices.XmppService;
import com.talvilia.Constants.Const;
import com.talvilia.Model.PeopleData;
import com.talvilia.Model.RecentChatData;
import com.talvilia.Model.UrlMetaData;
import com.talvilia.Model.UserDetails;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;

public class AndyUtils {

    /**
     * Channel id; sendNotification creates the channel before each post on API 26 and later, and
     * creating an existing channel again keeps it.
     */
    private static final String NOTIFICATION_CHANNEL = "aahar_notifications";
    /**
     * Each static field keeps a reference to its dialog, and through it to the activity, until the
     * matching remove or cancel clears it.
     */
    private static Dialog progressDialog;
    private static ProgressDialog loadingDialog;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A bare spinner over the screen until removeCustomProgressDialog.
     */
    public static void showCustomProgressDialog(Activity activity, boolean cancelable) {
        // Drops any dialog still showing so the field never loses track of one that is on screen.
        removeCustomProgressDialog();
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(activity));
        // A transparent window background leaves only the spinner visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void removeCustomProgressDialog() {
        try {
            // Dismissing after the activity is gone throws; the exception is swallowed, and the
            // field is cleared either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // its activity is already gone
        }
        progressDialog = null;
    }

    public static void showLoading(Activity activity, boolean cancelable, String message) {
        cancelLoading();
        loadingDialog = new ProgressDialog(activity);
        // A null or empty message leaves the dialog without text.
        if (message != null && !message.equals("")) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public static void cancelLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its activity is already gone
        }
        loadingDialog = null;
    }

    public static boolean eMailValidation(String email) {
        // Pattern.matcher throws on null, so callers must pass a string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidURL(String url) {
        // Matches the whole string, so any text around a link makes it false; extractUrls finds
        // links inside text instead.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network reports being connected, which does not prove the
        // internet is reachable.
        return info != null && info.isConnected();
    }

    public static String getLocale() {
        // Language code only, such as en, without the country.
        return Locale.getDefault().getLanguage();
    }

    /**
     * A random number from min (included) to max (excluded).
     */
    public static int getRandomNumber(int min, int max) {
        // nextInt needs a positive bound, so max must be greater than min; for min 3 and max 7 the
        // result is 3, 4, 5 or 6.
        return min + new Random().nextInt(max - min);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still meets both required sizes. For a 2000
        // by 1500 image with 400 by 300 required, 2 gives 1000 by 750 and 4 gives 500 by 375. 8
        // would give a width of 250, which is under 400, so the image decodes at 4, about 500 by
        // 375.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static UserDetails getUserDetailsForChat(PeopleData peopleData) {
        // Email is empty, and a null photo becomes an empty string so the record never holds null
        // for it.
        UserDetails userDetails = new UserDetails(peopleData.getUserId(), peopleData.getFirstName(), peopleData.getLastName(),
                nonNull(peopleData.getProfilePhoto()), "");
        String network = peopleData.getNetwork_id();
        // A missing network id falls back to Const.DEFAULT_NETWORK_ID, and app version and OS
        // start empty.
        userDetails.setSenderSSID(network == null || network.equals("") ? Const.DEFAULT_NETWORK_ID : network);
        userDetails.setAppVersion("");
        userDetails.setOsType("");
        return userDetails;
    }

    public static UserDetails getUserDetailsForChat(RecentChatData recentChatData) {
        String name = nonNull(recentChatData.getUserName()).trim();
        // Splits the trimmed name at its first space: A B C gives the first name A and the last
        // name B C, and a single word gives an empty last name.
        int space = name.indexOf(' ');
        UserDetails userDetails = new UserDetails(recentChatData.getUserId(), space < 0 ? name : name.substring(0, space),
                space < 0 ? "" : name.substring(space + 1), nonNull(recentChatData.getProfilePic()), "");
        String ssid = recentChatData.getSsid();
        userDetails.setSenderSSID(ssid == null || ssid.equals("") ? Const.DEFAULT_NETWORK_ID : ssid);
        userDetails.setAppVersion(nonNull(recentChatData.getAppVersion()));
        userDetails.setOsType(nonNull(recentChatData.getOsType()));
        return userDetails;
    }

    /**
     * The chat message JSON sent over XMPP and the users server, with the keys GCMIntentService
     * and XmppService read. readAck "1" marks a read receipt (key "read_ack"), "0" a message.
     */
    public static String getMessageJson(Context context, String messageText, String messageType, long messageId,
                                        String receiverId, String senderSsid, String chatType, String readAck) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // If the stored JSON parses to null, the sender name and image below go out empty.
        UserDetails me = new Gson().fromJson(preferenceHelper.getUserDetails(), UserDetails.class);
        JSONObject json = new JSONObject();
        try {
            json.put("message_id", messageId);
            json.put("sender_id", preferenceHelper.getUserId());
            json.put("reciever_id", receiverId);
            json.put("message_text", messageText);
            json.put("message_type", messageType);
            // The time comes from TimeUtils.getGmtTime when the JSON is built, separate from
            // messageId.
            json.put("messageTime", TimeUtils.getGmtTime());
            json.put("sender_name", me == null ? "" : me.getFirstName() + " " + me.getLastName());
            json.put("sender_image", me == null ? "" : nonNull(me.getProfilePhoto()));
            json.put("sender_ssid", nonNull(senderSsid));
            json.put("chat_type", chatType);
            // Version name of this app, or empty if the package lookup fails.
            json.put("app_version", getAppVersionName(context));
            json.put("os_type", Const.CONSTANT_OS_TYPE);
            json.put("read_ack", readAck);
        } catch (JSONException e) {
            AppLog.handleException("getMessageJson", e);
        }
        return json.toString();
    }

    /**
     * The SSID of the Wi-Fi network the device is on, or "-1".
     */
    public static String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Network id -1 means no network has been joined, and the platform reports <unknown ssid>
        // when the name is not available; both cases give the default id.
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null || info.getSSID().equals("<unknown ssid>")) {
            return Const.DEFAULT_NETWORK_ID;
        }
        // getSSID wraps a UTF-8 name in quotes, and every quote is removed, so a quoted name Hall
        // comes back as Hall.
        return info.getSSID().replace("\"", "");
    }

    public static List<String> ArrayUnion(String[] first, String[] second) {
        // LinkedHashSet keeps the first-seen order and drops duplicates, so {a, b} and {b, c} give
        // [a, b, c].
        Set<String> union = new LinkedHashSet<>(Arrays.asList(first));
        union.addAll(Arrays.asList(second));
        return new ArrayList<>(union);
    }

    public static void connectToXmpp(Context context) {
        // Starting a running service again sends another start request to the same instance
        // instead of creating a second one.
        context.startService(new Intent(context, XmppService.class));
    }

    /**
     * Posts a notification that opens the app; type is the notification id, so a chat notice
     * and an admin notice do not replace each other.
     */
    public static void sendNotification(String message, Context context, String title, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes an existing intent with the same request code, and
        // FLAG_IMMUTABLE is added only from API 23 on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Using type as the request code keeps one PendingIntent per notification type.
        PendingIntent contentIntent = PendingIntent.getActivity(context, type, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title == null || title.equals("") ? context.getString(R.string.app_name) : title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Posting again with the same type replaces the earlier notification of that type.
        manager.notify(type, builder.build());
    }

    /**
     * Every link in the text, in order; empty when there is none.
     */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // find walks successive matches, so text with two links yields both, in order; WEB_URL
        // also matches bare host names that have no scheme.
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /**
     * Fetches the page (blocking; call it off the main thread) and reads its title, og:image and
     * description for a link preview; null when the page cannot be read.
     */
    public static UrlMetaData getMetaData(String url) {
        String address = url.matches("(?i)^https?://.*") ? url : "http://" + url;
        try {
            // 15000 ms timeout; an error status or a non-HTML answer throws an IOException and
            // ends in null.
            Document document = Jsoup.connect(address).userAgent("Mozilla/5.0 (Linux; Android)").timeout(15000).get();
            // attr returns an empty string when the tag is missing, which triggers the fallbacks
            // below.
            String title = document.select("meta[property=og:title]").attr("content");
            if (title.equals("")) {
                title = document.title();
            }
            String description = document.select("meta[property=og:description]").attr("content");
            if (description.equals("")) {
                description = document.select("meta[name=description]").attr("content");
            }
            // abs:content resolves a relative image path against the page's URL.
            String image = document.select("meta[property=og:image]").attr("abs:content");
            // The host comes from the document's final location, after any redirects; a malformed
            // URL here is also an IOException and gives null.
            return new UrlMetaData(title, url, image, description, new URL(document.location()).getHost());
        } catch (IOException e) {
            AppLog.handleException("getMetaData", e);
            return null;
        }
    }

    private static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        // Turns null into an empty string so the JSON and the chat records never hold null for
        // these values.
        return value == null ? "" : value;
    }
}
