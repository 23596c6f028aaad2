/*
 * Uploads a stored visit report to a SOAP web service in the background. onHandleIntent reads the
 * report fields from intent extras, loads the saved Report by its local id and turns the photo
 * paths in R_64BIT and the picture paths inside the R_DAOS list into Base64 text. Only when the
 * report has no uploaded date does it pass everything to insertNewReport. That method adds
 * transport values from the shared "CDSession" preferences, calls InsertNewReportDAOSV5, stores
 * the returned number and upload time on the report and posts an UploadSuccessEvent on the bus.
 * Bound clients reach the service through its binder and can read the last loaded report.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.events.UploadSuccessEvent;
import com.dordator.cds.cds_mobile_new.model.Object_DAOS;
import com.dordator.cds.cds_mobile_new.model.Report;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.repository.ReportRepository;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IntentSaveReport extends IntentService {
    String TAG = "IntentSaveReport";
    SharedPreferences.Editor mySession;
    /**
     * Opened in onHandleIntent, and insertNewReport reads from it, so it must be assigned before
     * any report is sent.
     */
    static SharedPreferences SessionManagement;

    private final IBinder serviceBinder = new SaveServiceBinder();

    // Webservice
    private static final String NAMESPACE = "CDS_Service";
    private static final String URL = "https://cds.example/webservices/CDS_Mobile.asmx";
    private static String METHOD_NAME2 = "InsertNewReportDAOSV5";
    /**
     * The SOAP action is the namespace and method name joined by a slash, e.g.
     * "CDS_Service/InsertNewReportDAOSV5".
     */
    private static String SOAP_ACTION2 = NAMESPACE + "/" + METHOD_NAME2;

    /**
     * Base64 photos appended by FileToString64 and joined with "|"; being a field, it outlives a
     * single intent and so is reset at the start of each one.
     */
    private String Encode64Array = "";

    /**
     * Report loaded for the current intent, kept after handling so getReport can hand it to bound
     * clients.
     */
    private Report report = null;

    public IntentSaveReport() {
        super("IntentSaveReport");
    }

    /**
     * Lets a client bound through onBind get this service instance directly and call its public
     * methods.
     */
    public class SaveServiceBinder extends Binder {
        public IntentSaveReport getService() {
            return IntentSaveReport.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent){
        return serviceBinder;
    }

    /**
     * IntentService handles intents one at a time on its worker thread, so the shared fields here
     * are filled by only one request at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // initial session management
        SessionManagement = getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        // Cleared so photos from a previous intent are not sent again with this report.
        Encode64Array = "";
        String R_COMPANYID = intent.getStringExtra("R_COMPANYID");
        String R_COUNTRYID = intent.getStringExtra("R_COUNTRYID");
        String R_ReportGroup = intent.getStringExtra("R_ReportGroup");
        String R_ReportID = intent.getStringExtra("R_ReportID");
        String R_PURPOSE = intent.getStringExtra("R_PURPOSE");
        String R_PURPOSE_OTHER = intent.getStringExtra("R_PURPOSE_OTHER");
        String R_VISITDATE = intent.getStringExtra("R_VISITDATE");
        String R_MARKET = intent.getStringExtra("R_MARKET");
        String R_COMPETITOR = intent.getStringExtra("R_COMPETITOR");
        String R_RECOMMENT = intent.getStringExtra("R_RECOMMENT");
        String R_SHARE = intent.getStringExtra("R_SHARE");
        String R_FOLLOW = intent.getStringExtra("R_FOLLOW");
        String R_SHORTESTKM = intent.getStringExtra("R_SHORTESTKM");
        String R_TRANSTYPE = intent.getStringExtra("R_TRANSTYPE");
        String R_DEPARTURE = intent.getStringExtra("R_DEPARTURE");
        String R_DESTINATION = intent.getStringExtra("R_DESTINATION");
        String R_TRANSCOST = intent.getStringExtra("R_TRANSCOST");
        String R_TRANSCOST_CURRENCY = intent.getStringExtra("R_TRANSCOST_CURRENCY");
        String R_TRANSKM_START = intent.getStringExtra("R_TRANSKM_START");
        String R_TRANSKM_END = intent.getStringExtra("R_TRANSKM_END");
        String R_TRANSCAR_NO = intent.getStringExtra("R_TRANSCAR_NO");
        String R_TRANS_SPECIFY = intent.getStringExtra("R_TRANS_SPECIFY");
        String R_PRODUCT_AA = intent.getStringExtra("R_PRODUCT_AA");
        String R_PRODUCT_COMP = intent.getStringExtra("R_PRODUCT_COMP");
        String R_SETPRODUCT = intent.getStringExtra("R_SETPRODUCT");
        String R_PRODUCT_CURRENCY = intent.getStringExtra("R_PRODUCT_CURRENCY");
        String R_LAT = intent.getStringExtra("R_LAT");
        String R_LONG = intent.getStringExtra("R_LONG");
        String R_DISTANCE = intent.getStringExtra("R_DISTANCE");
        String R_64BIT = intent.getStringExtra("R_64BIT");
        String R_EXIF = intent.getStringExtra("R_EXIF");
        String R_USERID = intent.getStringExtra("R_USERID");
        String R_DAOS = intent.getStringExtra("R_DAOS");
        String R_REUPLOAD = intent.getStringExtra("R_REUPLOAD");

        // 1. Load the stored report
        int myReportID = intent.getIntExtra("myReportID", -1);
        // A missing extra gives the id -1; the id must name a stored report, since report is used
        // below without a null check.
        report = getRepository().findById(myReportID);

        // 2. encode pictures to Base64 strings
        for (int i = 0; i < R_64BIT.split("@").length; i++) {
            FileToString64(R_64BIT.split("@")[i]);
        }

        // 3. parse daos string to arrayList
        String ReportDaos = "";
        // An empty DAOS string skips parsing, and an empty DAOS value is sent.
        if (!R_DAOS.equals("")) {
            ArrayList<Object_DAOS> daoslist;
            daoslist = Object_DAOS.ParseStringToArrayList(R_DAOS);
            for(int i = 0; i < daoslist.size(); i++){
                // Entries without a picture keep their empty path; the others have the path
                // replaced by the file's Base64 content, or by "" when the file cannot be opened.
                if (!daoslist.get(i).PicturePath.equals("")) {
                    daoslist.get(i).PicturePath = EncodeFileToString64(daoslist.get(i).PicturePath);
                }
            }
            // The list's toString form is the text the service receives as DAOS.
            ReportDaos = daoslist.toString();
        }

        // A report that already has an uploaded date is skipped, so no request is made and no
        // event is posted for it.
        if (report.getUploadedDate() == null) {
            // if the date is null, send the report to the web service
            insertNewReport(report, myReportID, R_COMPANYID, R_COUNTRYID, R_ReportGroup, R_ReportID, R_PURPOSE,
                    R_PURPOSE_OTHER, R_VISITDATE, R_MARKET, R_COMPETITOR, R_RECOMMENT, R_SHARE, R_FOLLOW,
                    R_SHORTESTKM, R_TRANSTYPE, R_DEPARTURE, R_DESTINATION, R_TRANSCOST, R_TRANSCOST_CURRENCY,
                    R_TRANSKM_START, R_TRANSKM_END, R_TRANSCAR_NO, R_TRANS_SPECIFY, R_PRODUCT_AA, R_PRODUCT_COMP,
                    R_SETPRODUCT, R_PRODUCT_CURRENCY, R_LAT, R_LONG, R_DISTANCE, Encode64Array, R_EXIF, R_USERID, ReportDaos, R_REUPLOAD, report.getStationery(), report.getStationeryPhoto());
        }

    }

    // Convert path to 64String
    protected void FileToString64(String FileName) {
        // Reads the whole file in 8192-byte chunks; if a read fails, the error is only printed and
        // the bytes read so far are still encoded and appended.
        try {
            FileInputStream file = new FileInputStream(FileName);
            byte[] b = new byte[8192];

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                for (int readNum; (readNum = file.read(b)) != -1;) {
                    output.write(b, 0, readNum);
                }
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                try { file.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            // 64Bit String
            String temp = Base64.encodeBytes(output.toByteArray());

            // Append to Array
            if (!temp.equals("")) {
                // The first entry is stored alone and later ones get a "|" in front, so the joined
                // text never starts with a separator.
                if (Encode64Array.equals("")) {
                    Encode64Array = temp;
                } else {
                    Encode64Array = Encode64Array + "|" + temp;
                }
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is printed and skipped, so nothing is appended for it.
            e.printStackTrace();
        }
    }

    // Read a file and return its content as a Base64 string
    protected String EncodeFileToString64(String FileName) {
        // Same chunked read as FileToString64, but returns the Base64 text instead of appending it
        // to Encode64Array.
        try {
            FileInputStream file = new FileInputStream(FileName);
            byte[] b = new byte[8192];

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                for (int readNum; (readNum = file.read(b)) != -1;) {
                    output.write(b, 0, readNum);
                }
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                try { file.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            // 64Bit String
            return Base64.encodeBytes(output.toByteArray());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the file cannot be opened.
        return "";
    }

    /**
     * Builds one SOAP request from the given values and sends it synchronously; on success the
     * report is marked uploaded. Success and any exception, including a reply that is not a
     * number, post the same UploadSuccessEvent, so listeners learn only that the attempt finished.
     */
    public void insertNewReport(Report myReport,int myReportID, String R_COMPANYID, String R_COUNTRYID, String R_ReportGroup, String R_ReportID, String R_PURPOSE,
                                String R_PURPOSE_OTHER, String R_VISITDATE, String R_MARKET, String R_COMPETITOR, String R_RECOMMENT, String R_SHARE, String R_FOLLOW,
                                String R_SHORTESTKM, String R_TRANSTYPE, String R_DEPARTURE, String R_DESTINATION, String R_TRANSCOST, String R_TRANSCOST_CURRENCY,
                                String R_TRANSKM_START, String R_TRANSKM_END, String R_TRANSCAR_NO, String R_TRANS_SPECIFY, String R_PRODUCT_AA, String R_PRODUCT_COMP,
                                String R_SETPRODUCT, String R_PRODUCT_CURRENCY, String R_LAT, String R_LONG, String R_DISTANCE, String R_64BIT, String R_EXIF, String R_USERID,
                                String ReportDaos, String R_REUPLOAD, String stationery, String stationeryPhoto){

        // Current device time
        Calendar c = Calendar.getInstance();
        // Device local time in the default time zone, sent as DeviceTime.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String deviceTime = df.format(c.getTime());

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
            request.addProperty("CompanyID", R_COMPANYID);
            request.addProperty("CountryID", R_COUNTRYID);
            request.addProperty("ReportGroupID", R_ReportGroup);
            request.addProperty("ReportType", R_ReportID);
            request.addProperty("VisitDate", R_VISITDATE);
            request.addProperty("Purpose", R_PURPOSE);
            request.addProperty("PurposeOther", R_PURPOSE_OTHER);
            request.addProperty("MarketSituation", R_MARKET);
            request.addProperty("CompetitorSituation", R_COMPETITOR);
            request.addProperty("Recomment", R_RECOMMENT);
            request.addProperty("Sharing", R_SHARE);
            request.addProperty("FollowUp", R_FOLLOW);
            request.addProperty("ShortestKm", R_SHORTESTKM);
            request.addProperty("TransType", R_TRANSTYPE);
            request.addProperty("TransDeparture", R_DEPARTURE);
            request.addProperty("TransDestination", R_DESTINATION);
            // Transport cost, currency, km start and end, car number and specify are read from the
            // "CDSession" preferences under their own keys rather than from the matching
            // arguments; a missing key sends an empty string.
            request.addProperty("TransCost", SessionManagement.getString("TransCost",""));
            request.addProperty("TransCostCurrency", SessionManagement.getString("Currency",""));
            request.addProperty("TransKmStart", SessionManagement.getString("startKm",""));
            request.addProperty("TransKmEnd", SessionManagement.getString("EndKm",""));
            request.addProperty("TransCarNo", SessionManagement.getString("CarNo",""));
            request.addProperty("TransSpecify", SessionManagement.getString("TransType",""));
            request.addProperty("Lat", R_LAT);
            request.addProperty("Lon", R_LONG);
            request.addProperty("Distanct", R_DISTANCE);
            request.addProperty("DeviceTime", deviceTime);
            request.addProperty("CreatedBy", R_USERID);
            // Here R_64BIT carries the "|"-joined photo text built by FileToString64.
            request.addProperty("compress64", R_64BIT);
            request.addProperty("exifArray", R_EXIF);
            request.addProperty("tmpProduct", R_SETPRODUCT);
            request.addProperty("productaa", R_PRODUCT_AA);
            request.addProperty("productcomp", R_PRODUCT_COMP);
            request.addProperty("productCurrency", R_PRODUCT_CURRENCY);
            request.addProperty("DAOS", ReportDaos);
            request.addProperty("ReUpload", R_REUPLOAD);

            request.addProperty("Remark", "CDS Mobile (V.2) (2.6.11)");

            request.addProperty("Stationery", stationery);
            request.addProperty("imgStationery", stationeryPhoto);
            request.addProperty("StationeryStore", myReport.getStationeryStore());

            // BV_Tag and Description also come from the session preferences and default to an
            // empty string.
            request.addProperty("BVValues", SessionManagement.getString("BV_Tag",""));
            request.addProperty("Description", SessionManagement.getString("Description",""));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the form ASP.NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Blocking network call, which is acceptable because it runs on the worker thread.
            androidHttpTransport.call(SOAP_ACTION2, envelope);

            SoapPrimitive result = (SoapPrimitive)envelope.getResponse();

            // The report is loaded again by id and the reply is parsed as an integer for its CVID;
            // a reply of "1532" sets CVID 1532.
            Report uploadedReport = getRepository().findById(myReportID);
            uploadedReport.setCVID(Integer.parseInt(result.toString()));
            // Setting the uploaded date makes a later intent for this report skip the upload.
            uploadedReport.setUploadedDate(new Date());
            getRepository().update(uploadedReport);

            Toast.makeText(this, "Resend report complete", Toast.LENGTH_LONG).show();
            getBus().post(new UploadSuccessEvent());

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Posted on failure too, with the error only logged and no retry.
            getBus().post(new UploadSuccessEvent());
        }

    }

    /**
     * Returns the report loaded by the most recent intent, or null before any intent has run.
     */
    public Report getReport() {
        return this.report;
    }

    /**
     * Looked up through ServiceLocator on every call, so the locator must already hold a
     * CdsDatabase and a Bus.
     */
    private ReportRepository getRepository() {
        return ServiceLocator.getInstance().getService(CdsDatabase.class).getReportRepository();
    }

    private Bus getBus() {
        return ServiceLocator.getInstance().getService(Bus.class);
    }
}
