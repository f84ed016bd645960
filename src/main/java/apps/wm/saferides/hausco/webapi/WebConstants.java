/*
 * Builds each endpoint's URL by joining a path to BASE_URL when the class loads. The fields are
 * static and not final, so each URL is fixed from BASE_URL's value at that moment, and changing
 * BASE_URL later leaves them as they are.
 */
package apps.wm.saferides.hausco.webapi;

/**
 * URLs of the web API. SmartPostWebRequest points them, like the URLs written in the screens, at
 * the server named by the "hausco.api" system property when it is set.
 */
public class WebConstants {

    /**
     * Ends in the same path as SmartPostWebRequest.API_PATH. serverUrl cuts each URL after that
     * path to point it at another server, so a base without it would stop the override from
     * applying.
     */
    public static String BASE_URL = "https://www.rides-app.example/restserver/index.php/api/";

    /**
     * Account endpoints: sign up, sign in, password reset and change, sharing the app, and the
     * home screen's data.
     */
    public static String REGISTER_API_URL = BASE_URL + "User_signup/signup";
    public static String LOGIN_API_URL = BASE_URL + "User_login/login";
    public static String FORGOT_PASSWORD_API_URL = BASE_URL + "Forgot_password/forgot_password";
    public static String CHANGE_PWD_API_URL = BASE_URL + "Change_password/change_password";
    public static String REFER_APP_API_URL = BASE_URL + "Share_app/share_app";
    public static String HOME_SCREEN_API_URL = BASE_URL + "Home/home_data";

    /**
     * The booking flow: categories, services, packages, foods and time slots, then booking,
     * checking or resending its OTP, history and cancelling.
     */
    public static String GET_SUB_CATOGORIES_TAB = BASE_URL + "Service_category/sub_category";
    public static String GET_ALL_CATOGORIES_TAB = BASE_URL + "Service_category/all_category";
    public static String GET_SERVICES_BY_CATID_API_URL = BASE_URL + "Service/service_list";
    public static String APP_SERVICE_LISTING_API = BASE_URL + "Service_package/package_list";
    public static String GET_PACKAGE_DETAILS_API_URL = BASE_URL + "Service_package/package_detail";
    public static String GET_FOOD_ITEM_API_URL = BASE_URL + "Food/food_list";
    public static String GET_TIME_SLOP_API_URL = BASE_URL + "Opening_hours/time_slot";
    /**
     * Its answer carries the new appointment's id inside "userDetails", which the tests read back.
     */
    public static String COFIRM_BOOKING = BASE_URL + "Appointment/book";
    public static String VERIFY_APPOITNMENT = BASE_URL + "Appointment/verify_otp";
    public static String RESEND_OTP_APPOINTMENT = BASE_URL + "Appointment/resend_otp";
    public static String GET_APPOINTMENT_HISTORY = BASE_URL + "Appointment/history";
    public static String CANCEL_APPOITNMENT = BASE_URL + "Appointment/cancel";
    public static String GET_CREATED_PACKAGES_API_URL = BASE_URL + "Create_package/package_list";
    public static String CREATE_PACKAGE_API = BASE_URL + "Create_package/create";

    /**
     * Information and contact endpoints.
     */
    public static String ABOUT_US_API = BASE_URL + "About_us/about_us";
    public static String CONTACT_US_API = BASE_URL + "Contact_us/contact_detail";
    public static String SAVE_CONTACT_US_API = BASE_URL + "Contact_us/save_contact";
    public static String SEND_FEEDBACK_API = BASE_URL + "Feedback/feedback";

    /**
     * Gift card endpoints: one saves a card, one updates it.
     */
    public static String SAVE_GIFR_CARD_API = BASE_URL + "Gift_card/save_gift_card";
    public static String UPDATE_GIFR_CARD_API = BASE_URL + "Gift_card/update_gift_card";
}
