/*
 * Lists the sub categories of the category named in the "category_name" argument, read through
 * DatabaseHelper, and shows an optional ad, the screen banner and a heading from the arguments.
 * The inflated view is kept in rootView and returned again when the view is recreated. As a
 * result, the database query and the ad run once per instance, while the banner and heading are
 * reapplied each time. A tapped sub category goes to the parent's showExhibitorListFragment.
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

import com.talvilia.Adapter.ExhibitorSubCategoryAdapter;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.ExhibitorSubCategoryModel;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SubMenuActivity;

import java.util.ArrayList;

public class Fragment_Exhibitor_SubCategory extends Fragment implements RecyclerViewItemClickListener {

    Activity mActivity;
    View rootView;
    String exhibitor_category = "";

    RecyclerView recycler_view_exhibitor_sub_category;

    ExhibitorSubCategoryAdapter exhibitorSubCategoryAdapter;
    ArrayList<ExhibitorSubCategoryModel> exhibitorSubCategoryModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first creation inflates and loads; later calls return the saved view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exhibitor_sub_category, container, false);
            exhibitor_category = getArguments().getString("category_name");
            widgets(rootView);

            // An empty category name leaves the list empty.
            if (!exhibitor_category.equals(""))
                exhibitorSubCategoryModels = new DatabaseHelper(mActivity).getSubExhibitorCategory(exhibitor_category);

            if (exhibitorSubCategoryModels.size() == 1 && exhibitorSubCategoryModels.get(0).getSubCategoryNAme().equals("Other")) {
            }

            final String ad_url = getArguments().getString("url");
            final String ad_nav_url = getArguments().getString("nav_url");
            // "url" is absent when the category has no entry in the ad configuration. When the
            // entry exists but has no ads, it is "" and is still passed to showAd.
            if (ad_url != null) {
                ViewUtils.showAd(ad_url, ad_nav_url, getChildFragmentManager());
            }
            loadView();
        }

        String banner_ad = getArguments().getString("banner");
        String banner_ad_url = getArguments().getString("banner_nav_url");
        // A null banner clears the activity banner with empty strings.
        if (banner_ad != null)
            ((SubMenuActivity) mActivity).setScreenBanner(banner_ad, banner_ad_url);
        else
            ((SubMenuActivity) mActivity).setScreenBanner("", "");

        ((SubMenuActivity) mActivity).setHeading(exhibitor_category);

        return rootView;
    }

    private void loadView() {
        exhibitorSubCategoryAdapter = new ExhibitorSubCategoryAdapter(mActivity, exhibitorSubCategoryModels, this);
        recycler_view_exhibitor_sub_category.setAdapter(exhibitorSubCategoryAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_exhibitor_sub_category = (RecyclerView) rootView.findViewById(R.id.recycler_view_exhibitor_sub_category);
        recycler_view_exhibitor_sub_category.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    @Override
    public void onItemClick(int position, int media_type) {
        Fragment_Exhibitor parentFragment = (Fragment_Exhibitor) getParentFragment();
        if (parentFragment != null)
            parentFragment.showExhibitorListFragment(exhibitor_category, exhibitorSubCategoryModels.get(position).getSubCategoryNAme());
    }
}
