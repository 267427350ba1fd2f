/*
 * Loads the event's speakers from internal storage and shows them as a vertical list. onAttach
 * keeps the host activity, which serves as the context for reading the file, for the layout
 * manager and for the adapter. onCreateView binds and sets up the RecyclerView in widgets, then
 * loadView parses the file into speakerDetails and attaches a new SpeakerAdapter over that list.
 */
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
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the event's speakers in a RecyclerView, read from a JSON array in sub_menu_7.txt.
 */
public class Fragment_Speaker extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_speaker;
    SpeakerAdapter speakerAdapter;
    /**
     * The same list is reused on each load, so loadView clears it first; without that, recreating
     * the view would show every speaker twice.
     */
    ArrayList<SpeakerDetails> speakerDetails = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_speaker, container, false);
        widgets(rootview);
        loadView();
        return rootview;
    }

    private void dummyData() {

    }

    private void loadView() {
        // Speakers come in the file's order. Bad JSON, or a missing key, ends the loop and keeps
        // the speakers parsed before it.
        String speakerData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_7.txt");
        speakerDetails.clear();
        try {
            JSONArray jsonArray = new JSONArray(speakerData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry must carry "name", "photo" and "about" as strings, and they are
                // passed to SpeakerDetails in that order.
                speakerDetails.add(new SpeakerDetails(jsonObject.getString("name"), jsonObject.getString("photo"), jsonObject.getString("about")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is attached even when nothing parsed, which leaves an empty list with no
        // placeholder text.
        speakerAdapter = new SpeakerAdapter(mActivity, speakerDetails);
        recycler_view_speaker.setAdapter(speakerAdapter);

    }

    private void widgets(View rootview) {
        recycler_view_speaker = (RecyclerView) rootview.findViewById(R.id.recycler_view_speaker);
        // The LinearLayoutManager gives the vertical list layout and must be in place before the
        // adapter can lay out any rows.
        recycler_view_speaker.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // mActivity is set only for an Activity context; every helper call in this fragment
            // depends on it.
            this.mActivity = (Activity) context;
        }
    }
}
