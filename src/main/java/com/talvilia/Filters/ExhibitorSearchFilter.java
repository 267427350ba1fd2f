/*
 * performFiltering builds a new matching list from the full exhibitor list, which it never
 * changes. publishResults stores that list and pushes it to the adapter with setList. Filter runs
 * the first on a worker thread and the second on the UI thread, so filteredList is only replaced
 * on the UI thread.
 */
package com.talvilia.Filters;

import android.widget.Filter;

import com.talvilia.Adapter.ExhibitorAdapter;
import com.talvilia.Model.ExhibitorDetailsModel;

import java.util.ArrayList;

/**
 * Filters exhibitors whose company name contains the constraint, ignoring case, and hands the
 * result to the adapter. getList is the list on screen after a search, empty before any.
 */
public class ExhibitorSearchFilter extends Filter {
    private ArrayList<ExhibitorDetailsModel> exhibitorList;
    private ArrayList<ExhibitorDetailsModel> filteredList;
    private ExhibitorAdapter adapter;

    public ExhibitorSearchFilter(ArrayList<ExhibitorDetailsModel> exhibitorList, ExhibitorAdapter adapter) {
        this.adapter = adapter;
        this.exhibitorList = exhibitorList;
        filteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint becomes an empty word, which every name contains, so the full list
        // comes back. For example, "  ACME " becomes "acme" and matches "Acme Foods".
        String word = constraint == null ? "" : constraint.toString().toLowerCase().trim();
        ArrayList<ExhibitorDetailsModel> list = new ArrayList<>();
        for (ExhibitorDetailsModel item : exhibitorList) {
            if (item.getExhibitorCompanyName().toLowerCase().contains(word))
                list.add(item);
        }
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        filteredList = (ArrayList<ExhibitorDetailsModel>) results.values;
        adapter.setList(filteredList);
    }

    public ArrayList<ExhibitorDetailsModel> getList() {
        return filteredList;
    }
}
