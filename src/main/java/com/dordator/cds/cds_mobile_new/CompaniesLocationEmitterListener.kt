/*
 * Forwards each location fix from SmartLocation into an RxJava emitter, turning the callback-based
 * location updates into an Observable stream.
 */
package com.dordator.cds.cds_mobile_new

import android.location.Location
import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.reactivex.ObservableEmitter

class CompaniesLocationEmitterListener(val emitter: ObservableEmitter<Location>) :OnLocationUpdatedListener {
    /**
     * Each update becomes one onNext; this listener never calls onComplete or onError on the
     * emitter.
     */
    override fun onLocationUpdated(location: Location?) {
        emitter.onNext(location!!)
    }
}
