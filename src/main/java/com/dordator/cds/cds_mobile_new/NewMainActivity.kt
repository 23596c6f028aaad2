/*
 * Runs the main screen: a tab strip whose screens are added on first pick and then only hidden or
 * shown, a check-in button and a logout button. Check-in first gets one fresh location through
 * SmartLocation. Along the way it asks for the location permissions or for location services when
 * they are missing, then offers the report types from DatabaseControl. GetDateTime makes the
 * server-time SOAP call off the main thread. On success it writes the location and time into the
 * CDSession preferences and opens Camera_capture. Photo results for the check-in and back-home
 * codes go on to the companies screen, together with CV_Detail.
 */
package com.dordator.cds.cds_mobile_new

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl
import com.dordator.cds.cds_mobile_new.utils.LocationUtils
import com.google.android.material.tabs.TabLayout

import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationAccuracy
import io.nlopez.smartlocation.location.config.LocationParams
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

import pub.devrel.easypermissions.EasyPermissions

/**
 * The main screen that Login opens: the companies, plan and summary screens in tabs, the check-in
 * dialog and Logout in the toolbar.
 */
class NewMainActivity : AbstractActivity() {
    /**
     * Spinner shown while a location fix is sought. It is made not cancelable in onCreate, so the
     * back key does not close it.
     */
    lateinit var detectLocationDialog: ProgressDialog
    /**
     * The running one-fix request. It is stopped before a new one starts, when the stream is
     * disposed and in onDestroy, so at most one request runs at a time.
     */
    var locationCtl: SmartLocation.LocationControl? = null
    /**
     * Read by GetDateTimeService for CD_LAT, CD_LONG and CD_TAKEN. If it is still null there, the
     * !! throws inside the try, and no camera opens.
     */
    var currentLocation: Location? = null
    /**
     * Editor of the CDSession preferences, made once in onCreate. Values put on it reach the
     * stored preferences only at commit.
     */
    var mySession: SharedPreferences.Editor? = null
    private var SessionManagement: SharedPreferences? = null
    private var myProgressDialog: ProgressDialog? = null
    private var myDB: DatabaseControl? = null
    /**
     * Read from the session and 0 when missing. With BGID, it picks the report language.
     */
    private var CountryID: Int? = null
    var BGID: Int? = 0
    /**
     * Copied onto the companies screen just before a photo result is handed to it.
     */
    var CV_Detail = ""
    /**
     * A location request waiting for the permission answer. It is set only when permissions are
     * asked for, and cleared when the RC_LOCATION answer arrives.
     */
    private var waitingLocation: RefreshCurrentLocationCallback? = null

    /** The tabs, in order: each one's title and the screen it shows, made when first picked. */
    private val screens = arrayListOf<Pair<Int, () -> Fragment>>(
            Pair(R.string.main_tab_companies, { CompaniesFragment() }),
            Pair(R.string.main_tab_plan, { PlanFragment() }),
            Pair(R.string.main_tab_summary, { SummaryFragment() }))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        // Other screens read the same preferences file, for example CameraFragment reads ComID and
        // ComName from CDSession.
        SessionManagement = getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        mySession = SessionManagement!!.edit()
        myDB = DatabaseControl(this)
        CountryID = SessionManagement!!.getInt("CD_COUNTRY", 0)
        BGID = SessionManagement!!.getInt("CD_BGID", 0)
        supportActionBar?.title = SessionManagement!!.getString("CD_USERNAME", "")

        // Built once so that every refreshCurrentLocation call can show the same dialog.
        detectLocationDialog = ProgressDialog(this)
        detectLocationDialog.setMessage("Please wait, Detecting location...")
        detectLocationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        detectLocationDialog.setCancelable(false)

