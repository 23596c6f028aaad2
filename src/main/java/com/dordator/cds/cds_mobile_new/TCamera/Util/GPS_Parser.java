/*
 * Turns a signed decimal coordinate into a hemisphere letter and a degrees/minutes/seconds string
 * of rationals, with seconds kept to thousandths.
 */
package com.dordator.cds.cds_mobile_new.TCamera.Util;

public class GPS_Parser {

    private static StringBuilder buffer = new StringBuilder(20);

    // gps parsing
    public static String latitudeRef(double d){
        return (d < 0) ? "S" : "N";
    }

    public static String longitudeRef(double d) {
        return (d < 0) ? "W" : "E";
    }

    /**
     * The sign is dropped, so the caller pairs the result with a Ref method. Parts are truncated:
     * 37.5125 gives 37/1,30/1,45000/1000, including the trailing comma.
     */
    public static final synchronized String convert(double paramDouble) {
        paramDouble = Math.abs(paramDouble);
        int intpart = (int) paramDouble;
        double minpart = (paramDouble * 60.0D - intpart * 60.0D);
        int minutes = (int) minpart;
        buffer.setLength(0);
        buffer.append(intpart);
        buffer.append("/1,");
        buffer.append(minutes);
        buffer.append("/1,");
        buffer.append((int) ((minpart * 60.0D - minutes * 60.0D) * 1000.0D));
        buffer.append("/1000,");
        return buffer.toString();
    }

}
