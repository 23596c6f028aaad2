/*
 * Implements the login screen: it either resumes an account already stored on the device or checks
 * credentials with a SOAP web service, then syncs reference data into the local database and opens
 * NewMainActivity. onCreate checks connectivity, works out a country code from the last known
 * location with Geocoder (falling back to "TH"), and, if DatabaseControl reports a stored account,
 * fills the "CDSession" preferences and goes straight to the main screen. Otherwise the login
 * button starts WebserviceGetUserData, which calls CheckLogin on a background thread and then runs
 * each Get* call in a fixed order. Each Get* call leaves its SoapPrimitive in a field, and the
 * matching Insert* method posts the parsing work to the main thread through eventHandler.
 * FnRedirect is posted last, so it runs after those inserts; it parses the user record, stores it,
 * writes the session, sends the login log and opens the main screen.
 */
package com.dordator.cds.cds_mobile_new;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.model.Object_Channel;
import com.dordator.cds.cds_mobile_new.model.Object_DAOS;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends AbstractActivity implements OnLocationUpdatedListener {
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; the
     * batch request built by CheckAndRequestPermission uses MY_PERMISSIONS_REQUEST_MULTIPLE.
     */
    public final static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 20000;
    public final static int MY_PERMISSIONS_REQUEST_CAMERA = 20001;
    public final static int MY_PERMISSIONS_REQUEST_INTERNET = 20002;
    public final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 20003;
    public final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL = 20004;
    public final static int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 20005;
    public final static int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 20006;
    public final static int MY_PERMISSIONS_REQUEST_MULTIPLE = 20007;

    final DatabaseControl dbControl = new DatabaseControl(this);
    private final String TAG = "Login";
    /**
     * Every SOAP call in this class uses this namespace and the url below, and each SOAP action
     * string is the namespace, a slash, then the method name, as in the pairs that follow.
     */
    private static String NAMESPACE = "CDS_Service";
    private static String url = "https://service.example/webservices/CDS_Mobile.asmx";
        private static String METHOD_NAME = "CheckLogin";
        private static String SOAP_ACTION = "CDS_Service/CheckLogin";
        private static String METHOD_DAOS = "GetDAOSProduct";
        private static String SOAP_DAOS = "CDS_Service/GetDAOSProduct";
    private static String METHOD_Product = "GetProductData";
        private static String SOAP_Product = "CDS_Service/GetProductData";
    private static String METHOD_ProductCountry = "GetProductCountry";
        private static String SOAP_ProductCountry = "CDS_Service/GetProductCountry";
    private static String METHOD_CVType = "GetCVReportType";
        private static String SOAP_CVType = "CDS_Service/GetCVReportType";
    private static String METHOD_CDType = "GetCDReportType";
        private static String SOAP_CDType = "CDS_Service/GetCDReportType";
    private static String METHOD_CVReportRel = "GetCVReportRelation";
        private static String SOAP_CVReportRel = "CDS_Service/GetCVReportRelation";
    private static String METHOD_Channel = "GetChannel";
        private static String SOAP_Channel = "CDS_Service/GetChannel";
    private static String METHOD_ChannelTh = "GetChannelTH";
        private static String SOAP_ChannelTh = "CDS_Service/GetChannelTH";

    private static final String METHODLog_NAME = "InsertLog";
    private static final String SOAPLog_ACTION = "CDS_Service/InsertLog";

    /**
     * Dialog id given to showDialog, dismissDialog and removeDialog; onCreateDialog builds the
     * spinner progress dialog for it.
     */
    private static final int ConnectingProgress = 0;
    /**
     * Scratch JSON holders that the Insert* loops overwrite on every row, so after a loop they
     * hold only the last row parsed.
     */
    protected JSONObject myJSONObjProduct, myJSONObjProductCountry, myJSONObjCVType, myJSONObjCDType, myJSONObjCVRel, myJSONObjChannel;
    protected JSONArray myArray, myArrayProduct, myArrayProductCountry, myArrayCVType, myArrayCDType, myArrayCVRel, myArrayChannel;
    private SmartLocation.LocationControl locationCtl;
    /**
     * Static, starts as "" and is set to null by requestIMEI once phone state permission is
     * granted; whatever it holds is copied into the session and the log intent.
     */
    private static String myIMEI = "";
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    double MyLatitude = 0;
    double MyLongitude = 0;
    /**
     * CheckLogin response; null means the login call failed, and that gates the whole sync in
     * WebserviceGetUserData. FnRedirect and getUserCountryCode later parse it as a JSON array.
     */
    private SoapPrimitive Results = null;
    private SoapPrimitive ResultsProduct = null;
    private SoapPrimitive ResultsProductCountry = null;
    private SoapPrimitive ResultsCVType = null;
    private SoapPrimitive ResultsCDType = null;
    private SoapPrimitive ResultsCVRel = null;
    private SoapPrimitive ResultsChannel = null;
    /**
     * Created when the activity is constructed on the main thread, so every runnable posted here
     * runs on the UI thread, one at a time, in the order it was posted.
     */
    private Handler eventHandler = new Handler();
    private TextView txtError;
    private EditText txtUsername, txtPassword;
    private Button btnLogin;
    protected JSONObject myJSONObj;
    protected Integer UserID;
    protected String UserName, PICPROFILE, POSITION, STAFFID, EMAIL;
    protected Integer CountryID;
    protected Integer BGID;
    private ProgressDialog myProgressDialog;
    /**
     * Country code from reverse geocoding, reset to "TH" whenever no location, no address or an
     * IOException is met; decides CD_COUNTRY and whether IntentSaveAddressTH is started.
     */
    private String CountryCode = "TH";
    private float Note10Range = 9.5f;
    private float Note8_4Range = 8.4f;
    private SupportClass sup = new SupportClass();
    /**
     * Base address for profile pictures; FnRedirect appends the picture file name to it.
     */
    private String ProfileLink = "https://service.example/database/upload_files/profile_pic/";
    /**
     * Set on the UI thread just before a login task starts and cleared in its onPostExecute, so
     * repeated taps while one login is running start no second task.
     */
    private boolean isExecuting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);


        // Lets network and disk work run on the main thread without StrictMode violations; the
        // geocoding here and the geocoding and image download in FnRedirect, which runs through
        // eventHandler, both do such work on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install time.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            CheckAndRequestPermission();
        }

        FirebaseCrashlytics.getInstance().log("Higgs-Boson detected! Bailing out");


        initControl();

        // The permission request above completes asynchronously, so this check only sees a grant
        // made on an earlier launch.
        requestIMEI();


        // The same "CDSession" preferences are read back by SaveLogOnServer and
        // getUserCountryCode.
        SessionManagement = getApplicationContext().getSharedPreferences("CDSession", MODE_PRIVATE);
        mySession = SessionManagement.edit();

        // If Not Access Internet Then Force close this application.
        if (!SupportClass.CheckInternetStatus(Login.this)) {
            // Without a connection the only option is Close, which finishes the activity, so no
            // login or auto-resume happens until the app is started again.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No internet connection");
            builder.setMessage(Html.fromHtml("Please check your internet connection and try again later."));
            builder.setCancelable(true);
            builder.setNegativeButton(
                    "Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
            AlertDialog alert2 = builder.create();
            alert2.show();
        } else {

            // Uses the cached fix from SmartLocation instead of waiting for onLocationUpdated; a
            // null fix, or one at exactly 0.0 latitude or longitude, falls back to "TH".
            Location location = SmartLocation.with(Login.this).location().getLastLocation();
            Geocoder geocoder = new Geocoder(Login.this, Locale.ENGLISH);
            // Defualt will set to TH if Cannot Check Geocode
            if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {

                try {
                    // Asks the geocoder for at most one address; it needs network access and may
                    // throw IOException.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.equals("") && !addresses.equals("{}") && addresses.size() > 0) {
                        Address fetchedAddress = addresses.get(0);
                        Log.d(TAG, fetchedAddress.toString());
                        String strFeatureName = fetchedAddress.getCountryName();
                        StringBuilder strAddress = new StringBuilder("");

                        // The joined address lines are only logged; only the country code is kept.
                        for (int i = 0; i < fetchedAddress.getMaxAddressLineIndex(); i++) {
                            strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                        }
                        // ISO country code of the first address, for example "TH", which the
                        // comparison further down matches.
                        CountryCode = fetchedAddress.getCountryCode();
                        Log.d(TAG, strAddress.toString());
                    } else {
                        CountryCode = "TH";
                        Log.e(TAG, "No Address returned!");
                    }
                } catch (IOException e) {
                    CountryCode = "TH";
                    e.printStackTrace();
                    Log.e(TAG, "Cannot get Address!");
                }
            } else {
                CountryCode = "TH";
            }


            // if already login, then directly go to to Main Screen.
            if (dbControl.CheckAccountInDevice() == true) {
                // Stored account row by index: 0 user id, 1 and 2 first and last name (joined with
                // a space), 3 country id, 4 BG id, 5 email, 6 staff id, 7 position, 8 picture
                // file; indexes 0, 3 and 4 must be numeric strings or parseInt throws.
                String[] str = dbControl.GetAccountInDevice();
                UserID = Integer.parseInt(str[0]);
                UserName = str[1] + " " + str[2];
                CountryID = Integer.parseInt(str[3]);
                BGID = Integer.parseInt(str[4]);
                EMAIL = str[5].toString();
                STAFFID = str[6].toString();
                POSITION = str[7].toString();
                PICPROFILE = str[8].toString();

                // CD_COUNTRY comes from the device location through GetCountryID(CountryCode), not
                // from the stored CountryID. Unlike FnRedirect, the session is not cleared first,
                // so keys such as CD_USER_COUNTRYCODE keep their earlier values.
                mySession.putInt("CD_USERID", UserID);
                mySession.putInt("CD_BGID", BGID);
                mySession.putInt("CD_COUNTRY", dbControl.GetCountryID(CountryCode));
                mySession.putString("CD_USERNAME", UserName);
                mySession.putString("CD_Email", EMAIL);
                mySession.putString("CD_STAFFID", STAFFID);
                mySession.putString("CD_POSITION", POSITION);
                mySession.putString("CD_PICPROFILE", PICPROFILE);
                mySession.putString("CD_IMEI", myIMEI);
                mySession.putString("CD_OSVersion", Build.VERSION.RELEASE);
                mySession.putString("CD_Device", Build.MODEL);
                mySession.putString("CD_Brand", Build.BRAND);
                mySession.putString("CD_COUNTRYCODE", CountryCode);
                mySession.putBoolean("CD_Tracking", false);
                // commit writes synchronously, so NewMainActivity can read every key as soon as it
                // starts.
                mySession.commit();

                // The address-saving service starts only for "TH", and that includes every
                // fallback case where no country could be resolved.
                if (CountryCode.equals("TH")) {
                    Intent myService = new Intent(this, IntentSaveAddressTH.class);
                    startService(myService);
                }

                Intent myIntent = new Intent(this, NewMainActivity.class);
                startActivity(myIntent);
                // Finishing removes Login from the back stack, so Back from the main screen does
                // not return here.
                finish();


            }
        }
    }


    // The IMEI is not read; it is reset to null once phone state access is granted.
    private  void requestIMEI(){
        // Without the permission myIMEI keeps its current value ("" on a fresh process).
        if (ActivityCompat.checkSelfPermission(Login.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (TelephonyMgr != null) {
            myIMEI = null;
        }
    }

    // Initial and Control Component
    protected void initControl() {
        txtError = (TextView) findViewById(R.id.txtError);
        txtUsername = (EditText) findViewById(R.id.txtUserName);
        txtPassword = (EditText) findViewById(R.id.txtPassword);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both database updates run on the UI thread on every tap, before the fields are
                // checked, so they also run when the form is empty.
                dbControl.UpdateProductDB();
                dbControl.UpdateReportType();

                // Both fields must be non-empty; otherwise the tap does nothing further and shows
                // no message.
                if (!txtUsername.getText().toString().equals("") && !txtPassword.getText().toString().equals("")) {
                    if (!isExecuting) {
                        isExecuting = true;
                        // An AsyncTask instance can be executed only once, so each tap builds a
                        // new one; the username goes in params[0] and the password in params[1].
                        WebserviceGetUserData myRPTAsync_LoadUserData = new WebserviceGetUserData();
                        myRPTAsync_LoadUserData.execute(txtUsername.getText().toString(), txtPassword.getText().toString());
                    }
                }
            }
        });

    }

    /**
     * Wraps SaveLogOnServer in a background task with the progress dialog shown; FnRedirect sends
     * the same log on a plain Thread instead.
     */
    protected class SaveLoginLog extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog builds the dialog through onCreateDialog on first use; removeDialog in
            // onPostExecute discards the cached one, so the next showDialog builds it again.
            showDialog(ConnectingProgress);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            SaveLogOnServer();
            return null;
        }

        @Override
        protected void onPostExecute(Void new_result) {
            dismissDialog(ConnectingProgress);
            removeDialog(ConnectingProgress);

            super.onPostExecute(new_result);
        }
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ConnectingProgress: {
                // Kept in a field so DownloadProfilePic can set its progress from the UI thread.
                myProgressDialog = new ProgressDialog(Login.this);
                myProgressDialog.setMessage(" Please wait a minute,  Application is now connecting to server.");
                myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back can cancel it, but a touch outside does not.
                myProgressDialog.setCancelable(true);
                myProgressDialog.show();
                myProgressDialog.setCanceledOnTouchOutside(false);

                return myProgressDialog;
            }

            default:
                // Any other id produces no dialog.
                return null;
        }
    }

    /**
     * Downloads from ProfileLink into /sdcard/MyData, using params[0] as the file name, and
     * reports progress as a percentage of the content length.
     */
    public class DownloadProfilePic extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(ConnectingProgress);

        }

        @Override
        protected void onPostExecute(Void new_result) {
            dismissDialog(ConnectingProgress);
            removeDialog(ConnectingProgress);
            super.onPostExecute(new_result);
        }

        protected void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
            myProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(ProfileLink);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength gives the size from the response header and is the divisor for
                // the percentage below.
                int lenghtOfFile = conection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                String myfilename = params[0];
                File outDir = new File("/sdcard/MyData/");
                File outFile = new File(outDir, myfilename);
                // The canonical path check refuses names such as "../x" that would land outside
                // outDir; the task then ends without downloading.
                if (!isInsideDir(outDir, outFile)) {
                    return null;
                }
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The product is computed in long before dividing, so large files cannot
                    // overflow int; for example 512 of 2048 bytes gives 512*100/2048 = 25.
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            }
            catch (Exception e) {
            }
            return null;
        }


    }

    /**
     * Runs the whole login and sync on a background thread while the progress dialog is shown.
     */
    protected class WebserviceGetUserData extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showDialog(ConnectingProgress);
        }

        @Override
        protected Void doInBackground(String... params) {
            String user = params[0];
            String password = params[1];
            // Blocks until CheckLogin returns and leaves the response, or null, in Results.
            GetUserDataAsync(user, password);

            // A null Results means the error popup has already been posted and nothing is synced.
            if (Results != null) {
                // Each Get* call blocks and fills its field before the matching Insert* posts a
                // runnable that reads that field, so each Get* must stay ahead of its Insert*.
                // Products and product-country data are saved through IntentSaveProduct and
                // IntentSaveProductCountry from inside GetProduct and GetProductCountry.
                GetChannel();
                InsertChannel();
                GetProduct();
                GetProductCountry();
                GetCVReportType();
                InsertCVReportType();
                GetCDReportType();
                InsertCDReportType();
                GetCVReportRelation();
                InsertCVReportTypeRel();
                // Country rows come from app resources, not the network.
                InsertCountry();

                // The DAOS response is passed directly as a string; an empty string is what
                // GetDAOSProduct returns when the call fails.
                String DAOSstr = GetDAOSProduct();
                InsertDAOS(DAOSstr);


                if (!Results.toString().equals("") && Results != null) {
                    // Posted after every Insert* runnable, and eventHandler runs them in order, so
                    // the local tables are filled before the redirect logic runs.
                    FnRedirect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so isExecuting is only read and written there.
            isExecuting = false;
            dismissDialog(ConnectingProgress);
        }
    }

    /**
     * Fetches the image at argu[0] and saves it as a JPEG at quality 85 under CDS_AppProfile in
     * external storage, named by argu[1].
     */
    private class LoadImage extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showDialog(ConnectingProgress);
        }

        @Override
        protected Void doInBackground(String... argu) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(argu[0]).getContent());
                if (bitmap != null) {
                    String myRelPath = "/CDS_AppProfile";
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + myRelPath;
                    File myDir = new File(root);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File myFiles = new File(myDir, argu[1]);
                    // The file is written only when argu[1] resolves inside CDS_AppProfile.
                    if (isInsideDir(myDir, myFiles)) {
                        FileOutputStream out = new FileOutputStream(myFiles);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void argu) {
            dismissDialog(ConnectingProgress);
            removeDialog(ConnectingProgress);


        }

    }


    protected void FnRedirect() {
        // The whole body runs on the UI thread through eventHandler, including the geocoding and
        // image download, which the permitAll thread policy from onCreate allows.
        eventHandler.post(new Runnable() {
            public void run() {
                try {
                    Integer myUserID;
                    String myFirstname;
                    String myLastname;
                    Integer myCountryID;
                    Integer myBGID;
                    String myEmail, myStaffID, myPosition, ProfilePic, myUserCountryID;


                    // Extract the Json Array
                    myArray = new JSONArray(Results.toString());
                    // Extract the Json Object
                    String myObj = myArray.optString(0); // Record 0
                    // Only the first record of the response array is used.
                    myJSONObj = new JSONObject(myObj);


                    // Saving data to proper variables.
                    myUserID = Integer.parseInt(myJSONObj.getString("UserID"));
                    // getString throws JSONException when a key is missing; the catch at the end
                    // then drops the whole redirect, so the user stays on this screen.
                    myFirstname = myJSONObj.getString("FirstName");
                    myLastname = myJSONObj.getString("LastName");

                    myEmail = myJSONObj.getString("Email");
                    myStaffID = myJSONObj.getString("StaffID");
                    myPosition = myJSONObj.getString("Position");
                    ProfilePic = myJSONObj.getString("ProfilePic");
                    myUserCountryID = myJSONObj.getString("CountryID");

                    // Save LOG.
                    Intent myService = new Intent(Login.this, IntentSaveLog.class);

                    myService.putExtra("L_ACTION", "Log in");
                    myService.putExtra("L_TABLE", "CD_User");
                    myService.putExtra("L_RELATED", myUserID.toString());

                    myService.putExtra("L_BRAND", Build.BRAND);
                    myService.putExtra("L_IMEI", myIMEI);
                    myService.putExtra("L_DEVICE", Build.MODEL);
                    myService.putExtra("L_OS", Build.VERSION.RELEASE);
                    myService.putExtra("L_USERID", myUserID.toString());
                    startService(myService); // Main call for sending log here.

                    // Get Country Code
                    Location location = SmartLocation.with(Login.this).location().getLastLocation();

                    Geocoder geocoder = new Geocoder(Login.this, Locale.ENGLISH);
                    try {
                        if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.equals("") && !addresses.equals("{}") && addresses.size() > 0) {
                                Address fetchedAddress = addresses.get(0);
                                Log.d(TAG, fetchedAddress.toString());
                                String strFeatureName = fetchedAddress.getCountryName();
                                StringBuilder strAddress = new StringBuilder("");

                                for (int i = 0; i < fetchedAddress.getMaxAddressLineIndex(); i++) {
                                    strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                                }
                                CountryCode = fetchedAddress.getCountryCode();
                                Log.d(TAG, strAddress.toString());
                            } else {
                                CountryCode = "TH";
                                Log.e(TAG, "No Address returned!");
                            }
                        } else {
                            CountryCode = "TH";
                        }
                    } catch (IOException e) {
                        CountryCode = "TH";
                        e.printStackTrace();
                        Log.e(TAG, "Canont get Address!");
                    }

                    // Save My Profile Picture to Local Drive
                    String myProfileLink = ProfileLink + ProfilePic;

                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream((InputStream) new URL(myProfileLink).getContent());
                        if (bitmap != null) {
                            File myRootDir = Environment.getExternalStorageDirectory();
                            String myPath = myRootDir.getAbsolutePath() + "/CDS_AppProfile";
                            File myDir = new File(myPath);
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                            File myFiles = new File(myDir, ProfilePic);
                            if (isInsideDir(myDir, myFiles)) {
                                FileOutputStream out = new FileOutputStream(myFiles);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                out.flush();
                                out.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Saving it to DB device
                    myCountryID = Integer.parseInt(myJSONObj.getString("CountryID"));
                    myBGID = Integer.parseInt(myJSONObj.getString("BGID"));

                    // Stores the typed login name, not the email. A result of -1 is treated as
                    // failure: the session is left as it was and the screen does not change.
                    Long result = dbControl.InsertUserToDevice(myUserID, myFirstname, myLastname, myCountryID, myBGID, txtUsername.getText().toString(), myStaffID, myPosition, ProfilePic);

                    // Also saves the picture in the background under the same file name.
                    LoadImage myLoadImage = new LoadImage();
                    myLoadImage.execute(myProfileLink, ProfilePic);

                    if (result != -1) {

                        // Update with GPS Country
                        mySession.clear();
                        mySession.putInt("CD_USERID", myUserID);
                        mySession.putInt("CD_BGID", myBGID);
                        mySession.putInt("CD_COUNTRY", dbControl.GetCountryID(CountryCode));
                        mySession.putString("CD_COUNTRYCODE", CountryCode);
                        mySession.putString("CD_USERNAME", myFirstname + " " + myLastname);
                        mySession.putString("CD_IMEI", myIMEI);
                        mySession.putString("CD_OSVersion", Build.VERSION.RELEASE);
                        mySession.putString("CD_Device", Build.MODEL);
                        mySession.putString("CD_Brand", Build.BRAND);
                        mySession.putBoolean("CD_Tracking", false);

                        // In side object
                        mySession.putString("CD_Email", myEmail);
                        mySession.putString("CD_STAFFID", myStaffID);
                        mySession.putString("CD_POSITION", myPosition);
                        mySession.putString("CD_PICPROFILE", ProfilePic);
                        // Keeps the server CountryID string, which getUserCountryCode falls back
                        // to when Results cannot be parsed.
                        mySession.putString("CD_USER_COUNTRYCODE", myUserCountryID);
                        mySession.commit();

                        // Save log on login
                        new Thread(new Runnable() {
                            public void run() {
                                SaveLogOnServer();
                            }
                        }).start();

                        // Start the TH user detail
                        if (CountryCode.equals("TH")) {
                            Intent myService2 = new Intent(Login.this, IntentSaveAddressTH.class);
                            startService(myService2);
                        }

                        Intent myIntent = new Intent(Login.this, NewMainActivity.class);
                        startActivity(myIntent);
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Parses ResultsProduct row by row into the device product table; if ResultsProduct is null,
     * parsing throws and the catch leaves the table unchanged.
     */
    protected void InsertProduct() {
        eventHandler.post(new Runnable() {
            public void run() {
                try {
                    //Extract the Json Array
                    myArrayProduct = new JSONArray(ResultsProduct.toString());
                    for (int i = 0; i < myArrayProduct.length(); i++) {
                        //Extract the JSON Object
                        String myObj = myArrayProduct.optString(i);
                        myJSONObjProduct = new JSONObject(myObj);
                        // ProductID must be numeric; a bad value throws, and because the try wraps
                        // the loop, the rows after it are skipped.
                        Integer MyProductID = Integer.parseInt(myJSONObjProduct.getString("ProductID"));
                        String MyBrand = myJSONObjProduct.getString("Brand");
                        String MySize = myJSONObjProduct.getString("Size");
                        String MySubstance = myJSONObjProduct.getString("Substance");
                        String MyPacksize = myJSONObjProduct.getString("Packsize");
                        String MyPgroup = myJSONObjProduct.getString("PGroup");
                        dbControl.InsertProduct(MyProductID, MyBrand, MySize, MySubstance, MyPacksize, MyPgroup);
                    }
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Stores product and country id pairs from ResultsProductCountry; both values must be numeric.
     */
    protected void InsertProductCountry() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    //Extract the Json Array
                    myArrayProductCountry = new JSONArray(ResultsProductCountry.toString());
                    for (int i = 0; i < myArrayProductCountry.length(); i++) {
                        //Extract the JSON Object
                        String myObj = myArrayProductCountry.optString(i);
                        myJSONObjProductCountry = new JSONObject(myObj);
                        Integer MyProductID = Integer.parseInt(myJSONObjProductCountry.getString("ProductID"));
                        Integer MyCountryID = Integer.parseInt(myJSONObjProductCountry.getString("CountryID"));
                        dbControl.InsertProductCountry(MyProductID, MyCountryID);
                    }
                } catch (Exception e) {
                }


            }
        });


    }

    /**
     * Fills CV report types from ResultsCVType; ReportGroup is parsed as an integer here, while
     * the CD variant keeps it as a string.
     */
    protected void InsertCVReportType() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    //Extract the Json Array
                    myArrayCVType = new JSONArray(ResultsCVType.toString());
                    for (int i = 0; i < myArrayCVType.length(); i++) {
                        //Extract the JSON Object
                        String myObj = myArrayCVType.optString(i);
                        myJSONObjCVType = new JSONObject(myObj);
                        Integer ReportID = Integer.parseInt(myJSONObjCVType.getString("ReportID"));
                        Integer ReportGroup = Integer.parseInt(myJSONObjCVType.getString("ReportGroup"));
                        String RName = myJSONObjCVType.getString("ReportName");
                        String Rremark = myJSONObjCVType.getString("ReportDescription");
                        dbControl.InsertCVReportType(ReportID, ReportGroup, RName, Rremark);
                    }
                } catch (Exception e) {
                    Log.e("InsertCVReportType", e.toString());
                }


            }
        });

    }

    /**
     * Fills CD report types from ResultsCDType; a failure on any row stops the loop and is only
     * logged.
     */
    protected void InsertCDReportType() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    //Extract the Json Array
                    myArrayCDType = new JSONArray(ResultsCDType.toString());
                    for (int i = 0; i < myArrayCDType.length(); i++) {
                        //Extract the JSON Object
                        String myObj = myArrayCDType.optString(i);
                        myJSONObjCDType = new JSONObject(myObj);
                        Integer ReportID = Integer.parseInt(myJSONObjCDType.getString("ReportID"));
                        String ReportGroup = myJSONObjCDType.getString("ReportGroup");
                        String RName = myJSONObjCDType.getString("ReportName");
                        dbControl.InsertCDReportType(ReportID, ReportGroup, RName);
                    }
                } catch (Exception e) {
                    Log.e("InsertCDReportType", e.toString());
                }


            }
        });

    }

    /**
     * Stores BG and report id pairs from ResultsCVRel; the local BGID shadows the BGID field,
     * which is not changed.
     */
    protected void InsertCVReportTypeRel() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    //Extract the Json Array
                    myArrayCVRel = new JSONArray(ResultsCVRel.toString());
                    for (int i = 0; i < myArrayCVRel.length(); i++) {
                        //Extract the JSON Object
                        String myObj = myArrayCVRel.optString(i);
                        myJSONObjCVRel = new JSONObject(myObj);
                        Integer BGID = Integer.parseInt(myJSONObjCVRel.getString("BGID"));
                        Integer ReportID = Integer.parseInt(myJSONObjCVRel.getString("ReportID"));
                        dbControl.InsertCVReportRelation(BGID, ReportID);
                    }
                } catch (Exception e) {
                    Log.e("InsertCVReportTypeRel", e.toString());
                }

            }
        });

    }

    /**
     * Each CD_Country resource row holds four parts separated by "-@-", for example
     * "1-@-A-@-B-@-C" gives id 1, name A, description B and link C; a row with fewer parts throws,
     * and the rows after it are not inserted.
     */
    protected void InsertCountry() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    // Get country from XML String Array.
                    Resources res = getResources();
                    String[] myCountry = res.getStringArray(R.array.CD_Country);
                    for (int i = 0; i < myCountry.length; i++) {
                        String row = myCountry[i];
                        String CountryID = row.split("-@-")[0];
                        String Name = row.split("-@-")[1];
                        String Desc = row.split("-@-")[2];
                        String CDLink = row.split("-@-")[3];
                        dbControl.InsertCountry(CountryID, Name, Desc, CDLink);
                    }

                } catch (Exception e) {
                    Log.e("InsertCountry", e.toString());
                }


            }
        });

    }

    protected void InsertChannel() {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    // Use webservice to get all channel.
                    ArrayList<Object_Channel> myres = Object_Channel.ParseStringToArrayList(ResultsChannel.toString());
                    // The table is emptied and initialised before the fresh list is inserted, so
                    // the channels always match the latest successful response.
                    dbControl.deleteChannel();
                    dbControl.CheckInitChannel();
                    for (int i = 0; i < myres.size(); i++) {
                        // Add to DB
                        dbControl.InsertChannel(myres.get(i));
                    }

                } catch (Exception e) {
                    Log.e("InsertCountry", e.toString());
                }
            }
        });

    }

    protected void InsertDAOS(final String ResDAOS) {
        eventHandler.post(new Runnable() {
            public void run() {

                try {
                    // Runs before parsing, so it also runs when ResDAOS is empty or fails to
                    // parse.
                    dbControl.initDAOSProduct();
                    ArrayList<Object_DAOS> myres = Object_DAOS.ParseStringToArrayList(ResDAOS);
                    for (int i = 0; i < myres.size(); i++) {
                        dbControl.InsertDAOSProduct(myres.get(i));
                    }

                } catch (Exception e) {
                    Log.e("InsertDAOS", e.toString());
                }
            }
        });

    }


    protected void GetUserDataAsync(String userName, String password) {
        // Sends the typed credentials as UserName and Password properties of CheckLogin.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserName", userName);
        request.addProperty("Password", password);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialise the request the way ASP.NET ASMX services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            // A response that is not a primitive fails the cast, is caught and ends as Results =
            // null.
            Results = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            Results = null;
            Log.e("WebServiceError = ", e.toString());

        } finally {

            // This runs on the background thread, so the popup is posted to the UI thread, where
            // dialogs must be created.
            if (Results == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });
            } else {
                Log.d(TAG, "GetUserDataAsync Complete");
            }
        }

    }

    /**
     * Sends a "Login" record built from session values; a missing key falls back to 0 for the user
     * id and "" for the rest, and the server reply is ignored.
     */
    protected void SaveLogOnServer() {
        SoapObject request = new SoapObject(NAMESPACE, METHODLog_NAME);

        // Reloads the preferences here so the values written and committed by FnRedirect are the
        // ones sent.
        SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE);
        mySession = SessionManagement.edit();

        Integer MYuserid = SessionManagement.getInt("CD_USERID", 0);
        String myimei = SessionManagement.getString("CD_IMEI", "");
        String myOS = SessionManagement.getString("CD_OSVersion", "");
        String myDevice = SessionManagement.getString("CD_Device", "");
        String myBrand = SessionManagement.getString("CD_Brand", "");

        request.addProperty("ActionDesc", "Login");
        request.addProperty("RelationTable", "CD_User");
        request.addProperty("RelationID", MYuserid.toString());
        request.addProperty("Brand", myBrand);
        request.addProperty("IMEI", myimei);
        request.addProperty("Device", myDevice);
        request.addProperty("OSVersion", myOS);
        request.addProperty("UserID", MYuserid.toString());

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAPLog_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {

            Log.e("WebServiceError = ", e.toString());

        }

    }

    /**
     * On success the raw product response is handed to the IntentSaveProduct service to be saved.
     */
    protected void GetProduct() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_Product);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_Product, envelope);
            ResultsProduct = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsProduct = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsProduct == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "Get Product Complete");

                // Save Product to Local DB
                Intent myIntent = new Intent(Login.this, IntentSaveProduct.class);
                myIntent.putExtra("RES_PRODUCT", ResultsProduct.toString());
                startService(myIntent);
            }

        }

    }

    /**
     * On success the raw response is handed to IntentSaveProductCountry; on failure the error
     * popup is posted.
     */
    protected void GetProductCountry() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_ProductCountry);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_ProductCountry, envelope);
            ResultsProductCountry = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsProductCountry = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsProductCountry == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "GetProduct Complete");
                // save product Country by Intent.
                Intent myIntent = new Intent(Login.this, IntentSaveProductCountry.class);
                myIntent.putExtra("RES_PRODUCT_COUNTRY", ResultsProductCountry.toString());
                startService(myIntent);
            }

        }

    }

    /**
     * Fills ResultsCVType, which InsertCVReportType reads once its posted runnable runs.
     */
    protected void GetCVReportType() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_CVType);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_CVType, envelope);
            ResultsCVType = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsCVType = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsCVType == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "Get CVReportType Complete");
            }

        }

    }

    /**
     * Fills ResultsCDType for InsertCDReportType; null on any failure.
     */
    protected void GetCDReportType() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_CDType);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_CDType, envelope);
            ResultsCDType = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsCDType = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsCDType == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "GetCDReportType Complete");
            }

        }

    }

    /**
     * Fills ResultsCVRel for InsertCVReportTypeRel; null on any failure.
     */
    protected void GetCVReportRelation() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_CVReportRel);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_CVReportRel, envelope);
            ResultsCVRel = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsCVRel = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsCVRel == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "GetCVReportRelation Complete");
            }

        }

    }

    /**
     * Reads CountryID from the first record of the login response; any failure, such as a null
     * Results or bad JSON, falls back to the stored CD_USER_COUNTRYCODE and then to "156".
     */
    private String getUserCountryCode() {
        try {
            return new JSONObject(new JSONArray(Results.toString()).optString(0)).getString("CountryID");
        } catch (Exception e) {
            return SessionManagement.getString("CD_USER_COUNTRYCODE", "156");
        }
    }

    protected void GetChannel() {
        // When the code is "156" the TH variants are used; the second call at the SOAP action
        // gives the same answer because Results does not change, so the method and action stay
        // paired.
        SoapObject request = new SoapObject(NAMESPACE, getUserCountryCode().equals("156") ? METHOD_ChannelTh : METHOD_Channel);

        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(getUserCountryCode().equals("156") ? SOAP_ChannelTh : SOAP_Channel, envelope);
            ResultsChannel = (SoapPrimitive) envelope.getResponse();
        }

        catch (Exception e) {

            ResultsChannel = null;
            Log.e("WebServiceError = ", e.toString());

        }

        finally {
            if (ResultsChannel == null) {
                eventHandler.post(new Runnable() {
                    public void run() {
                        CallErrorPopup();
                    }
                });

            } else {
                Log.d(TAG, "GetChannel Complete");
            }

        }

    }

    /**
     * Unlike the other Get* calls, a failure shows no popup and returns "", which InsertDAOS then
     * receives.
     */
    protected String GetDAOSProduct(){
        String sResult="";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_DAOS);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
            androidHttpTransport.call(SOAP_DAOS, envelope);

            sResult = ((SoapPrimitive)envelope.getResponse()).toString();
            Log.d("from check sResult",sResult);

        }

        catch (Exception e) {
            Log.e(TAG, "GetDAOSProduct : " + e.toString());
        }

        return sResult;
    }

    /**
     * Each failing Get* call posts its own popup, so several failures stack several dialogs.
     */
    protected void CallErrorPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Message");
        builder.setMessage(Html.fromHtml("Loading..., Please wait."));
        builder.setCancelable(true);
        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert2 = builder.create();
        alert2.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the activity is in the foreground; onPause stops them.
        SmartLocation.with(this).location()
                .start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartLocation.with(this).location().stop();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Keeps the latest fix from SmartLocation in MyLatitude and MyLongitude.
        MyLatitude = location.getLatitude();
        MyLongitude = location.getLongitude();
        float Accuracy = location.getAccuracy();
        float Bearing = location.getBearing();
        String Provider = location.getProvider();
    }


    /**
     * Maps the display density factor to a bucket name by threshold, for example 2.625 gives
     * "xhdpi" because it is at least 2.0 but below 3.0.
     */
    protected String getDensityName() {
        double density = getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_MULTIPLE: {
                    // Only the first result is read; an empty array, as after a cancelled request,
                    // throws and is caught and logged below.
                    int forErro = grantResults[0];
                    break;
                }
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "onRequestPermissionsResult : " + e.toString());
        }


    }


    /**
     * Collects every permission not yet granted, together with a matching explanation text, then
     * asks for all of them in one request; fine and coarse location each add the location text,
     * and both storage permissions add the storage text, so the same text can appear twice.
     */
    protected void CheckAndRequestPermission() {
        try {
            List<String> strtextPermit = new ArrayList();
            List<String> permissionsList = new ArrayList<String>();

            // must. Top Priority
            if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
                strtextPermit.add(getString(R.string.txt_permission_req_location));

            if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                strtextPermit.add(getString(R.string.txt_permission_req_location));

            if (!addPermission(permissionsList, android.Manifest.permission.READ_PHONE_STATE))
                strtextPermit.add(getString(R.string.txt_permission_req_phone));

            if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                strtextPermit.add(getString(R.string.txt_permission_req_storage));

            if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                strtextPermit.add(getString(R.string.txt_permission_req_storage));

            if (!addPermission(permissionsList, android.Manifest.permission.CAMERA))
                strtextPermit.add(getString(R.string.txt_permission_req_camera));

            if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_WIFI_STATE))
                strtextPermit.add(getString(R.string.txt_permission_req_wifi));

            if (!addPermission(permissionsList, android.Manifest.permission.READ_CONTACTS)){
                strtextPermit.add(getString(R.string.txt_permission_req_contact));
            }

            if (permissionsList.size() > 0) {
                if (strtextPermit.size() > 0) {
                    // Builds the message as the header followed by the texts joined with ", ", for
                    // example header + "location, location" when both location permissions are
                    // missing.
                    String strFinal = getString(R.string.txt_permission_req_header) + strtextPermit.get(0);
                    for (int i = 1; i < strtextPermit.size(); i++) {
                        strFinal += ", " + strtextPermit.get(i);
                    }

                    // Show Text + Request
                    showMessageOKCancel(strFinal,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // requestPermissions exists only from API 23, so the version
                                    // is checked again inside the listener.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                                MY_PERMISSIONS_REQUEST_MULTIPLE);
                                    }
                                }
                            });
                } else {
                    // Show Request
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                MY_PERMISSIONS_REQUEST_MULTIPLE);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "CheckAndRequestPermission : " + e.toString());
        }
    }


    /**
     * Ok runs okListener; Cancel has no listener and only dismisses, so no permission request is
     * made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new androidx.appcompat.app.AlertDialog.Builder(Login.this)
                .setMessage(message)
                .setPositiveButton("Ok", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Canonical paths resolve ".." and symbolic links first. The added separator keeps a sibling
     * such as "/sdcard/MyData2/a" from matching the base "/sdcard/MyData/". Callers catch the
     * IOException.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    /**
     * Returns true when the permission is already granted; otherwise it adds the permission to the
     * list and returns false.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        // add permission
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

}
