/*
 * Runs once at process start and sets up ServiceLocatorUtils before any activity is created.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Application;

import com.dordator.cds.cds_mobile_new.services.ServiceLocatorUtils;

public class CdsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocatorUtils.init(this);
    }
}
