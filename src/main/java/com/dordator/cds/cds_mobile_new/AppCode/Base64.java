package com.dordator.cds.cds_mobile_new.AppCode;

/**
 * Base64 text of file and photo bytes, as the web service receives them: the standard alphabet,
 * padded, on one line.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
