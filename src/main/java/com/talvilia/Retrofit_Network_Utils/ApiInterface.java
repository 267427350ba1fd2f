/*
 * Declares the app's HTTP endpoints as Retrofit methods whose relative paths resolve against the
 * base URL of the Retrofit instance that creates the service. Each returns a raw ResponseBody, so
 * the caller parses the reply. Most send form-encoded POST fields from a map. Authenticated calls
 * pass a token in a header, named "api-key" for the index.php user paths and event registration,
 * and "Auth-key" for the group, place, discussion and poll paths. Which client a caller uses
 * decides which server receives a given path.
 */
package com.talvilia.Retrofit_Network_Utils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Login, sign-up and the API-key request send no auth header; only the field map goes to the
     * server.
     */
    @FormUrlEncoded
    @POST("index.php/user/loginVoyageUp")
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php/user/signup")
    Call<ResponseBody> signUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php/user/update")
    Call<ResponseBody> update(@Header("api-key") String api_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("events/getApiKey")
    Call<ResponseBody> getApiKey(@FieldMap Map<String, String> params);

    /**
     * The token goes in the "api-key" header, as on the index.php user calls, not in the
     * "Auth-key" header that the group and discussion calls use.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBody> eventRegister(@Header("api-key") String evnt_token, @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("groups/getGroupAssociates")
    Call<ResponseBody> getGroupAssociate(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("place/getPlaceAssociates")
    Call<ResponseBody> getSurveyPolls(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    /**
     * Sends a multipart body instead of form fields. The annotation gives no part name, so the
     * MultipartBody.Part passed in must carry its own form-data name and filename.
     */
    @Multipart
    @POST("index.php/user/uploadImage")
    Call<ResponseBody> uploadUserImage(@Header("api-key") String api_key, @Part MultipartBody.Part multipartBody);


    @FormUrlEncoded
    @POST("index.php/user/getUserDetails")
    Call<ResponseBody> getUserDetails(@Header("api-key") String api_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php/user/peopleNearByGPS")
    Call<ResponseBody> getPeopleNearBy_gps(@Header("api-key") String api_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php/user/sendmessage")
    Call<ResponseBody> sendMessage(@Header("api-key") String api_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("discussion/getDiscussionComments")
    Call<ResponseBody> getComment(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("discussion/createDiscussionComment")
    Call<ResponseBody> postComment(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("discussion/createDiscussionBoard")
    Call<ResponseBody> postDiscussion(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("polls/setVotes")
    Call<ResponseBody> setPollVotes(@Header("Auth-key") String auth_key, @FieldMap Map<String, String> params);

    /**
     * This call has no parameters and no auth header, so it posts with an empty body.
     */
    @POST("exhibitor/getAllExhibitor")
    Call<ResponseBody> getExhibitor();

    @FormUrlEncoded
    @POST("event/getEventData")
    Call<ResponseBody> getEventData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("event/getAppMenus")
    Call<ResponseBody> getAppMenus(@FieldMap Map<String, String> params);
}
