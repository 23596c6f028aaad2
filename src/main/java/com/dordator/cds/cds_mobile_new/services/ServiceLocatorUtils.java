/*
 * Public entry point that fills the shared ServiceLocator from a Context.
 */
package com.dordator.cds.cds_mobile_new.services;

import android.content.Context;

public class ServiceLocatorUtils {

    public static void init(Context context) {
        ServiceLocator.getInstance().init(context);
    }

}
