/*
 * Binds GeneralContentData entries to rows with a name, a description and an optional picture, and
 * opens the entry's nav URL through ViewUtils.openWebActivity on tap. The picture is loaded by URL
 * with the loader from AppController. That loader is kept in a static field shared by all
 * instances and replaced by each construction. The list is held by reference, so its contents at
 * bind time decide what each row shows.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.GeneralContentData;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GeneralContentAdapter extends RecyclerView.Adapter<GeneralContentAdapter.MyViewHolder> {

    public static ImageLoader imageLoader;
    private Context context;

    private ArrayList<GeneralContentData> beanList;
    public GeneralContentAdapter(Context con,
                           ArrayList<GeneralContentData> beanList) {
        this.context = con;

        this.beanList = beanList;

        imageLoader = AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_general, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GeneralContentData bean = beanList.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_desc.setText(bean.getDesc());

        // Both null and "" count as no icon. The view is then GONE so it takes no space in the
        // row. Because holders are reused, it is set back to VISIBLE when a later bind has an
        // icon.
        if(bean.getIcon()!=null && !bean.getIcon().equals("")) {
            // Resetting to the placeholder first replaces the picture left from the row this
            // holder showed before while the new image loads.
            holder.iv_pic.setImageResource(R.mipmap.ic_placeholder);
            imageLoader.displayImage(bean.getIcon(), holder.iv_pic);
            holder.iv_pic.setVisibility(View.VISIBLE);
        }else {
            holder.iv_pic.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_desc;

        public ImageView iv_pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only null stops the tap; an empty nav URL is still passed to
                    // openWebActivity.
                    if(beanList.get(getAdapterPosition()).getNav_url()!=null){
                        ViewUtils.openWebActivity(context,beanList.get(getAdapterPosition()).getNav_url());
                    }


                }
            });
        }
    }
}
