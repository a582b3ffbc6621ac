package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One status entry of a defect; the list shows only its first entry.
 */
public class Defectstatus implements Parcelable {

    @SerializedName("defectStatusMaster")
    @Expose
    private DefectStatusMaster defectStatusMaster;

    /**
     * No args constructor for use in serialization
     */
    public Defectstatus() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Defectstatus(Parcel in) {
        this.defectStatusMaster = ((DefectStatusMaster) in.readValue((DefectStatusMaster.class.getClassLoader())));
    }

    public DefectStatusMaster getDefectStatusMaster() {
        return defectStatusMaster;
    }

    public void setDefectStatusMaster(DefectStatusMaster defectStatusMaster) {
        this.defectStatusMaster = defectStatusMaster;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(defectStatusMaster);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Defectstatus> CREATOR = new Creator<Defectstatus>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Defectstatus createFromParcel(Parcel in) {
            return new Defectstatus(in);
        }

        public Defectstatus[] newArray(int size) {
            return (new Defectstatus[size]);
        }

    };

}
