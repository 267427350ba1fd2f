/*
 * Handles incoming cloud push messages delivered as intents, reading a title, the message text and
 * a numeric notification type from the extras. Only regular message types are acted on; send-error
 * and deleted types do nothing. Admin, general and unrecognised types show the message as a
 * notification. The chat type parses the message as JSON into a ChatModel and stores it through
 * DatabaseHelper; only if the store succeeds does it call AndyUtils.connectToXmpp and notify, and
 * it broadcasts the message locally either way. title, push_msg and notification_type are fields
 * overwritten on every intent.
 */
package com.talvilia.GCMhandlers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ChatModel;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.MainActivity;
import com.talvilia.aahar.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;

import org.json.JSONObject;

public class GCMIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    String title, push_msg;
    private NotificationManager mNotificationManager;
    int notification_type = 1;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        title = extras.getString("title");
        push_msg = extras.getString("message");

        // Reset before parsing, so a missing or bad type on this intent does not inherit the
        // previous intent's value.
        notification_type = 1;
        try {
            // On a missing or non-numeric type the default 1 stays.
            notification_type = Integer.parseInt(extras.getString("notificationType"));
        } catch (Exception e) {
            // keep the default notification type
        }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);


        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Send errors and deleted-message notices are ignored;
             * only regular messages are handled.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // Admin, general and any other non-chat type take the same path, passing the raw
                // message and the final argument 2.
                if (notification_type == Const.NotificationTypes.NOTIFICATION_TYPE_ADMIN) {
                    AndyUtils.sendNotification(push_msg, GCMIntentService.this, title, 2);
                } else if (notification_type == Const.NotificationTypes.NOTIFICATION_TYPE_GENERAL) {

                    AndyUtils.sendNotification(push_msg, GCMIntentService.this, title, 2);

                } else if (notification_type == Const.NotificationTypes.NOTIFICATION_TYPE_CHAT) {
                    // An exception anywhere in this block, such as a missing required key, skips
                    // everything after it, including the store and the broadcast, and only prints
                    // the stack trace.
                    try {
                        JSONObject jsonObject = new JSONObject(push_msg);
                        String app_version = "", os_type = "";

                        // app_version and os_type are optional and default to empty strings; the
                        // other keys read with getString or getLong are required.
                        if (jsonObject.has("app_version")) {
                            app_version = jsonObject.getString("app_version");
                        }
                        if (jsonObject.has("os_type")) {
                            os_type = jsonObject.getString("os_type");
                        }

                        String sender_ssid = jsonObject.getString("sender_ssid");
                        // A sender_ssid that differs from what AndyUtils.getCurrentSsid returns is
                        // stored as Const.DEFAULT_NETWORK_ID instead.
                        if (!sender_ssid.equals(AndyUtils.getCurrentSsid(this))) {
                            sender_ssid = Const.DEFAULT_NETWORK_ID;
                        }
                        String reciever_id = "";
                        if (jsonObject.has("reciever_id")) {
                            reciever_id = jsonObject.getString("reciever_id");
                        } else {
                            // Falls back to the raw sender_ssid from the JSON, read again, so the
                            // replacement above does not reach the receiver id.
                            reciever_id = jsonObject.getString("sender_ssid");
                        }
                        long message_time;
                        if (jsonObject.has("messageTime")) {
                            message_time = TimeUtils.getLocalTime(jsonObject.getString("messageTime"));
                        } else {
                            // Without a server time, the device's current time in epoch
                            // milliseconds is used.
                            message_time = new Date().getTime();
                        }

                        ChatModel chatModel = new ChatModel(jsonObject.getLong("message_id"), jsonObject.getString("sender_id"), reciever_id, jsonObject.getString("message_text"), message_time, jsonObject.getString("message_type"), Const.MessageStatus.MESSAGE_STATUS_I_UNREAD, jsonObject.getString("sender_name"), jsonObject.getString("sender_image"), sender_ssid, jsonObject.getString("chat_type"), app_version, os_type);
                        DatabaseHelper helper = new DatabaseHelper(this);

                        // Connecting and notifying happen only when add_Chat_Message returns true;
                        // the broadcast below is sent either way.
                        if (helper.add_Chat_Message(chatModel)) {

                            AndyUtils.connectToXmpp(this);
                            AndyUtils.sendNotification(jsonObject.getString("message_text"), this, title, 2);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("message", push_msg);
                        bundle.putString("os_type", os_type);
                        bundle.putString("app_version", app_version);
                        // Receivers registered for the "message_recieved" action get the raw JSON
                        // string plus os_type and app_version.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("message_recieved").putExtras(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AndyUtils.sendNotification(push_msg, GCMIntentService.this, title, 2);
                }
            }
        }
    }


    /**
     * Shows a big-text notification titled with the app name that opens MainActivity and dismisses
     * on tap; the fixed NOTIFICATION_ID makes each call replace the one shown before.
     */
    private void sendNotification(String msg, int product_id, String name, String reciever_id) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // open the main screen when the notification is tapped
        Intent chat_intent = new Intent(this, MainActivity.class);
        // Request code 0 and flags 0 mean repeated calls get back the same pending intent for
        // MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, chat_intent, 0);

        // The vibrate pattern waits 300 ms, then vibrates for 1000 ms.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setVibrate(new long[]{300, 1000}).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setAutoCancel(true)
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


}
