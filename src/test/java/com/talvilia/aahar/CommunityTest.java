/*
 * Robolectric tests that drive the forum, poll and social screens of the app against the
 * EventServer on AppHost.PORT, checking both what the screens show and what the server has
 * recorded. Each test signs up a new user, opens a screen through AppHost, and then blocks in
 * waitRows until a RecyclerView's adapter holds enough rows and nothing is loading. Posts,
 * comments, votes, users and tokens build up on the server from one test to the next. Expected
 * numbers are therefore worked out from the server's current lists (feedSize, kept, packaging)
 * rather than written as constants. offline stops the server around a step and then restores its
 * users, tokens and posts.
 */
package com.talvilia.aahar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import eventserver.EventServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The view is cast to TextView, so an id that is missing gives a NullPointerException and an
     * id that is not a TextView gives a ClassCastException.
     */
    static String text(View from, int id) {
        return ((TextView) from.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the id is not in the activity's current layout; waitRows allows for that
     * and keeps polling.
     */
    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Waits until the list holds at least this many rows and nothing is loading. */
    static void waitRows(final Activity a, final int id, final int count) {
        // All three parts must hold at once: the list exists with an adapter that has enough rows,
        // the rel_loading_view is absent or not visible, and the latest dialog is not a
        // ProgressDialog that is still showing. Without the last two checks, a page that is still
        // loading could pass as soon as earlier rows were counted.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = list(a, id);
                View loading = a.findViewById(R.id.rel_loading_view);
                Dialog d = ShadowDialog.getLatestDialog();
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count
                        && (loading == null || loading.getVisibility() != View.VISIBLE) && !(d instanceof ProgressDialog && d.isShowing());
            }
        });
        // The adapter count can rise before the rows are laid out, so a layout pass is needed
        // before AppHost.row can reach the new children.
        AppHost.layout(a);
    }

    /** Posts in the forum group on the server: the sample's two and those kept. */
    static int feedSize() {
        // The count is read again on every call, so it rises after each post. For example, with
        // three posts kept on the server it returns 5.
        return 2 + EventServer.start(AppHost.PORT).posts().size();
    }

    static SubMenuActivity forum(HomeScreen home) {
        // The nanoTime suffix makes every sign-up address new, so repeated runs never collide with
        // users the server already holds.
        AppHost.signUp(home, "Nila", "Das", "nila" + System.nanoTime() + "@example.org", "secret1");
        SubMenuActivity forum = AppHost.tapHomeItem(home, "Forum");
        // The wait is capped at 10 because that is the page size the paging test expects before
        // scrolling. With 14 posts on the server it waits for 10 rows; with 5 posts it waits for
        // 5.
        waitRows(forum, R.id.recycler_view_forum_data, Math.min(10, feedSize()));
        return forum;
    }

    /** Scrolls to the end of the feed until the next page is in. */
    static RecyclerView scrollToEnd(SubMenuActivity forum, int rows) {
        RecyclerView rv = list(forum, R.id.recycler_view_forum_data);
        // Jumping to the last row and then scrolling 400 pixels further moves past the end of the
        // loaded rows, which is what asks the list for its next page. waitRows then holds until
        // the list has the requested number of rows.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppHost.layout(forum);
        rv.scrollBy(0, 400);
        waitRows(forum, R.id.recycler_view_forum_data, rows);
        return rv;
    }

    /**
     * setText replaces the whole text, so a second call discards the first one's link;
     * aPostIsSentOnceWithItsCurrentLinkOnly depends on this.
     */
    static void write(SubMenuActivity forum, String post) {
        ((EditText) forum.findViewById(R.id.et_write_post)).setText(post);
    }

    static void post(SubMenuActivity forum) {
        // The row count is taken before the click so that the wait is for exactly one more row;
        // the method returns only once the new post is in the list.
        int rows = list(forum, R.id.recycler_view_forum_data).getAdapter().getItemCount();
        forum.findViewById(R.id.btn_post).performClick();
        waitRows(forum, R.id.recycler_view_forum_data, rows + 1);
    }

    @Test
    public void forumPostWithALinkShowsItsPreviewAndReadsBackWithItsComments() {
        final SubMenuActivity forum = forum(AppHost.home());
        EventServer server = EventServer.start(AppHost.PORT);
        String url = server.url() + "/page/news.html";
        // The index of the next stored post: the new post is expected at posts().get(kept).
        int kept = server.posts().size();
        write(forum, "Chef line-up " + url);
        // The preview appears only after the link's page has been fetched, so the test polls for
        // it instead of checking at once.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return forum.findViewById(R.id.rel_link_preview_content).getVisibility() == View.VISIBLE; }
        });
        View editor = forum.findViewById(R.id.rel_link_preview_content);
        assertEquals("Fair News", text(editor, R.id.tv_post_title));
        assertEquals("Stories from the halls and the culinary theatre.", text(editor, R.id.tv_post_description));
        // Typing a link only loads its preview; the post count is unchanged, so nothing is sent to
        // the server until post is called.
        assertEquals(kept, server.posts().size());

        post(forum);
        Map<String, String> p = server.posts().get(kept);
        // The stored text has the link taken out and keeps its trailing space; the link itself
        // goes into urlAttributes.
        assertEquals("Chef line-up ", p.get("post"));
        assertTrue(p.get("urlAttributes").contains(url));
        assertEquals("", ((EditText) forum.findViewById(R.id.et_write_post)).getText().toString());

        // A pull-to-refresh reloads the feed from the top, so the post just made becomes row 0.
        AppHost.pull(forum.findViewById(R.id.swipe_refresh_layout_forum_data));
        waitRows(forum, R.id.recycler_view_forum_data, Math.min(10, feedSize()));
        View row = AppHost.row(list(forum, R.id.recycler_view_forum_data), 0);
        assertEquals("Nila Das", text(row, R.id.tv_user_name));
        assertEquals("just now", text(row, R.id.tv_posted_time));
        // trim is needed because of the trailing space left where the link was removed.
        assertEquals("Chef line-up", text(row, R.id.tv_post).trim());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_url_preview).getVisibility());
        assertEquals("Fair News", text(row, R.id.tv_post_title));
        assertEquals(url, text(row, R.id.tv_post_url));

        // The new post has no comments, so the empty-comments view must show. A fixed settle is
        // used here because a zero-row list gives waitRows nothing to count.
        row.findViewById(R.id.layout_comment).performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, forum.findViewById(R.id.rel_noComments).getVisibility());
    }

    @Test
    public void commentsOfAPostShowTheirAuthors() {
        SubMenuActivity forum = forum(AppHost.home());
        // After scrolling to the end every post is loaded, and the last index, feedSize() - 1, is
        // the oldest post. That post must come from Event Team, with two comments and four likes.
        View row = AppHost.row(scrollToEnd(forum, feedSize()), feedSize() - 1);
        assertEquals("Event Team", text(row, R.id.tv_user_name));
        assertEquals("2 Comments", text(row, R.id.tv_post_comment_count));
        assertEquals("4 Likes", text(row, R.id.tv_post_like_count));
        row.findViewById(R.id.layout_comment).performClick();
        // Waits until both comments of that post are in the comments list.
        waitRows(forum, R.id.recyclerView_comments, 2);
        assertEquals(View.GONE, forum.findViewById(R.id.rel_noComments).getVisibility());
        RecyclerView comments = list(forum, R.id.recyclerView_comments);
        assertEquals("Asha Menon", text(AppHost.row(comments, 0), R.id.tv_commented_user_name));
        assertEquals("Thanks! Where do I collect the badge?", text(AppHost.row(comments, 0), R.id.tv_comment));
        assertEquals("Event Team", text(AppHost.row(comments, 1), R.id.tv_commented_user_name));
    }

    @Test
    public void aCommentRowUsedBeforeForACommentWithoutItsAuthorShowsTheNextComment() {
        SubMenuActivity forum = forum(AppHost.home());
        write(forum, "Where can I park?");
        post(forum);
        EventServer server = EventServer.start(AppHost.PORT);
        Map<String, String> p = server.posts().get(server.posts().size() - 1);
        // Adds two comments to the post just made straight on the server, with userId "0" and "1".
        // The nanoTime makes each commentId unique, and the discussion, place and date are copied
        // from the post so the app ties the comments to it.
        for (String user : new String[]{"0", "1"}) {
            Map<String, String> c = new HashMap<>();
            c.put("commentId", user + System.nanoTime());
            c.put("discussionId", p.get("discussionId"));
            c.put("userId", user);
            c.put("placeId", p.get("placeId"));
            c.put("createdDate", p.get("createdDate"));
            c.put("comment", "Behind Hall " + user);
            server.comments().add(c);
        }
        AppHost.pull(forum.findViewById(R.id.swipe_refresh_layout_forum_data));
        waitRows(forum, R.id.recycler_view_forum_data, Math.min(10, feedSize()));
        // After the refresh, row 0 is the post just written; tapping its comment area loads the
        // two comments added above.
        AppHost.row(list(forum, R.id.recycler_view_forum_data), 0).findViewById(R.id.layout_comment).performClick();
        waitRows(forum, R.id.recyclerView_comments, 2);
        // The row returned by ContentTest.rebind for this list with 0 and 1 must be visible and
        // must show the second comment's text.
        View row = ContentTest.rebind(list(forum, R.id.recyclerView_comments), 0, 1);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Behind Hall 1", text(row, R.id.tv_comment));
    }

    @Test
    public void forumPagesOnScrollAndRefreshStartsAtTheTop() {
        SubMenuActivity forum = forum(AppHost.home());
        // Ten new posts plus the two sample posts make the feed longer than the 10-row first page,
        // so scrolling has to fetch more.
        for (int i = 1; i <= 10; i++) {
            write(forum, "Note " + i);
            post(forum);
        }
        AppHost.pull(forum.findViewById(R.id.swipe_refresh_layout_forum_data));
        // After the refresh only the first page of 10 rows is expected.
        waitRows(forum, R.id.recycler_view_forum_data, 10);
        RecyclerView rv = scrollToEnd(forum, feedSize());
        // Scrolling to the end must load every post on the server, no more and no fewer.
        assertEquals(feedSize(), rv.getAdapter().getItemCount());
        // The newest post comes first: Note 10 is at row 0, Note 1 at row 9, and the oldest sample
        // post from Event Team is last.
        assertEquals("Note 10", text(AppHost.row(rv, 0), R.id.tv_post));
        assertEquals("just now", text(AppHost.row(rv, 0), R.id.tv_posted_time));
        assertEquals("Note 1", text(AppHost.row(rv, 9), R.id.tv_post));
        assertEquals("Event Team", text(AppHost.row(rv, feedSize() - 1), R.id.tv_user_name));
    }

    @Test
    public void aPostIsSentOnceWithItsCurrentLinkOnly() {
        final SubMenuActivity forum = forum(AppHost.home());
        EventServer server = EventServer.start(AppHost.PORT);
        String news = server.url() + "/page/news.html";
        int kept = server.posts().size();
        write(forum, "Menu " + news);
        // The second write replaces the news link with the about page before anything is posted.
        write(forum, "Menu " + server.url() + "/page/about.html");
        post(forum);
        // The extra settle gives a second send time to arrive, so that a count of exactly kept + 1
        // proves the post was sent once.
        AppHost.settle(500);
        assertEquals(kept + 1, server.posts().size());
        // Only the about page's title appears in the link data of the sent post.
        assertTrue(server.posts().get(kept).get("urlAttributes").contains("About the Fair"));

        write(forum, "Hours " + news);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return forum.findViewById(R.id.rel_link_preview_content).getVisibility() == View.VISIBLE; }
        });
        // Removing the link from the text must hide the preview that has already loaded, and the
        // post is then stored with an empty urlAttributes list.
        write(forum, "Hours today");
        assertEquals(View.GONE, forum.findViewById(R.id.rel_link_preview_content).getVisibility());
        post(forum);
        assertEquals("[]", server.posts().get(kept + 1).get("urlAttributes"));
    }

    @Test
    public void aFailedPageHidesItsLoader() {
        SubMenuActivity forum = forum(AppHost.home());
        // Four more posts are added so the list has rows to scroll through.
        for (int i = 1; i <= 4; i++) {
            write(forum, "Stall " + i);
            post(forum);
        }
        final View loading = forum.findViewById(R.id.rel_loading_view);
        final RecyclerView rv = list(forum, R.id.recycler_view_forum_data);
        // With the server stopped, the scroll starts a page load that must show the loader and
        // then hide it within a second once the request fails.
        offline(new Runnable() {
            public void run() {
                rv.scrollBy(0, 5000);
                assertEquals(View.VISIBLE, loading.getVisibility());
                AppHost.settle(1000);
                assertEquals(View.GONE, loading.getVisibility());
            }
        });
    }

    /** Runs the step with the stand-in server down, then starts it again with its users, tokens and posts. */
    static void offline(Runnable step) {
        // The users, tokens and posts are copied into new collections before stop, so the restore
        // does not rely on the stopped server's own lists.
        EventServer server = EventServer.start(AppHost.PORT);
        Map<String, Map<String, String>> users = new HashMap<>(server.users());
        Map<String, String> tokens = new HashMap<>(server.tokens());
        List<Map<String, String>> posts = new ArrayList<>(server.posts());
        server.stop();
        try {
            // The restore runs in finally so that later tests still find their accounts and posts
            // even when an assertion in the step fails. Comments and votes are not copied back.
            step.run();
        } finally {
            server = EventServer.start(AppHost.PORT);
            server.users().putAll(users);
            server.tokens().putAll(tokens);
            server.posts().addAll(posts);
        }
    }

    /**
     * Selects the bottom-navigation tab whose menu entry has view_id 5, then waits for three poll
     * rows. If no entry has that id, no tab changes and the wait fails.
     */
    static HomeScreen survey(HomeScreen home) {
        for (int i = 0; i < home.tabMenus.size(); i++)
            if (home.tabMenus.get(i).getView_id() == 5) ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(i);
        waitRows(home, R.id.recycler_view_polls, 3);
        return home;
    }

    /** The option rows of the poll at this position. */
    static ViewGroup options(HomeScreen home, int poll) {
        // The poll at the given adapter position is reached through AppHost.row, and its option
        // rows are the children of lay_poll_options.
        return (ViewGroup) AppHost.row(list(home, R.id.recycler_view_polls), poll).findViewById(R.id.lay_poll_options);
    }

    static int count(ViewGroup options, int i) {
        // The vote count must be a plain integer string, or parseInt throws NumberFormatException.
        return Integer.parseInt(text(options.getChildAt(i), R.id.tv_option_vote_count));
    }

    @Test
    public void surveyVoteChangesTheCountsAndIsReadBack() {
        HomeScreen home = AppHost.home();
        String me = AppHost.signUp(home, "Ravi", "Iyer", "ravi" + System.nanoTime() + "@example.org", "secret1");
        EventServer server = EventServer.start(AppHost.PORT);
        // The expected count for option "13" is the votes already on the server plus the one this
        // test casts. For example, two earlier votes give 3.
        int packaging = 1;
        for (Map<String, String> v : server.votes()) if (v.get("optionId").equals("13")) packaging++;
        survey(home);
        assertEquals("Which hall did you enjoy most?", text(AppHost.row(list(home, R.id.recycler_view_polls), 0), R.id.tv_poll_question));
        ViewGroup options = options(home, 0);
        assertEquals(View.VISIBLE, options.getChildAt(2).findViewById(R.id.lay_option).getVisibility());
        // The third option of the first poll is tapped; the server must record it as option "13"
        // of poll "1".
        options.getChildAt(2).findViewById(R.id.lay_option).performClick();
        AppHost.settle(300);
        // The option views are looked up again because the row is rebound after voting.
        options = options(home, 0);
        assertEquals(View.VISIBLE, options.getChildAt(2).findViewById(R.id.layout_after_voting).getVisibility());
        assertEquals(packaging, count(options, 2));
        Map<String, String> vote = server.votes().get(server.votes().size() - 1);
        assertEquals(me, vote.get("userId"));
        assertEquals("1", vote.get("pollId"));
        assertEquals("13", vote.get("optionId"));

        // A new HomeScreen must read the vote back from the server: the option can no longer be
        // tapped and shows the same count.
        HomeScreen again = survey(Robolectric.buildActivity(HomeScreen.class).setup().get());
        options = options(again, 0);
        assertEquals(View.GONE, options.getChildAt(2).findViewById(R.id.lay_option).getVisibility());
        assertEquals(packaging, count(options, 2));
    }

    @Test
    public void aClosedPollTakesNoVoteAndAnOpenOneCountsDown() {
        HomeScreen home = AppHost.home();
        AppHost.signUp(home, "Uma", "Pillai", "uma" + System.nanoTime() + "@example.org", "secret1");
        survey(home);
        // Votes are counted before tapping the closed poll at row 2, so the check below proves
        // that no vote was sent.
        int votes = EventServer.start(AppHost.PORT).votes().size();
        View closed = AppHost.row(list(home, R.id.recycler_view_polls), 2);
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.layout_timer).getVisibility());
        options(home, 2).getChildAt(0).findViewById(R.id.lay_option).performClick();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, options(home, 2).getChildAt(0).findViewById(R.id.lay_option).getVisibility());
        assertEquals(votes, EventServer.start(AppHost.PORT).votes().size());
        View open = AppHost.row(list(home, R.id.recycler_view_polls), 1);
        assertEquals(View.VISIBLE, open.findViewById(R.id.layout_timer).getVisibility());
        // Either 29 or 30 is allowed in the first field, so a tick of the countdown between
        // binding and reading still passes.
        assertTrue(text(open, R.id.tv_poll_timer).matches("(29|30):\\d\\d:\\d\\d"));
    }

    @Test
    public void aCountdownStopsWhenItsRowShowsAnotherPollOrTheScreenCloses() {
        AppHost.signUp(AppHost.home(), "Ivo", "Sen", "ivo" + System.nanoTime() + "@example.org", "secret1");
        // The screen gets its own controller so the test can destroy it later.
        ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
        RecyclerView polls = list(survey(screen.get()), R.id.recycler_view_polls);
        View open = AppHost.row(polls, 1);
        RecyclerView.Adapter a = polls.getAdapter();
        // A holder made outside the list's recycling is bound to the open poll at position 1, runs
        // its countdown for a second, and is then rebound to poll 2. The timer text must stay the
        // same for two more seconds, which shows that the first countdown no longer writes into
        // the reused row.
        RecyclerView.ViewHolder row = a.createViewHolder(polls, a.getItemViewType(1));
        a.bindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.bindViewHolder(row, 2);
        String shown = text(row.itemView, R.id.tv_poll_timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, text(row.itemView, R.id.tv_poll_timer));

        // Once the activity is destroyed, the row from position 1 that is still on screen must
        // stop counting down.
        screen.pause().stop().destroy();
        shown = text(open, R.id.tv_poll_timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, text(open, R.id.tv_poll_timer));
    }

    static SubMenuActivity social(HomeScreen home) {
        SubMenuActivity social = AppHost.tapHomeItem(home, "Social");
        waitRows(social, R.id.recycler_view_facebook_links, 3);
        return social;
    }

    /** Taps compose, adds the words to the composer's text and tweets. */
    static void compose(SubMenuActivity social, String words) {
        // The compose button starts the composer, which AppHost.follow returns. The form's first
        // child is the text field and its second child is the send button. append keeps any text
        // already in the field, which the hashtag test relies on.
        social.findViewById(R.id.fab_compose_tweet).performClick();
        Activity composer = AppHost.follow(social);
        ViewGroup form = (ViewGroup) ((ViewGroup) composer.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).append(words);
        form.getChildAt(1).performClick();
        // The composer must finish itself after sending.
        assertTrue(composer.isFinishing());
    }

    static String tweet(SubMenuActivity social, int i) {
        // The second child of row i holds the tweet text. A layout pass runs first so that the
        // rows exist as children.
        ListView tweets = (ListView) social.findViewById(R.id.tweet_list);
        AppHost.layout(social);
        return ((TextView) ((ViewGroup) tweets.getChildAt(i)).getChildAt(1)).getText().toString();
    }

    @Test
    public void twitterFeedShowsLinksAndAComposedTweetWithTheHashtag() {
        HomeScreen home = AppHost.home();
        SubMenuActivity social = social(home);
        RecyclerView links = list(social, R.id.recycler_view_facebook_links);
        assertEquals("Facebook", text(AppHost.row(links, 0), R.id.tv_facebook_name));
        View photos = AppHost.row(links, 2);
        assertEquals("Fair Photos", text(photos, R.id.tv_facebook_name));
        photos.performClick();
        // Tapping the third link opens the server's news page as the started activity's data.
        assertEquals(EventServer.start(AppHost.PORT).url() + "/page/news.html", org.robolectric.Shadows.shadowOf(social).getNextStartedActivity().getDataString());

        // The compose button stays hidden until the login button is tapped, and the tweet list
        // starts empty.
        assertEquals(View.GONE, social.findViewById(R.id.fab_compose_tweet).getVisibility());
        social.findViewById(R.id.tw_login_button).performClick();
        assertEquals(View.VISIBLE, social.findViewById(R.id.fab_compose_tweet).getVisibility());
        assertEquals(0, ((ListView) social.findViewById(R.id.tweet_list)).getCount());

        // Two tweets are composed, but after the refresh the list must hold only the one that
        // carries #aahar.
        compose(social, "Queue for tastings at Hall 7 #aahar");
        compose(social, "Lunch break");
        AppHost.pull(social.findViewById(R.id.swipe_layout));
        assertEquals(1, ((ListView) social.findViewById(R.id.tweet_list)).getCount());
        assertEquals("Queue for tastings at Hall 7 #aahar", tweet(social, 0));

        // Reopening Social must keep the login: the login layout is gone and the tweet is still
        // listed.
        SubMenuActivity again = social(home);
        assertEquals(View.GONE, again.findViewById(R.id.lay_twitter_login).getVisibility());
        assertEquals("Queue for tastings at Hall 7 #aahar", tweet(again, 0));
    }

    @Test
    public void withTheTwitterAppTheComposerStartsWithTheEventsHashtags() {
        HomeScreen home = AppHost.home();
        // Registers a package named com.twitter.android with the shadow package manager. The
        // composer must then start with the hashtags already in place, so the appended words
        // follow them.
        PackageInfo twitterApp = new PackageInfo();
        twitterApp.packageName = "com.twitter.android";
        org.robolectric.Shadows.shadowOf(home.getPackageManager()).installPackage(twitterApp);
        SubMenuActivity social = social(home);
        social.findViewById(R.id.tw_login_button).performClick();
        compose(social, "Great sessions");
        AppHost.pull(social.findViewById(R.id.swipe_layout));
        assertEquals("#aahar OR #foodfair Great sessions", tweet(social, 0));
    }
}
