/*
 * Robolectric tests that open the app's content screens from the home screen and check what they
 * show: the agenda's nested day and room pagers, session details, My Visit, speakers, sponsors,
 * contacts, blog and general content. The static helpers look views up by id, either from an
 * activity's decor view or from a given root. Agenda checks go through the current day page and
 * then its current room page, waiting until each pager has an adapter before reading the next one.
 * Tests also check favourites by reading the files the app writes to internal storage, and check
 * links through the intents the activity started.
 */
package com.talvilia.aahar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import eventserver.EventServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * A missing id makes findViewById return null, so this throws NullPointerException. A view
     * that is not a TextView throws ClassCastException. Either way the test fails at this lookup.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so the lookup covers the whole window and not just the content
     * view.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Unlike text, this returns null when the id is absent instead of throwing; waitForList and
     * sessionsShown rely on that null.
     */
    static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /** The view of the page a pager shows. */
    static View page(View root, int pagerId) {
        // A pager with no adapter yet gives null here; instanceof then fails, the cast of null
        // passes, and getItem throws NullPointerException, so callers must check the adapter
        // first.
        ViewPager p = (ViewPager) root.findViewById(pagerId);
        PagerAdapter a = p.getAdapter();
        // Asks the adapter for the fragment at the current position and returns its view. That
        // view is null until the fragment has created it. Any adapter other than these two pager
        // adapter types fails the cast.
        return (a instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) a).getItem(p.getCurrentItem())
                : ((FragmentStatePagerAdapter) a).getItem(p.getCurrentItem())).getView();
    }

    /** Draws a few frames, as the screen would, so pager scrolls finish. */
    static void frames(Activity a) {
        // One fixed-size canvas is reused for all thirty passes. Each pass lays out and draws the
        // whole window, because ViewPager advances a smooth scroll only while it is being drawn.
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            AppHost.layout(a);
            a.getWindow().getDecorView().draw(new Canvas(b));
            AppHost.settle(20);
        }
    }

    static void waitForList(final View root, final int id) {
        AppHost.waitFor(new Callable<Boolean>() {
            // Looks the list up again on every poll, because the view with that id may not exist
            // yet or may be replaced when its page is rebuilt.
            public Boolean call() { return list(root, id) != null && list(root, id).getAdapter() != null; }
        });
    }

    static View day(Activity s) {
        // The outer pager holds one page per day, and its current page is returned as a view.
        return page(s.findViewById(android.R.id.content), R.id.view_pager_agenda);
    }

    static View room(Activity s) {
        // Goes one level deeper, to the current room page inside the current day page; it fails if
        // the day page's view is still null.
        return page(day(s), R.id.view_pager_agenda_room);
    }

    /** Waits until the shown day lists the sessions of its shown room. */
    static void sessionsShown(final Activity s) {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The order of these checks matters: each one only runs if the one before it held,
                // so day and room are never called on a pager without an adapter or a page without
                // a view. If any part is missing, the poll just returns false.
                return ((ViewPager) s.findViewById(R.id.view_pager_agenda)).getAdapter() != null && day(s) != null
                        && ((ViewPager) day(s).findViewById(R.id.view_pager_agenda_room)).getAdapter() != null
                        && room(s) != null && list(room(s), R.id.recycler_view_event_agenda).getAdapter() != null;
            }
        });
    }

    static SubMenuActivity agenda(HomeScreen home) {
        // Returns only once the first room's session list has an adapter, so callers can read its
        // rows straight away.
        SubMenuActivity s = AppHost.tapHomeItem(home, "Agenda");
        sessionsShown(s);
        return s;
    }

    /** A row bound to one entry and then to another, as a row scrolled out of sight is bound again. */
    @SuppressWarnings("unchecked")
    static View rebind(RecyclerView list, int first, int then) {
        // Raw types are used because the adapter's view holder type isn't known here, hence the
        // unchecked suppression.
        RecyclerView.Adapter a = list.getAdapter();
        // One holder is created for the view type of the first entry and reused for the second
        // entry, the way a recycled row is. Whatever the second binding does not reset stays
        // visible in the returned view.
        RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(first));
        a.bindViewHolder(row, first);
        a.bindViewHolder(row, then);
        return row.itemView;
    }

    static String file(String name) {
        // Reads through the application context, so it sees the same files whichever activity
        // wrote them.
        return FileUtils.readFileFromInternalStorage(org.robolectric.RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void agendaShowsDaysRoomsAndSessionsAndTheStarKeepsAFavourite() {
        SubMenuActivity s = agenda(AppHost.home());
        TabLayout tabs = (TabLayout) s.findViewById(R.id.tab_agenda);
        // Three day tabs. The middle tab's label shows how the tabs are titled.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Day 2", tabs.getTabAt(1).getText().toString());

        assertEquals("Hall 7 Stage", text(room(s), R.id.tv_room_name));
        View row = AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 1);
        assertEquals("Trends in Packaged Foods", text(row, R.id.tv_program_title));
        // The left arrow is hidden on the first room of a day.
        assertEquals(View.GONE, day(s).findViewById(R.id.iv_page_left_arrow).getVisibility());

        // The arrow's click scrolls the room pager. The frames that follow let that scroll finish
        // before the next room page is read.
        day(s).findViewById(R.id.iv_page_right_arrow).performClick();
        frames(s);
        assertEquals("Seminar Room A", text(room(s), R.id.tv_room_name));
        // After one step right the right arrow is gone, so this day's second room is its last.
        assertEquals(View.GONE, day(s).findViewById(R.id.iv_page_right_arrow).getVisibility());
        row = AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 0);
        assertEquals("Cold Chain for Dairy", text(row, R.id.tv_program_title));
        row.findViewById(R.id.iv_fav_agenda).performClick();
        // The star on a list row writes the session straight to fav_agenda.txt. The check looks
        // for its id as a JSON field, s103.
        assertTrue(file("fav_agenda.txt").contains("\"sessionId\":\"s103\""));

        // Goes back using the left control inside the room page, not the day page's arrow.
        room(s).findViewById(R.id.view_left).performClick();
        frames(s);
        assertEquals("Hall 7 Stage", text(room(s), R.id.tv_room_name));

        tabs.getTabAt(1).select();
        frames(s);
        assertEquals("Culinary Theatre", text(room(s), R.id.tv_room_name));
        // Another day tab resets the room pager to that day's first room. Its right arrow is
        // already hidden there.
        assertEquals(View.GONE, day(s).findViewById(R.id.iv_page_right_arrow).getVisibility());
    }

    @Test
    public void aDayTabLeftAndVisitedAgainKeepsItsRooms() {
        SubMenuActivity s = agenda(AppHost.home());
        TabLayout tabs = (TabLayout) s.findViewById(R.id.tab_agenda);
        // Shows the third day and then the first again, so the first day's page is rebuilt from
        // its saved state.
        tabs.getTabAt(2).select();
        frames(s);
        tabs.getTabAt(0).select();
        frames(s);
        // The room pager is looked up once after returning and then polled until its adapter is
        // set again.
        final ViewPager rooms = (ViewPager) day(s).findViewById(R.id.view_pager_agenda_room);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return rooms.getAdapter() != null; }
        });
        day(s).findViewById(R.id.iv_page_right_arrow).performClick();
        frames(s);
        assertEquals(View.GONE, day(s).findViewById(R.id.iv_page_right_arrow).getVisibility());
        // Two rooms, the same count as on the first visit, so returning to the day neither drops
        // nor repeats its rooms.
        assertEquals(2, rooms.getAdapter().getCount());
    }

    /** Opens a screen by view id as the app's menus do, keeping its controller to turn the device. */
    static ActivityController<SubMenuActivity> screen(Activity from, int viewId, String name) {
        // Opens the screen as the app's menus do, then builds SubMenuActivity from the intent that
        // start call recorded. The controller is kept so the test can recreate the activity like a
        // rotation. setup takes the activity through create, start and resume.
        ViewUtils.launchSubMenuActivity(from, viewId, name);
        return Robolectric.buildActivity(SubMenuActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void agendaAndMyVisitShowAgainAfterTheDeviceTurns() {
        HomeScreen home = AppHost.home();
        // The number passed is the view id ViewUtils.launchSubMenuActivity receives. The title
        // passed is the screen's name.
        ActivityController<SubMenuActivity> agenda = screen(home, 6, "Agenda");
        sessionsShown(agenda.get());
        // recreate replaces the activity, so agenda.get() returns the new instance and every
        // lookup after this has to go through it.
        agenda.recreate();
        AppHost.settle(1000);
        sessionsShown(agenda.get());
        // After recreation the pagers show the first day and its first room again.
        assertEquals("Hall 7 Stage", text(room(agenda.get()), R.id.tv_room_name));

        ActivityController<SubMenuActivity> visit = screen(home, 24, "My Visit");
        visit.recreate();
        // With no favourite session stored, the sessions card shows the empty-state view.
        visit.get().findViewById(R.id.card_agenda).performClick();
        assertEquals(View.VISIBLE, visit.get().findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void sessionDetailsShowTheSessionAndAddOrRemoveItAsAFavourite() {
        SubMenuActivity s = agenda(AppHost.home());
        RecyclerView sessions = list(room(s), R.id.recycler_view_event_agenda);
        // Stars the second session from the list before opening it, so the details screen should
        // open already marked as a favourite.
        AppHost.row(sessions, 1).findViewById(R.id.iv_fav_agenda).performClick();
        AppHost.row(sessions, 1).performClick();
        // d is the details screen the row's tap led to. Its fields are read by id.
        SubMenuActivity d = AppHost.follow(s);
        assertEquals("Trends in Packaged Foods", text(d, R.id.tv_menu_name));
        assertEquals("Trends in Packaged Foods", text(d, R.id.tv_program_title));
        assertEquals("Hall 7 Stage", text(d, R.id.tv_program_venue));
        assertEquals("Asha Menon", text(d, R.id.tv_speaker_name));
        assertEquals("What shoppers ask for this year, shelf to table.", text(d, R.id.tv_program_description));
        // The time field holds two 12-hour times, a start and an end, each like 10:30 AM.
        assertTrue(text(d, R.id.tv_program_time).matches("\\d\\d:\\d\\d [AP]M \\d\\d:\\d\\d [AP]M"));

        TextView fav = (TextView) d.findViewById(R.id.tv_fav_agenda);
        int selected = ContextCompat.getColor(d, R.color.btn_select_color);
        // Text in the selected colour marks the favourite state that was set from the list.
        assertEquals(selected, fav.getCurrentTextColor());
        // The first tap removes the favourite: s102 leaves the file and the colour changes. The
        // second tap adds it back and restores the colour.
        d.findViewById(R.id.lay_add_to_fav).performClick();
        assertFalse(file("fav_agenda.txt").contains("s102"));
        assertNotEquals(selected, fav.getCurrentTextColor());
        d.findViewById(R.id.lay_add_to_fav).performClick();
        assertTrue(file("fav_agenda.txt").contains("\"sessionId\":\"s102\""));
        assertEquals(selected, fav.getCurrentTextColor());
    }

    @Test
    public void myVisitListsFavouriteSessionsAndASearchOpensTheExhibitorFound() {
        HomeScreen home = AppHost.home();
        SubMenuActivity visit = AppHost.tapHomeItem(home, "My Visit");
        visit.findViewById(R.id.card_agenda).performClick();
        // Before any session is starred, the sessions card shows the empty-state view.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tv_no_data).getVisibility());

        SubMenuActivity s = agenda(home);
        // Stars the first session of the first room; My Visit is then opened again so it reads the
        // favourites fresh.
        AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 0).findViewById(R.id.iv_fav_agenda).performClick();
        visit = AppHost.tapHomeItem(home, "My Visit");
        visit.findViewById(R.id.card_agenda).performClick();
        View row = AppHost.row(list(visit, R.id.recycler_view_my_vist), 0);
        assertEquals("Opening of the Fair", text(row, R.id.tv_program_title));
        assertEquals("Event Team", text(row, R.id.tv_speaker_name));

        SubMenuActivity ex = AppHost.tapHomeItem(home, "Exhibitors");
        ExhibitorTest.tapRow(ex, R.id.recycler_view_exhibitor_category, "Food Products");
        ExhibitorTest.tapRow(ex, R.id.recycler_view_exhibitor_sub_category, "Dairy");
        RecyclerView dairy = list(ex, R.id.recycler_view_exhibitor);
        // Stars two exhibitors from the list rows without opening them. The second one's name is
        // kept to search for later.
        AppHost.row(dairy, 0).findViewById(R.id.iv_fav_exhibitor).performClick();
        AppHost.row(dairy, 1).findViewById(R.id.iv_fav_exhibitor).performClick();
        String second = ExhibitorTest.name(AppHost.row(dairy, 1));

        visit = AppHost.tapHomeItem(home, "My Visit");
        visit.findViewById(R.id.card_exhibitor).performClick();
        final RecyclerView favs = list(visit, R.id.recycler_view_my_vist);
        // The exhibitors card lists both starred exhibitors.
        assertEquals(2, favs.getAdapter().getItemCount());
        ((EditText) visit.findViewById(R.id.et_search)).setText(second.toLowerCase());
        // Polls until the filter has left exactly one row.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return favs.getAdapter().getItemCount() == 1; }
        });
        AppHost.row(favs, 0).performClick();
        AppHost.settle(200);
        // Tapping the filtered row opens that exhibitor's details inside the same My Visit
        // activity.
        assertEquals(second, text(visit, R.id.tv_exhibitor_company));
    }

    @Test
    public void speakersListTheSpeakers() {
        SubMenuActivity s = AppHost.tapHomeItem(AppHost.home(), "Speakers");
        RecyclerView speakers = list(s, R.id.recycler_view_speaker);
        // All three speakers are listed, in order, checked by the first and last rows.
        assertEquals(3, speakers.getAdapter().getItemCount());
        assertEquals("Asha Menon", text(AppHost.row(speakers, 0), R.id.tv_speaker_name));
        assertEquals("Chef Neel Das", text(AppHost.row(speakers, 2), R.id.tv_speaker_name));
    }

    @Test
    public void sponsorsListTheEventsSponsorsAndOpenTheirSites() {
        SubMenuActivity s = AppHost.tapHomeItem(AppHost.home(), "Sponsors");
        RecyclerView sponsors = list(s, R.id.recycler_view_sponsors_details);
        // The empty-state view stays hidden when the sponsor data has entries.
        assertEquals(View.GONE, s.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(3, sponsors.getAdapter().getItemCount());
        View row = AppHost.row(sponsors, 1);
        assertEquals("Blue Lake Dairy", text(row, R.id.tv_sponsor_name));
        row.performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        // The expected address is built from EventServer's url for AppHost.PORT plus the page
        // path.
        assertEquals(EventServer.start(AppHost.PORT).url() + "/page/website.html", web.getDataString());
    }

    @Test
    public void sponsorsShowThePlaceholderWhenTheEventHasNone() {
        HomeScreen home = AppHost.home();
        // The sub_menu_9.txt configuration is overwritten before the screen opens. It then holds
        // one object that has only a placeholder text.
        FileUtils.writeConfiguration(home, "sub_menu_9.txt", "[{\"placeholder\":\"Sponsors will be announced soon\"}]");
        SubMenuActivity s = AppHost.tapHomeItem(home, "Sponsors");
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("Sponsors will be announced soon", text(s, R.id.tv_no_data));
        // With a placeholder the list is hidden and the empty-state view shows that text instead.
        assertEquals(View.GONE, s.findViewById(R.id.recycler_view_sponsors_details).getVisibility());
    }

    @Test
    public void aRowBoundAgainKeepsNoBannerOrExtensionOfTheSponsorOrContactBefore() {
        HomeScreen home = AppHost.home();
        RecyclerView sponsors = list(AppHost.tapHomeItem(home, "Sponsors"), R.id.recycler_view_sponsors_details);
        // Sponsor 0's row is bound again to sponsor 2. The banner ends up with no drawable and a
        // WRAP_CONTENT height, so nothing of sponsor 0's banner stays.
        ImageView banner = (ImageView) rebind(sponsors, 0, 2).findViewById(R.id.iv_sponsor_banner);
        assertNull(banner.getDrawable());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);

        String contact = "{\"name\":\"%s\",\"designation\":\"Manager\",\"phoneNumber\":\"91-11-00000001\",\"eMail\":\"a@organizer.example\",\"department\":\"Visitors\",\"extension\":\"%s\"}";
        // Writes two contacts that differ only in name and extension; the second has an empty
        // extension.
        FileUtils.writeConfiguration(home, "sub_menu_17.txt", "[" + String.format(contact, "Ms. Priya Sharma", "101") + "," + String.format(contact, "Mr. Arun Verma", "") + "]");
        RecyclerView contacts = list(AppHost.tapHomeItem(home, "Contact Us"), R.id.recycler_view_event_contact_details);
        View row = rebind(contacts, 0, 1);
        assertEquals("Mr. Arun Verma", text(row, R.id.tv_contact_person_name));
        // For example, binding the first contact sets the extension to 101, then binding the
        // second must clear it to an empty string rather than leave 101.
        assertEquals("", text(row, R.id.tv_contact_person_phone_ext));
    }

    @Test
    public void eventContactsListTheOrganisers() {
        SubMenuActivity s = AppHost.tapHomeItem(AppHost.home(), "Contact Us");
        RecyclerView contacts = list(s, R.id.recycler_view_event_contact_details);
        // Both contacts from the event data are listed, and the second row's email is checked.
        assertEquals(2, contacts.getAdapter().getItemCount());
        View row = AppHost.row(contacts, 1);
        assertEquals("Mr. Arun Verma", text(row, R.id.tv_contact_person_name));
        assertEquals("exhibitors@organizer.example", text(row, R.id.tv_contact_person_email));
    }

    @Test
    public void blogListsThePostsAndATapOpensThePost() {
        SubMenuActivity s = AppHost.tapHomeItem(AppHost.home(), "Blog");
        RecyclerView posts = list(s, R.id.recycler_view_blog);
        assertEquals(2, posts.getAdapter().getItemCount());
        View row = AppHost.row(posts, 1);
        assertEquals("Meet the chefs", text(row, R.id.tv_blog_name));
        // A post tap starts an ACTION_VIEW intent for the post's page, not an in-app screen.
        row.performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(EventServer.start(AppHost.PORT).url() + "/page/about.html", web.getDataString());
    }

    @Test
    public void generalContentListsTheEntriesAndOpensTheirLinks() {
        SubMenuActivity s = AppHost.tapHomeItem(AppHost.home(), "Visitor Guide");
        assertEquals("Visitor Guide", text(s, R.id.tv_menu_name));
        // This list's adapter may be set some time after the screen opens, so the test waits for
        // it before counting rows.
        waitForList(s.getWindow().getDecorView(), R.id.recycler_view_general_content);
        RecyclerView entries = list(s, R.id.recycler_view_general_content);
        assertEquals(3, entries.getAdapter().getItemCount());
        View row = AppHost.row(entries, 0);
        assertEquals("Opening hours", text(row, R.id.tv_name));
        // An entry with no link hides its picture, and tapping it starts nothing.
        assertEquals(View.GONE, row.findViewById(R.id.iv_pic).getVisibility());
        row.performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        row = AppHost.row(entries, 1);
        // An entry with a link shows its picture and opens the link's page when tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic).getVisibility());
        row.performClick();
        assertEquals(EventServer.start(AppHost.PORT).url() + "/page/about.html", shadowOf(s).getNextStartedActivity().getDataString());
    }

    @Test
    public void favouritesStarredInTwoRoomsAndOnTheDetailsAllStay() {
        SubMenuActivity s = agenda(AppHost.home());
        // Stars sessions three ways: one from a list row, one from the details screen, and one in
        // the next room after moving right.
        AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 0).findViewById(R.id.iv_fav_agenda).performClick();
        AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 1).performClick();
        SubMenuActivity d = AppHost.follow(s);
        d.findViewById(R.id.lay_add_to_fav).performClick();
        day(s).findViewById(R.id.iv_page_right_arrow).performClick();
        frames(s);
        AppHost.row(list(room(s), R.id.recycler_view_event_agenda), 0).findViewById(R.id.iv_fav_agenda).performClick();
        String favs = file("fav_agenda.txt");
        // All three ids stay in the file, so each star adds to the stored favourites instead of
        // replacing them.
        assertTrue(favs.contains("s101") && favs.contains("s102") && favs.contains("s103"));
    }
}
