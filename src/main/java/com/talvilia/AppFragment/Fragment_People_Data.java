/*
 * Lists people near the device's last known location, fetched from the server and shown in a
 * RecyclerView with pull-to-refresh. onCreateView sets up the API client and preferences, reads
 * any advertising URLs from its arguments, shows a progress dialog and starts the first request.
 * The response arrives in onTaskCompleted. On success it rebuilds peopleDatas from the JSON result
 * and binds a fresh adapter; when the server reports an expired token, it clears the stored login
 * instead. peopleDatas is the one list shared by the request, refresh and display code.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Adapter.PeopleDataAdapter;
import com.talvilia.AppServices.GPS_Service;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.ConnectionData;
import com.talvilia.Model.PeopleData;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_People_Data extends Fragment implements AsyncTaskCompleteListener {
    ArrayList<PeopleData> peopleDatas = new ArrayList<>();
    RecyclerView recycler_view_people_data;
    Activity mActivity;
    PeopleDataAdapter peopleDataAdapter;
    SwipeRefreshLayout swipe_refresh_layout;
    PreferenceHelper preferenceHelper;
    TextView tv_no_data;
    /**
     * Sent as the geofenceArea parameter on every request; nothing in this class changes it.
     */
    String geofenceArea = "500";
    ApiInterface apiService;
    /**
     * Ad URLs from the parent pager, handed to each new adapter in loadView; stays empty when the
     * fragment was given no arguments.
     */
    ArrayList<String> stringUrl = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_data, container, false);
        apiService = ApiClient.getBaseClient().create(ApiInterface.class);
        preferenceHelper = new PreferenceHelper(mActivity);
        widgets(rootView);
        // Arguments are only set by the parent pager when the menu item carried ad_urls.
        if (getArguments() != null) {
            stringUrl = new Gson().fromJson(getArguments().getString("url"), new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // The dialog is closed in getPeopleNearBy when there is no location, or in onTaskCompleted
        // once a response has been handled.
        AndyUtils.showCustomProgressDialog(mActivity, false);
        getPeopleNearBy();
        return rootView;
    }

    private void dummyData() {
        ConnectionData connectionsData1 = new ConnectionData("con-coffee", "https://img.example/coffee.png", "Coffee", "2016-11-25 07:00:00", "520", 0.0f, "#873D48", "Wants to catch up for coffee");
        peopleDatas.add(new PeopleData("83a38623b18fcfb9", "Olivia", "George", "Tech geek", "I need chrager", "ssid", "https://img.example/profile1.jpg", "Male", "Interior Designer",
                "Google", "San School of Design", connectionsData1, "", "", "", "", "", 0));

        peopleDatas.add(new PeopleData("9dba6ab66f0e4f9d", "Jack", "Leo", "Tech geek", "I need chrager", "ssid", "https://img.example/profile2.jpg", "Male", "CEO", "My World Tech", "George Business School", null, "", "", "", "", "", 0));

        ConnectionData connectionsData2 = new ConnectionData("con-drinks", "https://img.example/drinks.png", "Drinks", "2016-11-25 07:00:00", "520", 0.0f, "#873D48", "Wants to catch up for drinks");
        peopleDatas.add(new PeopleData("13", "Emily", "William", "Tech geek", "I need chrager", "ssid", "https://img.example/profile3.jpg", "Male", "Wildlife Photographer", "National Geographic Channel ",
                "National Geographic Education", connectionsData2, "", "", "", "", "", 0));

        peopleDatas.add(new PeopleData("14", "George", "Alexander", "Tech geek", "I need chrager", "ssid", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRgmeyCOsEo4nxzkrLBQ257v86Tyh90EJMMiernxnMG7lXSI0Ex", "Male", "Developer", "ExampleCo",
                "William school of Engineering ", null, "", "", "", "", "", 0));
        loadView();
    }

    private void loadView() {
        tv_no_data.setVisibility(View.GONE);
        // A new adapter is built over the same peopleDatas list on each call, with an empty map
        // and the ad URLs; the no-data text is hidden whatever the list size.
        peopleDataAdapter = new PeopleDataAdapter(mActivity, peopleDatas, new HashMap<>(), stringUrl);
        recycler_view_people_data.setAdapter(peopleDataAdapter);
    }

    private void widgets(View rootView) {
        recycler_view_people_data = (RecyclerView) rootView.findViewById(R.id.recycler_view_people_data);
        recycler_view_people_data.setLayoutManager(new LinearLayoutManager(mActivity));
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_layout.setRefreshing(true);
                // The list is emptied and the adapter told at once, so the old rows disappear
                // while the new request runs.
                peopleDatas.clear();
                if (peopleDataAdapter != null)
                    peopleDataAdapter.notifyDataSetChanged();
                getPeopleNearBy();
            }
        });
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    private void getPeopleNearBy() {
        // GPS_Service.location is a static field shared with the location service. Without a
        // location no request is sent, and both the dialog and the refresh spinner are stopped so
        // the screen does not stay busy.
        if (GPS_Service.location != null) {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", GPS_Service.location.getLatitude() + "");
            params.put("longitude", GPS_Service.location.getLongitude() + "");
            params.put("geofenceArea", geofenceArea);
            params.put("os", "android");
            params.put("version", "1.28");
            Call<ResponseBody> call = apiService.getPeopleNearBy_gps(preferenceHelper.getAppToken(), params);
            // The service code passed here is the one onTaskCompleted switches on to recognise
            // this response.
            new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.GET_PEOPLE_DATA);
        }else {
            AndyUtils.removeCustomProgressDialog();
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.ServiceCode.GET_PEOPLE_DATA:
                if (swipe_refresh_layout != null)
                    swipe_refresh_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        peopleDatas.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String dob;
                            JSONObject people_data = jsonArray.getJSONObject(i);
                            // getString turns a JSON null into the text null, hence the extra
                            // check below. A date of birth that is null, empty or that text gives
                            // an empty age string.
                            dob = people_data.getString("dateofbirth");
                            // The date of birth is shown as an age
                            if (dob != null && !dob.equals("") && !dob.equals("null"))
                                dob = TimeUtils.ageCalculator(dob) + "";
                            else
                                dob = "";

                            // Results replace what peopleDatas held, so a recreated view or a
                            // refresh shows each person once.
                            peopleDatas.add(new PeopleData(people_data.getString("UserId"), people_data.getString("FirstName"), people_data.getString("LastName"),
                                    people_data.getString("AboutMe"), people_data.getString("Help"), "",
                                    people_data.getString("ProfilePhoto"), people_data.getString("gender"), people_data.getString("Job"),
                                    people_data.getString("Employer"), people_data.getString("College"), null, "", dob, people_data.getString("online_status"), "", "", 0));
                        }
                        loadView();
                    } else if (jsonObject.getInt("code") == Const.ResponseCode.TOKEN_EXPIRED) {
                        // Session expired: clear the login and let the pager update
                        preferenceHelper.putLoginDetails("", "");
                        ViewUtils.sendLocalBroadCast(mActivity, "update_pager", null);
                    }
                    // Runs for every response that parses, including codes other than success and
                    // token-expired; those other codes leave the list as it was.
                    AndyUtils.removeCustomProgressDialog();
                } catch (JSONException e) {
                    // The list was cleared before the loop, so a parse error part-way through the
                    // result leaves the people read before the error, and those are still shown.
                    e.printStackTrace();
                    AndyUtils.removeCustomProgressDialog();
                    loadView();
                }
                break;

        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // The list keeps what it held. After a pull-to-refresh that is empty, because onRefresh
        // cleared it before sending the request.
        swipe_refresh_layout.setRefreshing(false);
    }
}
