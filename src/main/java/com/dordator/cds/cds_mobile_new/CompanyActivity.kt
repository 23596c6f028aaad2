/*
 * Shows one company's details and launches the visit actions for it. The company arrives as a
 * Serializable Company in the intent built by create. onCreate reads the user and country settings
 * from the CDSession shared preferences, fills the detail views, may show a job notice, and wires
 * the buttons. The brand, photo and check-in actions first write the company's name, ID, distance
 * and address through the single shared editor mySession, so their order is put values, commit,
 * then start the next activity. Actions that need location check that location services are on;
 * otherwise they show a settings prompt, which onActivityResult dismisses once the user turns
 * location on.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.dordator.cds.cds_mobile_new.model.Company
import com.dordator.cds.cds_mobile_new.utils.LocationUtils
import com.dordator.cds.cds_mobile_new.visit_report.NewReport_Tab
import io.nlopez.smartlocation.SmartLocation

/**
 * Holds the current company and the last known position. CurLat, CurLong and SnapTime start at
 * zero and change only when a cached location fix is available.
 */
class CompanyActivity : AbstractActivity() {

    /**
     * Opened in onCreate under the name CDSession; every value read below and every key written by
     * the buttons goes through this file.
     */
    private lateinit var SessionManagement: SharedPreferences
    /**
     * One editor is shared by all click handlers. Values put by one handler stay pending until
     * commit or apply, so each handler that writes ends with one of them.
     */
    lateinit var mySession: SharedPreferences.Editor

    lateinit var company: Company
    /**
     * Request code passed to startActivityForResult for the report screen; it stays 0, and
     * onActivityResult does not act on it.
     */
    var Req_Report : Int = 0
    /**
     * Updated from the cached fix in refreshCurrentLocation and on check-in; it stays 0.0 until a
     * fix is found.
     */
    var CurLat = 0.0
    var CurLong = 0.0
    /**
     * Time of that fix as given by Location.time, in milliseconds since the epoch.
     */
    var SnapTime : Long = 0
    /**
     * Holds the location-settings prompt so that a later click or onActivityResult can dismiss it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Defaults to TH until onCreate reads CD_COUNTRYCODE; it decides which check-in branch runs.
     */
    var CountryCode : String? = "TH"
    private var CountryID : Int? = 0
    /**
     * Read from CD_BGID; a value of 3 sends users outside TH through the same check-in branch as
     * TH.
     */
    var BGID : Int? = 0
    private var USERID : Int? = 0
    private var USERNAME : String? = "USERNAME"
    private var myIMEI : String? = ""
    private var OS : String? = ""
    private var Device : String? = ""
    private var Brand : String? = ""

