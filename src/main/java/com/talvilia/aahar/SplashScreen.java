/*
 * Runs the app's splash screen. On creation it binds its views, starts GCM registration, shows a
 * downloading indicator while the local database has no exhibitor categories, and asks for
 * location permission before starting services. It then builds a paged sponsor slideshow from the
 * cached JSON in "sub_menu_26.txt", or shows a network error dialog over a static splash image
 * when the device is offline and nothing is cached. A Timer moves the ViewPager forward every
 * timeDelay milliseconds; after the last page it opens the home screen if "appMenus.txt" has
 * content. Two local broadcasts hide the indicator and rebuild the pager once downloads finish.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvilia.Adapter.DynamicViewPagerAdapter;
import com.talvilia.AppFragment.Fragment_Splash_Images;
import com.talvilia.AppServices.GetEventDataService;
import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.GCMhandlers.GCMRegisterHandler;
import com.talvilia.Model.SplashImageDetails;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PermissionUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.app.AppController;
import com.talvilia.widgets.CirclePageIndicator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its one clickable view, the get-started text, through the
 * onClick switch.
 */
public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_splash_screen;
    View base_view;
    RelativeLayout rel_pager;
    VideoView video_view;
    PreferenceHelper preferenceHelper;

    LinearLayout lay_downloading;

    FrameLayout lay_video_view;
    MediaPlayer mp;
    HorizontalScrollView horizontal_scrollview_sliver_partner;
    HorizontalScrollView horizontal_scrollview_gold_partner;
    HorizontalScrollView horizontal_scrollview_platinum_partner;


    /**
     * Holds the most recent no-internet popup; initiatePopupWindow replaces it on each call.
     */
    private PopupWindow pwindo;

    /**
     * Written only by getScrollMaxAmount.
     */
    private int scrollMax;

    /**
     * The repeating task that drives sponsor row scrolling; startAutoScrolling cancels any earlier
     * one before it schedules a new one.
     */
    private TimerTask scrollerSchedule;

    /******** The Splash time / delay *****/
    int splashScreenDelay = 5;
    TextView tv_get_started;
    public Timer timer;
    /**
     * Pager pages in display order: all platinum pages, then gold, then silver. onPageSelected and
     * updateTimeTask both treat index size() - 1 as the last page.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Scratch list that loadSplashPager refills for each page it builds; its contents are handed
     * to a page through that page's Bundle.
     */
    ArrayList<SplashImageDetails> splashImageDetailses = new ArrayList<SplashImageDetails>();
    Fragment_Splash_Images fragment_splash_images = new Fragment_Splash_Images();

    ViewPager view_pager_app_splash;


    CirclePageIndicator pageIndicator;
    RelativeLayout rel_app_details;

    /**
     * These codes travel to each page as the "ad_type" argument and choose the layout branch in
     * addSponserImage.
     */
    final int TYPE_PLATINUM_PARTNER = 1;
    final int TYPE_GOLD_PARTNER = 2;
    final int TYPE_SLIVER_PARTNER = 3;

    /**
     * Each image list runs parallel to the _url list after it, so index i of both describes one
     * sponsor. loadSplashPager adds "" when no nav_url exists, which keeps the two lists the same
     * length.
     */
    ArrayList<String> platinum_partner = new ArrayList<String>();
    ArrayList<String> platinum_partner_url = new ArrayList<String>();
    ArrayList<String> gold_partner = new ArrayList<String>();
    ArrayList<String> gold_partner_url = new ArrayList<String>();
    ArrayList<String> sliver_partner = new ArrayList<String>();
    ArrayList<String> sliver_partner_url = new ArrayList<String>();

    /**
     * Static, so all instances share one value. The page timer and goToHomeScreen act only while
     * it is true, and onResume sets it back to true when a timer exists.
     */
    public static boolean isTimerRunning = true;
    ImageLoader imageLoader = AppController.getImageLoader();
    /**
     * Scratch value used by moveScrollView to hold the next horizontal offset.
     */
    private int scrollPos = 0;

    /**
     * Created once by startAutoScrolling; the null check there stops a second scroll timer from
     * starting.
     */
    private Timer scrollTimer = null;

    /**
     * Calls widgets() first because every later step reads view fields that it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferenceHelper = new PreferenceHelper(this);
        widgets();
        // Built only for what its constructor does; the instance is not kept.
        new GCMRegisterHandler(this);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // An empty exhibitor category table means the first data download has not finished yet.
        // The "download_complete" receiver is registered only in that case, and it hides the
        // indicator when the download ends.
        if (databaseHelper.getExhibitorCatogery().size() == 0) {
            tv_get_started.setVisibility(View.GONE);
            lay_downloading.setVisibility(View.VISIBLE);
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("download_complete"));
        } else {
            lay_downloading.setVisibility(View.GONE);
        }

        // Registered in both cases so that a later menu download can fill a pager that was empty
        // at start.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverMenuDataDownloaded, new IntentFilter("downloaded_menu_data"));

        // Without the permission, services start later in onRequestPermissionsResult instead of
        // here.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionUtils.getLocationPermission(this);
        } else {
            ViewUtils.startServices(SplashScreen.this);
        }
        String sponsorsData = FileUtils.readFileFromInternalStorage(SplashScreen.this, "sub_menu_26.txt");

        // Without a network the pager is still shown if sponsor data was saved before
        if (AndyUtils.isNetworkAvailable(this) || (sponsorsData != null && !sponsorsData.equals(""))) {
            rel_app_details.setVisibility(View.GONE);
            view_pager_app_splash.setVisibility(View.VISIBLE);
            // loadSplashPager reads the file again; when it is empty the pager stays blank and
            // only the get-started text shows.
            loadSplashPager();
            tv_get_started.setVisibility(View.GONE);
        } else {
            // Confirming the dialog dismisses it and opens the system network settings.
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.check_network_connection))
                    .setConfirmText(getString(R.string.text_ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ViewUtils.launchNetworkSettingsView(SplashScreen.this);
                        }
                    });
            sweetAlertDialog.show();
            rel_app_details.setVisibility(View.VISIBLE);
            view_pager_app_splash.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.splash);
            // Only API 17 and above show the blurred copy; older versions show the plain resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bitmap blurredBitmap = ViewUtils.getBlurImage(bitmap, this);
                iv_splash_screen.setImageBitmap(blurredBitmap);
            } else {
                iv_splash_screen.setImageResource(R.mipmap.splash);
            }

            rel_app_details.setVisibility(View.VISIBLE);
            view_pager_app_splash.setVisibility(View.GONE);
            startTimer();
        }


    }

    /**
     * Parses the cached sponsor JSON, an array of objects each holding "type" and "list", into the
     * three image lists. It then fills the three rows and starts auto-scrolling after the next
     * layout pass. Type matching here is case-sensitive, and types other than the three cases are
     * ignored. A JSONException leaves the lists with whatever was parsed before it.
     */
    private void loadSponsorData() {
        platinum_partner.clear();
        gold_partner.clear();
        sliver_partner.clear();
        String sponsorsData = FileUtils.readFileFromInternalStorage(SplashScreen.this, "sub_menu_26.txt");
        if (sponsorsData != null && !sponsorsData.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(sponsorsData);
                JSONObject jsonObject;
                JSONArray jsonArray_sponsors;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    jsonArray_sponsors = jsonObject.getJSONArray("list");
                    for (int j = 0; j < jsonArray_sponsors.length(); j++) {
                        // The type is read once for each image; the switch sends the image to the
                        // list that matches the group's type.
                        switch (jsonObject.getString("type")) {
                            case "platinum":
                                platinum_partner.add(jsonArray_sponsors.getString(j));
                                break;
                            case "gold":
                                gold_partner.add(jsonArray_sponsors.getString(j));
                                break;
                            case "sliver":
                                sliver_partner.add(jsonArray_sponsors.getString(j));
                                break;
                        }
                    }
                }
                addSponserImage(TYPE_PLATINUM_PARTNER);
                addSponserImage(TYPE_GOLD_PARTNER);
                addSponserImage(TYPE_SLIVER_PARTNER);
                // Scrolling needs measured row widths, so it waits for a layout pass of the silver
                // row.
                ViewTreeObserver vto = horizontal_scrollview_sliver_partner.getViewTreeObserver();
                vto.addOnGlobalLayoutListener
                        (new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removes itself first, so later layout passes do not call
                                // startAutoScrolling again.
                                horizontal_scrollview_sliver_partner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                startAutoScrolling();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points the video view at the app's raw video resource. Playback starts in onPrepared, which
     * also keeps the player in mp and sets looping so the clip repeats.
     */
    private void loadBackgroundVideo() {
        video_view.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.aahar));
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                SplashScreen.this.mp = mp;
                mp.setLooping(true);
            }
        });
    }

    /**
     * Builds the slideshow from the cached sponsor JSON. Entries without "list" are skipped.
     * "type" is lowercased, so "Gold" matches "gold". "nav_url" is optional, and a shorter url
     * array is padded with "" for the missing indices. Each platinum sponsor gets its own page;
     * gold sponsors share pages two at a time and silver three at a time. The method then attaches
     * the adapter, starts the page timer once and triggers the data download.
     */
    private void loadSplashPager() {
        platinum_partner.clear();
        gold_partner.clear();
        sliver_partner.clear();
        String sponsorsData = FileUtils.readFileFromInternalStorage(SplashScreen.this, "sub_menu_26.txt");

        if (sponsorsData != null && !sponsorsData.equals("")) {
            rel_app_details.setVisibility(View.GONE);
            view_pager_app_splash.setVisibility(View.VISIBLE);
            tv_get_started.setVisibility(View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(sponsorsData);
                JSONObject jsonObject;
                JSONArray jsonArray_sponsors;
                JSONArray jsonArray_sponsors_nav_url;

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonArray_sponsors_nav_url = null;
                    jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("list")) {
                        jsonArray_sponsors = jsonObject.getJSONArray("list");
                        if (jsonObject.has("nav_url")) {
                            jsonArray_sponsors_nav_url = jsonObject.getJSONArray("nav_url");
                        }
                        for (int j = 0; j < jsonArray_sponsors.length(); j++) {
                            switch (jsonObject.getString("type").toLowerCase()) {
                                case "platinum":
                                    platinum_partner.add(jsonArray_sponsors.getString(j));
                                    if (jsonArray_sponsors_nav_url != null && jsonArray_sponsors_nav_url.length() > j) {
                                        platinum_partner_url.add(jsonArray_sponsors_nav_url.getString(j));
                                    } else {
                                        platinum_partner_url.add("");
                                    }
                                    break;
                                case "gold":
                                    gold_partner.add(jsonArray_sponsors.getString(j));
                                    if (jsonArray_sponsors_nav_url != null && jsonArray_sponsors_nav_url.length() > j) {
                                        gold_partner_url.add(jsonArray_sponsors_nav_url.getString(j));
                                    } else {
                                        gold_partner_url.add("");
                                    }
                                    break;
                                case "silver":
                                    sliver_partner.add(jsonArray_sponsors.getString(j));
                                    if (jsonArray_sponsors_nav_url != null && jsonArray_sponsors_nav_url.length() > j) {
                                        sliver_partner_url.add(jsonArray_sponsors_nav_url.getString(j));
                                    } else {
                                        sliver_partner_url.add("");
                                    }
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each platinum page gets a new fragment with a one-item list, so every page shows
            // exactly one sponsor.
            for (int i = 0; i < platinum_partner.size(); i++) {
                fragment_splash_images = new Fragment_Splash_Images();
                splashImageDetailses = new ArrayList<SplashImageDetails>();
                splashImageDetailses.add(new SplashImageDetails(platinum_partner.get(i), "Platinum", platinum_partner_url.get(i)));
                Bundle bundle = new Bundle();
                bundle.putInt("ad_type", TYPE_PLATINUM_PARTNER);
                bundle.putParcelableArrayList("splash_image_details", splashImageDetailses);
                fragment_splash_images.setArguments(bundle);
                fragments.add(fragment_splash_images);
            }

            splashImageDetailses = new ArrayList<SplashImageDetails>();
            for (int i = 0; i < gold_partner.size(); i++) {
                splashImageDetailses.add(new SplashImageDetails(gold_partner.get(i), "Gold", gold_partner_url.get(i)));
                // Flushes a page after every second image or at the last one. Example: with 5 gold
                // sponsors, flushes happen at i=1, i=3 and i=4, giving pages of 2, 2 and 1.
                if ((i != 0 && (i + 1) % 2 == 0) || i == gold_partner.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ad_type", TYPE_GOLD_PARTNER);
                    bundle.putParcelableArrayList("splash_image_details", splashImageDetailses);
                    fragment_splash_images = new Fragment_Splash_Images();
                    fragment_splash_images.setArguments(bundle);
                    fragments.add(fragment_splash_images);
                    fragment_splash_images = new Fragment_Splash_Images();
                    splashImageDetailses = new ArrayList<SplashImageDetails>();

                }
            }
            fragment_splash_images = new Fragment_Splash_Images();
            splashImageDetailses = new ArrayList<SplashImageDetails>();
            for (int i = 0; i < sliver_partner.size(); i++) {
                splashImageDetailses.add(new SplashImageDetails(sliver_partner.get(i), "Sliver", sliver_partner_url.get(i)));
                // The same grouping in threes. Example: with 7 silver sponsors, flushes happen at
                // i=2, i=5 and i=6, giving pages of 3, 3 and 1.
                if ((i != 0 && (i + 1) % 3 == 0) || i == sliver_partner.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ad_type", TYPE_SLIVER_PARTNER);
                    bundle.putParcelableArrayList("splash_image_details", splashImageDetailses);
                    fragment_splash_images = new Fragment_Splash_Images();
                    fragment_splash_images.setArguments(bundle);
                    fragments.add(fragment_splash_images);
                    fragment_splash_images = new Fragment_Splash_Images();
                    splashImageDetailses = new ArrayList<SplashImageDetails>();

                }
            }
        }
        // The adapter is attached even with no pages, so the indicator and pager stay bound to a
        // valid adapter.
        DynamicViewPagerAdapter dynamicViewPagerAdapter = new DynamicViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager_app_splash.setAdapter(dynamicViewPagerAdapter);
        pageIndicator.setViewPager(view_pager_app_splash);
        // With no pages there is nothing to swipe through, so the get-started text is shown at
        // once.
        if (fragments.size() == 0) {
            tv_get_started.setVisibility(View.VISIBLE);
        }
        // The timer is created only once. It first fires after timeDelay, then every timeDelay:
        // 3000 ms gives ticks at 3 s, 6 s and so on.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new updateTimeTask(), timeDelay, timeDelay);
        }
        startDownloadSevice();
    }

    /**
     * Looks up every view and wires the get-started click and page listener. It must run before
     * anything reads these fields.
     */
    private void widgets() {
        iv_splash_screen = (ImageView) findViewById(R.id.iv_splash_screen);
        rel_app_details = (RelativeLayout) findViewById(R.id.rel_app_details);
        rel_pager = (RelativeLayout) findViewById(R.id.rel_pager);
        rel_pager.setVisibility(View.VISIBLE);
        view_pager_app_splash = (ViewPager) findViewById(R.id.view_pager_app_splash);
        base_view = findViewById(R.id.base_view);
        horizontal_scrollview_sliver_partner = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_sliver_partner);
        horizontal_scrollview_gold_partner = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_gold_partner);
        horizontal_scrollview_platinum_partner = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_platinum_partner);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        tv_get_started = (TextView) findViewById(R.id.tv_get_started_1);
        tv_get_started.setOnClickListener(this);

        lay_downloading = (LinearLayout) findViewById(R.id.lay_downloading);
        view_pager_app_splash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The get-started text shows only on the last page. Example: with 4 pages it
                // appears at position 3 and hides again when the user swipes back to 2.
                if (position == fragments.size() - 1) {
                    tv_get_started.setVisibility(View.VISIBLE);
                } else {
                    tv_get_started.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        video_view = (VideoView) findViewById(R.id.video_view);
        lay_platimum_partner = (LinearLayout) findViewById(R.id.lay_platimum_partner);
        lay_gold_partner = (LinearLayout) findViewById(R.id.lay_gold_partner);
        lay_sliver_partner = (LinearLayout) findViewById(R.id.lay_sliver_partner);
    }

    LinearLayout lay_platimum_partner;
    LinearLayout lay_gold_partner;
    LinearLayout lay_sliver_partner;

    /**
     * Rebuilds one sponsor row from its list, clearing old images first so repeated calls do not
     * stack them. Widths are the full screen for platinum, half for gold and a third for silver,
     * so one, two or three images fill the screen. These counts match the scroll thresholds in
     * startAutoScrolling.
     */
    private void addSponserImage(int type) {
        switch (type) {
            case TYPE_PLATINUM_PARTNER:
                lay_platimum_partner.removeAllViews();
                for (int i = 0; i < platinum_partner.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageLoader.displayImage(platinum_partner.get(i), imageView);
                    lay_platimum_partner.addView(imageView);
                    // getLayoutParams is read only after addView, because the container supplies
                    // the layout params when the view is added.
                    imageView.getLayoutParams().width = AndyUtils.getScreenWidth(this);
                    imageView.setPadding(10, 10, 10, 10);
                    imageView.requestLayout();
                }
                break;

            case TYPE_GOLD_PARTNER:
                lay_gold_partner.removeAllViews();
                for (int i = 0; i < gold_partner.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageLoader.displayImage(gold_partner.get(i), imageView);
                    lay_gold_partner.addView(imageView);
                    imageView.getLayoutParams().width = AndyUtils.getScreenWidth(this) / 2;
                    imageView.setPadding(10, 10, 10, 10);
                    imageView.requestLayout();
                }
                break;
            case TYPE_SLIVER_PARTNER:
                lay_sliver_partner.removeAllViews();
                for (int i = 0; i < sliver_partner.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageLoader.displayImage(sliver_partner.get(i), imageView);
                    lay_sliver_partner.addView(imageView);
                    imageView.getLayoutParams().width = AndyUtils.getScreenWidth(this) / 3;
                    imageView.setPadding(10, 10, 10, 10);
                    imageView.requestLayout();


                }
                break;

        }
    }

    /**
     * Milliseconds between automatic page turns; it is used as both the first delay and the
     * period.
     */
    long timeDelay = 3000;

    private void startTimer() {
    }

    Handler handler = null;

    /**
     * Opens the home screen only while isTimerRunning is true and the saved menu file has content;
     * otherwise the splash stays open with no message. finish() takes the splash off the back
     * stack.
     */
    private void goToHomeScreen() {
        if (isTimerRunning) {
            String menuData = FileUtils.readFileFromInternalStorage(this, "appMenus.txt");
            if (menuData != null && !menuData.equals("")) {

                ViewUtils.launchActivity(SplashScreen.this, null, HomeScreen.class);
                finish();
            }
        }
    }

    /**
     * Fires when the first data download ends and hides the downloading indicator.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lay_downloading.setVisibility(View.GONE);

        }
    };

    /**
     * Rebuilds the pager only when no sponsor image was parsed before. fragments is not cleared,
     * so this check keeps pages already built from being added a second time.
     */
    BroadcastReceiver broadcastReceiverMenuDataDownloaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (platinum_partner.size() == 0 && gold_partner.size() == 0 && sliver_partner.size() == 0) {
                loadSplashPager();
            }
        }
    };

    /**
     * Cancels the page timer first, so an automatic advance cannot also navigate after the user
     * taps. First-time users go to event registration; everyone else goes to goToHomeScreen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_get_started_1:
                if (timer != null) {
                    timer.cancel();
                }
                if (preferenceHelper.getIsFirstTime()) {
                    ViewUtils.launchSubMenuActivity(SplashScreen.this, Const.ViewID.FRAGMENT_EVENT_REGISTERATION, "Event Registration");
                } else {
                    goToHomeScreen();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not scans, so those results
        // go to super.
        if (scanningResult != null) {
            //we have a result
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Releases the view and list references, cancels the page timer and unregisters both local
     * receivers. A tick already posted to the pager is handled by the null check in
     * updateTimeTask.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.iv_splash_screen = null;
        this.rel_app_details = null;
        this.rel_pager = null;
        this.view_pager_app_splash = null;

        this.pageIndicator = null;
        this.tv_get_started = null;

        fragments = null;
        splashImageDetailses = null;
        fragment_splash_images = null;
        lay_video_view = null;
        video_view = null;
        lay_platimum_partner = null;
        lay_gold_partner = null;
        lay_sliver_partner = null;
        imageLoader = null;
        preferenceHelper = null;
        if (timer != null) {
            timer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverMenuDataDownloaded);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the offline popup can show again each time the user comes back
        // without a network.
        startDownloadSevice();
        // When the shared flag is false, an existing timer is resumed by setting the flag again;
        // with no timer, the screen goes straight to home.
        if (!isTimerRunning) {
            if (timer != null) {
                isTimerRunning = true;
            } else {
                goToHomeScreen();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Services start whatever the grant result is; the result array is not checked.
            case Const.RequestCode.GET_LOCATION_PERMISSION:
                ViewUtils.startServices(this);
                break;
        }
    }

    /**
     * Offline, it shows the no-internet popup after a 1000 ms delay; online, it starts
     * GetEventDataService. Any exception is swallowed, so a failure here leaves no trace.
     */
    private void startDownloadSevice() {
        Intent intent;
        try {
            if (!AndyUtils.isNetworkAvailable(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initiatePopupWindow(SplashScreen.this);
                    }
                }, 1000);

            } else {
                intent = new Intent(this, GetEventDataService.class);
                startService(intent);
            }
        } catch (Exception exe) {

        }


    }

    /**
     * Runs on the Timer's background thread, so each page change is posted to the pager's UI
     * thread. Before the last page it moves one page forward with animation. At or past the last
     * page it cancels the timer and tries to go home. Example: with zero pages, 0 < -1 is false,
     * so the first tick cancels the timer and calls goToHomeScreen.
     */
    class updateTimeTask extends TimerTask {
        @Override
        public void run() {
            if (view_pager_app_splash != null && isTimerRunning) {
                view_pager_app_splash.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted just before onDestroy finds the views already released.
                        if (view_pager_app_splash == null) {
                            return;
                        }
                        if (view_pager_app_splash.getCurrentItem() < fragments.size() - 1) {
                            view_pager_app_splash.setCurrentItem(view_pager_app_splash.getCurrentItem() + 1, true);

                        } else {
                            // Cancelling first stops more ticks from calling goToHomeScreen again
                            // while navigation is in progress.
                            timer.cancel();
                            goToHomeScreen();

                        }

                    }
                });
            }
        }
    }


    /**
     * Inflates the no-internet layout, shows it focusable across the top of the screen, sets its
     * height from a dimension resource and dismisses it after 3000 ms. Any failure is logged
     * rather than thrown.
     */
    private void initiatePopupWindow(Context context) {
        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.popup_no_intrenet,
                    (ViewGroup) findViewById(R.id.linear_layout));
            pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwindo.showAtLocation(layout, Gravity.TOP, 0, 0);
            pwindo.setHeight((int) (context.getResources().getDimension(R.dimen.nointrent_pop_up_height)));
            pwindo.setAnimationStyle(R.style.Animation);
            // The final local copy makes the delayed dismiss close this popup even if a later call
            // has already replaced pwindo.
            final PopupWindow popupWindow = pwindo;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception exe) {
                        exe.printStackTrace();
                    }

                }
            }, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*scrolling code for sponser images*/

    public void startAutoScrolling() {
        // Starts only one scroll timer. Every 30 ms it runs on the UI thread and moves each row
        // that has more images than fit on screen: more than 3 silver, 2 gold or 1 platinum. Rows
        // that fit stay still.
        if (scrollTimer == null) {
            scrollTimer = new Timer();
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    if (sliver_partner.size() > 3) {
                        moveScrollView(horizontal_scrollview_sliver_partner);
                    }
                    if (gold_partner.size() > 2) {
                        moveScrollView(horizontal_scrollview_gold_partner);
                    }

                    if (platinum_partner.size() > 1) {
                        moveScrollView(horizontal_scrollview_platinum_partner);
                    }
                }
            };

            // Cancels any task left over from an earlier schedule before scheduling the new one.
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }
            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(Timer_Tick);
                }

            };

            // Both the delay and the period are 30 ms, so a scrolling row moves about 33 pixels
            // per second.
            scrollTimer.schedule(scrollerSchedule, 30, 30);
        }
    }

    /**
     * Moves the row one pixel to the right of its current offset. HorizontalScrollView.scrollTo
     * clamps the offset to the content width, so a row that reaches its end stays there on later
     * ticks.
     */
    public void moveScrollView(HorizontalScrollView scrollView) {

        scrollPos = scrollView.getScrollX() + 1;
        if (scrollPos >= scrollView.getMaxScrollAmount()) {
        }
        scrollView.scrollTo(scrollPos, 0);
    }

    /**
     * Stores the silver image count plus the silver row's current scroll offset in scrollMax.
     */
    public void getScrollMaxAmount(int left) {
        int actualWidth = (sliver_partner.size()) + horizontal_scrollview_sliver_partner.getScrollX();
        scrollMax = actualWidth;
    }


}
