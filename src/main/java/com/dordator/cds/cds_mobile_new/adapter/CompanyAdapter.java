/*
 * Renders Company objects as list rows built from the company_row layout. Each row shows the id,
 * name, main and sub address, a distance with three decimals in km, an icon chosen by the type
 * code, and a numbered marker drawable picked by row position. Items are added to the ArrayAdapter
 * after construction, and getView reuses a recycled row whenever the list passes one in.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.model.Company;

import java.text.DecimalFormat;

public class CompanyAdapter extends ArrayAdapter<Company>{

    public CompanyAdapter(Context context) {
        // Resource id 0 is passed because getView inflates company_row itself and never lets
        // ArrayAdapter build the row.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.company_row, null);
        }

        TextView txtCompId = (TextView) view.findViewById(R.id.CompID);
        TextView txtCompanyName = (TextView) view.findViewById(R.id.CompanyName);
        TextView txtAddress = (TextView) view.findViewById(R.id.CompanyAddress);
        TextView txtDetail1 = (TextView) view.findViewById(R.id.CompanyDetail1);
        TextView txtDetail2 = (TextView) view.findViewById(R.id.CompanyDetail2);
        TextView txtDistance = (TextView) view.findViewById(R.id.Distanct);
        ImageView imgComType = (ImageView) view.findViewById(R.id.imgComType);
        ImageView imgMarker =(ImageView)view.findViewById(R.id.imgMarker);

        Company c = getItem(position);

        txtCompId.setText(c.getCompanyID());
        txtCompanyName.setText(c.getCompanyName());
        txtAddress.setText(c.getAddressMain());
        txtDetail1.setText(c.getAddressSub());

        DecimalFormat Dis = new DecimalFormat("0.000");
        // The distance string must parse as a double, or parseDouble throws. For example, "1.5"
        // becomes "1.500 km." and "2.34567" rounds to "2.346 km." under DecimalFormat's default
        // half-even rounding.
        txtDistance.setText(Dis.format(Double.parseDouble(c.getDistanct()))+" km.");

        // ct must not be null. Any code other than NC, EC, PC or CP shows no type icon.
        String ct = c.getType();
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
        Activity A = (Activity)view.getContext();
        // Marker names are 1-based on position, so row 0 asks for "marker_list1" and row 4 for
        // "marker_list5", and getIdentifier returns 0 when no drawable has that name. The cast
        // above needs the adapter's context to be an Activity, since rows are inflated from that
        // context.
        String mImageName = "marker_list"+(position+1);
        int resID = A.getResources().getIdentifier(mImageName , "drawable", A.getPackageName());
        imgMarker.setImageResource(resID);

        return view;
    }

}
