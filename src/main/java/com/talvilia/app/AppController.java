/*
 * Runs once when the app process starts: builds default display options, applies them to the
 * Universal Image Loader singleton, then initialises the Facebook SDK, so both are ready before
 * any screen uses them.
 */
package com.talvilia.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader and the Facebook SDK (its own init provider is not in this
 * manifest) before any screen starts.
 */
public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // RGB_565 stores two bytes per pixel instead of four and keeps no alpha, which halves the
        // memory of cached bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Returns the same singleton that onCreate initialised, so it is usable only after the
     * application has been created.
     */
    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
