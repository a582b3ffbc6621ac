/*
 * Declares the backend's endpoints for Retrofit, which turns each method into an HTTP call whose
 * body is written and whose reply is read with the Gson converter set up in AppController. Each
 * method returns an unstarted Call, which the caller runs once, with execute or enqueue.
 */
package com.quamelor.stamps.retrofit;

import com.quamelor.stamps.model.PasswordResponse;
import com.quamelor.stamps.model.defectStatusResponse.DefectStatusResponse;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.model.inspectionStart.InspectionStartResponse;
import com.quamelor.stamps.model.issueListResponse.IssueListResponse;
import com.quamelor.stamps.model.loginResponse.LoginResponse;
import com.quamelor.stamps.model.profileImageResponse.ProfileImageResponse;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.requestModel.LoginRequest;
import com.quamelor.stamps.requestModel.MissionCompleteRequest;
import com.quamelor.stamps.requestModel.MissionStartRequest;
import com.quamelor.stamps.requestModel.PasswordRequest;
import com.quamelor.stamps.requestModel.ProfileRequest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The backend's calls, relative to the base_url setting. Every call but login and forgot-password
 * carries the stored access token, added by AppController.
 */
public interface ApiInterface {

    @POST("auth/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    @POST("auth/forgot-password")
    Call<PasswordResponse> sendEmail(@Body PasswordRequest request);

    @POST("auth/change-password")
    Call<PasswordResponse> changePassword(@Body PasswordRequest request);

    /**
     * The reply stays a raw ResponseBody, which the caller must read or close to free the
     * connection.
     */
    @PUT("users/profile")
    Call<ResponseBody> updateProfile(@Body ProfileRequest request);

    /**
     * Each part in the list becomes one section of a multipart/form-data body, so every part must
     * carry its own name header.
     */
    @Multipart
    @POST("users/profile-image")
    Call<ProfileImageResponse> uploadProfileImage(@Part List<MultipartBody.Part> parts);

    /**
     * The filter goes out as a JSON body, which is why this fetch uses POST; unset filter fields
     * are left out.
     */
    @POST("inspections")
    Call<InspectionListResponse> getInspectionList(@Body InspectionRequest request);

    @GET("defect-statuses")
    Call<DefectStatusResponse> getDefectStatusList();

    @GET("issues")
    Call<IssueListResponse> getIssueList();

    @POST("missions/start")
    Call<InspectionStartResponse> missionStart(@Body MissionStartRequest request);

    /**
     * Retrofit URL-encodes the inspection id into the path, while the mission id and end time
     * travel in the body.
     */
    @PUT("inspections/{inspectionId}/complete")
    Call<ResponseBody> missionComplete(@Path("inspectionId") String inspectionId, @Body MissionCompleteRequest request);

    @Multipart
    @POST("defects")
    Call<ResponseBody> uploadDefect(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("issues/report")
    Call<ResponseBody> uploadReport(@Part List<MultipartBody.Part> parts);
}
