package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The name of an inspection status, for example "Pending" or "Completed".
 */
public class StatusMaster implements Parcelable {

    @SerializedName("statusName")
    @Expose
    private String statusName;

    /**
     * No args constructor for use in serialization
     */
    public StatusMaster() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected StatusMaster(Parcel in) {
        this.statusName = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusName);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusMaster> CREATOR = new Creator<StatusMaster>() {


        @SuppressWarnings({
                "unchecked"
        })
        public StatusMaster createFromParcel(Parcel in) {
            return new StatusMaster(in);
        }

        public StatusMaster[] newArray(int size) {
            return (new StatusMaster[size]);
        }

    };

}
