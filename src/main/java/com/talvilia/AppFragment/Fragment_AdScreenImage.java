/*
 * Reads both arguments in onCreate, before the view exists. onCreateView then wires the two image
 * views to one click handler and either starts loading the ad image or closes the dialog at once.
 * Taps are told apart by view id. The link needs the Activity caught in onAttach, which runs
 * before the other callbacks.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;

/**
 * Ad dialog shown by ViewUtils.showAd: the "image" argument over the whole screen, opening the
 * "nav_url" argument in the browser on a tap. The close button dismisses it.
 */
public class Fragment_AdScreenImage extends DialogFragment implements View.OnClickListener {
    Activity mActivity;
    ImageView iv_ad_image, iv_close;
    String image, nav_url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, title-less theme lets the ad sit over the screen below instead of in a
        // framed dialog box.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // The caller must supply an arguments bundle; a key that is absent reads as null.
        image = getArguments().getString("image");
        nav_url = getArguments().getString("nav_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_screen_image, container, false);
        iv_ad_image = (ImageView) rootView.findViewById(R.id.iv_ad_image);
        iv_ad_image.setOnClickListener(this);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // An ad entry without an image gives nothing to show.
        if (image == null || image.equals("")) {
            dismissAllowingStateLoss();
        } else {
            AppController.getImageLoader().displayImage(image, iv_ad_image);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_image:
                // A null or empty link makes the tap do nothing, and the dialog stays open.
                if (nav_url != null && !nav_url.equals("")) {
                    ViewUtils.openWebActivity(mActivity, nav_url);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }
}
