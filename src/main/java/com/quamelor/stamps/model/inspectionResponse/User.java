package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member of a team; only the count of members is shown.
 */
public class User implements Parcelable {

    @SerializedName("userId")
    @Expose
    private String userId;

    /**
     * No args constructor for use in serialization
     */
    public User() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected User(Parcel in) {
        this.userId = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {


        @SuppressWarnings({
                "unchecked"
        })
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return (new User[size]);
        }

    };

}
