/*
 * Holds the signed-in user's profile, as Gson reads it from the data object that sits beside the
 * token: plain strings plus nested picture and role objects.
 */
package com.quamelor.stamps.model.loginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user of LoginResponse.
 */
public class Data {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    /**
     * A nested object, so a reply without profileImage leaves this null, and a caller must check
     * it before reading its url.
     */
    @SerializedName("profileImage")
    @Expose
    private ProfileImage profileImage;
    /**
     * Null as well when the reply omits role.
     */
    @SerializedName("role")
    @Expose
    private Role role;

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public ProfileImage getProfileImage() {
        return profileImage;
    }

    public Role getRole() {
        return role;
    }
}
