/*
 * Collects the transport part of a visit report: either a private vehicle (car number, start and
 * end km, and the distance between them) or public transport (type, cost and currency). Every
 * spinner change, and every edit once its one- or two-second delay passes, calls getTmpData.
 * getTmpData encodes the visible mode's fields as a "|"-separated record and commits it, together
 * with the raw field values, to the "CDSession" preferences. When the view is built, a stored
 * "CV_Transport" record is decoded by SetVal to refill the fields. The transport spinner's
 * position decides which panel is shown and clears the other panel's fields.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are assigned only in onCreateView, and every other method reads them, so none of
 * these methods may run before the view is inflated.
 */
public class Tab_Transport extends Fragment {
	private View layoutPrivate;
	private View layoutPublic;
	private TextView txtHTrans1;
	private Spinner spTransType;
	private EditText txtTransType;
	private EditText txtTransCost;
	private Spinner spCurency;
	private TextView txtHCarNo;
	private EditText txtCarNo;
	private EditText txtStartKm;
	private EditText txtEndKm;
	private TextView txtTotalKm;
    /**
     * Both values are compared with SupportClass.tabletSize in onCreateView and matched exactly
     * against the Float passed to UpdateLayout.
     */
    private float Note10Range = 9.5f;
    private float Note8_4Range = 8.4f;


	/**
	 * Static, and replaced by a new instance each time the view is built; getTmpData only asks
	 * whether it is added.
	 */
	public static Tab_Submit nextTab;
	private SupportClass sup=new SupportClass();

	SharedPreferences SessionManagement;

	/**
	 * One editor is shared by every save, so puts and removes build up until getTmpData commits
	 * them.
	 */
	SharedPreferences.Editor mySession;

