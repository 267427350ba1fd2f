/*
 * Form for entering a new contact's name, phone, email, company, department and job title and
 * saving it through DatabaseHelper. While the fragment lives, a local broadcast receiver listens
 * for "contact_scanned" and fills the fields from the ContactDetails it carries. The save button
 * builds a ContactDetails from the field text. When the database write succeeds, the form
 * broadcasts "contact_created" and goes back.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Model.ContactDetails;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;

public class Fragment_Create_Contact extends Fragment implements View.OnClickListener{
    Activity mActivity;
    EditText et_firstname, et_lastname, et_phone, et_email, et_company, et_department, et_job_title;
    private FloatingActionButton fab_save_contact;
    DatabaseHelper databaseHelper;


    /**
     * Expects the intent to carry a "bundle" extra holding a "contact_details" parcelable. Only
     * non-null values overwrite a field; for example, a scan with just a name and email leaves
     * phone, company and the rest as the user typed them.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            ContactDetails contactDetails = bundle.getParcelable("contact_details");
            if(contactDetails.getFirstName()!= null)
            et_firstname.setText(contactDetails.getFirstName());
            if(contactDetails.getLastName()!=null)
            et_lastname.setText(contactDetails.getLastName());
            if(contactDetails.getPhoneNumber()!=null)
            et_phone.setText(contactDetails.getPhoneNumber());
            if(contactDetails.getEmail()!=null)
            et_email.setText(contactDetails.getEmail());
            if(contactDetails.getCompany()!=null)
            et_company.setText(contactDetails.getCompany());
            if(contactDetails.getDepartment()!=null)
            et_department.setText(contactDetails.getDepartment());
            if(contactDetails.getJobTitle()!=null)
            et_job_title.setText(contactDetails.getJobTitle());
        }
    };
    /**
     * The receiver is registered each time the view is created and unregistered in onDestroy.
     * widgets binds the fields the receiver writes to.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_contact, container,false);
        databaseHelper = new DatabaseHelper(mActivity);

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(mActivity);
        mgr.registerReceiver(broadcastReceiver, new IntentFilter("contact_scanned"));

        widgets(rootView);
        return rootView;
    }

    /**
     * Unregisters through the same LocalBroadcastManager instance, got from mActivity, that the
     * receiver was registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(mActivity);
        mgr.unregisterReceiver(broadcastReceiver);
    }

    private void widgets(View rootView) {
        et_firstname = (EditText) rootView.findViewById(R.id.et_firstname);
        et_lastname = (EditText) rootView.findViewById(R.id.et_lastname);
        et_email = (EditText) rootView.findViewById(R.id.et_email);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_company = (EditText) rootView.findViewById(R.id.et_company);
        et_department = (EditText) rootView.findViewById(R.id.et_department);
        et_job_title = (EditText) rootView.findViewById(R.id.et_job_title);

        fab_save_contact = (FloatingActionButton) rootView.findViewById(R.id.fab_save_contact);
        fab_save_contact.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab_save_contact:
                // An empty field gives an empty string here, not null, since each value comes from
                // getText().toString().
                ContactDetails contactDetails=new ContactDetails(et_firstname.getText().toString(),
                        et_lastname.getText().toString(),
                        et_phone.getText().toString(),
                        et_email.getText().toString(),
                        et_company.getText().toString(),
                        et_department.getText().toString(),
                        et_job_title.getText().toString());
                // If createContact returns false, nothing happens and the form stays open with its
                // text. On success, the "contact_created" broadcast carries no bundle; it only
                // signals that a contact was added.
                if(databaseHelper.createContact(contactDetails)){
                    ViewUtils.sendLocalBroadCast(mActivity, "contact_created", null);
                    // Leaves the form after the broadcast has been sent.
                    mActivity.onBackPressed();
                }
                break;
        }
    }
}
