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
        order(user, "5", 1);
        String id = order(user, "1", 2);

        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        final RecyclerView orders = history.findViewById(R.id.recyclerView);
        waitUntil(() -> orders.getAdapter().getItemCount() == 2);
        View latest = row(orders, 0);
        assertEquals("#" + id, text(latest, R.id.tvOrderId));
        assertEquals("$ 54.44", text(latest, R.id.tvTotal));
        assertEquals("Springfield , 12345", text(latest, R.id.tvShippingAddress));
        assertEquals("IN Process", text(latest, R.id.tvOrderStatus));
        assertEquals("Argan Oil Repair Shampoo", text(latest, R.id.tvProductName1));
        assertEquals("QTY: 2", text(latest, R.id.tvQuantity1));
        assertEquals(View.GONE, latest.findViewById(R.id.llProduct2).getVisibility());

        latest.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ShopOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        ShopOrderDetailActivity detail = Robolectric.buildActivity(ShopOrderDetailActivity.class, next).setup().get();
        final RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("#" + id, text(row(rows, 0), R.id.tvOrderId));
        View item = row(rows, 1);
        assertEquals("Argan Oil Repair Shampoo", text(item, R.id.tvProductName));
        assertEquals("$ 49.9", text(item, R.id.tvProductPrice));
        assertEquals("|  QTY:2", text(item, R.id.tvProductOption));
        View footer = row(rows, 2);
        assertEquals("Ann Lee", text(footer, R.id.tvName));
        assertEquals("1 Main Street,Springfield , [ 12345 ] ", text(footer, R.id.tvAddress));
        assertEquals("$ 49.90", text(footer, R.id.tvBagTotal));
        assertEquals("$ 4.54", text(footer, R.id.tvBagTax));
        assertEquals("FREE", text(footer, R.id.tvShippingCharges));
        assertEquals("$54.44", text(footer, R.id.tvTotalPayable));
    }

    /** Places a cash-on-delivery order of one catalogue product through the server, as the payment step does. */
    private static String order(User user, String productId, int quantity) throws Exception {
        Product product = null;
        for (JsonElement p : server.catalog.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                product = new Gson().fromJson(p, Product.class);
            }
        }
        product.setQuantity(String.valueOf(quantity));
        ArrayList<Product> products = new ArrayList<>();
        products.add(product);
        User address = new User();
        address.setFirst_name("Ann");
        address.setLast_name("Lee");
        address.setAddress1("1 Main Street");
        address.setCity("Springfield");
        address.setZip("12345");
        ArrayList<User> addresses = new ArrayList<>();
        addresses.add(address);
        return post(API + "Homeapi/create_order", WebApiParams.getShoCreateOrderParams(user.getUser_id(), products,
                addresses, "", "COD", "", "", "0.0", "")).get("orderid").getAsString();
    }
}
