/*
 * Shows one saved visit report and lets the user share it or send it again. onCreate reads the
 * session, finds the report id from the Summary extra, then runs fetchData. fetchData loads the
 * Report in the background and calls updateUI, which fills the labels and then loads the report's
 * images and calls updateImageUI. Share buttons build a text summary, copy it to the clipboard and
 * send it with or without the image files. The activity binds to IntentSaveReport to show a
 * progress bar while that service holds this report, and an UploadSuccessEvent from the bus hides
 * the bar and reloads everything.
 */
package com.dordator.cds.cds_mobile_new

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.dordator.cds.cds_mobile_new.AppCode.Base64
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.events.UploadSuccessEvent
import com.dordator.cds.cds_mobile_new.model.Report
import com.dordator.cds.cds_mobile_new.model.ReportImage
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.repository.ReportImageRepository
import com.dordator.cds.cds_mobile_new.repository.ReportRepository
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat

class SummaryDetailActivity : AbstractActivity() {
    /**
     * Read from the session's CD_COUNTRY int; it is 0 when that key is not stored.
     */
    private var tID = 0
    /**
     * Created with the activity and reused on every reload. A tile click passes its adapter
     * position to openGallery, which indexes SelectImage, so both must hold the same paths in the
     * same order; updateImageUI fills both from one list.
     */
    private val selectAdapter = PhotoAdapter { openGallery(it) }

    private lateinit var reportRepository: ReportRepository
    private lateinit var reportImageRepository: ReportImageRepository
    /**
     * Holds -1 when the Summary has no myReportID. fetchData unwraps it with !!, so it must be set
     * before fetchData runs.
     */
    private var reportId: Int? = null
    private var options: DisplayImageOptions? = null
    private var UserID: Int? = null
    private var UserName: String? = ""
    /**
     * File paths of the report's images in display order, read by openGallery and by the image
     * share button at click time.
     */
    private val SelectImage = ArrayList<String>()
    /**
     * Base64 text of every file read by FileToString64, joined by "|"; two files give
     * "first|second". It keeps growing across calls and this class never clears it.
     */
    private var Encode64Array = ""
    var SessionManagement: SharedPreferences? = null
    var mySession: SharedPreferences.Editor? = null
    /**
     * The same pattern formats the on-screen visit date, the shared text and the R_VISITDATE
     * extra, so all three match.
     */
    private val date =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Registered before the first load so an upload success can trigger a reload; onDestroy
        // unregisters it.
        bus.register(this)
        val sharedPreferences = getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        SessionManagement = sharedPreferences
        // getInt falls back to 0 and getString to null when the session lacks the key.
        UserID = sharedPreferences.getInt("CD_USERID", 0)
        UserName = sharedPreferences.getString("CD_USERNAME", null)

        tID = sharedPreferences.getInt("CD_COUNTRY", 0)
        reportRepository = db.reportRepository
        reportImageRepository = db.reportImageRepository
        // Expects the Parcelable that create() puts under EXTRA_SUMMARY; myReportID is converted
        // with toInt and falls back to -1 when null.
        reportId = intent.getParcelableExtra<Summary>(EXTRA_SUMMARY).myReportID?.toInt() ?: -1
        fetchData()

