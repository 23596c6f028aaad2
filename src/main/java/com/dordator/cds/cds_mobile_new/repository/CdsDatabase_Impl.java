/*
 * Defines the SQLite schema behind CdsDatabase and hands out one data-access object per table.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens the
 * four tables ReportImage, Report, CheckIn and ReportPlan. It then builds the platform open helper
 * from the DatabaseConfiguration that the base class supplies. The invalidation tracker watches
 * those same four tables, so a write through any repository can notify observers of that table.
 * clearAllTables empties every table in one transaction, then compacts the file. Each repository
 * getter lazily builds its implementation once, passing this database so all repositories share
 * one connection and one tracker.
 */
package com.dordator.cds.cds_mobile_new.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CdsDatabase_Impl extends CdsDatabase {
  // Written at most once, under the lock in getReportRepository. It is volatile so a thread that
  // reads it without the lock sees either null or a fully built instance. The other three
  // repository fields follow the same rule.
  private volatile ReportRepository _reportRepository;

  private volatile ReportImageRepository _reportImageRepository;

  private volatile CheckInRepository _checkInRepository;

  private volatile ReportPlanRepository _reportPlanRepository;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 is the schema version that RoomOpenHelper compares with the file's
    // user_version to decide between create, migrate or open. The two trailing strings are the
    // identity hashes it checks against room_master_table. The first must equal the value written
    // in createAllTables, or opening an existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ReportImage.reportId is a plain NOT NULL integer with no foreign key, so deleting a
        // Report row leaves its images in place unless callers remove them too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportId` INTEGER NOT NULL, `path` TEXT, `lat` TEXT, `lng` TEXT, `takenDate` TEXT)");
        // Report has 64 columns, and most are nullable TEXT, including numeric-looking ones such
        // as transKmStart and transCost. Only id and createdDate are NOT NULL, so an insert that
        // leaves createdDate as SQL NULL is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportId` TEXT, `companyId` INTEGER, `companyName` TEXT, `tId` INTEGER, `reportGroup` INTEGER, `reportType` TEXT, `transType` TEXT, `transCarNo` TEXT, `transSpecific` TEXT, `transDeparture` TEXT, `transDestination` TEXT, `desStatus` TEXT, `depStatus` TEXT, `transKmStart` TEXT, `transKmEnd` TEXT, `shortestKm` TEXT, `shortestDistance` TEXT, `transCost` TEXT, `transCostCurrency` TEXT, `aAConsumption` TEXT, `otherConsumption` TEXT, `marketSituation` TEXT, `competitorSituation` TEXT, `purchasePrice` TEXT, `sellingPrice` TEXT, `sharing` TEXT, `recomment` TEXT, `followUp` TEXT, `appCostOption` TEXT, `appCost` TEXT, `appDistanceOption` TEXT, `appDistance` TEXT, `appDistanceReason` TEXT, `appComment` TEXT, `purpose` TEXT, `purposeOther` TEXT, `depLat` TEXT, `depLon` TEXT, `depImage` TEXT, `depTakenDate` TEXT, `desLat` TEXT, `desLon` TEXT, `desImage` TEXT, `desTakenDate` TEXT, `createdBy` INTEGER, `channelName` TEXT, `latitude` TEXT, `longitude` TEXT, `exifArray` TEXT, `encode64Array` TEXT, `myJSONArrayAA` TEXT, `myJSONArrayCOM` TEXT, `mySetProduct` TEXT, `productCurrency` TEXT, `distance` TEXT, `dAOSString` TEXT, `createdDate` INTEGER NOT NULL, `stationery` TEXT, `stationeryStore` TEXT, `stationeryPhoto` TEXT, `stationeryPhotoPath` TEXT, `cVID` INTEGER, `uploadedDate` INTEGER)");
        // CheckIn.reportID is TEXT, while ReportImage.reportId is INTEGER, so any join between
        // them depends on SQLite's type affinity rules.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CheckIn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `reportID` TEXT, `companyID` INTEGER, `lat` TEXT, `lng` TEXT, `distance` TEXT, `imagePath` TEXT, `ctype` INTEGER, `createBy` INTEGER, `createdAt` INTEGER NOT NULL, `exif` TEXT, `countryId` TEXT, `bggroup` TEXT, `visitDate` TEXT, `transDep` TEXT, `transDes` TEXT, `filePath` TEXT, `uploadDate` TEXT, `reportType` TEXT, `note` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportPlan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vpid` TEXT, `zoomID` TEXT, `companyID` TEXT, `companyName` TEXT, `visitDate` TEXT, `userID` TEXT, `latStart` TEXT, `longStart` TEXT, `latEnd` TEXT, `longEnd` TEXT, `sended` INTEGER NOT NULL, `staffID` TEXT, `createdAt` INTEGER NOT NULL, `withOutCR` TEXT, `videoPath` TEXT, `videoLink` TEXT, `uploaded` INTEGER)");
        // room_master_table holds the schema hash that later opens compare against. It is created
        // here with the user tables, so a fresh file always carries the hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row, so running this again
        // overwrites the hash rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4f30bd7b9a7d3403890f5ec9dc42211')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table survives and is rewritten by
        // the createAllTables that follows a destructive rebuild. Any table added to
        // createAllTables must also be added here, or a rebuild will fail on CREATE of an existing
        // table with a stale layout.
        _db.execSQL("DROP TABLE IF EXISTS `ReportImage`");
        _db.execSQL("DROP TABLE IF EXISTS `Report`");
        _db.execSQL("DROP TABLE IF EXISTS `CheckIn`");
        _db.execSQL("DROP TABLE IF EXISTS `ReportPlan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no RoomDatabase.Callback was registered on the builder, so the
        // loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker and callbacks run, so anything they call
        // through this database already finds an open connection.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection, which must happen before queries
        // expect change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any Migration, so migration SQL that rebuilds tables does not trip over
        // leftover full-text sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsReportImage = new HashMap<String, TableInfo.Column>(6);
        _columnsReportImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReportImage.put("reportId", new TableInfo.Column("reportId", "INTEGER", true, 0));
        _columnsReportImage.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsReportImage.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsReportImage.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsReportImage.put("takenDate", new TableInfo.Column("takenDate", "TEXT", false, 0));
        // Both sets are empty: the schema declares no foreign keys or indices. A migration that
        // adds an index to ReportImage would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportImage = new TableInfo("ReportImage", _columnsReportImage, _foreignKeysReportImage, _indicesReportImage);
        final TableInfo _existingReportImage = TableInfo.read(_db, "ReportImage");
        // TableInfo equality compares table name, columns, foreign keys and indices. The message
        // prints both sides so a failure shows exactly which column differs.
        if (!_infoReportImage.equals(_existingReportImage)) {
          throw new IllegalStateException("Migration didn't properly handle ReportImage(com.dordator.cds.cds_mobile_new.model.ReportImage).\n"
                  + " Expected:\n" + _infoReportImage + "\n"
                  + " Found:\n" + _existingReportImage);
        }
        // Sized for the 64 columns put below; every entry must stay in step with the CREATE TABLE
        // statement for Report, or a fresh install fails its own check after a migration.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(64);
        _columnsReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReport.put("reportId", new TableInfo.Column("reportId", "TEXT", false, 0));
        _columnsReport.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0));
        _columnsReport.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        _columnsReport.put("tId", new TableInfo.Column("tId", "INTEGER", false, 0));
        _columnsReport.put("reportGroup", new TableInfo.Column("reportGroup", "INTEGER", false, 0));
        _columnsReport.put("reportType", new TableInfo.Column("reportType", "TEXT", false, 0));
        _columnsReport.put("transType", new TableInfo.Column("transType", "TEXT", false, 0));
        _columnsReport.put("transCarNo", new TableInfo.Column("transCarNo", "TEXT", false, 0));
        _columnsReport.put("transSpecific", new TableInfo.Column("transSpecific", "TEXT", false, 0));
        _columnsReport.put("transDeparture", new TableInfo.Column("transDeparture", "TEXT", false, 0));
        _columnsReport.put("transDestination", new TableInfo.Column("transDestination", "TEXT", false, 0));
        _columnsReport.put("desStatus", new TableInfo.Column("desStatus", "TEXT", false, 0));
        _columnsReport.put("depStatus", new TableInfo.Column("depStatus", "TEXT", false, 0));
        _columnsReport.put("transKmStart", new TableInfo.Column("transKmStart", "TEXT", false, 0));
        _columnsReport.put("transKmEnd", new TableInfo.Column("transKmEnd", "TEXT", false, 0));
        _columnsReport.put("shortestKm", new TableInfo.Column("shortestKm", "TEXT", false, 0));
        _columnsReport.put("shortestDistance", new TableInfo.Column("shortestDistance", "TEXT", false, 0));
        _columnsReport.put("transCost", new TableInfo.Column("transCost", "TEXT", false, 0));
        _columnsReport.put("transCostCurrency", new TableInfo.Column("transCostCurrency", "TEXT", false, 0));
        _columnsReport.put("aAConsumption", new TableInfo.Column("aAConsumption", "TEXT", false, 0));
        _columnsReport.put("otherConsumption", new TableInfo.Column("otherConsumption", "TEXT", false, 0));
        _columnsReport.put("marketSituation", new TableInfo.Column("marketSituation", "TEXT", false, 0));
        _columnsReport.put("competitorSituation", new TableInfo.Column("competitorSituation", "TEXT", false, 0));
        _columnsReport.put("purchasePrice", new TableInfo.Column("purchasePrice", "TEXT", false, 0));
        _columnsReport.put("sellingPrice", new TableInfo.Column("sellingPrice", "TEXT", false, 0));
        _columnsReport.put("sharing", new TableInfo.Column("sharing", "TEXT", false, 0));
        _columnsReport.put("recomment", new TableInfo.Column("recomment", "TEXT", false, 0));
        _columnsReport.put("followUp", new TableInfo.Column("followUp", "TEXT", false, 0));
        _columnsReport.put("appCostOption", new TableInfo.Column("appCostOption", "TEXT", false, 0));
        _columnsReport.put("appCost", new TableInfo.Column("appCost", "TEXT", false, 0));
        _columnsReport.put("appDistanceOption", new TableInfo.Column("appDistanceOption", "TEXT", false, 0));
        _columnsReport.put("appDistance", new TableInfo.Column("appDistance", "TEXT", false, 0));
        _columnsReport.put("appDistanceReason", new TableInfo.Column("appDistanceReason", "TEXT", false, 0));
        _columnsReport.put("appComment", new TableInfo.Column("appComment", "TEXT", false, 0));
        _columnsReport.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0));
        _columnsReport.put("purposeOther", new TableInfo.Column("purposeOther", "TEXT", false, 0));
        _columnsReport.put("depLat", new TableInfo.Column("depLat", "TEXT", false, 0));
        _columnsReport.put("depLon", new TableInfo.Column("depLon", "TEXT", false, 0));
        _columnsReport.put("depImage", new TableInfo.Column("depImage", "TEXT", false, 0));
        _columnsReport.put("depTakenDate", new TableInfo.Column("depTakenDate", "TEXT", false, 0));
        _columnsReport.put("desLat", new TableInfo.Column("desLat", "TEXT", false, 0));
        _columnsReport.put("desLon", new TableInfo.Column("desLon", "TEXT", false, 0));
        _columnsReport.put("desImage", new TableInfo.Column("desImage", "TEXT", false, 0));
        _columnsReport.put("desTakenDate", new TableInfo.Column("desTakenDate", "TEXT", false, 0));
        _columnsReport.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", false, 0));
        _columnsReport.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0));
        _columnsReport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsReport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsReport.put("exifArray", new TableInfo.Column("exifArray", "TEXT", false, 0));
        _columnsReport.put("encode64Array", new TableInfo.Column("encode64Array", "TEXT", false, 0));
        _columnsReport.put("myJSONArrayAA", new TableInfo.Column("myJSONArrayAA", "TEXT", false, 0));
        _columnsReport.put("myJSONArrayCOM", new TableInfo.Column("myJSONArrayCOM", "TEXT", false, 0));
        _columnsReport.put("mySetProduct", new TableInfo.Column("mySetProduct", "TEXT", false, 0));
        _columnsReport.put("productCurrency", new TableInfo.Column("productCurrency", "TEXT", false, 0));
        _columnsReport.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsReport.put("dAOSString", new TableInfo.Column("dAOSString", "TEXT", false, 0));
        // createdDate is the only non-key column marked notNull, matching its NOT NULL in
        // createAllTables; if one side changes without the other, validation throws.
        _columnsReport.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsReport.put("stationery", new TableInfo.Column("stationery", "TEXT", false, 0));
        _columnsReport.put("stationeryStore", new TableInfo.Column("stationeryStore", "TEXT", false, 0));
        _columnsReport.put("stationeryPhoto", new TableInfo.Column("stationeryPhoto", "TEXT", false, 0));
        _columnsReport.put("stationeryPhotoPath", new TableInfo.Column("stationeryPhotoPath", "TEXT", false, 0));
        _columnsReport.put("cVID", new TableInfo.Column("cVID", "INTEGER", false, 0));
        _columnsReport.put("uploadedDate", new TableInfo.Column("uploadedDate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("Report", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "Report");
        if (!_infoReport.equals(_existingReport)) {
          throw new IllegalStateException("Migration didn't properly handle Report(com.dordator.cds.cds_mobile_new.model.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // Capacity 21 equals the CheckIn column count. createdAt is its only required non-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsCheckIn = new HashMap<String, TableInfo.Column>(21);
        _columnsCheckIn.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCheckIn.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsCheckIn.put("reportID", new TableInfo.Column("reportID", "TEXT", false, 0));
        _columnsCheckIn.put("companyID", new TableInfo.Column("companyID", "INTEGER", false, 0));
        _columnsCheckIn.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsCheckIn.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsCheckIn.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsCheckIn.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0));
        _columnsCheckIn.put("ctype", new TableInfo.Column("ctype", "INTEGER", false, 0));
        _columnsCheckIn.put("createBy", new TableInfo.Column("createBy", "INTEGER", false, 0));
        _columnsCheckIn.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsCheckIn.put("exif", new TableInfo.Column("exif", "TEXT", false, 0));
        _columnsCheckIn.put("countryId", new TableInfo.Column("countryId", "TEXT", false, 0));
        _columnsCheckIn.put("bggroup", new TableInfo.Column("bggroup", "TEXT", false, 0));
        _columnsCheckIn.put("visitDate", new TableInfo.Column("visitDate", "TEXT", false, 0));
        _columnsCheckIn.put("transDep", new TableInfo.Column("transDep", "TEXT", false, 0));
        _columnsCheckIn.put("transDes", new TableInfo.Column("transDes", "TEXT", false, 0));
        _columnsCheckIn.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsCheckIn.put("uploadDate", new TableInfo.Column("uploadDate", "TEXT", false, 0));
        _columnsCheckIn.put("reportType", new TableInfo.Column("reportType", "TEXT", false, 0));
        _columnsCheckIn.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckIn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckIn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckIn = new TableInfo("CheckIn", _columnsCheckIn, _foreignKeysCheckIn, _indicesCheckIn);
        final TableInfo _existingCheckIn = TableInfo.read(_db, "CheckIn");
        if (!_infoCheckIn.equals(_existingCheckIn)) {
          throw new IllegalStateException("Migration didn't properly handle CheckIn(com.dordator.cds.cds_mobile_new.model.CheckIn).\n"
                  + " Expected:\n" + _infoCheckIn + "\n"
                  + " Found:\n" + _existingCheckIn);
        }
        // ReportPlan has 18 columns. sended and createdAt are notNull here and NOT NULL in the
        // CREATE statement, while uploaded stays nullable.
        final HashMap<String, TableInfo.Column> _columnsReportPlan = new HashMap<String, TableInfo.Column>(18);
        _columnsReportPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReportPlan.put("vpid", new TableInfo.Column("vpid", "TEXT", false, 0));
        _columnsReportPlan.put("zoomID", new TableInfo.Column("zoomID", "TEXT", false, 0));
        _columnsReportPlan.put("companyID", new TableInfo.Column("companyID", "TEXT", false, 0));
        _columnsReportPlan.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        _columnsReportPlan.put("visitDate", new TableInfo.Column("visitDate", "TEXT", false, 0));
        _columnsReportPlan.put("userID", new TableInfo.Column("userID", "TEXT", false, 0));
        _columnsReportPlan.put("latStart", new TableInfo.Column("latStart", "TEXT", false, 0));
        _columnsReportPlan.put("longStart", new TableInfo.Column("longStart", "TEXT", false, 0));
        _columnsReportPlan.put("latEnd", new TableInfo.Column("latEnd", "TEXT", false, 0));
        _columnsReportPlan.put("longEnd", new TableInfo.Column("longEnd", "TEXT", false, 0));
        // sended is a required INTEGER, so the entity field behind it must map to a non-null value
        // for every insert.
        _columnsReportPlan.put("sended", new TableInfo.Column("sended", "INTEGER", true, 0));
        _columnsReportPlan.put("staffID", new TableInfo.Column("staffID", "TEXT", false, 0));
        _columnsReportPlan.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsReportPlan.put("withOutCR", new TableInfo.Column("withOutCR", "TEXT", false, 0));
        _columnsReportPlan.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0));
        _columnsReportPlan.put("videoLink", new TableInfo.Column("videoLink", "TEXT", false, 0));
        _columnsReportPlan.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportPlan = new TableInfo("ReportPlan", _columnsReportPlan, _foreignKeysReportPlan, _indicesReportPlan);
        final TableInfo _existingReportPlan = TableInfo.read(_db, "ReportPlan");
        if (!_infoReportPlan.equals(_existingReportPlan)) {
          throw new IllegalStateException("Migration didn't properly handle ReportPlan(com.dordator.cds.cds_mobile_new.model.ReportPlan).\n"
                  + " Expected:\n" + _infoReportPlan + "\n"
                  + " Found:\n" + _existingReportPlan);
        }
      }
    }, "d4f30bd7b9a7d3403890f5ec9dc42211", "ecd41971ab9cb9adaa18827cef5b6c2c");
    // The file name comes from the configuration. The delegate callback is attached here, which is
    // how create, migrate and validate run when the helper first opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Using the configured factory lets the builder swap the SQLite implementation without
    // changing this class. The helper is returned unopened; the base class opens it on first
    // access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only the four
    // listed table names are observed, and a new table must be added to that list to get change
    // notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReportImage","Report","CheckIn","ReportPlan");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    // Opens or reuses the writable connection, which runs createOpenHelper's callback first if the
    // database has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so a failure part way leaves every table untouched
      // instead of half cleared.
      super.beginTransaction();
      // With no foreign keys declared, the order of these deletes has no constraint effect.
      // AUTOINCREMENT counters in sqlite_sequence are not reset, so new ids keep rising after a
      // clear.
      _db.execSQL("DELETE FROM `ReportImage`");
      _db.execSQL("DELETE FROM `Report`");
      _db.execSQL("DELETE FROM `CheckIn`");
      _db.execSQL("DELETE FROM `ReportPlan`");
      // Marks success only after all four deletes. If any delete throws, this is skipped and
      // endTransaction in finally rolls back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed, committing or rolling
      // back, even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file before VACUUM. The returned
      // cursor is closed at once, since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when the caller holds an outer transaction, this
      // call stays nested, so compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the first null test skips the lock once the repository exists. The
  // second test, under the lock on this database, stops two racing threads from each building one.
  // Example: threads A and B both see null; A takes the lock and builds the repository; B then
  // enters, sees it set, and returns A's instance.
  @Override
  public ReportRepository getReportRepository() {
    if (_reportRepository != null) {
      return _reportRepository;
    } else {
      synchronized(this) {
        if(_reportRepository == null) {
          _reportRepository = new ReportRepository_Impl(this);
        }
        return _reportRepository;
      }
    }
  }

  // Same lazy, once-only construction as getReportRepository, guarded by the same lock on this
  // database.
  @Override
  public ReportImageRepository getReportImageRepository() {
    if (_reportImageRepository != null) {
      return _reportImageRepository;
    } else {
      synchronized(this) {
        if(_reportImageRepository == null) {
          _reportImageRepository = new ReportImageRepository_Impl(this);
        }
        return _reportImageRepository;
      }
    }
  }

  // Same pattern. All getters synchronize on this database, so a first call to one briefly blocks
  // first calls to the others.
  @Override
  public CheckInRepository getCheckInRepository() {
    if (_checkInRepository != null) {
      return _checkInRepository;
    } else {
      synchronized(this) {
        if(_checkInRepository == null) {
          _checkInRepository = new CheckInRepository_Impl(this);
        }
        return _checkInRepository;
      }
    }
  }

  // Same pattern; the ReportPlanRepository_Impl built here receives this database and is reused
  // for every later call.
  @Override
  public ReportPlanRepository getReportPlanRepository() {
    if (_reportPlanRepository != null) {
      return _reportPlanRepository;
    } else {
      synchronized(this) {
        if(_reportPlanRepository == null) {
          _reportPlanRepository = new ReportPlanRepository_Impl(this);
        }
        return _reportPlanRepository;
      }
    }
  }
}
