/*
 * Dialog button listener that only closes the dialog, whatever button index it receives.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

object RefreshCurrentLocationDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
