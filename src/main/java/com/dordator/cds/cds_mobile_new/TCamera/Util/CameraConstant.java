/*
 * String keys and size limits shared by the camera code. The photo keys come in pairs, a plain one
 * and an _F variant, for rotation and for bitmap byte arrays, and each pair has a temp
 * counterpart. Further keys name the photo's latitude, longitude, taken date, image info and
 * template string, plus preference-style keys for temp front and back photos and template and user
 * data.
 */
package com.dordator.cds.cds_mobile_new.TCamera.Util;

/**
 * CameraConstant Class
 * You can save photo source or template data
 *
 */
public class CameraConstant {

    /**
     * Camera set id key
     */
    public final static String CAMERA_ID_KEY = "camera_id";
    public final static String CAMERA_FLASH_KEY = "flash_mode";
    public final static String ROTATION_KEY = "rotation";
    public final static String ROTATION_F_KEY = "f_rotation";
    public final static String BITMAP_KEY = "bitmap_byte_array";
    public final static String BITMAP_F_KEY = "bitmap_f_byte_array";
    public final static String TEMP_ROTATION_KEY = "temp_rotation";
    public final static String TEMP_ROTATION_F_KEY = "temp_f_rotation";
    public final static String TEMP_BITMAP_KEY = "temp_bitmap_byte_array";
    public final static String TEMP_BITMAP_F_KEY = "temp_bitmap_f_byte_array";
    public final static String PHOTO_LAT = "photo_lat";
    public final static String PHOTO_LON = "photo_lon";
    public final static String PHOTO_TAKENDATE = "photo_takendate";
    public final static String IMAGE_INFO = "image_info";
    public final static String TEMPLATE_STRING = "template_string";

    /**
     * Width caps in pixels, where the picture cap of 480 sits below the preview cap of 640.
     */
    public static final int PREVIEW_SIZE_MAX_WIDTH = 640;
    public static final int PICTURE_SIZE_MAX_WIDTH = 480;

    public static String pref_key_photo_front = "TEMP_PHOTO_FRONT";
    public static String pref_key_photo_back = "TEMP_PHOTO_BACK";
    public static String pref_key_photo_front_rotation = "TEMP_PHOTO_FRONT_ROTATION";
    public static String pref_key_photo_back_rotation = "TEMP_PHOTO_BACK_ROTATION";

    public static String KEY_TEMPLATE_TYPE = "TEMPLATE_TYPE";
    public static String KEY_STAMP_TEMPLATE = "STAMP_TEMPLATE";
    public static String KEY_TEMPLATE_LIST = "TEMPLATE_LIST";
    public static String KEY_USER_DATA = "USER_DATA";
}
