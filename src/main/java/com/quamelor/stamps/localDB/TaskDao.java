/*
 * Declares the queries Room runs against the four tables. Checklist defect rows are inserted,
 * updated and deleted by inspection and defect-marked ids. Start time, end time and reported issue
 * rows are inserted, listed and deleted by inspection id. Every method returns a plain value or
 * list, so each call runs the query before returning.
 */
package com.quamelor.stamps.localDB;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;

import java.util.List;

@Dao
public interface TaskDao {
    //Insert Checklist response
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertCheckList(CheckListresponse checkListresponse);

    //Update checklist response
    @Query("update CheckListresponse set defectStatusId=:defectStatusId, defectStatus=:defectStatus," +
            " defectNotes=:defectNotes, files=:files" +
            " where inspectionId=:inspectionId and defectMarkedId=:defectMarkedId")
    public void updateCheckListStatus(String inspectionId, String defectMarkedId, String
            defectStatusId, String defectStatus, String defectNotes,
        List<CheckListresponse.File> files);

    //Delete based on defect marked
    @Query("DELETE FROM CheckListresponse WHERE defectMarkedId=:defectMarkedId")
    public void deleteDefect(String defectMarkedId);

    //fetch defect list based on defect marked
    @Query("SELECT * FROM CheckListresponse WHERE defectMarkedId=:defectMarkedId")
    public List<CheckListresponse> getDefectsById(String defectMarkedId);

    //get all defect list
    @Query("SELECT * FROM CheckListresponse")
    public List<CheckListresponse> getDefectList();

    /**
     * Both values must match; a null argument matches no row, because = against NULL is never true
     * in SQL.
     */
    @Query("SELECT * FROM CheckListresponse where inspectionId=:inspectionId and  missionId=:missionId")
    public List<CheckListresponse> getInspectionDefects(String inspectionId,
        String missionId);

    /**
     * Deletes the row whose primary key, regid, equals the one in the given object; its other
     * fields play no part in the match.
     */
    @Delete
    public void removeParticular(CheckListresponse checkListresponse);

    /**
     * REPLACE makes an insert whose id already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertStartTime(InspectionStartTime startTime);

    @Query("SELECT * FROM InspectionStartTime")
    public List<InspectionStartTime> getStartTimeList();

    /**
     * inspectionId is not unique in this table, so every start time row for that inspection is
     * removed; deleteEndTime and deleteIssue behave the same on their tables.
     */
    @Query("DELETE FROM InspectionStartTime WHERE inspectionId=:inspectionId")
    public void deleteStartTime(String inspectionId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertEndTime(InspectionEndTime endTime);

    @Query("DELETE FROM InspectionEndTime WHERE inspectionId=:inspectionId")
    public void deleteEndTime(String inspectionId);

    @Query("SELECT * FROM InspectionEndTime")
    public List<InspectionEndTime> getEndTimeList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertIssueList(ReportIssueModel reportIssueModel);

    @Query("SELECT * FROM ReportIssueModel")
    public List<ReportIssueModel> getIssueList();

    /**
     * Reads end time rows, not start times, for one inspection; an empty list means none were
     * stored.
     */
    @Query("SELECT * FROM InspectionEndTime WHERE inspectionId=:inspectionId")
    public List<InspectionEndTime> getInspection(String inspectionId);

    @Query("DELETE FROM ReportIssueModel WHERE inspectionId=:inspectionId")
    public void deleteIssue(String inspectionId);
}
