/*
 * Robolectric tests that walk the exhibitor screens inside one SubMenuActivity: category list,
 * then subcategories, then the exhibitor list, then an exhibitor's details. They check the ad
 * dialog, the app banner, search, favourites, and the call and mail intents. The helpers read rows
 * by name: rows binds every position and collects the names, and tapRow taps the first exact
 * match. ad searches the whole fragment tree for an ad dialog that is on screen. opened taps a
 * view and returns the started ACTION_VIEW address from after its last colon, so it can be
 * compared with AppHost.PORT plus a path.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvilia.AppFragment.Fragment_AdScreenImage;
import com.talvilia.Utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest {

    @Test
    public void aCategoryOpensItsSubCategoriesWithTheCategorysAdAndBanner() {
        SubMenuActivity ex = AppHost.tapHomeItem(AppHost.home(), "Exhibitors");
        assertEquals(Arrays.asList("Food Products", "Hospitality Solutions", "Packaging"), rows(ex, R.id.recycler_view_exhibitor_category));
        // At category level the app banner is hidden.
        assertEquals(View.GONE, ex.findViewById(R.id.rel_app_banner).getVisibility());

        tapRow(ex, R.id.recycler_view_exhibitor_category, "Food Products");
        assertEquals("Food Products", text(ex, R.id.tv_menu_name));
        assertEquals(Arrays.asList("Dairy", "Grains", "Spices"), rows(ex, R.id.recycler_view_exhibitor_sub_category));
        Fragment_AdScreenImage ad = ad(ex);
        // Opening a category shows its ad dialog. The image argument is checked only by how its
        // path ends.
        assertTrue(ad.getArguments().getString("image").endsWith("/img/ad-food-products-9e9d24.png"));
        assertEquals(AppHost.PORT + "/page/website.html", opened(ex, ad.getView().findViewById(R.id.iv_ad_image)));
        // Closing the ad removes the dialog. After that the banner is shown and links to the same
        // page as the ad.
        ad.getView().findViewById(R.id.iv_close).performClick();
        AppHost.settle(100);
        assertNull(ad(ex));

        assertEquals(View.VISIBLE, ex.findViewById(R.id.rel_app_banner).getVisibility());
        assertEquals(AppHost.PORT + "/page/website.html", opened(ex, ex.findViewById(R.id.iv_app_banner)));

        // Back returns to the category list and hides the banner again.
        ex.onBackPressed();
        AppHost.settle(100);
        assertEquals(3, rows(ex, R.id.recycler_view_exhibitor_category).size());
        assertEquals(View.GONE, ex.findViewById(R.id.rel_app_banner).getVisibility());
    }

    @Test
    public void aCategoryWhoseOnlySubCategoryIsOtherOpensItsListStraightAway() {
        SubMenuActivity ex = AppHost.tapHomeItem(AppHost.home(), "Exhibitors");
        tapRow(ex, R.id.recycler_view_exhibitor_category, "Packaging");
        // When Other is the only subcategory, the subcategory list is never built. Its exhibitor
        // list opens directly and no ad shows.
        assertNull(ex.findViewById(R.id.recycler_view_exhibitor_sub_category));
        assertEquals("Other", text(ex, R.id.tv_menu_name));
        assertEquals(Arrays.asList("GREEN LEAF PACKAGING"), rows(ex, R.id.recycler_view_exhibitor));
        assertNull(ad(ex));
    }

    @Test
    public void theListShowsPremiumFirstAndTheSearchOpensTheExhibitorShown() {
        SubMenuActivity ex = dairy();
        assertEquals("Dairy", text(ex, R.id.tv_menu_name));
        // The expected order shows the premium exhibitor first, ahead of the others.
        assertEquals(Arrays.asList("BLUE LAKE DAIRY", "ALPINE MILK FOODS", "FRESH CHURN CREAMERY"), rows(ex, R.id.recycler_view_exhibitor));
        Fragment_AdScreenImage ad = ad(ex);
        assertTrue(ad.getArguments().getString("image").endsWith("/img/ad-dairy-1565c0.png"));
        assertEquals(AppHost.PORT + "/page/news.html", opened(ex, ad.getView().findViewById(R.id.iv_ad_image)));
        assertEquals(AppHost.PORT + "/page/news.html", opened(ex, ex.findViewById(R.id.iv_app_banner)));

        ((EditText) ex.findViewById(R.id.et_search)).setText("churn");
        AppHost.settle(200);
        assertEquals(Arrays.asList("FRESH CHURN CREAMERY"), rows(ex, R.id.recycler_view_exhibitor));
        tapRow(ex, R.id.recycler_view_exhibitor, "FRESH CHURN CREAMERY");
        assertEquals("FRESH CHURN CREAMERY", text(ex, R.id.tv_exhibitor_company));

        // Back from the details keeps the search text, so the field is cleared to get the full
        // list back before tapping another row.
        ex.onBackPressed();
        AppHost.settle(100);
        ((EditText) ex.findViewById(R.id.et_search)).setText("");
        AppHost.settle(200);
        tapRow(ex, R.id.recycler_view_exhibitor, "ALPINE MILK FOODS");
        assertEquals("ALPINE MILK FOODS", text(ex, R.id.tv_exhibitor_company));
    }

    @Test
    public void detailsShowTheExhibitorAndTheStarCallAndMailWork() throws Exception {
        SubMenuActivity ex = dairy();
        tapRow(ex, R.id.recycler_view_exhibitor, "BLUE LAKE DAIRY");
        assertEquals("BLUE LAKE DAIRY", text(ex, R.id.tv_exhibitor_company));
        assertEquals("Food Products", text(ex, R.id.tv_category));
        assertEquals("Kiran Patel", text(ex, R.id.tv_exhibitor_name));
        assertEquals("H7-14", text(ex, R.id.tv_stall_number));
        assertEquals("91-2692-000002", text(ex, R.id.tv_phone));
        assertEquals("http://bluelake.example", text(ex, R.id.tv_website));
        assertTrue(text(ex, R.id.tv_address).contains("4 Lake View"));

        ex.findViewById(R.id.iv_fav_exhibitor).performClick();
        // The favourites file holds a JSON array of exhibitor objects. One tap adds BLUE LAKE
        // DAIRY and a second tap empties the array again.
        JSONArray favs = new JSONArray(FileUtils.readFileFromInternalStorage(ex, "fav_exhibitor.txt"));
        assertEquals(1, favs.length());
        assertEquals("BLUE LAKE DAIRY", favs.getJSONObject(0).getString("exhibitorCompanyName"));
        ex.findViewById(R.id.iv_fav_exhibitor).performClick();
        assertEquals(0, new JSONArray(FileUtils.readFileFromInternalStorage(ex, "fav_exhibitor.txt")).length());

        // Without the permission the tap asks for CALL_PHONE and does not start a call.
        ex.findViewById(R.id.iv_call).performClick();
        assertNotEquals(Intent.ACTION_CALL, shadowOf(ex).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(ex).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        shadowOf(ex.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Passing 0, which is PackageManager.PERMISSION_GRANTED, to the activity's result callback
        // makes it place the call to the exhibitor's number.
        ex.onRequestPermissionsResult(shadowOf(ex).getLastRequestedPermission().requestCode, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(ex).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:91-2692-000002", call.getDataString());

        // Registers an activity for SENDTO with mailto so the mail intent has somewhere to
        // resolve.
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(ex.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(ex.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        ex.findViewById(R.id.iv_chat).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does. The
        // address is read from the mailto data.
        Intent mail = shadowOf(ex).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("hello@bluelake.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void aFavouriteExhibitorIsInMyVisitAndOpensFromThere() {
        HomeScreen home = AppHost.home();
        SubMenuActivity ex = AppHost.tapHomeItem(home, "Exhibitors");
        tapRow(ex, R.id.recycler_view_exhibitor_category, "Hospitality Solutions");
        tapRow(ex, R.id.recycler_view_exhibitor_sub_category, "Tableware");
        tapRow(ex, R.id.recycler_view_exhibitor, "TABLE AND TRAY");
        // The star on the details screen adds the exhibitor to the favourites that My Visit lists.
        ex.findViewById(R.id.iv_fav_exhibitor).performClick();

        SubMenuActivity visit = AppHost.tapHomeItem(home, "My Visit");
        visit.findViewById(R.id.card_exhibitor).performClick();
        assertEquals(Arrays.asList("TABLE AND TRAY"), rows(visit, R.id.recycler_view_my_vist));
        tapRow(visit, R.id.recycler_view_my_vist, "TABLE AND TRAY");
        assertEquals("TABLE AND TRAY", text(visit, R.id.tv_exhibitor_company));
        assertEquals("sales@tabletray.example", text(visit, R.id.tv_email));
    }

    @Test
    public void anExhibitorsEntryWithoutAdsStillOpens() throws Exception {
        SplashScreen splash = AppHost.start();
        JSONObject menus = new JSONObject(FileUtils.readFileFromInternalStorage(splash, "appMenus.txt"));
        JSONArray items = menus.getJSONObject("aData").getJSONArray("menu").getJSONObject(0).getJSONArray("subMenu");
        // Removes the ads key from every sub-menu entry of the first menu in the saved
        // appMenus.txt. A new HomeScreen is then built so it reads the changed file.
        for (int i = 0; i < items.length(); i++) items.getJSONObject(i).remove("ads");
        FileUtils.writeConfiguration(splash, "appMenus.txt", menus.toString());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppHost.settle(300);

        SubMenuActivity ex = AppHost.tapHomeItem(home, "Exhibitors");
        tapRow(ex, R.id.recycler_view_exhibitor_category, "Food Products");
        tapRow(ex, R.id.recycler_view_exhibitor_sub_category, "Dairy");
        assertEquals(3, rows(ex, R.id.recycler_view_exhibitor).size());
        // With no ads data the subcategory still lists its exhibitors, and neither the ad dialog
        // nor the banner shows.
        assertNull(ad(ex));
        assertEquals(View.GONE, ex.findViewById(R.id.rel_app_banner).getVisibility());
    }

    static SubMenuActivity dairy() {
        SubMenuActivity ex = AppHost.tapHomeItem(AppHost.home(), "Exhibitors");
        tapRow(ex, R.id.recycler_view_exhibitor_category, "Food Products");
        tapRow(ex, R.id.recycler_view_exhibitor_sub_category, "Dairy");
        return ex;
    }

    /** Taps the view and returns the address (from the port on) of the page it opened. */
    static String opened(Activity a, View v) {
        v.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // For example, an address ending in :8080/page/news.html returns 8080/page/news.html;
        // comparing with AppHost.PORT + path checks both port and path.
        return i.getDataString().substring(i.getDataString().lastIndexOf(':') + 1);
    }

    /** The ad dialog on screen, if any. */
    static Fragment_AdScreenImage ad(SubMenuActivity a) {
        return ad(a.getSupportFragmentManager());
    }

    static Fragment_AdScreenImage ad(FragmentManager fm) {
        // Searches depth first. A fragment that is added and is an ad dialog on screen wins,
        // otherwise its child fragments are searched. Fragments that are not added are skipped
        // along with their children.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof Fragment_AdScreenImage && f.isAdded() && ((Fragment_AdScreenImage) f).getDialog().isShowing()) return (Fragment_AdScreenImage) f;
            Fragment_AdScreenImage child = f.isAdded() ? ad(f.getChildFragmentManager()) : null;
            if (child != null) return child;
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> rows(Activity a, int listId) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Each row is bound by position through AppHost.row, so every item is read, not only those
        // on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(name(AppHost.row(list, i)));
        return out;
    }

    static String name(View row) {
        // A row that is itself a TextView, such as a category row, gives its own text. Otherwise
        // the row's exhibitor-name child is read.
        return ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.tv_exhibitor_name))).getText().toString();
    }

    static void tapRow(Activity a, int listId, String name) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppHost.row(list, i);
            // Names must match exactly, case included, so exhibitor rows are looked up by their
            // upper-case names.
            if (name(row).equals(name)) {
                row.performClick();
                AppHost.settle(100);
                return;
            }
        }
        // Fails with the missing name so the test report shows which label wasn't found.
        throw new AssertionError("no row " + name);
    }
}
