/*
 * Shows FaceBookData entries as rows with a name and an icon, and opens an entry's URL through
 * ViewUtils.openWebActivity when its row is tapped. The constructor keeps the caller's list and
 * puts the loader from AppController in a static field. That field is shared by every instance of
 * this adapter and overwritten by each new one. onBindViewHolder fills the name and icon for a
 * position, and the click handler, set once per holder, reads the list again when tapped.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.FaceBookData;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FaceBookLinksAdapter extends RecyclerView.Adapter<FaceBookLinksAdapter.MyViewHolder> {

    public static ImageLoader imageLoader;
    private Context context;

    /**
     * Held by reference, not copied, so a caller that changes it must notify the adapter to keep
     * getItemCount and binding in step.
     */
    private ArrayList<FaceBookData> beanList;
    public FaceBookLinksAdapter(Context con,
                                ArrayList<FaceBookData> beanList) {
        this.context = con;

        this.beanList = beanList;
        imageLoader = AppController.getImageLoader();


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_facebook_links, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_facebook_name.setText(beanList.get(position).getName());

        // "fb" and "youtube" use bundled icons, anything else is treated as an image URL
        switch (beanList.get(position).getImage()){
            case "fb":
                holder. iv_icon.setImageResource(R.mipmap.facebook_icon);
                break;
            case "youtube":
                holder. iv_icon.setImageResource(R.mipmap.ic_youtube);
                break;
            default:
                imageLoader.displayImage(beanList.get(position).getImage(),holder.iv_icon );

        }


    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_facebook_name;
        ImageView iv_icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_facebook_name = (TextView) itemView.findViewById(R.id.tv_facebook_name);
            iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so a recycled
                    // holder opens the URL of the row it shows now.
                    ViewUtils.openWebActivity(context,beanList.get(getAdapterPosition()).getUrl());
                }
            });
        }
    }
}
