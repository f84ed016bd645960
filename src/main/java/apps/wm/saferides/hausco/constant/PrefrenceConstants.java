/*
 * Holds the key under which the user's details are kept as JSON in preferences.
 */
package apps.wm.saferides.hausco.constant;

public class PrefrenceConstants {

    public static String KEY_USER_JSON_DETAILS = "jsonUserDetails";
}
