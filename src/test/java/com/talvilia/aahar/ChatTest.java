/*
 * End-to-end Robolectric tests of the chat screens. Each test starts the app through AppHost,
 * signs up a fresh user and a ChatPeer, and drives the UI by clicking views found in laid-out
 * lists. Results are read back from the screen (status icon resource ids, row texts, unread
 * counts), from the peer's inbox, from shadow notifications and from the event server's stored
 * messages. Waiting goes through AppHost.waitFor and settle, and the main looper is idled to
 * advance the resend service's timer. Link relays the app's XMPP traffic so a test can cut it.
 */
package com.talvilia.aahar;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.talvilia.AppServices.XmppService;
import com.talvilia.Constants.Const;
import com.talvilia.Model.UserDetails;
import com.talvilia.Utils.ViewUtils;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import eventserver.EventServer;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChatTest {
    /**
     * Read once at class load, before any test repoints the property at the relay. It therefore
     * stays the real chat host, which Link forwards to and tearDown restores.
     */
    static final String XMPP_HOST = System.getProperty("aahar.xmpp", "127.0.0.1");
    ChatPeer peer;
    HomeScreen home;
    String me;
    Link link;

    @After
    public void tearDown() {
        if (peer != null) peer.offline();
        if (link != null) link.cut();
        // openPeopleTab may have pointed aahar.xmpp at the relay; restoring it lets the next test
        // connect directly.
        System.setProperty("aahar.xmpp", XMPP_HOST);
    }

    @Test
    public void twoUsersExchangeMessagesAndTheSenderSeesTheReadState() throws Exception {
        ChatActivity chat = openChatWithNearbyPeer(true);
        // Opening the chat is expected to send the peer a read receipt (read_ack 1), so that is
        // awaited before any text is sent.
        peer.await("read_ack", "1");
        send(chat, "Hello there");
        // Checked right after the click, before any receipt can return, so the row still shows the
        // sending icon.
        assertEquals(R.mipmap.ic_msg_status_sending, statusIcon(chat, "Hello there"));
        assertEquals("", ((TextView) row(chat, R.id.recyclerView, "Hello there").findViewById(R.id.tv_unread_msg)).getText().toString());
        assertEquals(me, peer.await("message_text", "Hello there").getString("sender_id"));
        awaitStatus(chat, "Hello there", R.mipmap.ic_msg_status_delivered);
        // An empty message with id 0 and read_ack 1 is the peer's read receipt; it moves the
        // earlier message from delivered to seen.
        peer.send(me, "", 0, "1");
        awaitStatus(chat, "Hello there", R.mipmap.ic_msg_status_seen);

        // Cleared so that the read_ack awaited below can only answer the new message, not the one
        // sent when the chat opened.
        peer.inbox.clear();
        peer.send(me, "Hi Mira", 777, "0");
        awaitRow(chat, R.id.recyclerView, "Hi Mira");
        assertEquals(me, peer.await("read_ack", "1").getString("sender_id"));
        // The chat is in front, so an incoming message there raises no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aMessageToAnOfflinePeerIsKeptByTheServerAndDeliveredWhenThePeerComesOnline() throws Exception {
        ChatActivity chat = openChatWithNearbyPeer(false);
        send(chat, "See you at hall 3");
        // With the peer offline no receipt comes, so the message stops at the sent icon.
        awaitStatus(chat, "See you at hall 3", R.mipmap.ic_msg_status_sent);
        EventServer server = EventServer.start(AppHost.PORT);
        AppHost.waitFor(() -> server.messages().toString().contains("See you at hall 3"));
        assertTrue(server.messages().stream().anyMatch(m -> me.equals(m.get("sent_by")) && m.get("message").contains("See you at hall 3")));
        // Exactly one stored entry is expected for the peer: its message field is the app's JSON,
        // and its title is the sender's full name.
        List<Map<String, String>> kept = server.takeMessages(peer.id);
        assertEquals(1, kept.size());
        assertEquals("See you at hall 3", new JSONObject(kept.get(0).get("message")).getString("message_text"));
        assertEquals("Mira Rao", kept.get(0).get("title"));

        // The peer comes online only after the message was kept; its listener must receive it, and
        // the receipt must turn the app's icon to delivered.
        peer.online();
        peer.await("message_text", "See you at hall 3");
        awaitStatus(chat, "See you at hall 3", R.mipmap.ic_msg_status_delivered);
    }

    @Test
    public void aMessageThatCannotGoOutIsMarkedFailedAndATapSendsItAgain() throws Exception {
        // The relay must exist before openPeopleTab so that the app's login goes through it, while
        // the peer still connects directly.
        link = new Link();
        ChatActivity chat = openChatWithNearbyPeer(true);
        awaitOnline();
        link.cut();
        // The test waits for the app to notice the cut, so the send meets a closed connection.
        AppHost.waitFor(() -> !XmppService.getConnection().isConnected());
        send(chat, "Anyone there?");
        // The failure shows only after the resend service's timed attempts run, which tick
        // advances.
        tick(chat, "Anyone there?", R.mipmap.ic_msg_status_error);
        assertEquals(R.mipmap.ic_msg_status_error, statusIcon(chat, "Anyone there?"));
        // Nothing with that text may have reached the peer.
        for (JSONObject m : peer.inbox) assertNotEquals("Anyone there?", m.optString("message_text"));

        link.up();
        // Tapping a failed row resends it: the icon goes back to sending at once, and tick then
        // drives the service until delivered.
        row(chat, R.id.recyclerView, "Anyone there?").performClick();
        assertEquals(R.mipmap.ic_msg_status_sending, statusIcon(chat, "Anyone there?"));
        tick(chat, "Anyone there?", R.mipmap.ic_msg_status_delivered);
        peer.await("message_text", "Anyone there?");
        awaitStatus(chat, "Anyone there?", R.mipmap.ic_msg_status_delivered);
        peer.send(me, "Yes, here", 778, "0");
        awaitRow(chat, R.id.recyclerView, "Yes, here");
    }

    @Test
    public void anEmojiPickedFromThePanelIsSent() throws Exception {
        ChatActivity chat = openChatWithNearbyPeer(true);
        editor(chat).requestFocus();
        // Both the view's focus and the shadow's current focus are set, so the picked emoji goes
        // into the message editor.
        shadowOf(chat).setCurrentFocus(editor(chat));
        chat.findViewById(R.id.emojibutton).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_emoji_Layout).getVisibility());
        AppHost.settle(200);
        // Settling and layout give the emoji grid child views to click; grid() skips grids that
        // have none.
        AppHost.layout(chat);
        GridView grid = grid(chat.findViewById(R.id.rel_emoji_Layout));
        String emoji = ((Emojicon) grid.getItemAtPosition(0)).getEmoji();
        // The click on the first cell must insert the same emoji that the adapter holds at
        // position 0, read above for comparison.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        assertEquals(emoji, editor(chat).getText().toString());
        chat.findViewById(R.id.sendbutton).performClick();
        peer.await("message_text", emoji);
        awaitRow(chat, R.id.recyclerView, emoji);
    }

    @Test
    public void theEmojiButtonAndATouchOnTheListWorkWhileNothingHasFocus() {
        home = AppHost.home();
        // No sign-up and no peer here, only a chat opened on a fresh home screen with no view
        // focused.
        ChatActivity chat = openChat("1", "Event Team", "0");
        assertNull(chat.getCurrentFocus());
        chat.findViewById(R.id.emojibutton).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_emoji_Layout).getVisibility());
        // A single ACTION_DOWN at (10, 10) on the list must close the panel; no ACTION_UP follows.
        chat.findViewById(R.id.recyclerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.rel_emoji_Layout).getVisibility());
    }

    @Test
    public void aReplyFromRecentChatsToAPeerOnTheSameWiFiNamesThatNetwork() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Rao's Wi-Fi");
        shadowOf(wifi).setNetworkId(7);
        // The device's WiFi is faked through the shadow WifiManager before the chats tab opens,
        // with the same SSID that the peer's message claims below.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        openChatsTab(true);
        // Built by hand rather than with peer.send so that sender_ssid can be overwritten in the
        // JSON; this stanza has no stanza id.
        Message m = new Message(Const.XmppChatParms.CONCATE_USER_ID + me + Const.XmppChatParms.SUFFIX_CHAT, Message.Type.chat);
        m.setBody(peer.json("Same hall?", 992, me, "0").put("sender_ssid", "Rao's Wi-Fi").toString());
        peer.xmpp.sendStanza(m);
        awaitRow(home, R.id.recycler_view_recent_chat, "Same hall?").performClick();
        send(AppHost.follow(home), "Yes, hall 3");
        // The reply, started from the recent-chats row, must carry the shared SSID instead of -1.
        assertEquals("Rao's Wi-Fi", peer.await("message_text", "Yes, hall 3").getString("sender_ssid"));
    }

    @Test
    public void broadcastAndGroupChatsReachTheirXmppAddresses() throws Exception {
        home = AppHost.home();
        peer = ChatPeer.signUp("Ravi").online();
        me = AppHost.signUp(home, "Mira", "Rao", "mira" + System.nanoTime() + "@example.org", "secret1");
        awaitOnline();
        List<Message> out = new CopyOnWriteArrayList<>();
        // Records every Message the app's connection sends, so the broadcast's address can be
        // checked without a receiving peer.
        XmppService.getConnection().addPacketSendingListener(stanza -> out.add((Message) stanza), new StanzaTypeFilter(Message.class));
        // A chat of type 2 with id all is the broadcast; it must go out to the SUFFIX_CHAT_ALL
        // address.
        send(openChat("all", "Everyone", "2"), "Doors open at 9");
        AppHost.waitFor(() -> out.stream().anyMatch(m -> m.getTo().equals(Const.XmppChatParms.SUFFIX_CHAT_ALL) && m.getBody().contains("Doors open at 9")));

        String group = "g" + System.nanoTime();
        // The peer creates or joins the room first, so it is present when the app sends.
        peer.joinGroup(group);
        ChatActivity chat = openChat(group, "Hall 3", "1");
        send(chat, "Meet at stall 12");
        assertEquals("1", peer.await("message_text", "Meet at stall 12").getString("chat_type"));
        // Group replies go to the room address as groupchat, and the row must show the body's
        // sender_name.
        Message reply = new Message(group + Const.XmppChatParms.SUFFIX_CHAT_GROUP, Message.Type.groupchat);
        reply.setBody(peer.json("On my way", 4242, group, "0").put("chat_type", "1").toString());
        peer.xmpp.sendStanza(reply);
        View row = awaitRow(chat, R.id.recyclerView, "On my way");
        assertEquals(peer.first + " Peer", ((TextView) row.findViewById(R.id.user_text_chat)).getText().toString());
    }

    @Test
    public void recentChatsListTheConversationsRefreshOnAMessageAndOpenTheChat() throws Exception {
        openChatsTab(true);
        // Before any message arrives, the recent list shows its empty-state view, a sibling
        // reached through the list's parent.
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.recycler_view_recent_chat).getParent()).findViewById(R.id.tv_no_data).getVisibility());
        peer.send(me, "Lunch at 1?", 991, "0");
        assertEquals("1", unread(awaitRow(home, R.id.recycler_view_recent_chat, "Lunch at 1?")));
        assertEquals("Lunch at 1?", shadowOf(notifications().get(0)).getContentText().toString());

        // The same message id 991 again, then a read receipt: after half a second neither may have
        // added a notification or raised the unread count above 1.
        peer.send(me, "Lunch at 1?", 991, "0");
        peer.send(me, "", 0, "1");
        AppHost.settle(500);
        assertEquals(1, notifications().size());
        assertEquals("1", unread(awaitRow(home, R.id.recycler_view_recent_chat, "Lunch at 1?")));

        awaitRow(home, R.id.recycler_view_recent_chat, "Lunch at 1?").performClick();
        ChatActivity chat = AppHost.follow(home);
        awaitRow(chat, R.id.recyclerView, "Lunch at 1?");
        assertEquals(peer.first + " Peer", ((TextView) chat.findViewById(R.id.tv_menu_name)).getText().toString().trim());
        // Opening the conversation must send the peer a read receipt.
        peer.await("read_ack", "1");
    }

    @Test
    public void aChatPushIsStoredNotifiedAndBroadcastAndAdminNoticesAreNotified() throws Exception {
        openChatsTab(false);
        List<Bundle> heard = new CopyOnWriteArrayList<>();
        // Collects the extras of the local broadcast sent for an incoming chat message, so the
        // version and OS fields can be checked.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { heard.add(intent.getExtras()); }
        }, new IntentFilter(Const.IntentFilter.MESSAGE_RECIEVED));
        // The peer sends through the HTTP API; the server's stored copy for the app's user is then
        // handed to the app as a push.
        ChatPeer.post("user/sendmessage", peer.apiKey, "message", peer.json("Are you at the fair?", 5150, me, "0").toString(),
                "receiver_id", me, "os", "android", "version", "1.28");
        deliverPush(EventServer.start(AppHost.PORT).takeMessages(me).get(0));
        awaitRow(home, R.id.recycler_view_recent_chat, "Are you at the fair?");
        assertEquals(peer.first + " Peer", shadowOf(notifications().get(0)).getContentTitle().toString());
        assertEquals("Are you at the fair?", shadowOf(notifications().get(0)).getContentText().toString());
        assertTrue(heard.stream().anyMatch(b -> b != null && "1.28".equals(b.getString("app_version")) && "android".equals(b.getString("os_type"))));

        // Admin notices carry title, message and notificationType; types 2 and 3 must each produce
        // a notification whose text is the message.
        Map<String, String> notice = new HashMap<>();
        notice.put("title", "Fair update");
        notice.put("message", "Hall 3 opens at 10");
        notice.put("notificationType", "2");
        deliverPush(notice);
        awaitNotification("Hall 3 opens at 10");
        notice.put("message", "Free coffee at stall 7");
        notice.put("notificationType", "3");
        deliverPush(notice);
        awaitNotification("Free coffee at stall 7");
    }

    /** Home, sign-up, the peer near by, People tab, Nearby list, the peer's profile, chat icon. */
    ChatActivity openChatWithNearbyPeer(boolean peerOnline) throws Exception {
        openPeopleTab(peerOnline);
        // Each AppHost.follow takes the activity started by the click just before it.
        row(home, R.id.recycler_view_people_data, peer.first).performClick();
        SubMenuActivity profile = AppHost.follow(home);
        profile.findViewById(R.id.iv_chat).performClick();
        return AppHost.follow(profile);
    }

    /**
     * Order matters: the peer signs up, and logs in if asked, before the relay comes up and the
     * property is repointed. Only connections made afterwards, the app's among them, go through
     * Link.
     */
    void openPeopleTab(boolean peerOnline) throws Exception {
        home = AppHost.home();
        peer = ChatPeer.signUp("Ravi");
        if (peerOnline) peer.online();
        if (link != null) {
            link.up();
            System.setProperty("aahar.xmpp", link.host);
        }
        me = AppHost.signUp(home, "Mira", "Rao", "mira" + System.nanoTime() + "@example.org", "secret1");
        // Lets sign-up finish before switching to tab 1; the peer's row is then awaited until the
        // nearby list loads it.
        AppHost.settle(300);
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        awaitRow(home, R.id.recycler_view_people_data, peer.first);
    }

    void openChatsTab(boolean peerOnline) throws Exception {
        openPeopleTab(peerOnline);
        ((ViewPager) home.findViewById(R.id.view_pager_people)).setCurrentItem(1);
        // Page 1 of the people pager holds recent_chat's list, which the callers look up.
        AppHost.settle(200);
    }

    /** A chat of a type no screen opens yet (group, broadcast), started as the app starts chats. */
    ChatActivity openChat(String id, String name, String chatType) {
        // The sender SSID is set to -1 and the version and OS fields to empty, the values a chat
        // started from people_data reads.
        UserDetails user = new UserDetails(id, name, "", "", "");
        user.setSenderSSID("-1");
        user.setAppVersion("");
        user.setOsType("");
        Bundle bundle = new Bundle();
        bundle.putParcelable("people_data", user);
        bundle.putString("chat_type", chatType);
        ViewUtils.launchActivity(home, bundle, ChatActivity.class);
        return AppHost.follow(home);
    }

    void awaitOnline() {
        // The user prefix check makes a connection still left from another account not count as
        // online.
        AppHost.waitFor(() -> XmppService.getConnection() != null && XmppService.getConnection().isAuthenticated()
                && XmppService.getConnection().getUser().startsWith(Const.XmppChatParms.CONCATE_USER_ID + me + "@"));
    }

    /** Lets the resend service's 5 s ticks pass until the message shows the icon. */
    static void tick(ChatActivity chat, String text, int icon) {
        // At most six rounds, each made of 1 s of real settling plus 5 s of main-looper time,
        // about 30 s of service time in all. The loop stops as soon as the icon matches and does
        // not fail by itself; callers assert afterwards.
        for (int i = 0; i < 6 && statusIcon(chat, text) != icon; i++) {
            AppHost.settle(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        AppHost.settle(500);
    }

    /** A push as GCM hands it to the app: a RECEIVE broadcast with the data as extras. */
    static void deliverPush(Map<String, String> data) {
        // The action and category are those a GCM receiver in the app's package listens for; every
        // map entry becomes a string extra.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.talvilia.aahar");
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    static void awaitNotification(String text) {
        AppHost.waitFor(() -> notifications().stream().anyMatch(n -> text.equals(String.valueOf(shadowOf(n).getContentText()))));
    }

    static List<Notification> notifications() {
        // Robolectric's record of every notification posted in this test's application.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String unread(View recentRow) {
        return ((TextView) recentRow.findViewById(R.id.message_count)).getText().toString();
    }

    static TextView editor(ChatActivity chat) {
        return (TextView) chat.findViewById(R.id.msgediting).findViewById(R.id.sendmsg);
    }

    static void send(ChatActivity chat, String text) {
        editor(chat).setText(text);
        chat.findViewById(R.id.sendbutton).performClick();
    }

    static int statusIcon(ChatActivity chat, String text) {
        ImageView icon = (ImageView) row(chat, R.id.recyclerView, text).findViewById(R.id.iv_message_status);
        // Returns 0 when the icon is hidden, otherwise the resource id that the shown bitmap was
        // decoded from, to compare with R.mipmap ids. The row must exist, since row returns null
        // when no row shows the text.
        return icon.getVisibility() != View.VISIBLE ? 0 : shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static void awaitStatus(ChatActivity chat, String text, int icon) {
        AppHost.waitFor(() -> statusIcon(chat, text) == icon);
    }

    static View awaitRow(Activity activity, int listId, String text) {
        AppHost.waitFor(() -> row(activity, listId, text) != null);
        return row(activity, listId, text);
    }

    /** The row, in a shown list laid out as on a phone, that shows the text. */
    static View row(Activity activity, int listId, String text) {
        // Lays the activity out first so the RecyclerViews have child rows to search.
        AppHost.layout(activity);
        // Several lists can share listId, for example on pager pages; only shown ones are
        // searched, and the first child showing the text wins.
        for (View list : find(activity.getWindow().getDecorView(), listId, new java.util.ArrayList<>()))
            for (int i = 0; list.isShown() && i < ((RecyclerView) list).getChildCount(); i++)
                if (shows(((RecyclerView) list).getChildAt(i), text)) return ((RecyclerView) list).getChildAt(i);
        return null;
    }

    static List<View> find(View v, int id, List<View> found) {
        // Depth-first search that adds every match to found and returns that same list.
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, found);
        return found;
    }

    static boolean shows(View v, String text) {
        // Matches on contains, not equality, so a row whose text holds the sought text as part is
        // found as well.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static GridView grid(View v) {
        // Returns the first shown grid that has child views; a grid with no children yet is passed
        // over.
        if (v instanceof GridView && v.isShown() && ((GridView) v).getChildCount() > 0) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (grid(((ViewGroup) v).getChildAt(i)) != null) return grid(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** Stands in for the phone's network path to the chat server: a relay to prosody that can be cut and restored. */
    static class Link {
        /**
         * A loopback address derived from the port, so parallel runs on other ports don't share
         * it. For example, port 8080 gives 127.0.31.144.
         */
        final String host = "127.0." + (AppHost.PORT >> 8 & 255) + "." + (AppHost.PORT & 255);
        final List<Closeable> open = new CopyOnWriteArrayList<>();

        void up() throws IOException {
            ServerSocket server = new ServerSocket();
            // Address reuse lets up() bind the same address again after cut() closed the last
            // listener.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(host, 5222));
            open.add(server);
            new Thread(() -> {
                try {
                    while (true) {
                        // Each phone connection gets its own new socket to the real chat host.
                        Socket phone = server.accept(), chat = new Socket(XMPP_HOST, 5222);
                        pipe(phone, chat);
                        // One thread per direction copies bytes until either side closes.
                        pipe(chat, phone);
                    }
                } catch (IOException ignored) {
                }
            }).start();
        }

        void pipe(Socket from, Socket to) {
            // Each pipe records its source socket, so both sockets of a pair end up in open.
            open.add(from);
            new Thread(() -> {
                try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (IOException ignored) {
                }
                close(from);
                // Closing both ends once either direction stops makes the other direction's read
                // fail, which tears down the whole pair.
                close(to);
            }).start();
        }

        void cut() {
            // Closing the listener ends the accept loop, and closing the relayed sockets ends the
            // pipes, so the app's connection drops while the peer's direct one stays up.
            for (Closeable c : open) close(c);
        }

        static void close(Closeable c) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
