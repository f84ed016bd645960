/*
 * Covers the saved gift cards screen: listing a user's unpaid cards, editing one on the purchase
 * screen, deleting one after a confirmation dialog, and paying through PayPal. PayPal's reply is
 * delivered to the activity as a result by the test itself, so both success and cancellation are
 * driven from here. Each test seeds cards on the server with savedCard, opens the screens, then
 * checks the server's saved cards and the vouchers issued for a card id.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;

/**
 * Jobs F4 to F7: the saved gift cards, editing one, deleting one and paying one through PayPal (whose
 * answer only the test gives).
 */
public class SavedGiftCardJobsTest extends GiftCardTestCase {

    @Test
    public void savedCardsListsTheUsersUnpaidCards() throws Exception {
        // The first card belongs to another signed-in user; the next signedInUser call yields the
        // user whose list must leave it out, so only two rows appear.
        savedCard(signedInUser(), "Someone Else", 30, 1);
        User user = signedInUser();
        savedCard(user, "Bob Stone", 50, 2);
        savedCard(user, "Carl Moss", 20, 3);

        RecyclerView list = savedCardsList(openSavedCards(), 2);

        assertEquals("Bob Stone", text(row(list, 0), R.id.tv_gift_name));
        // A row shows amount times count: 50 × 2 = 100, and below, 20 × 3 = 60.
        assertEquals("$ 100.0", text(row(list, 0), R.id.tv_price));
        assertEquals("Carl Moss", text(row(list, 1), R.id.tv_gift_name));
        assertEquals("$ 60.0", text(row(list, 1), R.id.tv_price));
    }

    @Test
    public void editingASavedCardStoresTheNewDetails() throws Exception {
        User user = signedInUser();
        String id = savedCard(user, "Bob Stone", 50, 2);
        ActivityBuyGiftCards edit = editScreenOfFirstCard();
        assertEquals("EDIT CARD", text(edit, R.id.tv_label));
        assertEquals("Bob Stone", text(edit, R.id.etTo));
        assertEquals("friend@example.com", text(edit, R.id.etEmail));
        assertEquals("2", text(edit, R.id.etTotalCard));

        type(edit, R.id.etTo, "Dana Fox");
        // Three cards of $50 give the 150 total the server must store.
        type(edit, R.id.etTotalCard, "3");
        edit.findViewById(R.id.btnSave).performClick();

        // The edit screen finishes once the save succeeds, so the server is read only after that.
        waitUntil(edit::isFinishing);
        JsonObject card = savedCards(user).get(0).getAsJsonObject();
        assertEquals(id, card.get("gift_card_id").getAsString());
        assertEquals("Dana Fox", card.get("receiver_name").getAsString());
        assertEquals(3, card.get("no_of_gift").getAsInt());
        assertEquals(150.0, card.get("total_amount").getAsDouble(), 0);
    }

    @Test
    public void buyingAnEditedCardChargesItsNewTotalAndTheServerMarksItPaid() throws Exception {
        User user = signedInUser();
        String id = savedCard(user, "Bob Stone", 50, 2);
        ActivityBuyGiftCards edit = editScreenOfFirstCard();
        type(edit, R.id.etTotalCard, "1");

        // The purchase uses the count just typed, not the saved one.
        edit.findViewById(R.id.btnBuy).performClick();

        // waitForPayPal is given the expected charge, 1 × $50, and its result goes to payAndGoHome
        // with a payment id; the card then leaves the saved list with one voucher.
        payAndGoHome(edit, waitForPayPal(edit, 50), "PAY-F5");
        assertEquals(0, savedCards(user).size());
        assertEquals(1, vouchersOf(id).size());
    }

    @Test
    public void deletingACardAsksFirstThenRemovesItOnTheServer() throws Exception {
        User user = signedInUser();
        String kept = savedCard(user, "Bob Stone", 50, 2);
        savedCard(user, "Carl Moss", 20, 3);
        Activity_Saved_Gift_Cards saved = openSavedCards();
        RecyclerView list = savedCardsList(saved, 2);

        row(list, 1).findViewById(R.id.tv_del).performClick();
        // Declining the dialog must leave both cards on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, savedCards(user).size());

        row(list, 1).findViewById(R.id.tv_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting deletes row 1, Carl Moss, so only the first card's id remains.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(HomeDrawerActivity.class.getName(), nextStarted(saved).getComponent().getClassName());
        assertEquals("Gift card deleted.", ShadowToast.getTextOfLatestToast());
        JsonArray left = savedCards(user);
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getAsJsonObject().get("gift_card_id").getAsString());
    }

    @Test
    public void payingASavedCardChargesItsTotalAndTheServerMarksItPaid() throws Exception {
        User user = signedInUser();
        String id = savedCard(user, "Bob Stone", 20, 2);
        Activity_Saved_Gift_Cards saved = openSavedCards();
        savedCardsList(saved, 1);

        saved.findViewById(R.id.btnBuy).performClick();

        // Two cards of $20 charge $40 and produce two vouchers.
        payAndGoHome(saved, waitForPayPal(saved, 40), "PAY-F7");
        assertEquals(0, savedCards(user).size());
        assertEquals(2, vouchersOf(id).size());
    }

    @Test
    public void aCancelledPaymentOfASavedCardBuysNothing() throws Exception {
        User user = signedInUser();
        String id = savedCard(user, "Bob Stone", 20, 2);
        Activity_Saved_Gift_Cards saved = openSavedCards();
        savedCardsList(saved, 1);
        saved.findViewById(R.id.btnBuy).performClick();

        // The payment request is answered with a cancel, so no screen opens, the card stays saved
        // and no voucher exists.
        shadowOf(saved).receiveResult(waitForPayPal(saved, 40), Activity.RESULT_CANCELED, null);
        idle();

        assertNull(shadowOf(saved).getNextStartedActivity());
        assertEquals(1, savedCards(user).size());
        assertTrue(vouchersOf(id).isEmpty());
    }

    @Test
    public void payingWithNoSavedCardSaysSoAndOpensNoPayment() throws Exception {
        signedInUser();
        Activity_Saved_Gift_Cards saved = openSavedCards();
        // The list must have loaded empty before the click, so the toast reflects the server's
        // answer.
        waitForServer();

        saved.findViewById(R.id.btnBuy).performClick();

        assertEquals("you don't have any saved gift card.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    // ---- helpers of this class ----

    private static Activity_Saved_Gift_Cards openSavedCards() {
        return Robolectric.buildActivity(Activity_Saved_Gift_Cards.class).setup().get();
    }

    /** The list once the server's cards are in it and laid out. */
    private static RecyclerView savedCardsList(Activity_Saved_Gift_Cards saved, int count) {
        RecyclerView list = saved.findViewById(R.id.recycler_view_cards);
        // The child count counts only laid-out rows, so waiting on it ensures rows exist to click
        // and read.
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    /** The purchase screen in edit mode, as the first row's edit icon opens it. */
    private static ActivityBuyGiftCards editScreenOfFirstCard() {
        Activity_Saved_Gift_Cards saved = openSavedCards();
        row(savedCardsList(saved, 1), 0).findViewById(R.id.tv_edit).performClick();
        Intent next = shadowOf(saved).getNextStartedActivity();
        // The edit icon opens the purchase screen itself, filled with the card's details.
        assertEquals(ActivityBuyGiftCards.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBuyGiftCards.class, next).setup().get();
    }
}
