/*
 * Both of the dialog buttons that use this listener close the dialog with dismiss(), so no cancel
 * callback is fired.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

internal object CompaniesDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
