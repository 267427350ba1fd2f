/*
 * All work that talks to the server runs on one daemon worker thread, so connect, createRoom and
 * messageToGroup run strictly in the order they were queued. connect builds, connects and logs in
 * the single static connection. The send and query helpers use it from any thread and do nothing
 * while it is absent. Incoming bodies and delivery receipts arrive on Smack threads and are posted
 * to the main looper, where they are written through DatabaseHelper and announced by sendRefresh;
 * the static context set on each start must exist before any of these paths run.
 */
package com.talvilia.AppServices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ChatModel;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.util.XmppStringUtils;
import org.json.JSONObject;

/**
 * Keeps the user's XMPP connection (host: system property "aahar.xmpp"), stores incoming chat
 * messages, read-acks and delivery receipts in the local database and tells the screens through
 * the "message_recieved" local broadcast.
 */
public class XmppService extends Service {

    /**
     * Declared volatile because the worker thread assigns it while the main thread and other
     * callers read it.
     */
    private static volatile XMPPTCPConnection connection;
    private static Context context;
    /**
     * A single thread keeps queued jobs in order, and as a daemon it never keeps the process alive
     * by itself.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "XmppService");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored for the static helpers, which run outside any instance; the application context
        // is used so the service itself is not held.
        context = getApplicationContext();
        worker.execute(new Runnable() {
            public void run() {
                connect();
            }
        });
        return START_STICKY;
    }

    public static XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * Queues another connect behind any pending jobs. When the connection is still up and logged
     * in, that run changes nothing.
     */
    public static void reconnect() {
        worker.execute(new Runnable() {
            public void run() {
                connect();
            }
        });
    }