        // BIND_AUTO_CREATE starts the service if needed; serviceConnection then chooses between
        // the progress bar and the report layout.
        bindService(Intent(this, IntentSaveReport::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Splits each photo into three fields during re-upload.
     */
    var pros = ProcessingImage()
    /**
     * The callback runs on the main thread from onPostExecute, and nothing happens if the
     * repository finds no report. Called again after each upload success.
     */
    private fun fetchData() {
        LoadReportTask(reportId!!, reportRepository) { report ->
            updateUI(report)
        }.execute()
    }

    /**
     * Rebinds every label and replaces both share listeners on each reload, so the listeners
     * capture the latest report and visitPurpose.
     */
    private fun updateUI(report: Report) {
        val visitPurposeArray = resources.getStringArray(R.array.VisitPurposeList)
        var visitPurpose = ""

        var StartWith: String? = null

        // Channel type entries have the form "<reportId>-@-<name>"
        val reportName = resources.getStringArray(R.array.Array_ChannelType)
        // Each entry is compared by its first segment with report.reportId, and the last match
        // wins. For example, "3-@-Shop" with reportId "3" gives "Shop". With no match StartWith
        // stays null and the label shows nothing.
        for (v in reportName) {
            // dropLastWhile drops trailing empty pieces left by split.
            val s = v.split("-@-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val st = s[0].toString()
            if (report.reportId == st) {
                StartWith =
                    v.split("-@-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1]
            }
        }
        findViewById<TextView>(R.id.txtComNameHome).text = report.companyName
        findViewById<TextView>(R.id.txtReportNamesub).text = StartWith
        findViewById<TextView>(R.id.txtChannelName).text = report.channelName

        // A non-null cVID other than "0" counts as complete. It hides re-upload and shows both
        // share buttons, and the else branch does the reverse. Both branches set the same icon.
        if (report.cVID != null && report.cVID.toString() != "0") {
            findViewById<ImageView>(R.id.imgCompanyTypeHome).setImageResource(R.drawable.complete_56)
            findViewById<TextView>(R.id.txtReportStatus).text = "Complete"
            findViewById<ImageButton>(R.id.btnReUpload).visibility = View.GONE
            findViewById<TextView>(R.id.btnShare).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnShareText).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgCompanyTypeHome).setImageResource(R.drawable.complete_56)
            findViewById<TextView>(R.id.txtReportStatus).text = "UnComplete"
            findViewById<ImageButton>(R.id.btnReUpload).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnShare).visibility = View.GONE
            findViewById<TextView>(R.id.btnShareText).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txtVisitDate).text = date.format(report.createdDate)
        findViewById<TextView>(R.id.txtReportMarket).text = report.marketSituation
        // Each "Y" flag in purpose selects the matching entry of VisitPurposeList
        val test = report.purpose?.toCharArray()
        if (test != null) {
            for (i in test.indices) {
                if (test[i].toString() == "Y") {
                    if (visitPurpose == "") {
                        visitPurpose = "- " + visitPurposeArray[i]
                    } else {
                        visitPurpose += "\n- " + visitPurposeArray[i]
                    }
                }
            }
        }
        // purposeOther is always appended after a space, even when no flag is set.
        visitPurpose = "$visitPurpose ${report.purposeOther}"

        findViewById<TextView>(R.id.btnShare).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            val imageUris = ArrayList<Uri>()
            SelectImage.forEach {
                val imageFileName = it
                imageUris.add(Uri.fromFile(File(imageFileName)))
            }

            // The fields are filled in this order: user name, visit date, company, channel,
            // purpose list, and the market text read from its label at click time. The field
            // labels are in Thai.
            val mystring = String.format(
                "Sale/CD: %s\nวันที่: %s\nร้านค้า: %s\nช่องทาง: %s\nวัตถุประสงค์: \n%s\nรายละเอียด: %s",

                UserName,
                date.format(report.createdDate),
                report.companyName,
                report.channelName,
                visitPurpose,
                findViewById<TextView>(R.id.txtReportMarket).text.toString()
            )

            //For Share image
            shareIntent.putExtra(Intent.EXTRA_TEXT, mystring)
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)

            //For Copy text
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("Copy summary", mystring)

            clipboard.setPrimaryClip(clip)
            shareIntent.type = "image/*"
            startActivity(shareIntent)
        }
        // Text-only sharing: the same summary goes into the subject, text and title extras with
        // type text/plain, and is also copied to the clipboard.
        findViewById<TextView>(R.id.btnShareText).setOnClickListener {

            val mystring = String.format(
                "Sale/CD: %s\nวันที่: %s\nร้านค้า: %s\nช่องทาง: %s\nวัตถุประสงค์: \n%s\nรายละเอียด: %s",

                UserName,
                date.format(report.createdDate),
                report.companyName,
                report.channelName,
                visitPurpose,
                findViewById<TextView>(R.id.txtReportMarket).text.toString()
            )

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mystring)
            sendIntent.putExtra(Intent.EXTRA_TEXT, mystring)
            sendIntent.putExtra(Intent.EXTRA_TITLE, mystring)