        // A location comes first, then the report popup. For example, CountryID 156 with BGID 0
        // gives "TH". CountryID 50 with BGID 2 gives "EN".
        findViewById<View>(R.id.btnMainCheckin).setOnClickListener {
            refreshCurrentLocation {
                SetCDReportPopup(if ((156 == CountryID) || (3 == BGID)) "TH" else "EN")
            }
        }
        // The user confirms before Logout opens. finish removes this screen, so back does not
        // return to it.
        findViewById<View>(R.id.btnLogout).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage(R.string.main_logout_confirm)
                    .setPositiveButton(R.string.main_logout) { _, _ ->
                        startActivity(Intent(this, Logout::class.java))
                        finish()
                    }
                    .setNegativeButton(R.string.text_cancel, LogoutCancelListener)
                    .show()
        }

        // Tabs are added in the order of screens, so a tab's position indexes screens in
        // showScreen.
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        for (screen in screens) {
            tabs.addTab(tabs.newTab().setText(screen.first))
        }
        // The listener is added after the tabs. The first tab's automatic selection therefore
        // calls no showScreen, and the first screen is shown explicitly below.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showScreen(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only on a fresh start. After recreation, the fragment manager restores the added screens
        // with their shown or hidden state.
        if (savedInstanceState == null && screens.isNotEmpty()) {
            showScreen(0)
        }
    }

    /** Shows the tab's screen and hides the others, which keep their state (and their menus go). */
    private fun showScreen(position: Int) {
        // Tags like "screen0" and "screen1" key each screen by position, so picking a tab again
        // finds the existing fragment instead of building a new one.
        val tag = "screen$position"
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every added fragment, including the one to be shown. The later show in the same
        // transaction makes that one visible again.
        for (fragment in supportFragmentManager.fragments) {
            transaction.hide(fragment)
        }
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown == null) {
            // The screen's factory runs only the first time its tab is picked.
            transaction.add(R.id.mainContent, screens[position].second(), tag)
        } else {
            transaction.show(shown)
        }
        // The transaction is queued and runs shortly after, not within this call.
        transaction.commit()
    }

    /**
     * Either starts a one-fix request, or asks for services or permissions first. Those paths keep
     * onSuccess and rerun this method.
     */
    fun refreshCurrentLocation(onSuccess: (Location) -> Unit) {
        val callback = RefreshCurrentLocationCallback(this, onSuccess)
        // Both coarse and fine location must be granted, or the permission request path is taken.
        if (EasyPermissions.hasPermissions(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (LocationUtils.isLocationEnabled(this)) {
                detectLocationDialog.show()

                // Stops any earlier request so two fixes never race for the same dialog and
                // callback.
                locationCtl?.stop()
                // Low accuracy, 0 m distance and a 1000 ms interval. oneFix makes it a single
                // update.
                locationCtl = SmartLocation.with(this).location()
                        .config(LocationParams.Builder()
                                .setAccuracy(LocationAccuracy.LOW)
                                .setDistance(0F)
                                .setInterval(1000)
                                .build())
                        .oneFix()
                // Subscribing starts the request, and the listener emits each fix. take(1)
                // completes after the first fix and disposes the stream, which stops the control.
                // If nothing arrives within 30 s, timeout sends an error instead. Results are
                // observed on the main thread so the observer can touch dialogs.
                Observable
                        .create(ObservableOnSubscribe<Location> { emitter -> locationCtl?.start(LocationUpdateListener(emitter)) })
                        .doOnDispose { locationCtl?.stop() }
                        .timeout(30, TimeUnit.SECONDS)
                        .take(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RefreshCurrentLocationObserver(this, onSuccess))
            } else {
                // Location services are off. Retry reruns the same request through the callback.
                AlertDialog.Builder(this)
                        .setMessage(R.string.txt_warn_permission_a_location_service)
                        .setPositiveButton(R.string.text_retry, RefreshLocationRetryListener(callback))
                        .setNegativeButton(R.string.text_cancel, RefreshCurrentLocationDismissListener)
                        .show()
            }
        } else {
            // Kept until onRequestPermissionsResult sees the RC_LOCATION answer.
            waitingLocation = callback
            requestPermissions(arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION), RC_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = waitingLocation
        // Ignores other request codes, and answers when no request is waiting.
        if (requestCode != RC_LOCATION || callback == null) {
            return
        }
        // Cleared before rerunning, so a repeated answer cannot start a second request.
        waitingLocation = null
        // An empty result counts as denied. Granted reruns refreshCurrentLocation, which now
        // passes the permission check.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            refreshCurrentLocation(callback.onSuccess)
        } else {
            AlertDialog.Builder(this)
                    .setMessage(R.string.txt_warn_permission_a_location)
                    .setPositiveButton(R.string.text_retry, RefreshLocationErrorListener(callback))
                    .setNegativeButton(R.string.text_cancel, RefreshCurrentLocationDismissListener)
                    .show()
        }
    }

    /** The check-in dialog: the CD report types of the country, routed by ReportChoiceListener. */
    private fun SetCDReportPopup(CountryNameCheck: String) {
        // A null result from the database ends here without any dialog.
        val ReportTypeArr = myDB!!.GetCDReportType(CountryNameCheck, true) ?: return
        // Each entry is "id-@-name", so "12-@-Visit" gives the ID "12" and the name "Visit". Every
        // entry must contain the separator, because part [1] is read.
        val ReportID = Array(ReportTypeArr.size) { ReportTypeArr[it].split("-@-")[0] }
        val ReportName = Array(ReportTypeArr.size) { ReportTypeArr[it].split("-@-")[1] }

        // ReportID and ReportName share their indexes, so the listener maps the picked row to its
        // ID.
        val alertDialog = AlertDialog.Builder(this)
                .setTitle("Check-in")
                .setItems(ReportName, ReportChoiceListener(this, CountryNameCheck, ReportID))
                .create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    //Soap Webservice Get Datetime, then the camera for the check-in photo
    private fun GetDateTimeService(request_code: Int?): SoapPrimitive? {
        // A blocking network call, so it runs only from GetDateTime's background thread.
        val request = SoapObject(NAMESPACE, METHOD_NAME_Time)
        var result: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            // Sets the envelope up for a .NET ASMX service, as ksoap2 requires for such servers.
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)
            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_Time, envelope)
            result = envelope.response as SoapPrimitive
        } catch (ex: java.lang.Exception) {
            Log.e("WebServiceError", ex.toString())
            // The dialog must be built on the main thread. It is skipped while the screen is
            // finishing. Retry starts a new task with the same request code.
            runOnUiThread {
                if (!isFinishing) {
                    AlertDialog.Builder(this)
                            .setMessage("Could not get the server time, please check the connection.")
                            .setPositiveButton(R.string.text_retry) { _, _ -> GetDateTime().execute(request_code) }
                            .setNegativeButton(R.string.text_cancel, null)
                            .show()
                }
            }
        }
        if (result != null) {
            try {
                // The location and the server time go in together, and Camera_capture reads them
                // from the session.
                mySession!!.putString("CD_LAT", currentLocation!!.latitude.toString())
                mySession!!.putString("CD_LONG", currentLocation!!.longitude.toString())
                mySession!!.putLong("CD_TAKEN", currentLocation!!.time)
                mySession!!.putString("SERVER_DATETIME", result.toString())
                // commit writes synchronously, so the values are stored before the camera screen
                // starts.
                mySession!!.commit()
                // The result returns to onActivityResult under this request code.
                startActivityForResult(Intent(this, Camera_capture::class.java), request_code!!)
            } catch (ex: Exception) {
                // Any failure here, such as a null currentLocation, is only logged, and no camera
                // opens.
                Log.e(TAG, "Error GetTime = $ex")
            }
        }
        return result
    }

    inner class GetDateTime : AsyncTask<Int?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // A new dialog for each run, kept in a field so onPostExecute can dismiss it.
            myProgressDialog = ProgressDialog(this@NewMainActivity)
            myProgressDialog!!.setMessage("Please wait, Application is now getting data.")
            myProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            // Back can close the spinner, but the task goes on. Touching outside does not close
            // it.
            myProgressDialog!!.setCancelable(true)
            myProgressDialog!!.show()
            myProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        override fun onPostExecute(result: Void?) {
            if (myProgressDialog != null) {
                myProgressDialog!!.dismiss()
            }
        }

        /**
         * The first argument is the request code later used for the camera.
         */
        override fun doInBackground(vararg urls: Int?): Void? {
            GetDateTimeService(urls[0])
            return null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo of a check-in (3) or back home (4) from the dialog here: the companies screen
        // keeps it with the note, as for its own check-in
        val companies = supportFragmentManager.fragments.filterIsInstance<CompaniesFragment>().firstOrNull()
        // Only codes 3 and 4, and only once the companies screen has been added. Otherwise the
        // result is dropped.
        if ((requestCode == Req_Checkin || requestCode == Req_ReportBackHome) && companies != null) {
            companies.CV_Detail = CV_Detail
            companies.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // No location updates keep running after the screen is gone.
        locationCtl?.stop()
        super.onDestroy()
    }

    companion object {
        /**
         * The request code that marks the permission answer in onRequestPermissionsResult.
         */
        private const val RC_LOCATION = 1113
        private const val Req_Checkin = 3
        private const val Req_ReportBackHome = 4
        private const val TAG = "NewMainActivity"
        private const val URL = "https://service.example/webservices/CDS_Mobile.asmx"
        private const val NAMESPACE = "CDS_Service"
        private const val METHOD_NAME_Time = "GetDateTime"
        private const val SOAP_ACTION_Time = "CDS_Service/GetDateTime"
    }
}
