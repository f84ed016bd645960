/*
 * Drives the gift card screens end to end under Robolectric against the test server: the card
 * stack is swiped with synthetic touch events, the Intent that Confirm records is used to build
 * the purchase screen, and the form is then filled and submitted. Saving and buying are checked on
 * the screen (error views, toasts, the next activity) and on the server, by listing the user's
 * saved cards and the vouchers issued. PayPal never runs: the tests read the Intent that would
 * start it and hand back a success or cancel result themselves. Tests that touch the server sign a
 * user in first, so saved cards can be listed by user id.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wenchao.cardstack.CardStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;

/**
 * Jobs F1 to F3: choosing a gift card value in the card stack, saving the card for later and buying it
 * through PayPal (whose answer only the test gives).
 */
public class GiftCardJobsTest extends GiftCardTestCase {

    @Test
    public void swipingTheStackChoosesTheValueThatConfirmHandsOn() {
        ActivityGiftCards cards = Robolectric.buildActivity(ActivityGiftCards.class).setup().get();
        CardStack stack = cards.findViewById(R.id.container);
        // Before any swipe the stack shows its first card, $ 20.
        assertEquals("$ 20", text(stack, R.id.tvPrice));

        // Each call is one complete down, move and up gesture, so two calls move two cards on,
        // from $ 20 to $ 40.
        swipe(stack);
        swipe(stack);
        assertEquals("$ 40", text(stack, R.id.tvPrice));

        // Robolectric records the started activity without launching it, so the purchase screen is
        // built by hand from the recorded Intent.
        cards.findViewById(R.id.TVConfirm).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(ActivityBuyGiftCards.class.getName(), next.getComponent().getClassName());
        ActivityBuyGiftCards buy = Robolectric.buildActivity(ActivityBuyGiftCards.class, next).setup().get();
        // The value reaches the purchase screen only through that Intent, so this checks that
        // Confirm hands on the card shown after the swipes, not the first card.
        assertEquals("$ 40", text(buy, R.id.etGiftCard));
    }

    @Test
    public void afterTheLastCardTheStackStartsAgainAndConfirmTakesTheCardShown() {
        ActivityGiftCards cards = Robolectric.buildActivity(ActivityGiftCards.class).setup().get();
        CardStack stack = cards.findViewById(R.id.container);
        // Seven swipes go past the last card, so the stack has started over; the card now on top
        // is $ 30.
        for (int i = 0; i < 7; i++) {
            swipe(stack);
        }
        assertEquals("$ 30", text(stack, R.id.tvPrice));

        // Confirm after the restart must pass on the card on top, $ 30.
        cards.findViewById(R.id.TVConfirm).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        ActivityBuyGiftCards buy = Robolectric.buildActivity(ActivityBuyGiftCards.class, next).setup().get();
        assertEquals("$ 30", text(buy, R.id.etGiftCard));
    }

    @Test
    public void savingForLaterStoresTheCardOnTheServerAndGoesHome() throws Exception {
        User user = signedInUser();
        // Three swipes from $ 20 reach $ 50.
        ActivityBuyGiftCards buy = buyScreenForCard(3); // $ 50
        // The count 2 sets the total: 50 × 2 = 100, which is checked as total_amount below.
        fill(buy, "Ann Lee", "Bob Stone", "bob@example.com", "2", "Happy birthday");

        // Save stores the card unpaid and opens home without going through PayPal.
        buy.findViewById(R.id.btnSave).performClick();

        assertEquals(HomeDrawerActivity.class.getName(), nextStarted(buy).getComponent().getClassName());
        // The saved list comes from the server, so these checks cover what was actually posted,
        // not the state of the form.
        JsonArray saved = savedCards(user);
        assertEquals(1, saved.size());
        JsonObject card = saved.get(0).getAsJsonObject();
        assertEquals("Ann Lee", card.get("sender_name").getAsString());
        assertEquals("Bob Stone", card.get("receiver_name").getAsString());
        assertEquals("bob@example.com", card.get("receiver_email").getAsString());
        assertEquals("Happy birthday", card.get("message").getAsString());
        // 50.0 and 100.0 are exact as doubles, so a zero tolerance is enough.
        assertEquals(50.0, card.get("gift_values").getAsDouble(), 0);
        assertEquals(2, card.get("no_of_gift").getAsInt());
        assertEquals(100.0, card.get("total_amount").getAsDouble(), 0);
    }

    @Test
    public void emptyFieldsAreShownAsErrorsAndNothingIsSent() throws Exception {
        User user = signedInUser();
        ActivityBuyGiftCards buy = buyScreenForCard(0);

        // Both Save and Buy are tapped, so neither path may send an empty form.
        buy.findViewById(R.id.btnSave).performClick();
        buy.findViewById(R.id.btnBuy).performClick();

        // Each field has its own error view, and shownError fails unless that view is visible.
        assertEquals("Invalid Name.", shownError(buy, R.id.tvFromError));
        assertEquals("Invalid Name.", shownError(buy, R.id.tvToError));
        assertEquals("Invalid Email.", shownError(buy, R.id.tvEmailError));
        assertEquals("Required Field", shownError(buy, R.id.tvTotalCardError));
        assertEquals("Required Field", shownError(buy, R.id.tvMessageError));
        assertNothingSent(buy, user);
    }

