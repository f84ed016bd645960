package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

import stubserver.StubServer;

/**
 * What the gift card job tests share: the form, the server's saved cards and vouchers, and PayPal's part,
 * whose answer only test code gives.
 */
abstract class GiftCardTestCase extends ServerTestCase {

    static void fill(ActivityBuyGiftCards buy, String from, String to, String email, String count, String message) {
        type(buy, R.id.etFrom, from);
        type(buy, R.id.etTo, to);
        type(buy, R.id.etEmail, email);
        type(buy, R.id.etTotalCard, count);
        type(buy, R.id.etMessage, message);
    }

    /** Waits for PayPal's PaymentActivity and checks that it is asked for the amount in USD as a sale. */
    static Intent waitForPayPal(Activity from, double amount) throws Exception {
        Intent paypal = nextStarted(from);
        assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
        assertNotNull(paypal.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION));
        PayPalPayment payment = paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals(0, new BigDecimal(payment.toJSONObject().get("amount").toString()).compareTo(BigDecimal.valueOf(amount)));
        assertEquals("USD", payment.toJSONObject().getString("currency_code"));
        assertEquals(PayPalPayment.PAYMENT_INTENT_SALE, payment.toJSONObject().getString("intent"));
        return paypal;
    }

    /**
     * Hands back PayPal's confirmation (built here: nothing pays), then taps the success dialog's button
     * and waits for home, which the app opens once the server has recorded the purchase.
     */
    static void payAndGoHome(Activity from, Intent paypal, String paymentId) throws Exception {
        shadowOf(from).receiveResult(paypal, Activity.RESULT_OK, payPalResult(paypal, paymentId, "TX-" + paymentId));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(R.id.tv_go_to_home).performClick();
        assertEquals(HomeDrawerActivity.class.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** The user's saved (unpaid) cards as the server lists them. */
    static JsonArray savedCards(User user) throws Exception {
        return post(StubServer.API_PATH + "Gift_card_detail/detail", WebApiParams.get_gift_detail_Param(user.getUser_id()))
                .getAsJsonArray("ServiceDetails");
    }

    /** Saves a card on the server as the purchase screen does; returns its id. */
    static String savedCard(User user, String receiver, double value, int count) throws Exception {
        JsonObject answer = post(WebConstants.SAVE_GIFR_CARD_API, WebApiParams.getSaveGiftCardParams(user.getUser_id(),
                "Ann Lee", "" + value, "" + count, "Enjoy", "friend@example.com", receiver, "" + value * count));
        return answer.get("gift_card_id").getAsString();
    }

    /** The vouchers the server issued for a paid card. */
    static List<JsonObject> vouchersOf(String cardId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : server.vouchers.values()) {
            if (v.has("gift_card_id") && v.get("gift_card_id").getAsString().equals(cardId)) {
                found.add(v);
            }
        }
        return found;
    }
}
