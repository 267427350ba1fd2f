/*
 * Keeps a shared queue of outgoing chat message ids and, while it is non-empty, resends them on a
 * timer. Callers enqueue ids with addMessageToQue and drop them with removeMessageFromQue.
 * onCreate posts a runnable that every five seconds reloads each queued single-chat message from
 * the database and sends it again over XMPP, counting attempts. Once an entry passes the attempt
 * limit it is marked failed in the database, removed from the queue and a local broadcast is sent.
 * When the queue is empty the service stops itself.
 */
package com.talvilia.AppServices;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ChatModel;
import com.talvilia.Model.ChatQue;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;

public class CheckMessageStatusService extends Service implements Handler.Callback {


    Handler handler;
    /**
     * Delay between retry passes in milliseconds: 5000 ms is five seconds.
     */
    int frequency = 5000;
    /**
     * Static and shared between threads; every access in this class synchronizes on the list
     * object itself.
     */
    public static ArrayList<ChatQue> chatQues=new ArrayList<>();
    DatabaseHelper dataBaseHelper;


    public CheckMessageStatusService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static void addMessageToQue(String message_id, String sender_ssid) {
        synchronized (chatQues) {
            // New entries start at zero attempts, and there is no duplicate check, so the same id
            // queued twice is retried twice.
            chatQues.add(new ChatQue(message_id, 0, sender_ssid));
        }
    }

    public static void removeMessageFromQue(String message_id) {
        synchronized (chatQues) {
            // Only the first entry with a matching id is removed; an id that isn't queued leaves
            // the list unchanged.
            for (int i = 0; i < chatQues.size(); i++) {
                if (chatQues.get(i).getMessage_id().equals(message_id)) {
                    chatQues.remove(i);
                    break;
                }
            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        dataBaseHelper = new DatabaseHelper(CheckMessageStatusService.this);

        if (handler != null) {
            Runnable r = new Runnable() {
                public void run() {
                    // The pass holds the queue lock while it reads the database and sends, so
                    // addMessageToQue and removeMessageFromQue wait until the pass ends.
                    synchronized (chatQues) {
                        for (int k = 0; k < chatQues.size(); k++) {
                            int attempts = chatQues.get(k).getAttempts();
                            // A send happens on each pass while the count is at most the limit.
                            // With a limit of 3, a message is sent four times (counts 0 to 3) and
                            // marked failed on the fifth pass.
                            if (attempts <= Const.MAXIMUM_MESSAGE_RESENDING_ATTEMPTS) {
                                chatQues.get(k).setAttempts(attempts + 1);
                                // Body, type, ids and chat type are reloaded from the database by
                                // id; the queue entry holds only the id, attempt count and sender.
                                ChatModel chatdata = dataBaseHelper.getChatMessages(chatQues.get(k).getMessage_id());
                                String jsonString = AndyUtils.getMessageJson(CheckMessageStatusService.this, chatdata.getMessagetext(), chatdata.getMessage_type(), chatdata.getId(), chatdata.getReceiver_id(), chatQues.get(k).getSender_ssid(), chatdata.getChat_type(),"0");

                                // Only single chats are resent. Entries of any other chat type
                                // still have their attempts counted and end up marked failed.
                                if (chatdata.getChat_type().equals(Const.ChatType.CHAT_TYPE_SINGLE)) {
                                    // on the second attempt, try to restore the XMPP connection first
                                    if (attempts == 1) {
                                        if (XmppService.getConnection() != null)
                                            XmppService.reconnect();
                                        else
                                            AndyUtils.connectToXmpp(CheckMessageStatusService.this);
                                    }
                                    // The receiver address is the receiver id wrapped in the
                                    // CONCATE_USER_ID prefix and the SUFFIX_CHAT suffix.
                                    XmppService.sendMessage(CheckMessageStatusService.this, Const.XmppChatParms.CONCATE_USER_ID + chatdata.getReceiver_id() + Const.XmppChatParms.SUFFIX_CHAT, Message.Type.chat, jsonString, chatdata.getId());


                                }
                            } else {
                                // if message is still not sent
                                dataBaseHelper.UpdateChatStatusFailed(chatQues.get(k)
                                        .getMessage_id());
                                chatQues.remove(k);
                                // Stepping k back makes the next iteration look at the entry that
                                // shifted into this index after the removal.
                                k--;
                                ViewUtils.sendLocalBroadCast(CheckMessageStatusService.this, "message_recieved", null);

                            }
                        }
                    }
                    // When the queue is empty the runnable is not posted again and the service
                    // stops. Ids added later are retried only if the service is started again.
                    if (chatQues.size() != 0) {
                        handler.postDelayed(this, frequency);
                    } else {
                        stopSelf();
                    }
                }
            };
            handler.post(r);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending retry pass so none runs after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        return false;
    }


}
