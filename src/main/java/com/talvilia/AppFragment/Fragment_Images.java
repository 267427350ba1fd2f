/*
 * Shows a two-column grid of images whose addresses arrive as a JSON string array in the
 * "image_data" argument, and opens a tapped image in a child fragment. onCreateView registers
 * closeFragReciever for local "close_frag" broadcasts, parses the argument with Gson into
 * photosList, and binds a MediaAdapter that reports taps back through onItemClick. A tapped image
 * is shown by a Fragment_FullScreenImage placed in photo_container under the tag full_sceen_image,
 * and the receiver removes that fragment by the same tag. The receiver stays registered until
 * onDestroy.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.MediaAdapter;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Fragment_Images extends Fragment implements RecyclerViewItemClickListener {
    Activity mActivity;

    MediaAdapter photosAdapter;
    RecyclerView recycler_view_event_images;

    ArrayList<String> photosList = new ArrayList<>();
    /**
     * Prevents a second registration when onCreateView runs again for the same fragment instance;
     * onDestroy resets it.
     */
    boolean reciverRegistered = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        if (!reciverRegistered){
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(closeFragReciever,new IntentFilter("close_frag"));
            reciverRegistered = true;
        }
        widgets(rootView);
        // The arguments must be non-null and hold this key. The parsed list replaces the initial
        // empty list, so the adapter and onItemClick both read this list.
        photosList = new Gson().fromJson(getArguments().getString("image_data"),new TypeToken<ArrayList<String>>(){}.getType());
        loadView();

        return rootView;
    }

    /**
     * Appends six fixed image addresses to photosList and rebinds the adapter through loadView.
     */
    private void dummyData() {
        photosList.add("http://www.revelryeventdesigners.com/wp-content/uploads/2011/05/revelry-event-designers-homepage-slideshow-38.jpeg");
        photosList.add("http://www.haazirevents.com/wp-content/uploads/2015/12/2-4.jpg");
        photosList.add("http://technext.github.io/Evento/images/demo/bg-slide-01.jpg");
        photosList.add("http://www.cloudera.com/content/dam/www/static/images/lifestyle/lg/xcloudera-event-color-saturated.jpg.pagespeed.ic.V6iSGMWnnL.jpg");
        photosList.add("http://www.theavcompany.net/wp-content/uploads/purple1.jpg");
        photosList.add("https://photos.example/2012/06/events.jpg");

        loadView();

    }

    private void loadView() {
        // Passes this fragment as the click listener, so each tap reaches onItemClick with the
        // item's position and media type.
        photosAdapter = new MediaAdapter(mActivity, photosList, this,0);
        recycler_view_event_images.setAdapter(photosAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_event_images = (RecyclerView) rootView.findViewById(R.id.recycler_view_event_images);
        recycler_view_event_images.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onItemClick(int position, int media_type) {
        // Only IMAGE taps open the viewer; other media types are ignored here.
        if (media_type==Const.MediaType.IMAGE){
            Fragment fullScreenImageFrag = new Fragment_FullScreenImage();
            Bundle bundle = new Bundle();
            bundle.putString("image", photosList.get(position));
            fullScreenImageFrag.setArguments(bundle);
            addFragment(fullScreenImageFrag, false, "full_sceen_image");
        }
    }
    /**
     * Uses the child fragment manager, so the new fragment lives inside this fragment's
     * photo_container. replace drops any fragment already there, and commitAllowingStateLoss lets
     * the commit go ahead even after state has been saved.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.photo_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView and uses the same mActivity context.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(closeFragReciever);
        reciverRegistered = false;
    }

    BroadcastReceiver closeFragReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tag must match the one onItemClick passes to addFragment.
            Fragment prevFrag = getChildFragmentManager().findFragmentByTag("full_sceen_image");
            if (prevFrag!=null){
                // Nothing happens when no viewer is showing.
                getChildFragmentManager().beginTransaction().remove(prevFrag).commit();
            }
        }
    };
}
