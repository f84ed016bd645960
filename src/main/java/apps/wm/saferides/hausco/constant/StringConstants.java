/*
 * Holds the title strings for the app's screens, plus two keys, KEY_BUNDLE and KEY_INTENT, used
 * when passing data between components.
 */
package apps.wm.saferides.hausco.constant;

public class StringConstants {

    /**
     * The keys are lookup names rather than display text, so the sending and receiving sides must
     * use the same field for a value to be found.
     */
    public static String KEY_BUNDLE = "Bundle";

    public static String TITLE_HOME = "EnVOLO Home";
    public static String TITLE_JUMP_START = "Jump Start";
    public static String TITLE_MEMBERSHIP_DETAILS = "Membership Details";
    public static String TITLE_LIFE_STYLE = "Life Style";
    public static String TITLE_SNEAK_PEAK = "Sneak Peak";
    public static String TITLE_PRODUCT_DETAIL = "Product Detail";
    public static String TITLE_DASHBOARD = "DashBoard";
    public static String TITLE_USER_ACTIVITIES = "My Activities";
    public static String TITLE_MEAL_CALENDER = "Meal Calender";
    public static String TITLE_WORKOUT_CALENDER = "Workout Calender";
    public static String TITLE_MEAL_DETAIL = "Meal Details";
    public static String TITLE_WORKOUT_DETAIL = "Workout Details";
    public static String TITLE_WISHLIST = "My WishList";
    public static String TITLE_MY_ORDERS = "My Orders";
    public static String TITLE_ORDERS_DETAILS = "Order Details";
    public static String TITLE_CHECK_OUT = "Checkout";
    public static String TITLE_MAKE_PAYMENT = "Make Payment";
    public static String KEY_INTENT = "Intent";


}
