/*
 * A fragment tab that shows a five-step progress bar for a visit report and, on submit, stores the
 * report locally and hands it to a background service for upload. onCreateView reads the draft
 * (purpose, detail, products, photos, transport) from the "CDSession" shared preferences, marks
 * each step's icon and sets the static flags chk1 to chk4. The static setSubControl and
 * SetTotalProcess re-check the photo step and recount the flags, and they show the submit button
 * only when the count reaches ProgressCount. These static methods use static views and
 * preferences, so onCreateView must have run first. The click handler encodes photos, writes
 * report, check-in, tracking, image and product rows through DatabaseControl, then starts
 * IntentSaveReport with the stored report. insertNewReport, run by SaveVisitReport, sends the same
 * data straight to a SOAP web service and saves the returned ID.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.IntentSaveReport;
import com.dordator.cds.cds_mobile_new.R;

import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Most of the state is static, so it is shared by every instance of this fragment. The static
 * methods always act on the views of the most recently created one.
 */
public class Tab_Submit_BCK extends Fragment {

    private String TAG = "Tab_Submit";

    public Tab_Submit_BCK() {
    }

    private TextView txtStepDesc1, txtStepDesc2, txtStepDesc3, txtStepDesc4, txtStepDesc5;
    /**
     * These are static so that SetTotalProcess and setSubControl can update them without a
     * fragment instance.
     */
    private static ImageView imgSubmitStep1, imgSubmitStep2, imgSubmitStep3, imgSubmitStep4, imgSubmitStep5;
    private static TextView  txtSubmitTotal;
    private static Button btnSubmitReportTab;
    /**
     * Last known position. When no fix is available these keep their earlier static values, which
     * are 0.0 before any fix.
     */
    private static double CurLat, CurLong;
    /**
     * Comma-separated transport draft. Field 0 selects the branch in the click handler: "1" reads
     * fields 1 to 3 as license, km start and km end, and "2" reads them as departure, destination
     * and a currency index.
     */
    public static String tmpTransport = "";
    /**
     * Product rows, each a comma-separated string read by index up to field 9. The row
     * "0,,,,,,,0,,0" marks an entry that has not been filled in.
     */
    private static String[] myAAProduct, myComProduct;
    private static String mysetProduct = "";
    /**
     * tmpPurpose is a ten-character Y/N string, and the all-"N" value means no purpose is chosen.
     * tmpDataDetail holds "-@-"-separated fields, and tmpSelectListUrl holds comma-separated photo
     * paths.
     */
    private static String tmpPurpose = "NNNNNNNNNN", tmpDataDetail = "", tmpSelectListUrl = "";
    /**
     * ReportID changes the rules. 15 drops the product step and uses three steps in total. 13
     * needs at least three photo entries instead of two.
     */
    private static Integer ReportID = 0;
    /**
     * Completion flags for steps 1 to 4 (purpose, detail, product, photo). SetTotalProcess counts
     * them.
     */
    private static boolean  chk1 = false, chk2 = false, chk3 = false, chk4 = false;

    // Progressbar
    private ProgressBar spinProgress;
    private ProgressDialog myProgressDialog;
    private static final int ConnectingProgress = 0;

    /**
     * Written by insertNewReport on the background thread and read afterwards by the runnable it
     * posts to eventHandler.
     */
    private SoapPrimitive ResultsInsert = null;

    //SharePref
    static SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    private Integer UserID = 0;

    private static String packageName = "";

    //params
    private String ComName = "", ComID = "0", Address = "", Distance = "0";
    private String SpecifyPurpose = "";
    private String ReportTypeID = "0";
    private String Currency = "";
    private Integer tID = 0;
    private Integer ReportGroup = 0;
    private String CountryCode = "TH";
    private Integer CountryID = 0;
    private Integer BGID = 0;

    private SaveLogOnServer myLog;

    //Array
    private String ExifArray = "", Encode64Array = "", FileNameArray = "";

    //Constant
    private static String URL = "https://reports.example/webservices/CDS_Mobile.asmx";
    /**
     * NAMESPACE, METHOD_NAME and SOAP_ACTION must agree. The action is the namespace, a slash,
     * then the method name.
     */
    private static String NAMESPACE = "CDS_Service";
    private static String METHOD_NAME = "InsertNewReport3";
    private static String SOAP_ACTION = "CDS_Service/InsertNewReport3";

    /**
     * Index 0 holds the session currency, 1 holds "USD" and 2 holds "EUR". The transport draft
     * stores an index into this array rather than a currency code.
     */
    private static String[] myCurrency = new String[3];
    /**
     * The number of steps that must be complete before submit appears: 3 when ReportID is 15,
     * otherwise 4.
     */
    private static Integer ProgressCount = 0;
    private String channelName;

    /**
     * The Handler is bound to the thread that builds the fragment, so runnables posted from
     * insertNewReport run there rather than on the worker thread.
     */
    private Handler eventHandler = new Handler();
    /**
     * Local row ID of the report just inserted. insertNewReport uses it to attach the server-side
     * ID.
     */
    private Long myVisitReportID = null;

    private DatabaseControl dbControl;

