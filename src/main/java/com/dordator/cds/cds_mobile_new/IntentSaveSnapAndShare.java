/*
 * Forwards the JSON string from the "JSON_SS" intent extra to the UpdatePaidIMGFromCDSMobile SOAP
 * method on the service's worker thread; empty strings are skipped and failures are only logged.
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

public class IntentSaveSnapAndShare extends IntentService {

    String TAG = IntentSaveSnapAndShare.class.getSimpleName();

    private static String Webservice_NAMESPACE = "SnapAndShare";
    private static String Webservice_URL="https://tradesociety.example/webservices/SnapAndShare_Service.asmx";
    private static String METHOD = "UpdatePaidIMGFromCDSMobile";
    private static String ACTION = Webservice_NAMESPACE + "/" + METHOD;

    public IntentSaveSnapAndShare() {
        super("IntentSaveSnapAndShare");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");

        String R_JSON = intent.getStringExtra("JSON_SS");
        // Callers must always put the extra, since equals is called on it directly; an empty
        // string means there is nothing to send.
        if (!R_JSON.equals("")) {
            SaveIMG(R_JSON);
        }

    }

    public void SaveIMG(String R_JSON){
        SoapObject request = new SoapObject(Webservice_NAMESPACE, METHOD);

        request.addProperty("JSONString", R_JSON);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice_URL);

            androidHttpTransport.call(ACTION, envelope);

            SoapPrimitive result = (SoapPrimitive)envelope.getResponse();

        } catch (Exception e) {
            // Network and parse errors end the request with only this log line, and nothing is
            // retried.
            Log.e(TAG, e.toString());
        }

    }

}
