package com.quamelor.stamps.requestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The start of a mission on an inspection, sent as JSON; inspection is the inspection id and
 * startTime is epoch milliseconds as a decimal string.
 */
public class MissionStartRequest {

    @SerializedName("inspection")
    @Expose
    private String inspection;
    @SerializedName("startTime")
    @Expose
    private String startTime;

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
