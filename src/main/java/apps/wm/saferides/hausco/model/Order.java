/*
 * Holder for one order, used by both the history and the detail view. All amounts are strings
 * exactly as received and are not parsed or summed here, so any arithmetic is left to the caller.
 * The product lines are OrderProduct objects, and the shipping address reuses User. Only the
 * summary fields have setters; the product list, address and totals are read-only.
 */
package apps.wm.saferides.hausco.model;

import java.util.ArrayList;

/**
 * An order as the server sends it in the order history and the order detail.
 */
public class Order {

    private String order_id;
    /**
     * Order total and grand_total are separate fields; nothing here derives one from the other.
     */
    private String order_total;
    private String order_date;
    private String delivery_status;
    private String shipping_city;
    private String shipping_zipcode;
    private String currency;
    /**
     * Each element is one product line of this order; the list is read-only here.
     */
    private ArrayList<OrderProduct> product;
    private String voucher_discount;
    /**
     * Being a User, this address is read through phone, address1 and address2, not through
     * phone_number or address.
     */
    private User shipping_address;
    private String tax;
    private String subtotal;
    /**
     * Shipping, tax, subtotal and voucher_discount are kept as strings beside grand_total and are
     * not checked against it.
     */
    private String shipping;
    private String grand_total;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public String getShipping_zipcode() {
        return shipping_zipcode;
    }

    public void setShipping_zipcode(String shipping_zipcode) {
        this.shipping_zipcode = shipping_zipcode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<OrderProduct> getProduct() {
        return product;
    }

    public String getVoucher_discount() {
        return voucher_discount;
    }

    public User getShipping_address() {
        return shipping_address;
    }

    public String getTax() {
        return tax;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getGrand_total() {
        return grand_total;
    }
}
