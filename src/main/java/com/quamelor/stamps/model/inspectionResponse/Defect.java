/*
 * Gson fills the fields by their JSON names when reading a reply, while the Parcel constructor and
 * writeToParcel move the same seven fields in one fixed order, with CREATOR building each copy
 * through that constructor. The five single values travel through writeValue/readValue and the two
 * lists through writeList/readList, so nested objects such as ImageUploads come back as their own
 * Parcelable copies.
 */
package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One defect marked on an inspection, as Gson reads it from JSON. It travels between screens
 * as a Parcelable (in "defectsValue", "defectDetails" and "defectList"); the constructor and
 * writeToParcel must keep the same field order.
 */
public class Defect implements Parcelable {

    @SerializedName("dmId")
    @Expose
    private String dmId;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("defectNotes")
    @Expose
    private String defectNotes;
    @SerializedName("imageUploads")
    @Expose
    private ImageUploads imageUploads;
    @SerializedName("severityLevel")
    @Expose
    private SeverityLevel severityLevel;
    /**
     * Starts as an empty list so that a reply without this key still gives an empty list, and so
     * that readList in the Parcel constructor has a list to add into.
     */
    @SerializedName("screenshots")
    @Expose
    private List<Screenshot> screenshots = new ArrayList<>();
    @SerializedName("defectStatus")
    @Expose
    private List<Defectstatus> defectStatus = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public Defect() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Defect(Parcel in) {
        this.dmId = ((String) in.readValue((String.class.getClassLoader())));
        this.label = ((String) in.readValue((String.class.getClassLoader())));
        this.defectNotes = ((String) in.readValue((String.class.getClassLoader())));
        this.imageUploads = ((ImageUploads) in.readValue((ImageUploads.class.getClassLoader())));
        this.severityLevel = ((SeverityLevel) in.readValue((SeverityLevel.class.getClassLoader())));
        // readList adds into the lists the field initializers already made, since those run before
        // this body; the lists must not be null here.
        in.readList(this.screenshots, (Screenshot.class.getClassLoader()));
        in.readList(this.defectStatus, (Defectstatus.class.getClassLoader()));
    }

    public String getDmId() {
        return dmId;
    }

    public String getLabel() {
        return label;
    }

    public String getDefectNotes() {
        return defectNotes;
    }

    public ImageUploads getImageUploads() {
        return imageUploads;
    }

    public SeverityLevel getSeverityLevel() {
        return severityLevel;
    }

    public List<Screenshot> getScreenshots() {
        return screenshots;
    }

    public List<Defectstatus> getDefectStatus() {
        return defectStatus;
    }

    /**
     * Replaces the whole list with the caller's own list, so later changes the caller makes to it
     * show up in this Defect.
     */
    public void setDefectStatus(List<Defectstatus> defectStatus) {
        this.defectStatus = defectStatus;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dmId);
        dest.writeValue(label);
        dest.writeValue(defectNotes);
        dest.writeValue(imageUploads);
        dest.writeValue(severityLevel);
        dest.writeList(screenshots);
        // The lists go last and in this order; moving one would shift every read after it in the
        // Parcel constructor.
        dest.writeList(defectStatus);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Defect> CREATOR = new Creator<Defect>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Defect createFromParcel(Parcel in) {
            return new Defect(in);
        }

        public Defect[] newArray(int size) {
            return (new Defect[size]);
        }

    };

}
