/*
 * Shows a paged discussion feed for one group and lets the user write a post with a link preview.
 * The group id comes from the first entry of a cached JSON file. Each page takes two requests:
 * getForunData fetches posts from the event server, then getUserDetails fetches the posters from
 * the base server, and onTaskCompleted merges them before loadData redraws. The shared isApiCalled
 * flag lets one feed or post request run at a time, and skip holds the offset of the next page.
 * When the user posts, postDiscussion waits for the loadMetaData task while a link's metadata is
 * still loading. The reply then inserts the new post at the top of the list.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Adapter.WorldForumAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.DiscussionForumData;
import com.talvilia.Model.UrlAttributes;
import com.talvilia.Model.UrlMetaData;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.AppLog;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_Forum extends Fragment implements AsyncTaskCompleteListener, View.OnClickListener, RecyclerViewItemClickListener {
    Activity mActivity;
    SwipeRefreshLayout swipe_refresh_layout_forum_data;
    RecyclerView recycler_view_forum_data;
    TextView tv_no_data;
    WorldForumAdapter worldForumAdapter;
    RelativeLayout rel_loading_view;
    PreferenceHelper preferenceHelper;
    /**
     * This is the group id from the first element of sub_menu_32.txt. It stays "" if parsing
     * fails, and "" is then sent as placeId.
     */
    String forum_id = "";
    ArrayList<DiscussionForumData> discussionForumData = new ArrayList<>();
    /**
     * Feed and post requests go to this client with the event token, while user details go to
     * userApiService with the app token.
     */
    ApiInterface apiService = ApiClient.getEvntServerClient().create(ApiInterface.class);
    ApiInterface userApiService = ApiClient.getBaseClient().create(ApiInterface.class);
    /**
     * Filled in step with userDetails_list in the user-details reply, so an index from indexOf
     * here picks the matching UserDetails.
     */
    ArrayList<String> userId_list = new ArrayList<>();
    boolean isLastData = false;
    boolean isApiCalled = false;
    /**
     * Offset of the next page. It grows by Const.API_LIMIT on each feed reply and is reset to 0 by
     * a pull-to-refresh.
     */
    int skip = 0;
    EditText et_write_post;
    TextView tv_post_title, tv_post_description, tv_post_url;
    ImageView iv_post_content;
    RelativeLayout rel_link_preview_content;

    ImageView btn_post;

    UserDetails userDetails;

    /**
     * The first URL found in the draft, or "" when the draft has none.
     */
    String postUrlLink = "";

    ImageLoader imageLoader = AppController.getImageLoader();

    /**
     * The text sent by the last post request, with the link removed. The POST_DISCUSSION reply
     * uses it to build the local row.
     */
    String post;

    /**
     * Metadata for postUrlLink, set only in onPostExecute on the main thread. postDiscussion sends
     * it as JSON.
     */
    UrlMetaData urlMetaData;

    // 1 while link metadata is loading, 2 once it has finished
    int hasURLAttribute = Const.UrlAttribute.DEFAULT;

    // Set by a tap on post and cleared when the post is sent, so a post waiting for link
    // metadata is sent once.
    boolean isPostPending = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_forum, container, false);

        preferenceHelper = new PreferenceHelper(mActivity);

        String data = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_32.txt");

        // The logged-in user's details, used for the name and photo sent with a post and for the
        // row added after posting.
        userDetails = new Gson().fromJson(preferenceHelper.getUserDetails(), UserDetails.class);

        try {
            forum_id = new JSONArray(data).getJSONObject(0).getString("group_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        widgets(rootView);

        // The dialog is dismissed by a reply handler or by onTaskFailure.
        AndyUtils.showLoading(mActivity, false, mActivity.getString(R.string.fatching_forum_data));

        // isApiCalled stops overlapping feed requests. It is cleared by a page with no posters, by
        // the user-details reply (14), by the post reply (15) and by a failed request.
        if (!isApiCalled) {
            isApiCalled = true;
            getForunData();
        }
        return rootView;
    }

    private void widgets(View rootView) {

        recycler_view_forum_data = rootView.findViewById(R.id.recycler_view_forum_data);
        recycler_view_forum_data.setLayoutManager(new LinearLayoutManager(mActivity));

        swipe_refresh_layout_forum_data = rootView.findViewById(R.id.swipe_refresh_layout_forum_data);

        swipe_refresh_layout_forum_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at offset 0 and empties the list before fetching, so
                // the new page is not appended to stale rows. It is skipped while a request is
                // running. The spinner stops at once because the loading dialog shows progress
                // instead.
                swipe_refresh_layout_forum_data.setRefreshing(false);
                if (!isApiCalled) {
                    skip = 0;
                    isApiCalled = true;
                    AndyUtils.showLoading(mActivity, false, mActivity.getString(R.string.fatching_forum_data));
                    discussionForumData.clear();
                    if (worldForumAdapter != null)
                        worldForumAdapter.notifyDataSetChanged();
                    getForunData();
                }
            }
        });

        rel_loading_view = rootView.findViewById(R.id.rel_loading_view);
        rel_loading_view.setVisibility(View.GONE);

        recycler_view_forum_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 5 children attached, the first visible at 15 and 20 items,
                // 5 + 15 >= 20, so the next page loads. An empty list gives a first position of
                // -1, so the second test stops paging then.
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int pastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if ((visibleItemCount + pastVisibleItem) >= totalItemCount && pastVisibleItem >= 0) {
                    if (!isApiCalled) {
                        isApiCalled = true;
                        rel_loading_view.setVisibility(View.VISIBLE);
                        getForunData();
                    }
                }
            }
        });

        tv_no_data = rootView.findViewById(R.id.tv_no_data);

        et_write_post = rootView.findViewById(R.id.et_write_post);


        // Runs on every keystroke. Each change that still holds a link starts a new loadMetaData
        // task. onPostExecute drops the results of tasks whose URL is no longer postUrlLink.
        et_write_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().equals("")) {
                    removeUrlLayout();
                }

                // The URLs are taken from the trimmed text, and only the first one is used for the
                // preview and the post.
                List<String> listLinks = AndyUtils.extractUrls(et_write_post.getText().toString().trim());

                if (!listLinks.isEmpty()) {

                    String post_url = listLinks.get(0).trim();
                    postUrlLink = post_url;

                    // FEED_HAS_URL makes postDiscussion hold the post until a metadata task for
                    // this link finishes.
                    hasURLAttribute = Const.UrlAttribute.FEED_HAS_URL;

                    new loadMetaData().execute(post_url);
                } else {
                    // Without a link, no earlier link's url or preview goes with the post.
                    postUrlLink = "";
                    urlMetaData = null;
                    hasURLAttribute = Const.UrlAttribute.DEFAULT;
                    removeUrlLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rel_link_preview_content = rootView.findViewById(R.id.rel_link_preview_content);
        iv_post_content = rootView.findViewById(R.id.iv_post_content);
        tv_post_title = rootView.findViewById(R.id.tv_post_title);
        tv_post_url = rootView.findViewById(R.id.tv_post_url);
        tv_post_description = rootView.findViewById(R.id.tv_post_description);

        btn_post = rootView.findViewById(R.id.btn_post);
        btn_post.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    /**
     * Asks for one page of Const.API_LIMIT posts from offset skip for forum_id. The reply comes
     * back through onTaskCompleted with GET_GROUP_ASSOCIATE, or through onTaskFailure.
     */
    public void getForunData() {

        Map<String, String> param = new HashMap<>();
        param.put("filterType", "" + 0);
        param.put("limit", String.valueOf(Const.API_LIMIT));
        param.put("locale", AndyUtils.getLocale());
        param.put("offSet", "" + skip);
        param.put("os", "android");
        param.put("version", "1.28");
        param.put("placeId", "" + forum_id);

        param.put("user_id", preferenceHelper.getUserId());

        Call<ResponseBody> call = apiService.getGroupAssociate(preferenceHelper.getEvntToken(), param);
        new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.GET_GROUP_ASSOCIATE);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        switch (serviceCode) {
            case Const.ServiceCode.GET_GROUP_ASSOCIATE:
                // The offset moves before parsing, so a reply with a non-success code or bad JSON
                // still advances by one page. With a limit of 10, the offsets go 0, 10, 20.
                skip = skip + Const.API_LIMIT;

                String user_id = "";

                userId_list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");

                    if (code == Const.ResponseCode.Success) {
                        JSONArray aData = jsonObject.getJSONArray("aData");
                        for (int i = 0; i < aData.length(); i++) {
                            JSONObject jsonObject1 = aData.getJSONObject(i);

                            UrlAttributes urlAttributes = null;

                            // Entries without a userId are skipped, so they add neither a row nor
                            // an id to the details request.
                            if (jsonObject1.has("userId")) {

                                if (jsonObject1.has("urlAttributes")) {

                                    // A missing key inside urlAttributes leaves it null, and the
                                    // post is still added without a preview.
                                    try {
                                        JSONObject urlAttribute_object = jsonObject1.getJSONObject("urlAttributes");

                                        urlAttributes = new UrlAttributes(
                                                urlAttribute_object.getString("title"),
                                                urlAttribute_object.getString("postUrl"),
                                                urlAttribute_object.getString("imageUrl"),
                                                urlAttribute_object.getString("content"),
                                                urlAttribute_object.getString("domain"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                AppLog.Log("forum_debug", "data.getString(Const.Json_Parms.USERID)" + jsonObject1.getString("userId"));

                                // A missing key here throws to the outer catch, which ends parsing
                                // for the rest of the page. Rows added before it stay.
                                discussionForumData.add(new DiscussionForumData(jsonObject1.getString("userId"),
                                        jsonObject1.getString("discussionId"),
                                        forum_id,
                                        jsonObject1.getString("likeCount"),
                                        jsonObject1.getString("commentCount"),
                                        TimeUtils.getTimeAgo(jsonObject1.getString("createdDate")),
                                        jsonObject1.getString("type"),
                                        jsonObject1.getString("post"),
                                        jsonObject1.getString("imageUrl"),
                                        urlAttributes));

                                // Builds a comma-separated list such as "a,b,c". A user with two
                                // posts on the page appears twice.
                                if (!user_id.equals("")) {
                                    user_id = user_id + "," + jsonObject1.getString("userId");
                                } else {
                                    user_id = jsonObject1.getString("userId");
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no posters on the page there is no second request, so the loading views are
                // cleared and the flag released here.
                if (!user_id.equals("")) {
                    getUserDetails(user_id);
                } else {
                    AndyUtils.cancelLoading();
                    rel_loading_view.setVisibility(View.GONE);
                    isApiCalled = false;
                }
                break;

            case Const.ServiceCode.GET_USER_DETAILS:

                userId_list.clear();

                ArrayList<UserDetails> userDetails_list = new ArrayList<>();

                try {
                    JSONObject jsonObject1 = new JSONObject(response);

                    int code = jsonObject1.getInt("code");

                    if (code == Const.ResponseCode.Success) {
                        JSONArray aData = jsonObject1.getJSONArray("aData");

                        for (int i = 0; i < aData.length(); i++) {
                            JSONObject object = aData.getJSONObject(i);

                            userId_list.add(object.getString("UserId"));

                            userDetails_list.add(new UserDetails(object.getString("UserId"),
                                    object.getString("FirstName"),
                                    object.getString("LastName"),
                                    object.getString("ProfilePhoto"),
                                    object.getString("Email")));
                        }

                        // Attach the poster's details to each discussion
                        for (int i = 0; i < discussionForumData.size(); i++) {
                            // This scans every row in the list, not just the new page. Rows whose
                            // poster is missing from this reply keep any details set earlier, and
                            // indexOf takes the first match.
                            int position = userId_list.indexOf(discussionForumData.get(i).getUserId());

                            if (position != -1) {
                                discussionForumData.get(i).setPostedUserDetails(userDetails_list.get(position));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // loadData runs even after a non-success code or a parse error, so rows from the
                // page show without poster details.
                loadData();

                rel_loading_view.setVisibility(View.GONE);

                AndyUtils.cancelLoading();

                isApiCalled = false;
                break;

            case Const.ServiceCode.POST_DISCUSSION:

                isApiCalled = false;

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    UrlAttributes urlAttributes = null;

                    // The attributes are built when the reply arrives, from the current
                    // urlMetaData and postUrlLink.
                    if (urlMetaData != null) {
                        urlAttributes = new UrlAttributes(
                                urlMetaData.getTitle(),
                                postUrlLink,
                                urlMetaData.getImgUrl(),
                                urlMetaData.getContent(),
                                urlMetaData.getDomain());
                    }

                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        // The new row goes to index 0 with zero likes and comments, the current
                        // GMT time and the text that was sent.
                        discussionForumData.add(0, new DiscussionForumData(userDetails.getUserId(),
                                jsonObject.getString("discussionId"),
                                forum_id,
                                "0",
                                "0",
                                TimeUtils.getFormattedTime(TimeUtils.getGmtTime(), TimeUtils.TIME_FORMAT),
                                "discussion",
                                post,
                                "",
                                urlAttributes,
                                userDetails));

                        loadData();
                    }

                    // The draft is cleared after any reply that parses, whatever the code. The
                    // loading dialog stays up if the reply is not valid JSON.
                    clearOldPost();
                    AndyUtils.cancelLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    private void clearOldPost() {
        // Emptying the text fires the TextWatcher, whose no-link branch resets postUrlLink and
        // hasURLAttribute for the next post.
        et_write_post.setText("");
        urlMetaData = null;
        removeUrlLayout();
    }

    /**
     * The adapter is created on the first non-empty list and only notified after that. An empty
     * list hides the recycler and shows the no-data text.
     */
    private void loadData() {
        if (discussionForumData.size() > 0) {
            recycler_view_forum_data.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            if (worldForumAdapter == null) {
                worldForumAdapter = new WorldForumAdapter(mActivity, discussionForumData, this);
                recycler_view_forum_data.setAdapter(worldForumAdapter);
            } else {
                worldForumAdapter.notifyDataSetChanged();
            }
        } else {
            recycler_view_forum_data.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void getUserDetails(String user_id) {
        Map<String, String> param = new HashMap<>();
        // A comma-separated id list built in the GET_GROUP_ASSOCIATE branch. The reply is handled
        // as GET_USER_DETAILS.
        param.put("userIds", user_id);

        Call<ResponseBody> call = userApiService.getUserDetails(preferenceHelper.getAppToken(), param);
        new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.GET_USER_DETAILS);
    }

    /**
     * This handles every service code. After a failed post, clearOldPost is not called, so the
     * draft and its preview stay for another try.
     */
    @Override
    public void onTaskFailure(int serviceCode) {
        AndyUtils.cancelLoading();
        rel_loading_view.setVisibility(View.GONE);
        isApiCalled = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post:

                ViewUtils.closeKeyboard(mActivity);

                // Setting isPostPending first lets onPostExecute retry the post if link metadata
                // is still loading. isApiCalled pauses scroll paging until the post reply arrives.
                isApiCalled = true;
                isPostPending = true;
                postDiscussion();
                break;
        }
    }

    @Override
    public void onItemClick(int position, int media_type) {

        Bundle bundle = new Bundle();
        // The position indexes discussionForumData directly, and the comments fragment is opened
        // in the child manager inside comment_container.
        bundle.putString("discussionId", discussionForumData.get(position).getDiscussionId());
        bundle.putString("forum_id", forum_id);

        ViewUtils.addFragment(new Fragment_Comments(), true, bundle, "frag_login", getChildFragmentManager(), R.id.comment_container);

    }

    private void removeUrlLayout() {
        rel_link_preview_content.setVisibility(View.GONE);
        iv_post_content.setImageDrawable(null);
        tv_post_title.setText("");
        tv_post_description.setText("");
        tv_post_url.setText("");
    }

    private class loadMetaData extends AsyncTask<String, Void, UrlMetaData> {

        /**
         * The link this task fetched. onPostExecute compares it with postUrlLink.
         */
        String url;

        @Override
        protected UrlMetaData doInBackground(String... parms) {

            // This runs on a background thread, so the result is kept in the shared field only
            // on the main thread in onPostExecute. postDiscussion reads that field to build
            // urlAttributes.
            url = parms[0];
            // The fetch runs off the main thread. Its result reaches the fragment only through
            // onPostExecute.
            return AndyUtils.getMetaData(parms[0]);
        }

        @Override
        protected void onPostExecute(UrlMetaData urlMetaData) {
            super.onPostExecute(urlMetaData);

            // A task for a link that is no longer the post's first link changes nothing.
            if (!url.equals(postUrlLink)) {
                return;
            }
            Fragment_Forum.this.urlMetaData = urlMetaData;

            // The state moves past FEED_HAS_URL even when the fetch returned null. A failed lookup
            // lets the post go out, with "[]" as its attributes.
            hasURLAttribute = Const.UrlAttribute.URL_ATTRUBTE_API_SUCCESS;

            // The preview appears only when there is metadata and the draft still has text.
            if (urlMetaData != null && !et_write_post.getText().toString().equals("")) {

                rel_link_preview_content.setVisibility(View.VISIBLE);
                imageLoader.displayImage(urlMetaData.getImgUrl(), iv_post_content);
                tv_post_title.setText(urlMetaData.getTitle());
                tv_post_description.setText(urlMetaData.getContent());
                tv_post_url.setText(postUrlLink);
            } else {
                removeUrlLayout();
            }

            // A post was requested while the link metadata was still loading
            if (isPostPending) {
                // This sends the post that postDiscussion held while hasURLAttribute was
                // FEED_HAS_URL.
                postDiscussion();
            }
        }
    }

    private void postDiscussion() {
        AndyUtils.showLoading(mActivity, false, "");

        // Wait for link metadata to finish loading before posting
        if (hasURLAttribute != Const.UrlAttribute.FEED_HAS_URL) {
            isPostPending = false;
            post = et_write_post.getText().toString();


            if (!postUrlLink.equals("") && !post.equals(postUrlLink)) {

                post = post.replace(postUrlLink, "");
            }

            Map<String, String> param = new HashMap<>();
            param.put("discussionId", "0");
            param.put("locale", Locale.getDefault().getLanguage());
            param.put("os", "android");
            param.put("post", post);


            param.put("userId", preferenceHelper.getUserId());
            param.put("userImg", userDetails.getProfilePhoto());
            param.put("userName", userDetails.getFirstName() + " " + userDetails.getLastName());


            param.put("version", "1.28");

            param.put("imageUrl", "");
            param.put("subPost", "");
            param.put("isHide", "2");
            if (urlMetaData != null) {
                // The metadata is sent as a Gson JSON object. Without metadata, the string "[]" is
                // sent.
                param.put("urlAttributes", new Gson().toJson(urlMetaData));
            } else {
                param.put("urlAttributes", "[]");
            }
            param.put("collectionName", "groups");
            param.put("placeId", "" + forum_id);


            Call<ResponseBody> call = apiService.postDiscussion(preferenceHelper.getEvntToken(), param);
            new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.POST_DISCUSSION);
        }
    }
}
