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
import com.talvilia.aahar.R;

import java.util.ArrayList;

/**
 * Shows a fixed list of event contacts built in code.
 */
public class Fragment_Event_Contact_Details extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_event_contact_details;

    ArrayList<EventContactDetails> eventContactDetails = new ArrayList<>();

    EventContactDetailsAdapter eventContactDetailsAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_contact_details, container,false);

        widgets(rootView);
        // dummyData must run before loadView because the adapter receives the list at creation.
        // The list is a field that is not cleared, so each re-created view appends another copy.
        dummyData();
        loadView();
        return rootView;
    }

    private void loadView() {
        eventContactDetailsAdapter = new EventContactDetailsAdapter(mActivity, eventContactDetails);
        recycler_view_event_contact_details.setAdapter(eventContactDetailsAdapter);
    }

    private void dummyData() {

        eventContactDetails.add(new EventContactDetails("Mrs. Jane Doe", "Manager", "91-11-00000001", "contact1@organizer.example",
                "Co-Associates (APEDA, ARCHII, HOTREMAI, AIFPA, FHSAI & FIFI), Seminars, Culinary Show", "516"));

        eventContactDetails.add(new EventContactDetails("Mrs. Mary Roe", "Executive", "91-11-00000001", "contact1@organizer.example",
                "Co-Associates (APEDA, ARCHII, HOTREMAI, AIFPA, FHSAI & FIFI), Seminars, Culinary Show", "516"));

        eventContactDetails.add(new EventContactDetails("Mr. John Smith", "Executive", "91-11-00000001", "contact1@organizer.example",
                "Co-Associates (APEDA, ARCHII, HOTREMAI, AIFPA, FHSAI & FIFI), Seminars, Culinary Show", "516"));


        // Entries are added in display order. The phone strings here and on the next entry keep
        // their trailing space as written.
        eventContactDetails.add(new EventContactDetails("Ms Laura Green", "Dy Manager", "91-11-00000002 ", "contact2@organizer.example",
                "Foreign Participants, seminars & culinary show", "210"));

        eventContactDetails.add(new EventContactDetails("Mr. A.B. Brown", "Sr. Assistant", "91-11-00000002 ", "contact2@organizer.example",
                "Foreign Participants, seminars & culinary show", "210"));


        eventContactDetails.add(new EventContactDetails("Mr. Peter White", "Dy Manager", "91-11-00000002", "contact3@organizer.example",
                " Food Sector", "502"));

    }

    private void widgets(View rootView) {
        recycler_view_event_contact_details = (RecyclerView)rootView.findViewById(R.id.recycler_view_event_contact_details);
        // A span count of 1 lays items out as a single vertical column, like a linear list.
        recycler_view_event_contact_details.setLayoutManager(new GridLayoutManager(mActivity,1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }
}
