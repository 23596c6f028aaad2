/*
 * Keeps the app's local SQLite store: the signed-in user, companies with their addresses and phone
 * numbers, two families of visit reports (rows in CV_Report and in CD_Report), check-ins, photos,
 * GPS track points, consumption entries and reference lists such as products, report types,
 * countries, channels and the Thai region-to-tumbon hierarchy. SQLiteOpenHelper calls onCreate to
 * build every table and onUpgrade to drop changed tables before rebuilding them; the app calls all
 * other methods. Nearly every method fetches the helper's database, runs one statement and closes
 * it, so no connection stays open between calls. Readers flatten rows into strings split by
 * markers such as -@-, &=, commas or @. Inserts return the new rowid, or -1 when anything throws.
 * Reference tables are emptied by dropping and recreating them, then refilled one row per insert
 * call.
 */
package com.dordator.cds.cds_mobile_new.AppCode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.model.Object_Channel;
import com.dordator.cds.cds_mobile_new.model.Object_Country;
import com.dordator.cds.cds_mobile_new.model.Object_DAOS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One instance wraps the CDS_DB file. SQLiteOpenHelper caches the database it opens, and the close
 * at the end of each method releases it, so the next getReadableDatabase or getWritableDatabase
 * call opens the file again.
 */
public class DatabaseControl extends SQLiteOpenHelper {
    private final Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and the new
     * version on the next open. onUpgrade handles the steps 1 to 2 and 2 to 3, also both in one go.
     */
    private static int DB_Version = 3;
    /**
     * File name of the database in the app's database directory. Changing it makes the helper
     * create a fresh, empty database instead of opening the existing one.
     */
    private static final String DB_Name = "CDS_DB";
    /**
     * Table names are concatenated into every SQL string below. Renaming one on an installed
     * database points all queries at a table that does not exist until onCreate runs again, and
     * after the first install that happens only through onUpgrade.
     */
    private static String Table_User ="CD_User";
    private static String Table_Company ="CD_Company";
    private static String Table_Address ="CD_Address";
    private static String Table_Telephone ="CD_Telephone";
    private static String Table_Report ="CV_Report";
    private static String Table_CDReport ="CD_Report";
    private static String Table_DAOS_Report ="CD_Report_DAOS";
    private static String Table_Image ="CM_Image";
    private static String Table_Product ="CD_Product";
    private static String Table_Product_Country ="CD_Product_Country";
    private static String Table_CVReportType ="CV_Report_Type";
    private static String Table_CDReportType ="CD_Report_Type";
    private static String Table_CVReport_Relation ="CV_Report_Relation";
    private static String Table_Consumption ="CV_Report_Consumption";
    /**
     * Holds one row per report, with the DA and COM product lists stored as whole text values.
     * InsertNewConsumption also creates this table when it is missing, not only onCreate.
     */
    private static String Table_Consumption_New ="CV_Report_Consumption_New";
    private static String Table_ReportProduct ="CV_Report_Product";
    private static String Table_RegionTH ="S_Region";
    private static String Table_Province ="S_Province";
    private static String Table_Amphur ="S_Amphur";
    private static String Table_Tumbon ="S_Tumbon";
    private static String Table_Checkin ="CD_Mobile_CheckIn";
    private static String Table_Track ="CD_Mobile_Track";
    private static String Table_Country ="CD_Country";
    private static String Table_Channel ="CD_Channel";
    /**
     * Reference list that initDAOSProduct drops and recreates before it is refilled row by row
     * through InsertDAOSProduct.
     */
    private static String Table_DAOS ="CD_Product_DAOS";

    /***
     *
     * Constructor
     */
    public DatabaseControl(Context context)
    {
        // Passing null as the cursor factory gives default cursors. The file is not opened here
        // but on the first getReadableDatabase or getWritableDatabase call, and that is when
        // onCreate or onUpgrade runs.
        super(context, DB_Name, null, DB_Version);
        this.context = context;
    }


