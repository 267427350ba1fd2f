/*
 * Builds one ImageView per page on demand from a list of URL strings, and removes it when the
 * pager drops that page. The view itself is the page key, so instantiateItem, isViewFromObject and
 * destroyItem all work on the same object.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvilia.app.AppController;

import java.util.ArrayList;

/**
 * Pager of images loaded from the given URLs, one full-size image per page.
 */
public class ImageSlideAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> imageUrls;
    private ImageLoader imageLoader;

    public ImageSlideAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        imageLoader = AppController.getImageLoader();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off the edges rather than leaving bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loader fills the view later, so the page is added to the container before its image
        // arrives.
        imageLoader.displayImage(imageUrls.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
