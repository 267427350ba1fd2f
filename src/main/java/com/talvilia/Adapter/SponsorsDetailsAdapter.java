/*
 * Shows sponsor rows with a name, a website text, an optional banner and a logo, and opens the
 * sponsor's website when a row is tapped. Banner and logo images load through the shared Universal
 * Image Loader instance from AppController. The banner's height comes from the sponsor's height
 * value, taken as a share of the screen height. Each bind also resets the image views when an
 * image is missing, so recycled rows don't keep the previous sponsor's pictures or size.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvilia.Model.SponsorsData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SponsorsDetailsAdapter extends RecyclerView.Adapter<SponsorsDetailsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SponsorsData> beanList;
    public static ImageLoader imageLoader;

    public SponsorsDetailsAdapter(Context con, ArrayList<SponsorsData> beanList) {
        this.context = con;
        this.beanList = beanList;
        this.imageLoader = AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sponsors_details, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SponsorsData bean = beanList.get(position);

        holder.tv_sponsor_name.setText(bean.getSponsorName());
        // The same web string shown here is the one parsed into the URI when the row is tapped.
        holder.tv_sponsor_web.setText(bean.getSponsorWeb());
        // A null or empty banner skips both the image load and the height change, and clears what
        // a recycled row showed.
        if (bean.getSponsorBanner() != null && !bean.getSponsorBanner().equals("")) {
            imageLoader.displayImage(bean.getSponsorBanner(), holder.iv_sponsor_banner);
            // banner height is given as a percentage of the screen height
            int height=(Integer.valueOf(bean.getSponsorHeight())*AndyUtils.getScreenHeight(context))/100;
            // New LinearLayout params replace the banner's earlier ones, fixing its width to the
            // parent's and its height to the computed value.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            holder.iv_sponsor_banner.setLayoutParams(layoutParams);

        } else {
            imageLoader.cancelDisplayTask(holder.iv_sponsor_banner);
            holder.iv_sponsor_banner.setImageDrawable(null);
            // Setting the height back to WRAP_CONTENT drops a fixed height left over from a
            // sponsor that had a banner, so an empty view takes up no space.
            holder.iv_sponsor_banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A null or empty logo shows the ic_placeholder resource after any pending load for this
        // view is cancelled, so a late load can't replace the placeholder.
        if (bean.getSponsorlogo() != null && !bean.getSponsorlogo().equals("")) {
            imageLoader.displayImage(bean.getSponsorlogo(), holder.iv_sponsor_logo);

        } else {
            imageLoader.cancelDisplayTask(holder.iv_sponsor_logo);
            holder.iv_sponsor_logo.setImageResource(R.mipmap.ic_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_sponsor_name, tv_sponsor_web;
        public ImageView iv_sponsor_banner, iv_sponsor_logo;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sponsor_name = (TextView) itemView.findViewById(R.id.tv_sponsor_name);
            tv_sponsor_web = (TextView) itemView.findViewById(R.id.tv_sponsor_web);
            iv_sponsor_banner = (ImageView) itemView.findViewById(R.id.iv_sponsor_banner);
            iv_sponsor_logo = (ImageView) itemView.findViewById(R.id.iv_sponsor_logo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The web string is used as the URI without any check; if no installed app
                    // handles an ACTION_VIEW intent for it, startActivity throws
                    // ActivityNotFoundException.
                    i.setData(Uri.parse(beanList.get(getAdapterPosition()).getSponsorWeb()));
                    context.startActivity(i);
                }
            });

        }

    }

}
