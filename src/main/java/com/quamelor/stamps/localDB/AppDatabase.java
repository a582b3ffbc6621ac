/*
 * Declares the Room database holding four tables, one per listed entity class, at schema version
 * 1, and exposes the single TaskDao through which all four are read and written.
 */
package com.quamelor.stamps.localDB;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;

@Database(entities = {CheckListresponse.class,InspectionStartTime.class, InspectionEndTime
        .class, ReportIssueModel.class},version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TaskDao taskDao();

}
