/*
 * Collects the app's server endpoints and social links as static strings. Most endpoints are built
 * by appending a path to mainUrl, so every one of them shares that base. Those values are fixed
 * when the class loads, which is why the ordering rule on mainUrl matters. The social links and
 * the exception host are literal addresses and do not follow mainUrl. Several constants resolve to
 * the same URL, and callers pick whichever name fits their screen.
 */
package com.brinorix.helper;

public class WebServices {
    public static boolean isStatus = false;

    /**
     * Every final URL below is built from this value once, when the class is initialised, so
     * assigning mainUrl later at runtime does not change any of them. It must stay declared above
     * them, because Java rejects an initialiser that reads a field declared further down. The
     * system property hop.mainUrl, when set, points the app at another server.
     */
    public static String mainUrl = System.getProperty("hop.mainUrl", "https://sampleapp.example/android/2.0/");

    /**
     * Social networking links
     */

    public static final String FACEBOOK_HEALTHONPHONHE =
            "https://www.facebook.com/sampleapp";
    /**
     * Like the Facebook link, this is a fixed address that the hop.mainUrl property does not
     * affect.
     */
    public static final String TWITTER_HEALTHONPHONHE =
            "https://twitter.com/sampleapp";
    public static final String BLOG_HEALTHONPHONHE = "http://blog.sampleapp.example/";
    public static final String GOOGEL_PLUS_HEALTHONPHONHE =
            "https://plus.google.com/+Sampleapp";

    /**
     * The trailing "?" lets a caller append a query string directly, for example "mobile=..."
     * after the "?".
     */
    public static final String WEBSERVICE_URL = mainUrl + "auth/check_mobile?";
    public static final String WEBSERVICE_URL_LOGIN = mainUrl + "auth/login";
    /**
     * This is the same path as WEBSERVICE_URL without the trailing "?", for callers that send
     * parameters in a request body.
     */
    public static final String WEBSERVICE_URL_CHEACK_MOB =
            mainUrl + "auth/check_mobile";

    /**
     * Each path is joined to mainUrl without a separator, so the base must end in "/"; a base of
     * "x/api" would give "x/apiauth/sign_up".
     */
    public static final String WEBSERVICE_URL_SIGN_UP = mainUrl + "auth/sign_up";
    public static final String WEBSERVICE_URL_CHANGE_PASSWORD =
            mainUrl + "auth/change_password";
    public static final String WEBSERVICE_URL_FORGOT =
            mainUrl + "auth/forgot_password";
    public static final String WEBSERVICE_URL_GETRELATIVES =
            mainUrl + "relative/view_relative";
    public static final String WEBSERVICE_URL_GET_USER_PROFILE =
            mainUrl + "account/user_profile";
    public static final String WEBSERVICE_URL_UPLOAD_REPORT =
            mainUrl + "records/upload";
    public static final String WEBSERVICE_URL_ADD_PERSON =
            mainUrl + "relative/add_relative";
    /**
     * View and delete calls for records, relatives and measurements each go to their own module
     * path under mainUrl.
     */
    public static final String WEBSERVICE_GET_DETAIL =
            mainUrl + "records/view";
    public static final String WEBSERVICE_DELETE_RELATIVES =
            mainUrl + "relative/delete_relative";
    public static final String WEBSERVICE_DELETE_REPORT =
            mainUrl + "records/delete";
    public static final String WEBSERVICE_SHARE_REPORT =
            mainUrl + "records/share";
    /**
     * This resolves to the same URL as WEBSERVICE_GET_OPTICAL below.
     */
    public static final String WEBSERVICE_OPTICAL_RECORD =
            mainUrl + "optical/view";
    public static final String WEBSERVICE_VIEW_MEASUREMENT =
            mainUrl + "measurement/view_reports";
    public static final String WEBSERVICE_TIMELINE = mainUrl + "timeline";
    public static final String WEBSERVICE_ADD_EMERGENCY =
            mainUrl + "emergency/update";

    public static final String WEBSERVICE_VIEW_EMERGENCY =
            mainUrl + "emergency/view";

    public static final String WEBSERVICE_GET_OPTICAL = mainUrl + "optical/view";

