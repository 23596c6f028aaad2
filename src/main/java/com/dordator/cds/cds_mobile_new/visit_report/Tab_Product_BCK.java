/*
 * Collects the product part of a visit report. It has four yes/no groups (paper, station, station
 * supplies, toner), each with sub-checkboxes, and two editable lists of product rows. The flags
 * are kept as one comma-separated string of Y/N characters in tmpProduct and saved under
 * "CV_Product" in the "CDSession" preferences. Each row is a ten-field string; non-blank rows are
 * saved as the string sets "CV_ProductAA" and "CV_ProductCom". onCreateView restores all of this
 * from the session and wires listeners that call SetSelectParam or the Collect methods to write
 * each change back. The refresh buttons run RefrehProductTask, which fetches products and
 * product-country pairs over SOAP, stores them through DatabaseControl and then resets both lists
 * to one blank row.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The row arrays and tmpProduct are static, so they outlive a single fragment instance within the
 * process. The two adapters read myAAProduct and myComProduct directly in getCount and getView.
 * Whenever either array is replaced, a new adapter is set so the ListView picks up the new length.
 */
public class Tab_Product_BCK extends Fragment {
	//Declarie methods
	private static String METHOD_Product = "GetProductData";
	/**
	 * Method names and SOAP actions work in pairs: GetProduct sends METHOD_Product with action
	 * SOAP_Product, and GetProductCountry sends METHOD_ProductCountry with SOAP_ProductCountry.
	 * Both use NAMESPACE and post to url.
	 */
	private static String METHOD_ProductCountry = "GetProductCountry";
	//Declarie SOAP Action.
	private static String SOAP_Product = "CDS_Service/GetProductData";
	private static String SOAP_ProductCountry = "CDS_Service/GetProductCountry";
	private static String  NAMESPACE            = "CDS_Service";
	private static String  url                  = "https://service.example/webservices/CDS_Mobile.asmx";
	private String TAG = "Tab_Product";
	
	//Set Auto Layout for Tablet
	private float Note10Range = (float) 9.5;
    /**
     * Compared with sup.tabletSize in onCreateView: 9.5 or more picks the Note10Range layout, and
     * more than 8.2 but less than 9.5 picks Note8_4Range. UpdateLayout matches on these exact
     * float values, so callers must pass the fields themselves.
     */
    private float Note8_4Range = (float) 8.4;
    
    private TextView HtextConsumption,txtHAAProduct,txtHCompProduct,txtCurrencyH;
    private RadioButton radPaperF,radPaperN,radStationF,radStationN,radStationSupF,radStationSupN,radTonerF,radTonerN;
    private CheckBox ckPaper_aa,ckPaper_brand,ckPaper_com,ckStationSup_Com,ckStationSup_Q;
    private CheckBox chkStation_Com,chkStation_Q,chkStation_D,chkToner_R,chkToner_O,chkToner_D;
    private ImageButton btnAddAAProduct,btnRequestProduct,btnRefreshAA,btnRefreshComp,btnAddComProduct;
    private ListView listProductAA,listProductCom;
    private Spinner spProductCurency; 
    private TableLayout tbAA,tbComp;
    /**
     * Created in RefrehProductTask.onPreExecute and dismissed in its onPostExecute; it is kept as
     * a field because both callbacks need it.
     */
    private ProgressDialog dialog;
	
	//Declarie SupportClass
	private SupportClass sup            	= new SupportClass();
	private Handler eventHandler			= new Handler();
	
	//Declarie DatabaseControl
	private DatabaseControl dbControl;
	
	//Declarie SessionManagement
	SharedPreferences SessionManagement;
	/**
	 * Shared editor for every write in this class; each writer calls commit right away, so the
	 * session is written synchronously after every change.
	 */
	SharedPreferences.Editor mySession;
	
	//Declarie Global variable
	private SoapPrimitive ResultsProduct	 	= null;
	/**
	 * Holds the raw SOAP reply between the call and the matching Insert method; null means the
	 * call failed and nothing is inserted.
	 */
	private SoapPrimitive ResultsProductCountry = null;
	
	//For Json Parser
	protected JSONObject myJSONObjProduct,myJSONObjProductCountry;
    protected JSONArray myArrayProduct,myArrayProductCountry;
    /**
     * Static, so other code can read the chosen currency without this fragment. It is cleared on
     * each onCreateView and then filled by the currency spinner's listener.
     */
    public static String tmpProductCurrency;

