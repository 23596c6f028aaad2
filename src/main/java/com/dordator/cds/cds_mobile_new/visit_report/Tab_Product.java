/*
 * Fragment for a visit report tab that records two editable product tables, one for the AA group
 * (products loaded with type "D") and one for competitors (type "C"), plus a set of paper flags.
 * The rows of each table are stored as a JSON array string in the "CDSession" SharedPreferences.
 * Adapters build their rows from that string, the Collect methods read every row's widgets back
 * into a new array and commit it, and the Add and Delete methods rewrite the array and attach a
 * new adapter so the list redraws. The paper flags are a comma-separated string of Y/N characters
 * held in tmpProduct and mirrored to the "CV_Product" key; the radio buttons and check boxes edit
 * its first group and show or hide the product section. A background task calls two SOAP methods,
 * stores the results in the local database, and then resets both tables to one blank row.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.AppCode.ProductData;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * onCreateView is the only place that sets SessionManagement, mySession, dbControl and the two
 * ListViews. Every other method and handler here uses them without a null check, so none of them
 * may run before the view has been created.
 */
public class Tab_Product extends Fragment {

	private String TAG = "Tab_Product";

    /**
     * Endpoint shared by GetProduct and GetProductCountry. Each SOAP action string below is
     * NAMESPACE, then "/", then its method name, so renaming a method means changing both of its
     * constants.
     */
    private static String url = "https://cds.example/webservices/CDS_Mobile.asmx";
    private static String NAMESPACE = "CDS_Service";
    private static String  METHOD_Product = "GetProductData";
    private static String SOAP_Product = "CDS_Service/GetProductData";

    private static String  METHOD_ProductCountry = "GetProductCountry";
    private static String SOAP_ProductCountry = "CDS_Service/GetProductCountry";

    /**
     * Local database access, used to fill the product spinners (GetProductToBind) and to store
     * products fetched by RefrehProductTask.
     */
    private DatabaseControl dbControl;
    /**
     * Table headers that are shown or hidden together with the lists, depending on the first paper
     * flag.
     */
    private TableLayout tbAA, tbComp;
    private TextView HtextConsumption, txtHAAProduct, txtHCompProduct, txtCurrencyH ;
    private RadioButton radPaperF, radPaperN;
    private CheckBox ckPaper_aa, ckPaper_brand, ckPaper_com;

    private Spinner spProductCurency;
    private ListView listProductAA, listProductCom;
    private ImageView btnAddAAProduct, btnAddComProduct;
    private ImageButton btnRequestProduct, btnRefreshAA, btnRefreshComp;
    /**
     * Product rows backing the product spinner of the matching adapter. They are reloaded from the
     * database on every row bind. Index k in a list is spinner position k+1, because position 0 is
     * the "- Select Product -" placeholder. CollectAAProduct and CollectComProduct rely on this
     * offset.
     */
    private ArrayList<ProductData> myListProduct, myListProductCom;
    /**
     * Adapters are replaced rather than updated. Each one holds a copy of the stored array parsed
     * when it was built, so a new adapter is the only way a list picks up a rewritten array.
     */
    protected ProductComAdapterClass myAdapterCom;
    protected ProductaaAdapterClass myAdapterAA;
    /**
     * Working values for InsertProduct and InsertProductCountry while they parse SOAP responses.
     * They are overwritten on each loop pass.
     */
    protected JSONArray myArrayProduct, myArrayProductCountry;
    protected JSONObject myJSONObjProduct, myJSONObjProductCountry;
    /**
     * Session store. Keys used here: CD_USERID, ComID, ComName, tID, Currency, CV_Product,
     * JArray_ProductAA and JArray_ProductCOM. Every write goes through mySession and is committed
     * immediately.
     */
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;

    /**
     * Progress dialog created in RefrehProductTask.onPreExecute. It is kept as a field so
     * onPostExecute can dismiss the same instance.
     */
    private ProgressDialog dialog;
    /**
     * Read from the session in onCreateView. UserID defaults to 0 and is sent as UID in the
     * product request URL.
     */
    private Integer UserID = 0 ;
    private String ComName = "";
    private String ComID = "0";
    /**
     * Read from the session key "tID" with a default of 0. It selects the product list in both
     * adapters and is sent as CTR in the request URL. Because it is static, one value is shared by
     * all instances of this fragment, and the latest onCreateView sets it.
     */
    private static Integer tID ;

    /**
     * Four comma-separated groups of four Y/N characters. Only group 0 is read or changed here:
     * character 0 is the radPaperF (Y) or radPaperN choice, and characters 1 to 3 belong to
     * ckPaper_aa, ckPaper_brand and ckPaper_com. An empty value and the all-N value both cause
     * onCreateView to hide the product section.
     */
    private String tmpProduct  = "NNNN,NNNN,NNNN,NNNN";

    /**
     * Screen thresholds compared with sup.tabletSize. They are also passed into UpdateLayout,
     * which chooses a margin by exact equality, so callers must pass these fields and not
     * equal-looking literals.
     */
    private float Note10Range = (float) 9.5;
    private float Note8_4Range = (float) 8.4;

    private SupportClass sup = new SupportClass();
    private Handler eventHandler = new Handler();
    /**
     * Raw SOAP responses set by GetProduct and GetProductCountry and parsed by the Insert methods.
     * Null means the last call failed, and the insert step is then skipped.
     */
    private SoapPrimitive ResultsProduct=null;
    private SoapPrimitive ResultsProductCountry=null;

    public static final String KEY_FROM = "WHERE";
    public static final String KEY_ProductAA = "0";
    /**
     * Text of the currency item last chosen in spProductCurency. It is cleared in onCreateView.
     * Because it is static, its value is shared by all instances of this class.
     */
    public static String tmpProductCurrency;

