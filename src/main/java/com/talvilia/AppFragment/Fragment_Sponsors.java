/*
 * Lists the event's sponsors from a JSON array stored in internal storage, or shows a "no data"
 * message instead. onAttach keeps the host activity as the context. onCreateView binds the
 * RecyclerView and message view in widgets, then loadViews parses the file. An entry with a
 * "placeholder" key only supplies the message text, and every other entry becomes a SponsorsData
 * row. After parsing, exactly one of the list or the message is made visible.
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
import android.widget.TextView;

import com.talvilia.Adapter.SponsorsDetailsAdapter;
import com.talvilia.Model.SponsorsData;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Sponsors extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_sponsors_details;
    SponsorsDetailsAdapter sponsorsDetailsAdapter;
    TextView tv_no_data;
    /**
     * Reused across loads and cleared first, so rebuilding the view never duplicates sponsors.
     */
    ArrayList<SponsorsData> sponsorsDatas = new ArrayList<>();
    String placeHolder = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_sponsors, container, false);
        widgets(rootview);
        loadViews();
        return rootview;
    }

    private void dummyData() {

    }

    private void loadViews() {
        String sponsorData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_9.txt");
        sponsorsDatas.clear();
        try {
            JSONArray jsonArray = new JSONArray(sponsorData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A placeholder entry is not a sponsor. Its text replaces the message, and if
                // there are several, the last one wins; for example [{"placeholder":"Coming
                // soon"}] leaves the list empty and shows "Coming soon".
                if (jsonObject.has("placeholder")) {
                    tv_no_data.setText(jsonObject.getString("placeholder"));
                } else {
                    // All six keys are required, with height read as a string. A missing key
                    // throws, ends the loop and keeps only the sponsors parsed before it.
                    sponsorsDatas.add(new SponsorsData(jsonObject.getString("sponsorName"), jsonObject.getString("sponsorlogo"), jsonObject.getString("sponsorDescription"), jsonObject.getString("sponsorWeb"), jsonObject.getString("sponsorBanner"), jsonObject.getString("height")));
                }
            }

        } catch (JSONException e) {
            // Unreadable JSON leaves the list empty, which leads to the message branch below
            // showing whatever text it already has.
            e.printStackTrace();
        }
        // A single sponsor is enough to show the list; otherwise the list is hidden and the
        // message takes its place.
        if (sponsorsDatas.size() > 0) {
            recycler_view_sponsors_details.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            sponsorsDetailsAdapter = new SponsorsDetailsAdapter(mActivity, sponsorsDatas);
            recycler_view_sponsors_details.setAdapter(sponsorsDetailsAdapter);
        } else {
            recycler_view_sponsors_details.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }


    }

    private void widgets(View rootview) {
        recycler_view_sponsors_details = (RecyclerView) rootview.findViewById(R.id.recycler_view_sponsors_details);
        recycler_view_sponsors_details.setLayoutManager(new LinearLayoutManager(mActivity));
        // Must be bound before loadViews runs, because placeholder entries write into it during
        // parsing.
        tv_no_data = (TextView) rootview.findViewById(R.id.tv_no_data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }
}