	private static String[] myTransport = new String[4];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.tab_transport,container,false);

		nextTab = new Tab_Submit();

		//SharedPreferences
		SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		mySession = SessionManagement.edit();

		layoutPrivate = rootView.findViewById(R.id.layoutPrivate);


		layoutPublic = rootView.findViewById(R.id.layoutPublic);

		//Header
		txtHTrans1 = (TextView)rootView.findViewById(R.id.txtHTrans1);

		//private
		txtHCarNo = (TextView)rootView.findViewById(R.id.txtHCarNo);
		txtCarNo = (EditText)rootView.findViewById(R.id.txtCarNo);
		txtStartKm = (EditText)rootView.findViewById(R.id.txtStartKm);
		txtEndKm = (EditText)rootView.findViewById(R.id.txtEndKm);
		txtTotalKm = (TextView)rootView.findViewById(R.id.txtTotalKm);

		//Public
		txtTransType = (EditText)layoutPublic.findViewById(R.id.txtTransType);
		txtTransCost = (EditText)layoutPublic.findViewById(R.id.txtTransCost);
		spCurency = (Spinner)layoutPublic.findViewById(R.id.spCurency);
		// The first entry is the "Currency" value that getTmpData overwrites with the selected
		// item text, so this list starts with whatever was last selected.
		String Currency = SessionManagement.getString("Currency", "");
		List<String> listCurrency = new ArrayList<String>();
		listCurrency.add(Currency);
		listCurrency.add("USD");
		listCurrency.add("EUR");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listCurrency);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spCurency.setAdapter(dataAdapter);

		//Transport
		spTransType = (Spinner)rootView.findViewById(R.id.spinTrans);
		// Position 1 shows the private panel and position 2 the public one; any other position
		// hides both and clears everything.
		spTransType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(arg2==1){
					layoutPrivate.setVisibility(View.VISIBLE);
					layoutPublic.setVisibility(View.GONE);
					// These setText calls fire the watchers below, but their delayed checks find
					// the text empty and skip saving.
					txtTransType.setText("");
					txtTransCost.setText("");
					spCurency.setSelection(0);

					// Saves at once, so the record changes mode before anything is typed; with all
					// private fields empty it stores "1| | | ".
					getTmpData();

				}else if(arg2==2){
					layoutPrivate.setVisibility(View.GONE);
					layoutPublic.setVisibility(View.VISIBLE);
					txtCarNo.setText("");
					txtStartKm.setText("");
					txtEndKm.setText("");
					txtTotalKm.setText("0.00");

					getTmpData();

				}else{
					// ClearValue already saves; at position 0 the record is empty, so only
					// nextTab.isAdded decides whether anything is written.
					ClearValue();
					layoutPrivate.setVisibility(View.GONE);
					layoutPublic.setVisibility(View.GONE);

					getTmpData();
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spCurency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The record keeps the currency position, so a change here must be saved even when
				// no text changed.
				getTmpData();


			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		txtCarNo.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				//Check Empty
				Handler h = new Handler();
		        // Each keystroke posts its own runnable, and each reads the text as it is after
		        // the delay rather than at the moment of the edit.
		        h.postDelayed(new Runnable(){
		            @Override
		            public void run() {

		            	// A cleared car number is not saved from here; the blank reaches storage
		            	// only through another field's save.
		            	if(!txtCarNo.getText().toString().equals("")){

		    				getTmpData();

		    			}

		            }
		        }, 1000);
			}


			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

			}

		});

		txtStartKm.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				//Check Empty
				Handler h = new Handler();
		        // Start and end wait 2000 ms. When start is blank, the total is blanked.
		        h.postDelayed(new Runnable(){
		            @Override
		            public void run() {

		            	// Needs both values; for example 100 and 130 set the total to "30" and
		            	// then save.
		            	if(!txtStartKm.getText().toString().equals("") && !txtEndKm.getText().toString().equals("")){
		    				AutoCalculateDistance();

		    				getTmpData();

		    			}else if(txtStartKm.getText().toString().equals("") && !txtEndKm.getText().toString().equals("")){
		    				// With start blank the parse throws inside AutoCalculateDistance and
		    				// is swallowed, so only the following setText changes the total; when
		    				// both are blank nothing happens.
		    				AutoCalculateDistance();
		    				txtTotalKm.setText("");

		    				getTmpData();

		    			}

		            }
		        }, 2000);
			}


			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

			}

		});

		txtEndKm.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				//Check Empty
				Handler h = new Handler();
		        h.postDelayed(new Runnable(){
		            @Override
		            public void run() {

		            	if(!txtStartKm.getText().toString().equals("") && !txtEndKm.getText().toString().equals("")){
		    				AutoCalculateDistance();

		    				getTmpData();

		    			}else if(!txtStartKm.getText().toString().equals("") && txtEndKm.getText().toString().equals("")){
		    				// Blanks the total without recalculating, since there is no end value
		    				// to subtract from.
		    				txtTotalKm.setText("");

		    				getTmpData();

		    			}

		            }
		        }, 2000);
			}


			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

			}

		});

		txtTransType.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				//Check Empty
				Handler h = new Handler();
		        h.postDelayed(new Runnable(){
		            @Override
		            public void run() {

		            	if(!txtTransType.getText().toString().equals("")){
		    				// Typing a public transport type also blanks the private total.
		    				txtTotalKm.setText("");

		    				getTmpData();

		    			}

		            }
		        }, 1000);
			}


			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

			}

		});

		txtTransCost.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				//Check Empty
				Handler h = new Handler();
		        h.postDelayed(new Runnable(){
		            @Override
		            public void run() {

		            	if(!txtTransCost.getText().toString().equals("")){

		    				getTmpData();

		    			}

		            }
		        }, 1000);
			}


			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

			}

		});

		// Listeners are attached first, so the text that SetVal restores fires the watchers and is
		// saved again once their delays pass.
		String Transport = SessionManagement.getString("CV_Transport", "");

		if(!Transport.equals("")){

			SetVal(Transport);

		}

		if (sup.tabletSize(getActivity()) >= Note10Range){

        }else if (sup.tabletSize(getActivity()) <= 8.2f){

        }else if (sup.tabletSize(getActivity()) >= Note8_4Range){

        }

		return rootView;
	}

    /**
     * Only an exact match of 9.5 or 8.4 changes anything; the margins are raw pixel counts, and
     * every other size keeps the layout's own margins.
     */
    protected void UpdateLayout(Float tabSize){

        if (tabSize == Note10Range){
            ViewGroup.MarginLayoutParams LPh1 = (ViewGroup.MarginLayoutParams)txtHTrans1.getLayoutParams();
            LPh1.leftMargin = 450;
            txtHTrans1.setLayoutParams(LPh1);

            ViewGroup.MarginLayoutParams LP = (ViewGroup.MarginLayoutParams)layoutPrivate.getLayoutParams();
            LP.leftMargin = 168;
            layoutPrivate.setLayoutParams(LP);

            ViewGroup.MarginLayoutParams LP1 = (ViewGroup.MarginLayoutParams)layoutPublic.getLayoutParams();
            LP1.leftMargin = 168;
            layoutPublic.setLayoutParams(LP1);

            ViewGroup.MarginLayoutParams LT = (ViewGroup.MarginLayoutParams)txtTransType.getLayoutParams();
            LT.leftMargin = 5;
            txtTransType.setLayoutParams(LT);

        }else if (tabSize == Note8_4Range){
            ViewGroup.MarginLayoutParams LPh1 = (ViewGroup.MarginLayoutParams)txtHTrans1.getLayoutParams();
            LPh1.leftMargin = 930;
            txtHTrans1.setLayoutParams(LPh1);


            ViewGroup.MarginLayoutParams LP = (ViewGroup.MarginLayoutParams)layoutPrivate.getLayoutParams();
            LP.leftMargin = 368;
            layoutPrivate.setLayoutParams(LP);

            ViewGroup.MarginLayoutParams LP1 = (ViewGroup.MarginLayoutParams)layoutPublic.getLayoutParams();
            LP1.leftMargin = 368;
            layoutPublic.setLayoutParams(LP1);

            ViewGroup.MarginLayoutParams LT = (ViewGroup.MarginLayoutParams)txtTransType.getLayoutParams();
            LT.leftMargin = 5;
            txtTransType.setLayoutParams(LT);
        }

    }
	
	/**
	 * Shows end minus start as decimal text, for example 120.5 to 150 gives "29.5". If end is below
	 * start, both boxes get the alert background and the total keeps its previous value. Blank or
	 * non-numeric input throws and is swallowed.
	 */
	protected void AutoCalculateDistance(){
		try {
			Float StartKm = Float.parseFloat(txtStartKm.getText().toString());
			Float EndKm = Float.parseFloat(txtEndKm.getText().toString());
			
			// No total is written here, so the box keeps the last valid distance beside the alert
			// backgrounds.
			if (EndKm < StartKm) {
				txtStartKm.setBackgroundResource(R.drawable.bgtextbox_alert);
				txtEndKm.setBackgroundResource(R.drawable.bgtextbox_alert);
				
			}else{
				txtStartKm.setBackgroundResource(R.drawable.bgtextbox_req);
				txtEndKm.setBackgroundResource(R.drawable.bgtextbox_req);
				
				// Both Floats are turned into their decimal strings before subtracting, so start
				// 100.25 and end 100.7 give exactly "0.45".
				BigDecimal All = new BigDecimal(EndKm.toString()).subtract(new BigDecimal(StartKm.toString()));
		
				txtTotalKm.setText(All.toPlainString());
			}
			
			
		} catch (Exception e) {
			// Unparsable input: leave the fields unchanged
		}
		
	}
	
	/**
	 * Resets the fields of both panels and the currency, then saves the result in one pass.
	 */
	protected void ClearValue(){
		txtCarNo.setText("");
		txtStartKm.setText("");
		txtEndKm.setText("");
		txtTotalKm.setText("0.00");
		txtTransType.setText("");
		txtTransCost.setText("");
		spCurency.setSelection(0);

		getTmpData();
	}
	
	/**
	 * Builds "1|car|startKm|endKm" for position 1 or "2|type|cost|currencyPosition" for position
	 * 2. An empty part becomes a single space, so both forms always have four parts; any other
	 * position gives "".
	 */
	protected void getTmpData(){

		String tmpData = "";

		if(spTransType.getSelectedItemPosition()==1){
			if (!txtCarNo.getText().toString().equals("")){
				// Commas are stripped so they cannot be read as part of the record's layout; for
				// example "AB,12" with start 100 and an empty end gives "1|AB12|100| ".
				tmpData="1|"+txtCarNo.getText().toString().replace(",", "");
			}else{
				tmpData="1"+"| ";
			}

			if (!txtStartKm.getText().toString().equals("")){
				tmpData+="|"+txtStartKm.getText().toString();
			}else{
				tmpData+="| ";
			}

			if (!txtEndKm.getText().toString().equals("")){
				tmpData+="|"+txtEndKm.getText().toString();
			}else{
				tmpData+="| ";
			}

		}else if(spTransType.getSelectedItemPosition()==2){
			if (!txtTransType.getText().toString().equals("")){
				tmpData="2|"+txtTransType.getText().toString();
			}else{
				tmpData="2"+"| ";
			}

			if (!txtTransCost.getText().toString().equals("")){
				// A cost of "1,500" with type "Bus" and the second currency gives "2|Bus|1500|1".
				tmpData+="|"+txtTransCost.getText().toString().replace(",", "");
			}else{
				tmpData+="| ";
			}

			// The position is stored, not the text, and SetVal parses it back into a spinner
			// selection.
			tmpData+="|"+spCurency.getSelectedItemPosition();
		}else{
			tmpData="";
		}

		if(!tmpData.equals("")){

			Log.d("CV_Transport", tmpData);

			mySession.putString("CV_Transport", tmpData);

			//Transport
			mySession.remove("CarNo");
			mySession.remove("startKm");
			mySession.remove("EndKm");
			mySession.remove("TransType");
			mySession.remove("TransCost");
			mySession.remove("Currency");
			mySession.putString("CarNo",txtCarNo.getText().toString());
			mySession.putString("startKm",txtStartKm.getText().toString());
			mySession.putString("EndKm",txtEndKm.getText().toString());
			mySession.putString("TransType",txtTransType.getText().toString());
			mySession.putString("TransCost",txtTransCost.getText().toString());
			// This overwrites the key that onCreateView reads as the first currency entry.
			mySession.putString("Currency",spCurency.getSelectedItem().toString());

			// commit writes synchronously on the calling thread, which here is always the main
			// thread.
			mySession.commit();

		}else{
			// An empty record and the field values are written only while nextTab is attached.
			if(nextTab.isAdded()){

				mySession.putString("CV_Transport", tmpData);

				//Transport
				mySession.remove("CarNo");
				mySession.remove("startKm");
				mySession.remove("EndKm");
				mySession.remove("TransType");
				mySession.remove("TransCost");
				mySession.remove("Currency");
				mySession.putString("CarNo",txtCarNo.getText().toString());
				mySession.putString("startKm",txtStartKm.getText().toString());
				mySession.putString("EndKm",txtEndKm.getText().toString());
				mySession.putString("TransType",txtTransType.getText().toString());
				mySession.putString("TransCost",txtTransCost.getText().toString());
				mySession.putString("Currency",spCurency.getSelectedItem().toString());

				mySession.commit();

			}
		}

	}
	
	/**
	 * Expects the four-part form that getTmpData writes for modes 1 and 2; a shorter string throws
	 * at the first missing index.
	 */
	protected void SetVal(String get){
		// Stored by getTmpData as "|"-separated values
		Log.d("0", get.split("\\|")[0].toString());
		Log.d("1", get.split("\\|")[1].toString());
		Log.d("2", get.split("\\|")[2].toString());
		Log.d("3", get.split("\\|")[3].toString());
		
		if (get.split("\\|")[0].toString().equals("1")) {
			layoutPrivate.setVisibility(View.VISIBLE);
			layoutPublic.setVisibility(View.GONE);
			
			spTransType.setSelection(1);
			// A part saved as blank comes back as a single space in the box, not as empty text.
			txtCarNo.setText(get.split("\\|")[1]);
			txtStartKm.setText(get.split("\\|")[2]);
			txtEndKm.setText(get.split("\\|")[3]);
			Log.d("Start", get.split("\\|")[2]);
			Log.d("End", get.split("\\|")[3]);

			// The check is against " ", since that is how getTmpData stores an empty km value.
			if (!get.split("\\|")[2].equals(" ") && !get.split("\\|")[3].equals(" "))  {
				AutoCalculateDistance();
			}
			
		}else if (get.split("\\|")[0].toString().equals("2")){
			layoutPrivate.setVisibility(View.GONE);
			layoutPublic.setVisibility(View.VISIBLE);
			
			// Mode 2 restores the type, cost and currency position from the stored parts.
			spTransType.setSelection(2);
			txtTransType.setText(get.split("\\|")[1]);
			txtTransCost.setText(get.split("\\|")[2]);
			// The stored position must lie within the three-item currency list, and trim guards
			// against surrounding spaces before parseInt.
			spCurency.setSelection(Integer.parseInt(get.split("\\|")[3].trim()));
			
		}
		
	}

	
}
