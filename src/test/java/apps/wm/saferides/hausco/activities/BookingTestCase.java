package apps.wm.saferides.hausco.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.MyAppSession;

/**
 * What the service booking tests share: a signed-in user with an empty booking cart, the server's
 * opening hours, and each step of the booking run through the app's screens, handing on the Intent that
 * starts the next screen. The screen is a phone's: on Robolectric's default 320x470 dp the
 * success screen's fixed parts leave its list of booked services no height.
 */
@Config(qualifiers = "w360dp-h640dp")
public abstract class BookingTestCase extends ServerTestCase {

    protected User user;

    @Before
    public void signInWithAnEmptyBookingCart() throws Exception {
        // The booking cart is static: it would outlive a test.
        MyAppSession.getCartServicesArray().clear();
        MyAppSession.isCreatePackage = false;
        user = signedInUser();
    }

    // ---- the booking's steps ----

    /** Home, then its "Hair" category: the sub-category tabs. */
    protected static ServiceCategoriesTabActivity openHairTabs() {
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        waitForRow(home, "Hair").performClick();
        return start(nextStarted(home, ServiceCategoriesTabActivity.class));
    }

    /** Ticks a service without options. */
    protected static void tick(Activity screen, String service) {
        waitForRow(screen, service).performClick();
    }

    /** Ticks a service with options and submits the option in its price dialog. */
    protected static void tick(Activity screen, String service, String option) {
        tick(screen, service);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) textView(dialog, option).getParent()).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** Women's Cut & Blow Dry for long hair ($85) and Men's Cut ($35) ticked, then the total bar. */
    protected static Intent selectedServicesIntent() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        tick(tabs, "Women's Cut & Blow Dry", "Long hair");
        tick(tabs, "Men's Cut");
        tabs.findViewById(R.id.linear_totalnet_product).performClick();
        return nextStarted(tabs, SelectedServiceActivity.class);
    }

    protected static Intent dateTimeIntent() {
        SelectedServiceActivity selected = start(selectedServicesIntent());
        selected.findViewById(R.id.linear_totalnet_product).performClick();
        return nextStarted(selected, DateTimeActivity.class);
    }

    /** The date and time screen once the opening hours have come. */
    protected DateTimeActivity startDateTime() {
        final DateTimeActivity screen = start(dateTimeIntent());
        final String todaysHours = "Service is Available from " + hours(Calendar.getInstance(), "start_time")
                + " to " + hours(Calendar.getInstance(), "end_time");
        waitUntil(() -> screen.findViewById(R.id.recyclerviewTimeSlot).getVisibility() == View.VISIBLE
                || todaysHours.equals(text(screen, R.id.tvNoService)));
        return screen;
    }

    /** The day picked: the opening time of dayAhead(), then Book now. */
    protected Intent confirmIntent() {
        DateTimeActivity screen = startDateTime();
        Calendar day = dayAhead();
        tapDay(screen.findViewById(R.id.simpleCalendarView), day);
        waitForRow(screen, hours(day, "start_time")).performClick();
        screen.findViewById(R.id.btnBookNow).performClick();
        return nextStarted(screen, ConfirmBookingActivity.class);
    }

    protected static Intent otpIntent(Intent confirm) {
        ConfirmBookingActivity screen = start(confirm);
        screen.findViewById(R.id.btn_confirm_summery).performClick();
        return nextStarted(screen, VerifyOTPBookingConfirmActivity.class);
    }

    protected static Intent successIntent(Intent otpScreen) {
        VerifyOTPBookingConfirmActivity screen = start(otpScreen);
        type(screen, R.id.etOtp, otp(otpScreen.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID)));
        screen.findViewById(R.id.btnSubmit).performClick();
        return nextStarted(screen, SuccessBookingActivity.class);
    }

    // ---- dates and opening hours ----

    /**
     * The first day two or more days ahead whose opening hours differ from today's, so the slots
     * shown tell the two apart whatever today is.
     */
    protected static Calendar dayAhead() {
        Calendar today = Calendar.getInstance();
        for (int ahead = 2; ahead < 9; ahead++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, ahead);
            if (!hours(day, "start_time").equals(hours(today, "start_time"))
                    || !hours(day, "end_time").equals(hours(today, "end_time"))) {
                return day;
            }
        }
        throw new AssertionError("the opening hours are the same every day");
    }

    /** A key ("start_time", "end_time", "slot_time") of the server's opening hours on that day. */
    protected static String hours(Calendar day, String key) {
        String name = new SimpleDateFormat("EEEE", Locale.US).format(day.getTime());
        for (JsonElement e : server.catalog.getAsJsonArray("opening_hours")) {
            if (e.getAsJsonObject().get("days").getAsString().equals(name)) {
                return e.getAsJsonObject().get(key).getAsString();
            }
        }
        throw new AssertionError("no opening hours for " + name);
    }

    /** The date as the booking screens show and send it, e.g. 21-Dec-2026. */
    protected static String shownDate(Calendar day) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
    }

    // ---- views ----

    /** Taps the day on the calendar as a finger would, turning to the next month first if needed. */
    protected static void tapDay(CalendarView calendar, Calendar day) {
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.findViewById(calendar.getResources().getIdentifier("next", "id", "android")).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Rect bounds = new Rect();
        if (!calendar.getBoundsForDate(day.getTimeInMillis(), bounds)) {
            throw new AssertionError("the calendar does not show " + day.getTime());
        }
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                bounds.exactCenterX(), bounds.exactCenterY(), 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                bounds.exactCenterX(), bounds.exactCenterY(), 0));
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
