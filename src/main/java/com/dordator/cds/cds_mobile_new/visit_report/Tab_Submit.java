/*
 * Drives the final submit tab of a visit report. On creation it reads the draft values that
 * earlier tabs saved in the "CDSession" shared preferences. It marks each step's progress icon
 * complete or incomplete and shows the submit button only when the count of finished steps reaches
 * the required total. Submission goes through SaveVisitReport: a spinner dialog, then
 * insertNewReport on a background thread, which builds a SOAP request from its eighteen string
 * arguments plus session and static draft state. The outcome is handled in runnables posted to a
 * Handler, which update the local record, log to the server and show a dialog or toast.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tab_Submit extends Fragment {
    private String TAG = "Tab_Submit";
    private SaveLogOnServer myLog;
    /**
     * Public and static, so every instance shares one value. onCreateView reloads it from
     * "CV_Transport". The insertNewReport parameter of the same name hides it inside that method.
     */
    public static String tmpTransport = "";
    /**
     * Static coordinates sent as Lat/Lon. They change only when a last known location exists, so
     * without a fix they keep an earlier instance's values or the default 0.0.
     */
    private static double CurLat;
    private static double CurLong;

    // Intialize
    private static String NAMESPACE = "CDS_Service";
    private static String URL = "https://visitreport.example/webservices/CDS_Mobile.asmx";
    /**
     * Namespace plus method name, in the form ksoap2 passes as the SOAPAction header for this
     * call.
     */
    private static String SOAP_ACTION = "CDS_Service/InsertNewReport";
    private static String METHOD_NAME = "InsertNewReport";
    /**
     * Holds the web service reply. The catch block resets it to null, and the finally block uses
     * that null check to pick the success or failure path.
     */
    private SoapPrimitive ResultsInsert = null;
    private Integer UserID = 0;
    private String ComName = "";
    private String ComID = "0", SpecifyPurpose = "";
    private String Address = "", Distance = "0", ReportTypeID = "0";
    private String Currency = "";
    /**
     * The purpose value is a ten-character string of Y/N flags, where the all-N default means
     * nothing is selected. The product value's first character is tested for 'Y'.
     */
    private static String tmpPurpose = "NNNNNNNNNN", tmpDataDetail = "", mysetProduct = "";
    private static String[] myCurrency = new String[3];
    private static String[] myAAProduct, myComProduct;
    /**
     * Report type from the session. Type 15 drops the product step and needs three steps. Type 13
     * needs at least three photo entries instead of two.
     */
    private static Integer ReportID = 0;
    private static String tmpSelectListUrl = "";
    /**
     * tID, not CountryID, is what insertNewReport sends as the "CountryID" property. The value 160
     * also selects the survey popup after a successful send.
     */
    private Integer tID = 0, ReportGroup = 0,
            CountryID = 0, BGID = 0;
    private String CountryCode = "TH", ExifArray = "";
    private static String BV_Tag;
    /**
     * Filled by FileToString64 with Base64 images joined by "|" and sent as the "compress64"
     * property.
     */
    private String Encode64Array = "", FileNameArray = "";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. The SOAP result handlers use it to get off the AsyncTask worker
     * thread.
     */
    private Handler eventHandler = new Handler();
    /**
     * Local record id that UpdateCVID pairs with the id returned by the server.
     */
    private Long myVisitReportID = null;
    /**
     * Screen-size thresholds compared against sup.tabletSize in onCreateView. They also serve as
     * the exact keys UpdateLayout matches.
     */
    private float Note10Range = 9.5f;
    private float Note8_4Range = 8.4f;
    private SupportClass sup = new SupportClass();
    private ProcessingImage pros = new ProcessingImage();

    //View
    private View layoutStep3;
    private View layoutStep4;
    private ImageView imgSubmitStep1;
    private ImageView imgSubmitStep2;
    private ImageView imgSubmitStep3;
    private ImageView imgSubmitStep4;
    private ImageView imgSubmitStep5;
    private ImageView imgSubmitStep6;
    private Button btnSubmitReportTab;
    private TextView txtSubmitTotal;
    private TextView txtStepDesc1;
    private TextView txtStepDesc2;
    private TextView txtStepDesc3;
    private TextView txtStepDesc4;
    private TextView txtStepDesc5;
    private static Button btna;
    private ProgressBar spinProgress;
    private ProgressDialog myProgressDialog;


    // Setting
    private static boolean chk1 = false, chk2 = false, chk3 = false, chk4 = false;
    /**
     * Number of steps needed before the submit button appears: 3 for report type 15, otherwise 4.
     */
    private static Integer ProgressCount = 0;
    private static final int ConnectingProgress = 0;
    private DatabaseControl dbControl;
    private static String packageName = "";

    // Session Manager Class
    static SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;

    /**
     * Builds the view and evaluates each step from saved session data. It sets the chk flags and
     * icons, then calls setSubControl, which recomputes the photo step and refreshes the total and
     * button visibility. A step that is neither complete nor explicitly incomplete keeps the icon
     * from the layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_submit_new, container, false);

        myLog = new SaveLogOnServer();

        chk1 = false;
        chk2 = false;
        chk3 = false;
        chk4 = false;

        // Registers this instance in Tab_Transport's static nextTab field, so that tab holds a
        // reference to the current submit tab.
        Tab_Transport.nextTab = Tab_Submit.this;

        // Package
        packageName = getActivity().getApplicationContext().getPackageName();

        //DB
        dbControl = new DatabaseControl(getActivity());

        //Session
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        // Editor for the same preferences file. Nothing in this fragment writes through it.
        mySession = SessionManagement.edit();

        // View
        txtStepDesc1 = (TextView) view.findViewById(R.id.txtStepDesc1);
        txtStepDesc2 = (TextView) view.findViewById(R.id.txtStepDesc2);
        txtStepDesc3 = (TextView) view.findViewById(R.id.txtStepDesc3);
        txtStepDesc4 = (TextView) view.findViewById(R.id.txtStepDesc4);
        txtStepDesc5 = (TextView) view.findViewById(R.id.txtStepDesc5);
        spinProgress = (ProgressBar) view.findViewById(R.id.myprogressBar);
        // The spinner starts hidden. Sending uses a ProgressDialog instead.
        spinProgress.setVisibility(View.GONE);
        btnSubmitReportTab = (Button) view.findViewById(R.id.btnSubmitReportTab);
        txtSubmitTotal = (TextView) view.findViewById(R.id.txtSubmitTotal);
        imgSubmitStep1 = (ImageView) view.findViewById(R.id.imgSubmitStep1);
        imgSubmitStep2 = (ImageView) view.findViewById(R.id.imgSubmitStep2);
        imgSubmitStep3 = (ImageView) view.findViewById(R.id.imgSubmitStep3);
        imgSubmitStep4 = (ImageView) view.findViewById(R.id.imgSubmitStep4);
        imgSubmitStep5 = (ImageView) view.findViewById(R.id.imgSubmitStep5);
        imgSubmitStep6 = (ImageView) view.findViewById(R.id.imgSubmitStep6);

        // Hide View
        layoutStep3 = view.findViewById(R.id.layoutStep3);
        layoutStep4 = view.findViewById(R.id.layoutStep4);

        // Currency list: session currency, USD, EUR
        // The first entry is the session currency, which may be "".
        myCurrency[0] = SessionManagement.getString("Currency", "");
        myCurrency[1] = "USD";
        myCurrency[2] = "EUR";

        // initialize step values
        myAAProduct = new String[1];
        myComProduct = new String[1];
        myAAProduct[0] = "0,,,,,,,0,,0";
        myComProduct[0] = "0,,,,,,,0,,0";

        // Draft values saved by the other tabs. Each default means nothing was entered, which the
        // step checks below treat as incomplete.
        tmpPurpose = SessionManagement.getString("CV_Purpose", "NNNNNNNNNN");
        tmpDataDetail = SessionManagement.getString("CV_Detail", "");
        String JArray_AA = SessionManagement.getString("JArray_ProductAA", "");
        String JArray_COM = SessionManagement.getString("JArray_ProductCOM", "");
        mysetProduct = SessionManagement.getString("CV_Product", "");
        tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");
        tmpTransport = SessionManagement.getString("CV_Transport", "");


        // Returns a cached fix from SmartLocation without waiting for a new one. It is null when
        // none is cached, and then CurLat/CurLong are left as they were.
        Location myLocation =  SmartLocation.with(getActivity()).location().getLastLocation();
        if (myLocation != null) {
            CurLat = myLocation.getLatitude();
            CurLong = myLocation.getLongitude();
        }

        // set value from already saved data
            ComID = SessionManagement.getString("ComID", "");
            ComName = SessionManagement.getString("ComName", "");
            Address = SessionManagement.getString("MainAddress", "");
            Currency = SessionManagement.getString("Currency", "");
            ReportID = SessionManagement.getInt("ReportID", 0);
            ReportGroup = SessionManagement.getInt("ReportGroup", 0);
            CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
            BGID = SessionManagement.getInt("CD_BGID", 0);
            CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");
            tID = SessionManagement.getInt("tID", 0);
            Distance = SessionManagement.getString("myDistance", "0.00");
        UserID = SessionManagement.getInt("CD_USERID", 0);


        // For report type 15, three steps are needed, the header is renamed, and the third and
        // fourth step rows are hidden.
        if(ReportID == 15) {
            ProgressCount = 3;
            ((TextView) view.findViewById(R.id.txtSubmitHeader)).setText("4.Submit");
            layoutStep3.setVisibility(view.GONE);
            layoutStep4.setVisibility(view.GONE);
        }else {
            ProgressCount = 4;
        }

        // Number of completed steps found here
        int completeCount = 0;
            // Purpose step. With "YNNNNNNNNN" the tenth flag is 'N', so the step is complete. With
            // "NNNNNNNNNY", KEY_PurposeOther must also be neither "" nor " "; otherwise neither
            // the flag nor the icon is set. Any non-default value is assumed to be at least ten
            // characters long, or the index 9 access throws.
            if (!tmpPurpose.equals("NNNNNNNNNN")) {
                if (String.valueOf(tmpPurpose.toCharArray()[9]).equals("Y")) {
                    if (!TabPurpose.KEY_PurposeOther.equals("") && !TabPurpose.KEY_PurposeOther.equals(" ")) {
                        imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                        chk1 = true;
                        completeCount++;
                    }
                } else{
                        imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                        chk1 = true;
                        completeCount++;
                    }
            }else {
                imgSubmitStep1.setImageResource(R.drawable.progress_incomplete);
                chk1 = false;

            }
            //Note Detail
            boolean hasDetail;
            // Detail step: sections are separated by "-@-" and only the first is checked. "Visit
            // notes -@- -@- -@-" gives the first part "Visit notes", so the step is complete. A
            // non-empty value with a blank first part, such as " -@-x", matches neither branch and
            // leaves chk2 false from the reset.
            if (!tmpDataDetail.equals("") && !tmpDataDetail.equals(" -@- -@- -@-")) {
                hasDetail = (!tmpDataDetail.split("-@-")[0].trim().equals("") && !tmpDataDetail.split("-@-")[0].trim().equals(" ")) ? true : false;
                if (hasDetail) {
                    imgSubmitStep2.setImageResource(R.drawable.progress_complete);
                    chk2 = true;
                    completeCount++;
                }
            }else {
                imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
                chk2 = false;

            }


        //Product Standard CD/Coms
        if(ReportID != 15) {
            if (!mysetProduct.equals("")) {
                // If the product value starts with 'Y', both JSON arrays must parse. The icon
                // turns complete if any entry's ID is not the string "0", but chk3 and the count
                // are set once both arrays parse. An empty or malformed array string throws,
                // leaving chk3 false.
                if (String.valueOf(mysetProduct.split(",")[0].toCharArray()[0]).equals("Y")) {
                    try {
                        JSONArray dataJSArrAA = new JSONArray(JArray_AA);
                        for (int i = 0; i < dataJSArrAA.length(); i++) {
                            JSONObject objJson = dataJSArrAA.getJSONObject(i);
                            // get returns the stored object, so only a string "0" counts as empty.
                            // A numeric 0 in the JSON compares unequal.
                            if (!objJson.get("ID").equals("0")) {
                                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                            }
                        }

                        JSONArray dataJSArrCOM = new JSONArray(JArray_COM);
                        for (int i = 0; i < dataJSArrCOM.length(); i++) {
                            JSONObject objJson = dataJSArrCOM.getJSONObject(i);
                            if (!objJson.get("ID").equals("0")) {
                                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                            }
                        }
                        completeCount++;
                        chk3 = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    chk3 = true;
                    completeCount++;
                    imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                }
            } else {
                imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
                chk3 = false;

            }
        } else {
            chk3 = true;
        }

            //Photo
            if(ReportID != 13) {
            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1) {
                imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                completeCount++;
                chk4 = true;
            } else {
                imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                chk4 = false;

            }
            }else {
                    if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2) {
                        imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                        completeCount++;
                        chk4 = true;
                    } else {
                        imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                        chk4 = false;

                    }

            }


        // Recomputes the photo step from the session and calls SetTotalProcess. Without this call
        // the total text and the submit button visibility would not be set on creation.
        setSubControl();

        // Eval Tablet Size
        if(!(sup.tabletSize(getActivity()) >= Note10Range) && sup.tabletSize(getActivity()) > 8.2f) {
            UpdateLayout(Note8_4Range);
        }


        return view;
    }

    /**
     * Shifts the first step's icon and text by fixed raw pixel margins. Float tbScreen is unboxed
     * for ==, so the comparison is numeric, and only the two exact range values take effect.
     */
    protected void UpdateLayout(Float tbScreen){
        if(tbScreen == Note10Range) {
            ViewGroup.MarginLayoutParams tmpleft = (ViewGroup.MarginLayoutParams) imgSubmitStep1.getLayoutParams();
            tmpleft.leftMargin = 235;
            imgSubmitStep1.setLayoutParams(tmpleft);

            ViewGroup.MarginLayoutParams tmpleft3 = (ViewGroup.MarginLayoutParams) txtStepDesc1.getLayoutParams();
            tmpleft3.leftMargin = 205;
            txtStepDesc1.setLayoutParams(tmpleft3);
        }else if (tbScreen == Note8_4Range) {
            ViewGroup.MarginLayoutParams tmpleft = (ViewGroup.MarginLayoutParams) imgSubmitStep1.getLayoutParams();
            tmpleft.leftMargin = 470;
            imgSubmitStep1.setLayoutParams(tmpleft);

            ViewGroup.MarginLayoutParams tmpleft3 = (ViewGroup.MarginLayoutParams) txtStepDesc1.getLayoutParams();
            tmpleft3.leftMargin = 470;
            txtStepDesc1.setLayoutParams(tmpleft3);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 15dp gives 22.5
     * + 0.5 = 23 px.
     */
    protected int ConvertDpToPx(int dpValue){
        int px = (int)(dpValue *  getActivity().getBaseContext().getResources().getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and Base64-encodes it. The result is
     * appended to Encode64Array, so two calls give "first|second". A read error keeps the bytes
     * read so far. A missing file leaves the array unchanged.
     */
    protected void FileToString64(String FilePath) {

        try {
            FileInputStream fis = new FileInputStream(FilePath);

            byte[] buf = new byte[1024 * 8];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            byte[] imageBytes = baos.toByteArray();

            String Base64Url = Base64.encodeBytes(imageBytes);
            if(!Base64Url.equals("")) {
                int b = FilePath.split("/").length;

                // Images are joined with "|"
                if(Encode64Array.equals(""))
                    Encode64Array = Base64Url;
                else
                    Encode64Array += "|" + Base64Url;

            }
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Success dialog. Confirm finishes the host activity, and the toast uses the application
     * context so it still shows after the activity closes.
     */
    protected void RedirectPopup() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Add Visit Report");
        alertDialog.setMessage("Your Report already sent to server");
        alertDialog.setIcon(R.drawable.check);

        alertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                Toast.makeText(getActivity().getApplicationContext(),"Successfull add visit report at " + ComName,Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    /**
     * Success dialog offering a survey, with a link built from UserID and ComID. It cannot be
     * cancelled, so the user must pick a button. Both buttons finish the activity; "Create survey"
     * first opens the link with an ACTION_VIEW intent.
     */
    protected void RedirectPopupWithSurvey() {
        final String Target_URL = "https://survey.example/Login_cds2.aspx?SurveyID=217&uID="+UserID+"&cID="+ComID;

        AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
        adb.setTitle("Add Visit Report");

        final TextView myClickMsg = new TextView(getActivity());

        myClickMsg.setText("   Successfully Added Visit Report \n   Create Survey Now.");
        //Set Font Bold Style
        myClickMsg.setTypeface(null, Typeface.BOLD);
        myClickMsg.setMovementMethod(LinkMovementMethod.getInstance());
        myClickMsg.setTextColor(Color.WHITE);
        myClickMsg.setTextSize(17f);

        adb.setCancelable(false);

        adb.setPositiveButton("Create survey", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String url = Target_URL;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                getActivity().finish();
                Toast.makeText(getActivity().getApplicationContext(),"Successfull add visit report at " + ComName,Toast.LENGTH_SHORT).show();
            }});

        adb.setNegativeButton("Skip Survey", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                Toast.makeText(getActivity().getApplicationContext(),"Successfull add visit report at " + ComName,Toast.LENGTH_SHORT).show();

            }});

        adb.setCancelable(false);

        adb.setView(myClickMsg).show();
    }

    /**
     * Blocking SOAP call, so it must run off the main thread, which is why SaveVisitReport calls
     * it. Besides its arguments it sends static draft state (purpose, product, photos), session
     * fields and values held in TabPurpose and Tab_Product at the moment of sending.
     */
    public void insertNewReport(String tmpVisitDate,String tmpMarket, String tmpCompeting,
                                   String tmpRecomment, String tmpSharing, String tmpFollowUp,
                                    String tmpShortestKm,
                                   String tmpTransport, String tmpDeparture,String tmpDestination,
                                   String tmpTransportFee, String tmpCostCurrency,
                                   String tmpKmStart,String tmpKmEnd,String tmpCarNo,String tmpTransportDetail,
                                    String tmpProductAA, String tmpProductComp){


        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Device time is formatted as zero-padded 24-hour "yyyy-MM-dd HH:mm:ss" in the device's
        // default time zone.
        String newDate = dtf.format(currentTime.getTime());

        // Double.toString gives, for example, "13.7563". With no fix ever obtained, it gives
        // "0.0".
        final String Latitude = Double.toString(CurLat);
        final String Longtitude = Double.toString(CurLong);


        try {


            // Create oSoap It will help us to take information
            SoapObject oSoap = new SoapObject(NAMESPACE, METHOD_NAME);

            // Integer fields such as tID, ReportGroup, ReportID and UserID are added as boxed
            // integers. The others go as strings.
            oSoap.addProperty("CompanyID", ComID);
            oSoap.addProperty("CountryID",tID);
            oSoap.addProperty("ReportGroupID",ReportGroup);
                    oSoap.addProperty("ReportType", ReportID);
            oSoap.addProperty("VisitDate", tmpVisitDate);
            oSoap.addProperty("Purpose", tmpPurpose);
            oSoap.addProperty("PurposeOther", TabPurpose.KEY_PurposeOther);
            oSoap.addProperty("MarketSituation", tmpMarket);
            oSoap.addProperty("CompetitorSituation", tmpCompeting);
            oSoap.addProperty("Recomment", tmpRecomment);
            oSoap.addProperty("Sharing", tmpSharing);
            oSoap.addProperty("FollowUp", tmpFollowUp);

            oSoap.addProperty("ShortestKm",tmpShortestKm);
            oSoap.addProperty("TransType",tmpTransport);
            oSoap.addProperty("TransDeparture",tmpDeparture);
            oSoap.addProperty("TransDestination",tmpDestination);
            oSoap.addProperty("TransCost",tmpTransportFee);
            oSoap.addProperty("TransCostCurrency",tmpCostCurrency);
            oSoap.addProperty("TransKmStart",tmpKmStart);
            oSoap.addProperty("TransKmEnd",tmpKmEnd);
            oSoap.addProperty("TransCarNo",tmpCarNo);
            oSoap.addProperty("TransSpecify",tmpTransportDetail);


            oSoap.addProperty("Lat", Latitude);
            oSoap.addProperty("Lon", Longtitude);
            oSoap.addProperty("Distanct",Distance);
            oSoap.addProperty("DeviceTime",newDate);
            oSoap.addProperty("CreatedBy", UserID);

            // Images and their EXIF data travel inside the same request as single delimited
            // strings.
            oSoap.addProperty("compress64", Encode64Array);
            oSoap.addProperty("exifArray", ExifArray);

            oSoap.addProperty("tmpProduct",mysetProduct);
            oSoap.addProperty("productaa",tmpProductAA);
            oSoap.addProperty("productcomp",tmpProductComp);
            oSoap.addProperty("productCurrency",Tab_Product.tmpProductCurrency);

            // Marks this as a first upload rather than a resend.
            oSoap.addProperty("ReUpload","N");

            // Create SoapSerializationEnvelope as usual
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag formats the request the way an ASP.NET (.asmx) service expects.
            envelope.dotNet = true;
            // Set Output SOAP Object for SoapSerializationEnvelope
            envelope.setOutputSoapObject(oSoap);
            // Create HttpTransportSE with URL
            HttpTransportSE transport = new HttpTransportSE(URL);
            // this is the actual part that will call the webservice
            transport.call(SOAP_ACTION, envelope);

            // Created SoapPrimitive for getting the actual result from the
            // WebMethod
            ResultsInsert = (SoapPrimitive) envelope.getResponse();
            Log.d(TAG, "Message from Webservice = " + ResultsInsert.toString());

        } catch (Exception e) {
            ResultsInsert = null;
            Log.e("WebServiceError = " , e.toString());

        } finally {

            // The finally block runs after both success and exception. ResultsInsert is null
            // whenever the call or the cast failed. Both branches log to the server under
            // different labels; success shows the popup choice, failure a toast.
            if(ResultsInsert != null) {

                // Runs on the Handler's thread. The reply text is expected to be an integer id and
                // is parsed into the local record. Then the send is logged and, with tID 160, the
                // survey dialog is shown, otherwise the plain one.
                eventHandler.post(new Runnable() {
                    public void run() {
                                //Update ID
                                dbControl.UpdateCVID(myVisitReportID,Integer.parseInt(ResultsInsert.toString()));
                                //Save Log Visit Report to server
                                String IMEI = SessionManagement.getString("CD_IMEI", "");
                                String OSversion = SessionManagement.getString("CD_OSVersion", "");
                                String Device = SessionManagement.getString("CD_Device", "");
                                String Brand = SessionManagement.getString("CD_Brand", "");
                                myLog.SaveLogOnServer("Visit Report",UserID,IMEI,OSversion,Device,Brand);

                                if (tID == 160) {
                                    RedirectPopupWithSurvey();
                                } else {
                                    RedirectPopup();
                                }
                    }
                });
            } else {
                // On failure the draft is left as it is, so the user can tap submit again. Only a
                // log entry and a long toast are produced.
                eventHandler.post(new Runnable() {
                    public void run() {
                                //Save Log Visit Report to server
                                String IMEI = SessionManagement.getString("CD_IMEI", "");
                                String OSversion = SessionManagement.getString("CD_OSVersion", "");
                                String Device = SessionManagement.getString("CD_Device", "");
                                String Brand = SessionManagement.getString("CD_Brand", "");
                                myLog.SaveLogOnServer("Error Add Visit Report",UserID,IMEI,OSversion,Device,Brand);
                                Toast.makeText(getActivity(),"Cannot send your report to server, please try again.",Toast.LENGTH_LONG).show();
                    }});
            }

        }
    }

    /**
     * Counts the completion flags, leaving chk3 out for type 15. Example: type 15 with chk1, chk2
     * and chk4 true gives "3 of 3" and shows the button. Another type with only chk3 false gives
     * "3 of 4" and hides it. INVISIBLE keeps the button's space in the layout.
     */
    public void SetTotalProcess(){
        int tmp = 0;

        if(chk1) { tmp++; }
        if(chk2) { tmp++; }
        if(ReportID != 15) { if(chk3) { tmp++; }}
        if(chk4) { tmp++; }

        txtSubmitTotal.setText("You are already complete " + tmp + " of " + ProgressCount + " steps.");

        if(tmp >= ProgressCount) {
            Log.d(Tab_Submit.class.getName(),"Complete button");
            imgSubmitStep6.setImageResource(R.drawable.progress_complete);
            btnSubmitReportTab.setVisibility(View.VISIBLE);
        } else {
            Log.d(Tab_Submit.class.getName(),"Disable button");
            imgSubmitStep6.setImageResource(R.drawable.progress_incomplete);
            btnSubmitReportTab.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Public so it can be called again after photos change. It rereads "CV_Photo" from the session
     * rather than using the value loaded at creation, applies the same count rule as onCreateView,
     * sets chk4, refreshes the totals and returns whether the photo step is complete.
     */
    public boolean setSubControl(){
        tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");

        boolean tmpRet;

         if(ReportID != 13) {
            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1) {
                imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                tmpRet = true;
            } else {
                imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                tmpRet = false;
            }
        }else {
             if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2) {
                 imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                 tmpRet = true;
             } else {
                 imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                 tmpRet = false;
             }
        }

        // Only this block sets chk4. The icon calls above repeat the same result.
        if(tmpRet)
        {
            imgSubmitStep5.setImageResource(R.drawable.progress_complete);
            chk4 = true;
        } else {
            imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
            chk4 = false;
        }


        SetTotalProcess();

        return tmpRet;
    }


    // Save AsynChronous Task
    public class SaveVisitReport extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The dialog can be dismissed with Back but not by touching outside it. Nothing here
            // cancels the task when that happens.
            super.onPreExecute();

            // Create a progress dialog
            myProgressDialog = new ProgressDialog(getActivity());
            // Set the progress dialog message
            myProgressDialog.setMessage("Please wait a while, Application is sending your report to server.");
            // Set the progress dialog style
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Finally, show the progress dialog
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();

            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // params 0 to 5 are visit date, market, competing, recomment, sharing and follow-up. 6
            // is shortest km, 7 to 9 are transport, departure and destination, 10 and 11 are fee
            // and currency. 12 to 15 are km start, km end, car number and transport detail. 16 and
            // 17 are the two product strings.
            insertNewReport(params[0],params[1],params[2]
                    ,params[3],params[4],params[5],params[6],params[7],params[8]
                   ,params[9],params[10],params[11],params[12],params[13],
                    params[14],params[15],params[16],params[17]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after insertNewReport returns. The result runnables were
            // already posted during doInBackground, before this callback was queued.
            myProgressDialog.dismiss();
            super.onPostExecute(result);
        }
    }


}
