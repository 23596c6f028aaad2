/*
 * Uploads one newly captured company record to the SOAP web service and stores the value the
 * service returns. Each intent is handled on the IntentService worker thread. onHandleIntent
 * copies the company, address, phone and file extras into locals, optionally turns the file at
 * N_FILEPATH into Base64 text through FileToString64, then passes everything to SaveNewComapny.
 * FileToString64 and SaveNewComapny share state through the Encode64Array and CompanyID fields, so
 * both fields must be set for the current intent before the SOAP call runs. A successful reply is
 * handed to DatabaseControl.UpdateCompleteCompany; any failure is only logged.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs once per queued start request; because IntentService keeps using one instance while intents
 * are queued, the two mutable fields below can still hold values from an earlier intent unless
 * they are reset.
 */
public class IntentSaveCompany extends IntentService {

    String TAG = "IntentSaveCompany";
    /**
     * Namespace, method name, endpoint and SOAPAction must match the InsertNewCompany operation on
     * the service; SOAP_ACTION is the namespace followed by the method name.
     */
    private static String NAMESPACE = "CDS_Service";
    private static String METHOD_NAME = "InsertNewCompany";
    private static String URL = "https://service.example/webservices/CDS_Mobile.asmx";
    private static String SOAP_ACTION = "CDS_Service/InsertNewCompany";
    /**
     * Collects the Base64 text of read files, joined by a pipe character, and is sent as the
     * compress64 property.
     */
    private String Encode64Array = "";
    /** The local CompanyID, whose row gets the server's new ID. */
    private String CompanyID = "";

    public IntentSaveCompany() {
        // The name labels the worker thread that runs onHandleIntent.
        super("IntentSaveCompany");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");

        // Company Global Value
        String Type = intent.getStringExtra("N_TYPE");
        String CompanyName = intent.getStringExtra("N_COMPANY_NAME");
        String Channel = intent.getStringExtra("N_CHANNEL");
        String CountryID = intent.getStringExtra("N_COUNTRY");
        String Website = intent.getStringExtra("N_WEBSITE");
        String Email = intent.getStringExtra("N_EMAIL");
        String SubscribeLetter = intent.getStringExtra("N_SUBSCRIPT_LETTER");
        String SubscribeTel = intent.getStringExtra("N_SUBSCRIPT_TEL");
        String SubscribeEmail = intent.getStringExtra("N_SUBSCRIPT_EMAIL");
        String NSales = intent.getStringExtra("N_SALES");
        // The extra key is spelled N_STAFFF, so a sender must use that same spelling or NStaff is
        // null.
        String NStaff = intent.getStringExtra("N_STAFFF");
        String Note = intent.getStringExtra("N_NOTE");
        String OpenTimeHH = intent.getStringExtra("N_OPENTIME_HH");
        String OpenTimeMM = intent.getStringExtra("N_OPENTIME_MM");
        String CloseTimeHH = intent.getStringExtra("N_CLOSETIME_HH");
        String CloseTimeMM = intent.getStringExtra("N_CLOSETIME_MM");
        String NTaxID = intent.getStringExtra("N_TAX");
        String NTier = intent.getStringExtra("N_TIER");
        String NComsize = intent.getStringExtra("N_COMSIZE");
        String EstimateDate = intent.getStringExtra("N_ESTIMATEDATE");

        // Address Global Value
        String Lat = intent.getStringExtra("N_LAT");
        String Long = intent.getStringExtra("N_LONG");
        String Address = intent.getStringExtra("N_ADDRESS");
        String Street = intent.getStringExtra("N_STREET");
        String Building = intent.getStringExtra("N_BUILDING");
        String Floor = intent.getStringExtra("N_FLOOR");
        String Tumbon = intent.getStringExtra("N_TUMBON");
        String City = intent.getStringExtra("N_CITY");
        String State = intent.getStringExtra("N_STATE");
        String Region = intent.getStringExtra("N_REGION");
        String Zone = intent.getStringExtra("N_ZONE");
        String Postcode = intent.getStringExtra("N_POSTCODE");

        // Phone Global Value
        String PhoneNo = intent.getStringExtra("N_TELNO");
        String PhoneTo = intent.getStringExtra("N_TELTO");
        String PhoneExt = intent.getStringExtra("N_TELEXT");
        String PhoneType = intent.getStringExtra("N_TELTYPE");
        String FilePath = intent.getStringExtra("N_FILEPATH");
        String CreatedDate = intent.getStringExtra("N_TAKENDATE");
        String CreatedBy = intent.getStringExtra("N_USERID");
        // Kept in a field because SaveNewComapny reads it after the SOAP call instead of receiving
        // it as a parameter.
        CompanyID = intent.getStringExtra("N_COMPANYID");
        // Cleared for every intent so that a file encoded for an earlier request is not appended
        // to this one.
        Encode64Array = "";

        // Convert File to String
        if (!FilePath.equals("")) {
            // Only a non-empty path is encoded; otherwise compress64 is sent empty.
            FileToString64(FilePath);
        }

        // Save Service Online
        SaveNewComapny(Type, CompanyName, Channel, CountryID, Website, Email, SubscribeLetter, SubscribeTel,
                SubscribeEmail, NSales, NStaff, Note, OpenTimeHH, OpenTimeMM, CloseTimeHH, CloseTimeMM,
                NTaxID, NTier, NComsize, EstimateDate, Lat, Long, Address, Street, Building, Floor, Tumbon,
                City, State, Region, Zone, Postcode, PhoneNo, PhoneTo, PhoneExt, PhoneType, Encode64Array,
                CreatedDate, CreatedBy);
    }

