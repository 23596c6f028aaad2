/*
 * Sends one activity log entry to the SOAP web service. onHandleIntent collects the action
 * description, the related table and record ID, device details and the user ID from the intent
 * extras and hands them to SaveLogOnServer, which maps them one to one onto InsertLog properties.
 * Nothing is written locally, and a failed send is only logged, so a lost entry is not resent.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IntentSaveLog extends IntentService {

    String TAG = "IntentSaveLog";
    private static String NAMESPACE = "CDS_Service";
    /**
     * SOAPLog_ACTION must stay the namespace followed by METHODLog_NAME for the call to reach
     * InsertLog.
     */
    private static final String METHODLog_NAME = "InsertLog";
    private static String URL = "https://service.example/webservices/CDS_Mobile.asmx";
    private static final String SOAPLog_ACTION = "CDS_Service/InsertLog";

    public IntentSaveLog() {
        super("IntentSaveLog");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");

        // Log Global Value
        String ActionDesc = intent.getStringExtra("L_ACTION");
        String RelationTable = intent.getStringExtra("L_TABLE");
        String RelationID = intent.getStringExtra("L_RELATED");
        String Brand = intent.getStringExtra("L_BRAND");
        String IMEI = intent.getStringExtra("L_IMEI");
        String Device = intent.getStringExtra("L_DEVICE");
        String OSVersion = intent.getStringExtra("L_OS");
        String Userid = intent.getStringExtra("L_USERID");

        // Save Log Online
        SaveLogOnServer(ActionDesc, RelationTable, RelationID, Brand, IMEI, Device,
                OSVersion, Userid);
    }

    // Save Log on Server
    public void SaveLogOnServer(String _ActionDesc, String _RelationTable, String _RelationID,
                                String _Brand, String _IMEI, String _Device, String _OpSy, String _Userid) {
        // The request is built before the try, so the catch below covers only the envelope and
        // transport steps; being public, the method still makes a blocking network call and must
        // not run on the UI thread.
        SoapObject request = new SoapObject(NAMESPACE, METHODLog_NAME);
        request.addProperty("ActionDesc", _ActionDesc);
        request.addProperty("RelationTable", _RelationTable);
        request.addProperty("RelationID", _RelationID);
        request.addProperty("Brand", _Brand);
        request.addProperty("IMEI", _IMEI);
        request.addProperty("Device", _Device);
        // The server parameter is named OSVersion, while the value comes from the L_OS extra.
        request.addProperty("OSVersion", _OpSy);
        request.addProperty("UserID", _Userid);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Blocking call, made on the worker thread when reached through onHandleIntent.
            androidHttpTransport.call(SOAPLog_ACTION, envelope);
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            // On any failure the log entry is dropped; nothing is queued for a retry.
            Log.e(TAG, e.toString());
        }
    }
}
