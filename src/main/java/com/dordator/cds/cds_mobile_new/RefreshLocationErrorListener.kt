/*
 * Dialog button listener that closes the dialog, then retries the location refresh using the
 * callback's stored activity and success handler.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

internal class RefreshLocationErrorListener(private val callback: RefreshCurrentLocationCallback) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        callback.activity.refreshCurrentLocation(callback.onSuccess)
    }
}
