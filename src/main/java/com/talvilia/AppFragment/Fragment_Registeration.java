/*
 * Shows an event registration screen that either displays a saved registration code as a QR image
 * or builds an input form from JSON field definitions stored on the device. The form is rebuilt on
 * each resume, and the inputs it creates are kept in per-kind lists that validation and submission
 * later walk. Submitting checks the mandatory text fields, gathers the fields into a parameter map
 * keyed by each view's tag, and sends it through Retrofit. The reply arrives in onTaskCompleted,
 * which saves the returned code and the typed details in preferences. On a later visit
 * onCreateView finds that code and generate_qr_code draws the QR image from those saved details.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvilia.Adapter.CheckBoxAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.CheckBoxData;
import com.talvilia.Model.RegisterData;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.QRCodeEncoder;
import com.talvilia.aahar.R;
import com.talvilia.widgets.MyLinearLayoutManager;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_Registeration extends Fragment implements View.OnClickListener,
        AsyncTaskCompleteListener {
    RelativeLayout lay_register_code;
    TextView tv_event_code;
    ImageView iv_qrCode;
    LinearLayout lay_dynamic_views;
    Activity mActivity;
    String registeration_id;
    /**
     * Retrofit service built from the event data client when the fragment is instantiated; only
     * callEventRegisterApi sends requests through it.
     */
    ApiInterface apiEvntDataService = ApiClient.getEvntDataServerClient().create(ApiInterface.class);
    /**
     * Side length in pixels for the QR bitmap, set in onCreateView before any code is drawn.
     */
    int smallerDimension;
    /**
     * Every text input of the current form, in build order; each view's plain tag holds the field
     * id that becomes its request key.
     */
    ArrayList<EditText> editText = new ArrayList<>();
    /**
     * Parallel to mandatory_textInputLayout: the EditText at index i belongs to the layout at
     * index i, and validate depends on that pairing.
     */
    ArrayList<EditText> mandatoryEditText = new ArrayList<>();
    ArrayList<TextInputLayout> mandatory_textInputLayout = new ArrayList<>();
    /**
     * Spinners built for "select" fields; each carries its field id and its array of option values
     * as keyed tags.
     */
    ArrayList<Spinner> materialSpinners = new ArrayList<>();
    /**
     * Checkbox lists built for "check" and "multicheck" fields, each tagged with its field id.
     */
    ArrayList<RecyclerView> recyclerViewList = new ArrayList<>();
    ScrollView scrollView;
    TextView tv_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registeration, container, false);
        // Keeps the smaller screen side so the QR image fits in either orientation, e.g. 1080 x
        // 1920 gives 1080.
        int width = AndyUtils.getScreenWidth(mActivity);
        int height = AndyUtils.getScreenHeight(mActivity);
        if (width >= height) {
            width = height;
        }
        smallerDimension = width;
        widgets(rootView);

        // A non-empty stored code means a registration already succeeded, so the code panel is
        // shown. Otherwise a progress dialog stays up until loadView, posted from onResume,
        // removes it.
        registeration_id = new PreferenceHelper(mActivity).getRegisterCode();
        if (!registeration_id.equals("")) {
            showRegisterationCode();
        } else {
            AndyUtils.showCustomProgressDialog(mActivity, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 200 ms after every resume, so returning to this screen rebuilds the form and
        // discards anything typed before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView();
            }
        }, 200);
    }

    // Builds the registration form from the stored field definitions.
    private void loadView() {
        // Fresh lists keep views from an earlier build out of validation and submission.
        editText = new ArrayList<>();
        mandatoryEditText = new ArrayList<>();
        mandatory_textInputLayout = new ArrayList<>();
        materialSpinners = new ArrayList<>();
        recyclerViewList = new ArrayList<>();
        // Expected to hold a JSON array of field objects. If it does not parse, the catch below
        // leaves the form empty, because the old views are already removed.
        String registerData = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_18.txt");
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old views go before new ones are added, so a rebuild never shows fields twice.
        lay_dynamic_views.removeAllViews();
        try {
            // Each element is dispatched on its "type". A missing required key throws
            // JSONException and ends the loop, so fields added before it stay and later ones are
            // skipped.
            JSONArray jsonArray = new JSONArray(registerData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                View layout = null;
                switch (jsonObject.getString("type")) {
                    case "empty":
                        // White spacer; an optional "height" is applied in pixels, since
                        // LayoutParams sizes are pixels.
                        layout = inflater.inflate(R.layout.view_seprator, null);
                        View view = layout.findViewById(R.id.view);
                        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                        if (jsonObject.has("height")) {
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, jsonObject.getInt("height")));
                        }
                        break;
                    case "text":
                        layout = inflater.inflate(R.layout.view_edit_text, null);
                        EditText editText = layout.findViewById(R.id.edit_text);
                        // This id is the request key in callEventRegisterApi, the "emailId" check
                        // in validate and the RegisterData mapping in onTaskCompleted.
                        editText.setTag(jsonObject.getString("id"));
                        TextInputLayout textInputLayout = layout.findViewById(R.id.input_layout);
                        String label = jsonObject.optString("label");
                        // "isMandatory" is required on text fields. A value of 1 appends an
                        // asterisk to the hint, so "Mobile" is shown as "Mobile*", and pairs the
                        // input with its layout for validate.
                        if (jsonObject.getInt("isMandatory") == 1) {
                            mandatoryEditText.add(editText);
                            mandatory_textInputLayout.add(textInputLayout);
                            label = label + "*";
                        }
                        TextInputLayout input_layout = layout.findViewById(R.id.input_layout);
                        input_layout.setHint(label);
                        // "this." is needed because the local EditText named editText hides the
                        // field list.
                        this.editText.add(editText);
                        break;
                    case "select":
                        layout = inflater.inflate(R.layout.view_spinner, null);
                        JSONArray option = jsonObject.getJSONArray("options");
                        // Labels are shown and values are sent; adapter position i maps to
                        // spinner_value[i].
                        String[] spinner_options = new String[option.length()];
                        String[] spinner_value = new String[option.length()];
                        for (int j = 0; j < option.length(); j++) {
                            spinner_options[j] = option.getJSONObject(j).getString("label");
                            spinner_value[j] = option.getJSONObject(j).getString("value");
                        }
                        TextView tv_spinner_heading = layout.findViewById(R.id.tv_spinner_heading);
                        tv_spinner_heading.setText(jsonObject.optString("label"));

                        Spinner materialSpinner = layout.findViewById(R.id.spinner);
                        // Two keyed tags, read back in callEventRegisterApi: the field id and the
                        // value array.
                        materialSpinner.setTag(R.string.tag_spinner_id, jsonObject.getString("id"));
                        materialSpinner.setTag(R.string.tag_spinner_value, spinner_value);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.view_spinner_textview, spinner_options);
                        spinnerArrayAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_textview);
                        materialSpinner.setAdapter(spinnerArrayAdapter);
                        // View.setBackground needs API 16 (JELLY_BEAN); older devices keep the
                        // default spinner background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            materialSpinner.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_outline_spinners));
                        }
                        // Padding values are in pixels.
                        materialSpinner.setPadding(10, 8, 5, 8);
                        materialSpinners.add(materialSpinner);
                        break;
                    case "seprator":
                        layout = inflater.inflate(R.layout.view_seprator, null);
                        View view_sep = layout.findViewById(R.id.view);

                        // "color" must be a string Color.parseColor accepts, such as "#RRGGBB".
                        if (jsonObject.has("color")) {
                            view_sep.setBackgroundColor(Color.parseColor(jsonObject.getString("color")));
                        }
                        if (jsonObject.has("height")) {
                            view_sep.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, jsonObject.getInt("height")));
                        }
                        break;
                    case "label":
                        layout = inflater.inflate(R.layout.view_textview, null);
                        TextView text_view = layout.findViewById(R.id.text_view);
                        text_view.setText(jsonObject.getString("text"));
                        // Only "bold" changes the typeface; any other font-weight keeps the
                        // default.
                        if (jsonObject.has("font-weight")) {
                            switch (jsonObject.getString("font-weight")) {
                                case "bold":
                                    text_view.setTypeface(Typeface.DEFAULT_BOLD);
                                    break;
                            }
                        }
                        if (jsonObject.has("color")) {
                            text_view.setTextColor(Color.parseColor(jsonObject.getString("color")));
                        }
                        break;
                    case "check":
                        // Built like "multicheck" below, but with MyLinearLayoutManager and the
                        // adapter's last flag set to false.
                        layout = inflater.inflate(R.layout.view_recycler_view, null);
                        TextView tv_heading = layout.findViewById(R.id.tv_heading);
                        tv_heading.setText(jsonObject.getString("label"));
                        RecyclerView recycler_view = layout.findViewById(R.id.recycler_view);
                        recycler_view.setLayoutManager(new MyLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                        // Disabled nested scrolling lets the list scroll with the enclosing
                        // ScrollView rather than on its own.
                        recycler_view.setNestedScrollingEnabled(false);
                        recycler_view.setTag(jsonObject.getString("id"));
                        JSONArray check_option = jsonObject.getJSONArray("options");
                        ArrayList<CheckBoxData> checkBoxData = new ArrayList<>();
                        for (int j = 0; j < check_option.length(); j++) {
                            JSONObject check_data = check_option.getJSONObject(j);
                            // Every option starts unchecked; the adapter's item list is what
                            // submission reads later.
                            checkBoxData.add(new CheckBoxData(check_data.getString("value"), check_data.getString("label"), false));
                        }
                        CheckBoxAdapter checkBoxAdapter = new CheckBoxAdapter(mActivity, checkBoxData, false);
                        recycler_view.setAdapter(checkBoxAdapter);
                        recyclerViewList.add(recycler_view);
                        break;
                    case "multicheck":
                        layout = inflater.inflate(R.layout.view_recycler_view, null);
                        TextView tv_heading_multi = layout.findViewById(R.id.tv_heading);
                        tv_heading_multi.setText(jsonObject.getString("label"));
                        RecyclerView recycler_view_multi = layout.findViewById(R.id.recycler_view);
                        recycler_view_multi.setLayoutManager(new LinearLayoutManager(mActivity));
                        recycler_view_multi.setNestedScrollingEnabled(false);
                        recycler_view_multi.setTag(jsonObject.getString("id"));
                        JSONArray check_option_multi = jsonObject.getJSONArray("options");
                        ArrayList<CheckBoxData> checkBoxData_multi = new ArrayList<>();
                        for (int j = 0; j < check_option_multi.length(); j++) {
                            JSONObject check_data = check_option_multi.getJSONObject(j);
                            checkBoxData_multi.add(new CheckBoxData(check_data.getString("value"), check_data.getString("label"), false));
                        }
                        CheckBoxAdapter checkBoxAdapterMulti = new CheckBoxAdapter(mActivity, checkBoxData_multi, true);
                        recycler_view_multi.setAdapter(checkBoxAdapterMulti);
                        recyclerViewList.add(recycler_view_multi);
                        break;
                }
                // A type not matched above leaves layout null, so that entry adds nothing to the
                // form.
                if (layout != null && lay_dynamic_views != null) {
                    lay_dynamic_views.addView(layout);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the progress dialog is removed 100 ms later even when parsing
        // failed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndyUtils.removeCustomProgressDialog();
            }
        }, 100);
    }


    private void widgets(View rootView) {
        lay_register_code = rootView.findViewById(R.id.lay_register_code);
        lay_dynamic_views = rootView.findViewById(R.id.lay_dynamic_views);
        tv_event_code = rootView.findViewById(R.id.tv_event_code);
        iv_qrCode = rootView.findViewById(R.id.iv_qrCode);
        scrollView = rootView.findViewById(R.id.scrollView);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Walks every mandatory field rather than stopping at the first failure, so each failing field
     * shows its error together; each failure also requests focus, so the last failing field ends
     * up focused. Returns true only when no field failed; two empty fields, for example, give a
     * count of 2 and false.
     */
    private boolean validate() {
        int isAllVallidate = 0;
        for (int i = 0; i < mandatoryEditText.size(); i++) {
            if (mandatoryEditText.get(i).getText().toString().equals("")) {
                mandatory_textInputLayout.get(i).setError(mActivity.getString(R.string.et_mandatory_msg));
                requestFocus(mandatoryEditText.get(i));
                isAllVallidate++;
            } else if (((String) mandatoryEditText.get(i).getTag()).equals("emailId")) {
                if (!AndyUtils.eMailValidation(mandatoryEditText.get(i).getText().toString())) {
                    mandatory_textInputLayout.get(i).setError(mActivity.getString(R.string.error_not_valid_email_id));
                    requestFocus(mandatoryEditText.get(i));
                    isAllVallidate++;
                } else {
                    // Disabling the error removes a message left by an earlier failed submit.
                    mandatory_textInputLayout.get(i).setErrorEnabled(false);
                }
            } else {
                mandatory_textInputLayout.get(i).setErrorEnabled(false);
            }
        }
        return isAllVallidate == 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only here and is used from onCreateView onward, so the code expects to
        // be attached to an Activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Nothing is sent unless every mandatory field passes.
                if (validate()) {
                    callEventRegisterApi();
                }
                break;
        }
    }

    private void showRegisterationCode() {
        // Hides the form and shows the code panel.
        scrollView.setVisibility(View.GONE);
        lay_register_code.setVisibility(View.VISIBLE);
        generate_qr_code();
    }

    private void generate_qr_code() {
        // Reads the details saved as JSON by onTaskCompleted. If they yield no object, neither the
        // QR image nor the text is set.
        RegisterData registerData = new Gson().fromJson(new PreferenceHelper(mActivity).getRegisterDetails(), RegisterData.class);
        if (registerData != null) {
            // The Bundle uses the contacts Insert keys for the person's fields, plus a "QRCODE"
            // entry with the stored code, and goes to QRCodeEncoder with smallerDimension as the
            // size.
            Bundle bundle = new Bundle();
            bundle.putString(ContactsContract.Intents.Insert.NAME, registerData.getRepresentative());
            bundle.putString(ContactsContract.Intents.Insert.PHONE, registerData.getMobile());
            bundle.putString(ContactsContract.Intents.Insert.EMAIL, registerData.getEmail());
            bundle.putString(ContactsContract.Intents.Insert.COMPANY, registerData.getCompanyName());
            bundle.putString(ContactsContract.Intents.Insert.JOB_TITLE, registerData.getDesignation());
            bundle.putString(ContactsContract.Intents.Insert.JOB_TITLE, registerData.getDesignation());
            bundle.putString("QRCODE", new PreferenceHelper(mActivity).getRegisterCode());

            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder("Qrcode", bundle, "CONTACT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
            try {
                // If encoding throws WriterException, the trace is printed and the image is left
                // unset; the text below is still shown.
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                iv_qrCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // Name on one line and registration code on the next.
            tv_event_code.setText(registerData.getRepresentative() + "\n" + registeration_id);
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    private void showSuccessAlert() {
        new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(mActivity.getString(R.string.registeration_success))
                .setConfirmText(mActivity.getString(R.string.text_ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // OK leaves the screen through the activity's back handling.
                        mActivity.onBackPressed();
                    }
                })
                .show();
    }

    public void callEventRegisterApi() {
        // The dialog is removed in onTaskCompleted for EVENT_REGISTER.
        AndyUtils.showCustomProgressDialog(mActivity, false);
        Map<String, String> param = new HashMap<>();
        // The same event code goes with every request.
        param.put("eventCode", "aahar");
        for (int i = 0; i < editText.size(); i++) {
            EditText et_data = editText.get(i);
            // HashMap keys are field ids, so a later field with the same id overwrites an earlier
            // value.
            param.put((String) et_data.getTag(), et_data.getText().toString());
        }

        for (int i = 0; i < materialSpinners.size(); i++) {
            Spinner materialSpinner = materialSpinners.get(i);
            String[] options = (String[]) materialSpinner.getTag(R.string.tag_spinner_value);
            // Sends the value at the selected position, not the label; with labels
            // "First","Second" and values "1","2", selecting the second item sends "2".
            param.put((String) materialSpinner.getTag(R.string.tag_spinner_id), options[materialSpinner.getSelectedItemPosition()]);
        }
        // Checked values of each list are sent comma separated.
        for (int i = 0; i < recyclerViewList.size(); i++) {
            String checked_value = "";
            CheckBoxAdapter adapter = (CheckBoxAdapter) recyclerViewList.get(i).getAdapter();
            if (adapter != null) {
                ArrayList<CheckBoxData> checkBoxData = adapter.getItemList();
                for (int j = 0; j < checkBoxData.size(); j++) {
                    if (checkBoxData.get(j).getChecked()) {
                        // A comma goes in only between values: checked "x" and "z" produce "x,z".
                        if (!checked_value.equals("")) {
                            checked_value = checked_value + "," + checkBoxData.get(j).getValue();
                        } else {
                            checked_value = checkBoxData.get(j).getValue();
                        }
                    }
                }
                // A list with nothing checked adds no key to the request.
                if (!checked_value.equals("")) {
                    param.put((String) recyclerViewList.get(i).getTag(), checked_value);
                }
            }
        }

        // Sends the API key from resources with the parameter map. The result comes back to this
        // fragment's onTaskCompleted or onTaskFailure under EVENT_REGISTER.
        Call<ResponseBody> call = apiEvntDataService.eventRegister(mActivity.getString(R.string.api_key), param);
        new RetroFitRequest().networkRequest(mActivity, call, this, Const.ServiceCode.EVENT_REGISTER);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.ServiceCode.EVENT_REGISTER:
                // The dialog is closed before parsing, so a malformed reply still closes it.
                AndyUtils.removeCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        // Updating registeration_id as well as preferences keeps the in-memory
                        // code in step with the stored one.
                        registeration_id = jsonObject.getString("qrCode");
                        new PreferenceHelper(mActivity).putRegisterCode(registeration_id);
                        RegisterData registerData = new RegisterData();
                        // Only inputs with these ids are copied into RegisterData; any other field
                        // is sent to the server but not kept locally.
                        for (int i = 0; i < editText.size(); i++) {
                            switch ((String) editText.get(i).getTag()) {
                                case "companyName":
                                    registerData.setCompanyName(editText.get(i).getText().toString());
                                    break;
                                case "name":
                                    registerData.setRepresentative(editText.get(i).getText().toString());
                                    break;
                                case "designation":
                                    registerData.setDesignation(editText.get(i).getText().toString());
                                    break;
                                case "address":
                                    registerData.setAddress(editText.get(i).getText().toString());
                                    break;
                                case "city":
                                    registerData.setCity(editText.get(i).getText().toString());
                                    break;
                                case "state":
                                    registerData.setState(editText.get(i).getText().toString());
                                    break;
                                case "pinCode":
                                    registerData.setPostCode(editText.get(i).getText().toString());
                                    break;
                                case "country":
                                    registerData.setCountry(editText.get(i).getText().toString());
                                    break;
                                case "mobile":
                                    registerData.setMobile(editText.get(i).getText().toString());
                                    break;
                                case "emailId":
                                    registerData.setEmail(editText.get(i).getText().toString());
                                    break;
                                case "website":
                                    registerData.setWebsite(editText.get(i).getText().toString());
                                    break;
                            }
                        }
                        // These saved details and the code are what generate_qr_code reads on the
                        // next visit.
                        new PreferenceHelper(mActivity).putRegisterDetails(new Gson().toJson(registerData));
                        // The screen is not switched to the code panel here; the alert's OK leaves
                        // the screen instead.
                        showSuccessAlert();
                    } else if (jsonObject.getInt("code") == Const.ResponseCode.EMAIL_EXIST) {
                        Toast.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // Network or request failure only shows a toast.
        Toast.makeText(mActivity, mActivity.getString(R.string.check_network_connection), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        editText = null;
        mandatoryEditText = null;
        materialSpinners = null;
        mandatory_textInputLayout = null;
        super.onDestroy();
    }
}
