/*
 * Binds a list of string maps to plan_row views, one planned visit per row. Each row shows a
 * marker drawable named by its map, the company name, address, status and coordinates. The row is
 * then styled as visited, waiting or overdue, depending on a visit-time value and a status value.
 * Every value is read by a fixed map key, so callers must fill each key used in getView for every
 * row. OnOpenZoom and OnZoomClickListener let a caller receive a string id through a click.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListPlanAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> myData;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater = null;
    private OnOpenZoom onOpenZoom;

    /**
     * The list is kept, not copied, so later changes to it show up after notifyDataSetChanged.
     */
    public ListPlanAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        myData = d;
        onOpenZoom = onOpenZoom;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return myData.size();
    }

    /**
     * Unlike the other adapters here, this returns the row's map itself rather than the position.
     */
    public Object getItem(int position) {
        return myData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.plan_row, null);
        }

        RelativeLayout bgLayout = (RelativeLayout) vi.findViewById(R.id.bgReport);
        TextView txtCompId = (TextView) vi.findViewById(R.id.CompID);
        TextView txtCvId = (TextView) vi.findViewById(R.id.CVID);
        TextView txtLat = (TextView) vi.findViewById(R.id.Lat);
        TextView txtLon = (TextView) vi.findViewById(R.id.Lon);

        TextView txtCompanyName = (TextView) vi.findViewById(R.id.CompanyName);
        TextView txtAddress = (TextView) vi.findViewById(R.id.CompanyAddress);
        TextView txtPlanDetail = (TextView) vi.findViewById(R.id.PlanDetail);
        TextView txtStatus = (TextView) vi.findViewById(R.id.txtStatus);

        ImageView imgMarker = (ImageView) vi.findViewById(R.id.imgMarker);
        ImageView imgStatus = (ImageView) vi.findViewById(R.id.imgStatus);

        View btnResend = vi.findViewById(R.id.btnResend);

        HashMap<String, String> repoData = myData.get(position);

        //Get Resource ID
        Activity A = (Activity) vi.getContext();
        // The map supplies the drawable name under the "marker_list1" key, and getIdentifier
        // returns 0 if no drawable has that name. The Activity cast holds because rows are
        // inflated by the activity's inflater.
        String mImageName = repoData.get("marker_list1");
        int resID = A.getResources().getIdentifier(mImageName, "drawable", A.getPackageName());
        imgMarker.setImageResource(resID);
        imgMarker.setVisibility(View.VISIBLE);

        txtCompanyName.setText(repoData.get("Default Company Name"));
        txtAddress.setText(repoData.get("Default Address"));
        txtStatus.setText(repoData.get("Waiting"));
        txtLat.setText(repoData.get("13.00."));
        txtLon.setText(repoData.get("100.00"));


        // A value other than "0" under the "-" key marks the row as visited. The value must not be
        // null, or equals throws.
        String strVisittime = repoData.get("-");
        if (!strVisittime.equals("0")) {
            imgStatus.setImageResource(R.drawable.to_do_list_checked);
            txtStatus.setTextColor(this.activity.getResources().getColor(R.color.txtGreen));
            bgLayout.setBackgroundColor(Color.parseColor("#F0FFFF"));

            String strPlantime = repoData.get("00:00");
            // Times lose their ":00:000" tail, so "09:30:00:000" becomes "09:30 ". The plan value
            // and the visit value under their keys must both be non-null.
            txtPlanDetail.setText("Plan at " + strPlantime.replace(":00:000", " ") + " , Visit at " + repoData.get("00:000").replace(":00:000", " "));
        } else {
            String strPlantime = repoData.get("00:00");
            txtPlanDetail.setText("Plan at " + strPlantime.replace(":00:000", " "));
            // Only the exact status strings "Waiting" and "Overdue" change the background, icon
            // and text colour, and both of them get the same to_do_list icon.
            if (repoData.get("Waiting").equals("Waiting")) {
                bgLayout.setBackgroundColor(Color.parseColor("#FFFACD"));
                imgStatus.setImageResource(R.drawable.to_do_list);
                txtStatus.setTextColor(this.activity.getResources().getColor(R.color.txtOrange));
            } else if (repoData.get("Waiting").equals("Overdue")) {
                bgLayout.setBackgroundColor(Color.parseColor("#FFE4E1"));
                imgStatus.setImageResource(R.drawable.to_do_list);
                txtStatus.setTextColor(this.activity.getResources().getColor(R.color.txtColorRed));
            }
        }
        return vi;
    }

    /**
     * Callback that receives one string when an OnZoomClickListener is clicked.
     */
    public interface OnOpenZoom {
        void onOpen(String str);
    }

    /**
     * Click listener bound to one id. On click it forwards that id to onOpenZoom, and does nothing
     * while no callback is set.
     */
    private class OnZoomClickListener implements View.OnClickListener {
        private final String roomId;

        private OnZoomClickListener(String roomId) {
            this.roomId = roomId;
        }

        public void onClick(View view) {
            if (ListPlanAdapter.this.onOpenZoom != null) {
                onOpenZoom.onOpen(roomId);
            }
        }
    }
}
