/*
 * Lists comments, and each row shows the commenter's full name, profile photo, comment text and a
 * relative time taken from the creation date. Rows without user details are collapsed rather than
 * removed, so the list size and positions still match beanList. Photos load through the shared
 * ImageLoader from AppController.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.CommentData;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CommentData> beanList;
    public static ImageLoader imageLoader;

    /**
     * The loader is the app-wide one from AppController, kept in a static field that every
     * instance of this adapter shares.
     */
    public CommentAdapter(Context con, ArrayList<CommentData> beanList) {
        context = con;
        this.beanList = beanList;
        imageLoader=AppController.getImageLoader();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommentData bean = beanList.get(position);
        // The placeholder goes in before the load starts, so a recycled row does not show the
        // previous commenter's photo while this one loads.
        holder.iv_commented_user.setImageResource(R.mipmap.placeholderimage);
        // Rows are hidden when user details are missing or when the first name is the literal text
        // "null", and shown again when a recycled row gets a comment with details.
        if(bean.getUserDetails()!=null && !bean.getUserDetails().getFirstName().equals("null")) {
            holder.itemView.setVisibility(View.VISIBLE);
            // The full name is the first and last name joined by a single space.
            holder.tv_commented_user_name.setText(bean.getUserDetails().getFirstName() + " " + bean.getUserDetails().getLastName());
            imageLoader.displayImage(bean.getUserDetails().getProfilePhoto(), holder.iv_commented_user);
            holder.tv_comment.setText(bean.getComment());
            holder.tv_commented_time.setText(TimeUtils.getTimeAgo(bean.getCreatedDate()));
        }
        else
        {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view that was passed to super, so bind can change the whole row's
         * visibility through it.
         */
        View itemView;

        TextView tv_commented_user_name;
        TextView tv_comment;
        TextView tv_commented_time;

        public ImageView iv_commented_user;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView= itemView;
            tv_commented_user_name= (TextView) itemView.findViewById(R.id.tv_commented_user_name);
            tv_comment= (TextView) itemView.findViewById(R.id.tv_comment);
            iv_commented_user = (ImageView) itemView.findViewById(R.id.iv_commented_user);
            tv_commented_time= (TextView) itemView.findViewById(R.id.tv_commented_time);

        }
    }



}
