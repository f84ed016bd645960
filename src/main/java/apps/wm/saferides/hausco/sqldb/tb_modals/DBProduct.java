/*
 * Holds one cart row. cartid and quantity are ints, while the ids and options are strings. cartid
 * can only be set.
 */
package apps.wm.saferides.hausco.sqldb.tb_modals;

/**
 * A row of the local cart table tb_cart. Sent to the server as JSON with the cart.
 */
public class DBProduct {

    /**
     * The row's local id in tb_cart; it has a setter but no getter in this class.
     */
    private int cartid;
    private String product_id;
    private String user_id;
    private String size;
    private String color;
    /**
     * A numeric count, unlike the string quantity of Product and OrderProduct.
     */
    private int quantity;

    public void setCartid(int cartid) {
        this.cartid = cartid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
