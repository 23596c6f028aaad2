package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

internal class CompaniesRetryListener(private val owner: CompaniesLocationObserver) : DialogInterface.OnClickListener {
    /**
     * Closes this dialog, then asks the fragment for the location again with the same success callback.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.fragment.refreshCurrentLocation(owner.onSuccess)
    }
}
