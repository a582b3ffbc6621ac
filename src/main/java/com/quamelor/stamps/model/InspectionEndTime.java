package com.quamelor.stamps.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A mission end made offline, kept in the local table InspectionEndTime until it is sent. endTime
 * is epoch milliseconds as a decimal string.
 */
@Entity
public class InspectionEndTime {

    /**
     * 0 until the row is stored; the insert turns 0 into a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String inspectionId;
    private String missionId;
    private String endTime;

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

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
