package com.quamelor.stamps.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * An issue report made offline, kept in the local table ReportIssueModel until it is sent. The
 * attached image uris are stored in the single "files" column as Gson text through
 * IssueFileConverters.
 */
@Entity
public class ReportIssueModel {

    /**
     * 0 until the row is stored; the insert turns 0 into a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String inspectionId;
    private String issueType;
    private String issueMaster;
    @TypeConverters(IssueFileConverters.class)
    private List<IssueFile> files;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueMaster() {
        return issueMaster;
    }

    public void setIssueMaster(String issueMaster) {
        this.issueMaster = issueMaster;
    }

    public List<IssueFile> getFiles() {
        return files;
    }

    public void setFiles(List<IssueFile> files) {
        this.files = files;
    }

    /**
     * One attached image, held as the uri string the picker returned.
     */
    public static class IssueFile {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Turns the issue file list into Gson text for the "files" column and back. A null list is
     * stored as NULL; a NULL column reads back as an empty list.
     */
    public static class IssueFileConverters {

        private final Gson gson = new Gson();

        private final Type listType = new TypeToken<List<IssueFile>>() {
        }.getType();

        @TypeConverter
        public String someObjectListToString(List<IssueFile> someObjects) {
            if (someObjects == null) {
                return null;
            }
            return gson.toJson(someObjects, listType);
        }

        @TypeConverter
        public List<IssueFile> stringToSomeObjectList(String data) {
            if (data == null) {
                return new ArrayList<>();
            }
            List<IssueFile> list = gson.fromJson(data, listType);
            return list != null ? list : new ArrayList<IssueFile>();
        }
    }
}
