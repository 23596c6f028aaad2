package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

/**
 * OK on "Cannot detect location Please Open & Restart": only closes the dialog, the request has ended.
 */
class RefreshCurrentLocationOkListener(observer: RefreshCurrentLocationObserver) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
