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
 * One defect status entered for a mission, kept in the local table CheckListresponse until it is
 * sent. The attached image uris are stored in the single "files" column as Gson text through
 * FileConverters.
 */
@Entity
public class CheckListresponse {

    /**
     * 0 until the row is stored; the insert turns 0 into a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int regid;
    private String inspectionId;
    private String inspectionName;
    private String missionId;
    private String defectStatusId;
    private String defectMarkedId;
    private String defectName;
    private String defectStatus;
    private String defectNotes;
    @TypeConverters(FileConverters.class)
    private List<File> files;

    public int getRegid() {
        return regid;
    }

    public void setRegid(int regid) {
        this.regid = regid;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public void setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getDefectStatusId() {
        return defectStatusId;
    }

    public void setDefectStatusId(String defectStatusId) {
        this.defectStatusId = defectStatusId;
    }

    public String getDefectMarkedId() {
        return defectMarkedId;
    }

    public void setDefectMarkedId(String defectMarkedId) {
        this.defectMarkedId = defectMarkedId;
    }

    public String getDefectName() {
        return defectName;
    }

    public void setDefectName(String defectName) {
        this.defectName = defectName;
    }

    public String getDefectStatus() {
        return defectStatus;
    }

    public void setDefectStatus(String defectStatus) {
        this.defectStatus = defectStatus;
    }

    public String getDefectNotes() {
        return defectNotes;
    }

    public void setDefectNotes(String defectNotes) {
        this.defectNotes = defectNotes;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * One attached image, held as the uri string the picker returned.
     */
    public static class File {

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
     * Turns the file list into Gson text for the "files" column and back. A null list is stored
     * as NULL; a NULL column reads back as an empty list.
     */
    public static class FileConverters {

        private final Gson gson = new Gson();

        private final Type listType = new TypeToken<List<File>>() {
        }.getType();

        @TypeConverter
        public String someObjectListToString(List<File> someObjects) {
            if (someObjects == null) {
                return null;
            }
            return gson.toJson(someObjects, listType);
        }

        @TypeConverter
        public List<File> stringToSomeObjectList(String data) {
            if (data == null) {
                return new ArrayList<>();
            }
            List<File> list = gson.fromJson(data, listType);
            return list != null ? list : new ArrayList<File>();
        }
    }
}
