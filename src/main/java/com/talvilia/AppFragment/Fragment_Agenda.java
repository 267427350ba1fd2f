/*
 * Builds the agenda screen: shortly after the view is created it reads saved JSON from
 * sub_menu_6.txt in internal storage and parses it into days, rooms and sessions. For each
 * top-level entry it creates a Fragment_Agenda_RoomWise that gets that entry's room list as
 * parcelable arguments under "event_details", and adds it as a ViewPager page titled with the
 * entry's name. The TabLayout is then linked to the pager. onAttach supplies the activity used for
 * the file read.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Adapter.EventAgendaAdapter;
import com.talvilia.Adapter.TabsViewPagerAdapter;
import com.talvilia.Model.AgendaRoomDetailModel;
import com.talvilia.Model.EventAgenda;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Agenda extends Fragment {

    Activity mActivity;
    EventAgendaAdapter eventAgendaAdapter;
    RecyclerView recycler_view_event_agenda;

    TextView tv_fav_agenda;
    ImageView iv_fav_agenda;
    ViewPager view_pager_agenda;

    TabLayout tab_agenda;
    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed loadView runs
     * there.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda, container, false);
        widgets(rootView);

        // loadView is posted to the main thread 50 ms later, so it runs after onCreateView has
        // returned. It relies on mActivity from onAttach and on the views found in widgets();
        // onDestroyView drops it if the view goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView();
            }
        }, 50);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, not only the
        // loadView post.
        handler.removeCallbacksAndMessages(null);
    }

    private void widgets(View rootView) {

        view_pager_agenda = (ViewPager) rootView.findViewById(R.id.view_pager_agenda);
        tab_agenda = (TabLayout) rootView.findViewById(R.id.tab_agenda);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is not an Activity, mActivity stays null and is passed as such to the
        // file read and to later calls.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    private void loadView() {

        // If the stored text is not a JSON array, the JSONArray constructor throws and the catch
        // below ends parsing before any tab is added.
        String agendaData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_6.txt");
        TabsViewPagerAdapter adapter = new TabsViewPagerAdapter(getChildFragmentManager());

        // One tab per day, each holding the rooms and their sessions
        try {
            // Expected shape: an array of objects, each with a "name" string and a "Room" array
            // whose entries hold "roomName" and an "eventAgenda" array of sessions; a missing key
            // throws JSONException.
            JSONArray jsonArray = new JSONArray(agendaData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String day = jsonObject.getString("name");
                ArrayList<AgendaRoomDetailModel> agendaRoomDetailModels = new ArrayList<>();
                JSONArray jsonArray_room = jsonObject.getJSONArray("Room");
                for (int j = 0; j < jsonArray_room.length(); j++) {
                    JSONObject jsonObject_room = jsonArray_room.getJSONObject(j);
                    String roomName = jsonObject_room.getString("roomName");
                    JSONArray agendaDetails = jsonObject_room.getJSONArray("eventAgenda");
                    ArrayList<EventAgenda> eventAgendas = new ArrayList<>();
                    for (int k = 0; k < agendaDetails.length(); k++) {
                        JSONObject agenda = agendaDetails.getJSONObject(k);
                        // All nine session keys are required; getString throws when one is missing
                        // and coerces non-string values such as numbers to text.
                        eventAgendas.add(new EventAgenda(agenda.getString("sessionId"),
                                agenda.getString("description"),
                                agenda.getString("speaker"),
                                agenda.getString("title"),
                                agenda.getString("time"),
                                agenda.getString("venue"),
                                agenda.getString("isRating"),
                                agenda.getString("session_start_time"),
                                agenda.getString("session_end_time")
                        ));
                    }
                    agendaRoomDetailModels.add(new AgendaRoomDetailModel(roomName, eventAgendas));
                }
                // The room list goes to the child as arguments rather than through a setter, so
                // the framework can restore it if it recreates the fragment.
                Fragment fragment_agenda_roomWise = new Fragment_Agenda_RoomWise();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("event_details", agendaRoomDetailModels);
                fragment_agenda_roomWise.setArguments(bundle);
                adapter.addFrag(fragment_agenda_roomWise, day);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With fewer than five days, for example three, the tabs share the width in fixed mode;
        // with five or more, the mode set in the layout stays.
        if (adapter.getCount() < 5) {
            tab_agenda.setTabMode(TabLayout.MODE_FIXED);
        }
        // The adapter is set before setupWithViewPager, because the TabLayout builds its tabs from
        // the pager's adapter at that call.
        view_pager_agenda.setAdapter(adapter);
        // Keeps one page on each side of the current day alive as well.
        view_pager_agenda.setOffscreenPageLimit(1);
        tab_agenda.setupWithViewPager(view_pager_agenda);
    }

    private void dummyData() {
    }

}
