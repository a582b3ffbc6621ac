/*
 * Carries the email and password that Gson writes as the JSON body of the login call.
 */
package com.quamelor.stamps.requestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The credentials of a sign-in, sent as JSON.
 */
public class LoginRequest {

    @SerializedName("emailId")
    @Expose
    private String emailId;
    /**
     * A field left unset stays null, and Gson by default leaves null fields out of the JSON it
     * writes.
     */
    @SerializedName("password")
    @Expose
    private String password;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
