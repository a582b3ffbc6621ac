/*
 * Holds one defect severity as Gson fills it from the JSON keys named in the annotations, and
 * carries it between Android components as a Parcelable, with four strings written and read back
 * in one fixed order.
 */
package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The severity of a defect: name, description, level and colour (for example "#ff0000").
 */
public class SeverityLevel implements Parcelable {

    @SerializedName("severityName")
    @Expose
    private String severityName;
    @SerializedName("severityDescription")
    @Expose
    private String severityDescription;
    @SerializedName("level")
    @Expose
    private String level;
    @SerializedName("colorCode")
    @Expose
    private String colorCode;

    /**
     * No args constructor for use in serialization
     */
    public SeverityLevel() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected SeverityLevel(Parcel in) {
        // readValue gives back exactly what writeValue stored, so a field that was null when
        // written comes back null, not empty.
        this.severityName = ((String) in.readValue((String.class.getClassLoader())));
        this.severityDescription = ((String) in.readValue((String.class.getClassLoader())));
        // The level is kept as text, so comparing two levels compares strings, not numbers.
        this.level = ((String) in.readValue((String.class.getClassLoader())));
        this.colorCode = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getSeverityName() {
        return severityName;
    }

    public String getSeverityDescription() {
        return severityDescription;
    }

    public String getLevel() {
        return level;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(severityName);
        dest.writeValue(severityDescription);
        dest.writeValue(level);
        dest.writeValue(colorCode);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this field by the exact name CREATOR when unparcelling, so renaming it or
     * making it non-static stops a SeverityLevel from being read back.
     */
    public static final Creator<SeverityLevel> CREATOR = new Creator<SeverityLevel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SeverityLevel createFromParcel(Parcel in) {
            return new SeverityLevel(in);
        }

        // Used when an array of severities is unparcelled; the returned slots start null.
        public SeverityLevel[] newArray(int size) {
            return (new SeverityLevel[size]);
        }

    };

}
