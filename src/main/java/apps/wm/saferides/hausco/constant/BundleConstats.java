/*
 * Holds the string keys used to store and read values in Android Bundles, such as chosen services,
 * packages, appointment, food, total amount, date and time slot. The fields are static but not
 * final, so the code that writes a value and the code that reads it must both go through the same
 * field.
 */
package apps.wm.saferides.hausco.constant;

public class BundleConstats {

    public static String KEY_SERVICE_CATEGORY_ARRAY = "arrServviceCat";
    public static String KEY_SERVICE_CATEGORY_OBJ = "objServviceCat";
    public static String KEY_SERVICE_PACKAGE_ARRAY = "arrServicePackages";
    public static String KEY_SERVICE_PACKAGE_OBJ = "ServicePackage";
    public static String KEY_CLICKED_SERVICE = "selectedServicePostion";
    public static String KEY_SERVICE_ARRAY = "selectedServices";
    public static String KEY_PACKAGE_OBJ = "selectedPackage";
    public static String KEY_APPOINTMENT_ID = "appointmentID";
    public static String KEY_FOOD_ARRAY = "selectedFood";
    public static String KEY_BOOKING_TOTAL_AMOUNT = "totalAmount";
    public static String KEY_SELECTED_TIMESLOT = "selectedTime";
    public static String KEY_SELECTED_DATE = "selectedDate";

    /**
     * Keys for the shop screens sit in this nested class and are reached as
     * BundleConstats.ShopBundle, apart from the booking keys above.
     */
    public static class ShopBundle {

        public static String KEY_PRODUCT_CURRENT_POSITION = "currPosition";
        public static String KEY_PRODUCT_IMAGE_ARRAY = "imageArray";
        public static String KEY_OBJECT_CATEGORY = "objCategory";
        public static String KEY_OBJECT_PRODUCT = "objProduct";
        public static String KEY_ORDER_ID = "orderId";
    }
}
