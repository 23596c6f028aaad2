/*
 * Runs a tabbed visit-report screen. onCreate reads the visit context from the "CDSession" shared
 * preferences and builds seven tabs on a ViewPager, or five when ReportID is 15. Selecting the
 * last (Submit) tab makes the page-change listener re-read what the other tabs saved into those
 * preferences, mark each step complete or incomplete, and show the submit button only when every
 * counted step passes. A tap on submit builds a Report, writes CV_Report, check-in, tracking and
 * DAOS rows through DatabaseControl, and passes the Report to SaveReportTask. That task stores the
 * report and its images off the main thread, starts the IntentSaveReport service and shows a
 * redirect dialog.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity;
import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.IntentSaveReport;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.Summary;
import com.dordator.cds.cds_mobile_new.SummaryDetailActivity;
import com.dordator.cds.cds_mobile_new.adapter.TabPageAdapter;
import com.dordator.cds.cds_mobile_new.adapter.TabPageProductAdapter;
import com.dordator.cds.cds_mobile_new.model.Report;
import com.dordator.cds.cds_mobile_new.model.ReportImage;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.repository.ReportImageRepository;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.dordator.cds.cds_mobile_new.utils.LocationUtils;
import com.google.android.material.tabs.TabLayout;

import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewReport_Tab extends AbstractActivity {

    /**
     * Static, and reloaded from the session in onCreate. The value 15 selects the short tab set
     * and drops the product and stationery steps. The value 13 raises the minimum photo count on
     * the Submit tab.
     */
    private static Integer ReportID = 0;
    /**
     * Holds the "Description" preference. The photo step counts its '|' separators to know how
     * many photos are expected.
     */
    private static String bvCount = "";
    /**
     * Number of tabs in the chosen adapter. Index margin_tab - 1 is the Submit tab, and the same
     * number is used as the offscreen page limit.
     */
    private int margin_tab;
    /**
     * Lookup table indexed by the currency digit stored in CV_Transport. It is static and is
     * filled in onCreate before any submit can read it.
     */
    private static String myCurrency[] = new String[3];
    private String TAG = NewReport_Tab.class.getSimpleName();

    private ViewPager viewPager;
    private TabPageAdapter mAdapter;
    private TabPageProductAdapter mAdapterProduct;
    private TabLayout tabLayout;
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    /**
     * Comma-separated entries, each "lat-@-lon-@-takenDate". Submit appends the photo entries
     * first and the departure photo's entry last.
     */
    private String ExifArray = "";
    /**
     * '|'-joined Base64 of every file passed to FileToString64, built by appending.
     */
    private String Encode64Array = "";
    private String FileNameArray = "";
    private Integer UserID = 0;

    private String ComName = "";
    private String ComID = "0";
    private String channelName = "";
    private String Address = "";
    /**
     * Read from "myDistance" and passed unchanged into the check-in row.
     */
    private String Distance = "0";
    private String SpecifyPurpose = "";
    private String ReportTypeID = "0";
    private String Currency = "";

    private DatabaseControl dbControl;
    /**
     * Read from the session. In onPostExecute the value 160 selects the survey dialog, and the
     * value is also sent to the service as R_COUNTRYID.
     */
    private Integer tID = 0;
    private Integer ReportGroup = 0;
    private String CountryCode = "TH";
    private Integer CountryID = 0;
    private Integer BGID = 0;
    /**
     * Used to pull latitude, longitude and taken date out of a photo file, returned as a
     * three-element array.
     */
    private ProcessingImage pros = new ProcessingImage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newreport_tab);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbControl = new DatabaseControl(this);
        tabLayout = findViewById(R.id.tabLayout);
        // All visit context comes from "CDSession" preferences that other screens write. The
        // defaults below apply only when a key is absent.
        SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE);
        mySession = SessionManagement.edit();
        viewPager = findViewById(R.id.pager);
        ComID = SessionManagement.getString("ComID", "");
        ComName = SessionManagement.getString("ComName", "");
        Address = SessionManagement.getString("MainAddress", "");
        Currency = SessionManagement.getString("Currency", "");
        // ReportID is fixed here for the activity's life. Both the tab layout and the Submit-tab
        // validation branch on it.
        ReportID = SessionManagement.getInt("ReportID", 0);
        ReportGroup = SessionManagement.getInt("ReportGroup", 0);
        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
        BGID = SessionManagement.getInt("CD_BGID", 0);
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");
        channelName = SessionManagement.getString("ChannelName", "");
        tID = SessionManagement.getInt("tID", 0);
        Distance = SessionManagement.getString("myDistance", "0.00");
        UserID = SessionManagement.getInt("CD_USERID", 0);
        myCurrency[0] = "THB";
        myCurrency[1] = "USD";
        myCurrency[2] = "EUR";

        ArrayList<String> tabLabel = new ArrayList<>();
        // Only the seven-tab branch creates mAdapterProduct. getTab_Stationery uses that adapter,
        // so every caller must first check that ReportID is not 15.
        if (ReportID != 15) {
            tabLabel.add("Purpose");
            tabLabel.add("Report");
            tabLabel.add("Paper");
            tabLabel.add("Stationery");
            tabLabel.add("Photo");
            tabLabel.add("Transport");
            tabLabel.add("Submit");
            mAdapterProduct = new TabPageProductAdapter(getSupportFragmentManager(), tabLabel);
            // Adding the Adapter to the ViewPager
            viewPager.setAdapter(mAdapterProduct);
            margin_tab = mAdapterProduct.getCount();
        } else {
            tabLabel.add("Purpose");
            tabLabel.add("Report");
            tabLabel.add("Photo");
            tabLabel.add("Transport");
            tabLabel.add("Submit");
            mAdapter = new TabPageAdapter(getSupportFragmentManager(), tabLabel);
            // Adding the Adapter to the ViewPager
            viewPager.setAdapter(mAdapter);
            margin_tab = mAdapter.getCount();
        }
        // Setting the limit to the full tab count keeps every page retained when off screen. The
        // Submit page reads other tabs' state and its own views through findViewById, so those
        // pages must still exist.
        viewPager.setOffscreenPageLimit(margin_tab);
        tabLayout.setupWithViewPager(viewPager);

        // Validation and the submit wiring run only through this listener, when a page is
        // selected.
        viewPager.addOnPageChangeListener(new OnReportPageChangeListener());
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and Base64-encodes it. It then appends the
     * result to Encode64Array, putting a '|' before every entry except the first. A missing file
     * prints a trace and appends nothing. A read error still encodes whatever bytes were read
     * before the failure. Example: files encoding to A and then B leave "A|B".
     */
    protected void FileToString64(String FilePath) {
        try {
            FileInputStream fin = new FileInputStream(FilePath);
            byte fileContent[] = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((bytesRead = fin.read(fileContent)) != -1) {
                    baos.write(fileContent, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the stream even when a read throws.
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String base64 = Base64.encodeBytes(baos.toByteArray());
            // An empty file encodes to an empty string. It is skipped so that no blank slot
            // appears between separators.
            if (!base64.equals("")) {
                if (Encode64Array.equals("")) {
                    Encode64Array = base64;
                } else {
                    Encode64Array = Encode64Array + "|" + base64;
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shows a one-button dialog. Confirm opens the summary detail screen for the saved report,
     * finishes this activity and shows a success toast naming the company.
     */
    protected void RedirectPopup(Summary summary) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Add Visit Report");
        alertDialog.setMessage("Your Report already sent to server");
        alertDialog.setIcon(R.drawable.check);

        alertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(SummaryDetailActivity.Companion.create(NewReport_Tab.this, summary));
                NewReport_Tab.this.finish();
                Toast.makeText(NewReport_Tab.this.getApplicationContext(), "Successfull add visit report at " + ComName, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    /**
     * Used when tID is 160. "Create survey" opens the survey page in a browser through
     * ACTION_VIEW, passing the user and company ids as query parameters. "Skip Survey" goes to the
     * summary detail screen, as RedirectPopup does. Both buttons finish the activity.
     */
    protected void RedirectPopupWithSurvey(Summary summary) {
        final String Target_URL = "https://www.feedback.example/Login_cds2.aspx?SurveyID=217&uID=" + UserID + "&cID=" + ComID;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Add Visit Report");
        // A custom TextView forms the dialog body, shown in white bold 17sp text.
        final TextView msg = new TextView(this);
        msg.setText("   Successfully Added Visit Report \n   Create Survey Now.");

        msg.setTypeface(null, Typeface.BOLD);
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(17);
        // Non-cancelable, so back and outside taps do nothing. The user must choose one of the two
        // buttons, and either one leaves this screen.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Create survey", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent surveyLink = new Intent(Intent.ACTION_VIEW);
                surveyLink.setData(Uri.parse(Target_URL));
                startActivity(surveyLink);
                NewReport_Tab.this.finish();
                Toast.makeText(NewReport_Tab.this.getApplicationContext(), "Successfull add visit report at " + ComName, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialogBuilder.setNegativeButton("Skip Survey", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(SummaryDetailActivity.Companion.create(NewReport_Tab.this, summary));
                NewReport_Tab.this.finish();
                Toast.makeText(NewReport_Tab.this.getApplicationContext(), "Successfull add visit report at " + ComName, Toast.LENGTH_SHORT).show();
            }
        });

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(msg).show();
    }

    /**
     * Returns the page at index 3 of the product adapter, cast to Tab_Stationery. mAdapterProduct
     * exists only when ReportID is not 15, and every call site here checks that first.
     */
    private Tab_Stationery getTab_Stationery() {
        return (Tab_Stationery) mAdapterProduct.instantiateItem(viewPager, 3);
    }


    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    private class OnReportPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Runs only when the Submit tab is selected. Each selection recomputes every step
            // indicator and replaces the submit click listener.
            if (position == margin_tab - 1) {
                Log.d(TAG, "AT Tab : " + position);

                final Button btnSubmitReportTab = (Button) findViewById(R.id.btnSubmitReportTab);
                TextView txtSubmitTotal = findViewById(R.id.txtSubmitTotal);
                ImageView imgSubmitStep1 = findViewById(R.id.imgSubmitStep1);
                ImageView imgSubmitStep2 = findViewById(R.id.imgSubmitStep2);
                ImageView imgSubmitStep3 = findViewById(R.id.imgSubmitStep3);
                ImageView imgSubmitStep4 = findViewById(R.id.imgSubmitStep4);
                ImageView imgSubmitStep5 = findViewById(R.id.imgSubmitStep5);
                ImageView imgSubmitStep6 = findViewById(R.id.imgSubmitStep6);
                String tmpProduct[] = {"0,,,,,,,0,,0"};
                String tmpProductCurrency[] = {"0,,,,,,,0,,0"};
                // Uses the last known location, not a fresh fix. When it is null, the button is
                // hidden and validation stops. The coordinates captured here, not ones taken at
                // click time, become the report's latitude and longitude.
                Location mCurrentLocation = SmartLocation.with(NewReport_Tab.this).location().getLastLocation();
                if (mCurrentLocation == null) {
                    btnSubmitReportTab.setVisibility(View.INVISIBLE);
                    Toast.makeText(NewReport_Tab.this, R.string.txt_warn_permission_a_location_service, Toast.LENGTH_SHORT).show();
                    return;
                }
                final double CurLat = mCurrentLocation.getLatitude();
                final double CurLong = mCurrentLocation.getLongitude();
                final String productAAJson = SessionManagement.getString("JArray_ProductAA", "");
                final String productComJson = SessionManagement.getString("JArray_ProductCOM", "");
                final String mysetProduct = SessionManagement.getString("CV_Product", "");
                final String tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");
                // A one-element array lets the inner click listener reassign the transport string
                // while the variable stays effectively final.
                final String[] tmpTransport = {""};
                tmpTransport[0] = SessionManagement.getString("CV_Transport", "");

                bvCount = SessionManagement.getString("Description", "");
                // Five steps normally. Type 15 counts three: purpose, detail and photo.
                Integer totalSteps = 5;
                Integer txtComplete = 0;
                boolean validate_Step1 = false;
                boolean validate_Step2 = false;
                boolean validate_Step3 = false;
                boolean validate_Step4 = false;
                boolean validate_Step5 = false;

                if (ReportID == 15) {
                    totalSteps = 3;
                }
                // CV_Purpose is a string of Y/N flags, and the all-"N" default means nothing was
                // chosen. When the tenth flag is "Y", the free text in TabPurpose.KEY_PurposeOther
                // must also be non-blank. Reading index 9 needs at least ten characters.
                String tmpPurpose = SessionManagement.getString("CV_Purpose", "NNNNNNNNNN");
                if (!tmpPurpose.equals("NNNNNNNNNN")) {
                    char[] tmpPurposeDetail = tmpPurpose.toCharArray();
                    String tmpSelectPurpose = String.valueOf(tmpPurposeDetail[9]);
                    if (tmpSelectPurpose.equals("Y")) {
                        if (!TabPurpose.KEY_PurposeOther.equals("") && !TabPurpose.KEY_PurposeOther.equals(" ")) {
                            imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                            txtComplete++;
                            validate_Step1 = true;
                        } else {
                            validate_Step1 = false;
                        }
                    } else {
                        imgSubmitStep1.setImageResource(R.drawable.progress_complete);
                        txtComplete++;
                        validate_Step1 = true;
                    }
                } else {
                    imgSubmitStep1.setImageResource(R.drawable.progress_incomplete);
                    validate_Step1 = false;
                }
                // CV_Detail2 holds fields joined by "-@-", and " -@- -@- -@-" is the empty form.
                // The step passes only when the first field, which later becomes txtMarket, is
                // non-blank after trimming. Example: "Busy -@- -@- -@-" gives "Busy", so the step
                // passes.
                String tmpDataDetail = SessionManagement.getString("CV_Detail2", "");
                if (!tmpDataDetail.equals("") && !tmpDataDetail.equals(" -@- -@- -@-")) {
                    boolean status_Del = false;
                    if (!tmpDataDetail.split("-@-")[0].trim().equals("") && !tmpDataDetail.split("-@-")[0].trim().equals(" "))
                        status_Del = true;

                    validate_Step2 = true;
                    if (status_Del == true) {
                        imgSubmitStep2.setImageResource(R.drawable.progress_complete);
                        txtComplete++;
                    } else {
                        imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
                        txtComplete--;
                        validate_Step2 = false;
                    }
                } else {
                    imgSubmitStep2.setImageResource(R.drawable.progress_incomplete);
                    validate_Step2 = false;
                }

                // The first character of CV_Product's first comma piece is a flag. Any value other
                // than "Y" passes the step with no products. With "Y", both product JSON arrays
                // must parse for the step to count. Entries whose "ID" is not "0" only switch the
                // icon to complete. A parse failure leaves the step false.
                if (ReportID != 15) {
                    if (!mysetProduct.equals("")) {
                        char[] tmpProductDetail = mysetProduct.split(",")[0].toCharArray();
                        String tmpProductFlag = String.valueOf(tmpProductDetail[0]);
                        if (!tmpProductFlag.equals("Y")) {
                            imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                            txtComplete++;
                            validate_Step3 = true;
                        } else {
                            try {
                                JSONArray Temp_P1 = new JSONArray(productAAJson);
                                for (int i = 0; i < Temp_P1.length(); i++) {
                                    JSONObject tmpObject = Temp_P1.getJSONObject(i);
                                    if (!tmpObject.get("ID").equals("0")) {
                                        imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                                    }
                                }

                                JSONArray Temp_P2 = new JSONArray(productComJson);
                                for (int i = 0; i < Temp_P2.length(); i++) {
                                    JSONObject tmpObject = Temp_P2.getJSONObject(i);
                                    if (!tmpObject.get("ID").equals("0")) {
                                        imgSubmitStep3.setImageResource(R.drawable.progress_complete);
                                    }
                                }
                                txtComplete++;
                                validate_Step3 = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        imgSubmitStep3.setImageResource(R.drawable.progress_incomplete);
                        validate_Step3 = false;
                    }
                } else {
                    // Set for type 15, but that type never counts step 3 in the total below.
                    validate_Step3 = true;
                }

                // Delegates the stationery check to the Stationery fragment's validate(). For type
                // 15 the indicator is removed from the layout.
                if (ReportID != 15) {
                    if (getTab_Stationery().validate()) {
                        imgSubmitStep4.setImageResource(R.drawable.progress_complete);
                        validate_Step4 = true;
                    } else {
                        imgSubmitStep4.setImageResource(R.drawable.progress_incomplete);
                        validate_Step4 = false;
                    }
                } else {
                    imgSubmitStep4.setVisibility(View.GONE);
                    validate_Step4 = false;
                }

                // CV_Photo is a comma list of photo paths. The number of paths must equal the
                // number of '|'-separated pieces in Description, which is its count of '|' plus
                // one. Type 13 needs more than two paths, and other types need more than one.
                // Example: Description "a|b|c" gives 5 + 1 - 3 = 3, so "p1,p2,p3" passes.
                if (ReportID != 13) {
                    if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1 && (tmpSelectListUrl.split(",").length) == (bvCount.length() + 1 - bvCount.replaceAll("\\|", "").length())) {
                        validate_Step5 = true;
                        imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                    } else {
                        imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                        validate_Step5 = false;
                    }
                } else {
                    if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2 && tmpSelectListUrl.split(",").length == (bvCount.length() + 1 - bvCount.replaceAll("\\|", "").length())) {
                        validate_Step5 = true;
                        imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                    } else {
                        imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                        validate_Step5 = false;
                    }
                }

                if (ReportID != 13) {
                    if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 1 && (tmpSelectListUrl.split(",").length) == (bvCount.length() + 1 - bvCount.replaceAll("\\|", "").length())) {
                        imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                        validate_Step5 = true;
                    } else {
                        imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                        validate_Step5 = false;
                    }
                } else {
                    if (!tmpSelectListUrl.equals("") && tmpSelectListUrl.split(",").length > 2 && tmpSelectListUrl.split(",").length == (bvCount.length() + 1 - bvCount.replaceAll("\\|", "").length())) {
                        imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                        validate_Step5 = true;
                    } else {
                        imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                        validate_Step5 = false;
                    }
                }

                if (validate_Step5 == true) {
                    imgSubmitStep5.setImageResource(R.drawable.progress_complete);
                } else {
                    imgSubmitStep5.setImageResource(R.drawable.progress_incomplete);
                }

                // Product and stationery steps only count when the report has those tabs
                Integer completedSteps = 0;
                if (validate_Step1)
                    completedSteps++;
                if (validate_Step2)
                    completedSteps++;
                if (ReportID != 15) {
                    if (validate_Step3)
                        completedSteps++;
                    if (validate_Step4)
                        completedSteps++;
                }
                if (validate_Step5)
                    completedSteps++;
                // Example: a normal report passing every step reads "5 of 5". A type-15 report
                // passing purpose, detail and photo reads "3 of 3".
                txtSubmitTotal.setText("You are already complete " + completedSteps + " of " + totalSteps + " steps.");

                // Example: a normal report whose stationery check fails reaches 4 of 5, so the
                // button stays hidden.
                if (completedSteps >= totalSteps) {
                    Log.d(NewReport_Tab.class.getName(), "Complete button");
                    imgSubmitStep6.setImageResource(R.drawable.progress_complete);
                    btnSubmitReportTab.setVisibility(View.VISIBLE);
                } else {
                    Log.d(NewReport_Tab.class.getName(), "Disable button");
                    imgSubmitStep6.setImageResource(R.drawable.progress_incomplete);
                    btnSubmitReportTab.setVisibility(View.INVISIBLE);
                }

                // The listener captures the values read at selection time. The product JSON and
                // the transport string are re-read from the session when the button is tapped.
                btnSubmitReportTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Location services are checked again at tap time. If they are off, a
                        // dialog is shown and nothing is saved.
                        if (LocationUtils.isLocationEnabled(NewReport_Tab.this)) {
                            // Hiding the button at once stops further taps. It shows again only
                            // after the Submit tab is reselected and validation passes.
                            btnSubmitReportTab.setVisibility(View.INVISIBLE);
                            String txtLat = Double.toString(CurLat);
                            String txtLong = Double.toString(CurLong);
                            String productAAJson = SessionManagement.getString("JArray_ProductAA", "");
                            String productComJson = SessionManagement.getString("JArray_ProductCOM", "");
                            tmpTransport[0] = SessionManagement.getString("CV_Transport", "");

                            Log.d("Purpose", tmpPurpose);
                            Log.d("Purpose Other", TabPurpose.KEY_PurposeOther);
                            Log.d("Detail", tmpDataDetail);
                            Log.d("Product", mysetProduct);

                            Long R_ID = new Long(0);

                            // The departure array is ordered name, lat, lon, image path, taken
                            // date, the same order the fallback below builds. A null result means
                            // no recent location was found.
                            String[] tmpDeparture = dbControl.GetRecentReportLocation(UserID);
                            String txtMarket = tmpDataDetail.split("-@-")[0].trim();
                            String txtCompetiter = "";
                            String txtRecomment = "";
                            String txtSharing = "";

                            // Encodes each non-empty photo path into Encode64Array and appends its
                            // EXIF latitude, longitude and taken date to ExifArray.
                            for (int i = 0; i < tmpSelectListUrl.split(",").length; i++) {
                                if (!tmpSelectListUrl.split(",")[i].equals("")) {
                                    String myPath = tmpSelectListUrl.split(",")[i];
                                    FileToString64(myPath);

                                    String[] dataPhoto = pros.StripPhotoData(myPath);
                                    if (ExifArray.equals("")) {
                                        ExifArray = dataPhoto[0] + "-@-" + dataPhoto[1] + "-@-" + dataPhoto[2];
                                    } else {
                                        ExifArray = ExifArray + "," + dataPhoto[0] + "-@-" + dataPhoto[1] + "-@-" + dataPhoto[2];
                                    }
                                }
                            }
                            Log.e("ma di wa", ExifArray);

                            // The first photo is the destination, and its coordinates and date
                            // come from the first ExifArray entry.
                            String tmpPicDestination = tmpSelectListUrl.split(",")[0];
                            String txtDesLat = ExifArray.split(",")[0].split("-@-")[0];
                            String txtDesLong = ExifArray.split(",")[0].split("-@-")[1];
                            String txDesTakenDate = ExifArray.split(",")[0].split("-@-")[2];

                            // With no recent departure, the company name and the destination photo
                            // and its data are used as the departure.
                            if (tmpDeparture == null) {
                                String[] tmpDataDeparture = {ComName, txtDesLat, txtDesLong, tmpPicDestination, txDesTakenDate};
                                tmpDeparture = tmpDataDeparture;
                            }

                            // The departure image is encoded too, with spaces stripped from its
                            // path. Its EXIF entry is appended last, so ExifArray always ends with
                            // the departure.
                            FileToString64(tmpDeparture[3].replace(" ", ""));
                            String[] dataDeparturePhoto = pros.StripPhotoData(tmpDeparture[3]);

                            ExifArray = ExifArray + "," + dataDeparturePhoto[0] + "-@-" + dataDeparturePhoto[1] + "-@-" + dataDeparturePhoto[2];

                            if (!SessionManagement.getString("MY_DAOS", "").equals(""))
                                Log.d(TAG, "DAOS : " + SessionManagement.getString("MY_DAOS", "").toString());

                            Report report = new Report();

                            // CV_Transport is '|'-separated. A first field of "1" means trans type
                            // "C", followed by specific, km start and km end. A first field of "2"
                            // means "P", followed by specific, cost and currency index. Example:
                            // "2|Taxi|150|1" gives type "P", cost "150" and currency "USD".
                            if (tmpTransport[0].split("\\|")[0].equals("1")) {
                                String tmpTransportSpecific = tmpTransport[0].split("\\|")[1];
                                String tmpKmStart = tmpTransport[0].split("\\|")[2];
                                String tmpKmEnd = tmpTransport[0].split("\\|")[3];

                                report.setCompanyId(Integer.parseInt(ComID));
                                report.setCompanyName(ComName);
                                report.setTId(tID);
                                report.setReportGroup(ReportGroup);
                                report.setReportId(ReportID.toString());
                                report.setTransDestination(ComName);
                                report.setMarketSituation(txtMarket);
                                report.setCompetitorSituation(txtCompetiter);
                                report.setRecomment(txtRecomment);
                                report.setSharing(txtSharing);
                                report.setPurpose(tmpPurpose);
                                report.setPurposeOther(TabPurpose.KEY_PurposeOther);
                                report.setDepLat(tmpDeparture[1]);
                                report.setDepLon(tmpDeparture[2]);
                                report.setDepImage(tmpDeparture[3]);
                                report.setDepTakenDate(tmpDeparture[4]);
                                report.setDesLat(txtDesLat);
                                report.setDesLon(txtDesLong);
                                report.setDesImage(tmpPicDestination);
                                report.setDesTakenDate(txDesTakenDate);
                                report.setCreatedBy(UserID);
                                report.setChannelName(channelName);
                                report.setTransType("C");
                                report.setTransSpecific(tmpTransportSpecific);
                                report.setTransKmStart(tmpKmStart);
                                report.setTransKmEnd(tmpKmEnd);
                            } else if (tmpTransport[0].split("\\|")[0].equals("2")) {
                                String tmpTransportSpecific = tmpTransport[0].split("\\|")[1];
                                String tmpCost = tmpTransport[0].split("\\|")[2];
                                String tmpCurrency = tmpTransport[0].split("\\|")[3];
                                // Any non-digit in the currency field resets it to "0", so
                                // parseInt succeeds and the currency maps to "THB".
                                for (char c : tmpCurrency.toCharArray()) {
                                    if (!Character.isDigit(c))
                                        tmpCurrency = "0";
                                }
                                tmpCurrency = myCurrency[Integer.parseInt(tmpCurrency)];

                                report.setCompanyId(Integer.parseInt(ComID));
                                report.setCompanyName(ComName);
                                report.setTId(tID);
                                report.setReportGroup(ReportGroup);
                                report.setReportId(ReportID.toString());
                                report.setTransDestination(ComName);
                                report.setMarketSituation(txtMarket);
                                report.setCompetitorSituation(txtCompetiter);
                                report.setRecomment(txtRecomment);
                                report.setSharing(txtSharing);
                                report.setPurpose(tmpPurpose);
                                report.setPurposeOther(TabPurpose.KEY_PurposeOther);
                                report.setDepLat(tmpDeparture[1]);
                                report.setDepLon(tmpDeparture[2]);
                                report.setDepImage(tmpDeparture[3]);
                                report.setDepTakenDate(tmpDeparture[4]);
                                report.setDesLat(txtDesLat);
                                report.setDesLon(txtDesLong);
                                report.setDesImage(tmpPicDestination);
                                report.setDesTakenDate(txDesTakenDate);
                                report.setCreatedBy(UserID);
                                report.setChannelName(channelName);
                                report.setTransType("P");
                                report.setTransSpecific(tmpTransportSpecific);
                                report.setTransCost(tmpCost);
                                report.setTransCostCurrency(tmpCurrency);
                            } else {
                                // With no transport type recognised, the transport getters stay
                                // unset. That is why the CV_Report insert below wraps them in
                                // Objects.toString with "" as the default.
                                report.setCompanyId(Integer.parseInt(ComID));
                                report.setCompanyName(ComName);
                                report.setTId(tID);
                                report.setReportGroup(ReportGroup);
                                report.setReportId(ReportID.toString());
                                report.setTransDestination(ComName);
                                report.setMarketSituation(txtMarket);
                                report.setCompetitorSituation(txtCompetiter);
                                report.setRecomment(txtRecomment);
                                report.setSharing(txtSharing);
                                report.setPurpose(tmpPurpose);
                                report.setPurposeOther(TabPurpose.KEY_PurposeOther);
                                report.setDepLat(tmpDeparture[1]);
                                report.setDepLon(tmpDeparture[2]);
                                report.setDepImage(tmpDeparture[3]);
                                report.setDepTakenDate(tmpDeparture[4]);
                                report.setDesLat(txtDesLat);
                                report.setDesLon(txtDesLong);
                                report.setDesImage(tmpPicDestination);
                                report.setDesTakenDate(txDesTakenDate);
                                report.setCreatedBy(UserID);
                                report.setChannelName(channelName);
                            }

                            // The report's row in CV_Report, which EditReport reads. Its ReportID is
                            // the one the check-in and DAOS rows are written with, and SaveReportTask
                            // stores the report under it.
                            R_ID = dbControl.InsertCVReport(Integer.parseInt(ComID), ComName, tID, ReportGroup, ReportID.toString(),
                                    Objects.toString(report.getTransType(), ""), Objects.toString(report.getTransSpecific(), ""),
                                    Objects.toString(report.getTransSpecific(), ""), tmpDeparture[0], "", ComName, "",
                                    Objects.toString(report.getTransKmStart(), ""), Objects.toString(report.getTransKmEnd(), ""), "", "",
                                    Objects.toString(report.getTransCost(), ""), Objects.toString(report.getTransCostCurrency(), ""),
                                    "", "", txtMarket, txtCompetiter, "", "", txtSharing, txtRecomment, "", "", "", "", "", "", "", 0,
                                    tmpPurpose, TabPurpose.KEY_PurposeOther, tmpDeparture[1], tmpDeparture[2], tmpDeparture[3],
                                    tmpDeparture[4], txtDesLat, txtDesLong, tmpPicDestination, txDesTakenDate, UserID, channelName);
                            // The CV_Report row id becomes the report's id for now. The check-in
                            // and DAOS rows below are keyed to it.
                            report.setId(R_ID.intValue());
                            dbControl.InsertCheckin("CV", Integer.parseInt(ComID), R_ID, txtLat, txtLong, Distance, "", UserID);
                            dbControl.InsertTracking(txtLat, txtLong, "", "", "N", UserID);
                            // Called immediately before this report's DAOS row is inserted. The
                            // DAOS text comes from the "MY_DAOS" preference.
                            dbControl.SetDAOSReport();
                            dbControl.InsertDAOSReport(String.valueOf(R_ID), SessionManagement.getString("MY_DAOS", ""));

                            // Builds one ReportImage per comma piece of CV_Photo, carrying its
                            // EXIF data. SaveReportTask later stamps each image with the stored
                            // report id.
                            for(int i =0; i < tmpSelectListUrl.split(",").length; i++) {
                                if (i < tmpSelectListUrl.split(",").length) {
                                    String myPath = tmpSelectListUrl.split(",")[i];
                                    String[] dataPhoto = pros.StripPhotoData(myPath);
                                    ReportImage image = new ReportImage();
                                    image.setPath(myPath);
                                    image.setLat(dataPhoto[0]);
                                    image.setLng(dataPhoto[1]);
                                    image.setTakenDate(dataPhoto[2]);
                                    report.getImages().add(image);
                                }
                            }

                            StringBuilder stringBuilder = new StringBuilder();
                            for (ReportImage image : report.getImages()) {
                                if (stringBuilder.toString().equals("")) {
                                    stringBuilder = new StringBuilder(image.getPath());
                                    continue;
                                }

                                stringBuilder.append("@");
                                stringBuilder.append(image.getPath());
                            }

                            report.setMyJSONArrayAA(productAAJson);
                            report.setMyJSONArrayCOM(productComJson);
                            report.setMySetProduct(mysetProduct);
                            // Product currency is read from Tab_Product's static field, not from
                            // the session.
                            report.setProductCurrency(Tab_Product.tmpProductCurrency);
                            report.setLatitude(String.valueOf(CurLat));
                            report.setLongitude(String.valueOf(CurLong));
                            report.setDAOSString(SessionManagement.getString("MY_DAOS", ""));
                            report.setExifArray(ExifArray);
                            report.setEncode64Array(stringBuilder.toString());

                            // Stationery parameters exist only for report types that have the
                            // Stationery tab. getTab_Stationery needs mAdapterProduct, which is
                            // null for type 15.
                            if (ReportID != 15) {
                                report.setStationery(getTab_Stationery().generateParams());
                                report.setStationeryStore(getTab_Stationery().generateStoreParams());
                                report.setStationeryPhoto(getTab_Stationery().generateImageParams());
                                report.setStationeryPhotoPath(getTab_Stationery().generateImagePathParams());
                            }

                            // The database write moves to a background thread. The redirect
                            // follows in onPostExecute.
                            new SaveReportTask().execute(report);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewReport_Tab.this);
                            builder.setMessage(R.string.txt_warn_permission_a_location_service).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * doInBackground stores the report, then its images with the new report id, and returns the
     * report. onPostExecute runs on the main thread, starts the upload service with the report's
     * fields as extras and shows the matching popup.
     */
    private class SaveReportTask extends AsyncTask<Report, Void, Report> {

        @Override
        protected Report doInBackground(Report... params) {
            Report report = params[0];
            // The repository's returned id replaces the CV_Report id set earlier. The service
            // receives this new id as "myReportID".
            Long id = getDb().getReportRepository().insertAll(params[0]);
            report.setId(id.intValue());

            ReportImageRepository reportImageRepository = getDb().getReportImageRepository();

            for (ReportImage image : params[0].getImages()) {
                image.setReportId(id.intValue());
            }

            reportImageRepository.insertAll(params[0].getImages());
            return report;
        }

        /**
         * The database is looked up from ServiceLocator on every call, not cached.
         */
        CdsDatabase getDb() {
            return ServiceLocator.getInstance().getService(CdsDatabase.class);
        }

        @Override
        protected void onPostExecute(Report report) {

            // Formats the visit date to millisecond precision, using a colon before the
            // milliseconds.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

            Intent intent = new Intent(NewReport_Tab.this, IntentSaveReport.class);
            intent.putExtra("R_COMPANYID", String.valueOf(report.getCompanyId()));
            // The R_COUNTRYID extra carries tID, not CountryID.
            intent.putExtra("R_COUNTRYID", String.valueOf(report.getTId()));
            intent.putExtra("R_ReportGroup", String.valueOf(report.getReportGroup()));
            intent.putExtra("R_ReportID", report.getReportId());
            intent.putExtra("R_PURPOSE", report.getPurpose());
            intent.putExtra("R_PURPOSE_OTHER", report.getPurposeOther());
            intent.putExtra("R_VISITDATE", timeStampFormat.format(report.getCreatedDate()));
            intent.putExtra("R_MARKET", report.getMarketSituation());
            intent.putExtra("R_COMPETITOR", report.getCompetitorSituation());
            intent.putExtra("R_RECOMMENT", report.getRecomment());
            intent.putExtra("R_SHARE", report.getSharing());
            intent.putExtra("R_FOLLOW", report.getFollowUp());
            intent.putExtra("R_SHORTESTKM", report.getShortestKm());
            intent.putExtra("R_TRANSTYPE", report.getTransType());
            intent.putExtra("R_DEPARTURE", report.getTransDeparture());
            intent.putExtra("R_DESTINATION", report.getTransDestination());
            intent.putExtra("R_TRANSCOST", report.getTransCost());
            intent.putExtra("R_TRANSCOST_CURRENCY", report.getTransCostCurrency());
            intent.putExtra("R_TRANSKM_START", report.getTransKmStart());
            intent.putExtra("R_TRANSKM_END", report.getTransKmEnd());
            intent.putExtra("R_TRANSCAR_NO", report.getTransCarNo());
            intent.putExtra("R_TRANS_SPECIFY", report.getTransSpecific());
            intent.putExtra("R_PRODUCT_AA", report.getMyJSONArrayAA());
            intent.putExtra("R_PRODUCT_COMP", report.getMyJSONArrayCOM());
            intent.putExtra("R_SETPRODUCT", report.getMySetProduct());
            intent.putExtra("R_PRODUCT_CURRENCY", report.getProductCurrency());
            intent.putExtra("R_LAT", report.getLatitude());
            intent.putExtra("R_LONG", report.getLongitude());
            intent.putExtra("R_DISTANCE", report.getDistance());
            intent.putExtra("R_64BIT", report.getEncode64Array());
            intent.putExtra("R_EXIF", report.getExifArray());
            // The user id comes from the activity's session value, not from the report.
            intent.putExtra("R_USERID", UserID.toString());
            intent.putExtra("R_DAOS", report.getDAOSString());
            // "N" marks this as a first upload rather than a re-upload.
            intent.putExtra("R_REUPLOAD", "N");
            intent.putExtra("myReportID", report.getId());

            startService(intent);

            // Each Array_ChannelType entry is "reportId-@-channelType". The last entry whose id
            // matches wins, and channelType stays null if none match.
            String[] channelTypes = getResources().getStringArray(R.array.Array_ChannelType);
            String channelType = null;

            for (String type : channelTypes) {
                String reportId = type.split("-@-")[0];
                if (report.getReportId().equals(reportId)) {
                    channelType = type.split("-@-")[1];
                }
            }

            // tID 160 gets the survey dialog; every other value gets the plain confirmation
            // dialog.
            if (tID == 160) {
               RedirectPopupWithSurvey(new Summary(String.valueOf(report.getCompanyId()), report.getCompanyName(), String.valueOf(report.getId()), String.valueOf(report.getCompanyId()), channelType, report.getChannelName()));
            } else {
                RedirectPopup(new Summary(String.valueOf(report.getCompanyId()), report.getCompanyName(), String.valueOf(report.getId()), String.valueOf(report.getCompanyId()), channelType, report.getChannelName()));
            }
        }
    }


}
