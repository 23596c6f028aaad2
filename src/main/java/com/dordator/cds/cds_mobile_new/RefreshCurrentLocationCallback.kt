package com.dordator.cds.cds_mobile_new

import android.location.Location

/**
 * A location refresh to run again from a dialog: the main screen that asked and the same onSuccess.
 */
class RefreshCurrentLocationCallback(val activity: NewMainActivity, val onSuccess: (Location) -> Unit) {
    /** The screen whose refreshCurrentLocation reruns; for the main screen, the activity itself. */
    val fragment: NewMainActivity
        get() = activity
}
