package com.quamelor.stamps.model.issueListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The issue catalogue as Gson reads it from JSON; the issues are under data.issueListData.
 */
public class IssueListResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
