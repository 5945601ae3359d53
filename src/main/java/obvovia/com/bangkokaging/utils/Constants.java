/*
 * Builds every server address from one root. API appends "api/" to BASE_URL, each endpoint
 * constant appends a name to API, and the image, video and survey folders hang directly off
 * BASE_URL. All of these are compile-time constants, so javac copies their values into the classes
 * that use them, and those classes must be recompiled when one changes.
 */
package obvovia.com.bangkokaging.utils;

/**
 * Addresses of the app's server. BASE_URL points at this machine, where the stand-in server of
 * stubs/ listens.
 */
public class Constants {
    /**
     * This value must end with "/", because every other constant appends a path segment with no
     * separator of its own.
     */
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * With this, URL_LOGIN_OLDMAN is BASE_URL followed by "api/login_oldman".
     */
    public static final String API = BASE_URL + "api/";

    /**
     * The next twelve come in _OLDMAN and _RELATIVE pairs that differ only in the last part of the
     * endpoint name.
     */
    public static final String URL_REGISTER_OLDMAN = API + "register_oldman";
    public static final String URL_REGISTER_RELATIVE = API + "register_relative";
    public static final String URL_LOGIN_OLDMAN = API + "login_oldman";
    public static final String URL_LOGIN_RELATIVE = API + "login_relative";
    public static final String URL_GET_PROFILE_OLDMAN = API + "get_profile_oldman";
    public static final String URL_GET_PROFILE_RELATIVE = API + "get_profile_relative";
    public static final String URL_UPDATE_PROFILE_OLDMAN = API + "update_profile_oldman";
    public static final String URL_UPDATE_PROFILE_RELATIVE = API + "update_profile_relative";
    public static final String URL_CHANGE_TEL_OLDMAN = API + "change_tel_oldman";
    public static final String URL_CHANGE_TEL_RELATIVE = API + "change_tel_relative";
    public static final String URL_CHANGE_PASSWORD_OLDMAN = API + "change_password_oldman";
    public static final String URL_CHANGE_PASSWORD_RELATIVE = API + "change_password_relative";
    public static final String URL_READ_QRCODE = API + "read_qrcode";
    public static final String URL_ADD_PEOPLE_OLDMAN = API + "add_people_oldman";
    public static final String URL_ADD_OLDMAN_RELATIVE = API + "add_oldman_relative";
    public static final String URL_GET_OLDMAN_RELATIVE = API + "get_oldman_relative";
    public static final String URL_PEOPLE = API + "people";
    public static final String URL_PUSH_NOTI = API + "push_noti";
    public static final String URL_LOG_NOTI = API + "log_noti";
    /**
     * From here to URL_GET_BLOODPRESSURE, each reading has one add endpoint and one get endpoint.
     */
    public static final String URL_ADD_BMI = API + "add_bmi";
    public static final String URL_GET_BMI = API + "get_bmi";
    public static final String URL_ADD_BLOOD_SUGAR = API + "add_blood_sugar";
    public static final String URL_GET_BLOOD_SUGAR = API + "get_blood_sugar";
    public static final String URL_ADD_BLOOD_FAT = API + "add_blood_fat";
    public static final String URL_GET_BLOOD_FAT = API + "get_blood_fat";
    public static final String URL_ADD_EGFR = API + "add_egfr";
    public static final String URL_GET_EGFR = API + "get_egfr";
    public static final String URL_ADD_KIDNEY = API + "add_kidney";
    public static final String URL_GET_KIDNEY = API + "get_kidney";
    public static final String URL_ADD_LDL = API + "add_ldl";
    public static final String URL_GET_LDL = API + "get_ldl";
    public static final String URL_ADD_BLOODPRESSURE = API + "add_bloodpressure";
    public static final String URL_GET_BLOODPRESSURE = API + "get_bloodpressure";
    /**
     * Drugs and doctors also have remove endpoints. Doctors also have an edit endpoint and a
     * get-by-id endpoint.
     */
    public static final String URL_ADD_DRUG = API + "add_drug";
    public static final String URL_GET_DRUG = API + "get_drug";
    public static final String URL_REMOVE_DRUG = API + "remove_drug";
    public static final String URL_ADD_DOCTOR = API + "add_doctor";
    public static final String URL_EDIT_DOCTOR = API + "edit_doctor";
    public static final String URL_GET_DOCTOR = API + "get_doctor";
    public static final String URL_GET_ID_DOCTOR = API + "get_id_doctor";
    public static final String URL_REMOVE_DOCTOR = API + "remove_doctor";
    public static final String URL_TEST_OLDMAN = API + "test_oldman";
    public static final String URL_GET_ALL_NEWS = API + "get_all_news";
    public static final String URL_GET_ID_NEWS = API + "get_id_news";
    public static final String URL_GET_ALL_SONG = API + "get_all_song";
    public static final String URL_GET_ALL_VIDEO = API + "get_all_video";

    /**
     * These end in "/" so a file name can be appended directly. FragmentTakeCare, for example,
     * builds URL_IMAGE3 plus "care1.jpg", which gives BASE_URL followed by
     * "images/news/care1.jpg".
     */
    public static final String URL_IMAGE1 = BASE_URL + "images/oldman/";
    public static final String URL_IMAGE2 = BASE_URL + "images/relative/";
    public static final String URL_IMAGE3 = BASE_URL + "images/news/";
    public static final String URL_IMAGE4 = BASE_URL + "images/drug/";
    public static final String URL_VIDEO = BASE_URL + "videos/";

    public static final String URL_SURVEYS_SAD = BASE_URL + "surveys/";
    /**
     * This is the same string as URL_SURVEYS_SAD, so both constants name one folder.
     */
    public static final String URL_SAD_TESTING = BASE_URL + "surveys/";
}
