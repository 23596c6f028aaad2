/*
 * Sets up the companies layout with an up-enabled toolbar titled "Shop"; this file adds no other
 * behaviour.
 */
package com.dordator.cds.cds_mobile_new

import android.os.Bundle
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import androidx.appcompat.widget.Toolbar

class CompaniesActivity : AbstractActivity() {


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_companies)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = "Shop"
  }
}
