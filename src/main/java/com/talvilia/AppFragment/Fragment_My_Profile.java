/*
 * Shows and edits the signed-in user's profile: stored user-details JSON fills the photo and name
 * fields, and the save button sends changed first and last names to the server. Tapping the photo
 * opens a media choice dialog. Upload progress comes back as local broadcasts with the action
 * image_upload_status, and a finished upload stores the new URL and sends an update at once.
 * Server replies arrive through onTaskCompleted, which on success rewrites the stored details so
 * the next load shows the new values.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_My_Profile extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {
    PreferenceHelper preferenceHelper;
    ApiInterface apiService;
    Activity mActivity;
    TextInputLayout input_layout_first_name, input_layout_last_name, input_layout_email, input_layout_about;
    ProgressBar progressBar;
    EditText et_first_name, et_last_name, et_email, et_about;
    FloatingActionButton fab_update_details;
    ImageView iv_my_profile_img;
    UserDetails userDetails;
    ImageLoader imageLoader;
    /**
     * URL of the current profile photo. It stays empty until loaded from stored details or set by
     * a finished upload, and it is sent as profilepicture on every update.
     */
    String myProfileImgUrl = "";
    private Uri fileUri;
    private String filePath = "";
    int isclicked = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);

        apiService = ApiClient.getBaseClient().create(ApiInterface.class);

        preferenceHelper = new PreferenceHelper(mActivity);

        imageLoader = AppController.getImageLoader();

        // Upload status broadcasts are heard for the fragment's lifetime, and onDestroy
        // unregisters this receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver,
                new IntentFilter("image_upload_status"));

        widgets(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

    private void widgets(View rootView) {
        iv_my_profile_img = (ImageView) rootView.findViewById(R.id.iv_my_profile_img);
        iv_my_profile_img.setOnClickListener(this);

        ViewGroup.LayoutParams params = iv_my_profile_img.getLayoutParams();
        // The photo view is sized to half the screen height.
        params.height = AndyUtils.getScreenHeight(mActivity) / 2;
        iv_my_profile_img.requestLayout();

        input_layout_first_name = (TextInputLayout) rootView.findViewById(R.id.input_layout_first_name);
        input_layout_last_name = (TextInputLayout) rootView.findViewById(R.id.input_layout_last_name);
        input_layout_email = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
        input_layout_about = (TextInputLayout) rootView.findViewById(R.id.input_layout_about);

        et_first_name = (EditText) rootView.findViewById(R.id.et_first_name);
        et_last_name = (EditText) rootView.findViewById(R.id.et_last_name);
        et_email = (EditText) rootView.findViewById(R.id.et_email);
        et_about = (EditText) rootView.findViewById(R.id.et_about);

        fab_update_details = (FloatingActionButton) rootView.findViewById(R.id.fab_update_details);
        fab_update_details.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Without stored details, nothing is loaded and userDetails stays null.
        if(preferenceHelper.getUserDetails()!=null && !preferenceHelper.getUserDetails().equals("")){
            userDetails = new Gson().fromJson(preferenceHelper.getUserDetails(), UserDetails.class);
            loadData();
        }
    }

    private void loadData() {
        // The placeholder shows while the image loader fetches the stored photo.
        iv_my_profile_img.setImageResource(R.mipmap.placeholderimage);
        if(userDetails.getProfilePhoto()!=null && !userDetails.getProfilePhoto().equals("")){
            myProfileImgUrl = userDetails.getProfilePhoto();
            imageLoader.displayImage(myProfileImgUrl,iv_my_profile_img);
        }else {
            iv_my_profile_img.setImageResource(R.mipmap.placeholderimage);
        }

        // Null or empty stored values leave the matching field as it was, and the about field is
        // never filled from stored details.
        if(userDetails.getFirstName()!=null && !userDetails.getFirstName().equals("")){
            et_first_name.setText(userDetails.getFirstName());
        }

        if(userDetails.getLastName()!=null && !userDetails.getLastName().equals("")){
            et_last_name.setText(userDetails.getLastName());
        }

        if(userDetails.getEmailId()!=null && !userDetails.getEmailId().equals("")){
            et_email.setText(userDetails.getEmailId());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; onCreateView and widgets use mActivity for
        // preferences, the receiver and layout sizing.
        if(context instanceof Activity)
            mActivity=(Activity)context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_my_profile_img:
                ViewUtils.showMediaChoiceDialog(mActivity);
                break;
            case R.id.fab_update_details:
                // A save passes three gates in order: the network is available, a name changed,
                // then both names are non-empty. Only the first two failures show a toast here,
                // while validation errors appear on the fields.
                if(AndyUtils.isNetworkAvailable(mActivity)){
                    if(isDetailsUpdated()){

                        if(isValidated()){
                            updateMyDetails();
                        }
                    }else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.details_not_updated_error_msg), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.no_internet_connection_message), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only the trimmed first and last names are compared with the stored values, so an email or
     * about edit alone counts as no change. A null stored name never equals the text, so it always
     * counts as changed.
     */
    private boolean isDetailsUpdated() {
        Boolean isDetailsUpdatedStatus = false;

        if(!et_first_name.getText().toString().trim().equals(userDetails.getFirstName())){
            isDetailsUpdatedStatus = true;
        }else if(!et_last_name.getText().toString().trim().equals(userDetails.getLastName())){
            isDetailsUpdatedStatus = true;
        }
        return isDetailsUpdatedStatus;
    }

    private boolean isValidated() {
        // The first name is checked before the last name, so at most one field error is set per
        // call.
        boolean validate = false;
        if (et_first_name.getText().toString().trim().equals("")) {
            input_layout_first_name.setError(getString(R.string.et_mandatory_msg));
            requestFocus(et_first_name);
        } else if (et_last_name.getText().toString().trim().equals("")) {
            input_layout_last_name.setError(getString(R.string.et_mandatory_msg));
            requestFocus(et_last_name);
        }else {
            validate = true;
        }
        return validate;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*+++++++++++++++++++++++ ServiceCode 2 : UpdateMyDetails ++++++++++++++++++++++++++*/
    private void updateMyDetails() {
        // The dialog opened here is removed in onTaskCompleted.
        AndyUtils.showCustomProgressDialog(mActivity, false);
        Map<String, String> params = new HashMap<>();
        params.put("firstname", et_first_name.getText().toString().trim());
        params.put("lastname", et_last_name.getText().toString().trim());
        // Sends the current photo URL, which is empty when no photo is stored or uploaded.
        params.put("profilepicture", myProfileImgUrl);
        Call<ResponseBody> call = apiService.update(preferenceHelper.getAppToken(),params);
        RetroFitRequest retroFitRequest = new RetroFitRequest();
        // The reply is routed back to this fragment's onTaskCompleted or onTaskFailure, with
        // UPDATE_DATA as the service code.
        retroFitRequest.networkRequest(mActivity, call, this, Const.ServiceCode.UPDATE_DATA);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.ServiceCode.UPDATE_DATA:
                AndyUtils.removeCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs a status field equal to success, and any other value shows the
                    // generic error. A missing field or an unparsable body is caught below with
                    // the same message.
                    if (jsonObject.getString("status").equals("success")) {
                        // Rebuilds the details from the form and the current photo URL, keeping
                        // the previously stored email. It saves them under the current token so
                        // later loads show the update.
                        userDetails = new UserDetails(preferenceHelper.getUserId(),et_first_name.getText().toString().trim(),et_last_name.getText().toString().trim(),myProfileImgUrl,userDetails.getEmailId());
                        preferenceHelper.putLoginDetails(preferenceHelper.getAppToken(), new Gson().toJson(userDetails));
                        Toast.makeText(mActivity, mActivity.getString(R.string.details_updated_successfully_msg), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.something_went_wrong_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, mActivity.getString(R.string.something_went_wrong_msg), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // Shows a network message for any failed request, whatever its service code.
        Toast.makeText(mActivity, mActivity.getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");

            // Statuses other than UPLOADING and UPLOADED are ignored.
            int status = bundle.getInt("status");

            switch (status){
                case Const.IMAGE_UPLOADING_STATUS.UPLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Const.IMAGE_UPLOADING_STATUS.UPLOADED:
                    progressBar.setVisibility(View.GONE);
                    // The new URL is kept before updateMyDetails runs, since that call sends
                    // myProfileImgUrl. The update is sent without the change and validation checks
                    // that the save button uses.
                    myProfileImgUrl = bundle.getString("url");
                    imageLoader.displayImage(myProfileImgUrl,iv_my_profile_img);

                    updateMyDetails();


                    break;
            }
        }
    };
}
