/*
 * Collects the transport details of a report and keeps them in the "CDSession" shared preferences
 * under "CD_ReportTransport" as a comma-separated string. A spinner picks the mode. Position 1
 * shows the car number and the start and end kilometre fields, position 2 shows the transport
 * type, cost and currency, and any other position hides both groups. Each spinner change and each
 * delayed text-watcher run calls getTmpData, which rebuilds the string, commits it and tells
 * Tab_Tran_Submit to refresh through its static SetPrepareControl. On creation a saved string is
 * parsed back by SetVal, and onResume locks the spinner when the stored report ID is "3".
 */
package com.dordator.cds.cds_mobile_new.transport_report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.R;

public class Tab_Tran_Transport extends Fragment {
    private EditText txtCarNo,txtStartKm,txtEndKm,txtTransType,txtTransCost,txtCurrency;
    private TextView txtTotalKm;
    private Spinner spTransType;
    private View layoutPrivate,layoutPublic;
    /**
     * A new instance is created in every onCreateView; getTmpData checks its isAdded() before it
     * saves an empty string.
     */
    public static Tab_Tran_Submit nextTab;
    private float Note10Range = 9.5f;
    SharedPreferences SessionManagement;
    /**
     * The editor is kept for the fragment's lifetime, and each save uses commit, so the write
     * finishes before SetPrepareControl runs.
     */
    SharedPreferences.Editor mySession;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_trans_transport, container, false);
        nextTab = new Tab_Tran_Submit();
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        layoutPrivate = view.findViewById(R.id.layoutPrivate);
        layoutPublic = view.findViewById(R.id.layoutPublic);
        // Private-mode fields are looked up inside layoutPrivate and public-mode fields inside
        // layoutPublic, so each id must exist in its own container.
        txtCarNo = layoutPrivate.findViewById(R.id.txtCarNo);
        txtStartKm = layoutPrivate.findViewById(R.id.txtStartKm);
        txtEndKm = layoutPrivate.findViewById(R.id.txtEndKm);
        txtTotalKm = layoutPrivate.findViewById(R.id.txtTotalKm);
        txtTransType = layoutPublic.findViewById(R.id.txtTransType);
        txtTransCost = layoutPublic.findViewById(R.id.txtTransCost);
        txtCurrency = layoutPublic.findViewById(R.id.txtCurrency);
        spTransType = (Spinner)view.findViewById(R.id.spinTrans);
        spTransType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 1 is private transport: the public fields are emptied so their old
                // values are not carried into the saved string, which is then rebuilt in the
                // "1,..." form.
                if(position==1)
                {
                    layoutPrivate.setVisibility(View.VISIBLE);
                    layoutPublic.setVisibility(View.GONE);
                    txtTransType.setText("");txtTransCost.setText("");txtCurrency.setText("");
                    getTmpData();
                }else if(position==2) {
                    layoutPrivate.setVisibility(View.GONE);
                    layoutPublic.setVisibility(View.VISIBLE);
                    txtCarNo.setText("");txtStartKm.setText("");txtEndKm.setText("");txtTotalKm.setText("0.00");
                    getTmpData();
                }else{
                    ClearValue();
                    layoutPrivate.setVisibility(View.GONE);
                    layoutPublic.setVisibility(View.GONE);
                    getTmpData();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtTransCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit posts its own delayed run without cancelling earlier ones, so fast
                // typing queues several saves. Each run reads the field when it fires, so the last
                // run stores the final text, and an emptied field schedules no save.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!txtTransCost.getText().toString().equals("")) {
                            getTmpData();
                        }
                    }
                }, 1000);
            }
        });
        txtCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Reads the passed Editable when the timer fires, after a shorter 500 ms delay;
                // emptying the currency does not trigger a save.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!s.toString().equals("")) {
                            getTmpData();
                        }
                    }
                }, 500);
            }
        });
        txtCarNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!txtCarNo.getText().toString().equals("")) {
                            getTmpData();
                        }
                    }
                }, 1000);
            }
        });
        txtStartKm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Waits 1.5 s so both kilometre fields can be typed before a distance is worked
                // out. If both are filled, the total is computed and saved; if the start is empty
                // and the end filled, the total is blanked and saved; if both are empty, nothing
                // runs.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!txtStartKm.getText().toString().equals("")&&!txtEndKm.getText().toString().equals("")) {
                            AutoCalculateDistance();
                            getTmpData();
                        }else if(txtStartKm.getText().toString().equals("")&&!txtEndKm.getText().toString().equals("")) {
                            // No start value to compute a distance from
                            txtTotalKm.setText("");
                            getTmpData();
                        }
                    }
                }, 1500);
            }
        });
        txtEndKm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors the start-km watcher: emptying the end while the start is still
                        // filled blanks the total.
                        if(!txtStartKm.getText().toString().equals("")&&!txtEndKm.getText().toString().equals("")) {
                            AutoCalculateDistance();
                            getTmpData();
                        }else if(!txtStartKm.getText().toString().equals("")&&txtEndKm.getText().toString().equals("")) {
                            txtTotalKm.setText("");
                            getTmpData();
                        }
                    }
                }, 1500);
            }
        });

        txtTransType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Typing a public transport type blanks the private total before the
                        // string is saved.
                        if (!txtTransType.getText().toString().equals("")) {
                            txtTotalKm.setText("");
                            getTmpData();
                        }
                    }
                }, 1000);
            }
        });
        // A non-empty saved string restores the previous mode and values; otherwise every field is
        // emptied and the total is shown as "0.00".
        String tmpTransport = SessionManagement.getString("CD_ReportTransport","");
        Log.d("tmpTransport",tmpTransport);
        if(!tmpTransport.equals("")){SetVal(tmpTransport);}else {ClearValue();txtCarNo.getText().clear();txtStartKm.getText().clear();txtEndKm.getText().clear();txtTotalKm.setText("0.00");txtTransType.getText().clear();txtTransCost.getText().clear();txtCurrency.getText().clear();}
        return view;
    }
    /**
     * Both fields must hold text that Float.parseFloat accepts, because callers only check that
     * they are non-empty; any other text throws NumberFormatException.
     */
    protected void AutoCalculateDistance(){
        Float start = Float.parseFloat(txtStartKm.getText().toString());
        Float end = Float.parseFloat(txtEndKm.getText().toString());
        // An end value equal to or below the start shows an alert and leaves the total text as it
        // was.
        if(end<=start) {
            AlertDialog.Builder alterDialog = new AlertDialog.Builder(getActivity());
            alterDialog.setTitle("Alert Message");
            alterDialog.setMessage(Html.fromHtml("Km. end must more than Km. start"));
            alterDialog.setCancelable(true);
            alterDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alterDialog.create();
            alert.show();
        }else{
            // Subtracting through BigDecimal values built from each Float's string form keeps
            // binary float digits out of the result. For example, start "100" and end "250.5"
            // become "100.0" and "250.5", giving "150.5".
            BigDecimal total = new BigDecimal(end.toString()).subtract(new BigDecimal(start.toString()));
            txtTotalKm.setText(total.toPlainString());
        }
    }
    /**
     * Empties every field of both modes and resets the total to "0.00"; visibility and the spinner
     * selection are left untouched.
     */
    protected void ClearValue(){
        txtCarNo.setText("");
        txtStartKm.setText("");txtEndKm.setText("");
        txtTotalKm.setText("0.00");
        txtTransType.setText("");txtTransCost.setText("");txtCurrency.setText("");
    }
    /**
     * Builds "mode,a,b,c" from the current spinner position. An empty field is written as a single
     * space so that String.split(",") still yields four parts; without it, trailing empty parts
     * would be dropped and SetVal's indexes [1] to [3] would fail. Example: car "AB,12", start
     * "10" and an empty end give "1,AB12,10, ".
     */
    protected void getTmpData() {
        String ReportTransport = "";
        if (spTransType.getSelectedItemPosition() == 1) {
            if(!txtCarNo.getText().toString().equals("")) {ReportTransport = "1," + txtCarNo.getText().toString().replace(",", "");}else{ReportTransport = "1, ";}
            if(!txtStartKm.getText().toString().equals("")) {ReportTransport = ReportTransport + "," + txtStartKm.getText().toString();}else{ReportTransport = ReportTransport + ", ";}
            if(!txtEndKm.getText().toString().equals("")) {ReportTransport = ReportTransport + "," + txtEndKm.getText().toString();}else{ReportTransport = ReportTransport + ", ";}
        }else if (spTransType.getSelectedItemPosition() == 2) {
            // Public mode builds "2,type,cost,currency"; commas are stripped from the type and cost.
            if(!txtTransType.getText().toString().equals("")) {ReportTransport = "2," + txtTransType.getText().toString().replace(",", "");}else{ReportTransport = "2, ";}
            if(!txtTransCost.getText().toString().equals("")) {ReportTransport = ReportTransport + "," + txtTransCost.getText().toString().replace(",", "");}else{ReportTransport = ReportTransport + ", ";}
            if(!txtCurrency.getText().toString().equals("")) {ReportTransport = ReportTransport + "," + txtCurrency.getText();}else{ReportTransport = ReportTransport + ", ";}
        } else {ReportTransport = "";}
        // A non-empty string is committed and the submit tab refreshed; an empty string overwrites
        // the saved value only when nextTab reports that it is added.
        if(!ReportTransport.equals("")){
            mySession.putString("CD_ReportTransport",ReportTransport);
            mySession.commit();
            Tab_Tran_Submit.SetPrepareControl();
        }else{
            if(nextTab.isAdded()){
                mySession.putString("CD_ReportTransport",ReportTransport);
                mySession.commit();
                Tab_Tran_Submit.SetPrepareControl();
            }
        }
    }

    /**
     * Expects the string produced by getTmpData with at least four comma-separated parts; trim
     * removes the single-space placeholders before the fields are filled.
     */
    protected void SetVal(String Transport){
        spTransType.setEnabled(true);
        // Field positions follow the format built in getTmpData. For mode 2 the type, cost and
        // currency are restored here.
        if(Transport.split(",")[0].toString().equals("1")){
            layoutPrivate.setVisibility(View.VISIBLE);
            layoutPublic.setVisibility(View.GONE);
            spTransType.setSelection(1);
            txtCarNo.setText(Transport.split(",")[1].trim());
            txtStartKm.setText(Transport.split(",")[2].trim());
            txtEndKm.setText(Transport.split(",")[3].trim());
            Log.d("Start",Transport.split(",")[2]);
            Log.d("End",Transport.split(",")[3]);
            // The distance is computed only when both kilometre parts hold real values, not a
            // placeholder space or an empty string.
            if(!Transport.split(",")[2].equals(" ")&&!Transport.split(",")[3].equals(" ")&&!Transport.split(",")[2].equals("")&&!Transport.split(",")[3].equals("")){
                AutoCalculateDistance();
            }
        }else if(Transport.split(",")[0].toString().equals("2")){
            layoutPrivate.setVisibility(View.GONE);
            layoutPublic.setVisibility(View.VISIBLE);
            txtTransType.setText(Transport.split(",")[1].trim());
            txtTransCost.setText(Transport.split(",")[2].trim());
            txtCurrency.setText(Transport.split(",")[3].toString());
            spTransType.setSelection(2);
        }
    }
    @Override
    public void onResume(){
        // Report ID "3", which the report-type tab also uses to clear the saved transport string,
        // resets the spinner to position 0, disables it and clears every field; SetVal is the
        // method that enables the spinner again.
        if(SessionManagement.getString("CD_ReportID","").equals("3")){
            spTransType.setSelection(0);spTransType.setEnabled(false);
            ClearValue();
        }
        super.onResume();
    }
}
