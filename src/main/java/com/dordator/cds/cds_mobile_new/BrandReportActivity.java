/*
 * Lets a user file a brand media report. It loads POSM media types from a SOAP service into a
 * spinner, takes an installation date, a description and one or more photos, then hands the report
 * to IntentSaveBrandReport and closes. Photos reach this screen through the CDSession shared
 * preferences file: onResume turns a non-empty MY_IMAGE path into an Object_Brand_Image in
 * mBrandIMG. AdapterPhoto shows mBrandIMG in a horizontal list, and btnDelPhotoClicked removes
 * entries from it. The submit button is visible only while a media type other than the placeholder
 * is chosen, a date is set and mBrandIMG holds at least one photo; this check is repeated after
 * each change to those inputs.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity;
import com.dordator.cds.cds_mobile_new.TCamera.CameraActivity;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenSelectView;
import com.dordator.cds.cds_mobile_new.model.Object_Brand_Image;
import com.dordator.cds.cds_mobile_new.model.Object_Brand_Report;
import com.dordator.cds.cds_mobile_new.model.Object_POSM;
import com.squareup.picasso.Picasso;

import io.nlopez.smartlocation.SmartLocation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BrandReportActivity extends AbstractActivity  {
    private String TAG = BrandReportActivity.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    /**
     * SOAP endpoint used by both GetAssetItem and GetDateTimeService; each SOAPAction is the
     * namespace, a slash and the method name.
     */
    private static String URL = "https://mobile-service.example/webservices/CDS_Mobile.asmx";
    private static String NAMESPACE = "CDS_Service";
    private static String METHOD_NAME = "GetAssetData";
    private static String SOAP_ACTION = "CDS_Service/" + METHOD_NAME;
    private static String METHOD_NAME_GETTIME = "GetDateTime";
    private static String SOAP_ACTION_GETTIME = "CDS_Service/" + METHOD_NAME_GETTIME;
    /**
     * Static, so these values are shared by every instance; onCreate reloads them from the session
     * each time the screen is created.
     */
    private static int CountryID = 0;
    private static String CompanyID = "";
    private static String CompanyName = "";
    /**
     * Parallel arrays filled in AsyncGetAsset. Index 0 is the placeholder with ID "0", and index i
     * + 1 holds mListPOSM entry i, so a spinner position indexes ArPOSMID directly.
     */
    private String[] ArPOSMText, ArPOSMID;

    private Spinner sp_media_type;
    private TextView txt_install_date;
    private EditText txt_description;
    private ImageButton btnCalendar;
    private Button btn_add;

    private ListView list_report;
    private BrandAdapter mBrandAdapter;

    /**
     * The date is held as Calendar fields; month is zero-based, as Calendar.MONTH and DatePicker
     * report it.
     */
    private int day, month, year;
    private Calendar myCal;

    /**
     * The CDSession preferences file and its editor, used here to read login values and to pass
     * photo, location and time values.
     */
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;

    private static int CD_UserID = 0;
    private static String CD_UserName = "";

    private RecyclerView mReList;
    /**
     * Photos attached to the report. AdapterPhoto and btnDelPhotoClicked read this field directly,
     * so code that replaces the list also sets a new adapter.
     */
    private ArrayList<Object_Brand_Image> mBrandIMG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.layout_report_brand);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SessionManagement = getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();

        // Missing keys give "" or 0.
        CompanyName = SessionManagement.getString("ComName", "");
        CompanyID = SessionManagement.getString("ComID", "");
        CD_UserName = SessionManagement.getString("CD_USERNAME", "");
        CD_UserID = SessionManagement.getInt("CD_USERID", 0);

        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);

        list_report = (ListView) findViewById(R.id.list_report);
        sp_media_type = (Spinner) findViewById(R.id.sp_media_type);
        txt_install_date = (TextView) findViewById(R.id.txt_install_date);
        txt_description = (EditText) findViewById(R.id.txt_description);

        btnCalendar = (ImageButton) findViewById(R.id.btnCalendar);
        btnTakePhoto = (ImageButton) findViewById(R.id.btnTakePhoto);
        btn_add = (Button) findViewById(R.id.btn_add);

        // The installation date starts at today's date.
        myCal = Calendar.getInstance();
        day = myCal.get(Calendar.DAY_OF_MONTH);
        month = myCal.get(Calendar.MONTH);

        year = myCal.get(Calendar.YEAR);
        // Fills txt_install_date, so from here on the date part of the submit-button checks
        // passes.
        updateDisplay();

        // Clears photo keys so values left by an earlier visit are not picked up; with MY_IMAGE
        // cleared, the onResume that follows onCreate adds no photo.
        mySession.putString("REQ_PHOTO", "");
        mySession.putString("IMG1_PART", "");
        mySession.putString("IMG2_PART", "");
        mySession.commit();

        mBrandIMG = new ArrayList<>();
        mySession.putString("MY_IMAGE", "");
        mySession.commit();

        // Horizontal list of photo thumbnails.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mReList = (RecyclerView) findViewById(R.id.mReList);
        mReList.setLayoutManager(layoutManager);
        BrandReportActivity.AdapterPhoto mAdapter = new BrandReportActivity.AdapterPhoto(this);
        mReList.setAdapter(mAdapter);

        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        BrandReportActivity.this.year = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                        updateDisplay();

                        // Same submit-button rule as in the spinner listener, onResume and the
                        // delete dialog.
                        if (sp_media_type.getSelectedItemPosition() != 0
                                && !txt_install_date.getText().toString().equals("")
                                && mBrandIMG.size() > 0) {
                            btn_add.setVisibility(View.VISIBLE);
                        } else {
                            btn_add.setVisibility(View.GONE);
                        }
                    }
                };

                // The dialog opens on the date currently held, which is not always today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BrandReportActivity.this,
                        R.style.AlertDialogTheme,
                        onDate, year, month, day);
                datePickerDialog.show();
            }
        });

        // The SOAP call runs off the main thread, and the spinner gets its items only when
        // AsyncGetAsset finishes.
        try {
            new AsyncGetAsset().execute();
        } catch (Exception ex) {
            String strError = ex.toString();
            Log.e(TAG, "onCreate : " + strError);
        }
    }

    /**
     * Fetches the POSM list in the background and fills the media type spinner with a leading
     * placeholder. The progress dialog is shown until the task is done.
     */
    private class AsyncGetAsset extends AsyncTask<Void, Void, Void> {
        private String Result;

        @Override
        protected Void doInBackground(Void... params) {
            // GetAssetItem returns "" on any failure, and onPostExecute treats that as no data.
            Result = GetAssetItem();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reset so that a failed call leaves the empty string that onPostExecute checks for.
            Result = "";
            mProgressDialog = new ProgressDialog(BrandReportActivity.this);
            mProgressDialog.setMessage("Please wait, Application is now getting data.");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user can dismiss the dialog with Back but not by touching outside; the task
            // keeps running either way.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        //after background() complete
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // An empty result leaves the spinner without items or a listener.
                if (!Result.equals("")) {
                    mListPOSM = Object_POSM.ParseStringToArrayList(Result);

                    if (mListPOSM.size() > 0) {
                        // The arrays have one slot more than the list, for the placeholder. For
                        // example, three POSM rows give arrays of length four, with the rows at 1
                        // to 3.
                        ArPOSMText = new String[mListPOSM.size() + 1];
                        ArPOSMID = new String[mListPOSM.size() + 1];

                        ArPOSMText[0] = "- Please select -";
                        ArPOSMID[0] = "0";

                        for (int i = 0; i < mListPOSM.size(); i++) {
                            // The English name is shown alone when both names match. Otherwise
                            // both are shown; names A and B give "A (B)".
                            if (mListPOSM.get(i).POSMNameEN.equals(mListPOSM.get(i).POSMNameTH)) {
                                ArPOSMText[i + 1] = mListPOSM.get(i).POSMNameEN;
                            } else {
                                ArPOSMText[i + 1] = mListPOSM.get(i).POSMNameEN + " (" + mListPOSM.get(i).POSMNameTH + ")";
                            }

                            ArPOSMID[i + 1] = mListPOSM.get(i).POSMID;
                        }

                    }

                    ArrayAdapter<String> adp = new ArrayAdapter<String>(BrandReportActivity.this,
                            android.R.layout.simple_spinner_item, ArPOSMText);
                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_media_type.setAdapter(adp);

                    // Re-evaluates the submit button whenever the media type changes; picking the
                    // placeholder hides it.
                    sp_media_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            if (sp_media_type.getSelectedItemPosition() != 0
                                    && !txt_install_date.getText().toString().equals("")
                                    && mBrandIMG.size() > 0) {
                                btn_add.setVisibility(View.VISIBLE);
                            } else {
                                btn_add.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

            } catch (Exception ex) {
                String StrError = ex.toString();
                Log.e(TAG, "AsyncGetAsset :" + StrError);
            } finally {
                // Dismissed in finally so that parse or adapter errors still close the dialog.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Calls GetAssetData with no parameters and returns the response text, or "" if the call or
     * the cast fails. Because the return sits inside finally, no exception leaves this method.
     */
    private String GetAssetItem() {
        String resTxt = "";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // With dotNet set, ksoap2 writes the request in the form .NET web services expect.
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelop);

            // The cast assumes a single primitive result; any other response shape throws and
            // falls into the catch.
            SoapPrimitive sResult = (SoapPrimitive) envelop.getResponse();
            resTxt = sResult.toString();
            Log.d("from check sResult", resTxt);
        } catch (Exception ex) {
            String strError = ex.toString();
            Log.e(TAG, "GetAssetItem : " + strError);
        } finally {
            return resTxt;
        }
    }

    private Integer Req_Photo = 1;
    private ImageButton btnTakePhoto;

    private ArrayList<Object_POSM> mListPOSM;
    private ArrayList<Object_Brand_Report> mListReport;

    /**
     * Opens CameraActivity only after a media type is chosen. When this screen returns to the
     * front, onResume looks for a MY_IMAGE path.
     */
    public void btnTakePhotoClicked(View v) {
        try {
            if (sp_media_type.getSelectedItemPosition() != 0) {

                Intent i = new Intent(BrandReportActivity.this, CameraActivity.class);
                startActivity(i);

            } else {
                Toast.makeText(BrandReportActivity.this, "Please select media type", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Asks for confirmation, then sends the report only if a media type, a date and at least one
     * photo are present; otherwise it shows a toast.
     */
    public void btnAddReportClicked(View v) {
        try {
            // Uses > 0 where the other checks use != 0; both exclude the placeholder at position
            // 0.
            if (sp_media_type.getSelectedItemPosition() > 0 && !txt_install_date.getText().toString().equals("") && mBrandIMG.size() > 0) {
                AlertDialog.Builder dlgDel = new AlertDialog.Builder(BrandReportActivity.this);
                dlgDel.setTitle("Submit confirm")
                        .setMessage("Do you want to submit report?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Log.d(TAG, "mBrandIMG" + mBrandIMG.toString());

                                Object_Brand_Report mData = new Object_Brand_Report();
                                mData.CompanyID = CompanyID;
                                mData.CountryID = String.valueOf(CountryID);

                                // Spinner position i maps to ArPOSMID[i], so the report carries
                                // the POSM ID rather than the display text.
                                mData.MediaType = ArPOSMID[sp_media_type.getSelectedItemPosition()];
                                mData.InstallationDate = txt_install_date.getText().toString();
                                mData.Description = txt_description.getText().toString();
                                mData.CreatedBy = String.valueOf(CD_UserID);

                                // The upload is handed to the IntentSaveBrandReport service as two
                                // strings built by the models' toString. The activity closes at
                                // once, and the toast confirms only the hand-off, not a server
                                // reply.
                                Intent cTimer = new Intent(BrandReportActivity.this, IntentSaveBrandReport.class);
                                cTimer.putExtra("JString", mData.toString());
                                cTimer.putExtra("JStringPhoto", mBrandIMG.toString());
                                startService(cTimer);
                                finish();
                                Toast.makeText(BrandReportActivity.this, "Successfull send report", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null);
                dlgDel.show();
            } else {
                String msg = "Report not complete, please recheck and submit again.";
                Toast.makeText(BrandReportActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            String StrError = ex.toString();
            Log.e(TAG, "btnAddReportClicked : " + StrError);
        }
    }

    // updates the date in the TextView
    private void updateDisplay() {
        // Example: day 5 and month 2 give 05/03/ followed by the four-digit year, since
        // GregorianCalendar months start at 0.
        GregorianCalendar cDate = new GregorianCalendar(year, month, day);
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
        String StrDate = sdfDate.format(cDate.getTime());

        txt_install_date.setText(StrDate);
    }

    /**
     * Only defers to the superclass; no request code, including the one GetDateTimeService passes,
     * is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs GetDateTimeService in the background, with params[0] parsed as the request code for the
     * camera screen. The first parameter must be an integer string, or parseInt throws.
     */
    public class GetDateTime extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(BrandReportActivity.this);
            mProgressDialog.setMessage("Please wait, Application is now getting data.");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Reset so that onPostExecute can tell whether this run reached the point where
            // ServerDate is set.
            ServerDate = "";
            GetDateTimeService(Integer.parseInt(params[0]));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
            if (ServerDate.equals("")) {
                // A null Results means the time call failed. A non-null Results with an empty
                // ServerDate means the location step threw before ServerDate was assigned.
                Toast.makeText(BrandReportActivity.this, Results == null ? "Cannot get server time, please try again" : "Cannot get current location, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Written by GetDateTimeService on the worker thread and read in GetDateTime.onPostExecute.
     */
    private SoapPrimitive Results = null;
    private static String ServerDate = "";
    private static String StampTxt = "";

    // Stores the server time and last location in the session, then opens the camera
    protected void GetDateTimeService(Integer Req_Page) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETTIME);
        try {
            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION_GETTIME, envelop);

            Results = (SoapPrimitive) envelop.getResponse();

            // The early return still runs finally, which then does nothing because Results is
            // null.
            if (Results == null) return;
        } catch (Exception ex) {
            String strerror = ex.toString();
            // Cleared so that finally does not go on with a value left by an earlier call.
            Results = null;
            Log.e("WebServiceError", strerror);
        } finally {
            if (Results != null) {
                Log.d("Success", "Connect compalete");
                try {
                    // If no last location is returned, loc.getLatitude throws inside the inner
                    // try, which leaves ServerDate empty and leads to the location toast.
                    Location loc = SmartLocation.with(this).location().getLastLocation();
                    Double Lat = loc.getLatitude();
                    Double Long = loc.getLongitude();
                    Long CD_Taken = loc.getTime();
                    // Assigned only after the location values are read, so ServerDate stays empty
                    // whenever the location step fails.
                    ServerDate = Results.toString();

                    mySession.putString("CD_LAT", Double.valueOf(Lat).toString());
                    mySession.putString("CD_LONG", Double.valueOf(Long).toString());
                    mySession.putString("SERVER_DATETIME", ServerDate);
                    mySession.putLong("CD_TAKEN", CD_Taken);

                    // CV_Detail is the selected media type's text, followed by " - " and the
                    // description when one is typed; for example, Poster and "front door" give
                    // "Poster - front door".
                    if (!txt_description.getText().toString().equals("")) {
                        mySession.putString("CV_Detail", sp_media_type.getSelectedItem().toString() + " - " + txt_description.getText().toString());
                    } else {
                        mySession.putString("CV_Detail", sp_media_type.getSelectedItem().toString());
                    }
                    mySession.commit();

                    // Req_Page becomes the request code for Camera_capture.
                    Intent i = new Intent(BrandReportActivity.this, Camera_capture.class);
                    startActivityForResult(i, Req_Page);

                } catch (Exception ex) {
                    String strError = ex.toString();
                    Log.e("Error GetTime", strError);
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Runs only when a photo path waits in MY_IMAGE; the submit-button check below runs on
            // every resume.
            if (!SessionManagement.getString("MY_IMAGE", "").equals("")) {

                // Drops entries with an empty ImagePath. If none remain, the old list is kept as
                // it was.
                ArrayList<Object_Brand_Image> aLImageFile = new ArrayList();
                for (int i = 0; i < mBrandIMG.size(); i++) {
                    if (!mBrandIMG.get(i).ImagePath.equals("")) {
                        aLImageFile.add(mBrandIMG.get(i));
                    }
                }

                if (aLImageFile.size() > 0) {
                    mBrandIMG = new ArrayList<>();
                    mBrandIMG = aLImageFile;
                    // Detaches the adapter while the list is replaced; a new adapter is set below.
                    mReList.setAdapter(null);
                }


                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String mThisDate = sdf.format(c.getTime());

                // Example: user 12 in company 7 gives BV_12_7_ followed by a 14-digit timestamp
                // and .jpg. The name is fixed when the photo is added, not when it is uploaded.
                String _MyImageFileName = "BV" + "_" + CD_UserID + "_" + CompanyID + "_" + mThisDate + ".jpg";

                Object_Brand_Image mDemo = new Object_Brand_Image();
                mDemo.ImagePath = SessionManagement.getString("MY_IMAGE", "");
                mDemo.Lat = SessionManagement.getString("MY_IMAGE_LAT", "");
                mDemo.Long = SessionManagement.getString("MY_IMAGE_LONG", "");
                mDemo.Takendate = SessionManagement.getString("MY_IMAGE_TAKENDATE", "");
                mDemo.ImageFileName = _MyImageFileName;
                // The entry's location and taken date come from the MY_IMAGE_ keys, not from the
                // CD_ keys written by GetDateTimeService.
                mBrandIMG.add(mDemo);

                BrandReportActivity.AdapterPhoto mAdapter = new BrandReportActivity.AdapterPhoto(this);
                mReList.setAdapter(mAdapter);
            }

            // Clearing MY_IMAGE stops the same photo being added again on the next onResume, for
            // example after returning from the full-screen viewer.
            mySession.putString("MY_IMAGE", "");
            mySession.commit();

            if (sp_media_type.getSelectedItemPosition() != 0
                    && !txt_install_date.getText().toString().equals("")
                    && mBrandIMG.size() > 0) {
                btn_add.setVisibility(View.VISIBLE);
            } else {
                btn_add.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            String StrError = ex.toString();
            Log.e(TAG, "onResume : " + StrError);
        } finally {
            // Repeated in finally so the key is cleared even when an earlier step throws.
            mySession.putString("MY_IMAGE", "");
            mySession.commit();
        }

    }

    /**
     * Shows each entry of the activity's mBrandIMG as a thumbnail. Entries with an empty path show
     * the bg_photo placeholder and cannot be opened; real photos open in FullScreenSelectView, and
     * their imgCHK icon deletes them.
     */
    public class AdapterPhoto extends RecyclerView.Adapter<AdapterPhoto.ViewHolder> {
        private Context mContext;

        public AdapterPhoto(Context context) {
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Both overlay icons start hidden because recycled views keep their earlier
            // visibility.
            holder.imgCHK.setVisibility(View.GONE);
            holder.imgUnCHK.setVisibility(View.GONE);

            if (mBrandIMG.get(position).ImagePath.equals("")) {

                holder.imgThumb.setImageDrawable(getResources().getDrawable(R.drawable.bg_photo));
                holder.imgCHK.setVisibility(View.GONE);
                holder.imgThumb.setOnClickListener(null);

            } else {
                // The position is captured at bind time. The adapter is replaced after each change
                // to mBrandIMG, so captured positions stay current.
                holder.imgThumb.setOnClickListener(new OnImageClickListener(position));
                holder.imgCHK.setVisibility(View.VISIBLE);
                // Picasso reads the file from disk and scales it to the thumbnail's size.
                Picasso.with(BrandReportActivity.this)
                        .load(new File(mBrandIMG.get(position).ImagePath.toString()))
                        .fit()
                        .into(holder.imgThumb);
            }

            // imgCHK serves as the delete control. It is hidden for empty entries, so only real
            // photos can be deleted by tapping it.
            holder.imgCHK.setOnClickListener(new btnDelPhotoClicked(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mBrandIMG.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgThumb, imgUnCHK, imgCHK;

            public ViewHolder(View itemView) {
                super(itemView);
                imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
                imgUnCHK = (ImageView) itemView.findViewById(R.id.imgUnCHK);
                imgCHK = (ImageView) itemView.findViewById(R.id.imgCHK);
            }
        }

        /**
         * Lists the non-empty image paths in list order; returns null only if the loop throws.
         */
        private ArrayList<String> GetPreviewFile() {
            try {
                ArrayList<String> aLImageFile = new ArrayList();
                for (int i = 0; i < mBrandIMG.size(); i++) {
                    if (!mBrandIMG.get(i).ImagePath.equals("")) {
                        aLImageFile.add(mBrandIMG.get(i).ImagePath);
                    }
                }
                return aLImageFile;
            } catch (Exception ex) {

            }
            return null;
        }

        /**
         * Opens the full-screen viewer at the tapped position, passing the paths of all real
         * photos.
         */
        class OnImageClickListener implements View.OnClickListener {
            int _postion;

            public OnImageClickListener(int position) {
                this._postion = position;
            }

            @Override
            public void onClick(View v) {
                // Clears the photo keys so that onResume, run when the viewer closes, adds no
                // photo.
                mySession.putString("MY_IMAGE", "");
                mySession.putString("MY_IMAGE_LAT", "");
                mySession.putString("MY_IMAGE_LONG", "");
                mySession.putString("MY_IMAGE_TAKENDATE", "");
                mySession.commit();

                Intent intent = new Intent(BrandReportActivity.this, FullScreenSelectView.class);
                // The position indexes mBrandIMG, while imageUrls leaves out empty-path entries;
                // the two line up only when no such entry comes before the tapped one.
                intent.putExtra("position", _postion);
                intent.putStringArrayListExtra("imageUrls", GetPreviewFile());
                startActivity(intent);
            }

        }
    }

    /**
     * Delete handler bound to one list position. It asks for confirmation, then rebuilds mBrandIMG
     * without that entry.
     */
    class btnDelPhotoClicked implements View.OnClickListener {
        private int mPosition;

        public btnDelPhotoClicked(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            try {
                AlertDialog.Builder dlgDel = new AlertDialog.Builder(BrandReportActivity.this);
                dlgDel.setTitle("Delete confirm")
                        .setMessage("Do you want to delete this picture?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Builds a new list without the entry at mPosition; an
                                // out-of-range position removes nothing.
                                ArrayList<Object_Brand_Image> aLImageFile = new ArrayList();
                                for (int j = 0; j < mBrandIMG.size(); j++) {
                                    if (j != mPosition) {
                                        aLImageFile.add(mBrandIMG.get(j));
                                    }
                                }
                                mBrandIMG = new ArrayList<>();
                                mBrandIMG = aLImageFile;

                                // A fresh adapter rebinds all items, so the delete listeners made
                                // afterwards hold the shifted positions.
                                mReList.setAdapter(null);
                                BrandReportActivity.AdapterPhoto mAdapter = new BrandReportActivity.AdapterPhoto(BrandReportActivity.this);
                                mReList.setAdapter(mAdapter);

                                // Deleting the last photo hides the submit button.
                                if (sp_media_type.getSelectedItemPosition() != 0
                                        && !txt_install_date.getText().toString().equals("")
                                        && mBrandIMG.size() > 0) {
                                    btn_add.setVisibility(View.VISIBLE);
                                } else {
                                    btn_add.setVisibility(View.GONE);
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, null);
                dlgDel.show();
            } catch (Exception ex) {
                String StrError = ex.toString();
                Log.e(TAG, "btnDelPhotoClicked : " + StrError);
            }
        }
    }
}
