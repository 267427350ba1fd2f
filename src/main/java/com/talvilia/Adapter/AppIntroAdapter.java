/*
 * Feeds a ViewPager with intro pages built from a list of AppIntroModel entries, which must be
 * supplied through setList before the pager asks for its count. Each page inflates item_app_intro
 * and tints its root container with the entry's color resource. It then sets the entry's image as
 * the picture's background and shows the entry's text. The inflated view itself serves as the page
 * key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvilia.Model.AppIntroModel;
import com.talvilia.aahar.R;

import java.util.ArrayList;

public class AppIntroAdapter extends PagerAdapter {
    private ArrayList<AppIntroModel> beanlist;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public AppIntroAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.item_app_intro, container, false);
        LinearLayout master_container = (LinearLayout) itemView.findViewById(R.id.master_container);
        master_container.setBackgroundColor(ContextCompat.getColor(mContext, beanlist.get(position).getBgColor()));
        ImageView iv_app_intro = (ImageView) itemView.findViewById(R.id.iv_app_intro);
        iv_app_intro.setBackgroundResource(beanlist.get(position).getAppIntroImages());
        TextView tv_app_intro = (TextView) itemView.findViewById(R.id.tv_app_intro);
        tv_app_intro.setText(beanlist.get(position).getAppIntroText());
        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the page root inflated from item_app_intro is a LinearLayout, because
        // the object is the view that instantiateItem returned.
        container.removeView((LinearLayout) object);
    }


    public void setList(ArrayList<AppIntroModel> details) {
        beanlist = details;
    }
}
