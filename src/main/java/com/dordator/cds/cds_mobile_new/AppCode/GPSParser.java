package com.dordator.cds.cds_mobile_new.AppCode;

import android.media.ExifInterface;

/**
 * A photo's EXIF position in decimal degrees, south and west negative: the reverse of
 * TCamera.Util.GPS_Parser, which writes it. Both stay null when the photo has no position.
 */
public class GPSParser {

    public Float Latitude;
    public Float Longitude;

    public GPSParser(ExifInterface exif) {
        float[] latLong = new float[2];
        if (exif.getLatLong(latLong)) {
            Latitude = latLong[0];
            Longitude = latLong[1];
        }
    }
}
