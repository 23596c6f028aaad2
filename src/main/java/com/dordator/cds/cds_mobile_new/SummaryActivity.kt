/*
 * Summary screen that shows its layout, sets the toolbar as the action bar titled "Summary", and
 * enables the up arrow.
 */
package com.dordator.cds.cds_mobile_new

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity

class SummaryActivity : AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)
        // The toolbar lookup only works after setContentView has inflated the layout.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Summary"
    }
}
