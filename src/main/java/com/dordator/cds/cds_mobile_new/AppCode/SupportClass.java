package com.dordator.cds.cds_mobile_new.AppCode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Device checks the screens share: the screen size, to pick tablet layouts, and whether the
 * device is online.
 */
public class SupportClass {

    /**
     * The screen's diagonal in inches.
     */
    public float tabletSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        return (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    /**
     * True when a network connection is up.
     */
    public static boolean CheckInternetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
