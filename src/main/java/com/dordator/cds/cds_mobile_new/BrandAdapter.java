/*
 * Backs a list with one editable row per brand report, each row offering a POSM media-type
 * spinner, an installation date and a description. The constructor copies the POSM list into two
 * parallel arrays: names label the spinner, IDs map a report's MediaType to a spinner position.
 * getView inflates or reuses a row, points the adapter's view fields at it, and fills them from
 * the report at that position. The calendar button opens a date picker whose chosen date is
 * written back both to that row's text and to the report in the list. Any exception while binding
 * is logged and the row is still returned.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.model.Object_Brand_Report;
import com.dordator.cds.cds_mobile_new.model.Object_POSM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BrandAdapter extends BaseAdapter {

    private String TAG = BrandAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    // Object
    private ArrayList<Object_Brand_Report> mListBrand;
    /**
     * Read only in the constructor.
     */
    private ArrayList<Object_POSM> mListPOSM;
    // View
    private Spinner sp_media_type;
    private TextView txt_install_date;
    private EditText txt_description;
    private ImageButton btnCalendar;
    private ImageView img_report1;
    private ImageView img_report2;

    /**
     * Shared by every row: holds the last date picked and seeds the next picker dialog.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Index i of both arrays describes the same POSM item, so a spinner position converts directly
     * to an ID.
     */
    private String[] ArPOSMText;
    private String[] ArPOSMID;

    public BrandAdapter(Context mContext, ArrayList<Object_POSM> mListMedia,
                        ArrayList<Object_Brand_Report> mListBrand) {
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListPOSM = mListMedia;
        this.mListBrand = mListBrand;

        // Fill POSM
        if (mListMedia.size() > 0) {
            // Filled only when the POSM list has items; otherwise both arrays stay null.
            ArPOSMText = new String[mListMedia.size()];
            ArPOSMID = new String[mListMedia.size()];

            for (int i = 0; i < mListMedia.size(); i++) {
                ArPOSMText[i] = mListMedia.get(i).POSMNameEN;
                ArPOSMID[i] = mListMedia.get(i).POSMID;
            }
        }
    }

    @Override
    public int getCount() {
        return mListBrand.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBrand.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row keeps the previous row's values, which is why every field is set again
        // below.
        if (rowView == null) {
            // Get Layout
            rowView = inflater.inflate(R.layout.item_brand, parent, false);
        }

        // These adapter fields are overwritten on each call, so they refer to the row most
        // recently bound.
        sp_media_type = rowView.findViewById(R.id.sp_media_type);
        txt_install_date = rowView.findViewById(R.id.txt_install_date);
        txt_description = rowView.findViewById(R.id.txt_description);
        btnCalendar = rowView.findViewById(R.id.btnCalendar);
        img_report1 = rowView.findViewById(R.id.img_report1);
        img_report2 = rowView.findViewById(R.id.img_report2);

        // Tags carry the row position, e.g. position 3 gives "img_report1_3", so an image view can
        // be matched back to its row.
        img_report1.setTag("img_report1_" + position);
        img_report2.setTag("img_report2_" + position);

        try {
            // Define spinner adapter media type
            ArrayAdapter MediaType_Adapter = new ArrayAdapter(
                    mContext, android.R.layout.simple_spinner_item, ArPOSMText);
            MediaType_Adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_media_type.setAdapter(MediaType_Adapter);

            // The date field of this row, not of the last row bound
            final TextView rowInstallDate = txt_install_date;

            // Event
            btnCalendar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Runs when the user confirms a date; position is captured per row.
                    DatePickerDialog.OnDateSetListener dpick = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // The picked date is kept on the adapter too, so the next dialog on
                            // any row opens at the last date picked.
                            year = selectedYear;
                            month = selectedMonth;
                            day = selectedDay;

                            // set selected date into text view
                            Calendar calDate = new GregorianCalendar(year,
                                    month, day);
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd/MM/yyyy");
                            String sdate = sdf.format(calDate.getTime());
                            rowInstallDate.setText(sdate);
                            // Stores the date in the report so it survives row recycling; the text
                            // set above alone would be lost.
                            mListBrand.get(position).InstallationDate = sdate;

                        }
                    };

                    // The month follows Calendar's zero-based convention on both sides, so day 5
                    // with month index 2 becomes "05/03/" plus the year.
                    DatePickerDialog pd = new DatePickerDialog(mContext,
                            dpick, year, month, day);
                    pd.show();
                }
            });

            final Object_Brand_Report mapsycList = mListBrand.get(position);

            // An empty MediaType leaves the spinner at whatever position the new adapter starts
            // with.
            if (!mapsycList.MediaType.equals("")) {
                // Fill Media Type
                for (int i = 0; i < ArPOSMID.length; i++) {
                    // Set Value
                    if (ArPOSMID[i].equals(mapsycList.MediaType)) {
                        // No break, so if IDs repeat the last match wins.
                        sp_media_type.setSelection(i);
                    }
                }
            }

            if (!mapsycList.InstallationDate.equals("")) {
                // Install Date
                txt_install_date.setText(mapsycList.InstallationDate);
            } else {
                // Cleared explicitly so a recycled row does not show another report's date.
                txt_install_date.setText("");
            }

            if (!mapsycList.Description.equals("")) {
                // Description
                txt_description.setText(mapsycList.Description);
            } else {
                txt_description.setText("");
            }

        } catch (Exception e) {
            // Binding stops at the failing step; fields after it keep their previous values.
            Log.e(TAG, e.toString());
        }
        return rowView;
    }

}
