/*
 * Robolectric tests that drive the signed-in home drawer through a shop category's product grid,
 * its sort and filter dialogs, product detail, wishlist hearts, network failures and the cart.
 * Each test signs a user in, opens home, taps a drawer category with openCategory, then opens a
 * product with openProduct or openLoadedProduct. Steps must run in this order, because each helper
 * reads whatever fragment the frame container holds at that moment. Results are checked in three
 * places: views and toasts, the server's wishlist through serverWishlist, and the local cart
 * through HausCoDB. silentServer points the "hausco.api" system property at a dead local port, and
 * each test that uses it restores server.apiBase() in a finally block.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.fragments.HomeFragment;
import apps.wm.saferides.hausco.fragments.ShopProductListFragment;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;

/** C1 to C4: category products, product detail, wishlist, add to cart and buy now. */
public class ShopProductsJobsTest extends ShopTestCase {

    /**
     * The Make-up grid holds 3 products. The sort dialog offers 7 options, and the filter dialog
     * has 2 groups. Each dialog is found by its tag, and after its button is pressed that tag no
     * longer resolves.
     */
    @Test
    public void drawerCategoryListsItsProductsAndSortAndFilterDialogsOpenAndClose() throws Exception {
        signedInUser();
        HomeDrawerActivity home = openHome();
        ShopProductListFragment list = openCategory(home, "Make-up");

        // The same grid reference is checked again at the end, to show that cancelling the filter
        // left all 3 rows in place.
        RecyclerView grid = list.getView().findViewById(R.id.sortfilter_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        View foundation = rowWith(grid, R.id.tvProductName, "Silk Finish Foundation");
        assertEquals("$ 39.00", text(foundation, R.id.tvProductPrice));
        assertEquals("$ 45.00", text(foundation, R.id.tvProductMRP));
        // A product without a separate MRP hides that field entirely (GONE) rather than showing it
        // empty.
        assertEquals(View.GONE, rowWith(grid, R.id.tvProductName, "Volumising Mascara")
                .findViewById(R.id.tvProductMRP).getVisibility());

        // The dialogs are added to the list fragment's manager, so a null lookup by tag shows that
        // the dialog was dismissed and removed.
        FragmentManager fragments = list.getFragmentManager();
        list.getView().findViewById(R.id.linear_sort).performClick();
        // Pending main-thread work runs before the lookup, so the dialog fragment is attached by
        // the time it is looked up by tag.
        idle();
        DialogFragment sort = (DialogFragment) fragments.findFragmentByTag("sortdialog");
        assertTrue(sort.getDialog().isShowing());
        assertEquals(7, ((RecyclerView) sort.getView().findViewById(R.id.sortRecyclerview)).getAdapter().getItemCount());
        sort.getView().findViewById(R.id.apply_sort).performClick();
        idle();
        assertNull(fragments.findFragmentByTag("sortdialog"));

        list.getView().findViewById(R.id.linear_filter).performClick();
        idle();
        // The tag is used exactly as it stands; any other spelling would return null here.
        DialogFragment filter = (DialogFragment) fragments.findFragmentByTag("filtertdialog");
        assertTrue(filter.getDialog().isShowing());
        assertEquals(2, ((ExpandableListView) filter.getView().findViewById(R.id.filterexpandable))
                .getExpandableListAdapter().getGroupCount());
        filter.getView().findViewById(R.id.cancel_filter).performClick();
        idle();
        assertNull(fragments.findFragmentByTag("filtertdialog"));
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void productDetailShowsImagesNamePricesDescriptionAndStock() throws Exception {
        signedInUser();
        HomeDrawerActivity home = openHome();
        openCategory(home, "Hair Care");
        // openLoadedProduct returns only after the detail's name field shows this product, so the
        // checks below read server data rather than an empty layout.
        View detail = openLoadedProduct(home, "Argan Oil Repair Shampoo");

        assertEquals("$ 24.95", text(detail, R.id.tvProductPrice));
        assertEquals("$ 29.95", text(detail, R.id.tvProductMRP));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager_ProductImages)).getAdapter().getCount());
        // There is one dot per image page: 2 pages give 2 dots.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.viewPagerCountDots)).getChildCount());
        ViewGroup bullets = detail.findViewById(R.id.ll_bulletsPoint);
        assertEquals(3, bullets.getChildCount());
        assertEquals("Sulphate-free shampoo with argan oil", text(bullets.getChildAt(0), R.id.tv_bullet_text));
        // An in-stock product hides both the upper and the bottom out-of-stock blocks.
        assertEquals(View.GONE, detail.findViewById(R.id.llOutofstock).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llBottomOutofStock).getVisibility());
    }

    @Test
    public void productWithoutStockShowsOutOfStock() throws Exception {
        signedInUser();
        HomeDrawerActivity home = openHome();
        openCategory(home, "Hair Care");
        View detail = openLoadedProduct(home, "Smoothing Hair Mask");

        assertEquals(View.VISIBLE, detail.findViewById(R.id.llOutofstock).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llBottomOutofStock).getVisibility());
    }

    /**
     * A heart is added from the list and another from the detail. The wishlist screen then shows
     * both, and the detail heart removes its product again. Back on the list, the remaining heart
     * shows as filled and a tap clears the server wishlist.
     */
    @Test
    public void heartsInListAndDetailAddAndRemoveAndWishlistListsThem() throws Exception {
        final User user = signedInUser();
        HomeDrawerActivity home = openHome();
        ShopProductListFragment list = openCategory(home, "Hair Care");
        RecyclerView grid = list.getView().findViewById(R.id.sortfilter_recycler_view);
        rowWith(grid, R.id.tvProductName, "Argan Oil Repair Shampoo").findViewById(R.id.ivWishlist).performClick();
        assertEquals("Added to Wishlist", ShadowToast.getTextOfLatestToast());
        // The server is updated after the click, so the test waits for the count instead of
        // checking it at once.
        waitUntil(() -> serverWishlist(user).size() == 1);

        View detail = openLoadedProduct(home, "Argan Oil Repair Conditioner");
        detail.findViewById(R.id.btnWishList).performClick();
        waitUntil(() -> serverWishlist(user).size() == 2);

        // The wishlist screen is built on its own and fills its list from the server, so the test
        // waits for 2 rows.
        WishlistActivity wishlist = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        final RecyclerView wished = wishlist.findViewById(R.id.recyclerView);
        waitUntil(() -> wished.getAdapter().getItemCount() == 2);
        // Rows come back in the order the products were added: the list-tapped shampoo first, then
        // the conditioner.
        assertEquals("Argan Oil Repair Shampoo", text(row(wished, 0), R.id.tvProductName));
        assertEquals("Argan Oil Repair Conditioner", text(row(wished, 1), R.id.tvProductName));
        assertEquals("$ 29.95", text(row(wished, 0), R.id.tvProductMRP));
        assertEquals(View.GONE, row(wished, 1).findViewById(R.id.tvProductMRP).getVisibility());

        // A second tap on the same detail heart toggles the product off, taking the server count
        // from 2 to 1.
        detail.findViewById(R.id.btnWishList).performClick();
        assertEquals("Removed from Wishlist", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> serverWishlist(user).size() == 1);

        home.onBackPressed();
        idle();
        // The list is looked up again after going back rather than reusing the earlier reference,
        // and its grid is waited on until it has rows.
        list = (ShopProductListFragment) content(home);
        final RecyclerView regrid = list.getView().findViewById(R.id.sortfilter_recycler_view);
        waitUntil(() -> regrid.getChildCount() > 0);
        ImageView heart = rowWith(regrid, R.id.tvProductName, "Argan Oil Repair Shampoo").findViewById(R.id.ivWishlist);
        // The shampoo heart shows the filled drawable because it is still on the server wishlist,
        // and tapping it takes the count to 0.
        assertEquals(R.drawable.heart_fill64, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitUntil(() -> serverWishlist(user).size() == 0);
    }

    /**
     * The wishlist request fails, so the heart goes back to the unfilled drawable and the next tap
     * adds the product as usual.
     */
    @Test
    public void detailHeartThatFailsOnTheNetworkRevertsAndTheNextTapAdds() throws Exception {
        final User user = signedInUser();
        HomeDrawerActivity home = openHome();
        openCategory(home, "Hair Care");
        View detail = openLoadedProduct(home, "Heat Protect Spray");
        // Closing the socket at once makes its port refuse connections, so the request fails
        // quickly instead of hanging.
        silentServer().close();
        try {
            detail.findViewById(R.id.btnWishList).performClick();
            assertToast(MessagesConstant.INTERNET_ERROR_MSG);
        } finally {
            // The real API address is restored even if the toast check throws, so the next tap and
            // later tests reach the test server.
            System.setProperty("hausco.api", server.apiBase());
        }
        ImageView heart = detail.findViewById(R.id.ivWishlist);
        assertEquals(R.drawable.wishlist, shadowOf(heart.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.btnWishList).performClick();
        assertEquals("Added to Wishlist", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> serverWishlist(user).size() == 1);
    }

    /**
     * The detail and wishlist requests hang on a port that never answers while the user backs out
     * to home. Closing the port then makes all of them fail at once, and home must still show
     * HomeFragment.
     */
    @Test
    public void leavingProductScreensBeforeTheirRequestsFailKeepsHomeRunning() throws Exception {
        signedInUser();
        HomeDrawerActivity home = openHome();
        openCategory(home, "Hair Care");
        ServerSocket silent = silentServer();
        try {
            // openProduct is used instead of openLoadedProduct because the detail never receives
            // data from the silent port.
            openProduct(home, "Heat Protect Spray").getView().findViewById(R.id.btnWishList).performClick();
            home.onBackPressed();
            assertTrue(content(home) instanceof ShopProductListFragment);
            home.onBackPressed();
            // Closing the port fails the detail, wishlist and list requests at once.
            silent.close();
            // The condition turns true only after 2 seconds have passed, which gives the failing
            // callbacks time to run on a screen that has already been left.
            final long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            // This also closes the port if a step above threw before the close in the try block.
            silent.close();
            System.setProperty("hausco.api", server.apiBase());
        }
        assertTrue(content(home) instanceof HomeFragment);
    }

    /**
     * Add to Cart writes the product to the local cart and raises the home count. Buy Now on a
     * second product does the same and opens the cart screen.
     */
    @Test
    public void addToCartAndBuyNowFillTheLocalCartAndTheCountOnHome() throws Exception {
        User user = signedInUser();
        HomeDrawerActivity home = openHome();
        openCategory(home, "Hair Care");
        View detail = openLoadedProduct(home, "Heat Protect Spray");

        TextView add = detail.findViewById(R.id.btnAddCart);
        add.performClick();
        assertEquals("Add to Cart Successfully", ShadowToast.getTextOfLatestToast());
        // After the first add the button is relabelled, and the next tap opens
        // ShopCartListActivity instead of adding the product again.
        assertEquals("GO TO CART >>", add.getText().toString());
        assertEquals("1", text(home, R.id.tvCartCount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvCartCount).getVisibility());
        add.performClick();
        // getNextStartedActivity consumes the recorded intent, so the check after Buy Now sees
        // only the intent Buy Now started.
        assertEquals(ShopCartListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        idle();
        final RecyclerView grid = content(home).getView().findViewById(R.id.sortfilter_recycler_view);
        waitUntil(() -> grid.getChildCount() > 0);
        detail = openLoadedProduct(home, "Argan Oil Repair Conditioner");
        detail.findViewById(R.id.btnBuyNow).performClick();
        assertEquals(ShopCartListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The count reads "2": one row from Add to Cart and one from Buy Now.
        assertEquals("2", text(home, R.id.tvCartCount));

        List<DBProduct> cart = new HausCoDB(RuntimeEnvironment.getApplication()).getCartList(user.getUser_id());
        assertEquals(2, cart.size());
        // Rows come back in insertion order: "3" (Heat Protect Spray) first, then "2" (the
        // conditioner).
        assertEquals("3", cart.get(0).getProduct_id());
        // The quantity stays 1 because the second tap on the relabelled button opened the cart
        // rather than adding the product again.
        assertEquals(1, cart.get(0).getQuantity());
        assertEquals("2", cart.get(1).getProduct_id());
    }

    /** Points the app's requests at a port that takes connections and never answers; closed, it refuses them. */
    private static ServerSocket silentServer() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 10 on loopback. Nothing ever
        // calls accept, so connections queue and get no reply.
        ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // The URL keeps the API path and swaps only the host and port, so every request the app
        // makes goes to this socket.
        System.setProperty("hausco.api", "http://127.0.0.1:" + silent.getLocalPort() + "/restserver/index.php/api/");
        return silent;
    }

    /** Taps the product in the shown list and waits for its detail from the server. */
    private static View openLoadedProduct(HomeDrawerActivity home, final String name) {
        final Fragment detail = openProduct(home, name);
        // The detail's view is read afresh on each check, because its name field fills in only
        // once the server's reply is bound.
        waitUntil(() -> name.equals(text(detail.getView(), R.id.tvProductName)));
        return detail.getView();
    }
}
