/*
 * Shows the settings screen: two cards whose destination depends on stored preference values, and
 * a list of menu entries. The list joins three fixed entries with the settings sub-menu read from
 * a stored JSON menu file, then hands them to SettingsAdapter.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Constants.Const;
import com.talvilia.Adapter.SettingsAdapter;
import com.talvilia.Model.SubMenu;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Settings extends Fragment implements View.OnClickListener {
    /**
     * Both cards open their screens through ViewUtils.launchSubMenuActivity.
     */
    CardView card_share_contacts, card_profile;
    Activity mActivity;
    /**
     * Created in onCreateView; onClick reads the app token and registration code from it.
     */
    PreferenceHelper preferenceHelper;

    RecyclerView recycler_settings;
    SettingsAdapter settingsAdapter;
    /**
     * Backing list for SettingsAdapter, rebuilt by getSubMenus.
     */
    ArrayList<SubMenu> subMenus = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Needs mActivity from onAttach, and is created before widgets so the click handlers can
        // rely on it.
        preferenceHelper = new PreferenceHelper(mActivity);
        widgets(rootView);
        getSubMenus();
        return rootView;
    }

    private void widgets(View rootView) {
        card_share_contacts = rootView.findViewById(R.id.card_share_contacts);
        card_share_contacts.setOnClickListener(this);

        card_profile = rootView.findViewById(R.id.card_profile);
        card_profile.setOnClickListener(this);
        recycler_settings = rootView.findViewById(R.id.recycler_settings);
        recycler_settings.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_profile:
                // An empty app token opens login; otherwise the profile opens. Both use the same
                // title.
                if (preferenceHelper.getAppToken().equals("")) {
                    ViewUtils.launchSubMenuActivity(mActivity, Const.ViewID.FRAGMENT_LOGIN, mActivity.getString(R.string.settings_profile));
                } else {
                    ViewUtils.launchSubMenuActivity(mActivity, Const.ViewID.FRAGMENT_MY_PROFILE, mActivity.getString(R.string.settings_profile));
                }
                break;
            case R.id.card_share_contacts:
                // Until Fragment_Registeration saves a code, this card opens registration;
                // afterwards it opens contact sharing.
                if (preferenceHelper.getRegisterCode().equals("")) {
                    ViewUtils.launchSubMenuActivity(mActivity, Const.ViewID.FRAGMENT_EVENT_REGISTERATION, "Register");
                } else {
                    ViewUtils.launchSubMenuActivity(mActivity, Const.ViewID.FRAGMENT_SHARE_CONTACT, "Share Contacts");
                }
                break;
        }
    }

    /**
     * The three fixed entries always come first. subMenus is cleared first, so a re-created view
     * lists each entry once.
     */
    public void getSubMenus() {
        subMenus.clear();
        subMenus.add(new SubMenu(Const.ViewID.FRAGMENT_MY_PROFILE, "", mActivity.getString(R.string.settings_profile), Const.MenuType.MENU_DATA, "", 0, ""));
        subMenus.add(new SubMenu(Const.ViewID.FRAGMENT_SHARE_CONTACT, "", mActivity.getString(R.string.settings_share_contact), Const.MenuType.MENU_DATA, "", 0, ""));
        subMenus.add(new SubMenu(Const.ViewID.FRAGMENT_WEB_VIEW, "", mActivity.getString(R.string.privacy_policy), Const.MenuType.MENU_APP_URL, "http://privacy.example/100/privacy.html", 0, ""));

        // Expected to be a JSON object with an "aData.menu" array. If it fails to parse, only the
        // three fixed entries are listed.
        String menuData = FileUtils.readFileFromInternalStorage(mActivity, "appMenus.txt");

        try {
            JSONObject jsonObject = new JSONObject(menuData);
            JSONArray jsonArray = jsonObject.getJSONObject("aData").getJSONArray("menu");
            for (int j = 0; j < jsonArray.length(); j++) {
                jsonObject = jsonArray.getJSONObject(j);
                // Only the settings menu's entries are appended.
                if (jsonObject.getInt("id") == Const.ViewID.FRAGMENT_SETTINGS) {
                    JSONArray subMenu = jsonObject.getJSONArray("subMenu");
                    for (int i = 0; i < subMenu.length(); i++) {
                        JSONObject menu = subMenu.getJSONObject(i);
                        String url = "";
                        int video_type = 0;
                        // A type value not handled below keeps 0 and an empty url.
                        int type = 0;
                        switch (menu.getInt("type")) {
                            case Const.MenuType.MENU_DATA:
                                type = Const.MenuType.MENU_DATA;
                                break;
                            case Const.MenuType.MENU_URL:
                                type = Const.MenuType.MENU_URL;
                                // The URL types require "nav_url". If it is missing, the exception
                                // skips every remaining entry.
                                url = menu.getString("nav_url");
                                break;
                            case Const.MenuType.MENU_VIDEO:
                                type = Const.MenuType.MENU_VIDEO;
                                url = menu.getString("nav_url");
                                video_type = menu.getInt("video_type");
                                break;
                            case Const.MenuType.MENU_APP_URL:
                                type = Const.MenuType.MENU_APP_URL;
                                url = menu.getString("nav_url");
                                break;
                            case Const.MenuType.MENU_CONTENT_DESC:
                                type = Const.MenuType.MENU_CONTENT_DESC;
                                break;
                        }
                        String adUrl = "";
                        if (menu.has("ads")) {
                            // The ads array is kept as its JSON text, or an empty string when
                            // absent.
                            adUrl = menu.getJSONArray("ads").toString();
                        }
                        // "id", "icon" and "text" are required on each entry.
                        subMenus.add(new SubMenu(menu.getInt("id"), menu.getString("icon"), menu.getString("text"), type, url, video_type, adUrl));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set after the catch, so the list appears even when the menu file could not be read.
        recycler_settings.setAdapter(new SettingsAdapter(mActivity, subMenus));
    }


}
