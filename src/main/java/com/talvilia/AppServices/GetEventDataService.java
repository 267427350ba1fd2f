/*
 * Downloads event configuration for one fixed event code and caches it on the device. onCreate
 * sends its requests back to back: an API key if none is stored, the app menu and the exhibitor
 * list. Each response comes back through onTaskCompleted, keyed by the service code it was sent
 * with. The menu response is saved to appMenus.txt, and its sub-menu ids feed a second request;
 * each module in that response is written to its own file, and then "downloaded_menu_data" is
 * broadcast. The exhibitor response is mapped into ExhibitorDetailsModel rows, inserted into the
 * local database and followed by a "download_complete" broadcast.
 */
package com.talvilia.AppServices;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GetEventDataService extends Service implements Handler.Callback, AsyncTaskCompleteListener {


    Handler handler;
    PreferenceHelper preferenceHelper;
    /**
     * apiEvntService is used only for the API key request; apiEvntDataService serves menus, module
     * data and exhibitors.
     */
    ApiInterface apiEvntService, apiEvntDataService;

    public GetEventDataService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        preferenceHelper = new PreferenceHelper(this);

        apiEvntService = ApiClient.getEvntServerClient().create(ApiInterface.class);
        apiEvntDataService = ApiClient.getEvntDataServerClient().create(ApiInterface.class);

        // A key is requested only while none is stored. The menu and exhibitor requests below go
        // out in the same call and do not wait for the key response.
        if(preferenceHelper.getEvntToken().equals(""))
            getApiKey();

        getMenuData();

        getExhibitor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message message) {


        return true;
    }

    private void getApiKey() {
        // The device's ANDROID_ID is sent as device_id. The returned auth_key is stored in
        // onTaskCompleted.
        String android_device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> param = new HashMap<>();
        param.put("device_id", android_device_id);
        Call<ResponseBody> call = apiEvntService.getApiKey(param);
        new RetroFitRequest().networkRequest(GetEventDataService.this, call, this, Const.ServiceCode.GET_API_KEY);
    }

    private void getMenuData() {
        Map<String, String> param = new HashMap<>();
        // Locale and the fixed event code select the menu the server returns; getAllSubMenuData
        // sends the same pair.
        param.put("locale", AndyUtils.getLocale());
        param.put("eventCode", "aahar");
        Call<ResponseBody> call = apiEvntDataService.getAppMenus(param);
        new RetroFitRequest().networkRequest(GetEventDataService.this, call, this, Const.ServiceCode.GET_APP_MENU);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // The code matches the one passed to networkRequest, so each response is parsed by the
        // case for the request that produced it.
        switch (serviceCode) {
            case Const.ServiceCode.GET_API_KEY: {
                try {
                    JSONObject json = new JSONObject(response);

                    // Only a success code stores the key. Other codes and parse errors leave the
                    // stored token as it was.
                    if (json.getInt("code") == Const.ResponseCode.Success) {
                        String auth_key = json.getString("auth_key");
                        preferenceHelper.putEvntToken(auth_key);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case Const.ServiceCode.GET_APP_MENU: {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        // The raw response is cached only on a success code, but the sub-menu ids
                        // below are extracted either way.
                        FileUtils.writeConfiguration(this, "appMenus.txt", response);
                    }
                    try {
                        // If aData or menu is missing, a JSONException is caught below and no
                        // sub-menu request is made.
                        JSONArray array = jsonObject.getJSONObject("aData").getJSONArray("menu");
                        String menu_ids = "";
                        // Gathers every non-zero id from the subMenu arrays, comma-separated. The
                        // ids of top-level menus are not included.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            if (jsonObject1.has("subMenu")) {
                                JSONArray array1 = jsonObject1.getJSONArray("subMenu");
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject jsonObject2 = array1.getJSONObject(j);
                                    if (jsonObject2.getInt("id") != 0) {
                                        if (!menu_ids.equals(""))
                                            menu_ids = menu_ids + "," + jsonObject2.getInt("id");
                                        else
                                            menu_ids += jsonObject2.getInt("id");
                                    }

                                }

                            }
                        }
                        // Module 26 is always appended: sub-menu ids 3, 0 and 7 give "3,7,26", and
                        // no ids at all give "26".
                        menu_ids=menu_ids.equals("")?"26":menu_ids+","+26;

                        // Chains the second request; the per-module files are written only when
                        // its response arrives.
                        getAllSubMenuData(menu_ids);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Const.ServiceCode.GET_EVENT_DETAILS: {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        // Each eventdata entry that has a data array is written to its own file
                        // named by module id, so module 26 goes to sub_menu_26.txt. Entries
                        // without data are skipped.
                        JSONArray array = jsonObject.getJSONObject("aData").getJSONArray("eventdata");
                        for (int i = 0; i < array.length(); i++) {
                            int module_id = array.getJSONObject(i).getInt("moduleid");
                            if (array.getJSONObject(i).has("data")) {
                                FileUtils.writeConfiguration(GetEventDataService.this, "sub_menu_" + module_id + ".txt", array.getJSONObject(i).getJSONArray("data").toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so listeners are notified even when the code was not a
                // success or parsing failed.
                ViewUtils.sendLocalBroadCast(GetEventDataService.this, "downloaded_menu_data", null);
                break;
            }
            case Const.ServiceCode.GET_EXHIBITOR_DATA: {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Rows are collected in memory and inserted in one call, only on a success
                    // code. A parse error partway through discards the whole batch.
                    ArrayList<ExhibitorDetailsModel> exhibitorDetailsModels = new ArrayList<>();
                    if (jsonObject.getInt("code") == Const.ResponseCode.Success) {
                        JSONObject jsonObject_exhibitor = jsonObject.getJSONObject("aData").getJSONObject("values");
                        // The exhibitors come as an object keyed per exhibitor, not as an array,
                        // so they are visited by iterating its keys.
                        Iterator<?> keys = jsonObject_exhibitor.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            JSONObject exhibitor = jsonObject_exhibitor.getJSONObject(key);

                            // Every field defaults to an empty string except type, which is "N"
                            // when key "U" is absent.
                            String company_name, fair_id = "", hall_id = "",
                                    address1 = "", address2 = "",
                                    city = "", state = "",
                                    pincode = "", email, mobile = "",
                                    designation = "", contact_person = "",
                                    address = "", block_name = "", fax = "",
                                    catogery = "", sub_catogery = "", website = "", type = "N";
                            company_name = "";
                            if (exhibitor.has("A"))
                                company_name = exhibitor.getString("A").toUpperCase();
                            if (exhibitor.has("B"))
                                fair_id = exhibitor.getString("B");
                            if (exhibitor.has("C"))
                                address1 = exhibitor.getString("C");
                            if (exhibitor.has("D"))
                                address2 = exhibitor.getString("D");
                            if (exhibitor.has("E"))
                                city = exhibitor.getString("E");
                            if (exhibitor.has("F"))
                                state = exhibitor.getString("F");

                            // Always joined with three spaces, so an exhibitor with only city
                            // "Pune" gets "  Pune ", and one with no address keys gets three
                            // spaces.
                            address = address1 + " " + address2 + " " + city + " " + state;
                            if (exhibitor.has("G"))
                                pincode = exhibitor.getString("G");
                            email = "";
                            if (exhibitor.has("H"))
                                email = exhibitor.getString("H");
                            if (exhibitor.has("I"))
                                mobile = exhibitor.getString("I");
                            if (exhibitor.has("L"))
                                designation = exhibitor.getString("L");
                            if (exhibitor.has("M"))
                                block_name = exhibitor.getString("M");
                            if (exhibitor.has("N"))
                                contact_person = exhibitor.getString("N");
                            if (exhibitor.has("O"))
                                fax = exhibitor.getString("O");
                            if (exhibitor.has("S"))
                                hall_id = exhibitor.getString("S");

                            if (exhibitor.has("T")) {
                                catogery = exhibitor.getString("T");
                            }

                            if (exhibitor.has("U")) {
                                type = exhibitor.getString("U");
                            }

                            if (exhibitor.has("V")) {
                                website = exhibitor.getString("V");
                            }
                            // Fallback used when the category is empty or has no hyphen.
                            sub_catogery = "Other";

                            // category comes as "category-subcategory"
                            if (!catogery.equals("")) {
                                // Splits on a literal hyphen: "Food-Snacks" gives category "Food"
                                // and sub category "Snacks", "Food" keeps "Other", and for "A-B-C"
                                // only "B" becomes the sub category.
                                String categoryStrings[] = catogery.split("[-]");
                                catogery = categoryStrings[0];
                                if (categoryStrings.length > 1) {
                                    sub_catogery = categoryStrings[1];
                                } else {
                                    sub_catogery = "Other";
                                }
                            }
                            // Both category parts are trimmed here, so "Food - Snacks" ends up as
                            // "Food" and "Snacks". The first argument is passed as an empty
                            // string.
                            ExhibitorDetailsModel exhibitorDetailsModel = new ExhibitorDetailsModel("", company_name, hall_id, fair_id, block_name, catogery.trim(), contact_person, designation, fax, mobile, email, address, pincode, type, sub_catogery.trim(), website);
                            exhibitorDetailsModels.add(exhibitorDetailsModel);
                        }
                        DatabaseHelper databaseHelper = new DatabaseHelper(this);
                        databaseHelper.insertExhibitorDetails(exhibitorDetailsModels);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Like the menu broadcast, this is sent even after a parse failure or a
                // non-success code.
                ViewUtils.sendLocalBroadCast(GetEventDataService.this, "download_complete", null);
            }
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }

    public void getAllSubMenuData(String viewId) {
        Map<String, String> param = new HashMap<>();
        param.put("locale", AndyUtils.getLocale());
        param.put("eventCode", "aahar");
        // The comma-separated module list built from the menu response, always ending in 26.
        param.put("moduleIds", viewId);
        Call<ResponseBody> call = apiEvntDataService.getEventData(param);
        new RetroFitRequest().networkRequest(GetEventDataService.this, call, this, Const.ServiceCode.GET_EVENT_DETAILS);
    }

    public void getExhibitor() {
        // Takes no parameters, so unlike the menu requests it sends no locale or event code.
        Call<ResponseBody> call = apiEvntDataService.getExhibitor();
        new RetroFitRequest().networkRequest(GetEventDataService.this, call, this, Const.ServiceCode.GET_EXHIBITOR_DATA);
    }

}
