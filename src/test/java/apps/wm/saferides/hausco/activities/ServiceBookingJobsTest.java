/*
 * Walks a service booking from a home category through the service tabs, the selected-services
 * screen, date and time, confirmation, the SMS code and the success screen. The cart lives in
 * MyAppSession and the catalogue in the test server's shared data, so tests that change catalogue
 * entries restore them in a finally block for the tests that follow. Each screen is started from
 * the intent the previous one produced, and the stored appointment is read back from the server to
 * check what was sent. Slots come from the opening hours of the chosen day, so slot checks are
 * computed from those hours rather than written as fixed times.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.TimeSlot;
import apps.wm.saferides.hausco.webapi.MyAppSession;

/** Jobs D1 to D6: a service booking from a home category to its success screen. */
public class ServiceBookingJobsTest extends BookingTestCase {

    @Test
    public void homeCategoryOpensItsTabsWhereTickedServicesFillTheCart() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        TabLayout tabLayout = tabs.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Cut & Style", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Treatments & Blow Dry", tabLayout.getTabAt(2).getText().toString());

        // The second argument picks the option in the price dialog that a service with options
        // shows; Long hair costs $85.
        tick(tabs, "Women's Cut & Blow Dry", "Long hair");
        assertEquals("Total : $ 85.0", text(tabs, R.id.tvTotalAmount));
        assertEquals("1", text(tabs, R.id.tvCartCount));
        // A service without options adds its price directly: 85 + 35 = 120, with the cart count at
        // 2.
        tick(tabs, "Men's Cut");
        assertEquals("Total : $ 120.0", text(tabs, R.id.tvTotalAmount));
        assertEquals("2", text(tabs, R.id.tvCartCount));
        // A service with options on another tab opens its price dialog there too.
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
        tick(tabs, "Blow Dry", "Long hair");
        // Blow Dry with Long hair adds 55 to 120, giving 175.
        assertEquals("Total : $ 175.0", text(tabs, R.id.tvTotalAmount));

        // The cart keeps ticking order, with the chosen option and its price on each service.
        ArrayList<Service> cart = MyAppSession.getCartServicesArray();
        assertEquals("101", cart.get(0).getService_id());
        assertEquals("Long hair", cart.get(0).getSelectedType());
        assertEquals("85", cart.get(0).getPrice());
        assertEquals("102", cart.get(1).getService_id());
        assertEquals("121", cart.get(2).getService_id());
        assertEquals("55", cart.get(2).getPrice());
    }

    @Test
    public void tickedServicesStayInTheCartWhenTheirTabIsShownAgain() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        tick(tabs, "Women's Cut & Blow Dry", "Long hair");
        tick(tabs, "Men's Cut");
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Its page is let go two tabs away and made anew when it comes back.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(0, false);
        // The recreated page must rebuild its ticks from the cart, so the box is ticked again
        // without reopening the price dialog or changing the total.
        CheckBox womens = waitForRow(tabs, "Women's Cut & Blow Dry").findViewById(R.id.checkbox_producttype);
        assertTrue(womens.isChecked());
        assertFalse(latestDialog().isShowing());
        assertEquals("Total : $ 120.0", text(tabs, R.id.tvTotalAmount));
        assertEquals(2, MyAppSession.getCartServicesArray().size());
    }

    @Test
    public void aServiceUntickedWhenItsCategoryIsOpenedAgainLeavesTheCart() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        tick(tabs, "Men's Cut");
        // The cart outlives the screen, so the reopened tabs start with Men's Cut already counted
        // at $35.
        tabs.finish();
        ServiceCategoriesTabActivity again = openHairTabs();
        assertEquals("Total : $ 35.0", text(again, R.id.tvTotalAmount));
        // Ticking a ticked service unticks it, which removes it from the cart and brings the total
        // to 0.
        tick(again, "Men's Cut");
        assertEquals("Total : $ 0.0", text(again, R.id.tvTotalAmount));
        assertTrue(MyAppSession.getCartServicesArray().isEmpty());
    }

    @Test
    public void selectedServicesUntickedLeaveTheTotalAndTheRestGoOnToDateAndTime() {
        // selectedServicesIntent leads to a cart of a $85 and a $35 service.
        SelectedServiceActivity selected = start(selectedServicesIntent());
        assertEquals("Total : $ 120.0", text(selected, R.id.tvTotalAmount));

        // Clicking a row removes that service, taking 35 off 120.
        waitForRow(selected, "Men's Cut").performClick();
        assertEquals("Total : $ 85.0", text(selected, R.id.tvTotalAmount));
        assertEquals("1", text(selected, R.id.tvCartCount));

        selected.findViewById(R.id.linear_totalnet_product).performClick();
        Intent dateTime = nextStarted(selected, DateTimeActivity.class);
        ArrayList<?> services = (ArrayList<?>) dateTime.getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY);
        assertEquals(1, services.size());
        assertEquals("101", ((Service) services.get(0)).getService_id());
        // Only the remaining service and its 85 total travel on to date and time.
        assertEquals(85.0, dateTime.getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0), 0.001);
    }

    @Test
    public void selectedServicesWithCentsShowTheirTotalInCents() {
        // These are the live catalogue entries, so the server sees the changed prices too.
        JsonObject mens = service("102"), childrens = service("103");
        mens.addProperty("price", "34.95");
        childrens.addProperty("price", "25.10");
        try {
            ServiceCategoriesTabActivity tabs = openHairTabs();
            tick(tabs, "Men's Cut");
            tick(tabs, "Children's Cut (under 12)");
            // 34.95 + 25.10 = 60.05, shown with its cents on both screens and passed on unrounded.
            assertEquals("Total : $ 60.05", text(tabs, R.id.tvTotalAmount));
            tabs.findViewById(R.id.linear_totalnet_product).performClick();
            SelectedServiceActivity selected = start(nextStarted(tabs, SelectedServiceActivity.class));
            assertEquals("Total : $ 60.05", text(selected, R.id.tvTotalAmount));
            selected.findViewById(R.id.linear_totalnet_product).performClick();
            assertEquals(60.05, nextStarted(selected, DateTimeActivity.class)
                    .getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0), 0);
        } finally {
            // The original prices go back even when an assertion fails, since later tests read the
            // same catalogue.
            mens.addProperty("price", "35");
            childrens.addProperty("price", "25");
        }
    }

    @Test
    public void bookingWithNothingSelectedIsRefused() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        tabs.findViewById(R.id.linear_totalnet_product).performClick();
        // The same refusal holds on both screens: here with an empty cart on the tabs, below after
        // unticking the only service.
        assertEquals("Please Select Any Service for Booking", toastText());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        tick(tabs, "Men's Cut");
        tabs.findViewById(R.id.linear_totalnet_product).performClick();
        SelectedServiceActivity selected = start(nextStarted(tabs, SelectedServiceActivity.class));
        waitForRow(selected, "Men's Cut").performClick();
        selected.findViewById(R.id.linear_totalnet_product).performClick();
        assertEquals("Please Select Any Service for Booking", toastText());
        assertNull(shadowOf(selected).getNextStartedActivity());
    }

    @Test
    public void dateAndTimeOffersTheChosenDaysSlotsFromItsOpeningHours() {
        DateTimeActivity screen = startDateTime();
        Calendar day = dayAhead();
        tapDay(screen.findViewById(R.id.simpleCalendarView), day);
        assertEquals(shownDate(day), text(screen, R.id.txt_showdate));

        // Opening and closing times are turned into minutes since midnight so the slots can be
        // counted.
        int open = minutes(hours(day, "start_time"));
        int close = minutes(hours(day, "end_time"));
        int slot = Integer.parseInt(hours(day, "slot_time"));
        RecyclerView slots = screen.findViewById(R.id.recyclerviewTimeSlot);
        // Slots run from opening to closing inclusive, one every slot_time minutes: opening at 540
        // and closing at 1020 with 30-minute slots gives 480 / 30 + 1 = 17.
        assertEquals((close - open) / slot + 1, slots.getAdapter().getItemCount());
        // The closing time itself must be a row, showing the last slot is included.
        waitForRow(screen, hours(day, "end_time"));
        waitForRow(screen, hours(day, "start_time")).performClick();

        screen.findViewById(R.id.btnBookNow).performClick();
        Intent confirm = nextStarted(screen, ConfirmBookingActivity.class);
        assertEquals(shownDate(day), confirm.getStringExtra(BundleConstats.KEY_SELECTED_DATE));
        TimeSlot chosen = (TimeSlot) confirm.getSerializableExtra(BundleConstats.KEY_SELECTED_TIMESLOT);
        // The chosen slot's title, the opening time, is passed on with the shown date.
        assertEquals(hours(day, "start_time"), chosen.getTimeTitle());
    }

    @Test
    public void bookNowWithoutATimeSlotIsRefused() {
        DateTimeActivity screen = startDateTime();
        CalendarView calendar = screen.findViewById(R.id.simpleCalendarView);
        Calendar day = dayAhead();
        tapDay(calendar, day);
        screen.findViewById(R.id.btnBookNow).performClick();
        assertEquals("Please select any time slot for book appointment.", toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A slot chosen on one day is not kept when another day is picked.
        waitForRow(screen, hours(day, "start_time")).performClick();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // tapDay counts from this month, so the calendar is turned back before tapping the next
        // day.
        showThisMonth(calendar);
        tapDay(calendar, day);
        assertEquals(shownDate(day), text(screen, R.id.txt_showdate));
        // Picking another day drops the chosen slot, so Book Now again opens nothing.
        screen.findViewById(R.id.btnBookNow).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aDayWithoutOpeningHoursOffersNoSlot() {
        Calendar open = dayAhead();
        Calendar closed = (Calendar) open.clone();
        closed.add(Calendar.DAY_OF_MONTH, 1);
        // The weekday name in US English is matched against the days field of the catalogue's
        // opening hours.
        String closedDay = new SimpleDateFormat("EEEE", Locale.US).format(closed.getTime());
        JsonObject closedHours = null;
        // The catalogue must hold an entry for that weekday; if several match, the loop keeps the
        // last.
        for (JsonElement e : server.catalog.getAsJsonArray("opening_hours")) {
            if (e.getAsJsonObject().get("days").getAsString().equals(closedDay)) {
                closedHours = e.getAsJsonObject();
            }
        }
        // Renaming the entry leaves that weekday without hours, so its date offers no slot.
        closedHours.addProperty("days", "Closed");
        try {
            DateTimeActivity screen = startDateTime();
            CalendarView calendar = screen.findViewById(R.id.simpleCalendarView);
            tapDay(calendar, open);
            // A slot picked on an open day first shows that switching to the closed day drops it.
            waitForRow(screen, hours(open, "start_time")).performClick();
            showThisMonth(calendar);
            tapDay(calendar, closed);
            assertEquals(shownDate(closed), text(screen, R.id.txt_showdate));
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerviewTimeSlot).getVisibility());
            assertEquals("Sorry No Time Slots Available for this Date.", text(screen, R.id.tvNoService));
            screen.findViewById(R.id.btnBookNow).performClick();
            assertEquals("Sorry No Time Slots Available for this Date.", toastText());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // The weekday name is restored even when an assertion fails.
            closedHours.addProperty("days", closedDay);
        }
    }

    @Test
    public void confirmStoresTheAppointmentAndSendsAnOtp() {
        Calendar day = dayAhead();
        // confirmIntent leads to a confirmation for services 101 and 102 at 85 and 35, on the day
        // ahead at its opening time.
        ConfirmBookingActivity screen = start(confirmIntent());
        assertEquals(shownDate(day), text(screen, R.id.text_date));
        assertEquals(hours(day, "start_time"), text(screen, R.id.text_time));
        assertEquals("$ 120", text(screen, R.id.tvTotal));
        assertNotNull(waitForRow(screen, "Women's Cut & Blow Dry"));

        screen.findViewById(R.id.btn_confirm_summery).performClick();
        // The appointment is stored before the SMS code is checked, so its status is Awaiting OTP
        // and it holds a four-digit code.
        Intent otp = nextStarted(screen, VerifyOTPBookingConfirmActivity.class);
        JsonObject stored = appointment(otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID));
        assertEquals(user.getUser_id(), stored.get("user_id").getAsString());
        assertEquals("Awaiting OTP", stored.get("status").getAsString());
        // The server stores the date as yyyy-MM-dd, not in the format shown on screen.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), stored.get("service_date").getAsString());
        assertEquals(hours(day, "start_time"), stored.get("service_time").getAsString());
        // Ids and prices go as comma-separated lists in matching order, with 120.00 as the total.
        assertEquals("101,102", stored.get("service_id").getAsString());
        assertEquals("85,35", stored.get("service_price").getAsString());
        assertEquals("120.00", stored.get("total_amount").getAsString());
        assertTrue(stored.get("otp").getAsString().matches("\\d{4}"));
    }

    @Test
    public void aServiceWithoutASetPriceLeavesTheNextServicesChosenPrice() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        tick(tabs, "Balayage");
        tick(tabs, "Half Head Foils", "Long hair");
        tabs.findViewById(R.id.linear_totalnet_product).performClick();
        SelectedServiceActivity selected = start(nextStarted(tabs, SelectedServiceActivity.class));
        selected.findViewById(R.id.linear_totalnet_product).performClick();
        DateTimeActivity dateTime = start(nextStarted(selected, DateTimeActivity.class));
        waitForServer();
        Calendar day = dayAhead();
        tapDay(dateTime.findViewById(R.id.simpleCalendarView), day);
        waitForRow(dateTime, hours(day, "start_time")).performClick();
        dateTime.findViewById(R.id.btnBookNow).performClick();

        Intent otp = otpIntent(nextStarted(dateTime, ConfirmBookingActivity.class));
        JsonObject stored = appointment(otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID));
        assertEquals("113,112", stored.get("service_id").getAsString());
        // The price-less Balayage is sent as "-" and adds nothing, so the total is only the $140
        // chosen for the other service.
        assertEquals("-,140", stored.get("service_price").getAsString());
        assertEquals("140.00", stored.get("total_amount").getAsString());
    }

    @Test
    public void otpResentThenEnteredConfirmsTheAppointment() {
        Intent otp = otpIntent(confirmIntent());
        String id = otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);
        VerifyOTPBookingConfirmActivity screen = start(otp);
        // The first code is kept to show that resending replaces it.
        String first = otp(id);

        screen.findViewById(R.id.btnResend).performClick();
        waitUntil(() -> "OTP Resent Successfully.".equals(toastText()));
        assertNotEquals(first, otp(id));

        // The code typed is the one the server holds after the resend.
        type(screen, R.id.etOtp, otp(id));
        screen.findViewById(R.id.btnSubmit).performClick();
        Intent success = nextStarted(screen, SuccessBookingActivity.class);
        assertEquals(id, success.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID));
        // A correct code moves the appointment from Awaiting OTP to Pending.
        assertEquals("Pending", appointment(id).get("status").getAsString());
    }

    @Test
    public void missingOrWrongOtpIsRefused() {
        Intent otp = otpIntent(confirmIntent());
        VerifyOTPBookingConfirmActivity screen = start(otp);
        screen.findViewById(R.id.btnSubmit).performClick();
        // An empty code is refused on the screen itself.
        assertEquals("Please Enter OTP", toastText());

        type(screen, R.id.etOtp, "0000");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A wrong code reaches the server, whose message shows as a toast while the appointment
        // stays Awaiting OTP.
        waitUntil(() -> "Wrong code. Please check the SMS or ask for a new code.".equals(toastText()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Awaiting OTP",
                appointment(otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID)).get("status").getAsString());
    }

    @Test
    public void successShowsTheSummaryAndContinueOpensHomeWithAnEmptyCart() {
        Calendar day = dayAhead();
        Intent success = successIntent(otpIntent(confirmIntent()));
        SuccessBookingActivity screen = start(success);
        assertEquals(shownDate(day), text(screen, R.id.text_date));
        assertEquals(hours(day, "start_time"), text(screen, R.id.text_time));
        // The success screen shows the total with one decimal, unlike the confirmation's "$ 120".
        assertEquals("$ 120.0", text(screen, R.id.tvTotal));
        assertEquals("Your Appointment Id is " + success.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID),
                text(screen, R.id.tvAppointmentId));
        assertNotNull(waitForRow(screen, "Men's Cut"));

        screen.findViewById(R.id.btnContinuetoApp).performClick();
        nextStarted(screen, HomeDrawerActivity.class);
        // Continuing finishes the success screen and empties the cart for the next booking.
        assertTrue(screen.isFinishing());
        assertTrue(MyAppSession.getCartServicesArray().isEmpty());
    }

    /** Turns the calendar back to this month, where tapDay starts from. */
    private static void showThisMonth(CalendarView calendar) {
        // Moves the calendar back to the current date, then idles the main looper a second so the
        // change settles before the next tap.
        calendar.setDate(System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The service as the server's catalogue holds it. */
    private static JsonObject service(String id) {
        // Returns the catalogue's own object, so changes to it are seen by the server; a missing
        // id fails the test.
        for (JsonElement e : server.catalog.getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("service_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no service " + id);
    }

    private static int minutes(String time) {
        java.time.LocalTime t = java.time.LocalTime.parse(time,
                java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US));
        // For example "09:30 PM" parses to 21 h 30 min, giving 21 × 60 + 30 = 1290.
        return t.getHour() * 60 + t.getMinute();
    }
}
