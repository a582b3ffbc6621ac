package com.quamelor.stamps.model.inspectionStart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a mission start, as Gson reads it from JSON; the new mission id is under
 * data.missionId.
 */
public class InspectionStartResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
