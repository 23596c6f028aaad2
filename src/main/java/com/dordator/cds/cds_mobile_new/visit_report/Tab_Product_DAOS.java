/*
 * Lets the user pick a product from a spinner and attach a photo of it, keeping a list of
 * photographed products that a RecyclerView shows. The spinner is filled from the local database
 * and can be refilled from the GetDAOSProduct SOAP service, which also rewrites the database rows.
 * Pressing add runs GetDateTime, which fetches the server time, stores it with the last known
 * location in the "CDSession" preferences and starts Camera_capture. When the fragment resumes
 * with REQ_DAOS set, onResume reads the image path from those preferences and appends the pending
 * entry to mSelectDAOS. mSelectDAOS and the preferences are the state shared by the fragment, its
 * tasks and the adapter.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.Camera_capture;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenSelectView;
import com.dordator.cds.cds_mobile_new.model.Object_DAOS;
import com.squareup.picasso.Picasso;

import io.nlopez.smartlocation.SmartLocation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tab_Product_DAOS extends Fragment {
    private String TAG = Tab_Product_DAOS.class.getSimpleName();
    private Spinner sp_daos_product;
    private RecyclerView list_daos;
    private ArrayList<Object_DAOS> mListDAOS;
    /**
     * Parallel arrays behind the spinner: index 0 holds the placeholder text and ID "0", and index
     * i+1 holds product i, so a spinner position indexes both arrays directly; with 3 products
     * each array has length 4.
     */
    private String[] ArDAOSText, ArDAOSID;
    private Object_DAOS mDAOS;
    private AdapterPhoto mAdapterPhoto;
    private Button btn_add, btn_refresh;
    private static String MY_SESSION = "CDSession";
    /**
     * Static session values read from the preferences in onCreateView; the image file name in
     * onResume is built from CompanyID and CD_UserID.
     */
    private static String CompanyID = "";
    private static int CD_UserID = 0;
    private static int CountryID = 0;
    /**
     * Products that already have a photo; AdapterPhoto reads this list directly on every bind, and
     * DeletePhoto replaces it with a new list.
     */
    private ArrayList<Object_DAOS> mSelectDAOS;
    /**
     * Set when the camera is launched for a pending entry; onResume only processes a captured
     * image while it is true, then clears it.
     */
    private boolean REQ_DAOS = false;
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    /**
     * Shared by both AsyncTasks; each onPreExecute replaces it with a new dialog, and the matching
     * onPostExecute dismisses it.
     */
    private ProgressDialog mProgressDialog;
    // Connect web service
    private static String NAMESPACE = "CDS_Service";
    private static String URL = "https://service.example/webservices/CDS_Mobile.asmx";
    private static String SOAP_ACTION_GETTIME = "CDS_Service/GetDateTime";
    private static String METHOD_NAME_GETTIME = "GetDateTime";
    /**
     * Holds the last GetDateTime response, or null when the call failed; GetDateTime.onPostExecute
     * uses it to pick its error message.
     */
    private SoapPrimitive Results = null;
    /**
     * Cleared before every time request and set only after the location was read, so a non-empty
     * value means both steps succeeded.
     */
    private static String ServerDate = "";
    private DatabaseControl dbControl;

    // Service
    private static String SOAP_ACTION = "CDS_Service/GetDAOSProduct";
    private static String METHOD_NAME = "GetDAOSProduct";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_product_daos, container, false);
        sp_daos_product = (Spinner) view.findViewById(R.id.sp_daos_product);
        list_daos = (RecyclerView) view.findViewById(R.id.list_daos);
        btn_add = (Button) view.findViewById(R.id.btn_add);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list_daos.setLayoutManager(mLayoutManager);
        // Any exception here is only logged and the view is still returned, so listeners after the
        // failing statement are never attached.
        try {
            SessionManagement = getActivity().getSharedPreferences(MY_SESSION, Context.MODE_PRIVATE);
            mySession = SessionManagement.edit();
            dbControl = new DatabaseControl(getActivity());
            CompanyID = SessionManagement.getString("ComID", "");
            CD_UserID = SessionManagement.getInt("CD_USERID", 0);
            CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
            mSelectDAOS = new ArrayList<>();
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AsycGetDAOS().execute();
                }
            });
            // When the local list is null or empty the spinner gets no adapter until the refresh
            // button loads products from the service.
            mListDAOS = dbControl.GetDAOSList();

            if(mListDAOS != null && mListDAOS.size() >0){
                ArDAOSText = new String[mListDAOS.size() + 1];
                ArDAOSID = new String[mListDAOS.size() + 1];
                ArDAOSText[0] = "- Please select -";
                ArDAOSID[0] = "0";
                for (int i = 0; i < mListDAOS.size(); i++) {
                    ArDAOSText[i + 1] = mListDAOS.get(i).ProductName;
                    ArDAOSID[i + 1] = mListDAOS.get(i).RID;
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArDAOSText);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_daos_product.setAdapter(adapter);
            }

            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the placeholder, so pressing add with nothing chosen does
                    // nothing.
                    if (sp_daos_product.getSelectedItemPosition() != 0) {
                        // Check ต้องถ่ายรูปก่อน
                        boolean ReadyToAdd = true;
                        // Adding is refused while any listed entry has an empty picture path; an
                        // empty list passes.
                        if(mSelectDAOS.size() > 0){
                            for (int i=0; i<mSelectDAOS.size(); i++){
                                if(mSelectDAOS.get(i).PicturePath.equals("")){
                                    ReadyToAdd = false;
                                }
                            }
                        }
                        if(ReadyToAdd){
                            list_daos.setVisibility(View.VISIBLE);
                            mDAOS = new Object_DAOS();
                            // The new entry only takes the name and ID of the chosen position
                            // here; it joins mSelectDAOS in onResume, once a photo path is found.
                            mDAOS.ProductName = ArDAOSText[sp_daos_product.getSelectedItemPosition()];
                            mDAOS.RID = ArDAOSID[sp_daos_product.getSelectedItemPosition()];
                            // Req_Photo (1) travels as a string and is parsed back to an int in
                            // doInBackground, where it becomes the camera request code.
                            new GetDateTime().execute(Req_Photo.toString());
                            REQ_DAOS = true;
                        }else{
                            Toast.makeText(getActivity(),"Please take a photo",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "onCreateView : " + ex.toString());
        }
        return view;
    }

    /**
     * Blocking SOAP call, so it runs from AsycGetDAOS.doInBackground; on any failure it logs and
     * returns "", which the caller treats as no data.
     */
    protected String GetDAOSProduct() {
        String sResult = "";
        SoapObject request = null;
        request = new SoapObject(NAMESPACE, METHOD_NAME);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Marks the envelope for a .NET ASMX service, which ksoap2 serializes differently from
            // the default.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            sResult = response.toString();
            Log.d("from check sResult", sResult);
        } catch (Exception ex) {
            Log.e(TAG, "GetDAOSProduct : " + ex.toString());
        }
        return sResult;
    }

    /**
     * Runs the time request and camera launch off the UI thread while a spinner dialog is shown;
     * the argument is the request code as a string.
     */
    public class GetDateTime extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait, Application is now getting data.");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Reset so a value from an earlier run cannot hide a failure in this one.
            ServerDate = "";
            GetDateTimeService(Integer.parseInt(strings[0]));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
            // An empty ServerDate with Results null means the server call failed; with Results set
            // it means reading the location or saving the session failed, since ServerDate is
            // assigned only after the location is read.
            if (ServerDate.equals("")) {
                Toast.makeText(getActivity(), Results == null ? "Cannot get server time, please try again" : "Cannot get current location, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Calls GetDateTime on the service, then saves the server time, last known location and chosen
     * product name to the session and starts the camera with REQCODE as the request code.
     */
    protected void GetDateTimeService(Integer REQCODE) {
        SoapObject request = null;
        request = new SoapObject(NAMESPACE, METHOD_NAME_GETTIME);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_GETTIME, envelope);
            Results = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            Results = null;
            Log.e("WebServiceError", e.toString());
        } finally {
            // Only continue when the server returned its date
            if (Results != null) {
                Log.d("Success", "Connect compalete");
                try {
                    SmartLocation location = SmartLocation.with(getActivity());
                    // If lastLocation is null the getLatitude call throws; the catch below logs it
                    // and ServerDate stays empty, so the user sees the location message.
                    Location lastLocation = location.location().getLastLocation();
                    Double lat = lastLocation.getLatitude();
                    Double lon = lastLocation.getLongitude();
                    Long time = lastLocation.getTime();
                    ServerDate = Results.toString();
                    // Latitude and longitude are stored as strings and the fix time as a long
                    // under CD_TAKEN, all committed together below.
                    mySession.putString("CD_LAT", lat.valueOf(lat).toString());
                    mySession.putString("CD_LONG", lon.valueOf(lon).toString());
                    mySession.putString("SERVER_DATETIME", ServerDate);
                    mySession.putLong("CD_TAKEN", time);
                    // CV_Detail gets the text of the selected spinner item, i.e. the product name.
                    mySession.putString("CV_Detail", sp_daos_product.getSelectedItem().toString());
                    mySession.commit();
                    // No result is read from the returned Intent here; onResume picks up the image
                    // from the session keys instead.
                    startActivityForResult(new Intent(getActivity(), Camera_capture.class), REQCODE);
                } catch (Exception ex) {
                    Log.e("Error GetTime", ex.toString());
                }
            }
        }
    }

    /**
     * Asks for confirmation, then removes the entry at POS from mSelectDAOS, saves the list text
     * to the session and redraws the list.
     */
    protected void DeletePhoto(final int POS) {
        try {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Delete confirm")
                    .setMessage("Do you want to delete this photo?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Rebuild List
                            ArrayList<Object_DAOS> mTempDAOS = new ArrayList<Object_DAOS>();
                            // Copies every entry except index POS; with three entries and POS 1,
                            // entries 0 and 2 remain, in order.
                            for (int i = 0; i < mSelectDAOS.size(); i++) {
                                if (i != POS) {
                                    mTempDAOS.add(mSelectDAOS.get(i));
                                }
                            }
                            mSelectDAOS = new ArrayList<Object_DAOS>();
                            mSelectDAOS = mTempDAOS;
                            // A new adapter is set, so every row is bound again and each click
                            // listener receives its new position.
                            list_daos.setAdapter(null);
                            mySession.putString("MY_DAOS", mSelectDAOS.toString());
                            mySession.commit();

                            mAdapterPhoto = new AdapterPhoto(getActivity());
                            list_daos.setAdapter(mAdapterPhoto);
                            // Returns the spinner to the placeholder after a deletion.
                            sp_daos_product.setSelection(0);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } catch (Exception ex) {
            Log.e(TAG, "DeletePhoto : " + ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "DAOS onResume");
        try {
            // Only the return from a camera launch started by the add button is handled; other
            // resumes only clear MY_IMAGE in the finally block.
            if(REQ_DAOS){
                // An empty MY_IMAGE means no image was saved, so the pending entry is dropped
                // while the flag is still reset below.
                if(!SessionManagement.getString("MY_IMAGE", "").equals("")){
                    Calendar c = Calendar.getInstance();
                    // The 14-digit timestamp makes the name DAOS_<user>_<company>_<stamp>.jpg, so
                    // names from the same user and company differ by capture second.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    String formattedDate = df.format(c.getTime());
                    String imageFileName = "DAOS_" + CD_UserID + "_" + CompanyID + "_" + formattedDate + ".jpg";
                    mDAOS.PicturePath = SessionManagement.getString("MY_IMAGE", "");
                    mDAOS.LAT = SessionManagement.getString("MY_IMAGE_LAT", "");
                    mDAOS.LON = SessionManagement.getString("MY_IMAGE_LONG", "");
                    mDAOS.TAKENDATE = SessionManagement.getString("MY_IMAGE_TAKENDATE", "");
                    mDAOS.ImageFileName = imageFileName;
                    // mDAOS is appended as is, so a new Object_DAOS must be created for each add;
                    // the add button does that.
                    mSelectDAOS.add(mDAOS);
                    mySession.putString("MY_DAOS", mSelectDAOS.toString());
                    mySession.commit();
                    AdapterPhoto adapterPhoto = new AdapterPhoto(getActivity());
                    list_daos.setAdapter(adapterPhoto);
                    // Reset
                    sp_daos_product.setSelection(0);
                }
                // Clears the image path so the same photo is not added again on a later resume.
                mySession.putString("MY_IMAGE", "");
                mySession.commit();
                REQ_DAOS = false;
            }
        } catch (Exception ex) {
            Log.e(TAG, "onResume : " + ex.toString());
        } finally {
            mySession.putString("MY_IMAGE", "");
            mySession.commit();
        }
    }

    /**
     * Request code for the camera activity, passed through GetDateTime as a string.
     */
    private Integer Req_Photo = 1;

    /**
     * Lists mSelectDAOS with a thumbnail and a 1-based number; since it reads the outer list each
     * time, it is replaced with a new instance whenever that list changes.
     */
    public class AdapterPhoto extends RecyclerView.Adapter<AdapterPhoto.ViewHolder> {

        private Context mContext;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_photo;
            public TextView txt_photo_type;
            public ImageButton btnTakePhoto, btnDePhoto;

            public ViewHolder(View v) {
                super(v);
                img_photo = (ImageView) v.findViewById(R.id.img_photo);
                txt_photo_type = (TextView) v.findViewById(R.id.txt_photo_type);
                btnTakePhoto = (ImageButton) v.findViewById(R.id.btnTakePhoto);
                btnDePhoto = (ImageButton) v.findViewById(R.id.btnDePhoto);
            }
        }

        public AdapterPhoto(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public AdapterPhoto.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_daos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs equal positions, so they change when an earlier entry is deleted.
            return position;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Numbering starts at 1: position 0 is shown as "1. " plus the product name.
            holder.txt_photo_type.setText(String.valueOf(position + 1) +". "+ mSelectDAOS.get(position).ProductName);
            // Both buttons are hidden first and then one is shown, because recycled rows keep the
            // visibility of their previous binding.
            holder.btnTakePhoto.setVisibility(View.GONE);
            holder.btnDePhoto.setVisibility(View.GONE);
            // An entry without a path shows the placeholder drawable and the take-photo button;
            // one with a path shows its file and a delete button.
            if (mSelectDAOS.get(position).PicturePath.equals("")) {
                holder.img_photo.setImageDrawable(getResources().getDrawable(R.drawable.bg_photo));
                holder.btnTakePhoto.setVisibility(View.VISIBLE);
                holder.btnDePhoto.setVisibility(View.GONE);
            } else {
                // The old listener is removed before a new one carrying the current position is
                // attached, as rows are reused.
                holder.img_photo.setOnClickListener(null);
                holder.img_photo.setOnClickListener(new OnImageClickListener(position));
                holder.btnTakePhoto.setVisibility(View.GONE);
                holder.btnDePhoto.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(new File(mSelectDAOS.get(position).PicturePath.toString()))
                        .into(holder.img_photo);

                holder.btnDePhoto.setOnClickListener(new OnDELETEPhotoClick(position));
            }
        }

        @Override
        public int getItemCount() {
            return mSelectDAOS.size();
        }

        /**
         * Opens the full-screen viewer at the tapped position over all photographed entries.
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
                mySession.putString("MY_IMAGE", "");
                mySession.putString("MY_IMAGE_LAT", "");
                mySession.putString("MY_IMAGE_LONG", "");
                mySession.putString("MY_IMAGE_TAKENDATE", "");
                mySession.commit();
                Intent i = new Intent(getActivity(), FullScreenSelectView.class);
                // This position indexes imageUrls correctly while every entry has a path, which
                // the add check and onResume keep.
                i.putExtra("position", _postion);
                i.putStringArrayListExtra("imageUrls", GetPreviewFile());
                getActivity().startActivity(i);
            }
        }

        /**
         * Collects the non-empty picture paths in list order; returns null if an exception is
         * thrown.
         */
        private ArrayList<String> GetPreviewFile() {
            try {
                ArrayList<String> arFile = new ArrayList<String>();
                for (int j = 0; j < mSelectDAOS.size(); j++) {
                    if (!mSelectDAOS.get(j).PicturePath.equals("")) {
                        arFile.add(mSelectDAOS.get(j).PicturePath);
                    }
                }
                return arFile;
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Forwards a delete tap to DeletePhoto with the position bound at creation.
         */
        class OnDELETEPhotoClick implements View.OnClickListener {

            int _postion;

            // constructor
            public OnDELETEPhotoClick(int position) {
                this._postion = position;
            }

            @Override
            public void onClick(View v) {
                DeletePhoto(_postion);
            }
        }
    }

    /**
     * Reloads the product list from the service, stores it locally and refills the spinner.
     */
    protected class AsycGetDAOS extends AsyncTask<Void, Void, Void> {
        private String Result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait, Application is now getting data.");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Reset so a failed call is seen as an empty string in onPostExecute.
            Result = "";
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // An empty result leaves the local table and the spinner as they were.
                if (!Result.equals("")) {
                    mListDAOS = Object_DAOS.ParseStringToArrayList(Result);
                    // initDAOSProduct is called before the parsed products are inserted one by
                    // one.
                    dbControl.initDAOSProduct();
                    for (int i = 0; i < mListDAOS.size(); i++) {
                        dbControl.InsertDAOSProduct(mListDAOS.get(i));
                    }

                    // Same array layout as in onCreateView: placeholder at index 0, product i at
                    // i+1.
                    if (mListDAOS != null && mListDAOS.size() > 0) {
                        ArDAOSText = new String[mListDAOS.size() + 1];
                        ArDAOSID = new String[mListDAOS.size() + 1];
                        ArDAOSText[0] = "- Please select -";
                        ArDAOSID[0] = "0";
                        for (int i = 0; i < mListDAOS.size(); i++) {
                            ArDAOSText[i + 1] = mListDAOS.get(i).ProductName;
                            ArDAOSID[i + 1] = mListDAOS.get(i).RID;
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArDAOSText);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_daos_product.setAdapter(adapter);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "AsycGetDAOS : " + ex.toString());
            }
            // Placed after the try block so the dialog closes even when parsing or the database
            // step throws.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The network call runs here, off the UI thread; its result is read in onPostExecute.
            Result = GetDAOSProduct();
            return null;
        }
    }


}
