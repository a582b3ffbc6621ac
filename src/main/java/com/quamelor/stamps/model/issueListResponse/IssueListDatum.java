package com.quamelor.stamps.model.issueListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One issue that can be reported, with the types it offers. The list is also cached in the
 * session as Gson text.
 */
public class IssueListDatum {

    @SerializedName("issueId")
    @Expose
    private String issueId;
    @SerializedName("issueName")
    @Expose
    private String issueName;
    @SerializedName("issueType")
    @Expose
    private List<IssueType> issueType = new ArrayList<>();

    public String getIssueId() {
        return issueId;
    }

    public String getIssueName() {
        return issueName;
    }

    public List<IssueType> getIssueType() {
        return issueType;
    }
}
