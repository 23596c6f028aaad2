/*
 * Shows a user's recent visit reports from the device and from a SOAP web service, and re-sends a
 * report to that service. onCreateView binds the views, loads user values from the "CDSession"
 * preferences, reads a cached location and sets the date field. Each change of the date text, and
 * each onResume, starts GetRecentInDevice. That task merges rows from three local repositories,
 * sorts them and lists them, then starts GetRecentInServer, which sends the user ID and date and
 * lists the returned JSON. SaveVisitReport runs the blocking insertNewReport, whose outcome
 * reaches the UI through runnables posted to eventHandler. The shared myProgressDialog is created
 * by the device and save tasks and dismissed by the server task, the save task or onDestroyView.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dordator.cds.cds_mobile_new.AppCode.Base64
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass
import com.dordator.cds.cds_mobile_new.AppCode.UpdateManager
import com.dordator.cds.cds_mobile_new.adapter.ListRecentAdapter
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import com.nostra13.universalimageloader.core.DisplayImageOptions

import io.nlopez.smartlocation.SmartLocation

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

import org.json.JSONArray
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

/**
 * Most view fields are lateinit and bound in onCreateView, so every task and callback below
 * assumes that method has already run for the current view.
 */
class HomeFragment : Fragment() {

    private val TAG = HomeFragment::class.java.simpleName
    /**
     * Filled from the CD_USERID preference, defaulting to 0 when the key is absent. It is sent as
     * USERID and CreatedBy in the SOAP requests.
     */
    private var UserID: Int? = null
    private var tID: Int? = 0
    private var UserName: String? = null
    private lateinit var myProgressDialog: ProgressDialog
    protected var myAdapter: ListRecentAdapter? = null
    private var selectAdapter: SelectHomeImageAdapter? = null
    /**
     * SelectHomeImageAdapter reads this list with !! for its count and its file paths, so it must
     * be non-null whenever that adapter is attached.
     */
    private var SelectImage: ArrayList<String>? = null

    /**
     * Written on the worker thread by insertNewReport and read again inside the runnables it
     * posts, so it must keep the call's result until those runnables run.
     */
    private var ResultsInsert: SoapPrimitive? = null
    /**
     * A Handler created without a Looper binds to the looper of the thread that constructs the
     * fragment. Runnables posted from background work therefore run on that thread, where views
     * and toasts can be used.
     */
    private val eventHandler = Handler()
    private lateinit var myCal: Calendar

    private var btnEditReport: ImageButton? = null

    internal var myListServer: ListView? = null
    private lateinit var btnReUpload: ImageButton
    private lateinit var btnCalendar: ImageButton

    private lateinit var layoutReportHome: RelativeLayout
    private lateinit var layoutMapHome: RelativeLayout

    private lateinit var txtCalendar: EditText
    private lateinit var txtTotalDis: TextView
    private lateinit var txtVisitDate: TextView
    private lateinit var txtComNameHome: TextView
    private lateinit var txtReportStatus: TextView
    private lateinit var txtReportNamesub: TextView
    private lateinit var txtReportMarket: TextView
    private lateinit var txtReportPurpose: TextView
    internal var txtTotalReportServer: TextView? = null
    private lateinit var imgCompanyTypeHome: ImageView

    private lateinit var myListCompany: ListView
    private lateinit var gvPreviewPic: GridView

    /**
     * Holds Base64 file contents joined with "|". FileToString64 appends to it, and onCreateView
     * resets it to empty.
     */
    private var Encode64Array = ""
    /**
     * Request code passed with the EditReport intent in showEditPopup.
     */
    private val Req_Code = 8
    private val SelectListUrl = ""

    private lateinit var myLog: SaveLogOnServer
    private lateinit var dbControl: DatabaseControl
    internal var mySession: SharedPreferences.Editor? = null
    internal var SessionManagement: SharedPreferences? = null
    /**
     * Formats both the date key and the time key of local rows, and parses the date key back when
     * GetRecentInDevice sorts them.
     */
    internal val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * day, month and year feed updateDisplay and the DatePickerDialog. month is zero-based, as
     * Calendar.MONTH and the picker both use it.
     */
    internal var day: Int = 0
    internal var month: Int = 0
    internal var year: Int = 0

    private val sup = SupportClass()
    /**
     * Compared with the value returned by sup.tabletSize. At or above it, updateLayout widens the
     * preview grid.
     */
    private val Note10Range = 9.5f
    /**
     * Keeps the latest server task so that the next device load, or onDestroyView, can cancel it
     * before it writes to the views.
     */
    private var task: GetRecentInServer? = null
    private lateinit var options: DisplayImageOptions

