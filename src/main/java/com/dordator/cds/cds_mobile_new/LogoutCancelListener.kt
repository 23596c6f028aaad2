/*
 * Stateless singleton dialog button listener with an empty click handler, so pressing the button
 * runs no action.
 */
package com.dordator.cds.cds_mobile_new

import android.content.DialogInterface

internal object LogoutCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
    }
}
