package com.dordator.cds.cds_mobile_new;

/**
 * The stamped-photo screen under the name the report, new-company and snapshot screens start it
 * by: the same capture as Camera_capture, from the CD_LAT, CD_LONG, CD_TAKEN and SERVER_DATETIME
 * session values, leaving the saved path in MY_IMAGE.
 */
public class Camera_captureX extends Camera_capture {
}
