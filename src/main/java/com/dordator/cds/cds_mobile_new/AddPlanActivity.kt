/*
 * Builds a screen for planning a visit to one company passed in the launching intent. It shows the
 * company's name, channel and address, takes a date from a date picker and an hour and minute from
 * list dialogs, and fills a group of purpose checkboxes. On creation it reads the user id from the
 * "CDSession" preferences and starts FetchPurposeTask, which sends a SOAP get_visit_purpose
 * request with that id off the main thread and then adds the checkbox rows on the UI thread. The
 * date parts are nullable fields, so the picker reopens on the last chosen date or on today.
 * Callers should build the intent with create so the company extra is present.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import com.dordator.cds.cds_mobile_new.model.Company
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

class AddPlanActivity : AbstractActivity(), DatePickerDialog.OnDateSetListener {

  private lateinit var SessionManagement: SharedPreferences
  private var company: Company? = null

  private var purposeTask: FetchPurposeTask? = null

  private var userId: Int? = null
  private var year: Int? = null
  private var month: Int? = null
  private var dayOfMonth: Int? = null
  private var hour: Int = 0
  private var minute: Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_add_plan)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = "Add Plan"
    val mode = Context.MODE_PRIVATE
    SessionManagement = getSharedPreferences("CDSession", mode)
    // A missing key yields 0, which getPurpose then sends as the string "0".
    userId = SessionManagement.getInt("CD_USERID", 0)


    // The cast yields null when the extra is absent; the check further down depends on that.
    company = intent?.getSerializableExtra(EXTRA_COMPANY) as Company?
    findViewById<TextView>(R.id.datePickerView).setOnClickListener { openDatePicker() }
    findViewById<TextView>(R.id.hourPickerView).setOnClickListener { openHourDialog() }
    findViewById<TextView>(R.id.minutePickerView).setOnClickListener { openMinuteDialog() }
    // Tapping the CME button only enables the add button and does nothing else here.
    findViewById<View>(R.id.checkCmeBtn).setOnClickListener {
      findViewById<View>(R.id.addPlanBtn).isEnabled  = true
    }

    // The listeners are already set when this runs, but a missing company throws before
    // fetchPurpose and bindUI. The local val shadows the nullable field, so bindUI gets a non-null
    // value.
    val company = company ?: throw IllegalArgumentException("company cannot be null.")
    fetchPurpose()
    bindUI(company)
  }

  private fun bindUI(company: Company) {
    findViewById<TextView>(R.id.companyNameTextView).text = company.companyName
    findViewById<TextView>(R.id.channelNameTextView).text = "Channel : " + company.channelName
    findViewById<TextView>(R.id.addressNameTextView).text = "Address : " + company.addressMain
  }

  /**
   * Pads each value to two digits, so hour 7 and minute 5 show as "07" and "05".
   */
  private fun updateUI() {
    findViewById<TextView>(R.id.hourPickerView).text = String.format("%02d", hour)
    findViewById<TextView>(R.id.minutePickerView).text = String.format("%02d", minute)
  }

  private fun openDatePicker() {
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, and onDateSet gives back the same convention. Stored values
    // can therefore be passed back in unchanged.
    val dialog = DatePickerDialog(
        this,
        R.style.AlertDialogTheme,
        this,
        year ?: calendar.get(Calendar.YEAR),
        month ?: calendar.get(Calendar.MONTH),
        dayOfMonth ?: calendar.get(Calendar.DAY_OF_MONTH)
    )
    dialog.show()
  }

  // MARK: - DatePickerDialog.OnDateSetListener
  override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
    this.year = year
    this.month = month
    this.dayOfMonth = dayOfMonth

    // GregorianCalendar also takes the zero-based month, and the dd/MM/yyyy pattern prints it
    // one-based, so month 0 appears as "01".
    val calendar = GregorianCalendar(year, month, dayOfMonth)
    val sdf = SimpleDateFormat("dd/MM/yyyy")
    findViewById<TextView>(R.id.datePickerView).text = sdf.format(calendar.time)
  }
  private fun fetchPurpose() {
    // Cancels any earlier task first, so only the latest request goes on to add rows.
    purposeTask?.cancel(true)
    purposeTask = FetchPurposeTask()
    purposeTask!!.execute()
  }

  private fun openHourDialog() {
    // Values 0 to 23
    val hourList = generateSequence(0) {
      val newValue = it + 1
      if (newValue > 23) null else newValue
    }.toList()

    val hourStringList = hourList.map { it.toString() }.toTypedArray()

    val builder = AlertDialog.Builder(this)
    // The dialog index maps straight into hourList, so index 0 gives hour 0 and index 23 gives
    // hour 23.
    builder.setItems(hourStringList) { di: DialogInterface, which: Int ->
      hour = hourList[which]
      updateUI()
      di.dismiss()
    }
    builder.show()
  }

  private fun openMinuteDialog() {
    // Values 0 to 59
    val minuteList = generateSequence(0) {
      val newValue = it + 1
      if (newValue > 59) null else newValue
    }.toList()

    val minuteStringList = minuteList.map { it.toString() }.toTypedArray()

    val builder = AlertDialog.Builder(this)
    builder.setItems(minuteStringList) { di: DialogInterface, which: Int ->
      minute = minuteList[which]
      updateUI()
      di.dismiss()
    }
    builder.show()
  }

  /**
   * Appends seven plain rows and then one "Other" row. The rows are added to what is already in
   * the group and do not replace it.
   */
  fun addPurpose() {
    addCheckBoxView("Checkbox 1")
    addCheckBoxView("Checkbox 2")
    addCheckBoxView("Checkbox 3")
    addCheckBoxView("Checkbox 4")
    addCheckBoxView("Checkbox 5")
    addCheckBoxView("Checkbox 6")
    addCheckBoxView("Checkbox 7")
    addCheckBoxOtherView("Other")

  }

  private fun addCheckBoxView(message: String) {

    val inflater = LayoutInflater.from(this)
    // Inflating with attachToRoot false takes layout params from the group without attaching the
    // view; addView attaches it below.
    val view = inflater.inflate(R.layout.view_item_checkbox, findViewById<ViewGroup>(R.id.checkBoxGroupView), false)

    val checkBoxView = view.findViewById<CheckBox>(R.id.checkBoxView)
    checkBoxView.text = message
    findViewById<ViewGroup>(R.id.checkBoxGroupView).addView(view)
  }

  private fun addCheckBoxOtherView(message: String) {
    val inflater = LayoutInflater.from(this)
    val view = inflater.inflate(R.layout.view_item_checkbox_other, findViewById<ViewGroup>(R.id.checkBoxGroupView), false)

    val checkBoxOtherView = view.findViewById<CheckBox>(R.id.checkBoxOtherView)
    checkBoxOtherView.text = message
    // The row's text field is editable only while "Other" is checked.
    checkBoxOtherView.setOnCheckedChangeListener { buttonView, isChecked ->
      val editText = view.findViewById<EditText>(R.id.editTextView)
      editText.isEnabled = isChecked
    }
    findViewById<ViewGroup>(R.id.checkBoxGroupView).addView(view)
  }

  private val NAMESPACE = "CDS_Service"
  private val URL = "https://service.example/webservices/CDS_Mobile.asmx"
  private val SOAP_ACTION = "CDS_Service/get_visit_purpose"
  private val METHOD_NAME = "get_visit_purpose"

  /**
   * Sends a SOAP 1.1 request with user_id and returns the primitive response. The dotNet flag
   * formats the envelope for .NET-style services. Any exception, including a ClassCastException
   * when the response is not a primitive, is logged and gives null.
   */
  private fun getPurpose(): SoapPrimitive? {
    val Request = SoapObject(NAMESPACE, METHOD_NAME)
    Request.addProperty("user_id", userId.toString())
    try {
      val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
      envelope.dotNet = true
      envelope.setOutputSoapObject(Request)

      val transportSE = HttpTransportSE(URL)
      transportSE.call(SOAP_ACTION, envelope)
      val response = envelope.getResponse() as SoapPrimitive
      return response
    } catch (E: Exception) {
      Log.e("WebServiceError", E.toString())
    }

    return null
  }

  /**
   * An inner class, so it can call the activity's getPurpose and addPurpose.
   */
  inner class FetchPurposeTask : AsyncTask<Void, Void, List<Company>>() {

    /**
     * Runs on a worker thread, which keeps the blocking network call off the main thread.
     */
    override fun doInBackground(vararg voids: Void?): List<Company>? {
      getPurpose()
      return null // no datas
    }

    override fun onPostExecute(response: List<Company>?) {
      // onPostExecute already runs on the UI thread, so runOnUiThread runs the block at once.
      runOnUiThread {
        addPurpose()
      }
    }

  }

  companion object {
    private val EXTRA_COMPANY = "extra-company"
    /**
     * The company is stored as a Serializable extra, matching the getSerializableExtra read in
     * onCreate.
     */
    fun create(context: Context?, company: Company): Intent {
      val intent = Intent(context, AddPlanActivity::class.java)
      intent.putExtra(EXTRA_COMPANY, company)
      return intent
    }
  }
}
