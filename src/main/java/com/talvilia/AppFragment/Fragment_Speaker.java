package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Adapter.SpeakerAdapter;
import com.talvilia.Model.SpeakerDetails;
import com.talvilia.aahar.R;

import java.util.ArrayList;

/**
 * Lists speakers in a RecyclerView, built from a fixed in-code list instead of stored or fetched
 * data.
 */
public class Fragment_Speaker extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_speaker;
    SpeakerAdapter speakerAdapter;
    ArrayList<SpeakerDetails> speakerDetails = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_speaker, container, false);
        // Must run first, because loadView sets the adapter on recycler_view_speaker.
        widgets(rootview);
        dummyData();
        return rootview;
    }

    /**
     * All entries are added before loadView, so the adapter is built with the complete list.
     */
    private void dummyData() {
        speakerDetails.add(new SpeakerDetails("Steve Tobak", "https://assets.entrepreneur.com/content/1x1/124/20150914223606-SteveTobak.jpeg", "Steve Tobak is a management consultant, columnist, former senior executive, and author of Real Leaders Don’t Follow: Being Extraordinary in the Age of the Entrepreneur (Entrepreneur Press, October 2015). Tobak runs Silicon Valley-based Invisor Consulting and blogs at stevetobak.com, where you can contact him and learn more"));
        speakerDetails.add(new SpeakerDetails("Pierre Omidyar", "http://www.imperialinnovations.co.uk/media/assets/f6/5d3a7196a3b5053e1935e66e636f8e38e4767a.jpg", "A computer programmer started auctioning off stuff on his personal website. AuctionWeb, as it was then known, was really just a personal project"));
        speakerDetails.add(new SpeakerDetails("John Ferolito", "http://buenews.hkbu.edu.hk/enewsimg/issue_35/update/people%20profile%20Zabrina%20pic.jpg", "A trip to Milan gave a young marketer working for a Seattle coffee bean roaster an idea for upscale espresso cafes like they have all over Italy."));
        speakerDetails.add(new SpeakerDetails("Phil Robertson", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSdVmVnocSP5lHLUdhLJKnx4yESNiQYJVsO6BtX1soGzr84WvzG", "There was a guy who so loved duck hunting that he chose that over playing pro football for the NFL"));
        speakerDetails.add(new SpeakerDetails("Konosuke Matsushita", "http://webtoolfeed.files.wordpress.com/2012/04/mark-zuckerberg1.jpg", "Japan in 1917, a 23-year-old apprentice at the Osaka Electric Light Company with no formal education came up with an improved light socket. "));

        loadView();
    }

    private void loadView() {
        speakerAdapter = new SpeakerAdapter(mActivity, speakerDetails);
        recycler_view_speaker.setAdapter(speakerAdapter);

    }

    private void widgets(View rootview) {
        recycler_view_speaker = (RecyclerView) rootview.findViewById(R.id.recycler_view_speaker);
        // LinearLayoutManager lays items out vertically by default, giving one speaker per row.
        recycler_view_speaker.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null if the context is not an Activity, and it is later passed to the
        // layout manager and adapter.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }
}
