/*
 * Inflates the full-screen layout and hands the image URL from the arguments to the image loader.
 * The close button is answered with a broadcast instead of the fragment removing itself, so the
 * host fragment decides how the screen closes. The Activity needed for that broadcast comes from
 * onAttach.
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

import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;

/**
 * One photo of the media grid over the whole screen ("image" argument). The close button sends the
 * "close_frag" local broadcast, on which Fragment_Images removes this fragment.
 */
public class Fragment_FullScreenImage extends Fragment implements View.OnClickListener {
    Activity mActivity;
    ImageView iv_full_screen_image, iv_close;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        iv_full_screen_image = (ImageView) rootView.findViewById(R.id.iv_full_screen_image);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // Requires arguments that carry "image"; the loader fills the view after this method has
        // returned.
        AppController.getImageLoader().displayImage(getArguments().getString("image"), iv_full_screen_image);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The broadcast carries no extras, so a listener learns only that a close was
                // asked for.
                ViewUtils.sendLocalBroadCast(mActivity, "close_frag", null);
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
