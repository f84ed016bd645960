/*
 * Gathers the string keys used to name request fields, one action per nested class; every group
 * except Action_INFLUENCER_COMMON has a KEY_MAIN beside its field keys. Each field is a static
 * final String set from a literal, so it is a compile-time constant that callers read as
 * WebApiKeys.Group.FIELD without creating an object. Such constants are copied into the calling
 * code when that code is compiled, so a changed value takes effect only after those callers are
 * rebuilt. The same literal often appears in several groups, so read a key from the group that
 * belongs to the action.
 */
package apps.wm.saferides.hausco.webapi;

/*
 * Parameter keys sent to the web API, grouped by action.
 */
public class WebApiKeys {

    /**
     * Many groups hold the same "user_id" literal. Using another group's constant gives the same
     * text today, but it ties the two groups together if either value changes later.
     */
    public static class Action_Device_Registation {
        public static final String KEY_FCM_ID = "fcm_id";
        public static final String KEY_PLATFORM = "platform";
        public static final String KEY_DEVICE_ID = "device_id";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_MAIN = "fcm_info";
    }

    //GET NOTIFICATION LIST by USER ID
    public static class Action_NotificationList {
        /**
         * "userDetail" here is camel case, a different string from the "user_detail" used by the
         * shop order history and detail groups.
         */
        public static final String KEY_MAIN = "userDetail";
        public static final String KEY_USER_ID = "user_id";
    }


    /**
     * Unlike the other groups, this one has no KEY_MAIN, only the two id keys.
     */
    public static class Action_INFLUENCER_COMMON {
        public static final String KEY_WEBSITE_ID = "website_id";
        public static final String KEY_INFULENCER_ID = "influencer_id";
    }

    public static class Action_User_REGISTRATION {
        public static final String KEY_MAIN = "user_signup";
        public static final String KEY_FIRST_NAME = "first_name";
        public static final String KEY_LAST_NAME = "last_name";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_ADDRESS = "address1";
        public static final String KEY_ADDRESS2 = "address2";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_PASSWORD = "password";
    }

    public static class Action_User_LOGIN {
        public static final String KEY_MAIN = "user_login";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_PASSWORD = "password";
    }

    public static class Action_SOCIAL_LOGIN {
        public static final String KEY_MAIN = "social_login";
        public static final String KEY_FB_ID = "fb_id";
        public static final String KEY_TWITTERID = "twit_id";
    }

    /**
     * Carries the same "fb_id" and "twit_id" values as Action_SOCIAL_LOGIN along with the profile
     * keys. It has KEY_ADDRESS1 but no second address key.
     */
    public static class Action_SOCIAL_SIGNUP {
        public static final String KEY_MAIN = "social_signup";
        public static final String KEY_FIRST_NAME = "first_name";
        public static final String KEY_LAST_NAME = "last_name";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_ADDRESS1 = "address1";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_FB_ID = "fb_id";
        public static final String KEY_TWITTER_ID = "twit_id";
    }

    public static class Action_UPDATEPROFILE {
        /**
         * Unlike registration, profile update has city and zip keys and no password key.
         */
        public static final String KEY_MAIN = "user_info";
        public static final String KEY_FIRST_NAME = "first_name";
        public static final String KEY_LAST_NAME = "last_name";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_ADDRESS1 = "address1";
        public static final String KEY_CITY = "city";
        /**
         * The postal code goes under "zip", the same literal as the address, membership and
         * sneakpeak zip keys.
         */
        public static final String KEY_POSTALCODE = "zip";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_USERID = "user_id";
    }

    public static class Action_User_FORGET_PWD {
        /**
         * KEY_MAIN is "user_email" and the field key is "email"; these are two distinct strings.
         */
        public static final String KEY_MAIN = "user_email";
        public static final String KEY_EMAIL = "email";
    }

    public static class Action_GET_HOME_SCREEN {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_GET_SUBCAT_TAB {
        public static final String KEY_MAIN = "sub_cat_list";
        public static final String KEY_USER_ID = "user_id";
        /**
         * Category id keys differ by group: "main_service_category_id" here, "service_category_id"
         * in Action_GetServiceByCatId and "category_id" in Action_SHOP_CAT_PRODUCT_LIST.
         */
        public static final String KEY_CAT_ID = "main_service_category_id";
    }

    public static class Action_GetServiceByCatId {
        public static final String KEY_MAIN = "servicelist";
        public static final String KEY_CATID = "service_category_id";
    }

    public static class Action_GetServiceByPackageId {
        public static final String KEY_MAIN = "package_list";
        /**
         * Shares the "service_packages_id" literal with Action_GET_BOOK_SERVICE.KEY_PACKAGE_ID.
         */
        public static final String KEY_PACKAGE_ID = "service_packages_id";
    }

    public static class Action_GetAppointmentHistory {
        public static final String KEY_MAIN = "service_list";
        public static final String KEY_USER_ID = "user_id";
    }


