/*
 * Retry button handler that closes its dialog, then asks the owner's fragment to refresh the
 * location again with the owner's onSuccess.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

class RefreshLocationRetryListener(
    private val owner: RefreshCurrentLocationCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.fragment.refreshCurrentLocation(owner.onSuccess)
    }
}
