/*
 * Holds the PayPal client identifier as a static string for payment setup.
 */
package apps.wm.saferides.hausco.constant;

public class PaymentConstants {

    //paypal payment
    public static String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
}
