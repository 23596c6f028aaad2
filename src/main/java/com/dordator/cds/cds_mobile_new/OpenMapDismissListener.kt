/*
 * Shared dialog click handler that only dismisses the dialog whose button was pressed.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

object OpenMapDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
