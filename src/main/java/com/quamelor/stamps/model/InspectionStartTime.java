package com.quamelor.stamps.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A mission start made offline, kept in the local table InspectionStartTime until it is sent.
 * startTime is epoch milliseconds as a decimal string.
 */
@Entity
public class InspectionStartTime {

    /**
     * 0 until the row is stored; the insert turns 0 into a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String inspectionId;
    private String startTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
