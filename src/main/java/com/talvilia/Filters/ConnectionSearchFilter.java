/*
 * Narrows a contact list to entries whose lower-cased, trimmed first or last name contains the
 * constraint, then gives the matches to the adapter and refreshes it. performFiltering refills one
 * reused list and publishResults passes that same list, so the adapter and the filter share it.
 */
package com.talvilia.Filters;

import android.widget.Filter;

import com.talvilia.Adapter.ContactsDetailsAdapter;
import com.talvilia.Model.ContactDetails;

import java.util.ArrayList;

/**
 * Filters contacts whose first or last name contains the constraint
 * and hands the result to the adapter.
 */
public class ConnectionSearchFilter extends Filter {
    public ArrayList<ContactDetails> contactList;
    private ArrayList<ContactDetails> filteredContactList;
    private ContactsDetailsAdapter adapter;

    public ConnectionSearchFilter( ArrayList<ContactDetails> contactList,ContactsDetailsAdapter adapter) {
        this.adapter = adapter;
        this.contactList = contactList;
        filteredContactList  = new ArrayList<>();
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Cleared instead of replaced, so the list the adapter already holds changes in place.
        filteredContactList.clear();
        final FilterResults results = new FilterResults();
        for (final ContactDetails item : contactList) {
            // A match on either name is enough; an empty constraint matches every item, since
            // every string contains the empty string.
            if (item.getFirstName().toLowerCase().trim().contains(constraint) || item.getLastName().toLowerCase().trim().contains(constraint))
                filteredContactList.add(item);
        }
        results.values = filteredContactList;
        results.count = filteredContactList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList(filteredContactList);
        adapter.notifyDataSetChanged();
    }


    public ArrayList<ContactDetails> getContactList() {
        return contactList;
    }

}
