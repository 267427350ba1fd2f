/*
 * Shows a splash-screen advert made of one or more images, with a heading line, inside the splash
 * activity. The fragment's arguments must carry the image list under "splash_image_details" and
 * the tier under "ad_type". The tier decides how tall each image is, and the images are stacked in
 * lay_splash_ad_images. Tapping an image clears SplashScreen.isTimerRunning and opens that image's
 * nav URL in the web activity. The host has to be a SplashScreen, since each click handler casts
 * getActivity() to it.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.SplashImageDetails;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SplashScreen;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Fragment_Splash_Images extends Fragment {
    Activity mActivity;
    RelativeLayout lay_images_holder;
    LinearLayout lay_splash_ad_images;
    TextView tv_ad_heading;
    ArrayList<SplashImageDetails> splashImageDetails = new ArrayList<>();
    /**
     * A shared image loader from AppController, which fetches each image URL and displays it in
     * its view.
     */
    ImageLoader imageLoader = AppController.getImageLoader();
    /**
     * Read from the arguments. A value that matches none of the three tiers adds no images at all.
     */
    int ad_type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_splash_images, container, false);
        // Throws if the fragment was created without arguments, so whoever creates it must always
        // supply the bundle.
        splashImageDetails = getArguments().getParcelableArrayList("splash_image_details");
        widgets(rootview);

        ad_type = getArguments().getInt("ad_type");
        // Empties the container so it holds only the images added below.
        lay_splash_ad_images.removeAllViews();
        // 1 = platinum (full height), 2 = gold (half), 3 = silver (third)
        switch (ad_type) {
            case Const.SplashAdType.PLATINUM:
                for (int im = 0; im < splashImageDetails.size(); im++) {
                    final ImageView imageView = new ImageView(mActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Platinum images fill the screen height minus 50 px; on a 1920 px screen each
                    // image is 1870 px tall, one image per screen.
                    LinearLayout.LayoutParams imageParams_platinum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndyUtils.getScreenHeight(mActivity) - 50);
                    imageView.setLayoutParams(imageParams_platinum);
                    imageLoader.displayImage(splashImageDetails.get(im).getImage(), imageView);
                    lay_splash_ad_images.addView(imageView);
                    // The heading is set again on every pass, so it ends up showing the last
                    // image's description.
                    tv_ad_heading.setText(splashImageDetails.get(im).getDescription());
                    // The nav URL is stored on the view itself, and the click handler reads it
                    // back from the tag.
                    imageView.setTag(splashImageDetails.get(im).getNav_url());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SplashScreen splashScreen=((SplashScreen)getActivity());
                            // The static flag is cleared before the web page opens, so the splash
                            // screen sees its timer as stopped.
                            SplashScreen.isTimerRunning=false;
                            ViewUtils.openWebActivity(mActivity, (String) imageView.getTag());
                        }
                    });

                }
                break;
            case Const.SplashAdType.GOLD:
                for (int im = 0; im < splashImageDetails.size(); im++) {
                    final ImageView imageView = new ImageView(mActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Gold images take half of that height, so with 1920 px each is 1870 / 2 = 935
                    // px and two fit on screen.
                    LinearLayout.LayoutParams imageParams_gold = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (AndyUtils.getScreenHeight(mActivity) - 50) / 2);
                    imageView.setLayoutParams(imageParams_gold);
                    imageLoader.displayImage(splashImageDetails.get(im).getImage(), imageView);
                    lay_splash_ad_images.addView(imageView);
                    // As in the platinum branch, the last image's description wins.
                    tv_ad_heading.setText(splashImageDetails.get(im).getDescription());
                    imageView.setTag(splashImageDetails.get(im).getNav_url());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SplashScreen splashScreen=((SplashScreen)getActivity());
                            // Same click behaviour as platinum: clear the timer flag, then open
                            // the tagged URL.
                            SplashScreen.isTimerRunning=false;
                            ViewUtils.openWebActivity(mActivity, (String) imageView.getTag());
                        }
                    });

                }
                break;
            case Const.SplashAdType.SLIVER:
                for (int im = 0; im < splashImageDetails.size(); im++) {
                    final ImageView imageView = new ImageView(mActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Silver images take a third, and integer division truncates: 1870 / 3 = 623
                    // px, so three fit on screen.
                    LinearLayout.LayoutParams imageParams_sliver = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (AndyUtils.getScreenHeight(mActivity) - 50) / 3);
                    imageView.setLayoutParams(imageParams_sliver);
                    imageLoader.displayImage(splashImageDetails.get(im).getImage(), imageView);
                    lay_splash_ad_images.addView(imageView);
                    tv_ad_heading.setText(splashImageDetails.get(im).getDescription());
                    imageView.setTag(splashImageDetails.get(im).getNav_url());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SplashScreen splashScreen=((SplashScreen)getActivity());
                            // Same click behaviour again: clear the flag, then open the URL stored
                            // in the tag.
                            SplashScreen.isTimerRunning=false;
                            ViewUtils.openWebActivity(mActivity, (String) imageView.getTag());
                        }
                    });

                }
                break;
        }


        return rootview;
    }

    private void widgets(View rootview) {
        lay_images_holder = (RelativeLayout) rootview.findViewById(R.id.lay_images_holder);

        lay_splash_ad_images = (LinearLayout) rootview.findViewById(R.id.lay_splash_ad_images);
        // The heading view receives each image's description while the images are added.
        tv_ad_heading = (TextView) rootview.findViewById(R.id.tv_ad_heading);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }
}
