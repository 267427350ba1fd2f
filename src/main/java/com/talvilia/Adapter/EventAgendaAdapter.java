/*
 * Binds agenda sessions into RecyclerView rows, each showing the start hour, the title, an
 * optional time range and description, and a favourite star. Favourites are stored as a JSON array
 * of EventAgenda objects in the internal file "fav_agenda.txt". The adapter loads that file into
 * myFavAgendaList, and getAllFavList derives the session ids in fav_id from it. fav_id decides
 * which star setFavIcon draws. Tapping a star re-reads the file, rebuilds fav_id, toggles that
 * session in both lists and writes the whole list back. Tapping a row opens a details screen and
 * passes the session as a Parcelable.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.EventAgenda;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class EventAgendaAdapter extends RecyclerView.Adapter<EventAgendaAdapter.MyViewHolder> {

    private Context context;
    /**
     * Rows in display order, so an adapter position is an index into this list; held by reference,
     * not copied.
     */
    private ArrayList<EventAgenda> beanList;
    LayoutInflater inflater;
    /**
     * Session ids of the favourites, derived from myFavAgendaList; used for membership tests when
     * binding and toggling.
     */
    ArrayList<String> fav_id = new ArrayList<>();

    String start_date, end_date;
    /**
     * Full favourite sessions as persisted; stays empty when the file is absent or empty.
     */
    ArrayList<EventAgenda> myFavAgendaList = new ArrayList<>();

    public EventAgendaAdapter(Context con, ArrayList<EventAgenda> beanList, String start_date, String end_date) {
        this.context = con;
        this.beanList = beanList;
        this.start_date = start_date;
        this.end_date = end_date;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Favourites are loaded once here so binding a row never reads the file.
        String favAgenda = FileUtils.readFileFromInternalStorage(context, "fav_agenda.txt");
        if (favAgenda != null && !favAgenda.equals(""))
            myFavAgendaList = new Gson().fromJson(favAgenda, new TypeToken<ArrayList<EventAgenda>>() {
            }.getType());

        // Must run after the parse above, because fav_id is built from myFavAgendaList.
        getAllFavList();
    }

    @Override
    public EventAgendaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_event_agenda, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // The slot label uses an hour plus AM/PM pattern and is upper-cased so the marker always
        // shows in capitals.
        holder.tv_time_slot.setText(TimeUtils.getFormattedTime(beanList.get(position).getSession_start_time(), "hh aaa").toUpperCase());
        if (position <= (beanList.size() - 1)) {

            final EventAgenda bean = beanList.get(position);

            if (bean != null) {

                holder.tv_program_title.setText(bean.getTitle());
                holder.tv_program_title.setVisibility(View.VISIBLE);
                holder.iv_fav_agenda.setVisibility(View.VISIBLE);

                // The listener captures this binding's bean and holder; binding the holder again
                // replaces it.
                holder.iv_fav_agenda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reading the file picks up any favourite change written since
                        // construction before toggling.
                        String favAgenda = FileUtils.readFileFromInternalStorage(context, "fav_agenda.txt");
                        if (favAgenda != null && !favAgenda.equals(""))
                            myFavAgendaList = new Gson().fromJson(favAgenda, new TypeToken<ArrayList<EventAgenda>>() {
                            }.getType());
                        // getAllFavList only appends, so without this clear every tap would add
                        // duplicate ids.
                        fav_id.clear();
                        getAllFavList();
                        // Toggle: a session already present is removed from both lists, otherwise
                        // it is appended to both.
                        if(fav_id.contains(bean.getSessionId())) {
                            fav_id.remove(bean.getSessionId());
                            removeEvent(bean);
                        }else {
                            myFavAgendaList.add(bean);
                            fav_id.add(bean.getSessionId());
                        }
                        setFavIcon(fav_id.contains(bean.getSessionId()), holder.iv_fav_agenda);
                        // The whole list is serialised and overwrites the file; removing the last
                        // favourite writes an empty JSON array.
                        String fav_agenda = new Gson().toJson(myFavAgendaList);
                        FileUtils.writeConfiguration(context, "fav_agenda.txt", fav_agenda);
                    }
                });

                // Set on every bind because a recycled holder still shows the previous row's icon.
                setFavIcon(fav_id.contains(bean.getSessionId()), holder.iv_fav_agenda);

                // The check is on getTime, but the text is built from the start and end times,
                // each formatted as hour:minute with AM/PM and joined by a space.
                if (!bean.getTime().equals(""))
                {
                    holder.tv_program_time.setVisibility(View.VISIBLE);
                    holder.tv_program_time.setText(TimeUtils.getFormattedTime(bean.getSession_start_time(), "hh:mm a") + " " + TimeUtils.getFormattedTime(bean.getSession_end_time(), "hh:mm a"));

                }else
                {
                    holder.tv_program_time.setVisibility(View.GONE);
                }

                // GONE rather than INVISIBLE, so an empty description takes no space in the row.
                if (!bean.getDescription().equals(""))
                {
                    holder.tv_program_description.setVisibility(View.VISIBLE);
                    holder.tv_program_description.setText(bean.getDescription());

                }else
                {
                    holder.tv_program_description.setVisibility(View.GONE);

                }

            }
        }

    }

    /**
     * Matches by session id rather than by object, because entries parsed from JSON are separate
     * objects from the bound bean.
     */
    private void removeEvent(EventAgenda bean) {
        for (int i = 0; i < myFavAgendaList.size(); i++){
            if (myFavAgendaList.get(i).getSessionId().equals(bean.getSessionId())){
                myFavAgendaList.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        TimeUtils.getTimeDiff(end_date, start_date);
        // The row count is the number of sessions.
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_program_time;
        TextView tv_program_title;
        TextView tv_speaker_name;
        TextView tv_program_venue;
        TextView tv_program_description;

        LinearLayout lay_speakers, lay_program_venue;
        TextView tv_time_slot;
        ImageView iv_fav_agenda;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_program_time = (TextView) itemView.findViewById(R.id.tv_program_time);
            tv_program_title = (TextView) itemView.findViewById(R.id.tv_program_title);
            tv_speaker_name = (TextView) itemView.findViewById(R.id.tv_speaker_name);
            tv_program_venue = (TextView) itemView.findViewById(R.id.tv_program_venue);
            tv_program_description = (TextView) itemView.findViewById(R.id.tv_program_description);

            lay_speakers = (LinearLayout) itemView.findViewById(R.id.lay_speakers);
            lay_program_venue = (LinearLayout) itemView.findViewById(R.id.lay_program_venue);

            tv_time_slot = (TextView) itemView.findViewById(R.id.tv_time_slot);
            tv_time_slot = (TextView) itemView.findViewById(R.id.tv_time_slot);
            iv_fav_agenda = (ImageView) itemView.findViewById(R.id.iv_fav_agenda);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The position is read when the click happens, not when the holder is
                    // created.
                    bundle.putParcelable("event_details", beanList.get(getAdapterPosition()));
                    ViewUtils.launchSubMenuActivityWithBundle(context, Const.ViewID.FRAGMENT_AGENDA_COMPLETE_DETAILS, beanList.get(getAdapterPosition()).getTitle(),bundle);
                }
            });
        }
    }

    /**
     * Appends to fav_id without clearing it, so callers that rebuild the list clear it first, as
     * the click handler does.
     */
    public void getAllFavList() {

        for (int i = 0; i < myFavAgendaList.size(); i++) {
            fav_id.add(myFavAgendaList.get(i).getSessionId());
        }
    }

    /**
     * Sets both the image and the tint, so a recycled view never keeps the other state's colour.
     */
    public void setFavIcon(boolean favIcon, ImageView imageView){
        if(favIcon) {
            imageView.setImageResource(R.mipmap.ic_fav_selected);
            imageView.setColorFilter(ContextCompat.getColor(context,R.color.btn_select_color));
        } else {
            imageView.setImageResource(R.mipmap.ic_fav_unselected);
            imageView.setColorFilter(ContextCompat.getColor(context,R.color.btn_un_select_color));
        }
    }
}
