/*
 * Displays one saved visit report as a read-only form. onCreate first reads the user ID from the
 * CDSession preferences and the company and report IDs from the launching intent. GetDataFromDB
 * then fetches the report row and its photo paths through DatabaseControl, fills each field and
 * disables it. SetVisitPurpose then builds the grid of visit purposes. The purpose flags and the
 * other-purpose text are fields that GetDataFromDB writes and VisitPurposeAdapter reads, so the
 * grid must be built after the data load. Photos appear as dimmed thumbnails, and tapping one
 * opens it full size in a dialog.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditReport extends Activity {
    private TextView txtReportName;
    private TextView txtComName;
    private TextView txtVisitPurpose;
    private TextView txtTotalKm;
    private EditText txtMarketSituation;
    private EditText txtCompetitor;
    private EditText txtRecommend;
    private EditText txtSharing;
    private Spinner spinTransport;
    private Spinner spinCurency;
    private EditText txtSpecifyCar;
    private EditText txtDeparture;
    private EditText txtDepKm;
    private EditText txtDestination;
    private EditText txtDesKm;
    private EditText txtTranCost;
    private GridView gvPurpose;
    protected VisitPurposeAdapter myAdapter;
    protected ArrayList<HashMap<String, String>> VisitDetail;
    /**
     * These two constants serve only as map keys for the rows built in SetVisitPurpose, so their
     * values only need to differ from each other. The first key holds the 1-based purpose number
     * and the second holds the label.
     */
    public static final String KEY_PurposeID = "0";
    public static final String KEY_Purpose = "";
    // One Y/N flag per visit purpose, in list order
    private static String tmpPurpose = "NNNNNNNNNN";
    /**
     * Text of the other purpose, shown only under the tenth row (position 9) when that row's flag
     * is Y.
     */
    private String SpecifyPurpose = "";
    private ImageButton btnSelectPhoto;
    private Button btnSubmit;
    private ArrayList<String> SelectImage;
    private SelectImageAdapter selectAdapter;

    private DisplayImageOptions options;
    //Declare Session Management
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;
    //Declare Session Value //CD_USERID
    private Integer UserID;
    private Integer ComID;
    private Integer RID;
    private Integer Request_Code = 1;
    /**
     * Comma-joined photo paths of this report, as built in GetDataFromDB.
     */
    private String SelectListUrl = "";
    /**
     * Built with this activity as its context when the instance is created, before onCreate runs.
     */
    final DatabaseControl dbControl = new DatabaseControl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_edit);
        // initControl must run first because it binds the views and reads UserID, ComID and RID,
        // which GetDataFromDB queries with and writes into.
        initControl();
        GetDataFromDB();
        // Runs after the data load so that the adapter's rows see the loaded purpose flags and
        // other-purpose text.
        SetVisitPurpose();
    }

    protected void initControl() {
        // A missing user ID reads as 0.
        SessionManagement = getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        UserID = SessionManagement.getInt("CD_USERID", 0);
        // Both IDs fall back to 0 when the intent lacks the extra.
        ComID = getIntent().getIntExtra("ComID", 0);
        RID = getIntent().getIntExtra("ReportID", 0);

        gvPurpose = (GridView) findViewById(R.id.gvpurpose);
        txtReportName = (TextView) findViewById(R.id.txtReportName);
        txtComName = (TextView) findViewById(R.id.txtcompanyName);
        txtVisitPurpose = (TextView) findViewById(R.id.txtVisitPurpose);
        btnSelectPhoto = (ImageButton) findViewById(R.id.btnSelectPhoto);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txtMarketSituation = (EditText) findViewById(R.id.txtMarketSituation);
        txtCompetitor = (EditText) findViewById(R.id.txtCompetitor);
        txtRecommend = (EditText) findViewById(R.id.txtRecommend);
        txtSharing = (EditText) findViewById(R.id.txtSharing);
        spinTransport = (Spinner) findViewById(R.id.spinTransport);
        spinCurency = (Spinner) findViewById(R.id.spinCurency);
        txtSpecifyCar = (EditText) findViewById(R.id.txtSpecifyCar);
        txtDeparture = (EditText) findViewById(R.id.txtDeparture);
        txtDepKm = (EditText) findViewById(R.id.txtDepKm);
        txtDestination = (EditText) findViewById(R.id.txtDestination);
        txtDesKm = (EditText) findViewById(R.id.txtDesKm);
        txtTranCost = (EditText) findViewById(R.id.txtTranCost);
        txtTotalKm = (TextView) findViewById(R.id.txtTotalKm);
        // Html.fromHtml turns the font tag into styled text, so the note shows in red after the
        // label.
        txtVisitPurpose.setText(Html
                .fromHtml("Check-in Propose <font color='red' size=10 >(*Please select at least 1 purpose)</font>"));
    }

    protected void GetDataFromDB() {
        String ReportID = "";
        String ComNameEn = "";
        String ReportType = "";
        String VisitPurpose = "";
        String Tran = "";
        String Specific = "";
        String SpecificPri = "";
        String Departure = "";
        String DepKm = "";
        String Destination = "";
        String DestKm = "";
        String TranCost = "";
        String Currency = "";
        String OurCurrent = "";
        String Competitor = "";
        String Sharing = "";
        String Recommend = "";
        String PurposeStatus = "";
        String PurposeOther = "";
        // The returned array is read by index below: 0 is the report type code, 1 the company
        // name, 4 the transport code, and 5 to 18 the form fields in the order they are copied.
        String[] REPORT = dbControl.GetEditReport(UserID, RID, ComID);
        // A row of the summary without a visit report (a check-in) has no report to show.
        if (REPORT[0] == null) {
            // finish() only schedules the close, so the return is what stops the field filling
            // below.
            finish();
            return;
        }
        ReportID = REPORT[0];
        ComNameEn = REPORT[1];
        // Report type is taken from the numeric first column
        ReportType = String.valueOf(Integer.parseInt(ReportID));
        // Any code not listed leaves ReportType empty, and the title then shows the company name
        // followed by an empty type.
        if (ReportType.equals("8"))
            ReportType = "Government - Office Building";
        else if (ReportType.equals("7"))
            ReportType = "Modern Trade";
        else if (ReportType.equals("13"))
            ReportType = "Modern Trade - Convenience Store";
        else if (ReportType.equals("14"))
            ReportType = "Office Stationery Sales Team (OSST)";
        else if (ReportType.equals("11"))
            ReportType = "Traditional Trade - Corporate Reseller";
        else if (ReportType.equals("3"))
            ReportType = "Traditional Trade - DACC";
        else if (ReportType.equals("4"))
            ReportType = "Traditional Trade - DASS";
        else if (ReportType.equals("2"))
            ReportType = "Traditional Trade - Double A Dealer";
        else if (ReportType.equals("1"))
            ReportType = "Traditional Trade - Exclusive Agent";
        else if (ReportType.equals("5"))
            ReportType = "Traditional Trade - Non DACC";
        else if (ReportType.equals("6"))
            ReportType = "Traditional Trade - Non DASS";
        else if (ReportType.equals("10"))
            ReportType = "Traditional Trade - Other";
        else if (ReportType.equals("12"))
            ReportType = "Traditional Trade - Sub-Agent/Dealer Retailer";
        else
            ReportType = "";
        Tran = REPORT[4];
        Specific = REPORT[5];
        SpecificPri = REPORT[6];
        Departure = REPORT[7];
        Destination = REPORT[8];
        DepKm = REPORT[9];
        DestKm = REPORT[10];
        TranCost = REPORT[11];
        Currency = REPORT[12];
        OurCurrent = REPORT[13];
        Competitor = REPORT[14];
        Sharing = REPORT[15];
        Recommend = REPORT[16];
        PurposeStatus = REPORT[17];
        PurposeOther = REPORT[18];
        //Set Report Header
        setTitle(Html.fromHtml(ComNameEn + ", " + ReportType + " Report"));
        // This call must come before the text filling below because setShowControl clears
        // txtSpecifyCar. Called later, it would wipe the registration number.
        setShowControl(Tran);
        tmpPurpose = PurposeStatus;
        SpecifyPurpose = PurposeOther;
        // Each field is filled and then disabled, so the whole form stays read-only.
        txtMarketSituation.setText(OurCurrent);
        txtMarketSituation.setEnabled(false);
        txtCompetitor.setText(Competitor);
        txtCompetitor.setEnabled(false);
        txtRecommend.setText(Recommend);
        txtRecommend.setEnabled(false);
        txtSharing.setText(Sharing);
        txtSharing.setEnabled(false);
        txtDeparture.setText(Departure);
        txtDeparture.setEnabled(false);
        txtDestination.setText(Destination);
        txtDestination.setEnabled(false);
        // C takes the registration from column 5 and P takes it from column 6. For any other
        // transport code the field is left as the layout set it.
        if (Tran.equals("C")) {
            txtSpecifyCar.setText(Specific);
            txtSpecifyCar.setEnabled(false);
        } else if (Tran.equals("P")) {
            txtSpecifyCar.setText(SpecificPri);
            txtSpecifyCar.setEnabled(false);
        }

        txtDepKm.setText(DepKm);
        txtDepKm.setEnabled(false);
        txtDesKm.setText(DestKm);
        txtDesKm.setEnabled(false);
        txtTranCost.setText(TranCost);
        txtTranCost.setEnabled(false);
        // The stored currency sits at position 1, between a dash placeholder and two fixed
        // entries.
        List<String> CurencyList = new ArrayList<String>();
        CurencyList.add("-");
        CurencyList.add(Currency);
        CurencyList.add("USD");
        CurencyList.add("EUR");
        ArrayAdapter<String> prioritySpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                CurencyList);
        prioritySpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCurency.setAdapter(prioritySpinner);
        // USD and EUR select their fixed entries at positions 2 and 3. A stored "USD" therefore
        // shows the fixed entry even though position 1 holds the same text. Any other code selects
        // position 1, which is the stored value itself.
        if (Currency.equals("USD"))
            spinCurency.setSelection(2);
        else if (Currency.equals("EUR"))
            spinCurency.setSelection(3);
        else
            spinCurency.setSelection(1);

        // Disabled like the other inputs, so the spinner only displays the stored currency.
        spinCurency.setEnabled(false);
        //Calculate Total Km. Only a private car's report holds both readings.
        try {
            // Example: DepKm "1200" and DestKm "1350" give 150. An empty, null or non-numeric
            // reading throws NumberFormatException and leaves the total blank. A destination
            // reading below the departure reading shows a negative total.
            Integer D = Integer.parseInt(DepKm);
            Integer d = Integer.parseInt(DestKm);
            Integer Total = (d - D);
            txtTotalKm.setText(Total.toString());
        } catch (NumberFormatException noReadings) {
            txtTotalKm.setText("");
        }
        //Get Report Picture
        String[] Picture = dbControl.GetReportPicture(RID, "CV", ComID);
        String imageUrl = "";
        // Joins the paths with commas, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". An empty array
        // leaves imageUrl empty.
        for (int i = 0; i <= Picture.length - 1; i++) {
            if (i == 0)
                imageUrl = Picture[i];
            else
                imageUrl = imageUrl + "," + Picture[i];
        }
        // Get Picture
        SelectListUrl = imageUrl;

        SelectImage = new ArrayList<String>();
        // Splitting again drops blank entries, so "a.jpg,,b.jpg" yields two thumbnails. With no
        // paths, the preview grid gets no adapter and stays empty.
        if (!imageUrl.equals("")) {
            for (int i = 0; i <= imageUrl.split(",").length - 1; i++) {
                if (!imageUrl.split(",")[i].equals(""))
                    SelectImage.add(imageUrl.split(",")[i]);
            }
            selectAdapter = new SelectImageAdapter(EditReport.this, SelectImage);
            GridView gvView = (GridView) findViewById(R.id.gvPreview);
            gvView.setAdapter(selectAdapter);
            // The clicked position indexes SelectImage, the same list the thumbnail adapter draws
            // from, so the position and the path always match.
            gvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startImageGalleryActivity(position, SelectImage.get(position));
                }
            });
        }
    }

    /**
     * Only C and P change anything. C selects transport entry 1 and P selects entry 2. Both then
     * show the emptied registration field, the cost and currency controls, and the departure and
     * destination alert markers, and give the km boxes the required-field background. Any other
     * code leaves the layout's defaults.
     */
    private void setShowControl(String cartype) {
        TextView txtstar2 = (TextView) findViewById(R.id.txtHSpecificCar);
        TextView txtstar2Alert = (TextView) findViewById(R.id.txtHSpecificCarAlert);
        TextView txtstar3 = (TextView) findViewById(R.id.txtHTransportCost);
        TextView txtstar3Alert = (TextView) findViewById(R.id.txtHTransportCostAlert);
        TextView txtstar4Alert = (TextView) findViewById(R.id.txtHDepartureAlert);
        TextView txtstar5Alert = (TextView) findViewById(R.id.txtHDepKmAlert);
        TextView txtstar6Alert = (TextView) findViewById(R.id.txtHDestinationAlert);
        TextView txtstar7Alert = (TextView) findViewById(R.id.txtHDestKmAlert);

        if (cartype.equals("C")) {
            spinTransport.setSelection(1);
            spinTransport.setEnabled(false);

            txtstar2Alert.setVisibility(View.INVISIBLE);
            txtstar2.setVisibility(View.VISIBLE);
            txtstar2.setText("Specify (Registration No.)");
            txtSpecifyCar.setVisibility(View.VISIBLE);
            txtSpecifyCar.setText("");
            txtSpecifyCar.setBackgroundResource(R.drawable.bgtextbox);
            txtstar3.setVisibility(View.VISIBLE);
            txtstar3Alert.setVisibility(View.VISIBLE);
            txtTranCost.setVisibility(View.VISIBLE);
            spinCurency.setVisibility(View.VISIBLE);
            txtDepKm.setBackgroundResource(R.drawable.bgtextbox_req);
            txtDesKm.setBackgroundResource(R.drawable.bgtextbox_req);
            txtTranCost.setBackgroundResource(R.drawable.bgtextbox);
            spinCurency.setBackgroundResource(R.drawable.bgtextbox);

            txtstar4Alert.setVisibility(View.VISIBLE);
            txtstar5Alert.setVisibility(View.VISIBLE);
            txtstar6Alert.setVisibility(View.VISIBLE);
            txtstar7Alert.setVisibility(View.VISIBLE);
            // This final call hides txtstar3Alert, overriding the earlier setVisibility(VISIBLE)
            // in this branch; the same holds in the P branch.
            txtstar3Alert.setVisibility(View.INVISIBLE);
        } else if (cartype.equals("P")) {
            spinTransport.setSelection(2);
            spinTransport.setEnabled(false);
            txtstar2Alert.setVisibility(View.INVISIBLE);
            txtstar2.setVisibility(View.VISIBLE);
            txtstar2.setText("Specify (Registration No.)");
            txtSpecifyCar.setVisibility(View.VISIBLE);
            txtSpecifyCar.setText("");
            txtSpecifyCar.setBackgroundResource(R.drawable.bgtextbox);
            txtstar3.setVisibility(View.VISIBLE);
            txtstar3Alert.setVisibility(View.VISIBLE);
            txtTranCost.setVisibility(View.VISIBLE);
            spinCurency.setVisibility(View.VISIBLE);
            txtDepKm.setBackgroundResource(R.drawable.bgtextbox_req);
            txtDesKm.setBackgroundResource(R.drawable.bgtextbox_req);
            txtTranCost.setBackgroundResource(R.drawable.bgtextbox);
            spinCurency.setBackgroundResource(R.drawable.bgtextbox);
            txtstar4Alert.setVisibility(View.VISIBLE);
            txtstar5Alert.setVisibility(View.VISIBLE);
            txtstar6Alert.setVisibility(View.VISIBLE);
            txtstar7Alert.setVisibility(View.VISIBLE);
            txtstar3Alert.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the file at full resolution (inSampleSize 1) in RGB_565, which uses two bytes per
     * pixel, so a 4000 by 3000 photo needs about 24 MB. If the file cannot be decoded, decodeFile
     * returns null and the dialog shows an empty image.
     */
    private void startImageGalleryActivity(int pos, String Path) {
        Bitmap bitmap1 = null;
        Log.d("Path", Path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        bitmap1 = BitmapFactory.decodeFile(Path, options);
        String fileName = Path.substring(Path.lastIndexOf("/") + 1, Path.length());
        Dialog dialog = new Dialog(EditReport.this);
        // requestFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.custom_imageview, null));
        ImageView img = (ImageView) dialog.findViewById(R.id.Custom_Imageview);
        // A ColorDrawable of 0 is fully transparent, so the image shows without the dialog's
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        img.setImageBitmap(bitmap1);
        dialog.show();
    }

    /**
     * Builds one map per entry of the VisitPurposeList resource, numbered from 1, so the first
     * label gets id "1" and the tenth gets "10". The row order must match the order of the flags
     * in tmpPurpose.
     */
    protected void SetVisitPurpose() {
        String[] PList = this.getResources().getStringArray(R.array.VisitPurposeList);
        this.VisitDetail = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < PList.length; i++) {
            HashMap<String, String> DetailLog = new HashMap<String, String>();
            DetailLog.put(KEY_PurposeID, Integer.valueOf(i + 1).toString());
            DetailLog.put(KEY_Purpose, PList[i]);
            this.VisitDetail.add(DetailLog);
        }
        myAdapter = new VisitPurposeAdapter(EditReport.this, VisitDetail);
        gvPurpose.setAdapter(myAdapter);
    }

    public class VisitPurposeAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<HashMap<String, String>> myData;
        private LayoutInflater inflater = null;

        public VisitPurposeAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            myData = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return myData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, not the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Rows are recycled, so every bind unticks the checkbox and hides the text box.
            // Without this reset, a recycled row would keep the previous row's state.
            if (convertView == null)
                vi = inflater.inflate(R.layout.purposeitem, null);
            CheckBox CheckPurpose = (CheckBox) vi.findViewById(R.id.chkPurpose);
            EditText txtOther = (EditText) vi.findViewById(R.id.txtvisitOther);
            HashMap<String, String> VList = new HashMap<String, String>();
            CheckPurpose.setText(myData.get(position).get(KEY_Purpose));
            CheckPurpose.setChecked(false);
            txtOther.setVisibility(View.GONE);
            // Example: with tmpPurpose "YNNNNNNNNY", rows 0 and 9 are ticked and row 9 also shows
            // the other-purpose text. Any character other than Y leaves the row unticked.
            if (tmpPurpose.toCharArray()[position] == 'Y') {
                CheckPurpose.setChecked(true);
                if (position == 9) {
                    //Other show Text
                    txtOther.setVisibility(View.VISIBLE);
                    txtOther.setText(SpecifyPurpose);
                    txtOther.setEnabled(false);
                }
            }
            CheckPurpose.setEnabled(false);
            return vi;
        }
    }

    /**
     * Thumbnail adapter for the report photos. Counting and drawing both use the outer SelectImage
     * list, which is the same list passed in as mList.
     */
    public class SelectImageAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context mContext;
        ArrayList<String> mList;
        /**
         * Check state per position, filled by mCheckedChangeListener using each button's tag as
         * the key.
         */
        SparseBooleanArray mSparseBooleanArray;
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            // ---when checkbox selection is changed---
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cast needs each button's tag to be an Integer position. Any other tag type
                // throws ClassCastException, and a null tag fails on unboxing.
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            }
        };

        private SelectImageAdapter(Context context, ArrayList<String> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mSparseBooleanArray = new SparseBooleanArray();
            mList = new ArrayList<String>();
            this.mList = list;

        }

        /**
         * Returns the paths whose position is flagged true. SparseBooleanArray.get yields false
         * for positions never stored, so unflagged photos are left out.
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

        @Override
        public int getCount() {
            return SelectImage.size();
        }

        @Override
        public Object getItem(int i) {
            // Returning null means callers cannot get a path through the adapter, so they read
            // SelectImage directly, as the click listener does.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gallery_select, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.SelectImage);
            final ImageView btnImg = (ImageView) convertView.findViewById(R.id.bthDelete);
            btnImg.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Alpha 0.5 dims every thumbnail to half opacity, and the delete button above is
            // hidden.
            imageView.setAlpha((float) 0.5);
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.bg_photo)
                    .showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory()
                    .cacheOnDisc().build();
            Bitmap bitmap = null;
            // This local BitmapFactory.Options shadows the DisplayImageOptions field of the same
            // name for the rest of the method.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // inSampleSize 4 decodes a quarter of the width and height, a sixteenth of the pixels:
            // a 4000 by 3000 photo loads as 1000 by 750, about 1.5 MB in RGB_565.
            options.inSampleSize = 4;
            // Decoding runs on the UI thread at every bind, including when a recycled row is shown
            // again.
            bitmap = BitmapFactory.decodeFile(SelectImage.get(position), options);
            imageView.setImageBitmap(bitmap);
            btnImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

    }

}
