/*
 * Builds a new company record on the device and hands it to a background service for upload. On
 * creation it reads the user session, the last known location and a reverse-geocoded address, and
 * the resulting country code chooses between a Thai address form (region, province, amphur and
 * tumbon pickers) and a free-text state and city form. The Thai pickers form a cascade: each
 * choice stores an ID that the next SOAP lookup filters on, and clears the fields below it. The
 * set-location button fetches the server time in an AsyncTask, saves location and time to the
 * session and opens the camera with request code 2; the photo path that comes back is parsed for
 * coordinates and taken date. Submitting validates the form, asks for confirmation, writes
 * company, address and telephone rows locally, reads the row back and sends it to
 * IntentSaveCompany.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity;
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer;
import com.dordator.cds.cds_mobile_new.model.Object_Channel;
import com.dordator.cds.cds_mobile_new.model.Object_Country;

import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddCompanyActivity extends AbstractActivity {
    private final String TAG = "AddCompanyActivity";
    private DatabaseControl myDB;
    private SaveLogOnServer mylog;
    /**
     * Preferences file "CDSession" holds the logged-in user's values and is also the channel to
     * the camera screen: MY_IMAGE and CD_CHECKIN are written before it opens, and MY_IMAGE is read
     * back in onActivityResult.
     */
    private SharedPreferences SessionManagement;
    /**
     * A single editor is shared by the set-location click, onActivityResult and
     * GetDateTimeService; each of them calls commit after its puts so the values are on disk
     * before the next screen or callback reads them.
     */
    private SharedPreferences.Editor mySession;

    private EditText txtNewCompanyName;
    private EditText txtNewCompanyAddress;
    private EditText txtNewCompanyStreet;
    private EditText txtNewCompanyBuild;
    private EditText txtNewCompanyFloor;
    private EditText txtNewCompanyState;
    private EditText txtNewCompanyCity;
    private EditText txtNewCompanyPostCode;
    private EditText txtNewCompanyWeb;
    private EditText txtNewCompanyEmail;
    private EditText txtNewCompanyTel;
    private TextView txtNewCompanyDatePurchase;
    private TextView txtNewCompanyCountry;
    private TextView txtNewCompanyStateTH;
    private TextView txtNewCompanyCityTH;
    private TextView txtNewCompanyTumbon;
    private TextView txtNewCompanyChannel;
    private TextView txtNewCompanyRegion;
    private TextView btnSubmitNewCom;
    private RadioGroup radGroupNewComType;
    private RadioGroup radGroupBusiness;
    private Button btnAddNewPos;
    private RadioGroup radGroupTier;
    /**
     * Request code for the camera screen; it must stay equal to the "2" passed to GetDateTime in
     * the set-location click, because that string becomes the request code that onActivityResult
     * compares against this field.
     */
    private Integer Req_NewCom = 2;

    private TableRow rowRegion;
    private TableRow rowState;
    private TableRow rowStateTH;
    private TableRow rowCity;
    private TableRow rowCityTh;
    private TableRow rowTumbon;
    /**
     * First geocoder result for the current location, or null when the lookup found nothing or
     * failed; the non-Thai branch of onCreate uses it to prefill address, state, city, street and
     * post code.
     */
    private Address returnedAddress;
    /**
     * Chooses which address rows are shown, which fields validNewCompany requires and which
     * address columns addCompany stores; "TH" selects the Thai cascade.
     */
    private String CountryCode = "TH";

    /**
     * IDs of the chosen province, region and amphur, stored as strings. GetProvinceService keeps
     * only rows whose RegionID matches WSRID, GetAmphurService filters on WSPID and
     * GetTumbonService filters on WSAID. They are static, so a value chosen in one instance of
     * this screen is still set when a new instance opens in the same process.
     */
    private static String WSPID = "";
    private static String WSRID = "";
    private static String WSAID = "";
    /**
     * Single SOAP endpoint shared by every lookup below and by the time request.
     */
    private static final String URL = "https://webservice.example/webservices/CDS_Mobile.asmx";
    private static String NAMESPACE_Province = "CDS_Service";
    private static String METHOD_NAME_Province = "GetProvince_TH";
    /**
     * Each SOAP action is the namespace, a slash and the method name, for example
     * CDS_Service/GetProvince_TH; the other actions are built the same way.
     */
    private static String SOAP_ACTION_Province = NAMESPACE_Province + "/" + METHOD_NAME_Province;
    private static String NAMESPACE_Region = "CDS_Service";
    private static String METHOD_NAME_Region = "GetRegion_TH";
    private static String SOAP_ACTION_Region = NAMESPACE_Region + "/" + METHOD_NAME_Region;
    private static String NAMESPACE_Channel = "CDS_Service";
    private static String METHOD_NAME_Channel = "GetChannel";
    private static String SOAP_ACTION_Channel = NAMESPACE_Channel + "/" + METHOD_NAME_Channel;
    private static String NAMESPACE_Amphur = "CDS_Service";
    private static String METHOD_NAME_Amphur = "GetAmphur_TH";
    private static String SOAP_ACTION_Amphur = NAMESPACE_Amphur + "/" + METHOD_NAME_Amphur;
    private static String NAMESPACE_Tumbon = "CDS_Service";
    private static String METHOD_NAME_Tumbon = "GetTumbon_TH";
    private static String SOAP_ACTION_Tumbon = NAMESPACE_Tumbon + "/" + METHOD_NAME_Tumbon;
    private static String NAMESPACE_Time = "CDS_Service";
    private static String METHOD_NAME_Time = "GetDateTime";
    private static String SOAP_ACTION_Time = NAMESPACE_Time + "/" + METHOD_NAME_Time;

    /**
     * Location snapshot shared between onCreate, the geocoder call and GetDateTimeService. Because
     * these fields are static, a new instance starts with the last instance's values, or 0.0 and 0
     * in a fresh process, when no last location is available.
     */
    private static double CurLat = 0.0;
    private static double CurLong = 0.0;
    private static long SnapTime = 0;
    /**
     * Reset to empty at the start of each time request and set only after both the server time and
     * a location were read, so onPostExecute can treat empty as failure.
     */
    private static String ServerDate = "";
    /**
     * Filled only for the region list in onCreate; the dialogs themselves read the WS arrays
     * below.
     */
    private static String[] ProvinceName;
    private static String[] ProvinceID;
    private static String[] RegionName;
    private static String[] RegionID;
    private static String[] AmphurID;
    private static String[] AmphurName;
    /**
     * Parallel arrays refilled by the Get...Service methods: the entry at index i of a name array
     * belongs to the entry at index i of the matching ID array. Each picker dialog shows a name
     * array and, on a tap, reads the ID at the same index.
     */
    private static String[] WSProvinceName;
    private static String[] WSProvinceID;
    private static String[] WSProvinceRID;
    private static String[] WSAmphurName;
    private static String[] WSAmphurID;
    private static String[] WSAmphurPID;
    private static String[] WSTumbonName;
    private static String[] WSTumbonID;
    private static String[] WSTumbonAID;
    private static String[] TumbonName;
    private static String[] TumbonID;
    private static String[] WSChannel;
    private static String[] WSRegionName;
    private static String[] WSRegionID;

    private Integer CountryID = 0;
    private Integer BGID = 0;
    private Integer USERID = 0;
    private String USERNAME = "USERNAME";

    private String myIMEI = "";
    private String OS = "";
    private String Device = "";
    private String Brand = "";

    /**
     * Raw response of the last time request; onPostExecute uses it to tell a server failure (null)
     * from a location failure (not null).
     */
    private SoapPrimitive Results_Time = null;
    private ProgressDialog myProgressDialog;
    Calendar myCalendar = Calendar.getInstance();
    private String PicTakenDate = "";
    private String NewComFilePath = "";
    /**
     * Stay null until getNewCompanyPicture parses coordinates from a photo; addCompany calls
     * toString on both, which validNewCompany makes possible by requiring NewComFilePath, a field
     * that is set only after both values parse.
     */
    private Float ParseLatitude = null;
    private Float ParseLongitude = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mylog = new SaveLogOnServer();
        myDB = new DatabaseControl(this);
        // Loads the session context: country, business group, user ID and name, and the device
        // details that are sent with the server log entry after a save.
        SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE);
        mySession = SessionManagement.edit();

        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
        BGID = SessionManagement.getInt("CD_BGID", 0);
        USERID = SessionManagement.getInt("CD_USERID", 0);
        USERNAME = SessionManagement.getString("CD_USERNAME", "");
        // This session value is only a starting point; every path through the geocoder block below
        // assigns CountryCode again before the layout is chosen.
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");

        myIMEI = SessionManagement.getString("CD_IMEI", "");
        OS = SessionManagement.getString("CD_OSVersion", "");
        Device = SessionManagement.getString("CD_Device", "");
        Brand = SessionManagement.getString("CD_Brand", "");

        rowRegion = findViewById(R.id.rowRegion);
        rowState = findViewById(R.id.rowState);
        rowStateTH = findViewById(R.id.rowStateTH);
        rowCity = findViewById(R.id.rowCity);
        rowCityTh = findViewById(R.id.rowCityTH);
        rowTumbon = findViewById(R.id.rowTumbon);

        txtNewCompanyName = (EditText) findViewById(R.id.txtNewCompanyName);
        txtNewCompanyAddress = (EditText) findViewById(R.id.txtNewCompanyAddress);
        txtNewCompanyStreet = (EditText) findViewById(R.id.txtNewCompanyStreet);
        txtNewCompanyBuild = (EditText) findViewById(R.id.txtNewCompanyBuild);
        txtNewCompanyFloor = (EditText) findViewById(R.id.txtNewCompanyFloor);
        txtNewCompanyState = (EditText) findViewById(R.id.txtNewCompanyState);
        txtNewCompanyCity = (EditText) findViewById(R.id.txtNewCompanyCity);
        txtNewCompanyPostCode = (EditText) findViewById(R.id.txtNewCompanyPostCode);
        txtNewCompanyWeb = (EditText) findViewById(R.id.txtNewCompanyWeb);
        txtNewCompanyEmail = (EditText) findViewById(R.id.txtNewCompanyEmail);
        txtNewCompanyTel = (EditText) findViewById(R.id.txtNewCompanyTel);
        txtNewCompanyDatePurchase = (TextView) findViewById(R.id.txtNewCompanyDatePurchase);
        txtNewCompanyCountry = (TextView) findViewById(R.id.txtNewCompanyCountry);
        txtNewCompanyStateTH = (TextView) findViewById(R.id.txtNewCompanyStateTH);
        txtNewCompanyChannel = (TextView) findViewById(R.id.txtNewCompanyChannel);
        txtNewCompanyCityTH = (TextView) findViewById(R.id.txtNewCompanyCityTH);
        txtNewCompanyTumbon = (TextView) findViewById(R.id.txtNewCompanyTumbon);
        txtNewCompanyRegion = (TextView) findViewById(R.id.txtNewCompanyRegion);

        radGroupNewComType = (RadioGroup) findViewById(R.id.radNewComType);
        radGroupBusiness = (RadioGroup) findViewById(R.id.radNewComBusiness);
        radGroupTier = (RadioGroup) findViewById(R.id.radNewCompanyTier);

        btnSubmitNewCom = (TextView) findViewById(R.id.btnSubmitNewCom);
        btnAddNewPos = (Button) findViewById(R.id.btnAddNewPos);

        // Changes the purchase-date background with the company type. PO and COM get the plain
        // detail style; the other types get the required style, which matches validNewCompany
        // demanding a date only for EX and NonEX.
        radGroupNewComType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radPO || radGroupNewComType.getCheckedRadioButtonId() == R.id.radCOM) {
                    txtNewCompanyDatePurchase.setBackground(getResources().getDrawable(R.drawable.cell_comdetail));
                } else {
                    txtNewCompanyDatePurchase.setBackground(getResources().getDrawable(R.drawable.cell_comreq));
                }
            }
        });

        btnSubmitNewCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCompany();
            }
        });

        //region Set Country
        txtNewCompanyCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country picker opens only when the local country table exists; otherwise the
                // tap does nothing and the field keeps the geocoded name.
                if (myDB.CheckExistsCountryDB()) {
                    ArrayList<Object_Country> myDate = myDB.GetCountryList();
                    // Copies the country names out of the DB objects because setItems takes a
                    // plain array; the chosen name is later matched against array_Country in
                    // addCompany to find its ID.
                    final String[] CountryName = new String[myDate.size()];
                    for (int i = 0; i < myDate.size(); i++) {
                        CountryName[i] = myDate.get(i).CountryName;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Country");

                    dialog.setItems(CountryName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyCountry.setText(CountryName[which]);
                        }
                    });
                    AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            }
        });
        //endregion

        //region Set Channel
        txtNewCompanyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the local channel table exists, the list comes from the web service, not
                // from the table. The call runs inside the click handler, so the dialog opens only
                // after the call has returned. If the call fails, WSChannel keeps whatever it held
                // before.
                if (myDB.CheckExistsChannelDB()) {
                    GetChannelService();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Channel");
                    dialog.setItems(WSChannel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyChannel.setText(WSChannel[which]);
                        }
                    });

                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                } else {
                    // Without the channel table, names come from the Array_Channel resource;
                    // addCompany maps them to codes through Array_ChannelID by index, so both
                    // arrays must stay in the same order.
                    final String[] ChannelOff = getResources().getStringArray(R.array.Array_Channel);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Channel");

                    dialog.setItems(ChannelOff, (arg0, which) -> txtNewCompanyChannel.setText(ChannelOff[which]));
                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            }
        });
        //endregion

        txtNewCompanyDatePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date last picked, or on today for a new screen, because myCalendar
                // is updated by dateSetListener.
                new DatePickerDialog(AddCompanyActivity.this, R.style.AlertDialogTheme, dateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Uses the last known fix without requesting a new one. When it is null the static
        // coordinates keep their earlier values, and the geocoder below then looks up those
        // values.
        Location mLocation = SmartLocation.with(this).location().getLastLocation();
        if (mLocation != null) {
            CurLat = mLocation.getLatitude();
            CurLong = mLocation.getLongitude();
            SnapTime = mLocation.getTime();
        }

        // Geocoder with the English locale, so country and admin names come back in English; the
        // country name lands in the country field and is later compared with array_Country.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(CurLat, CurLong, 1);
            // The branch is taken when at least one address came back; only the first is used.
            if (addresses != null && !addresses.equals("{}") && addresses.size() > 0 && !addresses.equals("")) {
                Address address = addresses.get(0);
                returnedAddress = address;
                Log.d(TAG, returnedAddress.toString());

                returnedAddress.getCountryName();
                StringBuilder strReturnedAddress = new StringBuilder("");
                // Joins address lines into a string that is only written to the log.
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                txtNewCompanyCountry.setText(returnedAddress.getCountryName());
                // The geocoded ISO code replaces the session code, so a device abroad gets the
                // generic state and city form even if the session says TH.
                CountryCode = returnedAddress.getCountryCode();
                Log.d(TAG, strReturnedAddress.toString());

            } else {
                returnedAddress = null;
                txtNewCompanyCountry.setText("");
                Log.e("Error adddress", "No Address returned!");
                // With no address found, the form falls back to the Thai layout and leaves the
                // country field blank.
                CountryCode = "TH";
            }
        } catch (IOException e) {
            returnedAddress = null;
            // A geocoder I/O failure, for example no network, also falls back to the Thai layout;
            // returnedAddress is cleared so nothing is prefilled.
            CountryCode = "TH";
            e.printStackTrace();
            Log.e(TAG, "Canont get Address!");
        }

        // Thai layout: it shows the region, Thai province, Thai city and tumbon rows and hides the
        // free-text state and city rows. validNewCompany and addCompany branch on the same code,
        // so the visible rows match the fields that get checked and stored.
        if (CountryCode.equals("TH")) {
            rowRegion.setVisibility(View.VISIBLE);
            rowState.setVisibility(View.GONE);
            rowStateTH.setVisibility(View.VISIBLE);
            rowCity.setVisibility(View.GONE);
            rowCityTh.setVisibility(View.VISIBLE);
            rowTumbon.setVisibility(View.VISIBLE);

            // Region IDs and names from the local database
            String[] ArrayTH = myDB.GetRegionTH();
            RegionName = new String[ArrayTH.length];
            RegionID = new String[ArrayTH.length];
            for (int i = 0; i < ArrayTH.length; i++) {
                // Each local entry holds an ID and a name joined by "-@-"; for example "3-@-North"
                // gives ID 3 and name North. An entry without the separator throws an index error
                // at part 1.
                RegionID[i] = ArrayTH[i].split("-@-")[0];
                RegionName[i] = ArrayTH[i].split("-@-")[1];
            }

            txtNewCompanyRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refetches all regions on every tap. Choosing one stores its ID for the
                    // province filter and clears province, city and tumbon, so a lower level can
                    // never stay set under a different parent.
                    GetRegionService();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Region");
                    dialog.setItems(WSRegionName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyRegion.setText(WSRegionName[which]);
                            WSRID = WSRegionID[which];
                            txtNewCompanyStateTH.setText("");
                            txtNewCompanyCityTH.setText("");
                            txtNewCompanyTumbon.setText("");
                        }
                    });
                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            });

            // TH Province
            txtNewCompanyStateTH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The province list is filtered by the region picked before. With no region
                    // chosen, the list is empty and the dialog shows no items.
                    GetProvinceService();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Province");
                    dialog.setItems(WSProvinceName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyStateTH.setText(WSProvinceName[which]);
                            // The stored province ID drives GetAmphurService. City and tumbon are
                            // cleared because they belonged to the previous province.
                            WSPID = WSProvinceID[which];
                            txtNewCompanyCityTH.setText("");
                            txtNewCompanyTumbon.setText("");
                        }
                    });
                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            });

            //Amphur
            txtNewCompanyCityTH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lists amphurs of the chosen province; picking one saves WSAID for the tumbon
                    // filter and clears the tumbon.
                    GetAmphurService();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Amphur");
                    dialog.setItems(WSAmphurName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyCityTH.setText(WSAmphurName[which]);
                            WSAID = WSAmphurID[which];
                            txtNewCompanyTumbon.setText("");
                        }
                    });
                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            });

            //Tumbon
            txtNewCompanyTumbon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lists tumbons of the chosen amphur. Only the name is kept here; the matching
                    // ID array is filled but not read by this dialog.
                    GetTumbonService();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddCompanyActivity.this);
                    dialog.setTitle("Select Tumbon");
                    dialog.setItems(WSTumbonName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            txtNewCompanyTumbon.setText(WSTumbonName[which]);
                        }
                    });
                    final AlertDialog dialog1 = dialog.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
            });

        } else {
            // Generic layout: the free-text state and city rows are shown and the Thai cascade
            // rows are hidden.
            rowRegion.setVisibility(View.GONE);
            rowState.setVisibility(View.VISIBLE);
            rowStateTH.setVisibility(View.GONE);
            rowCity.setVisibility(View.VISIBLE);
            rowCityTh.setVisibility(View.GONE);
            rowTumbon.setVisibility(View.GONE);
            if (returnedAddress != null) {
                if (returnedAddress.getMaxAddressLineIndex() > 0) {
                    txtNewCompanyAddress.setText(returnedAddress.getAddressLine(0) + " " + returnedAddress.getAddressLine(1));
                }
                txtNewCompanyState.setText(returnedAddress.getAdminArea());
                txtNewCompanyCity.setText(returnedAddress.getLocality());
                txtNewCompanyStreet.setText(returnedAddress.getThoroughfare());
                txtNewCompanyPostCode.setText(returnedAddress.getPostalCode());
            }
        }

        btnAddNewPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A company name is required before the photo step. MY_IMAGE is cleared first so
                // onActivityResult cannot pick up a path left from an earlier capture, and
                // CD_CHECKIN is set to N before the time request starts.
                if (!txtNewCompanyName.getText().toString().equals("")) {
                    mySession.putString("MY_IMAGE", "");
                    mySession.putString("CD_CHECKIN", "N");
                    mySession.commit();
                    // The "2" is parsed into the request code for the camera screen and must equal
                    // Req_NewCom.
                    new GetDateTime().execute("2");
                } else {
                    Toast.makeText(AddCompanyActivity.this, "Please specify company name before set location. ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //region Function Region Type
    protected void GetChannelService() {
        // Calls GetChannel with no parameters and replaces WSChannel with the ChannelName of each
        // element of the returned JSON array. Any failure (network, cast, JSON) is logged and
        // leaves the array as it was.
        SoapObject request = new SoapObject(NAMESPACE_Channel, METHOD_NAME_Channel);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request the way .NET ASMX services expect;
            // without it, parameters and responses are not matched by namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Channel, envelope);
            // The service returns one string, cast here to SoapPrimitive; its text is a JSON array
            // parsed on the next line.
            SoapPrimitive Results_Channel = (SoapPrimitive) envelope.getResponse();

            JSONArray jsonArray = new JSONArray(Results_Channel.toString());
            WSChannel = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                WSChannel[i] = obj.getString("ChannelName");
            }

        } catch (Exception ex) {
            Log.e("WebServiceError", ex.toString());
        }
    }
    protected void GetRegionService() {
        SoapObject request = new SoapObject(NAMESPACE_Region, METHOD_NAME_Region);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Region, envelope);
            SoapPrimitive Results_Region = (SoapPrimitive) envelope.getResponse();

            // Rebuilds the region ID and name arrays at the same size, so index i in each refers
            // to the same region; the names come from the RegionNameTH key.
            JSONArray jsonArray = new JSONArray(Results_Region.toString());
            WSRegionID = new String[jsonArray.length()];
            WSRegionName = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                WSRegionID[i] = obj.getString("RegionID");
                WSRegionName[i] = obj.getString("RegionNameTH");
            }

        } catch (Exception ex) {
            Log.e("WebServiceError", ex.toString());
        }
    }
    protected void GetProvinceService() {
        SoapObject request = new SoapObject(NAMESPACE_Province, METHOD_NAME_Province);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Province, envelope);
            SoapPrimitive Results_Province = (SoapPrimitive) envelope.getResponse();

            // The service returns every province; only rows of the selected region are kept. For
            // example, with WSRID "3", a row with RegionID "3" is kept and a row with RegionID "4"
            // is skipped. The comparison ignores case.
            JSONArray jsonArray = new JSONArray(Results_Province.toString());

            ArrayList<String> ProvinceID = new ArrayList<String>();
            ArrayList<String> ProvinceNameTH = new ArrayList<String>();
            ArrayList<String> RegionID = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if ((WSRID != "") && (WSRID.equalsIgnoreCase(obj.getString("RegionID")))) {
                    ProvinceID.add(obj.getString("ProvinceID"));
                    ProvinceNameTH.add(obj.getString("ProvinceNameTH"));
                    RegionID.add(obj.getString("RegionID"));
                }
            }

            // The filtered lists become fresh arrays sized to the match count. Zero matches gives
            // empty arrays, not null, so the dialog opens with no items.
            WSProvinceID = new String[ProvinceID.size()];
            WSProvinceName = new String[ProvinceID.size()];
            WSProvinceRID = new String[ProvinceID.size()];
            for (int i = 0; i < ProvinceID.size(); i++) {
                WSProvinceID[i] = ProvinceID.get(i);
                WSProvinceName[i] = ProvinceNameTH.get(i);
                WSProvinceRID[i] = RegionID.get(i);
            }

        } catch (Exception ex) {
            Log.e("WebServiceError", ex.toString());
        }
    }
    protected void GetAmphurService() {
        SoapObject request = new SoapObject(NAMESPACE_Amphur, METHOD_NAME_Amphur);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Amphur, envelope);
            SoapPrimitive Results_Amphur = (SoapPrimitive) envelope.getResponse();

            // Same pattern one level down: the full amphur list is fetched and only rows whose
            // ProvinceID equals WSPID, ignoring case, are kept.
            JSONArray jsonArray = new JSONArray(Results_Amphur.toString());

            ArrayList<String> AmphurID = new ArrayList<String>();
            ArrayList<String> AmphurNameTH = new ArrayList<String>();
            ArrayList<String> ProvinceID = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if ((WSPID != "") && (WSPID.equalsIgnoreCase(obj.getString("ProvinceID")))) {
                    AmphurID.add(obj.getString("AmphurID"));
                    AmphurNameTH.add(obj.getString("AmphurNameTH"));
                    ProvinceID.add(obj.getString("ProvinceID"));
                }
            }

            // The three arrays are sized from three lists that are always filled together, so they
            // have equal length and share indexes.
            WSAmphurID = new String[AmphurID.size()];
            WSAmphurName = new String[AmphurNameTH.size()];
            WSAmphurPID = new String[ProvinceID.size()];
            for (int i = 0; i < AmphurID.size(); i++) {
                WSAmphurID[i] = AmphurID.get(i);
                WSAmphurName[i] = AmphurNameTH.get(i);
                WSAmphurPID[i] = ProvinceID.get(i);
            }

        } catch (Exception ex) {
            Log.e("WebServiceError", ex.toString());
        }
    }
    protected void GetTumbonService() {
        SoapObject request = new SoapObject(NAMESPACE_Tumbon, METHOD_NAME_Tumbon);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Tumbon, envelope);
            SoapPrimitive Results_Tumbon = (SoapPrimitive) envelope.getResponse();

            // Fetches all tumbons and keeps those whose AmphurID equals WSAID, then copies them
            // into the parallel tumbon arrays.
            JSONArray jsonArray = new JSONArray(Results_Tumbon.toString());

            ArrayList<String> TumbonID = new ArrayList<String>();
            ArrayList<String> TumbonNameTH = new ArrayList<String>();
            ArrayList<String> AmphurID = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if ((WSAID != "") && (WSAID.equalsIgnoreCase(obj.getString("AmphurID")))) {
                    TumbonID.add(obj.getString("TumbonID"));
                    TumbonNameTH.add(obj.getString("TumbonNameTH"));
                    AmphurID.add(obj.getString("AmphurID"));
                }
            }

            WSTumbonID = new String[TumbonID.size()];
            WSTumbonName = new String[TumbonNameTH.size()];
            WSTumbonAID = new String[AmphurID.size()];
            for (int i = 0; i < TumbonID.size(); i++) {
                WSTumbonID[i] = TumbonID.get(i);
                WSTumbonName[i] = TumbonNameTH.get(i);
                WSTumbonAID[i] = AmphurID.get(i);
            }
        } catch (Exception ex) {
            Log.e("WebServiceError", ex.toString());
        }
    }
    //endregion

    private boolean validNewCompany() {
        // Checks every rule before returning instead of stopping at the first failure, so a single
        // toast covers all missing fields. Tier, web, email, telephone, building, floor, post code
        // and tumbon are optional.
        boolean res = true;

        // NewComFilePath is set only after a photo's coordinates have parsed, so this check also
        // makes sure ParseLatitude and ParseLongitude are set before addCompany uses them.
        if (NewComFilePath.equals("")) {
            res = false;
        }
        if (txtNewCompanyName.getText().toString().equals("")) {
            res = false;
        }
        if (txtNewCompanyAddress.getText().toString().equals("")) {
            res = false;
        }
        if (txtNewCompanyStreet.getText().toString().equals("")) {
            res = false;
        }
        if (txtNewCompanyChannel.getText().toString().equals("")) {
            res = false;
        }
        // A purchase date is required only for the EX and NonEX types; PO and COM may leave it
        // blank.
        if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radEX || radGroupNewComType.getCheckedRadioButtonId() == R.id.radNonEX) {
            if (txtNewCompanyDatePurchase.getText().toString().equals("")) {
                res = false;
            }
        }
        // -1 means no button in the group is checked; both the type and the business size must be
        // chosen.
        if (radGroupNewComType.getCheckedRadioButtonId() == -1) {
            res = false;
        }
        if (radGroupBusiness.getCheckedRadioButtonId() == -1) {
            res = false;
        }

        // Thai forms need region, province and amphur; other countries need the free-text state
        // and city. This mirrors the row visibility chosen in onCreate.
        if (CountryCode.equals("TH")) {
            if (txtNewCompanyRegion.getText().toString().equals("")) {
                res = false;
            }
            if (txtNewCompanyStateTH.getText().toString().equals("")) {
                res = false;
            }
            if (txtNewCompanyCityTH.getText().toString().equals("")) {
                res = false;
            }
        } else {
            if (txtNewCompanyState.getText().toString().equals("")) {
                res = false;
            }
            if (txtNewCompanyCity.getText().toString().equals("")) {
                res = false;
            }
        }

        if (!res) {
            Toast.makeText(getApplicationContext(), "Please fill in require field data.", Toast.LENGTH_LONG).show();
        }

        return res;
    }

    private void addCompany() {

        // Nothing is written until validation passes and the user confirms; pressing No closes the
        // dialog with no change.
        if (validNewCompany()) {

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Add New Company")
                    .setMessage("Are you sure you want to submit new company?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Each array_Country entry is split on "-@": part 1 is compared,
                            // ignoring case, with the country field and part 0 becomes the ID. If
                            // nothing matches, Country_ID stays empty; if several match, the last
                            // one wins.
                            String[] Country_Code = getResources().getStringArray(R.array.array_Country);
                            String Country_ID = "";
                            for (String myCC : Country_Code) {
                                if (txtNewCompanyCountry.getText().toString().toLowerCase().equals(myCC.split("-@")[1].toLowerCase())) {
                                    Country_ID = myCC.split("-@")[0];
                                }
                            }

                            // Maps the type button to the stored code: EX gives EC, NonEX gives
                            // NC, PO gives PC and COM gives CP.
                            String NC_TYPE = "";
                            if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radEX) {
                                NC_TYPE = "EC";
                            } else if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radNonEX) {
                                NC_TYPE = "NC";
                            } else if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radPO) {
                                NC_TYPE = "PC";
                            } else if (radGroupNewComType.getCheckedRadioButtonId() == R.id.radCOM) {
                                NC_TYPE = "CP";
                            }

                            String NC_CHANNEL = "";
                            // The displayed channel name is turned back into a code. With the
                            // local table, the code comes from the matching ChannelName in the DB
                            // list; without it, the index in Array_Channel picks the code from
                            // Array_ChannelID. An unmatched name leaves the code empty.
                            if (myDB.CheckExistsChannelDB()) {
                                ArrayList<Object_Channel> myDate = myDB.GetChannelList();
                                for (int i = 0; i < myDate.size(); i++) {
                                    if (txtNewCompanyChannel.getText().toString().equals(myDate.get(i).ChannelName)) {
                                        NC_CHANNEL = myDate.get(i).ChannelID;
                                    }
                                }
                            } else {
                                String[] ChannelCode = getResources().getStringArray(R.array.Array_ChannelID);
                                String[] ChannelName = getResources().getStringArray(R.array.Array_Channel);
                                for (int i = 0; i < ChannelName.length; i++) {
                                    if (txtNewCompanyChannel.getText().toString().equals(ChannelName[i])) {
                                        NC_CHANNEL = ChannelCode[i];
                                    }
                                }
                            }

                            // Tier buttons T1 to T6 map to "1" to "6"; with no tier chosen, an
                            // empty string is stored.
                            String NC_TIER = "";
                            if (radGroupTier.getCheckedRadioButtonId() == R.id.radT1) {
                                NC_TIER = "1";
                            } else if (radGroupTier.getCheckedRadioButtonId() == R.id.radT2) {
                                NC_TIER = "2";
                            } else if (radGroupTier.getCheckedRadioButtonId() == R.id.radT3) {
                                NC_TIER = "3";
                            } else if (radGroupTier.getCheckedRadioButtonId() == R.id.radT4) {
                                NC_TIER = "4";
                            } else if (radGroupTier.getCheckedRadioButtonId() == R.id.radT5) {
                                NC_TIER = "5";
                            } else if (radGroupTier.getCheckedRadioButtonId() == R.id.radT6) {
                                NC_TIER = "6";
                            }

                            // Business size maps Bus1, Bus2 and Bus3 to S, M and L; validation has
                            // already made sure one is checked.
                            String NC_COMSIZE = "";
                            if (radGroupBusiness.getCheckedRadioButtonId() == R.id.radBus1) {
                                NC_COMSIZE = "S";
                            } else if (radGroupBusiness.getCheckedRadioButtonId() == R.id.radBus2) {
                                NC_COMSIZE = "M";
                            } else if (radGroupBusiness.getCheckedRadioButtonId() == R.id.radBus3) {
                                NC_COMSIZE = "L";
                            }

                            // The company row is stored with the photo coordinates, not the live
                            // location, together with the photo path and the current user. The
                            // returned ID links the address and telephone rows.
                            Long insComID = myDB.InsertNewCompany(txtNewCompanyName.getText().toString(),
                                    NC_TYPE, NC_CHANNEL, NC_TIER, Country_ID,
                                    txtNewCompanyWeb.getText().toString(), txtNewCompanyEmail.getText().toString(),
                                    NC_COMSIZE, txtNewCompanyDatePurchase.getText().toString(),
                                    ParseLatitude.toString(), ParseLongitude.toString(), "Y",
                                    NewComFilePath, USERID);

                            // A return of -1 stops the flow: no address, telephone, service call
                            // or finish follows, and the screen stays open.
                            if (insComID != -1) {
                                // Thai addresses store region, province, amphur and tumbon text;
                                // other countries pass empty region and tumbon and take state and
                                // city from the free-text fields.
                                if (CountryCode.equals("TH")) {
                                    myDB.InsertNewCompanyAddress(insComID, "COM", txtNewCompanyAddress.getText().toString(),
                                            txtNewCompanyStreet.getText().toString(), txtNewCompanyBuild.getText().toString(),
                                            txtNewCompanyFloor.getText().toString(), txtNewCompanyRegion.getText().toString(), txtNewCompanyStateTH.getText().toString(),
                                            txtNewCompanyCityTH.getText().toString(), txtNewCompanyTumbon.getText().toString(),
                                            txtNewCompanyPostCode.getText().toString(), Country_ID, USERID);

                                    myDB.InsertTelephone(insComID, "COM",
                                            txtNewCompanyTel.getText().toString(), "",
                                            "", "2", USERID);

                                    Log.d(TAG, "Insert new com success ID =" + insComID);
                                    Toast.makeText(AddCompanyActivity.this, "You already add new company", Toast.LENGTH_LONG).show();
                                } else {
                                    myDB.InsertNewCompanyAddress(insComID, "COM", txtNewCompanyAddress.getText().toString(),
                                            txtNewCompanyStreet.getText().toString(), txtNewCompanyBuild.getText().toString(),
                                            txtNewCompanyFloor.getText().toString(), "", txtNewCompanyState.getText().toString(),
                                            txtNewCompanyCity.getText().toString(), "", txtNewCompanyPostCode.getText().toString(), Country_ID, USERID);

                                    myDB.InsertTelephone(insComID, "COM",
                                            txtNewCompanyTel.getText().toString(), "",
                                            "", "2", USERID);

                                    Log.d(TAG, "Insert new com success ID =" + insComID);
                                    Toast.makeText(AddCompanyActivity.this, "You already add new company", Toast.LENGTH_LONG).show();
                                }

                                //region Submit To Create
                                String[] NewCompanyForUpdate = myDB.GetNewCompanyDataToInsert(insComID.toString());

                                // Index 8 of the row read back is the purchase date. Its first two
                                // slash-separated parts are swapped, so A/B/C becomes B/A/C; given
                                // the MM/dd/yyyy text written by updateLabel, this yields day
                                // first. An empty date is passed on as empty.
                                String NC_NextEffec_Date = "";
                                if (!NewCompanyForUpdate[8].equals("")) {
                                    NC_NextEffec_Date = NewCompanyForUpdate[8].split("/")[1] + "/" + NewCompanyForUpdate[8].split("/")[0] + "/" + NewCompanyForUpdate[8].split("/")[2];
                                }

                                // The service gets the values as read back from the database, not
                                // from the screen, so it sends exactly what was stored. The
                                // mapping from indexes to extras below has to match the column
                                // order that GetNewCompanyDataToInsert returns.
                                Intent i = new Intent(AddCompanyActivity.this, IntentSaveCompany.class);
                                i.putExtra("N_TYPE", NewCompanyForUpdate[0]);
                                i.putExtra("N_COMPANY_NAME", NewCompanyForUpdate[1]);
                                i.putExtra("N_CHANNEL", NewCompanyForUpdate[2]);
                                i.putExtra("N_COUNTRY", NewCompanyForUpdate[3]);
                                i.putExtra("N_WEBSITE", NewCompanyForUpdate[4]);
                                i.putExtra("N_EMAIL", NewCompanyForUpdate[5]);
                                // Fields this form does not collect are sent as empty strings, and
                                // opening and closing times as "-".
                                i.putExtra("N_SUBSCRIPT_LETTER", "");
                                i.putExtra("N_SUBSCRIPT_TEL", "");
                                i.putExtra("N_SUBSCRIPT_EMAIL", "");
                                i.putExtra("N_SALES", "");
                                i.putExtra("N_STAFFF", "");
                                i.putExtra("N_NOTE", "CDS Mobile (V.2) (2.6.11)");
                                i.putExtra("N_OPENTIME_HH", "-");
                                i.putExtra("N_OPENTIME_MM", "-");
                                i.putExtra("N_CLOSETIME_HH", "-");
                                i.putExtra("N_CLOSETIME_MM", "-");
                                i.putExtra("N_TAX", "");
                                // Indexes 6 and 7 are the tier and size codes chosen above; 9 and
                                // 10 are the photo latitude and longitude.
                                i.putExtra("N_TIER", NewCompanyForUpdate[6]);
                                i.putExtra("N_COMSIZE", NewCompanyForUpdate[7]);
                                i.putExtra("N_ESTIMATEDATE", NC_NextEffec_Date);
                                i.putExtra("N_LAT", NewCompanyForUpdate[9]);
                                i.putExtra("N_LONG", NewCompanyForUpdate[10]);
                                // Indexes 12 to 21 carry the address parts in the order address,
                                // street, building, floor, tumbon, city, state, region, post code
                                // and telephone; index 11 is the photo path.
                                i.putExtra("N_ADDRESS", NewCompanyForUpdate[12]);
                                i.putExtra("N_STREET", NewCompanyForUpdate[13]);
                                i.putExtra("N_BUILDING", NewCompanyForUpdate[14]);
                                i.putExtra("N_FLOOR", NewCompanyForUpdate[15]);
                                i.putExtra("N_TUMBON", NewCompanyForUpdate[16]);
                                i.putExtra("N_CITY", NewCompanyForUpdate[17]);
                                i.putExtra("N_STATE", NewCompanyForUpdate[18]);
                                i.putExtra("N_REGION", NewCompanyForUpdate[19]);
                                i.putExtra("N_ZONE", "");
                                i.putExtra("N_POSTCODE", NewCompanyForUpdate[20]);
                                i.putExtra("N_TELNO", NewCompanyForUpdate[21]);
                                i.putExtra("N_TELTO", "");
                                i.putExtra("N_TELEXT", "");
                                i.putExtra("N_TELTYPE", "");
                                i.putExtra("N_FILEPATH", NewCompanyForUpdate[11]);
                                // The taken date comes from this screen's field, filled from the
                                // photo metadata, and not from the database row.
                                i.putExtra("N_TAKENDATE", PicTakenDate);
                                i.putExtra("N_USERID", USERID.toString());
                                i.putExtra("N_COMPANYID", insComID.toString());
                                // The upload runs in IntentSaveCompany; this screen does not wait
                                // for it. A server log entry is written and the screen is closed
                                // straight away.
                                startService(i);
                                Toast.makeText(AddCompanyActivity.this, "Create Company Complete", Toast.LENGTH_LONG).show();

                                mylog.SaveLogOnServer("Create New Company", USERID, myIMEI, OS, Device, Brand);
                                finish();
                                //endregion
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Copies the picked year, month and day into myCalendar, so the next date dialog opens on the
     * same day, and then shows the date.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    private void updateLabel() {
        // The purchase date is shown as MM/dd/yyyy in English; addCompany relies on this
        // slash-separated form when it reorders the stored date.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        txtNewCompanyDatePurchase.setText(sdf.format(myCalendar.getTime()));
    }

    private void getNewCompanyPicture(String CheckinPicFilePath) {
        // Parses the photo on the main looper after the current callback has finished, because the
        // Handler is created in onActivityResult on the UI thread.
        new Handler().post(new Runnable() {
            public void run() {
                Calendar now = Calendar.getInstance();
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyyMMddHHmmss");
                String FileTime = postFormater.format(now.getTime());

                String Latitude;
                String Longitude;
                String DateTaken;
                String FileName = USERID + "_NewCompany_" + FileTime + ".jpg";

                ProcessingImage myPicture = new ProcessingImage();
                // StripPhotoData returns latitude, longitude and taken date at indexes 0, 1 and 2,
                // in that order.
                String[] PicData = myPicture.StripPhotoData(CheckinPicFilePath);
                Latitude = PicData[0];
                Longitude = PicData[1];
                DateTaken = PicData[2];

                // Float.valueOf throws on text that is not a number, so the lines below run only
                // when both coordinates parsed. The taken date is stored for the upload intent.
                ParseLatitude = Float.valueOf(Latitude);
                ParseLongitude = Float.valueOf(Longitude);
                PicTakenDate = DateTaken;
                // The photo path is recorded only here, after both coordinates are set, which is
                // the link validNewCompany depends on.
                if (ParseLatitude != null && ParseLongitude != null) {
                    NewComFilePath = CheckinPicFilePath;
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the camera request started by GetDateTimeService with code 2 is handled. The path
        // is read from the session, not from the result intent, and is cleared after use so a
        // later result does not parse the same photo again.
        if (requestCode == Req_NewCom) {
            Log.d(TAG,Req_NewCom.toString());
            String myImage = SessionManagement.getString("MY_IMAGE", "");
            if (!myImage.equals("")) {
                getNewCompanyPicture(myImage);
                mySession.putString("MY_IMAGE", "");
                mySession.commit();
            }
        }
    }

    protected void GetDateTimeService(Integer CodeID) {
        // Runs on the AsyncTask's worker thread. It asks the server for its date and time, then
        // reads the last location, saves both to the session and opens the camera screen with
        // CodeID as the request code.
        SoapObject request = new SoapObject(NAMESPACE_Time, METHOD_NAME_Time);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION_Time, envelope);
            Results_Time = (SoapPrimitive) envelope.getResponse();
            // The finally block below still runs after this return; with a null result it does
            // nothing, so ServerDate stays empty and onPostExecute reports a server failure.
            if (Results_Time == null)
                return;
        } catch (Exception ex) {
            Results_Time = null;
            Log.e("WebServiceError", ex.toString());
        } finally {
            // Only a successful time call goes on to the location step. Any exception in that
            // step, such as a null last location, is logged, and ServerDate stays empty.
            if (Results_Time != null) {
                Log.d(TAG, "GetDateTimeService Complete");
                try {
                    Location mLocation = SmartLocation.with(this).location().getLastLocation();
                    CurLat = mLocation.getLatitude();
                    CurLong = mLocation.getLongitude();
                    SnapTime = mLocation.getTime();
                    // ServerDate is set only after all three location values were read. For
                    // example, with a server reply but no location, it stays empty while
                    // Results_Time is not null, and onPostExecute then shows the location message.
                    ServerDate = Results_Time.toString();

                    // Coordinates are stored as decimal strings and the fix time as a long, next
                    // to the server time, for the camera screen or later steps to read.
                    mySession.putString("CD_LAT", Double.valueOf(CurLat).toString());
                    mySession.putString("CD_LONG", Double.valueOf(CurLong).toString());
                    mySession.putLong("CD_TAKEN", SnapTime);
                    mySession.putString("SERVER_DATETIME", ServerDate);
                    mySession.commit();

                    Intent i = new Intent(AddCompanyActivity.this.getApplication(), Camera_captureX.class);
                    // The request code passed in, 2 from the set-location click, is what
                    // onActivityResult checks against Req_NewCom.
                    startActivityForResult(i, CodeID);
                } catch (Exception ex) {
                    Log.e(TAG, "Error GetTime = " + ex.toString());
                }
            }
        }
    }

    /**
     * Wraps the time request so it runs off the UI thread while a spinner is shown. Its single
     * string parameter is parsed as the camera request code.
     */
    public class GetDateTime extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressDialog(AddCompanyActivity.this);
            myProgressDialog.setMessage("Please wait, Application is now getting data.");
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key can cancel the spinner but a touch outside cannot; cancelling only
            // hides the dialog, and the background call keeps running.
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();
            myProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // ServerDate is static, so it is cleared before each request; otherwise a success from
            // an earlier run would hide a failure in this one.
            ServerDate = "";
            GetDateTimeService(Integer.parseInt(params[0]));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            myProgressDialog.dismiss();
            // An empty ServerDate means the run did not reach the camera. A null Results_Time
            // points to the server call, otherwise the location read failed, and the toast text is
            // chosen to match.
            if (ServerDate.equals("")) {
                Toast.makeText(AddCompanyActivity.this, Results_Time == null ? "Cannot get server time, please try again" : "Cannot get current location, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
