/*
 * Collects app-wide constants: request and result codes, message-kind codes, delays, string keys,
 * file extensions and date-time patterns. Every member except isTeamRefreshed is a static final
 * primitive or String set from a literal, so the compiler copies its value into each class that
 * uses it, and a changed value only takes effect where callers are recompiled. isTeamRefreshed is
 * the one piece of mutable state, shared by every class in the process.
 */
package com.quamelor.stamps.utils;

public class Constants {

    /**
     * Fields typed short must fit from -32768 to 32767; the largest here, 5000, does, but a larger
     * value would need int.
     */
    public static final short ERROR_NETWORK = 400;
    public static final short ERROR_RESPONSE = 503;
    public static final short SERVICE_CALL_DELAY = 5000;

    public static final short DELAY_NORMAL = 3500;
    public static final String GPS_ACCURACY = "gps_accuracy";
    public static final String GOOGLE_RESPONSE_SUCCESS = "OK";
    public static final String GOOGLE_RESPONSE_FAILURE = "REQUEST_DENIED";

    public static final String ACTION_BROADCAST = "com.grand.status";
    public static final String EXTRA_STATUS = "extra_status";

    public static final String  EXTRA_TEXT = "extra_text";
    public static final String  IS_REG_SUCCESS = "success_reg";

    public static final int RES_OK = 1;
    public static final int NEGATIVE = -1;

    public static final short MIX_PANEL_TIME = 40;
    public static final short MIX_PANEL_TRACK = 41;

    public static final String TIME_INFO = "Time_info";
    public static final String API_COUNT = "api_count";

    public static final String FONT_PATH = "fonts/";

    public static final float MAP_ZOOM_LEVEL = 14.0f;

    /**
     * These four message codes are negative, unlike RES_OK and every request code below, which are
     * all positive.
     */
    public static final int TOAST_MESSAGE = -12;
    public static final int DIALOG_MESSAGE = -11;
    public static final int ENABLED_MESSAGE = -14;
    public static final int Fare_Validation = -13;

    /**
     * Date-time patterns in the letter syntax of SimpleDateFormat: HH is the 0-23 hour and hh the
     * 1-12 hour, while aa adds the AM/PM marker whichever hour field is used.
     */
    public static final String D_T_PATTERN = "dd-MM-yy, HH:mm aa";
    public static final String CUSTOMER_CARE= "Time_info";

    public static final int RECORD_AUDIO_REQUEST_CODE = 123;

    /**
     * Not final: any class can set or read it, the value lives only in memory, and a new process
     * starts it at false again.
     */
    public static boolean isTeamRefreshed = false;

    public static final int PRIVACY_WEBVIEW = 78;
    public static final int TERMS_WEBVIEW = 77;

    /**
     * Request codes for permission prompts and started activities; every value from here to
     * FILE_SELECT_CODE lies between 1 and 555, well inside 16 bits.
     */
    public static final int CAMERA_REQUEST_WRITE_PERMISSION = 90;
    public static final int CAMERA_REQUEST = 66;
    public static final int GALLER_LOAD_IMAGE = 101;
    public static final int AUDIO_REQUEST_WRITE_PERMISSION = 92;
    public static final int AUDIO_REQUEST_PERMISSION_FOR_VIDEO = 93;
    public static final int AUDIO_SELECT_REQUEST_WRITE_PERMISSION = 100;
    public static final int VIDEO_REQUEST_WRITE_PERMISSION = 91;
    public static final int VIDEO_CAMERA_REQUEST = 77;
    public static final int REQUEST_TAKE_VIDEO = 88;
    /**
     * File-name suffixes with the dot included, ready to append to a base name.
     */
    public static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    public static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    public static final int SMS_PERMISSION = 102;
    public static final int CALL_PERMISSION = 103;
    public static final int DIAL_CODE = 91;
    public static final int PICK_CONTACT = 44;
    public static final int LOCATION_PERMISSION_CHECK = 105;
    public static final int SMS_READ_PERMISSION = 104;
    public static final int SELECT_AUDIO_PERMISSION = 105;
    public static final int REQUEST_VIDEO_PERMISSION = 10;
    public static final int REQUEST_WRITE_PERMISSION = 11;
    public static final int REQUEST_CAMERA_PERMISSION = 22;
    public static final int REQUEST_LOCATION_PERMISSION = 33;
    public static final int REQUEST_AUDIO_PERMISSION = 44;
    public static final int REQUEST_CONTACTS_PERMISSION = 55;
    public static final int REQUEST_GALLER_LOAD_IMAGE = 102;
    public static final int LOCATION_PERMISSION = 101;
    public static final short REQUEST_GOOGLE_AUTOCOMPLETE = 121;
    public static final int PIC_CROP = 555;
    public static final int PICK_LOCATION = 404;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 55;
    public static final int MY_PERMISSIONS_REQUEST_READ_MEDIA = 1;
    public static final int FILE_SELECT_CODE = 123;

    public static final int CANCEL_TRIP = 97;
    public static final int CANCEL_SUCCESS = 98;
    public static final int CANCEL_FAILURE = 99;
    public static final short CALL_SUPPORT = 111;
    public static final int DEVICE_TYPE = 1;

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String D_T_PATTERN_1 = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_TIME = "yyyy-MM-dd hh:mm:ss aa";
    public static final String DATE_TIME_1 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Starts with a space, so text formatted with it begins with a blank before the weekday name.
     */
    public static final String DATE_TIME_2 = " EEE, MMM dd yyyy hh:mm aaa";

}
