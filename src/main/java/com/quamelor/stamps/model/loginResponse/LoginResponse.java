package com.quamelor.stamps.model.loginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a sign-in, as Gson reads it from JSON. The token sits beside the user data.
 */
public class LoginResponse {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
