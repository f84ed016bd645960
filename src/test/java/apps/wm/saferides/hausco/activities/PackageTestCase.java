package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.MyAppSession;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/**
 * Steps the package jobs share: the packages screen and its tabs, a day some days ahead picked on
 * the date screen, and the code the server sends by SMS (read from what the server keeps). The
 * screen is a common phone's: on Robolectric's default 320x470 dp the booking summary leaves its
 * list no height.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class PackageTestCase extends ServerTestCase {

    @Before
    public void emptyBookingCart() {
        // The app keeps its booking cart and create-package flag in static fields.
        MyAppSession.getCartServicesArray().clear();
        MyAppSession.isCreatePackage = false;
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
        idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(listId);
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
     * returns the Intent of the success screen that opens.
     */
    static Intent confirmWithSmsCode(Intent otpIntent) {
        VerifyOTPBookingConfirmActivity otp = start(otpIntent);
        type(otp, R.id.etOtp, otp(otpIntent.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID)));
        otp.findViewById(R.id.btnSubmit).performClick();
        waitForServer();
        return nextStarted(otp, SuccessBookingActivity.class);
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
}
