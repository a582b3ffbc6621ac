/*
 * Holds one team, filled by Gson from JSON and carried across Android Parcels inside Timeline,
 * which writes it with writeValue and reads it back with readValue. The Parcel constructor reads
 * the five strings and then the user list in exactly the order writeToParcel writes them, so a new
 * field must go at the same position in both. The getters return the stored references, the list
 * included.
 */
package com.quamelor.stamps.model.timelineResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quamelor.stamps.model.inspectionResponse.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The team of one timeline step. teamImage is a full image url.
 */
public class Teams implements Parcelable {

    @SerializedName("teamId")
    @Expose
    private String teamId;
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("teamDescription")
    @Expose
    private String teamDescription;
    @SerializedName("teamImage")
    @Expose
    private String teamImage;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * Starts as an empty list because readList in the Parcel constructor adds into an existing
     * list rather than creating one.
     */
    @SerializedName("user")
    @Expose
    private List<User> user = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public Teams() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Teams(Parcel in) {
        // A string written as null by writeValue comes back from readValue as null, so unset
        // fields survive the round trip unchanged.
        this.teamId = ((String) in.readValue((String.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.teamDescription = ((String) in.readValue((String.class.getClassLoader())));
        this.teamImage = ((String) in.readValue((String.class.getClassLoader())));
        this.createdAt = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.user, (User.class.getClassLoader()));
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamDescription() {
        return teamDescription;
    }

    public String getTeamImage() {
        return teamImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<User> getUser() {
        return user;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(teamName);
        dest.writeValue(teamDescription);
        dest.writeValue(teamImage);
        dest.writeValue(createdAt);
        dest.writeList(user);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds a Teams, such as when Timeline's
     * readValue meets one.
     */
    public static final Creator<Teams> CREATOR = new Creator<Teams>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Teams createFromParcel(Parcel in) {
            return new Teams(in);
        }

        public Teams[] newArray(int size) {
            return (new Teams[size]);
        }

    };

}
