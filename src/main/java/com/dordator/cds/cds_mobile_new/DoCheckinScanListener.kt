/*
 * Logs each finished media scan's path under the "Scanned" tag and does nothing else.
 */
package com.dordator.cds.cds_mobile_new

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

object DoCheckinScanListener:  MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("Scanned", "Scanned $path")
    }
}
