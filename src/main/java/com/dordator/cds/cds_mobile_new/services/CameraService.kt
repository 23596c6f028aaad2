/*
 * Runs a visit-report capture flow. Each start method gets a location fix, calls the
 * startZoom_Offline SOAP method, then opens a photo or video capture screen. When the capture
 * result comes back, it gets a second fix and saves a ReportPlan with both coordinate pairs to the
 * local database. It then starts EndVideoZoomService with the new report id. startLocation,
 * endLocation and realPath carry state between the start call and the result, so the host activity
 * must forward onActivityResult to this instance.
 */
package com.dordator.cds.cds_mobile_new.services

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dordator.cds.cds_mobile_new.Camera_capture
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.model.Plan
import com.dordator.cds.cds_mobile_new.model.ReportPlan
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.utils.LocationUtils
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationAccuracy
import io.nlopez.smartlocation.location.config.LocationParams
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import pub.devrel.easypermissions.EasyPermissions

/**
 * Registers itself as a lifecycle observer in init, so the host only constructs it and forwards
 * activity results.
 */
class CameraService(
  private val activity: AppCompatActivity,
  private val lifecycle: Lifecycle,
  val plan: Plan
) : LifecycleObserver {

  /**
   * Built once by getDetectLocationDialog and reused, so every fix attempt shows the same spinner.
   */
  private var detectLocationDialog: ProgressDialog? = null
  private var alertDialog: AlertDialog? = null
  /**
   * Holds the one-fix control of the latest request; it is stopped before being replaced, on
   * dispose, and on destroy, and its lastLocation feeds the failure fallback.
   */
  private var locationCtl: SmartLocation.LocationControl? = null
  /**
   * Collects every location subscription so cleanup can cancel fixes still pending when the
   * activity is destroyed.
   */
  private val compositeDisposable = CompositeDisposable()
  /**
   * Set by the start methods before capture and reused as the second fallback when a later fix
   * fails.
   */
  var startLocation: Location? = null
  var endLocation: Location? = null
  /**
   * Path of the .mp4 file handed to the video recorder; it is set before the recorder launches, so
   * it is available when the result arrives.
   */
  var realPath: String? = null
  private val progressDialog by lazy {
    AlertDialog.Builder(activity).setMessage("Loading...").create()
  }
  private var USERNAME: String? = "USERNAME"
  var USERID: Int? = 0
  var STAFFID: String? = ""
  private var CountryCode: String? = "TH"

  var SessionManagement: SharedPreferences? = null

  /**
   * Loads session values once at construction; a missing CD_USERID gives 0, so the SOAP call and
   * report get userId "0".
   */
  init {
    SessionManagement = activity.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
    USERNAME = SessionManagement!!.getString("CD_USERNAME", "")
    USERID = SessionManagement!!.getInt("CD_USERID", 0)
    STAFFID = SessionManagement!!.getString("CD_STAFFID", "")
    CountryCode = SessionManagement!!.getString("CD_USER_COUNTRYCODE", "156")

    // Without this registration, cleanup would never run on ON_DESTROY.
    lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun cleanup() {
    // Stops any fix in progress so no location callback reaches a destroyed activity.
    locationCtl?.stop()
    compositeDisposable.dispose()
    lifecycle.removeObserver(this)
  }

  /**
   * Only RESULT_OK continues. Either capture code leads to an end fix and then a report save,
   * other codes show a failure toast, and a non-OK result shows "cancelled.".
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        REQUEST_CAMERA_CAPTURED -> {
          refreshCurrentLocation {
            endLocation = it
            // The photo path comes from the MY_IMAGE preference rather than realPath; a missing
            // key returns the default, not null, so this check does not stop the save.
            val imagePath = SessionManagement?.getString("MY_IMAGE", "")

            // If no start method ran in this instance, startLocation is null and nothing is saved,
            // with no message.
            if (startLocation != null && endLocation != null && imagePath != null) {
              SavePlanReportTask(
                USERID.toString(), plan, STAFFID!!,
                imagePath, startLocation!!, this.endLocation!!
              ) { report ->
                Toast.makeText(
                  activity,
                  "Successfull add visit report at ${plan.companyName}",
                  Toast.LENGTH_SHORT
                ).show()
                // Runs only after the insert returns, so the service always gets a real report id.
                activity.startService(
                  Intent(activity, EndVideoZoomService::class.java).apply {
                    putExtra("report-id", report.id)
                  }
                )
              }.execute()
            }
          }
        }
        REQUEST_VIDEO_CAPTURED -> {
          // A null realPath skips the flow silently; no end fix is requested.
          if (realPath != null) {
            refreshCurrentLocation { location ->
              endLocation = location
              if (startLocation != null && endLocation != null && realPath != null) {
                SavePlanReportTask(
                  USERID.toString(), plan, STAFFID!!,
                  realPath!!, startLocation!!, this.endLocation!!
                ) { report ->
                  Toast.makeText(
                    activity,
                    "Successfull add visit report at ${plan.companyName}",
                    Toast.LENGTH_SHORT
                  ).show()
                  activity.startService(
                    Intent(activity, EndVideoZoomService::class.java)
                      .apply {
                        putExtra("report-id", report.id)
                      }
                  )
                }.execute()
              }
            }
          }
        }
        else -> {
          Toast.makeText(activity, "Failed to record video", Toast.LENGTH_LONG).show()
        }
      }
    } else {
      Toast.makeText(activity, "cancelled.", Toast.LENGTH_LONG).show()
    }
  }

  /**
   * The order is start fix, then save CD_LAT/CD_LONG, then the SOAP call, then the camera screen;
   * the capture screen opens only from the SOAP task's callback.
   */
  fun startCameraCapture() {
    refreshCurrentLocation { location ->
      startLocation = location
      SessionManagement?.edit()?.apply {
        putString("CD_LAT", location.latitude.toString())
        putString("CD_LONG", location.longitude.toString())
        // commit writes synchronously, so the coordinates are stored before Camera_capture starts.
        commit()
      }
      // onSuccess runs whether the SOAP call succeeds or fails, so capture always starts once a
      // location is delivered.
      StartZoomTask(
        activity, USERID.toString(), STAFFID.toString(),
        plan.id.toString(), plan.companyId.toString(), location
      ) {
        val Camera_intent = Intent(activity, Camera_capture::class.java)
        activity.startActivityForResult(Camera_intent, REQUEST_CAMERA_CAPTURED)
      }.execute()
    }
  }

  /**
   * Same sequence as startCameraCapture, but it does not save CD_LAT/CD_LONG and it records to a
   * file this class creates.
   */
  fun startRecordVideo() {
    refreshCurrentLocation { location ->
      startLocation = location
      StartZoomTask(
        activity, USERID.toString(), STAFFID.toString(),
        plan.id.toString(), plan.companyId.toString(), location
      ) {
        val file: File = createImageFile(".mp4")
        realPath = file.path
        // The authority string must match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        val uri: Uri = FileProvider.getUriForFile(
          activity,
          "com.dordator.cds.cds_mobile_new.easyphotopicker.fileprovider",
          file
        )
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // A value of 1 requests high quality in the MediaStore video contract.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(intent, REQUEST_VIDEO_CAPTURED)
      }.execute()
    }
  }

  @Throws(IOException::class)
  internal fun createImageFile(fileType: String): File {
    // createTempFile adds random digits and the suffix, which gives names like
    // Android_<yyyyMMdd_HHmmss>_<digits>.mp4.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "Android_" + timeStamp + "_"
    val storageDir = File(
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
      "Camera"
    )
    // createTempFile does not create DCIM/Camera; it throws IOException if that directory is
    // missing.
    return File.createTempFile(imageFileName, fileType, storageDir)
  }

  /**
   * Calls onSuccess only when permission is held and location services are on. In the other
   * branches it shows a prompt or requests permission and returns, so the caller must start the
   * flow again afterwards.
   */
  private fun refreshCurrentLocation(onSuccess: (Location) -> Unit) {
    // Closes any earlier "enable location" dialog so repeated calls do not stack dialogs.
    alertDialog?.dismiss()

    if (
      EasyPermissions.hasPermissions(
        activity,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
      )
    ) {
      if (LocationUtils.isLocationEnabled(activity)) {
        val smartLocation = SmartLocation.with(activity)

        getDetectLocationDialog().show()
        // Stops the previous control before the field is overwritten; otherwise it would keep
        // running unreferenced.
        locationCtl?.stop()
        locationCtl = smartLocation
          .location()
          .config(
            LocationParams.Builder()
              .setAccuracy(LocationAccuracy.LOW)
              .setDistance(0f)
              .setInterval(1000)
              .build()
          )
          .oneFix()

        // Wraps the callback API in an Observable: take(1) completes after the first fix, timeout
        // fails after 10 seconds, and disposing stops the provider.
        val request = Observable.create<Location> { emitter ->
          locationCtl?.start { emitter.onNext(it) }
        }
          .doOnDispose { locationCtl?.stop() }
          .timeout(10, TimeUnit.SECONDS)
          .take(1)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            getDetectLocationDialog().dismiss()
            onSuccess(it)
          }, {
            // The error path always calls onSuccess. With the placeholder, the saved report gets
            // latStart "-1.0" and longStart "-1.0" instead of the flow stopping.
            getDetectLocationDialog().dismiss()
            // Fall back to the last known fix, then the start location, then a (-1, -1) placeholder
            locationCtl?.lastLocation?.let { onSuccess(it) }
              ?: startLocation?.let {
                onSuccess(it)
              }
              ?: onSuccess(Location("error").apply {
                latitude = -1.0
                longitude = -1.0
              })
          })

        // Without this, cleanup could not cancel a fix still pending at destroy.
        compositeDisposable.add(request)
      } else {

        // Location services are off, so no fix is attempted; the non-cancelable dialog leaves
        // opening settings as the only way forward.
        alertDialog = AlertDialog.Builder(activity)
          .setMessage(R.string.txt_warn_permission_a_location_service)
          .setPositiveButton(R.string.text_open_setting) { _, _ ->
            val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
            activity.startActivityForResult(intent, RC_LOCATIO_SERVICE)
          }
          .setCancelable(false)
          .create()
        alertDialog?.show()
      }
    } else {
      // The explanation dialog appears only when rationale applies to both permissions; its
      // dismiss listener then requests them. Otherwise they are requested directly.
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          activity,
          Manifest.permission.ACCESS_COARSE_LOCATION
        ) && ActivityCompat.shouldShowRequestPermissionRationale(
          activity,
          Manifest.permission.ACCESS_FINE_LOCATION
        )
      ) {
        AlertDialog.Builder(activity)
          .setMessage(R.string.txt_warn_permission_a_location)
          .setPositiveButton(R.string.text_ok) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
          }
          .setOnDismissListener {
            ActivityCompat.requestPermissions(
              activity,
              arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
              ),
              RC_LOCATION
            )
          }
          .show()
      } else {
        ActivityCompat.requestPermissions(
          activity,
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
          ),
          RC_LOCATION
        )
      }
    }
  }

  /**
   * Created lazily and non-cancelable, so the user cannot dismiss the spinner while a fix is
   * pending.
   */
  private fun getDetectLocationDialog(): ProgressDialog {
    if (detectLocationDialog == null) {
      detectLocationDialog = ProgressDialog(activity)
      detectLocationDialog?.setMessage("Please wait, Detecting location...")
      detectLocationDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
      detectLocationDialog?.setCancelable(false)
    }

    return detectLocationDialog!!
  }

  /**
   * Calls the SOAP service off the main thread, then calls onSuccess on the main thread after the
   * call completes.
   */
  class StartZoomTask(
    private val context: Context,
    val userId: String,
    val staffId: String,
    val vpid: String,
    val companyId: String,
    val location: Location,
    val onSuccess: () -> Unit
  ) : AsyncTask<Void, Void, SoapPrimitive?>() {
    override fun doInBackground(vararg p0: Void?): SoapPrimitive? {
      return startZoom()
    }

    override fun onPostExecute(result: SoapPrimitive?) {
      // Success means a non-null response whose text is neither "null" nor empty. Both branches
      // call onSuccess; the failure branch only adds a toast.
      if (result != null
        && !result.toString().equals("null")
        && !result.toString().equals("")
      ) {
        onSuccess()
      } else {
        onSuccess()
        Toast.makeText(
          context,
          "Zoom meeting room currently unavailable, please try again in a couple of minutes.",
          Toast.LENGTH_SHORT
        ).show()
      }
    }

    /**
     * Sends the IDs and the start coordinates as string properties of one SoapObject.
     */
    private fun startZoom(): SoapPrimitive? {
      val request = SoapObject(NAMESPACE, METHOD_START_ROOM).apply {
        addProperty("UserID", userId)
        addProperty("StaffID", staffId)
        addProperty("VPID", vpid)
        addProperty("CompanyID", companyId)
        addProperty("Lat", location.latitude.toString())
        addProperty("Long", location.longitude.toString())
      }

      var result: SoapPrimitive? = null

      try {
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11).apply {
          // dotNet makes ksoap2 write the request in the form ASMX services expect.
          dotNet = true
          setOutputSoapObject(request)
        }

        HttpTransportSE(URL).call(SOAP_ACTION, envelope)
        // Any exception, including a failed cast or a network error, is logged and leaves result
        // null, which onPostExecute treats as failure.
        result = envelope.response as SoapPrimitive?
      } catch (ex: Exception) {
        Log.e("WebServiceError", ex.toString())
      }
      return result
    }
  }

  /**
   * Builds a ReportPlan from the plan and both fixes, inserts it through the repository off the
   * main thread, then passes the saved report to onSuccess.
   */
  class SavePlanReportTask(
    private val userId: String,
    private val plan: Plan,
    private val STAFFID: String,
    private val videoPath: String,
    private val start: Location,
    private val end: Location,
    private val onSuccess: (planReport: ReportPlan) -> Unit
  ) : AsyncTask<Void, Void, ReportPlan?>() {

    override fun doInBackground(vararg p0: Void?): ReportPlan? {
      val report = ReportPlan().apply {
        vpid = plan.id
        companyID = plan.companyId
        companyName = plan.companyName
        visitDate = plan.visitDate
        userID = userId
        latStart = start.latitude.toString()
        longStart = start.longitude.toString()
        latEnd = end.latitude.toString()
        longEnd = end.longitude.toString()
        staffID = STAFFID
        videoPath = this@SavePlanReportTask.videoPath
      }
      val reportId = ServiceLocator.getInstance()
        .getService(CdsDatabase::class.java)
        .reportPlanRepository
        .insert(report)

      // The id returned by insert is copied back onto the report so the callback can pass it to
      // EndVideoZoomService.
      report.id = reportId
      return report
    }

    override fun onPostExecute(result: ReportPlan?) {
      // The callback runs on the main thread, and only for a non-null result.
      result?.let { onSuccess(it) }
    }
  }

  companion object {
    /**
     * These codes tell the capture results apart in onActivityResult; the RC_ codes are used for
     * the permission request and the settings screen.
     */
    private const val REQUEST_CAMERA_CAPTURED = 1322
    private const val REQUEST_VIDEO_CAPTURED = 1323

    private const val RC_LOCATION = 1113
    private const val RC_LOCATIO_SERVICE = 1114

    /**
     * SOAP_ACTION is NAMESPACE, then "/", then METHOD_START_ROOM; changing one without the others
     * breaks the call.
     */
    private const val NAMESPACE: String = "CDS_Service"
    private const val URL: String = "https://soap.example/webservices/Mobile.asmx"
    private const val METHOD_START_ROOM: String = "startZoom_Offline"
    private const val SOAP_ACTION: String = "CDS_Service/startZoom_Offline"
  }

}
