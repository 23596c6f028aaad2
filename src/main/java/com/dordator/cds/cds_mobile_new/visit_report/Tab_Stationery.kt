/*
 * Shows four stationery chooser groups (DASP, Quality, DAOS, DA Toner) and one shared photo
 * chooser, and fills them from a SOAP web service. When the activity is created, the choosers are
 * set up and a background task fetches the item list. The task parses the list with Gson and then
 * binds it into the choosers by group ID and type. The host then calls validate and the generate*
 * methods, which turn the current selections into JSON strings. The shared photo chooser is shown,
 * validated and serialized only while the DASP or Quality chooser has found == true. Every
 * accessor goes through requireView, so call them only while the fragment's view exists.
 */
package com.dordator.cds.cds_mobile_new.visit_report

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.model.ListSubStationeryType
import com.dordator.cds.cds_mobile_new.model.StationeryImage
import com.dordator.cds.cds_mobile_new.model.StationerySubType
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import com.dordator.cds.cds_mobile_new.utils.DateUtils
import com.dordator.cds.cds_mobile_new.utils.ImageUtils
import com.dordator.cds.cds_mobile_new.visit_report.view.ItemChooserView
import com.dordator.cds.cds_mobile_new.visit_report.view.PhotoChooserView
import com.google.gson.Gson
import java.io.File
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class Tab_Stationery : Fragment() {
    /**
     * SOAP endpoint and namespace, used by fetchDataV2 to build the request and the action header.
     */
    private val URL = "https://webservice.example/webservices/CDS_Mobile.asmx"
    private val NAMESPACE = "CDS_Service"

    private val METHOD_NAME_V2 = "GetStationeryV2"
    /**
     * Builds the SOAP action from namespace and method, giving "CDS_Service/GetStationeryV2".
     */
    private val SOAP_ACTION_V2 = NAMESPACE + "/" + METHOD_NAME_V2
    /**
     * Reads EXIF values from photo paths for the image params; dateUtils parses the third of those
     * values.
     */
    private val processingImage = ProcessingImage()
    private val dateUtils= DateUtils()

    /**
     * Created by the fetch task's onPreExecute and dismissed by onPostExecute or onDestroyView, so
     * both paths share this one reference.
     */
    private var myProgressDialog: ProgressDialog? = null
    /**
     * Assigned in onActivityCreated and read by the background task through a safe call; the
     * generate* methods use the ServiceLocator Gson instead.
     */
    private var gson: Gson? = null

    private var fetchStationeryTypeTask: FetchStationeryTypeTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stationery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Group IDs 1 to 4 here must match the groupID filters in bindData, or items land in the
        // wrong chooser.
        requireView().findViewById<ItemChooserView>(R.id.daspChooserView).setGroupId(1)
        requireView().findViewById<ItemChooserView>(R.id.daspChooserView).setTitle("DASP")
        // Only DASP and Quality get a toggle listener, because updateUI looks only at those two
        // choosers' found flags.
        requireView().findViewById<ItemChooserView>(R.id.daspChooserView).setOnToggleChangeListener{updateUI()}
        requireView().findViewById<ItemChooserView>(R.id.daspChooserView).setSubDescription(getString(R.string.report_dasd_sub))

        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).setGroupId(2)
        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).setTitle("Quality Notebook + OBEC")
        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).setDescription(getString(R.string.report_quality_description))
        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).setSubDescription(getString(R.string.report_quality_sub_description))
        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).setOnToggleChangeListener{updateUI()}

        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).setGroupId(3)
        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).setTitle("DAOS")
        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).setDescription(getString(R.string.report_dao_description))
        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).setSubDescription(getString(R.string.report_dao_sub_description))

        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).setGroupId(4)
        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).setTitle("DA Toner")
        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).setDescription(getString(R.string.report_toner_description))
        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).setSubDescription(getString(R.string.report_toner_sub_description))


        // Only DAOS and DA Toner get their own photo chooser; their photos are read through
        // getPhotoSelectedItems and getPhotoPathSelectedItems.
        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).enablePhotoChooser()
        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).enablePhotoChooser()

        gson = Gson()

        // Cancels any earlier task before starting a new one, so two tasks never bind the same
        // items into the choosers twice.
        fetchStationeryTypeTask?.cancel(true)
        fetchStationeryTypeTask = FetchStationeryTypeTask()
        fetchStationeryTypeTask?.execute()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes every chooser each time the fragment resumes, for example after returning from
        // a photo picker.
        requireView().findViewById<ItemChooserView>(R.id.daspChooserView).refresh()
        requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).refresh()
        requireView().findViewById<ItemChooserView>(R.id.daosChooserView).refresh()
        requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).refresh()
        requireView().findViewById<PhotoChooserView>(R.id.photoChooserView).refresh()
    }

    override fun onDestroyView() {
        // Cancelling makes AsyncTask skip onPostExecute, which would otherwise call requireView on
        // a destroyed view and throw; dismissing the dialog stops its window outliving the view.
        fetchStationeryTypeTask?.cancel(true)
        fetchStationeryTypeTask = null
        myProgressDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Flattens the main selections of the four choosers in the order DASP, Quality, DAOS, DA Toner
     * into one JSON array; with nothing selected the result is "[]".
     */
    fun generateParams(): String {

        val subStationeryList = listOf(
            requireView().findViewById<ItemChooserView>(R.id.daspChooserView).getSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).getSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daosChooserView).getSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).getSelectedItems()
        ).flatten()

        return ServiceLocator.getInstance().getService(Gson::class.java).toJson(subStationeryList)
    }
    /**
     * Same flattening and order as generateParams, but it collects the sub selections that
     * bindData filled from "SHOP" items.
     */
    fun generateStoreParams(): String {

        val subStationeryList = listOf(
            requireView().findViewById<ItemChooserView>(R.id.daspChooserView).getSubSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).getSubSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daosChooserView).getSubSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).getSubSelectedItems()
        ).flatten()

        return ServiceLocator.getInstance().getService(Gson::class.java).toJson(subStationeryList)
    }

    /**
     * Puts DAOS and DA Toner photos first, then the shared photos. Each shared photo path is read
     * from disk, base64-encoded and paired with its EXIF values.
     */
    fun generateImageParams(): String {
        val stationeryImageList=ArrayList<StationeryImage>(listOf(
            requireView().findViewById<ItemChooserView>(R.id.daosChooserView).getPhotoSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).getPhotoSelectedItems()
        ).flatten())

        // Comparing with == true treats a null found as not found, so the shared photos are added
        // only when DASP or Quality is explicitly true.
        if(requireView().findViewById<ItemChooserView>(R.id.daspChooserView).found==true||requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).found==true) {
            stationeryImageList.addAll( requireView().findViewById<PhotoChooserView>(R.id.photoChooserView).getSelectedItems().map{
                val exif = processingImage.GetExif(it)
                val base64 = ImageUtils.encode(File(it))
                // Every shared photo gets 1 as its first argument, whatever chooser triggered the
                // inclusion.
                StationeryImage(1,base64, exif[0],exif[1],dateUtils.parse(exif[2]))
            })
        }

        return ServiceLocator.getInstance().getService(Gson::class.java).toJson(stationeryImageList)
    }

    /**
     * Same list as generateImageParams, but the file path is stored instead of base64 content, so
     * no file is read for the image body.
     */
    fun generateImagePathParams(): String {
        val stationeryImageList=ArrayList<StationeryImage>(listOf(
            requireView().findViewById<ItemChooserView>(R.id.daosChooserView).getPhotoPathSelectedItems(),
            requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).getPhotoPathSelectedItems()
        ).flatten())

        if(requireView().findViewById<ItemChooserView>(R.id.daspChooserView).found==true||requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).found==true) {
            stationeryImageList.addAll( requireView().findViewById<PhotoChooserView>(R.id.photoChooserView).getSelectedItems().map{
                val exif = processingImage.GetExif(it)
                StationeryImage(1,it, exif[0],exif[1],dateUtils.parse(exif[2]))
            })
        }

        return ServiceLocator.getInstance().getService(Gson::class.java).toJson(stationeryImageList)
    }

    /**
     * Short-circuits in order: the DASP/Quality rule, then DAOS, then DA Toner, stopping at the
     * first false.
     */
    fun validate():Boolean{
        return validateDapAndQuality() && requireView().findViewById<ItemChooserView>(R.id.daosChooserView).validate()&&requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView).validate()
    }

    /**
     * When either DASP or Quality is found, both choosers and the shared photo chooser must
     * validate, even the one whose found flag is false.
     */
    private fun validateDapAndQuality():Boolean{
        if(requireView().findViewById<ItemChooserView>(R.id.daspChooserView).found==true||
            requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).found==true) {
            return requireView().findViewById<ItemChooserView>(R.id.daspChooserView).validate() &&
                    requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).validate()&&
                    requireView().findViewById<PhotoChooserView>(R.id.photoChooserView).validate()
        }
        else{
            // Reached when neither flag is true; returns true only if both are explicitly false,
            // so DASP false with Quality null gives false.
            return requireView().findViewById<ItemChooserView>(R.id.daspChooserView).found==false &&
                    requireView().findViewById<ItemChooserView>(R.id.qualityChooserView).found==false
        }
    }

    /**
     * Keeps the photo chooser's visibility in step with the same condition used by validation and
     * image params, so a hidden chooser is never required.
     */
    private fun updateUI(){
        if(requireView().findViewById<ItemChooserView>(R.id.daspChooserView)?.found==true||
            requireView().findViewById<ItemChooserView>(R.id.qualityChooserView)?.found==true) {
            requireView().findViewById<PhotoChooserView>(R.id.photoChooserView)?.visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<PhotoChooserView>(R.id.photoChooserView)?.visibility = View.GONE
        }
    }

    /**
     * Sends a parameterless SOAP 1.1 request and returns the primitive response, or null after
     * logging if any exception occurs.
     */
    private fun fetchDataV2(): SoapPrimitive? {

        val request = SoapObject(NAMESPACE, METHOD_NAME_V2)
        var sp: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)

            // Tells ksoap2 to use .NET-style encoding for the ASMX service.
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)

            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_V2, envelope)

            // A response that is not a SoapPrimitive throws ClassCastException here, which the
            // catch turns into a null result.
            sp = envelope.response as SoapPrimitive
        } catch (e: Exception) {
            Log.e("WebServiceError", e.toString())
        }

        return sp
    }

    // Group IDs 1-4 map to the DASP, Quality, DAOS and DA Toner choosers; "STAT" items are main choices, "SHOP" items sub choices
    private fun bindData(result:GroupData){

        // A null list leaves all choosers empty because every step below uses safe calls; items
        // whose groupID is outside 1 to 4, or whose type is neither "STAT" nor "SHOP", are
        // dropped.
        val subStationery = result.subStationery

        val list=subStationery?.filter { it.groupID==1 }
        val stat=list?.filter { it.type=="STAT" }
        val shop=list?.filter { it.type=="SHOP" }

        // Each item becomes an ItemChoose of id, name and isOther and is added in server order;
        // addData takes main items and addSubData takes sub items.
        stat?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daspChooserView). addData(l)
            }
        }

        shop?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daspChooserView). addSubData(l)
            }
        }

        // Group 2 goes to the Quality chooser, following the same STAT/SHOP split as group 1.
        val list2=subStationery?.filter { it.groupID==2 }
        val stat2=list2?.filter { it.type=="STAT" }
        val shop2=list2?.filter { it.type=="SHOP" }

        stat2?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.qualityChooserView). addData(l)
            }
        }

        shop2?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.qualityChooserView). addSubData(l)
            }
        }

        // Group 3 goes to the DAOS chooser.
        val list3=subStationery?.filter { it.groupID==3 }
        val stat3=list3?.filter { it.type=="STAT" }
        val shop3=list3?.filter { it.type=="SHOP" }

        stat3?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daosChooserView). addData(l)
            }
        }

        shop3?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daosChooserView). addSubData(l)
            }
        }

        // Group 4 goes to the DA Toner chooser.
        val list4=subStationery?.filter { it.groupID==4 }
        val stat4=list4?.filter { it.type=="STAT" }
        val shop4=list4?.filter { it.type=="SHOP" }

        stat4?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView). addData(l)
            }
        }

        shop4?.map{
            ItemChooserView.ItemChoose(it.itemID,it.itemName,it.isOther)
        }?.let {list->
            for(l in list){
                requireView().findViewById<ItemChooserView>(R.id.daTonerChooserView). addSubData(l)
            }
        }
    }

    /**
     * An inner class, so it can reach the dialog, gson and bindData; onPreExecute and
     * onPostExecute run on the main thread and doInBackground runs on a worker thread.
     */
    private inner class FetchStationeryTypeTask : AsyncTask<Void, Void, GroupData>() {

        override fun onPreExecute() {
            myProgressDialog = ProgressDialog(activity)
            myProgressDialog!!.setMessage("Please wait, Application is now getting data.")
            myProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            // Back can close the dialog, but the task keeps running and still binds its data when
            // it finishes.
            myProgressDialog!!.setCancelable(true)
            myProgressDialog!!.show()
            myProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg voids: Void): GroupData {
            val sp = fetchDataV2()
            // The string template turns a null response into "null", which Gson parses to null, so
            // a failed fetch yields GroupData(null) and binds nothing.
            return GroupData(gson?.fromJson("$sp", ListSubStationeryType::class.java))
        }

        /**
         * Binds the data first, then dismisses the dialog only if it is still showing, since the
         * user may already have closed it.
         */
        override fun onPostExecute(result: GroupData) {
            bindData(result)
            if (myProgressDialog?.isShowing()!!) {
                myProgressDialog?.dismiss()
            }
        }
    }

    /**
     * Wraps the nullable list so doInBackground can always return a non-null result, even when the
     * fetch fails.
     */
    data class GroupData(val subStationery:List<StationerySubType>?)
}
