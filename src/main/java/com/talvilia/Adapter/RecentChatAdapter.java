package com.talvilia.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.RecentChatData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.talvilia.widgets.MyTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * Lists recent chats. A tap on a row reports its adapter position and 0 to the listener.
 */
public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.MyViewHolder> {
    public static ImageLoader imageLoader;
    RecyclerViewItemClickListener lisitiner;
    private Context context;
    private ArrayList<RecentChatData> beanList;

    public RecentChatAdapter(Context con, ArrayList<RecentChatData> recentChatList, RecyclerViewItemClickListener lisitiner) {
        this.context = con;
        this.beanList = recentChatList;
        // Static field, so each new adapter replaces the loader shared by all instances.
        imageLoader = AppController.getImageLoader();
        this.lisitiner = lisitiner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recent_chat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final RecentChatData bean = beanList.get(position);
        holder.tv_firstname.setText(bean.getUserName());
        holder.tv_lastname.setVisibility(View.GONE);
        holder.tv_message.setText(bean.getMsgtxt());
        // The placeholder is set first, and a load still running for the previous chat is
        // cancelled, so a recycled row shows it rather than the previous chat's picture.
        imageLoader.cancelDisplayTask(holder.iv_profileimg);
        holder.iv_profileimg.setImageResource(R.mipmap.placeholderimage);
        if (bean.getMsgtxt() != null && !bean.getMsgtxt().equals("")) {
            holder.tv_message.setVisibility(View.VISIBLE);
        } else {
            holder.tv_message.setVisibility(View.GONE);
        }

        // Chat type "1" always shows the launcher icon with an app-coloured border, whatever the
        // user name.
        if (bean.getChatType().equals(Const.ChatType.CHAT_TYPE_GROUP)) {
            if (bean.getUserName().equals("VoyageUp")) {
                holder.iv_profileimg.setImageResource(R.mipmap.ic_launcher);
                holder.iv_profileimg.setBorderColor(ContextCompat.getColor(context, R.color.app_colour));
            } else {
                holder.iv_profileimg.setImageResource(R.mipmap.ic_launcher);
                holder.iv_profileimg.setBorderColor(ContextCompat.getColor(context, R.color.app_colour));
            }
        } else {
            // A non-empty URL is loaded asynchronously over the placeholder, with a transparent
            // border.
            if(!bean.getProfilePic().equals("")) {
                imageLoader.displayImage(bean.getProfilePic(), holder.iv_profileimg);
                holder.iv_profileimg.setBorderColor(ContextCompat.getColor(context, R.color.transparent));
            }else{
                holder.iv_profileimg.setImageResource(R.mipmap.placeholderimage);
                holder.iv_profileimg.setBorderColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }


        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not they
        // have unread messages.
        if (bean.getUnreadCount() == 0) {
            holder.tv_message_count.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_message_count.setText("" + bean.getUnreadCount());
            holder.tv_message_count.setVisibility(View.VISIBLE);
        }


        if ((bean.getMessageTime() != null) && (!bean.getMessageTime().equals(""))) {
            holder.tv_time_stamp_text.setVisibility(View.VISIBLE);
            // "hh:mm a" gives a 12-hour time with an AM/PM marker, for example "02:05 PM".
            holder.tv_time_stamp_text.setText(TimeUtils.getFormattedTime(bean.getMessageTime(), "hh:mm a"));
        } else {
            holder.tv_time_stamp_text.setVisibility(View.INVISIBLE);
        }

        // Status is fixed to "-1", so the status icon is always hidden
        String message_status = Const.MessageStatus.MESSAGE_STATUS_DEFAULT;
        // Codes "2" to "6" select the sending, sent, delivered, seen and error icons. Any other
        // code hides the icon. Sent, delivered and seen are decoded at 100x75, the other two at
        // 100x100.
        if (message_status.equals(Const.MessageStatus.MESSAGE_STATUS_SENDING)) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
            holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(context.getResources(), R.mipmap.ic_msg_status_sending, 100, 100));
        } else if (message_status.equals(Const.MessageStatus.MESSAGE_STATUS_SENT)) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
            holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(context.getResources(), R.mipmap.ic_msg_status_sent, 100, 75));
        } else if (message_status.equals(Const.MessageStatus.MESSAGE_STATUS_DELIVERED)) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
            holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(context.getResources(), R.mipmap.ic_msg_status_delivered, 100, 75));
        } else if (message_status.equals(Const.MessageStatus.MESSAGE_STATUS_FRIEND_READ)) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
            holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(context.getResources(), R.mipmap.ic_msg_status_seen, 100, 75));
        } else if (message_status.equals(Const.MessageStatus.MESSAGE_STATUS_SEND_FAILED)) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
            holder.iv_message_status.setImageBitmap(AndyUtils.decodeSampledBitmapFromResource(context.getResources(), R.mipmap.ic_msg_status_error, 100, 100));
        } else {
            holder.iv_message_status.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_firstname, tv_lastname;
        MyTextView tv_time_stamp_text;
        EmojiconTextView tv_message;
        private TextView tv_message_count;
        RoundedImageView iv_profileimg;
        ImageView iv_message_status;

        public MyViewHolder(View view) {
            super(view);
            tv_firstname = view.findViewById(R.id.f_name);
            tv_lastname = view.findViewById(R.id.l_name);
            tv_message = view.findViewById(R.id.msg);
            iv_profileimg = view.findViewById(R.id.dp_image);
            tv_message_count = view.findViewById(R.id.message_count);
            tv_time_stamp_text = view.findViewById(R.id.time_stamp_text);
            iv_message_status = view.findViewById(R.id.iv_message_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() gives the row's current position, not the one it was
                    // bound with. During layout changes it can be RecyclerView.NO_POSITION (-1).
                    lisitiner.onItemClick(getAdapterPosition(), 0);
                }
            });
        }
    }
}
