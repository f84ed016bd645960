package apps.wm.saferides.hausco.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop product as the server sends it in product lists, the product detail, the wishlist and
 * the cart. Serializable so it can be put in a Bundle. price, original_price, coupon, coupon_code
 * and couponDiscount are filled on the client when a coupon is applied at checkout.
 */
public class Product implements Serializable {

    private String product_id;
    private String product_name;
    private String product_description;
    private String product_currency;
    private String product_price;
    private String product_mrp;
    private String product_image;
    private ArrayList<String> product_images;
    private String product_available;
    private int product_wished;
    private ArrayList<String> product_size;
    /**
     * Comma-separated colours such as "#000000,#FFFFFF".
     */
    private String product_color;
    private String selected_size;
    private String selected_color;
    private String quantity;
    /**
     * Tax on one unit.
     */
    private double tax;
    /**
     * Id of the local cart row (tb_cart.id) that the server sends back with the cart.
     */
    private String cartid;
    private String price;
    private String original_price;
    private String coupon;
    private String coupon_code;
    /**
     * Discount of the applied coupon, worked out on the client.
     */
    private double couponDiscount;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_currency() {
        return product_currency;
    }

    public void setProduct_currency(String product_currency) {
        this.product_currency = product_currency;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_mrp() {
        return product_mrp;
    }

    public String getProduct_image() {
        return product_image;
    }

    public ArrayList<String> getProduct_images() {
        return product_images;
    }

    public String getProduct_available() {
        return product_available;
    }

    public void setProduct_available(String product_available) {
        this.product_available = product_available;
    }

    public int getProduct_wished() {
        return product_wished;
    }

    public void setProduct_wished(int product_wished) {
        this.product_wished = product_wished;
    }

    public ArrayList<String> getProduct_size() {
        return product_size;
    }

    public String getProduct_color() {
        return product_color;
    }

    public String getSelected_size() {
        return selected_size;
    }

    public void setSelected_size(String selected_size) {
        this.selected_size = selected_size;
    }

    public String getSelected_color() {
        return selected_color;
    }

    public void setSelected_color(String selected_color) {
        this.selected_color = selected_color;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public double getTax() {
        return tax;
    }

    public String getCartid() {
        return cartid;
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

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }
}
