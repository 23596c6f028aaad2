/*
 * Stores and loads photo rows of the ReportImage table through a RoomDatabase supplied by the
 * caller. Inserts go through one insertion adapter built in the constructor, which binds every
 * ReportImage field in column order. Reads run a raw SQL query, resolve each column index once,
 * and copy every cursor row into a new ReportImage. Each public method first checks that it is not
 * inside a suspending transaction. Each read closes its cursor and releases its pooled statement
 * even when mapping fails.
 */
package com.dordator.cds.cds_mobile_new.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordator.cds.cds_mobile_new.model.ReportImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ReportImage rows in the `ReportImage` table, as Room generates it for
 * ReportImageRepository.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportImageRepository_Impl implements ReportImageRepository {
  // The database that every query and transaction runs against, shared with the insertion adapter.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReportImage> __insertionAdapterOfReportImage;

  public ReportImageRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportImage = new EntityInsertionAdapter<ReportImage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. A nonzero id is
        // inserted as given, and under OR ABORT a duplicate id fails the statement with a
        // constraint error.
        return "INSERT OR ABORT INTO `ReportImage`(`id`,`reportId`,`path`,`lat`,`lng`,`takenDate`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportImage value) {
        // Parameter indexes follow the column list of the query: id 1, reportId 2, path 3, lat 4,
        // lng 5, takenDate 6. The string columns need null checks because bindString does not take
        // null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getReportId());
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getLat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLng());
        }
        if (value.getTakenDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTakenDate());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<? extends ReportImage> images) {
    // Throws at once if this blocking call is made inside a suspending Room transaction on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list, so this call leaves no partial list.
      // An empty list commits nothing.
      __insertionAdapterOfReportImage.insert(images);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReportImage> findByReportId(final int reportId) {
    // The query has no ORDER BY, so rows come in SQLite's order. An unknown reportId gives an
    // empty list, not null.
    final String _sql = "select * from ReportImage where reportId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved by name once per query, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "takenDate");
      final List<ReportImage> _result = new ArrayList<ReportImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportImage _item;
        _item = new ReportImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpReportId;
        _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
        _item.setReportId(_tmpReportId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpTakenDate;
        _tmpTakenDate = _cursor.getString(_cursorIndexOfTakenDate);
        _item.setTakenDate(_tmpTakenDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to Room's pool in finally, so an
      // exception during mapping leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportImage> getAll() {
    // Loads every photo of every report, unfiltered and unordered, with the same column mapping as
    // findByReportId.
    final String _sql = "select * from ReportImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "takenDate");
      final List<ReportImage> _result = new ArrayList<ReportImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportImage _item;
        _item = new ReportImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpReportId;
        _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
        _item.setReportId(_tmpReportId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpTakenDate;
        _tmpTakenDate = _cursor.getString(_cursorIndexOfTakenDate);
        _item.setTakenDate(_tmpTakenDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
