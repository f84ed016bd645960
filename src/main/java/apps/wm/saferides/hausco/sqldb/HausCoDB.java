/*
 * A SQLiteOpenHelper that owns a local cart table holding rows for many users. It creates the
 * table on first open and drops and rebuilds it on a version increase. Each public method gets the
 * writable database and runs one lookup or change; all of them close it before returning except
 * the two update methods. shopAddToCart looks for a row with the same product, size, colour and
 * user before calling shopInsertNewCart, while shopInsertNewCart called directly always adds a
 * row. Quantity changes, option changes and deletion find a row by its integer id; listing,
 * counting and clearing select rows by user id.
 */
package apps.wm.saferides.hausco.sqldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;

import java.util.ArrayList;

public class HausCoDB extends SQLiteOpenHelper {

    public HausCoDB(Context context) {
        super(context, EnvoloDBConstants.DATABASE_NAME, null, EnvoloDBConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because the id is declared INTEGER PRIMARY KEY, SQLite assigns it when an insert leaves
        // it out, as shopInsertNewCart does. Quantity is the only numeric data column.
        final String CREATE_TABLE_CART = "CREATE TABLE IF NOT EXISTS " + EnvoloDBConstants.TABLE_CART
                + "(" + EnvoloDBConstants.TB_CART_ID + " INTEGER PRIMARY KEY, " + EnvoloDBConstants.TB_CART_PRODUCT_ID + " TEXT ," + EnvoloDBConstants.TB_CART_USER_ID + " TEXT ,"
                + EnvoloDBConstants.TB_CART_SIZE + " TEXT, " + EnvoloDBConstants.TB_CART_COLOR + " TEXT, " + EnvoloDBConstants.TB_CART_QTY + " INT )";
        // IF NOT EXISTS makes this a no-op when the table is already there, and after onUpgrade's
        // drop the table is simply recreated.
        db.execSQL(CREATE_TABLE_CART);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every existing cart row is discarded before onCreate rebuilds the table empty.
        db.execSQL(" DROP TABLE IF EXISTS " + EnvoloDBConstants.TABLE_CART);
        onCreate(db);

    }

    /**
     * Counts matching rows, not summed quantities: two rows with quantities 3 and 1 give 2. The
     * moveToFirst guard leaves 0 when the user has no rows.
     */
    public int getCartCount(String userID) {
        int size = 0;
        final String SELECT_USER_CARTLIST = String.format(" SELECT * FROM %s  WHERE %s = ?; ", EnvoloDBConstants.TABLE_CART, EnvoloDBConstants.TB_CART_USER_ID);
        SQLiteDatabase db = this.getWritableDatabase();
        // A null userID passes through String.valueOf as the text "null", so it matches only rows
        // whose user_id is literally that string.
        Cursor cursor = db.rawQuery(SELECT_USER_CARTLIST, new String[]{String.valueOf(userID)});
        if (cursor.moveToFirst()) {
            size = cursor.getCount();
        }
        cursor.close();
        db.close();
        return size;

    }

    /**
     * Builds one DBProduct per row for the user, copying the cart id, product id, quantity and
     * user id. Size and colour are not read back into the objects.
     */
    public ArrayList<DBProduct> getCartList(String userID) {
        ArrayList<DBProduct> products = new ArrayList<>();
        // select cart query
        final String SELECT_USER_CARTLIST = String.format(" SELECT * FROM %s  WHERE %s = ?; ", EnvoloDBConstants.TABLE_CART, EnvoloDBConstants.TB_CART_USER_ID);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_USER_CARTLIST, new String[]{String.valueOf(userID)});
        DBProduct product;
        while (cursor != null && cursor.moveToNext()) {
            product = new DBProduct();
            // Column 0 is the id because SELECT * returns columns in the order onCreate declared
            // them.
            product.setCartid(cursor.getInt(0));
            product.setProduct_id(cursor.getString(cursor.getColumnIndex(EnvoloDBConstants.TB_CART_PRODUCT_ID)));
            product.setQuantity(cursor.getInt(cursor.getColumnIndex(EnvoloDBConstants.TB_CART_QTY)));
            product.setUser_id(cursor.getString(cursor.getColumnIndex(EnvoloDBConstants.TB_CART_USER_ID)));
            System.out.println("Cart  Item : " + product.toString());
            products.add(product);
        }
        cursor.close();
        db.close();
        return products;
    }


