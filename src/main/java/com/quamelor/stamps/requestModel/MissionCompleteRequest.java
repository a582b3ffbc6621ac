package com.quamelor.stamps.requestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The end of a mission, sent as JSON; endTime is epoch milliseconds as a decimal string.
 */
public class MissionCompleteRequest {

    @SerializedName("missionId")
    @Expose
    private String missionId;
    @SerializedName("endTime")
    @Expose
    private String endTime;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
