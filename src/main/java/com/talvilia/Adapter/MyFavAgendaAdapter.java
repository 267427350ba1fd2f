/*
 * Shows EventAgenda entries as display-only rows with a session time range, title, description,
 * venue and speaker, with no click handling. The list is held by reference from the constructor
 * and read by position on each bind, so its size and contents at that moment decide what is shown.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Model.EventAgenda;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyFavAgendaAdapter extends RecyclerView.Adapter<MyFavAgendaAdapter.MyViewHolder> {

    public static ImageLoader imageLoader;
    private Context context;

    private ArrayList<EventAgenda> beanList;
    public MyFavAgendaAdapter(Context con,
                              ArrayList<EventAgenda> beanList) {
        this.context = con;

        this.beanList = beanList;

        imageLoader=AppController.getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_fav_agenda, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Fetched once into bean so all five setText calls read the same entry.
        EventAgenda bean = beanList.get(position);

        // Start and end are each formatted by TimeUtils.getFormattedTime with the pattern hh:mm a
        // (12-hour clock with an AM/PM marker). They are joined by a single space, so times
        // formatting to 09:30 AM and 11:00 AM show as "09:30 AM 11:00 AM".
        holder.tv_program_time.setText(TimeUtils.getFormattedTime(bean.getSession_start_time(),"hh:mm a")+" "+
                TimeUtils.getFormattedTime(bean.getSession_end_time(),"hh:mm a"));

        holder.tv_program_description.setText(bean.getDescription());
        holder.tv_program_title.setText(bean.getTitle());
        holder.tv_program_venue.setText(bean.getVenue());

        holder.tv_speaker_name.setText(bean.getSpeaker());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

  /**
   * Looks up its five TextViews once when created, so binding a recycled row only sets text and
   * calls findViewById no further.
   */
  public  class MyViewHolder extends RecyclerView.ViewHolder{

      TextView tv_program_time;
                TextView tv_program_description;
                TextView tv_program_title;
                TextView tv_program_venue;
                TextView  tv_speaker_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_program_time = (TextView) itemView.findViewById(R.id.tv_program_time);
            tv_program_description = (TextView) itemView.findViewById(R.id.tv_program_description);
            tv_program_title = (TextView) itemView.findViewById(R.id.tv_program_title);
            tv_program_venue = (TextView) itemView.findViewById(R.id.tv_program_venue);
            tv_speaker_name = (TextView) itemView.findViewById(R.id.tv_speaker_name);
        }
    }
}