    /**
     * Returns 1 after inserting a new row and 0 when a row with the same product, size, colour and
     * user already exists, in which case that row's quantity is left unchanged. It stays -1 when
     * an SQLException is caught.
     */
    public int shopAddToCart(DBProduct product) {
        int status = -1;
        // Null fields are replaced with empty strings because rawQuery rejects null bind
        // arguments. This also means stored rows and later lookups both use "" for missing values,
        // so they match.
        if (product.getProduct_id() == null)
            product.setProduct_id("");
        if (product.getSize() == null)
            product.setSize("");
        if (product.getColor() == null)
            product.setColor("");
        if (product.getUser_id() == null)
            product.setUser_id("");
        try {
            final String query = String.format("Select * from %s where %s = ? and %s = ? and %s = ? and %s = ?", EnvoloDBConstants.TABLE_CART, EnvoloDBConstants.TB_CART_PRODUCT_ID,
                    EnvoloDBConstants.TB_CART_SIZE, EnvoloDBConstants.TB_CART_COLOR, EnvoloDBConstants.TB_CART_USER_ID);
            System.out.println("QUERY : " + query);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor productInfo = db.rawQuery(query, new String[]{product.getProduct_id(), product.getSize(), product.getColor(), product.getUser_id()});
            if (productInfo.moveToFirst()) {
                System.out.println("QUERY :  Already In Cart");
                status = 0;
                db.close();
            } else {
                // insert info
                shopInsertNewCart(product);
                System.out.println("QUERY :  Cart INSERTED");
                status = 1;
                db.close();
            }
            productInfo.close();
        } catch (SQLException sqlException) {
            Log.d("isHave Error:-", sqlException.getMessage());
        }
        return status;
    }

    /**
     * Writes one row without any duplicate check. SQLite supplies the id, and the value returned
     * by insert is not used here.
     */
    public void shopInsertNewCart(DBProduct product) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(EnvoloDBConstants.TB_CART_PRODUCT_ID, product.getProduct_id());
        values.put(EnvoloDBConstants.TB_CART_USER_ID, product.getUser_id());
        values.put(EnvoloDBConstants.TB_CART_SIZE, product.getSize());
        values.put(EnvoloDBConstants.TB_CART_COLOR, product.getColor());
        values.put(EnvoloDBConstants.TB_CART_QTY, product.getQuantity());
        // Inserting Row
        db.insert(EnvoloDBConstants.TABLE_CART, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Returns the number of rows changed: 1 when cartID names an existing row and 0 otherwise. The
     * id is bound as text, but the INTEGER column's affinity converts "5" to 5, so the comparison
     * still matches.
     */
    public int updateCartQuantity(int qty, String cartID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EnvoloDBConstants.TB_CART_QTY, qty);

        // updating row
        return db.update(EnvoloDBConstants.TABLE_CART, values,
                EnvoloDBConstants.TB_CART_ID + " = ? ", new String[]{
                        String.valueOf(cartID)});

    }

    /**
     * Overwrites size and colour together. After this, shopAddToCart's duplicate lookup sees the
     * row under its new options.
     */
    public int updateCartOptions(String size, String color, String cartID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EnvoloDBConstants.TB_CART_SIZE, size);
        values.put(EnvoloDBConstants.TB_CART_COLOR, color);

        // updating row
        return db.update(EnvoloDBConstants.TABLE_CART, values,
                EnvoloDBConstants.TB_CART_ID + " = ? ", new String[]{
                        String.valueOf(cartID)});

    }

    /**
     * Removes the single row with this id; nothing happens when no row matches.
     */
    public void deleteCart(String cartId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(EnvoloDBConstants.TABLE_CART, EnvoloDBConstants.TB_CART_ID + " =? ", new String[]{String.valueOf(cartId)});
        db.close();
    }

    /**
     * Removes every cart row stored under this user id and leaves other users' rows in place.
     */
    public void clearUserCart(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(EnvoloDBConstants.TABLE_CART, EnvoloDBConstants.TB_CART_USER_ID + " =? ", new String[]{String.valueOf(userId)});
        db.close();
    }
}
