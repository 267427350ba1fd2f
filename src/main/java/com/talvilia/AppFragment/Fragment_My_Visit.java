/*
 * Shows the user's saved favourites in one of two lists, agenda sessions or exhibitors, chosen by
 * tapping one of two cards. Each choice reads a JSON array from a file in internal storage, parses
 * it with Gson into model objects and binds them to the one shared RecyclerView, or shows the
 * no-data text when nothing was saved. Only the exhibitor list can be searched: the search box
 * passes its text to the exhibitor adapter's filter. Tapping an exhibitor row hands the chosen
 * item to the hosting SubMenuActivity in a Bundle, so the host activity must be a SubMenuActivity.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Adapter.ExhibitorAdapter;
import com.talvilia.Adapter.MyFavAgendaAdapter;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.EventAgenda;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SubMenuActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Acts as the click listener for both cards and as the row-click listener for the exhibitor list.
 */
public class Fragment_My_Visit extends Fragment implements View.OnClickListener, RecyclerViewItemClickListener {
    Activity mActivity;
    CardView card_agenda, card_exhibitor;
    RecyclerView recycler_view_my_vist;
    LinearLayout lay_list;
    RelativeLayout rel_fav_details;
    TextView tv_no_data;
    MyFavAgendaAdapter myFavAgendaAdapter;
    ExhibitorAdapter exhibitorAdapter;
    /**
     * Each list is replaced, not merged, when its file holds data; a missing or empty file leaves
     * whatever the list held before in place, which is empty until a first successful load.
     */
    ArrayList<EventAgenda> myFavAgendaList = new ArrayList<>();
    ArrayList<ExhibitorDetailsModel> favExhibitorDetailsModels = new ArrayList<>();
    EditText et_search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_visit, container, false);
        widgets(rootView);
        return rootView;
    }

    private void widgets(View rootView) {
        card_agenda = (CardView) rootView.findViewById(R.id.card_agenda);
        card_agenda.setOnClickListener(this);
        card_exhibitor = (CardView) rootView.findViewById(R.id.card_exhibitor);
        card_exhibitor.setOnClickListener(this);
        recycler_view_my_vist = (RecyclerView) rootView.findViewById(R.id.recycler_view_my_vist);
        // mActivity is already set here, because onAttach runs before onCreateView in the fragment
        // lifecycle.
        recycler_view_my_vist.setLayoutManager(new LinearLayoutManager(mActivity));
        lay_list = (LinearLayout) rootView.findViewById(R.id.lay_list);
        rel_fav_details = (RelativeLayout) rootView.findViewById(R.id.rel_fav_details);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. exhibitorAdapter stays null until at least one
                // exhibitor favourite has been loaded, so typing before that changes nothing.
                if (exhibitorAdapter != null) exhibitorAdapter.filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null for a non-Activity context, and the file reads, adapters and item
        // clicks below all use it.
        if (context instanceof Activity){
            mActivity=(Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_agenda:
                // Either card hides the two-card menu and shows the chosen favourites in the
                // shared list; the load hides the list again when there are none.
                lay_list.setVisibility(View.GONE);
                rel_fav_details.setVisibility(View.VISIBLE);
                loadMyFavAdabter();
                break;
            case R.id.card_exhibitor:
                lay_list.setVisibility(View.GONE);
                rel_fav_details.setVisibility(View.VISIBLE);
                loadMyFavExhibitorAdabter();
                break;
        }
    }

    private void loadMyFavExhibitorAdabter() {

        // The file is expected to hold a JSON array of exhibitor objects; a null or empty result
        // counts as no saved favourites.
        String favExhibitor = FileUtils.readFileFromInternalStorage(mActivity, "fav_exhibitor.txt");

        if (favExhibitor!= null && !favExhibitor.equals("")){
            favExhibitorDetailsModels = new Gson().fromJson(favExhibitor, new TypeToken<ArrayList<ExhibitorDetailsModel>>(){}.getType());
        }
        if (favExhibitorDetailsModels.size()>0){
            tv_no_data.setVisibility(View.GONE);
            // This is the only adapter given this fragment as its click listener here, so
            // onItemClick below deals with exhibitor rows.
            exhibitorAdapter = new ExhibitorAdapter(mActivity, favExhibitorDetailsModels, this);
            recycler_view_my_vist.setAdapter(exhibitorAdapter);
            rel_fav_details.setVisibility(View.VISIBLE);
            et_search.setVisibility(View.VISIBLE);
        }else {
            tv_no_data.setVisibility(View.VISIBLE);
            rel_fav_details.setVisibility(View.GONE);
            et_search.setVisibility(View.GONE);
        }
    }

    private void loadMyFavAdabter() {
        String favAgenda = FileUtils.readFileFromInternalStorage(mActivity, "fav_agenda.txt");
        // The search box filters exhibitors only, so it is hidden for the agenda list whether or
        // not there are favourites.
        et_search.setVisibility(View.GONE);
        if (favAgenda!= null && !favAgenda.equals("")){
            myFavAgendaList = new Gson().fromJson(favAgenda, new TypeToken<ArrayList<EventAgenda>>(){}.getType());
        }
        if (myFavAgendaList.size()>0){
            tv_no_data.setVisibility(View.GONE);
            myFavAgendaAdapter = new MyFavAgendaAdapter(mActivity, myFavAgendaList);
            recycler_view_my_vist.setAdapter(myFavAgendaAdapter);
            rel_fav_details.setVisibility(View.VISIBLE);
        }else {
            tv_no_data.setVisibility(View.VISIBLE);
            rel_fav_details.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, int media_type) {
        if (mActivity != null) {
            Bundle bundle = new Bundle();
            // Prefer the filtered list when a search is active
            if (exhibitorAdapter.getList() != null && exhibitorAdapter.getList().size() > 0) {
                bundle.putParcelable("intent_bundle", exhibitorAdapter.getList().get(position));
            } else {
                bundle.putParcelable("intent_bundle", favExhibitorDetailsModels.get(position));
            }
            ((SubMenuActivity) mActivity).showExhibitorDetails(bundle);
            // Clearing the text fires onTextChanged with an empty string, so the adapter is
            // filtered again with no query before the user comes back.
            et_search.setText("");
        }
    }
}
