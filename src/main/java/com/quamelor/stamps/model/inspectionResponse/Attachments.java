package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The attachment (pilot guide) of an inspection; the url is relative to the image domain.
 */
public class Attachments implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * No args constructor for use in serialization
     */
    public Attachments() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Attachments(Parcel in) {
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

    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Attachments createFromParcel(Parcel in) {
            return new Attachments(in);
        }

        public Attachments[] newArray(int size) {
            return (new Attachments[size]);
        }

    };

}
