package apps.wm.saferides.hausco.model;

/**
 * A coupon as the server sends it for one product. coupon is a percentage when coupon_type is
 * "P", otherwise an amount.
 */
public class Coupon {

    private String product_id;
    private String coupon_type;
    private String coupon;

    public String getProduct_id() {
        return product_id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getCoupon() {
        return coupon;
    }
}
