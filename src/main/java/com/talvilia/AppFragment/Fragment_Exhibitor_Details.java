/*
 * Shows one exhibitor's details, taken from the Parcelable "intent_bundle" argument, and offers
 * three actions: toggle favourite, call and email. Favourites are a Gson JSON array of
 * ExhibitorDetailsModel kept in the internal file "fav_exhibitor.txt". The file is read into
 * fav_exhibitor when the view is created, and the whole list is written back on every toggle. An
 * exhibitor counts as a favourite when a saved entry has the same company name, and
 * isFaveExhibitor returns that entry's index for both the star state and removal.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PermissionUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Fragment_Exhibitor_Details extends Fragment implements View.OnClickListener {

    Activity mActivity;

    ExhibitorDetailsModel exhibitorDetailsModel;

    TextView tv_exhibitor_company, tv_hall_name, tv_block_number, tv_category, tv_exhibitor_name, tv_address, tv_phone, tv_email, tv_website, tv_stall_number;
    ImageView iv_fav_exhibitor, iv_call, iv_chat;

    /**
     * In-memory favourites list; it stays empty when the file is missing or empty.
     */
    ArrayList<ExhibitorDetailsModel> fav_exhibitor = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_exhibitor_details, container, false);

            // The arguments must carry "intent_bundle"; showExhibitorDetails in Fragment_Exhibitor
            // sets its navigation bundle as this fragment's arguments.
            exhibitorDetailsModel = getArguments().getParcelable("intent_bundle");

            String favExhibitor = FileUtils.readFileFromInternalStorage(mActivity, "fav_exhibitor.txt");
            if (favExhibitor != null && !favExhibitor.equals("")) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds an
                // ExhibitorDetailsModel object for each saved entry.
                fav_exhibitor = gson.fromJson(favExhibitor, new TypeToken<ArrayList<ExhibitorDetailsModel>>() {
                }.getType());
            }

            // Runs after the model and favourites are loaded, because it fills the texts from the
            // model and sets the star from the favourites.
            widgets(rootView);
        return rootView;
    }

    private void widgets(View rootView) {

        tv_exhibitor_company = (TextView) rootView.findViewById(R.id.tv_exhibitor_company);
        tv_exhibitor_company.setText(exhibitorDetailsModel.getExhibitorCompanyName());

        tv_hall_name = (TextView) rootView.findViewById(R.id.tv_hall_name);
        tv_hall_name.setText(exhibitorDetailsModel.getExhibitorBlockId());

        tv_block_number = (TextView) rootView.findViewById(R.id.tv_block_number);
        tv_block_number.setText(exhibitorDetailsModel.getExhibitorDesignation());

        tv_category = (TextView) rootView.findViewById(R.id.tv_category);
        tv_category.setText(exhibitorDetailsModel.getExhibitorCategoryName());

        tv_exhibitor_name = (TextView) rootView.findViewById(R.id.tv_exhibitor_name);
        tv_exhibitor_name.setText(exhibitorDetailsModel.getExhibitorName());

        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_address.setText(exhibitorDetailsModel.getExhibitorAddress());

        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        tv_phone.setText(exhibitorDetailsModel.getExhibitorPhone());

        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_email.setText(exhibitorDetailsModel.getExhibitorEmailId());

        iv_fav_exhibitor = (ImageView) rootView.findViewById(R.id.iv_fav_exhibitor);
        iv_fav_exhibitor.setOnClickListener(this);

        // The star state reflects the saved list at view creation.
        if (isFaveExhibitor(exhibitorDetailsModel.getExhibitorCompanyName()) != -1) {
            setViewSelected(iv_fav_exhibitor, true);
        } else {
            setViewSelected(iv_fav_exhibitor, false);
        }

        iv_call = (ImageView) rootView.findViewById(R.id.iv_call);
        iv_call.setOnClickListener(this);

        iv_chat = (ImageView) rootView.findViewById(R.id.iv_chat);
        iv_chat.setOnClickListener(this);

        tv_website = (TextView) rootView.findViewById(R.id.tv_website);
        tv_website.setText(exhibitorDetailsModel.getExhibitorWebsite());

        tv_stall_number = (TextView) rootView.findViewById(R.id.tv_stall_number);
        tv_stall_number.setText(exhibitorDetailsModel.getExhibitorFairId());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fav_exhibitor: {
                // Toggles by company name. Example: with saved [A, B] while viewing B, position is
                // 1, so B is removed and [A] is written; viewing C gives -1, so C is appended and
                // [A, B, C] is written.
                int position = isFaveExhibitor(exhibitorDetailsModel.getExhibitorCompanyName());
                if (position != -1) {
                    setViewSelected(iv_fav_exhibitor, false);
                    fav_exhibitor.remove(position);
                } else {
                    setViewSelected(iv_fav_exhibitor, true);
                    fav_exhibitor.add(exhibitorDetailsModel);
                }

                Gson gson = new Gson();
                String favExhibitor = gson.toJson(fav_exhibitor);
                // The whole list is serialized and passed to FileUtils.writeConfiguration on every
                // toggle, not just the changed entry.
                FileUtils.writeConfiguration(mActivity, "fav_exhibitor.txt", favExhibitor);
                break;
            }

            case R.id.iv_call: {
                // The number goes into the static Const.PhoneNumber before the permission check.
                // Without CALL_PHONE, only the permission request is made here and no call starts.
                Const.PhoneNumber = exhibitorDetailsModel.getExhibitorPhone();
                if (PermissionUtils.isPermissionGranted(mActivity, "android.permission.CALL_PHONE"))
                    ViewUtils.callIntent(mActivity, exhibitorDetailsModel.getExhibitorPhone());
                else
                    PermissionUtils.getPhonePermission(mActivity);
                break;
            }

            case R.id.iv_chat: {
                // The mail client opens with an empty subject and body.
                ViewUtils.openMailClient(mActivity, exhibitorDetailsModel.getExhibitorEmailId(), "", "");
                break;
            }
        }
    }

    /**
     * Scans linearly and returns the first index whose company name equals the given one, or -1.
     * With duplicate names, only the first is found, so only the first is removed.
     */
    private int isFaveExhibitor(String exhibitor) {
        for (int i = 0; i < fav_exhibitor.size(); i++) {
            if (fav_exhibitor.get(i).getExhibitorCompanyName().equals(exhibitor)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Swaps both a tint colour and a drawable, so the selected and unselected states differ in
     * icon and colour.
     */
    private void setViewSelected(ImageView imageview, boolean isSelected) {

        if (isSelected) {
            imageview.setColorFilter(ContextCompat.getColor(mActivity, R.color.btn_select_color));
            imageview.setImageResource(R.mipmap.ic_fav_selected);
        } else {
            imageview.setColorFilter(ContextCompat.getColor(mActivity, R.color.btn_un_select_color));
            imageview.setImageResource(R.mipmap.ic_fav_unselected);
        }
    }
}
