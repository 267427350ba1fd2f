/*
 * onAttach keeps the host Activity, which is used for the file read and layout. onCreateView sets
 * up a single-column list and then calls loadView. loadView turns each object's name, designation,
 * phoneNumber, eMail, department and extension into an EventContactDetails and gives the list to a
 * new EventContactDetailsAdapter.
 */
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

import com.talvilia.Adapter.EventContactDetailsAdapter;
import com.talvilia.Model.EventContactDetails;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the event's contacts, read from a JSON array in sub_menu_17.txt.
 */
public class Fragment_Event_Contact_Details extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_event_contact_details;

    /**
     * Cleared at the start of every loadView, so a re-created view does not repeat contacts.
     */
    ArrayList<EventContactDetails> eventContactDetails = new ArrayList<>();

    EventContactDetailsAdapter eventContactDetailsAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_contact_details, container,false);

        widgets(rootView);
        loadView();
        return rootView;
    }

    private void loadView() {
        // Contacts come in the file's order. Bad JSON, or a missing key, ends the loop and keeps
        // the contacts parsed before it.
        String contactData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_17.txt");
        // Clearing before the try means a failed parse starts from an empty list rather than
        // keeping old entries.
        eventContactDetails.clear();
        try {
            JSONArray jsonArray = new JSONArray(contactData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                eventContactDetails.add(new EventContactDetails(jsonObject.getString("name"), jsonObject.getString("designation"), jsonObject.getString("phoneNumber"),
                        jsonObject.getString("eMail"), jsonObject.getString("department"), jsonObject.getString("extension")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set even after a parse failure, showing whatever was parsed, possibly
        // nothing.
        eventContactDetailsAdapter = new EventContactDetailsAdapter(mActivity, eventContactDetails);
        recycler_view_event_contact_details.setAdapter(eventContactDetailsAdapter);
    }

    private void dummyData() {

    }

    private void widgets(View rootView) {
        recycler_view_event_contact_details = (RecyclerView)rootView.findViewById(R.id.recycler_view_event_contact_details);
        // A grid with a span count of 1 lays the contacts out as one column.
        recycler_view_event_contact_details.setLayoutManager(new GridLayoutManager(mActivity,1));
    }

    /**
     * mActivity is set here, before onCreateView, and only when the context is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }
}