    internal var myUpdate: UpdateManager = UpdateManager()
    internal var pros: ProcessingImage = ProcessingImage()

    /**
     * Working list for GetRecentInDevice. It is replaced with a fresh list at the start of each
     * run.
     */
    protected var RecentDetail = ArrayList<HashMap<String, Any>>()

    /**
     * Blocking SOAP 1.1 call, run from GetRecentInServer.doInBackground. It sends USERID and the
     * current text of txtCalendar, which updateDisplay writes as dd/MM/yyyy. dotNet = true makes
     * ksoap2 encode the request in the style that .NET services expect. Any failure returns null
     * after logging: network errors, a fault, or a ClassCastException when the response is not a
     * primitive. GetRecentInServer treats null as an empty server list.
     */
    protected fun GetCompanyData(): SoapPrimitive? {
        val request = SoapObject(NAMESPACE, METHOD_RECENT)
        request.addProperty("USERID", UserID)
        request.addProperty("DateTime", txtCalendar.text.toString())
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)
            val androidHttpTransport = HttpTransportSE(URL)
            androidHttpTransport.call(SOAP_ACTION_RECENT, envelope)
            return envelope.response as SoapPrimitive

        } catch (e: Exception) {
            Log.e("WebServiceError", e.toString())
            return null
        }

    }

    /**
     * Reads the whole file into memory and Base64-encodes it. The result is appended to
     * Encode64Array with "|" between entries, so encoding files A and then B leaves "A|B". A
     * missing file appends nothing. An IOException during reading stops the loop but still encodes
     * the bytes read so far.
     */
    protected fun FileToString64(filePath: String) {
        try {
            val fin = FileInputStream(filePath)
            // 10240-byte read buffer. Each pass copies only bytesRead bytes, so a short final read
            // adds no stale data.
            val b = ByteArray(1024 * 10)
            val baos = ByteArrayOutputStream()
            var bytesRead: Int
            try {
                bytesRead = fin.read(b)
                while (bytesRead != -1) {
                    baos.write(b, 0, bytesRead)
                    bytesRead = fin.read(b)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fin.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            val bytes = baos.toByteArray()
            val str = Base64.encodeBytes(bytes)
            // An empty encoding is not appended, so no empty segment appears between separators.
            if (str != "") {
                if (Encode64Array == "") {
                    Encode64Array = str
                } else {
                    Encode64Array = "$Encode64Array|$str"
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home2, container, false)
        // Without this call, Android would not deliver onCreateOptionsMenu and
        // onOptionsItemSelected to this fragment.
        setHasOptionsMenu(true)

        myLog = SaveLogOnServer()

        // A recreated view starts with no queued encoded files.
        Encode64Array = ""
        layoutReportHome = rootView.findViewById<View>(R.id.layoutReportHome) as RelativeLayout
        layoutMapHome = rootView.findViewById<View>(R.id.layoutMapHome) as RelativeLayout
        btnReUpload = rootView.findViewById<View>(R.id.btnReUpload) as ImageButton
        gvPreviewPic = rootView.findViewById<View>(R.id.gvPreviewPic) as GridView
        myListCompany = rootView.findViewById<View>(R.id.listRecent) as ListView
        myListServer = rootView.findViewById<View>(R.id.listRecentServer) as ListView
        btnCalendar = rootView.findViewById<View>(R.id.btnCalendar) as ImageButton
        txtCalendar = rootView.findViewById<View>(R.id.txtCalendar) as EditText
        txtTotalDis = rootView.findViewById<View>(R.id.txtTotalDis) as TextView
        txtComNameHome = rootView.findViewById<View>(R.id.txtComNameHome) as TextView
        txtReportStatus = rootView.findViewById<View>(R.id.txtReportStatus) as TextView
        txtVisitDate = rootView.findViewById<View>(R.id.txtVisitDate) as TextView
        txtTotalReportServer = rootView.findViewById<View>(R.id.txtTotalReportServer) as TextView
        txtReportPurpose = rootView.findViewById<View>(R.id.txtReportPurpose) as TextView
        txtReportMarket = rootView.findViewById<View>(R.id.txtReportMarket) as TextView
        imgCompanyTypeHome = rootView.findViewById<View>(R.id.imgCompanyTypeHome) as ImageView
        txtReportNamesub = rootView.findViewById<View>(R.id.txtReportNamesub) as TextView

        // Today's date seeds both the picker's initial selection and the text shown in
        // txtCalendar.
        myCal = Calendar.getInstance()
        day = myCal.get(Calendar.DAY_OF_MONTH)
        month = myCal.get(Calendar.MONTH)
        year = myCal.get(Calendar.YEAR)

        // Uses a cached location fix. When SmartLocation has none, the previous values are kept.
        val location = SmartLocation.with(activity).location().lastLocation
        if (location != null) {
            // CurLat and CurLong live in the companion object, so every instance of this fragment
            // shares them and they survive view recreation.
            CurLat = location.latitude
            CurLong = location.longitude
        }
        // This first write happens before the TextWatcher below is attached, so it does not start
        // a load. onResume performs the first load instead.
        updateDisplay()

        btnCalendar.setOnClickListener {
            // The callback stores the chosen values and rewrites the text. The watcher then starts
            // a device load, which in turn starts a server load.
            DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                year = selectedYear
                month = selectedMonth
                day = selectedDay
                updateDisplay()
            }, year, month, day).show()
        }

        txtCalendar.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every text change, including each character the user types into the field. A
            // new AsyncTask is built every time because an AsyncTask instance can only be executed
            // once.
            override fun afterTextChanged(s: Editable) {

                val ListRecent = GetRecentInDevice()
                ListRecent.execute()
            }
        })

        // The application context and the activity context both resolve "CDSession" with
        // MODE_PRIVATE, so the reassignments further down point to the same preferences file.
        val preferences = activity!!.applicationContext.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        SessionManagement = preferences
        mySession = preferences.edit()

        // When a key is absent, the defaults are 0 for the IDs and null for the user name.
        UserID = preferences.getInt("CD_USERID", 0)
        UserName = preferences.getString("CD_USERNAME", null)
        tID = preferences.getInt("CD_COUNTRY", 0)

        // Used by insertNewReport to store the ID returned by the server.
        dbControl = DatabaseControl(activity)

        // On screens that meet the threshold, the preview grid shows six columns.
        if (sup.tabletSize(activity) >= Note10Range) {
            updateLayout()
        }

        val reShare = activity!!.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        SessionManagement = reShare
        mySession = reShare.edit()

        return rootView
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes whatever items the menu holds when this callback runs, and the fragment adds
        // none of its own.
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        // Switches from the report panel back to the map panel, but only while the map panel is
        // hidden. The call to super does not treat the event as consumed here.
        if (id == R.id.action_return) {
            if (layoutMapHome.visibility == View.GONE) {
                layoutMapHome.visibility = View.VISIBLE
                layoutReportHome.visibility = View.GONE
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun updateLayout() {
        gvPreviewPic.numColumns = 6
    }

    /**
     * Writes the stored day, month and year to txtCalendar as dd/MM/yyyy. For example, day 5 and
     * month index 4 show as 05/05 followed by the four-digit year. Because the text changes, the
     * watcher reloads both lists.
     */
    fun updateDisplay() {
        val cal2 = GregorianCalendar(year, month, day)
        val sdf2 = SimpleDateFormat("dd/MM/yyyy")
        txtCalendar.setText(sdf2.format(cal2.time))
    }

    /**
     * Decodes the file at full size (inSampleSize 1) in RGB_565, which uses two bytes per pixel
     * instead of four. The bitmap is shown in an untitled dialog with a transparent background. If
     * decoding fails, decodeFile returns null and the ImageView stays empty.
     */
    private fun startImageGalleryActivity(position: Int, path: String) {
        Log.d("Path", path)
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inSampleSize = 1

        val BitMapFile = BitmapFactory.decodeFile(path, options)

        val PathLen = path.lastIndexOf("/") + 1
        val nameFile = path.length

        path.substring(PathLen, nameFile)

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(activity!!.layoutInflater.inflate(R.layout.custom_imageview, null))

        val imageView = dialog.findViewById<View>(R.id.Custom_Imageview) as ImageView
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        imageView.setImageBitmap(BitMapFile)

        dialog.show()
    }

    /**
     * Asks for confirmation before opening EditReport for a row. Either ID may be null when the
     * tapped row's keys do not parse as integers. Integer and null both pass as Serializable
     * extras.
     */
    protected fun showEditPopup(companyID: Int?, reportID: Int?) {
        val alertDialogBuilder = AlertDialog.Builder(activity)

        alertDialogBuilder.setTitle("Alert Message")
        alertDialogBuilder.setMessage(Html.fromHtml("Are you want to view this Check-in Detail"))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

                val OpenEventDetail = Intent(activity, EditReport::class.java)
                OpenEventDetail.putExtra("ComID", companyID as Serializable?)
                OpenEventDetail.putExtra("ReportID", reportID as Serializable?)
                // Launched for a result tagged with Req_Code.
                startActivityForResult(OpenEventDetail, Req_Code)

            }

        })

        alertDialogBuilder.setNegativeButton("Close", DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Blocking network call, run on the worker thread of SaveVisitReport. It sends every argument
     * as a SOAP property, adds CreatedBy = UserID and ReUpload = "Y", and treats the response text
     * as the new server ID. On success that ID is stored against myVisitReportID, so the response
     * must parse as an Int and myVisitReportID as a Long. Both outcomes log the attempt, show a
     * toast and return to the map panel.
     */
    fun insertNewReport(myVisitReportID: String, companyID: String, countryID: String, reportGroup: String, reportType: String, visitDate: String, purpose: String, purposeOther: String, marketSituation: String, competitorSituation: String, recomment: String, sharing: String, followUp: String, shortestKm: String, transType: String, transDeparture: String, transDestination: String, transCost: String, transCostCurrency: String, transKmStart: String, transKmEnd: String, transCarNo: String, transSpecify: String, lat: String, lon: String, distance: String, checkinDate: String, productaa: String, productcomp: String, encode64Array: String, exifArray: String, tmpProduct: String, productCurrency: String) {

        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val retCurrentTimeStamp = sdf.format(cal.time)
        val curLatitude = java.lang.Double.toString(CurLat)
        val curLongitude = java.lang.Double.toString(CurLong)

        try {
            val request = SoapObject(NAMESPACE, METHOD_NAME)
            request.addProperty("CompanyID", companyID)
            request.addProperty("CountryID", countryID)
            request.addProperty("ReportGroupID", reportGroup)
            request.addProperty("ReportType", reportType)
            request.addProperty("VisitDate", visitDate)
            request.addProperty("Purpose", purpose)
            request.addProperty("PurposeOther", purposeOther)
            request.addProperty("MarketSituation", marketSituation)
            request.addProperty("CompetitorSituation", competitorSituation)
            request.addProperty("Recomment", recomment)
            request.addProperty("Sharing", sharing)
            request.addProperty("FollowUp", followUp)
            request.addProperty("ShortestKm", shortestKm)
            request.addProperty("TransType", transType)
            request.addProperty("TransDeparture", transDeparture)
            request.addProperty("TransDestination", transDestination)
            request.addProperty("TransCost", transCost)
            request.addProperty("TransCostCurrency", transCostCurrency)
            request.addProperty("TransKmStart", transKmStart)
            request.addProperty("TransKmEnd", transKmEnd)
            request.addProperty("TransCarNo", transCarNo)
            request.addProperty("TransSpecify", transSpecify)
            request.addProperty("Lat", lat)
            request.addProperty("Lon", lon)
            // Property names are sent exactly as written and are matched by name against the
            // service's parameters.
            request.addProperty("Distanct", distance)
            request.addProperty("DeviceTime", checkinDate)
            request.addProperty("CreatedBy", UserID)
            request.addProperty("compress64", encode64Array)
            request.addProperty("exifArray", exifArray)
            request.addProperty("tmpProduct", tmpProduct)
            request.addProperty("productaa", productaa)
            request.addProperty("productcomp", productcomp)
            request.addProperty("productCurrency", productCurrency)
            request.addProperty("ReUpload", "Y")

            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)

            val androidHttpTransport = HttpTransportSE(URL)
            // Blocks until the service answers or the transport throws.
            androidHttpTransport.call(SOAP_ACTION, envelope)

            // A response that is not a primitive throws ClassCastException, which the catch block
            // turns into the failure path.
            ResultsInsert = envelope.response as SoapPrimitive

        } catch (e: Exception) {
            ResultsInsert = null
            Log.e("WebServiceError = ", e.toString())
        } finally {

            // This check runs after any catch, so null here means the call or the cast failed.
            if (ResultsInsert != null) {

                // The UI and database follow-up is posted to eventHandler instead of running
                // directly on the worker thread.
                eventHandler.post(Runnable {
                    Log.d("cvid", ResultsInsert!!.toString())
                    dbControl.UpdateCVID(myVisitReportID.toLong(), Integer.parseInt(ResultsInsert!!.toString()))

                    val myIMEI = SessionManagement?.getString("CD_IMEI", "")
                    val myOSVersion = SessionManagement?.getString("CD_OSVersion", "")
                    val myDevice = SessionManagement?.getString("CD_Device", "")
                    val myBrand = SessionManagement?.getString("CD_Brand", "")
                    // The same action is recorded twice: through SaveLogOnServer and through the
                    // IntentSaveLog service, which receives the device details as extras. The
                    // extra L_RELATED is always "0".
                    myLog.SaveLogOnServer("ReUpload Visit Report", UserID, myIMEI, myOSVersion, myDevice, myBrand)

                    val intent = Intent(activity, IntentSaveLog::class.java)
                    intent.putExtra("L_ACTION", "ReUpload Visit Report")
                    intent.putExtra("L_TABLE", "CV_Report")
                    intent.putExtra("L_RELATED", "0")
                    intent.putExtra("L_BRAND", myBrand)
                    intent.putExtra("L_IMEI", myIMEI)
                    intent.putExtra("L_DEVICE", myDevice)
                    intent.putExtra("L_OS", myOSVersion)
                    // UserID comes from getInt in onCreateView, so it is non-null here once the
                    // view has been created.
                    intent.putExtra("L_USERID", UserID!!.toString())
                    activity!!.startService(intent)

                    Toast.makeText(activity!!.applicationContext, "Successfull upload visit report", Toast.LENGTH_SHORT).show()
                    layoutMapHome.visibility = View.VISIBLE
                    layoutReportHome.visibility = View.GONE
                })

            } else {
                eventHandler.post(Runnable {
                    val myIMEI = SessionManagement?.getString("CD_IMEI", "")
                    val myOSVersion = SessionManagement?.getString("CD_OSVersion", "")
                    val myDevice = SessionManagement?.getString("CD_Device", "")
                    val myBrand = SessionManagement?.getString("CD_Brand", "")
                    myLog.SaveLogOnServer("Error ReUpload Visit Report", UserID, myIMEI, myOSVersion, myDevice, myBrand)

                    Toast.makeText(activity!!.applicationContext, "There're error(s) occurred during upload report, Please try again later.", Toast.LENGTH_SHORT).show()

                    layoutMapHome.visibility = View.VISIBLE
                    layoutReportHome.visibility = View.GONE
                })
            }

        }

    }

    /**
     * Fetches the server-side list for the displayed date. onPreExecute resets the label and
     * clears the list. doInBackground calls GetCompanyData. onPostExecute parses the JSON array
     * into row maps for a second ListRecentAdapter.
     */
    inner class GetRecentInServer : AsyncTask<String, Void, SoapPrimitive>() {

        /**
         * Returns the enclosing fragment instance.
         */
        val homeFragment: HomeFragment get() = this@HomeFragment

        override fun onPreExecute() {
            if (txtTotalReportServer != null) {
                txtTotalReportServer!!.text = "Total : 0 Report(s) in Server"
            }

            if (myListServer != null) {
                myListServer!!.adapter = null
            }

            super.onPreExecute()

        }

        override fun doInBackground(vararg params: String): SoapPrimitive? {
            val ResultsInsert = GetCompanyData()
            // Posts a log line to eventHandler when the service returned nothing.
            eventHandler.post {
                if (ResultsInsert == null) {
                    Log.d(TAG, "No report data from server")
                }
            }

            return ResultsInsert
        }

        /**
         * Not called when the task was cancelled, because AsyncTask runs onCancelled instead. In
         * that case the progress dialog is left for the next device load's onPreExecute or
         * onDestroyView to dismiss.
         */
        override fun onPostExecute(result: SoapPrimitive?) {
            if (result != null) {
                try {
                    // Expects a JSON array of objects. A missing field or invalid JSON throws, the
                    // whole batch is skipped, and the list stays cleared, as onPreExecute left it.
                    val jsonObj = JSONArray(result.toString())
                    val listViewArray = ArrayList<HashMap<String, Any>>()

                    for (i in 0 until jsonObj.length()) {
                        val jObj = jsonObj.getJSONObject(i)
                        val map = HashMap<String, Any>()

                        val UnitID = jObj.getString("UnitID")
                        var UnitType = jObj.getString("UnitType")
                        var ReportName = jObj.getString("ReportName")
                        val VisitDate = jObj.getString("VisitDate")
                        val VisitTime = jObj.getString("VisitTime")
                        val PhotoURL = jObj.getString("Photos")

                        var Index = ""
                        // Type "H" becomes type "E", named "Back Home Report" with the
                        // m_arrival_56 index. Type "C" keeps its type and name and gets
                        // checkin_56. Any other type keeps its own values with an empty index.
                        if (UnitType == "H") {
                            Index = "m_arrival_56"
                            UnitType = "E"
                            ReportName = "Back Home Report"
                        } else if (UnitType == "C") {
                            Index = "checkin_56"
                        }

                        // The server gives only UnitID, so it fills both the report ID key and the
                        // company ID key.
                        map[KEY_Report_ID] = UnitID
                        map[KEY_COMPANYID] = UnitID
                        map[KEY_COMPANYNAME] = ReportName
                        map[KEY_ReportName] = ReportName
                        map[KEY_ReportDate] = VisitDate
                        map[KEY_ReportTime] = VisitTime
                        // Server rows carry no coordinates or CVID, so those keys get empty
                        // strings.
                        map[KEY_LAT] = ""
                        map[KEY_LON] = ""
                        map[KEY_INDEX] = Index
                        map[KEY_CVID] = ""
                        map[KEY_Type] = UnitType
                        map[KEY_Photo] = PhotoURL

                        listViewArray.add(map)
                    }
                    txtTotalReportServer!!.text = "Total : " + jsonObj.length() + " Report(s) in Server"
                    // The third argument is true here and false for the device list.
                    val myAdapter = ListRecentAdapter(activity, listViewArray, true)
                    myListServer!!.adapter = myAdapter
                } catch (e: Exception) {
                    Log.e("PaseJSON", e.toString())
                }

            } else {
                txtTotalReportServer!!.text = "Total : 0 Report(s) in Server"
                myListServer!!.adapter = null
            }

            myProgressDialog.dismiss()

            super.onPostExecute(result)
        }
    }

    private fun getMapsApiDirectionsUrl(coordinates: String): String {
        waypoints = "waypoints=optimize:true|$coordinates"
        val Check_NowWay = "$waypoints&sensor=false"
        return "https://maps.googleapis.com/maps/api/directions/json?$Check_NowWay&mode=driving&avoid=tolls&units=metric"
    }

    override fun onResume() {
        super.onResume()
        GetRecentInDevice().execute()
    }

    override fun onDestroyView() {
        task?.cancel(true)
        if (::myProgressDialog.isInitialized) myProgressDialog.dismiss()
        super.onDestroyView()
    }

    /**
     * Builds the local list on a worker thread from the report, check-in and report-plan
     * repositories reached through ServiceLocator. Each row is tagged with a TYPE_* value under
     * KEY_REPORT_TYPE. The rows are then shown, and onPostExecute chains the server load.
     */
    inner class GetRecentInDevice : AsyncTask<String, Void, ArrayList<HashMap<String, Any>>>() {

        val homeFragment: HomeFragment get() = this@HomeFragment

        override fun onPreExecute() {
            super.onPreExecute()

            // A new dialog is created on each run and replaces the field, after the previous one is
            // dismissed. The server task's onPostExecute dismisses whichever one is current.
            if (this@HomeFragment::myProgressDialog.isInitialized) myProgressDialog.dismiss()
            myProgressDialog = ProgressDialog(activity)
            myProgressDialog.setMessage("Please wait, Application is now getting data.")
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            myProgressDialog.setCancelable(true)
            myProgressDialog.show()
            myProgressDialog.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg params: String): ArrayList<HashMap<String, Any>>? {

            // Replaced with a new list at the start of each run so repeated loads from onResume or
            // date changes do not stack duplicate rows, and the list shown on screen is untouched.
            RecentDetail = ArrayList()
            val serviceLocator = ServiceLocator.getInstance()
            val reportRepo = serviceLocator.getService(CdsDatabase::class.java).reportRepository
            val checkInRepo = serviceLocator.getService(CdsDatabase::class.java).checkInRepository
            val reportPlanRepo = serviceLocator.getService(CdsDatabase::class.java).reportPlanRepository

            reportRepo.getAll().forEach { report ->
                val map = HashMap<String, Any>()
                // Report rows are the only rows with a company ID and a channel name, and their
                // type is "V".
                map[KEY_REPORT_TYPE] = TYPE_REPORT
                map[KEY_Report_ID] = report.id.toString()
                map[KEY_COMPANYID] = report.companyId.toString()
                map[KEY_COMPANYNAME] = report.companyName ?: ""
                map[KEY_ReportName] = report.reportType ?: ""
                map[KEY_ReportDate] = df.format(report.createdDate)
                // The date key and the time key hold the same full timestamp, so sorting by the
                // date key orders rows to the second.
                map[KEY_ReportTime] = df.format(report.createdDate)
                map[KEY_LAT] = report.latitude ?: ""
                map[KEY_LON] = report.longitude ?: ""
                map[KEY_INDEX] = "m_arrival_56"
                map[KEY_CVID] = "0"
                map[KEY_Type] = "V"
                map[KEY_ChannelName] = report.channelName ?: ""
                RecentDetail.add(map)
            }
            checkInRepo.getAll().forEach { plan ->
                val map = HashMap<String, Any>()
                // Check-in rows carry their report ID and note but no company ID key. When tapped,
                // they therefore pass a null company ID to showEditPopup.
                map[KEY_REPORT_TYPE] = TYPE_CHECKIN
                map[KEY_Report_ID] = plan.reportID ?: ""
                map[KEY_ReportDate] = df.format(plan.createdAt)
                map[KEY_ReportTime] = df.format(plan.createdAt)
                map[KEY_COMPANYNAME] = "Back Home Report"
                map[KEY_LAT] = plan.lat ?: ""
                map[KEY_LON] = plan.lng ?: ""
                map[KEY_INDEX] = "checkin_56"
                map[KEY_CVID] = "0"
                map[KEY_Type] = "C"
                map[KEY_Note] = plan.note ?: ""
                RecentDetail.add(map)
            }
            reportPlanRepo.getAll().forEach { plan ->
                val map = HashMap<String, Any>()
                // Plan rows carry no ID keys, so tapping one passes two null IDs.
                map[KEY_REPORT_TYPE] = TYPE_PLAN
                map[KEY_ReportDate] = df.format(plan.createdAt)
                map[KEY_ReportTime] = df.format(plan.createdAt)
                map[KEY_COMPANYNAME] = "Zoom Report"
                map[KEY_INDEX] = "checkin_56"
                map[KEY_CVID] = "0"
                map[KEY_Type] = "C"
                RecentDetail.add(map)
            }

            // Ascending order, oldest first. sortBy is stable, so rows with equal timestamps stay
            // in insertion order: reports, then check-ins, then plans.
            RecentDetail.sortBy { df.parse(it[KEY_ReportDate] as String) }

            return RecentDetail
        }

        /**
         * The click listener captures this result list rather than RecentDetail. Because
         * RecentDetail is replaced by the next run, taps still match the rows this adapter shows.
         * toIntOrNull maps "42" to 42 and maps missing or non-numeric values to null.
         */
        override fun onPostExecute(result: ArrayList<HashMap<String, Any>>) {
            myAdapter = ListRecentAdapter(activity, result, false)
            myListCompany.adapter = myAdapter
            myListCompany.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                val item = result[position]
                showEditPopup((item[KEY_COMPANYID] as? String)?.toIntOrNull(), (item[KEY_Report_ID] as? String)?.toIntOrNull())
            }

            // Cancelling the earlier server task means its onPostExecute never runs, so only the
            // newest request fills the server list.
            if (task != null) {
                task!!.cancel(true)
            }

            // Starting a new task here means every device load is followed by a server load for
            // the same date.
            task = GetRecentInServer()
            task!!.execute()

            super.onPostExecute(result)
        }
    }

    private inner class ReadTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg url: String): String {
            var data = ""
            return data
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
        }
    }

    /**
     * Takes exactly 33 string arguments and passes them by position to insertNewReport. Fewer
     * arguments throw ArrayIndexOutOfBoundsException. The progress dialog is shown before the call
     * and dismissed after it.
     */
    private inner class SaveVisitReport : AsyncTask<String, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            myProgressDialog = ProgressDialog(activity)
            myProgressDialog.setMessage("Please wait a while, Application is sending your report to server.")
            myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            myProgressDialog.setCancelable(true)
            myProgressDialog.show()
            myProgressDialog.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg args: String): Void? {
            insertNewReport(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8],
                    args[9], args[10], args[11], args[12], args[13], args[14], args[15], args[16], args[17],
                    args[18], args[19], args[20], args[21], args[22], args[23], args[24], args[25], args[26],
                    args[27], args[28], args[29], args[30], args[31], args[32])
            return null
        }

        override fun onPostExecute(result: Void?) {
            myProgressDialog.dismiss()
            super.onPostExecute(result)
        }
    }

    /**
     * Grid adapter for image previews. Its count and decoded paths come from the fragment's
     * SelectImage list, while checked positions are kept in mSparseBooleanArray against mList.
     */
    inner class SelectHomeImageAdapter private constructor(internal var mContext: Context, internal var mList: ArrayList<String>) : BaseAdapter() {
        internal var mSparseBooleanArray = SparseBooleanArray()
        /**
         * Uses the button's tag as the position key, so any button wired to this listener needs an
         * Int tag.
         */
        internal var mCheckedChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            mSparseBooleanArray.put(buttonView.tag as Int, isChecked)
        }
        internal var mInflater: LayoutInflater

        init {
            mInflater = LayoutInflater.from(mContext)
        }

        /**
         * Returns the mList entries whose position is marked true. SparseBooleanArray.get returns
         * false for positions never set.
         */
        private val checkedItems: ArrayList<String>
            get() {
                val mTempArry = ArrayList<String>()

                for (i in mList.indices) {
                    if (mSparseBooleanArray.get(i)) {
                        mTempArry.add(mList[i])
                    }
                }

                return mTempArry
            }

        override fun getCount(): Int {
            return SelectImage!!.size
        }

        /**
         * Returns null for every position. Callers read paths from SelectImage by index instead.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses the recycled view when one is passed in, and otherwise inflates gallery_select.
         * The flag image is always hidden, and the preview is dimmed to half opacity.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view

            if (view == null) {
                view = mInflater.inflate(R.layout.gallery_select, null)
            }

            val selectImg = view!!.findViewById<View>(R.id.imgVPreview) as ImageView
            val imgFlag = view.findViewById<View>(R.id.imgTag) as ImageView
            imgFlag.visibility = View.GONE

            selectImg.scaleType = ImageView.ScaleType.CENTER_CROP
            selectImg.alpha = 0.5f

            // Replaces the fragment's options field with a Universal Image Loader configuration on
            // every call. The decode below uses its own local BitmapFactory options.
            options = DisplayImageOptions.Builder().showStubImage(R.drawable.bg_photo).showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc().build()

            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // Decodes at a quarter of the width and height, so a 4000x3000 photo loads as
            // 1000x750, or one sixteenth of the pixels. The decode runs synchronously on every
            // getView call.
            options.inSampleSize = 4
            selectImg.setImageBitmap(BitmapFactory.decodeFile(SelectImage!![position], options))

            return view
        }

    }

    /**
     * Static state shared by every instance of this fragment, plus the map keys and type tags used
     * for list rows.
     */
    companion object {
        /**
         * Both values stay 0.0 until onCreateView finds a cached location fix.
         */
        private var CurLat: Double = 0.toDouble()
        private var CurLong: Double = 0.toDouble()

        /**
         * Service endpoint and SOAP names. Each SOAP action is NAMESPACE, a slash, and the method
         * name.
         */
        private val URL = "https://webservice.example/webservices/CDS_Mobile.asmx"
        private val NAMESPACE = "CDS_Service"
        private val METHOD_NAME = "InsertNewReport"
        private val SOAP_ACTION = "CDS_Service/InsertNewReport"
        private val METHOD_RECENT = "GetRecentReportServer"
        private val SOAP_ACTION_RECENT = "CDS_Service/GetRecentReportServer"

        private var waypoints = ""

        /**
         * Values stored under KEY_REPORT_TYPE to mark which repository a local row came from.
         */
        val TYPE_PLAN = "plan"
        val TYPE_CHECKIN = "checkin"
        val TYPE_REPORT = "report"


        /**
         * HashMap keys for the row maps passed to ListRecentAdapter. The same constants are used
         * to write rows here and to read IDs back in the click listener.
         */
        val KEY_INDEX = "marker_list1"
        val KEY_REPORT_TYPE = "report-type"
        val KEY_Report_ID = ""
        val KEY_COMPANYID = "0"
        val KEY_COMPANYNAME = "Default Company Name"
        val KEY_ReportName = "Default Report Name"
        val KEY_ReportDate = "Default Report Date"
        val KEY_ReportTime = "Default Report Time"
        val KEY_LAT = "13.00."
        val KEY_LON = "100.00"
        val KEY_CVID = "-"
        val KEY_Type = "V"
        val KEY_ChannelName = "ChannelName"
        val KEY_Note = "note"
        val KEY_VIDEO = "video"
        val KEY_Photo = "URL Photos"
    }
}
