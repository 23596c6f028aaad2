/*
 * Sends one check-in record and its optional photo to the SaveCheckinPoint SOAP operation, then
 * marks the matching local CheckIn row as uploaded. onHandleIntent reads the fields from
 * "C_"-prefixed extras and the row id from "CHECKIN_ID", Base64-encodes the photo into
 * Encode64Array, and calls SaveCheckinService. Encode64Array and checkInId are instance fields
 * shared by those methods and reset at the start of each intent. SaveCheckinService skips rows
 * that already have an upload date, so delivering the same check-in again sends nothing, and it
 * sets that date only after the call returns.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.model.CheckIn;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.repository.CheckInRepository;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IntentSaveCheckin extends IntentService {
    String TAG = "IntentSaveCheckin";
    private static String NAMESPACE_Checkin = "CDS_Service";
    private static String SOAP_ACTION_Checkin = "CDS_Service/SaveCheckinPoint";
    private static String METHOD_NAME_Checkin = "SaveCheckinPoint";
    private static String URL = "https://webservice.example/webservices/CDS_Mobile.asmx";
    /**
     * Base64 photo data joined with "|"; each intent adds at most one file, so it holds zero or
     * one entry when sent.
     */
    private String Encode64Array = "";
    /**
     * Local row id of the check-in being sent; -1 when the intent lacks "CHECKIN_ID".
     */
    private int checkInId = -1;

    public IntentSaveCheckin() {
        super("IntentSaveCheckin");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG,"onHandleIntent");
        checkInId = intent.getIntExtra("CHECKIN_ID", -1);
        // Cleared per intent because one service instance can handle several queued intents;
        // without this, the previous photo would be joined on with "|".
        Encode64Array = "";
        String COUNTRYID = intent.getStringExtra("C_COUNTRYID");
        String BGGROUP = intent.getStringExtra("C_BGGROUP");
        String REPORTTYPE = intent.getStringExtra("C_REPORTTYPE");
        String REPORTTYPE_OTHER = intent.getStringExtra("C_REPORTTYPE_OTHER");
        String VISITDATE = intent.getStringExtra("C_VISITDATE");
        String TRANS_TYPE = intent.getStringExtra("C_TRANS_TYPE");
        String TRANS_CARNO = intent.getStringExtra("C_TRANS_CARNO");
        String TRANS_SPECIFY = intent.getStringExtra("C_TRANS_SPECIFY");
        String TRANS_COST = intent.getStringExtra("C_TRANS_COST");
        String TRANS_COSTCURRENCY = intent.getStringExtra("C_TRANS_COSTCURRENCY");
        String TRANS_DEP = intent.getStringExtra("C_TRANS_DEP");
        String TRANS_DES = intent.getStringExtra("C_TRANS_DES");
        String LAT = intent.getStringExtra("C_LAT");
        String LONG = intent.getStringExtra("C_LONG");
        String TRANS_START = intent.getStringExtra("C_TRANS_START");
        String TRANS_END = intent.getStringExtra("C_TRANS_END");
        String REMARK = intent.getStringExtra("C_REMARK");
        String FILEPATH = intent.getStringExtra("C_FilePath");
        String EXIF = intent.getStringExtra("C_EXIF");
        String USERID = intent.getStringExtra("C_USERID");

        // A null or empty path means no photo, and "compress64" is then sent as "".
        if (FILEPATH != null) {
            if (!FILEPATH.equals("")) {
                FileToString64(FILEPATH);
            }
        }

        // Logs every extra through String.valueOf, so missing extras appear as "null" instead of
        // throwing.
        Log.d(TAG,String.valueOf(COUNTRYID));
        Log.d(TAG,String.valueOf(BGGROUP));
        Log.d(TAG,String.valueOf(REPORTTYPE));
        Log.d(TAG,String.valueOf(REPORTTYPE_OTHER));
        Log.d(TAG,String.valueOf(VISITDATE));
        Log.d(TAG,String.valueOf(TRANS_TYPE));
        Log.d(TAG,String.valueOf(TRANS_CARNO));
        Log.d(TAG,String.valueOf(TRANS_SPECIFY));
        Log.d(TAG,String.valueOf(TRANS_COST));
        Log.d(TAG,String.valueOf(TRANS_COSTCURRENCY));
        Log.d(TAG,String.valueOf(TRANS_DEP));
        Log.d(TAG,String.valueOf(TRANS_DES));
        Log.d(TAG,String.valueOf(LAT));
        Log.d(TAG,String.valueOf(LONG));
        Log.d(TAG,String.valueOf(TRANS_START));
        Log.d(TAG,String.valueOf(TRANS_END));
        Log.d(TAG,String.valueOf(REMARK));
        Log.d(TAG,String.valueOf(FILEPATH));
        Log.d(TAG,String.valueOf(USERID));
        Log.d(TAG,String.valueOf(EXIF));

        // The encoded photo data goes in the slot named FILEPATH, and USERID goes in as CreatedBy.
        SaveCheckinService(COUNTRYID,
                BGGROUP,
                REPORTTYPE,
                REPORTTYPE_OTHER,
                VISITDATE,
                TRANS_TYPE,
                TRANS_CARNO,
                TRANS_SPECIFY,
                TRANS_COST,
                TRANS_COSTCURRENCY,
                TRANS_DEP,
                TRANS_DES,
                LAT,
                LONG,
                TRANS_START,
                TRANS_END,
                REMARK,
                Encode64Array,
                USERID,
                EXIF);
    }

    /**
     * Adds the result to Encode64Array instead of returning it. A missing file adds nothing; a
     * read error partway still encodes the bytes read so far.
     */
    protected void FileToString64(String Path) {
        try {
            FileInputStream fis = new FileInputStream(Path);
            byte[] buf = new byte[8192];
            int len = 0;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            byte[] ba = baos.toByteArray();
            String returnData = Base64.encodeBytes(ba);

            // An empty encoding is skipped. Otherwise the first result becomes the whole value and
            // later ones follow a "|": "AAA", then "AAA|BBB".
            if (!returnData.equals("")) {
                if (Encode64Array.equals("")) {
                    Encode64Array = returnData;
                } else {
                    Encode64Array = Encode64Array + "|" + returnData;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void SaveCheckinService(String countryId,
                                      String BGGROUP,
                                      String REPORTTYPE,
                                      String REPORTTYPE_OTHER,
                                      String VISITDATE,
                                      String TRANS_TYPE,
                                      String TRANS_CARNO,
                                      String TRANS_SPECIFY,
                                      String TRANS_COST,
                                      String TRANS_COSTCURRENCY,
                                      String TRANS_DEP,
                                      String TRANS_DES,
                                      String LAT,
                                      String LONG,
                                      String TRANS_START,
                                      String TRANS_END,
                                      String REMARK,
                                      String FILEPATH,
                                      String CreatedBy,
                                      String EXIF) {
        // A row with a non-null upload date returns here before any network work is done.
        CheckIn checkIn = getRepository().findById(checkInId);
        if (checkIn.getUploadDate() != null) {
            return;
        }
        SoapObject request = new SoapObject(NAMESPACE_Checkin, METHOD_NAME_Checkin);

        try {
            request.addProperty("CountryID", countryId);
            request.addProperty("BGGroup", BGGROUP);
            request.addProperty("ReportType", REPORTTYPE);
            request.addProperty("ReportTypeOther", REPORTTYPE_OTHER);
            request.addProperty("VisitDate", VISITDATE);
            request.addProperty("TransType", TRANS_TYPE);
            request.addProperty("TransCarNo", TRANS_CARNO);
            request.addProperty("TransSpecify", TRANS_SPECIFY);
            request.addProperty("TransCost", TRANS_COST);
            request.addProperty("TransCostCurrency", TRANS_COSTCURRENCY);
            request.addProperty("TranDeparture", TRANS_DEP);

            // The Remark property sent depends only on whether the destination is "BackHome". A
            // null TRANS_DES throws inside the try, is only logged, and leaves the row unmarked.
            if (TRANS_DES.equals("BackHome")) {
                request.addProperty("Remark", "CDS Mobile BackHome (V.2) (2.6.11)");
            } else {
                request.addProperty("Remark", "CDS Mobile Checkin (V.2) (2.6.11)");
            }

            request.addProperty("TransDestination", TRANS_DES);
            request.addProperty("Lat", LAT);
            request.addProperty("Lon", LONG);
            request.addProperty("TransKmStart", TRANS_START);
            request.addProperty("TransKmEnd", TRANS_END);

            request.addProperty("compress64", FILEPATH);
            request.addProperty("ExifArray", EXIF);

            request.addProperty("CreatedBy", CreatedBy);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Checkin, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            // The upload date is stored as Date.toString text only after the call and the response
            // cast succeed. On any exception the row stays unmarked, so a later run for the same
            // id sends it again.
            checkIn.setUploadDate(new Date().toString());
            getRepository().update(checkIn);
            Log.d(TAG, response.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Looks up the check-in repository from the ServiceLocator singleton on every call instead of
     * keeping a reference.
     */
    private CheckInRepository getRepository() {
        return ServiceLocator.getInstance()
                .getService(CdsDatabase.class).getCheckInRepository();
    }
}
