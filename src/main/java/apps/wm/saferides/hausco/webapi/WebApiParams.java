/*
 * Builds request parameters for the web API. Each static method puts its arguments under fixed
 * JSON field names in a local HashMap and serializes that map with Gson. It then returns a new map
 * with one entry: the key names the request and the value is that JSON text. No state is shared
 * between calls and no method calls another, so they can run in any order. Only the order-creation
 * builder defaults or rewrites values. The JSON key order follows HashMap iteration, not the order
 * of the put calls.
 */
package apps.wm.saferides.hausco.webapi;

import apps.wm.saferides.hausco.model.OrderProduct;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static builders and has no fields. Each call creates its own maps and its own Gson
 * instance, so concurrent calls share nothing through this class.
 */
public class WebApiParams {

    /**
     * Sends the four device values as one JSON string under "fcm_info". For example, userid "7"
     * and platform "android" give a result whose only value is text such as
     * {"user_id":"7","platform":"android",...}, a string and not a nested object.
     */
    public static HashMap<String, String> getdeviceRegistration(String userid, String Fcmid, String Deviceid, String platform) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userid);
        hashMap.put("fcm_id", Fcmid);
        hashMap.put("device_id", Deviceid);
        hashMap.put("platform", platform);

        // With Gson's default settings a null argument is left out of the JSON rather than written
        // as null. The server then sees that key missing, and this holds for every string builder
        // here.
        hashMapFinal.put("fcm_info", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Sends only the user id, wrapped under "userDetail", one of the few camel-case wrapper keys
     * in this class.
     */
    public static HashMap<String, String> getNotificationlistParams(String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", user_id);

        hashMapFinal.put("userDetail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Email and password go into the JSON text exactly as passed, with no trimming or hashing,
     * under the wrapper key "user_login".
     */
    public static HashMap<String, String> getLoginParams(String email, String password) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("email", email);
        hashMap.put("password", password);

        hashMapFinal.put("user_login", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Both social ids are always put in the map. The caller usually has only one, and a null one
     * is dropped from the JSON, so the server receives only the id that was set.
     */
    public static HashMap<String, String> getSocialLogin_Params(String facebook_id, String twitter_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("fb_id", facebook_id);
        hashMap.put("twit_id", twitter_id);

        hashMapFinal.put("social_login", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Uses the same six profile keys as getRegistrationParam and adds "fb_id" and "twit_id". It is
     * wrapped under "social_signup" instead of "user_signup", so the wrapper key is what tells the
     * two requests apart.
     */
    public static HashMap<String, String> getSocialSignup_Params(String strFirstName, String strLastName, String strEmail, String strPwd, String strPhone, String strAddress, String strfbid, String strtwitterid) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("first_name", strFirstName);
        hashMap.put("last_name", strLastName);
        hashMap.put("email", strEmail);
        hashMap.put("password", strPwd);
        hashMap.put("phone", strPhone);
        hashMap.put("address1", strAddress);
        hashMap.put("fb_id", strfbid);
        hashMap.put("twit_id", strtwitterid);

        hashMapFinal.put("social_signup", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Carries no password. The postal code is sent as "zip" and the street address as "address1",
     * which matches the key names used by the signup and address builders.
     */
    public static HashMap<String, String> getUpdateProfileparams(String struserid, String strFirstName, String strLastName, String strEmail, String strPhone, String strAddress, String strcity, String strpostalcode) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", struserid);
        hashMap.put("first_name", strFirstName);
        hashMap.put("last_name", strLastName);
        hashMap.put("email", strEmail);
        hashMap.put("phone", strPhone);
        hashMap.put("address1", strAddress);
        hashMap.put("city", strcity);
        hashMap.put("zip", strpostalcode);

        hashMapFinal.put("user_info", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Plain signup payload with six profile fields. The password is sent as given, and the result
     * is wrapped under "user_signup".
     */
    public static HashMap<String, String> getRegistrationParam(String strFirstName, String strLastName, String strEmail, String strPwd, String strPhone, String strAddress) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("first_name", strFirstName);
        hashMap.put("last_name", strLastName);
        hashMap.put("email", strEmail);
        hashMap.put("password", strPwd);
        hashMap.put("phone", strPhone);
        hashMap.put("address1", strAddress);

        hashMapFinal.put("user_signup", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Builds the same inner JSON as getRefferAppParams, a single "email" key. The two requests
     * differ only in the wrapper key, "user_email" here and "share_app" there.
     */
    public static HashMap<String, String> getForgorPasswordParams(String strEmail) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("email", strEmail);
        hashMapFinal.put("user_email", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    public static HashMap<String, String> getRefferAppParams(String strEmail) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("email", strEmail);
        hashMapFinal.put("share_app", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The category id is passed through as a string under "service_category_id" and wrapped as
     * "servicelist".
     */
    public static HashMap<String, String> getServicesByCategoryIDParams(String catId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("service_category_id", catId);

        hashMapFinal.put("servicelist", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Same shape as the category builder, but keyed by "service_packages_id" and wrapped as
     * "package_list".
     */
    public static HashMap<String, String> getServicesByPackageIDParams(String packageId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("service_packages_id", packageId);

        hashMapFinal.put("package_list", new Gson().toJson(hashMap));
        return hashMapFinal;
    }


    /**
     * Only the user id is sent, and the wrapper key is "service_list".
     */
    public static HashMap<String, String> getAppointmentHistory(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);

        hashMapFinal.put("service_list", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * All ten values are strings passed through unchanged. List-like arguments such as foodIds,
     * serviceIds and servicePrices must already be joined or encoded by the caller, because no
     * joining happens here. The parameter order differs from the put order, so match fields by
     * name when editing.
     */
    public static HashMap<String, String> bookService(String userID, String foodIds, String serviceIds, String servicePrices, String packageId, String noOfperson, String selectedDate, String timeSlot, String totalAmount, String bookingType) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("food_id", foodIds);
        hashMap.put("service_id", serviceIds);
        hashMap.put("service_price", servicePrices);
        hashMap.put("service_date", selectedDate);
        hashMap.put("service_time", timeSlot);
        hashMap.put("total_amount", totalAmount);
        hashMap.put("user_id", userID);
        hashMap.put("service_packages_id", packageId);
        hashMap.put("no_of_persons", noOfperson);
        hashMap.put("booking_type", bookingType);

        // The wrapper and inner keys are sent exactly as spelled here, so any change to a spelling
        // changes the request the server receives.
        hashMapFinal.put("user_appoinment", new Gson().toJson(hashMap));
        return hashMapFinal;
    }


    /**
     * The wrapper key and the inner OTP key are the same string, "otp_verifie". The appointment is
     * identified as "appoinment_id".
     */
    public static HashMap<String, String> getVerifyAppointment(String userId, String otpCode, String appointmentID) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("otp_verifie", otpCode);
        hashMap.put("appoinment_id", appointmentID);

        hashMapFinal.put("otp_verifie", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The appointment id is sent under "service_order_id" and wrapped as "details". The OTP
     * builders send the same kind of id as "appoinment_id", so the key depends on which request is
     * being built.
     */
    public static HashMap<String, String> getCancelAppointmentParams(String userId, String appointmentID) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("service_order_id", appointmentID);

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Same inner keys as the OTP verification builder except the code itself. It is wrapped under
     * "detail", singular, not "details".
     */
    public static HashMap<String, String> getResentOTPParams(String userId, String appointmentID) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("appoinment_id", appointmentID);

        hashMapFinal.put("detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Only the user id is sent, wrapped under "package".
     */
    public static HashMap<String, String> getCreatedPacakgeParams(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);

        hashMapFinal.put("package", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * service_ids is one string supplied by the caller and is not split or checked here. It
     * travels with the title and user id under "package_detail".
     */
    public static HashMap<String, String> getCreateNewPacakgeParams(String userId, String package_title, String service_ids) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("package_title", package_title);
        hashMap.put("service_ids", service_ids);

        hashMapFinal.put("package_detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The eight gift-card values are all strings, including amounts and counts. total_amount is
     * taken as given and is not worked out from gift_values and no_of_gift.
     */
    public static HashMap<String, String> getSaveGiftCardParams(String userId, String sender_name, String gift_values, String no_of_gift, String message, String receiver_email, String receiver_name, String total_amount) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("sender_name", sender_name);
        hashMap.put("gift_values", gift_values);
        hashMap.put("no_of_gift", no_of_gift);
        hashMap.put("total_amount", total_amount);
        hashMap.put("message", message);
        hashMap.put("receiver_email", receiver_email);
        hashMap.put("receiver_name", receiver_name);

        hashMapFinal.put("saveDetail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The wrapper key "gift_card_id" is also one of the inner keys. A reader of the result must
     * therefore parse the outer value to reach the actual card id.
     */
    public static HashMap<String, String> getBuyGiftCardParams(String transactiotime, String giftcard, String transaction_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("transaction_time", transactiotime);
        hashMap.put("gift_card_id", giftcard);
        hashMap.put("transaction_id", transaction_id);

        hashMapFinal.put("gift_card_id", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Same fields as getSaveGiftCardParams plus "gift_card_id" to name the card being changed. It
     * is wrapped under "update_gift_card".
     */
    public static HashMap<String, String> getUpdateGiftCardParams(String userId, String sender_name, String gift_values, String no_of_gift, String message, String receiver_email, String receiver_name, String total_amount, String gift_card_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("sender_name", sender_name);
        hashMap.put("gift_values", gift_values);
        hashMap.put("no_of_gift", no_of_gift);
        hashMap.put("total_amount", total_amount);
        hashMap.put("message", message);
        hashMap.put("receiver_email", receiver_email);
        hashMap.put("receiver_name", receiver_name);
        hashMap.put("gift_card_id", gift_card_id);

        hashMapFinal.put("update_gift_card", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The phone goes out as "phone_no", while the feedback builder uses "number" for the same kind
     * of value.
     */
    public static HashMap<String, String> getContactUsSubmitParams(String userId, String name, String message, String email, String category, String phone) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("message", message);
        hashMap.put("email", email);
        hashMap.put("name", name);
        hashMap.put("category", category);
        hashMap.put("phone_no", phone);

        hashMapFinal.put("user_contact", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The message argument is sent under the key "feedback", not "message", and the phone under
     * "number".
     */
    public static HashMap<String, String> getFeedbackParams(String userId, String name, String message, String email, String phone) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("feedback", message);
        hashMap.put("email", email);
        hashMap.put("name", name);
        hashMap.put("number", phone);

        hashMapFinal.put("user_feedback", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The category id is sent as "category_id" with the user id, wrapped under the shared
     * "details" key.
     */
    public static HashMap<String, String> getShopCatProductParams(String catid, String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("category_id", catid);

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Sends the product id and user id, wrapped under "product_detail".
     */
    public static HashMap<String, String> getShopProductDetailsParams(String product_id, String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("product_id", product_id);
        hashMap.put("user_id", userId);

        hashMapFinal.put("product_detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Besides the three arguments, two fixed literal fields are added on every call. The same two
     * literals also appear in the payment-method, delivery, order-delete and order-success
     * builders.
     */
    public static HashMap<String, String> getShopSubCatProductParams(String subcat_id, String user_id, int count) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("influencer_id", "10");
        hashMap.put("website_id", "9");
        hashMap.put("subcategory_id", subcat_id);
        hashMap.put("user_id", user_id);
        // Concatenating with an empty string turns the int into text: count 3 is sent as "3", a
        // JSON string and not a JSON number.
        hashMap.put("count", count + "");

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The first argument is sent as "product_id".
     */
    public static HashMap<String, String> getShopAddRemoveWishlistParams(String product_id, String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("product_id", product_id);
        hashMap.put("user_id", user_id);

        hashMapFinal.put("wishlist", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Uses the same wrapper key "wishlist" as the add/remove builder. This payload differs only in
     * having no "product_id".
     */
    public static HashMap<String, String> getShopGetMyWishlistParams(String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", user_id);

        hashMapFinal.put("wishlist", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The map is Object-valued, so the list becomes a nested JSON array inside the string, not a
     * string itself. Gson writes each DBProduct's fields by reflection, and a null list is
     * omitted.
     */
    public static HashMap<String, String> getShopCartUpdate(ArrayList<DBProduct> productJson) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("product", productJson);

        hashMapFinal.put("cart_update", new Gson().toJson(hashMap));
        return hashMapFinal;
    }


    /**
     * productIds is one caller-built string and is not joined or split here. Values are strings
     * even though the map type allows objects.
     */
    public static HashMap<String, String> getShopApplyCouponParams(String couponCode, String productIds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("product_id", productIds);
        hashMap.put("coupon_code", couponCode);

        hashMapFinal.put("coupon", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Sends just the voucher code, wrapped under "voucher".
     */
    public static HashMap<String, String> getShopApplyGiftVoucherParams(String voucherCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("voucher_code", voucherCode);

        hashMapFinal.put("voucher", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Takes no arguments, so every call produces the same request: the two fixed literal fields
     * under "details".
     */
    public static HashMap<String, String> getShopPaymentMethods() {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("influencer_id", "10");
        hashMap.put("website_id", "9");

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Builds the checkout payload. Each Product is reduced to an OrderProduct, then billing,
     * shipping, payment and total values are added, and the whole map is serialized under
     * "cart_detail". Products and the billing list become nested JSON, and the other values stay
     * strings.
     */
    public static HashMap<String, String> getShoCreateOrderParams(String userId, ArrayList<Product> jsonProductArray, ArrayList<User> jsonBillingAddress, String shippingCharges,
                                                                 String paymentType, String grandTotal, String giftCode, String giftDiscount, String shippingName) {

        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        // Copying into OrderProduct means only the seven chosen fields reach the JSON, rather than
        // every field a Product carries.
        ArrayList<OrderProduct> products = new ArrayList<>();
        for (Product product : jsonProductArray) {
            OrderProduct oProduct = new OrderProduct();

            // Null coupon fields become "" so their keys are still written, since Gson would
            // otherwise leave them out. These setters change the caller's Product objects, not
            // copies.
            if (product.getCoupon() == null) {
                product.setCoupon("");
            }
            if (product.getCoupon_code() == null) {
                product.setCoupon_code("");
            }
            if (product.getCoupon() == null) {
                product.setCoupon("");
            }

            // Fall back to the product price when no price is set
            if (product.getPrice() == null || product.getPrice().equals("")) {
                product.setPrice(product.getProduct_price());
            }

            // original_price defaults to the price as it stands after the fallback above. For
            // example, price null, product_price "12.50" and original_price null give "12.50" for
            // both.
            if (product.getOriginal_price() == null) {
                product.setOriginal_price(product.getPrice());
            }
            // This covers a price that is still null after the fallback. For example, price ""
            // with product_price null sets price to null, original_price to null, and then both to
            // "", so neither key goes missing.
            if (product.getPrice() == null) {
                product.setPrice("");
                product.setOriginal_price("");
            }
            oProduct.setProduct_id(product.getProduct_id());
            oProduct.setOriginal_price(product.getOriginal_price());
            oProduct.setPrice(product.getPrice());
            oProduct.setCoupon(product.getCoupon());
            oProduct.setCoupon_code(product.getCoupon_code());
            // Quantity is sent as "product_quantity" and tax is copied as is, with no default
            // applied to either.
            oProduct.setProduct_quantity(product.getQuantity());
            oProduct.setTax(product.getTax());
            products.add(oProduct);
            System.out.println("VALUES " + oProduct.getCoupon() + oProduct.getCoupon_code());
        }
        hashMap.put("product", products);
        // The billing address list is serialized as a nested array of User objects, with Gson
        // writing their fields by reflection.
        hashMap.put("billing_address", jsonBillingAddress);
        hashMap.put("shipping", shippingCharges);
        hashMap.put("shipping_name", shippingName);
        hashMap.put("payment_type", paymentType);
        hashMap.put("grand_total", grandTotal);
        // Only gift_code gets a null default. giftDiscount, shippingCharges and the other strings
        // are passed as is, so a null one is left out of the JSON.
        hashMap.put("gift_code", (giftCode == null) ? "" : giftCode);
        hashMap.put("gift_discount", giftDiscount);
        hashMap.put("user_id", userId);

        hashMapFinal.put("cart_detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Order history and order details both use the wrapper "user_detail". Order details adds the
     * "order_id" key.
     */
    public static HashMap<String, String> getShopOrderHistoryParams(String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", user_id);

        hashMapFinal.put("user_detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    public static HashMap<String, String> getShopOrderDetailsParams(String order_id, String userID) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("order_id", order_id);
        hashMap.put("user_id", userID);

        hashMapFinal.put("user_detail", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * productIds is one caller-built string. It is sent as "product_ids" along with the zip and
     * the two fixed literal fields.
     */
    public static HashMap<String, String> getShopDeliveryOptions(String productIds, String zipcode) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("influencer_id", "10");
        hashMap.put("website_id", "9");
        hashMap.put("product_ids", productIds);
        hashMap.put("zip", zipcode);

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Identifies the order only by id, with no user id, next to the two fixed literal fields.
     */
    public static HashMap<String, String> getOrderDeleteParams(String orderId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("influencer_id", "10");
        hashMap.put("website_id", "9");
        hashMap.put("order_id", orderId);

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * paymentDetailsJson is put into an Object-valued map, so it becomes a nested JSON object
     * rather than a quoted string. A null map is omitted.
     */
    public static HashMap<String, String> getOrderSucessParams(String user_id, String orderId, HashMap<String, String> paymentDetailsJson) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("influencer_id", "10");
        hashMap.put("website_id", "9");
        hashMap.put("order_id", orderId);
        hashMap.put("user_id", user_id);
        hashMap.put("payment_details", paymentDetailsJson);

        hashMapFinal.put("order_details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The account is identified by email, not user id. Both old and new passwords are sent as
     * given under "user_data".
     */
    public static HashMap<String, String> changePwdParams(String userEmail, String strOldPwd, String strNewPwd) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("email", userEmail);
        hashMap.put("old_password", strOldPwd);
        hashMap.put("new_password", strNewPwd);

        hashMapFinal.put("user_data", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Only the user id is sent, wrapped under "alluser_address".
     */
    public static HashMap<String, String> getDeliveryAddressParam(String userId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMapFinal.put("alluser_address", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Names both the user and the address to remove, wrapped under "remove_address".
     */
    public static HashMap<String, String> getRemoveAddressParam(String userId, String addressID) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("address_id", addressID);
        hashMapFinal.put("remove_address", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Adds "address2", which only this builder uses. The name, phone, city and zip keys match the
     * profile builders, and the result is wrapped under "addshiping_address".
     */
    public static HashMap<String, String> getNewAddressParam(String userId, String strFirstName, String strLastName, String strAddress, String strAddress2, String strCity, String strZipcode, String strPhone) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", userId);
        hashMap.put("first_name", strFirstName);
        hashMap.put("last_name", strLastName);
        hashMap.put("phone", strPhone);
        hashMap.put("address1", strAddress);
        hashMap.put("address2", strAddress2);
        hashMap.put("city", strCity);
        hashMap.put("zip", strZipcode);

        hashMapFinal.put("addshiping_address", new Gson().toJson(hashMap));
        return hashMapFinal;
    }


    /**
     * Sends only the user id, wrapped under the shared "details" key.
     */
    public static HashMap<String, String> getHomeScreenParams(String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("user_id", user_id);

        hashMapFinal.put("details", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * The id is sent as "main_service_category_id" and wrapped as "sub_cat_list".
     */
    public static HashMap<String, String> getSubCategoryTabs(String catId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();

        hashMap.put("main_service_category_id", catId);

        hashMapFinal.put("sub_cat_list", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Only the user id is sent, wrapped under "detail_list".
     */
    public static HashMap<String, String> get_gift_detail_Param(String user_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMapFinal.put("detail_list", new Gson().toJson(hashMap));
        return hashMapFinal;
    }

    /**
     * Names the card by "gift_card_id" together with the user id, wrapped under "giftlist".
     */
    public static HashMap<String, String> get_delete_Param(String user_id, String gift_card_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMapFinal = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("gift_card_id", gift_card_id);
        hashMapFinal.put("giftlist", new Gson().toJson(hashMap));
        return hashMapFinal;
    }
}
