package com.quamelor.stamps.model.profileImageResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a profile picture upload, as Gson reads it from JSON.
 */
public class ProfileImageResponse {

    /**
     * A primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
