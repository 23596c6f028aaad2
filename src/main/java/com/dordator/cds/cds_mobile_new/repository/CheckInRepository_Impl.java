/*
 * Stores and reads CheckIn rows in a Room database through the CheckInRepository interface. The
 * constructor builds two statement adapters once. They map every CheckIn getter to a numbered SQL
 * parameter for insert and update, and the three queries map each result column back through a
 * CheckIn setter. One DateConverters instance turns createdAt between Date and Long on both paths,
 * and that stored number is what findAllInDay filters on. Writes run inside their own transaction,
 * and reads release their pooled statement and cursor in finally blocks, so a thrown exception
 * leaves no open transaction or cursor behind.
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

import com.dordator.cds.cds_mobile_new.model.CheckIn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckInRepository_Impl implements CheckInRepository {
  // Database every method works against. Each method checks its transaction state first, then
  // opens a transaction or runs a query on it.
  private final RoomDatabase __db;

  // Built once per repository and reused by insert for every row it writes.
  private final EntityInsertionAdapter<CheckIn> __insertionAdapterOfCheckIn;

  // Used only by update, which matches the stored row by the id bound into its WHERE clause.
  private final EntityDeletionOrUpdateAdapter<CheckIn> __updateAdapterOfCheckIn;

  // Shared by both binders and all three readers, so createdAt is written and read with the same
  // conversion. The bounds passed to findAllInDay must be in the numeric form this converter
  // writes.
  private final DateConverters __dateConverters = new DateConverters();

  // Only builds the two adapters; no SQL runs until insert or update is called.
  public CheckInRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Supplies the INSERT text and the mapping from a CheckIn to its parameters; insert reaches it
    // through insertAndReturnId.
    this.__insertionAdapterOfCheckIn = new EntityInsertionAdapter<CheckIn>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order the binder numbers its parameters, so placeholder n
        // always takes the nth column. nullif(?, 0) sends an id of 0 as NULL. For example, a
        // CheckIn whose id is still 0 goes in with a NULL key, which lets SQLite assign one when
        // id is an integer primary key. OR ABORT makes a constraint violation throw instead of
        // replacing an existing row.
        return "INSERT OR ABORT INTO `CheckIn`(`id`,`type`,`reportID`,`companyID`,`lat`,`lng`,`distance`,`imagePath`,`ctype`,`createBy`,`createdAt`,`exif`,`countryId`,`bggroup`,`visitDate`,`transDep`,`transDes`,`filePath`,`uploadDate`,`reportType`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckIn value) {
        // The id is bound with bindLong and no null check, so it is a primitive; a 0 here is what
        // the query's nullif turns into NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable field follows this pattern because bindString and bindLong take a
        // non-null value: a null getter result binds SQL NULL, anything else binds the value
        // itself.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getReportID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReportID());
        }
        if (value.getCompanyID() == null) {
          stmt.bindNull(4);
        } else {
          // companyID, ctype and createBy are bound as numbers, while lat, lng and distance are
          // bound as text and come back as strings.
          stmt.bindLong(4, value.getCompanyID());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLng());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistance());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImagePath());
        }
        if (value.getCtype() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCtype());
        }
        if (value.getCreateBy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreateBy());
        }
        final Long _tmp;
        // createdAt goes through the converter first. Only its Long result is null-checked, so a
        // null Date binds NULL only if the converter returns null for it.
        _tmp = __dateConverters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getExif() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExif());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountryId());
        }
        if (value.getBggroup() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBggroup());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVisitDate());
        }
        if (value.getTransDep() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTransDep());
        }
        if (value.getTransDes() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTransDes());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFilePath());
        }
        if (value.getUploadDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUploadDate());
        }
        if (value.getReportType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getReportType());
        }
        if (value.getNote() == null) {
          stmt.bindNull(21);
        } else {
          // Parameter 21 fills the last of the 21 placeholders. Adding a column means extending
          // both the column list and this binding sequence in step.
          stmt.bindString(21, value.getNote());
        }
      }
    };
    // Writes every column of the row whose id matches, so fields left null on the passed CheckIn
    // overwrite the stored values with NULL.
    this.__updateAdapterOfCheckIn = new EntityDeletionOrUpdateAdapter<CheckIn>(__db) {
      @Override
      public String createQuery() {
        // There are 22 placeholders: 21 for the SET list, in the same order as the insert, plus
        // the id again for WHERE. Because SET id receives the same value as WHERE id, the key
        // never changes. OR ABORT turns a constraint violation into an exception. A CheckIn whose
        // id matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `CheckIn` SET `id` = ?,`type` = ?,`reportID` = ?,`companyID` = ?,`lat` = ?,`lng` = ?,`distance` = ?,`imagePath` = ?,`ctype` = ?,`createBy` = ?,`createdAt` = ?,`exif` = ?,`countryId` = ?,`bggroup` = ?,`visitDate` = ?,`transDep` = ?,`transDes` = ?,`filePath` = ?,`uploadDate` = ?,`reportType` = ?,`note` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckIn value) {
        // Parameters 1 to 21 are bound exactly as in the insert binder, except that an id of 0 is
        // not turned into NULL here and so matches nothing.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getReportID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReportID());
        }
        if (value.getCompanyID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCompanyID());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLng());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistance());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImagePath());
        }
        if (value.getCtype() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCtype());
        }
        if (value.getCreateBy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreateBy());
        }
        final Long _tmp;
        _tmp = __dateConverters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getExif() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExif());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountryId());
        }
        if (value.getBggroup() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBggroup());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVisitDate());
        }
        if (value.getTransDep() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTransDep());
        }
        if (value.getTransDes() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTransDes());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFilePath());
        }
        if (value.getUploadDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUploadDate());
        }
        if (value.getReportType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getReportType());
        }
        if (value.getNote() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNote());
        }
        // Reads the same getter as parameter 1, so the row is found and keeps its key; for
        // example, id 7 gives SET id = 7 ... WHERE id = 7.
        stmt.bindLong(22, value.getId());
      }
    };
  }

  @Override
  public long insert(final CheckIn checkIn) {
    // Throws if the caller is inside a suspending transaction, so this blocking access is not
    // mixed into one.
    __db.assertNotSuspendingTransaction();
    // The insert gets its own transaction; if one is already open on this thread, this one nests
    // inside it.
    __db.beginTransaction();
    try {
      // Returns the new row id. After nullif, that is the key SQLite picked for a 0 id, or the
      // given id otherwise; a conflict throws before this returns.
      long _result = __insertionAdapterOfCheckIn.insertAndReturnId(checkIn);
      // Marked successful only after the insert returns. An exception skips this line, so
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs: it commits when the transaction was marked successful and rolls back
      // otherwise.
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the same id, in its own transaction, with the same assert,
  // commit and rollback steps as insert.
  @Override
  public void update(final CheckIn checkin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the CheckIn and executes the UPDATE. Its count of changed rows is dropped, so
      // callers cannot tell whether any row matched.
      __updateAdapterOfCheckIn.handle(checkin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Loads every check-in. There is no ORDER BY, so the list order is whatever SQLite returns.
  @Override
  public List<CheckIn> getAll() {
    // SQLite table names are not case sensitive, so checkin here is the same CheckIn table the
    // writes use.
    final String _sql = "SELECT * FROM checkin";
    // The statement is taken from a shared pool with 0 arguments and must be handed back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReportID = CursorUtil.getColumnIndexOrThrow(_cursor, "reportID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfCtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ctype");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createBy");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfExif = CursorUtil.getColumnIndexOrThrow(_cursor, "exif");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfBggroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bggroup");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfTransDep = CursorUtil.getColumnIndexOrThrow(_cursor, "transDep");
      final int _cursorIndexOfTransDes = CursorUtil.getColumnIndexOrThrow(_cursor, "transDes");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDate");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      // Sized to the row count so the list does not grow while rows are added. An empty table
      // gives an empty list, never null.
      final List<CheckIn> _result = new ArrayList<CheckIn>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads exactly one row and the loop
      // ends after the last.
      while(_cursor.moveToNext()) {
        final CheckIn _item;
        _item = new CheckIn();
        final int _tmpId;
        // id is read with getInt and no null check, matching the primitive id the binders write.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        // String columns need no null check because getString returns null for a NULL value.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpReportID;
        _tmpReportID = _cursor.getString(_cursorIndexOfReportID);
        _item.setReportID(_tmpReportID);
        final Integer _tmpCompanyID;
        // Boxed Integer columns check isNull first, because getInt would turn a NULL into 0 and
        // lose the difference.
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getInt(_cursorIndexOfCompanyID);
        }
        _item.setCompanyID(_tmpCompanyID);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final Integer _tmpCtype;
        if (_cursor.isNull(_cursorIndexOfCtype)) {
          _tmpCtype = null;
        } else {
          _tmpCtype = _cursor.getInt(_cursorIndexOfCtype);
        }
        _item.setCtype(_tmpCtype);
        final Integer _tmpCreateBy;
        if (_cursor.isNull(_cursorIndexOfCreateBy)) {
          _tmpCreateBy = null;
        } else {
          _tmpCreateBy = _cursor.getInt(_cursorIndexOfCreateBy);
        }
        _item.setCreateBy(_tmpCreateBy);
        final Date _tmpCreatedAt;
        final Long _tmp;
        // createdAt is read as a nullable Long and handed to the converter, the reverse of the
        // conversion used when binding.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // The converter receives null when the column is NULL; the Date it returns then depends on
        // DateConverters.
        _tmpCreatedAt = __dateConverters.fromTimestamp(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpExif;
        _tmpExif = _cursor.getString(_cursorIndexOfExif);
        _item.setExif(_tmpExif);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final String _tmpBggroup;
        _tmpBggroup = _cursor.getString(_cursorIndexOfBggroup);
        _item.setBggroup(_tmpBggroup);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpTransDep;
        _tmpTransDep = _cursor.getString(_cursorIndexOfTransDep);
        _item.setTransDep(_tmpTransDep);
        final String _tmpTransDes;
        _tmpTransDes = _cursor.getString(_cursorIndexOfTransDes);
        _item.setTransDes(_tmpTransDes);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpUploadDate;
        _tmpUploadDate = _cursor.getString(_cursorIndexOfUploadDate);
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpReportType;
        _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
        _item.setReportType(_tmpReportType);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a read throws. The cursor is closed before the statement goes back to the
      // pool, and the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CheckIn> findAllInDay(final long date_time, final long end_time) {
    // BETWEEN includes both ends. With date_time 1000 and end_time 1999, rows with createdAt 1000
    // or 1999 are returned but 2000 is not. If date_time is larger than end_time nothing matches,
    // and rows whose createdAt is NULL never match.
    final String _sql = "SELECT * FROM checkin WHERE createdAt BETWEEN ? AND ?";
    // Two arguments are reserved, one for each placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding indexes are 1-based: the start bound fills the first ?, the end bound the second.
    _statement.bindLong(_argIndex, date_time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end_time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Row mapping from here on is the same as in getAll; a change to the columns must be made in
      // all three readers and both binders.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReportID = CursorUtil.getColumnIndexOrThrow(_cursor, "reportID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfCtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ctype");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createBy");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfExif = CursorUtil.getColumnIndexOrThrow(_cursor, "exif");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfBggroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bggroup");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfTransDep = CursorUtil.getColumnIndexOrThrow(_cursor, "transDep");
      final int _cursorIndexOfTransDes = CursorUtil.getColumnIndexOrThrow(_cursor, "transDes");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDate");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      // Gives an empty list, not null, when no row falls in the range.
      final List<CheckIn> _result = new ArrayList<CheckIn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CheckIn _item;
        _item = new CheckIn();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpReportID;
        _tmpReportID = _cursor.getString(_cursorIndexOfReportID);
        _item.setReportID(_tmpReportID);
        final Integer _tmpCompanyID;
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getInt(_cursorIndexOfCompanyID);
        }
        _item.setCompanyID(_tmpCompanyID);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final Integer _tmpCtype;
        if (_cursor.isNull(_cursorIndexOfCtype)) {
          _tmpCtype = null;
        } else {
          _tmpCtype = _cursor.getInt(_cursorIndexOfCtype);
        }
        _item.setCtype(_tmpCtype);
        final Integer _tmpCreateBy;
        if (_cursor.isNull(_cursorIndexOfCreateBy)) {
          _tmpCreateBy = null;
        } else {
          _tmpCreateBy = _cursor.getInt(_cursorIndexOfCreateBy);
        }
        _item.setCreateBy(_tmpCreateBy);
        final Date _tmpCreatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = __dateConverters.fromTimestamp(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpExif;
        _tmpExif = _cursor.getString(_cursorIndexOfExif);
        _item.setExif(_tmpExif);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final String _tmpBggroup;
        _tmpBggroup = _cursor.getString(_cursorIndexOfBggroup);
        _item.setBggroup(_tmpBggroup);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpTransDep;
        _tmpTransDep = _cursor.getString(_cursorIndexOfTransDep);
        _item.setTransDep(_tmpTransDep);
        final String _tmpTransDes;
        _tmpTransDes = _cursor.getString(_cursorIndexOfTransDes);
        _item.setTransDes(_tmpTransDes);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpUploadDate;
        _tmpUploadDate = _cursor.getString(_cursorIndexOfUploadDate);
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpReportType;
        _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
        _item.setReportType(_tmpReportType);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        _result.add(_item);
      }
      // Each item is a new CheckIn filled only from the cursor; nothing is shared with earlier
      // calls.
      return _result;
    } finally {
      // Same cleanup as getAll, so the pooled statement is returned whether or not mapping
      // succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one check-in by key, with the same assert and pooled-statement steps as the other
  // queries.
  @Override
  public CheckIn findById(final int id) {
    final String _sql = "SELECT * FROM checkin WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened and bound as a long, so it compares against the id column as a number.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReportID = CursorUtil.getColumnIndexOrThrow(_cursor, "reportID");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfCtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ctype");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createBy");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfExif = CursorUtil.getColumnIndexOrThrow(_cursor, "exif");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfBggroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bggroup");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfTransDep = CursorUtil.getColumnIndexOrThrow(_cursor, "transDep");
      final int _cursorIndexOfTransDes = CursorUtil.getColumnIndexOrThrow(_cursor, "transDes");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDate");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final CheckIn _result;
      // Only the first row is read; any further rows the cursor held would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new CheckIn();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpReportID;
        _tmpReportID = _cursor.getString(_cursorIndexOfReportID);
        _result.setReportID(_tmpReportID);
        final Integer _tmpCompanyID;
        if (_cursor.isNull(_cursorIndexOfCompanyID)) {
          _tmpCompanyID = null;
        } else {
          _tmpCompanyID = _cursor.getInt(_cursorIndexOfCompanyID);
        }
        _result.setCompanyID(_tmpCompanyID);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result.setImagePath(_tmpImagePath);
        final Integer _tmpCtype;
        if (_cursor.isNull(_cursorIndexOfCtype)) {
          _tmpCtype = null;
        } else {
          _tmpCtype = _cursor.getInt(_cursorIndexOfCtype);
        }
        _result.setCtype(_tmpCtype);
        final Integer _tmpCreateBy;
        if (_cursor.isNull(_cursorIndexOfCreateBy)) {
          _tmpCreateBy = null;
        } else {
          _tmpCreateBy = _cursor.getInt(_cursorIndexOfCreateBy);
        }
        _result.setCreateBy(_tmpCreateBy);
        final Date _tmpCreatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = __dateConverters.fromTimestamp(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpExif;
        _tmpExif = _cursor.getString(_cursorIndexOfExif);
        _result.setExif(_tmpExif);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final String _tmpBggroup;
        _tmpBggroup = _cursor.getString(_cursorIndexOfBggroup);
        _result.setBggroup(_tmpBggroup);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        _result.setVisitDate(_tmpVisitDate);
        final String _tmpTransDep;
        _tmpTransDep = _cursor.getString(_cursorIndexOfTransDep);
        _result.setTransDep(_tmpTransDep);
        final String _tmpTransDes;
        _tmpTransDes = _cursor.getString(_cursorIndexOfTransDes);
        _result.setTransDes(_tmpTransDes);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpUploadDate;
        _tmpUploadDate = _cursor.getString(_cursorIndexOfUploadDate);
        _result.setUploadDate(_tmpUploadDate);
        final String _tmpReportType;
        _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
        _result.setReportType(_tmpReportType);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
      } else {
        // A missing row yields null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Released on both the found and the not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
