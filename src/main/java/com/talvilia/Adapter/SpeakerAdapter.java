/*
 * Binds a list of SpeakerDetails to rows showing a name, an about text and a photo, which the
 * shared Universal Image Loader instance from AppController loads by URL. Rows have no click
 * handling.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.SpeakerDetails;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.MyViewHolder> {

    private ArrayList<SpeakerDetails> beanList;
    private Context context;
    /**
     * Static, so every SpeakerAdapter shares one field, and each constructor call assigns the
     * loader from AppController to it again.
     */
    public static ImageLoader imageLoader;

    public SpeakerAdapter(Context con, ArrayList<SpeakerDetails> beanList) {
        this.context = con;
        this.beanList = beanList;
        this.imageLoader = AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_speaker, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SpeakerDetails bean = beanList.get(position);

        holder.tv_speaker_name.setText(bean.getName());
        // Both text fields are set on every bind, so a recycled row never keeps the previous
        // speaker's text.
        holder.tv_speaker_about.setText(bean.getAbout());
        // The placeholder is set before any load, and a load still running for the row's earlier
        // speaker is cancelled, so a recycled row never shows the previous speaker's photo. It
        // also stays when the speaker has no photo.
        imageLoader.cancelDisplayTask(holder.iv_speaker_pic);
        holder.iv_speaker_pic.setImageResource(R.mipmap.placeholderimage);
        // Only an empty photo string skips the load; any other string is handed to the loader as
        // an image URI.
        if(!bean.getPhoto().equals(""))
        imageLoader.displayImage(bean.getPhoto(), holder.iv_speaker_pic);

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_speaker_name, tv_speaker_about;
        public ImageView iv_speaker_pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_speaker_name = (TextView) itemView.findViewById(R.id.tv_speaker_name);
            tv_speaker_about = (TextView) itemView.findViewById(R.id.tv_speaker_about);
            iv_speaker_pic = (ImageView) itemView.findViewById(R.id.iv_speaker_pic);

        }

    }

}
