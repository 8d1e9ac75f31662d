/*
 * Holds the server endpoint, the operation names the app sends, and a few other string keys. The
 * requests shown all post to the single BASE_URL and name the operation in the api_name JSON field
 * rather than in the URL.
 */
package com.velvorix.neverskipidcardapp.constants;

public class ApiConstants {
    /**
     * The system property neverskip.server.url points the app at another server, such as the
     * stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("neverskip.server.url",
            "https://api.schoolapp.example/api/mapp6.php");
    public static final String APP_NAME = "idcard_app";
    public static final String ACTIVATION_API = "appActivation";
    public static final String RESENT_ACTIVATION_API = "resendActivation";
    public static final String GET_DASHBOAD_DATA_API = "getIDdashbordData";
    public static final String GET_STUDENT_LIST_API = "getStudentList_v2";
    public static final String GET_STAFF_LIST_API = "getStaffList";
    public static final String SEND_EMAIL = "sendEmail";
    public static final String TEMP_GALLERY = "idcard_app_temp";
    public static final String getIndividualStudent = "getIndividualStudentStaffDetails";
    public static final String removeStudentDocs = "removeStudentDocs";
    public  static final String saveStudentDocs="saveStudentDocs";
    public static final String SAVE_PROFILE_IMAGE = "saveStaffStudataV1";
    public static final String GET_SCHOOl_LIST_API = "getSchoolList";
    /**
     * These two permission keys hold the same strings as the like-named constants in
     * ViewConstants, so either set gives equal values.
     */
    public static final String STORAGE_PERMISSION = "storagePermission";
    public static final String CAMERA_PERMISSION = "cameraPermission";
    public static final String MICRO_PHONE_PERMISSION = "microPhonePermission";
    public static final String preAuthInstKey = "preAuth";
    public static final String REGISTRATION_API = "appRegistration";
    public static final String SAVE_DEVICE = "save_device";

}
