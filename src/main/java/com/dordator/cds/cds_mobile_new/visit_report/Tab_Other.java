/*
 * Lets the user pick device photos for a visit report, tag each picked photo with brand-visibility
 * entries, and keep the selection and the tags in the "CDSession" shared preferences. The upper
 * grid (gvPhoto) lists the gallery paths from Utils, minus the paths in the comma-joined
 * SelectListUrl. Ticking a photo checks its geo data, adds it through SetSelectInage, and then
 * filterImage rebuilds both grids' views of the data. Taking a photo first fetches the server time
 * over SOAP on a background task and saves the location and time into the session before it opens
 * the camera. Tagging fetches the brand list over SOAP and shows it through VisitBVAdapter, whose
 * checked rows feed the static Description and BVTag on submit. Many fields are static, so every
 * instance of this fragment in the process shares their values.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.Camera_captureX;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenSelectView;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenViewActivity;
import com.dordator.cds.cds_mobile_new.gallery.Utils;

import io.nlopez.smartlocation.SmartLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tab_Other extends Fragment{
    /**
     * Adapter for the brand-tag checkbox grid, rebuilt each time the tag popup opens.
     */
    protected VisitBVAdapter myAdapter;
    protected JSONArray myArray;
    protected JSONObject myJSONObj;
    /**
     * Rows of the tag popup: each map holds a row index, a tag name and a status, under the three
     * KEY_ constants below.
     */
    protected ArrayList<HashMap<String, String>> VisitDetail;
    /**
     * SOAP operation that returns the server date and time; GetDateTimeService uses it with
     * NAMESPACE and SOAP_ACTION.
     */
    private static String METHOD_NAME = "GetDateTime";
    private static String NAMESPACE = "CDS_Service";
    private static String URL = "https://webservice.example/webservices/CDS_Mobile.asmx";
    private static String SOAP_ACTION = "CDS_Service/GetDateTime";
    /**
     * SOAP operation that returns the brand list as a JSON array string; it is sent to the same
     * URL as GetDateTime.
     */
    private static String METHOD_NAME_BV = "GetBrandVisibility";
    private static String NAMESPACE_BV = "CDS_Service";
    private static String SOAP_ACTION_BV = "CDS_Service/GetBrandVisibility";
    /**
     * These three constants are used as HashMap keys in VisitDetail rows, not as values: "0" maps
     * to the row index, "" to the tag name and "status" to "false".
     */
    public static final String KEY_PurposeID = "0";
    public static final String KEY_Purpose = "";
    public static final String KEY_Status = "status";
    /**
     * Gallery paths shown in gvPhoto; GridViewImageAdapter holds this exact list object, so
     * reassigning the field needs a new adapter.
     */
    private ArrayList<String> imageUrls ;
    /**
     * Full paths of the selected photos, rebuilt from SelectListUrl; SelectImageAdapter holds this
     * list object.
     */
    private ArrayList<String> selectUrls ;
    private GridView gvPhoto;
    private GridViewImageAdapter imageAdapter;
    private SelectImageAdapter selectadapter;
    private Utils utils ;
    /**
     * Comma-joined full paths of the selected photos, written to session key "CV_Photo" after
     * every change.
     */
    private String SelectListUrl ="";
    /**
     * Empty until GetDateTimeService gets both a SOAP reply and a location; GetDateTime treats
     * empty as failure.
     */
    private static String ServerDate ="";
    private ImageButton btnTakePhoto ;
    /**
     * Brand names from the last SOAP reply, or the bundled list; emptied once copied into
     * VisitDetail.
     */
    protected static ArrayList<String> wsBVTag;
    /**
     * Brand IDs from the SOAP reply, matched to VisitDetail rows by index.
     */
    protected static ArrayList<String> wsBVID;
    /**
     * Names checked in the tag popup, in the order they were checked, with their IDs in tagListID
     * at the same index.
     */
    protected static ArrayList<String> tagList;
    protected static ArrayList<String> tagListID;
    private static  boolean checkImage = true;
    /**
     * File names already tagged since the fragment was created or last cleared; submit refuses a
     * name found here, ignoring case.
     */
    private ArrayList<String> chckImageName;
    public GridView gvBVTag;
    /**
     * File names (text after the last '/') of the selected photos, in selection order; an index
     * here is the matching slot in imageList.
     */
    protected static ArrayList<String> imageSelect;
    private AlertDialog.Builder mProgressDialog;
    private EditText txtShowBVTag;
    private Button btnClearTag;
    private static String CompanyName = "";
    private static String CompanyID   = "";
    private static String CD_UserName = "";
    /**
     * CD_UserID and ReportID are read from the session in onCreateView; ReportID 13 changes the
     * header text.
     */
    private static int CD_UserID = 0 ;
    private static int ReportID  = 0 ;
    /**
     * Request code compared in onActivityResult.
     */
    private Integer Req_Photo = 1 ;
    /**
     * Raised to 800 when the screen size reaches Note10Range.
     */
    private static Integer BoundingRate = 600 ;
    private SoapPrimitive Results = null;
    private GridView gvSelect;
    private TextView txtHOtherSelect ;
    /**
     * Screen-size thresholds compared against SupportClass.tabletSize in onCreateView and matched
     * exactly in UpdateLayout.
     */
    private float Note10Range  = (float) 9.5 ,Note8_4Range = (float) 8.4 ;
    private SupportClass sup = new SupportClass();
    public static Tab_Submit nextTab;
    private String SpecifyPurpose = "";
    /**
     * One character per tag row, 'Y' for checked and 'N' for unchecked; VisitBVAdapter resets it,
     * and its checkbox listener edits it.
     */
    private static String tmpPurpose = "NNNNNNNNNNNNNNNNNNNNNNN";
    public static String KEY_PurposeOther = "-";
    SharedPreferences SessionManagement ;
    SharedPreferences.Editor mySession ;
    private static String[] imageList = new String[200] ;
    /**
     * Tags of all submitted photos, joined by '|', and saved under session key "Description".
     */
    protected static String Description = "" ;
    /**
     * IDs of all submitted tags, joined by '|', and saved under session key "BV_Tag".
     */
    protected static String BVTag = "" ;
    private ProgressDialog myProgressDialog ;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public Tab_Other(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View x =  inflater.inflate(R.layout.tab_other, container, false);
        SessionManagement = this.getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        // Drops the tag keys left by an earlier visit, so this view starts with no tags in the
        // session.
        mySession.remove("BV_Tag");
        mySession.remove("Description");
        mySession.commit();
        // The lists are static and outlive any single fragment, so they are replaced here to start
        // empty.
        tagList = new ArrayList<String>();
        tagListID = new ArrayList<String>();
        wsBVTag = new ArrayList<String>();
        wsBVID = new ArrayList<String>();
        imageSelect = new ArrayList<String>();
        chckImageName = new ArrayList<String>();
        Description = "";
        BVTag = "";
        gvPhoto = (GridView)x.findViewById(R.id.gvPhoto);
        gvSelect = (GridView)x.findViewById(R.id.gvSelect);
        txtHOtherSelect = (TextView)x.findViewById(R.id.txtHOtherSelect);
		txtShowBVTag = (EditText)x.findViewById(R.id.txtbvtag);
        // The tag summary is filled only by code, so it is kept out of keyboard focus.
        txtShowBVTag.setFocusable(false);
        btnClearTag = (Button)x.findViewById(R.id.btnClearTag);
        btnTakePhoto = (ImageButton)x.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies "CV_Detail2" into "CV_Detail" before the camera flow starts;
                // onActivityResult reads "CV_Detail".
                mySession.putString("CV_Detail" ,SessionManagement.getString("CV_Detail2", ""));
                mySession.commit();
                new GetDateTime().execute();
            }
        });
		btnClearTag.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resets all tag state: the summary text, the statics, the tagged-name list and a
                // fresh 200-slot imageList of nulls.
                txtShowBVTag.setText("");
                Description = "";
                BVTag = "";
                chckImageName.clear();
                checkImage = true;
                imageList = null ;
                imageList = new String[200] ;
                mySession.remove("BV_Tag");
                mySession.remove("Description");
                // The text was just cleared, so both keys are written back as empty strings rather
                // than left absent.
                mySession.putString("BV_Tag" ,txtShowBVTag.getText().toString());
                mySession.putString("Description",txtShowBVTag.getText().toString());
                mySession.commit();
            }
        });

        utils = new Utils(getActivity());
        // Must run before the adapter is built, because the adapter's constructor takes the
        // imageUrls list.
        imageUrls = utils.getFilePaths();
        // Gridview adapter
        imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(), 193);
        // setting grid view adapter
        gvPhoto.setAdapter(imageAdapter);
        // Comma-joined paths selected earlier in this visit, used to restore the selection grid.
        String tmpSelectListUrl = SessionManagement.getString("CV_Photo", "");
        CompanyName = SessionManagement.getString("ComName", "");
        CompanyID   = SessionManagement.getString("ComID", "");
        CD_UserName = SessionManagement.getString("CD_USERNAME", "");
        CD_UserID  = SessionManagement.getInt("CD_USERID",0);
        ReportID    = SessionManagement.getInt("ReportID",0);
        TextView txtHeader = (TextView)x.findViewById(R.id.txtOtherHeader);
        // ReportID 13 asks for three photos in the header; any other value, including the default
        // 0, asks for two. The count is only shown, not checked here.
        if (ReportID == 13)
            txtHeader.setText("Photo Upload (Require 3 photos)");
        else
            txtHeader.setText("Photo Upload (Require 2 photos)");

        Log.d("tmpSelectListUrl",tmpSelectListUrl);
        // Each stored path is replayed through SetSelectInage, which rebuilds SelectListUrl,
        // imageSelect, the session key and the selection grid. For example, "/p/x.jpg,/p/y.jpg"
        // gives imageSelect ["x.jpg","y.jpg"]. filterImage then removes both paths from the
        // gallery grid.
        if (!tmpSelectListUrl.equals("")){
            // Reset first, because SetSelectInage appends and would otherwise double each path.
            SelectListUrl = "";
            for (int i=0;i<tmpSelectListUrl.split(",").length;i++)
            {
                SetSelectInage(tmpSelectListUrl.split(",")[i]);
            }
            filterImage();
        }
        // A size of 9.5 or more only raises BoundingRate; a size above 8.2 and below 9.5, such as
        // 8.4, resizes the grids through UpdateLayout.
        if (sup.tabletSize(getActivity())>=Note10Range)
        {
            BoundingRate = 800 ;
        } else if (sup.tabletSize(getActivity())>(float) 8.2){
            UpdateLayout(Note8_4Range);
        }
        return x;

    }


    /**
     * The Float argument is unboxed for ==, so only a value equal to Note10Range or Note8_4Range
     * changes the layout, and any other value leaves it alone. Both grids get the same pixel size
     * and four columns, and the selection header's right margin follows the width. For
     * Note8_4Range: 1200 by 1100, with margin 1200 - 180 = 1020. For Note10Range: 600 by 550, with
     * margin 520.
     */
    protected void UpdateLayout(Float Resolution)
    {
        ViewGroup.MarginLayoutParams margin;
        float small ;
        int Width,Height ;
        if (Resolution==Note10Range) {
            margin = (ViewGroup.MarginLayoutParams) gvPhoto.getLayoutParams();
            // small is zero, so it adds nothing to the base sizes.
            small = 0 ;
            Width = 600 + (int)small ;
            Height = 550+(int)small ;
            margin.width = Width ;
            margin.height = Height ;
            gvPhoto.setLayoutParams(margin);
            gvPhoto.setNumColumns(4);

            margin = (ViewGroup.MarginLayoutParams) gvSelect.getLayoutParams();
            margin.width = Width ;
            margin.height = Height ;
            gvSelect.setLayoutParams(margin);
            gvSelect.setNumColumns(4);
            margin = (ViewGroup.MarginLayoutParams) txtHOtherSelect.getLayoutParams();
            margin.rightMargin = Width - 80 ;
            txtHOtherSelect.setLayoutParams(margin);
        }  else if (Resolution==Note8_4Range) {
            margin = (ViewGroup.MarginLayoutParams) gvPhoto.getLayoutParams();
            Width = 1200 ;
            Height = 1100 ;
            margin.width = Width ;
            margin.height = Height ;
            gvPhoto.setLayoutParams(margin);
            gvPhoto.setNumColumns(4);

            margin = (ViewGroup.MarginLayoutParams) gvSelect.getLayoutParams();
            margin.width = Width ;
            margin.height = Height ;
            gvSelect.setLayoutParams(margin);
            gvSelect.setNumColumns(4);
            margin = (ViewGroup.MarginLayoutParams) txtHOtherSelect.getLayoutParams();
            margin.rightMargin = Width - 180 ;
            txtHOtherSelect.setLayoutParams(margin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == Req_Photo && data != null) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate = df.format(c.getTime());
            String imagePath = "";

            if (SessionManagement!=null)
            {
               // "CV_Detail" holds fields separated by "-@-"; the first is taken as the image
               // path.
               String tmpImageInfo = SessionManagement.getString("CV_Detail","");
               imagePath = tmpImageInfo.split("-@-")[0].toString();
            }
            Handler handler = new Handler();
            // reload the gallery once the new photo has been written
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    // The fragment may be detached after the delay, and the adapter needs an
                    // activity, so the reload is skipped then.
                    if (getActivity() == null)
                        return;
                    utils = new Utils(getActivity());
                    imageUrls = utils.getFilePaths();
                    // Gridview adapter
                    imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(), 193);
                    // setting grid view adapter
                    gvPhoto.setAdapter(imageAdapter);
                    filterImage();
                }
            },3500);
            // This runs at once on the current list; the delayed reload above filters again.
            filterImage();
        }

    }


    /**
     * Returns whether the file has geo data, as reported by ProcessingImage. The check reads the
     * file before StripPhotoData runs on it, and the strip runs either way. On false it shows a
     * dialog, and the caller does not select the photo.
     */
    protected boolean ValidateImage(String ImagePath)
    {
        ProcessingImage sImg = new ProcessingImage();
        Boolean chkCondition = true;
        chkCondition = sImg.IsHaveGeoLocation(new File(ImagePath));
        sImg.StripPhotoData(ImagePath);
        if (!chkCondition)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle("Alert Message");
            alertDialogBuilder
                    .setMessage(Html.fromHtml("Sorry, picture must contain Latitude, Longtitude and TakenDate, Please try again."))
                    .setCancelable(true)
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
        return chkCondition;
    }

    /**
     * Decodes in two passes so a large photo is never fully loaded. The first pass reads only the
     * size. The scale doubles while half the scaled width and height both stay at or above the
     * target. For example, with 4000x3000 and a target of 193, the scale goes 2, 4, 8, and stops
     * because 3000/8/2 = 187 < 193, which gives about 500x375. Returns null after any IOException,
     * including a missing file.
     */
    public Bitmap decodeFile(String filePath,int WIDTH,int HIGHT) {
        try {

            File f = new File(filePath);

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();

            final int REQUIRED_WIDTH = WIDTH;
            final int REQUIRED_HIGHT = HIGHT;
            int scale = 1;
            // BitmapFactory works best with a power-of-two inSampleSize, so the scale only
            // doubles.
            while (o.outWidth / scale / 2 >= REQUIRED_WIDTH && o.outHeight / scale / 2 >= REQUIRED_HIGHT)
                scale *= 2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream imageStream = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o2);
            imageStream.close();
            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reloads the gallery paths and drops each one equal to a path in SelectListUrl. A new adapter
     * is needed because imageUrls now points to a new list, and the old adapter still holds the
     * old one.
     */
    protected void filterImage()
    {
        imageUrls.clear();
        imageUrls = utils.getFilePaths();
        for (int i=0;i<SelectListUrl.split(",").length;i++)
        {
            for (int j=0;j<imageUrls.size();j++)
            {
                if (imageUrls.get(j).toString().equals(SelectListUrl.split(",")[i]))
                {
                    imageUrls.remove(j);
                }
            }
        }
        imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(), 193);
        gvPhoto.setAdapter(imageAdapter);
    }
    /**
     * Takes the file name after the last '/', so "/sdcard/DCIM/a.jpg" adds "a.jpg" to imageSelect.
     * It then appends the full path to SelectListUrl, saves that under "CV_Photo", rebuilds
     * selectUrls while skipping empty pieces, and gives the selection grid a new adapter.
     */
    protected void SetSelectInage(String url)
    {
        String[] string = url.split("/");
        String Name = string[string.length-1] ;
        imageSelect.add(Name);

        if (SelectListUrl.equals(""))
            SelectListUrl = url ;
        else
            SelectListUrl +=","+ url ;
        mySession.putString("CV_Photo" ,SelectListUrl);
        mySession.commit();
        if (!SelectListUrl.equals(""))
        {
            selectUrls = new ArrayList<String>();
            for (int i=0;i<SelectListUrl.split(",").length;i++)
            {
                if (!SelectListUrl.split(",")[i].equals(""))
                    selectUrls.add(SelectListUrl.split(",")[i]);
            }
            selectadapter = new SelectImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
            gvSelect.setAdapter(selectadapter);
        }
    }

    /**
     * Takes the first matching file name out of imageSelect and rebuilds SelectListUrl without
     * every piece equal to url. For example, "a,b,c" minus "b" gives "a,c". It reuses and refills
     * the selectUrls list object, then saves the result to "CV_Photo".
     */
    protected void RemoveImage(String url)
    {
        String[] string = url.split("/");
        String Name = string[string.length-1] ;
        imageSelect.remove(Name);
        if (!SelectListUrl.equals(""))
        {
            selectUrls.clear();
            String NewList = "" ;

            for (int i=0;i<SelectListUrl.split(",").length;i++)
            {
                if (!SelectListUrl.split(",")[i].equals(url))
                {
                    selectUrls.add(SelectListUrl.split(",")[i]);

                    if (NewList.equals(""))
                    {
                        NewList = SelectListUrl.split(",")[i] ;
                    } else {
                        NewList += "," + SelectListUrl.split(",")[i] ;
                    }
                }
            }
            SelectListUrl = NewList ;
            selectadapter = new SelectImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
            gvSelect.setAdapter(selectadapter);
            mySession.putString("CV_Photo" ,SelectListUrl);
            mySession.commit();
        }
    }

    /**
     * Runs on the GetDateTime worker thread. It makes a SOAP 1.1 call, with dotNet set for the
     * .asmx service. ServerDate is assigned only after the last location has been read, so a null
     * location throws before ServerDate is set. onPostExecute uses that to tell a server failure
     * from a location failure.
     */
    protected void GetDateTimeService()
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Results = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            Results = null;
            Log.e("WebServiceError",e.toString());
        } finally {
            // finally also runs after the catch, so this null check keeps a failed call from going
            // on to the location step.
            if (Results != null) {
                Log.d("Success", "Connect compalete");
                try {
                    Location CurrentLoc = SmartLocation.with(getActivity()).location().getLastLocation();
                    Double curLAT = CurrentLoc.getLatitude();
                    Double curLONG = CurrentLoc.getLongitude();
                    long Taken = CurrentLoc.getTime();
                    ServerDate = Results.toString();
                    // Stores latitude and longitude as strings and the fix time in milliseconds,
                    // together with the server time, before the camera activity opens.
                    mySession.putString("CD_LAT",Double.valueOf(curLAT).toString());
                    mySession.putString("CD_LONG",Double.valueOf(curLONG).toString());
                    mySession.putLong("CD_TAKEN",Taken);
                    mySession.putString("SERVER_DATETIME",ServerDate);
                    mySession.commit();
                    startActivity(new Intent(getActivity().getApplication(), Camera_captureX.class));
                } catch (Exception e) {
                    Log.e("Error GetTime", e.toString());

                }
            }
        }
    }

    /**
     * Same transport as GetDateTimeService. It returns the reply, or null on any failure, and it
     * also overwrites the shared Results field.
     */
    protected SoapPrimitive GetBrandVisibilityService()
    {
        SoapObject request = new SoapObject(NAMESPACE_BV, METHOD_NAME_BV);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_BV, envelope);

            Results = (SoapPrimitive) envelope.getResponse();

         } catch (Exception e) {
            Results = null;
            Log.e("WebServiceError",e.toString());

        }
        return Results ;
    }

    /**
     * Shows a spinner, fetches the server time off the UI thread, then reports any failure.
     */
    public class GetDateTime extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog= new ProgressDialog(getActivity());
            myProgressDialog.setMessage("Please wait, Application is now getting data.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            // Back can still cancel the spinner, but a touch outside it cannot.
            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Cleared first so a value from an earlier run cannot look like success.
            ServerDate ="";
            GetDateTimeService();
            return null;
        }
        protected void onPostExecute(Void result)
        {
            myProgressDialog.dismiss();
            if (ServerDate.equals("")) {
                // Results null means the SOAP call failed; otherwise the location step failed.
                Toast.makeText(getActivity(), Results == null ? "Cannot get server time, please try again" : "Cannot get current location, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the selected photos with the checked icon. Tapping the icon removes the photo, and
     * tapping the thumbnail opens a popup to view or tag it.
     */
    public class SelectImageAdapter extends BaseAdapter
    {

        private Activity _activity;
        private ArrayList<String> _filePaths = new ArrayList<String>();
        private int imageWidth;
        private Context mContext;
        private LayoutInflater mInflater;
        private SparseBooleanArray mSparseBooleanArray;

        public SelectImageAdapter(Activity activity,Context context, int imageWidth) {
            this._activity = activity;
            // Holds the selectUrls list object at the time it is built.
            this._filePaths = selectUrls;
            this.imageWidth = imageWidth;
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        private ArrayList<String> getCheckedItems() {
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
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {



            if (convertView == null) {
                // inflate the layout
                convertView =  mInflater.inflate(R.layout.gallery_item,null);
            }

            // Decoded from disk on every getView call, at the 193-pixel target.
            final Bitmap imageBitmap = decodeFile(this._filePaths.get(position),imageWidth,imageWidth);
            ImageView imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
            final ImageView imgUnCheck= (ImageView) convertView.findViewById(R.id.imgUnCHK);
            final ImageView imgCheck = (ImageView) convertView.findViewById(R.id.imgCHK);
            imgUnCheck.setVisibility(View.GONE);
            imgCheck.setVisibility(View.VISIBLE);
            imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgThumb.setImageBitmap(imageBitmap);
            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // filterImage runs after the removal so the photo shows in the gallery grid
                    // again.
                    RemoveImage(_filePaths.get(position).toString());
                    filterImage();
                }
            });
            imgThumb.setOnClickListener(new OnImageClickListener(position));
            return convertView;
        }


        class OnImageClickListener implements View.OnClickListener
        {
            int _postion;
            public OnImageClickListener(int position) {
                this._postion = position;
            }

            @Override
            public void onClick(View v) {

                // The popup's minimum size is set after show(), from the visible display frame:
                // 60% of its width and 30% of its height.
                LayoutInflater inflater = LayoutInflater.from(_activity);
                View popupView = inflater.inflate(R.layout.tab_other_options_popup, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
                alertDialog.setView(popupView);
                final AlertDialog alert = alertDialog.create();
                alert.show();
                Rect displayRectangle = new Rect();
                Window window = alert.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                popupView.setMinimumWidth((int)(displayRectangle.width() * 0.6f));
                popupView.setMinimumHeight((int)(displayRectangle.height() * 0.3f));
                TextView btnImage = (TextView)popupView.findViewById(R.id.txtImage);
                TextView btnTag = (TextView)popupView.findViewById(R.id.txtTag);
                btnImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Passes the whole selected list and the tapped index to the full-screen
                        // viewer.
                        Intent i = new Intent(_activity, FullScreenSelectView.class);
                        // passing array index
                        i.putExtra("position", _postion);
                        i.putStringArrayListExtra("imageUrls", _filePaths);
                        _activity.startActivity(i);
                    }
                });

                // Closes the options popup and opens the brand-tag popup, with a minimum size of
                // 60% width and 80% height.
                btnTag.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        AlertDialog alert2;
                        if (alert.isShowing())
                            alert.dismiss();
                        LayoutInflater inflater = LayoutInflater.from(_activity);
                        View popupView = inflater.inflate(R.layout.tab_other_bvtag_popup, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
                        alertDialog.setView(popupView);
                         alert2 = alertDialog.create();
                        alert2.show();
                        Rect displayRectangle2 = new Rect();
                        Window window2 = alert2.getWindow();
                        window2.getDecorView().getWindowVisibleDisplayFrame(displayRectangle2);
                        popupView.setMinimumWidth((int)(displayRectangle.width() * 0.6f));
                        popupView.setMinimumHeight((int)(displayRectangle.height() * 0.8f));
                        gvBVTag = (GridView) popupView.findViewById(R.id.gvBVTag);
                        final ImageButton btnSubmit = (ImageButton)popupView.findViewById(R.id.btnBVSubmit);
                        final String[] BVList = getResources().getStringArray(R.array.BVNameList);
                        // Submit stays off until the list has loaded, because VisitBVAdapter's
                        // constructor clears tagList, tagListID and tmpPurpose.
                        btnSubmit.setEnabled(false);
                        new AsyncTask<Void, Void, SoapPrimitive>() {
                          @Override
                          protected SoapPrimitive doInBackground(Void... params) {
                            return GetBrandVisibilityService();
                          }

                          @Override
                          protected void onPostExecute(SoapPrimitive bvResult) {


                        VisitDetail = new ArrayList<HashMap<String, String>>();
                        try {
                            // a missing response falls back to the bundled list
                            JSONArray json_array = new JSONArray(String.valueOf(bvResult));
                            JSONObject jsonObj = new JSONObject();
                            for (int i=0;i<json_array.length();i++)
                            {
                                jsonObj = json_array.getJSONObject(i);
                                wsBVTag.add(jsonObj.getString("BVName"));

                                wsBVID.add(jsonObj.getString("BVID"));
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                            wsBVTag.clear();
                            wsBVTag.addAll(Arrays.asList(BVList));
                        }


                        // One row per name, in list order; for example, the second name "X"
                        // becomes {"0":"1", "":"X", "status":"false"}.
                        for(int i=0;i<wsBVTag.size();i++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(KEY_PurposeID, Integer.valueOf(i).toString());
                            map.put(KEY_Purpose , wsBVTag.get(i));map.put(KEY_Status , "false");
                            VisitDetail.add(map);

                        }

                        // Emptied so the next popup's fetch does not append to these names.
                        wsBVTag.clear();
                        myAdapter = new VisitBVAdapter(_activity, VisitDetail);
                        gvBVTag.setAdapter(myAdapter);
                        btnSubmit.setEnabled(true);
                          }
                        }.execute();
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Works on the file name of this thumbnail; checkImage becomes
                                // false if that name was tagged already, which leads to the dialog
                                // below.
                                String[] string = _filePaths.get(_postion).split("/");
                                String Name = string[string.length-1] ;
                                checkImage = true ;
                                for (int i=0;i<chckImageName.size();i++)
                                {
                                    if (chckImageName.get(i).equalsIgnoreCase(Name))
                                        checkImage = false ;
                                }
                                if (checkImage)
                                {
                                    // Joins the checked names and IDs in the order they were
                                    // checked, each led by '#'; for example, names A then B give
                                    // "#A#B".
                                    String Tag = "";
                                    String ID = "";
                                    for (int i=0;i<tagList.size();i++)
                                    {
                                        Tag = Tag.concat("#").concat(tagList.get(i));
                                        ID  = ID.concat("#").concat(tagListID.get(i));
                                    }
                                    chckImageName.add(Name);

                                    // Fills the imageList slot at this photo's index in
                                    // imageSelect; for example, with imageSelect
                                    // ["x.jpg","y.jpg"], tagging y.jpg with A sets slot 1 to
                                    // "@y.jpg#A".
                                    for(int j=0; j<imageSelect.size();j++){
                                        if(imageSelect.get(j).equalsIgnoreCase(Name)){
                                            imageList[j] = "@".concat(Name).concat(Tag);
                                        }
                                    }
                                    // This local string shadows the static field, which is why the
                                    // code below names it Tab_Other.Description.
                                    String Description = "";
                                    for(int j=0; j<imageList.length; j++){
                                        if(imageList[j] != "" && imageList[j] != null ){
                                            Description = Description.concat(imageList[j]);
                                        }
                                    }

                                    // Joins each photo's tag text with '|'; for example, "#A#B"
                                    // then "#C" gives "#A#B|#C".
                                    if(Tab_Other.Description == ""){
                                        Tab_Other.Description = Tag;
                                    }else if(Tab_Other.Description != ""){
                                        Tab_Other.Description = Tab_Other.Description + "|" + Tag;
                                    }

                                    // The leading '#' of ID is dropped, and
                                    // entries are joined by '|'. For example, "#3#7" then "#5"
                                    // gives "3|7|5".
                                    if(BVTag == ""){
                                        BVTag = ID.replaceFirst("^#", "");
                                    }else if(BVTag != ""){
                                        BVTag = BVTag + "|" + ID.replaceFirst("^#", "");
                                    }

                                    // The summary field gets "@name#A#B" appended for this photo.
                                    Tag = "@".concat(Name).concat(Tag);

                                    String oldText = txtShowBVTag.getText().toString();
                                    txtShowBVTag.setText(oldText.concat(Tag));
                                    txtShowBVTag.setFocusable(false);
                                    // Writes the new totals under "BV_Tag" and "Description".
                                    mySession.remove("BV_Tag");
                                    mySession.remove("Description");
                                    mySession.putString("BV_Tag" ,BVTag);
                                    mySession.putString("Description",Tab_Other.Description);
                                    mySession.commit();

                                    if (alert2.isShowing())
                                        alert2.dismiss();
                                }

                                else if(!checkImage){

                                    // The photo is already tagged, so it only shows a message and
                                    // changes nothing.
                                    mProgressDialog = new AlertDialog.Builder(getActivity());
                                    mProgressDialog.setMessage("You are already have this picture in tag");
                                    mProgressDialog.setCancelable(true);
                                    mProgressDialog.show();

                                    return;
                                }


                            }
                        });

                    }
                });
            }

        }

    }
    /**
     * Shows the gallery photos that are not selected. Tapping the unchecked icon validates a photo
     * and moves it to the selection, and tapping the thumbnail opens it full screen.
     */
    public class GridViewImageAdapter extends BaseAdapter {

        private Activity _activity;
        private ArrayList<String> _filePaths = new ArrayList<String>();
        private int imageWidth;
        private Context mContext;
        private LayoutInflater mInflater;
        private SparseBooleanArray mSparseBooleanArray;
        public GridViewImageAdapter(Activity activity,Context context, int imageWidth) {
            this._activity = activity;
            // Holds the imageUrls list object at the time it is built.
            this._filePaths = imageUrls;
            this.imageWidth = imageWidth;
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        private ArrayList<String> getCheckedItems() {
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
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {



            if (convertView == null) {
                // inflate the layout
                convertView =  mInflater.inflate(R.layout.gallery_item,null);
            }


            final Bitmap image = decodeFile(this._filePaths.get(position),imageWidth,imageWidth);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imgThumb);
            ImageView imgCheck = (ImageView) convertView.findViewById(R.id.imgCHK);
            final ImageView imgUnCheck= (ImageView) convertView.findViewById(R.id.imgUnCHK);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(image);
            imgUnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Only a photo that passes ValidateImage is selected; filterImage then takes it
                  // out of this grid.
                  if(ValidateImage(_filePaths.get(position))) {
                      SetSelectInage(_filePaths.get(position).toString());
                      filterImage();
                  }
                }
            });
            imageView.setOnClickListener(new OnImageClickListener(position));
            return convertView;
        }

        /*
         * Click event listener for the grid thumbnail
         * */
        class OnImageClickListener implements View.OnClickListener{

            int _postion;
            public OnImageClickListener(int position){
                this._postion = position;
            }

            // click event handler for grid thumbnails
            @Override
            public void onClick(View v) {
                // Passes the whole gallery list and the tapped index to the full-screen viewer.
                Intent i = new Intent(_activity, FullScreenViewActivity.class);
                // passing array index
                i.putExtra("position", _postion);
                i.putStringArrayListExtra("imageUrls", _filePaths);
                _activity.startActivity(i);

            }

        }
    }
    /**
     * Reloads the gallery when the tab comes back, for example after the camera or a viewer
     * closes. It relies on utils and gvPhoto, which onCreateView sets before onResume runs.
     */
    @Override
    public void onResume() {
        imageUrls = utils.getFilePaths();
        imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(), 193);
        gvPhoto.setAdapter(imageAdapter);
        filterImage();
        super.onResume();
    }

    ;



    /**
     * Checkbox rows for the brand-tag popup. The check state lives in tmpPurpose, and the checked
     * names and IDs live in tagList and tagListID.
     */
    public class VisitBVAdapter extends BaseAdapter {

        /*********** Declare Used	Variables *********/
        private Activity activity;
        private ArrayList<HashMap<String, String>> myData;
        private LayoutInflater inflater = null;


        /*************  CustomAdapter Constructor */
        public VisitBVAdapter(Activity a, ArrayList<HashMap<String, String>> data )
        {

            /********** Take passed values **********/
            activity = a;
            myData = data;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each popup starts with nothing checked and empty name and ID lists.
            tagList.clear();
            tagListID.clear();
            tmpPurpose = "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNN" ;
        }
        @Override
        public int getCount() {
            return myData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null)
            {
                vi = inflater.inflate(R.layout.purposeitem,null);
            }

            final CheckBox cb_BreakTime = (CheckBox)vi.findViewById(R.id.chkPurpose);
            final EditText txtVisitOther = (EditText) vi.findViewById(R.id.txtvisitOther);

            HashMap<String, String> date = new HashMap<String, String>();

            date = myData.get(position);
            // The label comes from the row map under the "" key (KEY_Purpose).
            cb_BreakTime.setText(date.get(KEY_Purpose));

            char[] myArray = tmpPurpose.toCharArray() ;
            // The listener is removed before setChecked, so restoring a recycled view's state does
            // not fire the previous row's listener and change tagList.
            cb_BreakTime.setOnCheckedChangeListener(null);
            txtVisitOther.setVisibility(View.GONE);
            // Check state comes from this row's character in tmpPurpose.
            if (myArray[position] == 'Y')
                cb_BreakTime.setChecked(true);
            else
                cb_BreakTime.setChecked(false);

            cb_BreakTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On check, it marks this row 'Y' and appends its name and its ID, or "" when
                    // wsBVID has no entry at that index. Checking row 2 and then row 0 gives
                    // tagList [name2, name0], and submit keeps that order.
                    if (isChecked)
                    {
                        for (int i=0;i<tmpPurpose.toCharArray().length;i++)
                        {
                            if (position==i)
                            {
                                char[] myStringChars = tmpPurpose.toCharArray();
                                myStringChars[i] = 'Y' ;
                                tmpPurpose = String.valueOf(myStringChars);
                                tagList.add(VisitDetail .get(i).get(KEY_Purpose));
                                tagListID.add(i < wsBVID.size() ? wsBVID.get(i) : "");
                            }
                        }
                    } else
                    {
                        // On uncheck, it marks the row 'N' and removes the first list entry equal
                        // to its name and to its ID.
                        Log.d("UnCheck",VisitDetail .get(position).get(KEY_Purpose).toString());
                        for (int i=0;i<tmpPurpose.toCharArray().length;i++)
                        {
                            if (position==i)
                            {
                                char[] myStringChars = tmpPurpose.toCharArray();
                                myStringChars[i] = 'N' ;
                                tmpPurpose = String.valueOf(myStringChars);
                                tagList.remove(VisitDetail .get(i).get(KEY_Purpose));
                                tagListID.remove(i < wsBVID.size() ? wsBVID.get(i) : "");

                            }
                        }
                        Log.d("myArray",tmpPurpose);


                    }
                }
            });


            return vi;
        }
    }
}
