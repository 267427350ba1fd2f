/*
 * Shows settings rows that display only each SubMenu item's name, and on a tap sends the user to
 * another screen chosen by the item's type through the ViewUtils launch helpers. The adapter holds
 * the caller's list itself, not a copy, and the binding and click code both read items from it.
 * For data items, two view ids first check values stored through PreferenceHelper and fall back to
 * another screen when a value is empty. Other types open a web page, a video player, an in-app web
 * view or a general content screen, and a type not listed in the switch does nothing.
 */
package com.talvilia.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.SubMenu;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.VideoPlayerActivity;
import com.talvilia.aahar.Video_View;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

    /**
     * The same list object the caller passed in; after changing it, the caller must call the
     * adapter's notify methods before the RecyclerView shows the change.
     */
    private ArrayList<SubMenu> beanList;
    private Activity context;
    public static ImageLoader imageLoader;

    public SettingsAdapter(Activity con, ArrayList<SubMenu> beanList) {
        this.context = con;
        this.beanList = beanList;
        this.imageLoader = AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_settings, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SubMenu bean = beanList.get(position);

        // Only the name is bound, so icon, URL and type fields have no effect on how a settings
        // row looks.
        holder.tv_settings.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_settings;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_settings = (TextView) itemView.findViewById(R.id.tv_settings);
            // The listener is set once per holder and looks up the item with getAdapterPosition
            // when tapped, so a recycled holder acts on the item it currently shows, not the one
            // it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // dispatch on the item's type, then on its view id
                    switch (beanList.get(getAdapterPosition()).getType()) {
                        case Const.MenuType.MENU_DATA:
                            switch (beanList.get(getAdapterPosition()).getView_id()) {
                                case Const.ViewID.FRAGMENT_SHARE_CONTACT:
                                    // An empty stored register code opens
                                    // FRAGMENT_EVENT_REGISTERATION with the fixed title "Register"
                                    // in place of the share-contact screen.
                                    if (new PreferenceHelper(context).getRegisterCode().equals(""))
                                        ViewUtils.launchSubMenuActivity(context, Const.ViewID.FRAGMENT_EVENT_REGISTERATION, "Register");
                                    else
                                        ViewUtils.launchSubMenuActivity(context, Const.ViewID.FRAGMENT_SHARE_CONTACT, context.getString(R.string.settings_share_contact));
                                    break;
                                case Const.ViewID.FRAGMENT_MY_PROFILE:
                                    // An empty stored app token opens FRAGMENT_LOGIN instead, and
                                    // both branches use the same profile title string.
                                    if (new PreferenceHelper(context).getAppToken().equals(""))
                                        ViewUtils.launchSubMenuActivity(context, Const.ViewID.FRAGMENT_LOGIN, context.getString(R.string.settings_profile));
                                    else
                                        ViewUtils.launchSubMenuActivity(context, Const.ViewID.FRAGMENT_MY_PROFILE, context.getString(R.string.settings_profile));
                                    break;
                                default:
                                    // The bundle stays null when the item's ad URL is empty, so
                                    // null is passed on; a non-empty ad URL goes in under the
                                    // "url" key.
                                    Bundle bundle_data = null;
                                    if (!beanList.get(getAdapterPosition()).getAdUrl().equals("")) {
                                        bundle_data = new Bundle();
                                        bundle_data.putString("url", beanList.get(getAdapterPosition()).getAdUrl());
                                    }
                                    ViewUtils.launchSubMenuActivityWithBundle(context, beanList.get(getAdapterPosition()).getView_id(), beanList.get(getAdapterPosition()).getName(), bundle_data);
                            }
                            break;
                        case Const.MenuType.MENU_URL:
                            ViewUtils.openWebActivity(context, beanList.get(getAdapterPosition()).getUrl());
                            break;
                        case Const.MenuType.MENU_VIDEO:
                            // Both keys get the item's getUrl value, and only the video type
                            // decides which player activity opens.
                            Bundle bundle = new Bundle();
                            bundle.putString("video_url", beanList.get(getAdapterPosition()).getUrl());
                            bundle.putString("video_id", beanList.get(getAdapterPosition()).getUrl());
                            // Only a video type equal to Const.VideoType.YOUTUBE opens
                            // VideoPlayerActivity, and every other value opens Video_View.
                            if (beanList.get(getAdapterPosition()).getVideoType() == Const.VideoType.YOUTUBE)
                                ViewUtils.launchActivity(context, bundle, VideoPlayerActivity.class);
                            else
                                ViewUtils.launchActivity(context, bundle, Video_View.class);
                            break;
                        case Const.MenuType.MENU_APP_URL:
                            // Unlike MENU_URL, this opens the item's own view id in the sub-menu
                            // activity and passes its URL under "url", so the bundle is never null
                            // here.
                            Bundle bundle_web = new Bundle();
                            bundle_web.putString("url", beanList.get(getAdapterPosition()).getUrl());
                            ViewUtils.launchSubMenuActivityWithBundle(context, beanList.get(getAdapterPosition()).getView_id(), beanList.get(getAdapterPosition()).getName(), bundle_web);
                            break;
                        case Const.MenuType.MENU_CONTENT_DESC:
                            // The item's view id is passed as the content "id", while the screen
                            // opened is always FRAGMENT_GENERAL_CONTENT; no "url" is added here,
                            // unlike the same case in SubMenuAdapter.
                            Bundle bundle_content = new Bundle();
                            bundle_content.putInt("id", beanList.get(getAdapterPosition()).getView_id());
                            bundle_content.putInt("frag_view_id", Const.ViewID.FRAGMENT_GENERAL_CONTENT);
                            ViewUtils.launchSubMenuActivityWithBundle(context, Const.ViewID.FRAGMENT_GENERAL_CONTENT, beanList.get(getAdapterPosition()).getName(), bundle_content);
                            break;
                    }
                }
            });
        }
    }

}
