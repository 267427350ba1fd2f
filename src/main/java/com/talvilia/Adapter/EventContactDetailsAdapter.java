/*
 * Shows one row per contact with name, designation, email, phone, department and an optional phone
 * extension. All text is set in onBindViewHolder straight from the list at that position. The
 * holder also looks up call and email icons and exposes them as public fields, but this adapter
 * attaches no click handling to them. Each construction sets the shared static imageLoader from
 * AppController.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Model.EventContactDetails;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EventContactDetailsAdapter extends RecyclerView.Adapter<EventContactDetailsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes made by the caller show up after a notify call, and its size
     * gives the row count.
     */
    private ArrayList<EventContactDetails> beanList;
    /**
     * Static, so it is shared by every instance and overwritten each time one is constructed.
     */
    public static ImageLoader imageLoader;


    public EventContactDetailsAdapter(Context con, ArrayList<EventContactDetails> beanList) {
        this.context = con;
        this.beanList = beanList;
        imageLoader = AppController.getImageLoader();
    }

    @Override
    public EventContactDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_event_contact_details, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Every text field is set on each bind, so a recycled row never keeps a previous contact's
        // text.
        EventContactDetails bean = beanList.get(position);
        holder.tv_contact_person_name.setText(bean.getName());
        holder.tv_contact_person_designation.setText(bean.getDesignation());
        holder.tv_contact_person_email.setText(bean.geteMail());
        holder.tv_contact_person_phone.setText(bean.getPhoneNumber());
        holder.tv_contact_person_department.setText(bean.getDepartment());
        // Only shown when the extension is non-null and non-empty. For example, "204" shows as "(Ext
        // : 204)".
        if (bean.getExtension() != null && !bean.getExtension().equals("")) holder.tv_contact_person_phone_ext.setText("(Ext : "+bean.getExtension()+")");
        else holder.tv_contact_person_phone_ext.setText("");
    }



    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contact_person_name, tv_contact_person_designation, tv_contact_person_phone,tv_contact_person_email, tv_contact_person_department, tv_contact_person_phone_ext;
        /**
         * Public so code holding the holder can reach the icons; onBindViewHolder does not set
         * them.
         */
        public ImageView iv_call_contact_person, iv_email_contact_person;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_contact_person_name = (TextView) itemView.findViewById(R.id.tv_contact_person_name);
            tv_contact_person_designation = (TextView) itemView.findViewById(R.id.tv_contact_person_designation);
            tv_contact_person_phone = (TextView) itemView.findViewById(R.id.tv_contact_person_phone);
            tv_contact_person_email = (TextView) itemView.findViewById(R.id.tv_contact_person_email);
            tv_contact_person_department = (TextView) itemView.findViewById(R.id.tv_contact_person_department);
            tv_contact_person_phone_ext = (TextView) itemView.findViewById(R.id.tv_contact_person_phone_ext);

            iv_call_contact_person = (ImageView) itemView.findViewById(R.id.iv_call_contact_person);
            iv_email_contact_person = (ImageView) itemView.findViewById(R.id.iv_email_contact_person);

        }
    }


}
