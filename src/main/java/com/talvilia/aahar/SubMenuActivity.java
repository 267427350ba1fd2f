/*
 * Hosts one content fragment, chosen by the view id in the launching intent, under a toolbar with
 * a title, a back button, an optional ad banner and two view-specific buttons: scan for contact
 * creation and facilities for the map. Results are routed back to the hosted screen. QR scans are
 * parsed as vCard or MECARD and broadcast as contact details, and cropped photos are compressed
 * and uploaded for the profile view. Upload replies are then rebroadcast as status updates.
 * Fragments and the activity talk through local broadcasts in both directions, and the shared
 * viewId decides which branch each callback takes.
 */
package com.talvilia.aahar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvilia.AppFragment.Fragment_Exhibitor_Details;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.ContactDetails;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.AppLog;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.app.AppController;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.StructuredName;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the click listener for its own toolbar views and as the task listener that receives
 * network replies started in updateImage.
 */
public class SubMenuActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {

    ImageView iv_back, iv_scan, iv_app_banner, iv_facilities;
    TextView tv_menu_name;
    /**
     * Screen selector read once from the intent in onCreate, and 0 when that extra is absent. Back
     * handling, activity results and broadcasts all branch on it later.
     */
    int viewId = 0;
    /**
     * Arguments for the hosted fragment. It is null when the intent carries no bundle, and in that
     * case setScreenBanner() must not be called.
     */
    Bundle bundle;
    ApiInterface apiService;
    PreferenceHelper preferenceHelper;
    /**
     * Path of the last cropped and compressed image. It is written in onActivityResult and read by
     * updateImage and again when the upload reply arrives, so a new crop before the reply changes
     * the local_url that gets broadcast.
     */
    String filePath = "";
    RelativeLayout rel_app_banner;

