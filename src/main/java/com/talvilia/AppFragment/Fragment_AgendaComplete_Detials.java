/*
 * Shows one agenda session passed as a parcelable under "event_details", lets the user mark or
 * unmark it as a favourite, and opens a rating dialog. Favourites are a Gson-serialised list of
 * EventAgenda in fav_agenda.txt, read once in onCreateView into myFavAgendaList, changed in memory
 * on each toggle and rewritten in full after every toggle. Sessions are matched by sessionId, and
 * the favourite button's colours reflect whether the shown session is in the list. onAttach must
 * run before onCreateView because the file read and colour lookups use mActivity.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvilia.Model.EventAgenda;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Fragment_AgendaComplete_Detials extends Fragment implements View.OnClickListener {

    Activity mActivity;
    EventAgenda eventAgenda;
    TextView tv_program_title, tv_program_venue, tv_speaker_name, tv_program_description, tv_program_time;
    CardView card_rate;
    ArrayList<EventAgenda> myFavAgendaList = new ArrayList<>();
    LinearLayout lay_add_to_fav;
    TextView tv_fav_agenda;
    ImageView iv_fav_agenda;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complete_agenda_details, container, false);
        // Arguments must be set with an EventAgenda under this key; widgets reads its fields right
        // away.
        eventAgenda = getArguments().getParcelable("event_details");
        String favAgenda = FileUtils.readFileFromInternalStorage(mActivity, "fav_agenda.txt");
        // A null or empty file leaves the empty list from the field initializer, so the session
        // starts as not favourite.
        if (favAgenda != null && !favAgenda.equals("")) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds EventAgenda
            // objects instead of generic maps.
            myFavAgendaList = new Gson().fromJson(favAgenda, new TypeToken<ArrayList<EventAgenda>>() {
            }.getType());
        }
        // Runs after the session and favourites are loaded, since it fills the texts and the
        // initial favourite state from them.
        widgets(rootView);

        return rootView;
    }

    private void widgets(View rootView) {
        card_rate = (CardView) rootView.findViewById(R.id.card_rate);
        card_rate.setOnClickListener(this);
        tv_program_time = (TextView) rootView.findViewById(R.id.tv_program_time);
        // Start and end times each go through TimeUtils with the pattern "hh:mm a" and are joined
        // by a single space.
        tv_program_time.setText(TimeUtils.getFormattedTime(eventAgenda.getSession_start_time(), "hh:mm a")
                + " " + TimeUtils.getFormattedTime(eventAgenda.getSession_end_time(), "hh:mm a"));
        tv_program_description = (TextView) rootView.findViewById(R.id.tv_program_description);
        tv_program_description.setText(eventAgenda.getDescription());
        tv_program_title = (TextView) rootView.findViewById(R.id.tv_program_title);
        tv_program_title.setText(eventAgenda.getTitle());
        tv_program_venue = (TextView) rootView.findViewById(R.id.tv_program_venue);
        tv_program_venue.setText(eventAgenda.getVenue());
        tv_speaker_name = (TextView) rootView.findViewById(R.id.tv_speaker_name);
        tv_speaker_name.setText(eventAgenda.getSpeaker());

        lay_add_to_fav = (LinearLayout) rootView.findViewById(R.id.lay_add_to_fav);
        lay_add_to_fav.setOnClickListener(this);
        iv_fav_agenda = (ImageView) rootView.findViewById(R.id.iv_fav_agenda);
        tv_fav_agenda = (TextView) rootView.findViewById(R.id.tv_fav_agenda);
        setViewSelected(iv_fav_agenda, tv_fav_agenda, isFavAgenda());
    }

    /**
     * The same colour resource is applied to the icon as a colour filter and to the label as text
     * colour, so both always show the same state.
     */
    private void setViewSelected(ImageView imageview, TextView textview, boolean isSelected) {
        if (isSelected) {
            imageview.setColorFilter(ContextCompat.getColor(mActivity, R.color.btn_select_color));
            textview.setTextColor(ContextCompat.getColor(mActivity, R.color.btn_select_color));
        } else {
            imageview.setColorFilter(ContextCompat.getColor(mActivity, R.color.btn_un_select_color));
            textview.setTextColor(ContextCompat.getColor(mActivity, R.color.btn_un_select_color));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_add_to_fav:
                // Membership decides the direction of the toggle, and saveData runs after either
                // branch so the file matches the in-memory list.
                if (isFavAgenda()) {
                    removeEvent();
                    setViewSelected(iv_fav_agenda, tv_fav_agenda, false);

                } else {
                    myFavAgendaList.add(eventAgenda);
                    setViewSelected(iv_fav_agenda, tv_fav_agenda, true);
                }

                saveData();
                break;
            case R.id.card_rate:
                showRatingDialog();
                break;
        }
    }

    /**
     * Compares by sessionId rather than by object, because stored entries are Gson-built copies
     * and never the same instance as eventAgenda.
     */
    private void removeEvent() {
        for (int i = 0; i < myFavAgendaList.size(); i++) {
            if (myFavAgendaList.get(i).getSessionId().equals(eventAgenda.getSessionId())) {
                myFavAgendaList.remove(i);
            }
        }

    }

    private void saveData() {
        // The whole list is written each time; after removing the last favourite the file holds
        // "[]", which reads back as an empty list.
        String fav_agenda = new Gson().toJson(myFavAgendaList);
        FileUtils.writeConfiguration(mActivity, "fav_agenda.txt", fav_agenda);
    }

    private void showRatingDialog() {
        // The dialog uses mActivity as its context; cancelable means the back key dismisses it,
        // and no listeners are attached to the inflated layout here.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.lay_rate_and_review);
        dialog.show();

    }

    /**
     * Linear scan that returns at the first sessionId match; stored entries need a non-null
     * sessionId because equals is called on it.
     */
    private boolean isFavAgenda() {
        for (int i = 0; i < myFavAgendaList.size(); i++) {
            if (myFavAgendaList.get(i).getSessionId().equals(eventAgenda.getSessionId())) {
                return true;
            }
        }
        return false;
    }

}
