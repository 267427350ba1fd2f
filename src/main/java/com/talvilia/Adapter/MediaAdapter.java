/*
 * Shows media thumbnails from a list of strings: image URLs loaded directly, or video ids turned
 * into YouTube thumbnail URLs. One media_type, fixed at construction, chooses between them for the
 * whole adapter. Taps are not handled here: each row passes its position and the media type to the
 * RecyclerViewItemClickListener given to the constructor. Since media_type never changes, the play
 * overlay is decided when a holder is created rather than at bind.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {

    public static ImageLoader imageLoader;
    private Context context;
    RecyclerViewItemClickListener recyclerViewItemClickListener;

    private ArrayList<String> beanList;
    // 0 = photos (image URLs), 1 = videos (YouTube ids)
    int media_type;
    public MediaAdapter(Context con,
                               ArrayList<String> beanList,RecyclerViewItemClickListener recyclerViewItemClickListener,
                        int media_type) {
        this.context = con;

        this.beanList = beanList;

        imageLoader=AppController.getImageLoader();
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
        this.media_type = media_type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_media, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {



        // A null entry loads nothing, so the ImageView keeps whatever drawable it already holds.
        if(beanList.get(position)!=null){
            // These are two separate checks, so a media_type equal to neither constant leaves the
            // view unloaded.
            if(media_type == Const.MediaType.IMAGE) {
                imageLoader.displayImage(beanList.get(position), holder.iv_photos);
            }
            if(media_type == Const.MediaType.VIDEO){
                // The id goes between the fixed prefix and "/0.jpg", so the id abc gives a URL
                // ending in vi/abc/0.jpg.
                String thumbnail = "http://img.youtube.com/vi/"+beanList.get(position)+"/0.jpg";
                imageLoader.displayImage(thumbnail, holder.iv_photos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_photos,iv_play_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_photos = (ImageView) itemView.findViewById(R.id.iv_photos);
            iv_play_icon = (ImageView) itemView.findViewById(R.id.iv_play_icon);
            // Set once per holder because every holder of this adapter shares the same media_type.
            if(media_type == Const.MediaType.VIDEO){
                iv_play_icon.setVisibility(View.VISIBLE);
            }else {
                iv_play_icon.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder reports the row it
                    // shows now together with the adapter's media type.
                    recyclerViewItemClickListener.onItemClick(getAdapterPosition(),media_type);
                }
            });
        }
    }
}
