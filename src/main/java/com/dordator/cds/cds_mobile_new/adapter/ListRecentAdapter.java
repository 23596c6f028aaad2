/*
 * Binds recent report records, each a map of objects, to report_row views. getView copies fields
 * from the map into hidden and visible text views, then picks the label and icon from the report
 * type and the type code. It also shows a re-upload button for check-ins that have no upload date.
 * Tapping a check-in or back-home row opens SummaryDeServActivity with that row's date, time,
 * photo value and the session user name. The re-upload button, after a confirm dialog, starts
 * IntentSaveCheckin as a service with the check-in's fields, and session values are read once from
 * the "CDSession" preferences when the adapter is built.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.HomeDeviceFragment;
import com.dordator.cds.cds_mobile_new.HomeFragment;
import com.dordator.cds.cds_mobile_new.IntentSaveCheckin;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.SummaryDeServActivity;
import com.dordator.cds.cds_mobile_new.model.CheckIn;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ListRecentAdapter extends BaseAdapter {

    private String TAG = ListRecentAdapter.class.getSimpleName();

    private Activity activity;

    private ArrayList<HashMap<String, Object>> myData;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater = null;
    /**
     * When true, the marker image is hidden on every row and is never shown again for check-ins.
     */
    private boolean IsServer;
    /**
     * These are read once in the constructor, and in the shown code only UserName is passed on, as
     * the "userName" extra.
     */
    private String UserID, UserName, tID, CountryCode;
    private String reportDate;
    private DatabaseControl mDB;
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    /**
     * Photo values indexed by row position, filled as each row is bound and read later by that
     * row's click listener.
     */
    private String[] photos;


    public ListRecentAdapter(Activity a, ArrayList<HashMap<String, Object>> d, boolean pIsServer)
    {
        activity = a;
        myData = d;
        // The array is sized once here, so row positions must stay below the size the list had at
        // construction.
        photos = new String[d.size()];
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        IsServer = pIsServer;

        mDB = new DatabaseControl(activity);

        SessionManagement = activity.getApplicationContext().getSharedPreferences("CDSession",Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();

        // Missing keys give defaults: the user id and country id become "0", a missing name
        // becomes the string "null" through String.valueOf, and the country code falls back to
        // "TH".
        UserID = String.valueOf(SessionManagement.getInt("CD_USERID",0));
        UserName = String.valueOf(SessionManagement.getString("CD_USERNAME",null));
        tID = String.valueOf(SessionManagement.getInt("CD_COUNTRY",0));
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE","TH");
    }

    public int getCount() {
        return myData.size();
    }

    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the row's map.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;

        if (convertView == null)
        {
            vi = inflater.inflate(R.layout.report_row, null);
        }
        RelativeLayout bgLayout = (RelativeLayout) vi.findViewById(R.id.bgReport);
        TextView txtChannel = (TextView) vi.findViewById(R.id.txtChannel);
        TextView txtCompId = (TextView) vi.findViewById(R.id.CompID);
        TextView txtReportId = (TextView) vi.findViewById(R.id.ReportID);
        TextView txtCvId = (TextView) vi.findViewById(R.id.CVID);
        TextView txtType = (TextView)vi.findViewById(R.id.Type);
        TextView txtLat = (TextView)vi.findViewById(R.id.Lat);
        TextView txtLon = (TextView)vi.findViewById(R.id.Lon);
        View btnResend = vi.findViewById(R.id.reupload);
        TextView txtCompanyName = (TextView)vi.findViewById(R.id.CompanyNameRecent);
        TextView ReportType = (TextView) vi.findViewById(R.id.ReportType);
        TextView txtReportName = (TextView)vi.findViewById(R.id.txtReportName);
        TextView txtNote = (TextView) vi.findViewById(R.id.noteTextView);
        TextView txtReportTime = (TextView)vi.findViewById(R.id.txtReportTime);
        ImageView imgHide = (ImageView)vi.findViewById(R.id.imgMarker);
        ImageView imgType = (ImageView)vi.findViewById(R.id.imgType);
        HashMap<String, Object> repoData = myData.get(position);
        ReportType.setText("Visit Report");

        // Every key comes from a HomeFragment.Companion getter, and each value is cast to String,
        // so a non-String value under these keys throws ClassCastException.
        txtCompId.setText((String)repoData.get(HomeFragment.Companion.getKEY_COMPANYID()));
        txtReportId.setText((String)repoData.get(HomeFragment.Companion.getKEY_Report_ID()));
        txtCompanyName.setText((String)repoData.get(HomeFragment.Companion.getKEY_COMPANYNAME()));

        txtReportName.setText((String)repoData.get(HomeFragment.Companion.getKEY_ReportName()));

        // This field holds the date of the row bound most recently, so the click listener uses
        // this row's own copy.
        reportDate = (String)repoData.get(HomeFragment.Companion.getKEY_ReportDate());
        final String rowDate = reportDate;

        // The value is stored per position so the click listener created below can read this row's
        // photo after later rows have been bound.
        photos[position] = (String)repoData.get(HomeFragment.Companion.getKEY_Photo());
        txtReportTime.setText((String)repoData.get(HomeFragment.Companion.getKEY_ReportTime()));
        txtCvId.setText((String)repoData.get(HomeFragment.Companion.getKEY_CVID()));
        txtType.setText((String)repoData.get(HomeFragment.Companion.getKEY_Type()));
        txtLat.setText((String)repoData.get(HomeFragment.Companion.getKEY_LAT()));
        txtLon.setText((String)repoData.get(HomeFragment.Companion.getKEY_LON()));
        txtChannel.setText((String)repoData.get(HomeFragment.Companion.getKEY_ChannelName()));
        txtNote.setText((String)repoData.get(HomeFragment.Companion.getKEY_Note()));

        // The type value must be non-null here and at the later equals checks. Either server mode
        // or type "V" hides the marker.
        if ((IsServer) || (repoData.get(HomeFragment.Companion.getKEY_Type()).equals("V")))
        {
            imgHide.setVisibility(View.GONE);
        }
        if (!repoData.get(HomeFragment.Companion.getKEY_CVID()).equals("0"))
        {
            imgType.setImageResource(R.drawable.complete_56);
        }
        else
        {
            imgType.setImageResource(R.drawable.complete_56);
        }

        // A CheckIn stored under the check-in key decides the re-upload button. The instanceof
        // test also rules out null, so any other value hides the button.
        Object obj = repoData.get(HomeDeviceFragment.Companion.getKEY_CHECK_IN_OBJ());
        if(obj!=null && obj instanceof  CheckIn)
        {
            CheckIn items = (CheckIn)obj;
            // Only a check-in with no upload date and a country id gets the button. For example, a
            // null uploadDate with a countryId set makes it visible, and once ResendClicked sets
            // an upload date, the next bind hides it.
            if(items.getUploadDate() == null && items.getCountryId() != null)
            {
                btnResend.setOnClickListener(new ResendClicked(items));
                btnResend.setVisibility(View.VISIBLE);
            }
            else
            {
                btnResend.setVisibility(View.GONE);
            }
        }
        else
        {

            btnResend.setVisibility(View.GONE);
        }

        // The report-type value wins over the type code, so a row of plan report type is labelled
        // "Zoom Report" whatever its type code. Type codes other than S, E and C keep the "Visit
        // Report" label set above.
        if (repoData.get(HomeFragment.Companion.getKEY_REPORT_TYPE())!=null &&
                repoData.get(HomeFragment.Companion.getKEY_REPORT_TYPE()).equals(HomeFragment.Companion.getTYPE_PLAN()))
        {
            ReportType.setText("Zoom Report");
            imgType.setImageResource(R.drawable.ic_zoom);
        }
        else if (repoData.get(HomeFragment.Companion.getKEY_Type()).equals("S"))
        {
            ReportType.setText("Start Location");
            imgType.setImageResource(R.drawable.start_56);
        }
        else if (repoData.get(HomeFragment.Companion.getKEY_Type()).equals("E"))
        {
            ReportType.setText("Back Home point");
            txtCompanyName.setText("Back Home Report");
            imgType.setImageResource(R.drawable.arrival_56);
        }
        else if (repoData.get(HomeFragment.Companion.getKEY_Type()).equals("C"))
        {
            ReportType.setText("Check-in point");
            txtCompanyName.setText("Check-in");
            imgType.setImageResource(R.drawable.checkin_56_circle);
            // A recycled view may carry the GONE state from an earlier row, so check-ins outside
            // server mode set the marker visible again.
            if (!IsServer){
                imgHide.setVisibility(View.VISIBLE);
            }
        }

        // Each bind replaces the listener, so a recycled view always opens the data of the row it
        // now shows.
        vi.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The label chosen above decides what opens, and rows labelled anything other than
                // "Check-in point" or "Back Home point" do nothing on click. The time is read from
                // the row's text view at click time.
                if (ReportType.getText().equals("Check-in point"))
                {
                    Intent i1 = new Intent(activity,SummaryDeServActivity.class);
                    i1.putExtra("head", "Check-in");
                    i1.putExtra("reportype", "Check-in point");
                    i1.putExtra("visitDate", rowDate);
                    i1.putExtra("visitTime", txtReportTime.getText().toString());
                    i1.putExtra("photos", photos[position]);
                    i1.putExtra("userName", UserName);
                    activity.startActivity(i1);
                }
                else if (ReportType.getText().equals("Back Home point"))
                {
                    Intent i = new Intent(activity,SummaryDeServActivity.class);
                    i.putExtra("head", "Back Home Report");
                    i.putExtra("reportype", "Back Home point");
                    i.putExtra("visitDate", rowDate);
                    i.putExtra("visitTime", txtReportTime.getText().toString());
                    i.putExtra("photos", photos[position]);
                    i.putExtra("userName", UserName);
                    activity.startActivity(i);
                }
            }
        });

        return vi;
    }

    /**
     * Listener tied to one CheckIn. Clicking asks for confirmation, and only the positive button
     * acts.
     */
    private class ResendClicked implements View.OnClickListener
    {
        private CheckIn checkIn;

        public ResendClicked(CheckIn pcheckIn)
        {
            checkIn = pcheckIn;
        }
        public void onClick(final View v)
        {
            try
            {
                if(checkIn != null)
                {
                    // The button labels come from the string resource ids passed here, and the
                    // negative button only closes the dialog.
                    new AlertDialog.Builder(activity).setTitle("Re-Upload ").setMessage("Are you sure you want to Re Upload?").setPositiveButton(17039379, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                                // The service gets the stored check-in's id, country, group,
                                // report type, visit date, route ends, coordinates, file path,
                                // creator and EXIF. The remaining transport fields are sent as
                                // empty strings or "0", and the remark is fixed.
                                Intent intent = new Intent(activity, IntentSaveCheckin.class);
                                intent.putExtra("CHECKIN_ID", checkIn.getId());
                                intent.putExtra("C_COUNTRYID", checkIn.getCountryId());
                                intent.putExtra("C_BGGROUP", checkIn.getBggroup());
                                intent.putExtra("C_REPORTTYPE", checkIn.getReportType());
                                intent.putExtra("C_REPORTTYPE_OTHER", "");
                                intent.putExtra("C_VISITDATE", checkIn.getVisitDate());
                                intent.putExtra("C_TRANS_TYPE", "");
                                intent.putExtra("C_TRANS_CARNO", "");
                                intent.putExtra("C_TRANS_SPECIFY", "");
                                intent.putExtra("C_TRANS_COST", "");
                                intent.putExtra("C_TRANS_COSTCURRENCY", "");
                                intent.putExtra("C_TRANS_DEP", checkIn.getTransDep());
                                intent.putExtra("C_TRANS_DES",checkIn.getTransDes());
                                intent.putExtra("C_LAT", checkIn.getLat());
                                intent.putExtra("C_LONG",checkIn.getLng());
                                intent.putExtra("C_TRANS_START", "0");
                                intent.putExtra("C_TRANS_END", "0");
                                intent.putExtra("C_REMARK", "CDS Mobile Checkin");
                                intent.putExtra("C_FilePath", checkIn.getFilePath());
                                // getCreateBy must not return null, since toString is called on
                                // it.
                                intent.putExtra("C_USERID", checkIn.getCreateBy().toString());
                                intent.putExtra("C_EXIF",checkIn.getExif());
                                activity.startService(intent);

                                // Marking the CheckIn as uploaded in memory makes the next bind of
                                // this row hide the button through the uploadDate check. The date
                                // is set as soon as the service is started.
                                checkIn.setUploadDate(new Date().toString());
                                // v is the clicked re-upload button, which is hidden at once.
                                v.setVisibility(View.GONE);
                                android.widget.Toast.makeText(activity, "Resend Complete", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton(17039369, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).show();
                }
            }
            catch (Exception e)
            {
                // Exceptions from building or showing the dialog are logged under the class tag
                // and go no further.
                Log.e(TAG,e.toString());
            }
        }
    }
}
