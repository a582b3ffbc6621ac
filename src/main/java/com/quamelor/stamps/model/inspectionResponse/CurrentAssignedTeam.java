/*
 * Holds one team record mapped from JSON by Gson, with its members in user, and lets it move
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. CREATOR is how the platform reaches that constructor when
 * unparcelling.
 */
package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CurrentAssignedTeam implements Parcelable {

    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    @SerializedName("isRetire")
    @Expose
    private Object isRetire;
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("teamDescription")
    @Expose
    private String teamDescription;
    @SerializedName("teamImage")
    @Expose
    private Object teamImage;
    @SerializedName("teamColorCode")
    @Expose
    private String teamColorCode;
    @SerializedName("user")
    @Expose
    private List<User> user = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public CurrentAssignedTeam() {
    }

    /**
     * Each readValue must line up with its writeValue in writeToParcel. Adding, removing or
     * reordering a field on one side only shifts every later value, which makes a cast fail or
     * puts one field's value in another.
     */
    protected CurrentAssignedTeam(Parcel in) {
        this.createdAt = ((String) in.readValue((String.class.getClassLoader())));
        this.updatedAt = ((String) in.readValue((String.class.getClassLoader())));
        this.teamId = ((String) in.readValue((String.class.getClassLoader())));
        this.isRetire = ((Object) in.readValue((Object.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.teamDescription = ((String) in.readValue((String.class.getClassLoader())));
        this.teamImage = ((Object) in.readValue((Object.class.getClassLoader())));
        this.teamColorCode = ((String) in.readValue((String.class.getClassLoader())));
        // readList appends to the existing list rather than replacing it, so it relies on user
        // being initialized at declaration.
        in.readList(this.user, User.class.getClassLoader());
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public Object getIsRetire() {
        return isRetire;
    }

    public void setIsRetire(Object isRetire) {
        this.isRetire = isRetire;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamDescription() {
        return teamDescription;
    }

    public void setTeamDescription(String teamDescription) {
        this.teamDescription = teamDescription;
    }

    public Object getTeamImage() {
        return teamImage;
    }

    public void setTeamImage(Object teamImage) {
        this.teamImage = teamImage;
    }

    public String getTeamColorCode() {
        return teamColorCode;
    }

    public void setTeamColorCode(String teamColorCode) {
        this.teamColorCode = teamColorCode;
    }

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }


    /**
     * writeValue tags each value with its type, so null fields come back as null. user goes last
     * through writeList, whose elements must themselves be writable by Parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(teamId);
        dest.writeValue(isRetire);
        dest.writeValue(teamName);
        dest.writeValue(teamDescription);
        dest.writeValue(teamImage);
        dest.writeValue(teamColorCode);
        dest.writeList(user);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable classes must expose this static CREATOR; newArray lets the platform build typed
     * arrays of the class.
     */
    public static final Creator<CurrentAssignedTeam> CREATOR = new Creator<CurrentAssignedTeam>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CurrentAssignedTeam createFromParcel(Parcel in) {
            return new CurrentAssignedTeam(in);
        }

        public CurrentAssignedTeam[] newArray(int size) {
            return (new CurrentAssignedTeam[size]);
        }

    };

}