    public static class Action_GET_BOOK_SERVICE {
        public static final String KEY_MAIN = "user_appoinment";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_BOOKING_TYPE = "booking_type";
        public static final String KEY_SERVICE_TIME = "service_time";
        public static final String KEY_SERVICE_DATE = "service_date";
        public static final String KEY_SERVICE_ID = "service_id";
        /**
         * The field name is plural, but the key it holds is the singular "service_price".
         */
        public static final String KEY_SERVICE_PRICES = "service_price";
        public static final String KEY_TOTAL_AMOUNT = "total_amount";
        public static final String KEY_FOOD_ID = "food_id";
        public static final String KEY_PACKAGE_ID = "service_packages_id";
        public static final String KEY_PERSONS = "no_of_persons";

    }

    public static class Action_Shop_GET_SUBCAT_PRODUCT {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_SUBCAT_ID = "subcategory_id";
        public static final String KEY_COUNT = "count";
    }

    public static class Action_ChangePWD {
        public static final String KEY_MAIN = "user_data";
        public static final String KEY_USER_EMAIL = "email";
        /**
         * Has an "email" key rather than a "user_id" key, next to separate keys for the old and
         * new password.
         */
        public static final String KEY_OLD_PWD = "old_password";
        public static final String KEY_NEW_PWD = "new_password";
    }

    public static class Action_ADD_NEW_ADDRESS {
        public static final String KEY_MAIN = "addshiping_address";
        public static final String KEY_USERID = "user_id";
        public static final String KEY_FIRST_NAME = "first_name";
        public static final String KEY_LAST_NAME = "last_name";
        /**
         * Address lines go under "address1" and "address2", the same values as the registration
         * keys.
         */
        public static final String KEY_ADDRESS = "address1";
        public static final String KEY_ADDRESS2 = "address2";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_CITY = "city";
        public static final String KEY_ZIPCODE = "zip";

    }

    public static class Action_SHOP_CAT_PRODUCT_LIST {
        /**
         * Shares "details" and "user_id" with Action_Shop_GET_SUBCAT_PRODUCT. Only the id key
         * differs ("category_id" here, "subcategory_id" there), and that group also has "count".
         */
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_CAT_ID = "category_id";
    }

    public static class Action_Shop_PRODUCT_DETAIL {
        public static final String KEY_MAIN = "product_detail";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_PRODUC_ID = "product_id";
    }

    public static class Action_Shop_ADD_REMOVE_WISHLIST {
        /**
         * Add/remove and my-wishlist both use "wishlist" as KEY_MAIN. The only difference between
         * them is that this group also has "product_id".
         */
        public static final String KEY_MAIN = "wishlist";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_PRODUCT_ID = "product_id";
    }

    public static class Action_Shop_MY_WISHLIST {
        public static final String KEY_MAIN = "wishlist";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_Shop_CART_UPDATE {
        public static final String KEY_MAIN = "cart_update";
        /**
         * Holds "product", the same literal as Action_Shop_CreateOrder.KEY_PRODUCT_JARRAY.
         */
        public static final String KEY_PRODUCT_JARRAY = "product";
    }

