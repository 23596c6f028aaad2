/*
 * Maps Report objects to rows of the SQLite Report table through Room and maps rows back into
 * Report objects. The constructor builds two statement adapters that share one column order: the
 * insert adapter fills 64 parameters, and the update adapter fills the same 64 plus the id again
 * for its WHERE clause. insertAll and update each wrap a single adapter call in a transaction of
 * its own. getAll, findAllInDay and findById borrow a pooled query, look up every column index by
 * name, copy each cursor row into a new Report, and close the cursor and release the query in a
 * finally block once the cursor is open. The two Date fields pass through one shared
 * DateConverters instance as Long values; every other field is bound and read as text or as an
 * integer.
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

import com.dordator.cds.cds_mobile_new.model.Report;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ReportRepository directly on a RoomDatabase. The unchecked suppression covers calls
 * on the two adapter fields, which are held as raw types, so their insertAndReturnId and handle
 * calls take the Report as a plain Object. All four fields are final and set once, here or in the
 * constructor, and no method changes them afterwards.
 */
@SuppressWarnings("unchecked")
public final class ReportRepository_Impl implements ReportRepository {
    /**
     * Database that every statement runs against. insertAll and update open and end transactions
     * on it, and the three readers pass it to DBUtil.query. A call made while the caller already
     * holds a transaction on this database therefore runs inside that outer transaction.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter, held as a raw type. It owns the INSERT text and the binding of one Report.
     * It is built once in the constructor, so its SQL and bind logic are not recreated for each
     * insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfReport;

    /**
     * Single converter instance shared by both binders and all three readers. dateToTimestamp
     * supplies the Long that is bound for createdDate and uploadedDate, and fromTimestamp turns
     * the stored Long back into a Date. Changing its mapping therefore changes how every stored
     * date is written and read, and which numbers findAllInDay must be given to match a day.
     */
    private final DateConverters __dateConverters = new DateConverters();

