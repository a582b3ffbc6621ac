/*
 * Pairs the id of one issue type with its display name, both read by Gson from JSON.
 */
package com.quamelor.stamps.model.issueListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One type of an issue.
 */
public class IssueType {

    @SerializedName("issueTypeId")
    @Expose
    private String issueTypeId;
    @SerializedName("typeName")
    @Expose
    private String typeName;

    /**
     * Null when the reply omits issueTypeId, since Gson leaves absent fields at their defaults.
     */
    public String getIssueTypeId() {
        return issueTypeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
