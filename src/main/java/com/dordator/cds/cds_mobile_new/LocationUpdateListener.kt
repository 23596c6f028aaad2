/*
 * Bridges the smartlocation update callback into an RxJava stream by pushing each location it
 * receives into the observable emitter.
 */
package com.dordator.cds.cds_mobile_new

import android.location.Location

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.reactivex.ObservableEmitter

class LocationUpdateListener(private val emitter: ObservableEmitter<Location>) : OnLocationUpdatedListener {
    override fun onLocationUpdated(location: Location) {
        // Only onNext is called here, so the stream never completes or errors from this listener.
        emitter.onNext(location)
    }
}
