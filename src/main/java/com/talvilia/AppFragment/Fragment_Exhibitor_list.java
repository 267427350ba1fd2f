/*
 * Shows a searchable list of exhibitors for one category and sub-category, read from the local
 * database the first time the view is built, and passes a tapped exhibitor to the parent
 * Fragment_Exhibitor. onAttach stores the host activity. onCreateView needs that activity for the
 * database, and it must be a SubMenuActivity for the banner and heading calls. The inflated view,
 * the list and the adapter are built once and kept in fields, so a later view recreation reuses
 * them and only sets the banner and heading again. Each change in the search box passes the text
 * to the adapter's filterList, and a tap reads the row back from the adapter's list.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvilia.Adapter.ExhibitorAdapter;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SubMenuActivity;

import java.util.ArrayList;

public class Fragment_Exhibitor_list extends Fragment implements RecyclerViewItemClickListener {
    Activity mActivity;
    View rootView;
    RecyclerView recycler_view_exhibitor;
    ArrayList<ExhibitorDetailsModel> exhibitorDetailsModels = new ArrayList<>();
    ExhibitorAdapter exhibitorAdapter;

    EditText et_search;

    String sub_category;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations, so inflation, the two database reads, the ad
        // and the adapter happen only on the first call. Later calls return the same view.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_exhibitor_list, container, false);
            widgets(rootView);

            exhibitorDetailsModels.clear();

            // The fragment must be created with an arguments Bundle. Rows from the query with true
            // come first, and rows from the query with false are appended after them.
            exhibitorDetailsModels = new DatabaseHelper(mActivity).getExhibitor(getArguments().getString("category_name"),getArguments().getString("sub_category_name"),true);

            sub_category = getArguments().getString("sub_category_name");

            if (exhibitorDetailsModels != null)
            {
                exhibitorDetailsModels.addAll(new DatabaseHelper(mActivity).getExhibitor(getArguments().getString("category_name"),getArguments().getString("sub_category_name"),false));
            }

            String ad_url = getArguments().getString("url");
            String ad_nav_url = getArguments().getString("nav_url");

            if(ad_url != null) {
                // This is inside the first-build block, so the ad is shown once per fragment
                // instance and not on each view recreation.
                ViewUtils.showAd(ad_url, ad_nav_url, getChildFragmentManager());
            }

            loadViews();
        }

        String banner_ad = getArguments().getString("banner");
        String banner_ad_url = getArguments().getString("banner_nav_url");

        // The banner and heading are set on every call. With no banner argument, empty strings are
        // passed.
        if(banner_ad != null) {

            ((SubMenuActivity)mActivity).setScreenBanner(banner_ad, banner_ad_url);
        }else {
            ((SubMenuActivity)mActivity).setScreenBanner("", "");
        }

        ((SubMenuActivity)mActivity).setHeading(sub_category);

        return rootView;
    }

    private void loadViews() {

        // This must run after the list is loaded. The search watcher added in widgets calls this
        // adapter, and it is created in the same pass right after widgets, before the user can
        // type.
        exhibitorAdapter = new ExhibitorAdapter(mActivity, exhibitorDetailsModels, this);
        recycler_view_exhibitor.setAdapter(exhibitorAdapter);
    }

    private void widgets(View rootView) {

        recycler_view_exhibitor = rootView.findViewById(R.id.recycler_view_exhibitor);
        recycler_view_exhibitor.setLayoutManager(new LinearLayoutManager(mActivity));


        et_search = rootView.findViewById(R.id.et_search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                exhibitorAdapter.filterList((s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }


    public void getDummyData() {
    }

    @Override
    public void onItemClick(int position, int media_type) {
        // The parent must be a Fragment_Exhibitor or the cast throws. With no parent fragment the
        // tap does nothing.
        Fragment_Exhibitor fragment_exhibitor = (Fragment_Exhibitor) getParentFragment();

        if (fragment_exhibitor != null)
        {
            Bundle bundle = new Bundle();

            // Prefer the filtered list when a search is active
            if (exhibitorAdapter.getList() != null && exhibitorAdapter.getList().size() > 0) {
                // The position indexes the adapter's list whenever that list is non-empty, and
                // indexes the full list only when the adapter's list is null or empty.
                bundle.putParcelable("intent_bundle", exhibitorAdapter.getList().get(position));
            }else {
                bundle.putParcelable("intent_bundle", exhibitorDetailsModels.get(position));
            }

            fragment_exhibitor.showExhibitorDetails(bundle);
        }
    }
}
