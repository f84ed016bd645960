/*
 * Collects the text shown to users for form validation errors and for general parsing or network
 * failures, as static strings. Screens that run the same check can then show the same wording.
 * INFO_MSG_PWD holds embedded newlines and indented bullet lines, so it needs a view that shows
 * more than one line.
 */
package apps.wm.saferides.hausco.constant;

public class MessagesConstant {

    // Validation Messages
    public static String INFO_MSG_PWD = "Password must contains \n  * Atleast 8 chars max of 20.\n  * Uppercase & Lowercase letters.\n  * Atleast 1 digit from 0-9.";
    public static String ERROR_MSG_PWD = "Invalid Password.";
    /**
     * Reports only the 8-character minimum, the same lower bound INFO_MSG_PWD states alongside its
     * 20-character maximum.
     */
    public static String ERROR_MSG_PWD1 = "Enter min 8 characters";
    public static String ERROR_MSG_PASSWORD = "Password Required";
    public static String ERROR_MSG_CNFRM_PASSWORD = "Confirm Password Required";
    public static String ERROR_MSG_CPWD = "Password not Matched";
    public static String ERROR_MSG_EMAIL = "Invalid Email.";
    public static String ERROR_MSG_PHONE = "Invalid Phone Number.";
    public static String ERROR_MSG_NAME = "Invalid Name.";
    public static String ERROR_MSG_BLANK = "Required Field";
    /**
     * Unlike ERROR_MSG_BLANK, this text reports a minimum length of 25 characters rather than an
     * empty field.
     */
    public static String ERROR_MSG_BLANK_NOT = "Enter min 25 characters.";
    public static String ERROR_MSG_NAME1 = "Invalid Last Name.";
    public static String ERROR_MSG_SERVICE = "Please Select Your Services";
    public static String ERROR_MSG_EMAIL_REQ = "Email Required";
    public static String ERROR_MSG_PHONE_REQ = "Phone No. Required";
    public static String ERROR_MSG_FIRSTNAME = "First Name Required";
    public static String ERROR_MSG_LASTNAME = "Last Name Required";
    public static String ERROR_MSG_ADDRESS = "Address Required";
    public static String ERROR_MSG_LICENSENO = "License No. Required";
    public static String ERROR_MSG_REQUIRED = "Required Feild";
    /**
     * Meant for a password change where the new password equals the old one, separate from the
     * mismatch message ERROR_MSG_CPWD.
     */
    public static String ERROR_PWD_MSG = "Old and New Password should Not be Same";
    public static String ERROR_MSG_CITY = "Please Select City.";
    public static String ERROR_MSG_COUNTRY = "Please Select Country.";
    public static String ERROR_MSG_STATE = "Please Select State.";
    public static String ERROR_MSG_PRESETNAME = "PresetName Required";
    public static String ERROR_MSG_CAPTIONNAME = "CaptionName Required";


    /**
     * General failures rather than per-field checks: a response that could not be parsed, a failed
     * connection and a slow connection.
     */
    public static String JSON_PARESER_MESSAFE = "Something Went Wrong.";
    public static String CONNECTION_ERROR_MSG = "Connection Error.";
    public static String INTERNET_ERROR_MSG = "Your Internet Connection is slow.";

}
