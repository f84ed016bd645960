package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.MyAppSession;

/**
 * What the service booking tests share: a signed-in user with an empty booking cart, the screens'
 * views, and each step of the booking run through the app's screens, handing on the Intent that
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
        return start(next(home, ServiceCategoriesTabActivity.class));
    }

    /** Ticks a service without options. */
    protected static void tick(Activity screen, String service) {
        waitForRow(screen, service).performClick();
    }

    /** Ticks a service with options and submits the option in its price dialog. */
    protected static void tick(Activity screen, String service, String option) {
        tick(screen, service);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) text(dialog, option).getParent()).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** Women's Cut & Blow Dry for long hair ($85) and Men's Cut ($35) ticked, then the total bar. */
    protected static Intent selectedServicesIntent() {
        ServiceCategoriesTabActivity tabs = openHairTabs();
        tick(tabs, "Women's Cut & Blow Dry", "Long hair");
        tick(tabs, "Men's Cut");
        tabs.findViewById(R.id.linear_totalnet_product).performClick();
        return next(tabs, SelectedServiceActivity.class);
    }

    protected static Intent dateTimeIntent() {
        SelectedServiceActivity selected = start(selectedServicesIntent());
        selected.findViewById(R.id.linear_totalnet_product).performClick();
        return next(selected, DateTimeActivity.class);
    }

    /** The date and time screen once the opening hours have come. */
    protected DateTimeActivity startDateTime() {
        final DateTimeActivity screen = start(dateTimeIntent());
        final String todaysHours = "Service is Available from " + hours(Calendar.getInstance(), "start_time")
                + " to " + hours(Calendar.getInstance(), "end_time");
        waitUntil(() -> screen.findViewById(R.id.recyclerviewTimeSlot).getVisibility() == View.VISIBLE
                || todaysHours.equals(shown(screen, R.id.tvNoService)));
        return screen;
    }

    /** The day picked: the opening time of dayAhead(), then Book now. */
    protected Intent confirmIntent() {
        DateTimeActivity screen = startDateTime();
        Calendar day = dayAhead();
        tapDay(screen.findViewById(R.id.simpleCalendarView), day);
        waitForRow(screen, hours(day, "start_time")).performClick();
        screen.findViewById(R.id.btnBookNow).performClick();
        return next(screen, ConfirmBookingActivity.class);
    }

    protected static Intent otpIntent(Intent confirm) {
        ConfirmBookingActivity screen = start(confirm);
        screen.findViewById(R.id.btn_confirm_summery).performClick();
        return next(screen, VerifyOTPBookingConfirmActivity.class);
    }

    protected static Intent successIntent(Intent otp) {
        VerifyOTPBookingConfirmActivity screen = start(otp);
        type(screen, R.id.etOtp, otpOf(otp));
        screen.findViewById(R.id.btnSubmit).performClick();
        return next(screen, SuccessBookingActivity.class);
    }

    // ---- dates and the server ----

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

    /** The appointment as the server keeps it. */
    protected static JsonObject appointment(String id) {
        synchronized (server) {
            return server.appointments.get(id).deepCopy();
        }
    }

    /** The OTP the server "sent by SMS" for the appointment of the OTP screen's Intent. */
    protected static String otpOf(Intent otpScreen) {
        return appointment(otpScreen.getStringExtra("appointmentID")).get("otp").getAsString();
    }

    // ---- screens and views ----

    /**
     * Starts the screen of the Intent with a copy of it, as Android delivers one: the extras are
     * parcelled, so the screen does not share a list with the screen that started it.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, delivered).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            parcel.recycle();
        }
    }

    /** The Intent the screen starts next (waiting for the server's answer), checked to open that screen. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the latest toast, the app's own (WebmazixToast) or a plain one. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToastMsg);
        return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The list row (of any list on the screen) holding that text, once it is there. */
    protected static View waitForRow(Activity screen, String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = row(screen.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row \"" + text + "\" on " + screen.getClass().getSimpleName()
                    + ", which shows " + texts(screen.getWindow().getDecorView(), new ArrayList<>()));
        }
        return found[0];
    }

    private static List<String> texts(View root, List<String> into) {
        if (root instanceof TextView) {
            into.add(((TextView) root).getText() + (root.isShown() ? "" : " (hidden)"));
        } else if (root instanceof ViewGroup) {
            into.add(root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    protected static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView showing exactly that text under root, or null. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