    // Read the file, encode it as Base64 and append it to Encode64Array ("|"-separated)
    protected void FileToString64(String FilePath) {
        // Reads the whole file into memory in chunks and then encodes it; a missing file or a read
        // error is printed and does not stop the upload that follows.
        try {
            FileInputStream inputStream = new FileInputStream(FilePath);
            // Each read fills at most 8 KB, and the last read may return fewer bytes, so only
            // bytesRead bytes of each chunk are copied.
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream be_output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    be_output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e1) {
                // A read error ends the loop early, and the bytes collected so far are still
                // encoded below.
                e1.printStackTrace();
            } finally {
                // Closing in finally releases the file handle whether or not the read loop failed.
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            String Encode64 = Base64.encodeBytes(be_output.toByteArray());

            // A zero-length file encodes to an empty string and is skipped, so no stray separator
            // is added.
            if (!Encode64.equals("")) {
                if (Encode64Array.equals("")) {
                    Encode64Array = Encode64;
                } else {
                    // Example: a first file encoding to A and a second encoding to B leave the
                    // field holding A|B.
                    String separators = "|";
                    Encode64Array = Encode64Array + separators + Encode64;
                }
            }
        } catch (FileNotFoundException e) {
            // When the file cannot be opened, Encode64Array stays as it was, which after the reset
            // in onHandleIntent means an empty compress64 value.
            e.printStackTrace();
        }
    }

    // Save company on server
    private void SaveNewComapny(String _Type, String _CompanyName, String _Channel, String _CountryID, String _Website,
                                String _Email, String _SubscribeLetter, String _SubscribeTel, String _SubscribeEmail,
                                String _NSales, String _NStaff, String _Note, String _OpenTimeHH, String _OpenTimeMM,
                                String _CloseTimeHH, String _CloseTimeMM, String _NTaxID, String _NTier, String _NComsize, String _EstimateDate,
                                String _Lat, String _Long, String _Address, String _Street, String _Building, String _Floor, String _Tumbon,
                                String _City, String _State, String _Region, String _Zone, String _Postcode,
                                String _PhoneNo, String _PhoneTo, String _PhoneExt, String _PhoneType, String _UploadInfoStr,
                                String _CreatedDate, String _CreatedBy) {
        // Property names must match the parameter names of the server's InsertNewCompany method;
        // ksoap2 writes them in the order they are added.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            // Company Global Value
            request.addProperty("Type", _Type);
            request.addProperty("CompanyName", _CompanyName);
            request.addProperty("Channel", _Channel);
            request.addProperty("CountryID", _CountryID);
            request.addProperty("Website", _Website);
            request.addProperty("Email", _Email);
            request.addProperty("SubscribeLetter", _SubscribeLetter);
            request.addProperty("SubscribeTel", _SubscribeTel);
            request.addProperty("SubscribeEmail", _SubscribeEmail);
            request.addProperty("NSales", _NSales);
            request.addProperty("NStaff", _NStaff);
            request.addProperty("Note", _Note);
            request.addProperty("OpenTimeHH", _OpenTimeHH);
            request.addProperty("OpenTimeMM", _OpenTimeMM);
            request.addProperty("CloseTimeHH", _CloseTimeHH);
            request.addProperty("CloseTimeMM", _CloseTimeMM);
            request.addProperty("TaxID", "");
            request.addProperty("Tier", _NTier);
            request.addProperty("Comsize", _NComsize);
            request.addProperty("EstimateDate", _EstimateDate);
            // Address Global Value
            request.addProperty("Lat", _Lat);
            request.addProperty("Long", _Long);
            request.addProperty("Address", _Address);
            request.addProperty("Street", _Street);
            request.addProperty("Building", _Building);
            request.addProperty("Floor", _Floor);
            request.addProperty("Tumbon", _Tumbon);
            request.addProperty("City", _City);
            request.addProperty("State", _State);
            request.addProperty("Region", _Region);
            request.addProperty("Zone", _Zone);
            request.addProperty("Postcode", _Postcode);
            // Tel Global Value
            request.addProperty("TelNo", _PhoneNo);
            request.addProperty("TelTo", _PhoneTo);
            request.addProperty("TelExt", _PhoneExt);
            request.addProperty("TelTypeID", _PhoneType);
            // File Global Value
            request.addProperty("compress64", _UploadInfoStr);
            // PhotoTaken is filled from the N_TAKENDATE extra.
            request.addProperty("PhotoTaken", _CreatedDate);
            request.addProperty("CreatedBy", _CreatedBy);


            // SOAP 1.1 envelope; dotNet = true makes ksoap2 serialize the body the way ASP.NET
            // .asmx services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Blocking network call, which runs on the IntentService worker thread rather than the
            // UI thread.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The operation is expected to return a single value; a reply of another shape fails
            // this cast and lands in the catch below.
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            // Only reached after a successful call and cast, so the local row is updated only when
            // the server returned a value.
            new DatabaseControl(this).UpdateCompleteCompany(CompanyID, sa.toString());

        } catch (Exception e) {
            // Every failure, from network to database, is only logged; the intent is not retried
            // and the local row is left as it was.
            Log.e(TAG, e.toString());
        }
    }
}
