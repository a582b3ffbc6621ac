package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The image a defect was marked on. Both urls are relative to the image domain; the
 * coordinates and elevation are shown as text.
 */
public class ImageUploads implements Parcelable {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("thumbUrl")
    @Expose
    private String thumbUrl;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("elevation")
    @Expose
    private String elevation;

    /**
     * No args constructor for use in serialization
     */
    public ImageUploads() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected ImageUploads(Parcel in) {
        this.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.thumbUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.latitude = ((String) in.readValue((String.class.getClassLoader())));
        this.longitude = ((String) in.readValue((String.class.getClassLoader())));
        this.elevation = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getElevation() {
        return elevation;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageUrl);
        dest.writeValue(thumbUrl);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(elevation);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageUploads> CREATOR = new Creator<ImageUploads>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ImageUploads createFromParcel(Parcel in) {
            return new ImageUploads(in);
        }

        public ImageUploads[] newArray(int size) {
            return (new ImageUploads[size]);
        }

    };

}