    /**
     * Update adapter, also a raw type. Its statement locates the row by id only and rewrites every
     * other column from the passed Report, so the whole row is replaced rather than merged.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReport;

    /**
     * Only creates the two adapter objects here. No SQL runs until insertAll, update or one of the
     * query methods is called, so constructing the repository has no effect on the database.
     */
    public ReportRepository_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous insertion adapter. createQuery supplies the statement text, and bind fills its
        // placeholders from one Report per call.
        this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
            @Override
            public String createQuery() {
                // The column list and the bind indices below must stay in the same order: the n-th
                // column is parameter n. For example, companyName is fourth and is bound at 4,
                // createdDate is 58th, and uploadedDate is 64th. nullif(?, 0) stores an id of 0 as
                // NULL, so a new Report whose id is still 0 gets its key from the table instead of
                // the literal 0. With OR ABORT, a constraint clash such as a duplicate key throws
                // and undoes only this statement.
                return "INSERT OR ABORT INTO `Report`(`id`,`reportId`,`companyId`,`companyName`,`tId`,`reportGroup`,`reportType`,`transType`,`transCarNo`,`transSpecific`,`transDeparture`,`transDestination`,`desStatus`,`depStatus`,`transKmStart`,`transKmEnd`,`shortestKm`,`shortestDistance`,`transCost`,`transCostCurrency`,`aAConsumption`,`otherConsumption`,`marketSituation`,`competitorSituation`,`purchasePrice`,`sellingPrice`,`sharing`,`recomment`,`followUp`,`appCostOption`,`appCost`,`appDistanceOption`,`appDistance`,`appDistanceReason`,`appComment`,`purpose`,`purposeOther`,`depLat`,`depLon`,`depImage`,`depTakenDate`,`desLat`,`desLon`,`desImage`,`desTakenDate`,`createdBy`,`channelName`,`latitude`,`longitude`,`exifArray`,`encode64Array`,`myJSONArrayAA`,`myJSONArrayCOM`,`mySetProduct`,`productCurrency`,`distance`,`dAOSString`,`createdDate`,`stationery`,`stationeryStore`,`stationeryPhoto`,`stationeryPhotoPath`,`cVID`,`uploadedDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds all 64 parameters in column order, counting from 1 as SQLite does. Each
            // nullable field is written as SQL NULL when its getter returns null. Otherwise it is
            // bound with bindString or bindLong, according to the getter's Java type.
            @Override
            public void bind(SupportSQLiteStatement stmt, Report value) {
                // id is bound with no null check. A value of 0 reaches the nullif in the SQL and
                // is stored as NULL there, and any other value is stored as given.
                stmt.bindLong(1, value.getId());
                // Same pattern for every nullable text field. A null result is written with
                // bindNull explicitly, because the platform's bindString rejects a null argument.
                if (value.getReportId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportId());
                }
                // companyId is one of the integer fields. A present value is bound through
                // bindLong, and the readers later restore it with getInt, guarded by an isNull
                // check.
                if (value.getCompanyId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCompanyId());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCompanyName());
                }
                // tId follows the same nullable-integer path as companyId, at index 5.
                if (value.getTId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getTId());
                }
                // reportGroup is also bound as an integer. A null group becomes SQL NULL rather
                // than 0, and the readers keep that distinction when they read it back.
                if (value.getReportGroup() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getReportGroup());
                }
                // reportType and the fields after it, up to index 45, are text values bound with
                // bindString whenever they are non-null.
                if (value.getReportType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getReportType());
                }
                if (value.getTransType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTransType());
                }
                if (value.getTransCarNo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTransCarNo());
                }
                if (value.getTransSpecific() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTransSpecific());
                }
                if (value.getTransDeparture() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTransDeparture());
                }
                if (value.getTransDestination() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTransDestination());
                }
                if (value.getDesStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDesStatus());
                }
                if (value.getDepStatus() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDepStatus());
                }
                // transKmStart, and the cost, consumption and price fields after it, are bound
                // with bindString. They are stored as the text the Report holds, and this class
                // does no arithmetic or numeric comparison on them.
                if (value.getTransKmStart() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTransKmStart());
                }
                if (value.getTransKmEnd() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTransKmEnd());
                }
                if (value.getShortestKm() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getShortestKm());
                }
                if (value.getShortestDistance() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getShortestDistance());
                }
                if (value.getTransCost() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTransCost());
                }
                if (value.getTransCostCurrency() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getTransCostCurrency());
                }
                if (value.getAAConsumption() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getAAConsumption());
                }
                if (value.getOtherConsumption() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getOtherConsumption());
                }
                if (value.getMarketSituation() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getMarketSituation());
                }
                if (value.getCompetitorSituation() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCompetitorSituation());
                }
                if (value.getPurchasePrice() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getPurchasePrice());
                }
                if (value.getSellingPrice() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getSellingPrice());
                }
                if (value.getSharing() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getSharing());
                }
                if (value.getRecomment() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getRecomment());
                }
                if (value.getFollowUp() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getFollowUp());
                }
                if (value.getAppCostOption() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getAppCostOption());
                }
                // appCost and appDistance are text here as well, bound at 31 and 33. Their option
                // fields sit just before each of them, at 30 and 32.
                if (value.getAppCost() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAppCost());
                }
                if (value.getAppDistanceOption() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getAppDistanceOption());
                }
                if (value.getAppDistance() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getAppDistance());
                }
                if (value.getAppDistanceReason() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getAppDistanceReason());
                }
                if (value.getAppComment() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getAppComment());
                }
                if (value.getPurpose() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getPurpose());
                }
                if (value.getPurposeOther() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getPurposeOther());
                }
                // depLat and depLon, like desLat, desLon, latitude and longitude further on, are
                // bound as text rather than numbers. A read therefore returns exactly the string
                // that was stored.
                if (value.getDepLat() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getDepLat());
                }
                if (value.getDepLon() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getDepLon());
                }
                if (value.getDepImage() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getDepImage());
                }
                // depTakenDate is a String and bypasses the date converter, unlike createdDate and
                // uploadedDate. It is stored as plain text, and findAllInDay's range filter does
                // not look at it.
                if (value.getDepTakenDate() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getDepTakenDate());
                }
                if (value.getDesLat() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getDesLat());
                }
                if (value.getDesLon() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getDesLon());
                }
                if (value.getDesImage() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getDesImage());
                }
                if (value.getDesTakenDate() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getDesTakenDate());
                }
                // createdBy is one of the integer fields, bound through bindLong when present and
                // as NULL otherwise.
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindLong(46, value.getCreatedBy());
                }
                if (value.getChannelName() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getChannelName());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getLongitude());
                }
                // exifArray, encode64Array and the two JSON-named fields are each bound as a
                // single string. This class neither builds nor parses their contents.
                if (value.getExifArray() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getExifArray());
                }
                if (value.getEncode64Array() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getEncode64Array());
                }
                if (value.getMyJSONArrayAA() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getMyJSONArrayAA());
                }
                if (value.getMyJSONArrayCOM() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getMyJSONArrayCOM());
                }
                // mySetProduct and productCurrency are single text values at 54 and 55.
                if (value.getMySetProduct() == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, value.getMySetProduct());
                }
                if (value.getProductCurrency() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getProductCurrency());
                }
                if (value.getDistance() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getDistance());
                }
                // dAOSString is the last text column before the converted createdDate at 58.
                if (value.getDAOSString() == null) {
                    stmt.bindNull(57);
                } else {
                    stmt.bindString(57, value.getDAOSString());
                }
                // createdDate is a Date, so it goes through the converter first, and the
                // converter's Long result decides the bind. When that result is null, SQL NULL is
                // stored, and findAllInDay can never match that row because BETWEEN does not match
                // NULL.
                final Long _tmp;
                _tmp = __dateConverters.dateToTimestamp(value.getCreatedDate());
                if (_tmp == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindLong(58, _tmp);
                }
                // The four stationery fields, at 59 to 62, are plain text placed between the two
                // converted dates.
                if (value.getStationery() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getStationery());
                }
                if (value.getStationeryStore() == null) {
                    stmt.bindNull(60);
                } else {
                    stmt.bindString(60, value.getStationeryStore());
                }
                if (value.getStationeryPhoto() == null) {
                    stmt.bindNull(61);
                } else {
                    stmt.bindString(61, value.getStationeryPhoto());
                }
                if (value.getStationeryPhotoPath() == null) {
                    stmt.bindNull(62);
                } else {
                    stmt.bindString(62, value.getStationeryPhotoPath());
                }
                // cVID is another nullable integer, bound at index 63.
                if (value.getCVID() == null) {
                    stmt.bindNull(63);
                } else {
                    stmt.bindLong(63, value.getCVID());
                }
                // uploadedDate goes through the same conversion as createdDate and fills the last
                // placeholder, 64. A column added after it must extend both the SQL list and these
                // indices.
                final Long _tmp_1;
                _tmp_1 = __dateConverters.dateToTimestamp(value.getUploadedDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(64);
                } else {
                    stmt.bindLong(64, _tmp_1);
                }
            }
        };
        // Anonymous update adapter. Its bind repeats the insert adapter's 64 positions and then
        // adds the id once more for the WHERE clause.
        this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
            @Override
            public String createQuery() {
                // Sets every column, including id itself, from the passed Report and selects the
                // row by id. Because the same id fills both SET and WHERE, the key never changes.
                // If no row has that id, nothing is updated and no error is raised. There is no
                // nullif here, so an id of 0 is matched literally. With OR ABORT, a constraint
                // clash throws and undoes just this statement.
                return "UPDATE OR ABORT `Report` SET `id` = ?,`reportId` = ?,`companyId` = ?,`companyName` = ?,`tId` = ?,`reportGroup` = ?,`reportType` = ?,`transType` = ?,`transCarNo` = ?,`transSpecific` = ?,`transDeparture` = ?,`transDestination` = ?,`desStatus` = ?,`depStatus` = ?,`transKmStart` = ?,`transKmEnd` = ?,`shortestKm` = ?,`shortestDistance` = ?,`transCost` = ?,`transCostCurrency` = ?,`aAConsumption` = ?,`otherConsumption` = ?,`marketSituation` = ?,`competitorSituation` = ?,`purchasePrice` = ?,`sellingPrice` = ?,`sharing` = ?,`recomment` = ?,`followUp` = ?,`appCostOption` = ?,`appCost` = ?,`appDistanceOption` = ?,`appDistance` = ?,`appDistanceReason` = ?,`appComment` = ?,`purpose` = ?,`purposeOther` = ?,`depLat` = ?,`depLon` = ?,`depImage` = ?,`depTakenDate` = ?,`desLat` = ?,`desLon` = ?,`desImage` = ?,`desTakenDate` = ?,`createdBy` = ?,`channelName` = ?,`latitude` = ?,`longitude` = ?,`exifArray` = ?,`encode64Array` = ?,`myJSONArrayAA` = ?,`myJSONArrayCOM` = ?,`mySetProduct` = ?,`productCurrency` = ?,`distance` = ?,`dAOSString` = ?,`createdDate` = ?,`stationery` = ?,`stationeryStore` = ?,`stationeryPhoto` = ?,`stationeryPhotoPath` = ?,`cVID` = ?,`uploadedDate` = ? WHERE `id` = ?";
            }

            // Binds 65 parameters: 1 to 64 in exactly the insert order, then the id at 65 for the
            // WHERE clause. A column added to the SET list needs its own index, and the WHERE id
            // then moves to the new last position.
            @Override
            public void bind(SupportSQLiteStatement stmt, Report value) {
                // This first id binding fills the SET `id` = ? slot, which writes the key back to
                // its own value.
                stmt.bindLong(1, value.getId());
                if (value.getReportId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportId());
                }
                // The nullable integer and text fields from here to index 64 mirror the insert
                // binder one for one.
                if (value.getCompanyId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCompanyId());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCompanyName());
                }
                if (value.getTId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getTId());
                }
                if (value.getReportGroup() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getReportGroup());
                }
                if (value.getReportType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getReportType());
                }
                if (value.getTransType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTransType());
                }
                if (value.getTransCarNo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTransCarNo());
                }
                if (value.getTransSpecific() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTransSpecific());
                }
                if (value.getTransDeparture() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTransDeparture());
                }
                if (value.getTransDestination() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTransDestination());
                }
                if (value.getDesStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDesStatus());
                }
                if (value.getDepStatus() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDepStatus());
                }
                if (value.getTransKmStart() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTransKmStart());
                }
                if (value.getTransKmEnd() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTransKmEnd());
                }
                if (value.getShortestKm() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getShortestKm());
                }
                if (value.getShortestDistance() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getShortestDistance());
                }
                if (value.getTransCost() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTransCost());
                }
                if (value.getTransCostCurrency() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getTransCostCurrency());
                }
                if (value.getAAConsumption() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getAAConsumption());
                }
                if (value.getOtherConsumption() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getOtherConsumption());
                }
                if (value.getMarketSituation() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getMarketSituation());
                }
                if (value.getCompetitorSituation() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCompetitorSituation());
                }
                if (value.getPurchasePrice() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getPurchasePrice());
                }
                if (value.getSellingPrice() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getSellingPrice());
                }
                if (value.getSharing() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getSharing());
                }
                if (value.getRecomment() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getRecomment());
                }
                if (value.getFollowUp() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getFollowUp());
                }
                if (value.getAppCostOption() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getAppCostOption());
                }
                if (value.getAppCost() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAppCost());
                }
                if (value.getAppDistanceOption() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getAppDistanceOption());
                }
                if (value.getAppDistance() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getAppDistance());
                }
                if (value.getAppDistanceReason() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getAppDistanceReason());
                }
                if (value.getAppComment() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getAppComment());
                }
                if (value.getPurpose() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getPurpose());
                }
                if (value.getPurposeOther() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getPurposeOther());
                }
                if (value.getDepLat() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getDepLat());
                }
                if (value.getDepLon() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getDepLon());
                }
                if (value.getDepImage() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getDepImage());
                }
                if (value.getDepTakenDate() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getDepTakenDate());
                }
                if (value.getDesLat() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getDesLat());
                }
                if (value.getDesLon() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getDesLon());
                }
                if (value.getDesImage() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getDesImage());
                }
                if (value.getDesTakenDate() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getDesTakenDate());
                }
                // createdBy stays an integer on update too, so an updated row keeps the same
                // storage type as an inserted one.
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindLong(46, value.getCreatedBy());
                }
                if (value.getChannelName() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getChannelName());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getLongitude());
                }
                if (value.getExifArray() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getExifArray());
                }
                if (value.getEncode64Array() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getEncode64Array());
                }
                if (value.getMyJSONArrayAA() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getMyJSONArrayAA());
                }
                if (value.getMyJSONArrayCOM() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getMyJSONArrayCOM());
                }
                if (value.getMySetProduct() == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, value.getMySetProduct());
                }
                if (value.getProductCurrency() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getProductCurrency());
                }
                if (value.getDistance() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getDistance());
                }
                if (value.getDAOSString() == null) {
                    stmt.bindNull(57);
                } else {
                    stmt.bindString(57, value.getDAOSString());
                }
                // createdDate is converted exactly as on insert. A Report read back by a query and
                // then updated therefore writes the timestamp the converter produces from the Date
                // it was given.
                final Long _tmp;
                _tmp = __dateConverters.dateToTimestamp(value.getCreatedDate());
                if (_tmp == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindLong(58, _tmp);
                }
                if (value.getStationery() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getStationery());
                }
                if (value.getStationeryStore() == null) {
                    stmt.bindNull(60);
                } else {
                    stmt.bindString(60, value.getStationeryStore());
                }
                if (value.getStationeryPhoto() == null) {
                    stmt.bindNull(61);
                } else {
                    stmt.bindString(61, value.getStationeryPhoto());
                }
                if (value.getStationeryPhotoPath() == null) {
                    stmt.bindNull(62);
                } else {
                    stmt.bindString(62, value.getStationeryPhotoPath());
                }
                if (value.getCVID() == null) {
                    stmt.bindNull(63);
                } else {
                    stmt.bindLong(63, value.getCVID());
                }
                // uploadedDate is converted and bound at 64, as on insert. It is bound just before
                // the WHERE id, so the two final indices must not be swapped.
                final Long _tmp_1;
                _tmp_1 = __dateConverters.dateToTimestamp(value.getUploadedDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(64);
                } else {
                    stmt.bindLong(64, _tmp_1);
                }
                // Second binding of the same id, for WHERE `id` = ?. The update finds its row only
                // by this value, so the Report must carry the id it is stored under, for example
                // one obtained from findById or getAll.
                stmt.bindLong(65, value.getId());
            }
        };
    }

    /**
     * Takes a single Report and returns the row ID that SQLite reports for the inserted row. The
     * insert runs inside its own transaction, and the returned value is what insertAndReturnId
     * produced.
     */
    @Override
    public long insertAll(Report row) {
        // Room's guard that throws if this blocking call is made inside a suspending,
        // coroutine-based transaction. It is checked before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        // Opens a transaction, or nests inside one the caller already holds. The insert is
        // therefore committed only when the outermost transaction ends successfully.
        __db.beginTransaction();
        try {
            // Binds the Report through the insert adapter and executes it. A constraint clash
            // under OR ABORT throws here, which skips setTransactionSuccessful, so the finally
            // block rolls the insert back.
            long _result = __insertionAdapterOfReport.insertAndReturnId(row);
            // Success is marked only after the insert returned. The row ID is computed before the
            // finally block ends the transaction and is handed back after it.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Commits if success was marked and rolls back otherwise. It runs on both the normal
            // and the exceptional path, so this method does not leave its transaction open.
            __db.endTransaction();
        }
    }

    /**
     * Writes every column of the given Report over the row with the same id, inside its own
     * transaction. The affected-row count from handle is discarded, so a Report whose id matches
     * no row changes nothing and produces no error.
     */
    @Override
    public void update(Report row) {
        // Same suspending-transaction guard as insertAll, run before the transaction starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the 65 parameters and runs the UPDATE. An OR ABORT failure throws out
            // of here before success is marked, so the change is rolled back.
            __updateAdapterOfReport.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, rolling back when handle threw.
            __db.endTransaction();
        }
    }

    /**
     * Returns every Report row in the order SQLite yields them, since the query has no ORDER BY.
     * An empty table gives an empty list, never null.
     */
    @Override
    public List<Report> getAll() {
        // The lower-case report names the same table as `Report` in the insert and update
        // statements, because SQLite table names are case-insensitive.
        final String _sql = "SELECT * FROM report";
        // Borrows a query object from Room's pool, declared with 0 arguments. The finally block
        // must release it so that it returns to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Blocking-call guard as in insertAll, checked before the query runs.
        __db.assertNotSuspendingTransaction();
        // Runs the SELECT. The false flag tells DBUtil not to copy the cursor first, so rows are
        // read from the live cursor while it stays open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        // Everything after the query runs inside try, so the cursor and the pooled query are
        // released even if reading a column throws.
        try {
            // Column positions are looked up by name once, before the loop, so SELECT * may return
            // the columns in any order. A missing column throws here, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
            final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            final int _cursorIndexOfReportGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGroup");
            final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
            final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transType");
            final int _cursorIndexOfTransCarNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transCarNo");
            final int _cursorIndexOfTransSpecific = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecific");
            final int _cursorIndexOfTransDeparture = CursorUtil.getColumnIndexOrThrow(_cursor, "transDeparture");
            final int _cursorIndexOfTransDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "transDestination");
            final int _cursorIndexOfDesStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "desStatus");
            final int _cursorIndexOfDepStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depStatus");
            final int _cursorIndexOfTransKmStart = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmStart");
            final int _cursorIndexOfTransKmEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmEnd");
            final int _cursorIndexOfShortestKm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestKm");
            final int _cursorIndexOfShortestDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestDistance");
            final int _cursorIndexOfTransCost = CursorUtil.getColumnIndexOrThrow(_cursor, "transCost");
            final int _cursorIndexOfTransCostCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "transCostCurrency");
            final int _cursorIndexOfAAConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "aAConsumption");
            final int _cursorIndexOfOtherConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "otherConsumption");
            final int _cursorIndexOfMarketSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "marketSituation");
            final int _cursorIndexOfCompetitorSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "competitorSituation");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
            final int _cursorIndexOfSellingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sellingPrice");
            final int _cursorIndexOfSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "sharing");
            final int _cursorIndexOfRecomment = CursorUtil.getColumnIndexOrThrow(_cursor, "recomment");
            final int _cursorIndexOfFollowUp = CursorUtil.getColumnIndexOrThrow(_cursor, "followUp");
            final int _cursorIndexOfAppCostOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appCostOption");
            final int _cursorIndexOfAppCost = CursorUtil.getColumnIndexOrThrow(_cursor, "appCost");
            final int _cursorIndexOfAppDistanceOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceOption");
            final int _cursorIndexOfAppDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistance");
            final int _cursorIndexOfAppDistanceReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceReason");
            final int _cursorIndexOfAppComment = CursorUtil.getColumnIndexOrThrow(_cursor, "appComment");
            final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
            final int _cursorIndexOfPurposeOther = CursorUtil.getColumnIndexOrThrow(_cursor, "purposeOther");
            final int _cursorIndexOfDepLat = CursorUtil.getColumnIndexOrThrow(_cursor, "depLat");
            final int _cursorIndexOfDepLon = CursorUtil.getColumnIndexOrThrow(_cursor, "depLon");
            final int _cursorIndexOfDepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "depImage");
            final int _cursorIndexOfDepTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "depTakenDate");
            final int _cursorIndexOfDesLat = CursorUtil.getColumnIndexOrThrow(_cursor, "desLat");
            final int _cursorIndexOfDesLon = CursorUtil.getColumnIndexOrThrow(_cursor, "desLon");
            final int _cursorIndexOfDesImage = CursorUtil.getColumnIndexOrThrow(_cursor, "desImage");
            final int _cursorIndexOfDesTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "desTakenDate");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfExifArray = CursorUtil.getColumnIndexOrThrow(_cursor, "exifArray");
            final int _cursorIndexOfEncode64Array = CursorUtil.getColumnIndexOrThrow(_cursor, "encode64Array");
            final int _cursorIndexOfMyJSONArrayAA = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayAA");
            final int _cursorIndexOfMyJSONArrayCOM = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayCOM");
            final int _cursorIndexOfMySetProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "mySetProduct");
            final int _cursorIndexOfProductCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "productCurrency");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDAOSString = CursorUtil.getColumnIndexOrThrow(_cursor, "dAOSString");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfStationery = CursorUtil.getColumnIndexOrThrow(_cursor, "stationery");
            final int _cursorIndexOfStationeryStore = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryStore");
            final int _cursorIndexOfStationeryPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhoto");
            final int _cursorIndexOfStationeryPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhotoPath");
            final int _cursorIndexOfCVID = CursorUtil.getColumnIndexOrThrow(_cursor, "cVID");
            final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
            // The list is sized from the cursor's row count. A table with 12 rows, for example,
            // allocates room for exactly 12 Reports.
            final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0, and
            // the loop ends when no rows remain. With no rows, the body never runs.
            while(_cursor.moveToNext()) {
                final Report _item;
                _item = new Report();
                // id is read with getInt and no null check. Every other column is read according
                // to its Java type below.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpReportId;
                // getString already returns null for a NULL column, so text fields need no isNull
                // test before their setter.
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final Integer _tmpCompanyId;
                // Integer columns need an explicit isNull test because getInt returns 0 for NULL.
                // Without it, a NULL companyId would read back as 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final String _tmpCompanyName;
                _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                _item.setCompanyName(_tmpCompanyName);
                final Integer _tmpTId;
                // tId uses the same guard, so a NULL tId and a stored 0 stay distinguishable on
                // the Report.
                if (_cursor.isNull(_cursorIndexOfTId)) {
                    _tmpTId = null;
                } else {
                    _tmpTId = _cursor.getInt(_cursorIndexOfTId);
                }
                _item.setTId(_tmpTId);
                final Integer _tmpReportGroup;
                if (_cursor.isNull(_cursorIndexOfReportGroup)) {
                    _tmpReportGroup = null;
                } else {
                    _tmpReportGroup = _cursor.getInt(_cursorIndexOfReportGroup);
                }
                _item.setReportGroup(_tmpReportGroup);
                final String _tmpReportType;
                _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
                _item.setReportType(_tmpReportType);
                final String _tmpTransType;
                _tmpTransType = _cursor.getString(_cursorIndexOfTransType);
                _item.setTransType(_tmpTransType);
                final String _tmpTransCarNo;
                _tmpTransCarNo = _cursor.getString(_cursorIndexOfTransCarNo);
                _item.setTransCarNo(_tmpTransCarNo);
                final String _tmpTransSpecific;
                _tmpTransSpecific = _cursor.getString(_cursorIndexOfTransSpecific);
                _item.setTransSpecific(_tmpTransSpecific);
                final String _tmpTransDeparture;
                _tmpTransDeparture = _cursor.getString(_cursorIndexOfTransDeparture);
                _item.setTransDeparture(_tmpTransDeparture);
                final String _tmpTransDestination;
                _tmpTransDestination = _cursor.getString(_cursorIndexOfTransDestination);
                _item.setTransDestination(_tmpTransDestination);
                final String _tmpDesStatus;
                _tmpDesStatus = _cursor.getString(_cursorIndexOfDesStatus);
                _item.setDesStatus(_tmpDesStatus);
                final String _tmpDepStatus;
                _tmpDepStatus = _cursor.getString(_cursorIndexOfDepStatus);
                _item.setDepStatus(_tmpDepStatus);
                final String _tmpTransKmStart;
                _tmpTransKmStart = _cursor.getString(_cursorIndexOfTransKmStart);
                _item.setTransKmStart(_tmpTransKmStart);
                final String _tmpTransKmEnd;
                _tmpTransKmEnd = _cursor.getString(_cursorIndexOfTransKmEnd);
                _item.setTransKmEnd(_tmpTransKmEnd);
                final String _tmpShortestKm;
                _tmpShortestKm = _cursor.getString(_cursorIndexOfShortestKm);
                _item.setShortestKm(_tmpShortestKm);
                final String _tmpShortestDistance;
                _tmpShortestDistance = _cursor.getString(_cursorIndexOfShortestDistance);
                _item.setShortestDistance(_tmpShortestDistance);
                final String _tmpTransCost;
                _tmpTransCost = _cursor.getString(_cursorIndexOfTransCost);
                _item.setTransCost(_tmpTransCost);
                final String _tmpTransCostCurrency;
                _tmpTransCostCurrency = _cursor.getString(_cursorIndexOfTransCostCurrency);
                _item.setTransCostCurrency(_tmpTransCostCurrency);
                final String _tmpAAConsumption;
                _tmpAAConsumption = _cursor.getString(_cursorIndexOfAAConsumption);
                _item.setAAConsumption(_tmpAAConsumption);
                final String _tmpOtherConsumption;
                _tmpOtherConsumption = _cursor.getString(_cursorIndexOfOtherConsumption);
                _item.setOtherConsumption(_tmpOtherConsumption);
                final String _tmpMarketSituation;
                _tmpMarketSituation = _cursor.getString(_cursorIndexOfMarketSituation);
                _item.setMarketSituation(_tmpMarketSituation);
                final String _tmpCompetitorSituation;
                _tmpCompetitorSituation = _cursor.getString(_cursorIndexOfCompetitorSituation);
                _item.setCompetitorSituation(_tmpCompetitorSituation);
                final String _tmpPurchasePrice;
                _tmpPurchasePrice = _cursor.getString(_cursorIndexOfPurchasePrice);
                _item.setPurchasePrice(_tmpPurchasePrice);
                final String _tmpSellingPrice;
                _tmpSellingPrice = _cursor.getString(_cursorIndexOfSellingPrice);
                _item.setSellingPrice(_tmpSellingPrice);
                final String _tmpSharing;
                _tmpSharing = _cursor.getString(_cursorIndexOfSharing);
                _item.setSharing(_tmpSharing);
                final String _tmpRecomment;
                _tmpRecomment = _cursor.getString(_cursorIndexOfRecomment);
                _item.setRecomment(_tmpRecomment);
                final String _tmpFollowUp;
                _tmpFollowUp = _cursor.getString(_cursorIndexOfFollowUp);
                _item.setFollowUp(_tmpFollowUp);
                final String _tmpAppCostOption;
                _tmpAppCostOption = _cursor.getString(_cursorIndexOfAppCostOption);
                _item.setAppCostOption(_tmpAppCostOption);
                final String _tmpAppCost;
                _tmpAppCost = _cursor.getString(_cursorIndexOfAppCost);
                _item.setAppCost(_tmpAppCost);
                final String _tmpAppDistanceOption;
                _tmpAppDistanceOption = _cursor.getString(_cursorIndexOfAppDistanceOption);
                _item.setAppDistanceOption(_tmpAppDistanceOption);
                final String _tmpAppDistance;
                _tmpAppDistance = _cursor.getString(_cursorIndexOfAppDistance);
                _item.setAppDistance(_tmpAppDistance);
                final String _tmpAppDistanceReason;
                _tmpAppDistanceReason = _cursor.getString(_cursorIndexOfAppDistanceReason);
                _item.setAppDistanceReason(_tmpAppDistanceReason);
                final String _tmpAppComment;
                _tmpAppComment = _cursor.getString(_cursorIndexOfAppComment);
                _item.setAppComment(_tmpAppComment);
                final String _tmpPurpose;
                _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
                _item.setPurpose(_tmpPurpose);
                final String _tmpPurposeOther;
                _tmpPurposeOther = _cursor.getString(_cursorIndexOfPurposeOther);
                _item.setPurposeOther(_tmpPurposeOther);
                final String _tmpDepLat;
                _tmpDepLat = _cursor.getString(_cursorIndexOfDepLat);
                _item.setDepLat(_tmpDepLat);
                final String _tmpDepLon;
                _tmpDepLon = _cursor.getString(_cursorIndexOfDepLon);
                _item.setDepLon(_tmpDepLon);
                final String _tmpDepImage;
                _tmpDepImage = _cursor.getString(_cursorIndexOfDepImage);
                _item.setDepImage(_tmpDepImage);
                final String _tmpDepTakenDate;
                _tmpDepTakenDate = _cursor.getString(_cursorIndexOfDepTakenDate);
                _item.setDepTakenDate(_tmpDepTakenDate);
                final String _tmpDesLat;
                _tmpDesLat = _cursor.getString(_cursorIndexOfDesLat);
                _item.setDesLat(_tmpDesLat);
                final String _tmpDesLon;
                _tmpDesLon = _cursor.getString(_cursorIndexOfDesLon);
                _item.setDesLon(_tmpDesLon);
                final String _tmpDesImage;
                _tmpDesImage = _cursor.getString(_cursorIndexOfDesImage);
                _item.setDesImage(_tmpDesImage);
                final String _tmpDesTakenDate;
                _tmpDesTakenDate = _cursor.getString(_cursorIndexOfDesTakenDate);
                _item.setDesTakenDate(_tmpDesTakenDate);
                // createdBy uses the same isNull guard, keeping a NULL creator distinct from a
                // stored 0.
                final Integer _tmpCreatedBy;
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                    _tmpCreatedBy = null;
                } else {
                    _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                }
                _item.setCreatedBy(_tmpCreatedBy);
                final String _tmpChannelName;
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                _item.setChannelName(_tmpChannelName);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpExifArray;
                _tmpExifArray = _cursor.getString(_cursorIndexOfExifArray);
                _item.setExifArray(_tmpExifArray);
                final String _tmpEncode64Array;
                _tmpEncode64Array = _cursor.getString(_cursorIndexOfEncode64Array);
                _item.setEncode64Array(_tmpEncode64Array);
                final String _tmpMyJSONArrayAA;
                _tmpMyJSONArrayAA = _cursor.getString(_cursorIndexOfMyJSONArrayAA);
                _item.setMyJSONArrayAA(_tmpMyJSONArrayAA);
                final String _tmpMyJSONArrayCOM;
                _tmpMyJSONArrayCOM = _cursor.getString(_cursorIndexOfMyJSONArrayCOM);
                _item.setMyJSONArrayCOM(_tmpMyJSONArrayCOM);
                final String _tmpMySetProduct;
                _tmpMySetProduct = _cursor.getString(_cursorIndexOfMySetProduct);
                _item.setMySetProduct(_tmpMySetProduct);
                final String _tmpProductCurrency;
                _tmpProductCurrency = _cursor.getString(_cursorIndexOfProductCurrency);
                _item.setProductCurrency(_tmpProductCurrency);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                _item.setDistance(_tmpDistance);
                final String _tmpDAOSString;
                _tmpDAOSString = _cursor.getString(_cursorIndexOfDAOSString);
                _item.setDAOSString(_tmpDAOSString);
                final Date _tmpCreatedDate;
                final Long _tmp;
                // The timestamp is read as a nullable Long first, for the same reason as the
                // integer columns. getLong on NULL would give 0, and the converter would then
                // receive 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                }
                // fromTimestamp turns the Long, or null, into the value passed to setCreatedDate.
                _tmpCreatedDate = __dateConverters.fromTimestamp(_tmp);
                _item.setCreatedDate(_tmpCreatedDate);
                final String _tmpStationery;
                _tmpStationery = _cursor.getString(_cursorIndexOfStationery);
                _item.setStationery(_tmpStationery);
                final String _tmpStationeryStore;
                _tmpStationeryStore = _cursor.getString(_cursorIndexOfStationeryStore);
                _item.setStationeryStore(_tmpStationeryStore);
                final String _tmpStationeryPhoto;
                _tmpStationeryPhoto = _cursor.getString(_cursorIndexOfStationeryPhoto);
                _item.setStationeryPhoto(_tmpStationeryPhoto);
                final String _tmpStationeryPhotoPath;
                _tmpStationeryPhotoPath = _cursor.getString(_cursorIndexOfStationeryPhotoPath);
                _item.setStationeryPhotoPath(_tmpStationeryPhotoPath);
                final Integer _tmpCVID;
                // cVID follows the nullable-integer pattern.
                if (_cursor.isNull(_cursorIndexOfCVID)) {
                    _tmpCVID = null;
                } else {
                    _tmpCVID = _cursor.getInt(_cursorIndexOfCVID);
                }
                _item.setCVID(_tmpCVID);
                final Date _tmpUploadedDate;
                final Long _tmp_1;
                // uploadedDate is read like createdDate, through a nullable Long and the shared
                // converter.
                if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfUploadedDate);
                }
                _tmpUploadedDate = __dateConverters.fromTimestamp(_tmp_1);
                _item.setUploadedDate(_tmpUploadedDate);
                // Each row becomes a new Report, and no instance is reused across rows.
                _result.add(_item);
            }
            // Returned from inside try. The finally block still closes the cursor and releases the
            // query before the caller receives the list.
            return _result;
        } finally {
            // Closing the cursor frees the rows it holds. This happens on both the return path and
            // the exception path.
            _cursor.close();
            // Returns the query object to Room's pool, after which it must not be used again.
            _statement.release();
        }
    }

    /**
     * Returns the Reports whose stored createdDate number lies between the two arguments, with
     * both ends included. The arguments must use the same Long scale that the date converter
     * writes, because they are compared directly with the stored numbers.
     */
    @Override
    public List<Report> findAllInDay(long dayStartDate, long dayEndDate) {
        // BETWEEN is inclusive. With dayStartDate 1000 and dayEndDate 1999, a row stamped 1000 or
        // 1999 matches and one stamped 2000 does not. Rows whose createdDate is NULL never match,
        // and a start greater than the end gives an empty list.
        final String _sql = "SELECT * FROM report WHERE createdDate BETWEEN ? AND ?";
        // Pooled query declared with two arguments, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Placeholder indices count from 1 in the order the ? marks appear in the SQL.
        int _argIndex = 1;
        // The first ? takes dayStartDate, the lower bound.
        _statement.bindLong(_argIndex, dayStartDate);
        _argIndex = 2;
        // The second ? takes dayEndDate. Swapping the two arguments would make BETWEEN match
        // nothing unless they are equal.
        _statement.bindLong(_argIndex, dayEndDate);
        __db.assertNotSuspendingTransaction();
        // Runs the filtered SELECT without copying the cursor, as in getAll.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Columns are resolved by name exactly as in getAll. A renamed column must be changed
            // in all three readers and both binders.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
            final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            final int _cursorIndexOfReportGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGroup");
            final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
            final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transType");
            final int _cursorIndexOfTransCarNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transCarNo");
            final int _cursorIndexOfTransSpecific = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecific");
            final int _cursorIndexOfTransDeparture = CursorUtil.getColumnIndexOrThrow(_cursor, "transDeparture");
            final int _cursorIndexOfTransDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "transDestination");
            final int _cursorIndexOfDesStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "desStatus");
            final int _cursorIndexOfDepStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depStatus");
            final int _cursorIndexOfTransKmStart = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmStart");
            final int _cursorIndexOfTransKmEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmEnd");
            final int _cursorIndexOfShortestKm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestKm");
            final int _cursorIndexOfShortestDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestDistance");
            final int _cursorIndexOfTransCost = CursorUtil.getColumnIndexOrThrow(_cursor, "transCost");
            final int _cursorIndexOfTransCostCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "transCostCurrency");
            final int _cursorIndexOfAAConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "aAConsumption");
            final int _cursorIndexOfOtherConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "otherConsumption");
            final int _cursorIndexOfMarketSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "marketSituation");
            final int _cursorIndexOfCompetitorSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "competitorSituation");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
            final int _cursorIndexOfSellingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sellingPrice");
            final int _cursorIndexOfSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "sharing");
            final int _cursorIndexOfRecomment = CursorUtil.getColumnIndexOrThrow(_cursor, "recomment");
            final int _cursorIndexOfFollowUp = CursorUtil.getColumnIndexOrThrow(_cursor, "followUp");
            final int _cursorIndexOfAppCostOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appCostOption");
            final int _cursorIndexOfAppCost = CursorUtil.getColumnIndexOrThrow(_cursor, "appCost");
            final int _cursorIndexOfAppDistanceOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceOption");
            final int _cursorIndexOfAppDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistance");
            final int _cursorIndexOfAppDistanceReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceReason");
            final int _cursorIndexOfAppComment = CursorUtil.getColumnIndexOrThrow(_cursor, "appComment");
            final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
            final int _cursorIndexOfPurposeOther = CursorUtil.getColumnIndexOrThrow(_cursor, "purposeOther");
            final int _cursorIndexOfDepLat = CursorUtil.getColumnIndexOrThrow(_cursor, "depLat");
            final int _cursorIndexOfDepLon = CursorUtil.getColumnIndexOrThrow(_cursor, "depLon");
            final int _cursorIndexOfDepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "depImage");
            final int _cursorIndexOfDepTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "depTakenDate");
            final int _cursorIndexOfDesLat = CursorUtil.getColumnIndexOrThrow(_cursor, "desLat");
            final int _cursorIndexOfDesLon = CursorUtil.getColumnIndexOrThrow(_cursor, "desLon");
            final int _cursorIndexOfDesImage = CursorUtil.getColumnIndexOrThrow(_cursor, "desImage");
            final int _cursorIndexOfDesTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "desTakenDate");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfExifArray = CursorUtil.getColumnIndexOrThrow(_cursor, "exifArray");
            final int _cursorIndexOfEncode64Array = CursorUtil.getColumnIndexOrThrow(_cursor, "encode64Array");
            final int _cursorIndexOfMyJSONArrayAA = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayAA");
            final int _cursorIndexOfMyJSONArrayCOM = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayCOM");
            final int _cursorIndexOfMySetProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "mySetProduct");
            final int _cursorIndexOfProductCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "productCurrency");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDAOSString = CursorUtil.getColumnIndexOrThrow(_cursor, "dAOSString");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfStationery = CursorUtil.getColumnIndexOrThrow(_cursor, "stationery");
            final int _cursorIndexOfStationeryStore = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryStore");
            final int _cursorIndexOfStationeryPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhoto");
            final int _cursorIndexOfStationeryPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhotoPath");
            final int _cursorIndexOfCVID = CursorUtil.getColumnIndexOrThrow(_cursor, "cVID");
            final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
            // Sized to the number of matching rows. A day with no reports yields an empty list,
            // not null.
            final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Report _item;
                _item = new Report();
                // Row mapping from here on mirrors getAll field for field. A field added to Report
                // has to be read in all three query methods.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final Integer _tmpCompanyId;
                // NULL-safe integer read, as in getAll.
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final String _tmpCompanyName;
                _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                _item.setCompanyName(_tmpCompanyName);
                final Integer _tmpTId;
                if (_cursor.isNull(_cursorIndexOfTId)) {
                    _tmpTId = null;
                } else {
                    _tmpTId = _cursor.getInt(_cursorIndexOfTId);
                }
                _item.setTId(_tmpTId);
                final Integer _tmpReportGroup;
                if (_cursor.isNull(_cursorIndexOfReportGroup)) {
                    _tmpReportGroup = null;
                } else {
                    _tmpReportGroup = _cursor.getInt(_cursorIndexOfReportGroup);
                }
                _item.setReportGroup(_tmpReportGroup);
                final String _tmpReportType;
                _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
                _item.setReportType(_tmpReportType);
                final String _tmpTransType;
                _tmpTransType = _cursor.getString(_cursorIndexOfTransType);
                _item.setTransType(_tmpTransType);
                final String _tmpTransCarNo;
                _tmpTransCarNo = _cursor.getString(_cursorIndexOfTransCarNo);
                _item.setTransCarNo(_tmpTransCarNo);
                final String _tmpTransSpecific;
                _tmpTransSpecific = _cursor.getString(_cursorIndexOfTransSpecific);
                _item.setTransSpecific(_tmpTransSpecific);
                final String _tmpTransDeparture;
                _tmpTransDeparture = _cursor.getString(_cursorIndexOfTransDeparture);
                _item.setTransDeparture(_tmpTransDeparture);
                final String _tmpTransDestination;
                _tmpTransDestination = _cursor.getString(_cursorIndexOfTransDestination);
                _item.setTransDestination(_tmpTransDestination);
                final String _tmpDesStatus;
                _tmpDesStatus = _cursor.getString(_cursorIndexOfDesStatus);
                _item.setDesStatus(_tmpDesStatus);
                final String _tmpDepStatus;
                _tmpDepStatus = _cursor.getString(_cursorIndexOfDepStatus);
                _item.setDepStatus(_tmpDepStatus);
                final String _tmpTransKmStart;
                _tmpTransKmStart = _cursor.getString(_cursorIndexOfTransKmStart);
                _item.setTransKmStart(_tmpTransKmStart);
                final String _tmpTransKmEnd;
                _tmpTransKmEnd = _cursor.getString(_cursorIndexOfTransKmEnd);
                _item.setTransKmEnd(_tmpTransKmEnd);
                final String _tmpShortestKm;
                _tmpShortestKm = _cursor.getString(_cursorIndexOfShortestKm);
                _item.setShortestKm(_tmpShortestKm);
                final String _tmpShortestDistance;
                _tmpShortestDistance = _cursor.getString(_cursorIndexOfShortestDistance);
                _item.setShortestDistance(_tmpShortestDistance);
                final String _tmpTransCost;
                _tmpTransCost = _cursor.getString(_cursorIndexOfTransCost);
                _item.setTransCost(_tmpTransCost);
                final String _tmpTransCostCurrency;
                _tmpTransCostCurrency = _cursor.getString(_cursorIndexOfTransCostCurrency);
                _item.setTransCostCurrency(_tmpTransCostCurrency);
                final String _tmpAAConsumption;
                _tmpAAConsumption = _cursor.getString(_cursorIndexOfAAConsumption);
                _item.setAAConsumption(_tmpAAConsumption);
                final String _tmpOtherConsumption;
                _tmpOtherConsumption = _cursor.getString(_cursorIndexOfOtherConsumption);
                _item.setOtherConsumption(_tmpOtherConsumption);
                final String _tmpMarketSituation;
                _tmpMarketSituation = _cursor.getString(_cursorIndexOfMarketSituation);
                _item.setMarketSituation(_tmpMarketSituation);
                final String _tmpCompetitorSituation;
                _tmpCompetitorSituation = _cursor.getString(_cursorIndexOfCompetitorSituation);
                _item.setCompetitorSituation(_tmpCompetitorSituation);
                final String _tmpPurchasePrice;
                _tmpPurchasePrice = _cursor.getString(_cursorIndexOfPurchasePrice);
                _item.setPurchasePrice(_tmpPurchasePrice);
                final String _tmpSellingPrice;
                _tmpSellingPrice = _cursor.getString(_cursorIndexOfSellingPrice);
                _item.setSellingPrice(_tmpSellingPrice);
                final String _tmpSharing;
                _tmpSharing = _cursor.getString(_cursorIndexOfSharing);
                _item.setSharing(_tmpSharing);
                final String _tmpRecomment;
                _tmpRecomment = _cursor.getString(_cursorIndexOfRecomment);
                _item.setRecomment(_tmpRecomment);
                final String _tmpFollowUp;
                _tmpFollowUp = _cursor.getString(_cursorIndexOfFollowUp);
                _item.setFollowUp(_tmpFollowUp);
                final String _tmpAppCostOption;
                _tmpAppCostOption = _cursor.getString(_cursorIndexOfAppCostOption);
                _item.setAppCostOption(_tmpAppCostOption);
                final String _tmpAppCost;
                _tmpAppCost = _cursor.getString(_cursorIndexOfAppCost);
                _item.setAppCost(_tmpAppCost);
                final String _tmpAppDistanceOption;
                _tmpAppDistanceOption = _cursor.getString(_cursorIndexOfAppDistanceOption);
                _item.setAppDistanceOption(_tmpAppDistanceOption);
                final String _tmpAppDistance;
                _tmpAppDistance = _cursor.getString(_cursorIndexOfAppDistance);
                _item.setAppDistance(_tmpAppDistance);
                final String _tmpAppDistanceReason;
                _tmpAppDistanceReason = _cursor.getString(_cursorIndexOfAppDistanceReason);
                _item.setAppDistanceReason(_tmpAppDistanceReason);
                final String _tmpAppComment;
                _tmpAppComment = _cursor.getString(_cursorIndexOfAppComment);
                _item.setAppComment(_tmpAppComment);
                final String _tmpPurpose;
                _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
                _item.setPurpose(_tmpPurpose);
                final String _tmpPurposeOther;
                _tmpPurposeOther = _cursor.getString(_cursorIndexOfPurposeOther);
                _item.setPurposeOther(_tmpPurposeOther);
                final String _tmpDepLat;
                _tmpDepLat = _cursor.getString(_cursorIndexOfDepLat);
                _item.setDepLat(_tmpDepLat);
                final String _tmpDepLon;
                _tmpDepLon = _cursor.getString(_cursorIndexOfDepLon);
                _item.setDepLon(_tmpDepLon);
                final String _tmpDepImage;
                _tmpDepImage = _cursor.getString(_cursorIndexOfDepImage);
                _item.setDepImage(_tmpDepImage);
                final String _tmpDepTakenDate;
                _tmpDepTakenDate = _cursor.getString(_cursorIndexOfDepTakenDate);
                _item.setDepTakenDate(_tmpDepTakenDate);
                final String _tmpDesLat;
                _tmpDesLat = _cursor.getString(_cursorIndexOfDesLat);
                _item.setDesLat(_tmpDesLat);
                final String _tmpDesLon;
                _tmpDesLon = _cursor.getString(_cursorIndexOfDesLon);
                _item.setDesLon(_tmpDesLon);
                final String _tmpDesImage;
                _tmpDesImage = _cursor.getString(_cursorIndexOfDesImage);
                _item.setDesImage(_tmpDesImage);
                final String _tmpDesTakenDate;
                _tmpDesTakenDate = _cursor.getString(_cursorIndexOfDesTakenDate);
                _item.setDesTakenDate(_tmpDesTakenDate);
                final Integer _tmpCreatedBy;
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                    _tmpCreatedBy = null;
                } else {
                    _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                }
                _item.setCreatedBy(_tmpCreatedBy);
                final String _tmpChannelName;
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                _item.setChannelName(_tmpChannelName);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpExifArray;
                _tmpExifArray = _cursor.getString(_cursorIndexOfExifArray);
                _item.setExifArray(_tmpExifArray);
                final String _tmpEncode64Array;
                _tmpEncode64Array = _cursor.getString(_cursorIndexOfEncode64Array);
                _item.setEncode64Array(_tmpEncode64Array);
                final String _tmpMyJSONArrayAA;
                _tmpMyJSONArrayAA = _cursor.getString(_cursorIndexOfMyJSONArrayAA);
                _item.setMyJSONArrayAA(_tmpMyJSONArrayAA);
                final String _tmpMyJSONArrayCOM;
                _tmpMyJSONArrayCOM = _cursor.getString(_cursorIndexOfMyJSONArrayCOM);
                _item.setMyJSONArrayCOM(_tmpMyJSONArrayCOM);
                final String _tmpMySetProduct;
                _tmpMySetProduct = _cursor.getString(_cursorIndexOfMySetProduct);
                _item.setMySetProduct(_tmpMySetProduct);
                final String _tmpProductCurrency;
                _tmpProductCurrency = _cursor.getString(_cursorIndexOfProductCurrency);
                _item.setProductCurrency(_tmpProductCurrency);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                _item.setDistance(_tmpDistance);
                final String _tmpDAOSString;
                _tmpDAOSString = _cursor.getString(_cursorIndexOfDAOSString);
                _item.setDAOSString(_tmpDAOSString);
                final Date _tmpCreatedDate;
                final Long _tmp;
                // Every row this query returns has a non-NULL createdDate, since BETWEEN never
                // matches NULL, so this read always takes the getLong branch here.
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                }
                // Converts the matched timestamp back into the Date set on the Report.
                _tmpCreatedDate = __dateConverters.fromTimestamp(_tmp);
                _item.setCreatedDate(_tmpCreatedDate);
                final String _tmpStationery;
                _tmpStationery = _cursor.getString(_cursorIndexOfStationery);
                _item.setStationery(_tmpStationery);
                final String _tmpStationeryStore;
                _tmpStationeryStore = _cursor.getString(_cursorIndexOfStationeryStore);
                _item.setStationeryStore(_tmpStationeryStore);
                final String _tmpStationeryPhoto;
                _tmpStationeryPhoto = _cursor.getString(_cursorIndexOfStationeryPhoto);
                _item.setStationeryPhoto(_tmpStationeryPhoto);
                final String _tmpStationeryPhotoPath;
                _tmpStationeryPhotoPath = _cursor.getString(_cursorIndexOfStationeryPhotoPath);
                _item.setStationeryPhotoPath(_tmpStationeryPhotoPath);
                final Integer _tmpCVID;
                if (_cursor.isNull(_cursorIndexOfCVID)) {
                    _tmpCVID = null;
                } else {
                    _tmpCVID = _cursor.getInt(_cursorIndexOfCVID);
                }
                _item.setCVID(_tmpCVID);
                final Date _tmpUploadedDate;
                final Long _tmp_1;
                // The query does not filter on uploadedDate, so it can still be NULL here and read
                // back as null.
                if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfUploadedDate);
                }
                _tmpUploadedDate = __dateConverters.fromTimestamp(_tmp_1);
                _item.setUploadedDate(_tmpUploadedDate);
                _result.add(_item);
            }
            // Returned after the finally block closes the cursor and releases the query.
            return _result;
        } finally {
            // Cursor closed on both the return path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the Report whose id equals the argument, or returns null when none exists. The int
     * argument is bound as a long and compared with the stored id.
     */
    @Override
    public Report findById(int id) {
        // The query has no LIMIT, but only the first row the cursor returns is mapped below.
        final String _sql = "SELECT * FROM report WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds id at index 1. An id of 0 matches only a row stored with 0, not a Report inserted
        // with id 0, because nullif turned that 0 into NULL at insert time.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Same name-based column lookup as the list readers. It runs even when no row matches.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
            final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            final int _cursorIndexOfReportGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGroup");
            final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
            final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transType");
            final int _cursorIndexOfTransCarNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transCarNo");
            final int _cursorIndexOfTransSpecific = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecific");
            final int _cursorIndexOfTransDeparture = CursorUtil.getColumnIndexOrThrow(_cursor, "transDeparture");
            final int _cursorIndexOfTransDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "transDestination");
            final int _cursorIndexOfDesStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "desStatus");
            final int _cursorIndexOfDepStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depStatus");
            final int _cursorIndexOfTransKmStart = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmStart");
            final int _cursorIndexOfTransKmEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "transKmEnd");
            final int _cursorIndexOfShortestKm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestKm");
            final int _cursorIndexOfShortestDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "shortestDistance");
            final int _cursorIndexOfTransCost = CursorUtil.getColumnIndexOrThrow(_cursor, "transCost");
            final int _cursorIndexOfTransCostCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "transCostCurrency");
            final int _cursorIndexOfAAConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "aAConsumption");
            final int _cursorIndexOfOtherConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "otherConsumption");
            final int _cursorIndexOfMarketSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "marketSituation");
            final int _cursorIndexOfCompetitorSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "competitorSituation");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
            final int _cursorIndexOfSellingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sellingPrice");
            final int _cursorIndexOfSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "sharing");
            final int _cursorIndexOfRecomment = CursorUtil.getColumnIndexOrThrow(_cursor, "recomment");
            final int _cursorIndexOfFollowUp = CursorUtil.getColumnIndexOrThrow(_cursor, "followUp");
            final int _cursorIndexOfAppCostOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appCostOption");
            final int _cursorIndexOfAppCost = CursorUtil.getColumnIndexOrThrow(_cursor, "appCost");
            final int _cursorIndexOfAppDistanceOption = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceOption");
            final int _cursorIndexOfAppDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistance");
            final int _cursorIndexOfAppDistanceReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appDistanceReason");
            final int _cursorIndexOfAppComment = CursorUtil.getColumnIndexOrThrow(_cursor, "appComment");
            final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
            final int _cursorIndexOfPurposeOther = CursorUtil.getColumnIndexOrThrow(_cursor, "purposeOther");
            final int _cursorIndexOfDepLat = CursorUtil.getColumnIndexOrThrow(_cursor, "depLat");
            final int _cursorIndexOfDepLon = CursorUtil.getColumnIndexOrThrow(_cursor, "depLon");
            final int _cursorIndexOfDepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "depImage");
            final int _cursorIndexOfDepTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "depTakenDate");
            final int _cursorIndexOfDesLat = CursorUtil.getColumnIndexOrThrow(_cursor, "desLat");
            final int _cursorIndexOfDesLon = CursorUtil.getColumnIndexOrThrow(_cursor, "desLon");
            final int _cursorIndexOfDesImage = CursorUtil.getColumnIndexOrThrow(_cursor, "desImage");
            final int _cursorIndexOfDesTakenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "desTakenDate");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfExifArray = CursorUtil.getColumnIndexOrThrow(_cursor, "exifArray");
            final int _cursorIndexOfEncode64Array = CursorUtil.getColumnIndexOrThrow(_cursor, "encode64Array");
            final int _cursorIndexOfMyJSONArrayAA = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayAA");
            final int _cursorIndexOfMyJSONArrayCOM = CursorUtil.getColumnIndexOrThrow(_cursor, "myJSONArrayCOM");
            final int _cursorIndexOfMySetProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "mySetProduct");
            final int _cursorIndexOfProductCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "productCurrency");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDAOSString = CursorUtil.getColumnIndexOrThrow(_cursor, "dAOSString");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfStationery = CursorUtil.getColumnIndexOrThrow(_cursor, "stationery");
            final int _cursorIndexOfStationeryStore = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryStore");
            final int _cursorIndexOfStationeryPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhoto");
            final int _cursorIndexOfStationeryPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stationeryPhotoPath");
            final int _cursorIndexOfCVID = CursorUtil.getColumnIndexOrThrow(_cursor, "cVID");
            final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
            // Declared final and assigned on exactly one of the two branches below.
            final Report _result;
            // moveToFirst returns false on an empty result, which selects the null branch.
            // Otherwise only the first row is mapped.
            if(_cursor.moveToFirst()) {
                _result = new Report();
                // Mapping mirrors the list readers but writes into _result instead of a per-row
                // item.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _result.setReportId(_tmpReportId);
                final Integer _tmpCompanyId;
                // Nullable integer read, keeping NULL apart from 0.
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final String _tmpCompanyName;
                _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                _result.setCompanyName(_tmpCompanyName);
                final Integer _tmpTId;
                if (_cursor.isNull(_cursorIndexOfTId)) {
                    _tmpTId = null;
                } else {
                    _tmpTId = _cursor.getInt(_cursorIndexOfTId);
                }
                _result.setTId(_tmpTId);
                final Integer _tmpReportGroup;
                if (_cursor.isNull(_cursorIndexOfReportGroup)) {
                    _tmpReportGroup = null;
                } else {
                    _tmpReportGroup = _cursor.getInt(_cursorIndexOfReportGroup);
                }
                _result.setReportGroup(_tmpReportGroup);
                final String _tmpReportType;
                _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
                _result.setReportType(_tmpReportType);
                final String _tmpTransType;
                _tmpTransType = _cursor.getString(_cursorIndexOfTransType);
                _result.setTransType(_tmpTransType);
                final String _tmpTransCarNo;
                _tmpTransCarNo = _cursor.getString(_cursorIndexOfTransCarNo);
                _result.setTransCarNo(_tmpTransCarNo);
                final String _tmpTransSpecific;
                _tmpTransSpecific = _cursor.getString(_cursorIndexOfTransSpecific);
                _result.setTransSpecific(_tmpTransSpecific);
                final String _tmpTransDeparture;
                _tmpTransDeparture = _cursor.getString(_cursorIndexOfTransDeparture);
                _result.setTransDeparture(_tmpTransDeparture);
                final String _tmpTransDestination;
                _tmpTransDestination = _cursor.getString(_cursorIndexOfTransDestination);
                _result.setTransDestination(_tmpTransDestination);
                final String _tmpDesStatus;
                _tmpDesStatus = _cursor.getString(_cursorIndexOfDesStatus);
                _result.setDesStatus(_tmpDesStatus);
                final String _tmpDepStatus;
                _tmpDepStatus = _cursor.getString(_cursorIndexOfDepStatus);
                _result.setDepStatus(_tmpDepStatus);
                final String _tmpTransKmStart;
                _tmpTransKmStart = _cursor.getString(_cursorIndexOfTransKmStart);
                _result.setTransKmStart(_tmpTransKmStart);
                final String _tmpTransKmEnd;
                _tmpTransKmEnd = _cursor.getString(_cursorIndexOfTransKmEnd);
                _result.setTransKmEnd(_tmpTransKmEnd);
                final String _tmpShortestKm;
                _tmpShortestKm = _cursor.getString(_cursorIndexOfShortestKm);
                _result.setShortestKm(_tmpShortestKm);
                final String _tmpShortestDistance;
                _tmpShortestDistance = _cursor.getString(_cursorIndexOfShortestDistance);
                _result.setShortestDistance(_tmpShortestDistance);
                final String _tmpTransCost;
                _tmpTransCost = _cursor.getString(_cursorIndexOfTransCost);
                _result.setTransCost(_tmpTransCost);
                final String _tmpTransCostCurrency;
                _tmpTransCostCurrency = _cursor.getString(_cursorIndexOfTransCostCurrency);
                _result.setTransCostCurrency(_tmpTransCostCurrency);
                final String _tmpAAConsumption;
                _tmpAAConsumption = _cursor.getString(_cursorIndexOfAAConsumption);
                _result.setAAConsumption(_tmpAAConsumption);
                final String _tmpOtherConsumption;
                _tmpOtherConsumption = _cursor.getString(_cursorIndexOfOtherConsumption);
                _result.setOtherConsumption(_tmpOtherConsumption);
                final String _tmpMarketSituation;
                _tmpMarketSituation = _cursor.getString(_cursorIndexOfMarketSituation);
                _result.setMarketSituation(_tmpMarketSituation);
                final String _tmpCompetitorSituation;
                _tmpCompetitorSituation = _cursor.getString(_cursorIndexOfCompetitorSituation);
                _result.setCompetitorSituation(_tmpCompetitorSituation);
                final String _tmpPurchasePrice;
                _tmpPurchasePrice = _cursor.getString(_cursorIndexOfPurchasePrice);
                _result.setPurchasePrice(_tmpPurchasePrice);
                final String _tmpSellingPrice;
                _tmpSellingPrice = _cursor.getString(_cursorIndexOfSellingPrice);
                _result.setSellingPrice(_tmpSellingPrice);
                final String _tmpSharing;
                _tmpSharing = _cursor.getString(_cursorIndexOfSharing);
                _result.setSharing(_tmpSharing);
                final String _tmpRecomment;
                _tmpRecomment = _cursor.getString(_cursorIndexOfRecomment);
                _result.setRecomment(_tmpRecomment);
                final String _tmpFollowUp;
                _tmpFollowUp = _cursor.getString(_cursorIndexOfFollowUp);
                _result.setFollowUp(_tmpFollowUp);
                final String _tmpAppCostOption;
                _tmpAppCostOption = _cursor.getString(_cursorIndexOfAppCostOption);
                _result.setAppCostOption(_tmpAppCostOption);
                final String _tmpAppCost;
                _tmpAppCost = _cursor.getString(_cursorIndexOfAppCost);
                _result.setAppCost(_tmpAppCost);
                final String _tmpAppDistanceOption;
                _tmpAppDistanceOption = _cursor.getString(_cursorIndexOfAppDistanceOption);
                _result.setAppDistanceOption(_tmpAppDistanceOption);
                final String _tmpAppDistance;
                _tmpAppDistance = _cursor.getString(_cursorIndexOfAppDistance);
                _result.setAppDistance(_tmpAppDistance);
                final String _tmpAppDistanceReason;
                _tmpAppDistanceReason = _cursor.getString(_cursorIndexOfAppDistanceReason);
                _result.setAppDistanceReason(_tmpAppDistanceReason);
                final String _tmpAppComment;
                _tmpAppComment = _cursor.getString(_cursorIndexOfAppComment);
                _result.setAppComment(_tmpAppComment);
                final String _tmpPurpose;
                _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
                _result.setPurpose(_tmpPurpose);
                final String _tmpPurposeOther;
                _tmpPurposeOther = _cursor.getString(_cursorIndexOfPurposeOther);
                _result.setPurposeOther(_tmpPurposeOther);
                final String _tmpDepLat;
                _tmpDepLat = _cursor.getString(_cursorIndexOfDepLat);
                _result.setDepLat(_tmpDepLat);
                final String _tmpDepLon;
                _tmpDepLon = _cursor.getString(_cursorIndexOfDepLon);
                _result.setDepLon(_tmpDepLon);
                final String _tmpDepImage;
                _tmpDepImage = _cursor.getString(_cursorIndexOfDepImage);
                _result.setDepImage(_tmpDepImage);
                final String _tmpDepTakenDate;
                _tmpDepTakenDate = _cursor.getString(_cursorIndexOfDepTakenDate);
                _result.setDepTakenDate(_tmpDepTakenDate);
                final String _tmpDesLat;
                _tmpDesLat = _cursor.getString(_cursorIndexOfDesLat);
                _result.setDesLat(_tmpDesLat);
                final String _tmpDesLon;
                _tmpDesLon = _cursor.getString(_cursorIndexOfDesLon);
                _result.setDesLon(_tmpDesLon);
                final String _tmpDesImage;
                _tmpDesImage = _cursor.getString(_cursorIndexOfDesImage);
                _result.setDesImage(_tmpDesImage);
                final String _tmpDesTakenDate;
                _tmpDesTakenDate = _cursor.getString(_cursorIndexOfDesTakenDate);
                _result.setDesTakenDate(_tmpDesTakenDate);
                final Integer _tmpCreatedBy;
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                    _tmpCreatedBy = null;
                } else {
                    _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                }
                _result.setCreatedBy(_tmpCreatedBy);
                final String _tmpChannelName;
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                _result.setChannelName(_tmpChannelName);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final String _tmpExifArray;
                _tmpExifArray = _cursor.getString(_cursorIndexOfExifArray);
                _result.setExifArray(_tmpExifArray);
                final String _tmpEncode64Array;
                _tmpEncode64Array = _cursor.getString(_cursorIndexOfEncode64Array);
                _result.setEncode64Array(_tmpEncode64Array);
                final String _tmpMyJSONArrayAA;
                _tmpMyJSONArrayAA = _cursor.getString(_cursorIndexOfMyJSONArrayAA);
                _result.setMyJSONArrayAA(_tmpMyJSONArrayAA);
                final String _tmpMyJSONArrayCOM;
                _tmpMyJSONArrayCOM = _cursor.getString(_cursorIndexOfMyJSONArrayCOM);
                _result.setMyJSONArrayCOM(_tmpMyJSONArrayCOM);
                final String _tmpMySetProduct;
                _tmpMySetProduct = _cursor.getString(_cursorIndexOfMySetProduct);
                _result.setMySetProduct(_tmpMySetProduct);
                final String _tmpProductCurrency;
                _tmpProductCurrency = _cursor.getString(_cursorIndexOfProductCurrency);
                _result.setProductCurrency(_tmpProductCurrency);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                _result.setDistance(_tmpDistance);
                final String _tmpDAOSString;
                _tmpDAOSString = _cursor.getString(_cursorIndexOfDAOSString);
                _result.setDAOSString(_tmpDAOSString);
                final Date _tmpCreatedDate;
                final Long _tmp;
                // Nullable Long read before conversion, so a NULL createdDate reaches the
                // converter as null rather than 0.
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                }
                _tmpCreatedDate = __dateConverters.fromTimestamp(_tmp);
                _result.setCreatedDate(_tmpCreatedDate);
                final String _tmpStationery;
                _tmpStationery = _cursor.getString(_cursorIndexOfStationery);
                _result.setStationery(_tmpStationery);
                final String _tmpStationeryStore;
                _tmpStationeryStore = _cursor.getString(_cursorIndexOfStationeryStore);
                _result.setStationeryStore(_tmpStationeryStore);
                final String _tmpStationeryPhoto;
                _tmpStationeryPhoto = _cursor.getString(_cursorIndexOfStationeryPhoto);
                _result.setStationeryPhoto(_tmpStationeryPhoto);
                final String _tmpStationeryPhotoPath;
                _tmpStationeryPhotoPath = _cursor.getString(_cursorIndexOfStationeryPhotoPath);
                _result.setStationeryPhotoPath(_tmpStationeryPhotoPath);
                final Integer _tmpCVID;
                if (_cursor.isNull(_cursorIndexOfCVID)) {
                    _tmpCVID = null;
                } else {
                    _tmpCVID = _cursor.getInt(_cursorIndexOfCVID);
                }
                _result.setCVID(_tmpCVID);
                final Date _tmpUploadedDate;
                final Long _tmp_1;
                // uploadedDate is read the same way, with NULL kept as null before conversion.
                if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfUploadedDate);
                }
                _tmpUploadedDate = __dateConverters.fromTimestamp(_tmp_1);
                _result.setUploadedDate(_tmpUploadedDate);
            } else {
                // When no row matches, callers receive null rather than an empty Report and must
                // check for it.
                _result = null;
            }
            // Returned after cleanup in the finally block.
            return _result;
        } finally {
            // Cursor closed on every path out of the try.
            _cursor.close();
            // Query returned to Room's pool once the cursor is closed.
            _statement.release();
        }
    }
}
