/*
 * Handles a tap in a report-type choice list by opening the follow-up dialog that records a
 * check-in on the given activity. The tapped row index picks an id from reportIds. The country
 * code and the activity's BGID then decide whether a free-text prompt or a plain yes/no
 * confirmation appears. Confirming writes MY_IMAGE, CD_CHECKIN and sometimes CV_Detail into the
 * activity's session and commits it. It then starts a new GetDateTime task with code 3 for id "12"
 * or code 4 for id "1"; other ids open nothing.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

/**
 * reportIds must line up with the rows of the choice dialog this listener is attached to, because
 * the clicked position is used directly as an index into it.
 */
internal class ReportChoiceListener(
    private val activity: NewMainActivity,
    private val country: String,
    private val reportIds: Array<String>
) : DialogInterface.OnClickListener {

    /**
     * At most one of the three blocks below matches a click: TH; non-TH with BGID unset or not 3;
     * non-TH with BGID 3. The last is a separate if rather than an else branch, but its condition
     * excludes the first two.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        // For TH, both ids use the free-text prompt; the comparison is exact, so a lower-case "th"
        // falls to the non-TH branches.
        if (country == "TH") {
            when {
                // Text prompt for id "12". It is not cancelable, so back presses and outside taps
                // cannot close it; only OK or Cancel can.
                reportIds[i] == "12" -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.popup_inputtext, null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(view)
                    val text = view.findViewById<View>(R.id.txtStampText) as EditText
                    builder.setCancelable(false)
                        .setPositiveButton("OK",
                            DialogInterface.OnClickListener { dialog, id ->
                                val editval = text.text.toString() + "-@- -@- -@- "
                                // The session copy gets a fixed "-@- -@- -@- " suffix while the
                                // activity field keeps the bare text. For example, typing "late"
                                // stores "late-@- -@- -@- " in the session and "late" in
                                // CV_Detail.
                                activity.mySession!!.putString("CV_Detail", editval)
                                activity.mySession!!.commit()
                                activity.CV_Detail = text.text.toString()
                                activity.mySession!!.putString("MY_IMAGE", "")
                                // Clears MY_IMAGE and sets CD_CHECKIN to "C"; the second commit
                                // follows, so every key is committed before the task starts.
                                activity.mySession!!.putString("CD_CHECKIN", "C")
                                activity.mySession!!.commit()
                                // A fresh GetDateTime instance is created for each confirmation
                                // and started with code 3 on this "C" path.
                                activity.GetDateTime().execute(3)
                            })
                        .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, id: Int) {
                                // Cancel empties the field and closes the dialog without touching
                                // the session, so nothing is recorded.
                                text.setText("")
                                dialog.cancel()
                            }
                        })
                    builder.create().show()
                }
                // Id "1" follows the same text flow but stores CD_CHECKIN "H" and starts
                // GetDateTime with 4.
                reportIds[i] == "1" -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.popup_inputtext, null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(view)
                    val text = view.findViewById<View>(R.id.txtStampText) as EditText
                    builder.setCancelable(false)
                        .setPositiveButton("OK",
                            DialogInterface.OnClickListener { dialog, id ->
                                val editval = text.text.toString() + "-@- -@- -@- "
                                activity.mySession!!.putString("CV_Detail", editval)
                                activity.mySession!!.commit()
                                activity.CV_Detail = text.text.toString()
                                activity.mySession!!.putString("MY_IMAGE", "")
                                activity.mySession!!.putString("CD_CHECKIN", "H")
                                activity.mySession!!.commit()
                                activity.GetDateTime().execute(4)
                            })
                        .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, id: Int) {
                                text.setText("")
                                dialog.cancel()
                            }
                        })
                    builder.create().show()
                }
            }
        } else if (country != "TH" && (activity.BGID == null || activity.BGID != 3)) {
            when {
                reportIds[i] == "12" -> {
                    // No text is collected on this path, so CV_Detail in the session and on the
                    // activity keeps whatever value it already held.
                    AlertDialog.Builder(activity).setTitle("Check-in")
                        .setMessage("Are you sure you want to check in?")
                        .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Same writes as the text path minus CV_Detail: MY_IMAGE cleared,
                                // CD_CHECKIN "C", one commit, then GetDateTime code 3.
                                activity.mySession!!.putString("MY_IMAGE", "")
                                activity.mySession!!.putString("CD_CHECKIN", "C")
                                activity.mySession!!.commit()
                                activity.GetDateTime().execute(3)
                            }
                        })
                        .setNegativeButton(android.R.string.no, object : DialogInterface.OnClickListener {
                            // The No button runs nothing; the AlertDialog closes itself after the
                            // click.
                            override fun onClick(di: DialogInterface, i: Int) {
                            }
                        }).show()
                }
                // Identical to the TH id "1" flow: text prompt, CD_CHECKIN "H", GetDateTime code
                // 4.
                reportIds[i] == "1" -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.popup_inputtext, null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(view)
                    val text = view.findViewById<View>(R.id.txtStampText) as EditText
                    builder.setCancelable(false)
                        .setPositiveButton("OK",
                            DialogInterface.OnClickListener { dialog, id ->
                                val editval = text.text.toString() + "-@- -@- -@- "
                                activity.mySession!!.putString("CV_Detail", editval)
                                activity.mySession!!.commit()
                                activity.CV_Detail = text.text.toString()
                                activity.mySession!!.putString("MY_IMAGE", "")
                                activity.mySession!!.putString("CD_CHECKIN", "H")
                                activity.mySession!!.commit()
                                activity.GetDateTime().execute(4)
                            })
                        .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, id: Int) {
                                text.setText("")
                                dialog.cancel()
                            }
                        })
                    builder.create().show()
                }
            }
        }

        // Non-TH users with BGID exactly 3 get the text prompt for both ids, unlike the
        // confirmation-only id "12" path above.
        if (country != "TH" && activity.BGID != null && activity.BGID == 3) {
            if (reportIds[i] == "12") {
                val view = LayoutInflater.from(activity).inflate(R.layout.popup_inputtext, null)
                val builder = AlertDialog.Builder(activity)
                builder.setView(view)
                val text = view.findViewById<View>(R.id.txtStampText) as EditText
                builder.setCancelable(false)
                    .setPositiveButton("OK",
                        DialogInterface.OnClickListener { dialog, id ->
                            val editval = text.text.toString() + "-@- -@- -@- "
                            // Write order matches the TH path: CV_Detail with its suffix is
                            // committed first, then MY_IMAGE and CD_CHECKIN "C" are committed
                            // before task code 3.
                            activity.mySession!!.putString("CV_Detail", editval)
                            activity.mySession!!.commit()
                            activity.CV_Detail = text.text.toString()
                            activity.mySession!!.putString("MY_IMAGE", "")
                            activity.mySession!!.putString("CD_CHECKIN", "C")
                            activity.mySession!!.commit()
                            activity.GetDateTime().execute(3)
                        })
                    .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, id: Int) {
                            text.setText("")
                            dialog.cancel()
                        }
                    })
                builder.create().show()
            } else if (reportIds[i] == "1") {
                val view = LayoutInflater.from(activity).inflate(R.layout.popup_inputtext, null)
                val builder = AlertDialog.Builder(activity)
                builder.setView(view)
                val text = view.findViewById<View>(R.id.txtStampText) as EditText
                builder.setCancelable(false)
                    .setPositiveButton("OK",
                        DialogInterface.OnClickListener { dialog, id ->
                            val editval = text.text.toString() + "-@- -@- -@- "
                            activity.mySession!!.putString("CV_Detail", editval)
                            activity.mySession!!.commit()
                            activity.CV_Detail = text.text.toString()
                            activity.mySession!!.putString("MY_IMAGE", "")
                            activity.mySession!!.putString("CD_CHECKIN", "H")
                            activity.mySession!!.commit()
                            activity.GetDateTime().execute(4)
                        })
                    .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                        // Cancel clears the input and closes the dialog without writing to the
                        // session or starting a task.
                        override fun onClick(dialog: DialogInterface, id: Int) {
                            text.setText("")
                            dialog.cancel()
                        }
                    })
                builder.create().show()
            }
        }
    }
}