    ImageLoader imageLoader = AppController.getImageLoader();
    /**
     * Link opened when the banner is tapped, where empty means a tap does nothing. Only the
     * two-argument setScreenBanner changes it.
     */
    String ad_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);

        //Set customize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        apiService = ApiClient.getBaseClient().create(ApiInterface.class);
        preferenceHelper = new PreferenceHelper(this);

        // Must run before the intent is read below, because the title is written into
        // tv_menu_name.
        widgets();

        Intent subMenu_intent = getIntent();
        tv_menu_name.setText(subMenu_intent.getStringExtra("frag_view_name"));
        bundle = subMenu_intent.getBundleExtra("intent_bundle");
        viewId = subMenu_intent.getIntExtra("frag_view_id", 0);

        // The scan and facilities buttons are made visible only for these two views, although
        // widgets() attaches their click listeners for every view.
        if (viewId == Const.ViewID.FRAGMENT_CREATE_CONTACT) {
            iv_scan.setVisibility(View.VISIBLE);
        } else if (viewId == Const.ViewID.FRAGMENT_MAP) {
            iv_facilities.setVisibility(View.VISIBLE);
        }
        Fragment frag = ViewUtils.getFragmentById(viewId);
        String frag_tag = ViewUtils.getFragmentTagById(viewId);
        // Not logged in: show the login screen instead of the card
        if (viewId == Const.ViewID.FRAGMENT_DISCUSSION_FORUM && preferenceHelper.getUserId().equals("")) {
            frag = ViewUtils.getFragmentById(Const.ViewID.FRAGMENT_LOGIN);
            frag_tag = ViewUtils.getFragmentTagById(Const.ViewID.FRAGMENT_LOGIN);
        }
        ViewUtils.addFragment(frag, false, bundle, frag_tag, getSupportFragmentManager(), R.id.container);
        // setScreenBanner() reads bundle directly, so the null check avoids a crash. Exhibitor
        // screens skip the random banner entirely.
        if (viewId != Const.ViewID.FRAGMENT_EXHIBITOR && bundle != null) {
            setScreenBanner();
        }
    }

    private void widgets() {
        rel_app_banner = (RelativeLayout) findViewById(R.id.rel_app_banner);
        // Hidden until one of the setScreenBanner overloads finds an image to show.
        rel_app_banner.setVisibility(View.GONE);
        iv_app_banner = (ImageView) findViewById(R.id.iv_app_banner);
        iv_app_banner.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        iv_facilities = (ImageView) findViewById(R.id.iv_facilities);
        iv_facilities.setOnClickListener(this);
        tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
    }

    @Override
    public void onBackPressed() {

        // Any banner set for the current page is hidden and its link cleared before any navigation
        // happens.
        setScreenBanner("", "");

        FragmentManager fm = getSupportFragmentManager();
        boolean isBack = false;
        // Only visible fragments are considered, and the first one that can pop its child back
        // stack consumes the press.
        for (Fragment frag : fm.getFragments()) {
            if (frag != null && frag.isVisible()) {
                FragmentManager childFm = frag.getChildFragmentManager();
                // The exhibitor screen keeps its bottom child entry, so it pops only with two or
                // more entries. For example, a count of 1 falls through to leaving the screen,
                // while other views pop down to zero.
                if (viewId == Const.ViewID.FRAGMENT_EXHIBITOR) {
                    if (childFm.getBackStackEntryCount() > 1) {
                        childFm.popBackStack();
                        isBack = true;
                    }
                } else {
                    if (childFm.getBackStackEntryCount() > 0) {
                        childFm.popBackStack();
                        isBack = true;
                    }
                }
            }

            // Checked after each fragment, so the loop stops right after the first pop.
            if (isBack) {
                return;
            }

        }

        // When the first-time flag is set, it is cleared and the home screen is launched in place
        // of this activity instead of the default back behavior.
        if (preferenceHelper.getIsFirstTime()) {
            preferenceHelper.putIsFirstTime(false);
            ViewUtils.launchActivity(SubMenuActivity.this, null, HomeScreen.class);
            finish();
        } else
            super.onBackPressed();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so update_pager broadcasts sent
        // while the activity is in the background are missed.
        LocalBroadcastManager.getInstance(SubMenuActivity.this).registerReceiver(broadcastReceiver, new IntentFilter("update_pager"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(SubMenuActivity.this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_banner:
                // Taps do nothing until a link has been stored through setScreenBanner(banner,
                // url).
                if (!ad_url.equals("")) {
                    ViewUtils.openWebActivity(SubMenuActivity.this, ad_url);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_scan:
                // The scan result comes back through onActivityResult and is parsed there only
                // when viewId is the contact-creation view.
                new IntentIntegrator(SubMenuActivity.this).initiateScan();
                break;
            case R.id.iv_facilities:
                showFaclitiesOption();
                break;
        }
    }

    private void showFaclitiesOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SubMenuActivity.this);
        builder.setTitle("Choose Facility");
        // The chosen row index is broadcast with facility as both the action and the bundle key.
        // For example, the third entry of facilities_items sends 2.
        builder.setItems(R.array.facilities_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Bundle bundle = new Bundle();
                bundle.putInt("facility", item);
                ViewUtils.sendLocalBroadCast(SubMenuActivity.this, "facility", bundle);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results start cropping and then fall through to the view-specific
        // handling below. Only the crop result returns early.
        if (resultCode == RESULT_OK) {
            if (requestCode == Const.RequestCode.OPEN_CAMERA) {
                // The camera image is read from the fixed Const.imagePAth rather than from data.
                ViewUtils.runCropImage(Uri.parse(Const.imagePAth), this, null);

            } else if (requestCode == Const.RequestCode.OPEN_GALLERY) {
                ViewUtils.runCropImage(data.getData(), this, null);

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri path_uri = result.getUri();
                if (path_uri != null) {
                    // The crop URI is turned into a file path, which is then replaced by the path
                    // of a compressed copy. That compressed copy is what gets uploaded.
                    filePath = FileUtils.getImageUrlWithAuthority(SubMenuActivity.this, path_uri);
                    filePath = FileUtils.compressImage(Uri.parse(filePath), SubMenuActivity.this);
                    // Outside the profile view the compressed path is only kept in filePath.
                    if (viewId == Const.ViewID.FRAGMENT_MY_PROFILE) {
                        updateImage();
                    }
                }
                return;
            }
        }

        // Reached for every result except a successful crop, including cancelled ones, so the
        // scanner parser also sees result codes other than RESULT_OK.
        if (viewId == Const.ViewID.FRAGMENT_CREATE_CONTACT) {
            // Returns null when the request code is not the scanner's, which sends the result to
            // the default handler below.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents means the scan was backed out of.
                if (result.getContents() == null) {
                    Toast.makeText(SubMenuActivity.this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    String result_content = result.getContents();
                    AppLog.Log("Qrcode", "result :" + result_content);

                    // first() yields null when the text holds no vCard, which switches to the
                    // MECARD branch.
                    VCard vCard = Ezvcard.parse(result_content).first();
                    String firstname = "", lastname = "", phone_number = "", email = "", company = "", departmant = "", job_title = "";
                    if (vCard != null) {
                        // The formatted name wins; otherwise the family part of the structured
                        // name is used as firstname. On this path lastname and departmant stay
                        // empty.
                        if (vCard.getFormattedName() != null) {
                            firstname = vCard.getFormattedName().getValue();
                        } else {
                            StructuredName structuredName = vCard.getStructuredName();
                            if (structuredName != null && structuredName.getFamily() != null) {
                                firstname = structuredName.getFamily();
                            }
                        }
                        // Only the first telephone, email, title and organization value is kept.
                        // Missing or empty lists leave that field as an empty string.
                        if (vCard.getTelephoneNumbers() != null && vCard.getTelephoneNumbers().size() > 0) {
                            phone_number = vCard.getTelephoneNumbers().get(0).getText();
                        }
                        if (vCard.getEmails() != null && vCard.getEmails().size() > 0) {
                            email = vCard.getEmails().get(0).getValue();
                        }
                        if (vCard.getTitles() != null && vCard.getTitles().size() > 0) {
                            job_title = vCard.getTitles().get(0).getValue();
                        }

                        if (vCard.getOrganizations() != null && vCard.getOrganizations().size() > 0) {
                            if (vCard.getOrganizations().get(0).getValues() != null && vCard.getOrganizations().get(0).getValues().size() > 0) {
                                company = vCard.getOrganizations().get(0).getValues().get(0);
                            }
                        }
                    } else {
                        // Fall back to parsing a MECARD payload
                        if (result_content.contains("MECARD:")) {
                            result_content = result_content.replace("MECARD:", "");
                        }
                        // Fields are separated by semicolons, and Java's split drops trailing
                        // empty pieces. Pieces without a colon fail the length check below and are
                        // skipped.
                        String[] contacts = result_content.split("[;]");
                        for (int i = 0; i < contacts.length; i++) {
                            String[] contacts_details = contacts[i].split("[:]");
                            String details = "";
                            for (int l = 1; l < contacts_details.length; l++) {
                                details += (l > 1 ? ":" : "") + contacts_details[l];
                            }
                            if (contacts_details.length >= 2) {
                                // Example: MECARD:N:Ana;TEL:123;; becomes N:Ana and TEL:123, which
                                // sets firstname to Ana and phone_number to 123. NICKNAME also
                                // writes firstname, so whichever of N or NICKNAME comes last wins.
                                // ADR and unknown keys are ignored, and URL is stored as company.
                                switch (contacts_details[0]) {
                                    case "N":
                                        firstname = details;
                                        break;
                                    case "TEL":
                                        phone_number = details;
                                        break;
                                    case "ADR":
                                        break;
                                    case "EMAIL":
                                        email = details;
                                        break;
                                    case "URL":
                                        company = details;
                                        break;
                                    case "NICKNAME":
                                        firstname = details;
                                        break;
                                }
                            }
                        }
                    }
                    // A card with no usable name is rejected with a message, even when it had
                    // other fields.
                    if (firstname.equals("")) {
                        Toast.makeText(this, getString(R.string.un_support_card), Toast.LENGTH_LONG).show();
                    } else {
                        ContactDetails details = new ContactDetails(firstname, lastname, phone_number, email, company, departmant, job_title);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contact_details", details);
                        // The parsed contact reaches the hosted fragment only through this local
                        // broadcast.
                        ViewUtils.sendLocalBroadCast(this, "contact_scanned", bundle);
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (viewId == Const.ViewID.FRAGMENT_TWITTER_FEED) {
            // The Twitter feed fragment is looked up by its tag and handed the result directly.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("frag_twitter_feed");
                fragment.onActivityResult(requestCode, resultCode, data);
            } else
                Log.d("Twitter", "fragment is null");
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes pick the follow-up action: 104 camera, 105 gallery, 106 dialing
        // Const.PhoneNumber. It runs only when every asked permission was granted.
        if (grantResults.length == 0) {
            // An empty result array means the request was interrupted, so no follow-up action
            // runs.
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        switch (requestCode) {
            case Const.RequestCode.GET_CAMERA_PERMISSION:
                ViewUtils.openCamera(this);
                break;
            case Const.RequestCode.GET_STORAGE_PERMISSION:
                ViewUtils.openGallery(this);
                break;
            //call permission
            case Const.RequestCode.GET_PHONE_PERMISSION:
                ViewUtils.callIntent(this, Const.PhoneNumber);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.Log("App_in_destory", "in destory");
    }

    /**
     * Adds an exhibitor details screen under the tag frag_exhibitor. The same bundle is set as the
     * fragment's arguments and also passed to addFragment.
     */
    public void showExhibitorDetails(Bundle bundle) {
        Fragment_Exhibitor_Details fragment = new Fragment_Exhibitor_Details();
        fragment.setArguments(bundle);
        ViewUtils.addFragment(fragment, true, bundle, "frag_exhibitor", getSupportFragmentManager(), R.id.container);
    }


    /**
     * Broadcasts the UPLOADING status before the request starts. It then sends the file at
     * filePath as the multipart field uploaded_file with the stored app token, and the reply
     * arrives in onTaskCompleted under the upload service code.
     */
    private void updateImage() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", Const.IMAGE_UPLOADING_STATUS.UPLOADING);
        ViewUtils.sendLocalBroadCast(this, "image_upload_status", bundle);

        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);
        Call<ResponseBody> call = apiService.uploadUserImage(preferenceHelper.getAppToken(), body);
        new RetroFitRequest().networkRequest(this, call, this, Const.ServiceCode.UPLOAD_IMAGE);
    }

    @Override
    public void onTaskFailure(int serviceCode){

    }
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Only the image upload reply is handled. A reply whose code is not
        // Const.ResponseCode.Success sends no broadcast, so listeners are left with the UPLOADING
        // status.
        switch (serviceCode) {
            case Const.ServiceCode.UPLOAD_IMAGE:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        String server_url = jsonObject.getString("url");
                        if (viewId == Const.ViewID.FRAGMENT_MY_PROFILE) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", server_url);
                            // The server URL and the local compressed path are both sent, together
                            // with the UPLOADED status.
                            bundle.putString("local_url", filePath);
                            bundle.putInt("status", Const.IMAGE_UPLOADING_STATUS.UPLOADED);
                            ViewUtils.sendLocalBroadCast(SubMenuActivity.this, "image_upload_status", bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The broadcast's contents are ignored. Any update_pager broadcast re-adds the discussion
     * forum fragment when that is the current view, or the profile fragment for every other view,
     * with no arguments.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment frag = null;
            String frag_tag = "";
            if (viewId == Const.ViewID.FRAGMENT_DISCUSSION_FORUM) {
                frag = ViewUtils.getFragmentById(Const.ViewID.FRAGMENT_DISCUSSION_FORUM);
                frag_tag = ViewUtils.getFragmentTagById(Const.ViewID.FRAGMENT_DISCUSSION_FORUM);
            } else {
                frag = ViewUtils.getFragmentById(Const.ViewID.FRAGMENT_MY_PROFILE);
                frag_tag = ViewUtils.getFragmentTagById(Const.ViewID.FRAGMENT_MY_PROFILE);
            }
            ViewUtils.addFragment(frag, false, null, frag_tag, getSupportFragmentManager(), R.id.container);
        }
    };

    public void setHeading(String heading) {
        tv_menu_name.setText(heading);
    }

    /**
     * Reads the bundle's url entry as a JSON array of image addresses and shows one picked at
     * random. For example, ["a.png","b.png"] gives two entries, and the random index must be 0 or
     * 1 because it is passed to get. A parse error keeps the entries added before it, an empty
     * list hides the banner, and ad_url is left unchanged.
     */
    public void setScreenBanner() {
        String ads = bundle.getString("url");
        ArrayList<String> screenAds = new ArrayList<>();
        if (ads != null) {
            try {
                JSONArray jsonArray = new JSONArray(ads);
                for (int i = 0; i < jsonArray.length(); i++) {
                    screenAds.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (screenAds.size() > 0) {
            int randomPosition = AndyUtils.getRandomNumber(0, screenAds.size());
            rel_app_banner.setVisibility(View.VISIBLE);
            iv_app_banner.setVisibility(View.VISIBLE);
            imageLoader.displayImage(screenAds.get(randomPosition), iv_app_banner);
        } else {
            rel_app_banner.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the given banner image and stores its click link. An empty banner string hides the bar
     * and clears the link, which is how onBackPressed resets it.
     */
    public void setScreenBanner(String banner, String url) {
        if (!banner.equals("")) {
            ad_url = url;
            rel_app_banner.setVisibility(View.VISIBLE);
            iv_app_banner.setVisibility(View.VISIBLE);
            imageLoader.displayImage(banner, iv_app_banner);
        } else {
            ad_url = "";
            rel_app_banner.setVisibility(View.GONE);
        }
    }
}
