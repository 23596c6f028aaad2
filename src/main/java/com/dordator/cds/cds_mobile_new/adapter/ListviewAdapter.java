/*
 * Uses the same row layout and type icons as CompanyAdapter, but is fed by a list of string maps.
 * Each row reads its id, name, address, detail, distance, type code and marker name from fixed
 * keys of its map. The distance is shown with three decimals and a " km." suffix.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ListviewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> myData;
    /**
     * Refers to the same list object as myData, not a copy, since the constructor assigns the
     * reference.
     */
    private ArrayList<HashMap<String, String>> mytmpData;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater = null;


    public ListviewAdapter(Activity a, ArrayList<HashMap<String, String>> d)
    {
        activity = a;
        myData = d;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mytmpData=myData;
    }

    public int getCount() {
        return myData.size();
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;


        if(convertView == null)
        {
            vi = inflater.inflate(R.layout.company_row, null);
        }
        TextView txtCompId = (TextView)vi.findViewById(R.id.CompID);
        TextView txtCompanyName = (TextView)vi.findViewById(R.id.CompanyName);
        TextView txtAddress = (TextView)vi.findViewById(R.id.CompanyAddress);
        TextView txtDetail1 = (TextView)vi.findViewById(R.id.CompanyDetail1);
        TextView txtDetail2 = (TextView)vi.findViewById(R.id.CompanyDetail2);
        TextView txtDistance = (TextView)vi.findViewById(R.id.Distanct);
        ImageView imgComType = (ImageView)vi.findViewById(R.id.imgComType);
        ImageView imgMarker =(ImageView)vi.findViewById(R.id.imgMarker);

        HashMap<String, String> repoData = myData.get(position);

        // Keys are used as they stand: "0" fills the id, "Default Company Name" the name, "Default
        // Address" the address and "Default Company Detail1" the first detail line.
        txtCompId.setText(repoData.get("0"));
        txtCompanyName.setText(repoData.get("Default Company Name"));
        txtAddress.setText(repoData.get("Default Address"));
        txtDetail1.setText(repoData.get("Default Company Detail1"));

        DecimalFormat Dis = new DecimalFormat("0.000");
        // The value under "0.00" must parse as a double, so "12.3456" shows as "12.346 km.", while
        // a null or non-numeric value throws.
        txtDistance.setText(Dis.format(Double.parseDouble(repoData.get("0.00")))+" km.");

        // Must not be null. Unknown codes show no type icon.
        String ct = repoData.get("Default Company Detail2");
        if(ct.equals("NC")){
            imgComType.setImageResource(R.drawable.ne_56);
        }else if(ct.equals("EC")){
            imgComType.setImageResource(R.drawable.ex_56);
        }else if(ct.equals("PC")){
            imgComType.setImageResource(R.drawable.po_56);
        }else if(ct.equals("CP")){
            imgComType.setImageResource(R.drawable.cp_56);
        }else{
            imgComType.setImageDrawable(null);
        }

        //Get Resource ID
        Activity A = (Activity)vi.getContext();
        // Unlike CompanyAdapter, the marker name comes from the map's "marker_list1" entry, so it
        // is not derived from the position, and getIdentifier returns 0 when no drawable has that
        // name. The Activity cast above holds because rows are inflated by the activity's
        // inflater.
        String mImageName = repoData.get("marker_list"+(1));
        int resID = A.getResources().getIdentifier(mImageName , "drawable", A.getPackageName());
        imgMarker.setImageResource(resID);

        return vi;
    }
}