    public static class Action_GetDeliveryAddresses {
        public static final String KEY_MAIN = "alluser_address";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_RemoveDeliveryAddresses {
        public static final String KEY_MAIN = "remove_address";
        public static final String KEY_ADDRESS_ID = "address_id";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_Shop_APPLY_COUPON {
        public static final String KEY_MAIN = "coupon";
        /**
         * KEY_PRODUCT_IDS holds the singular "product_id", while Action_Shop_GET_SHIPPING_METHOD
         * uses the plural "product_ids".
         */
        public static final String KEY_PRODUCT_IDS = "product_id";
        public static final String KEY_COUPON_CODE = "coupon_code";
    }

    public static class Action_Shop_APPLY_GIFT_VOUCHER {
        public static final String KEY_MAIN = "voucher";
        /**
         * In this group KEY_COUPON_CODE holds "voucher_code", not the "coupon_code" of
         * Action_Shop_APPLY_COUPON, even though the field names match.
         */
        public static final String KEY_COUPON_CODE = "voucher_code";
    }

    public static class Action_Shop_GET_PAYMENT_METHOD {
        /**
         * Only a KEY_MAIN is defined here; there are no field keys.
         */
        public static final String KEY_MAIN = "details";
    }

    public static class Action_Shop_CreateOrder {
        public static final String KEY_MAIN = "cart_detail";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_PAYMENT_TYPE = "payment_type";
        public static final String KEY_BILLING_ADDRESS_JARRAY = "billing_address";
        public static final String KEY_PRODUCT_JARRAY = "product";
        /**
         * "gift_discount" and "gift_code" are separate from the "voucher_code" key of
         * Action_Shop_APPLY_GIFT_VOUCHER.
         */
        public static final String KEY_GIFT_DISCOUNT = "gift_discount";
        public static final String KEY_GRAND_TOTAL = "grand_total";
        public static final String KEY_SHIPPING = "shipping";
        public static final String KEY_GIFT_CODE = "gift_code";
        public static final String KEY_SHIPPING_NAME = "shipping_name";
    }

    public static class Action_Shop_MY_ORDER_HISTORY {
        /**
         * Order history and order detail share "user_detail"; the detail group adds only
         * KEY_ORDER_ID.
         */
        public static final String KEY_MAIN = "user_detail";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_Shop_MY_ORDER_DETAIL {
        public static final String KEY_MAIN = "user_detail";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_ORDER_ID = "order_id";
    }

    public static class Action_Shop_GET_SHIPPING_METHOD {
        public static final String KEY_MAIN = "details";
        public static final String KEY_PRRDUCT_ID = "product_ids";
        public static final String KEY_ZIPCODE = "zip";
    }

    public static class Action_ORDER_DELETE {
        public static final String KEY_MAIN = "details";
        /**
         * The shop, membership and sneakpeak order-delete groups all pair "details" with
         * "order_id", under the field name KEY_OEDER_ID.
         */
        public static final String KEY_OEDER_ID = "order_id";

    }

    public static class Action_ORDER_SUCCESS {
        /**
         * The shop, membership and sneakpeak success groups hold the same four values:
         * "order_details", "user_id", "order_id" and "payment_details".
         */
        public static final String KEY_MAIN = "order_details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_OEDER_ID = "order_id";
        public static final String KEY_PAYMENT_DETAIL = "payment_details";
    }

    //Jump Start Listing
    public static class Action_JUMPSTART_LISTING {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
    }

    //Lifestyle Listing
    public static class Action_LIFESTYLE_LISTING {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
    }

    //MemberShip Listing
    public static class Action_MEMBERSHIP_LISTING {
        /**
         * Only KEY_MAIN is defined here, while the jump start, lifestyle and sneakpeak listing
         * groups also have "user_id".
         */
        public static final String KEY_MAIN = "details";
    }

    public static class Action_MEMBERSHIP_CREATE_ORDER {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
        /**
         * KEY_JSON_SP_ID holds "membership_id" here and "sneakpeak_id" in
         * Action_SNEAKPEAK_CREATE_ORDER. KEY_DETAIL_JSON also differs ("lifestyle_details" here,
         * "sneakpeak_details" there). All other field names and values are the same in both
         * groups.
         */
        public static final String KEY_JSON_SP_ID = "membership_id";
        public static final String KEY_JSON_FNAME = "first_name";
        public static final String KEY_JSON_LNAME = "last_name";
        public static final String KEY_JSON_EMAIL = "email";
        /**
         * Address and city use the "billing_" prefix, but the zip key is plain "zip".
         */
        public static final String KEY_JSON_ADDRESS = "billing_address";
        public static final String KEY_JSON_CITY = "billing_city";
        public static final String KEY_JSON_ZIP = "zip";
        public static final String KEY_DETAIL_JSON = "lifestyle_details";
        public static final String KEY_JSON_PRICE = "price";
        public static final String KEY_JSON_PHONE = "phone";
    }

    public static class Action_MEMBERSHIP_ORDER_DELETE {
        public static final String KEY_MAIN = "details";
        public static final String KEY_OEDER_ID = "order_id";

    }

    public static class Action_MEMBERSHIP_ORDER_SUCCESS {
        public static final String KEY_MAIN = "order_details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_OEDER_ID = "order_id";
        public static final String KEY_PAYMENT_DETAIL = "payment_details";
    }

    //Sneakpeak Listing
    public static class Action_SNEAKPEAK_LISTING {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
    }

    public static class Action_SNEAKPEAK_CREATE_ORDER {
        public static final String KEY_MAIN = "details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_JSON_SP_ID = "sneakpeak_id";
        public static final String KEY_JSON_FNAME = "first_name";
        public static final String KEY_JSON_LNAME = "last_name";
        public static final String KEY_JSON_EMAIL = "email";
        public static final String KEY_JSON_ADDRESS = "billing_address";
        public static final String KEY_JSON_CITY = "billing_city";
        public static final String KEY_JSON_ZIP = "zip";
        public static final String KEY_DETAIL_JSON = "sneakpeak_details";
        public static final String KEY_JSON_PRICE = "price";
        public static final String KEY_JSON_PHONE = "phone";
    }

    public static class Action_SNEAKPEAK_ORDER_DELETE {
        public static final String KEY_MAIN = "details";
        public static final String KEY_OEDER_ID = "order_id";
    }

    public static class Action_SNEAKPEAK_ORDER_SUCCESS {
        public static final String KEY_MAIN = "order_details";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_OEDER_ID = "order_id";
        public static final String KEY_PAYMENT_DETAIL = "payment_details";
    }

    /**
     * This class is declared without static, yet its key can still be read as
     * WebApiKeys.Action_GET_GIFT_CARDS_LIST.KEY_MAIN with no enclosing instance, because inner
     * classes may hold constant variables.
     */
    public class Action_GET_GIFT_CARDS_LIST {
        public static final String KEY_MAIN = "detail_list";
    }

    /**
     * This is also an inner class whose constant keys need no instance. Its KEY_MAIN "giftlist"
     * differs from the "detail_list" of the gift cards group above.
     */
    public class Action_GET_GIFT_LIST {

        public static final String KEY_MAIN = "giftlist";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_GIFT_CARD_ID = "gift_card_id";
    }

}