            //For Copy text
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("Copy summary", mystring)

            clipboard.setPrimaryClip(clip)
            startActivity(sendIntent)
        }

        findViewById<TextView>(R.id.txtReportPurpose).text = visitPurpose
        // Images are looked up by the local row id report.id, not by the reportId string used for
        // the channel name.
        LoadReportImage(report.id, reportImageRepository) { reportImages ->
            updateImageUI(report, reportImages)
        }.execute()
    }

    /**
     * position comes from PhotoViewHolder, and SelectImage supplies the file to show.
     */
    fun openGallery(position: Int) {
        startImageGalleryActivity(
            position,
            SelectImage[position])
    }

    /**
     * Sets up a three-column grid and fills SelectImage and the adapter from the same mapped
     * paths. The !! assumes every stored image has a path.
     */
    private fun updateImageUI(
        report: Report,
        images: List<ReportImage>
    ) {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, 3)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter =
            selectAdapter

        SelectImage.clear()
        SelectImage.addAll(images.map { it.path!! })
        selectAdapter.addAll(images.map { it.path!! })

        // After confirmation, each image file is read into Encode64Array and its stripped data is
        // joined into output. The report is then handed to the service, and the buttons switch to
        // the completed state right away without waiting for the upload result.
        findViewById<ImageButton>(R.id.btnReUpload).setOnClickListener {
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle("Re-Upload Report")
                .setMessage("Are you sure you want to Re Upload Visit Report?")
                .setPositiveButton(
                    android.R.string.yes
                ) { _, _ ->
                    var output = ""
                    // Each image adds three fields joined by "|", and images are separated by ",";
                    // two images give "a|b|c,d|e|f".
                    for (i in 0 until images.size) {
                        FileToString64(images[i].path!!)
                        val output2 = pros.StripPhotoData(images[i].path!!)
                        output = if (i == 0) {
                            output2[0] + "|" + output2[1] + "|" + output2[2]
                        } else {
                            output + "," + output2[0] + "|" + output2[1] + "|" + output2[2]
                        }
                    }
                    reUpload(report)
                    findViewById<ImageButton>(R.id.btnReUpload).visibility = View.GONE
                    findViewById<TextView>(R.id.btnShare).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnShareText).visibility = View.VISIBLE
                }
                .setNegativeButton(
                    android.R.string.no
                ) { _, _ -> }
                .show()
        }
    }

    /**
     * Copies the stored report fields into extras for IntentSaveReport and marks R_REUPLOAD as
     * "Y". The ids are sent as strings through templates, and the service is started directly
     * rather than through the bound connection.
     */
    fun reUpload(report: Report) {
        val mService = Intent(this, IntentSaveReport::class.java)
        mService.putExtra("R_COMPANYID", "${report.companyId}")
        mService.putExtra("R_COUNTRYID", "${report.tId}")
        mService.putExtra("R_ReportGroup", "${report.reportGroup}")
        mService.putExtra("R_ReportID", report.reportId)
        mService.putExtra(
            "R_PURPOSE",
            report.purpose
        )
        mService.putExtra(
            "R_PURPOSE_OTHER",
            report.purposeOther
        )
        mService.putExtra("R_VISITDATE", date.format(report.createdDate))
        mService.putExtra("R_MARKET", report.marketSituation)
        mService.putExtra("R_COMPETITOR", report.competitorSituation)
        mService.putExtra("R_RECOMMENT", report.recomment)
        mService.putExtra("R_SHARE", report.sharing)
        mService.putExtra("R_FOLLOW", report.followUp)
        mService.putExtra("R_SHORTESTKM", report.shortestKm)
        mService.putExtra("R_TRANSTYPE", report.transType)
        mService.putExtra("R_DEPARTURE", report.transDeparture)
        mService.putExtra("R_DESTINATION", report.transDestination)
        mService.putExtra("R_TRANSCOST", report.transCost)
        mService.putExtra(
            "R_TRANSCOST_CURRENCY",
            report.transCostCurrency
        )
        mService.putExtra("R_TRANSKM_START", report.transKmStart)
        mService.putExtra("R_TRANSKM_END", report.transKmEnd)
        mService.putExtra("R_TRANSCAR_NO", report.transCarNo)
        mService.putExtra("R_TRANS_SPECIFY", report.transSpecific)
        mService.putExtra("R_PRODUCT_AA", report.myJSONArrayAA)
        mService.putExtra("R_PRODUCT_COMP",
            report.myJSONArrayCOM)
        mService.putExtra("R_SETPRODUCT", report.mySetProduct)
        mService.putExtra("R_PRODUCT_CURRENCY",
            report.productCurrency)
        mService.putExtra("R_LAT", report.latitude)
        mService.putExtra("R_LONG", report.longitude)
        mService.putExtra("R_DISTANCE", report.distance)
        mService.putExtra("R_64BIT", report.encode64Array)
        mService.putExtra("R_EXIF", report.exifArray)
        mService.putExtra("R_USERID", UserID.toString())
        mService.putExtra("R_DAOS", report.dAOSString)
        mService.putExtra("R_REUPLOAD", "Y")
        mService.putExtra("myReportID",
            report.id)
        // SessionManagement is set in onCreate, so the !! holds after that. Both values default to
        // an empty string.
        mService.putExtra("BVValues", SessionManagement!!.getString("BV_Tag", ""))
        mService.putExtra("Description", SessionManagement!!.getString("Description", ""))
        startService(mService);
    }


    /**
     * Decodes the whole file at full size and shows it in a dialog with no title and a transparent
     * background.
     */
    private fun startImageGalleryActivity(position: Int, imageLocalPath: String) {

        val dialog: Dialog
        val CustomImageView: ImageView

        val options = BitmapFactory.Options()
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inSampleSize = 1
        val myBitmap = BitmapFactory.decodeFile(imageLocalPath, options)
        dialog = Dialog(this)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(layoutInflater.inflate(R.layout.custom_imageview, null))

        CustomImageView = dialog.findViewById<View>(R.id.Custom_Imageview) as ImageView
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        CustomImageView.setImageBitmap(myBitmap)

        dialog.show()

    }

    /**
     * Reads the whole file into memory in 8 KB chunks, Base64-encodes it and appends it to
     * Encode64Array. A missing file only prints a stack trace and adds nothing. A read error
     * partway through still encodes the bytes read before it.
     */
    protected fun FileToString64(FilePath: String) {

        val ostream: ByteArrayOutputStream
        var fileAsString = ""
        try {
            val istream = FileInputStream(FilePath)

            // Read the given file into an OutputStream
            val buffer = ByteArray(8192)
            var length = 0
            ostream = ByteArrayOutputStream()
            try {
                // read returns -1 at end of file; also stores the byte count for the write.
                while (istream.read(buffer).also { length = it } != -1) {
                    ostream.write(buffer, 0, length)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                istream.close()
            }
            val byteArray = ostream.toByteArray()

            // Encode the byte array to Base64
            fileAsString =
                Base64.encodeBytes(byteArray)
            // An empty encoding, such as from an empty file, is skipped so no empty segment is
            // added.
            if (fileAsString != "") {
                if (Encode64Array == "") {
                    Encode64Array = fileAsString
                } else {
                    Encode64Array += "|$fileAsString"
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Posting through a view runs the UI work on the main thread whatever thread delivered the
     * event. The reload then shows the report's new state.
     */
    @Subscribe
    fun onUploadSuccessEvent(event: UploadSuccessEvent) {

        findViewById<TextView>(R.id.txtChannelName).post {
            hideProgress()
            fetchData()
        }
    }

    /**
     * Undoes the bind and the bus registration from onCreate before the base class tears down.
     */
    override fun onDestroy() {
        unbindService(serviceConnection)
        bus.unregister(this)
        super.onDestroy()
    }

    /**
     * Keeps the position from the last bind; a click before any bind does nothing because position
     * is still null.
     */
    private class PhotoViewHolder(itemView: View, private val onItemClick: (Int) -> Unit) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private var position: Int? = null
        init {
            itemView.setOnClickListener {
                position?.let { onItemClick(it) }
            }
        }

        fun bindData(item: String, position: Int) {
            this.position = position

            // The delete icon is hidden in this grid and tiles are drawn at half opacity. Picasso
            // loads each file center-cropped to 600 by 600.
            itemView.findViewById<ImageView>(R.id.imgDel).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imgSelect).scaleType =
                ImageView.ScaleType.CENTER_CROP
            itemView.findViewById<ImageView>(R.id.imgSelect).alpha = 0.5f
            Picasso.with(itemView.context)
                .load(File(item)).centerCrop().resize(600, 600)
                .into(itemView.findViewById<ImageView>(R.id.imgSelect))
        }
    }

    private class PhotoAdapter(
        private val onItemClick: (Int) -> Unit
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<PhotoViewHolder>() {
        private var items = ArrayList<String>()

        /**
         * Replaces the whole list and redraws every tile.
         */
        fun addAll(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PhotoViewHolder {
            return PhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.gallery_select, parent, false),
                onItemClick
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val item = items[position]
            holder.bindData(item, position)
        }

    }

    /**
     * Looks the report up by id off the main thread; the callback fires only for a non-null
     * result.
     */
    private class LoadReportTask(
        private val id: Int,
        private val reportRepository: ReportRepository,
        private val onLoadSuccess: (Report) -> Unit
    ) : AsyncTask<Void, Void, Report>() {
        override fun doInBackground(vararg params: Void?): Report? {
            return reportRepository.findById(id)
        }

        override fun onPostExecute(result: Report?) {
            if (null != result) {
                onLoadSuccess(result)
            }
        }
    }

    /**
     * Loads the images by report row id. A null result is skipped, and an empty list leaves the
     * grid empty.
     */
    private class LoadReportImage(
        private val id: Int,
        private val reportRepository: ReportImageRepository,
        private val onLoadSuccess: (List<ReportImage>) -> Unit
    ) : AsyncTask<Void, Void, List<ReportImage>>() {
        override fun doInBackground(vararg params: Void?): List<ReportImage>? {
            return reportRepository.findByReportId(id)
        }

        override fun onPostExecute(result: List<ReportImage>?) {
            if (null != result) {
                onLoadSuccess(result)
            }
        }
    }

    /**
     * On connect, the progress bar shows only when the service's current report has this
     * activity's id; otherwise the report layout shows. A null binder leaves the view unchanged,
     * and a disconnect hides the bar.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            hideProgress()
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as IntentSaveReport.SaveServiceBinder?
            if (binder != null) {
                val report = binder.service.report
                if (report != null) {
                    val id = report.id
                    if (reportId != null && id == reportId) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                } else {
                    hideProgress()
                }
            }
        }
    }

    /**
     * The progress bar and the report layout are shown one at a time; hideProgress does the
     * reverse.
     */
    private fun showProgress() {
        findViewById<ProgressBar>(R.id.progressBarVew).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutReportHome).visibility = View.GONE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBarVew).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutReportHome).visibility = View.VISIBLE
    }

    /**
     * Looked up through ServiceLocator on every access rather than cached.
     */
    private val bus: Bus
        get() = ServiceLocator.getInstance().getService(Bus::class.java) as Bus

    private val db: CdsDatabase
        get() = ServiceLocator.getInstance().getService(CdsDatabase::class.java) as CdsDatabase

    companion object {

        private const val EXTRA_SUMMARY =
            "extra-summary"

        /**
         * Builds the intent carrying the Summary under the key onCreate reads back.
         */
        fun create(context: Context, summary: Summary): Intent {
            val intent =
                Intent(context, SummaryDetailActivity::class.java)
            intent.putExtra(EXTRA_SUMMARY, summary)
            return intent
        }
    }
}
