/*
 * Shows a photo picker built from two grids of the device's image file paths: the upper grid holds
 * photos not yet chosen and the lower grid holds chosen ones. Both adapters are filled with the
 * same PhotoItem objects, so flipping an item's selected flag moves it between grids once both are
 * refreshed. A photo can only be added when ProcessingImage finds geolocation data in the file.
 * The take-photo button runs GetDateTime, which fetches the server time over SOAP, saves it with
 * the last known location in the "CDSession" preferences, and then opens Camera_captureX.
 */
package com.dordator.cds.cds_mobile_new.visit_report.view

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.Camera_captureX
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.gallery.Utils
import com.squareup.picasso.Picasso

import io.nlopez.smartlocation.SmartLocation

import java.io.File

import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

/**
 * The constructor forces a non-null context with !!, so inflating this view with a null context
 * throws.
 */
class PhotoChooserView(context: Context?, attrs: AttributeSet?): FrameLayout(context!!, attrs) {

    private lateinit var utils: Utils
    /**
     * This editor is created once in init and reused by every GetDateTime run, which commits it
     * after each write.
     */
    private lateinit var mySession : SharedPreferences.Editor
    private lateinit var sessionManagement: SharedPreferences

    /**
     * GetDateTime's callbacks create and dismiss this dialog, so only the most recent run's dialog
     * is held here.
     */
    private var myProgressDialog: ProgressDialog? = null
    private val URL = "https://soap-service.example/webservices/CDS_Mobile.asmx"
    private val NAMESPACE = "CDS_Service"
    private val METHOD_NAME = "GetDateTime"
    private val SOAP_ACTION = "CDS_Service/GetDateTime"

    /**
     * With true, this adapter shows only the unselected photos with an add icon. Its callback
     * refreshes both grids so the item shows up in the other grid.
     */
    private val adapter = PhotoChooserAdapter(true) {
        notifyItemsChange()
    }

    /**
     * With false, this adapter shows only the selected photos with a delete icon.
     */
    private val selectionAdapter = PhotoChooserAdapter(false) {
        notifyItemsChange()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_report_photo_chooser, this, true)

