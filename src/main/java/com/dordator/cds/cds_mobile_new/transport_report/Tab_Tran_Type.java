/*
 * Lets the user choose the report type from a list read through DatabaseControl and keeps the
 * choice in the "CDSession" shared preferences. Entries come back as "id-@-name", and one radio
 * button is added per entry in list order, so a button's child index is also its list index.
 * Checking a button commits "CD_ReportID". ID "3" also shows a free-text field, whose content is
 * saved as "CD_ReportOther", and clears the saved "CD_ReportTransport". On creation a previously
 * saved ID and text are restored.
 */
package com.dordator.cds.cds_mobile_new.transport_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.R;

public class Tab_Tran_Type extends Fragment {
    private RadioGroup radTransType;
    private RelativeLayout layoutOtherReport;
    private static String[] ReportList,ReportName;
    private DatabaseControl myDB;
    private String tmpReportID,tmpReportOther;
    private EditText txtSpecofic;
    private Integer CountryID=0,BGID=0,USERID=0;
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_trans_type, container, false);
        layoutOtherReport = (RelativeLayout)view.findViewById(R.id.layoutOtherReport);
        radTransType = (RadioGroup)view.findViewById(R.id.radTransType);
        txtSpecofic = (EditText)view.findViewById(R.id.txtSpecofic);

        myDB = new DatabaseControl(getActivity());
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        CountryID = SessionManagement.getInt("CD_COUNTRY",0);
        BGID = SessionManagement.getInt("CD_BGID",0);
        USERID = SessionManagement.getInt("CD_USERID",0);
        tmpReportID = SessionManagement.getString("CD_ReportID","");
        tmpReportOther = SessionManagement.getString("CD_ReportOther","");
        String tmpLang = "";
        // Country ID 156 selects "TH" report names; any other value, including the default 0,
        // selects "EN".
        if(CountryID==156){tmpLang = "TH";}else{tmpLang = "EN";}
        ReportList = myDB.GetCDReportType(tmpLang,false);
        ReportName = new String[ReportList.length];
        // Keeps only the name after "-@-"; an entry without that separator throws
        // ArrayIndexOutOfBoundsException here.
        for(int cnt=0;cnt<ReportList.length;cnt++){
            ReportName[cnt] = ReportList[cnt].split("-@-")[1];
        }
        radTransType.removeAllViews();radTransType.clearCheck();radTransType.removeOnAttachStateChangeListener(null);
        RadioButton[] rb = new RadioButton[ReportName.length];
        for (int row = 0; row < ReportName.length; row++) {
            rb[row] = new RadioButton(getActivity());
            radTransType.addView(rb[row]);
            rb[row].setText(ReportName[row]);
        }

        radTransType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to its ReportList entry through its child index,
                // which matches because the buttons were added in list order.
                int selectedId = radTransType.getCheckedRadioButtonId();
                View myRB = radTransType.findViewById(selectedId);
                int idx = radTransType.indexOfChild(myRB);
                tmpReportID = ReportList[idx].split("-@-")[0];
                mySession.putString("CD_ReportID",tmpReportID);mySession.commit();
                // For ID "3" the other-report box is shown empty and the saved transport string is
                // cleared. Other IDs hide the box and reset the in-memory other text, and
                // setText("") leads the watcher to save an empty "CD_ReportOther" 500 ms later.
                if(ReportList[idx].split("-@-")[0].equals("3")) {
                    layoutOtherReport.setVisibility(View.VISIBLE);
                    txtSpecofic.setText("");
                    mySession.putString("CD_ReportTransport","");mySession.commit();
                }else{
                    layoutOtherReport.setVisibility(View.GONE);
                    txtSpecofic.setText("");
                    tmpReportOther ="";
                }
            }
        });
        // Call back variable to Session
        txtSpecofic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit posts a separate delayed save that commits the trimmed text to
                // "CD_ReportOther", or an empty string once the field has been cleared.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!txtSpecofic.getText().toString().equals("")) {
                            tmpReportOther = s.toString().trim();
                            mySession.putString("CD_ReportOther",tmpReportOther);mySession.commit();
                        }else{
                            tmpReportOther ="";
                            mySession.putString("CD_ReportOther",tmpReportOther);mySession.commit();
                        }
                    }
                }, 500);
            }
        });

        // Call back report id from Session
        if(!tmpReportID.equals("")){
            // Checking the button fires the change listener, which saves the ID again and, for
            // "3", empties txtSpecofic. The saved other text is therefore put back only after this
            // loop, from tmpReportOther, which the listener leaves unchanged for that ID.
            for(int row = 0;row<ReportList.length;row++){
                if(tmpReportID.equals(ReportList[row].split("-@-")[0])){
                    RadioButton myRB = (RadioButton) radTransType.getChildAt(row);
                    myRB.setChecked(true);
                }
            }
            if(tmpReportID.equals("3")){
                layoutOtherReport.setVisibility(View.VISIBLE);
                if(!tmpReportOther.equals("")){
                    txtSpecofic.setText(tmpReportOther);
                }
            }
        }
        return view;
    }
}
