/*
 * Shows one room's sessions: it reads an AgendaRoomDetailModel from the "event_details" argument,
 * takes the first session's start and the last session's end as the room's time span, and 100 ms
 * later sets the room name and an EventAgendaAdapter over the sessions. Taps on the left and right
 * side views are forwarded to the parent fragment's arrow buttons, so the fragment has to be
 * hosted as a child of Fragment_Agenda_RoomWise.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Adapter.EventAgendaAdapter;
import com.talvilia.Model.AgendaRoomDetailModel;
import com.talvilia.Model.EventAgenda;
import com.talvilia.aahar.R;

import java.util.ArrayList;

public class Fragment_Agenda_Details extends Fragment implements View.OnClickListener{

    Activity mActivity;
    EventAgendaAdapter eventAgendaAdapter;
    RecyclerView recycler_view_event_agenda;
    AgendaRoomDetailModel agendaRoomDetailModel;
    TextView tv_room_name;
    ArrayList<EventAgenda> eventAgendas=new ArrayList<>();
    /**
     * Both stay empty strings when the room has no sessions, and are passed to the adapter that
     * way.
     */
    String start_time="",end_time="";
    View view_left,view_right;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_agenda, container, false);

        widgets(rootView);
        agendaRoomDetailModel = getArguments().getParcelable("event_details");
        eventAgendas=agendaRoomDetailModel.getEventAgenda();
        // The span depends on list order: sessions 09:00–10:00 then 10:30–12:00 give a start of
        // 09:00 and an end of 12:00, the first session's start and the last session's end.
        if (eventAgendas.size()>0){
            start_time=eventAgendas.get(0).getSession_start_time();
            end_time=eventAgendas.get(eventAgendas.size()-1).getSession_end_time();
        }

        // loadView runs 100 ms later on this thread's looper, after onCreateView has returned, and
        // relies on the views from widgets and the fields set above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView();
            }
        }, 100);

        return rootView;
    }

    String last_view_end_time="";
    private void widgets(View rootView) {
        recycler_view_event_agenda = (RecyclerView) rootView.findViewById(R.id.recycler_view_event_agenda);
        // Uses mActivity, so onAttach must have run before onCreateView.
        recycler_view_event_agenda.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_room_name=(TextView)rootView.findViewById(R.id.tv_room_name);
        view_left=rootView.findViewById(R.id.view_left);
        view_left.setOnClickListener(this);
        view_right=rootView.findViewById(R.id.view_right);
        view_right.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    private void loadView() {
        tv_room_name.setText(agendaRoomDetailModel.getRoomName());
        eventAgendaAdapter = new EventAgendaAdapter(mActivity, eventAgendas,start_time,end_time);
        recycler_view_event_agenda.setAdapter(eventAgendaAdapter);

    }

    @Override
    public void onClick(View view) {
        // Side areas page through rooms via the parent's arrow buttons
        switch (view.getId()){
            case R.id.view_left:
                ((Fragment_Agenda_RoomWise) getParentFragment()).iv_page_left_arrow.performClick();
                break;
            case R.id.view_right:
                ((Fragment_Agenda_RoomWise) getParentFragment()).iv_page_right_arrow.performClick();
                break;
        }
    }
}
