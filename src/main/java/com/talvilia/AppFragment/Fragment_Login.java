/*
 * Presents one form that switches between log-in and sign-up, plus a Facebook button, and both
 * lead to the same login request. isLoginViewEnable holds the mode: a click on tv_signup_or_login
 * shows or hides the name cards, swaps the labels and flips the flag, and login reads the flag to
 * choose apiService.login or apiService.signUp. The form path runs validate and collects the
 * fields into a map, while the Facebook path asks the Graph API for the profile and builds its own
 * map. Responses return through onTaskCompleted under Const.ServiceCode.LOGIN, which stores the
 * api key and user details in PreferenceHelper and broadcasts update_pager.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.RegisterData;
import com.talvilia.Model.UserDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.AppLog;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_Login extends Fragment implements AsyncTaskCompleteListener, View.OnClickListener {
    Activity mActivity;
    EditText et_email;
    EditText et_password;
    TextView tv_btn_login_or_siginup;

    EditText et_first_name;

    EditText et_last_name;

    TextView tv_signup_or_login;

    CardView card_first_name;
    CardView card_last_name;

    TextView tv_heading;

    LoginButton btn_facebook_login;

    /**
     * True means log-in mode. False means sign-up mode, in which validate also requires both names
     * and login calls signUp.
     */
    Boolean isLoginViewEnable = true;
    PreferenceHelper preferenceHelper;

    /**
     * Created in initilizeFacebook and fed by onActivityResult; through it the login button
     * delivers its outcome to fbCallback.
     */
    private CallbackManager fbcallbackmanager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        preferenceHelper = new PreferenceHelper(mActivity);
        Widgets(rootView);
        // Runs after Widgets, so its permission list, which adds email, is the last one set on the
        // button.
        initilizeFacebook();
        return rootView;
    }

    private void initilizeFacebook() {
        fbcallbackmanager = CallbackManager.Factory.create();
        btn_facebook_login.setReadPermissions(Arrays.asList("public_profile", "email"));
        btn_facebook_login.registerCallback(fbcallbackmanager, fbCallback);

    }

    private void Widgets(View rootView) {
        // Reads back registration data saved earlier as JSON to prefill the form; a null result
        // skips the prefill below.
        RegisterData registerData = new Gson().fromJson(new PreferenceHelper(mActivity).getRegisterDetails(), RegisterData.class);
        btn_facebook_login = (LoginButton) rootView.findViewById(R.id.btn_facebook_login);
        btn_facebook_login.setReadPermissions(Arrays.asList("public_profile"));
        // Ties the button to this fragment, so the login screen's result comes back to this
        // fragment's onActivityResult.
        btn_facebook_login.setFragment(this);

        tv_signup_or_login = (TextView) rootView.findViewById(R.id.tv_signup_or_login);
        tv_signup_or_login.setOnClickListener(this);

        tv_btn_login_or_siginup = (TextView) rootView.findViewById(R.id.tv_btn_login_or_siginup);
        tv_btn_login_or_siginup.setOnClickListener(this);
        tv_heading = (TextView) rootView.findViewById(R.id.tv_heading);
        et_email = (EditText) rootView.findViewById(R.id.et_email);
        et_password = (EditText) rootView.findViewById(R.id.et_password);
        et_first_name = (EditText) rootView.findViewById(R.id.et_first_name);
        et_last_name = (EditText) rootView.findViewById(R.id.et_last_name);

        if (registerData != null) {
            // Fields are filled only when a representative name was stored; the email comes from
            // the same record.
            if (registerData.getRepresentative() != null) {
                et_first_name.setText(registerData.getRepresentative());
                et_email.setText(registerData.getEmail());
            }
        }


        card_first_name = (CardView) rootView.findViewById(R.id.card_first_name);
        card_last_name = (CardView) rootView.findViewById(R.id.card_last_name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, fbCallback never receives the outcome of the Facebook login
        // screen.
        fbcallbackmanager.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Map<String, String> params) {

        AndyUtils.showCustomProgressDialog(mActivity, false);
        ApiInterface apiService = ApiClient.getBaseClient().create(ApiInterface.class);
        Call<ResponseBody> call;

        // Both endpoints get the same params map; the mode at the moment of the call decides which
        // one is used.
        if (isLoginViewEnable) {
            call = apiService.login(params);
        } else {
            call = apiService.signUp(params);
        }

        // Service code 1 is matched in onTaskCompleted, which removes the progress dialog shown
        // above; on a failed request RetroFitRequest removes it before onTaskFailure.
        new RetroFitRequest().networkRequest(
                mActivity,
                call,
                this,
                Const.ServiceCode.LOGIN);

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode){
            case Const.ServiceCode.LOGIN:
                AndyUtils.removeCustomProgressDialog();
                JSONObject jsonObject_response;
                try {
                    jsonObject_response = new JSONObject(response);
                    // Any status other than success shows the server's message. A missing key
                    // throws JSONException, which is only printed, and the user stays on this
                    // screen.
                    if (jsonObject_response.getString("status").equals("success")) {
                        JSONObject jsonObject = jsonObject_response.getJSONObject("result");

                        UserDetails userDetails = new UserDetails(jsonObject.getString("UserId"), jsonObject.getString("FirstName"),
                                jsonObject.getString("LastName"), jsonObject.getString("ProfilePhoto"), jsonObject.getString("Email"));
                        // Stores the api key together with the user details serialised as JSON,
                        // then stores the user id on its own.
                        preferenceHelper.putLoginDetails(jsonObject.getString("api_key"), new Gson().toJson(userDetails));
                        preferenceHelper.putUserId(jsonObject.getString("UserId"));
                        AndyUtils.connectToXmpp(mActivity);
                        // Broadcasts update_pager with no payload; this fragment takes no further
                        // step after a successful login.
                        ViewUtils.sendLocalBroadCast(mActivity,"update_pager",null);
                    } else {
                        Toast.makeText(mActivity, jsonObject_response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {
        // Shows the same toast for log-in and sign-up failures, whatever the service code.
        Toast.makeText(mActivity, mActivity.getString(R.string.check_network_connection), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_login_or_siginup:
                if (validate()) {
                    Map<String, String> params = new HashMap<>();
                    // In log-in mode the name fields are still read, so whatever they contain is
                    // sent too.
                    params.put("firstname", et_first_name.getText().toString());
                    params.put("lastname", et_last_name.getText().toString());
                    params.put("email", et_email.getText().toString());
                    params.put("password", et_password.getText().toString());
                    params.put("logintype", "N");
                    params.put("os", "android");
                    params.put("version", "1.28");
                    // notificationId comes from the stored device token and locale comes from
                    // AndyUtils, while the Facebook path uses Locale.getDefault().getLanguage()
                    // instead.
                    params.put("notificationId", preferenceHelper.getDeviceToken());
                    params.put("locale", AndyUtils.getLocale());

                    login(params);
                }

                break;
            case R.id.tv_signup_or_login:
                // Tested before the flip below: true means the form is switching to sign-up, so
                // the name cards appear and the labels change to the sign-up text.
                if (isLoginViewEnable) {
                    card_first_name.setVisibility(View.VISIBLE);
                    card_last_name.setVisibility(View.VISIBLE);
                    tv_heading.setText(mActivity.getString(R.string.signup_text));
                    tv_btn_login_or_siginup.setText(mActivity.getString(R.string.signup_text));
                    tv_signup_or_login.setText(mActivity.getString(R.string.login_text));
                } else {
                    card_first_name.setVisibility(View.GONE);
                    card_last_name.setVisibility(View.GONE);
                    tv_heading.setText(mActivity.getString(R.string.login_text));
                    tv_btn_login_or_siginup.setText(mActivity.getString(R.string.login_text));
                    tv_signup_or_login.setText(mActivity.getString(R.string.signup_text));
                }

                // Flipped last so that both branches above test the old mode.
                isLoginViewEnable = !isLoginViewEnable;
                break;
        }
    }

    /**
     * Returns false at the first failing field after focusing it and showing one toast. For
     * example, in sign-up mode with an empty first name, the last name, email and password are not
     * checked.
     */
    private boolean validate() {
        // isValid[0] holds the result.
        boolean isValid[] = {true};
        // check validation for fname
        if (!isLoginViewEnable) {
            if (et_first_name.getText().toString().equals("")) {
                et_first_name.requestFocus();
                Toast.makeText(mActivity, mActivity.getString(R.string.et_mandatory_msg), Toast.LENGTH_LONG).show();
                isValid[0] = false;
                return isValid[0];
            }

            // check validation for last name
            if (et_last_name.getText().toString().equals("")) {
                et_last_name.requestFocus();
                Toast.makeText(mActivity, mActivity.getString(R.string.et_mandatory_msg), Toast.LENGTH_LONG).show();
                isValid[0] = false;
                return isValid[0];

            }
        }
        // check validation for email
        if (et_email.getText().toString().equals("")) {
            et_email.requestFocus();
            Toast.makeText(mActivity, mActivity.getString(R.string.et_mandatory_msg), Toast.LENGTH_LONG).show();
            isValid[0] = false;

        } else if (!AndyUtils.eMailValidation(et_email.getText().toString())) {

            et_email.requestFocus();
            Toast.makeText(mActivity, mActivity.getString(R.string.error_not_valid_email_id), Toast.LENGTH_LONG).show();
            isValid[0] = false;
        }
        // check validation for password
        else if (et_password.getText().toString().equals("")) {

            et_password.requestFocus();
            Toast.makeText(mActivity, mActivity.getString(R.string.et_mandatory_msg), Toast.LENGTH_LONG).show();
            isValid[0] = false;
        }
        // The email and password checks form one else-if chain, so at most one of their toasts
        // appears per call, and an empty email is reported before a bad format.
        return isValid[0];
    }

    private FacebookCallback<LoginResult> fbCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            final AccessToken accessToken = loginResult.getAccessToken();

            // The result is unused; the check below relies on the permissions denied in this login
            // attempt.
            accessToken.getDeclinedPermissions();
            Set<String> permission = loginResult.getRecentlyDeniedPermissions();
            // Only continue when the email permission was granted
            if (!permission.contains("email")) {
                final GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        AppLog.Log("Graph Response ", graphResponse.toString());
                        if (graphResponse != null) {
                            try {
                                // Parses the raw response text instead of the jsonObject argument.
                                // first_name, last_name, id and picture.data.url must all be
                                // present, or JSONException stops the login.
                                JSONObject jsonObject1 = new JSONObject(graphResponse.getRawResponse().toString());
                                // Get facebook data from login

                                Map<String, String> map = new HashMap<>();
                                // When the profile has no email, an address is built from the
                                // Facebook id, so the email parameter is always present.
                                if (jsonObject1.has("email"))
                                    map.put("email", jsonObject1.getString("email"));
                                else
                                    map.put("email", jsonObject1.getString("id") + "@mail.example");
                                map.put("firstname", jsonObject1.getString("first_name"));
                                map.put("lastname", jsonObject1.getString("last_name"));
                                map.put("accesstoken", accessToken.getToken());
                                map.put("login", jsonObject1.getString("id"));
                                map.put("loginType", "FB");
                                map.put("fbId", jsonObject1.getString("id"));
                                map.put("os", "android");
                                map.put("version", "1.28");
                                map.put("locale", Locale.getDefault().getLanguage());
                                // Takes the picture URL, which is the large variant asked for in
                                // the fields parameter below.
                                map.put("profilepicture", jsonObject1.getJSONObject("picture").getJSONObject("data").getString("url"));

                                // Goes through the same login method, so isLoginViewEnable still
                                // decides between login and signUp for Facebook users.
                                login(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // The fields listed here decide what onCompleted can read; email comes back only
                // when the profile provides it.
                bundle.putString("fields", "id,first_name, last_name,email,gender,picture.type(large)");
                graphRequest.setParameters(bundle);
                // Runs asynchronously; onCompleted above receives the reply.
                graphRequest.executeAsync();

            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs, and the form stays as it was.
            AppLog.Log("Graph Response ", "cancel");
        }

        @Override
        public void onError(FacebookException error) {
            // Errors are only printed; the user sees no message.
            error.printStackTrace();
        }
    };

}
