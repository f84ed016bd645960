/*
 * Tests building a package from the created-packages tab. Services are ticked on their category
 * tabs, the package is named in a dialog and saved by the server, and then it is either booked
 * through the date, confirm, SMS-code and success screens, or kept without booking.
 * `savedPackages` asks the server directly for the user's packages, independent of any screen.
 * `assertHomeCategoryStartsAnEmptyBooking` checks afterwards that neither the ticked services nor
 * create-package mode carry over into an ordinary booking from home.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/** E5: a package made of services chosen by category, saved by the server, listed, then booked or kept. */
public class CreatePackageJobsTest extends PackageTestCase {

    @Test
    public void createdPackageIsSavedListedAndBookedThenHomeCategoriesBookAfresh() throws Exception {
        User user = signedInUser();
        ActivityController<Packages_Activity> packages = Robolectric.buildActivity(Packages_Activity.class).setup();
        waitForServer();
        // Tab 2 of the packages screen holds the user's created packages, and a new user has none.
        RecyclerView created = tabList(packages.get(), 2, R.id.groupbooking_recycler_view);
        // The tab's list loads from the server separately from the screen, hence the second wait.
        waitForServer();
        assertEquals(0, created.getAdapter().getItemCount());

        // The arguments are pairs: a category tab, then a service on it.
        SelectedServiceActivity selected = chooseServices(packages.get(), "Cut & Style", "Men's Cut", "Manicure", "Classic Manicure");
        Dialog nameDialog = openNameDialog(selected);
        ((EditText) nameDialog.findViewById(R.id.etEmail)).setText("Friday Treat");
        // Apply sends the name to the server, and the server's answer brings up the next dialog.
        nameDialog.findViewById(R.id.btnApply).performClick();
        waitForServer();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must be a new one, so the name dialog cannot pass for the
        // saved-package prompt.
        assertNotSame(nameDialog, done);
        // The positive button books the package at once.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent dateTime = nextStarted(selected);
        assertEquals(DateTimeActivity.class.getName(), dateTime.getComponent().getClassName());
        List<String> booked = new ArrayList<>();
        // The services reach the date screen in the order they were ticked.
        for (Service s : (ArrayList<Service>) dateTime.getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY)) {
            booked.add(s.getName());
        }
        assertEquals(Arrays.asList("Men's Cut", "Classic Manicure"), booked);
        // 70.0 is Men's Cut at $35 plus Classic Manicure, so the manicure costs $35 here.
        assertEquals(70.0, dateTime.getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0), 0.001);
        DateTimeActivity dateTimeScreen = start(dateTime);
        assertEquals("BOOK NOW", text(dateTimeScreen, R.id.btnBookNow));
        // `pickDayAheadAndFirstSlot` fills in the date screen before Book Now is pressed.
        pickDayAheadAndFirstSlot(dateTimeScreen);
        dateTimeScreen.findViewById(R.id.btnBookNow).performClick();
        ConfirmBookingActivity confirm = start(nextStarted(dateTimeScreen, ConfirmBookingActivity.class));
        confirm.findViewById(R.id.btn_confirm_summery).performClick();
        waitForServer();
        // `confirmWithSmsCode` enters the code and returns the Intent for the success screen.
        SuccessBookingActivity success = start(confirmWithSmsCode(nextStarted(confirm, VerifyOTPBookingConfirmActivity.class)));
        success.findViewById(R.id.btnContinuetoApp).performClick();
        // Continue leads back home, where a fresh booking must start empty.
        nextStarted(success, HomeDrawerActivity.class);
        assertHomeCategoryStartsAnEmptyBooking();

        // The server holds exactly one package, under the typed title.
        JsonArray saved = savedPackages(user);
        assertEquals(1, saved.size());
        assertEquals("Friday Treat", saved.get(0).getAsJsonObject().get("package_title").getAsString());
        // Pausing and resuming the screen makes the tab reload its list.
        packages.pause().resume();
        waitForServer();
        assertEquals(1, created.getAdapter().getItemCount());
        row(created, "Friday Treat");

        // Resumed again, the list is emptied for the reload: its grid lets go of the row at once.
        packages.pause().resume();
        // Measuring and laying out by hand at the current size makes the list lay out now, before
        // the reload answers. Its child count must then match the emptied adapter, with no old row
        // left over.
        created.measure(View.MeasureSpec.makeMeasureSpec(created.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(created.getHeight(), View.MeasureSpec.EXACTLY));
        created.layout(created.getLeft(), created.getTop(), created.getRight(), created.getBottom());
        assertEquals(created.getAdapter().getItemCount(), created.getChildCount());
        waitForServer();
        // Once the reload answers, the package is back in the list.
        row(created, "Friday Treat");
    }

    @Test
    public void savedPackageLeavesTheNextBookingFromHomeEmpty() throws Exception {
        User user = signedInUser();
        ActivityController<Packages_Activity> packages = Robolectric.buildActivity(Packages_Activity.class).setup();
        waitForServer();
        SelectedServiceActivity selected = chooseServices(packages.get(), "Manicure", "Classic Manicure");
        Dialog nameDialog = openNameDialog(selected);
        ((EditText) nameDialog.findViewById(R.id.etEmail)).setText("Hands");
        nameDialog.findViewById(R.id.btnApply).performClick();
        waitForServer();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The selected-services screen closes without starting a booking.
        assertTrue(selected.isFinishing());
        packages.pause().resume();
        waitForServer();
        // The package is saved once, even though it was not booked.
        assertEquals(1, savedPackages(user).size());
        assertHomeCategoryStartsAnEmptyBooking();
    }

    @Test
    public void createPackageDialogRefusesAnEmptyOrTakenName() throws Exception {
        User user = signedInUser();
        // A package named "Friday Treat" is saved straight through the API, so that name is
        // already taken.
        post(WebConstants.CREATE_PACKAGE_API, WebApiParams.getCreateNewPacakgeParams(user.getUser_id(), "Friday Treat", "102"));
        SelectedServiceActivity selected = chooseServices(openPackages(), "Cut & Style", "Men's Cut");
        Dialog nameDialog = openNameDialog(selected);

        // Applying with the name left empty shows the name error in the dialog.
        nameDialog.findViewById(R.id.btnApply).performClick();
        TextView error = nameDialog.findViewById(R.id.tv_email_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(MessagesConstant.ERROR_MSG_NAME, error.getText().toString());

        ((EditText) nameDialog.findViewById(R.id.etEmail)).setText("friday treat");
        nameDialog.findViewById(R.id.btnApply).performClick();
        waitForServer();
        assertEquals("You already have a package named friday treat.", ShadowToast.getTextOfLatestToast());
        // After a refusal the dialog stays open, no second package is saved, and no screen is
        // started.
        assertTrue(nameDialog.isShowing());
        assertEquals(1, savedPackages(user).size());
        assertNull(shadowOf(selected).getNextStartedActivity());
    }

    /**
     * From the created packages tab: Create New, the services ticked on their category tabs (given
     * as category, service, category, service...), then the selected services screen in
     * create-package mode.
     */
    private static SelectedServiceActivity chooseServices(Packages_Activity packages, String... categoryAndService) {
        RecyclerView created = tabList(packages, 2, R.id.groupbooking_recycler_view);
        waitForServer();
        ((View) created.getParent()).findViewById(R.id.btnCreateNew).performClick();
        waitForServer();
        ServiceCategoriesTabActivity categories = start(nextStarted(packages, ServiceCategoriesTabActivity.class));
        TabLayout tabs = categories.findViewById(R.id.sliding_tabs);
        // The loop steps two at a time over the pairs. For each category it scans the tabs from 0
        // until one's text matches exactly, so the category must exist.
        for (int i = 0; i < categoryAndService.length; i += 2) {
            int tab = 0;
            while (!tabs.getTabAt(tab).getText().toString().equals(categoryAndService[i])) {
                tab++;
            }
            RecyclerView services = tabList(categories, tab, R.id.productype_rate_recycler_view);
            // Each tab loads its services on its own, so the test waits for rows before ticking.
            waitUntil(() -> services.getAdapter().getItemCount() > 0);
            row(services, categoryAndService[i + 1]).performClick();
        }
        // Idling lets the ticks settle before the total bar is pressed.
        idle();
        categories.findViewById(R.id.linear_totalnet_product).performClick();
        return start(nextStarted(categories, SelectedServiceActivity.class));
    }

    /** Home's "Hair" category opens its tabs, and Men's Cut ticked there is the whole booking. */
    private static void assertHomeCategoryStartsAnEmptyBooking() {
        ServiceCategoriesTabActivity tabs = BookingTestCase.openHairTabs();
        assertFalse(tabs.isFinishing());
        BookingTestCase.tick(tabs, "Men's Cut");
        // A total of $35, Men's Cut alone, shows that nothing from the package run was left in the
        // cart.
        assertEquals("Total : $ 35.0", text(tabs, R.id.tvTotalAmount));
    }

    private static Dialog openNameDialog(SelectedServiceActivity selected) {
        // In create-package mode the total bar opens the name dialog instead of going to the next
        // screen.
        selected.findViewById(R.id.linear_totalnet_product).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static JsonArray savedPackages(User user) throws Exception {
        // The server returns the user's packages under `packageDetails`.
        JsonObject answer = post(WebConstants.GET_CREATED_PACKAGES_API_URL, WebApiParams.getCreatedPacakgeParams(user.getUser_id()));
        return answer.getAsJsonArray("packageDetails");
    }
}
