/*
 * Answers whether device location is switched on by asking the system LocationManager through
 * LocationManagerCompat. When the service lookup returns null, the answer is false rather than an
 * exception.
 */
package com.dordator.cds.cds_mobile_new.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public class LocationUtils {

    /**
     * True when the device's location setting is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
