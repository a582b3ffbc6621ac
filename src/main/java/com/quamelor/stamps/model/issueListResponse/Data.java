/*
 * Wraps the list of issues that can be reported.
 */
package com.quamelor.stamps.model.issueListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The data object of IssueListResponse.
 */
public class Data {

    /**
     * Gson runs the implicit no-args constructor, so a reply without this key leaves the empty
     * list, not null.
     */
    @SerializedName("issueListData")
    @Expose
    private List<IssueListDatum> issueListData = new ArrayList<>();

    public List<IssueListDatum> getIssueListData() {
        return issueListData;
    }
}
