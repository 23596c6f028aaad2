/*
 * Receives the Observable of locations and applies the result to a CompaniesFragment. Every
 * outcome first hides the fragment's location-detection dialog. A fix is stored on the fragment
 * and then passed to onSuccess. On error, the controller's last known location is used instead,
 * and if there is none, the user is offered a retry.
 */
package com.dordator.cds.cds_mobile_new

import android.app.AlertDialog
import android.location.Location
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class CompaniesLocationObserver() : Observer<Location> {

    lateinit var fragment: CompaniesFragment
    lateinit var onSuccess : (Location) -> Unit

    /**
     * Both properties are lateinit, so only this constructor leaves the observer usable.
     */
    constructor(f : CompaniesFragment, onSuccess : (Location) -> Unit)
            : this() {
        fragment = f
        this.onSuccess = onSuccess
    }

    override fun onComplete() {
        fragment.getDetectLocationDialog().hide()
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Location) {
        fragment.getDetectLocationDialog().hide()
        // The location is stored before the callback so that onSuccess can read
        // fragment.currentLocation.
        fragment.currentLocation = t
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        fragment.getDetectLocationDialog().hide()
        val lastLocation = fragment.locationCtl?.lastLocation
        if (lastLocation != null) {
            onSuccess(lastLocation)
        } else {
            AlertDialog.Builder(fragment.activity)
                    .setTitle("Cannot detect location. Retry?")
                    .setPositiveButton(R.string.text_ok, CompaniesRetryListener(this))
                    .show()
        }
    }

}
