/*
 * Shows one list_product row per map in the list, filling the txtFrom field with that map's
 * "WHERE" value. The row count follows the list size, and getItem and getItemId both return the
 * position rather than the map.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dordator.cds.cds_mobile_new.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListProductaaAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> myData;
    private LayoutInflater inflater = null;

    public ListProductaaAdapter(Activity a, ArrayList<HashMap<String, String>> d)
    {
        activity = a;
        myData = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        View vi = convertView;

        if (convertView == null)
        {
            vi = inflater.inflate(R.layout.list_product, null);
        }

        Spinner spProduct = (Spinner) vi.findViewById(R.id.SpProduct);
        EditText txtFrom = (EditText) vi.findViewById(R.id.txtFrom);
        // Rows are recycled, so the text is set on every bind to replace whatever an earlier row
        // left in the field.
        txtFrom.setText(myData.get(position).get("WHERE"));

        return vi;
    }
}
