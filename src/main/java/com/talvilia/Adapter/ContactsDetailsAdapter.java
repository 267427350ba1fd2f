/*
 * Shows contact cards with a name, a labelled phone number and email, and a line for job title and
 * company. A ConnectionSearchFilter, built from the constructor's list and this adapter, handles
 * search. filterList passes the word to it, and getList returns the filter's contact list rather
 * than beanList. setList swaps the displayed list and refreshes all rows.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Filters.ConnectionSearchFilter;
import com.talvilia.Model.ContactDetails;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ContactsDetailsAdapter extends RecyclerView.Adapter<ContactsDetailsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ContactDetails> beanList;
    public static ImageLoader imageLoader;
    /**
     * Built once in the constructor with the initial list and this adapter.
     */
    ConnectionSearchFilter filter;

    public ContactsDetailsAdapter(Context con, ArrayList<ContactDetails> beanList) {
        context = con;
        this.beanList = beanList;
        imageLoader = AppController.getImageLoader();
        filter=new ConnectionSearchFilter(beanList,this);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_contact_details, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ContactDetails bean = beanList.get(position);
        holder.tv_contact_name.setText(bean.getFirstName() + " " + bean.getLastName());
        // The phone and email lines put the localized hint label and " : " in front of the value.
        holder.tv_contact_number.setText(context.getString(R.string.et_hint_phone)+" : "+bean.getPhoneNumber());

        holder.tv_contact_email.setText(context.getString(R.string.et_hint_email)+" : "+bean.getEmail());

        // Job "Cook" with company "Diner" first gives "Cook", then "Cook " plus the at_string
        // text, and then that plus " Diner". Company alone gives " Diner" with a leading space,
        // job alone gives "Cook", and neither gives an empty line.
        String company="";
        if (!bean.getJobTitle().equals(""))
        {
            company=bean.getJobTitle();
        }
        if (!bean.getCompany().equals("")) {
            if(!company.equals(""))
            {
                company= company+" "+context.getString(R.string.at_string);
            }
            company= company+" "+bean.getCompany();
        }
        holder.tv_company_details.setText(company);

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Replaces only the displayed list; the filter is not given the new list here.
     */
    public void setList(ArrayList<ContactDetails> list)
    {
        this.beanList=list;
        notifyDataSetChanged();
    }
    public ArrayList<ContactDetails> getList()
    {
        return filter.getContactList();
    }
    public void filterList(String word)
    {
        filter.filter(word);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contact_name;
        TextView tv_contact_number;
        TextView tv_contact_email;
        TextView tv_company_details;


        public MyViewHolder(View itemView) {
            super(itemView);

            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tv_contact_number = (TextView) itemView.findViewById(R.id.tv_contact_number);
            tv_contact_email= (TextView) itemView.findViewById(R.id.tv_contact_email);
            tv_company_details= (TextView) itemView.findViewById(R.id.tv_company_details);


        }
    }


}