    public final static String KEY_ProductAA = "0",KEY_FROM = "WHERE";  
    protected ProductaaAdapterClass myAdapterAA;
    protected ProductComAdapterClass myAdapterCom;
    /**
     * UserID, ComID, ComName and tID are reloaded from the session in onCreateView. tID is static
     * and filters the product spinners via dbControl.GetProduct; it is also a parameter of the
     * request link.
     */
    private Integer UserID = 0; private String ComName = "", ComID = "0"; private static Integer tID;
    /**
     * Four comma-separated groups in the order paper, station, station supplies, toner. In each
     * group, character 0 is the yes/no radio and characters 1 to 3 are that group's checkboxes.
     * For example, "YNYN,NNNN,NNNN,NNNN" means paper yes with only ckPaper_brand checked.
     */
    private static String tmpProduct = "NNNN,NNNN,NNNN,NNNN";
    /**
     * Each element is one list row with ten comma-separated fields: product spinner position,
     * txtFrom, txtStock, txtSaleStock, txtBuyStock, txtPack, txtPackBuyPrice, payment-volume
     * position, txtPackSalePrice, payment-price position. "0,,,,,,,0,,0" is a blank row. Blank
     * rows are shown but never stored in the session sets.
     */
    private static String[] myAAProduct, myComProduct;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_product_bck, container, false);
		
		//Call Database Class
		dbControl = new DatabaseControl(getActivity());
		
		//Set SessionManagement
		SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		// The session is read here and written through mySession everywhere else. Missing keys
		// fall back to 0 or "", so ComID becomes "" rather than its initial "0" when it was never
		// saved.
		mySession = SessionManagement.edit();
		UserID = SessionManagement.getInt("CD_USERID", 0);
		ComID = SessionManagement.getString("ComID", "");
		ComName = SessionManagement.getString("ComName", "");
		tID = SessionManagement.getInt("tID", 0);
		// Cleared so a value left in this static field by an earlier instance is not reused before
		// the spinner reports a selection.
		tmpProductCurrency = "";
		
		//set Control ID
		tbAA				= (TableLayout) view.findViewById(R.id.tbAA);
		tbComp				= (TableLayout) view.findViewById(R.id.tbComp);
		HtextConsumption    = (TextView)view.findViewById(R.id.HtextConsumption);
	    txtHAAProduct		= (TextView) view.findViewById(R.id.txtHAAProduct);
	    txtHCompProduct		= (TextView) view.findViewById(R.id.txtHCompProduct);
	    txtCurrencyH		= (TextView) view.findViewById(R.id.txtCurrencyH);
	    radPaperF			= (RadioButton) view.findViewById(R.id.radPaperF);
	    radPaperN			= (RadioButton) view.findViewById(R.id.radPaperN);	
	    radStationF			= (RadioButton) view.findViewById(R.id.radStationF);
	    radStationN			= (RadioButton) view.findViewById(R.id.radStationN);	
	    radStationSupF		= (RadioButton) view.findViewById(R.id.radStationSupF);
	    radStationSupN		= (RadioButton) view.findViewById(R.id.radStationSupN);	
	    radTonerF			= (RadioButton) view.findViewById(R.id.radTonerF);
	    radTonerN			= (RadioButton) view.findViewById(R.id.radTonerN);	    
	    ckPaper_aa			= (CheckBox) view.findViewById(R.id.ckPaper_aa);
	    ckPaper_brand		= (CheckBox) view.findViewById(R.id.ckPaper_brand);
	    ckPaper_com			= (CheckBox) view.findViewById(R.id.ckPaper_com);	    
	    ckStationSup_Com	= (CheckBox) view.findViewById(R.id.ckStationSup_Com);
	    ckStationSup_Q		= (CheckBox) view.findViewById(R.id.ckStationSup_Q);	   
	    chkStation_Com		= (CheckBox) view.findViewById(R.id.chkStation_Com);
	    chkStation_Q		= (CheckBox) view.findViewById(R.id.chkStation_Q);
	    chkStation_D		= (CheckBox) view.findViewById(R.id.chkStation_D);	    
	    chkToner_R			= (CheckBox) view.findViewById(R.id.chkToner_R);
	    chkToner_O			= (CheckBox) view.findViewById(R.id.chkToner_O);	    
	    chkToner_D			= (CheckBox) view.findViewById(R.id.chkToner_D);
	    spProductCurency	= (Spinner)view.findViewById(R.id.spProductCurency);
	    //Create Spinner from Resource Strings
	    String tmpCurrency 	= SessionManagement.getString("Currency", "");
	    // The spinner lists the session currency first, then USD and EUR. Position 0 is therefore
	    // whatever "Currency" holds, even "" when the key is missing.
	    List<String> list = new ArrayList<String>();
        list.add(tmpCurrency); list.add("USD"); list.add("EUR");	            
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProductCurency.setAdapter(dataAdapter);
        // Stores the displayed text of the chosen entry, not its position.
        spProductCurency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	        	String selected = parent.getItemAtPosition(pos).toString();
	        	tmpProductCurrency = selected;
	        }
	        public void onNothingSelected(AdapterView<?> parent) {}
        });
	    
	    
	    btnAddAAProduct		= (ImageButton) view.findViewById(R.id.btnAddAAProduct);
	    btnAddComProduct	= (ImageButton) view.findViewById(R.id.btnAddComProduct);
	    btnRequestProduct	= (ImageButton) view.findViewById(R.id.btnRequestProduct);
	    btnRefreshAA		= (ImageButton) view.findViewById(R.id.btnRefreshAA);
	    btnRefreshComp		= (ImageButton) view.findViewById(R.id.btnRefreshComp);
	    
	    // Both refresh buttons start the same task, which reloads the product data and resets both
	    // lists, not just the one whose button was pressed.
	    btnRefreshAA.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				new RefrehProductTask().execute();
			}
		});
	    btnRefreshComp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				new RefrehProductTask().execute();
			}
		});
	    // CollectAAProduct runs first so the array holds what is on screen; AddProductAAItem
	    // rebuilds the adapter from the array, and without this step unsaved edits would be
	    // redrawn from stale values. When the list already has rows, a new row is only added if
	    // every existing row passes ValidateAAProduct. An empty list gets its first row without
	    // validation.
	    btnAddAAProduct.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CollectAAProduct();
				if(listProductAA.getCount() > 0){
					if(ValidateAAProduct())
						AddProductAAItem();
				}else{
					AddProductAAItem();
				}
			}
		});
	    // Same sequence as the first list, using the competitor array, validator and adder.
	    btnAddComProduct.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				CollectComProduct();
				if(listProductCom.getCount() > 0){
					if(ValidateComProduct())
						AddProductComItem();
				}else{
					AddProductComItem();
				}
			}
		});
	    
	    // The add listeners above read these fields, but only when clicked, so assigning them
	    // after the listeners are set is enough.
	    listProductAA		= (ListView) view.findViewById(R.id.listProductAA);
	    listProductCom		= (ListView) view.findViewById(R.id.listProductCom);
	    
	    btnRequestProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				
				//Open the product request page
				final String LINK = "https://service.example/RequestProduct_Mobile.aspx?CTR="+String.valueOf(tID)+"&UID="+String.valueOf(UserID);
	    		// The page address carries tID and UserID as query values and is handed to
	    		// whatever app handles ACTION_VIEW for it.
	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    		intent.setData(Uri.parse(LINK));
	    		startActivity(intent);
				
			}
		});
	    
	    //Event for AA Paper
	    radPaperF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choosing yes clears and enables the three paper checkboxes. Unchecking a box
				// that was checked fires its listener, which writes N for that item through
				// SetSelectParam before the group flag is set to Y here.
				ckPaper_aa.setChecked(false); ckPaper_brand.setChecked(false); ckPaper_com.setChecked(false);
				ckPaper_aa.setEnabled(true); ckPaper_brand.setEnabled(true); ckPaper_com.setEnabled(true);
				
				//Set Value
				SetSelectParam(0, 0, "Y");
				
				//--Reset List
				listProductAA.setVisibility(view.VISIBLE); listProductCom.setVisibility(view.VISIBLE);
				btnAddAAProduct.setEnabled(true); btnAddComProduct.setEnabled(true);

				// Both lists restart with one blank row each. The session sets keep their old rows
				// until the next Collect call rewrites them.
				myAAProduct = new String[1]; myAAProduct[0] = "0,,,,,,,0,,0";
		        myAdapterAA = new ProductaaAdapterClass(getActivity());
				listProductAA.setAdapter(myAdapterAA);

		        myComProduct = new String[1]; myComProduct[0] = "0,,,,,,,0,,0";
		        myAdapterCom = new ProductComAdapterClass(getActivity());
		        listProductCom.setAdapter(myAdapterCom);				
				
				// Undoes the GONE state that radPaperN sets, so the whole product section shows
				// again.
				btnAddAAProduct.setVisibility(View.VISIBLE); btnAddComProduct.setVisibility(View.VISIBLE); btnRequestProduct.setVisibility(View.VISIBLE);
				btnRefreshAA.setVisibility(View.VISIBLE); btnRefreshComp.setVisibility(View.VISIBLE);
				spProductCurency.setVisibility(View.VISIBLE); listProductAA.setVisibility(view.VISIBLE); listProductCom.setVisibility(view.VISIBLE);
				
				HtextConsumption.setVisibility(View.VISIBLE);
				txtHAAProduct.setVisibility(View.VISIBLE); txtHCompProduct.setVisibility(View.VISIBLE);
				txtCurrencyH.setVisibility(View.VISIBLE); spProductCurency.setVisibility(View.VISIBLE);
				tbAA.setVisibility(View.VISIBLE); tbComp.setVisibility(View.VISIBLE);
			}
		});
	    radPaperN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choosing no clears and disables the paper checkboxes, writes N as the paper
				// flag, and then empties both lists before hiding the whole product section.
				ckPaper_aa.setChecked(false); ckPaper_brand.setChecked(false); ckPaper_com.setChecked(false);
				ckPaper_aa.setEnabled(false); ckPaper_brand.setEnabled(false); ckPaper_com.setEnabled(false);
				//Set Value
				SetSelectParam(0, 0, "N");
				//--Reset List
				listProductAA.setVisibility(view.INVISIBLE); listProductCom.setVisibility(view.INVISIBLE);
				btnAddAAProduct.setEnabled(false); btnAddComProduct.setEnabled(false);

				// As with yes, each list is reset to a single blank row; the adapters must be
				// replaced for the ListViews to see the new arrays.
				myAAProduct = new String[1]; myAAProduct[0] = "0,,,,,,,0,,0";
		        myAdapterAA = new ProductaaAdapterClass(getActivity());
				listProductAA.setAdapter(myAdapterAA);

		        myComProduct = new String[1]; myComProduct[0] = "0,,,,,,,0,,0";
		        myAdapterCom = new ProductComAdapterClass(getActivity());
		        listProductCom.setAdapter(myAdapterCom);
		        
		        int a=0; 
				// Height is rows × 68 plus 60, so one row gives 128. The collect calls that follow
				// read that blank row back and filter it out, which saves empty sets under
				// CV_ProductAA and CV_ProductCom.
				ViewGroup.LayoutParams layoutParams2 = listProductAA.getLayoutParams(); a = (myAAProduct.length) * 68; layoutParams2.height = a + 60;  listProductAA.setLayoutParams(layoutParams2);				
				ViewGroup.LayoutParams layoutParams4 = listProductCom.getLayoutParams(); a = 0; a = myComProduct.length * 68; layoutParams4.height = a + 60; listProductCom.setLayoutParams(layoutParams4);
				
				//Reset Data
				CollectAAProduct(); CollectComProduct();
				
				// GONE, unlike the INVISIBLE set earlier in this handler, also removes the space
				// these views take in the layout.
				btnAddAAProduct.setVisibility(View.GONE); btnAddComProduct.setVisibility(View.GONE); btnRequestProduct.setVisibility(View.GONE);
				spProductCurency.setVisibility(View.GONE); btnRefreshAA.setVisibility(View.GONE); btnRefreshComp.setVisibility(View.GONE);
				listProductAA.setVisibility(View.GONE); listProductCom.setVisibility(View.GONE);
				HtextConsumption.setVisibility(View.GONE); txtHAAProduct.setVisibility(View.GONE); txtHCompProduct.setVisibility(View.GONE);
				txtCurrencyH.setVisibility(View.GONE); spProductCurency.setVisibility(View.GONE);
				tbAA.setVisibility(View.GONE); tbComp.setVisibility(View.GONE);
			}
		});
	    
	    //Event for Station Paper
	    radStationF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The station group follows the paper pattern on flag group 1: yes enables its
				// three checkboxes, and both choices clear them first. Unlike paper, the product
				// lists are not touched.
				chkStation_Com.setChecked(false); chkStation_Q.setChecked(false); chkStation_D.setChecked(false);
				chkStation_Com.setEnabled(true); chkStation_Q.setEnabled(true); chkStation_D.setEnabled(true);
				//Set Value
				SetSelectParam(1, 0, "Y");
			}
		});
	    radStationN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chkStation_Com.setChecked(false); chkStation_Q.setChecked(false); chkStation_D.setChecked(false);
				chkStation_Com.setEnabled(false); chkStation_Q.setEnabled(false); chkStation_D.setEnabled(false);
				//Set Value
				SetSelectParam(1, 0, "N");
			}
		});
	    
	  //Event for StationSup Paper
	    radStationSupF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Station supplies use flag group 2 and have only two checkboxes, so only items 1
				// and 2 of that group are ever changed.
				ckStationSup_Com.setChecked(false); ckStationSup_Q.setChecked(false);
				ckStationSup_Com.setEnabled(true); ckStationSup_Q.setEnabled(true); 
				//Set Value
				SetSelectParam(2, 0, "Y");
			}
		});
	    radStationSupN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ckStationSup_Com.setChecked(false); ckStationSup_Q.setChecked(false);
				ckStationSup_Com.setEnabled(false); ckStationSup_Q.setEnabled(false);
				//Set Value
				SetSelectParam(2, 0, "N");
			}
		});
	    
	  //Event for Toner Paper
	    radTonerF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toner uses flag group 3 with three checkboxes, following the station pattern.
				chkToner_R.setChecked(false); chkToner_O.setChecked(false); chkToner_D.setChecked(false);
				chkToner_R.setEnabled(true); chkToner_O.setEnabled(true); chkToner_D.setEnabled(true);
				//Set Value
				SetSelectParam(3, 0, "Y");
			}
		});
	    radTonerN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chkToner_R.setChecked(false); chkToner_O.setChecked(false); chkToner_D.setChecked(false);
				chkToner_R.setEnabled(false); chkToner_O.setEnabled(false); chkToner_D.setEnabled(false);
				//Set Value
				SetSelectParam(3, 0, "N");
			}
		});	
	    
	    //Event for Paper
	    ckPaper_aa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Paper checkboxes map to group 0: ckPaper_aa is item 1, ckPaper_brand item 2 and
				// ckPaper_com item 3. This mapping must match the one SetSelectProduct uses to
				// restore them.
				if(isChecked)
					SetSelectParam(0, 1, "Y");
				else
					SetSelectParam(0, 1, "N");
			}
		});
	    ckPaper_brand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(0, 2, "Y");
				else
					SetSelectParam(0, 2, "N");
			}
		});
	    ckPaper_com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(0, 3, "Y");
				else
					SetSelectParam(0, 3, "N");
			}
		});

	    //Event for Station Paper
	    chkStation_D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The station mapping is not in declaration order: chkStation_D is item 1,
				// chkStation_Q item 2 and chkStation_Com item 3, matching SetSelectProduct.
				if(isChecked)
					SetSelectParam(1, 1, "Y");
				else
					SetSelectParam(1, 1, "N");
			}
		});
	    chkStation_Q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(1, 2, "Y");
				else
					SetSelectParam(1, 2, "N");
			}
		});
	    chkStation_Com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(1, 3, "Y");
				else
					SetSelectParam(1, 3, "N");
			}
		});
	    
	  //Event for StationSup Paper
	    ckStationSup_Q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For station supplies, ckStationSup_Q is item 1 and ckStationSup_Com item 2.
				if(isChecked)
					SetSelectParam(2, 1, "Y");
				else
					SetSelectParam(2, 1, "N");
			}
		});
	    ckStationSup_Com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(2, 2, "Y");
				else
					SetSelectParam(2, 2, "N");
			}
		});
	    
	  //Event for Toner Paper
	    chkToner_D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For toner, chkToner_D is item 1, chkToner_O item 2 and chkToner_R item 3.
				if(isChecked)
					SetSelectParam(3, 1, "Y");
				else
					SetSelectParam(3, 1, "N");
			}
		});
	    chkToner_O.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(3, 2, "Y");
				else
					SetSelectParam(3, 2, "N");
			}
		});
	    chkToner_R.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					SetSelectParam(3, 3, "Y");
				else
					SetSelectParam(3, 3, "N");
			}
		});

	    //Layout Setting
		if ((sup.tabletSize(getActivity())) >= Note10Range){
			// Screens under 8.2 keep the inflated layout unchanged; tabletSize is evaluated again
			// for the second test.
			UpdateLayout(Note10Range);
		}else if ((sup.tabletSize(getActivity())) > (float) 8.2){
			UpdateLayout(Note8_4Range);
		}
		
		// Restores the flags and checkbox states before the visibility check below, which reads
		// tmpProduct. If the session holds no flags, tmpProduct keeps its current static value,
		// which is the all-N string unless an earlier instance changed it.
		SetSelectProduct();
		// Only the whole string is tested, not the paper flag alone. "NNNN,YNNN,NNNN,NNNN", for
		// instance, takes the else branch and shows the lists.
		if (tmpProduct.toString().equals("") || tmpProduct.toString().equals("NNNN,NNNN,NNNN,NNNN")){
			listProductAA.setVisibility(view.INVISIBLE); listProductCom.setVisibility(view.INVISIBLE);
			btnAddAAProduct.setEnabled(false); btnAddComProduct.setEnabled(false);
		}else{
			listProductAA.setVisibility(view.VISIBLE); listProductCom.setVisibility(view.VISIBLE);
			btnAddAAProduct.setEnabled(true); btnAddComProduct.setEnabled(true);
			
			// The stored sets hold only non-blank rows. A HashSet has no order and keeps one copy
			// of identical rows, so restored rows can come back in a different order, and
			// duplicates come back once.
			Set<String> tChkAA = SessionManagement.getStringSet("CV_ProductAA", null);
			Set<String> tChkComp = SessionManagement.getStringSet("CV_ProductCom", null);
			if (tChkAA != null){
				// An empty stored set gives a zero-length array and an empty list. The height
				// formula then yields 60.
				myAAProduct = (String[]) tChkAA.toArray(new String[tChkAA.size()] ); 
				myAdapterAA = new ProductaaAdapterClass(getActivity());
				listProductAA.setAdapter(myAdapterAA);
				//Set Height for List view
				int a=0; ViewGroup.LayoutParams layoutParams2 = listProductAA.getLayoutParams(); a = (myAAProduct.length) * 68; layoutParams2.height = a + 60;  listProductAA.setLayoutParams(layoutParams2);				
			}
			if (tChkComp != null){
				myComProduct = (String[]) tChkComp.toArray(new String[tChkComp.size()] );
				myAdapterCom = new ProductComAdapterClass(getActivity());
				listProductCom.setAdapter(myAdapterCom);
				//Set Height for List view
				int a=0; ViewGroup.LayoutParams layoutParams4 = listProductCom.getLayoutParams(); a = myComProduct.length * 68; layoutParams4.height = a + 60; listProductCom.setLayoutParams(layoutParams4);
			}
		}

		return view;
	}
	
	/**
	 * Only ckPaper_aa's left margin changes: 165 for the Note10Range case and 355 for the
	 * Note8_4Range case. Any other value leaves the layout as inflated.
	 */
	protected void UpdateLayout(Float Range){
    	// Range is a Float unboxed for this comparison, so it matches only when called with these
    	// exact field values.
    	if (Range == Note10Range){
			//ckPaper_aa
			ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) ckPaper_aa.getLayoutParams(); mlp2.leftMargin = 165; ckPaper_aa.setLayoutParams(mlp2);
	    }else if (Range == Note8_4Range){
			//ckPaper_aa
			ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) ckPaper_aa.getLayoutParams(); mlp2.leftMargin = 355; ckPaper_aa.setLayoutParams(mlp2);
	    }
    }
    
    protected void SetSelectProduct(){
        // The session string is the source of truth; when it is missing or all N, the method
        // changes no widget.
        final String tChkSess = SessionManagement.getString("CV_Product",""); 
        if(tChkSess.toString().equals("") || tChkSess.toString().equals("NNNN,NNNN,NNNN,NNNN")){
            
        }else{
            // Assigned before any widget is touched. The setChecked(true) calls below fire the
            // checkbox listeners, which call SetSelectParam, and that method splits tmpProduct.
            tmpProduct = tChkSess;
            // Groups after the fourth are ignored. A shorter group only affects the widgets for
            // the characters it has.
            for(int Loop=0; Loop<tmpProduct.split(",").length; Loop++){
                // Characters are read by position within each group. For "YYNN,NNNN,YNYN,NNNN":
                // paper yes with ckPaper_aa checked, station no, station supplies yes with
                // ckStationSup_Com checked, toner no.
                char[] Str = tmpProduct.split(",")[Loop].toCharArray();
                if(Loop==0){ //Paper
                    for(int StrLoop =0; StrLoop <Str.length; StrLoop++){
                        if(StrLoop==0){
                            // A Y in position 0 checks the yes radio and enables the checkboxes;
                            // any other character checks the no radio. Checking a radio this way
                            // does not run its OnClickListener, so the lists are not reset. Boxes
                            // are only ever set to checked, which relies on a freshly inflated
                            // view starting with all boxes unchecked.
                            if(Str[StrLoop] == 'Y'){radPaperF.setChecked(true); ckPaper_aa.setEnabled(true); ckPaper_brand.setEnabled(true); ckPaper_com.setEnabled(true);}
                            else{radPaperN.setChecked(true); ckPaper_aa.setEnabled(false); ckPaper_brand.setEnabled(false); ckPaper_com.setEnabled(false);}
                        }else if(StrLoop==1){if(Str[StrLoop] == 'Y')ckPaper_aa.setChecked(true);
                        }else if(StrLoop==2){if(Str[StrLoop] == 'Y')ckPaper_brand.setChecked(true);
                        }else if(StrLoop==3){if(Str[StrLoop] == 'Y')ckPaper_com.setChecked(true);
                        }
                    }
                }else if(Loop==1){
                    for(int StrLoop =0; StrLoop <Str.length; StrLoop++){
                        if(StrLoop==0){
                            // Station positions 1 to 3 map to D, Q and Com in that order, the same
                            // as the station listeners.
                            if(Str[StrLoop] == 'Y'){radStationF.setChecked(true); chkStation_Com.setEnabled(true); chkStation_Q.setEnabled(true); chkStation_D.setEnabled(true);}
                            else{radStationN.setChecked(true); chkStation_Com.setEnabled(false); chkStation_Q.setEnabled(false); chkStation_D.setEnabled(false);}
                        }else if(StrLoop==1){if(Str[StrLoop] == 'Y')chkStation_D.setChecked(true);
                        }else if(StrLoop==2){if(Str[StrLoop] == 'Y')chkStation_Q.setChecked(true);
                        }else if(StrLoop==3){if(Str[StrLoop] == 'Y')chkStation_Com.setChecked(true);
                        }
                    }
                }else if(Loop==2){
                    for(int StrLoop =0; StrLoop <Str.length; StrLoop++){
                        if(StrLoop==0){
                            if(Str[StrLoop] == 'Y'){radStationSupF.setChecked(true); ckStationSup_Com.setEnabled(true); ckStationSup_Q.setEnabled(true); }
                            else{radStationSupN.setChecked(true); ckStationSup_Com.setEnabled(false); ckStationSup_Q.setEnabled(false);}
                        }else if(StrLoop==1){if(Str[StrLoop] == 'Y')ckStationSup_Q.setChecked(true);
                        }else if(StrLoop==2){if(Str[StrLoop] == 'Y')ckStationSup_Com.setChecked(true);
                        }
                    }
                }else if(Loop==3){
                    for(int StrLoop =0; StrLoop <Str.length; StrLoop++){
                        if(StrLoop==0){
                            if(Str[StrLoop] == 'Y'){radTonerF.setChecked(true); chkToner_R.setEnabled(true); chkToner_O.setEnabled(true); chkToner_D.setEnabled(true); }
                            else{radTonerN.setChecked(true); chkToner_R.setEnabled(false); chkToner_O.setEnabled(false); chkToner_D.setEnabled(false);}
                        }else if(StrLoop==1){if(Str[StrLoop] == 'Y')chkToner_D.setChecked(true);
                        }else if(StrLoop==2){if(Str[StrLoop] == 'Y')chkToner_O.setChecked(true);
                        }else if(StrLoop==3){if(Str[StrLoop] == 'Y')chkToner_R.setChecked(true);
                        }
                    }
                }
            }
        }
    }
    
    protected void SetSelectParam(int MachID, int ItemID, String Value){
        // MachID selects the group and ItemID the character within it; the method replaces that
        // character with Value and saves the rejoined string. For example, with the initial
        // string, SetSelectParam(1, 0, "Y") gives "NNNN,YNNN,NNNN,NNNN". An ItemID at or past the
        // group's length changes nothing, and a MachID past the last group throws from the array
        // index.
        char[] Str = tmpProduct.split(",")[MachID].toCharArray();
        String ParamAA = tmpProduct.split(",")[MachID].toString();
        String ParamList = "";
        // Builds the new group one character at a time, putting Value in place of the character at
        // ItemID.
        for(int i =0; i < Str.length; i++){
            if(i==ItemID){ ParamList += Value;
            }else{
                tmpProduct.split(",")[MachID] += Str[i];
                ParamList += Str[i];
            }
        }
        
        String ParamAllList ="";
        // Rejoins every group with commas, using the rebuilt group at MachID and the existing text
        // elsewhere.
        for(int j=0; j < tmpProduct.split(",").length; j++){
            if(j==MachID){
                if(ParamAllList.equals("")) ParamAllList=ParamList;
                else    ParamAllList += "," + ParamList;
            }else{
                if(ParamAllList.equals("")) ParamAllList=tmpProduct.split(",")[j];
                else    ParamAllList += "," + tmpProduct.split(",")[j];
            }
        }
        // Kept in memory and committed to the session, so the next call and the next onCreateView
        // both see the change.
        tmpProduct = ParamAllList;        
        mySession.putString("CV_Product", ParamAllList);
        mySession.commit();
    }
    
    protected boolean ValidateAAProduct() {
    	// Checks every row, including rows off screen, through getViewByPosition. A row passes
    	// when a product is chosen (position not 0) and at least one text field is filled or a
    	// payment spinner is not at 0. The first failing row shows an alert and ends the method
    	// with false.
    	boolean fRet = false;
    	if(!myAAProduct.equals("")){
        	for(int Loop=0; Loop<listProductAA.getCount(); Loop++){            		
        		View v = getViewByPosition(Loop, listProductAA);
        		Spinner spPrdDesc = (Spinner)v.findViewById(R.id.SpProduct);
        		Spinner spPayVol = (Spinner)v.findViewById(R.id.SpPaymentVolume);
        		Spinner spPayPrice = (Spinner)v.findViewById(R.id.SpPaymentPrice);
        		EditText txt1      = (EditText)v.findViewById(R.id.txtFrom);
        		EditText txt2      = (EditText)v.findViewById(R.id.txtStock);
        		EditText txt3      = (EditText)v.findViewById(R.id.txtSaleStock);
        		EditText txt4      = (EditText)v.findViewById(R.id.txtBuyStock);
        		EditText txt5      = (EditText)v.findViewById(R.id.txtPack);
                EditText txt6      = (EditText)v.findViewById(R.id.txtPackBuyPrice);
				EditText txt7      = (EditText)v.findViewById(R.id.txtPackSalePrice);
				// For example, a row with product position 2 and every other field empty fails.
				// The same row with "5" in txtStock passes.
				if(spPrdDesc.getSelectedItemPosition() != 0 && ( 
						txt1.getText().toString().equals("") == false || 
						txt2.getText().toString().equals("") == false ||
						txt3.getText().toString().equals("") == false ||
						txt4.getText().toString().equals("") == false ||
						txt5.getText().toString().equals("") == false ||
						txt6.getText().toString().equals("") == false ||	
						spPayVol.getSelectedItemPosition() !=0 ||
						txt7.getText().toString().equals("") == false ||	
						spPayPrice.getSelectedItemPosition() !=0)){ 
					fRet = true;
				}else{ 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					alertDialogBuilder.setTitle("Alert Message");
		            alertDialogBuilder.setMessage(Html.fromHtml("Please select Double A Product and fill any fields of Double A Paper Brand.")); 
		            alertDialogBuilder.setCancelable(true); 
		            alertDialogBuilder.setNegativeButton("Close",new DialogInterface.OnClickListener() { 
		            	public void onClick(DialogInterface dialog,int id) { 
		            		dialog.cancel(); 
		                  	}
		            }); 
		            AlertDialog alertDialog = alertDialogBuilder.create(); 
		            alertDialog.show();
		            return false;
				}
            }	
		}
    	// True only if every row passed. A list with no rows returns false, but the caller only
    	// validates when the list has rows.
    	return fRet;
    }
    
    protected boolean ValidateComProduct() {
    	// Works the same as ValidateAAProduct on the competitor list, with its own alert text.
    	boolean fRet = false;
    	if(!myComProduct.equals("")){        
        	for(int Loop=0; Loop<listProductCom.getCount(); Loop++){            		
        		View v = getViewByPosition(Loop, listProductCom);
        		Spinner spPrdDesc = (Spinner)v.findViewById(R.id.SpProduct);
        		Spinner spPayVol = (Spinner)v.findViewById(R.id.SpPaymentVolume);
        		Spinner spPayPrice = (Spinner)v.findViewById(R.id.SpPaymentPrice);
        		EditText txt1      = (EditText)v.findViewById(R.id.txtFrom);
        		EditText txt2      = (EditText)v.findViewById(R.id.txtStock);
        		EditText txt3      = (EditText)v.findViewById(R.id.txtSaleStock);
        		EditText txt4      = (EditText)v.findViewById(R.id.txtBuyStock);
        		EditText txt5      = (EditText)v.findViewById(R.id.txtPack);
                EditText txt6      = (EditText)v.findViewById(R.id.txtPackBuyPrice);
				EditText txt7      = (EditText)v.findViewById(R.id.txtPackSalePrice);
				if(spPrdDesc.getSelectedItemPosition() != 0 && ( 
						txt1.getText().toString().equals("") == false || 
						txt2.getText().toString().equals("") == false ||
						txt3.getText().toString().equals("") == false ||
						txt4.getText().toString().equals("") == false ||
						txt5.getText().toString().equals("") == false ||
						txt6.getText().toString().equals("") == false ||	
						spPayVol.getSelectedItemPosition() !=0 ||
						txt7.getText().toString().equals("") == false ||	
						spPayPrice.getSelectedItemPosition() !=0)){ 
					fRet = true;
				}else{ 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					alertDialogBuilder.setTitle("Alert Message");
		            alertDialogBuilder.setMessage(Html.fromHtml("Please select Competitor Product and fill any fields of Competitor Paper Brand.")); 
		            alertDialogBuilder.setCancelable(true); 
		            alertDialogBuilder.setNegativeButton("Close",new DialogInterface.OnClickListener() { 
		            	public void onClick(DialogInterface dialog,int id) { 
		            		dialog.cancel(); 
		                  	}
		            }); 
		            AlertDialog alertDialog = alertDialogBuilder.create(); 
		            alertDialog.show();
		            return false;
				}
            }	
		}
    	return fRet;
    }
    
    protected void CollectAAProduct(){
        // A null array becomes empty so the code below can run before any rows exist.
        if (myAAProduct == null) myAAProduct = new String[0];
        if (!myAAProduct.equals("")){
        	// The loop bound is the ListView count, which matches myAAProduct.length only while
        	// the adapter was built from the current array.
        	for(int Loop=0; Loop<listProductAA.getCount(); Loop++){            		
        		View v = getViewByPosition(Loop, listProductAA);
        		Spinner spPrdDesc = (Spinner)v.findViewById(R.id.SpProduct);
        		Spinner spPayVol = (Spinner)v.findViewById(R.id.SpPaymentVolume);
        		Spinner spPayPrice = (Spinner)v.findViewById(R.id.SpPaymentPrice);
        		EditText txt1      = (EditText)v.findViewById(R.id.txtFrom);
        		EditText txt2      = (EditText)v.findViewById(R.id.txtStock);
        		EditText txt3      = (EditText)v.findViewById(R.id.txtSaleStock);
        		EditText txt4      = (EditText)v.findViewById(R.id.txtBuyStock);
        		EditText txt5      = (EditText)v.findViewById(R.id.txtPack);
                EditText txt6      = (EditText)v.findViewById(R.id.txtPackBuyPrice);
                EditText txt7      = (EditText)v.findViewById(R.id.txtPackSalePrice);
        		// Rebuilds the row string from the widgets. For example, product position 3 with
        		// "10" in txtStock and nothing else gives "3,,10,,,,,0,,0". getView splits on
        		// commas, so a comma typed into a text field becomes an extra separator.
        		myAAProduct[Loop] = spPrdDesc.getSelectedItemPosition() + "," + txt1.getText() + "," + txt2.getText() + "," + txt3.getText() + "," + txt4.getText() + "," + txt5.getText() + "," + txt6.getText() + "," + spPayVol.getSelectedItemPosition() + "," + txt7.getText() + "," + spPayPrice.getSelectedItemPosition();    
            }
            // Blank rows are left out, so an untouched row never reaches the session. The whole
            // set is rewritten on each call.
            Set<String> Str = new HashSet<String>();
            for(int Loop=0; Loop<myAAProduct.length; Loop++){ 
            	if(myAAProduct[Loop].toString().equals("0,,,,,,,0,,0") ==  false) 
            		Str.add(myAAProduct[Loop]);
            }
            mySession.putStringSet("CV_ProductAA", Str);
            mySession.commit();
        }
    }
    
    protected void CollectComProduct(){
        if (myComProduct == null) myComProduct = new String[0];
        if (!myComProduct.equals("")){          
        	for(int Loop=0; Loop<listProductCom.getCount(); Loop++){            		
        		View v = getViewByPosition(Loop, listProductCom);
        		Spinner spPrdDesc = (Spinner)v.findViewById(R.id.SpProduct);
        		Spinner spPayVol = (Spinner)v.findViewById(R.id.SpPaymentVolume);
        		Spinner spPayPrice = (Spinner)v.findViewById(R.id.SpPaymentPrice);
        		EditText txt1      = (EditText)v.findViewById(R.id.txtFrom);
        		EditText txt2      = (EditText)v.findViewById(R.id.txtStock);
        		EditText txt3      = (EditText)v.findViewById(R.id.txtSaleStock);
        		EditText txt4      = (EditText)v.findViewById(R.id.txtBuyStock);
        		EditText txt5      = (EditText)v.findViewById(R.id.txtPack);
                EditText txt6      = (EditText)v.findViewById(R.id.txtPackBuyPrice);
                EditText txt7      = (EditText)v.findViewById(R.id.txtPackSalePrice);
        		myComProduct[Loop] = spPrdDesc.getSelectedItemPosition() + "," + txt1.getText() + "," + txt2.getText() + "," + txt3.getText() + "," + txt4.getText() + "," + txt5.getText() + "," + txt6.getText() + "," + spPayVol.getSelectedItemPosition() + "," + txt7.getText() + "," + spPayPrice.getSelectedItemPosition();    
            }
            Set<String> Str = new HashSet<String>();
            for(int Loop=0; Loop<myComProduct.length; Loop++){ 
            	if(myComProduct[Loop].toString().equals("0,,,,,,,0,,0") ==  false) 
            		Str.add(myComProduct[Loop]);
            }
            mySession.putStringSet("CV_ProductCom", Str);
            mySession.commit();
        }
    }
    
    public View getViewByPosition(int pos, ListView listView) {
        // Rows between the first visible position and first plus child count minus one are on
        // screen. For example, with the first visible row at 2 and three children, rows 2 to 4 are
        // on screen.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        // An off-screen row gets a fresh view from the adapter with no view to reuse. Its widgets
        // are filled from the array, so reading it returns the stored values rather than anything
        // on screen.
        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    protected void AddProductAAItem() {
        // Copies the array into one slot longer and puts a blank row last; callers collect first
        // so the copy holds the latest edits.
        String[] nameListCopy  = myAAProduct.clone();
        myAAProduct     = new String[nameListCopy.length +1];
        for(int i=0;i<nameListCopy.length;i++){myAAProduct[i]=nameListCopy[i];} 
        myAAProduct[nameListCopy.length]="0,,,,,,,0,,0"; 
        myAdapterAA    = new ProductaaAdapterClass(getActivity());
        listProductAA.setAdapter(myAdapterAA);

        ViewGroup.LayoutParams layoutParams = listProductAA.getLayoutParams(); 
        // Grows the list from its current measured height by one row of 68, rather than
        // recomputing from the row count.
        layoutParams.height = listProductAA.getHeight() + 68;
        listProductAA.setLayoutParams(layoutParams);
        
        // Stores the non-blank rows right away; the new blank row itself is filtered out.
        Set<String> Str = new HashSet<String>();
        for(int Loop=0; Loop<myAAProduct.length; Loop++){ 
        if(myAAProduct[Loop].toString().equals("0,,,,,,,0,,0") ==  false) 
        	Str.add(myAAProduct[Loop]);
        }
        mySession.putStringSet("CV_ProductAA", Str);
        mySession.commit();        
    }
    protected void AddProductComItem() {
        // Same growth as the first list, but the session set is not written here; it is updated at
        // the next CollectComProduct.
        String[] nameListCopy = myComProduct.clone();
        myComProduct          = new String[nameListCopy.length +1];
        for(int i=0;i<nameListCopy.length;i++){myComProduct[i]=nameListCopy[i];} 
        myComProduct[nameListCopy.length]="0,,,,,,,0,,0";
        myAdapterCom         = new ProductComAdapterClass(getActivity());
        listProductCom.setAdapter(myAdapterCom);

        // Same 68-per-row growth from the measured height as the first list.
        ViewGroup.LayoutParams layoutParams = listProductCom.getLayoutParams(); 
        layoutParams.height = listProductCom.getHeight() + 68;
        listProductCom.setLayoutParams(layoutParams);
    } 
    
    protected void DeleteProductAAItem(int Position) {      
        // Position must be a valid index. The copy step relies on exactly one entry being blanked
        // so that the remaining entries fit the shorter array.
        if(myAAProduct.length>0){            
            String[] nameListCopy = myAAProduct.clone();
            // Marks the deleted row with "". Stored rows always contain commas, so no real row is
            // ever "".
            for(int Loop=0; Loop<nameListCopy.length; Loop++){ if(Loop==Position) nameListCopy[Loop]="";} 
            // For example, with rows [a, b, c] and Position 1, this yields [a, c]. The list height
            // is shrunk by the caller, and the session set is updated by the next Collect call.
            myAAProduct     = new String[nameListCopy.length -1];
            int Counter = 0;
            // Counter only moves past kept rows, so the order of the remaining rows is preserved.
            for(int Loop=0; Loop<nameListCopy.length; Loop++){ if(!nameListCopy[Loop].equals("")){ myAAProduct[Counter] = nameListCopy[Loop]; Counter++;}}
            myAdapterAA    = new ProductaaAdapterClass(getActivity());
            listProductAA.setAdapter(myAdapterAA);
        }
    }

    protected void DeleteProductComItem(int Position) {      
        if(myComProduct.length>0){            
            String[] nameListCopy = myComProduct.clone(); 
            for(int Loop=0; Loop<nameListCopy.length; Loop++){ if(Loop==Position) nameListCopy[Loop]="";} 
            myComProduct     = new String[nameListCopy.length -1];
            int Counter = 0;
            for(int Loop=0; Loop<nameListCopy.length; Loop++){ if(!nameListCopy[Loop].equals("")){ myComProduct[Counter] = nameListCopy[Loop]; Counter++;}}
            myAdapterCom         = new ProductComAdapterClass(getActivity());
            listProductCom.setAdapter(myAdapterCom);
        }
    }
	
	//Method (Class) for Refresh activity
	protected class RefrehProductTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params) {
			// Both SOAP calls run one after the other on the background thread. Each inserts its
			// own data only when its reply arrived.
			GetProduct();
			GetProductCountry();
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts. The dialog is indeterminate
			// because no progress is reported.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait, application is now updating product data");
			dialog.setIndeterminate(true);
			dialog.show(); 
			// Stops touches outside the dialog from closing it while the data updates.
			dialog.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			//Reset both product lists
			 myAAProduct = new String[1]; myAAProduct[0] = "0,,,,,,,0,,0";
			 // After a refresh both lists start again from one blank row. The session sets are not
			 // changed here, so stored rows stay until the next Collect call.
			 myAdapterAA = new ProductaaAdapterClass(getActivity());
			 listProductAA.setAdapter(myAdapterAA);

			 myComProduct = new String[1]; myComProduct[0] = "0,,,,,,,0,,0";
			 myAdapterCom = new ProductComAdapterClass(getActivity());
			 listProductCom.setAdapter(myAdapterCom);

			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}	
	
	//Method (Class) for Get data from CDS_Server.
	protected void GetProduct()
	{        
		// The request has no parameters; only the method name and namespace identify it.
		SoapObject request 					= new SoapObject(NAMESPACE, METHOD_Product);
		SoapSerializationEnvelope envelope  = new SoapSerializationEnvelope(SoapEnvelope.VER11);             
		// Needed for ksoap2 to format the envelope for a .NET ASMX service.
		envelope.dotNet 					= true;            
		envelope.setOutputSoapObject(request);            
		HttpTransportSE androidHttpTransport= new HttpTransportSE(url);            

		try 
		{ 
			//Invole web service
			androidHttpTransport.call(SOAP_Product, envelope);
			//Get the response
			ResultsProduct               = (SoapPrimitive) envelope.getResponse();
		}
		catch (Exception e) 
		{
			//Assign Null to Results
			ResultsProduct = null;
			// Network errors and a reply that is not a SoapPrimitive both end up here. The result
			// is set to null so the finally block skips the insert.
			Log.e("WebServiceError = " , e.toString());

		}finally{
			// The insert runs in finally, but only when the call succeeded, so a failed call
			// leaves the local product data as it was.
			if (ResultsProduct != null) {
				Log.d(TAG,"Get Product Complete");
				InsertProduct();
			}
		}        
	}
	
	//Method (Class) for Get data from CDS_Server.
	protected void GetProductCountry()
	{        
		// Same request pattern as GetProduct, for the product-country list.
		SoapObject request 					= new SoapObject(NAMESPACE, METHOD_ProductCountry);
		SoapSerializationEnvelope envelope  = new SoapSerializationEnvelope(SoapEnvelope.VER11);             
		envelope.dotNet 					= true;            
		envelope.setOutputSoapObject(request);            
		HttpTransportSE androidHttpTransport= new HttpTransportSE(url);            

		try 
		{ 
			//Invole web service
			androidHttpTransport.call(SOAP_ProductCountry, envelope);
			//Get the response
			ResultsProductCountry 			= (SoapPrimitive) envelope.getResponse();
		}
		catch (Exception e) 
		{
			//Assign Null to Results
			ResultsProductCountry = null;
			Log.e("WebServiceError = " , e.toString());

		}finally{
			// As in GetProduct, the reply is only passed on to InsertProductCountry when it is
			// present.
			if (ResultsProductCountry != null) {
				Log.d(TAG,"GetProduct Complete");
				InsertProductCountry();
			}
		}        
	}
	
	//Method (Class) for Insert data.
	protected void InsertProduct()
	{
		try
		{	
			String NewString = "";		//Declare Local Variable
			// UpdateProductDB is called before any row is parsed, so it runs even if the reply
			// turns out not to be valid JSON.
			dbControl.UpdateProductDB();
			//Create JSONArray
			myArrayProduct 						= new JSONArray(ResultsProduct.toString());           

		      // The reply text is a JSON array. Each element is read back as text and parsed as
		      // its own object, which works whether the elements are objects or JSON strings. Any
		      // exception, such as a missing key or a non-numeric ProductID, stops the loop
		      // silently.
		      for(int i = 0; i < myArrayProduct.length(); i++)
		      {
		    	  //Get String value from myArrayProduct
		    	  NewString 							= myArrayProduct.optString(i);
		    	  //Create new JSONObject
		    	  myJSONObjProduct 						= new JSONObject(NewString);
			      //Get each line from JSON Object.
		    	  Integer ProductID  = Integer.parseInt(myJSONObjProduct.getString("ProductID"));
			      // ProductID arrives as text and is parsed to an int, so "12" becomes 12. The
			      // other fields are passed to InsertProduct as strings.
			      String Brand 		 = myJSONObjProduct.getString("Brand");
			      String Size 		 = myJSONObjProduct.getString("Size");
			      String Substance 	 = myJSONObjProduct.getString("Substance");
			      String Packsize 	 = myJSONObjProduct.getString("Packsize");
			      String PGroup 	 = myJSONObjProduct.getString("PGroup");
		          //Insert Product into Database
			      dbControl.InsertProduct(ProductID, Brand, Size, Substance, Packsize, PGroup);
		      }
		      
		}catch(Exception e)
		{}
	}		
	
	//Method (Class) for Insert data.
	protected void InsertProductCountry()
	{
		try
		{	
			String NewString = "";		//Declare Local Variable

			// UpdateReportType runs before the pairs are parsed, just as UpdateProductDB does for
			// products.
			dbControl.UpdateReportType();
			//Create JSONArray
			myArrayProductCountry 							= new JSONArray(ResultsProductCountry.toString());           

		      // Each element gives one ProductID and CountryID pair. Both are parsed from text,
		      // and a failure stops the remaining pairs without a log entry.
		      for(int i = 0; i < myArrayProductCountry.length(); i++)
		      {
		    	  //Get String value from myArrayProductCountry
		    	  NewString 							= myArrayProductCountry.optString(i);
		    	  //Create new JSONObject
		    	  myJSONObjProductCountry 						= new JSONObject(NewString);
			      //Get each line from JSON Object.
		    	  Integer ProductID  	= Integer.parseInt(myJSONObjProductCountry.getString("ProductID"));
			      // Each pair is handed to InsertProductCountry as two integers.
			      Integer CountryID 	= Integer.parseInt(myJSONObjProductCountry.getString("CountryID"));
			      
			      //Insert Product Country into Database
			      dbControl.InsertProductCountry(ProductID, CountryID);
			      
		      }
		      
		}catch(Exception e)
		{}
	}	

	/**
	 * Adapter for the competitor list. Row count and row contents come from myComProduct, and
	 * every edit in a row writes the whole list back through CollectComProduct.
	 */
	public class ProductComAdapterClass extends BaseAdapter { 	 
	       private Activity      activity; 	 	      
	       private LayoutInflater    inflater=null;
	 
	       public ProductComAdapterClass(Activity a) 
	       { 	        
	              activity = a;         
	              inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   	
	       }
	 
	       /**
	        * Must equal the number of rows that CollectComProduct and the validators walk;
	        * replacing myComProduct without setting a new adapter breaks this.
	        */
	       public int    getCount() {return myComProduct.length;}
	       public Object getItem(int i) {return i;}
	       public long   getItemId(int i){ return i; }
	               
	 
	       /**
	        * position is final so the delete dialog, shown later, still knows which row it belongs
	        * to.
	        */
	       public View   getView(final int position,View convertView,ViewGroup parent) 
	       {        
	              View vi = convertView;
	              
	              // A row view is inflated only when none is passed in to reuse. Either way, all
	              // widgets are refilled below.
	              if (vi == null)                     
	            	  vi = inflater.inflate(R.layout.list_product, null);      
	                 
			      final Spinner spPrdDesc 	 = (Spinner) vi.findViewById(R.id.SpProduct);
			      final Spinner spPayVol 	 = (Spinner) vi.findViewById(R.id.SpPaymentVolume);
			      final Spinner spPayPrice 	 = (Spinner) vi.findViewById(R.id.SpPaymentPrice);
			      final EditText txt1      	 = (EditText)vi.findViewById(R.id.txtFrom);
			      final EditText txt2      	 = (EditText)vi.findViewById(R.id.txtStock);
			      final EditText txt3      	 = (EditText)vi.findViewById(R.id.txtSaleStock);
			      final EditText txt4      	 = (EditText)vi.findViewById(R.id.txtBuyStock);
			      final EditText txt5      	 = (EditText)vi.findViewById(R.id.txtPack);
			      final EditText txt6      	 = (EditText)vi.findViewById(R.id.txtPackBuyPrice);
			      final EditText txt7      	 = (EditText)vi.findViewById(R.id.txtPackSalePrice);
	              final Button btnDelete 	 = (Button)vi.findViewById(R.id.btnDeleteProduct);
	             
	              // Both payment spinners share one adapter built from the Payment_EN string
	              // array, so their stored positions index into that array.
	              ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	      	        getActivity(), 
	      	        android.R.layout.simple_spinner_dropdown_item, 
	      	        getResources().getStringArray(R.array.Payment_EN)
	      	    );
	      	    spPayVol.setAdapter(dataAdapter); spPayPrice.setAdapter(dataAdapter);
	              
				// Products for this list come from group "C" under the current tID. Each entry is
				// split on "-@-" and its second part is shown.
				String[] SpData = dbControl.GetProduct(tID,"C");
				Log.d("SpData Comp" , ""+SpData.length);
				List<String> list2 = new ArrayList<String>();
	            list2.add("- Select -");
	            // "- Select -" sits at position 0, so stored positions are offsets into this list.
	            // A stored 1 means the first product returned. These positions stay correct only
	            // while GetProduct returns entries in the same order.
	            for(int i=0; i< SpData.length; i++) {list2.add( SpData[i].split("-@-")[1] );}	            
	            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list2);
	            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	            spPrdDesc.setAdapter(dataAdapter2);
	            
	            // Only the row equal to position is applied. Splitting on commas yields ten fields
	            // because the last field is always a number.
	            if(myComProduct.length>0){
	           	 	for(int Loop=0; Loop<myComProduct.length; Loop++){   
		           		  if(Loop == position){
		           			  	String[] tmp = myComProduct[Loop].split(",");
			           			// Spinner positions are parsed from fields 0, 7 and 9. Text fields
			           			// take fields 1 to 6 and field 8.
			           			spPrdDesc.setSelection(Integer.parseInt(tmp[0])); 
			           			spPayVol.setSelection(Integer.parseInt(tmp[7]));
			           			spPayPrice.setSelection(Integer.parseInt(tmp[9]));
			           		 	txt1.setText(tmp[1]);
			           		 	txt2.setText(tmp[2]);
			           		 	txt3.setText(tmp[3]);
			           		 	txt4.setText(tmp[4]);
			           		 	txt5.setText(tmp[5]);
			           		 	txt6.setText(tmp[6]);
			           		 	txt7.setText(tmp[8]);
		           		  }
	           		  }
	           	 }
	            
	            // Any selection change rewrites every row and the session set. A spinner can also
	            // report its initial selection once shown, which triggers a collect too.
	            spPrdDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	        	CollectComProduct();
        	        }
        	        public void onNothingSelected(AdapterView<?> parent) {
        	        	CollectComProduct();
        	        }
                });	     
	            
	            spPayVol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	        	CollectComProduct();
        	        }
        	        public void onNothingSelected(AdapterView<?> parent) {
        	        	CollectComProduct();
        	        }
                });
	            
	            spPayPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	        	CollectComProduct();
        	        }
        	        public void onNothingSelected(AdapterView<?> parent) {
        	        	CollectComProduct();
        	        }
                });    
	            
	            // The watchers are added after the fields are filled, so filling a freshly
	            // inflated row does not schedule a collect.
	            txt1.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  // Each change posts its own collect, one second later, on the thread
	                	  // that created this Handler. Typing five characters schedules five
	                	  // collects, and the last one sees the final text.
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt2.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt3.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt4.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt5.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt6.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }
	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            txt7.addTextChangedListener(new TextWatcher() {           
	                  public void afterTextChanged(Editable s) {
	                	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectComProduct();
                              }
                          }, 1000);
	                  }	                           
	                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                  public void onTextChanged(CharSequence s, int start, int before, int count){}
	            });
	            
	            // Deletion needs confirmation; choosing no leaves everything unchanged.
	            btnDelete.setOnClickListener(new View.OnClickListener() {
		              public void onClick(View v) {
		                  new AlertDialog.Builder(getActivity())
		              	.setTitle("Delete Product")
		                  .setMessage("Are you sure you want to delete this Product?")
		                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int whichButton) {
		              	  // Collecting first saves the other rows' edits before the array shrinks,
		              	  // then the row at this view's position is removed.
		              	  CollectComProduct(); DeleteProductComItem(position); 
		              	  ViewGroup.LayoutParams layoutParams = listProductCom.getLayoutParams();
			              	  // Shrinks the list by one row of 68 from its measured height,
			              	  // mirroring the growth in AddProductComItem.
			              	  layoutParams.height = listProductCom.getHeight() - 68;
			              	  listProductCom.setLayoutParams(layoutParams);
		              	}})
		                  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int whichButton) {
		              	  //Do Nothing.
		               }})
		                  .setIcon(android.R.drawable.ic_dialog_alert).show();
		              }
		            });
	              
	              return vi;
	       }                    
	}
	
	 
	/**
	 * Mirrors ProductComAdapterClass for the other list. It reads myAAProduct, loads product group
	 * "D" and writes back through CollectAAProduct.
	 */
	public class ProductaaAdapterClass extends BaseAdapter { 	 
	       private Activity      activity; 	 	      
	       private LayoutInflater    inflater=null;
	 
	       public ProductaaAdapterClass(Activity a) 
	       { 	        
	              activity = a;         
	              inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   	
	       }
	 
	       /**
	        * Must stay equal to the number of rows that CollectAAProduct and ValidateAAProduct
	        * walk, so a new adapter is set whenever myAAProduct is replaced.
	        */
	       public int    getCount() {return myAAProduct.length;}
	       public Object getItem(int i) {return i;}
	       public long   getItemId(int i){ return i; }
	               
	 
	       public View   getView(final int position,View convertView,ViewGroup parent) 
	       {        
	              View vi = convertView;
	              
	              if (vi == null)                     
	            	  vi = inflater.inflate(R.layout.list_product, null);      
	                 
			      final Spinner spPrdDesc 	 = (Spinner) vi.findViewById(R.id.SpProduct);
			      final Spinner spPayVol 	 = (Spinner) vi.findViewById(R.id.SpPaymentVolume);
			      final Spinner spPayPrice 	 = (Spinner) vi.findViewById(R.id.SpPaymentPrice);
			      final EditText txt1      	 = (EditText)vi.findViewById(R.id.txtFrom);
			      final EditText txt2      	 = (EditText)vi.findViewById(R.id.txtStock);
			      final EditText txt3      	 = (EditText)vi.findViewById(R.id.txtSaleStock);
			      final EditText txt4      	 = (EditText)vi.findViewById(R.id.txtBuyStock);
			      final EditText txt5      	 = (EditText)vi.findViewById(R.id.txtPack);
			      final EditText txt6      	 = (EditText)vi.findViewById(R.id.txtPackBuyPrice);
			      final EditText txt7      	 = (EditText)vi.findViewById(R.id.txtPackSalePrice);
	              final Button btnDelete 	 = (Button)vi.findViewById(R.id.btnDeleteProduct);
	             
	              ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	      	        getActivity(), 
	      	        android.R.layout.simple_spinner_dropdown_item, 
	      	        getResources().getStringArray(R.array.Payment_EN)
	      	    );
	              spPayVol.setAdapter(dataAdapter); spPayPrice.setAdapter(dataAdapter);
				  
				  // Group "D" under the current tID supplies this list's products, split on "-@-"
				  // like the competitor list.
				  String[] SpData = dbControl.GetProduct(tID,"D");
				  List<String> list = new ArrayList<String>();
				  Log.d("SpData aA" , ""+SpData.length);
	              // The placeholder holds position 0, so ValidateAAProduct treats position 0 as no
	              // product chosen.
	              list.add("- Select Product -");
	              for(int i=0; i< SpData.length; i++) {list.add( SpData[i].split("-@-")[1] );}	            
	              ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
	              dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	              spPrdDesc.setAdapter(dataAdapter1);
	                            
	              // Restores only the row at this position. It uses the same field layout that
	              // CollectAAProduct writes.
	              if(myAAProduct.length>0){
	           	 	for(int Loop=0; Loop<myAAProduct.length; Loop++){   
		           		  if(Loop == position){
			           			String[] tmp = myAAProduct[Loop].split(",");
			           			spPrdDesc.setSelection(Integer.parseInt(tmp[0])); 
			           			spPayVol.setSelection(Integer.parseInt(tmp[7]));
			           			spPayPrice.setSelection(Integer.parseInt(tmp[9]));
			           		 	txt1.setText(tmp[1]);
			           		 	txt2.setText(tmp[2]);
			           		 	txt3.setText(tmp[3]);
			           		 	txt4.setText(tmp[4]);
			           		 	txt5.setText(tmp[5]);
			           		 	txt6.setText(tmp[6]);
			           		 	txt7.setText(tmp[8]);
		           		  }
	           		  }
	           	 }
	              
	              // Each spinner change rewrites all rows and the CV_ProductAA set through
	              // CollectAAProduct.
	              spPrdDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    	CollectAAProduct();
                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    	CollectAAProduct();
                    }
	                });	     
			      
				  spPayVol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	                    	CollectAAProduct();
	                    }
	                    public void onNothingSelected(AdapterView<?> parent) {
	                    	CollectAAProduct();
	                    }
		         });
				  spPayPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                   public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	                	   CollectAAProduct();
	                   }
	                   public void onNothingSelected(AdapterView<?> parent) {
	                	   CollectAAProduct();
	                   }
		          });
	              
	              // Text edits reach the session one second after each change, through a posted
	              // CollectAAProduct.
	              txt1.addTextChangedListener(new TextWatcher() {           
                      public void afterTextChanged(Editable s) {
                    	  new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                            	  CollectAAProduct();
                              }
                          }, 1000);
                      }
	                               
	                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                      public void onTextChanged(CharSequence s, int start, int before, int count){}
	                });
	                
	                txt2.addTextChangedListener(new TextWatcher() {           
	                   public void afterTextChanged(Editable s) {
	                	   new Handler().postDelayed(new Runnable() {
	                           @Override
	                           public void run() {
	                         	  CollectAAProduct();
	                           }
	                       }, 1000);
	                   }
	                            
	                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
	                   public void onTextChanged(CharSequence s, int start, int before, int count){}
	                });
	                
	                txt3.addTextChangedListener(new TextWatcher() {           
	                	public void afterTextChanged(Editable s) {
                            new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                             	  CollectAAProduct();
                               }
                           }, 1000);
                        }
                            
	                	public void beforeTextChanged(CharSequence s, int start, int count, int after){}            
	                	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                });
	                
	                txt4.addTextChangedListener(new TextWatcher() {           
	                	public void afterTextChanged(Editable s) {
	                		 new Handler().postDelayed(new Runnable() {
	                                @Override
	                                public void run() {
	                              	  CollectAAProduct();
	                                }
	                            }, 1000);
	                	} 	           
	                	public void beforeTextChanged(CharSequence s, int start, int count, int after){}            
	                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                 });
	                
	                txt5.addTextChangedListener(new TextWatcher() {           
	                    public void afterTextChanged(Editable s) {
                            new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                             	  CollectAAProduct();
                               }
                           }, 1000);
	                    } 	           
	                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}            
	                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                });
	                
	                txt6.addTextChangedListener(new TextWatcher() {           
	                    public void afterTextChanged(Editable s) {
                           new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                            	  CollectAAProduct();
                               }
                           }, 1000);
	                    } 	           
	                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}            
	                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                 });
	                
		           txt7.addTextChangedListener(new TextWatcher() {           
		                 public void afterTextChanged(Editable s) {
	                		new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                            	  CollectAAProduct();
                               }
                            }, 1000);
		            	} 	           
		                public void beforeTextChanged(CharSequence s, int start, int count, int after){}  
		                public void onTextChanged(CharSequence s, int start, int before, int count) {}
		           });
	               
	                // Confirms deletion before changing the list, the same way as in the
	                // competitor adapter.
	                btnDelete.setOnClickListener(new View.OnClickListener() {
		              public void onClick(View v) {
		                  new AlertDialog.Builder(getActivity())
		              	.setTitle("Delete Product")
		                  .setMessage("Are you sure you want to delete this Product?")
		                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int whichButton) {
		              	  	// Collect runs before the delete so edits in the remaining rows
		              	  	// survive the rebuilt adapter. The session set is rewritten at the
		              	  	// next collect.
		              	  	CollectAAProduct(); DeleteProductAAItem(position);  
		              	  	ViewGroup.LayoutParams layoutParams = listProductAA.getLayoutParams();
			              	// Removes one row's 68 from the measured height, matching the 68 added
			              	// by AddProductAAItem.
			              	layoutParams.height = listProductAA.getHeight() - 68;
			              	listProductAA.setLayoutParams(layoutParams);
		              	}})
		                  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int whichButton) {
		              	  //Do Nothing.
		               }})
		                  .setIcon(android.R.drawable.ic_dialog_alert).show();
		              }
		            });
	              
	              return vi;
	       }                    
	}
}
