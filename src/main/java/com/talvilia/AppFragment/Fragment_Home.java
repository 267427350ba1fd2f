/*
 * Builds the home screen's grid of sub-menu tiles from a menu definition kept in the app's
 * internal storage. onCreateView inflates the layout, and widgets attaches a three-column grid
 * manager to the sub-menu list and a linear manager to the bulletin list. createSubMenu then fills
 * subMenus through getSubMenus and hands that list to a SubMenuAdapter. getSubMenus reads
 * appMenus.txt, looks under aData.menu for the entry whose id equals Const.ViewID.FRAGMENT_HOME,
 * and turns each element of its subMenu array into a SubMenu.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.SubMenuAdapter;
import com.talvilia.Model.SubMenu;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Home extends Fragment {
    Activity mActivity;


    SubMenuAdapter subMenuAdapter;

    RecyclerView recycler_view_bulletin,recycler_view_submenu;

    /**
     * Refilled by getSubMenus; the adapter made in createSubMenu is given this same list object.
     */
    ArrayList<SubMenu> subMenus = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        widgets(rootView);
        createSubMenu();
        return rootView;
    }


    private void createSubMenu() {
        // Must run before the adapter is built, because the adapter receives the list in whatever
        // state getSubMenus leaves it.
        getSubMenus();
        subMenuAdapter = new SubMenuAdapter(mActivity, subMenus);
        recycler_view_submenu.setAdapter(subMenuAdapter);
    }


    private void widgets(View rootView) {
        recycler_view_submenu = (RecyclerView) rootView.findViewById(R.id.recycler_view_submenu);
        // Three tiles per row.
        recycler_view_submenu.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recycler_view_bulletin = (RecyclerView) rootView.findViewById(R.id.recycler_view_bulletin);
        recycler_view_bulletin.setLayoutManager(new LinearLayoutManager(mActivity));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void getSubMenus() {
        String menuData = FileUtils.readFileFromInternalStorage(mActivity, "appMenus.txt");
        // Cleared before parsing, so a JSONException at any point leaves only the sub-menus added
        // before the failure.
        subMenus.clear();

        try {
            JSONObject jsonObject = new JSONObject(menuData);

            JSONObject  aDataobj = jsonObject.getJSONObject("aData");

            JSONArray menuArray = aDataobj.getJSONArray("menu");

            for (int j=0;j<menuArray.length();j++){
                JSONObject object = menuArray.getJSONObject(j);

                int id = object.getInt("id");

                // Only the first menu whose id matches is used; the break after its inner loop
                // ends the search.
                if (id == Const.ViewID.FRAGMENT_HOME) {

                    JSONArray subMenuArray = object.getJSONArray("subMenu");

                    for (int i = 0; i < subMenuArray.length(); i++) {
                        JSONObject jsonObject1 = subMenuArray.getJSONObject(i);

                        String url = "";
                        int video_type = 0;
                        // Defaults for a type the switch does not list: such an entry is still
                        // added, with type 0, an empty url and video_type 0.
                        int type = 0;

                        // MENU_URL, MENU_VIDEO and MENU_APP_URL require nav_url, and MENU_VIDEO
                        // also requires video_type. A missing key throws JSONException, which ends
                        // parsing for the whole file.
                        switch (jsonObject1.getInt("type")) {
                            case Const.MenuType.MENU_DATA:
                                type = Const.MenuType.MENU_DATA;
                                break;
                            case Const.MenuType.MENU_URL:
                                type = Const.MenuType.MENU_URL;
                                url = jsonObject1.getString("nav_url");
                                break;
                            case Const.MenuType.MENU_VIDEO:
                                type = Const.MenuType.MENU_VIDEO;
                                url = jsonObject1.getString("nav_url");
                                video_type = jsonObject1.getInt("video_type");
                                break;
                            case Const.MenuType.MENU_APP_URL:
                                type = Const.MenuType.MENU_APP_URL;
                                url = jsonObject1.getString("nav_url");
                                break;
                            case Const.MenuType.MENU_CONTENT_DESC:
                                type = Const.MenuType.MENU_CONTENT_DESC;
                                break;
                        }

                        /*get the ads urls*/
                        String adUrl = "";

                        if (jsonObject1.has("ads")) {
                            adUrl = jsonObject1.getJSONArray("ads").toString();
                        }

                        // JSONArray.toString never returns an empty string, not even for an empty
                        // array ("[]"), so ad_urls is read only when the ads key is absent. In
                        // both cases adUrl holds the array as JSON text.
                        if (adUrl.equals("") && jsonObject1.has("ad_urls")) {
                            adUrl = jsonObject1.getJSONArray("ad_urls").toString();
                        }
                        /*end ads urls*/

                        subMenus.add(new SubMenu(jsonObject1.getInt("id"), jsonObject1.getString("icon"), jsonObject1.getString("text"), type, url,video_type, adUrl));
                    }

                    break;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
