/*
 * Singleton media scanner callback that only logs each scanned path under the tag "Scanned".
 */
package com.dordator.cds.cds_mobile_new

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

internal object CheckinScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(s: String?, uri: Uri?) {
        Log.i("Scanned", "Scanned $s")
    }
}
