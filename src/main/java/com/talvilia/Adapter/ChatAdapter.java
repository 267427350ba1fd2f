/*
 * Binds a chat history into one row layout, item_chat, and switches its sections per entry to show
 * a connection or invite notice, a message sent by the signed-in user, or a received message. The
 * row kind comes from the message type and from comparing the sender id with the user id held in
 * PreferenceHelper. The list is shared with the caller, and the adapter changes it when a failed
 * message is tapped: it queues the message in CheckMessageStatusService and starts that service.
 * Every row also carries the unread banner text from unread_count, and the final connection entry
 * reports itself through Connection_Message_Listener.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.AppServices.CheckMessageStatusService;
import com.talvilia.Interfaces.Connection_Message_Listener;
import com.talvilia.Model.ChatModel;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.talvilia.widgets.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    /**
     * This is the caller's list reference, so status changes made on tap are seen by whoever holds
     * it, and changes the caller makes need a notify call before they appear.
     */
    ArrayList<ChatModel> myList;
    Context mContext;
    /**
     * Every row's unread banner shows this value. clearUnreadCount sets it to null, which leaves
     * the banner empty.
     */
    String unread_count = "";
    /**
     * The other participant's photo URL and name, used only by connection and invite rows; an
     * empty photo URL skips loading.
     */
    String user_image, user_name;
    LinearLayout lay_patent_layout;
    /**
     * Called from bind whenever the connection notice at the end of the list is bound.
     */
    Connection_Message_Listener connection_message_listener;
    /**
     * Supplies the signed-in user's id, which decides between sent and received rows, and the
     * user's photo URL for the connection notice.
     */
    PreferenceHelper preferenceHelper;
    ImageLoader imageLoader;


    public ChatAdapter(Context context, ArrayList<ChatModel> mList, String unread_count, String user_image, String user_name,Connection_Message_Listener connection_message_listener) {
        this.myList = mList;
        mContext = context;
        this.unread_count = unread_count;
        this.user_image = user_image;
        preferenceHelper = new PreferenceHelper(context);
        this.imageLoader = AppController.getImageLoader();
        this.user_name = user_name;
        this.connection_message_listener=connection_message_listener;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView me_text;
        TextView user_text;
        EmojiconTextView send_msg;
        EmojiconTextView recive_msg;
        TextView tv_unread_msg;
        MyTextView tv_message_receive_time;
        MyTextView tv_message_send_time;
        LinearLayout linearlayout_receive;
        LinearLayout linearlayout_send;
        LinearLayout linearlayout_connection;
        LinearLayout lin_patent_layout;
        TextView tv_connection_text;
        ImageView iv_user_1;
        ImageView iv_user_2;
        ImageView iv_message_status;

        public MyViewHolder(View view) {
            super(view);
            this.me_text = (TextView) view.findViewById(R.id.me_text_chat);
            this.user_text = (TextView) view.findViewById(R.id.user_text_chat);
            this.send_msg = (EmojiconTextView) view.findViewById(R.id.sendmsg);
            this.recive_msg = (EmojiconTextView) view.findViewById(R.id.receivemsg);
            this.tv_unread_msg = (TextView) view.findViewById(R.id.tv_unread_msg);
            tv_message_receive_time = (MyTextView) view.findViewById(R.id.tv_message_receive_time);
            tv_message_send_time = (MyTextView) view.findViewById(R.id.tv_message_send_time);
            linearlayout_receive = (LinearLayout) view.findViewById(R.id.linearlayout_receive);
            linearlayout_send = (LinearLayout) view.findViewById(R.id.linearlayout_send);
            linearlayout_connection=(LinearLayout)view.findViewById(R.id.linearlayout_connection);
            lin_patent_layout=(LinearLayout)view.findViewById(R.id.lin_patent_layout);
            tv_connection_text=(TextView)view.findViewById(R.id.tv_connection_text);
            iv_user_1=(ImageView)view.findViewById(R.id.iv_user_1);
            iv_user_2=(ImageView)view.findViewById(R.id.iv_user_2);
            iv_message_status=(ImageView)view.findViewById(R.id.iv_message_status);
            // The font is loaded from assets once per created holder, not once per bind, and is
            // applied to both message text views.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
            this.send_msg.setTypeface(face);
            this.recive_msg.setTypeface(face);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping an unsent message ("6") queues it again and marks it as sending ("2")
                    if(getAdapterPosition()!=RecyclerView.NO_POSITION && myList.get(getAdapterPosition()).getChat_status().equals(Const.MessageStatus.MESSAGE_STATUS_SEND_FAILED))
                    {
                        // The message id is turned into a string by concatenation and queued with
                        // its ssid; starting the service afterwards lets it process the queue.
                        CheckMessageStatusService.addMessageToQue(myList.get(getAdapterPosition()).getId()+"",myList.get(getAdapterPosition()).getSsid());
                        mContext.startService(new Intent(mContext, CheckMessageStatusService.class));
                        // The status is set before the notify call so that the rebind draws the
                        // sending icon instead of the error icon; notifyDataSetChanged rebinds
                        // every visible row.
                        myList.get(getAdapterPosition()).setChat_status(Const.MessageStatus.MESSAGE_STATUS_SENDING);
                        notifyDataSetChanged();

                    }


                }
            });


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All row kinds share this one layout and onBindViewHolder shows or hides its sections, so
        // every visibility that bind touches must be set again on each bind.
        View myView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_chat, parent, false);
        return new MyViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ChatModel chat = myList.get(position);
        // This is reset because a recycled holder may have had its whole parent layout hidden by
        // an earlier connection row that was not last.
        holder.lin_patent_layout.setVisibility(View.VISIBLE);
        // A null entry gets no other binding beyond the parent layout being made visible.
        if (chat != null) {

            if(chat.getMessage_type().equals(Const.MessageType.CHAT_CONNECTION)||chat.getMessage_type().equals(Const.MessageType.CHAT_INVITE))
            {
                // Both message sections are hidden; the connection section's own visibility is
                // chosen further down by list position.
                holder.linearlayout_receive.setVisibility(View.GONE);
                holder.linearlayout_send.setVisibility(View.GONE);
                if(chat.getMessage_type().equals(Const.MessageType.CHAT_INVITE))
                {
                    // The invite text formats the other participant's name into
                    // invitationAccepted. The connection text below also passes the message text
                    // as a second argument to connectionMatched.
                    holder.tv_connection_text.setText(String.format(mContext.getString(R.string.invitationAccepted), user_name));
                }
                else if(chat.getMessage_type().equals(Const.MessageType.CHAT_CONNECTION))
                {
                    holder.tv_connection_text.setText(String.format(mContext.getString(R.string.connectionMatched), user_name,chat.getMessagetext()));

                }
                // The signed-in user's photo goes in iv_user_1 and the other participant's photo
                // in iv_user_2. On a failed load the listener puts the placeholder in that view,
                // and an empty URL skips the load.
                if(!preferenceHelper.getUserImage().equals(""))
                    imageLoader.displayImage(preferenceHelper.getUserImage(), holder.iv_user_1, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            holder.iv_user_1.setImageResource(R.mipmap.placeholderimage);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                if(!user_image.equals(""))
                    imageLoader.displayImage(user_image, holder.iv_user_2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            holder.iv_user_2.setImageResource(R.mipmap.placeholderimage);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                // Only the final list entry shows the notice. With five entries, a connection
                // entry at index 4 shows its section and notifies the listener, while one at index
                // 2 hides both the parent layout and the section, which collapses the row.
                if(position!=myList.size()-1)
                {
                    holder.lin_patent_layout.setVisibility(View.GONE);
                    holder.linearlayout_connection.setVisibility(View.GONE);
                }
                else
                {
                    // This runs on every bind of that last row, so scrolling it back into view or
                    // any full refresh calls the listener again.
                    connection_message_listener.newConnectionMessage();
                    holder.linearlayout_connection.setVisibility(View.VISIBLE);
                }


            }
            else if (chat.getSender_id().equals(preferenceHelper.getUserId())) {
                holder.linearlayout_receive.setVisibility(View.GONE);
                holder.linearlayout_send.setVisibility(View.VISIBLE);
                holder.linearlayout_connection.setVisibility(View.GONE);
                holder.send_msg.setText(chat.getMessagetext());
                // The sender name view is hidden here because a recycled holder may still show it
                // from a group row.
                holder.user_text.setVisibility(View.GONE);
                holder.send_msg.setVisibility(View.VISIBLE);
                holder.tv_message_send_time.setText(TimeUtils.getFormattedTime(chat.getChat_time(), "hh:mm a"));
                // Status icons apply only to chat_type "0". The statuses are 2 sending, 3 sent, 4
                // delivered, 5 seen and 6 error, and an error row can be tapped to retry. Bitmaps
                // are decoded down-sampled to 100x100 or 100x75, and any other status or chat_type
                // hides the icon.
                if(chat.getChat_type().equals(Const.ChatType.CHAT_TYPE_SINGLE))
                {
                    String chat_status=chat.getChat_status();
                    // The icon is made visible first so that a recycled holder which hid it shows
                    // it again; the branches below hide it only for unknown statuses.
                    holder.iv_message_status.setVisibility(View.VISIBLE);
                    if(chat_status.equals(Const.MessageStatus.MESSAGE_STATUS_SENDING))
                    {
                        holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_msg_status_sending, 100, 100));
                    }
                    else if(chat_status.equals(Const.MessageStatus.MESSAGE_STATUS_SENT))
                    {
                        holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_msg_status_sent, 100, 75));

                    }
                    else if(chat_status.equals(Const.MessageStatus.MESSAGE_STATUS_DELIVERED))
                    {
                        holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_msg_status_delivered, 100, 75));
                    }
                    else if(chat_status.equals(Const.MessageStatus.MESSAGE_STATUS_FRIEND_READ))
                    {
                        holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_msg_status_seen, 100, 75));
                    }
                    else if(chat_status.equals(Const.MessageStatus.MESSAGE_STATUS_SEND_FAILED))
                    {
                        holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_msg_status_error, 100, 100));

                    }
                    else
                    {
                        holder.iv_message_status.setVisibility(View.GONE);
                    }

                }
                else
                {
                    holder.iv_message_status.setVisibility(View.GONE);
                }


            } else {
                // Received rows also hide the connection section, so a recycled connection row
                // does not carry its notice into them.
                holder.linearlayout_receive.setVisibility(View.VISIBLE);
                holder.linearlayout_send.setVisibility(View.GONE);
                holder.linearlayout_connection.setVisibility(View.GONE);
                // Only group chats label a received message with its sender's name; single chats
                // hide the label.
                if (chat.getChat_type().equals(Const.ChatType.CHAT_TYPE_GROUP)) {
                    holder.user_text.setText(chat.getSender_name());
                    holder.user_text.setVisibility(View.VISIBLE);
                } else {
                    holder.user_text.setVisibility(View.GONE);
                }
                holder.send_msg.setVisibility(View.GONE);
                holder.recive_msg.setText(chat.getMessagetext());
                holder.tv_message_receive_time.setText(TimeUtils.getFormattedTime(chat.getChat_time(), "hh:mm a"));
            }
            // The banner is rebuilt on every bind as the count, a space, then the localized label;
            // with no count it is empty.
            holder.tv_unread_msg.setText(unread_count == null ? "" : unread_count + " " + mContext.getString(R.string.unread_messages));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which bind as rows with no content set.
        return myList.size();
    }

    /**
     * Clearing does not refresh the list, so the banners change only when rows are next bound; a
     * caller that wants the change at once must notify the adapter.
     */
    public void clearUnreadCount() {
        unread_count = null;
    }
}
