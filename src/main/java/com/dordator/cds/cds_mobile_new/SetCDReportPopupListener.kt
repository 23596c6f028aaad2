/*
 * Handles a pick from a list of report ids by asking for a typed note or a yes/no confirmation,
 * then recording a check-in state in the fragment's session. The clicked position is looked up in
 * reportIds, and only ids "12" and "1" lead anywhere. The country and the fragment's BGID decide
 * whether id "12" takes a note or just a confirmation. Each accepted path stores CV_Detail when a
 * note is taken, clears MY_IMAGE, sets CD_CHECKIN and commits, then calls
 * fragment.GetDateTime().execute with a number, so the session writes are issued before that call.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText

/**
 * Holds the fragment whose activity, session and fields are used, the country code that picks the
 * branch, and the ids read by clicked position.
 */
class SetCDReportPopupListener internal constructor(
    private val fragment: CompaniesFragment,
    private val country: String,
    private val reportIds: Array<String>
) : DialogInterface.OnClickListener {

    /**
     * which is used directly as an index into reportIds, so a position past its end throws; ids
     * other than "12" and "1" do nothing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        var inflater:LayoutInflater
        // The comparison is exact and case-sensitive, so "th" takes the else branch.
        if(country.equals("TH"))
        {
            if (reportIds[which] == "12") {//TH In
                // fragment.activity!! throws if the fragment has no activity when the item is
                // picked.
                inflater = LayoutInflater.from(fragment.activity!!)
                val  view = inflater.inflate(R.layout.popup_inputtext, null)
                val builder = android.app.AlertDialog.Builder(fragment.activity!!)
                builder.setView(view)
                // The note field comes from the inflated popup layout and is captured by both
                // button handlers below.
                val  userInput = view.findViewById(R.id.txtStampText) as EditText
                // Not cancelable, so a back press or an outside touch leaves it open; only OK or
                // Cancel closes it.
                builder
                    .setCancelable(false)
                    .setPositiveButton("OK",object:DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Example: typing "Late" stores "Late-@- -@- -@- " under CV_Detail,
                            // while fragment.CV_Detail below gets plain "Late".
                            val str = userInput.getText().toString() + "-@- -@- -@- "
                            fragment.mySession!!.putString("CV_Detail",str)
                            // CV_Detail is committed on its own before the check-in keys are
                            // written and committed again.
                            fragment.mySession!!.commit()
                            fragment.CV_Detail =userInput.getText().toString()
                            fragment.mySession!!.putString("MY_IMAGE", "")
                            fragment.mySession!!.putString("CD_CHECKIN", "C")
                            fragment.mySession!!.commit()
                            // Called last, after both commits, with 3 for this id.
                            fragment.GetDateTime().execute(3)
                        }
                    })
                    .setNegativeButton("Cancel",object:DialogInterface.OnClickListener{
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Cancel writes nothing to the session and starts no call.
                            userInput.setText("")
                            dialog.cancel()
                        }
                    });
                val  alertDialogAndroid = builder.create()
                alertDialogAndroid.show()
            } else if (reportIds[which] == "1") {//TH Out
                inflater = LayoutInflater.from(fragment.activity!!)
                val  view= inflater.inflate(R.layout.popup_inputtext, null)
                val  builder= android.app.AlertDialog.Builder(fragment.activity!!)
                builder.setView(view)
               val userInput = view.findViewById(R.id.txtStampText) as EditText
                builder
                    .setCancelable(false)
                    .setPositiveButton("OK",object:DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            val str = userInput.getText().toString() + "-@- -@- -@- "
                            fragment.mySession!!.putString("CV_Detail",str)
                            fragment.mySession!!.commit()
                            fragment.CV_Detail =userInput.getText().toString()
                            fragment.mySession!!.putString("MY_IMAGE", "")
                            // Same flow as id "12" above, except that CD_CHECKIN is "H" and
                            // execute gets 4.
                            fragment.mySession!!.putString("CD_CHECKIN", "H")
                            fragment.mySession!!.commit()
                            fragment.GetDateTime().execute(4)
                        }
                    })
                    .setNegativeButton("Cancel",object:DialogInterface.OnClickListener{
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            userInput.setText("")
                            dialog.cancel()
                        }
                    })
                val alertDialogAndroid = builder.create()
                alertDialogAndroid.show()
            }
        }
        else {
            // Outside TH, check-in needs a note only when BGID is 3
            if (!country.equals("TH") && fragment.BGID != 3) {

                // Here id "12" takes no note, so CV_Detail is neither stored nor set on the
                // fragment.
                if (reportIds[which] == "12") {

                    val view = fragment.activity
                    // Unlike the note popups this one is cancelable, so closing it any way other
                    // than Yes leaves the session untouched.
                    android.app.AlertDialog.Builder(view!!)
                            .setTitle("Check-in")
                            .setMessage("Are you sure you want to check in?")
                            .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {

                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    // Example: country "DE", BGID 2, id "12", Yes: MY_IMAGE
                                    // becomes empty, CD_CHECKIN "C", one commit, then execute(3).
                                    fragment.mySession!!.putString("MY_IMAGE", "")
                                    fragment.mySession!!.putString("CD_CHECKIN", "C")
                                    fragment.mySession!!.commit()
                                    fragment.GetDateTime().execute(3)

                                }
                            })
                            .setNegativeButton(android.R.string.no, object : DialogInterface.OnClickListener {

                                override fun onClick(dialog: DialogInterface, which: Int) { // do nothing
                                }
                            })
                            .show()
                } else if (reportIds[which] == "1") {
                    // Id "1" still asks for a note here, exactly as in the TH branch, ending with
                    // CD_CHECKIN "H" and execute(4).
                    inflater = LayoutInflater.from(fragment.activity!!)
                    val view = inflater.inflate(R.layout.popup_inputtext, null)
                    val builder = android.app.AlertDialog.Builder(fragment.activity!!)
                    builder.setView(view)
                    val userInput = view.findViewById(R.id.txtStampText) as EditText
                    builder
                            .setCancelable(false)
                            .setPositiveButton("OK",object:DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    val str = userInput.getText().toString() + "-@- -@- -@- "
                                    fragment.mySession!!.putString("CV_Detail", str)
                                    fragment.mySession!!.commit()
                                    fragment.CV_Detail = userInput.getText().toString()
                                    fragment.mySession!!.putString("MY_IMAGE", "")
                                    fragment.mySession!!.putString("CD_CHECKIN", "H")
                                    fragment.mySession!!.commit()
                                    fragment.GetDateTime().execute(4)
                                }
                            })
                            .setNegativeButton("Cancel",object: DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    userInput.setText("")
                                    dialog.cancel()
                                }
                            })

                    val alertDialogAndroid = builder.create()
                    alertDialogAndroid.show()
                }
            }
            // BGID is read again; with BGID 3 only this block runs, and both ids take a note.
            if (!country.equals("TH") && fragment.BGID == 3) {
                if (reportIds[which] == "12") {
                    inflater = LayoutInflater.from(fragment.activity!!)
                    val view = inflater.inflate(R.layout.popup_inputtext, null)
                    val builder = android.app.AlertDialog.Builder(fragment.activity!!)
                    builder.setView(view)

                    val userInput = view.findViewById(R.id.txtStampText) as EditText
                    builder
                        .setCancelable(false)
                        .setPositiveButton("OK",object:DialogInterface.OnClickListener{


                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val str = userInput.getText().toString() + "-@- -@- -@- "
                                fragment.mySession!!.putString("CV_Detail", str)
                                fragment.mySession!!.commit()
                                fragment.CV_Detail = userInput.getText().toString()
                                fragment.mySession!!.putString("MY_IMAGE", "")
                                fragment.mySession!!.putString("CD_CHECKIN", "C")
                                fragment.mySession!!.commit()
                                // Same result as the TH id "12" path: the note is stored,
                                // CD_CHECKIN is "C", then execute(3).
                                fragment.GetDateTime().execute(3)

                            }
                        })
                        .setNegativeButton("Cancel",object:DialogInterface.OnClickListener{

                            override fun onClick(dialog: DialogInterface, which: Int) {
                                userInput.setText("")
                                dialog.cancel()
                            }
                        })

                    val alertDialogAndroid = builder.create()
                    alertDialogAndroid.show()
                } else if (reportIds[which] == "1") {
                    inflater = LayoutInflater.from(fragment.activity!!)
                    val view = inflater.inflate(R.layout.popup_inputtext, null)
                    val builder = android.app.AlertDialog.Builder(fragment.activity!!)
                    builder.setView(view)

                   val userInput = view.findViewById(R.id.txtStampText) as EditText
                    builder
                        .setCancelable(false)
                        .setPositiveButton("OK",object:DialogInterface.OnClickListener{


                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val str = userInput.getText().toString() + "-@- -@- -@- "
                                fragment.mySession!!.putString("CV_Detail", str)
                                fragment.mySession!!.commit()
                                fragment.CV_Detail = userInput.getText().toString()
                                fragment.mySession!!.putString("MY_IMAGE", "")
                                fragment.mySession!!.putString("CD_CHECKIN", "H")
                                fragment.mySession!!.commit()
                                // Last step of the id "1" path for BGID 3, called after CD_CHECKIN
                                // "H" has been committed.
                                fragment.GetDateTime().execute(4)
                            }
                        })
                        .setNegativeButton("Cancel",object:DialogInterface.OnClickListener{

                            // As in every note popup, Cancel clears the field and closes without
                            // touching the session.
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                userInput.setText("")
                                dialog.cancel()
                            }
                        })

                    val alertDialogAndroid = builder.create()
                    alertDialogAndroid.show()
                }
            }
        }
    }

}
