package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.MediaAdapter;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.VideoPlayerActivity;
import com.talvilia.aahar.Video_View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Shows the video entries from the "video_data" argument in a two-column grid. Tapping an entry
 * opens a player chosen by whether the entry is a URL.
 */
public class Fragment_Video extends Fragment implements RecyclerViewItemClickListener {
    Activity mActivity;
    RecyclerView recycler_view_event_videos;
    MediaAdapter videoAdapter;
    ArrayList<String> videoList = new ArrayList<>();
    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater  The LayoutInflater object that can be used to inflate
     *                  any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     *                  UI should be attached to.  The fragment should not add the view itself,
     *                  but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        widgets(rootView);

        // The fragment requires the "video_data" argument as a JSON array of strings, and the list
        // is replaced by it. widgets runs first because loadView sets the adapter on the
        // RecyclerView.
        videoList = new Gson().fromJson(getArguments().getString("video_data"), new TypeToken<ArrayList<String>>(){}.getType());
        loadView();

        return rootView;
    }

    private void dummyData() {
        videoList.add("eGK1f9QxkyY");
        videoList.add("sH1ksPLN6OU");
        videoList.add("AX-MYR_r0Gw");
        videoList.add("EA8C9a_mQ6I");
        videoList.add("pqdj3QNcCEk");
        videoList.add("Aa7SETlCH1g");
        loadView();
    }

    private void loadView(){

        // Media type 1 is passed to the adapter and checked again in onItemClick.
        videoAdapter = new MediaAdapter(mActivity,videoList, this, 1);
        recycler_view_event_videos.setAdapter(videoAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_event_videos = (RecyclerView)rootView.findViewById(R.id.recycler_view_event_videos);
        recycler_view_event_videos.setLayoutManager(new GridLayoutManager(mActivity,2));
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.mActivity =(Activity) context;
        }
    }

    @Override
    public void onItemClick(int position, int media_type) {
        // Only media type 1 is handled, and other types are ignored.
        if(media_type==Const.MediaType.VIDEO) {
            // An entry that is not a valid URL is passed as a video id to VideoPlayerActivity. A
            // URL is passed to Video_View.
            if (!AndyUtils.isValidURL(videoList.get(position))) {
                Bundle bundle = new Bundle();
                bundle.putString("video_id",videoList.get(position));
                ViewUtils.launchActivity(mActivity, bundle, VideoPlayerActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("video_url",videoList.get(position));
                ViewUtils.launchActivity(mActivity, bundle, Video_View.class);
            }
        }

    }
}
