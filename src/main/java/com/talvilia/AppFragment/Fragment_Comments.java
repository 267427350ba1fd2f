/*
 * Loads one discussion's comments from the event server, then fetches each author's profile from a
 * second service before showing the list. onCreateView reads the discussionId and forum_id
 * arguments and calls getComments. getComments sends a paged request whose offset is the number of
 * comments already held. Both replies arrive in onTaskCompleted, told apart by service code. The
 * comments reply appends to commentData and joins the author ids into a comma-separated string for
 * getUserDetails. The user reply attaches each matching profile to its comments, and loadData then
 * shows or refreshes the list. isApiCalled stops overlapping loads.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvilia.Adapter.CommentAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.CommentData;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.aahar.R;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_Comments extends Fragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, AsyncTaskCompleteListener {

    Activity mActivity;
    /**
     * Stays "" until onCreateView reads it from the arguments; it is sent as the discussionId
     * parameter.
     */
    String discussionId ="";
    /**
     * Read from the "forum_id" argument and sent to the server as "placeId".
     */
    String forumId = "";
    PreferenceHelper preferenceHelper;
    RecyclerView recyclerView_comments;
    CommentAdapter commentAdapter;
    /**
     * Grows with each comments reply and is never cleared; its size is the offset of the next page
     * request.
     */
    ArrayList<CommentData> commentData = new ArrayList<>();
    RelativeLayout rel_noComments;

    //RETROFIT OBJECTS
    ApiInterface apiService = ApiClient.getEvntServerClient().create(ApiInterface.class);
    /**
     * Profiles come from this base-server client with the app token, while comments use apiService
     * with the event-server token.
     */
    ApiInterface userApiService = ApiClient.getBaseClient().create(ApiInterface.class);

    /**
     * Set before the comments request. It is cleared once the reply is handled (after the
     * user-details reply when there are authors) or the request fails, so no second comments
     * request starts in between.
     */
    boolean isApiCalled = false;
    /**
     * preferenceHelper is built before getComments because the request reads the user id and token
     * from it. The arguments must hold a "discussionId" string.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_comments,container,false);

        preferenceHelper = new PreferenceHelper(mActivity);
        widgets(rootView);

        discussionId= getArguments().getString("discussionId");
        forumId = getArguments().getString("forum_id");

        if(!isApiCalled) {
            isApiCalled = true;
            getComments();
        }
        return rootView;
    }

    private void widgets(View rootView) {
        recyclerView_comments = (RecyclerView)rootView.findViewById(R.id.recyclerView_comments);
        recyclerView_comments.setLayoutManager(new LinearLayoutManager(mActivity));

        rel_noComments = (RelativeLayout)rootView.findViewById(R.id.rel_noComments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    /**
     * Shows the loading indicator and sends one page request. The offset is the current comment
     * count: the first call sends offSet "0", and after a reply that added 10 comments the next
     * call sends "10".
     */
    public void getComments(){
        AndyUtils.showLoading(mActivity, false,"");
        Map<String,String> param = new HashMap<>();
        param.put("discussionId",discussionId);
        param.put("limit",Const.API_LIMIT + "");
        param.put("locale",AndyUtils.getLocale());
        param.put("offSet",commentData.size() + "");
        param.put("os","android");
        param.put("userId",preferenceHelper.getUserId());
        param.put("version","1.28");
        param.put("placeId",forumId + "");
        param.put("collectionName","groups");

        Call<ResponseBody> call = apiService.getComment(preferenceHelper.getEvntToken(),param);
        // The reply is delivered to onTaskCompleted or onTaskFailure with service code
        // GET_COMMENTS.
        new RetroFitRequest().networkRequest(mActivity,call,this,Const.ServiceCode.GET_COMMENTS);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.ServiceCode.GET_COMMENTS:
                String user_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-success code adds nothing and leaves user_id empty, so the list is
                    // shown as it already was.
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        JSONArray jsonArray = jsonObject.getJSONArray("aData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            commentData.add(new CommentData(data.getString("commentId"), data.getString("discussionId"), data.getString("userId"), data.getString("placeId"), data.getString("createdDate"), data.getString("comment")));

                            // Builds a comma-joined id list in reply order without removing
                            // repeats; authors "a", "b", "a" give "a,b,a".
                            if(!user_id.equals("")) {
                                user_id = user_id + "," +data.getString("userId");
                            }else {
                                user_id = data.getString("userId");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error part-way keeps the comments and ids already gathered, so the
                    // user request still goes out for them.
                    e.printStackTrace();
                }

                // With no ids, the user-details request is skipped and the held comments are shown.
                if(!user_id.equals(""))
                    getUserDetails(user_id);
                else {
                    AndyUtils.cancelLoading();
                    isApiCalled = false;
                    loadData();
                }

                break;
            case Const.ServiceCode.GET_USER_DETAILS:
                // These two lists are filled in parallel, so an index in userId_list is the index
                // of the same user's UserDetails.
                ArrayList<String> userId_list = new ArrayList<>();
                ArrayList<UserDetails> userDetails = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        JSONArray jsonArray = jsonObject.getJSONArray("aData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            userId_list.add(data.getString("UserId"));
                            userDetails.add(new UserDetails(data.getString("UserId"),data.getString("FirstName"),data.getString("LastName"),data.getString("ProfilePhoto"),data.getString("Email")));
                        }

                        // Runs over every held comment, including earlier pages, so a comment
                        // whose author is in this reply gets the newly parsed details. Comments
                        // with no match keep the details they already had.
                        for(int i= 0; i<commentData.size(); i++){
                            // indexOf compares with equals and returns the first match, so if an
                            // id repeats in the reply, its first profile is used.
                            int position = userId_list.indexOf(commentData.get(i).getUserId());
                            if(position != -1) {
                                commentData.get(i).setUserDetails(userDetails.get(position));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The loading indicator and guard are reset even when parsing failed or the code
                // was not success, so a later load can start.
                AndyUtils.cancelLoading();
                isApiCalled = false;
                loadData();
                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // Called for either request; it only clears the guard, so a new onCreateView can request
        // comments again.
        isApiCalled = false;
    }

    private void loadData(){
        // The adapter is created once per view over the same list; later loads only notify it.
        // The empty-state view is hidden only at that creation, and only if comments exist.
        if(recyclerView_comments.getAdapter() == null) {
            if(commentData.size() > 0){
                rel_noComments.setVisibility(View.GONE);
            }
            commentAdapter = new CommentAdapter(mActivity, commentData);
            recyclerView_comments.setAdapter(commentAdapter);
        }else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the comma-joined ids as "userIds" with the app token; the reply returns under
     * GET_USER_DETAILS.
     */
    private void getUserDetails(String user_id){

        Map<String,String> param = new HashMap<>();
        param.put("userIds",user_id);

        Call<ResponseBody> call = userApiService.getUserDetails(preferenceHelper.getAppToken(),param);
        new RetroFitRequest().networkRequest(mActivity,call,this,Const.ServiceCode.GET_USER_DETAILS);

    }



}
