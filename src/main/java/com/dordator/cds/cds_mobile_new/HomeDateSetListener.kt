/*
 * Copies the date picked in the dialog into the HomeFragment that the click listener holds, then
 * redraws it.
 */
package com.dordator.cds.cds_mobile_new

import android.app.DatePickerDialog
import android.widget.DatePicker

internal class HomeDateSetListener() : DatePickerDialog.OnDateSetListener {

    lateinit var clickListener: HomeDateClickListener

    constructor(clickListener: HomeDateClickListener)
            : this() {
        this.clickListener = clickListener
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        clickListener.fragment.year = year
        // monthOfYear is zero-based, as DatePickerDialog supplies it; for March it is 2.
        clickListener.fragment.month = monthOfYear
        clickListener.fragment.day = dayOfMonth
        // The display is refreshed only after all three fields are set, so it never shows a mixed
        // date.
        clickListener.fragment.updateDisplay()
    }
}
