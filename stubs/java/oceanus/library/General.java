// Small stand-in for the oceanus library (General), written from the app's calls.
package oceanus.library;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class General {

    /** Metres in one degree of latitude (and of longitude at the equator). */
    private static final double METRES_PER_DEGREE = 111320.0;

    /** A new file name from the current time, ending with extension, e.g. "20240131_140500_123.jpg". */
    public static String GetFileName(String extension) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension;
    }

    /** North-south distance in metres between two latitudes. */
    public static float get_x_distance(double latitude1, double latitude2) {
        return (float) ((latitude1 - latitude2) * METRES_PER_DEGREE);
    }

    /** East-west distance in metres between two longitudes. */
    public static float get_y_distance(double longitude1, double longitude2) {
        return (float) ((longitude1 - longitude2) * METRES_PER_DEGREE);
    }

    /**
     * The device's natural orientation: Configuration.ORIENTATION_LANDSCAPE (2) for devices
     * that are landscape at rotation 0, otherwise Configuration.ORIENTATION_PORTRAIT (1).
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        if (upright == (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }
}
