package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.fragments.ShopProductListFragment;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;
import apps.wm.saferides.hausco.webapi.WebApiParams;

/**
 * Shared steps of the shop job tests: home and its drawer's shop categories, the local cart, and
 * what the server holds for a user.
 */
abstract class ShopTestCase extends ServerTestCase {

    static final String API = "https://www.shop.example/restserver/index.php/api/";

    /** The signed-in home, once its home data has arrived and HomeFragment is shown. */
    static HomeDrawerActivity openHome() {
        final HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        return home;
    }

    /** Opens the drawer, expands Home and taps the shop category of that name; waits for its products' grid. */
    static ShopProductListFragment openCategory(HomeDrawerActivity home, String name) {
        home.findViewById(R.id.img_menu).performClick();
        ExpandableListView menu = home.findViewById(R.id.exp_drawer_menu);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
        for (int i = 1; i < menu.getChildCount(); i++) {
            TextView child = menu.getChildAt(i).findViewById(R.id.subMenuName);
            if (child != null && name.contentEquals(child.getText())) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                idle();
                ShopProductListFragment list = (ShopProductListFragment) content(home);
                final RecyclerView grid = list.getView().findViewById(R.id.sortfilter_recycler_view);
                waitUntil(() -> grid.getChildCount() > 0);
                return list;
            }
        }
        fail("no shop category " + name + " in the drawer");
        return null;
    }

    /** Taps the product of that name in the shown product list and returns the fragment that opens. */
    static Fragment openProduct(HomeDrawerActivity home, String name) {
        RecyclerView grid = content(home).getView().findViewById(R.id.sortfilter_recycler_view);
        rowWith(grid, R.id.tvProductName, name).performClick();
        idle();
        return content(home);
    }

    static Fragment content(HomeDrawerActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Puts a product in the user's local cart as the product detail screen does. */
    static void putInCart(User user, String productId, int quantity) {
        DBProduct row = new DBProduct();
        row.setUser_id(user.getUser_id());
        row.setProduct_id(productId);
        row.setQuantity(quantity);
        new HausCoDB(RuntimeEnvironment.getApplication()).shopAddToCart(row);
    }

    /** The user's wishlist on the server. */
    static JsonArray serverWishlist(User user) throws Exception {
        return post(API + "Homeapi/wishlist", WebApiParams.getShopGetMyWishlistParams(user.getUser_id()))
                .getAsJsonArray("product");
    }

    /** The user's orders on the server, newest first. */
    static JsonArray serverOrders(User user) throws Exception {
        return post(API + "Homeapi/order_history", WebApiParams.getShopOrderHistoryParams(user.getUser_id()))
                .getAsJsonArray("order");
    }
}
