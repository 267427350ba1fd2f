package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.EventBlog;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists blog entries. Tapping a row opens that entry's blog URL through ViewUtils.openWebActivity.
 */
public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<EventBlog> beanList;
    /**
     * Static, so every adapter instance shares one loader. Each constructor reassigns it from
     * AppController.
     */
    public static ImageLoader imageLoader;

    public BlogAdapter(Context con, ArrayList<EventBlog> beanList) {
        context = con;
        this.beanList = beanList;
        imageLoader = AppController.getImageLoader();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_blog, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventBlog bean = beanList.get(position);
        holder.tv_blog_name.setText(bean.getName());
        holder.tv_blog_about.setText(bean.getDescription());
        // The placeholder is set before any load, and a load still running for the earlier row is
        // cancelled, so a recycled holder never keeps the previous row's picture while loading or
        // when this entry has no image.
        imageLoader.cancelDisplayTask(holder.iv_blog_pic);
        holder.iv_blog_pic.setImageResource(R.mipmap.placeholderimage);
        // An empty image string skips loading and leaves the placeholder. getImage must not return
        // null here.
        if(!bean.getImage().equals(""))
        imageLoader.displayImage(bean.getImage(), holder.iv_blog_pic);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_blog_name;
        TextView tv_blog_about;
        public ImageView iv_blog_pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_blog_name = (TextView) itemView.findViewById(R.id.tv_blog_name);
            tv_blog_about = (TextView) itemView.findViewById(R.id.tv_blog_about);
            iv_blog_pic = (ImageView) itemView.findViewById(R.id.iv_blog_pic);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the URL belongs to the row currently
                    // bound to this holder; a row being removed or not laid out yet has none.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        ViewUtils.openWebActivity(context,beanList.get(getAdapterPosition()).getBlog_url());
                }
            });
        }
    }



}
