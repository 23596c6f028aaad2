/*
 * Shows one user's visit plan for a chosen day, fetched from a SOAP web service and listed in a
 * ListView. onCreateView reads the user ID from the "CDSession" preferences and puts today's date
 * into txtCalendar. Any later change to that text, and every onResume, starts a new GetPlan task
 * and cancels the one held in task. GetPlan runs GetPlanFromServer on a worker thread, which keeps
 * the raw response in Results. BindPlanData then posts to eventHandler so the JSON rows are parsed
 * and bound on that handler's thread. A tap on a row builds a Plan from that row's map and opens
 * PlanActivity.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.HttpConnection;
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.adapter.ListPlanAdapter;
import com.dordator.cds.cds_mobile_new.model.Plan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PlanFragment extends Fragment
{

    /**
     * SOAP routing values for the GetPlanData call: the action header, the namespace of the
     * request object, the endpoint and the method name all go into GetPlanFromServer's request.
     */
    private static String SOAP_ACTION = "CDS_Service/GetPlanData";
    private static String NAMESPACE = "CDS_Service";
    private static String URL = "https://webservice.example/webservices/CDS_Mobile.asmx";
    private static String METHOD_NAME = "GetPlanData";
    /**
     * Raw service response, written by GetPlanFromServer on the worker thread and read later by
     * BindPlanData's posted runnable, so it is the hand-off between the two threads.
     */
    private SoapPrimitive Results = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; the
     * fetch posts its UI work here instead of touching views from the worker thread.
     */
    private Handler eventHandler = new Handler();
    protected ListPlanAdapter myAdapter;
    SharedPreferences SessionManagement;
    private ViewGroup myViewGroup;
    private String UserName;
    private ImageView imgCompanyTypeHome;
    private RelativeLayout layoutMapPlan, layoutReportPlan;
    /**
     * UserID comes from the CD_USERID session entry and defaults to 0 when none is stored; it is
     * sent as a string in every request.
     */
    private Integer tID = 0, UserID;
    private DatabaseControl dbControl;
    private SaveLogOnServer myLog;
    private SupportClass sup = new SupportClass();
    private ListView myListCompany;
    SharedPreferences.Editor mySession;
    private ProgressDialog myProgressDialog;
    /**
     * Together with day, month and year this holds the date currently picked; month is zero-based,
     * as Calendar and DatePickerDialog both use it.
     */
    private Calendar myCal; // Create a new calendar class
    private int day;
    private int month;
    private int year;
    private ImageButton btnCalendar;
    private TextView txtCalendar, txtTotalDis;
    private static double CurLat = 0, CurLong = 0;
    /**
     * The one fetch this fragment tracks; each new launch first cancels the previous one so only
     * the latest date's request is followed.
     */
    private GetPlan task;

    protected JSONArray myArray;
    protected ArrayList<HashMap<String, String>> PlanDetail, RecentDetail;

    /**
     * These strings serve as the keys of each row map put into PlanDetail and read back on item
     * click; they must stay distinct, because two equal keys would make one put overwrite the
     * other in the same map.
     */
    public static final String KEY_P_STATUS = "W";
    public static final String KEY_P_STATUSTEXT = "Waiting";
    public static final String KEY_P_CVID = "-";
    public static final String KEY_P_ZOOM_ID = "ZoomID";
    public static final String KEY_P_PLANDATE = "0";
    public static final String KEY_P_PLANTIME = "00:00";
    public static final String KEY_P_VISITDATE = "00";
    public static final String KEY_P_VISITTIME = "00:000";
    public static final String KEY_P_LAT = "13.00.";
    public static final String KEY_P_LON = "100.00";
    public static final String KEY_P_COMPANYNAME = "Default Company Name";
    public static final String KEY_P_COMPANYID = "CompanyID";
    public static final String KEY_P_ADDRESS = "Default Address";
    public static final String KEY_P_PLAN_BY = "PlanBy";
    public static final String KEY_P_VISIT_PURPOSE = "VisitPurpose";
    public static final String KEY_P_INDEX = "marker_list1";
    public static final String KEY_P_VPID = "VPID";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan, container, false);
        this.myViewGroup = container;
        SessionManagement = getActivity().getApplicationContext().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        UserID = SessionManagement.getInt("CD_USERID", 0);
        UserName = SessionManagement.getString("CD_USERNAME", null);
        tID = SessionManagement.getInt("CD_COUNTRY", 0);

        // The picker starts on the current date, captured once when the view is created.
        myCal = Calendar.getInstance();
        day = myCal.get(Calendar.DAY_OF_MONTH);
        month = myCal.get(Calendar.MONTH);
        year = myCal.get(Calendar.YEAR);
        myLog = new SaveLogOnServer();

        btnCalendar = (ImageButton) view.findViewById(R.id.ibtnPlanFragmentCalendar);
        txtCalendar = (TextView) view.findViewById(R.id.txtPlanFragmentDate);
        txtTotalDis = (TextView) view.findViewById(R.id.txtTotalDis);
        myListCompany = (ListView) view.findViewById(R.id.listRecent);

        // The date is written before the TextWatcher is attached, so this first setText does not
        // start a fetch; the first load comes from onResume instead.
        updateDisplay();
        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On button click show datepicker dialog
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

                    // when dialog box is closed, below method will be called.
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // The picked values are stored back into the fields so the next dialog
                        // opens on the same date, and updateDisplay rewrites txtCalendar, which
                        // fires the TextWatcher below and reloads the list.
                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        // set selected date into textview
                        updateDisplay();
                    }
                };

                // The dialog opens on the stored year, month and day, so it shows the last picked
                // date rather than always today.
                new DatePickerDialog(getActivity(), R.style.AlertDialogTheme, pickerListener, year, month, day).show();
            }
        });

        txtCalendar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Reacting only after the text is final means one fetch per date change; a still
            // running fetch for the old date is cancelled first.
            @Override
            public void afterTextChanged(Editable s) {
                if (task != null) task.cancel(true);
                task = new GetPlan();
                task.execute();
            }
        });
        // Needed for onCreateOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);
        txtTotalDis.setText("");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen always refetches, cancelling any fetch still tracked from the
        // text change.
        if (task != null) task.cancel(true);

        task = new GetPlan();
        task.execute();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items other menus added, so only the plan_share items show while
        // this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.plan_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void captureScreen() {
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        try {
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), "SCREEN" + System.currentTimeMillis() + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * GregorianCalendar takes the same zero-based month as the picker, and the pattern adds one
     * when printing: day 5 with month 0 prints as 05/01/ followed by the four-digit year. This
     * text is also the DateTime value sent to the service.
     */
    private void updateDisplay() {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        txtCalendar.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public void onDestroyView() {
        //Cancel Asynctask
        if (task != null) task.cancel(true);

        // AsyncTask delivers onCancelled instead of onPostExecute for a cancelled task, so
        // cancelling here keeps the old task's finish step from running once the views are gone.
        super.onDestroyView();
    }

    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                data = http.readUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the GetPlan worker thread. It sends USERID and the date text shown in txtCalendar,
     * and either binds the response or clears the list.
     */
    private void GetPlanFromServer() {
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("USERID", UserID.toString());
        Request.addProperty("DateTime", txtCalendar.getText().toString());
        // Cleared before the call so a failed request cannot rebind the previous date's response
        // in the finally block.
        Results = null;

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 build the envelope in the .NET-compatible form that ASMX-style
            // endpoints expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);


            // Any failure, including a response that is not a SoapPrimitive and so fails the cast,
            // lands in the catch and leaves Results null.
            Results = (SoapPrimitive) soapEnvelope.getResponse();

        } catch (Exception ex) {
            Log.e("WebServiceError = " , ex.toString());
        } finally {
            // The finally block always decides the outcome: a response goes to BindPlanData; no
            // response empties the list and the total-distance label on the handler's thread.
            if (Results != null) {
                BindPlanData();
            } else {
                //Not Have Data
                eventHandler.post(new Runnable() {
                    public void run() {
                        myListCompany.setAdapter(null);
                        txtTotalDis.setText("");
                    }
                });
            }
        }
    }

    /**
     * Parses Results as a JSON array of plan rows into one string map per row, binds them to a new
     * ListPlanAdapter, and wires item clicks. All the work runs inside a posted runnable so views
     * are touched only on the handler's thread.
     */
    private void BindPlanData() {
        eventHandler.post(new Runnable() {
            public void run() {
                // The fragment may have been detached while the request was in flight; without an
                // activity there are no resources or views to bind to.
                if (getActivity() == null)
                    return;
                HashMap<String, String> map;
                String markerlabel;
                double SumLat = 0, SumLong = 0;
                Integer Grandtotal = 0;
                PlanDetail = new ArrayList<HashMap<String, String>>();
                Integer DraRes;
                String markerIcon;
                String sMarker = "";

                try {
                    // getString throws JSONException when any expected key is missing, which ends
                    // the whole loop before setAdapter, so the list keeps whatever adapter it had
                    // before.
                    myArray = new JSONArray(Results.toString());

                    for (int i = 0; i < myArray.length(); i++) {
                        myArray.optString(0);
                        myJSONObj = myArray.getJSONObject(i);

                        String CVID = myJSONObj.getString("CVID");
                        String VPID = myJSONObj.getString("VPID");
                        String CompanyID = myJSONObj.getString("CompanyID");
                        String CompanyName = myJSONObj.getString("CompanyName");
                        String PlanDate = myJSONObj.getString("PlanDate");
                        String PlanTime = myJSONObj.getString("PlanTime");
                        String VisitDate = myJSONObj.getString("VisitDate");
                        String VisitTime = myJSONObj.getString("VisitTime");
                        String Lati = myJSONObj.getString("Lat");
                        String Lngi = myJSONObj.getString("Long");
                        String Address = myJSONObj.getString("AddressMain");
                        String PlanStatus = myJSONObj.getString("PlanStatus");
                        String IsApprove = myJSONObj.getString("IsApprove");
                        String ZoomID = myJSONObj.getString("ZoomID");
                        // This local UserName is read from the row and stored as the plan-by
                        // value; the fragment's UserName field is left as it was.
                        String UserName = myJSONObj.getString("UserName");
                        String ApproverNote = myJSONObj.getString("ApproverNote");
                        String StatusText = myJSONObj.getString("StatusText");
                        String StreetView = myJSONObj.getString("StreetView");

                        String PRegularVisit = myJSONObj.getString("PRegularVisit");
                        String PInformNews = myJSONObj.getString("PInformNews");
                        String PRelationship = myJSONObj.getString("PRelationship");
                        String PSurvey = myJSONObj.getString("PSurvey");
                        String PFollowup = myJSONObj.getString("PFollowup");
                        String PIssue = myJSONObj.getString("PIssue");
                        String PSampleCatatog = myJSONObj.getString("PSampleCatatog");
                        String PSituation = myJSONObj.getString("PSituation");
                        String PComplementary = myJSONObj.getString("PComplementary");
                        String POther = myJSONObj.getString("POther");
                        String PSpecify = myJSONObj.getString("PSpecify");

                        // Each of the ten flags equal to "Y" adds one line taken from
                        // VisitPurposeList by position 0 to 9, so that array needs at least ten
                        // entries. For example, PSurvey "Y" and POther "Y" with PSpecify "abc"
                        // give "- " plus entry 3 plus a newline, then "- " plus entry 9, " (abc)"
                        // and a newline.
                        String[] arrVisitPurpose = getResources().getStringArray(R.array.VisitPurposeList);

                        StringBuilder strb = new StringBuilder();
                        if (PRegularVisit.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[0]).append("\n");
                        if (PInformNews.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[1]).append("\n");
                        if (PRelationship.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[2]).append("\n");
                        if (PSurvey.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[3]).append("\n");
                        if (PFollowup.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[4]).append("\n");
                        if (PIssue.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[5]).append("\n");
                        if (PSampleCatatog.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[6]).append("\n");
                        if (PSituation.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[7]).append("\n");
                        if (PComplementary.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[8]).append("\n");
                        if (POther.equals("Y"))
                            strb.append("- ").append(arrVisitPurpose[9]).append(" (").append(PSpecify).append(")").append("\n");

                        // Rows are numbered from 1, so the first row gets markerIcon
                        // "marker_list1", the second "marker_list2", and so on.
                        Grandtotal = i + 1;

                        markerlabel = "marker" + Grandtotal;
                        markerIcon = "marker_list" + Grandtotal;

                        // getIdentifier looks the drawable up by name at runtime and returns 0
                        // when no drawable has that name.
                        DraRes = getActivity().getResources().getIdentifier(markerlabel, "drawable", getActivity().getPackageName());

                        map = new HashMap<String, String>();
                        map.put(KEY_P_INDEX, markerIcon);
                        map.put(KEY_P_VPID, VPID);
                        map.put(KEY_P_COMPANYID, CompanyID);
                        map.put(KEY_P_COMPANYNAME, CompanyName);
                        map.put(KEY_P_ADDRESS, Address);
                        map.put(KEY_P_PLANDATE, PlanDate);
                        map.put(KEY_P_PLANTIME, PlanTime);
                        map.put(KEY_P_VISITDATE, VisitDate);
                        map.put(KEY_P_VISITTIME, VisitTime);
                        map.put(KEY_P_LAT, Lati);
                        map.put(KEY_P_LON, Lngi);
                        map.put(KEY_P_CVID, CVID);
                        map.put(KEY_P_STATUS, PlanStatus);
                        map.put(KEY_P_STATUSTEXT, StatusText);
                        map.put(KEY_P_ZOOM_ID, ZoomID);
                        map.put(KEY_P_VISIT_PURPOSE, strb.toString());
                        map.put(KEY_P_PLAN_BY, UserName);
                        PlanDetail.add(map);

                        // Builds a "lat,lng|lat,lng" list with no trailing pipe. With three rows
                        // it reads "a,b|c,d|e,f", and with one row just "a,b".
                        if (i < myArray.length() - 1)
                            sMarker += Lati + "," + Lngi + "|";
                        // This is the last point - don't add the pipe.
                        else
                            sMarker += Lati + "," + Lngi;

                        // A coordinate that does not parse as a double is skipped silently, so one
                        // bad row does not stop the other rows from being added.
                        if (Lati != null) {
                            try {
                                SumLat = SumLat + Double.valueOf(Lati);
                            } catch (Exception e) {
                            }
                        }

                        if (Lngi != null) {
                            try {
                                SumLong = SumLong + Double.valueOf(Lngi);
                            } catch (Exception e) {
                            }
                        }
                    }

                    myAdapter = new ListPlanAdapter(getActivity(), PlanDetail);
                    myListCompany.setAdapter(myAdapter);

                    myListCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The cast expects getItem to return the row map built above; the Plan
                            // constructor receives those keys' values in the order listed.
                            HashMap<String, String> detail = (HashMap<String, String>) myAdapter.getItem(position);

                            Plan plan = new Plan(
                                    detail.get(KEY_P_VPID),
                                    detail.get(KEY_P_COMPANYID),
                                    detail.get(KEY_P_COMPANYNAME),
                                    detail.get(KEY_P_ADDRESS),
                                    detail.get(KEY_P_PLANDATE),
                                    detail.get(KEY_P_PLANTIME),
                                    detail.get(KEY_P_VISITDATE),
                                    detail.get(KEY_P_VISITTIME),
                                    detail.get(KEY_P_CVID),
                                    detail.get(KEY_P_STATUS),
                                    detail.get(KEY_P_STATUSTEXT),
                                    detail.get(KEY_P_VISIT_PURPOSE),
                                    detail.get(KEY_P_PLAN_BY),
                                    detail.get(KEY_P_LAT),
                                    detail.get(KEY_P_LON));
                            startActivity(PlanActivity.Companion.create(getActivity(), plan));
                        }
                    });

                    // The joined coordinates become the waypoints part of a directions request
                    // URL.
                    getMapsApiDirectionsUrl(sMarker);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String waypoints = "";

    /**
     * Builds a Google Maps Directions JSON URL and stores the waypoint part in the static
     * waypoints field, which every instance of this fragment shares. For "1,2|3,4" the result is
     * .../directions/json?waypoints=optimize:true|1,2|3,4&sensor=false&mode=driving&avoid=tolls&units=metric,
     * with pipes and commas inserted as they are, not percent-encoded. An empty input leaves just
     * "optimize:true|".
     */
    private String getMapsApiDirectionsUrl(String sLatLon) {
        waypoints = "waypoints=optimize:true|" + sLatLon;

        String sensor = "sensor=false";
        String params = waypoints + "&" + sensor;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + params + "&mode=driving&avoid=tolls&units=metric";
        return url;
    }

    /**
     * One load cycle: a spinner dialog on the UI thread, the SOAP fetch on a worker thread, then
     * the dialog is dismissed.
     */
    private class GetPlan extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run builds a new dialog into the shared myProgressDialog field, which is the
            // one onPostExecute later dismisses.
            myProgressDialog = new ProgressDialog(getActivity());
            myProgressDialog.setMessage("Please wait, Application is now getting data.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key can close the spinner, but touches outside it cannot; closing the
            // dialog leaves the fetch running.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... params) {

            // No parameters are used; the user ID and the date are read from fields and from
            // txtCalendar inside GetPlanFromServer.
            GetPlanFromServer();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            myProgressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Holds the row currently being parsed in BindPlanData; it is overwritten on every pass of the
     * loop.
     */
    protected JSONObject myJSONObj;

    protected class MyMarker {
        private String mLabel;
        private Double mLatitude;
        private Double mLongitude;
        private String mIcon;
        private String mURL;

        public MyMarker(String label, String icon, Double latitude, Double longitude, String url) {
            mLabel = label;
            mLatitude = latitude;
            mLongitude = longitude;
            mIcon = icon;
            mURL = url;
        }

        public String getmURL() {
            return mURL;
        }

        public void setmURL(String mURL) {
            this.mURL = mURL;
        }

        public String getmLabel() {
            return mLabel;
        }

        public void setmLabel(String mLabel) {
            this.mLabel = mLabel;
        }

        public String getmIcon() {
            return mIcon;
        }

        public void setmIcon(String mIcon) {
            this.mIcon = mIcon;
        }

        public Double getmLatitude() {
            return mLatitude;
        }

        public void setmLatitude(Double mLatitude) {
            this.mLatitude = mLatitude;
        }

        public Double getmLongitude() {
            return mLongitude;
        }

        public void setmLongitude(Double mLongitude) {
            this.mLongitude = mLongitude;
        }
    }
}