    /***
     * onCreate Database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once when the file is created and again at the end of onUpgrade. Every statement
        // uses IF NOT EXISTS, so the second run only adds missing tables, such as those just
        // dropped, and leaves the others and their rows untouched.
        Log.d("Database","OnCreate DB");
        // ID is the local key and UserID holds the account's own id. IsActive marks the signed-in
        // row: InsertUserToDevice writes 'Y', LogOutUser writes 'N', and CheckAccountInDevice and
        // GetAccountInDevice look only at 'Y' rows.
        String CREATE_TABLE_USER = " CREATE TABLE IF NOT EXISTS "+Table_User+" ( " +
                " ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " UserID INTEGER, " +
                " FirstName TEXT(100), " +
                " LastName TEXT(100), " +
                " CountryID INTEGER, " +
                " Email TEXT(50)," +
                " StaffID TEXT(10)," +
                " Position TEXT(50)," +
                " Picture TEXT(200)," +
                " BGID INTEGER, " +
                " IsActive TEXT(1), " +
                " CreatedDate DATETIME, " +
                " UpdatedDate DATETIME " +
                " );";
        db.execSQL(CREATE_TABLE_USER);
        Log.d("Database","Create "+Table_User+", Success");

        // CompanyID is the local key. CDSCompanyID stays NULL until UpdateCompleteCompany stores a
        // second id for the row. NameSearch holds the lower-cased, trimmed name written by
        // InsertNewCompany. Coordinates and most numbers in these tables are stored as text.
        String CREATE_TABLE_COMPANY = " CREATE TABLE IF NOT EXISTS "+Table_Company+" ( " +
                " CompanyID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CDSCompanyID INTEGER, " +
                " SAPID TEXT(50), " +
                " Type TEXT(2), " +
                " CompanyName TEXT(100), " +
                " NameSearch TEXT(100), " +
                " BranchCode TEXT(10), " +
                " BranchName TEXT(50), " +
                " Channel INTEGER, " +
                " ChannelOther TEXT(50), " +
                " TaxID TEXT(50), " +
                " Tier INTEGER, " +
                " Country INTEGER, " +
                " Website TEXT(100), " +
                " Email TEXT(100), " +
                " Facebook TEXT(100), " +
                " Twitter TEXT(100), " +
                " SubscribeLetter TEXT(1), " +
                " SubscribeTel TEXT(1), " +
                " SubscribeEmail TEXT(1), " +
                " SubscribeFax TEXT(1), " +
                " SubscribeSMS TEXT(1), " +
                "  NSales INTEGER, " +
                " NStaff INTEGER, " +
                " Note TEXT(100), " +
                " BusinessVol INTEGER, " +
                " OpenTimeHH TEXT(10), " +
                " OpenTimeMM TEXT(10), " +
                " CloseTimeHH TEXT(10), " +
                " CloseTimeMM TEXT(10), " +
                " OpenDay TEXT(10), " +
                "  aAEstablish DATETIME, " +
                " IsActive TEXT(1), " +
                " InactiveReason TEXT(100), " +
                " Lat TEXT(50), " +
                " Long TEXT(50), " +
                " IsNew TEXT(1), "+
                " ImagePath TEXT(50), " +
                " CreatedDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UpdatedDate DATETIME, " +
                " UpdatedBy INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_COMPANY);
        Log.d("Database","Create "+Table_Company+", Success");

        // Addresses and phones point at their owner through UnitID together with UnitType.
        // GetNewCompanyDataToInsert reads a company's address by joining on UnitID with UnitType
        // 'COM'.
        String CREATE_TABLE_ADDRESS = " CREATE TABLE IF NOT EXISTS "+Table_Address+" ( " +
                " AddressID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " UnitID INTEGER, " +
                " UnitType TEXT(3), " +
                " Address TEXT(200), " +
                " Street TEXT(100), " +
                " Building TEXT(100), " +
                " Floor TEXT(100), " +
                " Tumbon TEXT(100), " +
                " City TEXT(100), " +
                " State TEXT(100)," +
                " Zone TEXT(100)," +
                " Postcode TEXT(50), "+
                " Region TEXT(100), "+
                " Country INTEGER,  "+
                "  CreatedDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UpdatedDate DATETIME, " +
                " UpdatedBy INTEGER, " +
                " CLevel TEXT(1), " +
                " CLevelID INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_ADDRESS);
        Log.d("Database","Create "+Table_Address+", Success");

        // Same owner link as CD_Address. GetNewCompanyDataToInsert joins phones on UnitID alone,
        // without checking UnitType.
        String CREATE_TABLE_TELEPHONE = " CREATE TABLE IF NOT EXISTS "+Table_Telephone+" ( " +
                " TelID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " UnitID INTEGER, " +
                " UnitType TEXT(3), " +
                " CountryCode TEXT(50), " +
                " TelNo TEXT(50), " +
                " TelTo TEXT(50)," +
                " TelExt TEXT(50)," +
                " TelTypeID TEXT(50),  "+
                "  CreatedDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UpdatedDate DATETIME, " +
                " UpdatedBy INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_TELEPHONE);
        Log.d("Database","Create "+Table_Telephone+", Success");

        // CV family of reports. ReportID is local, and CVID stays NULL until UpdateCVID fills it,
        // which is why the readers wrap it in ifnull(..., 0). Departure and destination each carry
        // a position, an image path, a taken date and a status. Dates are text in yyyy-MM-dd
        // HH:mm:ss form, which the LIKE date filters and CheckWorkTime depend on.
        String CREATE_TABLE_CVREPORT = " CREATE TABLE IF NOT EXISTS "+Table_Report+" ( " +
                " ReportID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CVID INTEGER, " +
                " CompanyID INTEGER, " +
                " CompanyName TEXT(100), " +
                " CountryID INTEGER, " +
                " ReportGroup INTEGER, " +
                " ReportType TEXT(1), " +
                " TransType TEXT(1), " +
                " TransCarNo TEXT(20), " +
                " TransSpecify TEXT(50), " +
                " TransDeparture TEXT(100), " +
                " TransDepLat TEXT(30) , " +
                " TransDepLong TEXT(30), " +
                " TransDepImage TEXT(100), " +
                " TransDepTakenDate DATETIME, " +
                " DepStatus TEXT(1), " +
                " TransDestination TEXT(100), " +
                " TransDesLat TEXT(30), " +
                " TransDesLong TEXT(30), " +
                " TransDesImage TEXT(100), " +
                " TransDesTakenDate DATETIME, " +
                " DesStatus TEXT(1), " +
                " TransKmStart TEXT(20), " +
                " TransKmEnd TEXT(20), " +
                " ShortestKm TEXT(20), " +
                " ShortestDistance TEXT(20), " +
                " TransCost TEXT(20), " +
                " TransCostCurrency TEXT(20), " +
                " AAConsumption TEXT(300), "+
                " OtherConsumption TEXT(300), "+
                " MarketSituation TEXT(300), " +
                " CompetitorSituation TEXT(300), " +
                " PurchasePrice TEXT(300), "+
                " SellingPrice TEXT(300), " +
                " Sharing TEXT(300), " +
                " Recomment TEXT(300), "+
                " FollowUp TEXT(300), " +
                " AppCostOption TEXT(1), " +
                " AppCost TEXT(20), " +
                " AppDistanceOption TEXT(1), " +
                " AppDistance TEXT(20), " +
                " AppDistanceReason TEXT(300), " +
                " AppComment TEXT(300), " +
                " Rating INTEGER, " +
                " Purpose TEXT(20), " +
                " PurposeOther TEXT(200), " +
                " ChannelName TEXT(200), " +
                " IsActive TEXT(1), " +
                " CreatedDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UploadedDate DATETIME, " +
                " UpdatedDate DATETIME " +
                " );";
        db.execSQL(CREATE_TABLE_CVREPORT);
        Log.d("Database","Create "+Table_Report+", Success");

        // CD family of reports, with no company columns. CDID is filled later by UpdateCDReport.
        // InsertCDReport puts the same insert time into VisitDate and into CreatedDate.
        String CREATE_TABLE_REPORT = " CREATE TABLE IF NOT EXISTS "+Table_CDReport+" ( " +
                " ReportID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CDID INTEGER, " +
                " CountryID INTEGER, " +
                " BGGroup TEXT(1), " +
                " ReportType TEXT(1), " +
                " ReportTypeOther TEXT(50), " +
                " VisitDate DATETIME, " +
                " TransType TEXT(1), " +
                " TransCarNo TEXT(20), " +
                " TransSpecify TEXT(50), " +
                " TransDeparture TEXT(100), " +
                " TransDepLat TEXT(30) , " +
                " TransDepLong TEXT(30), " +
                " TransDepImage TEXT(100), " +
                " TransDepTakenDate DATETIME, " +
                " DepStatus TEXT(1), " +
                " TransDestination TEXT(100), " +
                " TransDesLat TEXT(30), " +
                " TransDesLong TEXT(30), " +
                " TransDesImage TEXT(100), " +
                " TransDesTakenDate DATETIME, " +
                " ChannelName TEXT(200), " +
                " DesStatus TEXT(1), " +
                " TransKmStart TEXT(20), " +
                " TransKmEnd TEXT(20), " +
                " ShortestKm TEXT(20), " +
                " ShortestDistance TEXT(20), " +
                " TransCost TEXT(20), " +
                " TransCostCurrency TEXT(20), " +
                " Remark TEXT(50), " +
                " AppCostOption TEXT(1), " +
                " AppCost TEXT(20), " +
                " AppDistanceOption TEXT(1), " +
                " AppDistance TEXT(20), " +
                " AppDistanceReason TEXT(300), " +
                " AppComment TEXT(300), " +
                " Rating INTEGER, " +
                " CreatedDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UploadedDate DATETIME, " +
                " UpdatedBy DATETIME " +
                " );";
        db.execSQL(CREATE_TABLE_REPORT);
        Log.d("Database","Create "+Table_CDReport+", Success");

        // A report is matched to its check-in through ReportID together with Type: the readers use
        // 'CV' for CV_Report rows and 'CD' for CD_Report rows. The two report tables number their
        // ReportIDs independently, so the same number can exist in both, and Type is what keeps
        // them apart.
        String CREATE_TABLE_CHECHIN = " CREATE TABLE IF NOT EXISTS "+Table_Checkin+" ( " +
                " ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CompanyID INTEGER, " +
                " ReportID INTEGER, " +
                " Type TEXT(5), " +
                " Lat TEXT(20), " +
                " Long TEXT(20), " +
                " Distance TEXT(20), " +
                " IsActive TEXT(1), " +
                " ImagePath TEXT(150), " +
                " CheckinDate DATETIME, " +
                " CreatedBy INTEGER, " +
                " UpdatedDate DATETIME " +
                " );";
        db.execSQL(CREATE_TABLE_CHECHIN);
        Log.d("Database","Create "+Table_Checkin+", Success");

        // GPS samples. IsUpload 'N' marks points that GetUnUploadedTraking still returns, and
        // UpdateUploadTrack sets one point to 'Y'. DeviceTime is the insert time as text, and
        // GetTracking matches it with LIKE.
        String CREATE_TABLE_TRACK = " CREATE TABLE IF NOT EXISTS "+Table_Track+" ( " +
                " TrackID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " curLat TEXT(50), "+
                " curLong  TEXT(50), " +
                " Method TEXT(50), " +
                " Speed  TEXT(10), " +
                " IsUpload TEXT(1), " +
                " DeviceTime DATETIME, " +
                " CreatedBy INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_TRACK);
        Log.d("Database","Create "+Table_Track+", Success");

        // One row per product per report. CVID ties the row to a report, and ConGroup separates
        // the lists that GetProductListToInsert reads one group at a time.
        String CREATE_TABLE_CONSUMPTION = " CREATE TABLE IF NOT EXISTS "+Table_Consumption+" ( " +
                " ConID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CVID INTEGER, " +
                " ProductID  INTEGER, " +
                " ConGroup TEXT(1), " +
                " MonthlySaleVolume TEXT(20), " +
                " Supplier TEXT(100), " +
                " CurrentStock TEXT(20), " +
                " Currency TEXT(20), " +
                " ReOrderQTY TEXT(20), " +
                " RetailPricePerPack TEXT(20), " +
                " PurchasePrice TEXT(20), " +
                " PurchasePricePayment INTEGER, " +
                " SellingPrice TEXT(20), " +
                " SellingPricePayment INTEGER, " +
                " SpecifyPrice TEXT(20), " +
                " Shelf TEXT(20), " +
                " Pallet TEXT(20), " +
                " Endcap TEXT(20), " +
                " Stock TEXT(20), " +
                " Note TEXT(200), " +
                " IsActive TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_CONSUMPTION);
        Log.d("Database","Create "+Table_Consumption+", Success");

        String CREATE_TABLE_CONSUMPTION_NEW = " CREATE TABLE IF NOT EXISTS "+Table_Consumption_New+" ( " +
                " ConID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CVID INTEGER, " +
                " ProductDA  TEXT(10000), " +
                " ProductCOM  TEXT(10000), " +
                " Currency TEXT(10), " +
                " IsActive TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_CONSUMPTION_NEW);

        // No primary key, so inserting the same ProductID twice keeps both rows. UpdateProductDB
        // empties the table by dropping and recreating it. Status 'Y' and PGroup are the filters
        // used by GetProduct and GetProductToBind.
        String CREATE_TABLE_PRODUCT = " CREATE TABLE IF NOT EXISTS "+Table_Product+" ( " +
                " ProductID INTEGER, " +
                " Brand TEXT(100), " +
                " Size TEXT(50), " +
                " Substance TEXT(50), " +
                " Packsize TEXT(50), " +
                " Status TEXT(1), " +
                " PGroup TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_PRODUCT);
        Log.d("Database","Create "+Table_Product+", Success");

        // Photo paths per report and company. Type is the filter used by GetReportPicture,
        // GetReportPictureString and GetReuploadFilePath, and IsActive 'Y' is required by the
        // first two.
        String CREATE_TABLE_IMAGE = " CREATE TABLE IF NOT EXISTS "+Table_Image+" ( " +
                " ImageID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " Type TEXT(5), " +
                " ReportID INTEGER, " +
                " CompanyID INTEGER, " +
                " Path TEXT(200), " +
                " Lat TEXT(20), " +
                " Long TEXT(20), " +
                " TakenDate DATETIME, " +
                " TextStamp TEXT(200), " +
                " CreatedDate DATETIME, " +
                " IsActive TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_IMAGE);
        Log.d("Database","Create "+Table_Image+", Success");

        // One row of fifteen one-character flags per report, keyed by CVID without a primary key.
        // InsertProductReport writes it from a character string, and GetReportProductToInsert
        // packs it back into a comma-grouped string.
        String CREATE_TABLE_REPORTPRODUCT= " CREATE TABLE IF NOT EXISTS "+Table_ReportProduct+" ( " +
                " CVID INTEGER, " +
                " PaperAvai TEXT(1), " +
                " PaperAA TEXT(1), " +
                " PaperAAOther TEXT(1), " +
                " PaperOther TEXT(1), " +
                " StationeryPaperAvai TEXT(1), " +
                " StationeryPaperAA TEXT(1), " +
                " StationeryPaperQA TEXT(1), " +
                " StationeryPaperOther TEXT(1), " +
                " StationeryAvai TEXT(1), " +
                " StationeryQA TEXT(1), " +
                " StationeryOther TEXT(1), " +
                " TonerAvai TEXT(1), " +
                " TonerAA TEXT(1), " +
                " TonerOriginal TEXT(1), " +
                " TonerRemanu TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_REPORTPRODUCT);
        Log.d("Database","Create "+Table_ReportProduct+", Success");

        // Link table between products and countries. GetProduct and GetProductToBind inner-join
        // through it, so a product without a row here never appears in their lists.
        String CREATE_TABLE_PRODUCTCOUNTRY = " CREATE TABLE IF NOT EXISTS "+Table_Product_Country+" ( " +
                " ProductID INTEGER, " +
                " CountryID INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_PRODUCTCOUNTRY);
        Log.d("Database","Create "+Table_Product_Country+", Success");

        // ReportGroup is INTEGER here but TEXT(2) in CD_Report_Type. The CD lookup compares it
        // with a text parameter, and this table's rows are reached through CV_Report_Relation
        // instead.
        String CREATE_TABLE_CVREPORTTYPE = " CREATE TABLE IF NOT EXISTS "+Table_CVReportType+" ( " +
                " ReportID INTEGER, " +
                " ReportGroup INTEGER, " +
                " ReportName TEXT(50), " +
                " ReportDescription TEXT(50) " +
                " );";
        db.execSQL(CREATE_TABLE_CVREPORTTYPE);
        Log.d("Database","Create "+Table_CVReportType+", Success");

        String CREATE_TABLE_CDREPORTTYPE = " CREATE TABLE IF NOT EXISTS "+Table_CDReportType+" ( " +
                " ReportID INTEGER, " +
                " ReportGroup TEXT(2), " +
                " ReportName TEXT(50), " +
                " ReportDescription TEXT(50) " +
                " );";
        db.execSQL(CREATE_TABLE_CDREPORTTYPE);
        Log.d("Database","Create "+Table_CDReportType+", Success");

        // Maps a BGID to the CV report types allowed for it. GetCVReportType joins through this
        // table on ReportID.
        String CREATE_TABLE_CVREPORTRELA = " CREATE TABLE IF NOT EXISTS "+Table_CVReport_Relation+" ( " +
                " BGID INTEGER, " +
                " ReportID INTEGER " +
                " );";
        db.execSQL(CREATE_TABLE_CVREPORTRELA);
        Log.d("Database","Create "+Table_CVReport_Relation+", Success");

        // S_Region, S_Province, S_Amphur and S_Tumbon form a chain: each level stores its parent's
        // id (RegionID, ProvinceID, AmphurID), and the GetProvinceTH, GetAmphurTH and GetTumbonTH
        // lookups filter on that parent id.
        String CREATE_TABLE_REGIONTH = " CREATE TABLE IF NOT EXISTS "+Table_RegionTH+" ( " +
                " RegionID INTEGER, " +
                " RegionNameTH TEXT(30) " +
                " );";
        db.execSQL(CREATE_TABLE_REGIONTH);
        Log.d("Database","Create "+Table_RegionTH+", Success");

        String CREATE_TABLE_PROVINCETH = " CREATE TABLE IF NOT EXISTS "+Table_Province+" ( " +
                " ProvinceID INTEGER, " +
                " RegionID INTEGER, " +
                " ProvinceNameTH TEXT(30) " +
                " );";
        db.execSQL(CREATE_TABLE_PROVINCETH);
        Log.d("Database","Create "+Table_Province+", Success");

        String CREATE_TABLE_AMPHURTH = " CREATE TABLE IF NOT EXISTS "+Table_Amphur+" ( " +
                " AmphurID INTEGER, " +
                " ProvinceID INTEGER, " +
                " AmphurNameTH TEXT(30) " +
                " );";
        db.execSQL(CREATE_TABLE_AMPHURTH);
        Log.d("Database","Create "+Table_Amphur+", Success");

        // Only this level has a primary key. A second insert with the same TumbonID fails with a
        // constraint error, and InsertTumbon then returns -1 instead of adding a duplicate.
        String CREATE_TABLE_TUMBONTH = " CREATE TABLE IF NOT EXISTS "+Table_Tumbon+" ( " +
                " TumbonID INTEGER PRIMARY KEY, " +
                " AmphurID INTEGER, " +
                " TumbonNameTH TEXT(30) " +
                " );";
        db.execSQL(CREATE_TABLE_TUMBONTH);
        Log.d("Database","Create "+Table_Tumbon+", Success");

        // CountryABBR is the code GetCountryID looks up. No key exists, so repeated InsertCountry
        // calls add duplicate rows, and GetCountryID then takes the last one read.
        String CREATE_TABLE_COUNTRY = " CREATE TABLE IF NOT EXISTS "+Table_Country+" ( " +
                " CountryID INTEGER, " +
                " CountryName TEXT(30), " +
                " CountryABBR TEXT(5), " +
                " TimeZone TEXT(10) " +
                " );";
        db.execSQL(CREATE_TABLE_COUNTRY);
        Log.d("Database","Create "+Table_Country+", Success");


        String CREATE_TABLE_CHANEL = " CREATE TABLE IF NOT EXISTS "+Table_Channel+" ( " +
                " ChannelID INTEGER, " +
                " ChannelName TEXT(30) " +
                " );";
        db.execSQL(CREATE_TABLE_CHANEL);
        Log.d("Database","Create "+Table_Channel+", Success");

        // Same schema that initDAOSProduct recreates. All four columns are untyped TEXT, so RID
        // sorts as text in GetDAOSList.
        String INSERT_TABLE_DAOS = " CREATE TABLE IF NOT EXISTS "+Table_DAOS+" ( " +
                " RID TEXT, " +
                " ProductName TEXT, " +
                " ProductDetailTH TEXT, " +
                " ProductDetailEN TEXT " +
                " );";
        db.execSQL(INSERT_TABLE_DAOS);
        Log.d("Database","Create "+Table_DAOS+", Success");

        // One DAOS value per report, stored by CVID as text. SetDAOSReport creates this table as
        // well when it is missing.
        String LAST_TABLE = " CREATE TABLE IF NOT EXISTS "+Table_DAOS_Report+" ( " +
                " RID TEXT, " +
                " CVID TEXT, " +
                " DAOS TEXT " +
                " );";
        db.execSQL(LAST_TABLE);
        Log.d("Database","Create "+Table_DAOS_Report+", Success");
    }


    /***
     *
     * Upgrade table when app update
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each drop runs for every upgrade that crosses its version step, so a device going
        // straight from version 1 to version 3 runs both blocks.
        if(oldVersion < 2 && newVersion >= 2)
        {
            // Dropping instead of altering discards the stored rows. The onCreate call below then
            // builds the table again with the schema it declares, where TumbonID is the primary
            // key.
            String DROP_TABLE_TUMBON = "DROP TABLE IF EXISTS "+Table_Tumbon;
            db.execSQL(DROP_TABLE_TUMBON);
        }

        if(oldVersion < 3 && newVersion >= 3)
        {
            // Both report tables are dropped along with every stored report row. Because onCreate
            // only adds missing tables, dropping is what lets the new column lists take effect.
            String DROP_TABLE_REPORT = "DROP TABLE IF EXISTS "+Table_Report;
            String DROP_TABLE_CDREPORT = "DROP TABLE IF EXISTS "+Table_CDReport;

            db.execSQL(DROP_TABLE_REPORT);
            db.execSQL(DROP_TABLE_CDREPORT);
        }
        // Must run after the drops: with IF NOT EXISTS it recreates only the tables removed above,
        // and every other table keeps its rows.
        onCreate(db);
    }


    /***
     * CheckAccountInDevice
     */
    public boolean CheckAccountInDevice(){
        // True when at least one CD_User row has IsActive 'Y'. It stays false when there is none
        // or when the query throws.
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            String QUERY = " SELECT * FROM "+Table_User+" WHERE IsActive = 'Y' ";
            Cursor c = db.rawQuery(QUERY, null);
            // Only getCount decides the answer. With zero rows, moveToFirst simply returns false
            // and nothing else happens.
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckAccountInDevice", e.toString());
        }

