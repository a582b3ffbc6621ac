/*
 * Maps four SQLite tables (checklist defects, inspection start times, inspection end times and
 * reported issues) to and from their model objects. It is built around one RoomDatabase handle.
 * The constructor prepares an insert adapter per table, a delete-by-key adapter for defects, and
 * reusable statements for filtered deletes and one update. Each write method wraps its statement
 * in its own transaction. Each read method runs a query, copies every cursor row into a new model
 * object, and closes the cursor before returning. File lists are stored as text through the two
 * converter instances, which turn lists into strings on writes and strings back into lists on
 * reads.
 */
package com.quamelor.stamps.localDB;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method opens and closes its own transaction or cursor, so callers need no setup beyond
 * building the object with an open database.
 */
public final class TaskDao_Impl implements TaskDao {
  /**
   * Shared by every adapter and statement below; all transactions and queries go through this one
   * handle.
   */
  private final RoomDatabase __db;

  /**
   * The four insert adapters each hold an INSERT statement for their table and bind one model
   * object per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCheckListresponse;

  private final EntityInsertionAdapter __insertionAdapterOfInspectionStartTime;

  private final EntityInsertionAdapter __insertionAdapterOfInspectionEndTime;

  private final EntityInsertionAdapter __insertionAdapterOfReportIssueModel;

  /**
   * Deletes a defect row by its regid only; the other fields of the passed object are not read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCheckListresponse;

  /**
   * The shared statements below are compiled on first acquire and reused afterwards, so each user
   * must release its statement in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDefect;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckListStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStartTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEndTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIssue;

  /**
   * Converts defect file lists to and from the text stored in the files column; the insert, update
   * and all three defect reads use this same instance.
   */
  private final CheckListresponse.FileConverters __fileConverters = new CheckListresponse.FileConverters();

  /**
   * Separate converter for issue file lists, used only by the issue insert and getIssueList.
   */
  private final ReportIssueModel.IssueFileConverters __issueFileConverters = new ReportIssueModel.IssueFileConverters();

