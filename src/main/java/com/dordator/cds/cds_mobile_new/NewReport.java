/*
 * Collects a sales visit report for one company and uploads it to a SOAP web service. The user
 * ticks visit purposes in a checkbox grid, fills in transport details and free-text notes, and
 * picks photos in a separate gallery screen. On submit, the form is validated and check-in,
 * tracking and image rows are written through DatabaseControl. Each photo is scaled and
 * Base64-encoded into a pipe-joined string, with a matching comma-joined EXIF string. A 16-value
 * row read back from the database is then sent with those strings by a background task. Mutable
 * fields such as tmpPurpose, SpecifyPurpose, SelectListUrl, Encode64Array and ExifArray carry
 * state from the UI callbacks into that upload.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.GPSParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class NewReport extends Activity {
	/**
	 * Session store named "CDSession"; initControl reads the logged-in user id from it under
	 * "CD_USERID", falling back to 0.
	 */
	SharedPreferences SessionManagement;
	SharedPreferences.Editor mySession;
	/**
	 * Rows built by SetVisitPurpose; the checkbox listener reads a row's label to detect the
	 * "Other" purpose.
	 */
	protected ArrayList<HashMap<String, String>> VisitDetail;
	protected VisitPurposeAdapter myAdapter;
	private Spinner spinTransport, spinCurency;
	private GridView gvPurpose;
	private DisplayImageOptions options;
	private SelectImageAdapter selectAdapter;
	private ImageButton btnSelectPhoto;
	private TextView txtVisitPurpose, txtReportName, txtComName, txtTotalKm;
	private EditText txtSpecifyCar, txtDeparture, txtDestination,
			txtMarketSituation, txtCompetitor, txtRecommend, txtSharing,
			txtDepKm, txtDesKm, txtTranCost;
	private Button btnSubmit;
	private ArrayList<String> SelectImage;
	final DatabaseControl dbControl = new DatabaseControl(this);
	/**
	 * Last known coordinates. Being static, they keep values from an earlier instance (0.0 before
	 * any fix) when no location is available.
	 */
	private static double CurLat, CurLong;
	private Integer UserID = 0;
	/**
	 * Written on the background thread by insertNewReport and read in its finally block and in the
	 * runnable posted from there.
	 */
	private SoapPrimitive ResultsInsert = null;
	/**
	 * ComID, ComName, Address, Currency and Distance come from the launching Intent; ReportTypeID
	 * is filled by the report mapping in initControl. ComID must parse as an int when the report
	 * is submitted.
	 */
	private String ComName = "", ComID = "0", Address = "",
			ReportTypeID = "0", SpecifyPurpose = "", Currency = "", Distance = "0";
	/**
	 * ReportGroup is sent as ReportGroupID; ReportID holds the R.id of the report type chosen on
	 * the previous screen.
	 */
	private Integer ReportID = 0, tID = 0, ReportGroup = 0;
	/**
	 * Passed as null to GetReportToInsert and later to UpdateCVID with the server's returned id.
	 */
	private Long myVisitReportID = null;
	private ProgressDialog myProgressDialog;
	/**
	 * Dialog id shared by showDialog, dismissDialog and removeDialog in SaveReport and by
	 * onCreateDialog.
	 */
	private static final int ConnectingProgress = 0;
	private Integer Request_Code = 1;
	/**
	 * SelectListUrl holds comma-separated photo paths. Encode64Array holds pipe-joined Base64
	 * JPEGs appended by scaleImage, and ExifArray holds comma-joined "lat|long|date" groups, one
	 * per encoded photo.
	 */
	private String  SelectListUrl = "", ExifArray = "", Encode64Array = "", FileNameArray = "";
	/**
	 * Created with the activity on the main thread, so runnables posted from insertNewReport run
	 * on the UI thread.
	 */
	private Handler eventHandler = new Handler();
	/**
	 * Debounces the km fields; both watchers share it, so an edit in either one restarts the
	 * delay.
	 */
	private Handler kmHandler = new Handler();
	private static String NAMESPACE = "CDS_Service";
	private static String URL = "https://service.example/webservices/CDS_Mobile.asmx";
	private static String METHOD_NAME = "InsertNewReport";
	private static String SOAP_ACTION = "CDS_Service/InsertNewReport";

	// One Y/N flag per visit purpose, in list order
	private static String tmpPurpose = "NNNNNNNNNN";
	/**
	 * KEY_Purpose and KEY_PurposeID are HashMap keys for a purpose's label and its 1-based id.
	 */
	public static final String KEY_Purpose = "";
	public static final String KEY_PurposeID = "0";
	
	/**
	 * One checkbox per purpose. Checking or unchecking flips the character at that position in the
	 * shared tmpPurpose, and the "Other" item also shows a text field whose content goes to
	 * SpecifyPurpose.
	 */
	public class VisitPurposeAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<HashMap<String, String>> myData;
		private LayoutInflater inflater = null;

		public VisitPurposeAdapter(Activity a,
				ArrayList<HashMap<String, String>> d) {
			activity = a;
			myData = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return myData.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. The text watcher and checked listener are attached on
		 * every call and capture this position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.purposeitem, null);
			}
			final CheckBox chkPurpose = (CheckBox) vi
					.findViewById(R.id.chkPurpose);
			final EditText txtvisitOther = (EditText) vi
					.findViewById(R.id.txtvisitOther);
			// Setting all values in listview
			HashMap<String, String> myVisitPurpose = new HashMap<String, String>();
			// The checkbox label is the purpose text stored under KEY_Purpose.
			chkPurpose.setText(myData.get(position).get(KEY_Purpose));
			// put textwatch event
			txtvisitOther.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Keeps only the latest text of the Other field; insertNewReport sends it as
					// PurposeOther and CheckValidate requires it when Other is ticked.
					SpecifyPurpose = s.toString();
					Log.d("onTextChange", s.toString());
				}
			});
			// put check event
			chkPurpose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checking "Other" starts from an empty, visible, focused text field.
					if (isChecked) {
						if (VisitDetail.get(position).get(KEY_Purpose)
								.toString().equals("Other")) {
							SpecifyPurpose = "";
							txtvisitOther.setText("");
							txtvisitOther.setVisibility(View.VISIBLE);
							txtvisitOther.requestFocus();
						}
						// Only the index equal to position is changed, so positions at or past the
						// string length (10) leave the flags untouched. Checking position 2 turns
						// "NNNNNNNNNN" into "NNYNNNNNNN".
						for (int i = 0; i < tmpPurpose.toCharArray().length; i++) {
							if (position == i) {
								char[] myArray = tmpPurpose.toCharArray();
								myArray[i] = 'Y';
								tmpPurpose = String.valueOf(myArray);
							}
						}
						Log.d("myArray", tmpPurpose);
					} else {
						// Unchecking any item hides and clears this row's Other field;
						// SpecifyPurpose is cleared only when the unchecked item is "Other".
						Log.d("UnCheck",
								VisitDetail.get(position).get(KEY_Purpose)
										.toString());
						txtvisitOther.setText("");
						txtvisitOther.setVisibility(View.GONE);
						if (VisitDetail.get(position).get(KEY_Purpose)
								.toString().equals("Other"))
							SpecifyPurpose = "";
						for (int i = 0; i < tmpPurpose.toCharArray().length; i++) {
							if (position == i) {
								char[] myArray = tmpPurpose.toCharArray();
								myArray[i] = 'N';
								tmpPurpose = String.valueOf(myArray);
							}
						}
						Log.d("myArray", tmpPurpose);
					}
				}
			});
			return vi;
		}
	}

	/**
	 * Shows the progress dialog on the UI thread, runs the SOAP upload off it, then tears the
	 * dialog down.
	 */
	public class SaveReport extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(ConnectingProgress);
		}

		@Override
		protected Void doInBackground(final String... params) {
			// Needs at least 16 params, in the order of insertNewReport's parameters; fewer would
			// throw ArrayIndexOutOfBoundsException.
			insertNewReport(params[0], params[1], params[2], params[3],
					params[4], params[5], params[6], params[7],
					params[8], params[9], params[10], params[11],
					params[12], params[13], params[14], params[15]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissDialog(ConnectingProgress);
			// Removing the dialog makes the next showDialog build a fresh one through
			// onCreateDialog.
			removeDialog(ConnectingProgress);
			super.onPostExecute(result);
		}
	}

	/**
	 * The extras are read before initControl because it uses ComName, Currency and ReportID.
	 * tmpPurpose is reset because its static value survives from an earlier report.
	 * SetVisitPurpose runs last because it needs gvPurpose found by initControl.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_report);
		ComID = getIntent().getStringExtra("ComID");
		ComName = getIntent().getStringExtra("ComName");
		Address = getIntent().getStringExtra("MainAddress");
		Currency = getIntent().getStringExtra("Currency");
		// ReportID is matched against R.id constants in initControl to choose the report type.
		ReportID = getIntent().getIntExtra("ReportID", Integer.valueOf(0));
		tID = getIntent().getIntExtra("tID", Integer.valueOf(0));
		Distance = getIntent().getStringExtra("myDistance");
		initControl();
		tmpPurpose = "NNNNNNNNNN";
		SetVisitPurpose();
	}

	@SuppressWarnings("deprecation")
	protected void initControl() {
		SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE);
		mySession = SessionManagement.edit();
		UserID = Integer.valueOf(SessionManagement.getInt("CD_USERID", 0));
		gvPurpose = (GridView) findViewById(R.id.gvpurpose);
		txtReportName = (TextView) findViewById(R.id.txtReportName);
		txtComName = (TextView) findViewById(R.id.txtComName);
		txtVisitPurpose = (TextView) findViewById(R.id.txtVisitPurpose);
		btnSelectPhoto = (ImageButton) findViewById(R.id.btnSelectPhoto);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// Find Text control
		txtMarketSituation = (EditText) findViewById(R.id.txtMarketSituation);
		txtCompetitor = (EditText) findViewById(R.id.txtCompetitor);
		txtRecommend = (EditText) findViewById(R.id.txtRecommend);
		txtSharing = (EditText) findViewById(R.id.txtSharing);
		// Set Spinner
		spinTransport = (Spinner) findViewById(R.id.spinTransport);
		spinCurency = (Spinner) findViewById(R.id.spinCurency);
		txtSpecifyCar = (EditText) findViewById(R.id.txtSpecifyCar);
		txtDeparture = (EditText) findViewById(R.id.txtDeparture);
		txtDepKm = (EditText) findViewById(R.id.txtDepKm);
		txtDestination = (EditText) findViewById(R.id.txtDestination);
		txtDesKm = (EditText) findViewById(R.id.txtDesKm);
		txtTranCost = (EditText) findViewById(R.id.txtTranCost);
		txtTotalKm = (TextView) findViewById(R.id.txtTotalKm);
		txtDestination.setText(ComName);
		// Only the cached last location is used; no fresh fix is requested here.
		Location currentLocation = SmartLocation.with(this)
				.location().getLastLocation();
		if (currentLocation != null) {
			CurLat = currentLocation.getLatitude();
			CurLong = currentLocation.getLongitude();
		}
		// Changes which transport fields are shown and required to match the chosen transport
		// position. Submit and CheckValidate branch on the same positions.
		spinTransport
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						TextView myTxtCar = (TextView) findViewById(R.id.txtHSpecificCar);
						TextView myTxtCarAlert = (TextView) findViewById(R.id.txtHSpecificCarAlert);
						TextView myTxtCost = (TextView) findViewById(R.id.txtHTransportCost);
						TextView myTxtCostAlert = (TextView) findViewById(R.id.txtHTransportCostAlert);
						TextView myTxtDeparture = (TextView) findViewById(R.id.txtHDepartureAlert);
						TextView myTxtDepKm = (TextView) findViewById(R.id.txtHDepKmAlert);
						TextView myTxtDestination = (TextView) findViewById(R.id.txtHDestinationAlert);
						TextView myTxtDesKm = (TextView) findViewById(R.id.txtHDestKmAlert);
						// Position 1: a registration number and both km readings are required, and
						// cost and currency are hidden and cleared.
						if (i == 1) {
							myTxtCarAlert.setVisibility(View.INVISIBLE);
							myTxtCar.setVisibility(View.VISIBLE);
							myTxtCar.setText("Specify (Registration No.)");
							txtSpecifyCar.setVisibility(View.VISIBLE);
							txtSpecifyCar.setText("");
							txtSpecifyCar
									.setBackgroundResource(R.drawable.bgtextbox);
							myTxtCost.setVisibility(View.INVISIBLE);
							myTxtCostAlert.setVisibility(View.INVISIBLE);
							txtTranCost.setVisibility(View.INVISIBLE);
							spinCurency.setVisibility(View.INVISIBLE);
							txtTranCost.setText("");
							spinCurency.setSelection(0);
							myTxtCarAlert.setVisibility(View.VISIBLE);
							txtSpecifyCar
									.setBackgroundResource(R.drawable.bgtextbox_req);
							txtDepKm.setBackgroundResource(R.drawable.bgtextbox_req);
							txtDesKm.setBackgroundResource(R.drawable.bgtextbox_req);
							txtTranCost
									.setBackgroundResource(R.drawable.bgtextbox);
							spinCurency
									.setBackgroundResource(R.drawable.bgtextbox);
							myTxtDeparture.setVisibility(View.VISIBLE);
							myTxtDepKm.setVisibility(View.VISIBLE);
							myTxtDestination.setVisibility(View.VISIBLE);
							myTxtDesKm.setVisibility(View.VISIBLE);
							myTxtCostAlert.setVisibility(View.INVISIBLE);
							txtDeparture.requestFocus();
						} else if (i == 2) {
							myTxtCarAlert.setVisibility(View.INVISIBLE);
							myTxtCar.setVisibility(View.VISIBLE);
							txtSpecifyCar.setVisibility(View.VISIBLE);
							txtSpecifyCar.setText("");
							myTxtCar.setText("Specify (Taxi, Bus, etc.)");
							myTxtCost.setVisibility(View.VISIBLE);
							myTxtCostAlert.setVisibility(View.VISIBLE);
							txtTranCost.setVisibility(View.VISIBLE);
							spinCurency.setVisibility(View.VISIBLE);
							myTxtCarAlert.setVisibility(View.INVISIBLE);
							txtTranCost.setText("");
							txtSpecifyCar
									.setBackgroundResource(R.drawable.bgtextbox);
							txtDepKm.setBackgroundResource(R.drawable.bgtextbox);
							txtDesKm.setBackgroundResource(R.drawable.bgtextbox);
							txtTranCost
									.setBackgroundResource(R.drawable.bgtextbox_req);
							spinCurency
									.setBackgroundResource(R.drawable.bgtextbox_req);
							myTxtDeparture.setVisibility(View.VISIBLE);
							myTxtDepKm.setVisibility(View.INVISIBLE);
							myTxtDestination.setVisibility(View.VISIBLE);
							myTxtDesKm.setVisibility(View.INVISIBLE);
							myTxtCostAlert.setVisibility(View.VISIBLE);
							txtDeparture.requestFocus();
						} else {
							myTxtCarAlert.setVisibility(View.INVISIBLE);
							myTxtCar.setVisibility(View.INVISIBLE);
							txtSpecifyCar.setVisibility(View.INVISIBLE);
							txtSpecifyCar.setText("");
							myTxtCarAlert.setVisibility(View.INVISIBLE);
							txtSpecifyCar.setVisibility(View.INVISIBLE);
							spinCurency.setVisibility(View.INVISIBLE);
							myTxtCost.setVisibility(View.INVISIBLE);
							myTxtCostAlert.setVisibility(View.INVISIBLE);
							txtTranCost.setVisibility(View.INVISIBLE);
							txtTranCost.setText("");
							spinCurency.setSelection(0);
							myTxtDestination.setVisibility(View.VISIBLE);
							myTxtDeparture.setVisibility(View.VISIBLE);
							myTxtDepKm.setVisibility(View.INVISIBLE);
						}
					}

					public void onNothingSelected(AdapterView<?> adapterview) {

					}
				});
		// Each edit cancels the pending check and schedules a new one 1500 ms later. Typing "120"
		// therefore runs the calculation once, after the last key, and only if both km fields are
		// non-empty.
		txtDepKm.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				kmHandler.removeCallbacksAndMessages(null);
				kmHandler.postDelayed(new Runnable() {
					public void run() {
						if (!txtDepKm.getText().toString().equals("")
								&& !txtDesKm.getText().toString().equals(""))
							AutoCalculateDistance();
					}
				}, Long.valueOf(1500L).longValue());
			}
		});
		txtDesKm.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				kmHandler.removeCallbacksAndMessages(null);
				kmHandler.postDelayed(new Runnable() {
					public void run() {
						if (!txtDepKm.getText().toString().equals("")
								&& !txtDesKm.getText().toString().equals(""))
							AutoCalculateDistance();
					}
				}, Long.valueOf(1500L).longValue());
			}
		});
		// Index 0 "-" is a placeholder that CheckValidate treats as no currency; index 1 is the
		// company's own currency from the Intent.
		List<String> lstCurency = new ArrayList<String>();
		lstCurency.add("-");
		lstCurency.add(Currency);
		lstCurency.add("USD");
		lstCurency.add("EUR");
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, lstCurency);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinCurency.setAdapter(spinnerArrayAdapter);
		String reportName = "";
		// Maps the R.id of the chosen report button to the server's report type id and group. An
		// unmatched id leaves ReportTypeID "0", ReportGroup 0 and an empty report name.
		if (ReportID.intValue() == R.id.ReportOB) { // Office Building ID: 8
			reportName = "Government - Office Building";
			ReportTypeID = "8";
			ReportGroup = 2;
		} else if (ReportID.intValue() == R.id.ReportMT) { // MT ID: 7
			reportName = "Modern Trade";
			ReportTypeID = "7";
			ReportGroup = 5;
		} else if (ReportID.intValue() == R.id.ReportMTCS) { // MTCS ID: 13
			reportName = "Modern Trade - Convenience Store";
			ReportTypeID = "13";
			ReportGroup = 5;
		} else if (ReportID.intValue() == R.id.ReportOSST) { // OSST ID: 14
			reportName = "Office Stationery Sales Team (OSST)";
			ReportTypeID = "14";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportCR) { // CR ID: 11
			reportName = "Traditional Trade - Corporate Reseller";
			ReportTypeID = "11";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportDACC) { // DACC ID: 3
			reportName = "Traditional Trade - DACC";
			ReportTypeID = "3";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportDASS) { // DASS ID: 4
			reportName = "Traditional Trade - DASS";
			ReportTypeID = "4";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportDA) { // DA ID: 2
			reportName = "Traditional Trade - Double A Dealer";
			ReportTypeID = "2";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportEA) { // EA ID: 1
			reportName = "Traditional Trade - Exclusive Agent";
			ReportTypeID = "1";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportNDACC) { // NDACC ID: 5
			reportName = "Traditional Trade - Non DACC";
			ReportTypeID = "5";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportNDASS) { // NDASS ID: 6
			reportName = "Traditional Trade - Non DASS";
			ReportTypeID = "6";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportOT) { // OT ID: 10
			reportName = "Traditional Trade - Other";
			ReportTypeID = "10";
			ReportGroup = 3;
		} else if (ReportID.intValue() == R.id.ReportSD) { // SD ID: 12
			reportName = "Traditional Trade - Sub-Agent/Dealer Retailer";
			ReportTypeID = "12";
			ReportGroup = 3;
		}
		// The title goes through Html.fromHtml, so markup in ComName is rendered rather than shown
		// as text.
		setTitle(Html.fromHtml(ComName + ", " + reportName + " Report"));
		txtVisitPurpose
				.setText(Html
						.fromHtml("Check-in Propose <font color='red' size=10 >(*Please select at least 1 purpose)</font>"));
		btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent fgallery = new Intent(NewReport.this,
						Gallery_Module.class);
				// The chosen paths come back in onActivityResult under "PathFile", matched by
				// Request_Code.
				startActivityForResult(fgallery, Request_Code);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All local writes and image encoding happen only after validation passes. Failure
				// just shows the alert from CheckValidate.
				if (CheckValidate()) {
					ExifArray = "";
					Encode64Array = "";
					String lat = Double.toString(CurLat);
					String longti = Double.toString(CurLong);
					// Only transport positions 1 and 2 write check-in, tracking and image rows and
					// build the encoded and EXIF strings. The two branches differ only in whether
					// EXIF is read before or after scaling.
					if (spinTransport.getSelectedItemPosition() == 1) {
						dbControl.InsertCheckin("CV", Integer.parseInt(ComID),
								null, lat, longti, Distance, "", UserID);
						dbControl.InsertTracking(lat, longti, "", "", "N", UserID);
						int TMPLenght = SelectListUrl.split(",").length;
						for (int i = 0; i < TMPLenght; i++) {
							if (!SelectListUrl.split(",")[i].equals("")) {
								String[] MylocationArray = GetExif(SelectListUrl
										.split(",")[i]);
								// scaleImage appends only on success, so an unchanged
								// Encode64Array means this photo failed and is skipped with no
								// image row or EXIF group. This keeps the two strings one-to-one:
								// if the second of three photos fails, each string ends up with
								// two entries.
								String prevEncoded = Encode64Array;
								scaleImage(SelectListUrl.split(",")[i]);
								if (Encode64Array.equals(prevEncoded))
									continue;
								dbControl.InsertCMImage(null, "CV",
										Integer.parseInt(ComID),
										SelectListUrl.split(",")[i],
										MylocationArray[0],
										MylocationArray[1],
										MylocationArray[2]);
								// Groups are joined with commas and fields with pipes; two photos
								// without GPS tags give "-|-|-,-|-|-".
								if (ExifArray.equals("")) {
									ExifArray = MylocationArray[0] + "|"
											+ MylocationArray[1] + "|"
											+ MylocationArray[2];
								} else
									ExifArray += ","+MylocationArray[0] + "|"
											+ MylocationArray[1] + "|"
											+ MylocationArray[2];
							}
						}
					} else if (spinTransport.getSelectedItemPosition() == 2) {
						dbControl.InsertCheckin("CV", Integer.parseInt(ComID),
								null, lat, longti, Distance, "", UserID);
						dbControl.InsertTracking(lat, longti, "", "", "N", UserID);

						int TMPLenght = SelectListUrl.split(",").length;
						for (int i = 0; i < TMPLenght; i++) {
							if (!SelectListUrl.split(",")[i].equals("")) {
								String prevEncoded = Encode64Array;
								scaleImage(SelectListUrl.split(",")[i]);
								if (Encode64Array.equals(prevEncoded))
									continue;
								String[] MylocationArray = GetExif(SelectListUrl
										.split(",")[i]);
								dbControl.InsertCMImage(null, "CV",
										Integer.parseInt(ComID),
										SelectListUrl.split(",")[i],
										MylocationArray[0],
										MylocationArray[1],
										MylocationArray[2]);
								if (ExifArray.equals("")) {
									ExifArray = MylocationArray[0] + "|"
											+ MylocationArray[1] + "|"
											+ MylocationArray[2];
								} else
									ExifArray += ","
											+ MylocationArray[0] + "|"
											+ MylocationArray[1] + "|"
											+ MylocationArray[2];
							}
						}
					}
					myVisitReportID = null;
					// GetReportToInsert supplies the 16 values in insertNewReport's parameter
					// order. A null result skips the upload without any message.
					String[] myValues = dbControl
							.GetReportToInsert(myVisitReportID);
					if (myValues != null) {
						new SaveReport()
								.execute(new String[] { myValues[0],
										myValues[1], myValues[2], myValues[3],
										myValues[4], myValues[5], myValues[6],
										myValues[7], myValues[8], myValues[9],
										myValues[10], myValues[11],
										myValues[12], myValues[13],
										myValues[14], myValues[15] });
					}
				} else
					Log.d("Validate", "False");
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	protected void RedirectPopup() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Upload Complete");
		alertDialog.setMessage("Thank you for joining DA Tradsociety");
		alertDialog.setIcon(R.drawable.check);
		alertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				Toast.makeText(getApplicationContext(),
						"Successfull Check-in at " + ComName,
						Toast.LENGTH_SHORT).show();
			}
		});
		alertDialog.show();
	}

	/**
	 * Called by showDialog for ConnectingProgress. The spinner can be cancelled with back but not
	 * by touching outside it; other ids get no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case ConnectingProgress:
			myProgressDialog = new ProgressDialog(NewReport.this);
			myProgressDialog.setMessage("Please wait, Application is now getting data.");
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
			myProgressDialog.setCanceledOnTouchOutside(false);
			return myProgressDialog;
		}
		return null;
	}

	/**
	 * Scales the photo so its larger side matches dpToPx(800), compresses it as JPEG at quality
	 * 50, Base64-encodes it and appends it to Encode64Array. On density 2 the bound is 1600, so a
	 * 4000x3000 photo gets xScale 0.4 and yScale 0.533. The smaller factor, 0.4, gives 1600x1200.
	 * A scale above 1 enlarges photos smaller than the bound.
	 */
	private void scaleImage(String imagePath) {
		try {
			// BitmapFactory.decodeFile returns null for a file it cannot decode, making
			// createBitmap throw. The catch below then leaves Encode64Array unchanged.
			Bitmap photo = Bitmap.createBitmap(BitmapFactory
					.decodeFile(imagePath));
			int imgWidth = photo.getWidth();
			int imgHeight = photo.getHeight();
			int desHeight = dpToPx(800);
			Log.i("Test", "original width = "
					+ Integer.toString(photo.getWidth()));
			Log.i("Test", "original height = "
					+ Integer.toString(photo.getHeight()));
			Log.i("Test", "bounding = " + Integer.toString(desHeight));
			float xScale = ((float) desHeight) / imgWidth;
			float yScale = ((float) desHeight) / imgHeight;
			// Using the smaller factor keeps the aspect ratio and fits both sides within the
			// bound.
			float scale = (xScale <= yScale) ? xScale : yScale;
			Log.i("Test", "xScale = " + Float.toString(xScale));
			Log.i("Test", "yScale = " + Float.toString(yScale));
			Log.i("Test", "scale = " + Float.toString(scale));
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaledBitmap = Bitmap.createBitmap(photo, 0, 0, imgWidth,
					imgHeight, matrix, true);
			imgWidth = scaledBitmap.getWidth();
			imgHeight = scaledBitmap.getHeight();
			BitmapDrawable result = new BitmapDrawable(scaledBitmap);
			Log.i("Test", "scaled width = " + Integer.toString(imgWidth));
			Log.i("Test", "scaled height = " + Integer.toString(imgHeight));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50,
					byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			String encodedImage = Base64.encodeBytes(byteArray);
			// The first image is stored without a separator; later ones are prefixed with "|".
			if (!encodedImage.equals("")) {
				int TotalString = imagePath.split("/").length;
				if (Encode64Array.equals(""))
					Encode64Array = encodedImage;
				else
					Encode64Array += "|" + encodedImage;
			}
			scaledBitmap.recycle();
		} catch (Exception e) {
			Log.e("Error Scale Image", e.toString());
		}
	}

	/**
	 * Converts density-independent pixels to device pixels, rounded; 800 dp at density 1.5 gives
	 * 1200.
	 */
	private int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Returns {latitude, longitude, date} as strings, each "-" when the photo has no GPS tags or
	 * cannot be read.
	 */
	protected String[] GetExif(String imagePath) {
		String[] locationArray = new String[3];
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			float[] latLong = new float[2];
			// getLatLong fills the array and returns true only when GPS tags exist; the
			// coordinates themselves come from GPSParser.
			if (exifInterface.getLatLong(latLong)) {
				GPSParser gps = new GPSParser(exifInterface);
				Log.d("Lat", gps.Latitude.toString());
				Log.d("Long", gps.Longitude.toString());
				String takenDate = exifInterface.getAttribute("DateTime");
				if (takenDate == null)
					takenDate = "-";
				Log.d("TakenDate", takenDate);
				locationArray[0] = gps.Latitude.toString();
				locationArray[1] = gps.Longitude.toString();
				// The EXIF DateTime form "YYYY:MM:DD hh:mm:ss" keeps only its date part, with
				// colons turned into slashes: "YYYY/MM/DD". A missing DateTime becomes "-".
				locationArray[2] = takenDate
						.split(" ")[0].replace(":", "/");
			} else {
				locationArray[0] = "-";
				locationArray[1] = "-";
				locationArray[2] = "-";
				Log.d("Lat Long", "-");
				Log.d("Long", "-");
				Log.d("TakenDate", "-");
			}
			return locationArray;
		} catch (IOException e) {
			Log.e("Read Exif", e.toString());
			locationArray[0] = "-";
			locationArray[1] = "-";
			locationArray[2] = "-";
		}
		return locationArray;
	}

	/**
	 * Runs after the km debounce. The end reading must exceed the start; otherwise an alert is
	 * shown and the total is left as it was.
	 */
	private void AutoCalculateDistance() {
		Float depField = Float.parseFloat(txtDepKm.getText().toString());
		Float desField = Float.parseFloat(txtDesKm.getText().toString());
		if (desField <= depField) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert Message");
			builder.setMessage(Html.fromHtml("Km. end must more than Km. start"));
			builder.setCancelable(true);
			builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			// The subtraction uses BigDecimal on the float's shortest string form, avoiding float
			// rounding noise in the difference. Start 100.3 and end 120.5 show "20.2".
			BigDecimal result = new BigDecimal(desField.toString()).subtract(new BigDecimal(depField.toString()));
			txtTotalKm.setText(result.toPlainString());
		}
	}

	@SuppressWarnings("unused")
	private boolean CheckValidate() {
		boolean tranportValidate = true;
		boolean purposeValidate = false;
		String validateMessage = "";
		// Position 0 of the transport spinner means nothing was chosen.
		if (spinTransport.getSelectedItemPosition() == 0) {
			spinTransport.requestFocus();
			validateMessage = " <font color='red'>*</font> Specify your Transportation Type.";
			tranportValidate = false;
		}
		if (spinTransport.getSelectedItemPosition() == 1) {
			// Km readings count as missing when empty or exactly "0".
			if (txtDesKm.getText().toString().equals("")
					|| txtDesKm.getText().toString().equals("0")) {
				txtDesKm.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Km End.";
				tranportValidate = false;
			}
			if (txtDepKm.getText().toString().equals("")
					|| txtDepKm.getText().toString().equals("0")) {
				txtDepKm.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Km Start.";
				tranportValidate = false;
			}
			if (txtDestination.getText().toString().equals("")) {
				txtDestination.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Destination.";
				tranportValidate = false;
			}
			if (txtDeparture.getText().toString().equals("")) {
				txtDeparture.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Departure.";
				tranportValidate = false;
			}
			if (txtSpecifyCar.getText().toString().equals("")) {
				txtSpecifyCar.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify your Registration No.";
				tranportValidate = false;
			}
		} else if (spinTransport.getSelectedItemPosition() == 2) {
			if (spinCurency.getSelectedItemPosition() == 0) {
				spinCurency.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Currency.";
				tranportValidate = false;
			}
			if (txtTranCost.getText().toString().equals("")) {
				txtTranCost.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Transportation Cost.";
				tranportValidate = false;
			}
			if (txtDestination.getText().toString().equals("")) {
				txtDestination.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Destination.";
				tranportValidate = false;
			}
			if (txtDeparture.getText().toString().equals("")) {
				txtDeparture.requestFocus();
				validateMessage = "  <font color='red'>*</font> Please specify Departure.";
				tranportValidate = false;
			}
		}
		String tmpListUrl = SelectListUrl;
		// Counts comma-separated entries. An empty list still splits into one entry and fails,
		// while "a,b,c" gives 3 and passes.
		if (tmpListUrl.split(",").length < 3) {
			validateMessage = " <font color='red'>*</font> Please upload at least 3 Pictures.";
			tranportValidate = false;
		}
		if (txtRecommend.getText().toString().equals("")) {
			txtRecommend.requestFocus();
			validateMessage = " <font color='red'>*</font> Please Specify Recommendation.";
			tranportValidate = false;
		}
		if (txtCompetitor.getText().toString().equals("")) {
			txtCompetitor.requestFocus();
			validateMessage = " <font color='red'>*</font> Please Specify Competitor Situation.";
			tranportValidate = false;
		}
		if (txtMarketSituation.getText().toString().equals("")) {
			txtMarketSituation.requestFocus();
			validateMessage = " <font color='red'>*</font> Please Specify Market Situation.";
			tranportValidate = false;
		}
		// The last purpose ("Other") only counts when its text is filled in
		char[] myArray = tmpPurpose.toCharArray();
		// Any 'Y' at index 0 to 8 sets the flag. Index 9, the last one, is checked last: if Other
		// is ticked with empty text, it forces the result false even when other purposes are
		// ticked. "YNNNNNNNNY" with no Other text fails.
		for (int idx = 0; idx < myArray.length; idx++) {
			if (idx != 9) {
				if (myArray[idx] == 'Y') {
					purposeValidate = true;
				}
			} else {
				if (myArray[idx] == 'Y') {
					if (SpecifyPurpose.equals("")) {
						validateMessage = " <font color='red'>*</font> Pleas specify your Other Check-in purpose.";
						purposeValidate = false;
					} else {
						purposeValidate = true;
					}
				}
			}
		}
		if (!purposeValidate) {
			validateMessage = " <font color='red'>*</font> Please select at least 1 Check-in purpose.";
		}
		// A single alert carries the one remaining message for both kinds of failure.
		if (!tranportValidate || !purposeValidate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert Message");
			builder.setMessage(Html.fromHtml(validateMessage));
			builder.setCancelable(true);
			builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		return tranportValidate && purposeValidate;
	}

	/**
	 * Back does nothing, so within this code the screen closes only through the confirm button of
	 * RedirectPopup.
	 */
	public void onBackPressed() {

	}

	/**
	 * The parameter shadows the field; this.Request_Code is the value sent with the gallery
	 * request.
	 */
	protected void onActivityResult(int Request_Code, int resultCode,
			Intent data) {
		super.onActivityResult(Request_Code, resultCode, data);
		if (Request_Code == this.Request_Code && resultCode == RESULT_OK) {
			String myPath = data.getStringExtra("PathFile");
			// The returned list replaces the previous selection entirely instead of adding to it.
			SelectListUrl = myPath;
			Log.d("slect", SelectListUrl);
			SelectImage = new ArrayList<String>();
			// Empty entries are dropped before building the preview. An empty result leaves the
			// preview grid as it was.
			if (!myPath.equals("")) {
				int TMPLenght = myPath.split(",").length;
				for (int i = 0; i < TMPLenght; i++) {
					if (!myPath.split(",")[i].equals(""))
						SelectImage.add(myPath.split(",")[i]);
				}
				selectAdapter = new SelectImageAdapter(this, SelectImage);
				final GridView gvPreview = (GridView) findViewById(R.id.gvPreview);
				gvPreview.setAdapter(selectAdapter);
				gvPreview
						.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> adapterview,
									View view, int position, long id) {
								// Tapping a thumbnail opens the full image in a dialog.
								startImageGalleryActivity(position,
										SelectImage.get(position));
							}
						});
			}
		}
	}

	/**
	 * Decodes the file at full size in RGB_565, two bytes per pixel, and shows it in an untitled
	 * dialog with a transparent background.
	 */
	private void startImageGalleryActivity(int position, String position_url) {
		String imageUrl = position_url;
		Log.d("Path", imageUrl);
		Bitmap b = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 1;
		b = BitmapFactory.decodeFile(imageUrl, options);
		@SuppressWarnings("unused")
		final String imageName = imageUrl.substring(
				imageUrl.lastIndexOf("/") + 1, imageUrl.length());
		final Dialog nagDialog = new Dialog(this);
		// requestFeature must be called before setContentView, or Android throws.
		nagDialog.getWindow().requestFeature(
				android.view.Window.FEATURE_NO_TITLE);
		nagDialog.setContentView(getLayoutInflater().inflate(
				R.layout.custom_imageview, null));
		ImageView Returnimg = (ImageView) nagDialog
				.findViewById(R.id.Custom_Imageview);
		nagDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		nagDialog.show();
		Returnimg.setImageBitmap(b);
		nagDialog.show();
	}

	/**
	 * Builds one row per entry of the VisitPurposeList string array with 1-based ids. The list
	 * order must match tmpPurpose's flag indices, since CheckValidate treats index 9 as Other.
	 */
	protected void SetVisitPurpose() {
		String[] myPurposeList = getResources().getStringArray(
				R.array.VisitPurposeList);
		VisitDetail = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < myPurposeList.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_PurposeID, Integer.valueOf(i + 1).toString());
			map.put(KEY_Purpose, myPurposeList[i]);
			VisitDetail.add(map);
		}
		myAdapter = new VisitPurposeAdapter(this, VisitDetail);
		gvPurpose.setAdapter(myAdapter);
	}

	/**
	 * Rebuilds SelectListUrl without every entry equal to myPath, so duplicates go as well, and
	 * refreshes the preview. The grid is detached first, and stays without an adapter when no
	 * photos remain.
	 */
	protected void SetDeleteImage(String myPath) {
		GridView gvPreview = (GridView) findViewById(R.id.gvPreview);
		gvPreview.setAdapter(null);
		try {
			if (!SelectListUrl.equals("")) {
				String newListUrl = "";
				String tmpListUrl = SelectListUrl;
				Log.d("On tmp", tmpListUrl);
				Log.d("On Newtmp", newListUrl);
				int TMPLenght = tmpListUrl.split(",").length;
				for (int i = 0; i < TMPLenght; i++) {
					if (!tmpListUrl.split(",")[i].equals("")) {
						if (newListUrl.equals("") || newListUrl.equals(null)) {
							if (!tmpListUrl.split(",")[i].equals(myPath))
								newListUrl = tmpListUrl.split(",")[i];
						} else {
							if (!tmpListUrl.split(",")[i].equals(myPath))
								newListUrl += "," + tmpListUrl.split(",")[i];
						}
					}
				}
				SelectListUrl = newListUrl;
				Log.d("New List", newListUrl);
				SelectImage = new ArrayList<String>();
				if (SelectListUrl != null && !SelectListUrl.equals("")) {
					int Smay = SelectListUrl.split(",").length;
					for (int i = 0; i < Smay; i++) {
						if (!SelectListUrl.split(",")[i].equals(""))
							SelectImage.add(SelectListUrl.split(",")[i]);
					}
					// A new adapter over the rebuilt SelectImage is needed because the adapter's
					// count and items read that outer list.
					selectAdapter = new SelectImageAdapter(this, SelectImage);
					gvPreview.setAdapter(selectAdapter);
				}
			} else {
				SelectListUrl = null;
			}
		} catch (Exception e) {
			Log.e("Error Delete", e.toString());
		}
	}

	/**
	 * Shows the chosen photos as thumbnails with a delete button each, reading the activity's
	 * SelectImage rather than mList.
	 */
	public class SelectImageAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		ArrayList<String> mList = new ArrayList<String>();
		SparseBooleanArray mSparseBooleanArray;

		private SelectImageAdapter(Context context, ArrayList<String> list) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = list;
		}

		/**
		 * Returns the items whose positions are marked true in mSparseBooleanArray, in list order.
		 */
		private ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for (int i = 0; i < mList.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}

		public int getCount() {
			// Counts the outer SelectImage, which onActivityResult and SetDeleteImage replace
			// together with the adapter.
			return SelectImage.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup viewgroup) {
			View tmpView = view;
			if (tmpView == null)
				tmpView = mInflater.inflate(R.layout.gallery_select, null);
			ImageView itmImage = (ImageView) tmpView.findViewById(R.id.itmImage);
			ImageView btnDelete = (ImageView) tmpView.findViewById(R.id.btnDelete);
			itmImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Thumbnails are drawn at half opacity.
			itmImage.setAlpha(0.5f);
			options = (new DisplayImageOptions.Builder())
					.showStubImage(R.drawable.bg_photo)
					.showImageForEmptyUri(R.drawable.image_for_empty_url)
					.cacheInMemory().cacheOnDisc().build();
			BitmapFactory.Options optionsfactory = new BitmapFactory.Options();
			optionsfactory.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 4 decodes at a quarter of each side, so a 4000x3000 photo becomes
			// 1000x750.
			optionsfactory.inSampleSize = 4;
			itmImage.setImageBitmap(BitmapFactory.decodeFile(
					SelectImage.get(position), optionsfactory));
			btnDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Deletion rebuilds the list and the adapter through SetDeleteImage.
					SetDeleteImage(SelectImage.get(position));
				}
			});
			return tmpView;
		}

		/**
		 * Records a checkbox's state by the Integer tag stored on it, which getCheckedItems later
		 * reads.
		 */
		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mSparseBooleanArray.put((Integer) buttonView.getTag(),
						isChecked);
			}
		};

	}

	/**
	 * Runs on the SaveReport background thread. It sends the 16 given values plus the activity
	 * state: company, country, report type and group, purpose flags, location, distance, device
	 * time, user, photos and EXIF. The server's reply is stored in ResultsInsert for the finally
	 * block.
	 */
	public void insertNewReport(String VisitDate, String Markit,
			String CompSill, String Rec, String Shar, String Fol, String Dis,
			String Trantype, String TranDeparture, String TranDes,
			String TranCost, String TranCostCurrency, String TranKMStart,
			String TranKMEnd, String TranRegNo, String TranSpecify) {
		Calendar c = Calendar.getInstance();
		// Device-local timestamp in "yyyy-MM-dd HH:mm:ss", sent as DeviceTime.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formattedDate = df.format(c.getTime());
		String lat = Double.toString(CurLat);
		String longti = Double.toString(CurLong);
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("CompanyID", ComID);
			request.addProperty("CountryID", tID);
			request.addProperty("ReportGroupID", ReportGroup);
			request.addProperty("ReportType", ReportTypeID);
			request.addProperty("VisitDate", VisitDate);
			// The ten-character Y/N flag string, for example "YNNYNNNNNN", is sent as is.
			request.addProperty("Purpose", tmpPurpose);
			request.addProperty("PurposeOther", SpecifyPurpose);
			request.addProperty("MarketSituation", Markit);
			request.addProperty("CompetitorSituation", CompSill);
			request.addProperty("Recomment", Rec);
			request.addProperty("Sharing", Shar);
			request.addProperty("FollowUp", Fol);
			request.addProperty("ShortestKm", Dis);
			request.addProperty("TransType", Trantype);
			request.addProperty("TransDeparture", TranDeparture);
			request.addProperty("TransDestination", TranDes);
			request.addProperty("TransCost", TranCost);
			request.addProperty("TransCostCurrency", TranCostCurrency);
			request.addProperty("TransKmStart", TranKMStart);
			request.addProperty("TransKmEnd", TranKMEnd);
			request.addProperty("TransCarNo", TranRegNo);
			request.addProperty("TransSpecify", TranSpecify);
			request.addProperty("Lat", lat);
			request.addProperty("Lon", longti);
			request.addProperty("Distanct",Distance);
			request.addProperty("DeviceTime", formattedDate);
			request.addProperty("CreatedBy", UserID);
			request.addProperty("compress64", Encode64Array);
			request.addProperty("exifArray", ExifArray);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			// Uses .NET-style SOAP 1.1 serialization for the ASMX endpoint.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// A response that is not a SoapPrimitive throws ClassCastException, caught below as a
			// failure.
			this.ResultsInsert = (SoapPrimitive) envelope.getResponse();
			if (this.ResultsInsert == null)
				return;
		} catch (Exception e) {
			this.ResultsInsert = null;
			Log.e("WebServiceError = ", e.toString());
		} finally {
			// Success or failure is decided solely by ResultsInsert. Both outcomes are posted to
			// eventHandler because toasts, dialogs and finish must run on the UI thread.
			if (this.ResultsInsert != null) {
				this.eventHandler.post(new Runnable() {
					public void run() {
						// The reply is parsed as an int id and stored against myVisitReportID
						// before the confirmation dialog opens.
						dbControl
								.UpdateCVID(myVisitReportID, Integer
										.parseInt(ResultsInsert.toString()));
						RedirectPopup();
					}
				});
			} else {
				this.eventHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Unable to send your report to server, please try again.",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

}
