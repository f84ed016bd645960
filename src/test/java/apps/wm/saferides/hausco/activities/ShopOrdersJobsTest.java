/*
 * Robolectric test of order history and order detail. It places orders directly through the test
 * server's create-order call, then opens OrderHistoryActivity and checks the newest order's
 * summary. It then taps that order and checks the header, item, address and totals rows of
 * ShopOrderDetailActivity. The order helper turns id, quantity and coupon triples into Product
 * objects copied from the catalogue and posts them for a fixed address as cash on delivery.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;

/** C10: the user's orders and one order. */
public class ShopOrdersJobsTest extends ShopTestCase {

    @Test
    public void orderHistoryListsTheOrdersAndOneOpensWithItsItemsAddressAndTotals() throws Exception {
        User user = signedInUser();
        // An earlier order of the day cream alone, so the history holds two orders.
        order(user, "5", 1, "");
        // The shampoo twice and the conditioner with the HAIR5 coupon ($5 off each), and the day cream.
        String id = order(user, "1", 2, "HAIR5", "2", 1, "HAIR5", "5", 1, "");

        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        final RecyclerView orders = history.findViewById(R.id.recyclerView);
        waitUntil(() -> orders.getAdapter().getItemCount() == 2);
        // The newest order is listed first.
        View latest = row(orders, 0);
        assertEquals("#" + id, text(latest, R.id.tvOrderId));
        // Its total includes the HAIR5 discount of three lines at $5: 132.93 − 15.00 = 117.93.
        assertEquals("$ 117.93", text(latest, R.id.tvTotal));
        assertEquals("Springfield , 12345", text(latest, R.id.tvShippingAddress));
        assertEquals("IN Process", text(latest, R.id.tvOrderStatus));
        assertEquals("Argan Oil Repair Shampoo", text(latest, R.id.tvProductName1));
        assertEquals("QTY: 2", text(latest, R.id.tvQuantity1));
        // The order has three lines, so the third product slot is shown.
        assertEquals(View.VISIBLE, latest.findViewById(R.id.llProduct3).getVisibility());

        latest.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ShopOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        ShopOrderDetailActivity detail = Robolectric.buildActivity(ShopOrderDetailActivity.class, next).setup().get();
        final RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The adapter is checked before counting since the list may not have one yet. The 5 rows
        // are the header, three items and the footer.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        assertEquals("#" + id, text(row(rows, 0), R.id.tvOrderId));
        View item = row(rows, 1);
        assertEquals("Argan Oil Repair Shampoo", text(item, R.id.tvProductName));
        // The line price after the coupon is 2 × 24.95 − 2 × 5 = 39.9.
        assertEquals("$ 39.9", text(item, R.id.tvProductPrice));
        assertEquals("|  QTY:2", text(item, R.id.tvProductOption));
        View footer = row(rows, 4);
        assertEquals("Ann Lee", text(footer, R.id.tvName));
        assertEquals("1 Main Street,Springfield , [ 12345 ] ", text(footer, R.id.tvAddress));
        // Bag 121.85 plus tax 11.08 is 132.93, and less the coupon's 15.0 that gives 117.93.
        assertEquals("$ 121.85", text(footer, R.id.tvBagTotal));
        assertEquals("$ 11.08", text(footer, R.id.tvBagTax));
        assertEquals("$ 15.0", text(footer, R.id.tvBagCoupon));
        assertEquals("FREE", text(footer, R.id.tvShippingCharges));
        assertEquals("$117.93", text(footer, R.id.tvTotalPayable));
    }

    /**
     * Places a cash-on-delivery order of catalogue products (given as id, quantity and coupon code
     * of each line) through the server, as the payment step does.
     */
    private static String order(User user, Object... lines) throws Exception {
        ArrayList<Product> products = new ArrayList<>();
        // lines is read in triples of id, quantity and coupon code. A length that isn't a multiple
        // of three fails with an index error, and an id not in the catalogue adds nothing.
        for (int i = 0; i < lines.length; i += 3) {
            for (JsonElement p : server.catalog.getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("product_id").getAsString().equals(lines[i])) {
                    // Each matching catalogue entry is copied into a Product and given this line's
                    // quantity and coupon.
                    Product product = new Gson().fromJson(p, Product.class);
                    product.setQuantity(String.valueOf(lines[i + 1]));
                    // The coupon must be a String; callers pass "" for lines without one.
                    product.setCoupon_code((String) lines[i + 2]);
                    products.add(product);
                }
            }
        }
        // The address is a User holding only the name, street, city and zip that the history and
        // detail screens show.
        User address = new User();
        address.setFirst_name("Ann");
        address.setLast_name("Lee");
        address.setAddress1("1 Main Street");
        address.setCity("Springfield");
        address.setZip("12345");
        ArrayList<User> addresses = new ArrayList<>();
        addresses.add(address);
        // The order is posted as COD, and the server's orderid is returned so the test can match
        // it on the screens.
        return post(API + "Homeapi/create_order", WebApiParams.getShoCreateOrderParams(user.getUser_id(), products,
                addresses, "", "COD", "", "", "0.0", "")).get("orderid").getAsString();
    }
}
