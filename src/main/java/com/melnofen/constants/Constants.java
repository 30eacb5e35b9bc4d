package com.melnofen.constants;

import com.melnofen.models.LoginResponseModel;

public final class Constants {

    /**
     * Holds only static values and is never instantiated.
     */
    private Constants() {
    }

    /** The active login (entry 0 of the stored "Login_Model_Pref" list); set on several threads. */
    public static volatile LoginResponseModel loginResponseModel;

    /** Passed as the response of a sync step that is skipped, so it never equals a server reply. */
    public static final String NOT_FROM_SERVICE = "NOT_FROM_SERVICE";

    // SharedPreferences keys
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String OS_VERSION = "OS_VERSION";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String DEVICE_RESOLUTION = "DEVICE_RESOLUTION";
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final String USERNAME = "USERNAME";
    public static final String PREF_STORE_DATA_LOCALLY = "PREF_STORE_DATA_LOCALLY";
    public static final String PREF_IMAGE_SIZE = "PREF_IMAGE_SIZE";

    // lastSyncDate of each data set, sent back to the server on the next sync
    public static final String ORGANIZATION_USER_TIME_STAMP = "ORGANIZATION_USER_TIME_STAMP";
    public static final String FORM_LIST_TIME_STAMP = "FORM_LIST_TIME_STAMP";
    public static final String CATEGORIES_TIME_STAMP = "CATEGORIES_TIME_STAMP";
    public static final String PRIORITIES_TIME_STAMP = "PRIORITIES_TIME_STAMP";
    public static final String DEPARTMENT_TIME_STAMP = "DEPARTMENT_TIME_STAMP";
    /**
     * Stored values are read back by this exact string, so changing it loses whatever was saved
     * under the old one.
     */
    public static final String TASK_LIST_TIMESAMP = "TASK_LIST_TIMESAMP";

    // Bundle keys
    public static final String FORM_ID = "FORM_ID";
    /**
     * The key's value differs from the constant's name, so sender and receiver must both use the
     * constant.
     */
    public static final String DEPARTMENT_ID = "DEPPTT_ID";

    /** Control types of a form's layout fields, as the server names them. */
    public enum COMPONENTS_TYPE {
        /**
         * Names must match the server's spelling, case included.
         */
        TextField,
        DateTime,
        DropDown,
        AnonymityChecker,
        File,
        Calculator
    }
}
