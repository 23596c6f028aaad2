/*
 * Asks the SOAP web service to save a job for one company. onHandleIntent reads the company ID and
 * the updating user from the intent extras and passes them to SaveJobService, which sends them in
 * a single SaveJOB call; the reply is read but nothing is stored locally.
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

public class IntentSaveJob extends IntentService {

    String TAG = "IntentSaveJob";
    private static String NAMESPACE = "CDS_Service";
    /**
     * SOAP_ACTION must stay the namespace followed by this method name for the call to reach
     * SaveJOB.
     */
    private static String METHOD_NAME = "SaveJOB";
    private static String URL = "https://service.example/webservices/CDS_Mobile.asmx";
    private static String SOAP_ACTION = "CDS_Service/SaveJOB";

    public IntentSaveJob() {
        super("IntentSaveJob");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        // Job Global Value
        String Jobcompanyid = intent.getStringExtra("JOB_COMPANYID");
        String Updatedby = intent.getStringExtra("JOB_UPDATEDBY");

        // Save Job Online
        SaveJobService(Jobcompanyid, Updatedby);
    }

    // Save job on server
    protected void SaveJobService(String _Jobcompanyid, String _Updatedby) {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            // Job Global Value
            request.addProperty("JobCompanyID", _Jobcompanyid);
            request.addProperty("UpdatedBy", _Updatedby);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true gives the ASP.NET-style serialization the .asmx endpoint expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Blocking network call made on the IntentService worker thread.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            // Failures are logged and the job request is not retried.
            Log.e(TAG, e.toString());
        }
    }
}
