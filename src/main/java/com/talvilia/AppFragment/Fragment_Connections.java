/*
 * Reads the contacts through DatabaseHelper and wraps them in a fresh ContactsDetailsAdapter. It
 * then switches between the list with its search box and the empty-state text. loadViews is the
 * single refresh path, used when the view is built and again by the broadcast receiver; the search
 * field's watcher filters whichever adapter is current. The receiver is registered in onCreate and
 * unregistered in onDestroy, and both calls rely on the mActivity set in onAttach.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.ContactsDetailsAdapter;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ContactDetails;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

/**
 * Connections tab: the contacts saved on this device, with a name search and a button that opens
 * Create contact (view 8). The list reloads on the "contact_created" local broadcast.
 */
public class Fragment_Connections extends Fragment implements View.OnClickListener {
    Activity mActivity;
    RecyclerView recycler_view_connections;
    EditText et_search;
    TextView tv_no_data;
    FloatingActionButton fab_add_contact;
    ContactsDetailsAdapter contactsDetailsAdapter;
    ArrayList<ContactDetails> contactDetails = new ArrayList<>();

    BroadcastReceiver contactCreatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadViews();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so mActivity is the host Activity that the later
        // unregister call also uses.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(contactCreatedReceiver, new IntentFilter("contact_created"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connections, container, false);
        // The views must be found before loadViews, which writes to them.
        widgets(rootView);
        loadViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(contactCreatedReceiver);
    }

    /**
     * Builds a new adapter from a new database read each time instead of updating the old one, so
     * the list matches the stored contacts.
     */
    private void loadViews() {
        contactDetails = new DatabaseHelper(mActivity).getContacts();
        contactsDetailsAdapter = new ContactsDetailsAdapter(mActivity, contactDetails);
        recycler_view_connections.setAdapter(contactsDetailsAdapter);
        if (contactDetails.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
            et_search.setVisibility(View.VISIBLE);
            // Re-applies a search that is already typed by passing it to the new adapter's
            // filterList, as the watcher would. A reload after a contact is created therefore
            // keeps the list narrowed.
            if (et_search.getText().length() > 0) {
                contactsDetailsAdapter.filterList(et_search.getText().toString().toLowerCase());
            }
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            // With no contacts the search box is hidden, because there is nothing to filter.
            et_search.setVisibility(View.GONE);
        }
    }

    private void widgets(View rootView) {
        recycler_view_connections = (RecyclerView) rootView.findViewById(R.id.recycler_view_connections);
        recycler_view_connections.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        fab_add_contact = (FloatingActionButton) rootView.findViewById(R.id.fab_add_contact);
        fab_add_contact.setOnClickListener(this);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        // The watcher reads the contactsDetailsAdapter field on each keystroke, so it reaches
        // whichever adapter loadViews set last.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter lower-cases the names but not the search word.
                contactsDetailsAdapter.filterList(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add_contact:
                // The created contact reaches this list through the receiver, not through a result
                // returned from this launch.
                ViewUtils.launchSubMenuActivity(mActivity, Const.ViewID.FRAGMENT_CREATE_CONTACT, "Create Contact");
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
