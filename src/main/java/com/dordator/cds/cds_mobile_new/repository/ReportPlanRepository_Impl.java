/*
 * Stores ReportPlan rows in a Room-managed SQLite table and reads them back. Writes use two
 * statement adapters that the constructor builds once. Each adapter binds the entity's 18 columns
 * in a fixed order, and that order must match the column list in its SQL text. Reads run SELECT
 * queries and copy each cursor row onto a new ReportPlan through its setters, looking up columns
 * by name. One shared DateConverters turns createdAt between Date and a long timestamp in both
 * directions, and the two boolean fields are stored as 0/1 integers. Every public method checks
 * with Room that no suspending transaction is in progress, and the two writes wrap themselves in
 * their own transaction.
 */
package com.dordator.cds.cds_mobile_new.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordator.cds.cds_mobile_new.model.ReportPlan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ReportPlanRepository_Impl implements ReportPlanRepository {
  /**
   * Database that every statement and query here runs against; it also supplies the begin, success
   * and end transaction calls used by insert and update.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and its binder; insert reuses it on every call instead of building the
   * statement each time.
   */
  private final EntityInsertionAdapter<ReportPlan> __insertionAdapterOfReportPlan;

  /**
   * A single converter instance shared by both binders and all three readers, so createdAt is
   * written and read with the same Date-to-timestamp mapping.
   */
  private final DateConverters __dateConverters = new DateConverters();

  /**
   * Holds the UPDATE text and its binder; update hands it one entity per call.
   */
  private final EntityDeletionOrUpdateAdapter<ReportPlan> __updateAdapterOfReportPlan;

  /**
   * Both adapters are created once here and tied to the given database, so they must not be used
   * with any other database instance.
   */
  public ReportPlanRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportPlan = new EntityInsertionAdapter<ReportPlan>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id was never set is
        // written with a NULL id and the table decides the key, while an id such as 42 is written
        // as 42. OR ABORT makes the statement fail if the row breaks a constraint, such as a
        // repeated id.
        return "INSERT OR ABORT INTO `ReportPlan`(`id`,`vpid`,`zoomID`,`companyID`,`companyName`,`visitDate`,`userID`,`latStart`,`longStart`,`latEnd`,`longEnd`,`sended`,`staffID`,`createdAt`,`withOutCR`,`videoPath`,`videoLink`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportPlan value) {
        // Placeholder numbers follow the column list above, 1 for id through 18 for uploaded, so
        // adding or reordering a column means changing both the SQL and these indexes. The id is a
        // primitive long, so it needs no null check.
        stmt.bindLong(1, value.getId());
        // Each nullable String column uses the same two-way choice: null binds SQL NULL, and any
        // other value binds as text, so a null field stays NULL in the row rather than becoming an
        // empty string.
        if (value.getVpid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVpid());
        }
        if (value.getZoomID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZoomID());
        }
        if (value.getCompanyID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyID());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompanyName());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitDate());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserID());
        }
        if (value.getLatStart() == null) {
          stmt.bindNull(8);
        } else {
          // Coordinates are bound as the strings the getters return, with no numeric parsing, so
          // the stored text is exactly what was set on the entity.
          stmt.bindString(8, value.getLatStart());
        }
        if (value.getLongStart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongStart());
        }
        if (value.getLatEnd() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLatEnd());
        }
        if (value.getLongEnd() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLongEnd());
        }
        final int _tmp;
        // sended is stored as an integer, with true bound as 1 and false as 0, and it never binds
        // NULL.
        _tmp = value.getSended() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getStaffID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStaffID());
        }
        // The Date goes through dateToTimestamp; when the converter returns null, the column is
        // written as NULL instead of a number.
        final Long _tmp_1 = __dateConverters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getWithOutCR() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWithOutCR());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoPath());
        }
        if (value.getVideoLink() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoLink());
        }
        // uploaded has three states, and null, true and false bind as NULL, 1 and 0. Keeping null
        // apart from false lets the readers below restore null exactly.
        final Integer _tmp_2;
        if (value.getUploaded() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUploaded() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfReportPlan = new EntityDeletionOrUpdateAdapter<ReportPlan>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row, id included, and matches the row by its current id, so
        // the statement has 19 placeholders: 18 for the SET list and one for the WHERE clause.
        return "UPDATE OR ABORT `ReportPlan` SET `id` = ?,`vpid` = ?,`zoomID` = ?,`companyID` = ?,`companyName` = ?,`visitDate` = ?,`userID` = ?,`latStart` = ?,`longStart` = ?,`latEnd` = ?,`longEnd` = ?,`sended` = ?,`staffID` = ?,`createdAt` = ?,`withOutCR` = ?,`videoPath` = ?,`videoLink` = ?,`uploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportPlan value) {
        // Positions 1 to 18 repeat the insert binder's order and conversions, so both statements
        // store the same field values identically.
        stmt.bindLong(1, value.getId());
        if (value.getVpid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVpid());
        }
        if (value.getZoomID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZoomID());
        }
        if (value.getCompanyID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyID());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompanyName());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitDate());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserID());
        }
        if (value.getLatStart() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLatStart());
        }
        if (value.getLongStart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongStart());
        }
        if (value.getLatEnd() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLatEnd());
        }
        if (value.getLongEnd() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLongEnd());
        }
        final int _tmp;
        _tmp = value.getSended() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getStaffID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStaffID());
        }
        final Long _tmp_1 = __dateConverters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getWithOutCR() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWithOutCR());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoPath());
        }
        if (value.getVideoLink() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoLink());
        }
        final Integer _tmp_2;
        if (value.getUploaded() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUploaded() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        // The WHERE placeholder takes the same getId value as position 1, so an update rewrites
        // the row that already has this id and cannot move it to another id. If no row has the id,
        // nothing changes.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  @Override
  public long insert(final ReportPlan reportPlan) {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress. It runs before any database work.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is never reached, so endTransaction in the finally block rolls the
    // insert back.
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. For an entity with id 0, that is the key the table
      // assigned after nullif turned the 0 into NULL.
      long _result = __insertionAdapterOfReportPlan.insertAndReturnId(reportPlan);
      // Must come before endTransaction; without it the transaction would end as failed and the
      // insert would not be kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReportPlan plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity with the update adapter and runs the statement once. The count of changed
      // rows that handle returns is dropped, so the caller cannot tell whether a row matched.
      __updateAdapterOfReportPlan.handle(plan);
      // Marks the update as committed; an exception from handle skips this line, and the finally
      // block then ends the transaction without keeping the change.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReportPlan> getAll() {
    // Reads every row with no filter or ordering, so the list follows whatever order SQLite
    // returns.
    final String _sql = "SELECT * FROM reportplan";
    // Borrows a query object with zero arguments; it must be given back through release, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is used as returned instead of first being copied into
    // memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if any of the 18 columns is missing, so a table without one
      // of them fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVpid = CursorUtil.getColumnIndexOrThrow(_cursor, "vpid");
      final int _cursorIndexOfZoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfLatStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latStart");
      final int _cursorIndexOfLongStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longStart");
      final int _cursorIndexOfLatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "latEnd");
      final int _cursorIndexOfLongEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "longEnd");
      final int _cursorIndexOfSended = CursorUtil.getColumnIndexOrThrow(_cursor, "sended");
      final int _cursorIndexOfStaffID = CursorUtil.getColumnIndexOrThrow(_cursor, "staffID");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWithOutCR = CursorUtil.getColumnIndexOrThrow(_cursor, "withOutCR");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      // The list is sized from the row count. An empty table yields an empty list, not null.
      final List<ReportPlan> _result = new ArrayList<ReportPlan>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while(_cursor.moveToNext()) {
        final ReportPlan _item;
        // A new ReportPlan is created for each row, so the returned items never share state with
        // one another.
        _item = new ReportPlan();
        final long _tmpId;
        // id is read as a plain long with no null check, matching the primitive type the binders
        // write.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVpid;
        // For each nullable text column, SQL NULL gives a null field and any other value is read
        // as a string, which reverses the binder's null-or-text choice.
        if (_cursor.isNull(_cursorIndexOfVpid)) {
          _tmpVpid = null;
        } else {
          _tmpVpid = _cursor.getString(_cursorIndexOfVpid);
        }
        _item.setVpid(_tmpVpid);
        final String _tmpZoomID;
        if (_cursor.isNull(_cursorIndexOfZoomID)) {
          _tmpZoomID = null;
        } else {
          _tmpZoomID = _cursor.getString(_cursorIndexOfZoomID);
        }
        _item.setZoomID(_tmpZoomID);
        final String _tmpCompanyID;
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
        }
        _item.setCompanyID(_tmpCompanyID);
        final String _tmpCompanyName;
        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
          _tmpCompanyName = null;
        } else {
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        }
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        }
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        }
        _item.setUserID(_tmpUserID);
        final String _tmpLatStart;
        if (_cursor.isNull(_cursorIndexOfLatStart)) {
          _tmpLatStart = null;
        } else {
          _tmpLatStart = _cursor.getString(_cursorIndexOfLatStart);
        }
        _item.setLatStart(_tmpLatStart);
        final String _tmpLongStart;
        if (_cursor.isNull(_cursorIndexOfLongStart)) {
          _tmpLongStart = null;
        } else {
          _tmpLongStart = _cursor.getString(_cursorIndexOfLongStart);
        }
        _item.setLongStart(_tmpLongStart);
        final String _tmpLatEnd;
        if (_cursor.isNull(_cursorIndexOfLatEnd)) {
          _tmpLatEnd = null;
        } else {
          _tmpLatEnd = _cursor.getString(_cursorIndexOfLatEnd);
        }
        _item.setLatEnd(_tmpLatEnd);
        final String _tmpLongEnd;
        if (_cursor.isNull(_cursorIndexOfLongEnd)) {
          _tmpLongEnd = null;
        } else {
          _tmpLongEnd = _cursor.getString(_cursorIndexOfLongEnd);
        }
        _item.setLongEnd(_tmpLongEnd);
        final boolean _tmpSended;
        final int _tmp;
        // Any nonzero integer reads as true, so a stored 2 gives true and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp != 0;
        _item.setSended(_tmpSended);
        final String _tmpStaffID;
        if (_cursor.isNull(_cursorIndexOfStaffID)) {
          _tmpStaffID = null;
        } else {
          _tmpStaffID = _cursor.getString(_cursorIndexOfStaffID);
        }
        _item.setStaffID(_tmpStaffID);
        final Long _tmpCreatedAt;
        // A NULL timestamp becomes a null Long here and is passed to fromTimestamp as is, so that
        // converter decides what a missing createdAt becomes.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpCreatedAt_1;
        _tmpCreatedAt_1 = __dateConverters.fromTimestamp(_tmpCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt_1);
        final String _tmpWithOutCR;
        if (_cursor.isNull(_cursorIndexOfWithOutCR)) {
          _tmpWithOutCR = null;
        } else {
          _tmpWithOutCR = _cursor.getString(_cursorIndexOfWithOutCR);
        }
        _item.setWithOutCR(_tmpWithOutCR);
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        _item.setVideoPath(_tmpVideoPath);
        final String _tmpVideoLink;
        if (_cursor.isNull(_cursorIndexOfVideoLink)) {
          _tmpVideoLink = null;
        } else {
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        }
        _item.setVideoLink(_tmpVideoLink);
        final Boolean _tmpUploaded;
        final Integer _tmp_1;
        // Reverses the three-way binding: NULL gives a null Boolean, 0 gives false, and any other
        // integer gives true.
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp_1 == null) {
          _tmpUploaded = null;
        } else {
          _tmpUploaded = _tmp_1 != 0;
        }
        _item.setUploaded(_tmpUploaded);
        // Items are added in cursor order, one per row.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object happen in finally, so both occur even
      // when a column lookup or a row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportPlan> findAllInDay(final long start, final long end) {
    // BETWEEN includes both ends, so with start 1000 and end 2000, rows stamped 1000 or 2000 match
    // and 2001 does not. start and end must use the same unit that dateToTimestamp stores. Rows
    // with a NULL createdAt never match, and a start greater than end returns an empty list.
    final String _sql = "SELECT * FROM reportplan WHERE createdAt BETWEEN ? AND ?";
    // Borrows a query object with room for two arguments, matching the two placeholders in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound by position: start fills the first placeholder and end fills the second,
    // so swapping them flips the range.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // The same Room check as the other methods, done after binding and before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column lookup by name, shared across all rows; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVpid = CursorUtil.getColumnIndexOrThrow(_cursor, "vpid");
      final int _cursorIndexOfZoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfLatStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latStart");
      final int _cursorIndexOfLongStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longStart");
      final int _cursorIndexOfLatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "latEnd");
      final int _cursorIndexOfLongEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "longEnd");
      final int _cursorIndexOfSended = CursorUtil.getColumnIndexOrThrow(_cursor, "sended");
      final int _cursorIndexOfStaffID = CursorUtil.getColumnIndexOrThrow(_cursor, "staffID");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWithOutCR = CursorUtil.getColumnIndexOrThrow(_cursor, "withOutCR");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      // Row mapping is the same as in getAll, so a row read by either method gives equal field
      // values; no matching rows gives an empty list.
      final List<ReportPlan> _result = new ArrayList<ReportPlan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportPlan _item;
        _item = new ReportPlan();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVpid;
        if (_cursor.isNull(_cursorIndexOfVpid)) {
          _tmpVpid = null;
        } else {
          _tmpVpid = _cursor.getString(_cursorIndexOfVpid);
        }
        _item.setVpid(_tmpVpid);
        final String _tmpZoomID;
        if (_cursor.isNull(_cursorIndexOfZoomID)) {
          _tmpZoomID = null;
        } else {
          _tmpZoomID = _cursor.getString(_cursorIndexOfZoomID);
        }
        _item.setZoomID(_tmpZoomID);
        final String _tmpCompanyID;
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
        }
        _item.setCompanyID(_tmpCompanyID);
        final String _tmpCompanyName;
        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
          _tmpCompanyName = null;
        } else {
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        }
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        }
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        }
        _item.setUserID(_tmpUserID);
        final String _tmpLatStart;
        if (_cursor.isNull(_cursorIndexOfLatStart)) {
          _tmpLatStart = null;
        } else {
          _tmpLatStart = _cursor.getString(_cursorIndexOfLatStart);
        }
        _item.setLatStart(_tmpLatStart);
        final String _tmpLongStart;
        if (_cursor.isNull(_cursorIndexOfLongStart)) {
          _tmpLongStart = null;
        } else {
          _tmpLongStart = _cursor.getString(_cursorIndexOfLongStart);
        }
        _item.setLongStart(_tmpLongStart);
        final String _tmpLatEnd;
        if (_cursor.isNull(_cursorIndexOfLatEnd)) {
          _tmpLatEnd = null;
        } else {
          _tmpLatEnd = _cursor.getString(_cursorIndexOfLatEnd);
        }
        _item.setLatEnd(_tmpLatEnd);
        final String _tmpLongEnd;
        if (_cursor.isNull(_cursorIndexOfLongEnd)) {
          _tmpLongEnd = null;
        } else {
          _tmpLongEnd = _cursor.getString(_cursorIndexOfLongEnd);
        }
        _item.setLongEnd(_tmpLongEnd);
        final boolean _tmpSended;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp != 0;
        _item.setSended(_tmpSended);
        final String _tmpStaffID;
        if (_cursor.isNull(_cursorIndexOfStaffID)) {
          _tmpStaffID = null;
        } else {
          _tmpStaffID = _cursor.getString(_cursorIndexOfStaffID);
        }
        _item.setStaffID(_tmpStaffID);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          // Timestamps come back as the raw long stored by the binders, then go through the shared
          // converter.
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpCreatedAt_1;
        // The same fromTimestamp call that getAll uses, so createdAt reads the same whichever
        // query loads the row.
        _tmpCreatedAt_1 = __dateConverters.fromTimestamp(_tmpCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt_1);
        final String _tmpWithOutCR;
        if (_cursor.isNull(_cursorIndexOfWithOutCR)) {
          _tmpWithOutCR = null;
        } else {
          _tmpWithOutCR = _cursor.getString(_cursorIndexOfWithOutCR);
        }
        _item.setWithOutCR(_tmpWithOutCR);
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        _item.setVideoPath(_tmpVideoPath);
        final String _tmpVideoLink;
        if (_cursor.isNull(_cursorIndexOfVideoLink)) {
          _tmpVideoLink = null;
        } else {
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        }
        _item.setVideoLink(_tmpVideoLink);
        final Boolean _tmpUploaded;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp_1 == null) {
          _tmpUploaded = null;
        } else {
          _tmpUploaded = _tmp_1 != 0;
        }
        // uploaded keeps its null, false or true state exactly as it was bound.
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the borrowed query object in every case, including when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReportPlan findById(final long id) {
    // Looks up a single row by id, using one bound placeholder.
    final String _sql = "SELECT * FROM reportplan WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long at position 1. An id of 0 matches only a row whose stored id is
    // actually 0.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The same 18 name lookups as the list queries; they run even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVpid = CursorUtil.getColumnIndexOrThrow(_cursor, "vpid");
      final int _cursorIndexOfZoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfLatStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latStart");
      final int _cursorIndexOfLongStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longStart");
      final int _cursorIndexOfLatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "latEnd");
      final int _cursorIndexOfLongEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "longEnd");
      final int _cursorIndexOfSended = CursorUtil.getColumnIndexOrThrow(_cursor, "sended");
      final int _cursorIndexOfStaffID = CursorUtil.getColumnIndexOrThrow(_cursor, "staffID");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWithOutCR = CursorUtil.getColumnIndexOrThrow(_cursor, "withOutCR");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final ReportPlan _result;
      // Only the first row is read. When no row has this id, moveToFirst returns false and the
      // method returns null.
      if(_cursor.moveToFirst()) {
        // The field mapping below matches getAll's row mapping, with conversions for createdAt,
        // sended and uploaded.
        _result = new ReportPlan();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVpid;
        if (_cursor.isNull(_cursorIndexOfVpid)) {
          _tmpVpid = null;
        } else {
          _tmpVpid = _cursor.getString(_cursorIndexOfVpid);
        }
        _result.setVpid(_tmpVpid);
        final String _tmpZoomID;
        if (_cursor.isNull(_cursorIndexOfZoomID)) {
          _tmpZoomID = null;
        } else {
          _tmpZoomID = _cursor.getString(_cursorIndexOfZoomID);
        }
        _result.setZoomID(_tmpZoomID);
        final String _tmpCompanyID;
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
        }
        _result.setCompanyID(_tmpCompanyID);
        final String _tmpCompanyName;
        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
          _tmpCompanyName = null;
        } else {
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        }
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        }
        _result.setVisitDate(_tmpVisitDate);
        final String _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        }
        _result.setUserID(_tmpUserID);
        final String _tmpLatStart;
        if (_cursor.isNull(_cursorIndexOfLatStart)) {
          _tmpLatStart = null;
        } else {
          _tmpLatStart = _cursor.getString(_cursorIndexOfLatStart);
        }
        _result.setLatStart(_tmpLatStart);
        final String _tmpLongStart;
        if (_cursor.isNull(_cursorIndexOfLongStart)) {
          _tmpLongStart = null;
        } else {
          _tmpLongStart = _cursor.getString(_cursorIndexOfLongStart);
        }
        _result.setLongStart(_tmpLongStart);
        final String _tmpLatEnd;
        if (_cursor.isNull(_cursorIndexOfLatEnd)) {
          _tmpLatEnd = null;
        } else {
          _tmpLatEnd = _cursor.getString(_cursorIndexOfLatEnd);
        }
        _result.setLatEnd(_tmpLatEnd);
        final String _tmpLongEnd;
        if (_cursor.isNull(_cursorIndexOfLongEnd)) {
          _tmpLongEnd = null;
        } else {
          _tmpLongEnd = _cursor.getString(_cursorIndexOfLongEnd);
        }
        _result.setLongEnd(_tmpLongEnd);
        final boolean _tmpSended;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp != 0;
        _result.setSended(_tmpSended);
        final String _tmpStaffID;
        if (_cursor.isNull(_cursorIndexOfStaffID)) {
          _tmpStaffID = null;
        } else {
          _tmpStaffID = _cursor.getString(_cursorIndexOfStaffID);
        }
        _result.setStaffID(_tmpStaffID);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpCreatedAt_1;
        // A NULL createdAt reaches fromTimestamp as null, the same as in the list queries.
        _tmpCreatedAt_1 = __dateConverters.fromTimestamp(_tmpCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt_1);
        final String _tmpWithOutCR;
        if (_cursor.isNull(_cursorIndexOfWithOutCR)) {
          _tmpWithOutCR = null;
        } else {
          _tmpWithOutCR = _cursor.getString(_cursorIndexOfWithOutCR);
        }
        _result.setWithOutCR(_tmpWithOutCR);
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        _result.setVideoPath(_tmpVideoPath);
        final String _tmpVideoLink;
        if (_cursor.isNull(_cursorIndexOfVideoLink)) {
          _tmpVideoLink = null;
        } else {
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        }
        _result.setVideoLink(_tmpVideoLink);
        final Boolean _tmpUploaded;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp_1 == null) {
          _tmpUploaded = null;
        } else {
          _tmpUploaded = _tmp_1 != 0;
        }
        _result.setUploaded(_tmpUploaded);
      } else {
        // Callers must handle this null result for an unknown id; the method does not throw in
        // that case.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query object are released whether a row was found, not found, or mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
