package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One screenshot of a defect; the url is relative to the image domain.
 */
public class Screenshot implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * No args constructor for use in serialization
     */
    public Screenshot() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Screenshot(Parcel in) {
        this.url = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getUrl() {
        return url;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(url);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Screenshot> CREATOR = new Creator<Screenshot>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Screenshot createFromParcel(Parcel in) {
            return new Screenshot(in);
        }

        public Screenshot[] newArray(int size) {
            return (new Screenshot[size]);
        }

    };

}