    /**
     * Runs on the worker thread: makes a connection for the stored user (a new one when the user
     * changed), connects, logs in and sends available presence, also after a reconnect.
     */
    private static void connect() {
        String userId = new PreferenceHelper(context).getUserId();
        // An empty user id ends the attempt before any connection is built.
        if (userId.equals("")) {
            return;
        }
        String username = Const.XmppChatParms.CONCATE_USER_ID + userId;
        try {
            // A new connection is built when none exists or when the stored user differs from the
            // one it was configured for. For example, after a switch from user 12 to user 34, the
            // old connection is disconnected and replaced.
            if (connection == null || !username.equals(connection.getConfiguration().getUsername().toString())) {
                if (connection != null) {
                    connection.disconnect();
                }
                // Port 5222 is the standard XMPP client port, and the host can be overridden by
                // the system property. Automatic presence is off because connect sends its own
                // presence after each fresh connect or login.
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(username, Const.XmppChatParms.XMPP_PASSWORD)
                        .setServiceName(Const.XmppChatParms.DOMAIN)
                        .setHost(System.getProperty("aahar.xmpp", Const.XmppChatParms.SERVER))
                        .setPort(5222)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setResource("Smack")
                        .setSendPresence(false)
                        .build();
                XMPPTCPConnection conn = new XMPPTCPConnection(config);
                // Only non-error messages that have a body reach onMessage, so bare receipts never
                // do.
                conn.addAsyncStanzaListener(new StanzaListener() {
                    @Override
                    public void processPacket(Stanza packet) {
                        onMessage((Message) packet);
                    }
                }, new AndFilter(MessageWithBodiesFilter.INSTANCE, new NotFilter(MessageTypeFilter.ERROR)));
                DeliveryReceiptManager receiptManager = DeliveryReceiptManager.getInstanceFor(conn);
                // In "always" mode, incoming receipt requests are answered.
                // autoAddDeliveryReceiptRequests asks for a receipt on every outgoing message,
                // whose id then comes back to the listener as receiptId.
                receiptManager.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                receiptManager.autoAddDeliveryReceiptRequests();
                receiptManager.addReceiptReceivedListener(new ReceiptReceivedListener() {
                    @Override
                    public void onReceiptReceived(String fromJid, String toJid, final String receiptId, Stanza receipt) {
                        // Receipts arrive on a Smack thread, so the database update and the
                        // broadcast are moved to the main thread, as incoming messages are.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // receiptId is the stanza id that sendMessage set from the message
                                // id, so it finds that chat row.
                                new DatabaseHelper(context).UpdateChatStatus(receiptId, Const.MessageStatus.MESSAGE_STATUS_DELIVERED);
                                CheckMessageStatusService.removeMessageFromQue(receiptId);
                                sendRefresh(null, null, 1);
                            }
                        });
                    }
                });
                // accept_all grants other users' presence subscription requests without asking,
                // the counterpart of the requests getUserPresence sends.
                Roster.getInstanceFor(conn).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                // The connection is published only after its listeners are attached, so no caller
                // sees a half-built connection.
                connection = conn;
            }
            // after a dropped connection, connect() logs in again by itself
            boolean fresh = !connection.isConnected();
            if (fresh) {
                connection.connect();
            }
            // For example, a connection that is connected but logged out skips connect, runs login
            // and sends presence; one that is connected and logged in sends nothing.
            if (!connection.isAuthenticated()) {
                connection.login();
                fresh = true;
            }
            if (fresh) {
                connection.sendStanza(new Presence(Presence.Type.available, Const.XmppChatParms.XMPP_ONLINE_STATUS, 1, Presence.Mode.available));
            }
        } catch (Exception e) {
            // Any failure is logged and leaves the connection as it is; the next start or
            // reconnect tries again.
            e.printStackTrace();
        }
    }

    /**
     * Sends a 1:1 (or broadcast) message whose stanza id is messageId, so the delivery receipt
     * finds the row again. A send to a logged-in connection marks the row sent.
     */
    public static void sendMessage(Context ctx, String toJid, Message.Type type, String jsonBody, long messageId) {
        // Nothing is sent or marked while not logged in, so the row keeps its status and is not
        // removed from CheckMessageStatusService's queue.
        if (connection == null || !connection.isAuthenticated()) {
            return;
        }
        Message message = new Message(toJid, type);
        message.setStanzaId(String.valueOf(messageId));
        message.setBody(jsonBody);
        try {
            connection.sendStanza(message);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The row is marked only after sendStanza has returned without throwing.
        new DatabaseHelper(ctx).UpdateChatSentStatus(String.valueOf(messageId), Const.MessageStatus.MESSAGE_STATUS_SENT);
        CheckMessageStatusService.removeMessageFromQue(String.valueOf(messageId));
        // Lets open screens redraw with the new status.
        sendRefresh(null, null, 1);
    }

    /**
     * True when the peer is online. A peer not yet in the roster is asked for a presence
     * subscription (accepted on its side automatically) and counts as offline for now.
     */
    public static boolean getUserPresence(String jid) {
        if (connection == null || !connection.isAuthenticated()) {
            return false;
        }
        Roster roster = Roster.getInstanceFor(connection);
        if (roster.contains(jid)) {
            // isAvailable is false as long as no available presence from the peer is known.
            return roster.getPresence(jid).isAvailable();
        }
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo(jid);
        try {
            connection.sendStanza(subscribe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when this connection has joined the group's room.
     */
    public static boolean isGroupCreated(String groupId) {
        // The null check comes first because getRoom needs the connection.
        return connection != null && getRoom(groupId).isJoined();
    }

    /**
     * Joins the group's room on the worker thread, creating it as an instant room when it does
     * not exist yet.
     */
    public static void createRoom(Context ctx, final String groupId, final String nick) {
        if (connection == null) {
            return;
        }
        worker.execute(new Runnable() {
            public void run() {
                try {
                    MultiUserChat muc = getRoom(groupId);
                    // createOrJoin returns true only when this call created the room. The empty
                    // submit form then accepts the default configuration, which unlocks the room
                    // as an instant room.
                    if (!muc.isJoined() && muc.createOrJoin(nick)) {
                        muc.sendConfigurationForm(new Form(DataForm.Type.submit));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The user ids of the room's occupants, comma separated.
     */
    public static String getGroupOccupents(String groupId) {
        String occupants = "";
        if (connection == null) {
            return occupants;
        }
        for (String occupant : getRoom(groupId).getOccupants()) {
            // Occupant addresses have the form room@service/nick, and the nick is the prefixed
            // user id. A nick of CONCATE_USER_ID followed by 42 yields 42.
            String id = XmppStringUtils.parseResource(occupant).replace(Const.XmppChatParms.CONCATE_USER_ID, "");
            // Joins the ids with commas and no leading comma: ids 42 then 7 give "42,7", and an
            // empty room gives an empty string.
            occupants = occupants.equals("") ? id : occupants + "," + id;
        }
        return occupants;
    }

    /**
     * Sends to the group's room on the worker thread, after any pending createRoom.
     */
    public static void messageToGroup(Context ctx, final String groupId, final String jsonBody) {
        if (connection == null) {
            return;
        }
        worker.execute(new Runnable() {
            public void run() {
                try {
                    // A failure here is only logged; the message is neither retried nor marked.
                    getRoom(groupId).sendMessage(jsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static MultiUserChat getRoom(String groupId) {
        // The room address is the group id followed by the fixed group suffix.
        return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(groupId + Const.XmppChatParms.SUFFIX_CHAT_GROUP);
    }

    private static void onMessage(final Message message) {
        // Bodies are JSON. A body that fails to parse or lacks a required key is logged and
        // dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    receive(new JSONObject(message.getBody()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A read-ack marks the own messages to its sender seen; any other body is stored as an
     * unread chat row (as a push is) and notified unless that chat is open.
     */
    private static void receive(JSONObject jsonObject) throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        String sender_id = jsonObject.getString("sender_id");
        // A read_ack of "1" is only an acknowledgement and is not stored as a message; a missing
        // chat_type counts as a single chat.
        if (jsonObject.optString("read_ack", "0").equals("1")) {
            String chat_type = jsonObject.optString("chat_type", "");
            helper.UpdateChatReadStatus(sender_id, Const.MessageStatus.MESSAGE_STATUS_FRIEND_READ, chat_type.equals("") ? Const.ChatType.CHAT_TYPE_SINGLE : chat_type);
            sendRefresh(null, null, 1);
            return;
        }
        String app_version = jsonObject.optString("app_version", "");
        String os_type = jsonObject.optString("os_type", "");
        String sender_ssid = jsonObject.getString("sender_ssid");
        // A sender on a network other than this device's current one gets the default network id
        // instead of its own.
        if (!sender_ssid.equals(AndyUtils.getCurrentSsid(context))) {
            sender_ssid = Const.DEFAULT_NETWORK_ID;
        }
        // A missing receiver means the message was addressed to this user, and a missing time
        // falls back to now.
        String reciever_id = jsonObject.has("reciever_id") ? jsonObject.getString("reciever_id") : new PreferenceHelper(context).getUserId();
        long message_time = jsonObject.has("messageTime") ? TimeUtils.getLocalTime(jsonObject.getString("messageTime")) : new Date().getTime();
        String chat_type = jsonObject.getString("chat_type");
        ChatModel chatModel = new ChatModel(jsonObject.getLong("message_id"), sender_id, reciever_id, jsonObject.getString("message_text"), message_time, jsonObject.getString("message_type"), Const.MessageStatus.MESSAGE_STATUS_I_UNREAD, jsonObject.getString("sender_name"), jsonObject.getString("sender_image"), sender_ssid, chat_type, app_version, os_type);
        // A single chat is keyed by its sender and a group chat by the receiver id, and this key
        // is compared with the chat currently open.
        String chatWith = chat_type.equals(Const.ChatType.CHAT_TYPE_SINGLE) ? sender_id : reciever_id;
        // A notification needs both a stored row and that chat not being on screen.
        if (helper.add_Chat_Message(chatModel) && !Const.current_ChatUser.equals(chatWith)) {
            AndyUtils.sendNotification(jsonObject.getString("message_text"), context, jsonObject.getString("sender_name"), Const.NotificationTypes.NOTIFICATION_TYPE_CHAT);
        }
        // Type 0 lets an open chat answer with a read-ack; the sender's app version and OS type
        // are sent along.
        sendRefresh(app_version, os_type, 0);
    }

    /**
     * "message_recieved" with the top-level extras ChatActivity reads; a non-zero type keeps the
     * open chat from answering with a read-ack.
     */
    private static void sendRefresh(String app_version, String os_type, int type_read_ack) {
        Intent intent = new Intent(Const.IntentFilter.MESSAGE_RECIEVED);
        intent.putExtra("app_version", app_version);
        intent.putExtra("os_type", os_type);
        intent.putExtra("type_read_ack_recieved", type_read_ack);
        // Sent through the static context, so a start must have set it first.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
