package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quamelor.stamps.model.timelineResponse.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow of an inspection: the timeline of the teams it passes through. It travels
 * inside Datum as a Parcelable; the constructor and writeToParcel must keep the same field order.
 */
public class Workflow implements Parcelable {

    /**
     * This starts as an empty list, so readList in the Parcel constructor has a list to append
     * into.
     */
    @SerializedName("timeline")
    @Expose
    private List<Timeline> timeline = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public Workflow() {
    }

    /**
     * The read order must mirror writeToParcel field for field.
     */
    protected Workflow(Parcel in) {
        in.readList(this.timeline, (Timeline.class.getClassLoader()));
    }

    public List<Timeline> getTimeline() {
        return timeline;
    }

    /**
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(timeline);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Workflow> CREATOR = new Creator<Workflow>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Workflow createFromParcel(Parcel in) {
            return new Workflow(in);
        }

        public Workflow[] newArray(int size) {
            return (new Workflow[size]);
        }

    };

}
