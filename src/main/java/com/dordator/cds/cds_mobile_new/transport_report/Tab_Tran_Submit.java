/*
 * Runs the submit tab of a transport report. It reads the report choice, photo list and transport
 * fields saved in the "CDSession" preferences, marks three step icons and a total, and shows the
 * submit button only when all three steps are done. Step flags and views are static, so the static
 * SetPrepareControl and SetTotalProcess can refresh them from elsewhere after onCreateView has
 * run. The submit click reads a location and splits the transport string into report id, car
 * number and km values. insertNewCDReport sends a SOAP request and posts its outcome to the main
 * thread, and SaveTransportationReport runs it in the background behind a progress dialog.
 */
package com.dordator.cds.cds_mobile_new.transport_report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.GPSParser;
import com.dordator.cds.cds_mobile_new.AppCode.LocationManagement;
import com.dordator.cds.cds_mobile_new.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tab_Tran_Submit extends Fragment {

    /**
     * Static so the static refresh methods can reach them; they point at the views of the most
     * recently created fragment view.
     */
    private static TextView txtSubmitTotal;
    private static ImageView imgSubmitStep1, imgSubmitStep2, imgSubmitStep3, imgSubmitStep4;
    private static Button btnSubmitReportTab;
    /**
     * The results of steps one to three: report type, photos and transport details.
     */
    private static boolean chk1, chk2, chk3;

    private DatabaseControl dbControl;
    /**
     * Assigned in onCreateView, so calling SetPrepareControl before that throws a
     * NullPointerException.
     */
    static SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    private ProgressDialog myProgressDialog;
    /**
     * Comma-separated transport fields; when the first field is "1", fields one to three are car
     * number, km at start and km at end.
     */
    private static String tmpTransport = "";
    private String tmpReportID, tmpReportOther, tmpSelectListUrl;

    private static final int ConnectingProgress = 0;

    //Properties
    private Integer UserID = 0;
    private Integer CountryID = 0;

    //WebService Properties
    private static String URL = "https://reports.example/webservices/CDS_Mobile.asmx";
    /**
     * SOAP_ACTION must equal NAMESPACE, a slash and METHOD_NAME.
     */
    private static String NAMESPACE = "CDS_Service";
    private static String METHOD_NAME = "InsertNewCDReport";
    private static String SOAP_ACTION = "CDS_Service/InsertNewCDReport";
    /**
     * Set on the background thread and read later by the runnable posted to the main thread.
     */
    private SoapPrimitive ResultsInsert = null;
    private String ExifArray = "";
    /**
     * Photos encoded by FileToString64, joined with "|".
     */
    private String Encode64Array = "";

    /**
     * Both start at 0.0 and keep their previous values whenever no location can be read.
     */
    private static double CurLat, CurLong;
    /**
     * Created with the fragment on the main thread, so runnables posted from the background run
     * there.
     */
    private Handler eventHandler = new Handler();
    private Long myVisitReportID = null;

    LocationManagement myLoc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_trans_submit, container, false);

        // Reset on every view creation because the static flags would otherwise keep values from
        // an earlier report.
        chk1 = false;
        chk2 = false;
        chk3 = false;

        dbControl = new DatabaseControl(getActivity());

        //Create Session Manager
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();

        UserID = SessionManagement.getInt("CD_USERID", 0);
        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);

        btnSubmitReportTab = (Button) rootView.findViewById(R.id.btnSubmitReportTab);

        txtSubmitTotal = (TextView) rootView.findViewById(R.id.txtSubmitTotal);
        imgSubmitStep1 = (ImageView) rootView.findViewById(R.id.imgSubmitStep1);
        imgSubmitStep2 = (ImageView) rootView.findViewById(R.id.imgSubmitStep2);
        imgSubmitStep3 = (ImageView) rootView.findViewById(R.id.imgSubmitStep3);
        imgSubmitStep4 = (ImageView) rootView.findViewById(R.id.imgSubmitStep4);

        Integer myValue = 0;

        // Each value defaults to an empty string, which counts as a step not yet done.
        tmpReportID = SessionManagement.getString("CD_ReportID", "");
        tmpReportOther = SessionManagement.getString("CD_ReportOther", "");
        tmpSelectListUrl = SessionManagement.getString("CD_ReportPhoto", "");
        tmpTransport = SessionManagement.getString("CD_ReportTransport", "");

        Log.d("tmpReportID", tmpReportID);
        Log.d("tmpReportOther", tmpReportOther);
        Log.d("tmpSelectListUrl", tmpSelectListUrl);
        Log.d("tmpTransport", tmpTransport);

        // Step 1 is done once a report id is chosen; id "3" also needs the free-text "other"
        // value.
        if (!tmpReportID.equals("")) {
            if (tmpReportID.equals("3")) {
                if (!tmpReportOther.equals("")) {
                    chk1 = true;
                    myValue = myValue + 1;
                    imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                } else {
                    chk1 = false;
                    imgSubmitStep1.setImageResource(R.drawable.progress_incomplete);
                }
            } else {
                chk1 = true;
                myValue = myValue + 1;
                imgSubmitStep1.setImageResource(R.drawable.progress_complete);
            }
        } else {
            chk1 = false;
            imgSubmitStep1.setImageResource(R.drawable.progress_incomplete);
        }

        // Step 2 is done when the saved photo list is not empty.
        if (!tmpSelectListUrl.equals("")) {
            chk2 = true;
            myValue = myValue + 1;
            imgSubmitStep2.setImageResource(R.drawable.progress_complete);
        } else {
            chk2 = false;
            imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
        }

        if (!tmpTransport.equals("")) {
            Boolean chkTran = true;
            // The limit of -1 keeps trailing empty fields, so "1,AB12,100," gives four fields with
            // an empty last one and step 3 stays incomplete.
            String[] Collection = tmpTransport.split(",", -1);
            for (int i = 0; i < Collection.length; i++) {
                if (chkTran == true) {
                    // Splits again on each pass, which gives the same value as Collection[i].
                    String chk = tmpTransport.split(",", -1)[i];
                    if (chk.equals("") || chk.equals(" ")) {
                        chkTran = false;
                    }
                }
            }
            if (chkTran == true) {
                chk3 = true;
                myValue = myValue + 1;
                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
            } else {
                chk3 = false;
                imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
            }
        } else {
            // With no transport data, report id "3" still counts step 3 as done; for other ids,
            // chk3 stays false and the icon keeps its layout image.
            if (tmpTransport.equals("") && tmpReportID.equals("3")) {
                chk3 = true;
                myValue = myValue + 1;
                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
            }
        }

        if (chk1 == true && chk2 == true && chk3 == true) {
            imgSubmitStep4.setImageResource(R.drawable.progress_complete);
            // GONE here, while SetTotalProcess uses INVISIBLE; SetPrepareControl runs right after
            // and may switch it.
            btnSubmitReportTab.setVisibility(Button.VISIBLE);
        } else {
            imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
            btnSubmitReportTab.setVisibility(Button.GONE);
        }

        btnSubmitReportTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden as soon as it is tapped; nothing in this handler shows it again.
                btnSubmitReportTab.setVisibility(Button.INVISIBLE);

                myLoc = new LocationManagement(getActivity());
                if (myLoc.canGetLocation()) {
                    CurLat = myLoc.getLatitude();
                    CurLong = myLoc.getLongitude();
                } else {
                    LocationManager lManage = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    Criteria crit = new Criteria();
                    // Passing false lets the best provider be one that is currently disabled; a
                    // null fix below leaves the earlier coordinates in place.
                    String provider = lManage.getBestProvider(crit, false);
                    Location loc = lManage.getLastKnownLocation(provider);
                    if (loc != null) {
                        CurLat = loc.getLatitude();
                        CurLong = loc.getLongitude();
                    }
                }

                // Gives "0.0" for each value when no fix was ever found.
                String MyLat = Double.toString(CurLat);
                String MyLong = Double.toString(CurLong);

                String SendReportID = tmpReportID;

                String SendCarNumber = "";
                String SendKmOpen = "";
                String SendKmClose = "";

                // For ids other than "3" the first transport field replaces the report id. For
                // example "1,AB12,100,150" gives id "1", car "AB12", start "100" and end "150"; an
                // id of "1" needs at least four fields.
                if (!tmpReportID.equals("3")) {
                    SendReportID = tmpTransport.split(",")[0];

                    if (SendReportID.equals("1")) {
                        SendCarNumber = tmpTransport.split(",")[1];
                        SendKmOpen = tmpTransport.split(",")[2];
                        SendKmClose = tmpTransport.split(",")[3];
                    }
                }
            }
        });

        // Rereads the transport value and fills in the "n of 3 steps" text, which onCreateView
        // does not set itself.
        SetPrepareControl();

        return rootView;
    }

    // Set total completion on tab submit report
    public static void SetTotalProcess() {
        // Counts the three flags. For example, chk1 and chk2 true with chk3 false gives "2 of 3
        // steps" and a hidden button that still keeps its space.
        Integer Complete = 0;
        if (chk1 == true) {
            Complete = Complete + 1;
        }
        if (chk2 == true) {
            Complete = Complete + 1;
        }
        if (chk3 == true) {
            Complete = Complete + 1;
        }
        txtSubmitTotal.setText("You are already complete " + Complete + " of 3 steps.");

        if (Complete >= 3) {
            imgSubmitStep4.setImageResource(R.drawable.progress_complete);
            btnSubmitReportTab.setVisibility(Button.VISIBLE);
        } else {
            imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
            btnSubmitReportTab.setVisibility(Button.INVISIBLE);
        }
    }

    // Set tab submit control before start user access
    public static boolean SetPrepareControl() {
        // Re-evaluates only step 3 from fresh preferences; an empty value leaves chk3 and its icon
        // as they were. The method always returns true.
        tmpTransport = SessionManagement.getString("CD_ReportTransport", "");
        if (!tmpTransport.equals("")) {
            Boolean chkTran = true;
            String[] Collection = tmpTransport.split(",", -1);
            for (int i = 0; i < Collection.length; i++) {
                if (chkTran == true) {
                    String chk = tmpTransport.split(",", -1)[i];
                    if (chk.equals("") || chk.equals(" ")) {
                        chkTran = false;
                    }
                }
            }
            if (chkTran == true) {
                chk3 = true;
                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
            } else {
                chk3 = false;
                imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
            }
        }

        SetTotalProcess();
        return true;
    }

    // Get Exif data from image file
    protected String[] GetExif(String ImgPath) {
        // Returns latitude, longitude and taken date in that order, "-" for missing values, or
        // null if the file cannot be read.
        String[] OutExif = new String[3];
        try {
            ExifInterface Exif = new ExifInterface(ImgPath);
            float[] Latlong = new float[2];
            // getLatLong only tests that GPS tags exist here; the returned values come from
            // GPSParser instead.
            if (Exif.getLatLong(Latlong)) {
                GPSParser gpsParser = new GPSParser(Exif);
                Log.d("Lat", gpsParser.Latitude.toString());
                Log.d("Long", gpsParser.Longitude.toString());
                String takenDate = Exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (takenDate == null) {
                    takenDate = "-";
                }
                Log.d("TakenDate", takenDate);
                OutExif[0] = gpsParser.Latitude.toString();
                OutExif[1] = gpsParser.Longitude.toString();
                OutExif[2] = takenDate;
            } else {
                OutExif[0] = "-";
                OutExif[1] = "-";
                OutExif[2] = "-";
                Log.d("Lat Long", "-");
                Log.d("Long", "-");
                Log.d("TakenDate", "-");
            }
        } catch (IOException e) {
            Log.e("Read Exif", e.toString());
            return null;
        }

        return OutExif;
    }

    // Convert file photo to string 64 format
    protected void FileToString64(String ImgPath) {
        File file = null;
        FileInputStream f = null;
        try {
            file = new File(ImgPath);
            f = new FileInputStream(file);

            // Reads the whole file into memory in 8 KB chunks; a read error keeps the bytes read
            // so far and encodes those.
            byte[] bytes = new byte[8192];
            int length = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            try {
                while ((length = f.read(bytes)) != -1) {
                    out.write(bytes, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            String string64 = Base64.encodeBytes(out.toByteArray());
            // Appends with "|" between photos, so two files give "AAA|BBB"; a missing file appends
            // nothing.
            if (!string64.equals("")) {
                if (Encode64Array.equals("")) {
                    Encode64Array = string64;
                } else {
                    Encode64Array = Encode64Array + "|" + string64;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on both the success path and the error path.
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void insertNewCDReport(String BGGroup, String ReportType, String ReportTypeOther, String VisitDate, String TransType, String TransCarNo, String TransSpecify,
                                  String TransCost, String TransCostCurrency, String TransDestination, String TransKmStart, String TransKmEnd) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String TheTime = sdf.format(cal.getTime());

        // Sends whatever location the submit click last stored in the static fields.
        String latitude = Double.toString(CurLat);
        String longitude = Double.toString(CurLong);

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // Property names must match the service parameters. CountryID is sent as a number, and
            // the other values as strings, with Remark always empty.
            Request.addProperty("CountryID", CountryID);
            Request.addProperty("BGGroup", BGGroup);
            Request.addProperty("ReportType", ReportType);
            Request.addProperty("ReportTypeOther", ReportTypeOther);
            Request.addProperty("VisitDate", VisitDate);
            Request.addProperty("TransType", TransType);
            Request.addProperty("TransCarNo", TransCarNo);
            Request.addProperty("TransSpecify", TransSpecify);
            Request.addProperty("TransCost", TransCost);
            Request.addProperty("TransCostCurrency", TransCostCurrency);
            Request.addProperty("TransDestination", TransDestination);
            Request.addProperty("TransKmStart", TransKmStart);
            Request.addProperty("TransKmEnd", TransKmEnd);
            Request.addProperty("Remark", "");
            Request.addProperty("CreatedBy", UserID.toString());
            Request.addProperty("compress64", Encode64Array);
            Request.addProperty("exifArray", ExifArray);
            Request.addProperty("myLat", latitude);
            Request.addProperty("myLon", longitude);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serialises the request in the form an ASP.NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE httpTran = new HttpTransportSE(URL);
            // A blocking network call, so it has to run off the main thread, as it does from
            // doInBackground.
            httpTran.call(SOAP_ACTION, envelope);
            // A response that is not a primitive throws a ClassCastException, which the catch
            // below treats as a failure.
            ResultsInsert = (SoapPrimitive) envelope.getResponse();

            if (ResultsInsert == null) {
                // Returning here still runs the finally block, which posts the failure toast.
                return;
            }

        } catch (Exception E) {
            ResultsInsert = null;
            Log.e("WebServiceError = ", E.toString());
        } finally {
            // UI work is posted to the main thread. Success shows the dialog; failure shows a
            // toast only while the fragment is still attached.
            if (ResultsInsert != null) {
                // Run Thread events when web response is finish
                eventHandler.post(new Runnable() {
                    public void run() {
                        Log.d("ResultsInsert", ResultsInsert.toString());
                        RedirectPopup();
                    }
                });
            } else {
                eventHandler.post(new Runnable() {
                    public void run() {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), "Unable to send your report to server, please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    protected void RedirectPopup() {
        // Confirm closes the host activity and then shows a success toast.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Add Visit Report");
        alertDialog.setMessage("Your Report already sent to server");
        alertDialog.setIcon(R.drawable.check);

        alertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                Toast.makeText(getActivity().getApplicationContext(), "Successfull add visit report ", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    // Insert Transportation report to server
    public class SaveTransportationReport extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            myProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog message
            myProgressDialog.setMessage("Please wait a while, Application is sending your report to server.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Show progressdialog
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            // The back button can still close the dialog, but that does not stop the running
            // request.
            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Void result1) {
            // Runs on the main thread after the request ends; the result UI is posted separately
            // through eventHandler.
            myProgressDialog.dismiss();
            super.onPostExecute(result1);
        }

        @Override
        protected Void doInBackground(String... params) {

            // Needs twelve strings in the order of insertNewCDReport's parameters; fewer throw an
            // ArrayIndexOutOfBoundsException.
            insertNewCDReport(params[0], params[1], params[2], params[3], params[4], params[5], params[6],
                    params[7], params[8], params[9], params[10], params[11]);
            return null;
        }
    }

}