    @Test
    public void malformedNamesAndEmailAreShownAsErrorsAndNothingIsSent() throws Exception {
        User user = signedInUser();
        ActivityBuyGiftCards buy = buyScreenForCard(0);
        // Names with a digit or an underscore and an email with a bare domain are refused; the
        // count 1 and the message Hi are valid.
        fill(buy, "Ann 2", "Bob_Stone", "bob@example", "1", "Hi");

        buy.findViewById(R.id.btnSave).performClick();

        assertEquals("Invalid Name.", shownError(buy, R.id.tvFromError));
        assertEquals("Invalid Name.", shownError(buy, R.id.tvToError));
        assertEquals("Invalid Email.", shownError(buy, R.id.tvEmailError));
        // A valid field keeps its error view GONE, so errors are set per field.
        assertEquals(View.GONE, buy.findViewById(R.id.tvTotalCardError).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.tvMessageError).getVisibility());
        assertNothingSent(buy, user);
    }

    @Test
    public void theServerRefusesZeroCardsAndItsMessageIsShown() throws Exception {
        User user = signedInUser();
        ActivityBuyGiftCards buy = buyScreenForCard(0);
        // A count of 0 passes the form's checks, so the request reaches the server, which refuses
        // it.
        fill(buy, "Ann Lee", "Bob Stone", "bob@example.com", "0", "Hi");

        buy.findViewById(R.id.btnSave).performClick();

        // The server's answer arrives asynchronously, so the test waits for the toast instead of
        // reading it right after the click.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a valid gift card value and number of cards.", ShadowToast.getTextOfLatestToast());
        assertNothingSent(buy, user);
    }

    @Test
    public void buyingSavesTheCardThenPayPalIsPaidValueTimesCountAndTheServerMarksItPaid() throws Exception {
        User user = signedInUser();
        // Four swipes reach $ 100, and three cards make PayPal's amount 100 × 3 = 300.
        ActivityBuyGiftCards buy = buyScreenForCard(4); // $ 100
        fill(buy, "Ann Lee", "Bob Stone", "bob@example.com", "3", "For you");

        // Buy saves the card on the server before PayPal starts, so the card can be read from the
        // saved list while payment is still pending.
        buy.findViewById(R.id.btnBuy).performClick();

        Intent paypal = waitForPayPal(buy, 300);
        // The id has to be read now: once the payment is recorded, the card leaves the saved list.
        String cardId = savedCards(user).get(0).getAsJsonObject().get("gift_card_id").getAsString();
        payAndGoHome(buy, paypal, "PAY-F3");

        // After payment the card is no longer saved, and the server issues one voucher per card
        // bought, each worth the card value, 100.0.
        assertEquals(0, savedCards(user).size());
        assertEquals(3, vouchersOf(cardId).size());
        assertEquals("100.0", vouchersOf(cardId).get(0).get("voucher_value").getAsString());
    }

    @Test
    public void aCancelledPaymentBuysNothing() throws Exception {
        User user = signedInUser();
        ActivityBuyGiftCards buy = buyScreenForCard(0);
        fill(buy, "Ann Lee", "Bob Stone", "bob@example.com", "1", "For you");
        buy.findViewById(R.id.btnBuy).performClick();
        // No swipes and one card, so PayPal is asked for $ 20.
        Intent paypal = waitForPayPal(buy, 20);

        // A cancel result carries no data, hence the null Intent.
        shadowOf(buy).receiveResult(paypal, Activity.RESULT_CANCELED, null);
        idle();

        // Cancelling starts no screen and leaves no success dialog showing.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The card that was saved before PayPal started stays in the saved list, unpaid and
        // without vouchers.
        String cardId = savedCards(user).get(0).getAsJsonObject().get("gift_card_id").getAsString();
        assertTrue(vouchersOf(cardId).isEmpty());
    }

    // ---- helpers of this class ----

    /** The purchase screen as the card stack's Confirm opens it, after the given number of swipes. */
    private static ActivityBuyGiftCards buyScreenForCard(int swipes) {
        ActivityGiftCards cards = Robolectric.buildActivity(ActivityGiftCards.class).setup().get();
        CardStack stack = cards.findViewById(R.id.container);
        for (int i = 0; i < swipes; i++) {
            swipe(stack);
        }
        cards.findViewById(R.id.TVConfirm).performClick();
        // Building the purchase screen from Confirm's recorded Intent means the card value arrives
        // the same way it does in the app.
        return Robolectric.buildActivity(ActivityBuyGiftCards.class, shadowOf(cards).getNextStartedActivity()).setup().get();
    }

    /** A quick horizontal fling across the stack, as a finger makes it. */
    private static void swipe(View stack) {
        // All four events share the down time t and are 10 ms apart, so the stack sees a single
        // gesture lasting 30 ms.
        long t = SystemClock.uptimeMillis();
        float y = 100;
        // The finger travels from x 250 to 50 at a fixed y, 200 px leftward; the two moves in
        // between give the stack intermediate positions, as a real drag would.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 130, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y, 0));
    }

    private static String shownError(Activity a, int id) {
        TextView error = a.findViewById(id);
        // Checking visibility first makes a hidden error view with leftover text fail instead of
        // matching.
        assertEquals(View.VISIBLE, error.getVisibility());
        return error.getText().toString();
    }

    private static void assertNothingSent(ActivityBuyGiftCards buy, User user) throws Exception {
        // Idling first lets any request the taps queued run to completion; only after that do no
        // started activity and an empty saved list show that nothing was sent.
        idle();
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals(0, savedCards(user).size());
    }
}
