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

import com.talvilia.Adapter.PollsAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.PollData;
import com.talvilia.Model.PollOptionData;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Lists survey polls for the place in eventId. getSurveyData starts the request with service code
 * 5, and the reply comes back through onTaskCompleted under that same code.
 */
public class Fragment_Survey extends Fragment implements AsyncTaskCompleteListener {

    Activity mActivity;
    RecyclerView recycler_view_polls;
    PreferenceHelper preferenceHelper;
    PollsAdapter pollsAdapter;
    ArrayList<PollData> pollDatas = new ArrayList<>();
    UserDetails userDetails;
    ApiInterface apiEvntService = ApiClient.getEvntServerClient().create(ApiInterface.class);
    /**
     * Page size, sent as "limit". The offset is taken from pollDatas.size(), so each request asks
     * for the rows after those already held.
     */
    private int limit = 10;
    String eventId = "67";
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
        View rootView = inflater.inflate(R.layout.fragment_survey, container, false);
        // mActivity is set in onAttach, which runs before onCreateView, so it is available here.
        preferenceHelper = new PreferenceHelper(mActivity);
        // The stored user JSON gives the logged-in user. Its id is passed to the adapter and
        // matched against each poll's voter ids, so this must be set before any response is
        // handled.
        userDetails = new Gson().fromJson(new PreferenceHelper(mActivity).getUserDetails(), UserDetails.class);
        // The RecyclerView must be found before the request, because loadData sets the adapter on
        // it.
        widgets(rootView);

