/*
 * Robolectric tests of the cart screen. Each test signs a user in, seeds the local cart with
 * putInCart, builds ShopCartListActivity and waits for its list to reach the expected row count
 * before reading rows. The list holds one row per cart line plus a footer row in the last
 * position, which assertTotals reads for bag total, tax and payable. Tests then tap row controls
 * and check both the updated rows and the cart stored in HausCoDB.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;

/** C5: the cart. */
public class ShopCartJobsTest extends ShopTestCase {

    @Test
    public void cartShowsServerPricesAndQuantityChangeAndRemoveUpdateTotals() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        putInCart(user, "9", 2);
        ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        final RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // Three rows: the two cart lines and the footer that assertTotals reads.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        View shampoo = row(rows, 0);
        assertEquals("Argan Oil Repair Shampoo", text(shampoo, R.id.tvProductName));
        assertEquals("$ 24.95", text(shampoo, R.id.tvProductPrice));
        View foundation = row(rows, 1);
        assertEquals("Silk Finish Foundation", text(foundation, R.id.tvProductName));
        assertEquals("2", text(foundation, R.id.tvQuantity));
        // The row price is the line total: two at $39.0 each gives $ 78.0.
        assertEquals("$ 78.0", text(foundation, R.id.tvProductPrice));
        // Bag total is the sum of the row prices, 24.95 + 78.0 = 102.95, and payable adds the tax,
        // 102.95 + 9.37 = 112.32.
        assertTotals(rows, "$102.95", "$9.37", "$112.32");

        // Plus raises the shampoo to two, so its row shows 2 × 24.95 = 49.9 and the bag becomes
        // 49.9 + 78.0 = 127.9; the totals are read right after the tap with no wait.
        shampoo.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", text(shampoo, R.id.tvQuantity));
        assertEquals("$ 49.9", text(shampoo, R.id.tvProductPrice));
        assertTotals(rows, "$127.9", "$11.64", "$139.54");

        foundation.findViewById(R.id.llDeleteView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two rows are left: the shampoo and the footer.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTotals(rows, "$49.9", "$4.54", "$54.44");

        // The change must also reach the stored cart, where only the shampoo line remains at the
        // quantity set by plus.
        List<DBProduct> stored = new HausCoDB(RuntimeEnvironment.getApplication()).getCartList(user.getUser_id());
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).getProduct_id());
        assertEquals(2, stored.get(0).getQuantity());
    }

    /**
     * Product 4 is put in at 2, but the row shows it out of stock with quantity 0 and price 0.0,
     * so the totals equal the single shampoo: 24.95 + 2.27 = 27.22.
     */
    @Test
    public void quantityAboveStockIsCutInRowTotalsAndStoredCartAndMinusKeepsIt() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        putInCart(user, "4", 2);
        ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        final RecyclerView rows = cart.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        View mask = row(rows, 1);
        assertEquals("Smoothing Hair Mask", text(mask, R.id.tvProductName));
        assertEquals(View.VISIBLE, mask.findViewById(R.id.llOutofstock).getVisibility());
        assertEquals("0", text(mask, R.id.tvQuantity));
        assertEquals("$ 0.0", text(mask, R.id.tvProductPrice));
        assertTotals(rows, "$24.95", "$2.27", "$27.22");

        // Minus at zero leaves the quantity at 0 rather than going below it, and the totals stay
        // the same.
        mask.findViewById(R.id.iv_minus).performClick();
        assertEquals("0", text(mask, R.id.tvQuantity));
        assertTotals(rows, "$24.95", "$2.27", "$27.22");
        List<DBProduct> stored = new HausCoDB(RuntimeEnvironment.getApplication()).getCartList(user.getUser_id());
        // Index 1 is the second cart line; its stored quantity is 0 as well, not only the quantity
        // shown on the row.
        assertEquals(0, stored.get(1).getQuantity());
    }

    @Test
    public void editDialogSizeAndColorShowOnTheRowAlsoForAProductWithoutColors() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        putInCart(user, "3", 1);
        // The third catalogue product loses its colors for this test. The removed element is kept
        // so the finally block can put it back, because the catalogue is shared with later tests.
        JsonObject spray = server.catalog.getAsJsonArray("products").get(2).getAsJsonObject();
        JsonElement sprayColor = spray.remove("product_color");
        try {
            ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
            final RecyclerView rows = cart.findViewById(R.id.recyclerView);
            waitUntil(() -> rows.getAdapter().getItemCount() == 3);

            View shampoo = row(rows, 0);
            // The size label stays hidden until a size has been chosen.
            assertEquals(View.GONE, shampoo.findViewById(R.id.tvProrductSize).getVisibility());
            // Opens the dialog, then the second size option and the first color swatch are picked
            // before Apply.
            View dialog = editDialog(shampoo);
            ((ViewGroup) dialog.findViewById(R.id.ll_optionsView)).getChildAt(1).findViewById(R.id.tv_option).performClick();
            ((ViewGroup) dialog.findViewById(R.id.ll_optionsColorView)).getChildAt(0).findViewById(R.id.cardColor).performClick();
            dialog.findViewById(R.id.btnApply).performClick();
            // The row is looked up again after Apply, so the checks read the view that is now
            // bound at position 0.
            shampoo = row(rows, 0);
            assertEquals(View.VISIBLE, shampoo.findViewById(R.id.tvProrductSize).getVisibility());
            // The shampoo's second size option is 500 ml.
            assertEquals("SIZE: 500 ml", text(shampoo, R.id.tvProrductSize));
            assertEquals(View.VISIBLE, shampoo.findViewById(R.id.llColor).getVisibility());

            dialog = editDialog(row(rows, 1));
            // With no product_color, the dialog hides its color section, so only a size is picked.
            assertEquals(View.GONE, dialog.findViewById(R.id.llColorView).getVisibility());
            ((ViewGroup) dialog.findViewById(R.id.ll_optionsView)).getChildAt(0).findViewById(R.id.tv_option).performClick();
            dialog.findViewById(R.id.btnApply).performClick();
            assertEquals("SIZE: 150 ml", text(row(rows, 1), R.id.tvProrductSize));
            // The color strip on the row stays hidden for a product without colors.
            assertEquals(View.GONE, row(rows, 1).findViewById(R.id.llColor).getVisibility());
        } finally {
            spray.add("product_color", sprayColor);
        }
    }

    @Test
    public void emptyCartSaysSo() throws Exception {
        // Nothing is put in the cart, so the empty view shows right after setup with no wait.
        signedInUser();
        ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        ViewGroup empty = cart.findViewById(R.id.LLNoProduct);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The message is read from the first child of the empty view.
        assertEquals("Your cart is empty.", ((TextView) empty.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Taps the row's edit action and returns the view of the size and color dialog it opens. */
    private static View editDialog(View row) {
        // idle lets the click's queued work show the dialog before it is fetched as the latest
        // one.
        row.findViewById(R.id.llEditView).performClick();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void assertTotals(RecyclerView rows, String bag, String tax, String payable) {
        // The footer is always the last adapter position, so this works for any number of product
        // rows.
        View footer = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals(bag, text(footer, R.id.tvBagTotal));
        assertEquals(tax, text(footer, R.id.tvBagTax));
        assertEquals(payable, text(footer, R.id.tvTotalPayable));
    }
}