  /**
   * Only builds adapters and query text here; no SQL runs until a DAO method is called.
   */
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckListresponse = new EntityInsertionAdapter<CheckListresponse>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound 0 into NULL, so a new object whose regid is still 0 is inserted
        // with no explicit key; any other regid is written as given. OR ABORT makes a conflicting
        // row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `CheckListresponse`(`regid`,`inspectionId`,`inspectionName`,`missionId`,`defectStatusId`,`defectMarkedId`,`defectName`,`defectStatus`,`defectNotes`,`files`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListresponse value) {
        // Placeholder numbers must follow the column order in the INSERT text above; adding a
        // column means changing both the query and these indexes.
        stmt.bindLong(1, value.getRegid());
        // Each nullable string becomes SQL NULL rather than the text "null", and every later bind
        // follows this pattern.
        if (value.getInspectionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInspectionId());
        }
        if (value.getInspectionName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInspectionName());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMissionId());
        }
        if (value.getDefectStatusId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDefectStatusId());
        }
        if (value.getDefectMarkedId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDefectMarkedId());
        }
        if (value.getDefectName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefectName());
        }
        if (value.getDefectStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDefectStatus());
        }
        if (value.getDefectNotes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefectNotes());
        }
        final String _tmp;
        // The file list is stored as one string; whatever null the converter returns is written as
        // NULL, so reads pass NULL back through stringToSomeObjectList.
        _tmp = __fileConverters.someObjectListToString(value.getFiles());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
      }
    };
    this.__insertionAdapterOfInspectionStartTime = new EntityInsertionAdapter<InspectionStartTime>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule: an id of 0 lets the row be inserted without a key value, and startTime
        // is stored as a plain string.
        return "INSERT OR ABORT INTO `InspectionStartTime`(`id`,`inspectionId`,`startTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionStartTime value) {
        // Binds id, inspectionId and startTime to placeholders 1 to 3 in that order.
        stmt.bindLong(1, value.getId());
        if (value.getInspectionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInspectionId());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
      }
    };
    this.__insertionAdapterOfInspectionEndTime = new EntityInsertionAdapter<InspectionEndTime>(__db) {
      @Override
      public String createQuery() {
        // Unlike the start-time table, end-time rows also carry missionId, bound to placeholder 3,
        // before endTime in 4.
        return "INSERT OR ABORT INTO `InspectionEndTime`(`id`,`inspectionId`,`missionId`,`endTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionEndTime value) {
        stmt.bindLong(1, value.getId());
        if (value.getInspectionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInspectionId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMissionId());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndTime());
        }
      }
    };
    this.__insertionAdapterOfReportIssueModel = new EntityInsertionAdapter<ReportIssueModel>(__db) {
      @Override
      public String createQuery() {
        // Issue rows store their files through the issue converter, not the defect one, so the two
        // file formats stay apart.
        return "INSERT OR ABORT INTO `ReportIssueModel`(`id`,`inspectionId`,`issueType`,`issueMaster`,`files`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportIssueModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getInspectionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInspectionId());
        }
        if (value.getIssueType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIssueType());
        }
        if (value.getIssueMaster() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssueMaster());
        }
        final String _tmp;
        // Placeholder 5 takes the converted file text; NULL from the converter clears the column.
        _tmp = __issueFileConverters.someObjectListToString(value.getFiles());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCheckListresponse = new EntityDeletionOrUpdateAdapter<CheckListresponse>(__db) {
      @Override
      public String createQuery() {
        // Matches on regid alone; if no row has that regid the delete changes nothing and raises
        // no error.
        return "DELETE FROM `CheckListresponse` WHERE `regid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListresponse value) {
        // Only the key is bound, so a caller may pass an object carrying just its regid.
        stmt.bindLong(1, value.getRegid());
      }
    };
    this.__preparedStmtOfDeleteDefect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every defect row with this defectMarkedId across all inspections, not only one
        // inspection.
        final String _query = "DELETE FROM CheckListresponse WHERE defectMarkedId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckListStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 are the new values and 5 to 6 the row filter; the bind order in
        // updateCheckListStatus follows this text, not the method's parameter order.
        final String _query = "UPDATE CheckListresponse SET defectStatusId = ?, defectStatus = ? ,defectNotes = ?, files=?  WHERE inspectionId = ? AND defectMarkedId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes all start-time rows for one inspection; the two statements that follow do the
        // same for end times and issues.
        final String _query = "DELETE FROM InspectionStartTime WHERE inspectionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM InspectionEndTime WHERE inspectionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIssue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReportIssueModel WHERE inspectionId = ?";
        return _query;
      }
    };
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
   * block rolls the write back.
   */
  @Override
  public void insertCheckList(CheckListresponse CheckListresponse) {
    __db.beginTransaction();
    try {
      // An OR ABORT conflict surfaces here as an exception, which leaves this method through the
      // finally block.
      __insertionAdapterOfCheckListresponse.insert(CheckListresponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-row transaction pattern as insertCheckList, for the start-time table.
   */
  @Override
  public void insertStartTime(InspectionStartTime value) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionStartTime.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-row transaction pattern, for the end-time table.
   */
  @Override
  public void insertEndTime(InspectionEndTime value) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionEndTime.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-row transaction pattern, for the issue table.
   */
  @Override
  public void insertIssueList(ReportIssueModel Issue) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportIssueModel.insert(Issue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the regid delete adapter inside a transaction; the count of deleted rows that handle
   * returns is discarded.
   */
  @Override
  public void removeParticular(CheckListresponse CheckListresponse) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCheckListresponse.handle(CheckListresponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDefect(String defectMarkedId) {
    // The statement is acquired before the transaction begins and released after it ends, so both
    // happen even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDefect.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL makes the WHERE test defectMarkedId = NULL, which SQL never treats as true,
      // so deleteDefect(null) deletes no rows.
      if (defectMarkedId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, defectMarkedId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the compiled statement for reuse; skipping this would force a new statement on the
      // next acquire.
      __preparedStmtOfDeleteDefect.release(_stmt);
    }
  }

  /**
   * Changes status, notes and files on rows matching both ids. For example, ("I1", "D7", "2",
   * "Closed", "ok", files) binds ?1 "2", ?2 "Closed", ?3 "ok", ?4 the file text, ?5 "I1", ?6 "D7".
   */
  @Override
  public void updateCheckListStatus(String inspectionId, String defectMarkedId,
      String defectStatusId, String defectStatus, String defectNotes, List<CheckListresponse.File> files) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckListStatus.acquire();
    __db.beginTransaction();
    try {
      // _argIndex is set explicitly before each bind, so placeholder numbers here must stay
      // matched to the query text.
      int _argIndex = 1;
      if (defectStatusId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, defectStatusId);
      }
      _argIndex = 2;
      if (defectStatus == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, defectStatus);
      }
      _argIndex = 3;
      if (defectNotes == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, defectNotes);
      }
      _argIndex = 4;
      final String _tmp;
      // Uses the same converter as the insert adapter, so updated rows read back in the same
      // format as inserted ones.
      _tmp = __fileConverters.someObjectListToString(files);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 5;
      // A null inspectionId or defectMarkedId binds NULL in the WHERE clause, which matches no
      // row, so the update then changes nothing.
      if (inspectionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inspectionId);
      }
      _argIndex = 6;
      if (defectMarkedId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, defectMarkedId);
      }
      // The number of updated rows is ignored; zero matches end the call silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCheckListStatus.release(_stmt);
    }
  }

  /**
   * Clears every start time for the inspection; a null id deletes nothing, as NULL never equals a
   * stored value.
   */
  @Override
  public void deleteStartTime(String inspectionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStartTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (inspectionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inspectionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStartTime.release(_stmt);
    }
  }

  /**
   * Clears every end time for the inspection, with the same acquire, transaction and release order
   * as deleteStartTime.
   */
  @Override
  public void deleteEndTime(String inspectionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEndTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (inspectionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inspectionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEndTime.release(_stmt);
    }
  }

  /**
   * Clears every reported issue for the inspection; the issue rows are removed, but their file
   * text is not handed to any converter here.
   */
  @Override
  public void deleteIssue(String inspectionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssue.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (inspectionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inspectionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIssue.release(_stmt);
    }
  }

  /**
   * Reads the whole defect table with no filter or ORDER BY, so row order is whatever SQLite
   * returns; an empty table gives an empty list, not null.
   */
  @Override
  public List<CheckListresponse> getDefectList() {
    final String _sql = "SELECT * FROM CheckListresponse";
    // A pooled query object with zero bind arguments; it is released in the finally block once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfRegid = _cursor.getColumnIndexOrThrow("regid");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfInspectionName = _cursor.getColumnIndexOrThrow("inspectionName");
      final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
      final int _cursorIndexOfDefectStatusId = _cursor.getColumnIndexOrThrow("defectStatusId");
      final int _cursorIndexOfDefectMarkedId = _cursor.getColumnIndexOrThrow("defectMarkedId");
      final int _cursorIndexOfDefectName = _cursor.getColumnIndexOrThrow("defectName");
      final int _cursorIndexOfDefectStatus = _cursor.getColumnIndexOrThrow("defectStatus");
      final int _cursorIndexOfDefectNotes = _cursor.getColumnIndexOrThrow("defectNotes");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<CheckListresponse> _result = new ArrayList<CheckListresponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CheckListresponse _item;
        final int _tmpRegid;
        // regid is read as an int, matching the long bound on insert for values inside int range.
        _tmpRegid = _cursor.getInt(_cursorIndexOfRegid);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        final String _tmpInspectionName;
        _tmpInspectionName = _cursor.getString(_cursorIndexOfInspectionName);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpDefectStatusId;
        _tmpDefectStatusId = _cursor.getString(_cursorIndexOfDefectStatusId);
        final String _tmpDefectMarkedId;
        _tmpDefectMarkedId = _cursor.getString(_cursorIndexOfDefectMarkedId);
        final String _tmpDefectName;
        _tmpDefectName = _cursor.getString(_cursorIndexOfDefectName);
        final String _tmpDefectStatus;
        _tmpDefectStatus = _cursor.getString(_cursorIndexOfDefectStatus);
        final String _tmpDefectNotes;
        _tmpDefectNotes = _cursor.getString(_cursorIndexOfDefectNotes);
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        final List<CheckListresponse.File> _tmpFiles_1;
        // Rebuilds the file list from the stored text through the same converter that wrote it, so
        // the files column keeps one format.
        _tmpFiles_1 = __fileConverters.stringToSomeObjectList(_tmpFiles);
        // Each row gets a fresh object filled through setters; no object is shared between rows.
        _item = new CheckListresponse();
        _item.setRegid(_tmpRegid);
        _item.setInspectionId(_tmpInspectionId);
        _item.setInspectionName(_tmpInspectionName);
        _item.setMissionId(_tmpMissionId);
        _item.setDefectStatusId(_tmpDefectStatusId);
        _item.setDefectMarkedId(_tmpDefectMarkedId);
        _item.setDefectName(_tmpDefectName);
        _item.setDefectStatus(_tmpDefectStatus);
        _item.setDefectNotes(_tmpDefectNotes);
        _item.setFiles(_tmpFiles_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query runs on return and on exceptions alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, id filters on inspectionId and returns every defect of that
   * inspection.
   */
  @Override
  public List<CheckListresponse> getDefectsById(String id) {
    final String _sql = "SELECT * FROM CheckListresponse  WHERE inspectionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and inspectionId = NULL matches nothing, so the result is an empty
    // list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRegid = _cursor.getColumnIndexOrThrow("regid");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfInspectionName = _cursor.getColumnIndexOrThrow("inspectionName");
      final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
      final int _cursorIndexOfDefectStatusId = _cursor.getColumnIndexOrThrow("defectStatusId");
      final int _cursorIndexOfDefectMarkedId = _cursor.getColumnIndexOrThrow("defectMarkedId");
      final int _cursorIndexOfDefectName = _cursor.getColumnIndexOrThrow("defectName");
      final int _cursorIndexOfDefectStatus = _cursor.getColumnIndexOrThrow("defectStatus");
      final int _cursorIndexOfDefectNotes = _cursor.getColumnIndexOrThrow("defectNotes");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final List<CheckListresponse> _result = new ArrayList<CheckListresponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CheckListresponse _item;
        final int _tmpRegid;
        _tmpRegid = _cursor.getInt(_cursorIndexOfRegid);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        final String _tmpInspectionName;
        _tmpInspectionName = _cursor.getString(_cursorIndexOfInspectionName);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpDefectStatusId;
        _tmpDefectStatusId = _cursor.getString(_cursorIndexOfDefectStatusId);
        final String _tmpDefectMarkedId;
        _tmpDefectMarkedId = _cursor.getString(_cursorIndexOfDefectMarkedId);
        final String _tmpDefectName;
        _tmpDefectName = _cursor.getString(_cursorIndexOfDefectName);
        final String _tmpDefectStatus;
        _tmpDefectStatus = _cursor.getString(_cursorIndexOfDefectStatus);
        final String _tmpDefectNotes;
        _tmpDefectNotes = _cursor.getString(_cursorIndexOfDefectNotes);
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        final List<CheckListresponse.File> _tmpFiles_1;
        _tmpFiles_1 = __fileConverters.stringToSomeObjectList(_tmpFiles);
        _item = new CheckListresponse();
        _item.setRegid(_tmpRegid);
        _item.setInspectionId(_tmpInspectionId);
        _item.setInspectionName(_tmpInspectionName);
        _item.setMissionId(_tmpMissionId);
        _item.setDefectStatusId(_tmpDefectStatusId);
        _item.setDefectMarkedId(_tmpDefectMarkedId);
        _item.setDefectName(_tmpDefectName);
        _item.setDefectStatus(_tmpDefectStatus);
        _item.setDefectNotes(_tmpDefectNotes);
        _item.setFiles(_tmpFiles_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows to one inspection and one defectMarkedId; several rows can match, so a list is
   * returned rather than one object.
   */
  @Override
  public List<CheckListresponse> getInspectionDefects(String inspectionId, String markedId) {
    final String _sql = "SELECT * FROM CheckListresponse  WHERE inspectionId = ? AND defectMarkedId = ?";
    // Two bind arguments, filled in the same order as the placeholders: inspectionId first, then
    // markedId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (inspectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionId);
    }
    // If either id is null, that clause can never be true and the list comes back empty.
    _argIndex = 2;
    if (markedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, markedId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRegid = _cursor.getColumnIndexOrThrow("regid");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfInspectionName = _cursor.getColumnIndexOrThrow("inspectionName");
      final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
      final int _cursorIndexOfDefectStatusId = _cursor.getColumnIndexOrThrow("defectStatusId");
      final int _cursorIndexOfDefectMarkedId = _cursor.getColumnIndexOrThrow("defectMarkedId");
      final int _cursorIndexOfDefectName = _cursor.getColumnIndexOrThrow("defectName");
      final int _cursorIndexOfDefectStatus = _cursor.getColumnIndexOrThrow("defectStatus");
      final int _cursorIndexOfDefectNotes = _cursor.getColumnIndexOrThrow("defectNotes");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final List<CheckListresponse> _result = new ArrayList<CheckListresponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CheckListresponse _item;
        final int _tmpRegid;
        _tmpRegid = _cursor.getInt(_cursorIndexOfRegid);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        final String _tmpInspectionName;
        _tmpInspectionName = _cursor.getString(_cursorIndexOfInspectionName);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpDefectStatusId;
        _tmpDefectStatusId = _cursor.getString(_cursorIndexOfDefectStatusId);
        final String _tmpDefectMarkedId;
        _tmpDefectMarkedId = _cursor.getString(_cursorIndexOfDefectMarkedId);
        final String _tmpDefectName;
        _tmpDefectName = _cursor.getString(_cursorIndexOfDefectName);
        final String _tmpDefectStatus;
        _tmpDefectStatus = _cursor.getString(_cursorIndexOfDefectStatus);
        final String _tmpDefectNotes;
        _tmpDefectNotes = _cursor.getString(_cursorIndexOfDefectNotes);
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        final List<CheckListresponse.File> _tmpFiles_1;
        _tmpFiles_1 = __fileConverters.stringToSomeObjectList(_tmpFiles);
        _item = new CheckListresponse();
        _item.setRegid(_tmpRegid);
        _item.setInspectionId(_tmpInspectionId);
        _item.setInspectionName(_tmpInspectionName);
        _item.setMissionId(_tmpMissionId);
        _item.setDefectStatusId(_tmpDefectStatusId);
        _item.setDefectMarkedId(_tmpDefectMarkedId);
        _item.setDefectName(_tmpDefectName);
        _item.setDefectStatus(_tmpDefectStatus);
        _item.setDefectNotes(_tmpDefectNotes);
        _item.setFiles(_tmpFiles_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every start-time row in table order; each object is created before its fields are read
   * and set one by one.
   */
  @Override
  public List<InspectionStartTime> getStartTimeList() {
    final String _sql = "SELECT * FROM InspectionStartTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      // An empty table yields an empty list, with no rows created.
      final List<InspectionStartTime> _result = new ArrayList<InspectionStartTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionStartTime _item;
        _item = new InspectionStartTime();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        _item.setInspectionId(_tmpInspectionId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads all end-time rows, including missionId, with the same cursor handling as
   * getStartTimeList.
   */
  @Override
  public List<InspectionEndTime> getEndTimeList() {
    final String _sql = "SELECT * FROM InspectionEndTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final List<InspectionEndTime> _result = new ArrayList<InspectionEndTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionEndTime _item;
        _item = new InspectionEndTime();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        _item.setInspectionId(_tmpInspectionId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        _item.setMissionId(_tmpMissionId);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite its singular name, returns every end-time row whose inspectionId matches; a null id
   * returns an empty list.
   */
  @Override
  public List<InspectionEndTime> getInspection(String inspectionId) {
    final String _sql = "SELECT * FROM InspectionEndTime  WHERE inspectionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (inspectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfMissionId = _cursor.getColumnIndexOrThrow("missionId");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final List<InspectionEndTime> _result = new ArrayList<InspectionEndTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionEndTime _item;
        _item = new InspectionEndTime();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        _item.setInspectionId(_tmpInspectionId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        _item.setMissionId(_tmpMissionId);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads all issue rows; file text goes through the issue converter, so defect and issue file
   * formats do not mix.
   */
  @Override
  public List<ReportIssueModel> getIssueList() {
    final String _sql = "SELECT * FROM ReportIssueModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInspectionId = _cursor.getColumnIndexOrThrow("inspectionId");
      final int _cursorIndexOfIssueType = _cursor.getColumnIndexOrThrow("issueType");
      final int _cursorIndexOfIssueMaster = _cursor.getColumnIndexOrThrow("issueMaster");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final List<ReportIssueModel> _result = new ArrayList<ReportIssueModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportIssueModel _item;
        _item = new ReportIssueModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInspectionId;
        _tmpInspectionId = _cursor.getString(_cursorIndexOfInspectionId);
        _item.setInspectionId(_tmpInspectionId);
        final String _tmpIssueType;
        _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
        _item.setIssueType(_tmpIssueType);
        final String _tmpIssueMaster;
        _tmpIssueMaster = _cursor.getString(_cursorIndexOfIssueMaster);
        _item.setIssueMaster(_tmpIssueMaster);
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        // Converts and sets the file list in one step; a NULL files column passes null to the
        // converter, which decides what the object receives.
        _item.setFiles(__issueFileConverters.stringToSomeObjectList(_tmpFiles));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