        getSurveyData();
        return rootView;
    }

    private void dummyData() {
        UserDetails userDetails = new UserDetails("10", "EventPro", "doe", "", "jdoe_34");
        ArrayList<PollOptionData> pollOptionDatas = new ArrayList<>();
        pollOptionDatas.add(new PollOptionData(1, 0, "Exhibitor One"));
        pollOptionDatas.add(new PollOptionData(2, 1, "Exhibitor Two"));
        pollOptionDatas.add(new PollOptionData(3, 1, "Exhibitor Three"));
        pollOptionDatas.add(new PollOptionData(4, 1, "Exhibitor Four"));
        pollDatas.add(new PollData(1, 1, 1, 1, 1, 3, "who is the best exhibitor?", pollOptionDatas, userDetails, false, false, "2016-12-17 16:47:08", TimeUtils.getTimeAgo("2016-12-7 10:47:08")));

        ArrayList<PollOptionData> pollOptionDatas1 = new ArrayList<>();
        pollOptionDatas1.add(new PollOptionData(1, 0, "Option 1"));
        pollOptionDatas1.add(new PollOptionData(2, 1, "Option 2"));
        pollOptionDatas1.add(new PollOptionData(3, 1, "Option 3"));
        pollOptionDatas1.add(new PollOptionData(4, 1, "Option 4"));
        pollDatas.add(new PollData(1, 0, 1, 1, 1, 3, "You vote fo option", pollOptionDatas1, userDetails, false, true, "2016-12-17 16:47:08", TimeUtils.getTimeAgo("2016-11-20 16:47:08")));


        ArrayList<PollOptionData> pollOptionDatas2 = new ArrayList<>();
        pollOptionDatas2.add(new PollOptionData(1, 0, "Option 1"));
        pollOptionDatas2.add(new PollOptionData(2, 1, "Option 2"));
        pollOptionDatas2.add(new PollOptionData(3, 1, "Option 3"));
        pollOptionDatas2.add(new PollOptionData(4, 1, "Option 4"));
        pollDatas.add(new PollData(1, 1, 1, 1, 1, 3, "You vote fo option", pollOptionDatas2, userDetails, true, false, "2016-12-17 16:47:08", TimeUtils.getTimeAgo("2016-11-21 16:47:08")));


        ArrayList<PollOptionData> pollOptionDatas3 = new ArrayList<>();
        pollOptionDatas3.add(new PollOptionData(1, 0, "Option 1"));
        pollOptionDatas3.add(new PollOptionData(2, 1, "Option 2"));
        pollOptionDatas3.add(new PollOptionData(3, 1, "Option 3"));
        pollOptionDatas3.add(new PollOptionData(4, 1, "Option 4"));
        pollDatas.add(new PollData(1, 1, 1, 1, 1, 3, "You vote fo option", pollOptionDatas3, userDetails, true, true, "2016-12-17 16:47:08", TimeUtils.getTimeAgo("2016-11-23 12:47:08")));



        ArrayList<PollOptionData> pollOptionDatas4 = new ArrayList<>();
        pollOptionDatas4.add(new PollOptionData(1, 0, "Option 1"));
        pollOptionDatas4.add(new PollOptionData(2, 1, "Option 2"));
        pollOptionDatas4.add(new PollOptionData(3, 1, "Option 3"));
        pollOptionDatas4.add(new PollOptionData(4, 1, "Option 4"));



        loadData();
    }


    /**
     * A new adapter is built over the shared pollDatas list on every call, which rebinds the whole
     * list. userDetails must already be set.
     */
    private void loadData() {
        pollsAdapter = new PollsAdapter(mActivity, pollDatas, userDetails.getUserId(), eventId);
        recycler_view_polls.setAdapter(pollsAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_polls = (RecyclerView) rootView.findViewById(R.id.recycler_view_polls);
        recycler_view_polls.setLayoutManager(new LinearLayoutManager(mActivity));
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

    /**
     * Dropping the adapter recycles the poll rows, which stops their countdown timers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycler_view_polls.setAdapter(null);
    }

    /*==============================================
   Get Survey Polls
 *==============================================*/
    private void getSurveyData() {
        Map<String, String> param = new HashMap<>();

        param.put("filterType", "0");
        param.put("limit", String.valueOf(limit));
        param.put("locale", Locale.getDefault().getLanguage());
        // Example: with 10 polls loaded, offSet is "10" and the server is asked for the next page.
        param.put("offSet", ""+pollDatas.size());
        param.put("os", "android");
        param.put("version", "1.28");
        param.put("placeId", eventId);
        Call<ResponseBody> call = apiEvntService.getSurveyPolls(preferenceHelper.getEvntToken(), param);

        // The service code here is handed back to onTaskCompleted and must match the case
        // there.
        new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.GET_SURVEY_DATA);

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.ServiceCode.GET_SURVEY_DATA:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 555 is parsed. Any other code skips parsing, but loadData below
                    // still runs.
                    if(jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        // This local fixed UserDetails is attached to every poll built below and
                        // hides the field of the same name. The vote check uses this.userDetails
                        // instead.
                        UserDetails userDetails = new UserDetails("10", "EventPro", "doe", "", "jdoe_34");
                        JSONArray jsonArray = jsonObject.getJSONArray("aData");
                        for(int i=0; i<jsonArray.length(); i++) {
                            // Per-poll try: a poll with a missing or mistyped field is skipped and
                            // the rest are still added. PollData is added only at the end, so a
                            // failed poll leaves no partial entry.
                            try {
                                JSONObject pollData = jsonArray.getJSONObject(i);
                                ArrayList<PollOptionData> pollOptionDatas = new ArrayList<>();
                                JSONArray pollOptionsList = pollData.getJSONArray("options");
                                for(int j=0; j<pollOptionsList.length(); j++) {
                                    JSONObject pollOptionObject = pollOptionsList.getJSONObject(j);
                                    pollOptionDatas.add(new PollOptionData(pollOptionObject.getInt("id"), pollOptionObject.getInt("voteCount"), pollOptionObject.getString("option")));
                                }
                                boolean isVoted = false;
                                if(pollData.has("voteUserIds")) {
                                    // The logged-in user has voted if their id is one of the voter ids
                                    JSONArray voteUserIds = pollData.getJSONArray("voteUserIds");
                                    for(int k=0; k<voteUserIds.length(); k++) {
                                        // Each voter id is compared as text, so numeric ids in the
                                        // JSON still match the string user id.
                                        if(voteUserIds.get(k).toString().equals(this.userDetails.getUserId())) {
                                            isVoted = true;
                                            break;
                                        }
                                    }
                                }
                                // New polls are appended, so earlier entries stay in the list.
                                pollDatas.add(new PollData(pollData.getInt("pollId"), pollData.getInt("type"), pollData.getInt("categoryId")
                                        , pollData.getInt("authorId"), pollData.getInt("likeCount"), pollData.getInt("votingCount")
                                        , pollData.getString("poll"), pollOptionDatas, userDetails, true, isVoted, pollData.getString("endDate")
                                ,TimeUtils.getTimeAgo(pollData.getString("createdDate"))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after either parse failure as well, so the list is shown with whatever
                // pollDatas holds, possibly nothing.
                loadData();
                break;
        }
    }

    /**
     * Nothing is shown or retried when the request fails.
     */
    @Override
    public void onTaskFailure(int serviceCode) {

    }
}
