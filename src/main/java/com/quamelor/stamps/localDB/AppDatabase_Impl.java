/*
 * Backs AppDatabase with a concrete Room database over the four inspection tables.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the schema on first open and
 * checks an existing schema against the expected layout. On open, the delegate records the
 * database before running registered callbacks. createInvalidationTracker names the same four
 * tables so observers hear of writes to them, and clearAllTables empties them in one transaction.
 * taskDao hands every caller one shared, lazily built TaskDao_Impl. The table and column lists in
 * createAllTables, dropAllTables, validateMigration and the tracker must stay in step with each
 * other and with the entity classes.
 */
package com.quamelor.stamps.localDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that a TaskDao_Impl published by one thread in taskDao is fully visible to threads
  // that read it without taking the lock.
  private volatile TaskDao _taskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version and matches version = 1 on AppDatabase. The
    // first string passed after this delegate must equal the identity_hash inserted in
    // createAllTables, or RoomOpenHelper refuses to open an existing database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS lets this run against a file that already holds some of the
        // tables without failing. Every column except the autoincrementing key is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CheckListresponse` (`regid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspectionId` TEXT, `inspectionName` TEXT, `missionId` TEXT, `defectStatusId` TEXT, `defectMarkedId` TEXT, `defectName` TEXT, `defectStatus` TEXT, `defectNotes` TEXT, `files` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InspectionStartTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspectionId` TEXT, `startTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InspectionEndTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspectionId` TEXT, `missionId` TEXT, `endTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportIssueModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspectionId` TEXT, `issueType` TEXT, `issueMaster` TEXT, `files` TEXT)");
        // room_master_table keeps the identity_hash that RoomOpenHelper reads on later opens and
        // compares with its expected hash, so a schema change without a version bump is caught.
        // INSERT OR REPLACE keeps it to one row however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f28c97ea411c05d1b218978d933d601b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables and leaves room_master_table in place; its row is
        // overwritten by the INSERT OR REPLACE in createAllTables when that runs.
        _db.execSQL("DROP TABLE IF EXISTS `CheckListresponse`");
        _db.execSQL("DROP TABLE IF EXISTS `InspectionStartTime`");
        _db.execSQL("DROP TABLE IF EXISTS `InspectionEndTime`");
        _db.execSQL("DROP TABLE IF EXISTS `ReportIssueModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the database builder and is null when none were
        // added, hence the check before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the invalidation tracker set up before the callbacks
        // run, so that a callback which queries or writes through this database finds it ready and
        // its changes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo for one table, reads the real table with
        // TableInfo.read and throws IllegalStateException on any difference. Column arguments are
        // name, type, not-null flag and primary key position: 1 for the key, 0 otherwise. For
        // example, a migration that leaves defectNotes out of CheckListresponse makes the column
        // maps differ, and the open fails with both layouts in the message.
        final HashMap<String, TableInfo.Column> _columnsCheckListresponse = new HashMap<String, TableInfo.Column>(10);
        _columnsCheckListresponse.put("regid", new TableInfo.Column("regid", "INTEGER", true, 1));
        _columnsCheckListresponse.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", false, 0));
        _columnsCheckListresponse.put("inspectionName", new TableInfo.Column("inspectionName", "TEXT", false, 0));
        _columnsCheckListresponse.put("missionId", new TableInfo.Column("missionId", "TEXT", false, 0));
        _columnsCheckListresponse.put("defectStatusId", new TableInfo.Column("defectStatusId", "TEXT", false, 0));
        _columnsCheckListresponse.put("defectMarkedId", new TableInfo.Column("defectMarkedId", "TEXT", false, 0));
        _columnsCheckListresponse.put("defectName", new TableInfo.Column("defectName", "TEXT", false, 0));
        _columnsCheckListresponse.put("defectStatus", new TableInfo.Column("defectStatus", "TEXT", false, 0));
        _columnsCheckListresponse.put("defectNotes", new TableInfo.Column("defectNotes", "TEXT", false, 0));
        _columnsCheckListresponse.put("files", new TableInfo.Column("files", "TEXT", false, 0));
        // Both sets are empty, so they match only a table with no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckListresponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckListresponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckListresponse = new TableInfo("CheckListresponse", _columnsCheckListresponse, _foreignKeysCheckListresponse, _indicesCheckListresponse);
        final TableInfo _existingCheckListresponse = TableInfo.read(_db, "CheckListresponse");
        if (! _infoCheckListresponse.equals(_existingCheckListresponse)) {
          throw new IllegalStateException("Migration didn't properly handle CheckListresponse(com.quamelor.stamps.model.CheckListresponse).\n"
                  + " Expected:\n" + _infoCheckListresponse + "\n"
                  + " Found:\n" + _existingCheckListresponse);
        }
        final HashMap<String, TableInfo.Column> _columnsInspectionStartTime = new HashMap<String, TableInfo.Column>(3);
        _columnsInspectionStartTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInspectionStartTime.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", false, 0));
        _columnsInspectionStartTime.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionStartTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectionStartTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspectionStartTime = new TableInfo("InspectionStartTime", _columnsInspectionStartTime, _foreignKeysInspectionStartTime, _indicesInspectionStartTime);
        final TableInfo _existingInspectionStartTime = TableInfo.read(_db, "InspectionStartTime");
        if (! _infoInspectionStartTime.equals(_existingInspectionStartTime)) {
          throw new IllegalStateException("Migration didn't properly handle InspectionStartTime(com.quamelor.stamps.model.InspectionStartTime).\n"
                  + " Expected:\n" + _infoInspectionStartTime + "\n"
                  + " Found:\n" + _existingInspectionStartTime);
        }
        final HashMap<String, TableInfo.Column> _columnsInspectionEndTime = new HashMap<String, TableInfo.Column>(4);
        _columnsInspectionEndTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInspectionEndTime.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", false, 0));
        _columnsInspectionEndTime.put("missionId", new TableInfo.Column("missionId", "TEXT", false, 0));
        _columnsInspectionEndTime.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionEndTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectionEndTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspectionEndTime = new TableInfo("InspectionEndTime", _columnsInspectionEndTime, _foreignKeysInspectionEndTime, _indicesInspectionEndTime);
        final TableInfo _existingInspectionEndTime = TableInfo.read(_db, "InspectionEndTime");
        if (! _infoInspectionEndTime.equals(_existingInspectionEndTime)) {
          throw new IllegalStateException("Migration didn't properly handle InspectionEndTime(com.quamelor.stamps.model.InspectionEndTime).\n"
                  + " Expected:\n" + _infoInspectionEndTime + "\n"
                  + " Found:\n" + _existingInspectionEndTime);
        }
        final HashMap<String, TableInfo.Column> _columnsReportIssueModel = new HashMap<String, TableInfo.Column>(5);
        _columnsReportIssueModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReportIssueModel.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", false, 0));
        _columnsReportIssueModel.put("issueType", new TableInfo.Column("issueType", "TEXT", false, 0));
        _columnsReportIssueModel.put("issueMaster", new TableInfo.Column("issueMaster", "TEXT", false, 0));
        _columnsReportIssueModel.put("files", new TableInfo.Column("files", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportIssueModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportIssueModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportIssueModel = new TableInfo("ReportIssueModel", _columnsReportIssueModel, _foreignKeysReportIssueModel, _indicesReportIssueModel);
        final TableInfo _existingReportIssueModel = TableInfo.read(_db, "ReportIssueModel");
        if (! _infoReportIssueModel.equals(_existingReportIssueModel)) {
          throw new IllegalStateException("Migration didn't properly handle ReportIssueModel(com.quamelor.stamps.model.ReportIssueModel).\n"
                  + " Expected:\n" + _infoReportIssueModel + "\n"
                  + " Found:\n" + _existingReportIssueModel);
        }
      }
    }, "f28c97ea411c05d1b218978d933d601b", "63bdcd4d26a87cab2f664cd3e81fdcd6");
    // The configuration carries the database file name and the callback above. The factory from
    // the Room configuration builds the real SQLite helper, which then drives the create, validate
    // and open hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here notify observers when written; a table left out would change
    // silently.
    return new InvalidationTracker(this, "CheckListresponse","InspectionStartTime","InspectionEndTime","ReportIssueModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, since the deletes and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CheckListresponse`");
      _db.execSQL("DELETE FROM `InspectionStartTime`");
      _db.execSQL("DELETE FROM `InspectionEndTime`");
      _db.execSQL("DELETE FROM `ReportIssueModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even after a failed delete. The FULL
      // WAL checkpoint first copies logged pages into the main file. VACUUM is skipped while a
      // transaction is still open, because SQLite will not vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null test
    // inside the lock stops two threads that both saw null from building two DAOs.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }
}
