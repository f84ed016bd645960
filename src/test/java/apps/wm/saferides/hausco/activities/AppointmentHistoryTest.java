/*
 * Drives AppointmentHistoryActivity against the in-process server. Appointments are booked and
 * verified by posting straight to the server, and then the screen is opened and its rows are
 * checked. book() sends the same request as the confirm screen for the inherited user and returns
 * the id the server gives.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/** Job D7: the signed-in user's appointments, and cancelling a pending one. */
public class AppointmentHistoryTest extends BookingTestCase {

    @Test
    public void appointmentsAreListedAndAPendingOneIsCancelled() throws Exception {
        Calendar day = Calendar.getInstance();
        // The booking day is three days after today. shownDate(day) later turns the same Calendar
        // into the date the row should show.
        day.add(Calendar.DAY_OF_MONTH, 3);
        String pending = book(day, "102", "35");
        // Verifying with the server's OTP makes this appointment Pending. The second booking skips
        // this step and so stays unconfirmed.
        post(WebConstants.VERIFY_APPOITNMENT,
                WebApiParams.getVerifyAppointment(user.getUser_id(), otp(pending), pending));
        String awaitingOtp = book(day, "101", "85");

        AppointmentHistoryActivity screen = Robolectric.buildActivity(AppointmentHistoryActivity.class).setup().get();
        // waitForRow keeps running the main looper until the history answer has arrived and the
        // row is laid out.
        View row = waitForRow(screen, "Appointment Id : " + pending);
        assertEquals(shownDate(day), text(row, R.id.row_text_date));
        assertEquals("10:00 AM", text(row, R.id.row_text_time));
        assertEquals("Pending", text(row, R.id.tvOrderStatus));
        // A price of "35" is shown with two decimals as "$ 35.00".
        assertEquals("$ 35.00", text(row, R.id.row_txttotal));
        assertNotNull(textView(row, "Men's Cut"));
        View unconfirmed = waitForRow(screen, "Appointment Id : " + awaitingOtp);
        // An appointment still waiting for its OTP offers no cancel button.
        assertEquals(View.GONE, unconfirmed.findViewById(R.id.btnCancel).getVisibility());

        // Cancelling first asks for confirmation, and only the positive button sends the request.
        row.findViewById(R.id.btnCancel).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancelled row leaves the list, while the server keeps the appointment with the
        // status "Cancelled". The unconfirmed one stays listed.
        waitUntil(() -> laidOutRow(screen.getWindow().getDecorView(), "Appointment Id : " + pending) == null);
        assertEquals("Cancelled", appointment(pending).get("status").getAsString());
        assertNotNull(laidOutRow(screen.getWindow().getDecorView(), "Appointment Id : " + awaitingOtp));
    }

    @Test
    public void rowsShownAfterAGroupPackagesRowShowTheirTotalAndServices() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Eight single-service bookings and one group package give nine rows.
        for (int i = 0; i < 8; i++) {
            book(day, "102", "35");
        }
        // The package is posted with blank service fields and 340 in the place where book() passes
        // its price.
        post(WebConstants.COFIRM_BOOKING, WebApiParams.bookService(user.getUser_id(), "", "", "", "11", "4",
                new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(day.getTime()), "10:00 AM", "340", "1"));

        AppointmentHistoryActivity screen = Robolectric.buildActivity(AppointmentHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_history);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        // The group package's row, the newest, hides its total and services.
        assertFalse(row(list, 0).findViewById(R.id.ll_totalprice).isShown());
        // Rows 1 to 8 are scrolled into view one by one and must still show their own total and
        // service. Hiding the group row's details must not carry over to the rows after it.
        for (int i = 1; i < 9; i++) {
            View row = row(list, i);
            assertTrue(texts(row).contains("$ 35.00"));
            assertTrue(texts(row).contains("Men's Cut"));
        }
    }

    @Test
    public void noAppointmentsSaySo() {
        AppointmentHistoryActivity screen = Robolectric.buildActivity(AppointmentHistoryActivity.class).setup().get();
        // With no bookings, the screen tells the user in a toast and the list stays empty.
        waitUntil(() -> "You don't have any appointment yet.".equals(toastText()));
        RecyclerView list = screen.findViewById(R.id.recycler_view_history);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Books one service for the signed-in user at 10:00 AM on the day, as the confirm screen does. */
    private String book(Calendar day, String serviceId, String price) throws Exception {
        // Quantity "1" is sent, with the price passed both as the service's price and as the
        // total.
        JsonObject answer = post(WebConstants.COFIRM_BOOKING, WebApiParams.bookService(user.getUser_id(), "",
                serviceId, price, "", "1", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(day.getTime()),
                "10:00 AM", price, "1"));
        // The id is read from "userDetails" under the key exactly as the server writes it.
        return answer.getAsJsonObject("userDetails").get("Appoinment Id").getAsString();
    }
}
