/*
 * Holds the mission id the server assigns when a mission starts, read by Gson from the missionId
 * key.
 */
package com.quamelor.stamps.model.inspectionStart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data object of InspectionStartResponse.
 */
public class Data {

    @SerializedName("missionId")
    @Expose
    private String missionId;

    public String getMissionId() {
        return missionId;
    }
}