        sessionManagement = context!!.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        mySession = sessionManagement.edit()

        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.selectedRecyclerView).layoutManager = GridLayoutManager(context, 3)

        findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.selectedRecyclerView).adapter = selectionAdapter

        // Each click starts a new GetDateTime task, because an AsyncTask instance can be executed
        // only once.
        findViewById<View>(R.id.btnTakePhoto).setOnClickListener {
            var myGetDateTime:GetDateTime =  GetDateTime()
            myGetDateTime.execute()
        }

        fetchData()
    }

    /**
     * Returns true once at least one photo is selected. An empty gallery gives false.
     */
    fun validate(): Boolean {
        return adapter.items.any { it.selected }
    }

    /**
     * Returns the selected paths in the order that Utils.getFilePaths returned them.
     */
    fun getSelectedItems(): List<String> {
        return adapter.items.filter { it.selected }.map { it.url }
    }

    /**
     * Both adapters must be notified, because each change moves an item out of one filtered view
     * and into the other.
     */
    private fun notifyItemsChange() {
        adapter.notifyDataSetChanged()
        selectionAdapter.notifyDataSetChanged()
    }

    private fun fetchData() {
        //Create object
        utils = Utils(context)

        // Reads the current selection before the lists are replaced, so that refresh keeps photos
        // chosen earlier, matched by their path string.
        val selectedPhoto = adapter.items.filter { it.selected }.map { it.url }

        val photoUrls = utils.getFilePaths()
        val photos = photoUrls.map {
            PhotoItem(
                it,
                selectedPhoto.contains(it)
            )
        }

        // Both adapters get the same list of PhotoItem objects, so the selected flag is shared
        // between them.
        adapter.addAll(photos)
        selectionAdapter.addAll(photos)
    }

    fun refresh() {
        fetchData()
    }

    // With selection = true the adapter lists the unselected photos, otherwise the selected ones
    private class PhotoChooserAdapter(private val selection: Boolean,
                                      private val onItemChange : () -> Unit ): RecyclerView.Adapter<PhotoChooserViewHolder>() {

        val items = arrayListOf<PhotoItem>()

        /**
         * Replaces the whole list rather than appending, so calling fetchData again does not
         * create duplicates.
         */
        fun addAll(photos: List<PhotoItem>) {
            items.clear()
            items.addAll(photos)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoChooserViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_item_photo_chooser, parent, false)
            return PhotoChooserViewHolder(itemView, selection, onItemChange)
        }

        /**
         * Counts through the filtered view. For example, with items [a selected, b, c], the upper
         * grid shows 2 and the lower grid shows 1.
         */
        override fun getItemCount(): Int {
            return if (selection) {
                items.count { !it.selected }
            } else {
                items.count { it.selected }
            }
        }

        override fun onBindViewHolder(holder: PhotoChooserViewHolder, position: Int) {

            if (selection) {
                // Filters again on every bind. For the example above, position 1 in the upper grid
                // is c, and position 0 in the lower grid is a.
                val item = items.filter { !it.selected }[position]
                holder.bindData(item)
            } else {
                val item = items.filter { it.selected }[position]
                holder.bindData(item)
            }

        }
    }

    private class PhotoChooserViewHolder(itemView: View,
                                         selection: Boolean,
                                         onItemChange : () -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * This stays null until bindData runs, so a click before binding does nothing to any item.
         */
        private var photo: PhotoItem? = null

        init {

            // Which icon is visible is fixed when the holder is created, and holders are never
            // shared between the two adapters.
            if (selection) {
                itemView.findViewById<ImageView>(R.id.addIconView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.deleteIconView).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.addIconView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.deleteIconView).visibility = View.VISIBLE
            }

            // The item is selected only if validateImage passes. On failure, the toast is the only
            // feedback and the grids stay as they are.
            itemView.findViewById<ImageView>(R.id.addIconView).setOnClickListener {

                photo?.let { item ->
                    val rst = validateImage(item.url)
                    if (rst) {
                        item.selected = true
                        onItemChange()
                    }
                }
            }

            // onItemChange runs even if no photo has been bound yet, which just redraws both
            // grids.
            itemView.findViewById<ImageView>(R.id.deleteIconView).setOnClickListener {
                photo?.let { item ->
                    item.selected = false
                }

                onItemChange()
            }
        }

        fun bindData(item: PhotoItem) {

            photo = item

            // Loads the local file, scaled and center-cropped to 600×600 pixels, so large camera
            // images are not decoded at full size.
            Picasso.with(itemView.context).load(File(item.url))
                .resize(600, 600)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.imageView))
        }

        fun validateImage(path: String): Boolean {

            var processingImage = ProcessingImage()
            var file = File(path)
            // A false result shows a toast before returning, so callers only need to check the
            // Boolean.
            val rst = processingImage.IsHaveGeoLocation(file)
            if (!rst) {
                Toast.makeText(itemView.context, "Sorry, picture must contain Latitude, Longtitude and TakenDate, Please try again.", Toast.LENGTH_SHORT).show()
            }

            return rst
        }
    }

    /**
     * A data class, so equality and the contains check in fetchData compare by path and flag. The
     * selected flag is mutable and shared by both adapters.
     */
    private data class PhotoItem(val url: String,
                                 var selected: Boolean = false)



    //Get server datetime
    private fun getDateTimeService(): SoapPrimitive? {
        val request = SoapObject(NAMESPACE, METHOD_NAME)
        var result: SoapPrimitive? = null
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            // Sets the dotNet flag on the envelope, as the .asmx endpoint needs.
            envelope.dotNet = true
            envelope.setOutputSoapObject(request)
            val androidHttpTransport = HttpTransportSE(URL)
            androidHttpTransport.call(SOAP_ACTION, envelope)
            // Any network, parsing or cast exception is swallowed and leaves result null.
            result = envelope.response as SoapPrimitive?
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    /**
     * An inner class, so the task can reach the view's context, dialog and preference editor.
     */
    @SuppressLint("StaticFieldLeak")
    /**
     * Background Async Task to get the server date time
     */
    inner class GetDateTime : AsyncTask<String, Void, SoapPrimitive?>() {
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        override fun onPreExecute() {
            super.onPreExecute()
            myProgressDialog = ProgressDialog(context)
            myProgressDialog?.setMessage("Please wait, Application is now getting data.")
            myProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            // The back button can cancel the dialog, but a touch outside it cannot.
            myProgressDialog?.setCancelable(true)
            myProgressDialog?.show()
            //Keep Progressdialog open when touching outside of it
            myProgressDialog?.setCanceledOnTouchOutside(false)
        }

        /**
         * Runs the blocking SOAP call off the main thread. The string arguments are ignored.
         */
        override fun doInBackground(vararg args: String): SoapPrimitive? {

            return getDateTimeService()// Call service
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        override fun onPostExecute(result: SoapPrimitive?) {
            // dismiss the dialog once done
            myProgressDialog?.dismiss()

            // Uses the cached last fix rather than asking for a new one, so the values can be
            // older than the moment of the click.
            val location = SmartLocation.with(context).location().lastLocation
            if (location == null) {
                Toast.makeText(context, "Sorry, location is not available, Please try again.", Toast.LENGTH_SHORT).show()
                return
            }
            // Latitude, longitude and fix time are stored as they are. The time is the location's
            // own timestamp, not the server time.
            var latitude = location.latitude
            var longitude = location.longitude
            var takenDate = location.time

            //Session

            mySession.putString("CD_LAT", latitude.toString())
            // If the SOAP call failed, result is null and Kotlin's toString stores the text "null"
            // under SERVER_DATETIME.
            mySession.putString("CD_LONG", longitude.toString())
            mySession.putLong("CD_TAKEN", takenDate)
            mySession.putString("SERVER_DATETIME", result.toString())
            // Commits synchronously, so the values are written before the camera activity starts
            // and reads them.
            mySession.commit()

            //Go to Camera_captureX
            var intent = Intent(context, Camera_captureX::class.java)
            context.startActivity(intent)
        }
    }

}
