/*
 * Holder for one product line of an order. Setters cover the fields filled in when sending a new
 * order, and getters cover the fields read back. product_id and tax can only be set, while image,
 * size and color can only be read. Money and quantity stay as strings, except tax, which is a
 * double.
 */
package apps.wm.saferides.hausco.model;

/**
 * One product line of an order: sent with a new order and read back in the order history and
 * detail.
 */
public class OrderProduct {

    private String product_id;
    private String product_name;
    private String currency;
    /**
     * price and original_price keep the price after and before a coupon, alongside the coupon and
     * coupon_code it came from.
     */
    private String price;
    private String original_price;
    private String coupon;
    private String coupon_code;
    /**
     * The quantity is a string here, unlike the int quantity of a cart row in DBProduct.
     */
    private String product_quantity;
    /**
     * The only numeric field; it has a setter but no getter in this class.
     */
    private double tax;
    private String image;
    private String size;
    private String color;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /**
     * image, size and color have getters only, so they are filled from the server's reply, not by
     * the client.
     */
    public String getImage() {
        return image;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}
