/*
 * Builds a tabbed pager whose tabs come from the app menu saved as JSON in internal storage.
 * onCreateView finds the views, fills the pager's adapter from the menu entry whose id matches the
 * people view id, then links the TabLayout to the pager. Each sub-menu item becomes a tab whose
 * fragment is chosen by the item's id and whose title is its text. Any advertising URL list on an
 * item is handed to that tab's fragment as a JSON string argument.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.TabsViewPagerAdapter;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_People extends Fragment {
    ViewPager view_pager_people;
    TabLayout tab_people;
    Activity mActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people, container, false);
        widgets(rootView);
        setupViewPager(view_pager_people);
        // Runs after setupViewPager has set the adapter, so the tabs are built from the adapter's
        // pages and titles.
        tab_people.setupWithViewPager(view_pager_people);
        return rootView;
    }

    private void widgets(View rootView) {
        tab_people = (TabLayout) rootView.findViewById(R.id.tab_people);
        view_pager_people = (ViewPager) rootView.findViewById(R.id.view_pager_people);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity=(Activity) context;
        }
    }

    // Builds the tabs from the sub menu of menu entry 2 in the stored menu file
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the tab pages live inside this fragment
        // rather than directly in the activity.
        TabsViewPagerAdapter adapter = new TabsViewPagerAdapter(getChildFragmentManager());
        String menuData = FileUtils.readFileFromInternalStorage(mActivity, "appMenus.txt");
        try {
            JSONObject jsonObject = new JSONObject(menuData);
            jsonObject = jsonObject.getJSONObject("aData");
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            // Only the first menu entry with a matching id is used; the break after its sub-menu
            // ends the search.
            for (int j = 0; j < jsonArray.length(); j++) {
                jsonObject = jsonArray.getJSONObject(j);
                if (jsonObject.getInt("id") == Const.ViewID.FRAGMENT_PEOPLE) {
                    JSONArray subMenu = jsonObject.getJSONArray("subMenu");
                    for (int i = 0; i < subMenu.length(); i++) {
                        JSONObject menu = subMenu.getJSONObject(i);
                        Fragment fragment = ViewUtils.getFragmentById(menu.getInt("id"));
                        if (menu.has("ad_urls")) {
                            Bundle bundle = new Bundle();
                            ArrayList<String> strings = new ArrayList<>();
                            JSONArray jsonArrayurl = menu.getJSONArray("ad_urls");
                            for (int k = 0; k < jsonArrayurl.length(); k++) {
                                strings.add(jsonArrayurl.getString(k));
                            }
                            // The URL list travels as a single JSON string under the key url;
                            // Fragment_People_Data parses this key back into a list of strings
                            // with Gson.
                            bundle.putString("url", new Gson().toJson(strings));
                            fragment.setArguments(bundle);
                        }
                        adapter.addFrag(fragment, menu.getString("text"));
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            // Malformed or incomplete menu JSON ends the loop early. The pager still gets an
            // adapter, holding whatever tabs were added before the error.
            e.printStackTrace();
        }
        viewPager.setAdapter(adapter);
    }
}
