/*
 * Opens a date picker that is preset to HomeFragment's year, month and day, and writes the chosen
 * date back through HomeDateSetListener.
 */
package com.dordator.cds.cds_mobile_new

import android.app.DatePickerDialog
import android.view.View

internal class HomeDateClickListener() : View.OnClickListener {

    lateinit var fragment: HomeFragment

    constructor(fragment: HomeFragment)
            : this() {
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        // The set listener holds this click listener so it can reach the fragment later.
        val mDateSetListener: DatePickerDialog.OnDateSetListener = HomeDateSetListener(this)
        // The month is passed as-is, so it must be zero-based, as DatePickerDialog expects.
        DatePickerDialog(fragment.activity!!, R.style.AlertDialogTheme, mDateSetListener, fragment.year, fragment.month, fragment.day).show()
    }
}
