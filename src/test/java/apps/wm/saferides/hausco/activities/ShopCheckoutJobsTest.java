/*
 * Robolectric tests that take a signed-in user from the cart through ShopCheckoutActivity. Its
 * ViewPager holds the shipping form on page 0, the confirm list on page 1 and the payment choice
 * on page 2, and the tests check both these screens and the orders the test server records. The
 * private helpers chain together: checkoutFromCart opens checkout from the cart's Place Order,
 * checkoutToConfirm fills in shipping and waits for the confirm list, toPayment moves to page 2,
 * and placeOrder or payWithPayPal confirm the payment. The confirm list has a header row, one row
 * per cart line and a footer row that holds the totals. The static opened field keeps the last
 * checkout controller so a test can drive its lifecycle.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.ViewPagerAdapter;
import apps.wm.saferides.hausco.webapi.WebApiParams;

/** C6 to C9: checkout shipping, confirm, payment (cash on delivery, PayPal). */
public class ShopCheckoutJobsTest extends ShopTestCase {

    // ---- C6 shipping ----

    @Test
    public void shippingFormFromCartGoesOnToConfirmWithThatAddress() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        ShopCheckoutActivity checkout = checkoutFromCart();
        View shipping = page(checkout, 0);
        typeAddress(shipping, "Springfield");
        // With the city filled in, the form passes validation and the pager moves on to confirm.
        shipping.findViewById(R.id.TVConfirm).performClick();
        idle();

