package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.custom_ui.EnvoloProgressDialog;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.MyAppSession;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/**
 * Steps the package jobs share: the packages screen and its tabs, rows found by their text, a day
 * some days ahead picked on the date screen, and the code the server sends by SMS (read from its
 * console, where a person running it would read it). The screen is a common phone's: on
 * Robolectric's default 320x470 dp the booking summary leaves its list no height.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class PackageTestCase extends ServerTestCase {

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream realOut;

    @Before
    public void emptyBookingCartAndWatchConsole() {
        // The app keeps its booking cart and create-package flag in static fields.
        MyAppSession.getCartServicesArray().clear();
        MyAppSession.isCreatePackage = false;
        realOut = System.out;
        System.setOut(new PrintStream(new TeeStream(realOut, console), true));
    }

    @After
    public void restoreConsole() {
        System.setOut(realOut);
    }

    /** Waits until the request that showed the progress dialog has been answered. */
    static void waitForServer() {
        waitUntil(() -> !EnvoloProgressDialog.getInstance().isShowing());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Packages_Activity openPackages() {
        Packages_Activity packages = Robolectric.buildActivity(Packages_Activity.class).setup().get();
        waitForServer();
        return packages;
    }

    /** Shows the tab and returns its list: 0 group booking, 1 packages, 2 created packages. */
    static RecyclerView tabList(Activity screen, int tab, int listId) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(listId);
    }

    /** The row of the list showing the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        fail("no row shows " + text + " in " + texts(list));
        return null;
    }

    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The texts of the shown TextViews in the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps a day three days ahead on the date screen's calendar (the calendar's own listener, as a
     * tap on a day calls it) and then its first time slot; returns the slot.
     */
    static String pickDayAheadAndFirstSlot(DateTimeActivity dateTime) {
        waitForServer();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        CalendarView calendar = dateTime.findViewById(R.id.simpleCalendarView);
        calendar.setDate(day.getTimeInMillis());
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        RecyclerView slots = dateTime.findViewById(R.id.recyclerviewTimeSlot);
        layOut(slots);
        View first = slots.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        return texts(first).get(0);
    }

    /**
     * Enters, on the OTP screen the intent opens, the code the server sent by SMS and submits it;
     * returns the appointment's id.
     */
    String confirmWithSmsCode(Intent otpIntent) {
        VerifyOTPBookingConfirmActivity otp = start(VerifyOTPBookingConfirmActivity.class, otpIntent);
        String appointmentId = otpIntent.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);
        ((EditText) otp.findViewById(R.id.etOtp)).setText(smsCode(appointmentId));
        otp.findViewById(R.id.btnSubmit).performClick();
        waitForServer();
        return appointmentId;
    }

    /** The code the server sent by SMS for the appointment, as its console shows it. */
    private String smsCode(String appointmentId) {
        Matcher m = Pattern.compile("\\[SMS\\].*appointment #" + appointmentId + " .* is (\\d+)")
                .matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS for appointment " + appointmentId, code);
        return code;
    }

    /** The appointment as the server stores it, from the user's appointment history. */
    static JsonObject storedAppointment(User user, String appointmentId) throws Exception {
        JsonObject history = post(WebConstants.GET_APPOINTMENT_HISTORY, WebApiParams.getAppointmentHistory(user.getUser_id()));
        for (JsonElement e : history.getAsJsonArray("ServiceDetails")) {
            if (e.getAsJsonObject().get("service_order_id").getAsString().equals(appointmentId)) {
                return e.getAsJsonObject();
            }
        }
        fail("the server has no appointment " + appointmentId);
        return null;
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream out;
        private final ByteArrayOutputStream copy;

        TeeStream(PrintStream out, ByteArrayOutputStream copy) {
            this.out = out;
            this.copy = copy;
        }

        @Override
        public synchronized void write(int b) {
            out.write(b);
            copy.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            out.write(b, off, len);
            copy.write(b, off, len);
        }
    }
}
