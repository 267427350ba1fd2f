/*
 * Shows one conversation, either with a single user, a group or the all-users channel, and lets
 * the user send text and emoji messages. onCreate reads the peer and chat type from the intent
 * bundle, wires the views and loads messages through Recive_Msg, which rebuilds DataList and the
 * adapter from DatabaseHelper. A send click stores the message locally, broadcasts
 * "message_recieved" and posts a runnable that routes it by chat_type to XMPP or the REST call in
 * Send_Msg. The receiver registered in onResume and unregistered in onPause reloads the list on
 * each such broadcast. showInvitionButtons re-reads the invite status after each change so the
 * invite banners and send-button colour match it.
 */
package com.talvilia.aahar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Adapter.ChatAdapter;
import com.talvilia.AppServices.CheckMessageStatusService;
import com.talvilia.AppServices.XmppService;
import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Interfaces.Connection_Message_Listener;
import com.talvilia.Model.ChatModel;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.widgets.MyTextView_medium;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the emoji picker callbacks, the connection-message callback, the network-task
 * callback and the click listener, so this one instance is passed as the listener for all of them.
 */
public class ChatActivity extends AppCompatActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, Connection_Message_Listener, AsyncTaskCompleteListener, View.OnClickListener {


    private String TAG = "UVMessagesView";

    EmojiconEditText sendmsg;

    Button send;

    RelativeLayout rel_emoji_Layout;

    ImageView emojibutton;

    RecyclerView mRecyclerView;

    View rootView;

    LinearLayout block_status;

    LinearLayout block_status_Msg;
    RelativeLayout editingview;

    RelativeLayout rel_app_banner;
    TextView tv_invite_Msg;

    TextView tv_accept_invite;
    TextView tv_block_user;

    ImageView iv_back;

    TextView tv_menu_name;

    TextView text_chats;

    Toolbar toolbar;

    /**
     * Replaced by a new instance on every reload in Recive_Msg, so code that calls it uses the
     * most recently built adapter.
     */
    ChatAdapter adapter;
    String userprofile_name;
    /**
     * Trimmed text of the latest send click; it is shared with the runnable that the click posts,
     * which reads it again to build the outgoing JSON.
     */
    public String sendingmsg;
    ApiInterface apiService;
    String unread_count;
    String api_key;
    int apitype;
    /**
     * Last built outgoing message JSON; Send_Msg reads this field instead of taking a parameter,
     * so it must be set before Send_Msg runs.
     */
    String jsonString;
    PreferenceHelper preferenceHelper;
    /**
     * Messages bound to the adapter; a send appends to it for immediate display, and each reload
     * replaces it with the rows returned by getChatMessages.
     */
    ArrayList<ChatModel> DataList = new ArrayList<>();
    String block_user_id;
    MyTextView_medium actionBar_name;
    UserDetails user_data;
    String chat_type = Const.ChatType.CHAT_TYPE_SINGLE;
    /**
     * Keeps the user-created group type after chat_type has been mapped to the plain group type in
     * onCreate.
     */
    String user_created_chat_type = Const.ChatType.CHAT_TYPE_SINGLE;
    boolean isUserBlocked = false;
    String user_first_name;
    DatabaseHelper dbHelper;
    ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle must contain the people_data parcelable; chat_type may be absent and is then
        // defaulted to single below.
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        user_data = bundle.getParcelable("people_data");
        chat_type = bundle.getString("chat_type");
        // Retrofit service used only by Send_Msg.
        apiService = ApiClient.getBaseClient().create(ApiInterface.class);
        // Full display name, reused for the toolbar title, the invite texts and the adapter.
        user_first_name = user_data.getFirstName() + " " + user_data.getLastName();
        setContentView(R.layout.activity_chats);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rel_app_banner = (RelativeLayout) findViewById(R.id.rel_app_banner);
        rel_app_banner.setVisibility(View.GONE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);

        tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
        tv_menu_name.setText(user_first_name);

        if (chat_type == null) {
            chat_type = Const.ChatType.CHAT_TYPE_SINGLE;
        }


