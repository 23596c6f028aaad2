/*
 * Handles one location refresh for NewMainActivity. Every outcome hides the activity's
 * detect-location dialog. A new fix is stored as currentLocation and passed to onSuccess. An error
 * falls back to the last known location, or shows an alert if there is none.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.location.Location

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RefreshCurrentLocationObserver(private val activity: NewMainActivity,
                                     private val onSuccess: (Location) -> Unit)
    : Observer<Location> {
    override fun onComplete() {
        activity.detectLocationDialog.hide()
    }

    /**
     * The subscription handle is ignored, so this observer never disposes itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Location) {
        activity.detectLocationDialog.hide()
        activity.currentLocation = t
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        activity.detectLocationDialog.hide()
        // Fall back to the last known location before asking the user to retry
        val lastLocation = activity.locationCtl?.lastLocation
        if (lastLocation != null) {
            // Unlike onNext, this fallback leaves currentLocation unchanged.
            onSuccess(lastLocation)
        } else {
            AlertDialog.Builder(activity).setTitle("Cannot detect location Please Open & Restart")
                    .setPositiveButton(R.string.text_ok, RefreshCurrentLocationOkListener(this))
                    .show()
        }
    }
}