        // Page 1 is confirm. The typed city is kept as the billing address, and the typed name
        // shows in the confirm header row.
        assertEquals(1, checkout.viewPager.getCurrentItem());
        assertEquals("Springfield", checkout.getBillingAddress().getCity());
        View header = row(confirmRows(checkout), 0);
        assertEquals("Ann Lee", text(header, R.id.tvName));
    }

    @Test
    public void savedAddressPickedThroughDeliveryAddressesFillsTheForm() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        // An address is saved on the server before checkout opens, so the picker lists it as its
        // one row.
        post(API + "Addshiping_address/addshiping_address", WebApiParams.getNewAddressParam(user.getUser_id(),
                "Bea", "Moss", "9 Harbour Road", "Flat 2", "Portland", "97201", "5559876543"));
        ShopCheckoutActivity checkout = checkoutFromCart();
        View shipping = page(checkout, 0);

        shipping.findViewById(R.id.btnSavedAddress).performClick();
        // Saved Address starts DeliveryAddress_Activity for a result with isSelect true, and the
        // test builds that activity itself from the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(DeliveryAddress_Activity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isSelect", false));
        DeliveryAddress_Activity picker = Robolectric.buildActivity(DeliveryAddress_Activity.class, pick.intent).setup().get();
        final RecyclerView saved = picker.findViewById(R.id.deliveryAddressRecycler_view);
        waitUntil(() -> saved.getAdapter().getItemCount() == 1);
        // Tapping the row picks the address and finishes the picker with a result.
        row(saved, 0).findViewById(R.id.llView).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to checkout here as its activity result.
        shadowOf(checkout).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The form now holds the saved address, and Confirm continues with it.
        assertEquals("Bea", text(shipping, R.id.etFirstName));
        assertEquals("9 Harbour Road", text(shipping, R.id.etAddress));
        assertEquals("Portland", text(shipping, R.id.etCity));
        assertEquals("97201", text(shipping, R.id.etPostalCode));
        shipping.findViewById(R.id.TVConfirm).performClick();
        idle();
        assertEquals(1, checkout.viewPager.getCurrentItem());
        assertEquals("Moss", checkout.getBillingAddress().getLast_name());
    }

    @Test
    public void emptyShippingFieldIsMarkedAndCheckoutStaysOnShipping() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        ShopCheckoutActivity checkout = checkoutFromCart();
        View shipping = page(checkout, 0);
        // Every field except the city is filled in.
        typeAddress(shipping, "");
        shipping.findViewById(R.id.TVConfirm).performClick();
        idle();

        // Only the empty field shows its error. The filled address field keeps its error hidden,
        // and the pager stays on shipping.
        assertEquals(View.VISIBLE, shipping.findViewById(R.id.tvCityError).getVisibility());
        assertEquals("Required Field", text(shipping, R.id.tvCityError));
        assertEquals(View.GONE, shipping.findViewById(R.id.tvAddressError).getVisibility());
        assertEquals(0, checkout.viewPager.getCurrentItem());
    }

    // ---- C7 confirm ----

    @Test
    public void confirmListsItemsAndTotalsAndTheServerAppliesACoupon() throws Exception {
        User user = signedInUser();
        // Three cart lines, so the confirm list has the header, three item rows and the footer at
        // position 4.
        putThreeItemsInCart(user);
        ShopCheckoutActivity checkout = checkoutToConfirm();
        RecyclerView rows = confirmRows(checkout);
        View shampoo = row(rows, 1);
        assertEquals("Argan Oil Repair Shampoo", text(shampoo, R.id.tvProductName));
        // The shampoo line shows its quantity of 2.
        assertEquals("|  QTY:2", text(shampoo, R.id.tvProductOption));
        assertEquals("Hydrating Day Cream SPF 30", text(row(rows, 3), R.id.tvProductName));
        assertEquals("$132.93", text(row(rows, 4), R.id.tvTotalPayable));

        // The code is typed in lower case and shown in upper case once applied, and success closes
        // the dialog.
        Dialog dialog = applyCode(checkout, R.id.TVApplyCoupon, "hair5");
        assertEquals("Coupon HAIR5 applied.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        View confirm = page(checkout, 1);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rlCouponApplied).getVisibility());
        assertEquals("HAIR5", text(confirm, R.id.tvCouponCode));
        // $5 off each of the two shampoos and the conditioner.
        assertEquals("$117.93", text(row(rows, 4), R.id.tvTotalPayable));
    }

    @Test
    public void serverAppliesAGiftVoucherToTheTotal() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        putInCart(user, "5", 1);
        // Two cart lines, so the footer is row 3.
        ShopCheckoutActivity checkout = checkoutToConfirm();

        // An applied voucher code also fills the applied-code view of the confirm page.
        applyCode(checkout, R.id.TVGiftVoucher, "GIFT25");
        assertEquals("Gift voucher of $25.00 applied.", ShadowToast.getTextOfLatestToast());
        assertEquals("GIFT25", text(page(checkout, 1), R.id.tvCouponCode));
        RecyclerView rows = confirmRows(checkout);
        assertEquals("$51.31", text(row(rows, 3), R.id.tvTotalPayable));
    }

    @Test
    public void unknownCouponOrVoucherCodeIsRefusedAndNothingIsTakenOff() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        ShopCheckoutActivity checkout = checkoutToConfirm();

        // A refused code leaves its dialog open and shows an error toast. The dialog is dismissed
        // so the voucher dialog can be opened next.
        Dialog coupon = applyCode(checkout, R.id.TVApplyCoupon, "NOPE10");
        assertEquals("This coupon code is not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(coupon.isShowing());
        coupon.dismiss();
        Dialog voucher = applyCode(checkout, R.id.TVGiftVoucher, "NOPE25");
        assertEquals("This voucher code is not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(voucher.isShowing());

        // Nothing was applied, so the applied view stays hidden and the footer of the one-line
        // list keeps the single shampoo's 24.95 + 2.27 = 27.22.
        assertEquals(View.GONE, page(checkout, 1).findViewById(R.id.rlCouponApplied).getVisibility());
        RecyclerView rows = confirmRows(checkout);
        assertEquals("$27.22", text(row(rows, 2), R.id.tvTotalPayable));
    }

    @Test
    public void leavingCheckoutWhileAVoucherIsBeingAppliedDoesNotCrash() throws Exception {
        User user = signedInUser();
        putInCart(user, "1", 1);
        ShopCheckoutActivity checkout = checkoutToConfirm();
        // Apply is tapped directly rather than through applyCode, so the test does not wait for
        // the server's answer.
        page(checkout, 1).findViewById(R.id.TVGiftVoucher).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCode)).setText("GIFT25");
        dialog.findViewById(R.id.btnApply).performClick();
        // The checkout is torn down while the request is outstanding, and waitForServer is called
        // afterwards. The test has no assertion and passes as long as nothing throws.
        opened.pause().stop().destroy();
        waitForServer();
    }

    // ---- C8 cash on delivery ----

    @Test
    public void cashOnDeliveryCreatesTheOrderClearsTheCartAndThanksThenHome() throws Exception {
        User user = signedInUser();
        putThreeItemsInCart(user);
        ShopCheckoutActivity checkout = checkoutToConfirm();
        applyCode(checkout, R.id.TVApplyCoupon, "HAIR5");
        // With HAIR5 applied, 132.93 − 15.00 = 117.93 carries through to the payment page.
        View payment = toPayment(checkout);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.llCod).getVisibility());
        // Cash on delivery is offered, and the llStripe option stays hidden.
        assertEquals(View.GONE, payment.findViewById(R.id.llStripe).getVisibility());
        assertEquals("$ 117.93", text(payment, R.id.tvTotalPayable));

        payment.findViewById(R.id.llCod).performClick();
        // placeOrder taps Confirm and returns the next activity the checkout started.
        Intent thanks = placeOrder(checkout, payment);
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // Thanks, then home, each open in a new task in place of the old one, with no checkout
        // screen left behind.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set while ignoring any other flags.
        assertEquals(newTask, thanks.getFlags() & newTask);
        JsonArray orders = serverOrders(user);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("COD", order.get("payment_type").getAsString());
        assertEquals("117.93", order.get("grand_total").getAsString());
        // The coupon is recorded per product line, and the first line carries HAIR5.
        assertEquals("HAIR5", order.getAsJsonArray("product").get(0).getAsJsonObject().get("coupon_code").getAsString());
        // The local cart is emptied once the order is placed.
        assertEquals(0, new HausCoDB(RuntimeEnvironment.getApplication()).getCartCount(user.getUser_id()));

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        // The thank-you screen, built from the same intent, ends its order text with the server's
        // order id.
        assertTrue(text(thankYou, R.id.tvOrderId)
                .endsWith(order.get("order_id").getAsString()));
        thankYou.findViewById(R.id.TVConfirm).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below reads
        // the same home intent.
        assertEquals(newTask, shadowOf(thankYou).peekNextStartedActivity().getFlags() & newTask);
        assertEquals(HomeDrawerActivity.class.getName(),
                shadowOf(thankYou).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- C9 PayPal ----

    @Test
    public void payPalStartsPaymentForThePayableAmountAndCancellingDeletesTheOrder() throws Exception {
        User user = signedInUser();
        putThreeItemsInCart(user);
        ShopCheckoutActivity checkout = checkoutToConfirm();
        applyCode(checkout, R.id.TVApplyCoupon, "HAIR5");
        Intent pay = payWithPayPal(checkout);
        // The request carries a PayPalPayment. Its amount is read from the payment's JSON form and
        // compared as a decimal.
        PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals(new BigDecimal("117.93"), new BigDecimal(payment.toJSONObject().getString("amount")));
        // The order already exists on the server before any payment, awaiting payment, with the
        // coupon total.
        JsonObject order = serverOrders(user).get(0).getAsJsonObject();
        assertEquals("Awaiting payment", order.get("delivery_status").getAsString());
        assertEquals("117.93", order.get("grand_total").getAsString());

        // A cancelled PayPal result sends the user home, and the order made for it is removed from
        // the server.
        shadowOf(checkout).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals(HomeDrawerActivity.class.getName(), nextStarted(checkout).getComponent().getClassName());
        assertEquals(0, serverOrders(user).size());
    }

    @Test
    public void payPalConfirmationRecordsThePaymentAndThanks() throws Exception {
        final User user = signedInUser();
        putInCart(user, "1", 1);
        ShopCheckoutActivity checkout = checkoutToConfirm();
        Intent pay = payWithPayPal(checkout);

        // An OK result carries a confirmation that payPalResult builds from the request, using the
        // given payment and transaction ids.
        shadowOf(checkout).receiveResult(pay, Activity.RESULT_OK, payPalResult(pay, "PAY-TEST-1", "TEST-TX-1"));
        Intent thanks = nextStarted(checkout);
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        JsonObject order = serverOrders(user).get(0).getAsJsonObject();
        // The thank-you intent carries the server's order id, and the server marks the order paid
        // with the transaction id.
        assertEquals(order.get("order_id").getAsString(), thanks.getStringExtra(BundleConstats.ShopBundle.KEY_ORDER_ID));
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals("TEST-TX-1", order.getAsJsonObject("payment_details").get("transaction_id").getAsString());
    }

    // ---- steps ----

    /** The controller of the checkout that checkoutFromCart opened last. */
    private static ActivityController<ShopCheckoutActivity> opened;

    /** The cart as loaded from the server, its Place Order, and the checkout that opens. */
    private static ShopCheckoutActivity checkoutFromCart() {
        // Waiting for the list to become visible makes sure the cart has loaded before Place Order
        // is tapped.
        final ShopCartListActivity cart = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        waitUntil(() -> cart.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.TVPlaceOrder).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShopCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The checkout is built from the intent the cart started. Its controller is kept in opened
        // for tests that end its lifecycle.
        opened = Robolectric.buildActivity(ShopCheckoutActivity.class, next).setup();
        return opened.get();
    }

    /** The shampoo twice, the conditioner and the day cream: $132.93 with tax, $117.93 with HAIR5. */
    private static void putThreeItemsInCart(User user) {
        // Quantity 2 in one putInCart makes one cart line, so the three calls give three lines.
        putInCart(user, "1", 2);
        putInCart(user, "2", 1);
        putInCart(user, "5", 1);
    }

    /** Shipping typed in, and the confirm page once it lists the cart from the server. */
    private static ShopCheckoutActivity checkoutToConfirm() {
        final ShopCheckoutActivity checkout = checkoutFromCart();
        View shipping = page(checkout, 0);
        typeAddress(shipping, "Springfield");
        shipping.findViewById(R.id.TVConfirm).performClick();
        // Expected confirm rows are one per stored cart line plus the header and the footer; for
        // example, three lines give 5.
        final int rows = new HausCoDB(checkout).getCartCount(HausCoPreference.getInstance(checkout).getUserDetails().getUser_id()) + 2;
        waitUntil(() -> confirmRows(checkout).getAdapter().getItemCount() == rows);
        return checkout;
    }

    /** Confirm, and the payment page once it shows the server's methods. */
    private static View toPayment(ShopCheckoutActivity checkout) {
        page(checkout, 1).findViewById(R.id.TVConfirm).performClick();
        idle();
        // Page 2 is payment.
        assertEquals(2, checkout.viewPager.getCurrentItem());
        final View payment = page(checkout, 2);
        // PayPal becomes visible once the payment methods are shown, which marks the page as
        // ready.
        waitUntil(() -> payment.findViewById(R.id.llPayPal).getVisibility() == View.VISIBLE);
        return payment;
    }

    /** Confirm on the payment page; the screen started once the server has made the order. */
    private static Intent placeOrder(ShopCheckoutActivity checkout, View payment) {
        payment.findViewById(R.id.TVConfirm).performClick();
        return nextStarted(checkout);
    }

    /** PayPal chosen and confirmed: the PaymentActivity request once the server has made the order. */
    private static Intent payWithPayPal(ShopCheckoutActivity checkout) {
        View payment = toPayment(checkout);
        // Choosing PayPal before Confirm makes the order step start PaymentActivity instead of the
        // thank-you screen.
        payment.findViewById(R.id.llPayPal).performClick();
        Intent pay = placeOrder(checkout, payment);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The same intent must also be started for a result, so tests can return PayPal's answer
        // with receiveResult.
        assertEquals(pay, shadowOf(checkout).getNextStartedActivityForResult().intent);
        return pay;
    }

    /** Opens the coupon or voucher dialog of the confirm page, types the code and waits for the server. */
    private static Dialog applyCode(ShopCheckoutActivity checkout, int button, String code) {
        page(checkout, 1).findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCode)).setText(code);
        // Both an accepted and a refused code end in a toast, so counting toasts before Apply lets
        // the wait detect the server's answer.
        final int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // idle then runs whatever the answer queued, such as closing the dialog, before the caller
        // checks.
        idle();
        return dialog;
    }

    private static View page(ShopCheckoutActivity checkout, int position) {
        // Each page's fragment comes from the pager's adapter, and its view is the page's root.
        Fragment fragment = ((ViewPagerAdapter) checkout.viewPager.getAdapter()).getItem(position);
        return fragment.getView();
    }

    private static RecyclerView confirmRows(ShopCheckoutActivity checkout) {
        // The confirm page's list, where position 0 is the header and the last position is the
        // totals footer.
        return page(checkout, 1).findViewById(R.id.recyclerView);
    }

    /**
     * Only the city varies, so a test can leave exactly one required field empty.
     */
    private static void typeAddress(View shipping, String city) {
        type(shipping, R.id.etFirstName, "Ann");
        type(shipping, R.id.etLastName, "Lee");
        type(shipping, R.id.etEmail, "ann@example.com");
        type(shipping, R.id.etPhoneNumber, "5551234567");
        type(shipping, R.id.etAddress, "1 Main Street");
        type(shipping, R.id.etCity, city);
        type(shipping, R.id.etPostalCode, "12345");
    }
}
