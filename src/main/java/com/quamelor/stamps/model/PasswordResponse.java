package com.quamelor.stamps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a password reset or change, as Gson reads it from JSON.
 */
public class PasswordResponse {

    /**
     * A primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
