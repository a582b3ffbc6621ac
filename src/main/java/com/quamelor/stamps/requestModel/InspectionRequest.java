package com.quamelor.stamps.requestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The filter for the inspection list, sent as JSON. fromDate and toDate are epoch milliseconds
 * as decimal strings; a caller sets only the fields it filters on.
 */
public class InspectionRequest {

    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("toDate")
    @Expose
    private String toDate;
    @SerializedName("inspectionId")
    @Expose
    private String inspectionId;
    @SerializedName("status")
    @Expose
    private String status;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
