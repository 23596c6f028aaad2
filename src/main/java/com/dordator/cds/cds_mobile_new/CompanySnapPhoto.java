/*
 * Shows a grid of the device's photos and starts camera captures that are tied to a server
 * timestamp and the last known location. Each capture button runs the GetDateTime background task,
 * which calls the SOAP service for the server time. On success it stores that time and the last
 * location in the "CDSession" preferences, then opens the camera screen. onActivityResult handles
 * returning pictures: stamping for code 2, and for code 3 a Base64 upload handed to
 * IntentSaveSnapAndShare. Static fields carry session values and ServerDate between the UI thread,
 * the background task and the callbacks. The grid adapter takes the activity's imageUrls list when
 * it is built, so every refresh reloads that list first and then sets a new adapter.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity;
import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.ObjectClass.Object_SnapAndShare;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenViewActivity;
import com.dordator.cds.cds_mobile_new.gallery.Utils;

import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CompanySnapPhoto extends AbstractActivity {
    /**
     * Log tag used by the two Snap-and-Share button handlers.
     */
    private String TAG = CompanySnapPhoto.class.getSimpleName();
    /**
     * Session values are loaded from preferences in onCreate and kept static, so the background
     * task, the adapter and later instances all read the same copies.
     */
    private static String CompanyID = "";
    private static String CompanyName = "";
    private static String CD_UserName = "";
    private static int CD_UserID = 0;
    /**
     * SOAP endpoint parts for the parameterless GetDateTime call made in GetDateTimeService.
     */
    private static String NAMESPACE = "CDS_Service";
    private static String URL = "https://cds.service.example/webservices/CDS_Mobile.asmx";
    private static String SOAP_ACTION = "CDS_Service/GetDateTime";
    private static String METHOD_NAME = "GetDateTime";
    /**
     * Last SOAP response, or null after a failed call; onPostExecute reads it to choose which
     * error to show.
     */
    private SoapPrimitive Results = null;
    /**
     * Request codes checked in onActivityResult; of these, only Req_PhotoSnapAndShare is passed to
     * startActivityForResult in this class.
     */
    private Integer Req_Photo = 1;
    private Integer Req_PhotoText = 2;
    private Integer Req_PhotoSnapAndShare = 3;
    protected JSONObject myJSONObj;
    protected JSONArray myArray;
    /**
     * Comma-separated paths that filterImage hides from the grid; while it is empty, split gives
     * one empty string, which matches no real path, so nothing is removed.
     */
    private String SelectListUrl = "";
    private GridViewComImageAdapter imageAdapter;
    private GridView gvComPhoto;
    private ProgressDialog myProgressDialog;
    private Utils utils;
    private ArrayList<String> imageUrls;
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    private SupportClass sup = new SupportClass();
    private View btnComTakePhoto;
    private View btnComTakePhotoText;
    /**
     * Longest-side bound passed to ProcessingStampBitmap; because it is static, once raised to 800
     * it stays at 800 for the rest of the process.
     */
    private static Integer BoundingRate = 600;
    /**
     * Text to stamp on a photo; set by the stamp dialog, cleared on cancel and reset in each
     * onCreate.
     */
    private static String StampTxt = "";

    /**
     * Screen-size thresholds compared against sup.tabletSize in onCreate and in UpdateLayout.
     */
    private float Note10Range = (float)9.5;
    private float Note8_4Range = (float)8.4;

    /**
     * Server time string from the last GetDateTime run; it is emptied before each run, so an empty
     * value afterwards means that run failed.
     */
    private static String ServerDate = "";
    private static String imgPathAbsolute = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.layout_company_snap);

        // Setup Custom Actionbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // StampTxt is static, so it is reset here to keep text from an earlier visit from reaching
        // a new photo.
        StampTxt = "";

        // One editor is shared by every write in this class, and each write is committed at once.
        SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE);
        mySession = SessionManagement.edit();
        CompanyName = SessionManagement.getString("ComName", "");
        CompanyID = SessionManagement.getString("ComID", "");
        CD_UserName = SessionManagement.getString("CD_USERNAME", "");
        CD_UserID = SessionManagement.getInt("CD_USERID", 0);
        imgPathAbsolute = SessionManagement.getString("MY_IMAGE_PATH", "");
        gvComPhoto = (GridView) findViewById(R.id.gvComPhoto);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        btnComTakePhoto = findViewById(R.id.btnComTakePhoto);
        btnComTakePhotoText = findViewById(R.id.btnComTakePhotoText);

        // Stamp-text capture asks for the text first and only fetches the time when OK is pressed.
        btnComTakePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(CompanySnapPhoto.this);
                final View mView = inflater.inflate(R.layout.popup_inputtext, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(CompanySnapPhoto.this);
                builder.setView(mView);
                final EditText StampText = (EditText) mView.findViewById(R.id.txtStampText);
                builder.setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StampTxt = StampText.getText().toString();
                                // The detail string is the text followed by three "-@- "
                                // separators; for example "Shop front" becomes "Shop front-@- -@-
                                // -@- ", the same layout the Snap-and-Share dialog builds.
                                String subDetail = StampText.getText().toString() + "-@- -@- -@- ";
                                mySession.putString("CV_Detail",subDetail);
                                mySession.commit();
                                // Mode "2" ends in a plain startActivity, because
                                // GetDateTimeService uses startActivityForResult only for mode
                                // "3".
                                new GetDateTime().execute("2");
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel clears both the field and the static text, so no stamp
                                // text survives.
                                StampText.setText("");
                                StampTxt = "";
                                dialog.cancel();
                            }
                        });
                AlertDialog alertD = builder.create();
                alertD.show();
            }
        });

        btnComTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain capture clears CV_Detail so detail text from an earlier stamped capture
                // is not reused.
                mySession.putString("CV_Detail","");
                mySession.commit();
                new GetDateTime().execute("1");
            }
        });

        //-------------------------------------------------------
        utils = new Utils(this);
        // Loading all image paths
        imageUrls = utils.getFilePaths();
        // Gridview adapter
        imageAdapter = new GridViewComImageAdapter(CompanySnapPhoto.this,this, 193);
        // setting grid view adapter
        gvComPhoto.setAdapter(imageAdapter);

        //-------------------------------------------------------
        // Check screen size

         if (sup.tabletSize(this) >= Note10Range) {
             // Screens of 9.5 or larger get an 800 bound; anything smaller keeps the current
             // static value, which is 600 unless an earlier run raised it.
             BoundingRate = 800;
         }else if (sup.tabletSize(this) > (float)8.2 && sup.tabletSize(this) <= (float)8.5) {
         }

    }

    /**
     * The Float is unboxed and compared exactly, so only sizes of exactly 9.5 or 8.4 change the
     * grid; 9.6, for example, leaves it untouched.
     */
    protected void UpdateLayout(Float ScrSize) {
        if (ScrSize == Note10Range) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gvComPhoto
                    .getLayoutParams();
            // Height is set in pixels through the layout params and must be assigned back for the
            // change to apply.
            layoutParams.height=520;
            gvComPhoto.setLayoutParams(layoutParams);
            gvComPhoto.setNumColumns(6);
        }else if (ScrSize == Note8_4Range){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gvComPhoto
                    .getLayoutParams();
            layoutParams.height=1100;
            gvComPhoto.setLayoutParams(layoutParams);
            gvComPhoto.setNumColumns(8);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With Req_Photo, a null data intent skips both the refresh and the filtering.
        if (requestCode == Req_Photo){
            if (data != null) {

                Calendar myCalendar = Calendar.getInstance();
                SimpleDateFormat myDateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                String DateToStr = myDateformat.format(myCalendar.getTime());

                Uri uri = data.getData();

                // The grid is rebuilt 3.5 seconds later so that files written in the meantime are
                // listed, while filterImage below refreshes straight away with what already
                // exists.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        utils = new Utils(CompanySnapPhoto.this);
                        imageUrls = utils.getFilePaths();
                        imageAdapter = new GridViewComImageAdapter(CompanySnapPhoto.this, CompanySnapPhoto.this, 193);
                        gvComPhoto.setAdapter(imageAdapter);
                    }
                }, 3500);
                filterImage();

            }

        }
        else if(requestCode == Req_PhotoText){
            Calendar myCalendar = Calendar.getInstance();
            SimpleDateFormat myDateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            String DateToStr = myDateformat.format(myCalendar.getTime());
            // The name is user ID, company ID and local time; for example user 12 and company C7
            // give "12_C7_" plus the 14-digit yyyyMMddHHmmss value and ".jpg".
            String fileName = CD_UserID + "_" + CompanyID + "_" + DateToStr + ".jpg";
            Uri targetUri = data.getData();
            ProcessingImage pig = new ProcessingImage();
            // Hands the picked image, the "/"-prefixed name and the stamp values (bound, server
            // time, company, user, text) to ProcessingImage.
            pig.ProcessingStampBitmap(this,targetUri,"/" + fileName, BoundingRate, ServerDate, CompanyName, CD_UserName, StampTxt);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    utils = new Utils(CompanySnapPhoto.this);
                    imageUrls = utils.getFilePaths();
                    imageAdapter = new GridViewComImageAdapter(CompanySnapPhoto.this, CompanySnapPhoto.this, 193);
                    gvComPhoto.setAdapter(imageAdapter);
                }
            }, 3500);
            filterImage();
        }else if (requestCode == Req_PhotoSnapAndShare && resultCode == RESULT_OK){
            Calendar myCalendar = Calendar.getInstance();
            SimpleDateFormat myDateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            String DateToStr = myDateformat.format(myCalendar.getTime());

            // Path of the captured image read from preferences; an empty value means there is
            // nothing to upload.
            String ImgPath = SessionManagement.getString("MY_IMAGE", "");

            if (ImgPath.equals("") || ImgPath == null) {
            }else {
                filterImage();
                Object_SnapAndShare myObj = new Object_SnapAndShare();
                // The upload name has no extension; company C7 gives "C7_4_" plus the timestamp.
                myObj.FileName = CompanyID + "_4_" + DateToStr;
                // FileToString64 returns null if the file cannot be opened, so IMGEncrytp may be
                // null.
                myObj.IMGEncrytp = FileToString64(new File(ImgPath).getPath());
                // Capture time in epoch milliseconds, taken from the location fix saved in
                // GetDateTimeService; it is "0" if nothing was saved.
                myObj.TakenDate = String.valueOf(SessionManagement.getLong("CD_TAKEN", 0));
                myObj.Lat = SessionManagement.getString("CD_LAT", "");
                myObj.Long = SessionManagement.getString("CD_LONG", "");
                myObj.ImageStatus = "Y";
                myObj.UploadedImageBy = String.valueOf(CD_UserID);
                myObj.CompanyID = CompanyID;
                myObj.MyMonth = "";
                // The object is passed to the upload service as its toString form under the
                // JSON_SS extra.
                Intent i = new Intent(this, IntentSaveSnapAndShare.class);
                i.putExtra("JSON_SS", myObj.toString());
                startService(i);

            }
        }
    }

    /**
     * Reloads the file list, drops every path named in SelectListUrl and sets a fresh adapter,
     * because an adapter keeps the list object it was built with.
     */
    protected void filterImage(){
        // Clearing before reassigning also empties the list the current adapter still holds, until
        // the new adapter is set below.
        imageUrls.clear();
        imageUrls = utils.getFilePaths();
        int SelectListUrlLength = SelectListUrl.split(",").length;
        for(int j = 0; j < SelectListUrlLength; j++){
            for(int ii =0; ii < imageUrls.size(); ii++){
                if (imageUrls.get(ii).toString().equals(SelectListUrl.split(",")[j])){
                    imageUrls.remove(ii);
                }
            }
        }
        // Gridview adapter
        imageAdapter = new GridViewComImageAdapter(CompanySnapPhoto.this, this, 193);
        // setting grid view adapter
        gvComPhoto.setAdapter(imageAdapter);
    }

    /**
     * Returns whether the file carries geolocation and shows an alert when it does not;
     * StripPhotoData runs after the check whatever the result.
     */
    protected boolean ValidateImage(String uri){
        boolean result = false;
        ProcessingImage mypig = new ProcessingImage();
        result = mypig.IsHaveGeoLocation(new File(uri));
        mypig.StripPhotoData(uri);
        if(result == false)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert Message");
            builder.setMessage(Html.fromHtml("Sorry, picture must contain Latitude, Longtitude and TakenDate, Please try again."));
            builder.setCancelable(true);
            builder.setNegativeButton(
                    "Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertD = builder.create();
            alertD.show();
        }
        return result;
    }

    /**
     * Decodes twice: first only the bounds, then with a power-of-two sample size, so that both
     * sides stay at or above the requested size. For a 4000x3000 photo at 193, the scale goes 2,
     * 4, 8 and then stops because 3000/8/2=187 is below 193, giving about 500x375. Returns null on
     * any IOException.
     */
    public Bitmap decodeFile(String filePath, int WIDTH,int HIGHT) {
        try { // Decode image size
            File f = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            final int REQUIRED_WIDTH = WIDTH;
            final int REQUIRED_HIGHT = HIGHT;
            int scale = 1;
            // If the first pass cannot read the bounds, outWidth stays negative, the loop never
            // runs and the full image is decoded at scale 1.
            while (options.outWidth / scale / 2 >= REQUIRED_WIDTH && options.outHeight / scale / 2 >= REQUIRED_HIGHT) {
                scale *= 2;
            } // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the GetDateTime worker thread and makes a blocking network call. The IntParam value
     * chooses how the camera screen is started once the server time and location are saved.
     */
    protected void GetDateTimeService(String IntParam) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Sets the ksoap2 envelope to .NET-style encoding.
            envelope.dotNet = true;

            // Setting request to envelope
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Results = (SoapPrimitive) envelope.getResponse();
            // Returning here still runs the finally block, which does nothing because Results is
            // null.
            if (Results == null) return;
        } catch (Exception e) {
            // Nulling Results makes the finally block skip the location step and makes
            // onPostExecute report a server-time failure.
            Results = null;
            // Log Error
            Log.e("WebServiceError", e.toString());
        } finally {
            if (Results != null) {
                //If success
                Log.d("Success" , "Connect compalete");
                try{
                    // ServerDate is assigned only after the coordinates are read, so if reading
                    // the location throws, it stays empty and onPostExecute reports a location
                    // failure, because Results is set.
                    Location myLocation = SmartLocation.with(this).location().getLastLocation();
                    Double Lat = myLocation.getLatitude();
                    Double Lon = myLocation.getLongitude();
                    Long takenTime = myLocation.getTime();
                    ServerDate = Results.toString();
                    mySession.putString("CD_LAT", String.valueOf(Lat));
                    mySession.putString("CD_LONG", String.valueOf(Lon));
                    mySession.putString("SERVER_DATETIME", ServerDate);
                    mySession.putLong("CD_TAKEN", takenTime);
                    mySession.commit();
                    // Only mode "3" waits for a result, which routes the return to the
                    // Snap-and-Share branch of onActivityResult.
                    if (IntParam.equals("3")) {
                        startActivityForResult(new Intent(this, Camera_captureX.class), Req_PhotoSnapAndShare);
                    }else {
                        startActivity(new Intent(this, Camera_captureX.class));
                    }
                }catch(Exception e){
                    Log.e("Error GetTime",e.toString());
                }
            }
        }
    }

    /**
     * Rebuilds the grid on every return to this screen so new captures appear; SelectListUrl
     * filtering is not applied here.
     */
    @Override
    protected void onResume() {
        utils = new Utils(CompanySnapPhoto.this);
        imageUrls = utils.getFilePaths();
        imageAdapter = new GridViewComImageAdapter(CompanySnapPhoto.this,this, 193);
        gvComPhoto.setAdapter(imageAdapter);
        super.onResume();
    }

    /**
     * Reads the whole file into memory and Base64-encodes it. It returns null if the file is
     * missing or the encoding is empty; a read error partway through is logged and the bytes read
     * so far are still encoded.
     */
    protected String FileToString64(String filePath){
        String result = null;

        try {
            InputStream inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = Base64.encodeBytes(output.toByteArray());

            if (result.equals("")) {
                result = null;
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Takes a single mode string ("1", "2" or "3"), shows a spinner while the service call runs
     * and reports failure afterwards.
     */
    public class GetDateTime extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog
            myProgressDialog = new ProgressDialog(CompanySnapPhoto.this);
            myProgressDialog.setMessage("Please wait, Application is now getting data.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back can close the dialog but a tap outside cannot; closing it does not stop the
            // task.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Clearing first makes the empty-string check in onPostExecute apply to this run only.
            ServerDate = "";
            GetDateTimeService(arg0[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Close dialog
            myProgressDialog.dismiss();
            // A null Results means the SOAP call failed; otherwise the failure came from the
            // location step.
            if (ServerDate.equals("")) {
                Toast.makeText(CompanySnapPhoto.this, Results == null ? "Cannot get server time, please try again" : "Cannot get current location, please try again", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Grid adapter over image paths; each cell shows a sampled thumbnail, opens a full-screen view
     * when tapped and has an icon that shares the file.
     */
    protected class GridViewComImageAdapter extends BaseAdapter {
        private Activity _activity;
        private ArrayList<String> _filePaths = new ArrayList<String>();
        private int imageWidth;
        private Context mContext;
        private LayoutInflater mInflater;
        private SparseBooleanArray mSparseBooleanArray;


        public GridViewComImageAdapter(Activity activity, Context context, int imageWidth) {
            this._activity = activity;
            // Keeps a reference to the activity's current imageUrls list, not a copy, so
            // reassigning imageUrls later requires a new adapter.
            this._filePaths = imageUrls;
            this.imageWidth = imageWidth;
            mContext = context;
            mInflater = LayoutInflater.from(context);


        }

        private ArrayList<String> getCheckedItems(){
            ArrayList<String> mTempArry = new ArrayList<String>();

            for(int i=0;i<_filePaths.size();i++) {
                if(mSparseBooleanArray.get(i)) {
                    mTempArry.add(_filePaths.get(i));
                }
            }
            return mTempArry;
        }

        @Override
        public int getCount() {
            return this._filePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return this._filePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are just positions, which matches the list-index access in getItem.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses a recycled cell when given one; the bitmap and listeners are set again on
            // every bind.
            View rowView = convertView;
            if (rowView == null)
                rowView = mInflater.inflate(R.layout.gallery_item, null);

            // Load image here...
            Bitmap bm = decodeFile(this._filePaths.get(position),this.imageWidth,this.imageWidth);
            final ImageView img = (ImageView) rowView.findViewById(R.id.imgThumb);
            final ImageView imgCHK = (ImageView) rowView.findViewById(R.id.imgCHK);
            final ImageView imgUnCHK = (ImageView) rowView.findViewById(R.id.imgUnCHK);

            // Center-crop fills the cell; the sampled bitmap keeps both sides at or above
            // imageWidth where the source allows.
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageBitmap(bm);

            imgUnCHK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ValidateImage(_filePaths.get(position))) {
                        Uri uri = Uri.fromFile(new File(_filePaths.get(position)));

                        // Send it to other
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_SEND);
                        it.putExtra(Intent.EXTRA_STREAM, uri);
                        it.setType("image/*");

                        startActivity(Intent.createChooser(it, "CDS On Mobile"));
                    }
                }
            });

            // A new listener per bind captures this cell's position.
            img.setOnClickListener(new OnImageClickListener(position));

            return rowView;
        }

        /**
         * Opens FullScreenViewActivity with the whole path list and the tapped index, so the
         * viewer can start at that image.
         */
        class OnImageClickListener implements View.OnClickListener {
            int _postion;

            // constructor
            public OnImageClickListener(int position) {
                this._postion = position;
            }

            @Override
            public void onClick(View v) {
                // on selecting grid view image
                // launch full screen activity
                Intent i = new Intent(_activity, FullScreenViewActivity.class);
                i.putExtra("position", _postion);
                i.putStringArrayListExtra("imageUrls", _filePaths);
                _activity.startActivity(i);
            }
        }
    }

    /**
     * Layout click handler for Snap-and-Share: shows a dialog with a month spinner and an amount
     * field, then starts a mode "3" capture.
     */
    public void btnSanpSSClicked(View view){
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View mView = inflater.inflate(R.layout.custom_dialog_ss, null);
            final Spinner sp_ss_monthly = (Spinner)mView.findViewById(R.id.sp_ss_monthly);
            final TextView txt_ss_paid = (TextView)mView.findViewById(R.id.txt_ss_paid);
            Button btnSS_TakePhoto = (Button)mView.findViewById(R.id.btnSS_TakePhoto);


            Calendar myCalendar = Calendar.getInstance();
            SimpleDateFormat myDateformat = new SimpleDateFormat("M");
            // "M" yields 1 to 12, so March gives 3 and selects index 2; the spinner entries must
            // run in calendar order from January.
            int MonthToInt = Integer.valueOf(myDateformat.format(myCalendar.getTime()));
            sp_ss_monthly.setSelection(MonthToInt - 1);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            AlertDialog alertD = alertDialog.create();
            alertD.setCanceledOnTouchOutside(true);
            alertD.setView(mView);
            alertD.show();

            btnSS_TakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty amount does nothing and leaves the dialog open.
                    if (!txt_ss_paid.getText().toString().equals("")){
                        // Builds CV_Detail from fixed text, the chosen month and the amount, then
                        // appends the same "-@- " separators used by the stamp dialog.
                        String subDetail = "Snap and Share 2016 " + "เดือน " + sp_ss_monthly.getSelectedItem().toString() +
                                ", จำนวน " + txt_ss_paid.getText().toString() + " บาท" + "-@- "
                                + "-@- -@- ";
                        mySession.putString("CV_Detail",subDetail);
                        mySession.commit();
                        // Mode "3" leads to startActivityForResult and then to the Base64 upload
                        // in onActivityResult.
                        new GetDateTime().execute("3");
                        alertD.dismiss();
                    }

                }
            });
        }catch (Exception e){
            Log.e(TAG, "btnSanpSSClicked : " + e.toString());
        }
    }

    /**
     * Layout click handler that confirms with the user and then opens a web page in an external
     * viewer.
     */
    public void btnSnapSendClicked(View view){
        try {
            // Company ID and user ID are appended as the nID and UID query parameters.
            String survey_url = "https://cds.service.example/ss_uploadpaymentimg.aspx?nID=" + CompanyID + "&UID=" + CD_UserID;

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Snap and Share 2016");
            final TextView tx = new TextView(this);
            tx.setText(" ต้องการอัพโหลดหลักฐานการจ่ายเงินของร้าน " + CompanyName + " หรือไม่? ");
            tx.setTextColor(Color.WHITE);
            tx.setTextSize(17);
            tx.setMovementMethod(LinkMovementMethod.getInstance());
            alertDialog.setPositiveButton("ยืนยัน", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        Intent surveyIntent = new Intent(Intent.ACTION_VIEW);
                        surveyIntent.setData(Uri.parse(survey_url));
                        startActivity(surveyIntent);
                }
            });

            // The negative button does nothing beyond the dialog's default dismissal.
            alertDialog.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.setView(tx);
            alertDialog.show();
        }catch (Exception e){
            Log.e(TAG, "btnSnapSendClicked : " + e.toString());
        }
    }
}
