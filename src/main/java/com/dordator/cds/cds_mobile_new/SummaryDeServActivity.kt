/*
 * Shows one visit summary passed in through intent extras: the company header, report type, visit
 * date and time, and a single photo reference. onCreate stores the extras in fields and then
 * reaches updateUI through fetchData. updateUI fills a three-column photo grid through
 * updateImageUI and wires the share button. The photo is held both in SelectImage and in the
 * adapter's item list, so a tapped grid position indexes SelectImage directly. Tapping a cell
 * downloads the image on a worker thread and shows it full size in a borderless dialog.
 */
package com.dordator.cds.cds_mobile_new

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.squareup.picasso.Picasso

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat

class SummaryDeServActivity: AbstractActivity() {
    private var head: String? = null
    private var reportype: String? = null
    private var visitDate: String? = null
    private var visitTime: String? = null
    private var photos: String? = null
    private var UserName : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary_detail)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val intent = intent
        val extras = intent.extras
        // With no extras every field stays null, and the header and report type views get a null
        // text.
        if (extras != null) {
            head = extras.getString("head")
            reportype = extras.getString("reportype")
            visitDate = extras.getString("visitDate")
            visitTime = extras.getString("visitTime")
            photos = extras.getString("photos")
            UserName = extras.getString("userName")
        }

        findViewById<TextView>(R.id.txtComNameHome).setText(head)
        findViewById<TextView>(R.id.txtReportNamesub).setText(reportype)
        // Date Visit
        var strTime: String? = null
        // String templates print null as "null", so a missing date and time gives "null null";
        // with both set it gives something like "2024-01-05 10:30".
        strTime = "$visitDate $visitTime"
        findViewById<TextView>(R.id.txtVisitDate).setText(strTime)

        fetchData()
    }

    private fun fetchData() {
        updateUI()
    }
    private val listAdap = ArrayList<String>()
    private var SelectImage: MutableList<String> = ArrayList()
    /**
     * The lambda hands the tapped position to openGallery; updateImageUI replaces this instance
     * with a fresh one on every call.
     */
    private var selectAdapter = PhotoAdapter { openGallery(it) }
    private val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private fun updateUI() {
        updateImageUI()
        findViewById<View>(R.id.btnReUpload).visibility = View.GONE
        findViewById<View>(R.id.btnShare).visibility = View.VISIBLE
        try {
            findViewById<View>(R.id.btnShare).setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                var uris = ArrayList<Uri>()
                for (file in SelectImage) {
                    val uri = Uri.parse(file)
                    uris.add(if (uri.scheme == null) Uri.fromFile(File(file)) else uri)
                }
                // The same text goes into EXTRA_TEXT and onto the clipboard, and its last part is
                // read from txtReportMarket at click time.
                val message = String.format("Sale/CD: %s\nวันที่: %s\nร้านค้า: %s\nช่องทาง: %s\nวัตถุประสงค์: \n%s\nรายละเอียด: %s",UserName,visitDate,null,null,null,findViewById<TextView>(R.id.txtReportMarket).text)
                shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copy summary", message)
                // The clipboard copy happens before startActivity, so the text is copied even when
                // no app accepts the share.
                clipboard.setPrimaryClip(clip)
                shareIntent.type = "image/*"
                try {
                    // startActivity throws when no activity can handle the intent, and the inner
                    // catch turns that into a toast.
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    Toast.makeText(baseContext, "Sorry, Your picture have a problem", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(baseContext, "Sorry, Your picture have a problem", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A grid adapter over image paths or URLs that reports taps by position through onItemClick.
     */
    private class PhotoAdapter(
            val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<PhotoViewHolder>() {

        private val items = mutableListOf<String>()

        /**
         * Clears the list before adding, so each call replaces the content rather than appending
         * to it.
         */
        fun addAll(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.gallery_select, parent, false)
            return PhotoViewHolder(view, onItemClick)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val path = items[position]
            holder.bindData(path, position)
        }
    }

    private class PhotoViewHolder(
            itemView: View,
            onItemClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * This stays null until bindData runs, so a tap on an unbound view is ignored.
         */
        private var position: Int? = null

        init {
            itemView.setOnClickListener {
                position?.let {
                    onItemClick(it)
                }
            }
        }

        fun bindData(item: String, position: Int) {
            this.position = position

            try {
                // The gallery_select layout is reused with its delete icon hidden and the image
                // dimmed to half opacity.
                itemView.findViewById<ImageView>(R.id.imgDel).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgSelect).scaleType = ImageView.ScaleType.CENTER_CROP
                itemView.findViewById<ImageView>(R.id.imgSelect).alpha = 0.5f

                // Picasso center-crops the image to 600 by 600. Any exception here is swallowed,
                // so the cell keeps whatever it showed before.
                Picasso.with(itemView.context)
                        .load(item)
                        .centerCrop()
                        .resize(600, 600)
                        .into(itemView.findViewById<ImageView>(R.id.imgSelect))

            } catch (e: Exception) {
            }
        }
    }

    /**
     * The position comes from PhotoAdapter and is valid here because SelectImage and the adapter
     * list are filled from the same photo.
     */
    fun openGallery(it: Int) {
        val path = SelectImage[it]
        startImageGalleryActivity(it, path)
    }

    private fun updateImageUI() {
        listAdap.clear()
        selectAdapter = PhotoAdapter { openGallery(it) }
        // photos!! throws a NullPointerException when the photos extra was absent.
        listAdap.add(photos!!)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = selectAdapter
        // SelectImage is cleared before the add, so it holds exactly one entry, matching the one
        // item given to the adapter.
        SelectImage.clear()
        SelectImage.add(photos!!)
        selectAdapter.addAll(listAdap)
    }

    // Downloads the photo and shows it full size in a dialog
    private fun startImageGalleryActivity(start: Int, path: String) {
        // The download runs off the main thread because Android rejects network calls on it.
        Thread {
            try {
                // The URL comes from the photos field; start and path are not read in this method.
                val url = URL(photos)
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.setDoInput(true)
                    connection.connect()
                    val input = connection.inputStream
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    options.inSampleSize = 1
                    // use closes the stream after decoding, and decodeStream returns null for data
                    // it cannot decode.
                    val image = input.use { BitmapFactory.decodeStream(it) }

                    runOnUiThread {
                        // Skips building the dialog when the activity is already finishing by the
                        // time the download ends.
                        if (isFinishing) return@runOnUiThread
                        val dialog = Dialog(this@SummaryDeServActivity)
                        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(this.layoutInflater.inflate(R.layout.custom_imageview, null))
                        val imageView: ImageView = dialog.findViewById(R.id.Custom_Imageview)
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.show()
                        imageView.setImageBitmap(image)
                        dialog.show()
                    }
                } finally {
                    // disconnect runs whether or not decoding succeeded.
                    connection.disconnect()
                }
            } catch (e: java.lang.Exception) {
                // Any failure, including a malformed URL, is only logged and no dialog appears.
                Log.e("picture", "it is null")
            }
        }.start()
    }

    companion object {
        private const val EXTRA_SUMMARY = "extra-summary"
        private const val RC_LOCATION = 1113
        private const val RC_LOCATIO_SERVICE = 1114
        private const val URL = "https://service.example/webservices/CDS_Mobile.asmx"
        private const val NAMESPACE = "CDS_Service"
        private const val METHOD_NAME = "GetCompanyInfoJSON_V3"
        private const val SOAP_ACTION = "CDS_Service/GetCompanyInfoJSON_V3"
        private val TAG = CompaniesFragment::class.java.simpleName

        /**
         * Builds an intent that carries the summary under EXTRA_SUMMARY.
         */
        fun create(context: Context, summary: Summary): Intent {
            return Intent(context, SummaryDeServActivity::class.java).apply {
                putExtra(EXTRA_SUMMARY, summary)
            }
        }
    }
}
