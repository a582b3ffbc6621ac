package com.quamelor.stamps.model.profileImageResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stored picture of ProfileImageResponse: its attachment id and its url, relative to the
 * image domain.
 */
public class Data {

    @SerializedName("attachId")
    @Expose
    private String attachId;
    @SerializedName("url")
    @Expose
    private String url;

    public String getAttachId() {
        return attachId;
    }

    public String getUrl() {
        return url;
    }
}