    public static final String WEBSERVICE_SHARE_MESURMENT = mainUrl + "measurement/share_measurement";
    public static final String WEBSERVICE_SHARE_TRACKER = mainUrl + "tracker/share_tracker";
    public static final String WEBSERVICE_SHARE_LAB = mainUrl + "lab/share";
    /**
     * This resolves to the same URL as WEBSERVICE_SHARE_REPORT, so optical and general records are
     * shared through one endpoint.
     */
    public static final String WEBSERVICE_SHARE_OPTICAL = mainUrl + "records/share";
    public static final String WEBSERVICE_DELETE_MEASUREMENT = mainUrl + "measurement/delete";
    public static final String WEBSERVICE_DELETE_TRACKER = mainUrl + "tracker/delete";

    /**
     * The measurement endpoints write to "measurement/..." paths, while weight and exercise
     * entries go to "tracker/..." paths, which WEBSERVICE_VIEW_TRACKER then reads back.
     */
    public static final String WEBSERVICE_ADD_CHOL =
            mainUrl + "measurement/add_ch";
    public static final String WEBSERVICE_ADD_BP =
            mainUrl + "measurement/add_bp";
    public static final String WEBSERVICE_ADD_TEMPURATURE =
            mainUrl + "measurement/add_temp";
    public static final String WEBSERVICE_ADD_BMI =
            mainUrl + "measurement/add_bmi";
    public static final String WEBSERVICE_ADD_BPGC =
            mainUrl + "measurement/add_bg";
    public static final String WEBSERVICE_ADD_WEIGHT =
            mainUrl + "tracker/add_weight";
    public static final String WEBSERVICE_ADD_EXERCISE =
            mainUrl + "tracker/add_exercise";
    public static final String WEBSERVICE_VIEW_TRACKER =
            mainUrl + "tracker/view_tracker";



    public static final String WEBSERVICE_UPDATE_PROFILE = mainUrl + "account/update_profile";
    /**
     * Editing a relative posts to the same URL as WEBSERVICE_UPDATE_PROFILE.
     */
    public static final String WEBSERVICE_EDIT_RELATIVE = mainUrl + "account/update_profile";

    public static final String WEBSERVICE_GET_CLIENT = mainUrl + "clients/view";
    public static final String WEBSERVICE_GET_NOTIFICATION = mainUrl + "notifications/view";

    public static final String WEBSERVICE_GET_LAB_RECIEPTS = mainUrl + "lab/records";
    public static final String WEBSERVICE_GET_LAB_TESTS = mainUrl + "lab/tests";
    public static final String WEBSERVICE_GET_LAB_REPORTS = mainUrl + "lab/report";

    public static final String WEBSERVICE_FEEDBACKFORM =
            mainUrl + "auth/feedback_form";
    public static final String WEBSERVICE_GET_SUPPORT =
            mainUrl + "support";
    /**
     * This ends in "/", so callers append a further path segment before sending.
     */
    public static final String SEND_ERROR =
            mainUrl + "exceptions/";

    //get health bulletin data
    public static final String WEBSERVICE_GET_HEALTH_BULLETIN = mainUrl
            + "health_bulletin/view_health_bulletin";

    //mark a notification as read
    public static final String WEBSERVICE_READ_NOTIFICATION = mainUrl
            + "notifications/read_notification";

    /**
     * This is a fixed host that is not built from mainUrl, so setting hop.mainUrl leaves it
     * unchanged.
     */
    public static final String GET_PREVIOUS_UPLOAD =
            "http://exceptions.example/android/exceptions/";
    /**
     * User verification
     */
    public static final String WEBSERVICE_USER_VERIFICATION = mainUrl +
            "auth/user_varify";

    /**
     * Medication
     */

    public static final String WEBSERVICE_SHOW_MEDICATION = mainUrl
            + "medication/show_medication";
    public static final String WEBSERVICE_ADD_MEDICATION = mainUrl
            + "medication/add_medication";
    public static final String WEBSERVICE_UPDATE_MEDICATION = mainUrl
            + "medication/update_medication";

    /**
     *  Lab test history
     */
    public static final String WEBSERVICE_LAB_HISTORY = mainUrl
            + "lab/tests";

}