    /**
     * Inflates the layout, reads session values, wires every control, and then decides from the
     * stored paper flags whether the product section is shown. When it is shown, the lists are
     * rebuilt from the JSON arrays saved in the session, so earlier entries reappear.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_product_new, container,false);
        dbControl = new DatabaseControl(getActivity());
        // All session reads and writes in this class go through this one private preferences file
        // and its single editor.
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        UserID = SessionManagement.getInt("CD_USERID",0);
        ComID = SessionManagement.getString("ComID","");
        ComName = SessionManagement.getString("ComName","");

        tID = SessionManagement.getInt("tID", 0);
        tmpProductCurrency = "";

        tbAA = (TableLayout) rootView.findViewById(R.id.tbAA);
        tbComp = (TableLayout) rootView.findViewById(R.id.tbComp);

        HtextConsumption = (TextView) rootView.findViewById(R.id.HtextConsumption);
        txtHAAProduct = (TextView) rootView.findViewById(R.id.txtHAAProduct);
        txtHCompProduct = (TextView) rootView.findViewById(R.id.txtHCompProduct);

        txtCurrencyH = (TextView) rootView.findViewById(R.id.txtCurrencyH);

        radPaperF = (RadioButton) rootView.findViewById(R.id.radPaperF);
        radPaperN = (RadioButton) rootView.findViewById(R.id.radPaperN);

        ckPaper_aa = (CheckBox) rootView.findViewById(R.id.ckPaper_aa);
        ckPaper_brand = (CheckBox) rootView.findViewById(R.id.ckPaper_brand);
        ckPaper_com = (CheckBox) rootView.findViewById(R.id.ckPaper_com);

        spProductCurency = (Spinner) rootView.findViewById(R.id.spProductCurency);
        // The spinner lists the session currency first, then USD and EUR, so the stored currency
        // is the entry at position 0. When the key is missing, the getString default fills that
        // first slot.
        String tmpCurrency = SessionManagement.getString("Currency", "");

        List<String> list = new ArrayList<String>();
        list.add(tmpCurrency);
        list.add("USD");
        list.add("EUR");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProductCurency.setAdapter(dataAdapter);
        spProductCurency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text, not its position. Example: choosing position 2 stores
                // "EUR".
                tmpProductCurrency = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnAddAAProduct = (ImageView) rootView.findViewById(R.id.btnAddAAProduct);
        btnAddComProduct = (ImageView) rootView.findViewById(R.id.btnAddComProduct);
        btnRequestProduct = (ImageButton) rootView.findViewById(R.id.btnRequestProduct);
        btnRefreshAA = (ImageButton) rootView.findViewById(R.id.btnRefreshAA);
        btnRefreshComp = (ImageButton) rootView.findViewById(R.id.btnRefreshComp);
        // Both refresh buttons start the same task. A new RefrehProductTask is built per click
        // because an AsyncTask instance can run only once.
        btnRefreshAA.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RefrehProductTask().execute();
            }
        });
        btnRefreshComp.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RefrehProductTask().execute();
            }
        });
        // Rows are collected first so the stored array holds the latest spinner and text values.
        // AddProductAAItem then decides from the stored last row whether a new blank row is
        // allowed.
        btnAddAAProduct.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectAAProduct();
                // When the list already has rows, a row is added only if ValidateAAProduct passes.
                // ValidateAAProduct also returns false when no array is stored, which blocks the
                // add. An empty list skips validation and always gets its first row.
                if(listProductAA.getCount() > 0){
                    if(ValidateAAProduct()) {
                        AddProductAAItem();
                    }
                }else {
                    AddProductAAItem();
                }
            }
        });

        // Same flow as the AA add button, applied to the competitor list, its stored array and its
        // validator.
        btnAddComProduct.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectComProduct();
                if(listProductCom.getCount() > 0){
                    if(ValidateComProduct()) {
                        AddProductComItem();
                    }
                }else {AddProductComItem();}
            }
        });

        // The lists are looked up after the click handlers above are registered. This is fine
        // because those handlers only run after onCreateView has returned.
        listProductAA = (ListView) rootView.findViewById(R.id.listProductAA);
        listProductCom = (ListView) rootView.findViewById(R.id.listProductCom);

        btnRequestProduct.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request page URL takes tID and UserID as query values. Example: tID 12 and
                // UserID 5 give "...?CTR=12&UID=5". ACTION_VIEW passes the URL to whatever app on
                // the device handles it.
                String urlProduct = "https://cds.example/RequestProduct_Mobile.aspx?CTR=" + String.valueOf(tID) + "&UID=" + String.valueOf(UserID);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlProduct));
                startActivity(intent);
            }
        });
        // Selecting radPaperF clears and enables the three check boxes. Unchecking a box that was
        // checked fires its change listener, which writes "N" into that box's flag, before flag 0
        // is set to "Y".
        radPaperF.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckPaper_aa.setChecked(false);
                ckPaper_brand.setChecked(false);
                ckPaper_com.setChecked(false);

                ckPaper_aa.setEnabled(true);
                ckPaper_brand.setEnabled(true);
                ckPaper_com.setEnabled(true);

                // Example: "NYYN,NNNN,NNNN,NNNN" becomes "NNNN,..." after the boxes are cleared,
                // and then "YNNN,NNNN,NNNN,NNNN" after this call, which also commits it to
                // CV_Product.
                SetSelectParam(0, 0, "Y");

                listProductAA.setVisibility( View.VISIBLE);
                listProductCom.setVisibility( View.VISIBLE);

                btnAddAAProduct.setEnabled(true);
                btnAddComProduct.setEnabled(true);

                // Each list gets a blank first row if it has none. If the last stored row already
                // has a product selected, one blank row is appended. If the last row is blank and
                // the list already shows rows, nothing is added.
                AddProductAAItem();
                AddProductComItem();

                btnAddAAProduct.setVisibility(View.VISIBLE);
                btnAddComProduct.setVisibility(View.VISIBLE);
                btnRequestProduct.setVisibility(View.VISIBLE);

                btnRefreshAA.setVisibility(View.VISIBLE);
                btnRefreshComp.setVisibility(View.VISIBLE);

                spProductCurency.setVisibility(View.VISIBLE);

                listProductAA.setVisibility(View.VISIBLE);
                listProductCom.setVisibility(View.VISIBLE);

                HtextConsumption.setVisibility(View.VISIBLE);
                txtHAAProduct.setVisibility(View.VISIBLE);
                txtHCompProduct.setVisibility(View.VISIBLE);

                txtCurrencyH.setVisibility(View.VISIBLE);
                spProductCurency.setVisibility(View.VISIBLE);

                tbAA.setVisibility(View.VISIBLE);
                tbComp.setVisibility(View.VISIBLE);
            }
        });
        // Selecting radPaperN clears and disables the check boxes, sets flag 0 to "N", and hides
        // the product section. The stored row arrays are not cleared, so the rows are still there
        // if radPaperF is selected again.
        radPaperN.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckPaper_aa.setChecked(false);
                ckPaper_brand.setChecked(false);
                ckPaper_com.setChecked(false);

                ckPaper_aa.setEnabled(false);
                ckPaper_brand.setEnabled(false);
                ckPaper_com.setEnabled(false);

                // Example: "YNYN,NNNN,NNNN,NNNN" becomes "NNNN,..." after the boxes are cleared
                // and this call runs.
                SetSelectParam(0, 0, "N");

                listProductAA.setVisibility( View.INVISIBLE);
                listProductCom.setVisibility( View.INVISIBLE);

                btnAddAAProduct.setEnabled(false);
                btnAddComProduct.setEnabled(false);

                // The add calls run while the lists are still only INVISIBLE. The lists are then
                // given a fixed height of 128 before they are collected and hidden.
                AddProductAAItem();
                AddProductComItem();

                ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductAA.getLayoutParams();
                prt.height = 128;
                listProductAA.setLayoutParams(prt);

                prt = (ViewGroup.LayoutParams) listProductCom.getLayoutParams();
                prt.height = 128;
                listProductCom.setLayoutParams(prt);

                // Saves whatever the rows currently hold into the session before the lists go
                // GONE, so those values remain stored while the section is hidden.
                CollectAAProduct();
                CollectComProduct();

                btnAddAAProduct.setVisibility(View.GONE);
                btnAddComProduct.setVisibility(View.GONE);
                btnRequestProduct.setVisibility(View.GONE);
                spProductCurency.setVisibility(View.GONE);

                btnRefreshAA.setVisibility(View.GONE);
                btnRefreshComp.setVisibility(View.GONE);

                listProductAA.setVisibility(View.GONE);
                listProductCom.setVisibility(View.GONE);

                HtextConsumption.setVisibility(View.GONE);
                txtHAAProduct.setVisibility(View.GONE);
                txtHCompProduct.setVisibility(View.GONE);

                txtCurrencyH.setVisibility(View.GONE);
                spProductCurency.setVisibility(View.GONE);

                tbAA.setVisibility(View.GONE);
                tbComp.setVisibility(View.GONE);
            }
        });

        // Each box owns one character of flag group 0: ckPaper_aa is 1, ckPaper_brand is 2 and
        // ckPaper_com is 3. Programmatic setChecked calls that change the state also reach these
        // listeners, so SetSelectProduct and the radio handlers write through here.
        ckPaper_aa.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    SetSelectParam(0, 1, "Y");
                }else {
                    SetSelectParam(0, 1, "N");
                }
            }
        });
        ckPaper_brand.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    SetSelectParam(0,2,"Y");
                }else {
                    SetSelectParam(0,2,"N");
                }
            }
        });
        ckPaper_com.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    SetSelectParam(0,3,"Y");
                }else {
                    SetSelectParam(0,3,"N");
                }
            }
        });
        // A reading of 9.5 or more applies the larger margin. A reading above 8.2 and below 9.5
        // applies the Note8_4Range margin. A reading of 8.2 or less leaves the layout's own
        // margin. Example: 8.3 is not at least 9.5 but is above 8.2, so UpdateLayout(8.4) runs.
        if (sup.tabletSize(getActivity()) >= Note10Range) {
            UpdateLayout(Note10Range);
        } else if (sup.tabletSize(getActivity()) > 8.2F) {
            UpdateLayout(Note8_4Range);
        }

        // Must run before the visibility check below. It is the only step that copies CV_Product
        // into tmpProduct; until then tmpProduct holds the all-N default.
        SetSelectProduct();

        // setChecked on the radio buttons does not fire their OnClickListeners, so the visibility
        // rules are applied here directly. An empty or all-N flag string hides everything. Any
        // other value shows the section.
        if(tmpProduct.toString().equals("") || tmpProduct.toString().equals("NNNN,NNNN,NNNN,NNNN")){
            btnRequestProduct.setVisibility(View.GONE);
            spProductCurency.setVisibility(View.GONE);

            btnRefreshAA.setVisibility(View.GONE);
            btnRefreshComp.setVisibility(View.GONE);


            HtextConsumption.setVisibility(View.GONE);
            txtHAAProduct.setVisibility(View.GONE);
            txtHCompProduct.setVisibility(View.GONE);

            txtCurrencyH.setVisibility(View.GONE);
            spProductCurency.setVisibility(View.GONE);

            listProductAA.setVisibility(View.GONE);
            listProductCom.setVisibility(View.GONE);

            tbAA.setVisibility(View.GONE);
            tbComp.setVisibility(View.GONE);

            btnAddAAProduct.setEnabled(false);
            btnAddComProduct.setEnabled(false);

            btnAddAAProduct.setVisibility(View.GONE);
            btnAddComProduct.setVisibility(View.GONE);
        }else {
            btnRequestProduct.setVisibility(View.VISIBLE);
            spProductCurency.setVisibility(View.VISIBLE);

            btnRefreshAA.setVisibility(View.VISIBLE);
            btnRefreshComp.setVisibility(View.VISIBLE);


            HtextConsumption.setVisibility(View.VISIBLE);
            txtHAAProduct.setVisibility(View.VISIBLE);
            txtHCompProduct.setVisibility(View.VISIBLE);

            txtCurrencyH.setVisibility(View.VISIBLE);
            spProductCurency.setVisibility(View.VISIBLE);

            listProductAA.setVisibility(View.VISIBLE);
            listProductCom.setVisibility(View.VISIBLE);

            tbAA.setVisibility(View.VISIBLE);
            tbComp.setVisibility(View.VISIBLE);

            btnAddAAProduct.setEnabled(true);
            btnAddComProduct.setEnabled(true);

            btnAddAAProduct.setVisibility(View.VISIBLE);
            btnAddComProduct.setVisibility(View.VISIBLE);

            // Rows are rebuilt only for arrays that are actually stored. A list with no stored
            // array keeps no adapter and reports zero rows.
            String AAProductArray = SessionManagement.getString("JArray_ProductAA", "");
            String ComProductArray = SessionManagement.getString("JArray_ProductCOM", "");
            JSONArray tmp = null;
            if(!AAProductArray.equals("") && AAProductArray != null) {
                try {
                    myAdapterAA = new ProductaaAdapterClass(getActivity());
                    listProductAA.setAdapter(myAdapterAA);
                    tmp = new JSONArray(AAProductArray);
                    ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductAA.getLayoutParams();
                    // The list height is set so every row is laid out: 68 per row plus 60.
                    // Example: 3 stored rows give 3*68+60 = 264. The string is parsed here only to
                    // count rows; the adapter parses it separately.
                    prt.height = (tmp.length()*68)+60;
                    listProductAA.setLayoutParams(prt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same rebuild and height rule for the competitor list, using the JArray_ProductCOM
            // string.
            if(!ComProductArray.equals("") && ComProductArray != null){
                try {
                    myAdapterCom = new ProductComAdapterClass(getActivity());
                    listProductCom.setAdapter(myAdapterCom);
                    tmp = new JSONArray(ComProductArray);
                    ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductCom.getLayoutParams();
                    prt.height = (tmp.length()*68)+60;
                    listProductCom.setLayoutParams(prt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rootView;
    }

    /**
     * Moves ckPaper_aa by changing its left margin. The Float argument is unboxed for the == test,
     * which matches only when the caller passes one of the two range fields. Any other value
     * leaves the margin unchanged.
     */
    protected void UpdateLayout(Float r) {
        if (r == Note10Range) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ckPaper_aa.getLayoutParams();
            lp.leftMargin = 165; //margin left
            ckPaper_aa.setLayoutParams(lp);
        } else if (r == Note8_4Range) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ckPaper_aa.getLayoutParams();
            lp.leftMargin = 355; //margin left
            ckPaper_aa.setLayoutParams(lp);
        }
    }

    /**
     * Restores the radio button and check boxes from CV_Product. Example: "YNYN,NNNN,NNNN,NNNN"
     * checks radPaperF, enables the three boxes and checks only ckPaper_brand. Its change listener
     * writes the same "Y" back, leaving the string unchanged. An empty or all-N value changes
     * nothing, and tmpProduct keeps its default.
     */
    protected void SetSelectProduct() {
        String sPT = SessionManagement.getString("CV_Product", "");
        if(!sPT.toString().equals("") && !sPT.toString().equals("NNNN,NNNN,NNNN,NNNN")) {
            tmpProduct = sPT;
            // Only group 0 drives widgets. The other groups are carried unchanged in tmpProduct.
            for (int i = 0; i < tmpProduct.split(",").length; i++) {
                char[] schar = tmpProduct.split(",")[i].toCharArray();
                if (i == 0) {
                    for (int j = 0; j < schar.length; j++) {
                        // Character 0 chooses between the radio buttons and enables the boxes only
                        // for "Y". Characters 1 to 3 only ever check boxes; an "N" leaves a box as
                        // it is.
                        if (j == 0) {
                            if (schar[j] == 'Y') {
                                radPaperF.setChecked(true);
                                ckPaper_aa.setEnabled(true);
                                ckPaper_brand.setEnabled(true);
                                ckPaper_com.setEnabled(true);
                            } else {
                                radPaperN.setChecked(true);
                                ckPaper_aa.setEnabled(false);
                                ckPaper_brand.setEnabled(false);
                                ckPaper_com.setEnabled(false);
                            }
                        } else if (j == 1) {
                            if (schar[j] == 'Y') {
                                ckPaper_aa.setChecked(true);
                            }
                        } else if (j == 2) {
                            if (schar[j] == 'Y') {
                                ckPaper_brand.setChecked(true);
                            }
                        } else if (j == 3) {
                            if (schar[j] == 'Y') {
                                ckPaper_com.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces character p of comma group s with value, then rebuilds tmpProduct and commits it.
     * Example: SetSelectParam(0, 1, "Y") on "NNNN,NNNN,NNNN,NNNN" gives "NYNN,NNNN,NNNN,NNNN".
     * Group s must exist, or split throws an index error. A p at or beyond the group's length
     * leaves the group unchanged.
     */
    protected void SetSelectParam(int s, int p, String value) {
        char[] schar = tmpProduct.split(",")[s].toCharArray();
        String tmpReturn = tmpProduct.split(",")[s].toString();
        tmpReturn = "";
        // Copies every character of the chosen group, putting value in place of the one at index
        // p. This builds the replacement group in tmpReturn.
        for (int j = 0; j < schar.length; j++) {
            if (j == p) {
                tmpReturn = tmpReturn + value;
            }else{
                tmpProduct.split(",")[s] = tmpProduct.split(",")[s] + schar[j];
                tmpReturn = tmpReturn + schar[j];
            }
        }
        // Joins the groups back with commas, using tmpReturn for group s and the current text for
        // every other group. The empty-check only avoids a leading comma before the first group.
        String rTmp = "";
        for(int i = 0; i < tmpProduct.split(",").length; i++){
            if(i == s){
                if(rTmp.equals("")) {
                    rTmp = tmpReturn;
                }else{
                    rTmp = rTmp + "," + tmpReturn;
                }
            }else{
                if(rTmp.equals("")){
                    rTmp = tmpProduct.split(",")[i];
                }else {
                    rTmp = rTmp + "," + tmpProduct.split(",")[i];
                }
            }
        }
        tmpProduct = rTmp;
        // Committed on every call, so CV_Product matches tmpProduct once this method returns.
        mySession.putString("CV_Product",rTmp);
        mySession.commit();
    }

    /**
     * Checks each AA row's live widgets. It stops at the first row whose product spinner is on the
     * placeholder, or whose text fields are all empty while both payment spinners are at position
     * 0. For such a row it shows an alert and returns false. True needs a stored array, at least
     * one row, and every row passing.
     */
    protected boolean ValidateAAProduct(){
        String ProductArray = SessionManagement.getString("JArray_ProductAA", "");
        boolean result = false;

        // The stored array only acts as a gate. The values checked come from the row views,
        // including unsaved text.
        if(!ProductArray.equals("") && ProductArray != null) {
            try {
                for(int i=0; i < listProductAA.getCount(); i++) {
                    // Rows that are scrolled out of view come back as newly built views bound from
                    // the stored array, so their check uses saved values.
                    View view = getViewByPosition(i, listProductAA);
                    Spinner spProduct = (Spinner) view.findViewById(R.id.SpProduct);
                    Spinner spPaymentVolume = (Spinner) view.findViewById(R.id.SpPaymentVolume);
                    Spinner spPaymentPrice = (Spinner) view.findViewById(R.id.SpPaymentPrice);
                    EditText txtFrom = (EditText) view.findViewById(R.id.txtFrom);
                    EditText txtStock = (EditText) view.findViewById(R.id.txtStock);
                    EditText txtShelf = (EditText) view.findViewById(R.id.txtShelf);
                    EditText txtSaleStock = (EditText)view.findViewById(R.id.txtSaleStock);
                    EditText txtBuyStock = (EditText)view.findViewById(R.id.txtBuyStock);
                    EditText txtPack = (EditText)view.findViewById(R.id.txtPack);
                    EditText txtPackBuyPrice = (EditText)view.findViewById(R.id.txtPackBuyPrice);
                    EditText txtPackSalePrice = (EditText)view.findViewById(R.id.txtPackSalePrice);
                    // Example: product chosen, all texts empty, volume spinner at 1 means the row
                    // passes. Product chosen, all texts empty, both spinners at 0 means the row
                    // fails.
                    if(spProduct.getSelectedItemPosition() == 0 ||
                            ((txtFrom.getText().toString().equals("") && txtShelf.getText().toString().equals("") && txtStock.getText().toString().equals("") && txtSaleStock.getText().toString().equals("") && txtBuyStock.getText().toString().equals("") && txtPack.getText().toString().equals("") && txtPackBuyPrice.getText().toString().equals("")) &&
                            (spPaymentVolume.getSelectedItemPosition() == 0 && txtPackSalePrice.getText().toString().equals("") && spPaymentPrice.getSelectedItemPosition() == 0 )))
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Alert Message");
                        alertDialogBuilder.setMessage(Html.fromHtml("Please select Double A Product and fill any fields of Double A Paper Brand."));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        return false;
                    }else{result = true;}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If an exception ended the loop, the result is whatever had been set so far. That is true
        // only when an earlier row passed.
        return result;
    }
    /**
     * Same test and alert as ValidateAAProduct, applied to the competitor list and the
     * JArray_ProductCOM gate.
     */
    protected boolean ValidateComProduct(){
        String ProductArray = SessionManagement.getString("JArray_ProductCOM", "");
        boolean result = false;

        if(!ProductArray.equals("") && ProductArray != null) {
            try {
                for(int i=0; i < listProductCom.getCount(); i++) {
                    View view = getViewByPosition(i, listProductCom);
                    Spinner spProduct = (Spinner) view.findViewById(R.id.SpProduct);
                    Spinner spPaymentVolume = (Spinner) view.findViewById(R.id.SpPaymentVolume);
                    Spinner spPaymentPrice = (Spinner) view.findViewById(R.id.SpPaymentPrice);
                    EditText txtFrom = (EditText) view.findViewById(R.id.txtFrom);
                    EditText txtStock = (EditText) view.findViewById(R.id.txtStock);
                    EditText txtShelf = (EditText) view.findViewById(R.id.txtShelf);
                    EditText txtSaleStock = (EditText)view.findViewById(R.id.txtSaleStock);
                    EditText txtBuyStock = (EditText)view.findViewById(R.id.txtBuyStock);
                    EditText txtPack = (EditText)view.findViewById(R.id.txtPack);
                    EditText txtPackBuyPrice = (EditText)view.findViewById(R.id.txtPackBuyPrice);
                    EditText txtPackSalePrice = (EditText)view.findViewById(R.id.txtPackSalePrice);
                    if(spProduct.getSelectedItemPosition() == 0 ||
                            ((txtFrom.getText().toString().equals("") && txtShelf.getText().toString().equals("") && txtStock.getText().toString().equals("") && txtSaleStock.getText().toString().equals("") && txtBuyStock.getText().toString().equals("") && txtPack.getText().toString().equals("") && txtPackBuyPrice.getText().toString().equals("")) &&
                                    (spPaymentVolume.getSelectedItemPosition() == 0 && txtPackSalePrice.getText().toString().equals("")) && spPaymentPrice.getSelectedItemPosition() == 0) )
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Alert Message");
                        alertDialogBuilder.setMessage(Html.fromHtml("Please select Competitor Product and fill any fields of Competitor Paper Brand."));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        return false;
                    }else{result = true;}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Rebuilds JArray_ProductAA from the current AA rows, in list order. A row whose spinner is on
     * the placeholder is saved as a blank object with ID "0", which is the form AddProductAAItem
     * treats as an unfilled row. Nothing is written while the list has no rows.
     */
    protected void CollectAAProduct(){
        try{
            if(listProductAA.getCount() > 0 && listProductAA != null) {
                JSONObject jObj = null;
                JSONArray tmpProductAA = new JSONArray();
                String ProductArray = SessionManagement.getString("JArray_ProductAA", "");
                Log.d(TAG, "listProductAA row = " + listProductAA.getCount());
                for (int i = 0; i < listProductAA.getCount(); i++) {
                    // Visible rows give their on-screen views, including unsaved typed text.
                    // Off-screen rows are rebuilt from the stored array.
                    View rowView = getViewByPosition(i, listProductAA);
                    Spinner spProduct = (Spinner) rowView.findViewById(R.id.SpProduct);
                    Spinner spVolume = (Spinner) rowView.findViewById(R.id.SpPaymentVolume);
                    Spinner spPrice = (Spinner) rowView.findViewById(R.id.SpPaymentPrice);
                    EditText txtFrom = (EditText) rowView.findViewById(R.id.txtFrom);
                    EditText txtStock = (EditText) rowView.findViewById(R.id.txtStock);
                    EditText txtSaleStock = (EditText) rowView.findViewById(R.id.txtSaleStock);
                    EditText txtBuyStock = (EditText) rowView.findViewById(R.id.txtBuyStock);
                    EditText txtPack = (EditText) rowView.findViewById(R.id.txtPack);
                    EditText txtPackBuyPrice = (EditText) rowView.findViewById(R.id.txtPackBuyPrice);
                    EditText txtPackSalePrice = (EditText) rowView.findViewById(R.id.txtPackSalePrice);
                    EditText txtShelf = (EditText) rowView.findViewById(R.id.txtShelf);
                    if(spProduct.getSelectedItemPosition() == 0){
                        jObj = new JSONObject();
                        jObj.put("ID", "0");
                        jObj.put("Name", "");
                        jObj.put("Supplier", "");
                        jObj.put("Shelf","");
                        jObj.put("Stock", "");
                        jObj.put("StockSell", "");
                        jObj.put("StockBuy", "");
                        jObj.put("Retail", "");
                        jObj.put("BuyingPrice", "");
                        jObj.put("SellingPrice", "");
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");
                        tmpProductAA.put(jObj);
                    }else {
                        // Spinner position minus one indexes myListProduct, because position 0 is
                        // the placeholder. Example: position 3 reads myListProduct.get(2). The
                        // name joins brand, size, substance and pack size with single spaces.
                        ProductData prod = myListProduct.get(spProduct.getSelectedItemPosition() - 1);
                        jObj = new JSONObject();
                        jObj.put("ID", prod.ProductID);
                        jObj.put("Name", prod.Brand + " " + prod.Size + " " + prod.Substance + " " + prod.Packsize);
                        jObj.put("Supplier", txtFrom.getText().toString());
                        jObj.put("Shelf", txtShelf.getText().toString());
                        jObj.put("Stock", txtStock.getText().toString());
                        jObj.put("StockSell", txtSaleStock.getText().toString());
                        jObj.put("StockBuy", txtBuyStock.getText().toString());
                        jObj.put("Retail", txtPack.getText().toString());
                        jObj.put("BuyingPrice", txtPackBuyPrice.getText().toString());
                        jObj.put("SellingPrice", txtPackSalePrice.getText().toString());
                        // Both payment keys are always written as empty strings, so the saved
                        // object keeps the same key set as a blank row.
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");

                        tmpProductAA.put(jObj);
                    }
                }
                // The whole stored array is replaced, so removed or reordered rows are never
                // merged with older data.
                mySession.putString("JArray_ProductAA", tmpProductAA.toString());
                mySession.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same rebuild as CollectAAProduct, writing JArray_ProductCOM and resolving products through
     * myListProductCom.
     */
    protected void CollectComProduct(){
        try{
            if(listProductCom.getCount() > 0 && listProductCom != null) {
                JSONObject jObj = null;
                JSONArray tmpProductCom = new JSONArray();
                String ProductArray = SessionManagement.getString("JArray_ProductCOM", "");
                Log.d(TAG, "listProductCOM row = " + listProductCom.getCount());
                for (int i = 0; i < listProductCom.getCount(); i++) {
                    View rowView = getViewByPosition(i, listProductCom);
                    Spinner spProduct = (Spinner) rowView.findViewById(R.id.SpProduct);
                    Spinner spVolume = (Spinner) rowView.findViewById(R.id.SpPaymentVolume);
                    Spinner spPrice = (Spinner) rowView.findViewById(R.id.SpPaymentPrice);
                    EditText txtFrom = (EditText) rowView.findViewById(R.id.txtFrom);
                    EditText txtStock = (EditText) rowView.findViewById(R.id.txtStock);
                    EditText txtSaleStock = (EditText) rowView.findViewById(R.id.txtSaleStock);
                    EditText txtBuyStock = (EditText) rowView.findViewById(R.id.txtBuyStock);
                    EditText txtPack = (EditText) rowView.findViewById(R.id.txtPack);
                    EditText txtPackBuyPrice = (EditText) rowView.findViewById(R.id.txtPackBuyPrice);
                    EditText txtPackSalePrice = (EditText) rowView.findViewById(R.id.txtPackSalePrice);
                    EditText txtShelf = (EditText) rowView.findViewById(R.id.txtShelf);
                    if(spProduct.getSelectedItemPosition() == 0){
                        jObj = new JSONObject();
                        jObj.put("ID", "0");
                        jObj.put("Name", "");
                        jObj.put("Supplier", "");
                        jObj.put("Shelf","");
                        jObj.put("Stock", "");
                        jObj.put("StockSell", "");
                        jObj.put("StockBuy", "");
                        jObj.put("Retail", "");
                        jObj.put("BuyingPrice", "");
                        jObj.put("SellingPrice", "");
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");
                        tmpProductCom.put(jObj);
                    }else {
                        ProductData prod = myListProductCom.get(spProduct.getSelectedItemPosition() - 1);
                        jObj = new JSONObject();
                        jObj.put("ID", prod.ProductID);
                        jObj.put("Name", prod.Brand + " " + prod.Size + " " + prod.Substance + " " + prod.Packsize);
                        jObj.put("Supplier", txtFrom.getText().toString());
                        jObj.put("Shelf", txtShelf.getText().toString());
                        jObj.put("Stock", txtStock.getText().toString());
                        jObj.put("StockSell", txtSaleStock.getText().toString());
                        jObj.put("StockBuy", txtBuyStock.getText().toString());
                        jObj.put("Retail", txtPack.getText().toString());
                        jObj.put("BuyingPrice", txtPackBuyPrice.getText().toString());
                        jObj.put("SellingPrice", txtPackSalePrice.getText().toString());
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");

                        tmpProductCom.put(jObj);
                    }
                }
                mySession.putString("JArray_ProductCOM", tmpProductCom.toString());
                mySession.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the row view for an adapter position. Example: first visible position 2 and 4
     * children cover positions 2 to 5, so pos 4 returns child 2. Pos 7 is outside that range and
     * gets a view the adapter builds from its stored data. That view is not attached to the list.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Appends a blank AA row (ID "0", empty fields) to the stored array and attaches a new
     * adapter. This happens when the last stored row has a product, when nothing is stored, or
     * when rows are stored but the list shows none. Otherwise the stored array is left unchanged.
     */
    protected void AddProductAAItem(){
        try {
            // Row count before any change. The list only grows in height when this count goes up.
            int rowsBefore = listProductAA.getCount();
            String ProductArray = SessionManagement.getString("JArray_ProductAA", "");
            Boolean isNew = false;
            if (!ProductArray.equals("") && ProductArray != null) {
                // The stored rows are copied one by one into tmp, so a blank row can be appended
                // without changing the parsed array.
                JSONArray tmpProductAA = new JSONArray(ProductArray);
                JSONArray tmp = new JSONArray();
                for(int i=0; i < tmpProductAA.length(); i++){
                    tmp.put(tmpProductAA.getJSONObject(i));
                    // a new row is only added when the last row already has a product selected
                    if(i == (tmpProductAA.length() - 1) && !tmpProductAA.getJSONObject(i).get("ID").equals("0")){
                        isNew = true;
                    }
                }
                // Example: a stored last row with ID "17" sets isNew, and tmp gets one more blank
                // object. A stored last row with ID "0" leaves isNew false.
                if(isNew) {
                    Log.d(TAG+" Before Add", tmpProductAA.toString());
                    JSONObject jObj = new JSONObject();
                    jObj.put("ID", "0");
                    jObj.put("Name", "");
                    jObj.put("Supplier", "");
                    jObj.put("Shelf", "");
                    jObj.put("Stock", "");
                    jObj.put("StockSell", "");
                    jObj.put("StockBuy", "");
                    jObj.put("Retail", "");
                    jObj.put("BuyingPrice", "");
                    jObj.put("SellingPrice", "");
                    jObj.put("BuyingPayment", "");
                    jObj.put("Sellingpayment", "");
                    tmp.put(jObj);
                    mySession.putString("JArray_ProductAA", tmp.toString());
                    mySession.commit();
                    Log.d(TAG+" After Add", tmp.toString());
                    myAdapterAA = new ProductaaAdapterClass(getActivity());
                    listProductAA.setAdapter(myAdapterAA);
                }else{
                    // When the last stored row is blank but no adapter is showing rows, the stored
                    // rows plus one blank row are committed and an adapter is attached.
                    if(listProductAA.getCount() == 0){
                        JSONObject jObj = new JSONObject();
                        jObj.put("ID", "0");
                        jObj.put("Name", "");
                        jObj.put("Supplier", "");
                        jObj.put("Shelf", "");
                        jObj.put("Stock", "");
                        jObj.put("StockSell", "");
                        jObj.put("StockBuy", "");
                        jObj.put("Retail", "");
                        jObj.put("BuyingPrice", "");
                        jObj.put("SellingPrice", "");
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");
                        tmp.put(jObj);
                        mySession.putString("JArray_ProductAA", tmp.toString());
                        mySession.commit();
                        Log.d(TAG + " After Add", tmp.toString());
                        myAdapterAA = new ProductaaAdapterClass(getActivity());
                        listProductAA.setAdapter(myAdapterAA);
                    }
                }
            }else{
                // When nothing is stored, a new one-row array holding only a blank object is
                // created.
                JSONArray tmpProductAA = new JSONArray();
                Log.d(TAG+" Before Add", tmpProductAA.toString());
                JSONObject jObj = new JSONObject();
                jObj.put("ID","0");
                jObj.put("Name", "");
                jObj.put("Supplier", "");
                jObj.put("Shelf", "");
                jObj.put("Stock", "");
                jObj.put("StockSell","");
                jObj.put("StockBuy","");
                jObj.put("Retail", "");
                jObj.put("BuyingPrice", "");
                jObj.put("SellingPrice", "");
                jObj.put("BuyingPayment", "");
                jObj.put("Sellingpayment", "");

                tmpProductAA.put(jObj);
                Log.d(TAG+" After Add", tmpProductAA.toString());
                mySession.putString("JArray_ProductAA", tmpProductAA.toString());
                mySession.commit();
                myAdapterAA = new ProductaaAdapterClass(getActivity());
                listProductAA.setAdapter(myAdapterAA);
            }
            // getHeight is the last laid-out height, so each new row extends the on-screen list by
            // 68. Example: a 264-high list becomes 332 when one row is added.
            if (listProductAA.getCount() > rowsBefore) {
                ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductAA.getLayoutParams();
                prt.height = listProductAA.getHeight() + 68;
                listProductAA.setLayoutParams(prt);
            }
        }catch(Exception e){
            Log.e(TAG + " AddProductAAItem", e.getMessage());
        }
    }
    /**
     * Same rules as AddProductAAItem, applied to JArray_ProductCOM and listProductCom. The local
     * name tmpProductAA holds the competitor array here.
     */
    protected void AddProductComItem(){
        try {
            int rowsBefore = listProductCom.getCount();
            String ProductArray = SessionManagement.getString("JArray_ProductCOM", "");
            Boolean isNew = false;
            if (!ProductArray.equals("") && ProductArray != null) {
                JSONArray tmpProductAA = new JSONArray(ProductArray);
                JSONArray tmp = new JSONArray();
                for(int i=0; i < tmpProductAA.length(); i++){
                    tmp.put(tmpProductAA.getJSONObject(i));
                    // a new row is only added when the last row already has a product selected
                    if(i == (tmpProductAA.length() - 1) && !tmpProductAA.getJSONObject(i).get("ID").equals("0")){
                        isNew = true;
                    }
                }
                if(isNew) {
                    Log.d(TAG+" Before Add", tmpProductAA.toString());
                    JSONObject jObj = new JSONObject();
                    jObj.put("ID", "0");
                    jObj.put("Name", "");
                    jObj.put("Supplier", "");
                    jObj.put("Shelf", "");
                    jObj.put("Stock", "");
                    jObj.put("StockSell", "");
                    jObj.put("StockBuy", "");
                    jObj.put("Retail", "");
                    jObj.put("BuyingPrice", "");
                    jObj.put("SellingPrice", "");
                    jObj.put("BuyingPayment", "");
                    jObj.put("Sellingpayment", "");
                    tmp.put(jObj);
                    mySession.putString("JArray_ProductCOM", tmp.toString());
                    mySession.commit();
                    Log.d(TAG+" After Add", tmp.toString());
                    myAdapterCom = new ProductComAdapterClass(getActivity());
                    listProductCom.setAdapter(myAdapterCom);
                }else{
                    // Same empty-list case as the AA version: the stored rows plus one blank row
                    // are committed, and a new competitor adapter is attached.
                    if(listProductCom.getCount() == 0){
                        Log.d(TAG + " Before Add", tmpProductAA.toString());
                        JSONObject jObj = new JSONObject();
                        jObj.put("ID", "0");
                        jObj.put("Name", "");
                        jObj.put("Supplier", "");
                        jObj.put("Shelf", "");
                        jObj.put("Stock", "");
                        jObj.put("StockSell", "");
                        jObj.put("StockBuy", "");
                        jObj.put("Retail", "");
                        jObj.put("BuyingPrice", "");
                        jObj.put("SellingPrice", "");
                        jObj.put("BuyingPayment", "");
                        jObj.put("Sellingpayment", "");
                        tmp.put(jObj);
                        mySession.putString("JArray_ProductCOM", tmp.toString());
                        mySession.commit();
                        Log.d(TAG + " After Add", tmp.toString());
                        myAdapterCom = new ProductComAdapterClass(getActivity());
                        listProductCom.setAdapter(myAdapterCom);
                    }
                }
            }else{
                JSONArray tmpProductAA = new JSONArray();
                Log.d(TAG+" Before Add", tmpProductAA.toString());
                JSONObject jObj = new JSONObject();
                jObj.put("ID", "0");
                jObj.put("Name", "");
                jObj.put("Supplier", "");
                jObj.put("Shelf", "");
                jObj.put("Stock", "");
                jObj.put("StockSell", "");
                jObj.put("StockBuy", "");
                jObj.put("Retail", "");
                jObj.put("BuyingPrice", "");
                jObj.put("SellingPrice", "");
                jObj.put("BuyingPayment", "");
                jObj.put("Sellingpayment", "");
                tmpProductAA.put(jObj);
                mySession.putString("JArray_ProductCOM", tmpProductAA.toString());
                mySession.commit();
                Log.d(TAG+" After Add", tmpProductAA.toString());
                myAdapterCom = new ProductComAdapterClass(getActivity());
                listProductCom.setAdapter(myAdapterCom);
            }
            // Grows the competitor list by 68 only when the row count increased.
            if (listProductCom.getCount() > rowsBefore) {
                ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductCom.getLayoutParams();
                prt.height = (listProductCom.getHeight() + 68);
                listProductCom.setLayoutParams(prt);
            }
        }catch(Exception e){
            Log.e(TAG + " AddProductComItem", e.getMessage());
        }
    }
    /**
     * Removes the AA row at index id from the stored array and keeps the order of the others.
     * Example: rows 0, 1, 2 with id 1 leave the old rows 0 and 2 as the new rows 0 and 1. An id
     * outside the range leaves an identical copy. The list height is changed by the caller, not
     * here.
     */
    protected void DeleteProductAAItem(int id){
        try {
            String ProductArray = SessionManagement.getString("JArray_ProductAA", "");
            if (!ProductArray.equals("") && ProductArray != null) {
                JSONArray tmp = new JSONArray();
                JSONArray tmpArray = new JSONArray(ProductArray);
                for(int i=0; i < tmpArray.length(); i++ ){
                    if(i != id)
                        tmp.put(tmpArray.getJSONObject(i));
                }
                mySession.putString("JArray_ProductAA", tmp.toString());
                mySession.commit();
                // A new adapter is needed because the current one still holds its copy of the
                // array from before the deletion.
                myAdapterAA = new ProductaaAdapterClass(getActivity());
                listProductAA.setAdapter(myAdapterAA);
            }
        }catch(Exception e){
            Log.e(TAG + " DeleteProductAAItem", e.getMessage());
        }
    }

    /**
     * Same removal as DeleteProductAAItem, applied to JArray_ProductCOM and the competitor list.
     */
    protected void DeleteProductComItem(int id){
        try {
            String ProductArray = SessionManagement.getString("JArray_ProductCOM", "");
            if (!ProductArray.equals("") && ProductArray != null) {
                JSONArray tmp = new JSONArray();
                JSONArray tmpArray = new JSONArray(ProductArray);
                for(int i=0; i < tmpArray.length(); i++ ){
                    if(i != id)
                        tmp.put(tmpArray.getJSONObject(i));
                }
                mySession.putString("JArray_ProductCOM", tmp.toString());
                mySession.commit();
                myAdapterCom = new ProductComAdapterClass(getActivity());
                listProductCom.setAdapter(myAdapterCom);
            }
        }catch(Exception e){
            Log.e(TAG + " DeleteProductCOMItem", e.getMessage());
        }
    }

    /**
     * Adapter for the AA rows. Its row count and row data come from JArray_ProductAA as it was
     * when the adapter was built. Later session changes are only seen through a new adapter. Each
     * row shows a product spinner, two payment spinners, text fields and a delete button.
     */
    public class ProductaaAdapterClass extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater = null;
        private JSONArray JArrayAAProduct;
        public ProductaaAdapterClass(Activity a) {
            activity = a;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String ProductArrayAA = SessionManagement.getString("JArray_ProductAA", "");
            if(!ProductArrayAA.equals("") && ProductArrayAA != null) {
                try {
                    // getCount reads this array, so it needs to be set whenever this adapter is
                    // attached to a list.
                    JArrayAAProduct = new JSONArray(ProductArrayAA);
                    Log.d(TAG+" ARRAY", ProductArrayAA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public int getCount() {
            return JArrayAAProduct.length();
        }
        /**
         * Both item and id are just the position; rows are looked up by position in the JSON
         * array.
         */
        @Override
        public Object getItem(int p) {
            return p;
        }
        @Override
        public long getItemId(int p) {
            return p;
        }

        /**
         * Binds one row. It reuses convertView when given, fills the spinners, copies the stored
         * JSON values into the widgets, and attaches listeners. Every change to a widget leads
         * back to CollectAAProduct, which saves the whole list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View vi;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.list_product, null, false);
            } else {
                vi = convertView;
            }
            final Spinner spProduct = (Spinner) vi.findViewById(R.id.SpProduct);
            final Spinner spPaymentVolume = (Spinner) vi.findViewById(R.id.SpPaymentVolume);
            final Spinner spPaymentPrice = (Spinner) vi.findViewById(R.id.SpPaymentPrice);
            final EditText txtFrom = (EditText) vi.findViewById(R.id.txtFrom);
            final EditText txtStock = (EditText) vi.findViewById(R.id.txtStock);
            final EditText txtSaleStock = (EditText) vi.findViewById(R.id.txtSaleStock);
            final EditText txtBuyStock = (EditText) vi.findViewById(R.id.txtBuyStock);
            final EditText txtPack = (EditText) vi.findViewById(R.id.txtPack);
            final EditText txtPackBuyPrice = (EditText) vi.findViewById(R.id.txtPackBuyPrice);
            final EditText txtPackSalePrice = (EditText) vi.findViewById(R.id.txtPackSalePrice);
            final EditText txtShelf = (EditText) vi.findViewById(R.id.txtShelf);
            Button btnDeleteProduct = (Button) vi.findViewById(R.id.btnDeleteProduct);

            // One adapter built from the Payment_EN string array backs both payment spinners.
            // Their selections are not read back from the stored row.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Payment_EN));
            spPaymentVolume.setAdapter(adapter);
            spPaymentPrice.setAdapter(adapter);

            //Get All Data
            myListProduct = dbControl.GetProductToBind(tID.toString(),"D"); //AA
            // The product spinner is filled only when the database returned products. Position 0
            // is the placeholder, so product k appears at position k+1. The query runs again for
            // every row bound.
            if(myListProduct.size() > 0) {
                List<String> spinnerProduct_choices = new ArrayList<String>();
                spinnerProduct_choices.add("- Select Product -");
                for(int s = 0; s < myListProduct.size(); s++){
                    spinnerProduct_choices.add(myListProduct.get(s).Brand.toString() + " " + myListProduct.get(s).Size.toString() + " " + myListProduct.get(s).Substance.toString() + " " + myListProduct.get(s).Packsize.toString());
                }
                ArrayAdapter<String> dataAdapterProduct = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerProduct_choices);
                dataAdapterProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProduct.setAdapter(dataAdapterProduct);
            }

            try{
                // The loop only acts when i equals position, so it binds the single stored object
                // for this row.
                if(JArrayAAProduct.length() > 0 && JArrayAAProduct != null) {
                    for (int i = 0; i < JArrayAAProduct.length(); i++) {
                        if (i == position) {
                            JSONObject json_data = JArrayAAProduct.getJSONObject(i);
                            Log.d(TAG + " bind json obj" + i, json_data.toString());
                            String pid = json_data.getString("ID").toString();
                            String name = json_data.getString("Name").toString();
                            String supplier = json_data.getString("Supplier").toString();
                            String shelf = json_data.getString("Shelf").toString();
                            String stock = json_data.getString("Stock").toString();
                            String stockSell = json_data.getString("StockSell").toString();
                            String stockBuy = json_data.getString("StockBuy").toString();

                            String pack = json_data.getString("Retail").toString();
                            String buyingPrice = json_data.getString("BuyingPrice").toString();
                            String sellingPrice = json_data.getString("SellingPrice").toString();

                            String buyingPayment = json_data.getString("BuyingPayment").toString();
                            String sellingPayment = json_data.getString("Sellingpayment").toString();

                            // Selects the matching product at index plus one. If no product ID
                            // matches, the selection is left unchanged. Example: an ID found at
                            // index 4 selects position 5.
                            for(int j = 0; j < myListProduct.size(); j++){
                                if(myListProduct.get(j).ProductID.equals(pid)){
                                    spProduct.setSelection(j+1);
                                }
                            }
                            // Setting these texts triggers the row's text watchers, so each bind
                            // also schedules delayed collects.
                            txtFrom.setText(supplier);
                            txtShelf.setText(shelf);
                            txtStock.setText(stock);
                            txtSaleStock.setText(stockSell);
                            txtBuyStock.setText(stockBuy);
                            txtPack.setText(pack);
                            txtPackBuyPrice.setText(buyingPrice);
                            txtPackSalePrice.setText(sellingPrice);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG + " bind json obj", e.getMessage());
            }

            // set...Listener replaces any earlier listener, so re-registering on a reused row does
            // not stack listeners. A selection change collects the whole list immediately.
            spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                    CollectAAProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectAAProduct();
                }
            });
            spPaymentVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                        CollectAAProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectAAProduct();
                }
            });
            spPaymentPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                    CollectAAProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectAAProduct();
                }
            });
            // Text watchers accumulate with each add, so they are attached only when the row view
            // is first inflated.
            if (convertView == null) {
            txtFrom.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit posts its own collect one second later on a Handler tied to the
                    // current thread's looper. Typing three characters therefore runs
                    // CollectAAProduct three times, each about one second after its keystroke.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtSaleStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtBuyStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtPack.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtPackBuyPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    }, 1000);
                }
            });
            txtPackSalePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    },1000);
                }
            });
            txtShelf.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectAAProduct();
                        }
                    },1000);
                }
            });
            }

            // The delete button asks for confirmation. On yes, the list is collected first so
            // edits in other rows are saved before the index shift. Then this row's position is
            // removed and the list shrinks by 68.
            btnDeleteProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity()).setTitle("Delete Product").setMessage("Are you sure you want to delete this Product?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CollectAAProduct();
                                    DeleteProductAAItem(position);
                                    ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductAA.getLayoutParams();
                                    prt.height = (listProductAA.getHeight()-68);
                                    listProductAA.setLayoutParams(prt);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {}
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });

            return vi;
        }
    }

    /**
     * Competitor counterpart of ProductaaAdapterClass. It reads JArray_ProductCOM, loads products
     * with type "C" into myListProductCom, and routes every change to CollectComProduct or
     * DeleteProductComItem.
     */
    public class ProductComAdapterClass extends BaseAdapter{
        private Activity activity;
        private LayoutInflater inflater = null;
        private JSONArray JArrayCOMProduct;
        public ProductComAdapterClass(Activity a) {
            activity = a;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String ProductArrayCOM = SessionManagement.getString("JArray_ProductCOM", "");
            if(!ProductArrayCOM.equals("") && ProductArrayCOM != null) {
                try {
                    // getCount reads this array, so it needs to be set whenever this adapter is
                    // attached to a list.
                    JArrayCOMProduct = new JSONArray(ProductArrayCOM);
                    Log.d(TAG+" ARRAY", ProductArrayCOM);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public int getCount() {
            return JArrayCOMProduct.length();
        }
        @Override
        public Object getItem(int p) {
            return p;
        }
        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View vi;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.list_product, null, false);
            } else {
                vi = convertView;
            }
            final Spinner spProduct = (Spinner) vi.findViewById(R.id.SpProduct);
            final Spinner spPaymentVolume = (Spinner) vi.findViewById(R.id.SpPaymentVolume);
            final Spinner spPaymentPrice = (Spinner) vi.findViewById(R.id.SpPaymentPrice);
            final EditText txtFrom = (EditText) vi.findViewById(R.id.txtFrom);
            final EditText txtStock = (EditText) vi.findViewById(R.id.txtStock);
            final EditText txtSaleStock = (EditText) vi.findViewById(R.id.txtSaleStock);
            final EditText txtBuyStock = (EditText) vi.findViewById(R.id.txtBuyStock);
            final EditText txtPack = (EditText) vi.findViewById(R.id.txtPack);
            final EditText txtPackBuyPrice = (EditText) vi.findViewById(R.id.txtPackBuyPrice);
            final EditText txtPackSalePrice = (EditText) vi.findViewById(R.id.txtPackSalePrice);
            final EditText txtShelf = (EditText) vi.findViewById(R.id.txtShelf);
            Button btnDeleteProduct = (Button) vi.findViewById(R.id.btnDeleteProduct);

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Payment_EN));
            spPaymentVolume.setAdapter(adapter);
            spPaymentPrice.setAdapter(adapter);

            //Get All Data
            myListProductCom = dbControl.GetProductToBind(tID.toString(),"C"); //Competitor
            // The placeholder goes first so that position k+1 maps to myListProductCom index k,
            // which is the offset CollectComProduct reads with.
            if(myListProductCom.size() > 0) {
                List<String> spinnerProduct_choices = new ArrayList<String>();
                spinnerProduct_choices.add("- Select Product -");
                for(int s = 0; s < myListProductCom.size(); s++){
                    spinnerProduct_choices.add(myListProductCom.get(s).Brand.toString() + " " + myListProductCom.get(s).Size.toString() + " " + myListProductCom.get(s).Substance.toString() + " " + myListProductCom.get(s).Packsize.toString());
                }
                ArrayAdapter<String> dataAdapterProduct = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerProduct_choices);
                dataAdapterProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProduct.setAdapter(dataAdapterProduct);
            }
            try{
                // As in the AA adapter, only the object at this row's position is bound.
                if(JArrayCOMProduct.length() > 0 && JArrayCOMProduct != null) {
                    for (int i = 0; i < JArrayCOMProduct.length(); i++) {
                        if (i == position) {
                            JSONObject json_data = JArrayCOMProduct.getJSONObject(i);
                            Log.d(TAG + " bind json obj" + i, json_data.toString());
                            String pid = json_data.getString("ID").toString();
                            String name = json_data.getString("Name").toString();
                            String supplier = json_data.getString("Supplier").toString();
                            String shelf = json_data.getString("Shelf").toString();
                            String stock = json_data.getString("Stock").toString();
                            String stockSell = json_data.getString("StockSell").toString();
                            String stockBuy = json_data.getString("StockBuy").toString();

                            String pack = json_data.getString("Retail").toString();
                            String buyingPrice = json_data.getString("BuyingPrice").toString();
                            String sellingPrice = json_data.getString("SellingPrice").toString();

                            String buyingPayment = json_data.getString("BuyingPayment").toString();
                            String sellingPayment = json_data.getString("Sellingpayment").toString();

                            // Selects the product whose ID matches the stored one at index plus
                            // one. If nothing matches, the selection is left unchanged.
                            for(int j = 0; j < myListProductCom.size(); j++){
                                if(myListProductCom.get(j).ProductID.equals(pid)){
                                    spProduct.setSelection(j+1);
                                }
                            }
                            txtFrom.setText(supplier);
                            txtShelf.setText(shelf);
                            txtStock.setText(stock);
                            txtSaleStock.setText(stockSell);
                            txtBuyStock.setText(stockBuy);
                            txtPack.setText(pack);
                            txtPackBuyPrice.setText(buyingPrice);
                            txtPackSalePrice.setText(sellingPrice);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG + " bind json obj", e.getMessage());
            }

            // These selection listeners replace any earlier ones on a reused row and collect the
            // competitor list immediately.
            spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                    CollectComProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectComProduct();
                }
            });
            spPaymentVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                    CollectComProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectComProduct();
                }
            });
            spPaymentPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition, long selectedId) {
                    CollectComProduct();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    CollectComProduct();
                }
            });
            // Watchers are added only to newly inflated rows, because adding them again to a
            // reused row would stack duplicate collects.
            if (convertView == null) {
            txtFrom.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Posts one delayed competitor collect per edit, run one second later on the
                    // thread that handled the edit.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtSaleStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtBuyStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtPack.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtPackBuyPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            txtPackSalePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    },1000);
                }
            });
            txtShelf.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectComProduct();
                        }
                    }, 1000);
                }
            });
            }

            // On confirm, the competitor rows are collected, this position is removed from
            // JArray_ProductCOM, and the list shrinks by 68 from its current height.
            btnDeleteProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity()).setTitle("Delete Product").setMessage("Are you sure you want to delete this Product?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CollectComProduct();
                                    DeleteProductComItem(position);
                                    ViewGroup.LayoutParams prt = (ViewGroup.LayoutParams) listProductCom.getLayoutParams();
                                    prt.height = (listProductCom.getHeight()-68);
                                    listProductCom.setLayoutParams(prt);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {}
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });

            return vi;
        }
    }

    /**
     * Refreshes product data. The two SOAP fetches run in order off the main thread. The dialog
     * and list updates run on the main thread before and after them, as AsyncTask arranges.
     */
    protected class RefrehProductTask extends AsyncTask<String, Void, Void> {
        /**
         * Products are fetched before product-country links. Each fetch writes to the database
         * only if its own response arrived.
         */
        protected Void doInBackground(String... value) {
            GetProduct();
            GetProductCountry();
            return null;
        }
        @Override
        protected void onPreExecute() {
            // A modal, indeterminate progress dialog is shown before the background work starts.
            // Touches outside it do not close it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait, application is now updating product data");
            dialog.setIndeterminate(true);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void results) {
            // Dismisses the dialog if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both stored row arrays are cleared whether or not the fetch succeeded. The following
            // add calls then take their nothing-stored branch, so each list restarts with one
            // blank row and earlier entries are discarded.
            mySession.putString("JArray_ProductAA", "");
            mySession.putString("JArray_ProductCOM", "");
            mySession.commit();
            mySession.commit();
            AddProductAAItem();
            AddProductComItem();
            super.onPostExecute(results);

        }
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Calls GetProductData, with no parameters, over SOAP 1.1 and stores the primitive response.
     * It performs blocking network I/O, which is why it is called only from RefrehProductTask's
     * background step.
     */
    protected void GetProduct(){
        SoapObject request = new SoapObject(NAMESPACE,  METHOD_Product);
        try{
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet=true makes ksoap2 format the request the way .NET web services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_Product, envelope);

            // Get the SoapResult from the envelope body
            ResultsProduct = (SoapPrimitive) envelope.getResponse();

        }
        catch(Exception e)
        {
            // Any failure, including a response that is not a SoapPrimitive, leaves the result
            // null so the finally block skips the insert.
            ResultsProduct=null;
            Log.e("WebServiceError = ",e.toString());
        }
        finally {
            // Runs after either path. The database is touched only when a response is held.
            if(ResultsProduct != null) {
                Log.d(TAG, "Get Product Complete");
                InsertProduct();
            }
        }
    }

    /**
     * Same SOAP pattern as GetProduct, calling GetProductCountry and feeding InsertProductCountry
     * on success.
     */
    protected void GetProductCountry(){
        SoapObject request = new SoapObject(NAMESPACE,  METHOD_ProductCountry);
        try{
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(SOAP_ProductCountry, envelope);

            // Get the SoapResult from the envelope body
            ResultsProductCountry = (SoapPrimitive) envelope.getResponse();

        }
        catch(Exception e)
        {
            ResultsProductCountry=null;
            Log.e("WebServiceError = ",e.toString());
        }
        finally {
            if(ResultsProductCountry != null) {
                Log.d(TAG, "GetProduct Complete");
                InsertProductCountry();
            }
        }
    }

    /**
     * Calls dbControl.UpdateProductDB, then parses the response text as a JSON array of objects.
     * Each object's ProductID, Brand, Size, Substance, Packsize and PGroup are inserted. A missing
     * key or a non-numeric ProductID throws, and the empty catch ends the loop, leaving the rows
     * inserted so far in place.
     */
    protected void InsertProduct(){
        try{
            Integer ProductID;
            String Brand, Size, Substance, Packsize, PGroup;
            dbControl.UpdateProductDB();
            myArrayProduct = new JSONArray(ResultsProduct.toString());
            for(int i = 0; i < myArrayProduct.length(); i++)
            {
                // Each element is read as a string and parsed again, which also works when the
                // array holds objects, since optString returns the object's JSON text.
                String data = myArrayProduct.optString(i);
                myJSONObjProduct = new JSONObject(data);
                ProductID = Integer.parseInt(myJSONObjProduct.getString("ProductID"));
                Brand = myJSONObjProduct.getString("Brand");
                Size = myJSONObjProduct.getString("Size");
                Substance = myJSONObjProduct.getString("Substance");
                Packsize = myJSONObjProduct.getString("Packsize");
                PGroup = myJSONObjProduct.getString("PGroup");

                dbControl.InsertProduct(ProductID, Brand, Size, Substance, Packsize, PGroup);
            }
        }catch(Exception e){}
    }
    /**
     * Calls dbControl.UpdateReportType, then inserts one ProductID/CountryID pair per array
     * element. Both IDs must be integer strings. The first bad element stops the loop, and earlier
     * pairs are kept.
     */
    protected void  InsertProductCountry(){
        try{
            Integer ProductID, CountryID;
            dbControl.UpdateReportType();
            myArrayProductCountry = new JSONArray(ResultsProductCountry.toString());
            for(int i = 0; i < myArrayProductCountry.length(); i++)
            {
                String data = myArrayProductCountry.optString(i);
                myJSONObjProductCountry = new JSONObject(data);
                ProductID = Integer.parseInt(myJSONObjProductCountry.getString("ProductID"));
                CountryID = Integer.parseInt(myJSONObjProductCountry.getString("CountryID"));

                dbControl.InsertProductCountry(ProductID, CountryID);
            }
        }catch (Exception e){}
    }

}
