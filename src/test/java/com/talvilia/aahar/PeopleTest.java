/*
 * Checks the People features end to end against the EventServer on AppHost.PORT. It reads that
 * server's user and token maps directly to see what the app posted. Users are created with
 * AppHost.signUp or near and placed with AppHost.setLocation. nextUpdate pushes the main looper
 * forward until the app's periodic location post has reached the server, and only then can others
 * find that user. peopleTab opens the bottom-bar tab, nearby waits until the list has loaded and
 * stopped refreshing, and names and text read the bound rows. Every email carries
 * System.nanoTime(), so repeated sign-ups on the same server never collide.
 */
package com.talvilia.aahar;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvilia.Model.UserDetails;
import com.talvilia.Utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import eventserver.EventServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Test
    public void twoUsersNearbyFindEachOther() {
        HomeScreen home = AppHost.home();
        // The two positions set in this test differ by 0.0008° of latitude at the same longitude,
        // which is about 90 m, so the two users count as near each other.
        AppHost.setLocation(48.8566, 2.3522);
        String bea = "bea" + System.nanoTime() + "@example.org";
        String beaId = AppHost.signUp(home, "Bea", "Lund", bea, "secret1");
        // The first user's position must be on the server before the second user searches;
        // otherwise the second user's list would come back without the first.
        nextUpdate(beaId);
        AppHost.setLocation(48.8574, 2.3522);
        AppHost.signUp(home, "Arne", "Holm", "arne" + System.nanoTime() + "@example.org", "secret2");
        // The freshly signed-up second user sees exactly one name: the first user's.
        assertEquals("[Bea]", names(nearby(home)).toString());

        // The second user's position is posted while that session is still the stored one. This
        // lets the first user find them after logging back in.
        nextUpdate(new PreferenceHelper(home).getUserId());
        logIn(home, bea, "secret1");
        RecyclerView list = nearby(home);
        assertEquals("[Arne]", names(list).toString());
        View row = AppHost.row(list, 0);
        assertEquals("Online", text(row, R.id.user_online_stats));
        // The second user signed up without a photo, so the row shows the initial card with the
        // first letter of the first name, "A".
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_view_no_image).getVisibility());
        assertEquals("A", text(row, R.id.text_when_no_image));

        // This spot is 0.0492° north of the second user's, about 5.5 km. No update cycle runs
        // before the pull, so the test expects the refresh itself to search from the new position
        // and find nobody.
        AppHost.setLocation(48.9066, 2.3522);
        AppHost.settle(300);
        AppHost.pull(home.findViewById(R.id.swipe_refresh_layout));
        assertEquals("[]", names(nearby(home)).toString());
    }

    @Test
    public void updateServicePostsTheDeviceLocationEachCycle() {
        HomeScreen home = AppHost.home();
        AppHost.setLocation(-33.8688, 151.2093);
        final String id = AppHost.signUp(home, "Cai", "Wen", "cai" + System.nanoTime() + "@example.org", "secret3");
        // The map is read once and checked again after each cycle, so the test relies on it being
        // the server's live record for this user.
        final Map<String, String> kept = EventServer.start(AppHost.PORT).users().get(id);
        // Sign-up alone stores no position; only the update cycle does.
        assertNull(kept.get("latitude"));
        nextUpdate(id);
        // Coordinates, online status and device id are all kept as strings.
        assertEquals("-33.8688", kept.get("latitude"));
        assertEquals("151.2093", kept.get("longitude"));
        assertEquals("1", kept.get("online_status"));
        assertEquals(android.provider.Settings.Secure.getString(home.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), kept.get("deviceId"));

        AppHost.setLocation(-33.8600, 151.2100);
        nextUpdate(id);
        // The double -33.8600 is sent as "-33.86", its shortest text form, not as the digits
        // written in the test.
        assertEquals("-33.86", kept.get("latitude"));

        // After a fresh AppHost.start() the test waits until this user's record holds latitude
        // 12.9716, so the start itself must lead to another location post.
        AppHost.start();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "12.9716".equals(kept.get("latitude")); }
        });
    }

    @Test
    public void peopleTabShowsTheMenusTabsOnceLoggedIn() {
        HomeScreen home = AppHost.home();
        peopleTab(home);
        // While signed out, the People tab shows no tab_people, because the login screen is there
        // instead.
        assertNull(home.findViewById(R.id.tab_people));
        AppHost.signUp(home, "Dana", "Roy", "dana" + System.nanoTime() + "@example.org", "secret4");
        peopleTab(home);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_people);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Nearby", tabs.getTabAt(0).getText());
        assertEquals("Chats", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        AppHost.settle(200);
        // Selecting the Chats tab moves the people pager to page 1, where the recent-chat list
        // lives.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager_people)).getCurrentItem());
        assertNotNull(home.findViewById(R.id.recycler_view_recent_chat));
    }

    @Test
    public void profileShowsThePersonTheAdAndOpensTheChat() {
        HomeScreen home = AppHost.home();
        AppHost.signUp(home, "Esa", "Kim", "esa" + System.nanoTime() + "@example.org", "secret5");
        RecyclerView list = nearby(home);
        // The person is one the server already holds. The row is found by first name, so its
        // position in the list does not matter.
        int at = names(list).indexOf("Ravi");
        View row = AppHost.row(list, at);
        // The age is shown with a leading comma and space.
        assertEquals(", 30", text(row, R.id.tv_age));
        assertEquals("Studied at Hill Institute of Catering", text(row, R.id.tv_college));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_was_here).getVisibility());
        row.performClick();
        SubMenuActivity profile = AppHost.follow(home);

        assertEquals("Ravi Iyer", text(profile.getWindow().getDecorView(), R.id.fname));
        assertEquals("Head Chef at Lotus Kitchens", text(profile.getWindow().getDecorView(), R.id.tv_gender_or_about));
        assertEquals("Looking for tandoor ovens and spice suppliers.", text(profile.getWindow().getDecorView(), R.id.aboutme));
        // The profile has one picture, so its pager has one page, and the timer area stays hidden
        // for this profile.
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.view_pager_profile_pic)).getAdapter().getCount());
        assertEquals(View.GONE, profile.findViewById(R.id.lay_timer).getVisibility());
        android.support.v4.app.Fragment page = profile.getSupportFragmentManager().getFragments().get(0);
        // The ad is a DialogFragment added under the tag "myDialog" to the first page fragment's
        // child manager. Its image URL is in its arguments, and it must already be showing when
        // the profile opens.
        android.support.v4.app.Fragment ad = page.getChildFragmentManager().findFragmentByTag("myDialog");
        assertTrue(ad.getArguments().getString("image").endsWith("/img/ad-nearby-283593.png"));
        assertTrue(((android.support.v4.app.DialogFragment) ad).getDialog().isShowing());

        profile.findViewById(R.id.iv_chat).performClick();
        // The chat screen receives the person as a parcelable in its intent bundle; the server's
        // id for this person is "3".
        ChatActivity chat = AppHost.follow(profile);
        UserDetails peer = chat.getIntent().getBundleExtra("intent_bundle").getParcelable("people_data");
        assertEquals("3", peer.getUserId());
        assertEquals("Ravi Iyer", ((TextView) chat.findViewById(R.id.tv_menu_name)).getText().toString());
    }

    @Test
    public void anExpiredSessionOnRefreshLogsOut() {
        HomeScreen home = AppHost.home();
        String id = AppHost.signUp(home, "Fay", "Orr", "fay" + System.nanoTime() + "@example.org", "secret6");
        nearby(home);
        // values().remove drops one token entry whose value is this user's id. After that the
        // app's stored token is no longer known to the server when the refresh asks.
        EventServer.start(AppHost.PORT).tokens().values().remove(id);
        AppHost.pull(home.findViewById(R.id.swipe_refresh_layout));
        final PreferenceHelper prefs = new PreferenceHelper(home);
        // The logout shows up as an empty stored app token. The settle then lets the home screen
        // rebuild its tabs before the People tab is checked again.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return prefs.getAppToken().isEmpty(); }
        });
        AppHost.settle(300);
        peopleTab(home);
        assertNull(home.findViewById(R.id.tab_people));
        assertNotNull(home.findViewById(R.id.tv_btn_login_or_siginup));
    }

    @Test
    public void someoneWithoutPhotoOrFirstNameGetsTheInitialCardAlsoOnARowThatWasLoadingAPhoto() throws Exception {
        HomeScreen home = AppHost.home();
        AppHost.setLocation(35.6762, 139.6503);
        // The first person has neither a first name nor a photo. The second has a photo URL made
        // unique with System.nanoTime(), so no cache already holds it.
        near("", "Sato", "");
        near("Kenji", "Mori", EventServer.start(AppHost.PORT).url() + "/img/sponsor-harvest-f9a825.png?" + System.nanoTime());
        AppHost.signUp(home, "Gil", "Ode", "gil" + System.nanoTime() + "@example.org", "secret7");
        RecyclerView list = nearby(home);
        List<String> names = names(list);
        int blank = names.indexOf("");
        // With no first name, the initial card's text is empty rather than a letter.
        assertEquals("", text(AppHost.row(list, blank), R.id.text_when_no_image));

        // Clearing the memory cache forces the photo to load again, so a load may still be running
        // on the row that ContentTest.rebind returns.
        ImageLoader.getInstance().clearMemoryCache();
        View row = ContentTest.rebind(list, names.indexOf("Kenji"), blank);
        final ImageView photo = (ImageView) row.findViewById(R.id.profileimage);
        // Waits until the image loader no longer tracks a URI for this view, meaning the load has
        // finished or been dropped. Only then does it check that the load did not bring the photo
        // back over the initial card.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return ImageLoader.getInstance().getLoadingUriForView(photo) == null; }
        });
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_view_no_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.profileimage).getVisibility());
    }

    /** Someone signed up with these names and photo, a few metres from the venue spot the test set. */
    static void near(String first, String last, String photo) throws Exception {
        // Signs up directly on the server through ChatPeer, then uses the api_key from the result
        // to post a position 0.0001° north and east of the test's spot, about 11 m in latitude.
        JSONObject user = ChatPeer.post("user/signup", null, "firstname", first, "lastname", last, "email",
                last.toLowerCase() + System.nanoTime() + "@example.org", "password", "secret1", "profilepicture", photo).getJSONObject("result");
        ChatPeer.post("user/update", user.getString("api_key"), "latitude", "35.6763", "longitude", "139.6504");
    }

    /** Lets the clock run to UpdateService's next post and waits until the server has this user's location. */
    static void nextUpdate(final String userId) {
        final Map<String, String> u = EventServer.start(AppHost.PORT).users().get(userId);
        // Joining the time and the latitude catches a new post even when the position is
        // unchanged, as long as located_at moves. Before the first post this reads "nullnull".
        final String before = u.get("located_at") + u.get("latitude");
        // Runs every main-looper task due within the next 180 s. The test relies on the update
        // cycle firing inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        AppHost.waitFor(new Callable<Boolean>() {
            // A null latitude never counts, so right after sign-up the wait lasts until the first
            // real post.
            public Boolean call() { return u.get("latitude") != null && !(u.get("located_at") + u.get("latitude")).equals(before); }
        });
    }

    static void peopleTab(HomeScreen home) {
        AHBottomNavigation bar = (AHBottomNavigation) home.findViewById(R.id.bottom_navigation);
        // Picks the item by its title rather than its position; if no item is titled People,
        // nothing is clicked.
        for (int i = 0; i < bar.getItemsCount(); i++)
            if (bar.getItem(i).getTitle(home).equals("People")) bar.getViewAtPosition(i).performClick();
        AppHost.settle(200);
        // settle lets the tab switch run, and AppHost.layout then lays out the screen before rows
        // are read.
        AppHost.layout(home);
    }

    /** The People tab's Nearby list once the server answered. */
    static RecyclerView nearby(HomeScreen home) {
        peopleTab(home);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_people_data);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout);
        AppHost.waitFor(new Callable<Boolean>() {
            // An adapter alone is not enough: the swipe indicator must also have stopped, which is
            // when the server's answer has been handled.
            public Boolean call() { return list.getAdapter() != null && !swipe.isRefreshing(); }
        });
        AppHost.layout(home);
        return list;
    }

    static void logIn(HomeScreen home, String email, String password) {
        // Opens screen id 21 with the title Login on top of the home screen.
        SubMenuActivity login = AppHost.open(home, 21, "Login");
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The stored user id before login is the baseline, and the wait ends only when it changes.
        // The account logged in must therefore differ from the one already stored.
        final String before = new PreferenceHelper(home).getUserId();
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        final PreferenceHelper prefs = new PreferenceHelper(home);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !prefs.getUserId().equals(before); }
        });
        AppHost.settle(300);
    }

    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Binds each position through AppHost.row and collects its fname text in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(AppHost.row(list, i), R.id.fname));
        return out;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
