/*
 * Lists the exhibitor categories read by DatabaseHelper.getExhibitorCatogery in a RecyclerView and
 * clears the host activity's screen banner. A tapped category is handed to the parent
 * Fragment_Exhibitor. A category whose only sub category is "Other" opens the exhibitor list
 * directly, and any other category opens the sub category list.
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

import com.talvilia.Adapter.ExhibitorCategoryAdapter;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.ExhibitorCategoryModel;
import com.talvilia.Model.ExhibitorSubCategoryModel;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SubMenuActivity;

import java.util.ArrayList;

public class Fragment_Exhibitor_Category extends Fragment implements RecyclerViewItemClickListener {

    Activity mActivity;

    RecyclerView recycler_view_exhibitor_category;

    ExhibitorCategoryAdapter exhibitorAdapter;

    ArrayList<ExhibitorCategoryModel> exhibitorModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exhibitor_category, container, false);
        widgets(rootView);
        exhibitorModels.clear();

        DatabaseHelper dabaseHelper = new DatabaseHelper(mActivity);
        // The cleared list is replaced by the database result here. The adapter is built
        // afterwards, so it holds this new list, which is the same one onItemClick indexes.
        exhibitorModels = dabaseHelper.getExhibitorCatogery();
        loadView();

        ((SubMenuActivity)mActivity).setScreenBanner("","");

        return rootView;
    }

    private void loadView() {
        // Passing this as the listener routes row taps to onItemClick with the row position.
        exhibitorAdapter = new ExhibitorCategoryAdapter(mActivity, exhibitorModels,this);
        recycler_view_exhibitor_category.setAdapter(exhibitorAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_exhibitor_category = (RecyclerView) rootView.findViewById(R.id.recycler_view_exhibitor_category);
        // mActivity comes from onAttach, which runs before onCreateView.
        recycler_view_exhibitor_category.setLayoutManager(new LinearLayoutManager(mActivity));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    public void getDummyData() {
        exhibitorModels.clear();
        exhibitorModels.add(new ExhibitorCategoryModel("234","F & B Equipment (Preparation / Processing / Packaging)"));
        exhibitorModels.add(new ExhibitorCategoryModel("234","Hospitality Solutions"));
        exhibitorModels.add(new ExhibitorCategoryModel("234","Food Products / Beverages / Ingredients / Additives"));
    }

    @Override
    public void onItemClick(int position, int media_type) {

        // The parent is the Fragment_Exhibitor whose child manager added this screen through
        // showCategoryFragment; without it the tap is ignored.
        Fragment_Exhibitor parentFragment = (Fragment_Exhibitor) getParentFragment();
        // Rows with an empty category name do nothing when tapped.
        if (parentFragment != null && !exhibitorModels.get(position).getCategoryName().equals("")){
            // The sub categories are queried again on each tap to choose the next screen.
            ArrayList<ExhibitorSubCategoryModel> exhibitorSubCategoryModels = new DatabaseHelper(mActivity).getSubExhibitorCategory(exhibitorModels.get(position).getCategoryName());
            // a category whose only sub category is "Other" goes straight to the exhibitor list
            if (exhibitorSubCategoryModels.size() == 1 && exhibitorSubCategoryModels.get(0).getSubCategoryNAme().equals("Other"))
                parentFragment.showExhibitorListFragment(exhibitorModels.get(position).getCategoryName(),"Other");
            else
                parentFragment.showSubCategoryFragment(exhibitorModels.get(position).getCategoryName());
        }
    }
}
