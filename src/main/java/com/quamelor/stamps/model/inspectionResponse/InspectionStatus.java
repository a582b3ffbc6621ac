package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The current status of an inspection.
 */
public class InspectionStatus implements Parcelable {

    @SerializedName("statusMaster")
    @Expose
    private StatusMaster statusMaster;

    /**
     * No args constructor for use in serialization
     */
    public InspectionStatus() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected InspectionStatus(Parcel in) {
        this.statusMaster = ((StatusMaster) in.readValue((StatusMaster.class.getClassLoader())));
    }

    public StatusMaster getStatusMaster() {
        return statusMaster;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusMaster);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<InspectionStatus> CREATOR = new Creator<InspectionStatus>() {


        @SuppressWarnings({
                "unchecked"
        })
        public InspectionStatus createFromParcel(Parcel in) {
            return new InspectionStatus(in);
        }

        public InspectionStatus[] newArray(int size) {
            return (new InspectionStatus[size]);
        }

    };

}
