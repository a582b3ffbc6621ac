/*
 * Holds one inspection record as mapped from JSON by Gson: ids, timestamps, location, notes and
 * status, plus a nested workflow, mission logs, defects, assigned team and attachments. The same
 * object can be passed between Android components as a Parcelable. writeToParcel writes the
 * eighteen fields in declaration order, and the Parcel constructor reads them back in that same
 * order. Each nested object or list is carried inside the same parcel through writeValue or
 * writeList. A field added or moved must therefore change in both methods together.
 */
package com.quamelor.stamps.model.inspectionResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Datum implements Parcelable {

    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("inspectionId")
    @Expose
    private String inspectionId;
    /**
     * A primitive, so it stays false when the JSON omits the key and can never hold null the way
     * the String fields can.
     */
    @SerializedName("isRetire")
    @Expose
    private boolean isRetire;
    @SerializedName("inspectionName")
    @Expose
    private String inspectionName;
    /**
     * Latitude and longitude are kept as the strings received, so any numeric use must parse them
     * first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("inspectionNotes")
    @Expose
    private String inspectionNotes;
    /**
     * Declared as Object, so its runtime type is whatever Gson made of the JSON. It is parcelled
     * with writeValue like the other fields and comes back as the same kind of value.
     */
    @SerializedName("inspectionSummary")
    @Expose
    private Object inspectionSummary;
    @SerializedName("inspectionDate")
    @Expose
    private String inspectionDate;
    @SerializedName("statusStartedAt")
    @Expose
    private String statusStartedAt;
    @SerializedName("pilotInstruction")
    @Expose
    private String pilotInstruction;
    @SerializedName("inspectionStatus")
    @Expose
    private InspectionStatus inspectionStatus;
    @SerializedName("workflow")
    @Expose
    private Workflow workflow;
    /**
     * missionLogs and defects start as empty lists so that the Parcel constructor can append into
     * them with readList.
     */
    @SerializedName("missionLogs")
    @Expose
    private List<MissionLog> missionLogs = new ArrayList<MissionLog>();
    @SerializedName("defects")
    @Expose
    private List<Defect> defects = new ArrayList<Defect>();
    @SerializedName("currentAssignedTeam")
    @Expose
    private CurrentAssignedTeam currentAssignedTeam;
    @SerializedName("attachments")
    @Expose
    private Attachments attachments;

    /**
     * No args constructor for use in serialization
     */
    public Datum() {
    }

    /**
     * Reads values in the order writeToParcel wrote them. A mismatch shifts every later field, so
     * a cast fails or a field receives another's value.
     */
    protected Datum(Parcel in) {
        this.createdAt = ((String) in.readValue((String.class.getClassLoader())));
        this.updatedAt = ((String) in.readValue((String.class.getClassLoader())));
        this.inspectionId = ((String) in.readValue((String.class.getClassLoader())));
        // writeValue boxed the primitive into a Boolean and this cast unboxes it back. It never
        // meets null, since a primitive was written.
        this.isRetire = ((boolean) in.readValue((Boolean.class.getClassLoader())));
        this.inspectionName = ((String) in.readValue((String.class.getClassLoader())));
        this.latitude = ((String) in.readValue((String.class.getClassLoader())));
        this.longitude = ((String) in.readValue((String.class.getClassLoader())));
        this.inspectionNotes = ((String) in.readValue((String.class.getClassLoader())));
        this.inspectionSummary = ((Object) in.readValue((Object.class.getClassLoader())));
        this.inspectionDate = ((String) in.readValue((String.class.getClassLoader())));
        this.statusStartedAt = ((String) in.readValue((String.class.getClassLoader())));
        this.pilotInstruction = ((String) in.readValue((String.class.getClassLoader())));
        // readValue uses the given class loader to find the nested type's parcel format. For a
        // Parcelable such as CurrentAssignedTeam, that is its CREATOR, which rebuilds the object
        // from this same parcel.
        this.inspectionStatus = ((InspectionStatus) in.readValue((InspectionStatus.class.getClassLoader())));
        this.workflow = ((Workflow) in.readValue((Workflow.class.getClassLoader())));
        // readList appends to the lists created at declaration, so afterwards they hold exactly
        // the parcelled elements in their original order.
        in.readList(this.missionLogs, (MissionLog.class.getClassLoader()));
        in.readList(this.defects, (Defect.class.getClassLoader()));
        this.currentAssignedTeam = ((CurrentAssignedTeam) in.readValue((CurrentAssignedTeam.class.getClassLoader())));
        this.attachments = ((Attachments) in.readValue((Attachments.class.getClassLoader())));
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

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public boolean getIsRetire() {
        return isRetire;
    }

    public void setIsRetire(boolean isRetire) {
        this.isRetire = isRetire;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public void setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getInspectionNotes() {
        return inspectionNotes;
    }

    public void setInspectionNotes(String inspectionNotes) {
        this.inspectionNotes = inspectionNotes;
    }

    public Object getInspectionSummary() {
        return inspectionSummary;
    }

    public void setInspectionSummary(Object inspectionSummary) {
        this.inspectionSummary = inspectionSummary;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public String getStatusStartedAt() {
        return statusStartedAt;
    }

    public void setStatusStartedAt(String statusStartedAt) {
        this.statusStartedAt = statusStartedAt;
    }

    public String getPilotInstruction() {
        return pilotInstruction;
    }

    public void setPilotInstruction(String pilotInstruction) {
        this.pilotInstruction = pilotInstruction;
    }

    public InspectionStatus getInspectionStatus() {
        return inspectionStatus;
    }

    public void setInspectionStatus(InspectionStatus inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public Workflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }

    public List<MissionLog> getMissionLogs() {
        return missionLogs;
    }

    public void setMissionLogs(List<MissionLog> missionLogs) {
        this.missionLogs = missionLogs;
    }

    public List<Defect> getDefects() {
        return defects;
    }

    public void setDefects(List<Defect> defects) {
        this.defects = defects;
    }

    public CurrentAssignedTeam getCurrentAssignedTeam() {
        return currentAssignedTeam;
    }

    public void setCurrentAssignedTeam(CurrentAssignedTeam currentAssignedTeam) {
        this.currentAssignedTeam = currentAssignedTeam;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    /**
     * Writes the fields in declaration order. Nested objects and list elements must be types
     * Parcel.writeValue accepts, such as Parcelable or Serializable, or writing throws a
     * RuntimeException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(inspectionId);
        dest.writeValue(isRetire);
        dest.writeValue(inspectionName);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(inspectionNotes);
        dest.writeValue(inspectionSummary);
        dest.writeValue(inspectionDate);
        dest.writeValue(statusStartedAt);
        dest.writeValue(pilotInstruction);
        dest.writeValue(inspectionStatus);
        dest.writeValue(workflow);
        dest.writeList(missionLogs);
        dest.writeList(defects);
        dest.writeValue(currentAssignedTeam);
        dest.writeValue(attachments);
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild Datum objects, including when a Datum sits
     * inside another parcelled value; newArray sizes typed arrays.
     */
    public static final Creator<Datum> CREATOR = new Creator<Datum>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        public Datum[] newArray(int size) {
            return (new Datum[size]);
        }

    };

}
