package com.quamelor.stamps.requestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile update, sent as JSON. profileImage is the attachment id of an uploaded picture, or
 * null when there is none.
 */
public class ProfileRequest {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