    /**
     * Compared with the value sup.tabletSize returns for the screen. UpdateLayout only reacts to
     * these exact two values.
     */
    private float Note10Range = 9.5f, Note8_4Range = 8.4f;

    //Class Objects
    private SupportClass sup = new SupportClass();
    private ProcessingImage pros = new ProcessingImage();

    /**
     * Inflates the layout, loads the draft from preferences, and evaluates each step in order:
     * purpose, detail, product, then photo. It then calls setSubControl, which recounts the steps
     * and decides whether the submit button is visible. It also attaches the submit handler, which
     * does all local saving and starts the upload service.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_submit, container, false);

        myLog = new SaveLogOnServer();

        // The flags are static and survive from an earlier instance, so they are cleared before
        // the steps are evaluated again.
        chk1 = false;
        chk2 = false;
        chk3 = false;
        chk4 = false;
        packageName = getActivity().getApplicationContext().getPackageName();
        dbControl = new DatabaseControl(getActivity());
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();

        txtStepDesc1 = (TextView)rootView.findViewById(R.id.txtStepDesc1);
        txtStepDesc2 = (TextView)rootView.findViewById(R.id.txtStepDesc2);
        txtStepDesc3 = (TextView)rootView.findViewById(R.id.txtStepDesc3);
        txtStepDesc4 = (TextView)rootView.findViewById(R.id.txtStepDesc4);
        txtStepDesc5 = (TextView)rootView.findViewById(R.id.txtStepDesc5);
        spinProgress = (ProgressBar)rootView.findViewById(R.id.myprogressBar);
        spinProgress.setVisibility(View.GONE);
        btnSubmitReportTab = (Button)rootView.findViewById(R.id.btnSubmitReportTab);
        txtSubmitTotal = (TextView)rootView.findViewById(R.id.txtSubmitTotal);
        imgSubmitStep1 = (ImageView)rootView.findViewById(R.id.imgSubmitStep1);
        imgSubmitStep2 = (ImageView)rootView.findViewById(R.id.imgSubmitStep2);
        imgSubmitStep3 = (ImageView)rootView.findViewById(R.id.imgSubmitStep3);
        imgSubmitStep4 = (ImageView)rootView.findViewById(R.id.imgSubmitStep4);
        imgSubmitStep5 = (ImageView)rootView.findViewById(R.id.imgSubmitStep5);

        //Currency
        myCurrency[0] = SessionManagement.getString("Currency", "");
        myCurrency[1] = "USD";
        myCurrency[2] = "EUR";

        //Default product values
        String[] defaultValue1 = { "0,,,,,,,0,,0" };
        myAAProduct = defaultValue1;

        String[] defaultValue2 = { "0,,,,,,,0,,0" };
        myComProduct = defaultValue2;

        tmpPurpose = SessionManagement.getString("CV_Purpose", "NNNNNNNNNN");
        tmpDataDetail = SessionManagement.getString("CV_Detail", "");
        Set<String> mysetAA = SessionManagement.getStringSet("CV_ProductAA", null);
        Set<String> mysetCom = SessionManagement.getStringSet("CV_ProductCom", null);
        mysetProduct = SessionManagement.getString("CV_Product", "");
        tmpSelectListUrl =  SessionManagement.getString("CV_Photo", "");
        tmpTransport = SessionManagement.getString("CV_Transport", "");

        //Set Location
        Location curLocate = SmartLocation.with(getActivity()).location().getLastLocation();
        if (curLocate != null) {
            CurLat = curLocate.getLatitude();
            CurLong = curLocate.getLongitude();
        }

        ComID = SessionManagement.getString("ComID", "");
        ComName = SessionManagement.getString("ComName", "");
        Address = SessionManagement.getString("MainAddress", "");
        Currency = SessionManagement.getString("Currency", "");
        ReportID = SessionManagement.getInt("ReportID", 0);
        ReportGroup = SessionManagement.getInt("ReportGroup", 0);
        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
        BGID = SessionManagement.getInt("CD_BGID", 0);
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");
        channelName = SessionManagement.getString("ChannelName", "");
        tID = SessionManagement.getInt("tID", 0);
        // Distance stays a string and is passed as-is to the database, the service intent and the
        // SOAP request.
        Distance = SessionManagement.getString("myDistance", "0.00");
        UserID = SessionManagement.getInt("CD_USERID", 0);

        // With ReportID 15 the product step is hidden and the other icons and labels are moved
        // with dp margins converted by ConvertDpToPx. Step 4 is relabelled, and step 5 stays as
        // the submit step.
        if (ReportID == 15) {
            ProgressCount = 3;
            TextView txtHeader = (TextView)rootView.findViewById(R.id.txtSubmitHeader);
            txtHeader.setText("4.Submit");

            imgSubmitStep3.setVisibility(View.INVISIBLE);
            txtStepDesc3.setVisibility(View.INVISIBLE);

            ViewGroup.MarginLayoutParams paramsImg = (ViewGroup.MarginLayoutParams) imgSubmitStep2.getLayoutParams();
            paramsImg.leftMargin = ConvertDpToPx(225);
            imgSubmitStep2.setLayoutParams(paramsImg);

            ViewGroup.MarginLayoutParams paramsImg4 = (ViewGroup.MarginLayoutParams) imgSubmitStep4.getLayoutParams();
            paramsImg4.leftMargin = ConvertDpToPx(40);
            imgSubmitStep4.setLayoutParams(paramsImg4);

            ViewGroup.MarginLayoutParams paramsImg5 = (ViewGroup.MarginLayoutParams) imgSubmitStep5.getLayoutParams();
            paramsImg5.leftMargin = ConvertDpToPx(215);
            imgSubmitStep5.setLayoutParams(paramsImg5);

            ViewGroup.MarginLayoutParams paramsTxt2 = (ViewGroup.MarginLayoutParams) txtStepDesc2.getLayoutParams();
            paramsTxt2.leftMargin = ConvertDpToPx(200);
            txtStepDesc2.setLayoutParams(paramsTxt2);

            ViewGroup.MarginLayoutParams paramsTxt4 = (ViewGroup.MarginLayoutParams) txtStepDesc4.getLayoutParams();
            paramsTxt4.leftMargin = ConvertDpToPx(10);
            txtStepDesc4.setLayoutParams(paramsTxt4);
            txtStepDesc4.setText("Photo Upload");

            ViewGroup.MarginLayoutParams paramsTxt5 = (ViewGroup.MarginLayoutParams) txtStepDesc5.getLayoutParams();
            paramsTxt5.leftMargin = ConvertDpToPx(175);
            txtStepDesc5.setLayoutParams(paramsTxt5);

            txtStepDesc5.setText("Submit");
        } else {
            ProgressCount = 4;
        }

        Integer curTotal = 0;

        //Starting Purpose
        if (!tmpPurpose.equals("NNNNNNNNNN")) {
            if (String.valueOf(tmpPurpose.toCharArray()[9]).equals("Y")) {
                if (!TabPurpose.KEY_PurposeOther.equals("") && !TabPurpose.KEY_PurposeOther.equals(" ")) {
                    imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                    curTotal++;
                    chk1 = true;
                }
            } else {
                imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                curTotal++;
                chk1 = true;
            }
        } else {
            imgSubmitStep1.setImageResource(R.drawable.progress_incomplete);
            chk1 = false;
        }

        //Detail
        if (ReportID == 9 && ReportGroup == 1) {

            // " -@- -@- -@-" is the all-blank four-field draft. It is treated like an empty
            // detail.
            if (!tmpDataDetail.equals("") && !tmpDataDetail.equals(" -@- -@- -@-")) {

                Boolean chkValidVal = true;
                for (int i = 0; i < tmpDataDetail.split("-@-").length - 1; i++) {
                    if (tmpDataDetail.split("-@-")[i].trim().equals("") || tmpDataDetail.split("-@-")[i].trim().equals(" ")) {
                        chkValidVal = false;
                    }
                }

                if (chkValidVal == true) {
                    imgSubmitStep2.setImageResource(R.drawable.progress_complete);
                    chk2 = true;
                    curTotal++;
                }
            } else {
                imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
                chk2 = false;
            }

        } else {

            // Other report types only need the first "-@-" field to be non-blank.
            if (!tmpDataDetail.equals("") && !tmpDataDetail.equals(" -@- -@- -@-")) {

                Boolean chkValidVal = true;
                if (tmpDataDetail.split("-@-")[0].trim().equals("") || tmpDataDetail.split("-@-")[0].trim().equals(" ")) {
                    chkValidVal = false;
                }

                if (chkValidVal == true) {
                    imgSubmitStep2.setImageResource(R.drawable.progress_complete);
                    curTotal++;
                    chk2 = true;
                }

            } else {
                imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
                chk2 = false;
            }
        }

        //Starting Product
        if (ReportID != 15) {
            if (!mysetProduct.equals("")) {

                if (String.valueOf(mysetProduct.split(",")[0].toCharArray()[0]).equals("Y")) {

                    // A missing set turns the array into null, so the checks below test for null
                    // before looping.
                    myAAProduct = mysetAA != null ? mysetAA.toArray(new String[mysetAA.size()]) : null;
                    myComProduct = mysetCom != null ? mysetCom.toArray(new String[mysetCom.size()]) : null;

                    if (SessionManagement.getStringSet("CV_ProductAA", null) != null || SessionManagement.getStringSet("CV_ProductCom", null) != null) {

                        boolean chkCompleteProduct1 = true;
                        if (myAAProduct != null && myAAProduct.length > 0) {
                            for (int i = 0; i < myAAProduct.length; i++) {
                                if (myAAProduct[i].equals("0,,,,,,,0,,0")) {
                                    chkCompleteProduct1 = false;
                                }
                            }

                            if (chkCompleteProduct1) {
                                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                            }
                        }

                        boolean chkCompleteProduct2 = true;
                        if (myComProduct != null && myComProduct.length > 0) {
                            for (int i = 0; i < myComProduct.length; i++) {
                                if (myComProduct[i].equals("0,,,,,,,0,,0")) {
                                    chkCompleteProduct2 = false;
                                }
                            }

                            if (chkCompleteProduct2) {
                                imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                            }
                        }

                        if (chkCompleteProduct1 == true && chkCompleteProduct2 == true) {
                            curTotal++;
                            chk3 = true;
                        } else {
                            imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
                        }
                    }
                } else {
                    imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                    curTotal++;
                    chk3 = true;
                }
            } else {
                imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
                chk3 = false;
            }
        } else {
            chk3 = true;
        }

        //Photo
        if (ReportID != 13) {
            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1) {
                imgSubmitStep4.setImageResource(R.drawable.progress_complete);
                curTotal += 1;
                chk4 = true;
            } else {
                imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
                chk4 = false;
            }
        } else {

            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2) {
                imgSubmitStep4.setImageResource(R.drawable.progress_complete);
                curTotal += 1;
                chk4 = true;
            } else {
                imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
                chk4 = false;
            }

        }

        // setSubControl repeats the photo check from the stored preferences and then runs
        // SetTotalProcess. That call sets the "n of m steps" text and the visibility of the submit
        // button.
        setSubControl();

        // Screens above 8.2 and below 9.5 inches take the 8.4 layout
        if (!(sup.tabletSize(getActivity()) >= Note10Range)) {
            if (sup.tabletSize(getActivity()) > 8.2f) {
                UpdateLayout(Note8_4Range);
            }
        }

        btnSubmitReportTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // The button is hidden at once, and nothing in this handler makes it visible
                // again.
                btnSubmitReportTab.setVisibility(View.INVISIBLE);

                double curLat, curLong;
                curLat = CurLat;
                curLong = CurLong;
                String lat = Double.toString(curLat);
                String lon = Double.toString(curLong);
                // Transport is read again at tap time, so the value stored in preferences at that
                // moment is the one saved.
                tmpTransport = SessionManagement.getString("CV_Transport", "");

                Log.d("Purpose", tmpPurpose);
                Log.d("Purpose Other", TabPurpose.KEY_PurposeOther);
                Log.d("Detail", tmpDataDetail);
                Log.d("Product", mysetProduct);

                String tmpAA = "";
                String tmpCom = "";

                // Each product set is joined into one string with "-@-" between rows, in the set's
                // iteration order. For example, two rows "1,..." and "2,..." become
                // "1,...-@-2,...". Report type 15 sends empty product strings.
                if (ReportID != 15) {
                    if (mysetAA != null && mysetAA.size() != 0) {
                        String SelectListAA = "";
                        myAAProduct = mysetAA.toArray(new String[mysetAA.size()]);

                        for (int i = 0; i < myAAProduct.length;i++) {
                            if (i == 0) {
                                SelectListAA = myAAProduct[i];
                            } else {
                                SelectListAA += "-@-" + myAAProduct[i];
                            }
                        }

                        Log.d("Full AAProduct", SelectListAA);
                        tmpAA = SelectListAA;
                    }

                    if (mysetCom != null && mysetCom.size() != 0) {
                        String SelectListCom = "";
                        myComProduct = mysetCom.toArray(new String[mysetCom.size()]);

                        for (int i = 0; i < myComProduct.length; i++) {
                            if (i == 0) {
                                SelectListCom = myComProduct[i];
                            } else {
                                SelectListCom += "-@-" + myComProduct[i];
                            }
                        }

                        Log.d("Full ComProduct", SelectListCom);
                        tmpCom = SelectListCom;
                    }
                }

                //GetPhoto
                String[] RecentLocation = dbControl.GetRecentReportLocation(UserID);

                String Detail1 = "", Detail2 = "", Detail3 = "", Detail4 = "";
                // ReportID 9 in group 1 reads four detail fields, so the split must give at least
                // four parts. Detail4 is passed to InsertCVReport ahead of Detail3.
                if (ReportID == 9 && ReportGroup == 1) {
                    Detail1 = tmpDataDetail.split("-@-")[0].trim();
                    Detail2 = tmpDataDetail.split("-@-")[1].trim();
                    Detail3 = tmpDataDetail.split("-@-")[2].trim();
                    Detail4 = tmpDataDetail.split("-@-")[3].trim();
                } else {
                    Detail1 = tmpDataDetail.split("-@-")[0].trim();
                }


                //New GetPhoto
                for (int i = 0; i < tmpSelectListUrl.split(",").length; i++) {
                    if (!tmpSelectListUrl.split(",")[i].equals("")) {
                        String tmpTmpUrl = tmpSelectListUrl.split(",")[i];

                        FileToString64(tmpTmpUrl);

                        String[] strInfo = pros.StripPhotoData(tmpTmpUrl);
                        if (ExifArray.equals("")) {
                            ExifArray = strInfo[0] + "-@-" + strInfo[1] + "-@-" + strInfo[2];
                        } else {
                            ExifArray += "," + strInfo[0] + "-@-" + strInfo[1] + "-@-" + strInfo[2];
                        }
                    }
                }

                String tmpCaptureFileName = "";
                String tmpCaptureExif1 = "";
                String tmpCaptureExif2 = "";
                String tmpCaptureExif3 = "";

                // The first photo path and the first EXIF group fill the capture columns. This
                // needs ExifArray to contain at least one group with three values.
                tmpCaptureFileName = tmpSelectListUrl.split(",")[0];
                tmpCaptureExif1 = ExifArray.split(",")[0].split("-@-")[0];
                tmpCaptureExif2 = ExifArray.split(",")[0].split("-@-")[1];
                tmpCaptureExif3 = ExifArray.split(",")[0].split("-@-")[2];

                if (RecentLocation == null) {
                    RecentLocation = new String[]{ComName, tmpCaptureExif1, tmpCaptureExif2, tmpCaptureFileName, tmpCaptureExif3};
                }

                // The location photo is encoded after the selected photos, so Encode64Array and
                // ExifArray both end with it. Spaces are removed from the path only for reading
                // the file. StripPhotoData still gets the path unchanged.
                FileToString64(RecentLocation[3].replace(" ", ""));

                String[] exifLoc = pros.StripPhotoData(RecentLocation[3]);
                ExifArray += "," + exifLoc[0] + "-@-" + exifLoc[1] + "-@-" + exifLoc[2];

                Long tmpResultID = null;
                // Transport "1" saves type "C" with license and km start/end. "2" saves type "P"
                // with departure, destination and a currency looked up by index. For example,
                // "2,A,B,1" picks myCurrency[1], "USD". Any other value saves blank transport
                // columns.
                if (tmpTransport.split(",")[0].equals("1")) {
                    String OwnCarLicense = tmpTransport.split(",")[1];
                    String OwnCarKmStart = tmpTransport.split(",")[2];
                    String OwnCarKmEnd = tmpTransport.split(",")[3];

                    tmpResultID = dbControl.InsertCVReport(Integer.parseInt(ComID),
                            ComName, tID, ReportGroup, ReportID.toString(), "C", OwnCarLicense, "", RecentLocation[0], "",
                            ComName, "", OwnCarKmStart, OwnCarKmEnd, "", "", "", "",
                            "", "", Detail1, Detail2, "", "", Detail4, Detail3, "", "", "",
                            "", "", "", "", 0, tmpPurpose, SpecifyPurpose, RecentLocation[1],
                            RecentLocation[2], RecentLocation[3], RecentLocation[4], tmpCaptureExif1,
                            tmpCaptureExif2, tmpCaptureFileName, tmpCaptureExif3, UserID, channelName);
                } else if (tmpTransport.split(",")[0].equals("2")) {
                    String Departure = tmpTransport.split(",")[1];
                    String Destination = tmpTransport.split(",")[2];
                    String transCost = tmpTransport.split(",")[3];
                    String transCostCurrency = myCurrency[Integer.parseInt(transCost)];

                    tmpResultID = dbControl.InsertCVReport(Integer.parseInt(ComID),
                            ComName, tID, ReportGroup, ReportID.toString(), "P", "", Departure,
                            "", "", ComName, "", "", "", "", "", Destination,
                            transCostCurrency, "", "", Detail1, Detail2, "", "", Detail4, Detail3, "", "", "",
                            "", "", "", "", 0, tmpPurpose, SpecifyPurpose, RecentLocation[1],
                            RecentLocation[2], RecentLocation[3], RecentLocation[4], tmpCaptureExif1,
                            tmpCaptureExif2, tmpCaptureFileName, tmpCaptureExif3, UserID, channelName);
                } else {
                    tmpResultID = dbControl.InsertCVReport(Integer.parseInt(ComID),
                            ComName, tID, ReportGroup, ReportID.toString(), "", "", "",
                            "", "", ComName, "", "", "", "", "", "",
                            "", "", "", Detail1, Detail2, "", "", Detail4, Detail3, "", "", "",
                            "", "", "", "", 0, tmpPurpose, SpecifyPurpose, RecentLocation[1],
                            RecentLocation[2], RecentLocation[3], RecentLocation[4], tmpCaptureExif1,
                            tmpCaptureExif2, tmpCaptureFileName, tmpCaptureExif3, UserID, channelName);
                }

                // The check-in and tracking rows use the lat/lon strings captured at tap time,
                // which read "0.0" when no fix was ever found.
                dbControl.InsertCheckin("CV", Integer.parseInt(ComID), tmpResultID, lat, lon, Distance, "", UserID);
                dbControl.InsertTracking(lat, lon, "", "", "N", UserID);

                //Insert Captured Photo
                for (int i = 0; i < tmpSelectListUrl.split(",").length + 1; i++) {
                    if (i < tmpSelectListUrl.split(",").length) {
                        String CaptureFileFullPath = tmpSelectListUrl.split(",")[i];
                        String[] pho = pros.StripPhotoData(CaptureFileFullPath);
                        dbControl.InsertCMImage(tmpResultID, "CV", Integer.parseInt(ComID), tmpSelectListUrl.split(",")[i], pho[0], pho[1], pho[2]);
                    } else {
                        dbControl.InsertCMImage(tmpResultID, "CV", Integer.parseInt(ComID), RecentLocation[3], RecentLocation[1], RecentLocation[2], RecentLocation[4]);
                    }
                }

                if (ReportID != 15) {
                    //Insert Product
                    dbControl.InsertProductReport(tmpResultID, mysetProduct.replace(",", ""));

                    //Insert AAProduct
                    if (!tmpAA.equals("") && tmpAA != null) {
                        for (int i = 0; i < tmpAA.split("-@-").length; i++) {
                            String curItem = tmpAA.split("-@-")[i];
                            if (!curItem.equals("")) {
                                dbControl.InsertConsumption(tmpResultID, Integer.parseInt(curItem.split(",")[0]), curItem.split(",")[6],
                                        curItem.split(",")[8], curItem.split(",")[3], curItem.split(",")[1], "D", curItem.split(",")[7],
                                        curItem.split(",")[9], curItem.split(",")[4], curItem.split(",")[2], curItem.split(",")[5], Tab_Product.tmpProductCurrency);
                            }
                        }
                    }

                    //Insert ComProduct
                    if (!tmpCom.equals("") && tmpCom != null) {
                        for (int i = 0; i < tmpCom.split("-@-").length; i++) {
                            String curItem = tmpCom.split("-@-")[i];
                            if (!curItem.equals("")) {
                                dbControl.InsertConsumption(tmpResultID, Integer.parseInt(curItem.split(",")[0]), curItem.split(",")[6],
                                        curItem.split(",")[8], curItem.split(",")[3], curItem.split(",")[1], "C", curItem.split(",")[7],
                                        curItem.split(",")[9], curItem.split(",")[4], curItem.split(",")[2], curItem.split(",")[5], Tab_Product.tmpProductCurrency);
                            }
                        }
                    }
                }

                // Kept so that insertNewReport can later attach the server-assigned ID to this
                // local row.
                myVisitReportID = tmpResultID;

                // The saved report is read back from the database, and indexes 0 to 15 become the
                // service extras. If it comes back null, no service is started and no popup
                // appears. The pictures sent come from GetReportPictureString, not from
                // Encode64Array.
                String[] curReportData = dbControl.GetReportToInsert(tmpResultID);
                if (curReportData != null) {
                    //Get Picture String
                    String Pic64Bit = dbControl.GetReportPictureString(Integer.valueOf(myVisitReportID.toString()),"CV", Integer.parseInt(ComID));

                    Intent pupInt = new Intent(getActivity(), IntentSaveReport.class);
                    pupInt.putExtra("R_COMPANYID", ComID);
                    pupInt.putExtra("R_COUNTRYID", tID.toString());
                    pupInt.putExtra("R_ReportGroup", ReportGroup.toString());
                    pupInt.putExtra("R_ReportID", ReportID.toString());
                    pupInt.putExtra("R_PURPOSE", tmpPurpose);
                    pupInt.putExtra("R_PURPOSE_OTHER", TabPurpose.KEY_PurposeOther);
                    pupInt.putExtra("R_VISITDATE", curReportData[0]);
                    pupInt.putExtra("R_MARKET", curReportData[1]);
                    pupInt.putExtra("R_COMPETITOR", curReportData[2]);
                    pupInt.putExtra("R_RECOMMENT", curReportData[3]);
                    pupInt.putExtra("R_SHARE", curReportData[4]);
                    pupInt.putExtra("R_FOLLOW", curReportData[5]);
                    pupInt.putExtra("R_SHORTESTKM", curReportData[6]);
                    pupInt.putExtra("R_TRANSTYPE", curReportData[7]);
                    pupInt.putExtra("R_DEPARTURE", curReportData[8]);
                    pupInt.putExtra("R_DESTINATION", curReportData[9]);
                    pupInt.putExtra("R_TRANSCOST", curReportData[10]);
                    pupInt.putExtra("R_TRANSCOST_CURRENCY", curReportData[11]);
                    pupInt.putExtra("R_TRANSKM_START", curReportData[12]);
                    pupInt.putExtra("R_TRANSKM_END", curReportData[13]);
                    pupInt.putExtra("R_TRANSCAR_NO", curReportData[14]);
                    pupInt.putExtra("R_TRANS_SPECIFY", curReportData[15]);
                    pupInt.putExtra("R_PRODUCT_AA", tmpAA);
                    pupInt.putExtra("R_PRODUCT_COMP", tmpCom);
                    pupInt.putExtra("R_SETPRODUCT", mysetProduct);
                    pupInt.putExtra("R_PRODUCT_CURRENCY", Tab_Product.tmpProductCurrency);
                    pupInt.putExtra("R_LAT", Double.toString(CurLat));
                    pupInt.putExtra("R_LONG", Double.toString(CurLong));
                    pupInt.putExtra("R_DISTANCE", Distance);
                    pupInt.putExtra("R_64BIT", Pic64Bit.toString());
                    pupInt.putExtra("R_EXIF", ExifArray);
                    pupInt.putExtra("R_USERID", UserID.toString());
                    pupInt.putExtra("R_REUPLOAD", "N");

                    // The popup is shown as soon as the service is started, without waiting for
                    // the upload result.
                    getActivity().startService(pupInt);

                    RedirectPopup();
                }

            }
        });

        return rootView;
    }

    /**
     * Moves the step-1 icon and label only when the argument equals one of the two range fields
     * exactly. The boxed Float is unboxed for the comparison. These margins are raw pixels, not
     * dp.
     */
    protected void UpdateLayout(Float ScrFloat) {
        if (ScrFloat == Note10Range) {

            ViewGroup.MarginLayoutParams paramsImg = (ViewGroup.MarginLayoutParams) imgSubmitStep1.getLayoutParams();
            paramsImg.leftMargin = 235;
            imgSubmitStep1.setLayoutParams(paramsImg);

            ViewGroup.MarginLayoutParams paramsTxt = (ViewGroup.MarginLayoutParams) txtStepDesc1.getLayoutParams();
            paramsTxt.leftMargin = 205;
            txtStepDesc1.setLayoutParams(paramsTxt);

        } else if (ScrFloat == Note8_4Range) {

            ViewGroup.MarginLayoutParams paramsImg = (ViewGroup.MarginLayoutParams) imgSubmitStep1.getLayoutParams();
            paramsImg.leftMargin = 470;
            imgSubmitStep1.setLayoutParams(paramsImg);

            ViewGroup.MarginLayoutParams paramsTxt = (ViewGroup.MarginLayoutParams) txtStepDesc1.getLayoutParams();
            paramsTxt.leftMargin = 470;
            txtStepDesc1.setLayoutParams(paramsTxt);

        }

    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel. For example,
     * 225 dp at density 1.5 gives 337.5 + 0.5 = 338.
     */
    protected int ConvertDpToPx(int dp) {
        return (int) (dp * getActivity().getBaseContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the whole file in 8 KB chunks, Base64-encodes it and appends the result to
     * Encode64Array with "|" between images. If the file is missing, the stack trace is logged and
     * nothing is appended. If a read fails partway, the bytes already read are still encoded.
     */
    protected void FileToString64(String CaptureStr) {
        FileInputStream fin;
        try {
            fin = new FileInputStream(CaptureStr);

            byte fileContent[] = new byte[8192];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((len = fin.read(fileContent)) != -1) {
                    baos.write(fileContent, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            byte[] bytes = baos.toByteArray();
            String tmpStr64 = Base64.encodeBytes(bytes);

            //Check 64 bit
            if (!tmpStr64.equals("")) {
                int CurrentPoint = CaptureStr.split("/").length;

                if (Encode64Array.equals("")) {
                    Encode64Array = tmpStr64;
                } else {
                    Encode64Array += "|" + tmpStr64;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On confirm, the hosting activity is finished before the toast is shown. The toast uses the
     * application context, which stays valid after the activity is gone.
     */
    protected void RedirectPopup() {
        AlertDialog myAlertDialog = new AlertDialog.Builder(getActivity()).create();
        myAlertDialog.setTitle("Add Visit Report");
        myAlertDialog.setMessage("Your Report already sent to server");
        myAlertDialog.setIcon(R.drawable.check);
        myAlertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                Toast.makeText(getActivity().getApplicationContext(), "Successfull add visit report at " + ComName,
                        Toast.LENGTH_SHORT).show();
        }});
        myAlertDialog.show();
    }

    /**
     * Wraps insertNewReport for background execution with a spinner dialog. It expects at least 18
     * string arguments, in insertNewReport's parameter order.
     */
    public class SaveVisitReport extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressDialog(getActivity());
            myProgressDialog.setMessage("Please wait a while, Application is sending your report to server.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can be closed with back, but touches outside it are ignored.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            myProgressDialog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected Void doInBackground(String... arg0) {
            insertNewReport(arg0[0], arg0[1], arg0[2], arg0[3], arg0[4], arg0[5], arg0[6], arg0[7], arg0[8],
                    arg0[9], arg0[10], arg0[11], arg0[12], arg0[13], arg0[14], arg0[15], arg0[16], arg0[17]);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            myProgressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the worker thread and sends one SOAP request with the report, location, photo and
     * product data. The device time is taken at the moment of the call. Property names are sent
     * exactly as written and must match the service's parameters. The server is expected to reply
     * with the new report ID as a decimal integer. That ID is parsed on the handler thread, and a
     * non-numeric reply would throw there.
     */
    public void insertNewReport(final String VisitDate, final String Market, final String Competitor,
                                final String Recomment, final String Share, final String Follow,
                                final String ShortestKm, final String TransType,
                                final String Departure, final String Destination,
                                final String TransCost, final String TransCostCurrency,
                                final String TransKm_Start, final String TransKm_End,
                                final String TransCarNo, final String TransSpecify,
                                final String myTmpAA, final String myTmpCom
                                ){
         // Get Current Timestamp
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String formattedDate = df.format(c.getTime());

        try {
            double curLat, curLong;
            curLat = CurLat;
            curLong = CurLong;
            String lat = Double.toString(curLat);
            String lon = Double.toString(curLong);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("CompanyID", ComID);
            request.addProperty("CountryID",tID);
            request.addProperty("ReportGroupID",ReportGroup);
            request.addProperty("ReportType",ReportID);
            request.addProperty("VisitDate",VisitDate);
            request.addProperty("Purpose", tmpPurpose);
            request.addProperty("PurposeOther", TabPurpose.KEY_PurposeOther);
            request.addProperty("MarketSituation",Market);
            request.addProperty("CompetitorSituation",Competitor);

            request.addProperty("Recomment",Recomment);
            request.addProperty("Sharing",Share);
            request.addProperty("FollowUp",Follow);

            request.addProperty("ShortestKm",ShortestKm);
            request.addProperty("TransType",TransType);

            request.addProperty("TransDeparture",Departure);
            request.addProperty("TransDestination",Destination);
            request.addProperty("TransCost",TransCost);
            request.addProperty("TransCostCurrency",TransCostCurrency);

            request.addProperty("TransKmStart",TransKm_Start);
            request.addProperty("TransKmEnd",TransKm_End);
            request.addProperty("TransCarNo",TransCarNo);
            request.addProperty("TransSpecify",TransSpecify);

            request.addProperty("Lat",lat);
            request.addProperty("Lon",lon);
            request.addProperty("Distanct",Distance);
            request.addProperty("DeviceTime",formattedDate);
            request.addProperty("CreatedBy",UserID);

            // These strings must already be filled by the submit handler. Otherwise empty image
            // and EXIF lists are sent.
            request.addProperty("compress64", Encode64Array);
            request.addProperty("exifArray", ExifArray);

            request.addProperty("tmpProduct", mysetProduct);
            request.addProperty("productaa", myTmpAA);
            request.addProperty("productcomp", myTmpCom);

            request.addProperty("BVValues", SessionManagement.getString("BV_Tag", ""));
            request.addProperty("productCurrency", Tab_Product.tmpProductCurrency);

            request.addProperty("ReUpload", "N");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes the request use the encoding expected by ASP.NET
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(URL);
            ht.call(SOAP_ACTION, envelope);

            // Any network, SOAP or cast failure lands in the catch block and sets ResultsInsert to
            // null. That null sends the finally block down the error branch.
            ResultsInsert = (SoapPrimitive) envelope.getResponse();

            Log.d(TAG, "Message from Webservice = " + ResultsInsert.toString()); //Message from Webservice = NewReportID
        } catch (Exception e) {
            ResultsInsert = null;
            Log.e("WebServiceError = ", e.toString());
        } finally {
            // Both branches post to eventHandler, so the database update, server log and dialog
            // run on the handler's thread. Only the success branch links the server ID to the
            // local row. The same popup is shown either way.
            if (ResultsInsert != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dbControl.UpdateCVID(myVisitReportID, Integer.parseInt(ResultsInsert.toString()));

                        String pIMEI = SessionManagement.getString("CD_IMEI", "");
                        String pOSVersion = SessionManagement.getString("CD_OSVersion", "");
                        String pDevice = SessionManagement.getString("CD_Device", "");
                        String pBrand = SessionManagement.getString("CD_Brand", "");
                        myLog.SaveLogOnServer("Visit Report", UserID, pIMEI, pOSVersion, pDevice, pBrand);

                        RedirectPopup();
                    }
                });
            } else {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        String pIMEI = SessionManagement.getString("CD_IMEI", "");
                        String pOSVersion = SessionManagement.getString("CD_OSVersion", "");
                        String pDevice = SessionManagement.getString("CD_Device", "");
                        String pBrand = SessionManagement.getString("CD_Brand", "");
                        myLog.SaveLogOnServer("Error Add Visit Report", UserID, pIMEI, pOSVersion, pDevice, pBrand);

                        RedirectPopup();
                    }
                });
            }
        }
    }

    /**
     * Counts the completed steps, skipping chk3 when ReportID is 15. The submit button is shown
     * only when the count reaches ProgressCount. For example, ReportID 15 with chk1, chk2 and chk4
     * true gives "3 of 3" and a visible button. Any other type with those same flags gives "3 of
     * 4" and a hidden button.
     */
    public static void SetTotalProcess() {
        Integer curTotal = 0;
        if (chk1 == true) {
            curTotal++;
        }

        if (chk2 == true) {
            curTotal++;
        }

        if (ReportID != 15) {
            if (chk3 == true) {
                curTotal++;
            }
        }

        if (chk4 == true) {
            curTotal++;
        }

        txtSubmitTotal.setText("You are already complete " + (curTotal) + " of " + ProgressCount + " steps.");

        if (curTotal >= ProgressCount) {
            imgSubmitStep5.setImageResource(R.drawable.progress_complete);
            btnSubmitReportTab.setVisibility(View.VISIBLE);
        } else {
            imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
            btnSubmitReportTab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the photo list from preferences, sets chk4 and the step-4 icon, then recounts all
     * steps. It returns whether the photo step is complete, using the same thresholds as
     * onCreateView: more than one entry, or more than two for ReportID 13.
     */
    public static boolean setSubControl() {
        boolean chkSegment4Photo = false;
        if (ReportID != 13) {
            tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");
            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1) {
                chkSegment4Photo = true;
                imgSubmitStep4.setImageResource(R.drawable.progress_complete);
            } else {
                imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
            }
        } else {
            tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");
            if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2) {
                chkSegment4Photo = true;
                imgSubmitStep4.setImageResource(R.drawable.progress_complete);
            } else {
                imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
            }
        }

        if (chkSegment4Photo == true){
            imgSubmitStep4.setImageResource(R.drawable.progress_complete);
            chk4 = true;
        } else {
            imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
            chk4 = false;
        }

        SetTotalProcess();

        return chkSegment4Photo;
    }

}
