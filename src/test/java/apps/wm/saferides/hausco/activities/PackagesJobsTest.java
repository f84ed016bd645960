/*
 * Drives the packages flow through real screens against the test server. It covers the three-tab
 * packages screen, a package's detail with its person counter, the food screen that adds items to
 * the package price, and the booking path through date, confirmation, SMS code and success. Each
 * test signs a user in, then moves from screen to screen by clicking and starting the activity the
 * previous screen asked for, so each screen is built from the exact intent the app produced.
 * Bookings are checked twice, on the success screen and in the appointment the server stored.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/** E1 to E4: the packages screen, a package's detail, food with a package, a group booking. */
public class PackagesJobsTest extends PackageTestCase {

    @Test
    public void packagesScreenShowsGroupPackagesAndCreatedPackagesTabs() throws Exception {
        User user = signedInUser();
        // The package is created on the server before the screen opens, so the third tab has one
        // entry of the user's own to load.
        post(WebConstants.CREATE_PACKAGE_API, WebApiParams.getCreateNewPacakgeParams(user.getUser_id(), "My Friday", "102,201"));

        Packages_Activity packages = openPackages();

        TabLayout tabs = packages.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("Group Booking", "Packages", "Create Package"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // Each list is looked up through its tab index as well as its view id, since tabs 0 and 2
        // share the groupbooking_recycler_view id.
        RecyclerView groups = tabList(packages, 0, R.id.groupbooking_recycler_view);
        assertEquals(3, groups.getAdapter().getItemCount());
        assertTrue(texts(row(groups, "Hens Party")).contains(" $ 340 / 4 Persons"));
        RecyclerView simple = tabList(packages, 1, R.id.packages_recycler_view);
        assertEquals(4, simple.getAdapter().getItemCount());
        assertTrue(texts(row(simple, "Pamper Day")).contains("$ 240 per  Persons"));
        RecyclerView created = tabList(packages, 2, R.id.groupbooking_recycler_view);
        // The created-packages list fills only when its server answer arrives, so the count is
        // read after waiting.
        waitForServer();
        assertEquals(1, created.getAdapter().getItemCount());
        row(created, "My Friday");
    }

    @Test
    public void packageDetailShowsItsServicesAndPricesThePersonsChosen() throws Exception {
        signedInUser();
        PackageDetailsActivity detail = openDetail("Pamper Day");

        assertEquals("SERVICES SELECTED", text(detail, R.id.tvTitle));
        assertTrue(detail.findViewById(R.id.tvPrice).isShown());
        assertEquals("$ 240 for 1 Persons", text(detail, R.id.tvPrice));
        assertEquals(Arrays.asList("Signature Hydrating Facial (60 min)", "Spa Pedicure", "Relaxation Massage"),
                texts(detail.findViewById(R.id.recyclerView)));
        // Five clicks from 1 would reach 6, yet the counter shows 4: the plus button stops at 4,
        // and in the next loop the minus button stops at 1.
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.txt_plus_gp).performClick();
        }
        assertEquals("4", text(detail, R.id.txt_count));
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.txt_minus_gp).performClick();
        }
        assertEquals("1", text(detail, R.id.txt_count));
        // One click from 1 gives 2 persons, so the food screen shows 2 × $240 = $480.
        detail.findViewById(R.id.txt_plus_gp).performClick();
        detail.findViewById(R.id.btnBookNow).performClick();

        PackageFoodSelectionActivity food = start(nextStarted(detail, PackageFoodSelectionActivity.class));
        assertEquals("Pamper Day", text(food, R.id.tvPackageTitle));
        assertEquals("2 Person's", text(food, R.id.tvTotalPersons));
        assertEquals("$ 480.0", text(food, R.id.tvPackagePrice));
        assertEquals("Total : $ 480", text(food, R.id.tvTotalAmount));
    }

    @Test
    public void foodChosenWithAPackageIsBookedThroughDateConfirmOtpAndSuccess() throws Exception {
        User user = signedInUser();
        PackageDetailsActivity detail = openDetail("Pamper Day");
        detail.findViewById(R.id.txt_plus_gp).performClick();
        detail.findViewById(R.id.btnBookNow).performClick();

        PackageFoodSelectionActivity food = start(nextStarted(detail, PackageFoodSelectionActivity.class));
        // The food grid is filled from the server after the screen starts, so its seven items are
        // counted only after waiting.
        waitForServer();
        RecyclerView grid = food.findViewById(R.id.grid_select_service);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Flat White is ticked, then unticked.
        for (String item : new String[]{"Cheese Platter", "Herbal Tea", "Flat White", "Flat White"}) {
            row(grid, item).findViewById(R.id.checkbox_grid).performClick();
        }
        // The kept food adds $29 to the package's $480 for two persons, giving $509.
        assertEquals("Total : $ 509", text(food, R.id.tvTotalAmount));
        // The total bar moves on to the date and time screen, carrying the package and its food.
        food.findViewById(R.id.linear_totalnet_product).performClick();

        DateTimeActivity dateTime = start(nextStarted(food, DateTimeActivity.class));
        // The chosen slot is kept to check that the success screen shows the same time.
        String slot = pickDayAheadAndFirstSlot(dateTime);
        dateTime.findViewById(R.id.btnBookNow).performClick();

        ConfirmBookingActivity confirm = start(nextStarted(dateTime, ConfirmBookingActivity.class));
        row(confirm.findViewById(R.id.recyclerViewSelectedServices), "Cheese Platter");
        row(confirm.findViewById(R.id.recyclerViewSelectedServices), "Herbal Tea");
        confirm.findViewById(R.id.btn_confirm_summery).performClick();
        // Confirming stores the appointment on the server, and the code screen opens only after
        // that answer, whose intent carries the new appointment id.
        waitForServer();
        Intent otp = nextStarted(confirm, VerifyOTPBookingConfirmActivity.class);
        String appointmentId = otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);

        // confirmWithSmsCode takes the code screen's intent and yields the intent of the success
        // screen it leads to.
        SuccessBookingActivity success = start(confirmWithSmsCode(otp));
        assertEquals(slot, text(success, R.id.text_time));
        row(success.findViewById(R.id.recyclerViewSelectedServices), "Cheese Platter");
        row(success.findViewById(R.id.recyclerViewSelectedServices), "Herbal Tea");
        JsonObject stored = storedAppointment(user, appointmentId);
        // Once the code is accepted the stored status reads Pending, and the record holds two
        // persons, the two kept foods and $509 as the total.
        assertEquals("Pending", stored.get("status").getAsString());
        assertEquals("1", stored.get("service_packages_id").getAsString());
        assertEquals("2", stored.get("no_of_persons").getAsString());
        assertEquals("2,6", stored.get("food_id").getAsString());
        assertEquals("509.00", stored.get("total_amount").getAsString());
    }

    @Test
    public void groupPackageIsBookedThroughDateOtpAndSuccess() throws Exception {
        User user = signedInUser();
        Packages_Activity packages = openPackages();
        RecyclerView groups = tabList(packages, 0, R.id.groupbooking_recycler_view);
        // A group package row opens its detail when the row itself is clicked, while a simple
        // package opens from its more-info view.
        row(groups, "Hens Party").performClick();

        PackageDetailsActivity detail = start(nextStarted(packages, PackageDetailsActivity.class));
        waitForServer();
        assertEquals("Hens Party", text(detail, R.id.tvTitle));
        // A group booking skips the food screen: Book Now goes straight to date and time.
        detail.findViewById(R.id.btnBookNow).performClick();

        DateTimeActivity dateTime = start(nextStarted(detail, DateTimeActivity.class));
        // The date screen labels its button CONFIRM here, and its click leads to the code screen
        // with no confirmation screen between.
        assertEquals("CONFIRM", text(dateTime, R.id.btnBookNow));
        pickDayAheadAndFirstSlot(dateTime);
        dateTime.findViewById(R.id.btnBookNow).performClick();
        waitForServer();
        Intent otp = nextStarted(dateTime, VerifyOTPBookingConfirmActivity.class);
        String appointmentId = otp.getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);

        SuccessBookingActivity success = start(confirmWithSmsCode(otp));
        assertEquals("Your Appointment Id is " + appointmentId, text(success, R.id.tvAppointmentId));
        JsonObject stored = storedAppointment(user, appointmentId);
        assertEquals("Pending", stored.get("status").getAsString());
        // The group package keeps the persons and price its row showed, 4 persons for $340, with
        // no counter step.
        assertEquals("11", stored.get("service_packages_id").getAsString());
        assertEquals("4", stored.get("no_of_persons").getAsString());
        assertEquals("340.00", stored.get("total_amount").getAsString());
    }

    /** The detail screen of a package, opened by its row's "more info" on the packages tab. */
    private static PackageDetailsActivity openDetail(String title) {
        Packages_Activity packages = openPackages();
        RecyclerView simple = tabList(packages, 1, R.id.packages_recycler_view);
        row(simple, title).findViewById(R.id.more_info_gb).performClick();
        PackageDetailsActivity detail = start(nextStarted(packages, PackageDetailsActivity.class));
        // An answer to the packages screen may close the shared progress dialog first: wait for the detail's own.
        RecyclerView services = detail.findViewById(R.id.recyclerView);
        // The adapter is set only when the detail's services arrive, so waiting on it keeps the
        // assertions from running against an empty list.
        waitUntil(() -> services.getAdapter() != null);
        return detail;
    }
}
