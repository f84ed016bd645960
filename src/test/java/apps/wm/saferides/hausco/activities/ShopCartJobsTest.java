package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        View shampoo = row(rows, 0);
        assertEquals("Argan Oil Repair Shampoo", text(shampoo, R.id.tvProductName));
        assertEquals("$ 24.95", text(shampoo, R.id.tvProductPrice));
        View foundation = row(rows, 1);
        assertEquals("Silk Finish Foundation", text(foundation, R.id.tvProductName));
        assertEquals("2", text(foundation, R.id.tvQuantity));
        assertEquals("$ 78.0", text(foundation, R.id.tvProductPrice));
        assertTotals(rows, "$102.95", "$9.37", "$112.32");

        shampoo.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", text(shampoo, R.id.tvQuantity));
        assertEquals("$ 49.9", text(shampoo, R.id.tvProductPrice));
        assertTotals(rows, "$127.9", "$11.64", "$139.54");

        foundation.findViewById(R.id.llDeleteView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTotals(rows, "$49.9", "$4.54", "$54.44");

        List<DBProduct> stored = new HausCoDB(RuntimeEnvironment.getApplication()).getCartList(user.getUser_id());
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).getProduct_id());
        assertEquals(2, stored.get(0).getQuantity());
    }

    @Test
    public void emptyCartSaysSo() throws Exception {
        signedInUser();
        ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        ViewGroup empty = cart.findViewById(R.id.LLNoProduct);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Your cart is empty.", ((TextView) empty.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.recyclerView).getVisibility());
    }

    private static void assertTotals(RecyclerView rows, String bag, String tax, String payable) {
        View footer = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals(bag, text(footer, R.id.tvBagTotal));
        assertEquals(tax, text(footer, R.id.tvBagTax));
        assertEquals(payable, text(footer, R.id.tvTotalPayable));
    }
}
