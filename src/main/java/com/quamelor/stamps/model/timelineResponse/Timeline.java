package com.quamelor.stamps.model.timelineResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of an inspection's team timeline: the team and when it started and ended. It
 * travels in the TeamFragment arguments as a Parcelable; the constructor and writeToParcel must
 * keep the same field order.
 */
public class Timeline implements Parcelable {

    @SerializedName("teams")
    @Expose
    private Teams teams;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;

    /**
     * No args constructor for use in serialization
     */
    public Timeline() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Timeline(Parcel in) {
        this.teams = ((Teams) in.readValue((Teams.class.getClassLoader())));
        this.startTime = ((String) in.readValue((String.class.getClassLoader())));
        this.endTime = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Teams getTeams() {
        return teams;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teams);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Timeline> CREATOR = new Creator<Timeline>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Timeline createFromParcel(Parcel in) {
            return new Timeline(in);
        }

        public Timeline[] newArray(int size) {
            return (new Timeline[size]);
        }

    };

}