        // Chat type 3 is handled as a group chat (type 1)
        if (chat_type.equals(Const.ChatType.CHAT_TYPE_USER_CREATED_GROUP)) {
            user_created_chat_type = Const.ChatType.CHAT_TYPE_USER_CREATED_GROUP;
            chat_type = Const.ChatType.CHAT_TYPE_GROUP;
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Navigation clicks go through onBackPressed, so an open emoji panel is closed before the
        // screen is left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Local store for messages, invite status and block flags; every invite decision in this
        // class reads from it.
        dbHelper = new DatabaseHelper(this);
        preferenceHelper = new PreferenceHelper(this);
        // App token sent as the authorisation argument of the REST send in Send_Msg.
        api_key = preferenceHelper.getAppToken();
        rootView = findViewById(R.id.root_view);
        block_status = (LinearLayout) rootView.findViewById(R.id.block_status);
        block_status_Msg = (LinearLayout) rootView.findViewById(R.id.block_status_Msg);
        tv_invite_Msg = (TextView) findViewById(R.id.tv_invite_Msg);
        tv_accept_invite = (TextView) findViewById(R.id.tv_accept_invite);
        tv_accept_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an accept-invite message with a fixed numeric timestamp and sends it to
                // the peer's JID, which is formed as prefix + user id + suffix. It then marks the
                // invite accepted locally and refreshes the banners.
                jsonString = AndyUtils.getMessageJson(ChatActivity.this, "Invited Accepted", Const.MessageType.CHAT_INVITE, Long.parseLong("123456"), user_data.getUserId(), user_data.getSenderSSID(), chat_type, "0");
                XmppService.sendMessage(ChatActivity.this, Const.XmppChatParms.CONCATE_USER_ID + user_data.getUserId() + Const.XmppChatParms.SUFFIX_CHAT, Message.Type.chat, jsonString, Long.parseLong("123456"));
                dbHelper.updateUserInviteStatus(user_data.getUserId(), Const.MESSAGE_INVITE_STATUS.INVITATION_ACCEPTED);
                showInvitionButtons();
            }
        });
        tv_block_user = (TextView) findViewById(R.id.tv_block_user);
        tv_block_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        emojibutton = (ImageView) findViewById(R.id.emojibutton);
        emojibutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the emoji panel is toggled, so the two are not
                // shown together.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (rel_emoji_Layout.getVisibility() == View.VISIBLE)
                    rel_emoji_Layout.setVisibility(View.GONE);
                else
                    rel_emoji_Layout.setVisibility(View.VISIBLE);
            }
        });

        // Looked up after the emoji button listener is set; the listener only reads this field
        // when clicked, so the order is fine.
        rel_emoji_Layout = (RelativeLayout) findViewById(R.id.rel_emoji_Layout);
        // Passing false loads the picker with the library's own emoji images rather than the
        // system ones.
        setEmojiconFragment(false);
        // For the user id "1" the input area blocks focus of its children, so the message field
        // cannot be focused for typing.
        if (user_data.getUserId().equals("1")) {
            editingview = (RelativeLayout) findViewById(R.id.msgediting);
            editingview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps the newest messages anchored at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        if (DataList.size() != 0) {
            mRecyclerView.scrollToPosition(DataList.size() - 1);
        }


        // Touching the list closes the emoji panel and the keyboard; returning false lets the
        // RecyclerView still handle the touch for scrolling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (rel_emoji_Layout.getVisibility() == View.VISIBLE)
                    rel_emoji_Layout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }
        });

        sendmsg = (EmojiconEditText) findViewById(R.id.sendmsg);
        sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rel_emoji_Layout.getVisibility() == View.VISIBLE)
                    rel_emoji_Layout.setVisibility(View.GONE);

            }
        });
        DataList.clear();
        send = (Button) findViewById(R.id.sendbutton);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While this user's own invite is pending (INVITATION_SENT), the click does
                // nothing and the typed text stays in the field.
                int invite_status = dbHelper.getUserMessageStatus(user_data.getUserId());
                if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_SENT) {
                } else {
                    sendingmsg = sendmsg.getText().toString().trim();
                    sendmsg.setText("");
                    // An empty message after trimming, or no network, means nothing is stored or
                    // sent.
                    if (sendingmsg.length() > 0 && AndyUtils.isNetworkAvailable(ChatActivity.this)) {

                        // The same chat_time value goes into the ChatModel, the JSON, the
                        // status-service queue key and the XMPP send, which ties those records to
                        // one message.
                        final long chat_time = new Date().getTime();
                        long chat_local_time = TimeUtils.getLocalTime(TimeUtils.getGmtTime());

                        // A new row always starts with the sending status.
                        final ChatModel chatModel = new ChatModel(chat_time, preferenceHelper.getUserId(), user_data.getUserId(), sendingmsg, chat_local_time, Const.MessageType.TEXT, Const.MessageStatus.MESSAGE_STATUS_SENDING, user_data.getFirstName() + " " + user_data.getLastName(), user_data.getProfilePhoto(), user_data.getSenderSSID(), chat_type, user_data.getAppVersion(), user_data.getOsType());
                        // Shown in the list before the database write, so it appears even if the
                        // insert fails.
                        DataList.add(chatModel);
                        adapter.clearUnreadCount();
                        adapter.notifyDataSetChanged();
                        // The invite status changes only when the row was stored: DEFAULT becomes
                        // SENT, and RECEIVED becomes ACCEPTED, because replying counts as
                        // accepting.
                        if (dbHelper.add_Chat_Message(chatModel)) {
                            // Uses the action this activity's receiver listens for, so once it is
                            // delivered the list reloads from the database.
                            ViewUtils.sendLocalBroadCast(ChatActivity.this, "message_recieved", null);
                            if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_DEFAULT) {
                                dbHelper.addUserInviteStatus(user_data.getUserId(), Const.MESSAGE_INVITE_STATUS.INVITATION_SENT);           // Status changed to invite sent
                            } else if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_RECEIVED) {
                                dbHelper.updateUserInviteStatus(user_data.getUserId(), Const.MESSAGE_INVITE_STATUS.INVITATION_ACCEPTED);        // Status changed to invite accepted
                            }
                            // When the peer's SSID is not the default one and matches the current
                            // network, the status becomes ACCEPTED. This overrides the SENT status
                            // set just above.
                            if (!user_data.getSenderSSID().equals(Const.DEFAULT_NETWORK_ID) && user_data.getSenderSSID().equals(AndyUtils.getCurrentSsid(ChatActivity.this))) {
                                dbHelper.updateUserInviteStatus(user_data.getUserId(), Const.MESSAGE_INVITE_STATUS.INVITATION_ACCEPTED);        // If user is peer free chat
                            }
                            showInvitionButtons();
                        }
                        if (DataList.size() != 0) {
                            mRecyclerView.scrollToPosition(DataList.size() - 1);
                        }

                        // The Handler is created on the UI thread, so the routing below runs after
                        // this click handler returns.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                jsonString = AndyUtils.getMessageJson(ChatActivity.this, sendingmsg, Const.MessageType.TEXT, chat_time, user_data.getUserId(), user_data.getSenderSSID(), chat_type, "0");
                                // Single chat: chat_time is queued with the peer's SSID and the
                                // status service is started. The REST fallback Send_Msg is called
                                // only when getUserPresence returns false for the peer's JID; this
                                // branch makes no XMPP send.
                                if (chat_type.equals(Const.ChatType.CHAT_TYPE_SINGLE)) {
                                    CheckMessageStatusService.addMessageToQue(chat_time + "", user_data.getSenderSSID());
                                    startService(new Intent(ChatActivity.this, CheckMessageStatusService.class));
                                    if (!XmppService.getUserPresence(Const.XmppChatParms.CONCATE_USER_ID + user_data.getUserId() + Const.XmppChatParms.SUFFIX_CHAT)) {
                                        Send_Msg();
                                    }

                                } else if (chat_type.equals(Const.ChatType.CHAT_TYPE_ALL)) {
                                    // The all-users channel sends to a fixed JID instead of the
                                    // peer's.
                                    XmppService.sendMessage(ChatActivity.this, Const.XmppChatParms.SUFFIX_CHAT_ALL, Message.Type.chat, jsonString, chat_time);
                                } else {
                                    // Group: the room is created first if it does not exist yet,
                                    // named from a fixed prefix plus this user's id.
                                    if (!XmppService.isGroupCreated(user_data.getUserId()))
                                        XmppService.createRoom(ChatActivity.this, user_data.getUserId(), "voyageup_" + preferenceHelper.getUserId());

                                    // The occupants are read as a comma-separated string before
                                    // the group message is sent, and they feed the criteria below.
                                    String group_occupants = XmppService.getGroupOccupents(user_data.getUserId());
                                    XmppService.messageToGroup(ChatActivity.this, user_data.getUserId(), jsonString);
                                    String criteria = "";
                                    if (!user_data.getUserId().equals("VoyageUp")) {
                                        // Ordinary group: the group id becomes the networkId and
                                        // the occupants are excluded. For example, ("g1", "u2,u3",
                                        // "") gives
                                        // {"criteria":[{"networkId":"g1","userExclude":"u2,u3"}]}.
                                        criteria = getCriteriaParms(user_data.getUserId(), group_occupants, "");         // For Multiple Users
                                    } else {
                                        // Team group: the occupants are combined with
                                        // Const.VouageUpTeam and joined with commas into
                                        // userInclude. For example, the list [a, b, c] becomes
                                        // "a,b,c"; the first element is taken as is, so there is
                                        // no leading comma.
                                        String[] getGroupUSer = group_occupants.split("[,]");
                                        List<String> user_details = AndyUtils.ArrayUnion(getGroupUSer, Const.VouageUpTeam);  // Combining group occupants with the team users for the group message
                                        String includeUser = "";
                                        for (int i = 0; i < user_details.size(); i++) {
                                            if (includeUser.equals("")) {
                                                includeUser = user_details.get(i);
                                            } else {
                                                includeUser = includeUser + "," + user_details.get(i);
                                            }
                                        }
                                        criteria = getCriteriaParms("", "", includeUser);

                                    }
                                    Send_Group_Msg(criteria);

                                }

                            }
                        });


                    }

                }
            }

        });

        // First load: passes a null unread count and type 0, so Recive_Msg also sends the type-0
        // message to the peer.
        Recive_Msg(unread_count, 0);
        showInvitionButtons();
    }


    /**
     * Chooses the banners and the send-button colour. A non-default current SSID that equals the
     * peer's SSID hides both bars. Otherwise, by stored invite status: DEFAULT shows the invite
     * text; RECEIVED shows the accept/block bar unless the user is blocked; SENT shows the
     * invite-sent text and greys the send button; any other status hides both bars.
     */
    private void showInvitionButtons() {
        if (!AndyUtils.getCurrentSsid(this).equals(Const.DEFAULT_NETWORK_ID) && user_data.getSenderSSID().equals(AndyUtils.getCurrentSsid(this))) {
            block_status.setVisibility(View.GONE);
            block_status_Msg.setVisibility(View.GONE);
            send.setTextColor(ContextCompat.getColor(this, R.color.app_colour));
        } else {
            int invite_status = dbHelper.getUserMessageStatus(user_data.getUserId());       // Checking if SSID not matched Row is present or matched row is present
            Resources res = getResources();
            if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_DEFAULT) {
                block_status.setVisibility(View.GONE);
                block_status_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setText(String.format(res.getString(R.string.msg_invite), user_first_name));
                send.setTextColor(ContextCompat.getColor(this, R.color.app_colour));
            } else if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_RECEIVED) {
                block_status.setVisibility(View.VISIBLE);
                block_status_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setText(String.format(res.getString(R.string.accept_invite_to_chat), user_first_name));
                send.setTextColor(ContextCompat.getColor(this, R.color.app_colour));
                if (dbHelper.isUserBlocked(user_data.getUserId())) {
                    block_status.setVisibility(View.GONE);
                }
            } else if (invite_status == Const.MESSAGE_INVITE_STATUS.INVITATION_SENT) {
                block_status.setVisibility(View.GONE);
                block_status_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setVisibility(View.VISIBLE);
                tv_invite_Msg.setText(String.format(res.getString(R.string.invite_sent), user_first_name));
                send.setTextColor(ContextCompat.getColor(this, R.color.semi_transperent_gray));
            } else {
                block_status.setVisibility(View.GONE);
                block_status_Msg.setVisibility(View.GONE);
                send.setTextColor(ContextCompat.getColor(this, R.color.app_colour));
            }
        }
    }

    /**
     * Runs on each "message_recieved" broadcast while the screen is resumed. It copies any app
     * version and OS type from the extras into user_data, refreshes the banners and clears the
     * unread count. It then posts a reload that receives type_read_ack_recieved, which defaults to
     * 0 when the extra is missing.
     */
    private BroadcastReceiver mChatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String app_version = intent.getStringExtra("app_version");
            String os_type = intent.getStringExtra("os_type");
            showInvitionButtons();          // Based on the most recent notification message availability of send button will be changed which requires this method
            final int type = intent.getIntExtra("type_read_ack_recieved", 0);
            if (app_version != null) {
                user_data.setAppVersion(app_version);
            }
            if (os_type != null) {
                user_data.setOsType(os_type);
            }
            adapter.clearUnreadCount();
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Recive_Msg(null, type);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Records which chat is open; onPause clears it back to an empty string.
        Const.current_ChatUser = user_data.getUserId();
        // Paired with the unregister in onPause, so the list only reloads while this screen is in
        // the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChatMessageReceiver, new IntentFilter("message_recieved"));
        // Starts an XMPP connection when there is none or it has dropped.
        if (XmppService.getConnection() == null || !XmppService.getConnection().isConnected()) {
            AndyUtils.connectToXmpp(this);
        }
        // Calls createRoom only for group chats whose room isGroupCreated reports, and only when
        // the connection is up.
        if (chat_type.equals(Const.ChatType.CHAT_TYPE_GROUP) && XmppService.getConnection() != null && XmppService.getConnection().isConnected() && XmppService.isGroupCreated(user_data.getUserId()))
            XmppService.createRoom(this, user_data.getUserId(), "voyageup_" + preferenceHelper.getUserId());


    }

    @Override
    protected void onPause() {
        super.onPause();
        dbHelper.UpdateChatStatus(user_data.getUserId(), "1", chat_type);      // Updating the status from active(0) mode to inactive[prev(1)]
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mChatMessageReceiver);
        Const.current_ChatUser = "";

    }

    /**
     * Posts the reload to the UI thread. It replaces DataList with the database rows for this peer
     * and chat type, and builds a new adapter with count as the unread value. When type is 0, it
     * also sends the peer a message built with empty fields and the flag "1"; a broadcast carrying
     * a non-zero type skips that send.
     */
    public void Recive_Msg(final String count, final int type) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataList.clear();
                DataList = dbHelper.getChatMessages(user_data.getUserId(), chat_type);
                adapter = new ChatAdapter(ChatActivity.this, DataList, count, user_data.getProfilePhoto(), user_first_name, ChatActivity.this);
                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (type == 0) {
                    String jsonString = AndyUtils.getMessageJson(ChatActivity.this, "", "", 0, "", "", "", "1");
                    XmppService.sendMessage(ChatActivity.this, Const.XmppChatParms.CONCATE_USER_ID + user_data.getUserId() + Const.XmppChatParms.SUFFIX_CHAT, Message.Type.chat, jsonString, 0);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

        // Removes the character before the cursor in the message field, as the emoji panel's
        // backspace key.
        EmojiconsFragment.backspace(sendmsg);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the message field at the cursor.
        EmojiconsFragment.input(sendmsg, emojicon);

    }

    /**
     * Hides both invite bars; the send-button colour is reset only when the stored status is
     * ACCEPTED.
     */
    @Override
    public void newConnectionMessage() {
        block_status.setVisibility(View.GONE);
        block_status_Msg.setVisibility(View.GONE);
        if (dbHelper.getUserMessageStatus(user_data.getUserId()) == Const.MESSAGE_INVITE_STATUS.INVITATION_ACCEPTED) {
            send.setTextColor(ContextCompat.getColor(this, R.color.app_colour));
        }
    }

    /**
     * REST send of the current jsonString to the peer, with fixed os and version fields and the
     * app token. The outcome is reported back to this activity's task callbacks under
     * SEND_MESSAGE.
     */
    private void Send_Msg() {

        final Map<String, String> params = new HashMap<>();
        params.put("message", jsonString);
        params.put("receiver_id", user_data.getUserId());
        params.put("os", "android");
        params.put("version", "1.28");
        Call<ResponseBody> call = apiService.sendMessage(api_key, params);
        new RetroFitRequest().networkRequest(this, call, this, Const.ServiceCode.SEND_MESSAGE);

    }


    @Override
    public void onTaskCompleted(String result, int serviceCode) {

    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }


    private void Send_Group_Msg(String criteria) {

    }

    /**
     * The first back press closes an open emoji panel; only the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rel_emoji_Layout.getVisibility() == View.VISIBLE)
            rel_emoji_Layout.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * Builds the group-targeting JSON. Empty arguments are left out, and network_id is also left
     * out when it equals DEFAULT_NETWORK_ID. The object is always wrapped in a one-element array,
     * so ("", "", "") gives {"criteria":[{}]}.
     */
    public static String getCriteriaParms(String network_id, String userExclude, String userInclude) {
        JSONObject jsonObject = new JSONObject();
        if (!network_id.equals("") && !network_id.equals(Const.DEFAULT_NETWORK_ID)) {
            try {
                jsonObject.put("networkId", network_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!userExclude.equals("")) {
            try {
                jsonObject.put("userExclude", userExclude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!userInclude.equals("")) {
            try {
                jsonObject.put("userInclude", userInclude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject criteria = new JSONObject();
        try {
            criteria.put("criteria", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return criteria.toString();
    }

    /**
     * Set EmojiconFragment.
     *
     * @param useSystemDefault If true, default (Android-default) Emoji icons will
     *                         be displayed.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        // replace() rather than add(), so repeated calls keep a single picker in the
        // frag_emojicons container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_emojicons,
                        EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * Only the back icon is handled, and it goes through onBackPressed so the emoji-panel rule
     * applies.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
           case R.id.iv_back:
                onBackPressed();
               break;
        }

    }
}
