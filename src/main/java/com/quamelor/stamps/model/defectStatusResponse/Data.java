package com.quamelor.stamps.model.defectStatusResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The data object of DefectStatusResponse, holding the list of statuses a defect can take.
 */
public class Data {

    @SerializedName("status")
    @Expose
    private List<Status> status = new ArrayList<>();

    public List<Status> getStatus() {
        return status;
    }
}
