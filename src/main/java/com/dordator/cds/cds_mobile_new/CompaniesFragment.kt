/*
 * Shows companies near the device in a paged list, with search filters, a map view, QR lookup and
 * check-in or back-home reports. On start it reads session values from the CDSession preferences,
 * geocodes the last known position to a country name, and loads country and channel lists from
 * SOAP services. refresh() then waits for a one-shot location fix and runs FetchCompanyTask, which
 * calls the company service and fills companies; search() splits that list into pages of 20.
 * Search filters travel through preferences: the advanced-search popup writes them, and
 * fetchCompanyData reads them back, dropping them whenever the radius is the default "2.0".
 * Check-in and back-home follow one chain: location fix, server time via GetDateTime, the
 * Camera_capture screen started for a result, then onActivityResult builds a CheckIn that
 * InsertCheckInTask stores and hands to the IntentSaveCheckin service.
 */
package com.dordator.cds.cds_mobile_new

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.dordator.cds.cds_mobile_new.AppCode.Base64
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer
import com.dordator.cds.cds_mobile_new.adapter.CompanyAdapter
import com.dordator.cds.cds_mobile_new.model.CheckIn
import com.dordator.cds.cds_mobile_new.model.Company
import com.dordator.cds.cds_mobile_new.model.ListCompany
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.repository.CheckInRepository
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import com.dordator.cds.cds_mobile_new.utils.LocationUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationAccuracy
import io.nlopez.smartlocation.location.config.LocationParams
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

import pub.devrel.easypermissions.EasyPermissions

/**
 * Setup runs in onActivityCreated because it reads the inflated layout through view!!; every later
 * step assumes those fields and the view exist.
 */
class CompaniesFragment : Fragment() {
    /**
     * Holds the location-services prompt from onResume, which cannot be cancelled;
     * refreshCurrentLocation dismisses it before starting a fix.
     */
    private var alertDialog: AlertDialog? = null
    private var listCompany: ListView? = null
    private var adapter: CompanyAdapter? = null
    /**
     * Only one company fetch is tracked; refresh() cancels this one before starting the next.
     */
    private var fetchCompanyTask: FetchCompanyTask? = null
    private var gson: Gson? = null
    /**
     * Created lazily by getDetectLocationDialog and reused for every fix.
     */
    private var detectLocationDialog: ProgressDialog? = null
    /**
     * The current one-fix location request; a new request stops the old one, and onDestroyView and
     * disposal of the fix stream stop it too.
     */
    internal var locationCtl: SmartLocation.LocationControl? = null
    /**
     * LocationObserver sets this to the fix on success and to null on error; fetchCompanyData,
     * GetDateTimeService, doCheckin and doBackHome read it.
     */
    internal var currentLocation: Location? = null
    /**
     * The slice of companies on the current page, set by search() and reset to null by refresh().
     */
    private var items: List<Company>? = null
    /**
     * Writer and reader over the same CDSession preferences; values put through mySession reach
     * SessionManagement once commit or apply runs.
     */
    internal var mySession: SharedPreferences.Editor? = null
    private var SessionManagement: SharedPreferences? = null
    /**
     * One progress dialog reference shared by FetchCompanyTask, GetDateTime and InsertCheckInTask;
     * each new task replaces it, so a dismiss acts on the latest dialog.
     */
    private var myProgressDialog: ProgressDialog? = null
    private var myDB: DatabaseControl? = null
    /**
     * Set from CD_COUNTRY with default 0, so it is non-null once onActivityCreated has run; the
     * check-in menu compares it with 156.
     */
    private var CountryID: Int? = null
    /**
     * Drives the map guard in openMap and the group letter in doCheckin and doBackHome, where TH
     * gives D and anything else O.
     */
    private var CountryCode: String? = "TH"
    /**
     * Search filters reloaded from preferences by each fetchCompanyData call; openMap passes them
     * on to the map page.
     */
    private var CountrysearchID: String? = ""
    private var ChannelID: String? = ""
    internal var BGID:Int? = 0
    /**
     * Starts from BGID's initial 0 and is overwritten from CD_USERID; reports are stored and
     * logged under this ID.
     */
    private var USERID:Int? = BGID
    private var USERNAME: String? = "USERNAME"
    /**
     * Device details read from preferences only to be passed to the server log after a check-in.
     */
    private var myIMEI: String? = ""
    private var OS: String? = ""
    private var Device: String? = ""
    private var Brand: String? = ""
    /**
     * First geocoder match for the last known position, or null when none was found or the lookup
     * failed.
     */
    private var returnedAddress: Address? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

            // Only inflates the layout; all wiring waits for onActivityCreated, when the view
            // exists.
            return inflater.inflate(R.layout.fragment_companies, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)                         //call onCreateOptionsMenu
        gson = Gson()
        // All session data lives in the CDSession preferences; the keys read below, and the search
        // filters, are shared with other steps through this store.
        SessionManagement = this.activity!!.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        mySession = SessionManagement!!.edit()
        myDB = DatabaseControl(this.activity!!)
        mylog = SaveLogOnServer()
        CountryID = SessionManagement!!.getInt("CD_COUNTRY", 0)
        BGID = SessionManagement!!.getInt("CD_BGID", 0)
        USERID = SessionManagement!!.getInt("CD_USERID", 0)
        USERNAME = SessionManagement!!.getString("CD_USERNAME", "")
        CountryCode = SessionManagement!!.getString("CD_COUNTRYCODE", "TH")
        myIMEI = SessionManagement!!.getString("CD_IMEI", "")
        OS = SessionManagement!!.getString("CD_OSVersion", "")
        Device = SessionManagement!!.getString("CD_Device", "")
        Brand = SessionManagement!!.getString("CD_Brand", "")
        // Search radius kept as text; "2.0" is the default radius, and it also tells
        // fetchCompanyData to drop stored filters.
        myDistanct = SessionManagement!!.getString("CD_Distance", "2.0")

        listCompany = view!!.findViewById(R.id.listCompany)
        // Tapping a row opens CompanyActivity for that company through OnCompanyClickListener.
        listCompany!!.onItemClickListener = OnCompanyClickListener()
        adapter = CompanyAdapter(activity!!)
        listCompany!!.adapter = adapter

        val btnMap = view!!.findViewById<Button>(R.id.btnMap)
        btnMap.setOnClickListener { openMap() }

        val btnNext = view!!.findViewById<ImageButton>(R.id.btnNext)
        btnNext.setOnClickListener { nextPage() }

        val btnPrev = view!!.findViewById<ImageButton>(R.id.btnPrev)
        btnPrev.setOnClickListener { previousPage() }

