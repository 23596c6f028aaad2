/*
 * Shows a web page, under a toolbar titled "Map", in a WebView with JavaScript turned on. The URL
 * comes from an intent extra that create sets.
 */
package com.dordator.cds.cds_mobile_new

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dordator.cds.cds_mobile_new.AppCode.AbstractActivity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar

class CDSWebViewActivity : AbstractActivity() {

  private var url: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_web_view)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = "Map"
    url = intent?.getStringExtra(EXTRA_URL)
    // JavaScript is turned on before any load, so scripts run on the first page.
    findViewById<WebView>(R.id.webView).settings.setJavaScriptEnabled(true)
    // Without the extra nothing is loaded and the WebView stays blank.
    url?.let { load(it) }
  }

  private fun load(url: String) {
    findViewById<WebView>(R.id.webView).loadUrl(url)
  }

  companion object {
    private val EXTRA_URL = "extra-url"

    fun create(context: Context?, url: String): Intent {
      val intent = Intent(context, CDSWebViewActivity::class.java)
      intent.putExtra(EXTRA_URL, url)
      return intent
    }
  }
}
