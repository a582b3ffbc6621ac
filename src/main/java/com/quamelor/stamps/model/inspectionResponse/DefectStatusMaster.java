package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The name and badge colour (for example "#4daf4a") of a defect status.
 */
public class DefectStatusMaster implements Parcelable {

    @SerializedName("statusName")
    @Expose
    private String statusName;
    @SerializedName("colorCode")
    @Expose
    private String colorCode;

    /**
     * No args constructor for use in serialization
     */
    public DefectStatusMaster() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected DefectStatusMaster(Parcel in) {
        this.statusName = ((String) in.readValue((String.class.getClassLoader())));
        this.colorCode = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusName);
        dest.writeValue(colorCode);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<DefectStatusMaster> CREATOR = new Creator<DefectStatusMaster>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DefectStatusMaster createFromParcel(Parcel in) {
            return new DefectStatusMaster(in);
        }

        public DefectStatusMaster[] newArray(int size) {
            return (new DefectStatusMaster[size]);
        }

    };

}
