/*
 * Shows menu entries as an icon and a name, and on a tap routes by the item's type to another
 * screen through the ViewUtils launch helpers. The click code reads items at tap time from the
 * caller's list, which the adapter holds as given, not copied. The dispatch matches
 * SettingsAdapter's, except that data items always open their own view id without preference
 * checks, and content items also pass the item's ad URL. A type not listed in the switch does
 * nothing.
 */
package com.talvilia.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.SubMenu;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.VideoPlayerActivity;
import com.talvilia.aahar.Video_View;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.MyViewHolder> {

    private ArrayList<SubMenu> beanList;
    private Activity context;
    /**
     * Static, so all instances share it, and each constructor call assigns the loader from
     * AppController to it again.
     */
    public static ImageLoader imageLoader;

    public SubMenuAdapter(Activity con, ArrayList<SubMenu> beanList) {
        this.context = con;
        this.beanList = beanList;
        this.imageLoader = AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_home_menu layout, which is why the holder looks up the
        // tv_sub_menu_name and iv_sub_menu_icon ids in it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SubMenu bean = beanList.get(position);

        // Only an empty icon string skips the load; the name is set on every bind whether or not
        // there is an icon.
        if (!bean.getIcon().equals(""))
            imageLoader.displayImage(bean.getIcon(), holder.iv_menu_icon);
        holder.tv_menu_name.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_menu_name;
        public ImageView iv_menu_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_sub_menu_name);
            iv_menu_icon = (ImageView) itemView.findViewById(R.id.iv_sub_menu_icon);

            // Set once per holder; getAdapterPosition is read when tapped, so the handler acts on
            // whatever item the holder shows at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // dispatch on the item's type
                    switch (beanList.get(getAdapterPosition()).getType()) {
                        // Data items open their own view id directly; nothing is checked against
                        // stored preferences first.
                        case Const.MenuType.MENU_DATA:
                            // Stays null for an empty ad URL, so null is passed to the launcher;
                            // otherwise the ad URL is passed under "url".
                            Bundle bundle_data = null;
                            if (!beanList.get(getAdapterPosition()).getAdUrl().equals("")) {
                                 bundle_data=new Bundle();
                                 bundle_data.putString("url",beanList.get(getAdapterPosition()).getAdUrl());
                            }
                            ViewUtils.launchSubMenuActivityWithBundle(context, beanList.get(getAdapterPosition()).getView_id(), beanList.get(getAdapterPosition()).getName(),bundle_data);
                            break;

                        case Const.MenuType.MENU_URL:
                            ViewUtils.openWebActivity(context, beanList.get(getAdapterPosition()).getUrl());
                            break;
                        case Const.MenuType.MENU_VIDEO:
                            Bundle bundle = new Bundle();
                            bundle.putString("video_url", beanList.get(getAdapterPosition()).getUrl());
                            // Both keys get the item's getUrl value; the player activity is chosen
                            // by the video type alone.
                            bundle.putString("video_id", beanList.get(getAdapterPosition()).getUrl());
                            // Any video type other than Const.VideoType.YOUTUBE opens Video_View.
                            if (beanList.get(getAdapterPosition()).getVideoType() == Const.VideoType.YOUTUBE)
                                ViewUtils.launchActivity(context, bundle, VideoPlayerActivity.class);
                            else
                                ViewUtils.launchActivity(context, bundle, Video_View.class);
                            break;
                        case Const.MenuType.MENU_APP_URL:
                            Bundle bundle_web = new Bundle();
                            // The item's URL goes under "url", and the sub-menu screen opened is
                            // the item's own view id, not a web activity as for MENU_URL.
                            bundle_web.putString("url", beanList.get(getAdapterPosition()).getUrl());
                            ViewUtils.launchSubMenuActivityWithBundle(context, beanList.get(getAdapterPosition()).getView_id(), beanList.get(getAdapterPosition()).getName(), bundle_web);
                            break;
                        case Const.MenuType.MENU_CONTENT_DESC:
                            Bundle bundle_content = new Bundle();
                            // The item's view id travels as the content "id", while the screen
                            // opened is always FRAGMENT_GENERAL_CONTENT.
                            bundle_content.putInt("id", beanList.get(getAdapterPosition()).getView_id());
                            bundle_content.putInt("frag_view_id", Const.ViewID.FRAGMENT_GENERAL_CONTENT);
                            // The ad URL is passed under "url" even when it is an empty string,
                            // since this branch has no emptiness check unlike MENU_DATA.
                            bundle_content.putString("url", beanList.get(getAdapterPosition()).getAdUrl());
                            ViewUtils.launchSubMenuActivityWithBundle(context, Const.ViewID.FRAGMENT_GENERAL_CONTENT, beanList.get(getAdapterPosition()).getName(), bundle_content);
                            break;

                    }
                }
            });
        }

    }

}
