/*
 * Names for the SQLite database file, its schema version, and the cart table with its six columns,
 * used by HausCoDB when it creates, queries and changes that table.
 */
package apps.wm.saferides.hausco.sqldb;

public class EnvoloDBConstants {

    // Database constants

    public static final String DATABASE_NAME = "HausAndCo_DB";
    /**
     * Raising this number makes HausCoDB.onUpgrade drop and rebuild the cart table, so every
     * stored cart row is lost.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_CART = "tb_cart";

    public static final String TB_CART_ID = "id";
    public static final String TB_CART_PRODUCT_ID = "product_id";
    public static final String TB_CART_USER_ID = "user_id";
    public static final String TB_CART_SIZE = "size";
    public static final String TB_CART_COLOR = "color";
    public static final String TB_CART_QTY = "quantity";

}
