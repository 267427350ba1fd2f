/*
 * Builds a tabbed home screen from a menu JSON file in internal storage. Each menu entry becomes a
 * bottom-navigation item, a pager fragment, a banner URL and a list of ad URLs, all kept in
 * parallel lists by index. Setup runs in a runnable posted 100 ms after onCreate: it binds views,
 * builds the tabs, and wires the pager and bottom navigation so that each one moves the other. An
 * "update_pager" local broadcast rebuilds the tabs, then starts services or asks for location
 * permission. The export icon appears only on the connections tab and mails stored contacts as a
 * CSV file, asking for storage permission first when needed.
 */
package com.talvilia.aahar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.talvilia.Adapter.DynamicViewPagerAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ContactDetails;
import com.talvilia.Model.TabMenu;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PermissionUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    AHBottomNavigation bottom_navigation;
    public ViewPager view_pager;
    DynamicViewPagerAdapter dynamicViewPagerAdapter;

    TextView tv_menu_name;
    ImageView iv_app_banner;
    ImageView iv_csv_export;
    View view;
    RelativeLayout rel_ad_frame;

    /**
     * tabMenus, screenBanners and screenAds get one element per menu entry in the same loop, so
     * index i in each describes the same tab and pager page.
     */
    ArrayList<TabMenu> tabMenus = new ArrayList<>();
    ImageLoader imageLoader = AppController.getImageLoader();

    ArrayList<String> screenBanners = new ArrayList<>();

    /**
     * Each inner list holds one entry's ad URLs; an entry without "ad_urls" gets an empty list
     * rather than no element, which keeps the indexes aligned.
     */
    ArrayList<ArrayList<String>> screenAds = new ArrayList<>();


    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Registered before the delayed setup, so a broadcast can arrive while the view fields are
        // still null; the receiver checks view_pager for that case, and onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("update_pager"));

        preferenceHelper = new PreferenceHelper(this);

        // Runs on the main thread after 100 ms; every view field stays null until widgets() runs
        // inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The XMPP connection is only attempted when a user id is stored.
                if (!preferenceHelper.getUserId().equals("")) {
                    AndyUtils.connectToXmpp(HomeScreen.this);
                }

                widgets();

                AddTabsAndPager();
                // The tabs must be built first because the limit uses tabMenus.size(); a limit
                // equal to the page count keeps every tab's fragment alive instead of recreating
                // it on swipe.
                view_pager.setOffscreenPageLimit(tabMenus.size());
                view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the banner, export icon, bottom navigation and title in step with
                        // whichever page becomes current, whether it was reached by a swipe or a
                        // tab tap.
                        showAd();
                        setScreenBanner(position);
                        if (tabMenus.get(position).getView_id() == Const.ViewID.FRAGMENT_CONNECTIONS) {
                            iv_csv_export.setVisibility(View.VISIBLE);
                        } else {
                            iv_csv_export.setVisibility(View.GONE);
                        }
                        if (bottom_navigation != null) {
                            bottom_navigation.setCurrentItem(position);
                        }
                        tv_menu_name.setText(tabMenus.get(position).getName());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // A tab tap only moves the pager; the pager's listener then updates everything
                // else, and returning true accepts the selection.
                bottom_navigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                    @Override
                    public boolean onTabSelected(int position, boolean wasSelected) {
                        view_pager.setCurrentItem(position);
                        return true;
                    }
                });
            }
        }, 100);


    }

    private void AddTabsAndPager() {
        // Both the menu list and the navigation items are cleared first because getMenuData only
        // appends, so a rebuild from the broadcast would otherwise duplicate every tab.
        tabMenus.clear();
        bottom_navigation.removeAllItems();

        getMenuData();

        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabMenus.size(); i++) {
            TabMenu tabMenu = tabMenus.get(i);
            bottom_navigation.addItem(new AHBottomNavigationItem(tabMenu.getName(), tabMenu.getIcon()));
            fragments.add(ViewUtils.getFragmentById(tabMenu.getView_id()));
        }

        // A new adapter is created on every rebuild, built from a fresh fragment list created
        // through ViewUtils for each view id.
        dynamicViewPagerAdapter = new DynamicViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(dynamicViewPagerAdapter);
        // Without menu entries there is no page to title or give a banner.
        if (tabMenus.isEmpty()) {
            return;
        }
        tv_menu_name.setText(tabMenus.get(0).getName());
        // Returns the pager to the tab the bottom navigation still has selected, so a rebuild
        // keeps the user's position; the banner is set directly because moving to the page already
        // shown does not fire onPageSelected.
        view_pager.setCurrentItem(bottom_navigation.getCurrentItem());
        setScreenBanner(bottom_navigation.getCurrentItem());
        bottom_navigation.setAccentColor(ContextCompat.getColor(this, R.color.aahar_red));

    }

    private void widgets() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        bottom_navigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
        iv_app_banner = (ImageView) findViewById(R.id.iv_app_banner);
        view = findViewById(R.id.view);
        rel_ad_frame = (RelativeLayout) findViewById(R.id.rel_ad_frame);
        iv_csv_export = (ImageView) findViewById(R.id.iv_csv_export);
        // Clicks are routed to this activity's onClick.
        iv_csv_export.setOnClickListener(this);
    }

    private void showAd() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Const.RequestCode.GET_LOCATION_PERMISSION:
                if (!preferenceHelper.getAppToken().equals("")) {
                    ViewUtils.startServices(this);
                }
                break;

            case Const.RequestCode.GET_STORAGE_PERMISSION:
                // The storage case rechecks READ_EXTERNAL_STORAGE, so if the user denies the
                // permission, no export happens.
                if (PermissionUtils.isPermissionGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    exportToCSV();
                }
                break;
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // view_pager is null until the delayed setup has run, and rebuilding before then would
            // touch unbound views.
            if (view_pager != null) {
                AddTabsAndPager();
            }

            if (PermissionUtils.isPermissionGranted(HomeScreen.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!preferenceHelper.getAppToken().equals("")) {
                    ViewUtils.startServices(HomeScreen.this);
                }
            } else {
                PermissionUtils.getLocationPermission(HomeScreen.this);
            }

        }
    };

    /**
     * Expects a JSON object of the form {"aData":{"menu":[...]}}, where each entry has "id" and
     * "text" and may have "banner" and "ad_urls". Only the banner and ad lists are cleared here;
     * the caller clears tabMenus. A parse error is printed and stops the loop, and the entries
     * read before it are kept.
     */
    public void getMenuData() {
        String menu = FileUtils.readFileFromInternalStorage(this, "appMenus.txt");

        screenBanners.clear();
        screenAds.clear();

        try {
            JSONObject jsonObject = new JSONObject(menu);
            JSONArray menuArray = jsonObject.getJSONObject("aData").getJSONArray("menu");
            for (int i = 0; i < menuArray.length(); i++) {
                JSONObject dataObject = menuArray.getJSONObject(i);

                // Without an app token, menus 2 and 5 open view 21 instead
                if (dataObject.getInt("id") == Const.ViewID.FRAGMENT_PEOPLE || dataObject.getInt("id") == Const.ViewID.FRAGMENT_SURVEY) {
                    if (preferenceHelper.getAppToken().equals("")) {
                        // Only the view id is replaced; the icon and label still come from the
                        // entry's own id and text.
                        tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_LOGIN, ViewUtils.getBottomNavigationIcon(dataObject.getInt("id")), dataObject.getString("text")));
                    } else {
                        tabMenus.add(new TabMenu(dataObject.getInt("id"), ViewUtils.getBottomNavigationIcon(dataObject.getInt("id")), dataObject.getString("text")));
                    }
                } else {
                    tabMenus.add(new TabMenu(dataObject.getInt("id"), ViewUtils.getBottomNavigationIcon(dataObject.getInt("id")), dataObject.getString("text")));
                }

                if (dataObject.has("banner")) {
                    screenBanners.add(dataObject.getString("banner"));
                } else {
                    // An empty string marks "no banner" so the list stays aligned with the tabs;
                    // setScreenBanner tests for it.
                    screenBanners.add("");
                }

                ArrayList<String> ads=new ArrayList<String>();
                if (dataObject.has("ad_urls")){

                    JSONArray jsonArray_ads=dataObject.getJSONArray("ad_urls");
                    for (int j=0;j<jsonArray_ads.length();j++){
                        ads.add(jsonArray_ads.getString(j));
                    }
                }
                screenAds.add(ads);




            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads take precedence over the banner. For example, with ad_urls ["a","b"] and banner "c", one
     * of a or b is shown. With only banner "c", c is shown. With neither, both the image and the
     * divider view are hidden. The argument must be a valid page index.
     */
    public void setScreenBanner(int screenBanner) {

        if (screenAds.get(screenBanner).size()>0){
            // The position comes from AndyUtils.getRandomNumber with bounds 0 and the ad count, so
            // each page selection may show a different ad.
            int randomPosition=AndyUtils.getRandomNumber(0,screenAds.get(screenBanner).size());
            iv_app_banner.setVisibility(View.VISIBLE);
            imageLoader.displayImage(screenAds.get(screenBanner).get(randomPosition), iv_app_banner);
            view.setVisibility(View.VISIBLE);
        } else if (screenBanners.get(screenBanner).equals("")){
            iv_app_banner.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            iv_app_banner.setVisibility(View.VISIBLE);
            imageLoader.displayImage(screenBanners.get(screenBanner), iv_app_banner);
            view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a "message_recieved" local broadcast with no payload each time the screen returns
        // to the foreground.
        ViewUtils.sendLocalBroadCast(this, "message_recieved", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_csv_export:
                // The export runs immediately when the permission is already held; otherwise the
                // request result is handled in onRequestPermissionsResult.
                if (PermissionUtils.isPermissionGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    exportToCSV();
                } else {
                    PermissionUtils.getStoragePermission(this);
                }
                break;
        }
    }

    private void exportToCSV() {
        ArrayList<ContactDetails> contactDetailses = new DatabaseHelper(this).getContacts();
        ArrayList<String[]> data = new ArrayList<String[]>();

        // With no contacts, or a null list, nothing is written and no mail client opens.
        if (contactDetailses != null && contactDetailses.size() > 0) {
            for (int i = 0; i < contactDetailses.size(); i++) {
                ContactDetails details = contactDetailses.get(i);
                // Each contact becomes one row of seven columns in this fixed order: first name,
                // last name, email, phone, job title, department, company.
                data.add(new String[]{
                                details.getFirstName(), details.getLastName(), details.getEmail(), details.getPhoneNumber(),
                                details.getJobTitle(), details.getDepartment(), details.getCompany()}
                );
            }
            String file_path = FileUtils.exportToCsv(this, data);
            // The file path returned by the CSV writer is passed to the mail client with empty
            // strings for the other two arguments.
            ViewUtils.openMailClient(this, "", "", file_path);
        }
    }
}
