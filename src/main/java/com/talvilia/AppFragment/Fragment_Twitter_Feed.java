/*
 * Reads a cached JSON list of social entries and splits it two ways: Facebook and YouTube entries
 * become tiles in a horizontal link row, and Twitter entries are joined into one hashtag query. If
 * preferences record a Twitter login, the feed view shows a pull-to-refresh search timeline of
 * recent tweets for that query and a compose button; otherwise only the login button is shown. A
 * successful login stores the tokens and switches to the feed view. onActivityResult passes
 * results to the login button so the login flow can finish and reach its callback.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvilia.Adapter.FaceBookLinksAdapter;
import com.talvilia.Model.FaceBookData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.aahar.R;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the compose button, the only view registered with this listener.
 */
public class Fragment_Twitter_Feed extends Fragment implements View.OnClickListener {
    Activity mActivity;
    TwitterLoginButton tw_login_button;
    RelativeLayout lay_twitter_login, rel_noTweetsView;
    ListView tweet_list;
    PreferenceHelper preferenceHelper;
    TweetTimelineListAdapter adapter;
    SwipeRefreshLayout swipe_layout;
    FloatingActionButton fab_compose_tweet, fab_facebook_aahar, fab_facebook_coco_cola;
    RecyclerView recycler_view_facebook_links;
    ArrayList<FaceBookData> faceBookData = new ArrayList<>();
    FaceBookLinksAdapter faceBookLinksAdapter;
    /**
     * Built in onCreateView and used both as the search query and as the prefilled tweet text; it
     * stays empty when no entry has type "twitter".
     */
    String hashTag = "";

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_twitter_feed, container, false);
        preferenceHelper = new PreferenceHelper(mActivity);
        // The consumer key and secret come from string resources, and Fabric is initialised with
        // the Twitter and composer kits before any timeline or composer is built below.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(mActivity.getString(R.string.twitter_consumer_key), mActivity.getString(R.string.twitter_secret_key));
        Fabric.with(mActivity, new Twitter(authConfig), new TweetComposer());
        widgets(rootView);

        // Any JSONException while parsing, including a missing "text", "nav_url" or "hashtag" key,
        // jumps to the catch; the link row then gets no adapter and hashTag keeps whatever was
        // built before the bad entry.
        String socialData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_15.txt");
        // onCreateView can run again on the same fragment instance, so both accumulators are reset
        // to avoid duplicate tiles and repeated hashtags.
        faceBookData.clear();
        hashTag = "";
        try {
            JSONArray jsonArray = new JSONArray(socialData);
            for(int i =0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                switch (jsonObject.getString("type")) {
                    case "fb":
                        String fb_icon = "";
                        // An absent or empty "img" falls back to the literal "fb" passed as the
                        // icon value; the YouTube case below does the same with "youtube".
                        if(jsonObject.has("img") && !jsonObject.getString("img").equals("")) {
                            fb_icon = jsonObject.getString("img");
                        } else {
                            fb_icon = "fb";
                        }
                        faceBookData.add(new FaceBookData(fb_icon, jsonObject.getString("text"), jsonObject.getString("nav_url")));
                        break;
                    case "youtube":
                        String youtube_icon = "";
                        if(jsonObject.has("img") && !jsonObject.getString("img").equals("")) {
                            youtube_icon = jsonObject.getString("img");
                        } else {
                            youtube_icon = "youtube";
                        }
                        faceBookData.add(new FaceBookData(youtube_icon, jsonObject.getString("text"), jsonObject.getString("nav_url")));
                        break;
                    case "twitter":
                        // Hashtags are joined with OR, so entries "a" and then "b" give "#a OR
                        // #b", which matches tweets carrying either tag.
                        if(!hashTag.equals("")) {
                            hashTag = hashTag + " OR #" +jsonObject.getString("hashtag");
                        } else {
                            hashTag = "#"+ jsonObject.getString("hashtag");
                        }
                        break;
                }
            }
            faceBookLinksAdapter = new FaceBookLinksAdapter(mActivity, faceBookData);
            recycler_view_facebook_links.setAdapter(faceBookLinksAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Login state is read from the stored preference flag, not from the SDK session; the
        // logged-in branch also loads the feed.
        if (preferenceHelper.isTwitterLogin()) {
            visibleTweetButton();
        } else {
            inVisibleTweetButton();
        }
        tw_login_button.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Stores the token secret, the token and a true flag, so the next onCreateView
                // takes the logged-in branch directly.
                preferenceHelper.putTwitterDetails(result.data.getAuthToken().secret, result.data.getAuthToken().token, true);
                visibleTweetButton();

            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
            }
        });
        return rootView;
    }

    /**
     * Switches to the feed view and rebuilds the timeline adapter; each call replaces the previous
     * adapter.
     */
    private void visibleTweetButton() {
        lay_twitter_login.setVisibility(View.GONE);
        swipe_layout.setVisibility(View.VISIBLE);
        fab_compose_tweet.setVisibility(View.VISIBLE);
        rel_noTweetsView.setVisibility(View.VISIBLE);
        getTwitterFeeds();
    }

    /**
     * Shows only the login layout; no timeline adapter is created in this state.
     */
    private void inVisibleTweetButton() {
        lay_twitter_login.setVisibility(View.VISIBLE);
        swipe_layout.setVisibility(View.GONE);
        fab_compose_tweet.setVisibility(View.GONE);
        rel_noTweetsView.setVisibility(View.GONE);
    }

    private void widgets(View rootView) {
        tw_login_button = (TwitterLoginButton) rootView.findViewById(R.id.tw_login_button);
        lay_twitter_login = (RelativeLayout) rootView.findViewById(R.id.lay_twitter_login);
        tweet_list = (ListView) rootView.findViewById(R.id.tweet_list);
        swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The adapter used on refresh is created only by getTwitterFeeds, which runs when this
        // layout becomes visible; while logged out the layout is GONE, so a pull cannot start
        // before the adapter exists.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                    @Override
                    public void success(Result<TimelineResult<Tweet>> result) {
                        // The spinner is cleared on both success and failure; a failure also shows
                        // a network-connection toast.
                        swipe_layout.setRefreshing(false);

                    }

                    @Override
                    public void failure(TwitterException ex) {
                        swipe_layout.setRefreshing(false);
                        Toast.makeText(mActivity, mActivity.getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        rel_noTweetsView = (RelativeLayout) rootView.findViewById(R.id.rel_noTweetsView);
        // The ListView shows this view in place of the list while the timeline adapter has no
        // tweets.
        tweet_list.setEmptyView(rel_noTweetsView);
        fab_compose_tweet = (FloatingActionButton) rootView.findViewById(R.id.fab_compose_tweet);
        // Tints the compose button with the SDK's default Twitter blue.
        fab_compose_tweet.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.tw__blue_default)));
        fab_compose_tweet.setOnClickListener(this);
        recycler_view_facebook_links = (RecyclerView) rootView.findViewById(R.id.recycler_view_facebook_links);
        // Lays the link tiles out in a single horizontal scrolling row.
        recycler_view_facebook_links.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result to the login button so it can finish authorisation and invoke the
        // callback set in onCreateView.
        tw_login_button.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    private void showTwitterDialog() {
        // If the Twitter app is installed by that package name, the composer opens prefilled with
        // the hashtag query; otherwise the SDK ComposerActivity opens with the active session and
        // no prefilled text.
        if (AndyUtils.isAppInstalled(mActivity, "com.twitter.android")) {
            TweetComposer.Builder builder = new TweetComposer.Builder(mActivity)
                    .text(hashTag);
            builder.show();
        } else {

            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            Intent intent = new ComposerActivity.Builder(mActivity)
                    .session(session)
                    .createIntent();
            startActivity(intent);
        }
    }

    private void getTwitterFeeds() {
        // RECENT orders results by time rather than popularity; with two hashtags the query reads
        // like "#a OR #b".
        SearchTimeline searchTimeline = new SearchTimeline.Builder().query(hashTag).resultType(SearchTimeline.ResultType.RECENT).build();
        adapter = new TweetTimelineListAdapter.Builder(mActivity).setTimeline(searchTimeline).build();
        tweet_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only id handled; clicks from any other view are ignored.
            case R.id.fab_compose_tweet:
                showTwitterDialog();
                break;
        }
    }
}