        //Get GPS Current
        val myLocationControl = SmartLocation.with(this.context).location().lastLocation
        // The last known location seeds CurLat, CurLong and SnapTime; with no stored fix the
        // previous values, 0.0 and 0 at first, remain.
        CurLat = myLocationControl?.latitude ?: CurLat
        CurLong = myLocationControl?.longitude ?: CurLong
        SnapTime = myLocationControl?.time ?: SnapTime

        //////////////////// Start Firebase
        firebaseAnalytics = Firebase.analytics

        /////////////// use this lat and long
        val geocoder = Geocoder(this.context, Locale.ENGLISH)

        try {
            // Blocks until the platform geocoder answers, asking for at most one address in
            // English; userCountry is later matched against the CountryName entries from the
            // country service.
            var addresslist = geocoder.getFromLocation(CurLat, CurLong, 1).toMutableList()
            if (addresslist.equals("{}") || addresslist.size <= 0 || addresslist.equals("")) {
                returnedAddress = null
                // No address: userCountry becomes empty, so no country row matches below and the
                // search popup starts with an empty country box.
                userCountry = ""
            } else {
                returnedAddress = addresslist[0]
                val strReturnedAddress = StringBuilder("")

                returnedAddress!!.countryName
                for (i in 0 until returnedAddress!!.maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress!!.getAddressLine(i)).append("\n")
                }

                // The country name is kept for the userCountryID lookup below and to prefill the
                // country box of the search popup.
                userCountry = returnedAddress!!.countryName.toString()
            }
        } catch (e: IOException) {
            // A failed lookup leaves userCountry at its previous value ("Thailand" on first run)
            // and reloads CountryCode from preferences.
            returnedAddress = null
            CountryCode = SessionManagement!!.getString("CD_COUNTRYCODE", "TH")
            e.printStackTrace()
            Log.e(TAG, "Canont get Address Please try again!")
        }

        ////////////  get country
        val GCLServices = GetCountryListService()?.toString() ?: "[]"
        val GCLjson_data = JSONArray(GCLServices)
        // countryList and countryNum are parallel: the name at index i belongs to the ID at index
        // i. Both are cleared first, so running setup again does not duplicate rows.
        countryList.clear()
        countryNum.clear()
        val GCLLen = GCLjson_data.length()
        for (i in 0 until GCLLen) {
            val GCLData = GCLjson_data.getJSONObject(i)

            countryList.add(GCLData.getString("CountryName"))
            countryNum.add(GCLData.getString("CountryID"))
        ////////////  get user Index number of his country
            if (userCountry == GCLData.getString("CountryName")) {
                // Stores the row index, not the CountryID; if several rows match, the last one
                // wins.
                userCountryID = i.toString()
            }
        }

        ////////////  get channel
        val BGservices = GetChannelService()?.toString() ?: "[]"
        val json_data = JSONArray(BGservices)
        channelList.clear()
        channelNum.clear()
        // Index 0 is the All Channel entry with ID "0", which fetchCompanyData turns into an empty
        // filter. Because this row is added to both lists, a spinner position indexes channelNum
        // directly.
        channelList.add("All Channel")
        channelNum.add("0")
        val Allchanel = json_data.length()
        for (i in 0 until Allchanel) {
            val Allchaneldata = json_data.getJSONObject(i)
            channelList.add(Allchaneldata.getString("ChannelName"))
            channelNum.add(Allchaneldata.getString("ChannelID"))
            // autosearchList is not cleared here, so each setup run appends the channel names
            // again.
            autosearchList.add(Allchaneldata.getString("ChannelName"))
        }

        //Add new company
        view!!.findViewById<View>(R.id.btnAddNewCom).setOnClickListener { startActivity(Intent(this.activity!!, AddCompanyActivity::class.java)) }

        //Start the refresh
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume. When location services are off, a dialog that cannot be
        // cancelled sends the user to system settings, and RC_LOCATIO_SERVICE brings the return to
        // onActivityResult, which refreshes.
        if (!LocationUtils.isLocationEnabled(this.activity)) {
            alertDialog = AlertDialog.Builder(this.activity!!)
                    .setMessage(R.string.txt_warn_permission_a_location_service)
                    .setPositiveButton(R.string.text_open_setting) { di, i ->
                        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RC_LOCATIO_SERVICE)
                        alertDialog?.dismiss()
                    }
                    .setCancelable(false)
                    .create()

            alertDialog!!.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // True only when every entry is granted. The request code is not checked, and an empty
        // result array also folds to true and triggers refresh().
        val result = grantResults.fold(true) { acc, i -> acc && i == PackageManager.PERMISSION_GRANTED }
        if (result) {
            refresh()
        }else{
            Toast.makeText(this.activity!!, R.string.txt_warn_permission_a_location, Toast.LENGTH_LONG).show()
        }
    }

    private fun nextPage() {
        // Pre-increments the page and search() stores it again; the enabled state of the buttons
        // keeps the number within 1..lastPage.
        search(++currentPage)
    }

    private fun previousPage() {
        search(--currentPage)
    }

    private fun search(indexPage: Int) {
        // Rebuilds the page from the full companies list on each call: it clears the adapter,
        // slices 20 entries, then updates the page label and the button states.
        adapter!!.clear()
        currentPage = indexPage
        val companies = findCompanyByName()

        // Ceiling of size/20. For 45 companies, 45/20 = 2 with remainder 5, so lastPage = 3; 40
        // gives exactly 2, and 0 gives 0.
        val lastPage: Int = if ((companies.size % 20) >= 1) {
            (companies.size / 20) + 1
        } else {
            (companies.size / 20)
        }

        // get page to print
        val subCompany =
                companies.filterIndexed { index, _ ->
                    index >= currentPage * 20 - 20 && index <= (currentPage * 20) - 1
        }

        // print companies list in listView
        items = subCompany
        adapter!!.addAll(subCompany)

        //Next Prev Button
        val textCountItem = view!!.findViewById<TextView>(R.id.txtPageCount)
        // With no companies the label reads Page 1 of 0.
        textCountItem.text = "Page ${currentPage} of $lastPage"

        val btnPrev = view!!.findViewById<ImageButton>(R.id.btnPrev)
        // Previous is disabled on page 1 or below.
        if (currentPage <= 1 || currentPage == 1) {
            btnPrev.isEnabled = false
        } else {
            btnPrev.isEnabled = true
        }

        val btnNext = view!!.findViewById<ImageButton>(R.id.btnNext)
        // Next stays enabled only while pages remain; with lastPage 0 it is disabled.
        btnNext.isEnabled = currentPage < lastPage

        //End Nex Prev button
    }

    private fun openMap() {

        // Country code CN gets a notice instead of the map; any other code waits for a location
        // fix and then opens the map page in CDSWebViewActivity.
        if("CN" == CountryCode) {
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this.activity)
                    .setMessage("Google maps does not support this country.")
                    .setPositiveButton(R.string.text_ok, OpenMapDismissListener)

            dialog.show()
        } else {
        refreshCurrentLocation { location: Location ->

        if (!CountrysearchID.equals(null) && !CountrysearchID.equals("")) {
            val myWeb = CDSWebViewActivity.create(this.activity, "https://service.example/MapView.aspx?key="+Uri.encode(searchautotxt)+"&lat="+location.latitude+"&long="+location.longitude+"&CountryID="+CountrysearchID+"&ChannelID="+ChannelID)
            startActivity(myWeb)
        }
        else
        {
            val myWeb = CDSWebViewActivity.create(this.activity, "https://service.example/MapView.aspx?key=&lat="+location.latitude+"&long="+location.longitude+"&CountryID=&ChannelID=")
            startActivity(myWeb)
        }
        }}
    }

    private fun refresh() {
    // All clearing and the fetch run inside the location callback, so without permission or
    // location services nothing is cleared and no fetch starts.
    refreshCurrentLocation { location: Location ->
        companies.clear()
        items = null
        adapter?.clear()
        // Paging restarts at 1, and onPostExecute shows that page through search(1).
        currentPage = 1
        val textCountItem = view!!.findViewById<TextView>(R.id.txtPageCount)
        // Placeholder label until the fetch finishes; it stays when the fetch returns nothing.
        textCountItem.text = "Page 0 of 0"

        // A cancelled AsyncTask skips onPostExecute, so only the newest fetch fills companies.
        fetchCompanyTask?.cancel(true)
        fetchCompanyTask = FetchCompanyTask()
        fetchCompanyTask?.execute()
    }
    }

    private fun openCompanyId(id: Int) {
        // Looks only in the companies loaded by the last fetch, comparing companyID as an Int with
        // the scanned number; a company outside the current result shows Not found.
        val company = companies.find {
            it.companyID.toInt() == id
        }
        if (company != null) {
            startActivity(CompanyActivity.create(activity!!, company))
        } else {
            Toast.makeText(this.activity!!, "Not found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts one location fix and passes onSuccess to the observer that receives it on the main
     * thread. Without both location permissions it only requests them, showing a rationale first
     * when needed, and onRequestPermissionsResult then calls refresh() instead of this callback.
     * With location services off it does nothing.
     */
    fun refreshCurrentLocation(onSuccess: (Location)->Unit) {

        // Any location-services prompt from onResume is dismissed before the fix starts.
        alertDialog?.dismiss()
        if (EasyPermissions.hasPermissions(this.activity!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (LocationUtils.isLocationEnabled(this.activity)) {
                getDetectLocationDialog().show()

                // Stops the previous request so only one fix runs at a time.
                locationCtl?.stop()
                // Low accuracy, no minimum distance and a one-second interval; oneFix makes the
                // provider stop after the first position.
                locationCtl = SmartLocation.with(this.activity!!).location()
                        .config(LocationParams.Builder()
                                .setAccuracy(LocationAccuracy.LOW)
                                .setDistance(0F)
                                .setInterval(1000)
                                .build())
                        .oneFix()
                // Wraps the callback-based request in an Observable. take(1) ends the stream after
                // the first fix, timeout raises an error after 30 seconds without one, and
                // disposal stops the location control in both cases. Results are delivered on the
                // main thread.
                Observable
                        .create(ObservableOnSubscribe<Location>
                        { emitter -> locationCtl?.start(CompaniesLocationEmitterListener(emitter)) })
                        .doOnDispose { locationCtl?.stop() }
                        .timeout(30, TimeUnit.SECONDS)
                        .take(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CompaniesLocationObserver(this, onSuccess))
            }
        } else {
            // The rationale dialog appears only when both permissions need one. The request is
            // issued on dismissal, so OK and any other way of closing the dialog both lead to it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity!!,
                            Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this.activity!!,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder(this.activity!!)
                        .setMessage(R.string.txt_warn_permission_a_location)
                        .setPositiveButton(R.string.text_ok, CompaniesDismissListener)
                        .setOnDismissListener { dialog: DialogInterface? ->
                            requestPermissions(arrayOf(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION), RC_LOCATION) }
                        .show()

            } else {
                // No rationale is needed, so the request goes out directly and the answer arrives
                // in onRequestPermissionsResult.
                requestPermissions(arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION), RC_LOCATION)
            }
        }
    }

    /**
     * Observer for the fix stream. On a fix it hides the detect dialog, stores the fix in
     * currentLocation and runs onSuccess. On an error or timeout it hides the dialog and clears
     * currentLocation without calling onSuccess.
     */
    private class LocationObserver(val context : CompaniesFragment, val onSuccess: (Location)->Unit) : Observer<Location?> {
        override fun onNext(t: Location?) {
            if (context.detectLocationDialog?.isShowing == true) {
                context.detectLocationDialog?.dismiss()
            }
            context.currentLocation = t
            // RxJava 2 streams carry no null values, so the !! only narrows the nullable parameter
            // type.
            onSuccess(t!!)
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
            if (context.detectLocationDialog?.isShowing == true) {
                context.detectLocationDialog?.dismiss()
            }
            context.currentLocation = null
        }

        override fun onComplete() {
        }
    }

    /**
     * Returns a copy of all loaded companies with no filtering; search() pages this copy, so
     * changes to it leave companies untouched.
     */
    private fun findCompanyByName(): List<Company> {
        val result = mutableListOf<Company>()

        // full
        result.addAll(companies)
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already in the menu, so this fragment shows only the refreshmap entries.
        menu.clear()
        inflater.inflate(R.menu.refreshmap, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                refresh()
                true
            }
            R.id.action_checkin -> {
                refreshCurrentLocation() {
                    // CountryID 156 or BGID 3 selects the TH report types; anything else selects
                    // EN.
                    if ((156 == CountryID) || (3 == BGID)) {
                        SetCDReportPopup("TH")
                    } else {
                        SetCDReportPopup("EN")
                    }
                }
                true
            }
            R.id.action_scan -> {
                // Subclasses IntentIntegrator so the scanner is started through the fragment; the
                // scan result then arrives in this fragment's onActivityResult, where
                // parseActivityResult reads it.
                object : IntentIntegrator(activity) {
                    override fun startActivityForResult(intent: Intent, code: Int) = this@CompaniesFragment.startActivityForResult(intent, code)
                }.initiateScan()
                true
            }
            R.id.action_moresearch -> {
                val popupView = LayoutInflater.from(this.activity).inflate(R.layout.fragment_companies_popup, null)
                val popupBuilder = AlertDialog.Builder(this.activity).apply {
                    setView(popupView)
                }

                // listing arrayList
                val spinner: AutoCompleteTextView = popupView.findViewById(R.id.Country_spinner)
                // Channel spinner over channelList; its position indexes channelNum, where
                // position 0 is All Channel with ID "0".
                val spinner1: Spinner = popupView.findViewById(R.id.channel_spinner)

                val arrayadapter_GCL = ArrayAdapter(this.activity!!, android.R.layout.simple_spinner_dropdown_item, countryList)
                val arrayadapter_BG = ArrayAdapter(this.activity!!, android.R.layout.simple_spinner_dropdown_item, channelList)

                // set listAdapter
                spinner.setAdapter(arrayadapter_GCL)
                spinner.setText(userCountry)
                spinner1.setAdapter(arrayadapter_BG)

                /////////////// Start Auto Complete Search Box
                val editText = popupView.findViewById<AutoCompleteTextView>(R.id.txtSearchCom)
                val imageButton = popupView.findViewById<ImageButton>(R.id.btnSearchCom)

                // Create the alert dialog
                val dialog: AlertDialog = popupBuilder.create()
                dialog.show()

                //\\\\\\\\ get the spinner selectedItem id and name
                /////////// count Country name and id
                imageButton.setOnClickListener {
                    // Fetches the country list again over SOAP on each press and compares names
                    // without regard to case. With no match, countCountry keeps its value from an
                    // earlier search, which is null at first.
                    val GCLjson_data = JSONArray(GetCountryListService()?.toString() ?: "[]")
                    var myCountSearch = GCLjson_data.length()
                    for (i in 0 until myCountSearch) {
                        var GCLData = GCLjson_data.getJSONObject(i)
                        if (spinner.text.toString().toLowerCase() == GCLData.getString("CountryName").toLowerCase()) {
                            countCountry = GCLData.getString("CountryID")
                            Log.e("gsdgfdgdfh", countCountry.toString())
                        }
                    }

                    //\\\\\\\\\\\\\\\\DO NOT  EDIT THIS SESSION LINE////////////////////////////////////////////////\\\\\\\\\\\\\\\\\\\\\\\\\\\
                    mySession!!.remove("CountrysearchID")
                    mySession!!.remove("CountrysearchName")
                    mySession!!.remove("ChannelID")
                    mySession!!.remove("ChannelName")
                    mySession!!.remove("searchautotxt")
                    mySession!!.putString("CountrysearchID", countCountry)
                    mySession!!.putString("ChannelID", channelNum[spinner1.selectedItemPosition])
                    mySession!!.putString("searchautotxt", editText.text.toString())
                    mySession!!.commit()
                    //\\\\\\\\\\\\\\\\DO NOT  EDIT THIS SESSION LINE////////////////////////////////////////////////\\\\\\\\\\\\\\\\\\\\\\\\\\\

                    editText.setText(null)
                    // Any radius other than "2.0" stops fetchCompanyData from clearing the filters
                    // just saved; this wide radius stays until setup reads CD_Distance again.
                    myDistanct = "50000.0"
                    // refresh() waits for a fix and then fetches with the saved filters.
                    refresh()
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Builds the dialog once and reuses it; it cannot be cancelled, so it stays until dismissed
     * after the fix or its failure.
     */
    fun getDetectLocationDialog(): ProgressDialog {
        if (detectLocationDialog == null) {
            detectLocationDialog = ProgressDialog(this.activity)
            detectLocationDialog?.setMessage("Please wait, Detecting location...")
            detectLocationDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            detectLocationDialog?.setCancelable(false)
        }
        return detectLocationDialog!!
    }

    private inner class OnCompanyClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            // The position indexes the adapter, which holds only the current page, so the tapped
            // row maps to the right company.
            val item = adapter!!.getItem(position)
            if (item != null) {
                startActivity(CompanyActivity.create(activity!!, item))
            }
        }
    }


    /**
     * Synchronous SOAP 1.1 call in .NET style with no parameters. Any failure, including a reply
     * that is not a SoapPrimitive, is logged and returns null.
     */
    protected fun GetCountryListService():SoapPrimitive? {
        val request = SoapObject(NAMESPACE_County, METHOD_NAME_County)
        var result:SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)

            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_County, envelope)

            result = envelope.response as SoapPrimitive
        } catch (ex: java.lang.Exception) {
            Log.e("WebServiceError", ex.toString())
        }
        return result
    }


    /**
     * Same call pattern as GetCountryListService, for the channel list; returns null on any
     * failure.
     */
    protected fun GetChannelService():SoapPrimitive? {
        var request = SoapObject(NAMESPACE_Channel, METHOD_NAME_Channel)
        var result: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)

            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_Channel, envelope)

            result = envelope.response as SoapPrimitive
        } catch (ex: java.lang.Exception) {
            Log.e("WebServiceError", ex.toString())
        }
        return result
    }


    /**
     * Runs on FetchCompanyTask's background thread. It uses the last fix from the observer and
     * falls back to the provider's last known location; if neither exists, the coordinates are
     * sent as the text "null".
     */
    private fun fetchCompanyData(): SoapPrimitive? {
        val myCurLat = if (currentLocation != null) currentLocation!!.latitude else SmartLocation.with(this.activity).location().lastLocation?.latitude
        val myCurLong = if (currentLocation != null) currentLocation!!.longitude else SmartLocation.with(this.activity).location().lastLocation?.longitude

        // The default radius marks a plain refresh, so stored search filters are removed first;
        // only the advanced search, which sets another radius, keeps them.
        if (myDistanct == "2.0") {
            // If any new data come here, add one spot remove here@!!!
            mySession!!.remove("ChannelID")
            mySession!!.remove("CountrysearchID")
            mySession!!.remove("CountrysearchName")
            mySession!!.remove("searchautotxt")
            mySession!!.commit()
        }
        // Filters come back from preferences as null when absent.
        CountrysearchID=SessionManagement!!.getString("CountrysearchID", null)
        ChannelID=SessionManagement!!.getString("ChannelID", null)
        searchautotxt=SessionManagement!!.getString("searchautotxt", null)

        // Channel ID "0" is the All Channel entry and is sent as no filter.
        if (ChannelID == "0")
            ChannelID =""

        // An empty or missing CD_Distance falls back to the default radius.
        if (myDistanct == "" || myDistanct == null)
            myDistanct = "2.0"

        val request = SoapObject(NAMESPACE, METHOD_NAME)

        request.addProperty("myLat",myCurLat.toString())
        request.addProperty("myLong",myCurLong.toString())
        request.addProperty("myDistanct",myDistanct)
        request.addProperty("CountryID",CountrysearchID)
        request.addProperty("key_search",searchautotxt)
        request.addProperty("ChannelID",ChannelID)

        Log.e("WebServiceError", myCurLat.toString()+"#"+myCurLong.toString()+"#"+myDistanct+"#"+CountrysearchID+"#"+searchautotxt+"#"+ChannelID)

        var result: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)

            // This call gets a 50000 ms timeout; the other services use the transport's default.
            val httpTransport = HttpTransportSE(URL,50000)
            httpTransport.call(SOAP_ACTION, envelope)
            result = envelope.response as SoapPrimitive
        } catch (ex: java.lang.Exception) {
            Log.e("WebServiceError", ex.toString())
        }
        return result
    }


    /**
     * Loads companies off the main thread. It shows a progress dialog, calls fetchCompanyData,
     * feeds the autocomplete list, parses the reply with Gson, and passes the result to search(1).
     */
    private inner class FetchCompanyTask : AsyncTask<Void, Void, List<Company>>() {
        override fun onPreExecute() {
            myProgressDialog = ProgressDialog(this@CompaniesFragment.activity)
            myProgressDialog!!.setMessage("Please wait, Application is now getting data.")
            myProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            // Back can close the dialog but does not stop the task; taps outside the dialog are
            // ignored.
            myProgressDialog!!.setCancelable(true)
            myProgressDialog!!.show()
            myProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg params:Void):List<Company>? {

            var company:List<Company>? = null
            val json_data = fetchCompanyData()
            val json_array = JSONArray(json_data?.toString() ?: "[]") // no answer: no companies, as below
            val AllChannel = json_array.length()
            // Each company's name, street and address go to the autocomplete list. The temporary
            // lists are then cleared so the next fetch starts empty, while autosearchList keeps
            // growing across fetches.
            for (i in 0 until AllChannel) {
                val cData = json_array.getJSONObject(i)
                comnameList.add(cData.getString("CompanyName"))
                streetList.add(cData.getString("Street"))
                addressList.add(cData.getString("Address"))
            }
            autosearchList.addAll(comnameList)
            autosearchList.addAll(streetList)
            autosearchList.addAll(addressList)

            comnameList.clear()
            streetList.clear()
            addressList.clear()

            if (json_data != null) {
                // The same reply is parsed a second time by Gson into ListCompany; with no reply,
                // company stays null.
                company = gson?.fromJson(json_data.toString(), ListCompany::class.java)
            }
            return company
        }

        override fun onPostExecute(companies_data: List<Company>?) {
            // A null result leaves the list as refresh() cleared it, with the label still at Page
            // 0 of 0.
            if (companies_data != null) {
                companies.clear()
                companies.addAll(companies_data)

                //Print to listView
                search(1)
            }

            // The dialog is dismissed whether or not data arrived.
            if (myProgressDialog!!.isShowing) {
                myProgressDialog!!.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Stops the fetch and the location request, so their callbacks do not reach a view that is
        // gone.
        fetchCompanyTask?.cancel(true)
        locationCtl?.stop()
        super.onDestroyView()
    }

    /**
     * Report types come from the local database for the given language code, each as id-@-name;
     * the IDs travel to the list listener together with the code.
     */
    private fun SetCDReportPopup(CountryNameCheck: String) {
        val ReportTypeArr = myDB!!.GetCDReportType(CountryNameCheck, true)
        val ReportID = arrayOfNulls<String>(ReportTypeArr!!.size)
        val ReportName = arrayOfNulls<String>(ReportTypeArr!!.size)
        for (i in ReportTypeArr!!.indices) {
            // Splitting "A-@-B" on -@- gives ID A and name B. Trailing empty parts are dropped, so
            // an entry with no name part throws at index 1.
            val Report = ReportTypeArr[i].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            ReportID[i] = Report[0]
            val ReportTxt = ReportTypeArr[i].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            ReportName[i] = ReportTxt[1]
        }

                val builder = AlertDialog.Builder(this.activity!!)
                builder.setTitle("Check-in")
                // Every ReportID slot was filled by the loop, so requireNoNulls only converts the
                // array type.
                builder.setItems(ReportName, SetCDReportPopupListener(this, CountryNameCheck, ReportID.requireNoNulls()))
                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.show()
    }

    /**
     * Created in onActivityCreated; InsertCheckInTask uses it to record each check-in on the
     * server.
     */
    private var mylog: SaveLogOnServer? = null

    /**
     * Handles taps in the report list: position 0 starts the check-in chain with a cleared server
     * time, position 2 starts the back-home chain, and other positions do nothing.
     */
    inner class reportItemClickListener(context: CompaniesFragment, CountryName: String, ReportID: Array<String?>) : DialogInterface.OnClickListener {
        var CountryName: String? = null
        var ReportID: Array<String?>
        var context: CompaniesFragment
        /**
         * Constructor of class need CountryName
         * @param CountryName
         * @param ReportID
         */
        init {
            this.CountryName = CountryName
            this.ReportID = ReportID
            this.context = context
        }
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            if (i == 0) { //แบบฟอร์ม Check-in
                // Each branch waits for a new fix first; GetDateTime then fetches the server time
                // and opens the camera screen with the matching request code.
                refreshCurrentLocation() {
                    // clear session
                    ServerDate = ""
                    // SERVER_DATETIME is removed first, so a failed time call leaves no value from
                    // an earlier check-in.
                    mySession!!.remove("SERVER_DATETIME")
                    mySession!!.apply()
                    GetDateTime().execute(Req_Checkin)
                }
            } else if (i == 2) {    //Back Home
                refreshCurrentLocation() {
                    GetDateTime().execute(Req_ReportBackHome)
                }
            }
        }
    }


    //Soap Wwebservice Get Datetime
    protected fun GetDateTimeService(request_code:Int?): SoapPrimitive? {
        // Called on GetDateTime's background thread. On failure, a retry dialog is posted to the
        // main thread if the fragment is still attached, and Retry starts a new GetDateTime with
        // the same request code.
        val request = SoapObject(NAMESPACE_Time, METHOD_NAME_Time)
        var result: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)
            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_Time, envelope)
            result = envelope.response as SoapPrimitive
        } catch (ex: java.lang.Exception) {
            Log.e("WebServiceError", ex.toString())
            activity?.runOnUiThread {
                if (isAdded) {
                    AlertDialog.Builder(activity)
                            .setMessage("Could not get the server time, please check the connection.")
                            .setPositiveButton(R.string.text_retry) { _, _ -> GetDateTime().execute(request_code) }
                            .setNegativeButton(R.string.text_cancel, null)
                            .show()
                }
            }
        }
        // On success, the fix and server time are committed under CD_LAT, CD_LONG, CD_TAKEN and
        // SERVER_DATETIME, and Camera_capture starts with the request code so onActivityResult
        // knows which report follows. A null currentLocation throws here and is only logged, so
        // the camera does not open.
        if (result != null) {
            try {
                ServerDate = result.toString()
                mySession!!.putString("CD_LAT", currentLocation!!.latitude.toString())
                mySession!!.putString("CD_LONG", currentLocation!!.longitude.toString())
                mySession!!.putLong("CD_TAKEN", currentLocation!!.time)
                mySession!!.putString("SERVER_DATETIME", ServerDate)
                mySession!!.commit()
                val myWeb = Intent(activity!!, Camera_capture::class.java)
                startActivityForResult(myWeb, request_code!!)
            } catch (ex: Exception) {
                Log.e(TAG, "Error GetTime = $ex")
            }
        }
        return result
    }

    /**
     * Runs GetDateTimeService off the main thread behind a progress dialog, with the request code
     * as its only argument.
     */
    inner class GetDateTime : AsyncTask<Int?, Void?, Void?>()
    {
        override fun onPreExecute() {
            super.onPreExecute()
            myProgressDialog = ProgressDialog(this@CompaniesFragment.activity!!)
            myProgressDialog!!.setMessage("Please wait, Application is now getting data.")
            myProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            myProgressDialog!!.setCancelable(true)
            myProgressDialog!!.show()
            myProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        override fun onPostExecute(result: Void?) {
            // dismiss progress dialog and update ui
            if (myProgressDialog != null) {myProgressDialog!!.dismiss()}
        }

        override fun doInBackground(vararg urls: Int?): Void?
        {
            // Cleared again here, so a value from an earlier run never survives a failed call.
            ServerDate = ""
                GetDateTimeService(urls[0])
            return null
        }
    }


    /**
     * Last country ID matched in the search popup; it is kept across popups.
     */
    private var countCountry: String? = null

    /**
     * Seeded from the last known location in onActivityCreated and used for the geocoder lookup.
     */
    private var SnapTime: Long = 0
    private var CurLat: Double = 0.toDouble()
    private var CurLong: Double = 0.toDouble()
    /**
     * Sent as the note of each check-in and back-home report.
     */
    internal var CV_Detail = ""
    private var firebaseAnalytics: FirebaseAnalytics? = null


    /**
     * Dispatches by request code. Req_Checkin and Req_ReportBackHome finish the report flows, any
     * other code is tried as a QR scan result, and RC_LOCATIO_SERVICE also reloads the list.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // parseActivityResult returns null for request codes that are not the scanner's, so those
        // codes fall into the empty branch below.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (requestCode == Req_Checkin) {
            // The image path stored under MY_IMAGE decides whether a check-in is saved, and an
            // empty value ends the flow. The path is reset to empty after the save call, so a
            // later result cannot reuse it.
            val checknull = SessionManagement?.getString("MY_IMAGE", "")
            if (checknull != null && checknull != "") {
                refreshCurrentLocation {
                    doCheckin(checknull)
                    mySession!!.putString("MY_IMAGE", "")
                    mySession!!.commit()
                }
        }
        Log.d(TAG, Req_Checkin.toString())
    } else if(requestCode == Req_ReportBackHome){
        refreshCurrentLocation() {
            // Here the fix is awaited before the path is checked.
            val filePath = SessionManagement?.getString("MY_IMAGE", "")!!
            if (filePath != "") {
                doBackHome(filePath)
                mySession!!.putString("MY_IMAGE", "")
                mySession!!.commit()
            }
            Log.d(TAG, Req_ReportBackHome.toString())
        }
    } else if (result == null || result.contents == null) {
    } else {
        // Only text that parses as an Int is used: "12" looks up company 12, while "A12" shows the
        // format error.
        val id = result.contents.toIntOrNull()
        if (id != null) {
            openCompanyId(id)
        } else {
            Toast.makeText(this.activity!!, "The qr code has the wrong format", Toast.LENGTH_LONG).show()
        }
    }
    // This check is separate from the chain above, so returning from location settings always
    // reloads the list.
    if (requestCode == RC_LOCATIO_SERVICE) {
        refresh()
    }
}


    /**
     * Builds and stores a Check-in report from the image path and currentLocation, pairs it with
     * the user's most recent stored report location, then queues InsertCheckInTask. Nothing is
     * saved when the path is empty, the fix is missing, or its latitude or longitude is exactly
     * 0.0.
     */
    private fun doCheckin(filePath: String) {
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        df.format(c.time)
        val userID = USERID.toString()
        if (filePath != "") {
            // Lets the media scanner index the captured image.
            MediaScannerConnection.scanFile(this.activity, arrayOf(filePath), null, DoCheckinScanListener)
            // Country code TH gives group D, and any other code gives O.
            val BGGroup = if (CountryCode == "TH") "D" else "O"
            val location = currentLocation
            if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
                // save date checkin on sqlite
                var user_location: Array<String>? = null
                val tz = Calendar.getInstance()
                val df2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val nameOfday = df2.format(tz.time)
                val strBase64 = FileToString64(filePath)
                // The user's most recent report location from the local database, or null when
                // there is none.
                user_location = myDB!!.GetRecentReportLocation(USERID)
                val myCurParam = arrayOfNulls<String>(3)
                myCurParam[0] = location.latitude.toString()
                myCurParam[1] = location.longitude.toString()
                myCurParam[2] = nameOfday
                // Packs the fix as lat-@-long-@-time. The time is formatted as yyyy-MM-dd HH:mm:ss
                // and every dash becomes a colon, giving yyyy:MM:dd HH:mm:ss.
                var LatLongTime: String = myCurParam[0] + "-@-" + myCurParam[1] + "-@-" + (myCurParam[2]?.replace("-", ":") ?: "-")
                // Only the part of the path before the first comma is stored as the image.
                val rImg_str = filePath.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val sImg_str = rImg_str[0]
                val rLatLongTime_str = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The following lines split LatLongTime back on -@-: part 0 is the latitude, part
                // 1 the longitude and part 2 the time, so "13.7-@-100.5-@-T" yields 13.7, 100.5
                // and T.
                val rLatLongTime_lat_log_take = rLatLongTime_str[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val lat = rLatLongTime_lat_log_take[0]
                val rLatLongTime_Time_lat_log_take = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val rLatLongTime_Time_lat_log_take_str = rLatLongTime_Time_lat_log_take[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val longitudeDate = rLatLongTime_Time_lat_log_take_str[1]
                val rLatLongTime_Taken_lat_log_take_int = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val rLatLongTime_Taken_lat_log_take_int_str = rLatLongTime_Taken_lat_log_take_int[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val TakenTime = rLatLongTime_Taken_lat_log_take_int_str[2]
                // With no earlier report, the current fix stands in as the previous location. The
                // array order (label, lat, long, image, time) matches the indexes used to read a
                // stored row below.
                if (user_location == null) {
                    user_location = arrayOf("Check-in", lat, longitudeDate, sImg_str, TakenTime)
                }
                // Appends the previous location, so exif holds current,previous as
                // lat-@-long-@-time,lat-@-long-@-time.
                LatLongTime = LatLongTime + "," + user_location[1] + "-@-" + user_location[2] + "-@-" + user_location[4]
                // Stored with report type "12" and description Check-in, passing the previous
                // location's fields ahead of the current fix.
                val ReportID = myDB!!.InsertCDReport(CountryID, BGGroup, "12", "", "", "", "", user_location[0], "", "Check-in", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", 0, USERID,user_location[1],user_location[2], user_location[3], user_location[4], lat, longitudeDate, sImg_str,TakenTime)
                Log.d(TAG, "ReportID =$ReportID")
                // The CheckIn copy carries ctype 1 and report type "12", and uses the previous
                // location for lat and lng and its image as filePath.
                val checkin = CheckIn()
                checkin.type = "CD"
                checkin.companyID = 0
                checkin.reportID = ReportID.toString()
                checkin.lat = user_location[1]
                checkin.lng = user_location[2]
                checkin.imagePath = filePath
                checkin.createBy = USERID
                checkin.ctype = 1
                checkin.countryId = CountryID!!.toString()
                checkin.bggroup = BGGroup
                checkin.visitDate = myCurParam[2]
                checkin.transDep = user_location[0]
                checkin.transDes = "Check-in"
                checkin.filePath = user_location[3]
                checkin.exif = LatLongTime
                checkin.reportType = "12"
                checkin.note = CV_Detail
                // Local insertion and the start of the upload service happen in InsertCheckInTask.
                InsertCheckInTask().execute(checkin)
            }
        }
    }

    /**
     * Same flow as doCheckin for the BackHome report: report type "1", ctype 2, and the label
     * BackHome when no earlier location exists. Here the path is not checked for emptiness and the
     * media scanner is not called.
     */
    private fun doBackHome(filePath: String) {
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        df.format(c.time)
        val userID = USERID.toString()
        val BGGroup = if (CountryCode == "TH") "D" else "O"
        val location = currentLocation
        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            // save date checkin on sqlite
            var user_location: Array<String>?

            val tz = Calendar.getInstance()
            val df2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val nameOfday = df2.format(tz.time)
            val strBase64 = FileToString64(filePath)
            user_location = myDB!!.GetRecentReportLocation(USERID)
            val myCurParam = arrayOfNulls<String>(3)
            myCurParam[0] = location.latitude.toString()
            myCurParam[1] = location.longitude.toString()
            myCurParam[2] = nameOfday
            // Unlike doCheckin, the time keeps its dashes (lat-@-long-@-yyyy-MM-dd HH:mm:ss);
            // splitting on -@- still gives three parts because no date dash is followed by @.
            var LatLongTime: String = myCurParam[0] + "-@-" + myCurParam[1] + "-@-" + myCurParam[2]
            val rImg_str = filePath.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sImg_str = rImg_str[0]
            val rLatLongTime_str = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val rLatLongTime_lat_log_take = rLatLongTime_str[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lat = rLatLongTime_lat_log_take[0]
            val rLatLongTime_Time_lat_log_take = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val rLatLongTime_Time_lat_log_take_str = rLatLongTime_Time_lat_log_take[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val longitudeDate = rLatLongTime_Time_lat_log_take_str[1]
            val rLatLongTime_Taken_lat_log_take_int = LatLongTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val rLatLongTime_Taken_lat_log_take_int_str = rLatLongTime_Taken_lat_log_take_int[0].split("-@-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val TakenTime = rLatLongTime_Taken_lat_log_take_int_str[2]
            val user_location_img: String
            if (user_location != null) {
                user_location_img = "|" + (FileToString64(user_location[3].replace(" ", "")) ?: "")
                strBase64 + user_location_img
            } else {
                // add new (BackHome) b/c not found
                user_location_img = "|" + strBase64!!
                strBase64 + user_location_img
                // No earlier report: the current fix is used as the previous location, labelled
                // BackHome.
                user_location = arrayOf("BackHome", lat, longitudeDate, sImg_str, TakenTime)
            }
            // exif again becomes the current location followed by the previous one.
            LatLongTime = LatLongTime + "," + user_location[1] + "-@-" + user_location[2] + "-@-" + user_location[4]
            // Stored with report type "1" and description BackHome.
            val ReportID = myDB!!.InsertCDReport(CountryID, BGGroup, "1", "", "", "", "", user_location[0], "", "BackHome", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", 0, USERID,user_location[1],user_location[2], user_location[3], user_location[4], lat, longitudeDate, sImg_str,TakenTime)
            Log.d(TAG, "ReportID =$ReportID")
            val checkin = CheckIn()
            checkin.type = "CD"
            checkin.companyID = 0
            checkin.reportID = ReportID.toString()
            checkin.lat = user_location[1]
            checkin.lng = user_location[2]
            checkin.imagePath = filePath
            checkin.createBy = USERID
            // ctype 2 marks back-home, where doCheckin uses 1.
            checkin.ctype = 2
            checkin.countryId = CountryID!!.toString()
            checkin.bggroup = BGGroup
            checkin.visitDate = myCurParam[2]
            checkin.transDep = user_location[0]
            checkin.transDes = "BackHome"
            checkin.filePath = user_location[3]
            checkin.exif = LatLongTime
            checkin.reportType = "1"
            checkin.note = CV_Detail
            InsertCheckInTask().execute(checkin)
        }
    }

    //Convert File to String64
    protected fun FileToString64(file_path: String): String? {
        // Reads the whole file into memory in 10 KB chunks, then Base64-encodes it. A read error
        // partway through keeps the bytes read so far; a missing file or any other exception is
        // logged and returns null, as does an empty encoding.
        try {
            var convertedFile: String? = null
            val file = FileInputStream(file_path)
            val buffer = ByteArray(10240)
            var read: Int
            val baos = ByteArrayOutputStream() //create output stream
            try {
                read = file.read(buffer, 0, buffer.size)
                while (read != -1) {
                    baos.write(buffer, 0, read)
                    read = file.read(buffer, 0, buffer.size)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closes the stream even when a read fails.
                file.close()
            }
            val fbytes = baos.toByteArray()
            convertedFile = Base64.encodeBytes(fbytes) //do the base64 encoding
            val outputFile = ""
            if (convertedFile != outputFile) {
                return convertedFile
            }
        }catch (e:Exception){
            Log.e("FileToString64", e.toString())
        }
        return null
    }


    /**
     * Saves a CheckIn through the repository off the main thread. Then, on the main thread, it
     * starts IntentSaveCheckin with the CheckIn's fields, shows a toast, logs to the server and
     * dismisses the shared progress dialog.
     */
    private inner class InsertCheckInTask : AsyncTask<CheckIn, Void, CheckIn>() {
        override fun doInBackground(vararg p0: CheckIn): CheckIn {

            val checkIn = p0[0]
            val id = repository.insert(checkIn)
            // The generated row ID is stored on the CheckIn and passed to the service as
            // CHECKIN_ID.
            checkIn.id = id.toInt()

            return checkIn
        }

        override fun onPostExecute(checkIn: CheckIn?) {
            if (checkIn != null) {

                // Fields the report flows do not fill are sent as empty strings, and the start and
                // end values as "0".
                val createIntentSaveCheckin = Intent(activity!!, IntentSaveCheckin::class.java)
                createIntentSaveCheckin.putExtra("CHECKIN_ID", checkIn.id)
                createIntentSaveCheckin.putExtra("C_COUNTRYID", checkIn.countryId)
                createIntentSaveCheckin.putExtra("C_BGGROUP", checkIn.bggroup)
                createIntentSaveCheckin.putExtra("C_REPORTTYPE", checkIn.reportType)
                createIntentSaveCheckin.putExtra("C_REPORTTYPE_OTHER", "")
                createIntentSaveCheckin.putExtra("C_VISITDATE", checkIn.visitDate)
                createIntentSaveCheckin.putExtra("C_TRANS_TYPE", "")
                createIntentSaveCheckin.putExtra("C_TRANS_CARNO", "")
                createIntentSaveCheckin.putExtra("C_TRANS_SPECIFY", "")
                createIntentSaveCheckin.putExtra("C_TRANS_COST", "")
                createIntentSaveCheckin.putExtra("C_TRANS_COSTCURRENCY", "")
                createIntentSaveCheckin.putExtra("C_TRANS_DEP", checkIn.transDep)
                createIntentSaveCheckin.putExtra("C_TRANS_DES", checkIn.transDes)
                createIntentSaveCheckin.putExtra("C_LAT", checkIn.lat)
                createIntentSaveCheckin.putExtra("C_LONG", checkIn.lng)
                createIntentSaveCheckin.putExtra("C_TRANS_START", "0")
                createIntentSaveCheckin.putExtra("C_TRANS_END", "0")
                createIntentSaveCheckin.putExtra("C_REMARK", "CDS Mobile Checkin")
                createIntentSaveCheckin.putExtra("C_FilePath", checkIn.filePath)
                createIntentSaveCheckin.putExtra("C_USERID", checkIn.createBy.toString())
                createIntentSaveCheckin.putExtra("C_EXIF", checkIn.exif)
                // The upload is handed to the IntentSaveCheckin service; this task only stores the
                // record locally first.
                activity!!.startService(createIntentSaveCheckin)

                Toast.makeText(activity!!, "check-in complete", Toast.LENGTH_LONG).show()

                // Logs the check-in with the user and device details read in onActivityCreated.
                mylog?.SaveLogOnServer("Check-in",USERID,myIMEI,OS,Device,Brand) //Save Log

                if (myProgressDialog != null) {
                    myProgressDialog!!.dismiss()
                }
            }
        }

        /**
         * Looked up from ServiceLocator on each access.
         */
        private val repository: CheckInRepository
            get() {
                return ServiceLocator.getInstance()
                        .getService(CdsDatabase::class.java)
                        .checkInRepository
            }
    }


    companion object {
        /**
         * Permission and settings request codes; onActivityResult tells RC_LOCATIO_SERVICE apart
         * from the report codes below.
         */
        private const val RC_LOCATION = 1113
        private const val RC_LOCATIO_SERVICE = 1114
        private const val Req_Report = 0
        private const val Req_NewCom = 2
        /**
         * Request codes passed through GetDateTime to the camera screen and back to
         * onActivityResult.
         */
        private const val Req_Checkin = 3
        private const val Req_ReportBackHome = 4

        //Web service declare
        private  var URL = "https://service.example/webservices/CDS_Mobile.asmx"

        /**
         * Every SOAP call pairs its method name with a SOAP action of the form namespace/method.
         */
        private  var NAMESPACE = "CDS_Service"
        private  var METHOD_NAME = "GetCompanyInfoJSON_V3"
        private  var SOAP_ACTION = "CDS_Service/GetCompanyInfoJSON_V3"
        private  var TAG = "CompaniesFragment"
        //Get Time
        private  var NAMESPACE_Time = "CDS_Service"
        private  var METHOD_NAME_Time = "GetDateTime"
        private  var SOAP_ACTION_Time = "CDS_Service/GetDateTime"
        /**
         * Lives in the companion object, so the latest server time is shared by every instance of
         * the fragment.
         */
        private  var ServerDate = ""
        private  var NAMESPACE_County = "CDS_Service"
        private  var METHOD_NAME_County = "GetCountryList"
        private  var SOAP_ACTION_County = "CDS_Service/GetCountryList"
        private  var NAMESPACE_Channel = "CDS_Service"
        private  var METHOD_NAME_Channel = "GetChannel"
        private  var SOAP_ACTION_Channel = "CDS_Service/GetChannel"
    }

    /**
     * Defaults to "2.0" and is overwritten from CD_Distance in onActivityCreated.
     */
    private var myDistanct: String? = "2.0" //optional

    /*
     * use this for get all and filter company
     */
    private val companies = arrayListOf<Company>()

    /**
     * 1-based page index.
     */
    private var currentPage = 1

    ////////////////// autocomplete search bot

    private val countryList = ArrayList<String>()
    /**
     * Channel names and IDs at equal indexes, with All Channel and "0" first.
     */
    private val channelList = ArrayList<String>()
    /**
     * Country IDs at the same indexes as the names in countryList.
     */
    private val countryNum = ArrayList<String>()
    private val channelNum = ArrayList<String>()
    /**
     * Scratch lists filled and emptied within one FetchCompanyTask run.
     */
    private val comnameList = ArrayList<String>()
    private val streetList = ArrayList<String>()
    private val addressList = ArrayList<String>()

    /**
     * Suggestion texts gathered from channels and fetched companies; this class only ever appends
     * to it.
     */
    private val autosearchList = ArrayList<String>()
    /**
     * Index of the geocoded country in countryList, as text, or "0" when none matched.
     */
    private var userCountryID = "0"

    /**
     * Geocoded country name, used to prefill the search popup's country box.
     */
    private var userCountry = "Thailand"
    /**
     * Keyword filter, reloaded from preferences by fetchCompanyData and passed on by openMap.
     */
    private var searchautotxt: String? = ""
}