        return result;
    }

    /***
     * CheckRegionTH
     * return true if data in DB
     * return false if no data
     */
    public boolean CheckRegionTH(){
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = this.getReadableDatabase();
            // Any row counts, so a partly filled table is also reported as loaded.
            String QUERY = " SELECT * FROM "+Table_RegionTH;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckRegionTH", e.toString());
        }

        return result;
    }

    /***
     * CheckProvince
     * return true if data in DB
     * return false if no data
     */
    public boolean CheckProvince(){
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = this.getReadableDatabase();
            String QUERY = " SELECT * FROM "+Table_Province;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckProvince", e.toString());
        }

        return result;
    }

    /***
     * CheckAmphurTH
     * return true if data in DB
     * return false if no data
     */
    public boolean CheckAmphurTH(){
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = this.getReadableDatabase();
            String QUERY = " SELECT * FROM "+Table_Amphur;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckAmphurTH", e.toString());
        }

        return result;
    }

    /***
     * CheckTumbonTH
     * return the number of rows in DB
     * return 0 if no data
     */
    public int CheckTumbonTH(){
        int result = 0;
        SQLiteDatabase db = null;

        try {
            db = this.getReadableDatabase();
            String QUERY = " SELECT * FROM "+Table_Tumbon;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                // Returns the full row count instead of a flag, and 0 both when the table is empty
                // and when the query throws.
                result = c.getCount();
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckTumbonTH", e.toString());
        }

        return result;
    }


    /***
     * CheckWorkTime
     * return true if over 8 hour
     * return false if not.
     */
    public boolean CheckWorkTime(Integer UserID)
    {
        boolean overtime = false;
        // The database is opened outside the try, so a failure to open reaches the caller as an
        // exception instead of returning false.
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            Calendar calendar = Calendar.getInstance();//get now date time
            // Zero-padded yyyy-MM-dd, as stored in CreatedDate. The LIKE below matches this text
            // anywhere inside CreatedDate.
            String mydatetime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

            // Only CV_Report rows are considered. Sorting by the text date and keeping one row
            // gives the user's earliest report of today. UserID is concatenated into the SQL, so a
            // null Integer becomes the text null, CreatedBy = null matches nothing, and the result
            // is false.
            String QUERY = " SELECT CreatedDate " +
                           " FROM "+Table_Report+
                           " WHERE CreatedBy ="+UserID+
                           " AND CreatedDate LIKE '%"+mydatetime+"%' " +
                           "  ORDER BY CreatedDate LIMIT 1 "; //get first report of today

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                int diff = 0;
                // LIMIT 1 means this loop runs at most once, so overtime reflects only the first
                // report of the day.
                for (int i = 0; i < c.getCount(); i++) {

                    c.moveToPosition(i);
                    // Splits 'yyyy-MM-dd HH:mm:ss' at the space and then at the colons, keeping
                    // only the hour. A stored date without a time part makes date_time[1] throw,
                    // and the catch returns false.
                    String[] date_time = c.getString(0).split(" ");
                    String[] time = date_time[1].split(":");
                    // Whole hours only, with minutes ignored. A first report at 08:15 and now
                    // 17:05 gives 17 - 8 = 9, which is more than 8, so the result is true. At
                    // 16:59 it gives 8, which is not more than 8, so the result is false.
                    diff = calendar.get(Calendar.HOUR_OF_DAY) - Integer.parseInt(time[0]);
                    overtime = (diff > 8) ? true : false;
                }
            }

            c.close();
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Log.e(" CheckWorkTime ", e.toString());
            overtime = false;
        }

        return overtime;
    }

    /***
     * GetCountryID
     * return CountryID from CountryABBR
     */
    public Integer GetCountryID(String Code)
    {
        Integer result = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Code is bound as a parameter. String.valueOf turns a null Code into the text null,
            // so no row matches and the result is 0.
            String QUERY = "SELECT  CountryID  FROM "+Table_Country+" WHERE CountryABBR = ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(Code)});
            c.moveToFirst();

            if(c.getCount()>0)
            {
                // When several rows share the code, each pass overwrites result, so the last row
                // read wins.
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    // A CountryID that is not a number throws NumberFormatException, and the catch
                    // turns the result into 0.
                    result = Integer.parseInt(c.getString(0));
                }
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetCountryID",e.toString());
            result = 0;
        }

        return result;
    }


    /**
     * Lists one day's reports of both families for a user, oldest first. Date is matched anywhere
     * in CreatedDate, so passing yyyy-MM-dd selects that day. Returns an empty array when nothing
     * matches and null when the query throws.
     */
    public String[] GetRecentReport(Integer UserID, String Date)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {

            // The first branch takes active CV_Report rows with a 'CV' check-in plus their report
            // name. The second takes CD_Report rows with a 'CD' check-in, labelled 'Check-in' and
            // 'Transportation Report'. myType 'V' or 'C' tells the families apart, and the CVID
            // column carries CVID or CDID, 0 if unset. Reports without a matching check-in are
            // left out by the inner joins, and UNION also drops rows that are identical in all
            // twenty columns.
            String QUERY = " SELECT A.ReportID, A.ReportType, A.CompanyID, A.CompanyName, A.CreatedDate, A.CreatedBy, " +
                    " A.TransDepLat, A.TransDepLong, A.TransDepImage, A.TransDepTakenDate, " +
                    " A.TransDesLat, A.TransDesLong, A.TransDesImage, A.TransDesTakenDate, "+
                    " A.CVID, A.ReportName, A.myType, A.Lat, A.Long , A.ChannelName " +
                    "  FROM ( "+
                    " SELECT R.ReportID, R.ReportType, R.CompanyID, R.CompanyName, R.CreatedDate, R.CreatedBy, R.TransDepLat, R.TransDepLong, R.TransDepImage, R.TransDepTakenDate, "+
                    " R.TransDesLat, R.TransDesLong, R.TransDesImage, R.TransDesTakenDate, "+
                    " ifnull(R.CVID,0) AS 'CVID', V.ReportName, 'V' AS 'myType', C.Lat, C.Long , R.ChannelName "+
                    " FROM "+Table_Report+" R "+
                    " INNER JOIN "+Table_Checkin+" C ON R.ReportID = C.ReportID AND R.IsActive = 'Y' AND C.Type ='CV' "+
                    " LEFT JOIN "+Table_CVReportType+" V ON R.ReportType = V.ReportID "+
                    " WHERE R.CreatedBy = "+UserID+" AND R.CreatedDate LIKE '%' || ? || '%' "+
                    " UNION "+
                    " SELECT R.ReportID, R.ReportType , 0 AS 'CompanyID', 'Check-in' AS 'CompanyName', R.CreatedDate, R.CreatedBy, "+
                    " R.TransDepLat, R.TransDepLong, R.TransDepImage, R.TransDepTakenDate, "+
                    " R.TransDesLat, R.TransDesLong, R.TransDesImage, R.TransDesTakenDate, "+
                    " ifnull(R.CDID,0) AS 'CVID', 'Transportation Report' AS ReportName , 'C' AS 'myType', C.Lat, C.Long ,R.ChannelName "+
                    " FROM "+Table_CDReport+" R "+
                    " INNER JOIN "+Table_Checkin+" C ON R.ReportID = C.ReportID AND C.Type ='CD' "+
                    " WHERE R.CreatedBy = "+UserID+" AND R.CreatedDate LIKE '%' || ? || '%' " +
                    " ) AS 'A' "+
                    " ORDER BY A.CreatedDate ASC ";


            // The same Date is bound twice, once for each branch of the UNION in placeholder
            // order. Dropping one value would leave the second LIKE unbound.
            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(Date), String.valueOf(Date)});
            c.moveToFirst();

            result = new String[c.getCount()];
            if(c.getCount()>0)
            {
                //Normal report
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    // Joins the twenty columns in SELECT order with '&='. A NULL column becomes
                    // the text null through string concatenation. Splitting on '&=' gives fields
                    // by position: 0 ReportID, 14 CVID or CDID, 15 report name, 16 myType, 17 and
                    // 18 check-in Lat and Long, 19 ChannelName.
                    for (int j = 0; j < 20; j++) {
                        if (j == 0) {
                            result[i] = c.getString(j);
                        } else {
                            result[i] = result[i] + "&=" + c.getString(j);
                        }
                    }
                }

            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e(" GetRecentReport ",e.toString());
            result = null;
        }

        return result;
    }

    public String[] GetRecentReportLocation(Integer UserID)
    {
        // Starts as five empty strings but becomes null when no report exists for today or the
        // query throws, so the method hands back either five fields or null.
        String[] result = {"", "", "", "", ""};

        Calendar calendar = Calendar.getInstance();//get now date time
        // Built the same way as in CheckWorkTime.
        String Date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

        SQLiteDatabase db = this.getReadableDatabase();

        try
        {

            // Same union as GetRecentReport, limited to today and sorted newest first. LIMIT 1
            // keeps the latest report's TransDestination, destination Lat and Long, image path and
            // taken date. Here the date is put into the SQL text instead of being bound.
            String QUERY = " SELECT A.TransDestination, A.TransDesLat, A.TransDesLong, A.TransDesImage, A.TransDesTakenDate " +
                    "  FROM ( "+
                    " SELECT R.ReportID, R.ReportType, R.CompanyID, R.CompanyName, R.CreatedDate, R.CreatedBy, R.TransDeparture, R.TransDepLat, R.TransDepLong, R.TransDepImage, R.TransDepTakenDate, "+
                    " R.TransDestination, R.TransDesLat, R.TransDesLong, R.TransDesImage, R.TransDesTakenDate, "+
                    " ifnull(R.CVID,0) AS 'CVID', V.ReportName, 'V' AS 'myType', C.Lat, C.Long  "+
                    " FROM "+Table_Report+" R "+
                    " INNER JOIN "+Table_Checkin+" C ON R.ReportID = C.ReportID AND R.IsActive = 'Y' AND C.Type ='CV' "+
                    " LEFT JOIN "+Table_CVReportType+" V ON R.ReportType = V.ReportID "+
                    " WHERE R.CreatedBy = "+UserID+" AND R.CreatedDate LIKE '%"+Date+"%' "+
                    " UNION "+
                    " SELECT R.ReportID, R.ReportType , 0 AS 'CompanyID', 'Check-in' AS 'CompanyName', R.CreatedDate, R.CreatedBy, "+
                    " R.TransDeparture, R.TransDepLat, R.TransDepLong, R.TransDepImage, R.TransDepTakenDate, "+
                    " R.TransDestination, R.TransDesLat, R.TransDesLong, R.TransDesImage, R.TransDesTakenDate, "+
                    " ifnull(R.CDID,0) AS 'CDID', 'Transportation Report' AS ReportName , 'C' AS 'myType', C.Lat, C.Long  "+
                    " FROM "+Table_CDReport+" R "+
                    " INNER JOIN "+Table_Checkin+" C ON R.ReportID = C.ReportID AND C.Type ='CD' "+
                    " WHERE R.CreatedBy = "+UserID+" AND R.CreatedDate LIKE '%"+Date+"%' " +
                    " ) AS 'A' "+
                    " ORDER BY A.CreatedDate DESC LIMIT 1 ";


            Cursor cu = db.rawQuery(QUERY, null);
            cu.moveToFirst();

            if(cu.getCount()>0)
            {
                //Normal report
                for (int i = 0; i < cu.getCount(); i++) {
                    cu.moveToPosition(i);
                    result[0] = cu.getString(0);
                    result[1] = cu.getString(1);
                    result[2] = cu.getString(2);
                    result[3] = cu.getString(3);
                    result[4] = cu.getString(4);
                }
            }
            else
            {
                result = null;
            }
            cu.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e(" GetRecentReport ",e.toString());
            result = null;
        }

        return result;
    }

    public String[] GetEditReport(Integer UserID, Integer ReportID, Integer CompanyID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // All three ids must match one CV_Report row. They are concatenated into the SQL, so a
            // null Integer among them matches nothing.
            String QUERY = "SELECT ReportType, CompanyName, CreatedDate, CreatedBy, "+
                    " TransType, TransCarNo, TransSpecify, TransDeparture, TransDestination, TransKmStart, TransKmEnd, " +
                    " TransCost, TransCostCurrency, MarketSituation,"+
                    "CompetitorSituation, Sharing, Recomment,  "+
                    " Purpose, PurposeOther " +
                    " FROM "+Table_Report+" WHERE CreatedBy = "+UserID+" AND CompanyID ="+CompanyID+" AND ReportID = "+ReportID+" " +
                    " ORDER BY ReportID DESC ";

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();
            // Always nineteen slots in SELECT order. With no matching row they stay null and the
            // array is still returned; only an exception makes the result null.
            result = new String[19];

            // ReportID is the primary key, so at most one row comes back and the loop fills the
            // array at most once.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                for (int j = 0; j < 19; j++) {
                    result[j] = c.getString(j);
                }
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e(" GetEditReport ",e.toString());
            result = null;
        }

        return result;
    }


    /***
     * GetAccountInDevice
     */
    public String[] GetAccountInDevice(){
        // Nine slots in SELECT order: UserID, FirstName, LastName, CountryID, BGID, Email,
        // StaffID, Position, Picture. They stay null when no user is active or the query throws,
        // and the array is returned in either case.
        String[] Account = new String[9];
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // If several rows are active, ORDER BY ID DESC LIMIT 1 picks the one inserted last.
            String QUERY =   " SELECT  UserID, FirstName, LastName, CountryID, BGID, Email, StaffID, Position, Picture " +
                             " FROM "+Table_User+
                             " WHERE IsActive = 'Y' " +
                             " ORDER BY ID DESC LIMIT 1 ";
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    for (int j = 0; j < 9; j++) {
                        Account[j] = c.getString(j);
                    }
                }
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("GetAccountInDevice", e.toString());
        }

        return Account;
    }

    /***
     * GetReport
     */
    public String[] GetReport(){
        // Writes every column of every CV_Report row to the debug log, tagged with the row and
        // column positions. The array it returns carries no row data, and null comes back only
        // when the query throws.
        String[] Reports = new String[10];
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String QUERY =   " SELECT ReportID, CompanyID, CompanyName,CountryID, ReportGroup, " +
                    " ReportType, TransType, TransCarNo, TransSpecify, TransDeparture, TransDestination, " +
                    " TransKmStart, TransKmEnd, TransCost, TransCostCurrency, MarketSituation, CompetitorSituation, " +
                    " Sharing, Recomment, Purpose, PurposeOther, IsActive ,CreatedDate,CreatedBy " +
                    " FROM "+Table_Report;
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    for (int j = 0; j < 24; j++) {
                        Log.d("pos "+i+ " At row "+j,c.getString(j));
                    }
                }
            }

            c.close();
            db.close();
            return Reports;
        }
        catch (Exception e){
            Log.e("GetReport", e.toString());
            db.close();
        }

        return null;
    }

    /***
     * GetReportToInsert
     */
    public String[] GetReportToInsert(Long ReportID){
        String[] Reports = new String[20];
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Twenty fields of one CV_Report row by position: 0 CreatedDate, 1 to 5
            // MarketSituation, CompetitorSituation, Recomment, Sharing, FollowUp, 6 ShortestKm, 7
            // to 15 the transport fields, 16 CountryID, 17 ReportGroup, 18 ReportType, 19 Purpose.
            String QUERY =   " SELECT R.CreatedDate, R.MarketSituation, R.CompetitorSituation, R.Recomment, " +
                    " R.Sharing, R.FollowUp, R.ShortestKm, R.TransType, " +
                    " R.TransDeparture, R.TransDestination, R.TransCost, R.TransCostCurrency, " +
                    " R.TransKmStart, R.TransKmEnd, R.TransCarNo, R.TransSpecify," +
                    "R.CountryID, R.ReportGroup, R.ReportType,R.Purpose " +
                    " FROM "+Table_Report+" AS R " +
                    " WHERE R.ReportID = "+ReportID;
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            // A fresh twenty-slot array. With no matching row every slot stays null; null for the
            // whole result comes only from the catch.
            Reports = new String[20];

            if(c.getCount()>0)
            {
                // Reads the row moveToFirst already positioned on, so only the first row is used.
                for (int i = 0; i < 20; i++)
                {
                    Reports[i] = c.getString(i);
                }
            }

            c.close();
            db.close();
            return Reports;
        }
        catch (Exception e){
            db.close();
            Log.e("GetReportToInsert", e.toString());
        }

        return null;
    }

    /***
     * GetReportToReupload
     */
    public String[] GetReportToReupload(Long ReportID){
        String[] Reports = new String[26];
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Twenty-six fields: 0 to 21 come from the report and 22 to 25 from its 'CV' check-in
            // (Lat, Long, Distance, CheckinDate). A report that is inactive or has no such
            // check-in yields twenty-six nulls, not null.
            String QUERY =   " SELECT R.CompanyID, R.CountryID, R.ReportGroup, R.ReportType, R.CreatedDate, "+
                    " R.Purpose, R.PurposeOther, R.MarketSituation, R.CompetitorSituation, R.Recomment, R.Sharing, R.FollowUp, " +
                    "  R.ShortestKm, R.TransType, R.TransDeparture, R.TransDestination, R.TransCost, R.TransCostCurrency, " +
                    " R.TransKmStart, R.TransKmEnd, R.TransCarNo, R.TransSpecify, C.Lat, C.Long, C.Distance, C.CheckinDate " +
                    " FROM "+Table_Report+" AS R " +
                    " INNER JOIN  "+Table_Checkin+" C ON R.ReportID = C.ReportID AND R.IsActive = 'Y' AND C.Type ='CV' "+
                    " WHERE R.ReportID = "+ReportID;
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            Reports = new String[26];

            if(c.getCount()>0)
            {
                for (int i = 0; i < 26; i++)
                {
                    Reports[i] = c.getString(i);
                }
            }

            c.close();
            db.close();
            return Reports;
        }
        catch (Exception e){
            db.close();
            Log.e("GetReportToInsert", e.toString());
        }

        return null;
    }

    /***
     * GetReportProduct
     */
    public String GetReportProductToInsert(String CVID) {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Fifteen flag columns, read in the order that the string below groups them.
            String QUERY = " SELECT "+
                    "  PaperAvai, PaperAA, PaperAAOther, "+
                    "  PaperOther, StationeryPaperAvai, StationeryPaperAA, StationeryPaperQA, "+
                    "  StationeryPaperOther, StationeryAvai, StationeryQA, StationeryOther, " +
                    " TonerAvai,TonerAA, TonerOriginal, TonerRemanu "+
                    "  FROM "+Table_ReportProduct+" WHERE CVID = ?";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CVID)});
            c.moveToFirst();
            if(c.getCount()>0)
            {
                // Groups of 4, 4, 3 and 4 characters separated by commas: flags Y,N,N,Y / Y,Y,N,N
                // / N,Y,N / Y,Y,N,N give 'YNNY,YYNN,NYN,YYNN'. A NULL flag adds the text null.
                // With no row the result is '', and on error it is null.
                result =    c.getString(0)+c.getString(1)+c.getString(2)+c.getString(3)+","+
                        c.getString(4)+c.getString(5)+c.getString(6)+c.getString(7)+","+
                        c.getString(8)+c.getString(9)+c.getString(10)+","+
                        c.getString(11)+c.getString(12)+c.getString(13)+c.getString(14);
                db.close();
            }
            else
            {
                result = "";
            }
            c.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetReportProductt",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetProductListToInsert
     */
    public String GetProductListToInsert(String CVID, String ConsumptionType) {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Eleven fields per row: ProductID, Supplier, CurrentStock, MonthlySaleVolume,
            // ReOrderQTY, RetailPricePerPack, PurchasePrice, PurchasePricePayment, SellingPrice,
            // SellingPricePayment, Currency. CVID and ConsumptionType are both bound as
            // parameters.
            String QUERY = " SELECT  "+
                    " ProductID, Supplier, CurrentStock,  "+
                    " MonthlySaleVolume, ReOrderQTY, RetailPricePerPack, PurchasePrice, " +
                    " PurchasePricePayment, SellingPrice, SellingPricePayment, Currency " +
                    " FROM "+Table_Consumption+" WHERE CVID = ? AND ConGroup = ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CVID), String.valueOf(ConsumptionType)});
            c.moveToFirst();
            if(c.getCount()>0)
            {
                for (int i = 0; i < c.getCount(); i++)
                {
                    c.moveToPosition(i);

                    // The first row starts the string and later rows are prefixed with '-@-'. Two
                    // rows give 'a,b,...,k-@-a,b,...,k'. No rows leave '', and an error gives
                    // null.
                    if( i == 0)
                    {
                        result = c.getString(0)+","+c.getString(1)+","+c.getString(2)+","+c.getString(3)+","
                                +c.getString(4)+","+c.getString(5)+","+c.getString(6)+","+c.getString(7)+
                                ","+c.getString(8)+","+c.getString(9)+","+c.getString(10);
                    }
                    else
                    {
                        result = result + "-@-"+c.getString(0)+","+c.getString(1)+","+c.getString(2)+","+c.getString(3)+","
                                +c.getString(4)+","+c.getString(5)+","+c.getString(6)+","+c.getString(7)+
                                ","+c.getString(8)+","+c.getString(9)+","+c.getString(10);
                    }
                }

                db.close();
            }
            c.close();

        }
        catch (Exception e) {
            db.close();
            Log.e("GetProductListToInsert",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetNewProductListToInsert
     */
    public String[] GetNewProductListToInsert(String CVID) {
        // Three slots, ProductDA, ProductCOM and Currency, start as empty strings, so a report
        // without a row yields three empty strings. On error the result is null.
        String[] result = new String[]{"","",""};
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            String QUERY = " SELECT  "+
                           " ProductDA, ProductCOM, Currency "+
                           " FROM "+Table_Consumption_New+" WHERE CVID = ?";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CVID)});
            c.moveToFirst();
            if(c.getCount()>0)
            {
                for (int i = 0; i < c.getCount(); i++)
                {
                    c.moveToPosition(i);

                    // Only the first row is copied. If InsertNewConsumption ran more than once for
                    // the same CVID, the later rows are passed over.
                    if( i == 0)
                    {
                        result[0] = c.getString(0);
                        result[1] = c.getString(1);
                        result[2] = c.getString(2);
                    }
                }
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetNewProductToInsert",e.toString());
            result = null;
        }

        return result;
    }


    /***
     * GetCDReportToInsert
     */
    public String[] GetCDReportToInsert(Long ReportID) {
        String[] result = new String[12];
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Twelve fields by position: BGGroup, ReportType, ReportTypeOther, VisitDate,
            // TransType, TransCarNo, TransSpecify, TransCost, TransCostCurrency, TransDestination,
            // TransKmStart, TransKmEnd. With no row they stay null; only an exception returns
            // null.
            String QUERY =  " SELECT BGGroup, ReportType, ReportTypeOther, " +
                    "  VisitDate, TransType," +
                    "TransCarNo, TransSpecify, TransCost, " +
                    "   TransCostCurrency," +
                    "TransDestination, TransKmStart," +
                    "TransKmEnd " +
                    "  FROM "+Table_CDReport+" WHERE ReportID = "+ReportID;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            result = new String[12];

            if(c.getCount()>0)
            {
                for (int i = 0; i < 12; i++)
                {
                    result[i] = c.getString(i);
                }
            }

            c.close();
            db.close();
            return result;
        }
        catch (Exception e) {
            db.close();
            Log.e("GetCDReportToInsert",e.toString());

        }

        return null;
    }

    /***
     * GetReportPicture
     */
    public String[] GetReportPicture(Integer ReportID, String Type, Integer CompanyID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // ReportID and CompanyID are concatenated into the SQL and Type is bound. Only active
            // images count. The result is an empty array when none match and null on error.
            String QUERY = " SELECT Path FROM "+Table_Image+" WHERE IsActive ='Y' AND ReportID= "+ReportID+" AND CompanyID = "+CompanyID+
                    " AND Type = ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(Type)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetReportPicture",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetReportPictureString
     */
    public String GetReportPictureString(Integer ReportID, String Type, Integer CompanyID)
    {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Same rows as GetReportPicture, joined by '@': paths a, b and c give 'a@b@c', and no
            // rows give ''.
            String QUERY = " SELECT Path FROM "+Table_Image+" WHERE IsActive ='Y' AND ReportID= "+ReportID+" AND CompanyID = "+CompanyID+
                    " AND Type = ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(Type)});
            c.moveToFirst();

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);

                if(result.equals("")){ result = c.getString(0); }
                else{ result = result+ "@" +c.getString(0); }

            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetReportPicture",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetProduct
     */
    public String[] GetProduct(Integer CountryID, String PGroup)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Products linked to the country through CD_Product_Country, active and in the given
            // group. CountryID is concatenated and PGroup is bound. A product linked to the same
            // country twice appears twice, since neither table has a key.
            String QUERY = " SELECT "+Table_Product+".ProductID, "+Table_Product+".Brand ,"+Table_Product+".Size," +
                           Table_Product+".Substance,"+Table_Product+".Packsize " +
                           " FROM "+Table_Product+" " +
                           " INNER JOIN "+Table_Product_Country+" ON "+ Table_Product+".ProductID = "+Table_Product_Country+".ProductID "+
                           "  WHERE "+Table_Product_Country+".CountryID="+CountryID+" AND "+Table_Product+".Status ='Y' AND "+Table_Product+".PGroup= ? " ;

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(PGroup)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                // Each entry is 'ProductID-@-Brand Size Substance Packsize', for example
                // '15-@-BrandX 80g A4 500'. Splitting on '-@-' gives the id and a space-joined
                // label.
                result[i] = c.getString(0)+"-@-"+c.getString(1)+" "+c.getString(2)+" "+c.getString(3)+" "+c.getString(4);
            }

            c.close();
            db.close();
        }

        catch (Exception e) {
            db.close();
            Log.e("GetProduct",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetTargetReport
     */
    public String[] GetTargetReport(String ReportID, String UserID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Both ids are bound as text. SQLite's INTEGER affinity on ReportID and CreatedBy
            // converts numeric text for the comparison, so '5' matches 5. Entries are
            // 'CreatedDate-@-Purpose-@-MarketSituation-@-PurposeOther'.
            String QUERY = " SELECT CreatedDate, Purpose, MarketSituation, PurposeOther " +
                    " FROM "+Table_Report+" WHERE ReportID = ? AND  CreatedBy = ?";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(ReportID), String.valueOf(UserID)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1)+"-@-"+c.getString(2)+"-@-"+c.getString(3);
            }

            c.close();
            db.close();
        }

        catch (Exception e) {
            db.close();
            Log.e("GetTargetReport",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetCVReportType
     */
    public String[] GetCVReportType(String BGId)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Report types allowed for a BGID through CV_Report_Relation. Entries are
            // 'ReportID-@-ReportName-@-ReportGroup'; the selected BGID column is not included in
            // them.
            String QUERY = " SELECT R.ReportID, R.ReportName, ReportGroup,BGID " +
                    " FROM "+Table_CVReportType+" R " +
                    " INNER JOIN "+Table_CVReport_Relation+" L ON R.ReportID = L.ReportID " +
                    " WHERE L.BGID = ?";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(BGId)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1)+"-@-"+c.getString(2);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetCVReportType",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetCDReportType
     */
    public String[] GetCDReportType(String CountryCode, boolean NoTransport)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // The single placeholder filters ReportGroup and is bound to CountryCode below, so the
            // rows kept are those whose ReportGroup text equals the country code, for example
            // 'TH'.
            String QUERY = " SELECT R.ReportID, R.ReportName " +
                           " FROM "+Table_CDReportType+" R " +
                           " WHERE R.ReportGroup = ? ";
            // With NoTransport, only ids 1 and 12 remain whatever the country. Otherwise 'TH'
            // keeps ids 1, 2 and 3, and any other code keeps every id except 1 and 12. A null
            // CountryCode throws at equals, and the result is null.
            if(NoTransport == true)
            {
                if(CountryCode.equals("TH"))
                {
                    QUERY += " AND R.ReportID  IN (1,12) ";
                }
                else
                {
                    QUERY += " AND R.ReportID  IN (1,12) ";
                }
            }
            else
            {
                if(CountryCode.equals("TH"))
                {
                    QUERY += " AND R.ReportID IN (1,2,3) ";
                }
                else
                {
                    QUERY += " AND R.ReportID NOT IN (1,12) ";
                }
            }

            // Highest ReportID comes first. Entries are 'ReportID-@-ReportName'.
            QUERY += " ORDER BY R.ReportID DESC ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CountryCode)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetCDReportType",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetTracking
     */
    public String[] GetTracking(String DateSearch, Integer UserID) {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // DateSearch is matched anywhere in DeviceTime, so 'yyyy-MM-dd' gives one day's
            // points. No ORDER BY is given, so the order is whatever SQLite returns. Entries are
            // 'curLat-@-curLong-@-DeviceTime'.
            String QUERY = " SELECT curLat, curLong, DeviceTime " +
                           " FROM "+Table_Track+" " +
                           " WHERE CreatedBy = "+UserID+" AND DeviceTime LIKE '%' || ? || '%' ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(DateSearch)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1)+"-@-"+c.getString(2);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetTracking",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetProvinceTH
     */
    public String[] GetProvinceTH(String RegionID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Sorted by the province name text. Entries are 'ProvinceID-@-ProvinceNameTH', the id
            // that GetAmphurTH then takes.
            String QUERY = " SELECT ProvinceID, ProvinceNameTH FROM "+Table_Province+" WHERE RegionID = ? ORDER BY ProvinceNameTH ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(RegionID)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetProvinceTH",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetAmphurTH
     */
    public String[] GetAmphurTH(String ProvinceID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Children of one province sorted by name. The AmphurID part of each entry is what
            // GetTumbonTH filters on.
            String QUERY = " SELECT AmphurID, AmphurNameTH FROM "+Table_Amphur+" WHERE ProvinceID = ? ORDER BY AmphurNameTH ASC ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(ProvinceID)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetAmphurTH",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetTumbonTH
     */
    public String[] GetTumbonTH(String AmphurID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Last level of the chain. Entries are 'TumbonID-@-TumbonNameTH', sorted by name.
            String QUERY = " SELECT TumbonID, TumbonNameTH FROM "+Table_Tumbon+" WHERE AmphurID = ? ORDER BY TumbonNameTH ASC ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(AmphurID)});
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetTumbonTH",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetRegionTH
     */
    public String[] GetRegionTH()
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // No ORDER BY, unlike the lower levels, so regions come back in SQLite's own order.
            String QUERY = " SELECT RegionID, RegionNameTH FROM "+Table_RegionTH;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();
            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0)+"-@-"+c.getString(1);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetRegionTH",e.toString());
            result = null;
        }

        return result;
    }

    /***
     * GetCheckin
     */
    public String[] GetCheckinData(String ReportID, String Lat, String Type)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // ReportID and Type are bound. Entries are 'Lat-@-Long-@-Distance', one for each
            // check-in row of that report and type.
            String QUERY = " SELECT Lat,Long,Distance  FROM "+Table_Checkin+" WHERE ReportID = ? AND Type = ? ";
            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(ReportID), String.valueOf(Type)});
            c.moveToFirst();
            result = new String[c.getCount()];


            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                result[i] = c.getString(0) + "-@-"+c.getString(1) + "-@-"+c.getString(2);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetCheckinData",e.toString());
            result = null;
        }
        return result;
    }

    /***
     * GetNewCompanyDataToInsert
     */
    public String[] GetNewCompanyDataToInsert(String CompanyID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Twenty-two fields: 0 to 11 from the company (Type, CompanyName, Channel, Country,
            // Website, Email, Tier, BusinessVol, aAEstablish, Lat, Long, ImagePath), 12 to 20 from
            // the address (Address, Street, Building, Floor, Tumbon, City, State, Region,
            // Postcode), 21 TelNo. Without a 'COM' address row the inner join gives no row and all
            // slots stay null. With several phones, only the first joined row is read.
            String QUERY = " SELECT C.Type, C.CompanyName, C.Channel, C.Country, C.Website, C.Email, " +
                    " C.Tier, C.BusinessVol, C.aAEstablish, C.Lat, C.Long, C.ImagePath, " +
                    "   A.Address,  A.Street, A.Building, A.Floor, A.Tumbon, A.City," +
                    "A.State, A.Region,A.Postcode, T.TelNo " +
                    " FROM "+Table_Company+" AS C " +
                    " INNER JOIN "+Table_Address+" AS A ON C.CompanyID = A.UnitID AND A.UnitType ='COM' " +
                    " LEFT JOIN "+Table_Telephone+" AS T ON C.CompanyID = T.UnitID " +
                    "  WHERE C.CompanyID = ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CompanyID)});
            c.moveToFirst();

            result = new String[22];

            if(c.getCount()>0)
            {
                for (int i = 0; i < 22; i++)
                {
                    result[i] = c.getString(i);
                }
            }

            c.close();
            db.close();
            return result;
        }
        catch (Exception e) {
            db.close();
            Log.e("GetReportToInsert", e.toString());
        }

        return null;
    }

    /***
     * GetUnUploadedTraking
     */
    public String[] GetUnUploadedTraking(String UserID)
    {
        String[] result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Seven fields per entry joined by '-@-', starting with TrackID. That is the key
            // UpdateUploadTrack takes to set one point's IsUpload to 'Y'.
            String QUERY = " SELECT TrackID,curLat,curLong, Method,Speed,DeviceTime, CreatedBy " +
                    " FROM "+Table_Track+" " +
                    " WHERE IsUpload ='N' AND CreatedBy = ?";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(UserID)});
            c.moveToFirst();

            result = new String[c.getCount()];

            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                result[i] = c.getString(0) + "-@-" + c.getString(1) + "-@-" + c.getString(2) + "-@-" + c.getString(3) + "-@-" +
                        c.getString(4) + "-@-" + c.getString(5) + "-@-" + c.getString(6);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("GetUnUploadedTraking", e.toString());
            result = null;
        }

        return result;
    }

    /***
     * LogOutUser
     */
    public void LogOutUser(Integer UserID){
        // Marks every CD_User row of this UserID inactive and stamps UpdatedDate with the current
        // time. Afterwards CheckAccountInDevice reports no account unless another active row
        // exists. Nothing here is inside a try, so errors reach the caller.
        Calendar calendar = Calendar.getInstance();//get now date time
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mydatetime = s.format(calendar.getTime());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("IsActive", "N");
        cv.put("UpdatedDate", mydatetime);
        db.update(Table_User, cv, "UserID=" + UserID, null);
        // getReadableDatabase hands back the same cached connection the update used, so this close
        // releases it.
        db = this.getReadableDatabase();
        db.close();
    }



    /***
     * InsertCountry
     */
    public long InsertCountry(
            String CountryID,
            String CountryName,
            String CountryABBR,
            String TimeZone
    ) {
        long RunID = 0;
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // which is why the inserts in this class work through it. It falls back to read-only only
        // when the file cannot be opened for writing; the insert then throws and -1 is returned.
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            SQLiteStatement insertStmt = db.compileStatement(
                    " INSERT INTO " + Table_Country +
                            " ( " +
                            " CountryID, CountryName, CountryABBR, TimeZone " +
                            " )  " +
                            " VALUES " +
                            " (?, ?, ?, ?) "
            );


            // bindString rejects null, so any null argument ends in the catch and the method
            // returns -1 without inserting.
            insertStmt.bindString(1, CountryID);
            insertStmt.bindString(2, CountryName);
            insertStmt.bindString(3, CountryABBR);
            insertStmt.bindString(4, TimeZone);
            // executeInsert returns the rowid of the new row. For tables without an INTEGER
            // PRIMARY KEY this is SQLite's hidden rowid, not one of the stored columns.
            RunID = insertStmt.executeInsert();

            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCountry error " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertNewCompany
     */
    public long InsertNewCompany(
            String CompanyName,
            String Type,
            String Channel,
            String Tier,
            String Country,
            String Website,
            String Email,
            String BusinessVol,
            String aAEstablish,
            String Lat,
            String Long,
            String IsNew,
            String ImagePath,
            Integer CreatedBy
    ) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Returns the new local CompanyID, because an INTEGER PRIMARY KEY AUTOINCREMENT column
            // is the rowid. Address and phone rows point back at the company by putting this value
            // in UnitID. CDSCompanyID is left NULL here.
            String QUERY = " INSERT INTO " + Table_Company +
                    " ( " +
                    " CompanyName, Type, Channel, Tier, Country,  Website, " +
                    " Email,  BusinessVol, aAEstablish, Lat, Long, IsNew, ImagePath, " +
                    " CreatedBy, CreatedDate, NameSearch " +
                    " )  " +
                    " VALUES " +
                    " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            // CompanyName is trimmed before storing. The call throws on a null name, which returns
            // -1.
            insertStmt.bindString(1, CompanyName.trim());
            insertStmt.bindString(2, Type);
            insertStmt.bindString(3, Channel);
            insertStmt.bindString(4, Tier);
            insertStmt.bindString(5, Country);
            insertStmt.bindString(6, Website);
            insertStmt.bindString(7, Email);
            insertStmt.bindString(8, BusinessVol);
            insertStmt.bindString(9, aAEstablish);
            insertStmt.bindString(10, Lat);
            insertStmt.bindString(11, Long);
            insertStmt.bindString(12, IsNew);
            insertStmt.bindString(13, ImagePath);
            // bindLong unboxes the Integer, so a null CreatedBy throws NullPointerException and
            // the method returns -1.
            insertStmt.bindLong(14, CreatedBy);
            insertStmt.bindString(15, mydatetime);
            // NameSearch gets a lower-cased, trimmed copy: '  Shop A ' is stored as 'Shop A' in
            // CompanyName and as 'shop a' here.
            insertStmt.bindString(16,CompanyName.toLowerCase().trim());
            RunID = insertStmt.executeInsert();

            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertNewCompany " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertNewCompanyAddress
     */
    public long InsertNewCompanyAddress(
            Long UnitID,
            String UnitType,
            String Address,
            String Street,
            String Building,
            String Floor,
            String Region,
            String State,
            String City,
            String Tumbon,
            String Postcode,
            String Country,
            Integer CreatedBy
    ) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Parameters, column list and bind indexes all follow the same order: Region, State,
            // City and Tumbon come before Postcode and Country. This differs from the table's own
            // column order, so a change has to update all three together. CLevel and CLevelID stay
            // NULL.
            String QUERY = " INSERT INTO " + Table_Address +
                    " ( " +
                    " UnitID, UnitType, Address, Street, Building, Floor, Region, " +
                    " State, City, Tumbon, Postcode, Country, CreatedBy, CreatedDate " +
                    " )  " +
                    " VALUES " +
                    " (?, ?, ?, ?, ?, ?, ?," +
                    "?, ?, ?, ?, ?, ?, ?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            // UnitID is the owning row's local id, for example the value InsertNewCompany
            // returned. UnitType tells which table that id belongs to.
            insertStmt.bindLong(1, UnitID);
            insertStmt.bindString(2, UnitType);
            insertStmt.bindString(3, Address);
            insertStmt.bindString(4, Street);
            insertStmt.bindString(5, Building);
            insertStmt.bindString(6, Floor);
            insertStmt.bindString(7, Region);
            insertStmt.bindString(8, State);
            insertStmt.bindString(9, City);
            insertStmt.bindString(10, Tumbon);
            insertStmt.bindString(11, Postcode);
            insertStmt.bindString(12, Country);
            insertStmt.bindLong(13, CreatedBy);
            insertStmt.bindString(14, mydatetime);
            RunID = insertStmt.executeInsert();

            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertNewCompanyAddress " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertTelephone
     */
    public long InsertTelephone(Long CompanyID, String UnitType, String TelNo, String TelTo, String TelExt, String TelTypeID, Integer CreatedBy) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // The CompanyID parameter is stored as UnitID. CountryCode, UpdatedDate and UpdatedBy
            // are left NULL.
            String QUERY = " INSERT INTO " + Table_Telephone +
                    " ( " +
                    " UnitID, UnitType, TelNo, TelTo, TelExt, TelTypeID, CreatedBy,CreatedDate " +
                    " )  " +
                    " VALUES " +
                    " (?, ?, ?, ?, ?, ?, ?, ?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, CompanyID);
            insertStmt.bindString(2, UnitType);
            insertStmt.bindString(3, TelNo);
            insertStmt.bindString(4, TelTo);
            insertStmt.bindString(5, TelExt);
            insertStmt.bindString(6, TelTypeID);
            insertStmt.bindLong(7, CreatedBy);
            insertStmt.bindString(8, mydatetime);
            RunID = insertStmt.executeInsert();

            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertUserToDevice
     */
    public long InsertUserToDevice(Integer UserID, String FirstName, String LastName, Integer CountryID, Integer BGID,
                                   String Email, String StaffID, String Position, String Picture)
    {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // IsActive is always written as 'Y'. Earlier rows are not deactivated here;
            // GetAccountInDevice picks the newest active row by ID.
            String QUERY = " INSERT INTO " + Table_User +
                    " ( " +
                    " UserID, FirstName, LastName, CountryID, BGID, Email, StaffID, Position, Picture, IsActive, CreatedDate " +
                    " )  " +
                    " VALUES " +
                    " (?, ?, ?, ?, ?, ?, ?, ?, ? , ?,?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, UserID);
            insertStmt.bindString(2, FirstName);
            insertStmt.bindString(3, LastName);
            insertStmt.bindLong(4, CountryID);
            insertStmt.bindLong(5, BGID);
            insertStmt.bindString(6, Email);
            insertStmt.bindString(7, StaffID);
            insertStmt.bindString(8, Position);
            insertStmt.bindString(9, Picture);
            insertStmt.bindString(10,"Y");
            insertStmt.bindString(11, mydatetime);

            RunID = insertStmt.executeInsert();

            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertProduct
     */
    public long InsertProduct(
            Integer ProductID,
            String Brand,
            String Size,
            String Substance,
            String Packsize,
            String PGroup
    ) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Status is fixed to 'Y', so every product inserted here passes the Status filter of
            // GetProduct and GetProductToBind.
            String QUERY = " INSERT INTO " + Table_Product +
                    " ( " +
                    " ProductID, Brand, Size, Substance, Packsize, Status, PGroup " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?, ?, ?, ? ) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ProductID);
            insertStmt.bindString(2, Brand);
            insertStmt.bindString(3, Size);
            insertStmt.bindString(4, Substance);
            insertStmt.bindString(5, Packsize);
            insertStmt.bindString(6,"Y");
            insertStmt.bindString(7,PGroup);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertProduct RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertProduct Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertProductCountry
     */
    public long InsertProductCountry(Integer ProductID, Integer CountryID) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Each call adds one product-country link. Calling it twice with the same pair adds a
            // second row, which then makes the product show twice in the country's list.
            String QUERY = " INSERT INTO " + Table_Product_Country +
                    " ( " +
                    " ProductID, CountryID " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ProductID);
            insertStmt.bindLong(2, CountryID);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertProductCountry RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertProduct Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertCVReportType
     */
    public long InsertCVReportType(Integer ReportID, Integer ReportGroup, String ReportName, String ReportDescription) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String QUERY = " INSERT INTO " + Table_CVReportType +
                    " ( " +
                    " ReportID, ReportGroup, ReportName, ReportDescription " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ReportID);
            insertStmt.bindLong(2, ReportGroup);
            insertStmt.bindString(3, ReportName);
            insertStmt.bindString(4, ReportDescription);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertCVReportType RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCVReportType Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertCDReportType
     */
    public long InsertCDReportType(Integer ReportID, String ReportGroup, String ReportName) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String QUERY = " INSERT INTO " + Table_CDReportType +
                    " ( " +
                    " ReportID, ReportGroup, ReportName " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ReportID);
            insertStmt.bindString(2, ReportGroup);
            insertStmt.bindString(3, ReportName);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertCDReportType RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCDReportType Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertCVReportRelation
     */
    public long InsertCVReportRelation(Integer BGID, Integer ReportID) {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String QUERY = " INSERT INTO " + Table_CVReport_Relation +
                    " ( " +
                    " BGID, ReportID " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ? ) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, BGID);
            insertStmt.bindLong(2, ReportID);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertCVReportRelation RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCVReportRelation Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * InsertCVReport
     */

    public long InsertCVReport(
            Integer CompanyID,
            String CompanyName,
            Integer CountryID,
            Integer ReportGroup,
            String ReportType,
            String TransType,
            String TransCarNo,
            String TransSpecify,
            String TransDeparture,
            String DepStatus,
            String TransDestination,
            String DesStatus,
            String TransKmStart,
            String TransKmEnd,
            String ShortestKm,
            String ShortestDistance,
            String TransCost,
            String TransCostCurrency,
            String AAConsumption,
            String OtherConsumption,
            String MarketSituation,
            String CompetitorSituation,
            String PurchasePrice,
            String SellingPrice,
            String Sharing,
            String Recomment,
            String FollowUp,
            String AppCostOption,
            String AppCost,
            String AppDistanceOption,
            String AppDistance,
            String AppDistanceReason,
            String AppComment,
            Integer Rating,
            String Purpose,
            String PurposeOther,
            String TransDepLat,
            String TransDepLong,
            String TransDepImage, //Path
            String TransDepTakenDate,
            String TransDesLat,
            String TransDesLong,
            String TransDesImage, //Path
            String TransDesTakenDate,
            Integer CreatedBy,
            String ChannelName){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Forty-eight columns and forty-eight placeholders in matching order. A bind index
            // that is off by one stores values in the wrong columns without raising any error, so
            // the list and the bind calls must change together. channelName reaches the
            // ChannelName column because SQLite column names ignore case.
            String QUERY = " INSERT INTO " + Table_Report +
                    " ( " +
                    " CompanyID, CompanyName, CountryID, ReportGroup, ReportType, TransType, TransCarNo, TransSpecify,"+
                    " TransDeparture, DepStatus, TransDestination, DesStatus, TransKmStart, TransKmEnd,"+
                    " ShortestKm, ShortestDistance,"+
                    " TransCost, TransCostCurrency, AAConsumption, OtherConsumption, MarketSituation, "+
                    " CompetitorSituation, PurchasePrice, SellingPrice, Sharing, Recomment, FollowUp, " +
                    " AppCostOption, AppCost, AppDistanceOption, AppDistance, AppDistanceReason, AppComment, "+
                    " Rating, Purpose, PurposeOther," +
                    " IsActive, CreatedDate, CreatedBy, "+
                    " TransDepLat, TransDepLong , TransDepImage, TransDepTakenDate , "+
                    " TransDesLat , TransDesLong, TransDesImage , TransDesTakenDate , channelName " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ? , ?, ? , ? , ? ) ";

            // CreatedDate is written in yyyy-MM-dd HH:mm:ss form, which CheckWorkTime splits and
            // the LIKE filters of GetRecentReport and GetRecentReportLocation rely on.
            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, CompanyID);
            insertStmt.bindString(2, CompanyName);
            insertStmt.bindLong(3, CountryID);
            insertStmt.bindLong(4, ReportGroup);
            insertStmt.bindString(5, ReportType);
            insertStmt.bindString(6, TransType);
            insertStmt.bindString(7, TransCarNo);
            insertStmt.bindString(8, TransSpecify);
            insertStmt.bindString(9, TransDeparture);
            insertStmt.bindString(10, DepStatus);
            insertStmt.bindString(11, TransDestination);
            insertStmt.bindString(12, DesStatus);
            insertStmt.bindString(13, TransKmStart);
            insertStmt.bindString(14, TransKmEnd);
            insertStmt.bindString(15, ShortestKm);
            insertStmt.bindString(16, ShortestDistance);
            insertStmt.bindString(17, TransCost);
            insertStmt.bindString(18, TransCostCurrency);
            insertStmt.bindString(19, AAConsumption);
            insertStmt.bindString(20, OtherConsumption);
            insertStmt.bindString(21, MarketSituation);
            insertStmt.bindString(22, CompetitorSituation);
            insertStmt.bindString(23, PurchasePrice);
            insertStmt.bindString(24, SellingPrice);
            insertStmt.bindString(25, Sharing);
            insertStmt.bindString(26, Recomment);
            insertStmt.bindString(27, FollowUp);
            insertStmt.bindString(28, AppCostOption);
            insertStmt.bindString(29, AppCost);
            insertStmt.bindString(30, AppDistanceOption);
            insertStmt.bindString(31, AppDistance);
            insertStmt.bindString(32, AppDistanceReason);
            insertStmt.bindString(33, AppComment);
            // Rating and the other Integer arguments are unboxed by bindLong, so a null among them
            // throws and the method returns -1.
            insertStmt.bindLong(34, Rating);
            insertStmt.bindString(35, Purpose);
            insertStmt.bindString(36, PurposeOther);
            // IsActive 'Y' is what the CV branches of GetRecentReport, GetRecentReportLocation and
            // GetReportToReupload require.
            insertStmt.bindString(37, "Y");
            insertStmt.bindString(38, mydatetime);
            insertStmt.bindLong(39, CreatedBy);
            insertStmt.bindString(40, TransDepLat);
            insertStmt.bindString(41, TransDepLong);
            insertStmt.bindString(42, TransDepImage);
            insertStmt.bindString(43, TransDepTakenDate);
            insertStmt.bindString(44, TransDesLat);
            insertStmt.bindString(45, TransDesLong);
            insertStmt.bindString(46, TransDesImage);
            insertStmt.bindString(47, TransDesTakenDate);
            insertStmt.bindString(48, ChannelName);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertCVReport RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCVReport Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertCMImage
     */

    public long InsertCMImage(Long ReportID, String Type, Integer CompanyID, String Path, String Lat, String Long, String TakenDate){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // TextStamp stays NULL. The Type written here is what GetReportPicture filters on, and
            // GetReuploadFilePath looks only for 'CD'.
            String QUERY = " INSERT INTO " + Table_Image +
                    " ( " +
                    " ReportID, Type, CompanyID, Path, Lat, Long, TakenDate, CreatedDate,IsActive " +
                    " )  " +
                    " VALUES " +
                    " (?,?, ?, ?, ?, ?, ?, ?,?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ReportID);
            insertStmt.bindString(2, Type);
            insertStmt.bindLong(3, CompanyID);
            insertStmt.bindString(4, Path);
            insertStmt.bindString(5, Lat);
            insertStmt.bindString(6, Long);
            insertStmt.bindString(7, TakenDate);
            insertStmt.bindString(8, mydatetime);
            insertStmt.bindString(9, "Y");

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success Image RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert Image Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertCheckin
     */

    public long InsertCheckin(String Type, Integer CompanyID, Long ReportID, String Lat, String Long, String Distance, String Path, Integer CreatedBy){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // ReportID must be the local ReportID, and Type 'CV' or 'CD', matching the joins in
            // the report readers. Otherwise the report does not appear in GetRecentReport.
            String QUERY = " INSERT INTO " + Table_Checkin +
                    " ( " +
                    " Type,CompanyID, ReportID, Lat, Long, Distance, IsActive, ImagePath, CheckinDate, CreatedBy  " +
                    " )  " +
                    " VALUES " +
                    " (?,?, ?, ?, ?, ?, ?, ?, ?,?) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindString(1, Type);
            insertStmt.bindLong(2, CompanyID);
            insertStmt.bindLong(3, ReportID);
            insertStmt.bindString(4, Lat);
            insertStmt.bindString(5, Long);
            insertStmt.bindString(6, Distance);
            insertStmt.bindString(7, "Y");
            insertStmt.bindString(8, Path);
            insertStmt.bindString(9, mydatetime);
            insertStmt.bindLong(10, CreatedBy);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success Checkin RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert InsertCheckin cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertTracking
     */

    public long InsertTracking(String curLat,String curLong, String Method, String Speed, String IsUpload, Integer CreatedBy){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // IsUpload comes from the caller; 'N' makes the point show up in GetUnUploadedTraking.
            // DeviceTime is set to the time of this call.
            String QUERY = " INSERT INTO " + Table_Track +
                    " ( " +
                    " curLat, curLong, Method, Speed, IsUpload, DeviceTime, CreatedBy " +
                    " )  " +
                    " VALUES " +
                    " (?, ?, ?, ?,?, ?, ? ) ";


            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindString(1,curLat);
            insertStmt.bindString(2,curLong);
            insertStmt.bindString(3,Method);
            insertStmt.bindString(4,Speed);
            insertStmt.bindString(5, IsUpload);
            insertStmt.bindString(6, mydatetime);
            insertStmt.bindLong(7, CreatedBy);
            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success Track RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert Track cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertProductReport
     */

    public long InsertProductReport(Long CVID, String ReportString){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String QUERY = " INSERT INTO "+Table_ReportProduct+
                    "( " +
                    " CVID, PaperAvai, PaperAA, PaperAAOther,   PaperOther, StationeryPaperAvai, StationeryPaperAA, StationeryPaperQA,   StationeryPaperOther, StationeryAvai, StationeryQA, StationeryOther,  TonerAvai,TonerAA, TonerOriginal, TonerRemanu  " +
                    ") " +
                    "VALUES " +
                    "( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            // ReportString needs at least sixteen characters. Characters 0 to 10 fill the first
            // eleven flag columns and characters 12 to 15 the four toner columns; character 11 is
            // not stored. A shorter string makes the array access throw, and the method returns
            // -1.
            char[] str =ReportString.toCharArray();

            insertStmt.bindLong(1, CVID);
            insertStmt.bindString(2, String.valueOf(str[0]));
            insertStmt.bindString(3, String.valueOf(str[1]));
            insertStmt.bindString(4, String.valueOf(str[2]));
            insertStmt.bindString(5, String.valueOf(str[3]));
            insertStmt.bindString(6, String.valueOf(str[4]));
            insertStmt.bindString(7, String.valueOf(str[5]));
            insertStmt.bindString(8, String.valueOf(str[6]));
            insertStmt.bindString(9, String.valueOf(str[7]));
            insertStmt.bindString(10, String.valueOf(str[8]));
            insertStmt.bindString(11, String.valueOf(str[9]));
            insertStmt.bindString(12, String.valueOf(str[10]));
            insertStmt.bindString(13, String.valueOf(str[12]));
            insertStmt.bindString(14, String.valueOf(str[13]));
            insertStmt.bindString(15, String.valueOf(str[14]));
            insertStmt.bindString(16, String.valueOf(str[15]));


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertProductReport RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert ProductReport cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertConsumption
     */

    public long InsertConsumption(
            Long CVID,
            Integer ProductID,
            String PurchasePrice,
            String SellingPrice,
            String MonthlySaleVolume,
            String Supplier,
            String ConsumptionType,
            String PurchasePricePayment,
            String SellingPricePayment,
            String ReOrderQTY,
            String CurrentStock,
            String RetailPricePerPack,
            String Currency
    ){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // The column list and the bind indexes decide where each value goes, not the parameter
            // order or the table's column order. ConsumptionType is stored in ConGroup, the group
            // that GetProductListToInsert filters on.
            String QUERY = " INSERT INTO "+Table_Consumption+
                    " ( " +
                    "  CVID, ProductID, PurchasePrice, SellingPrice,  MonthlySaleVolume, Supplier, ConGroup, " +
                    "PurchasePricePayment,  SellingPricePayment, ReOrderQTY, CurrentStock, RetailPricePerPack, " +
                    "Currency  " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);
            insertStmt.bindLong(1, CVID);
            insertStmt.bindLong(2, ProductID);
            insertStmt.bindString(3, PurchasePrice);
            insertStmt.bindString(4, SellingPrice);
            insertStmt.bindString(5, MonthlySaleVolume);
            insertStmt.bindString(6, Supplier);
            insertStmt.bindString(7, ConsumptionType);
            // The payment values are bound as text into INTEGER columns. SQLite stores text that
            // looks like an integer as an integer, and anything else as text.
            insertStmt.bindString(8, PurchasePricePayment);
            insertStmt.bindString(9, SellingPricePayment);

            insertStmt.bindString(10, ReOrderQTY);
            insertStmt.bindString(11, CurrentStock);
            insertStmt.bindString(12, RetailPricePerPack);
            insertStmt.bindString(13, Currency);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success Insert Consumption RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertConsumption cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertCDReport
     */
    public long InsertCDReport
    (
            Integer CountryID,
            String BGGroup,
            String ReportType,
            String ReportTypeOther,
            String TransType,
            String TransCarNo,
            String TransSpecify,
            String TransDeparture,
            String DepStatus,
            String TransDestination,
            String DesStatus,
            String TransKmStart,
            String TransKmEnd,
            String ShortestKm,
            String ShortestDistance,
            String TransCost,
            String TransCostCurrency,
            String AppCostOption,
            String AppCost,
            String AppDistanceOption,
            String AppDistance,
            String AppDistanceReason,
            String AppComment,
            Integer Rating,
            Integer CreatedBy,
            String TransDepLat,
            String TransDepLong,
            String TransDepImage, //Path
            String TransDepTakenDate,
            String TransDesLat,
            String TransDesLong,
            String TransDesImage, //Path
            String TransDesTakenDate
    ){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Thirty-five columns and placeholders in matching order. VisitDate at index 5 and
            // CreatedDate at index 26 both get the same timestamp. CDID stays NULL until
            // UpdateCDReport fills it.
            String QUERY = " INSERT INTO "+Table_CDReport+
                    " ( " +
                    " CountryID, BGGroup, ReportType, ReportTypeOther, "+
                    " VisitDate, TransType, TransCarNo, TransSpecify, TransDeparture, DepStatus, "+
                    " TransDestination, DesStatus, TransKmStart, TransKmEnd, ShortestKm, ShortestDistance, "+
                    " TransCost, TransCostCurrency, AppCostOption, AppCost, AppDistanceOption, "+
                    " AppDistance, AppDistanceReason, AppComment, Rating, CreatedDate, CreatedBy, " +
                    "   TransDepLat, TransDepLong , TransDepImage, TransDepTakenDate , "+
                    "TransDesLat , TransDesLong, TransDesImage , TransDesTakenDate  " +
                    "  )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                    "?,?,?,?,?,? ) ";

            Calendar calendar = Calendar.getInstance();//get now date time
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mydatetime = s.format(calendar.getTime());

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, CountryID);
            insertStmt.bindString(2, BGGroup);
            insertStmt.bindString(3, ReportType);
            insertStmt.bindString(4, ReportTypeOther);
            insertStmt.bindString(5, mydatetime);
            insertStmt.bindString(6, TransType);
            insertStmt.bindString(7, TransCarNo);
            insertStmt.bindString(8, TransSpecify);
            insertStmt.bindString(9, TransDeparture);
            insertStmt.bindString(10, DepStatus);
            insertStmt.bindString(11, TransDestination);
            insertStmt.bindString(12, DesStatus);
            insertStmt.bindString(13, TransKmStart);
            insertStmt.bindString(14, TransKmEnd);
            insertStmt.bindString(15, ShortestKm);
            insertStmt.bindString(16, ShortestDistance);
            insertStmt.bindString(17, TransCost);
            insertStmt.bindString(18, TransCostCurrency);
            insertStmt.bindString(19, AppCostOption);
            insertStmt.bindString(20, AppCost);
            insertStmt.bindString(21, AppDistanceOption);
            insertStmt.bindString(22, AppDistance);
            insertStmt.bindString(23, AppDistanceReason);
            insertStmt.bindString(24, AppComment);
            insertStmt.bindLong(25, Rating);
            insertStmt.bindString(26, mydatetime);
            insertStmt.bindLong(27, CreatedBy);
            insertStmt.bindString(28, TransDepLat);
            insertStmt.bindString(29, TransDepLong);
            insertStmt.bindString(30, TransDepImage);
            insertStmt.bindString(31, TransDepTakenDate);
            insertStmt.bindString(32, TransDesLat);
            insertStmt.bindString(33, TransDesLong);
            insertStmt.bindString(34, TransDesImage);
            insertStmt.bindString(35, TransDesTakenDate);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertCDReport RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertCDReport cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertRegionTH
     */

    public long InsertRegionTH(Integer RegionID, String RegionNameTH){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Each call adds one row. The table has no key, so loading the same list twice
            // duplicates it, and CheckRegionTH cannot tell a partial load from a full one.
            String QUERY = " INSERT INTO " + Table_RegionTH +
                    " ( " +
                    " RegionID, RegionNameTH " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, RegionID);
            insertStmt.bindString(2, RegionNameTH);


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertRegionTH RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertRegionTH Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertProvince
     */

    public long InsertProvince(Integer ProvinceID, Integer RegionID, String ProvinceNameTH){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // RegionID is the parent link that GetProvinceTH filters on.
            String QUERY = " INSERT INTO " +Table_Province+
                    " ( " +
                    " ProvinceID, RegionID, ProvinceNameTH " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, ProvinceID);
            insertStmt.bindLong(2, RegionID);
            insertStmt.bindString(3, ProvinceNameTH);


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertProvince RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertProvince Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertAmphur
     */

    public long InsertAmphur(Integer AmphurID, Integer ProvinceID, String AmphurNameTH){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // ProvinceID is the parent link that GetAmphurTH filters on.
            String QUERY = " INSERT INTO " +Table_Amphur+
                    " ( " +
                    " AmphurID, ProvinceID, AmphurNameTH " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, AmphurID);
            insertStmt.bindLong(2, ProvinceID);
            insertStmt.bindString(3, AmphurNameTH);


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertAmphur RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertAmphur Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * InsertTumbon
     */

    public long InsertTumbon(Integer TumbonID, Integer AmphurID, String TumbonNameTH){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // The TumbonID primary key rejects repeats, so a reload over existing rows returns -1
            // for each id already present.
            String QUERY = " INSERT INTO " +Table_Tumbon+
                    " ( " +
                    " TumbonID, AmphurID, TumbonNameTH " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindLong(1, TumbonID);
            insertStmt.bindLong(2, AmphurID);
            insertStmt.bindString(3, TumbonNameTH);


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertTumbon RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertTumbon Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * UpdateCVID
     */

    public void UpdateCVID(Long ReportID, Integer CVID){
        // Stores the given CVID on a local report and stamps UploadedDate and UpdatedDate with the
        // same time. From then on, the readers' ifnull(R.CVID,0) yields the stored id instead of
        // 0. An unknown ReportID updates nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        Calendar calendar = Calendar.getInstance();//get now date time
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mydatetime = s.format(calendar.getTime());

        cv.put("UploadedDate", mydatetime);
        cv.put("UpdatedDate", mydatetime);
        cv.put("CVID", CVID);

        db.update(Table_Report, cv,
                "ReportID=" + ReportID, null);
        db.close();
    }

    /***
     * UpdateProductDB
     */
    public void UpdateProductDB(){

        // Drop followed by create leaves both tables empty with the same schema onCreate uses. In
        // this class, InsertProduct and InsertProductCountry are the only methods that then add
        // rows to them.
        String DROP_TABLE_CDPRODUCT = "DROP TABLE IF EXISTS "+Table_Product;
        String DROP_TABLE_CDPRODUCTCOUNTRY = "DROP TABLE IF EXISTS "+Table_Product_Country;

        String CREATE_TABLE_PRODUCT = " CREATE TABLE IF NOT EXISTS "+Table_Product+" ( " +
                " ProductID INTEGER, " +
                " Brand TEXT(100), " +
                " Size TEXT(50), " +
                " Substance TEXT(50), " +
                " Packsize TEXT(50), " +
                " Status TEXT(1), " +
                " PGroup TEXT(1) " +
                " );";

        String CREATE_TABLE_PRODUCTCOUNTRY = " CREATE TABLE IF NOT EXISTS "+Table_Product_Country+" ( " +
                " ProductID INTEGER, " +
                " CountryID INTEGER " +
                " );";

        SQLiteDatabase db = this.getReadableDatabase();

        db.execSQL(DROP_TABLE_CDPRODUCT);
        db.execSQL(DROP_TABLE_CDPRODUCTCOUNTRY);
        db.execSQL(CREATE_TABLE_PRODUCT);
        Log.d("Database","Create "+Table_Product+", Success");
        db.execSQL(CREATE_TABLE_PRODUCTCOUNTRY);
        Log.d("Database","Create "+Table_Product_Country+", Success");

        db.close();

    }

    /***
     * UpdateReportType
     */

    public void UpdateReportType(){

        // Empties all three report-type tables the same way. Until InsertCVReportType,
        // InsertCDReportType and InsertCVReportRelation run again, GetCVReportType and
        // GetCDReportType return empty arrays.
        String DROP_TABLE_CVREPORTTYPE = "DROP TABLE IF EXISTS "+Table_CVReportType;
        String DROP_TABLE_CDREPORTTYPE = "DROP TABLE IF EXISTS "+Table_CDReportType;
        String DROP_TABLE_CVREPORTRELA = "DROP TABLE IF EXISTS "+Table_CVReport_Relation;

        String CREATE_TABLE_CVREPORTTYPE = " CREATE TABLE IF NOT EXISTS "+Table_CVReportType+" ( " +
                " ReportID INTEGER, " +
                " ReportGroup INTEGER, " +
                " ReportName TEXT(50), " +
                " ReportDescription TEXT(50) " +
                " );";

        String CREATE_TABLE_CDREPORTTYPE = " CREATE TABLE IF NOT EXISTS "+Table_CDReportType+" ( " +
                " ReportID INTEGER, " +
                " ReportGroup TEXT(2), " +
                " ReportName TEXT(50), " +
                " ReportDescription TEXT(50) " +
                " );";

        String CREATE_TABLE_CVREPORTRELA = " CREATE TABLE IF NOT EXISTS "+Table_CVReport_Relation+" ( " +
                " BGID INTEGER, " +
                " ReportID INTEGER " +
                " );";

        SQLiteDatabase db = this.getReadableDatabase();

        db.execSQL(DROP_TABLE_CVREPORTTYPE);
        db.execSQL(DROP_TABLE_CDREPORTTYPE);
        db.execSQL(DROP_TABLE_CVREPORTRELA);

        db.execSQL(CREATE_TABLE_CVREPORTTYPE);
        Log.d("Database","Create "+Table_CVReportType+", Success");
        db.execSQL(CREATE_TABLE_CDREPORTTYPE);
        Log.d("Database","Create "+Table_CDReportType+", Success");
        db.execSQL(CREATE_TABLE_CVREPORTRELA);
        Log.d("Database","Create "+Table_CVReport_Relation+", Success");

        db.close();

    }

    /***
     * UpdateCompleteCompany
     */

    public void UpdateCompleteCompany(String CompanyID, String CDSCompanyID){

        // Puts the second id on the local company row matched by CompanyID. An unknown CompanyID
        // changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("CDSCompanyID", CDSCompanyID);

        db.update(Table_Company, cv,
                "CompanyID=?", new String[]{String.valueOf(CompanyID)});
        db = this.getReadableDatabase();
        db.close();
        Log.d("Database","Update newcom "+CompanyID+" AS "+CDSCompanyID+", Success");
    }

    /***
     * UpdateCDReport
     */
    public void UpdateCDReport(String LocalID, String CDID){

        // Matches the local ReportID bound as text. An unknown id updates no row and raises no
        // error.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("CDID ", CDID);

        db.update(Table_CDReport, cv,
                "ReportID=?", new String[]{String.valueOf(LocalID)});
        db = this.getReadableDatabase();
        db.close();
        Log.d("Database","Update CDReport Success");
    }

    /***
     * UpdateUploadTrack
     */
    public void UpdateUploadTrack(String LocalID){

        // Marks one track point as sent by its TrackID, so GetUnUploadedTraking no longer returns
        // it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("IsUpload ", "Y");

        db.update(Table_Track, cv,
                " TrackID = ?", new String[]{String.valueOf(LocalID)});
        db = this.getReadableDatabase();
        db.close();
        Log.d("Database","Update Table_Track Success");
    }

    /***
     * GetProductToBind
     */

    public ArrayList<ProductData> GetProductToBind(String CountryID, String ProductGroup)
    {
        ArrayList<ProductData> Del_List = new ArrayList<ProductData>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Same filter as GetProduct, but with CountryID bound as well. Each row becomes a
            // ProductData holding all eight columns as strings. The result is an empty list when
            // nothing matches and null on error.
            String QUERY = " SELECT "+Table_Product+".ProductID, "+Table_Product+".Brand ,"+Table_Product+".Size," +
                    Table_Product+".Substance,"+Table_Product+".Packsize, "+Table_Product+".Status, "+Table_Product+".PGroup, " +
                    ""+Table_Product_Country+".CountryID " +
                    "FROM "+Table_Product+" " +
                    "INNER JOIN "+Table_Product_Country+" ON "+ Table_Product+".ProductID = "+Table_Product_Country+".ProductID "+
                    "  WHERE "+Table_Product_Country+".CountryID= ? AND "+Table_Product+".Status ='Y' AND "+Table_Product+".PGroup= ? " ;

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CountryID), String.valueOf(ProductGroup)});
            c.moveToFirst();

            for(int i=0;i<c.getCount();i++)
            {
                c.moveToPosition(i);

                ProductData delss = new ProductData();
                delss.ProductID = c.getString(0);
                delss.Brand = c.getString(1);
                delss.Size = c.getString(2);
                delss.Substance = c.getString(3);
                delss.Packsize = c.getString(4);
                delss.Status = c.getString(5);
                delss.PGroup = c.getString(6);
                delss.CountryID = c.getString(7);

                Del_List.add(delss);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("Database", e.toString());
            Del_List = null;
        }

        return Del_List;
    }

    /***
     * InsertNewConsumption
     */
    public Long InsertNewConsumption(Long CVID, String PorductDA, String PorductCOM, String Currecy){

        SQLiteDatabase db = this.getReadableDatabase();

        // Creating the table with IF NOT EXISTS before inserting lets the insert work on a
        // database where the table is missing, and does nothing where it exists. This step runs
        // outside the try, so its errors reach the caller.
        String CREATE_TABLE_CONSUMPTION_NEW = " CREATE TABLE IF NOT EXISTS "+Table_Consumption_New+" ( " +
                " ConID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CVID INTEGER, " +
                " ProductDA  TEXT(10000), " +
                " ProductCOM  TEXT(10000), " +
                " Currency TEXT(10), " +
                " IsActive TEXT(1) " +
                " );";
        db.execSQL(CREATE_TABLE_CONSUMPTION_NEW);
        Log.d("Database","Create "+Table_Consumption_New+", Success");

        long RunID = 0;
        try {
            String QUERY = " INSERT INTO "+Table_Consumption_New+
                    " ( " +
                    "  CVID, ProductDA, ProductCOM, Currency,IsActive " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);
            insertStmt.bindLong(1, CVID);
            insertStmt.bindString(2, PorductDA);
            insertStmt.bindString(3, PorductCOM);
            insertStmt.bindString(4, Currecy);
            insertStmt.bindString(5, "Y");

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success Insert NEW Consumption RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "Insert NEW Consumption cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * GetReuploadFilePath
     */
    public String GetReuploadFilePath(String ReportID)
    {
        String result = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Returns the path of the first 'CD' image of the report. It is null both when there
            // is none and on error, and IsActive is not checked.
            String QUERY = " SELECT Path  FROM "+Table_Image+" WHERE Type ='CD' AND ReportID= ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(ReportID)});
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = c.getString(0);
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("GetReuploadFilePath", e.toString());
            result = null;
        }

        return result;
    }

    /***
     * CheckInitChannel
     */

    public void CheckInitChannel(){
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // Drop followed by create leaves CD_Channel empty whether or not it existed before,
            // ready for InsertChannel.
            String DROP_TABLE_CHANEL = "DROP TABLE IF EXISTS "+Table_Channel;

            String CREATE_TABLE_CHANEL = " CREATE TABLE IF NOT EXISTS "+Table_Channel+" ( " +
                    " ChannelID INTEGER, " +
                    " ChannelName TEXT(30) " +
                    " );";

            db.execSQL(DROP_TABLE_CHANEL);

            db.execSQL(CREATE_TABLE_CHANEL);
            Log.d("Database","Create "+Table_Channel+", Success");

        }
        catch (Exception e){
            Log.e("CheckInitChannel", e.toString());
        }

    }

    /***
     * deleteChannel
     */
    public void deleteChannel()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null)
        {
            // Removes every row but keeps the table, unlike CheckInitChannel, which recreates it.
            db.execSQL("delete from "+ Table_Channel);
        }
    }

    /***
     * InsertChannel
     */

    public long InsertChannel(Object_Channel object){

        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String QUERY = " INSERT INTO " + Table_Channel +
                    " ( " +
                    " ChannelID, ChannelName " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            // ChannelID is bound as text into an INTEGER column; numeric text is stored as an
            // integer. A null field in the object throws and the method returns -1.
            insertStmt.bindString(1, object.ChannelID);
            insertStmt.bindString(2, object.ChannelName);


            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertChannel RunID = "+RunID);
        }
        catch (Exception e){
            db.close();
            Log.e("Database", "InsertChannel Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;

    }

    /***
     * GetCountryList
     */
    public ArrayList<Object_Country> GetCountryList()
    {
        ArrayList<Object_Country> Del_List = new ArrayList<Object_Country>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Sorted by name. Each Object_Country carries the id and name as strings. The result
            // is an empty list when the table is empty and null on error.
            String QUERY = " SELECT CountryID, CountryName FROM "+Table_Country+" ORDER BY CountryName " ;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            for(int i=0;i<c.getCount();i++)
            {
                c.moveToPosition(i);

                Object_Country delss = new Object_Country();
                delss.CountryID = c.getString(0);
                delss.CountryName = c.getString(1);

                Del_List.add(delss);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("Database", e.toString());
            Del_List = null;
        }

        return Del_List;
    }

    /***
     * GetChannelList
     */
    public ArrayList<Object_Channel> GetChannelList()
    {
        ArrayList<Object_Channel> Del_List = new ArrayList<Object_Channel>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Sorted by name, with the same empty-list and null rules as GetCountryList.
            String QUERY = " SELECT ChannelID, ChannelName FROM "+Table_Channel+" ORDER BY ChannelName " ;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            for(int i=0;i<c.getCount();i++)
            {
                c.moveToPosition(i);

                Object_Channel delss = new Object_Channel();
                delss.ChannelID= c.getString(0);
                delss.ChannelName= c.getString(1);

                Del_List.add(delss);
            }

            c.close();
            db.close();
        }
        catch (Exception e) {
            db.close();
            Log.e("Database", e.toString());
            Del_List = null;
        }

        return Del_List;
    }

    /***
     * CheckExistsCountryDB
     */
    public boolean CheckExistsCountryDB()
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // Any row counts, so a partly filled country list is also reported as present.
            String QUERY = " SELECT * FROM "+Table_Country;
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckExistsCountryDB", e.toString());
        }

        return result;
    }

    /***
     * CheckExistsChannelDB
     */
    public boolean CheckExistsChannelDB()
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            String QUERY = " SELECT * FROM "+Table_Channel;
            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            if(c.getCount()>0)
            {
                result = true;
            }

            c.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Log.e("CheckExistsChannelDB", e.toString());
        }

        return result;
    }
    /***
     * initDAOSProduct
     */
    public void initDAOSProduct()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // Drops and recreates the table, leaving it empty for InsertDAOSProduct. Nothing here is
        // inside a try, so errors reach the caller.
        db.execSQL("DROP TABLE IF EXISTS "+Table_DAOS);

        String INSERT_TABLE_DAOS = " CREATE TABLE IF NOT EXISTS "+Table_DAOS+" ( " +
                " RID TEXT, " +
                " ProductName TEXT, " +
                " ProductDetailTH TEXT, " +
                " ProductDetailEN TEXT " +
                " );";
        db.execSQL(INSERT_TABLE_DAOS);
        Log.d("Database", "Create " + Table_DAOS + ", Success");
    }

    /***
     * InsertDAOSProduct
     */
    public long InsertDAOSProduct(Object_DAOS object)
    {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            String QUERY = " INSERT INTO " + Table_DAOS +
                    " ( " +
                    " RID, ProductName, ProductDetailTH, ProductDetailEN " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?, ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            // A null field in the object makes bindString throw, and the method returns -1 without
            // inserting.
            insertStmt.bindString(1, object.RID);
            insertStmt.bindString(2, object.ProductName);
            insertStmt.bindString(3, object.ProductDetailTH);
            insertStmt.bindString(4, object.ProductDetailEN);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertDAOSProduct RunID = "+RunID);
        }
        catch (Exception e)
        {
            db.close();
            Log.e("Database", "InsertDAOSProduct Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * GetDAOSList
     */
    public ArrayList<Object_DAOS> GetDAOSList()
    {
        ArrayList<Object_DAOS> Del_List = new ArrayList<Object_DAOS>();
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            // RID is TEXT, so ORDER BY compares text: '10' sorts before '9'.
            String QUERY = " SELECT RID, ProductName, ProductDetailTH, ProductDetailEN FROM "+Table_DAOS+" ORDER BY RID " ;

            Cursor c = db.rawQuery(QUERY, null);
            c.moveToFirst();

            for(int i=0;i<c.getCount();i++)
            {
                c.moveToPosition(i);

                Object_DAOS delss = new Object_DAOS();
                delss.RID = c.getString(0);
                delss.ProductName = c.getString(1);
                delss.ProductDetailTH = c.getString(2);
                delss.ProductDetailEN = c.getString(3);

                Del_List.add(delss);
            }

            c.close();
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Log.e("Database", e.toString());
            Del_List = null;
        }

        return Del_List;
    }

    /***
     * SetDAOSReport
     */
    public void SetDAOSReport()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // Creates CD_Report_DAOS only when it is missing. Existing rows are kept.
        String LAST_TABLE = " CREATE TABLE IF NOT EXISTS "+Table_DAOS_Report+" ( " +
                " RID TEXT, " +
                " CVID TEXT, " +
                " DAOS TEXT " +
                " );";

        db.execSQL(LAST_TABLE);
        Log.d("Database","Create "+Table_DAOS_Report+", Success");
    }

    /***
     * InsertDAOSReport
     */
    public long InsertDAOSReport(String CVID, String DAOS)
    {
        long RunID = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // RID is not in the column list, so it stays NULL for rows inserted here.
            String QUERY = " INSERT INTO " + Table_DAOS_Report +
                    " ( " +
                    " CVID, DAOS  " +
                    " )  " +
                    " VALUES " +
                    " ( ?, ?) ";

            SQLiteStatement insertStmt = db.compileStatement(QUERY);

            insertStmt.bindString(1, CVID);
            insertStmt.bindString(2, DAOS);

            RunID = insertStmt.executeInsert();

            db.close();
            Log.d("Database","Success InsertDAOSReport RunID = "+RunID);
        }
        catch (Exception e)
        {
            db.close();
            Log.e("Database", "InsertDAOSReport Error cause " + e.toString());
            RunID = -1;
        }

        return RunID;
    }

    /***
     * GetDAOSReport
     */
    public String GetDAOSReport(String CVID)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            // If several rows share the CVID, the loop keeps the last one read. No rows or an
            // error give ''.
            String QUERY = " SELECT DAOS FROM "+Table_DAOS_Report+" WHERE CVID= ? ";

            Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(CVID)});
            c.moveToFirst();

            String result = "";

            for(int i=0;i<c.getCount();i++)
            {
                c.moveToPosition(i);
                new Object_DAOS();
                result = c.getString(0);
            }

            c.close();
            db.close();
            return result;
        }
        catch (Exception e) {
            db.close();
            Log.e("GetDAOSReport", e.toString());

        }

        return "";

    }

    public void CreatedAdditionTable()
    {
    }
}
