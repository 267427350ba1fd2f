// Stands in for a second user's phone running the app: signs up on the stand-in server, posts its location and
// chats over prosody with the message JSON the app sends and reads (a plain smack client).
package com.talvilia.aahar;

import com.talvilia.Constants.Const;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A signed-up user driven by the tests. signUp creates the account over HTTP, online() must run
 * before send, joinGroup or await, and offline() ends the session.
 */
class ChatPeer {
    final String id, apiKey, first;
    /**
     * Smack's listener thread adds to this list while the test thread reads and clears it, hence a
     * copy-on-write list; it holds every JSON body received, from chats and groups alike.
     */
    final List<JSONObject> inbox = new CopyOnWriteArrayList<>();
    XMPPTCPConnection xmpp;

    private ChatPeer(JSONObject user) throws Exception {
        id = user.getString("UserId");
        apiKey = user.getString("api_key");
        first = user.getString("FirstName");
    }

    /** Signs up (a first name of its own) as the app's login screen does and reports a location near the device, as its UpdateService does. */
    static ChatPeer signUp(String name) throws Exception {
        // 60466176 is 36 to the fifth power, so the remainder prints as at most five base-36
        // digits; each run gets a distinct first name by which the peer's row is found.
        String first = name + Long.toString(System.nanoTime() % 60466176, 36);
        // A fresh nanoTime in the email keeps repeated sign-ups from sharing one. The constructor
        // reads its ids from the response's result object.
        ChatPeer peer = new ChatPeer(post("user/signup", null, "firstname", first, "lastname", "Peer",
                "email", first.toLowerCase() + System.nanoTime() + "@example.org", "password", "secret1").getJSONObject("result"));
        // Sent with the api key, which exists only once the sign-up response has been read.
        post("user/update", peer.apiKey, "latitude", "12.9717", "longitude", "77.5947");
        return peer;
    }

    /**
     * kv holds alternating names and values for a URL-encoded form body; only values are encoded,
     * and an odd count throws ArrayIndexOutOfBounds. For example ("a", "x y") sends a=x+y.
     */
    static JSONObject post(String path, String apiKey, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/200/index.php/" + path).openConnection();
        c.setDoOutput(true);
        // Sign-up has no key yet, so it passes null and no header is sent.
        if (apiKey != null) c.setRequestProperty("api-key", apiKey);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws here on an error status, so a failed call ends in an exception,
        // not in a JSON error.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        // The whole reply must be one JSON object, or the JSONObject constructor throws.
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Logs in to XMPP as the app's XmppService does: receipts always, presence requests accepted. */
    ChatPeer online() throws Exception {
        xmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(Const.XmppChatParms.CONCATE_USER_ID + id, Const.XmppChatParms.XMPP_PASSWORD)
                .setServiceName(Const.XmppChatParms.DOMAIN).setHost(System.getProperty("aahar.xmpp", "127.0.0.1")).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setResource("Smack").build());
        // Automatic receipts answer every message that asks for one; the tests read them back as
        // the delivered state on the app's side.
        DeliveryReceiptManager.getInstanceFor(xmpp).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        Roster.getInstanceFor(xmpp).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        // Registered before connect and login, so messages handed over at login, such as those
        // kept while the peer was offline, are still caught. Bodies that are not JSON are dropped.
        xmpp.addAsyncStanzaListener(packet -> {
            try {
                inbox.add(new JSONObject(((Message) packet).getBody()));
            } catch (Exception ignored) {
            }
        }, MessageWithBodiesFilter.INSTANCE);
        xmpp.connect();
        xmpp.login();
        return this;
    }

    /** Opens the group's room as XmppService.createRoom does. */
    void joinGroup(String groupId) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(xmpp).getMultiUserChat(groupId + Const.XmppChatParms.SUFFIX_CHAT_GROUP);
        // createOrJoin returns true only for a new room; submitting an empty form accepts the
        // default configuration, so the room opens to other occupants.
        if (room.createOrJoin(Const.XmppChatParms.CONCATE_USER_ID + id)) room.sendConfigurationForm(new Form(DataForm.Type.submit));
    }

    /** The JSON the app's getMessageJson makes, from this peer to the user. */
    JSONObject json(String text, long messageId, String toId, String readAck) throws Exception {
        return new JSONObject().put("message_id", messageId).put("sender_id", id).put("reciever_id", toId)
                .put("message_text", text).put("message_type", "1").put("sender_name", first + " Peer").put("sender_image", "")
                .put("sender_ssid", "-1").put("chat_type", "0").put("app_version", "1.28").put("os_type", "android")
                .put("read_ack", readAck);
    }

    void send(String toId, String text, long messageId, String readAck) throws Exception {
        Message m = new Message(Const.XmppChatParms.CONCATE_USER_ID + toId + Const.XmppChatParms.SUFFIX_CHAT, Message.Type.chat);
        // The stanza id and the body's message_id carry the same number.
        m.setStanzaId(String.valueOf(messageId));
        m.setBody(json(text, messageId, toId, readAck).toString());
        xmpp.sendStanza(m);
    }

    /** Waits, letting the app run, for a received message whose key has the value. */
    JSONObject await(String key, String value) {
        // Blocks through AppHost.waitFor, then takes the earliest match. Clear inbox first when an
        // older message could also match.
        AppHost.waitFor(() -> inbox.stream().anyMatch(m -> value.equals(m.optString(key))));
        return inbox.stream().filter(m -> value.equals(m.optString(key))).findFirst().get();
    }

    void offline() {
        if (xmpp != null) xmpp.disconnect();
    }
}