    companion object {

        private val EXTRA_COMPANY = "extra-company"

        /**
         * Request code for the system location settings screen; onActivityResult compares against
         * it.
         */
        private val RC_LOCATIO_SERVICE = 1114

        /**
         * Builds the intent this activity expects: the company goes into the extras as a
         * Serializable under EXTRA_COMPANY, and onCreate reads it back under that key.
         */
        fun create(context: Context, company: Company): Intent {
            val intent = Intent(context, CompanyActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_COMPANY, company)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent must carry a Company under EXTRA_COMPANY, as create adds it. With no extras,
        // casting null to the non-null Company throws.
        company = intent.extras?.getSerializable(EXTRA_COMPANY) as Company
        setContentView(R.layout.activity_company)

        val myToolbar = findViewById<View>(R.id.toolbarView) as Toolbar
        setSupportActionBar(myToolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The preferences and the editor must both exist before any click handler runs, since
        // every handler uses them.
        SessionManagement = getSharedPreferences("CDSession", MODE_PRIVATE)
        mySession = SessionManagement.edit()

        // getInt and getString return the given defaults when a key is missing, so these Int
        // fields hold 0 rather than null.
        CountryID = SessionManagement.getInt("CD_COUNTRY", 0)
        BGID = SessionManagement.getInt("CD_BGID", 0)
        USERID = SessionManagement.getInt("CD_USERID", 0)
        USERNAME = SessionManagement.getString("CD_USERNAME", "")
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH")
        myIMEI = SessionManagement.getString("CD_IMEI", "")
        OS = SessionManagement.getString("CD_OSVersion", "")
        Device = SessionManagement.getString("CD_Device", "")
        Brand = SessionManagement.getString("CD_Brand", "")

        // Only the four type codes NC, EC, PC and CP swap the icon; any other type keeps the image
        // set in the layout.
        if (company.type == "NC") {
            findViewById<ImageView>(R.id.imgCompanyType).setImageResource(R.drawable.ne_56)
        } else if (company.type == "EC") {
            findViewById<ImageView>(R.id.imgCompanyType).setImageResource(R.drawable.ex_56)
        }else if (company.type == "PC") {
            findViewById<ImageView>(R.id.imgCompanyType).setImageResource(R.drawable.po_56)
        } else if (company.type == "CP") {
            findViewById<ImageView>(R.id.imgCompanyType).setImageResource(R.drawable.cp_56)
        }

        findViewById<TextView>(R.id.txtComName).text = company.companyName
        findViewById<TextView>(R.id.txtChannelName).text = company.channelName


        findViewById<TextView>(R.id.txtCompanyNameSub).text = company.companyName
        findViewById<TextView>(R.id.txtCompanyAddress).text = company.addressMain
        findViewById<TextView>(R.id.txtChannelSub).text = company.channelName
        findViewById<TextView>(R.id.txtCompanyTypeSub).text = company.type
        findViewById<TextView>(R.id.txtDistrict).text = company.district
        findViewById<TextView>(R.id.txtCity).text = company.city
        findViewById<TextView>(R.id.txtState).text = company.state
        findViewById<TextView>(R.id.txtPostCode).text = company.postCode
        findViewById<TextView>(R.id.txtCompanyBuilding).text = company.building
        findViewById<TextView>(R.id.txtCompanyFloor).text = company.floor
        findViewById<TextView>(R.id.txtCompanyStreet).text = company.street
        findViewById<TextView>(R.id.txtHour).text = company.workingTime
        findViewById<TextView>(R.id.txtWebsite).text = company.website
        findViewById<TextView>(R.id.txtEmail).text = company.email
        findViewById<TextView>(R.id.txtNote).text = company.note
        findViewById<TextView>(R.id.txtTelOffice).text = company.officeTel
        findViewById<TextView>(R.id.txtTelMobile).text = company.mobileTel
        findViewById<TextView>(R.id.txtTelFax).text = company.faxTel
        findViewById<TextView>(R.id.txtCountry).text = company.countryName

        // Overrides the channel text set above: with no channel object, the free-text channelOther
        // is shown instead of channelName.
        if  (company.channel != null) {
            findViewById<TextView>(R.id.txtChannelSub).text = company.channelName
        } else {

            findViewById<TextView>(R.id.txtChannelSub).text = company.channelOther

        }

        // The key is JOB_ plus the company ID, e.g. JOB_123. A missing key reads as Y, so the
        // notice shows until one of the buttons below stores N.
        var jobStatus = SessionManagement.getString("JOB_"+company.companyID, "Y")
        // Shows the job notice only when the company has a job (jobCompanyID is not "0") and the
        // user has not turned the notice off.
        if (company.jobCompanyID != "0" && jobStatus == "Y") {

            val jDialog = Dialog(this)
            jDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            jDialog.setContentView(R.layout.job_dialog)

            var txtjobTitel = jDialog.findViewById<View>(R.id.txtTitleJob) as TextView
            txtjobTitel.text = company.jobTitle
            var txtjobDetail = jDialog.findViewById<View>(R.id.txtjobdetail) as TextView
            txtjobDetail.text = company.jobDetail
            var txtjobMore= jDialog.findViewById<View>(R.id.txtjobmoredetail) as TextView
            txtjobMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            // The underlined text link is hidden; the More Detail button below opens the file
            // instead.
            txtjobMore.visibility = View.GONE
            var btnJobMore= jDialog.findViewById<View>(R.id.btnMoreDetail) as Button
            btnJobMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    // Opens jobFileUpload as a URI with ACTION_VIEW. The button is made invisible
                    // when that field is "-", so this runs only for other values.
                    browserIntent.data = Uri.parse(company.jobFileUpload)
                    startActivity(browserIntent)
                }
            })
            if (company.jobFileUpload == "-"){
                btnJobMore.setVisibility(View.INVISIBLE)
            }else{
                btnJobMore.setVisibility(View.VISIBLE)
            }
            var chkCloseJob= jDialog.findViewById<View>(R.id.chkCloseJob) as CheckBox
            var btnAccept = jDialog.findViewById<View>(R.id.btnAccept) as Button
            var btnClose = jDialog.findViewById<View>(R.id.btnClose) as Button

            // Accepting hands the job company ID and the user ID to the IntentSaveJob service,
            // then stores N so the notice is not shown again for this company.
            btnAccept.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val SaveJob = Intent(this@CompanyActivity, IntentSaveJob::class.java)
                    SaveJob.putExtra("JOB_COMPANYID", company.jobCompanyID)
                    SaveJob.putExtra("JOB_UPDATEDBY", USERID.toString())
                    startService(SaveJob)
                    mySession.putString("JOB_"+company.companyID, "N")
                    // apply writes to disk in the background; the dialog and the toast do not wait
                    // for it.
                    mySession.apply()
                    jDialog.dismiss()

                    Toast.makeText(this@CompanyActivity, "Save job complete" , Toast.LENGTH_LONG).show()

                }
            })

            btnClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing turns the notice off only when the checkbox is ticked. Otherwise the
                    // key stays Y and the notice returns the next time this screen opens for the
                    // company.
                    if (chkCloseJob.isChecked) {
                        mySession.putString("JOB_"+company.companyID, "N")
                        // commit writes synchronously before the dialog closes.
                        mySession.commit()
                        jDialog.dismiss()

                    }else{

                        jDialog.dismiss()

                    }
                }
            })
            jDialog.show()
        }

        findViewById<View>(R.id.btnComBrand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Dismisses any earlier settings prompt first, so a repeated click does not leave
                // an older prompt on screen.
                alertDialog?.dismiss()

                // The brand report needs location services. When they are off, a non-cancelable
                // prompt points to the system location settings instead.
                if (LocationUtils.isLocationEnabled(this@CompanyActivity)) {

                    // commit below runs synchronously, so these values are stored before
                    // BrandReportActivity starts.
                    mySession.putString("ComName", company.companyName)
                    mySession.putString("ComID", company.companyID)
                    mySession.putString("ChannelName", company.channelName)
                    mySession.putString("myDistance", company.distanct)
                    mySession.putString("MainAddress", company.addressMain)
                    mySession.commit()

                    val i = Intent(this@CompanyActivity, BrandReportActivity::class.java)
                    startActivity(i)

                } else{
                    alertDialog = AlertDialog.Builder(this@CompanyActivity)
                            .setMessage(R.string.txt_warn_permission_a_location_service)
                            .setPositiveButton(R.string.text_open_setting, object : DialogInterface.OnClickListener {
                                override fun onClick(dialogInterface: DialogInterface, i: Int) {

                                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

                                    // Started for a result so that onActivityResult can close the
                                    // prompt once location is on.
                                    startActivityForResult(intent, RC_LOCATIO_SERVICE)
                                }
                            })
                            .setCancelable(false)
                            .create()
                    // Kept in alertDialog so that the next click or onActivityResult can dismiss
                    // it.
                    alertDialog!!.show()
                }
            }
        })

        findViewById<Button>(R.id.mapView).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                openMap()
            }
        })

        findViewById<View>(R.id.btnComSnap).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Photo capture does not check location services. It writes the company keys and
                // starts CompanySnapPhoto with request code 9, which onActivityResult does not act
                // on.
                mySession.putString("ComName", company.companyName)
                mySession.putString("ComID", company.companyID)
                mySession.putString("myDistance", company.distanct)
                mySession.putString("MainAddress", company.addressMain)
                mySession.commit()

                val I_Prod = Intent(this@CompanyActivity, CompanySnapPhoto::class.java)
                startActivityForResult(I_Prod, 9)

            }
        })

        findViewById<View>(R.id.btnCheckin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                alertDialog?.dismiss()

                if (LocationUtils.isLocationEnabled(this@CompanyActivity))
                {
                    // Reads the cached last fix. When it is null, the elvis operators keep the
                    // previous CurLat, CurLong and SnapTime.
                    var mLocation: Location? = SmartLocation.with(this@CompanyActivity).location().lastLocation

                    CurLat = mLocation?.latitude ?: CurLat
                    CurLong = mLocation?.longitude ?: CurLong
                    SnapTime = mLocation?.time ?: SnapTime

                    // Each entry holds ReportID, report name and ReportGroup separated by "-@-"
                    val tmpArray = resources.getStringArray(R.array.Array_ChannelType)

                    // Users in TH, and users elsewhere whose BGID is 3, take this branch. For
                    // example, CountryCode VN with BGID 3 comes here, while VN with BGID 2 goes to
                    // the fixed report below.
                    if (CountryCode == "TH" || (CountryCode != "TH" && BGID == 3)) {

                        // Collects the name part, index 1 after splitting, of each entry in order.
                        var i = 0
                        var list = ArrayList<String>()
                        while(i < tmpArray.size){

                            var str = tmpArray.get(i).toString()
                            val delimiter = "-@-"
                            // Splitting "5-@-Visit-@-2" gives [5, Visit, 2]; dropLastWhile removes
                            // trailing empty parts, so a trailing "-@-" adds no element. Each
                            // entry needs at least two parts, or index 1 throws.
                            val tmpArray_2 = str.split(delimiter.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            list!!.add(tmpArray_2[1])

                            i++
                        }

                        val array = list!!.toTypedArray()

                                // The first entry alone sets the report. For an entry like
                                // "5-@-Visit-@-2", ReportID becomes 5 and ReportGroup becomes 2;
                                // parts 0 and 2 must be integers, or parseInt throws.
                                val tmpArray_2 = tmpArray[0].split("-@-").dropLastWhile { it.isEmpty() }.toTypedArray()
                                // Clears the draft keys of the previous visit before the new
                                // report starts; passing null to putStringSet removes those set
                                // keys.
                                mySession.putString("JArray_ProductAA", "")
                                mySession.putString("JArray_ProductCOM", "")
                                mySession.putString("CV_Purpose", "NNNNNNNNNN")
                                mySession.putString("CV_Detail", "")
                                mySession.putString("CV_Product", "")
                                mySession.putStringSet("CV_ProductAA", null)
                                mySession.putStringSet("CV_ProductCom", null)
                                mySession.putString("CV_Photo", "")
                                mySession.putString("CV_Transport", "")
                                mySession.putString("ComName", company.companyName)
                                mySession.putString("ComID", company.companyID)
                                mySession.putString("myDistance", company.distanct)
                                mySession.putString("MainAddress", company.addressMain)
                                mySession.putString("Currency", company.currencyCode)
                                mySession.putInt("ReportID", Integer.parseInt(tmpArray_2[0]))
                                mySession.putInt("ReportGroup", Integer.parseInt(tmpArray_2[2]))
                                // company.country must be a decimal integer string. Otherwise
                                // parseInt throws NumberFormatException, and the click ends here
                                // before anything is committed.
                                mySession.putInt("tID", Integer.parseInt(company.country))
                                mySession.putString("JArray_ProductAA", "")
                                mySession.putString("JArray_ProductCOM", "")
                                mySession.putString("ChannelName", company.channelName)

                                // commit runs before NewReport_Tab starts, so the values are
                                // stored by the time that screen opens.
                                mySession.commit()

                                val reportIntent = Intent(this@CompanyActivity, NewReport_Tab::class.java)
                                startActivityForResult(reportIntent, Req_Report )

                                // The report picker is prepared but never shown
                                val builder = AlertDialog.Builder(this@CompanyActivity)

                                builder.setTitle("Select Report")

                                // which is the index of the tapped name; it lines up with tmpArray
                                // because array was built from it in the same order.
                                builder.setItems(array) { dialog, which ->


                                    val deli = "-@-"
                                    val reportData = tmpArray[which]
                                    var tmpArray_2 = reportData.split(deli.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                    val MRReportID = Integer.parseInt(tmpArray_2[0])
                                    mySession.putString("JArray_ProductAA", "")
                                    mySession.putString("JArray_ProductCOM", "")
                                    mySession.putString("CV_Purpose", "NNNNNNNNNN")
                                    mySession.putString("CV_Detail", "")
                                    mySession.putString("CV_Product", "")
                                    mySession.putStringSet("CV_ProductAA", null)
                                    mySession.putStringSet("CV_ProductCom", null)
                                    mySession.putString("CV_Photo", "")
                                    mySession.putString("CV_Transport", "")
                                    mySession.putString("ComName", company.companyName)
                                    mySession.putString("ComID", company.companyID)
                                    mySession.putString("myDistance", company.distanct)
                                    mySession.putString("MainAddress", company.addressMain)
                                    mySession.putString("Currency", company.currencyCode)

                                    mySession.putInt("ReportID", Integer.parseInt(tmpArray_2[0]))
                                    mySession.putInt("ReportGroup", Integer.parseInt(tmpArray_2[2]))
                                    mySession.putInt("tID", Integer.parseInt(company.country))
                                    mySession.putString("JArray_ProductAA", "")
                                    mySession.putString("JArray_ProductCOM", "")
                                    mySession.putString("ChannelName", company.channelName)
                                    mySession.commit()

                                    val i = Intent(this@CompanyActivity, NewReport_Tab::class.java)
                                    startActivityForResult(i, Req_Report)

                                }

                    } else {

                        // All other users skip the array and always open ReportID 9 in ReportGroup
                        // 1, with the same company and draft keys as the other branch.
                        mySession.putString("CV_Purpose", "NNNNNNNNNN")
                        mySession.putString("CV_Detail", "")
                        mySession.putString("CV_Product", "")
                        mySession.putStringSet("CV_ProductAA", null)
                        mySession.putStringSet("CV_ProductCom", null)
                        mySession.putString("CV_Photo", "")
                        mySession.putString("CV_Transport", "")
                        mySession.putString("ComName", company.companyName)
                        mySession.putString("ComID", company.companyID)
                        mySession.putString("myDistance", company.distanct)
                        mySession.putString("MainAddress", company.addressMain)
                        mySession.putString("Currency", company.currencyCode)

                        mySession.putInt("ReportID", 9)
                        mySession.putInt("ReportGroup", 1)
                        mySession.putInt("tID", Integer.parseInt(company.country))
                        mySession.putString("JArray_ProductAA", "")
                        mySession.putString("JArray_ProductCOM", "")
                        mySession.putString("ChannelName", company.channelName)

                        mySession.commit()

                        val i = Intent(this@CompanyActivity, NewReport_Tab::class.java)
                        startActivityForResult(i, Req_Report)

                    }
                } else {
                    // Same settings prompt as the brand button, using the same request code.
                    alertDialog = AlertDialog.Builder(this@CompanyActivity)
                            .setMessage(R.string.txt_warn_permission_a_location_service)
                            .setPositiveButton(R.string.text_open_setting, object : DialogInterface.OnClickListener {
                                override fun onClick(dialogInterface: DialogInterface, i: Int) {

                                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

                                    startActivityForResult(intent, RC_LOCATIO_SERVICE)
                                }
                            })
                            .setCancelable(false)
                            .create()
                    alertDialog!!.show()
                }
            }
        })

        findViewById<View>(R.id.btnWebReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Puts the user ID and the company ID into the query string, then opens the page
                // in whichever app handles ACTION_VIEW.
                val WebRep = "https://portal.example/Auto_Login.aspx?USERID=${USERID.toString()}&CompanyID=${company.companyID}"

                val i = Intent(Intent.ACTION_VIEW, Uri.parse(WebRep))
                startActivity(i)

            }
        })

        // Reads the cached fix once at start; if there is none, the coordinates keep their current
        // values.
        refreshCurrentLocation()
    }

    /**
     * Only the location settings request matters here. The prompt closes if location is now on;
     * otherwise the non-cancelable prompt stays, so the user can open settings again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CompanyActivity.RC_LOCATIO_SERVICE && LocationUtils.isLocationEnabled(this@CompanyActivity)) {
            alertDialog?.dismiss()
        }
    }

    /**
     * Offers three map apps by name, and the tapped index picks the URI scheme. The order in
     * addAll must therefore match the when branches 0, 1 and 2.
     */
    private fun openMap() {

        var dialog = AlertDialog.Builder(this)

        val inflater = this@CompanyActivity.layoutInflater
        val view = inflater.inflate(R.layout.view_title,null)

        view.findViewById<TextView>(R.id.title).text = getString(R.string.text_open_with)

        dialog.setCustomTitle(view)

        val adapter = MapListAdapter(this)
        adapter.addAll("Google Map","Baidu","Kakao")
        dialog.setAdapter(adapter, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {

                when(i)
                {
                    0 -> {
                        // Builds a geo URI with a labelled pin. For example, lat 13.7 and long
                        // 100.5 give geo:13.7,100.5?q=13.7,100.5(Name), with the name URL-encoded.
                        val uri = Uri.parse("geo:" + company.lat + "," + company.long + "?q=" + company.lat + "," + company.long + "(" + Uri.encode(company.companyName) + ")")

                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Setting the package limits the intent to that one app. resolveActivity
                        // returns null when the app is not installed, which leads to the store
                        // prompt.
                        intent.`package` = "com.google.android.apps.maps"
                        if(intent.resolveActivity(packageManager) !== null) {
                            startActivity(intent)
                        } else {
                            openGooglePlayStoreDialog("Google Map", "com.google.android.apps.maps")
                        }
                    }
                    1 -> {
                        // A marker URI that carries the encoded company name as title and the
                        // encoded main address as content.
                        val uri = Uri.parse(("baidumap://map/marker?location=" + company.lat + "," + company.long + "&title=" + Uri.encode(company.companyName) + "&content=" + Uri.encode(company.addressMain) + "&traffic=on&src=com.dordator.cds.cds_mobile_new"))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        if(intent.resolveActivity(packageManager) !== null) {
                            startActivity(intent)
                        } else {
                            openGooglePlayStoreDialog("Baidu", "com.baidu.BaiduMap")
                        }
                    }
                    2 -> {
                        // This scheme carries only the coordinates, with no name.
                        val uri = Uri.parse("daummaps://look?p=" + company.lat + "," + company.long)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        if(intent.resolveActivity(packageManager) !== null) {
                            startActivity(intent)
                        } else {
                            openGooglePlayStoreDialog("Kakao", "net.daum.android.map")
                        }
                    }
                }

                // Dismisses the chooser after every choice, whether an app opened or the store
                // prompt was shown.
                dialogInterface.dismiss()
            }
        })

        dialog.show()
    }

    /**
     * Asks whether to open the store page for packageName; cancel only closes the dialog.
     */
    private fun openGooglePlayStoreDialog(mapName  : String,packageName : String) {
        var dialog = AlertDialog.Builder(this)

        dialog.setMessage("App not Installed.")

        dialog.setNegativeButton(R.string.text_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
            }
        })
        dialog.setPositiveButton("Google Play", object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                openGooglePlayStore(packageName)
                dialogInterface.dismiss()
            }
        })

        dialog.show()
    }

    /**
     * Tries the market: URI first. When no activity handles it, ActivityNotFoundException switches
     * to the store's web page, which a browser can open.
     */
    private fun openGooglePlayStore(packageName: String) {
        try
        {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
        }
        catch (e: ActivityNotFoundException)
        {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
        }
    }

    private fun refreshCurrentLocation(){
        // Returns early when there is no cached fix, leaving the fields untouched.
        val mLocation: Location = SmartLocation.with(this@CompanyActivity).location().lastLocation ?: return
        CurLat = mLocation.latitude
        CurLong = mLocation.longitude
        SnapTime = mLocation.time
    }

}
