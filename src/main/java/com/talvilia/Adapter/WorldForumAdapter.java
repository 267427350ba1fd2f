/*
 * Binds DiscussionForumData items to forum post cards in a RecyclerView, showing the poster's
 * name, time, text, like and comment counts, profile photo, an attached image, and for a post URL
 * either a video thumbnail or a link preview card. Every image goes through the shared ImageLoader
 * taken from AppController in the constructor, and each image view gets a placeholder before its
 * asynchronous load starts. Items whose poster details or first name are null have their whole
 * card hidden. Tapping a card's comment area passes the holder's current adapter position and a
 * fixed 0 to the RecyclerViewItemClickListener.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.DiscussionForumData;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorldForumAdapter extends RecyclerView.Adapter<WorldForumAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<DiscussionForumData> beanList;
    /**
     * Static, so every adapter instance shares one reference, and each constructor call reassigns
     * it from AppController.
     */
    public static ImageLoader imageLoader;
    RecyclerViewItemClickListener listener;

    /**
     * The list is kept by reference, not copied, so items the caller adds or removes are seen by
     * getItemCount and onBindViewHolder once the adapter is notified.
     */
    public WorldForumAdapter(Context con, ArrayList<DiscussionForumData> beanList, RecyclerViewItemClickListener listener) {
        this.context = con;
        this.beanList = beanList;
        this.imageLoader = AppController.getImageLoader();
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout's params apply.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_world_forum, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DiscussionForumData bean = beanList.get(position);
        // Views are recycled, so every visibility this row uses is set again on each bind,
        // including the card itself, which a previously hidden item may have left GONE.
        if (bean.getPostedUserDetails() != null && bean.getPostedUserDetails().getFirstName() != null &&
                !bean.getPostedUserDetails().getFirstName().equals(null)) {
            // Both media areas are reset to hidden first and shown again below only when this item
            // has an image or a URL.
            holder.layout_url_preview.setVisibility(View.GONE);
            holder.lay_media.setVisibility(View.GONE);
            holder.master_card.setVisibility(View.VISIBLE);
            holder.tv_user_name.setText(bean.getPostedUserDetails().getFirstName() + " " + bean.getPostedUserDetails().getLastName());
            holder.tv_posted_time.setText(bean.getCreatedDate());
            // The placeholder is set before the asynchronous load, and a load still running for the
            // previous user is cancelled, so a recycled view does not show the previous user's
            // photo. getProfilePhoto() and getImageUrl() must be non-null here, because equals is
            // called on them; only an empty string means "no image".
            imageLoader.cancelDisplayTask(holder.iv_user_image);
            holder.iv_user_image.setImageResource(R.mipmap.placeholderimage);
            if (!bean.getPostedUserDetails().getProfilePhoto().equals(""))
                imageLoader.displayImage(bean.getPostedUserDetails().getProfilePhoto(), holder.iv_user_image);
            // An item with both an attached image and a video URL ends up with the URL thumbnail
            // in iv_post_image, because the URL block below runs later and loads into the same
            // view.
            if (!bean.getImageUrl().equals("")) {
                holder.lay_media.setVisibility(View.VISIBLE);
                holder.iv_video_icon.setVisibility(View.GONE);
                holder.iv_post_image.setImageResource(R.mipmap.ic_placeholder);
                imageLoader.displayImage(bean.getImageUrl(), holder.iv_post_image);
            } else
                holder.lay_media.setVisibility(View.GONE);
            // Empty and null post text both hide the text view instead of showing a blank line.
            if (bean.getPost() != null && !bean.getPost().equals("")) {
                holder.tv_post.setVisibility(View.VISIBLE);
                holder.tv_post.setText(bean.getPost());
            } else
                holder.tv_post.setVisibility(View.GONE);
            // Count and localized label are joined with a space, so a count of 3 shows as 3
            // followed by the comment_text string.
            holder.tv_post_comment_count.setText(bean.getCommentCount() + " " + context.getString(R.string.comment_text));
            holder.tv_post_like_count.setText(bean.getLikeCount() + " " + context.getString(R.string.like_text));

            // When there are no URL attributes, the visibilities set above stand: the preview
            // stays hidden and the media area depends only on getImageUrl.
            if (bean.getUrlAttributes() != null) {
                if (bean.getUrlAttributes().getPostUrl() != null && !bean.getUrlAttributes().getPostUrl().equals("")) {
                    // YouTube links are shown as a video thumbnail, other links as a preview card
                    if (bean.getUrlAttributes().getDomain().equals("youtu.be") ||
                            bean.getUrlAttributes().getPostUrl().contains("https://yout")) {
                        holder.layout_url_preview.setVisibility(View.GONE);
                        holder.lay_media.setVisibility(View.VISIBLE);
                        holder.iv_video_icon.setVisibility(View.VISIBLE);
                        holder.iv_post_image.setImageResource(R.mipmap.ic_placeholder);
                        // The thumbnail comes from the URL attributes' image URL, not from the
                        // post's own image URL.
                        imageLoader.displayImage(bean.getUrlAttributes().getImageUrl(), holder.iv_post_image);
                    } else {
                        holder.lay_media.setVisibility(View.GONE);
                        holder.layout_url_preview.setVisibility(View.VISIBLE);
                        holder.iv_post_content.setImageResource(R.mipmap.ic_placeholder);
                        imageLoader.displayImage(bean.getUrlAttributes().getImageUrl(), holder.iv_post_content);

                        holder.tv_post_title.setText(bean.getUrlAttributes().getTitle());
                        holder.tv_post_url.setText(bean.getUrlAttributes().getPostUrl());
                        holder.tv_post_description.setText(bean.getUrlAttributes().getContent());
                    }
                } else {
                    // An empty or null post URL hides both areas, which also hides an attached
                    // image that was shown just above.
                    holder.layout_url_preview.setVisibility(View.GONE);
                    holder.lay_media.setVisibility(View.GONE);
                }
            }
        } else
            holder.master_card.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Items with a hidden card still count and keep their position; they just take no space on
        // screen.
        return beanList.size();
    }

    /**
     * Inner, not static, so the click handler can reach the adapter's listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_user_name, tv_posted_time, tv_post, tv_post_like_count, tv_post_comment_count;
        public TextView tv_post_title, tv_post_url, tv_post_description;
        ImageView iv_user_image, iv_post_image, iv_video_icon, iv_post_content;
        RelativeLayout lay_media;
        LinearLayout layout_url_preview, layout_comment;
        CardView master_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_posted_time = (TextView) itemView.findViewById(R.id.tv_posted_time);
            tv_post = (TextView) itemView.findViewById(R.id.tv_post);
            tv_post_like_count = (TextView) itemView.findViewById(R.id.tv_post_like_count);
            tv_post_comment_count = (TextView) itemView.findViewById(R.id.tv_post_comment_count);

            tv_post_title = (TextView) itemView.findViewById(R.id.tv_post_title);
            tv_post_url = (TextView) itemView.findViewById(R.id.tv_post_url);
            tv_post_description = (TextView) itemView.findViewById(R.id.tv_post_description);

            iv_user_image = (ImageView) itemView.findViewById(R.id.iv_user_image);
            iv_post_image = (ImageView) itemView.findViewById(R.id.iv_post_image);
            iv_video_icon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
            iv_post_content = (ImageView) itemView.findViewById(R.id.iv_post_content);
            lay_media = (RelativeLayout) itemView.findViewById(R.id.lay_media);
            layout_url_preview = (LinearLayout) itemView.findViewById(R.id.layout_url_preview);

            master_card = (CardView) itemView.findViewById(R.id.master_card);
            layout_comment = (LinearLayout) itemView.findViewById(R.id.layout_comment);

            // The listener is attached once per holder, and the position is read at click time, so
            // it follows the item the holder is currently bound to; getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while the holder is being removed or its position is
            // not yet known.
            layout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(getAdapterPosition(), 0);
                }
            });
        }
    }
}
