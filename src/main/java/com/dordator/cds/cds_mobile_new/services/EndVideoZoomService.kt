/*
 * Runs each incoming intent on the IntentService worker thread: it loads the report plan by id,
 * uploads the plan's local video through the OwnCloud client when no link is stored yet, and then
 * posts the end-of-zoom record to the SOAP web service. A bound client reaches the service through
 * the binder and can set onUpdate. onUpdate receives the plan while work runs and null once the
 * intent is done. The plan's videoLink, uploaded and sended fields are saved to the repository
 * after the step that sets them succeeds.
 */
package com.dordator.cds.cds_mobile_new.services

import android.app.IntentService
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.dordator.cds.cds_mobile_new.model.ReportPlan
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.owncloud.android.lib.common.OwnCloudClient
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation

import java.io.File

import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class EndVideoZoomService : IntentService("EndVideoZoomService"), OnDatatransferProgressListener {

    var reportPlan: ReportPlan? = null
    var onUpdate: ((report: ReportPlan?) -> Unit)? = null

    companion object {
        const val VIDEO_BASE_PATH = "https://files.example/remote.php/webdav/CDS_OverSea_VideoUpload/Thailand/"
        const val EXTRA_REPORT_PLAN_ID = "report-id"
        private var URL = "https://service.example/webservices/CDS_Mobile.asmx"
        private var NAMESPACE_Checkin = "CDS_Service"
        private var METHOD_NAME_Checkin = "endZoom_Offline"
        private var SOAP_ACTION_Checkin = "CDS_Service/endZoom_Offline"
    }

    inner class EndVideoServiceBinder: Binder() {
        val service: EndVideoZoomService
            get() = this@EndVideoZoomService
    }

    private val serviceBinder = EndVideoServiceBinder()

    override fun onBind(intent: Intent): IBinder = serviceBinder

    override fun onHandleIntent(intent: Intent?) {
        // getLongExtra returns 0 when the extra is missing, so reportId is null only for a null
        // intent, and id 0 is still looked up.
        val reportId = intent?.getLongExtra(EXTRA_REPORT_PLAN_ID, 0)
        if(reportId != null) {
            val repository = ServiceLocator.getInstance().getService(CdsDatabase::class.java).reportPlanRepository
            val plan = repository.findById(reportId)!!
            reportPlan = plan
            onUpdate?.invoke(plan)
            // A plan that already has a link skips the upload, so a later intent for the same plan
            // only resends the SOAP call.
            if (plan.videoLink == null) {
                val file = File(plan.videoPath)
                // Milliseconds become whole seconds for the upload timestamp, e.g. 5123 ms gives
                // "5".
                val timeStamp = file.lastModified() / 1000
                // The check is case-sensitive, so ".mp4" gets video/mp4 while any other extension,
                // including ".MP4", gets image/jpg.
                val uploadOperation = UploadRemoteFileOperation(
                    file.absolutePath,
                    "CDS_OverSea_VideoUpload/Thailand/${file.name}",
                    if (file.extension == "mp4") "video/mp4" else "image/jpg",
                    null, timeStamp.toString()
                )
                uploadOperation.addDatatransferProgressListener(this)
                val client  = ServiceLocator.getInstance().getService(OwnCloudClient::class.java)
                val result = uploadOperation.execute(client)
                if (result.isSuccess) {
                    // The link reuses the file name from the remote upload path, so it points at
                    // the uploaded copy. If the upload fails, the link stays null.
                    plan.videoLink = VIDEO_BASE_PATH + file.name
                    plan.uploaded = true
                    repository.update(plan)
                }
            }
            // Runs whether or not the upload succeeded, sending a null LinkZoom in that case.
            sendPlanService(plan)
        }
        // Cleared after every intent so observers see that no plan is in progress.
        reportPlan = null
        onUpdate?.invoke(null)
    }

    override fun onDestroy() {
        reportPlan = null
        super.onDestroy()
    }

    override fun onTransferProgress(progressRate: Long, totalTransferredSoFar: Long, totalToTransfer: Long, fileName: String?) {
    }

    /**
     * Any exception leaves sended false and skips the repository update.
     */
    private fun sendPlanService(reportPlan: ReportPlan){
        val planRequest = SoapObject(NAMESPACE_Checkin, METHOD_NAME_Checkin)
        try {
            planRequest.addProperty("UserID", reportPlan.userID)
            planRequest.addProperty("StaffID", reportPlan.staffID)
            planRequest.addProperty("VPID", reportPlan.vpid)
            planRequest.addProperty("CompanyID", reportPlan.companyID)
            planRequest.addProperty("Lat", reportPlan.latEnd)
            planRequest.addProperty("Long", reportPlan.longEnd)
            planRequest.addProperty("LinkZoom", reportPlan.videoLink)

            val envelope =  SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.outputSoapObject = planRequest
            val transport = HttpTransportSE(URL)
            // The response is never read; returning without an exception counts as success.
            transport.call(SOAP_ACTION_Checkin, envelope)
            reportPlan.sended = true
            onUpdate?.invoke(reportPlan)
            val repository = ServiceLocator.getInstance().getService(CdsDatabase::class.java).reportPlanRepository
            repository.update(reportPlan)
        } catch (e: Exception) {
            // On failure the plan stays unsent
        }
    }

}
