/*
 * Builds a two-tab pager of images and videos from a JSON array cached in internal storage as
 * sub_menu_10.txt. setupViewPager sorts each entry by its type into photo URLs or video references
 * and serialises each list with Gson into a string argument. It then hands one child fragment per
 * list to the pager adapter, after which the tab strip is bound to the pager.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Adapter.TabsViewPagerAdapter;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Media extends Fragment {
    Activity mActivity;
    TabLayout tab_media;
    ViewPager view_pager_media;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media, container, false);

        // widgets must run first because setupViewPager and the tab binding both use the views it
        // looks up.
        widgets(rootView);

        // Add Views in view pager
        setupViewPager(view_pager_media);

        // Setup with Tabs
        tab_media.setupWithViewPager(view_pager_media);

        return rootView;
    }

    private void widgets(View rootView) {
        tab_media = (TabLayout) rootView.findViewById(R.id.tab_media);
        view_pager_media = (ViewPager) rootView.findViewById(R.id.view_pager_media);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity)
            mActivity=(Activity)context;
    }

    private void setupViewPager(ViewPager viewPager) {

        // Expected to hold a JSON array of objects, each with url and type keys. If parsing fails,
        // the lists keep whatever was added before the error and both tabs are still created.
        String jsonData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_10.txt");

        ArrayList<String> videoData = new ArrayList<>();
        ArrayList<String> imageData = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonData);

            for (int i = 0; i < jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String url = jsonObject.getString("url");
                switch (jsonObject.getString("type")){
                    case "video":

                        // For YouTube URLs the entry's separate id field is stored instead of the
                        // URL; other video URLs are stored whole. Entries whose type is neither
                        // video nor photo are skipped.
                        if(url.contains("www.youtube.com")){
                            videoData.add(jsonObject.getString("id"));
                        }else {
                            videoData.add(url);
                        }
                        break;
                    case "photo":
                        imageData.add(url);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        TabsViewPagerAdapter adapter = new TabsViewPagerAdapter(getChildFragmentManager());

        // This is for displaying the images tab
        Fragment fragment_images = new Fragment_Images();
        Bundle bundle_images = new Bundle();
        bundle_images.putString("image_data",new Gson().toJson(imageData));
        fragment_images.setArguments(bundle_images);
        adapter.addFrag(fragment_images, mActivity.getString(R.string.tab_image));

        // This is for displaying the video tab
        Fragment fragment_video = new Fragment_Video();

        Bundle bundle_video = new Bundle();
        bundle_video.putString("video_data",new Gson().toJson(videoData));
        fragment_video.setArguments(bundle_video);
        adapter.addFrag(fragment_video, mActivity.getString(R.string.tab_video));

        viewPager.setAdapter(adapter);
    }
}
