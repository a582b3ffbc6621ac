package com.quamelor.stamps.model.defectStatusResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The defect status catalogue as Gson reads it from JSON; the statuses are under data.status.
 */
public class DefectStatusResponse {

    /**
     * A primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
