/*
 * Shows one chosen calendar day's reports, check-ins and report plans from the local database, and
 * keeps the sent state of a plan being uploaded in step with a bound service. Picking a date
 * writes the formatted date into the text field. The field's text watcher then cancels any running
 * loader and starts a new one, which queries that day off the main thread and hands the list to
 * the adapter. The service connection pushes the service's current plan into onUpdate on connect,
 * registers it as the service callback and clears it on disconnect. onDestroyView cancels the
 * loader, dismisses the progress dialog and unbinds the service.
 */
package com.dordator.cds.cds_mobile_new

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.AppCode.SaveLogOnServer
import com.dordator.cds.cds_mobile_new.adapter.RecentItemAdapter
import com.dordator.cds.cds_mobile_new.adapter.RecentUI
import com.dordator.cds.cds_mobile_new.model.ReportPlan
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.services.EndVideoZoomService
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import io.nlopez.smartlocation.SmartLocation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class HomeDeviceFragment : Fragment() {
    internal var SessionManagement: SharedPreferences? = null
    @SuppressLint("CommitPrefEdits")
    internal var mySession: SharedPreferences.Editor? = null
    private var myLog: SaveLogOnServer? = null
    private var UserID: Int? = null
    private var UserName: String? = null
    private var tID: Int? = 0
    private var myProgressDialog: ProgressDialog? = null
    private lateinit var adapter: RecentItemAdapter
    private var reportPlan: ReportPlan? = null

    /**
     * Handed to the adapter so each row can ask whether its plan is the one the service last
     * reported, matching by id.
     */
    private val isUploading: (ReportPlan?) -> Boolean = { it ->
        reportPlan?.id == it?.id
    }

    /**
     * May be called from the service on any thread, so the adapter work is posted to the view's
     * thread and is skipped once the view is gone. The lambda parameter shadows the field, so
     * this.reportPlan means the field. The matching row takes the incoming sended flag, keeping
     * its own value when the incoming one is null. A full refresh follows so every row
     * re-evaluates isUploading.
     */
    private val onUpdate: (reportPlan: ReportPlan?) -> Unit = { reportPlan ->
        this.reportPlan = reportPlan
        view?.post {
            this.reportPlan?.let {
                adapter.items.firstOrNull { it.reportPlan?.id == this.reportPlan?.id }?.reportPlan?.let { plan ->
                    plan.sended = this.reportPlan?.sended ?: plan.sended
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the connected binder so that a disconnect can detach the callback it registered.
     */
    private val serviceConnection = object : ServiceConnection {
        private var connectedBinder: EndVideoZoomService.EndVideoServiceBinder? = null

        override fun onServiceDisconnected(name: ComponentName?) {
            // The reference is cleared before the callback is detached, so the service stops
            // calling into this fragment after the connection drops.
            val binder = connectedBinder
            connectedBinder = null
            binder?.service?.onUpdate = null
        }

        override fun onServiceConnected(name: ComponentName?, svc: IBinder?) {
            // A null binder leaves connectedBinder null and registers nothing.
            val binder = (svc as EndVideoZoomService.EndVideoServiceBinder?)
            connectedBinder = binder
            binder?.let {
                // The plan the service already holds is applied before the callback is set, so the
                // list reflects the upload state at bind time and not only later changes.
                onUpdate.invoke(it.service.reportPlan)
                it.service.onUpdate = onUpdate
            }
        }
    }

    private val TAG = HomeDeviceFragment::class.java.simpleName

    private var dbControl: DatabaseControl? = null
    private var myCal: Calendar? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    internal var pros = ProcessingImage()
    private var task: GetRecentInDevice? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = RecentItemAdapter(isUploading)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        myLog = SaveLogOnServer()
        myCal = Calendar.getInstance()
        day = myCal!!.get(Calendar.DAY_OF_MONTH)
        month = myCal!!.get(Calendar.MONTH)
        year = myCal!!.get(Calendar.YEAR)
        // Uses the last known location only, falling back to 0.0 for both coordinates when none
        // exists. The values go into companion fields shared by every instance.
        val currentLocation = SmartLocation.with(activity).location().lastLocation
        CurLat = currentLocation?.latitude ?: 0.0
        CurLong = currentLocation?.longitude ?: 0.0
        // The text watcher is attached further down, so this first setText starts no load; the
        // initial load comes from onResume.
        updateDisplay()
        requireView().findViewById<ImageButton>(R.id.btnCalendar).setOnClickListener {
            // The picker uses the zero-based Calendar month, matching the stored fields. Choosing
            // a date updates the fields, and updateDisplay's setText then fires the text watcher
            // and reloads.
            DatePickerDialog(
                    activity!!,
                    R.style.AlertDialogTheme,
                    DatePickerDialog.OnDateSetListener { _, y, m, d ->
                        year = y
                        month = m
                        day = d
                        updateDisplay()
                    },
                    year,
                    month,
                    day
            ).show()
        }

        requireView().findViewById<EditText>(R.id.txtCalendar).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slower
                // earlier query cannot add its rows to the new day's list.
                task?.cancel(true)
                task = GetRecentInDevice()
                task!!.execute()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // BIND_AUTO_CREATE starts the service if needed; this bind is paired with the unbind in
        // onDestroyView.
        activity?.bindService(Intent(activity, EndVideoZoomService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        SessionManagement = activity!!.applicationContext.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        mySession = SessionManagement!!.edit()
        // Missing keys give 0 for the ids and null for the user name.
        UserID = SessionManagement!!.getInt("CD_USERID", 0)
        UserName = SessionManagement!!.getString("CD_USERNAME", null)
        tID = SessionManagement!!.getInt("CD_COUNTRY", 0)
        dbControl = DatabaseControl(activity)
        SessionManagement = activity!!.getSharedPreferences("CDSession", Context.MODE_PRIVATE)
        mySession = SessionManagement!!.edit()
    }

    override fun onDestroyView() {
        task?.cancel(true)
        myProgressDialog?.dismiss()
        activity?.unbindService(serviceConnection)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item from the menu, including those added by the activity.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_return -> {
                // Only reveals the map layout when it is hidden; the call still falls through to
                // the superclass result.
                if (requireView().findViewById<RelativeLayout>(R.id.layoutMapHome).visibility == View.GONE) {
                    requireView().findViewById<RelativeLayout>(R.id.layoutMapHome).visibility = View.VISIBLE
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun updateDisplay() {
        // Month is zero-based, so month 0 and day 5 render as 05/01 followed by the year; the
        // formatter uses the default locale.
        val datum = GregorianCalendar(year, month, day)
        requireView().findViewById<EditText>(R.id.txtCalendar).setText(SimpleDateFormat("dd/MM/yyyy").format(datum.time))
    }

    /**
     * Inner class, so it reads the fragment's current year, month, day and adapter when it runs.
     */
    inner class GetRecentInDevice: AsyncTask<String, Void, List<RecentUI>>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Clearing first and dismissing any earlier dialog keep a restarted load from leaving
            // old rows or stacked dialogs on screen.
            adapter.clear()
            myProgressDialog?.dismiss()
            myProgressDialog = ProgressDialog(activity)
            myProgressDialog!!.setMessage("Please wait, Application is now getting data.")
            myProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            myProgressDialog!!.setCancelable(true)
            myProgressDialog!!.show()
            myProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg params: String?): List<RecentUI> {
            val items = mutableListOf<RecentUI>()
            val reportRepository = ServiceLocator.getInstance().getService(CdsDatabase::class.java).reportRepository
            val checkInRepository = ServiceLocator.getInstance().getService(CdsDatabase::class.java).checkInRepository
            val reportPlanRepository = ServiceLocator.getInstance().getService(CdsDatabase::class.java).reportPlanRepository
            // Bounds cover the chosen day in the default time zone, from 00:00:00.000 to
            // 23:59:59.999.
            val gerCal = GregorianCalendar(year, month, day)
            val startDate = getStartTime(gerCal.time).time
            val endDate = getEndTime(gerCal.time).time
            // The same bounds are used for all three queries, so every list covers exactly the
            // same day.
            for (report in reportRepository.findAllInDay(startDate, endDate)) {
                items.add(RecentUI(report = report))
            }
            for (checkIn in checkInRepository.findAllInDay(startDate, endDate)) {
                items.add(RecentUI(checkIn = checkIn))
            }
            val plans = reportPlanRepository.findAllInDay(startDate, endDate)
            // Plans that already have a Zoom ID are shown as sent
            plans.forEach {
                val zoomId = it.zoomID
                if (zoomId != null) {
                    // Only sets the flag on the loaded objects; plans without a Zoom ID keep
                    // whatever value they were loaded with.
                    it.sended = true
                }
            }
            for (val_plan in plans) {
                items.add(RecentUI(reportPlan = val_plan))
            }
            if (items.size > 1) {
                // sortBy is stable, so entries with equal dates keep the order they were added in:
                // reports, then check-ins, then plans.
                items.sortBy { it.date }
            }
            return items
        }

        override fun onPostExecute(result: List<RecentUI>) {
            // Runs on the main thread, so the adapter is changed only there.
            adapter.addAll(result)
            myProgressDialog?.dismiss()
        }
    }

    /**
     * Keeps the calendar date and zeroes the time of day in the default time zone; a date at 14:35
     * becomes 00:00:00.000 on that same day.
     */
    private fun getStartTime(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time
    }

    /**
     * Keeps the calendar date and sets the last millisecond of that day; a date at 14:35 becomes
     * 23:59:59.999 on the same day.
     */
    private fun getEndTime(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999
        return cal.time
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one, so data changed while the fragment was
        // away is shown.
        task?.cancel(true)
        task = GetRecentInDevice()
        task!!.execute()
    }

    companion object {
        val KEY_CHECK_IN_OBJ = "check-in-obj"
        /**
         * Live in the companion object, so these values outlast any one fragment instance and are
         * overwritten each time onActivityCreated runs.
         */
        private var CurLat: Double = 0.toDouble()
        private var CurLong: Double = 0.toDouble()
    }
}
