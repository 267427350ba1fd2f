/*
 * Covers the start-up path and the screens reached from Home under Robolectric. AppHost supplies
 * the device, the local event server and helpers that follow started activities and wait on the
 * main looper. The splash tests check what the first download stores, how the sponsor pager pages
 * and when the splash hands over to registration or HomeScreen, both online and offline. The Home
 * tests check the bottom-bar tabs built from the stored menus, the grid's actions by menu type and
 * the screen ids behind Settings. Helpers at the end read texts, find a sub-menu's content
 * fragment or a Home tab, tap a grid entry by name and probe whether a Timer was cancelled.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.talvilia.Adapter.DynamicViewPagerAdapter;
import com.talvilia.AppFragment.Fragment_Agenda;
import com.talvilia.AppFragment.Fragment_Connections;
import com.talvilia.AppFragment.Fragment_Empty;
import com.talvilia.AppFragment.Fragment_General_content;
import com.talvilia.AppFragment.Fragment_Home;
import com.talvilia.AppFragment.Fragment_Login;
import com.talvilia.AppFragment.Fragment_People;
import com.talvilia.AppFragment.Fragment_Registeration;
import com.talvilia.AppFragment.Fragment_Settings;
import com.talvilia.AppFragment.Fragment_Survey;
import com.talvilia.AppFragment.Fragment_WebView;
import com.talvilia.AppServices.GPS_Service;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunDownloadsTheEventShowsSponsorPagesAndGetStartedOpensRegistration() throws Exception {
        SplashScreen splash = started();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager_app_splash);
        // The first download leaves the menus and two sub-menu lists as files in internal storage
        // and the exhibitor categories in the database.
        JSONArray menus = new JSONObject(FileUtils.readFileFromInternalStorage(splash, "appMenus.txt")).getJSONObject("aData").getJSONArray("menu");
        assertEquals(5, menus.length());
        assertEquals(3, new JSONArray(FileUtils.readFileFromInternalStorage(splash, "sub_menu_26.txt")).length());
        assertEquals(3, new JSONArray(FileUtils.readFileFromInternalStorage(splash, "sub_menu_28.txt")).length());
        assertEquals(3, new DatabaseHelper(splash).getExhibitorCatogery().size());
        assertFalse(new PreferenceHelper(splash).getEvntToken().isEmpty());
        assertFalse(new PreferenceHelper(splash).getDeviceToken().isEmpty());
        // AppHost.services records which services were started, and the splash must have started
        // GPS_Service.
        assertTrue(AppHost.services.containsKey(GPS_Service.class.getName()));

        DynamicViewPagerAdapter pages = (DynamicViewPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // The three sponsor pages hold 1, 2 and 3 logos, and each page receives its list as a
        // parcelable argument.
        int[] logos = {1, 2, 3};
        for (int i = 0; i < 3; i++)
            assertEquals(logos[i], pages.getItem(i).getArguments().getParcelableArrayList("splash_image_details").size());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pageIndicator).getVisibility());
        View getStarted = splash.findViewById(R.id.tv_get_started_1);
        // Get Started is hidden on the first page and shown once the last page, index 2, is
        // current.
        pager.setCurrentItem(0, false);
        assertEquals(View.GONE, getStarted.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        SubMenuActivity registration = AppHost.follow(splash);
        assertEquals("Event Registration", text(registration, R.id.tv_menu_name));
        assertTrue(content(registration) instanceof Fragment_Registeration);
        // Back from registration finishes it and starts HomeScreen instead of returning to the
        // splash. By then the first-time flag reads false.
        registration.onBackPressed();
        assertTrue(registration.isFinishing());
        assertEquals(HomeScreen.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PreferenceHelper(splash).getIsFirstTime());
    }

    @Test
    public void laterRunsGoHomeByGetStartedOrByPagingPastTheLastPage() {
        SplashScreen first = started();
        // With the first run marked done, each new splash must come up with its downloading panel
        // hidden and the three sponsor pages ready.
        new PreferenceHelper(first).putIsFirstTime(false);
        // The loop runs twice. With tap true, Get Started is pressed on the last page; with false,
        // nothing is pressed and the splash must move on by itself from the last page.
        for (boolean tap : new boolean[]{true, false}) {
            final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            AppHost.settle(100);
            assertEquals(View.GONE, splash.findViewById(R.id.lay_downloading).getVisibility());
            ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager_app_splash);
            assertEquals(3, pager.getAdapter().getCount());
            pager.setCurrentItem(2, false);
            if (tap) splash.findViewById(R.id.tv_get_started_1).performClick();
            // Either way the splash finishes and its next started activity is HomeScreen.
            AppHost.waitFor(new Callable<Boolean>() {
                public Boolean call() { return splash.isFinishing(); }
            });
            assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingTheSplashBeforeTheLastPageStopsItsPaging() throws Exception {
        started();
        ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class).setup();
        Thread.sleep(3300); // the first page turn is posted, not yet run
        // Tearing down the activity before the posted turn runs must cancel its timer. cancelled()
        // proves this because scheduling on a cancelled Timer throws.
        c.pause().stop().destroy();
        AppHost.settle(100);
        assertTrue(cancelled(c.get().timer));
    }

    @Test
    public void offlineWithCachedSponsorsShowsThePagerAndTheNoNetworkNoticeGoesAway() {
        started();
        // Removing the active network sends the next splash down the offline path, which still has
        // the sponsors cached by started().
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.view_pager_app_splash).getVisibility());
        // After 1.5 s a popup window is up. About 4 s later no view whose class name starts with
        // android.widget.PopupWindow remains in the splash's window manager, so the notice has
        // dismissed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(splash.getWindowManager())).getViews())
            assertFalse(v.getClass().getName().startsWith("android.widget.PopupWindow"));
    }

    @Test
    public void offlineWithoutCacheShowsTheNetworkPromptOverTheBlurredSplash() {
        // With no earlier download and no network, the splash shows its details panel and image
        // and hides the pager.
        AppHost.device();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rel_app_details).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.view_pager_app_splash).getVisibility());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_screen)).getDrawable());
        // The network prompt is a dialog titled with check_network_connection. The popup notice
        // also appears after 1.5 s, and no menus file has been written.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(splash.getString(R.string.check_network_connection), ((TextView) prompt.findViewById(R.id.title_text)).getText().toString());
        AppHost.settle(1500);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("", FileUtils.readFileFromInternalStorage(splash, "appMenus.txt"));
        // Confirming the prompt opens the system settings through Settings.ACTION_SETTINGS.
        prompt.findViewById(R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void homeBuildsTabsFromTheMenusWithTitlesBannersAndLoginForPeopleAndSurvey() {
        HomeScreen home = AppHost.home();
        AHBottomNavigation bar = (AHBottomNavigation) home.findViewById(R.id.bottom_navigation);
        // Tab order and classes come from the stored menus. While nobody is signed in, People and
        // Survey both show Fragment_Login.
        String[] names = {"Home", "People", "Settings", "Connections", "Survey"};
        Class<?>[] screens = {Fragment_Home.class, Fragment_Login.class, Fragment_Settings.class, Fragment_Connections.class, Fragment_Login.class};
        assertEquals(5, bar.getItemsCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], bar.getItem(i).getTitle(home));
            assertEquals(screens[i], tab(home, i).getClass());
        }
        assertEquals("Home", text(home, R.id.tv_menu_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_app_banner).getVisibility());
        // Taps Connections (3) first, then Settings (2). Each tap sets the title and the pager
        // page and keeps the banner; the CSV export icon shows only on Connections.
        for (int i : new int[]{3, 2}) {
            bar.getViewAtPosition(i).performClick();
            AppHost.settle(100);
            assertEquals(names[i], text(home, R.id.tv_menu_name));
            assertEquals(i, home.view_pager.getCurrentItem());
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_app_banner).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, home.findViewById(R.id.iv_csv_export).getVisibility());
        }
    }

    @Test
    public void homeWithoutStoredMenusOpensEmptyAndOnceClosedNoLongerRebuildsOnUpdates() {
        // Without stored menus, the bottom bar starts with no items.
        AppHost.device();
        ActivityController<HomeScreen> c = Robolectric.buildActivity(HomeScreen.class).setup();
        AppHost.settle(200);
        assertEquals(0, ((AHBottomNavigation) c.get().findViewById(R.id.bottom_navigation)).getItemsCount());
        c.pause().stop().destroy();
        // After the screen is destroyed, location permission is denied and an update_pager
        // broadcast is sent. The test treats any permission request as a rebuild, so none may be
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ViewUtils.sendLocalBroadCast(c.get(), "update_pager", null);
        AppHost.settle(100);
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
    }

    @Test
    public void signedInUsersGetPeopleAndSurveyTabsAndTheirProfile() {
        HomeScreen home = AppHost.home();
        AppHost.signUp(home, "Asha", "Nair", "asha" + System.nanoTime() + "@example.org", "secret1");
        AppHost.settle(300);
        // Signing up replaces the login screens in tabs 1 and 4 with Fragment_People and
        // Fragment_Survey.
        assertEquals(Fragment_People.class, tab(home, 1).getClass());
        assertEquals(Fragment_Survey.class, tab(home, 4).getClass());
        // When signed in with a register code stored, the Profile and Share Contact cards open ids
        // 25 and 19. settingsCardsAndEntriesOpenTheirScreens sees 21 and 18 without either.
        new PreferenceHelper(home).putRegisterCode("AAH-1001");
        View settings = tab(home, 2).getView();
        settings.findViewById(R.id.card_profile).performClick();
        assertEquals(25, shadowOf(home).getNextStartedActivity().getIntExtra("frag_view_id", 0));
        settings.findViewById(R.id.card_share_contacts).performClick();
        assertEquals(19, shadowOf(home).getNextStartedActivity().getIntExtra("frag_view_id", 0));
    }

    @Test
    public void subMenuShowsTheScreenByIdWithTitleBannerAndBack() {
        // Runs the whole first-run path: last sponsor page, Get Started, registration and Back. It
        // then waits until HomeScreen's pager has an adapter before the grid can be tapped.
        SplashScreen splash = started();
        ((ViewPager) splash.findViewById(R.id.view_pager_app_splash)).setCurrentItem(2, false);
        splash.findViewById(R.id.tv_get_started_1).performClick();
        SubMenuActivity registration = AppHost.follow(splash);
        registration.onBackPressed();
        HomeScreen home = AppHost.follow(registration);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return home.view_pager != null && home.view_pager.getAdapter() != null; }
        });
        tap(home, "Agenda");
        SubMenuActivity agenda = AppHost.follow(home);
        assertEquals("Agenda", text(agenda, R.id.tv_menu_name));
        // Agenda is screen id 6 and shows Fragment_Agenda under its title and banner.
        assertEquals(6, agenda.getIntent().getIntExtra("frag_view_id", 0));
        assertTrue(content(agenda) instanceof Fragment_Agenda);
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.rel_app_banner).getVisibility());
        // The back icon only finishes the sub-menu; no new activity is started.
        agenda.findViewById(R.id.iv_back).performClick();
        assertTrue(agenda.isFinishing());
        assertNull(shadowOf(agenda).getNextStartedActivity());
    }

    @Test
    public void homeGridActsByMenuType() {
        HomeScreen home = AppHost.home();
        // The Website entry goes to an outside browser with ACTION_VIEW on the page address.
        tap(home, "Website");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/page/website.html"));

        tap(home, "Fair Teaser");
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // Here the bundle's video_id is the full watch address, and the player embeds it by id
        // (see MediaTest.aYoutubeAddressPlaysByItsId).
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", video.getBundleExtra("intent_bundle").getString("video_id"));

        tap(home, "Visitor Guide");
        SubMenuActivity guide = AppHost.follow(home);
        assertEquals(27, guide.getIntent().getIntExtra("frag_view_id", 0));
        assertTrue(content(guide) instanceof Fragment_General_content);
        assertEquals("Visitor Guide", text(guide, R.id.tv_menu_name));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rel_app_banner).getVisibility());
        // The screen is laid out before the on-screen text is searched.
        AppHost.layout(guide);
        assertTrue(shows(guide.getWindow().getDecorView(), "Opening hours"));
    }

    @Test
    public void inAppWebPageLoadsTheMenusUrl() {
        HomeScreen home = AppHost.home();
        tap(home, "About the Fair");
        SubMenuActivity about = AppHost.follow(home);
        assertTrue(content(about) instanceof Fragment_WebView);
        assertEquals("About the Fair", text(about, R.id.tv_menu_name));
        // The loaded URL is the event server's address plus the menu's page path.
        assertEquals(eventserver.EventServer.start(AppHost.PORT).url() + "/page/about.html", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void unknownScreenIdsShowTheEmptyScreen() {
        HomeScreen home = AppHost.home();
        tap(home, "Coming Soon");
        SubMenuActivity soon = AppHost.follow(home);
        // The default of -1 makes the check meaningful: the extra is present and equal to 0, which
        // leads to Fragment_Empty.
        assertEquals(0, soon.getIntent().getIntExtra("frag_view_id", -1));
        assertTrue(content(soon) instanceof Fragment_Empty);
        assertEquals("Coming Soon", text(soon, R.id.tv_menu_name));
    }

    @Test
    public void settingsCardsAndEntriesOpenTheirScreens() {
        HomeScreen home = AppHost.home();
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).getViewAtPosition(2).performClick();
        // Tab 2 is Settings. Nobody is signed in here, so Profile and Share Contact open ids 21
        // and 18.
        View settings = tab(home, 2).getView();
        settings.findViewById(R.id.card_profile).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(21, profile.getIntExtra("frag_view_id", 0));
        assertEquals(home.getString(R.string.settings_profile), profile.getStringExtra("frag_view_name"));
        settings.findViewById(R.id.card_share_contacts).performClick();
        assertEquals(18, shadowOf(home).getNextStartedActivity().getIntExtra("frag_view_id", 0));

        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler_settings);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            entries.add(((TextView) AppHost.row(list, i).findViewById(R.id.tv_settings)).getText().toString());
        // Entries are listed in adapter order. The clicks below use these positions: 4 for Add a
        // Contact, 5 for FAQ and 2 for Privacy Policy.
        assertEquals("[My Profile, Share Contact, Privacy Policy, Event Registration, Add a Contact, FAQ]", entries.toString());
        AppHost.row(list, 4).performClick();
        // Add a Contact starts screen 8, and the test does not follow it.
        assertEquals(8, shadowOf(home).getNextStartedActivity().getIntExtra("frag_view_id", 0));
        AppHost.row(list, 5).performClick();
        SubMenuActivity faq = AppHost.follow(home);
        // FAQ is general content whose id, 29, travels in the intent bundle rather than in
        // frag_view_id.
        assertEquals(29, faq.getIntent().getBundleExtra("intent_bundle").getInt("id"));
        assertTrue(content(faq) instanceof Fragment_General_content);
        AppHost.row(list, 2).performClick();
        SubMenuActivity privacy = AppHost.follow(home);
        assertEquals("Privacy Policy", text(privacy, R.id.tv_menu_name));
        // Privacy Policy loads its own address rather than one under the event server.
        assertEquals("http://privacy.example/100/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void introPagerAdvancesOnItsOwnAndWraps() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity intro = c.get();
        final ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager_app_intro);
        // The intro has six pages. The pager turns to page 1 on its own, and from the last page,
        // 5, it wraps to 0.
        assertEquals(6, pager.getAdapter().getCount());
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return pager.getCurrentItem() == 1; }
        });
        pager.setCurrentItem(5, false);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return pager.getCurrentItem() == 0; }
        });
        // Destroying the intro screen must cancel its paging timer.
        c.pause().stop().destroy();
        assertTrue(cancelled(intro.timer));
    }

    @Test
    public void eventCodeShowsItsBackground() {
        EventCode screen = Robolectric.buildActivity(EventCode.class).setup().get();
        ImageView bg = (ImageView) screen.findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, bg.getVisibility());
        // The background is identified by the resource it was created from.
        assertEquals(R.mipmap.backgroung, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    /** The start, until the sponsor pages are there. */
    static SplashScreen started() {
        // AppHost.start() runs the splash, and the wait ends when its pager has exactly the three
        // sponsor pages the tests above assume.
        SplashScreen splash = AppHost.start();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager_app_splash);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return pager.getAdapter().getCount() == 3; }
        });
        return splash;
    }

    /** A cancelled timer takes no more tasks. */
    static boolean cancelled(Timer timer) {
        try {
            // A live timer accepts the probe task scheduled 60 s out, and the timer is then
            // cancelled. A false result therefore also leaves the timer cancelled.
            timer.schedule(new TimerTask() {
                public void run() { }
            }, 60000);
            timer.cancel();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Fragment content(SubMenuActivity a) {
        // Returns the fragment the sub-menu placed in R.id.container, or null if there is none.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Fragment tab(HomeScreen home, int i) {
        // Reads the fragment directly from Home's DynamicViewPagerAdapter by position.
        return ((DynamicViewPagerAdapter) home.view_pager.getAdapter()).getItem(i);
    }

    static void tap(HomeScreen home, String name) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view_submenu);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = AppHost.row(grid, i);
            // Compares the whole sub-menu name exactly and clicks the first matching row; each row
            // is bound through AppHost.row.
            if (((TextView) row.findViewById(R.id.tv_sub_menu_name)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        // A missing entry fails the test and names the entry.
        throw new AssertionError("no Home entry " + name);
    }

    static boolean shows(View v, String text) {
        // Searches depth-first for a shown TextView whose whole text equals the given text; hidden
        // views never match.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
