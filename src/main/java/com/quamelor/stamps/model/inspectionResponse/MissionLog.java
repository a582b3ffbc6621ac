package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One mission flown on an inspection. A null endTime means the mission is still open.
 */
public class MissionLog implements Parcelable {

    @SerializedName("missionId")
    @Expose
    private String missionId;
    @SerializedName("endTime")
    @Expose
    private String endTime;

    /**
     * No args constructor for use in serialization
     */
    public MissionLog() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected MissionLog(Parcel in) {
        this.missionId = ((String) in.readValue((String.class.getClassLoader())));
        this.endTime = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getMissionId() {
        return missionId;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(missionId);
        dest.writeValue(endTime);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<MissionLog> CREATOR = new Creator<MissionLog>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MissionLog createFromParcel(Parcel in) {
            return new MissionLog(in);
        }

        public MissionLog[] newArray(int size) {
            return (new MissionLog[size]);
        }

    };

}
