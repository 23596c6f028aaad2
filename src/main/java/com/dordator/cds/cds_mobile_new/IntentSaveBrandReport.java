/*
 * Uploads a brand report to the SaveBrandReport SOAP operation from a worker thread. The intent
 * carries the report text in "JString" and a photo list in "JStringPhoto". Each photo's file is
 * read and Base64-encoded into its ENCRYPT field, and the list's text form is sent together with
 * the report text. Errors are logged, and a failed call also shows a toast.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.model.Object_Brand_Image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IntentSaveBrandReport extends IntentService {
    private String TAG = IntentSaveBrandReport.class.getSimpleName();
    private static String NAMESPACE = "CDS_Service";
    private static String SOAP_ACTION = "CDS_Service/SaveBrandReport";
    private static String METHOD_NAME = "SaveBrandReport";
    private static String URL = "https://webservice.example/webservices/CDS_Mobile.asmx";

    public IntentSaveBrandReport() {
        super("IntentSaveBrandReport");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String JString = intent.getStringExtra("JString");
            String JStringPhoto = intent.getStringExtra("JStringPhoto");
            // Every failure in parsing, encoding or sending that escapes the helpers ends in the
            // catch below, which only logs it.
            ArrayList<Object_Brand_Image> mList = Object_Brand_Image.ParseStringToArrayList(JStringPhoto);
            for (int i = 0; i < mList.size(); i++) {
                // An unreadable file gives "", so that photo is sent with an empty ENCRYPT instead
                // of stopping the upload.
                String ENCRYPT = FileToString64(mList.get(i).ImagePath);
                Object_Brand_Image object = mList.get(i);
                object.ENCRYPT = ENCRYPT;
            }
            // ArrayList.toString wraps the elements' toString results in brackets, separated by ",
            // ", so what the server receives depends on Object_Brand_Image.toString.
            SaveJobService(JString, mList.toString());
        } catch (Exception e) {
            Log.e(TAG, "onHandleIntent : " + e.toString());
        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it Base64-encoded. If a read
     * fails partway, the stack trace is printed and the bytes read so far are still encoded; if
     * the file cannot be opened, the method returns "".
     */
    protected String FileToString64(String Path) {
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
                fis.close();
            }
            byte[] ba = baos.toByteArray();

            return Base64.encodeBytes(ba);
        } catch (Exception e) {
            Log.e(TAG, "FileToString64 : " + e.toString());
            return "";
        }
    }

    /**
     * Sends the two strings as the operation's properties. Success only logs the response; there
     * is no retry.
     */
    protected void SaveJobService(String JString, String JStringPhoto) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        try {
            request.addProperty("JString", JString);
            request.addProperty("JStringPhoto", JStringPhoto);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 serialises the request in the style a .NET asmx service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // A response that is not a SoapPrimitive, or a null response reaching toString, throws
            // into the catch and shows the failure toast.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            Log.d(TAG, response.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // onHandleIntent runs off the main thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),
                    "Could not send the brand report, please check the connection and send it again.", Toast.LENGTH_LONG).show());
        }
    }
}
