/*
 * Shows a list of content entries read from a locally stored JSON file picked by the "id"
 * argument. onAttach stores the host activity, and onCreateView inflates the layout and gives the
 * RecyclerView a vertical linear layout manager. It then posts showData through a Handler to run
 * 100 ms later on the main thread. showData parses the file into GeneralContentData objects kept
 * in generalContentData and sets a new GeneralContentAdapter over that list.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Adapter.GeneralContentAdapter;
import com.talvilia.Model.GeneralContentData;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_General_content extends Fragment {
    /**
     * Host activity, set in onAttach, which runs before onCreateView; it is the context for the
     * file read, the layout manager and the adapter.
     */
    Activity mActivity;
    RecyclerView recycler_view_general_content;
    ArrayList<GeneralContentData> generalContentData = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_content, container, false);
        widgets(rootView);

        // Posting defers reading and parsing until after onCreateView has returned the inflated
        // view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showData();
            }
        },100);

        return rootView;
    }

    private void showData() {

        // Without arguments nothing is read and the RecyclerView gets no adapter. The file name
        // comes from the int argument, so an id of 7 reads sub_menu_7.txt.
        if (getArguments() != null){
            String general_data = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_" + getArguments().getInt("id")+".txt");
            try{
                JSONArray jsonArray = new JSONArray(general_data.trim());
                // Clearing comes after the array parses, so if the whole text fails to parse the
                // previous entries stay in place; a failure on a later element keeps the entries
                // added before it.
                generalContentData.clear();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GeneralContentData data = new GeneralContentData();

                    // Each key is optional; an absent key leaves that field of GeneralContentData
                    // unset.
                    if (jsonObject.has("title")){
                        data.setName(jsonObject.getString("title"));
                    }
                    if (jsonObject.has("description")){
                        data.setDesc(jsonObject.getString("description"));
                    }
                    if (jsonObject.has("image")){
                        data.setIcon(jsonObject.getString("image"));
                    }
                    if (jsonObject.has("nav_url")){
                        data.setNav_url(jsonObject.getString("nav_url"));
                    }

                    generalContentData.add(data);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Runs even after a JSONException, so the adapter shows whatever the list holds at
            // that point.
            recycler_view_general_content.setAdapter(new GeneralContentAdapter(mActivity,generalContentData));
        }
    }



    private void widgets(View rootView) {
        recycler_view_general_content = (RecyclerView) rootView.findViewById(R.id.recycler_view_general_content);
        recycler_view_general_content.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

}
