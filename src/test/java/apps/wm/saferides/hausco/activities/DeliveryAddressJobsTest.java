/*
 * Tests the delivery addresses screen against the stub server. One test lists the addresses, adds
 * one through the form screen, sees it listed on return and removes it through its row's popup
 * menu, while `addressesOnServer` confirms the server's copy. The other test points the app at a
 * second, failing stub server through the `hausco.api` property and restores the shared server's
 * address afterwards.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;

import stubserver.StubServer;

/** Delivery addresses (A9). */
public class DeliveryAddressJobsTest extends AccountJobTestCase {

    /**
     * Reads the server's own address list for the user and counts the entries under
     * `addressDetails`.
     */
    private static int addressesOnServer(User user) throws Exception {
        return post(StubServer.API_PATH + "Address_list/addresslist", WebApiParams.getDeliveryAddressParam(user.getUser_id()))
                .getAsJsonObject("addressDetails").getAsJsonArray("address_list").size();
    }

    @Test
    public void addressesAreListedAddedAndRemoved() throws Exception {
        User user = signedInUser();
        ActivityController<DeliveryAddress_Activity> controller = Robolectric.buildActivity(DeliveryAddress_Activity.class).setup();
        DeliveryAddress_Activity addresses = controller.get();
        // A newly signed-in user has no saved addresses, and the screen says so in a toast.
        assertToast("No saved addresses yet.");

        click(addresses, R.id.ll_addnew_Address);
        Intent add = shadowOf(addresses).getNextStartedActivity();
        // The list screen is paused and stopped as if the form covered it, so the restart below
        // reloads it.
        controller.pause().stop();
        NewDeliveryAdress form = Robolectric.buildActivity(NewDeliveryAdress.class, add).setup().get();
        type(form, R.id.etFirstName, "Ann");
        type(form, R.id.etLastName, "Lee");
        type(form, R.id.etAddress, "4 Rose Court");
        type(form, R.id.etAddress2, "Flat 2");
        type(form, R.id.etCity, "York");
        type(form, R.id.etPostalCode, "YO1 7HH");
        type(form, R.id.etPhoneNumber, "5551234567");
        click(form, R.id.btnSaveAddress);
        // Saving the form stores the address and confirms it with a toast.
        assertToast("Address added.");

        form.finish();
        // Restarting and resuming the list screen, as on coming back from the form, reloads the
        // addresses.
        controller.restart().resume();
        assertToast("1 saved address(es).");
        RecyclerView list = addresses.findViewById(R.id.deliveryAddressRecycler_view);
        // The test waits until the single row has been laid out before reading it.
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Ann Lee", text(row, R.id.userNameText));
        // `tv_Company` shows the first address line.
        assertEquals("4 Rose Court", text(row, R.id.tv_Company));
        assertEquals("York", text(row, R.id.tv_city));

        row.findViewById(R.id.updateAddress).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the remove item, as a tap on it would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.remove_menu));
        assertToast("Address removed.");
        assertEquals(0, list.getAdapter().getItemCount());
        // The address is gone from the server too, not only from the list.
        assertEquals(0, addressesOnServer(user));
    }

    @Test
    public void aFailedListingWithNoAddressListShowsTheServersMessage() throws Exception {
        signedInUser();
        // The server's failure answer: status 0 and a message, with no address list.
        StubServer failing = StubServer.start(0);
        // Every listing request to this server gets a failure answer carrying the given message.
        failing.route("Address_list/addresslist", body -> StubServer.fail("Unknown user. Please sign in again."));
        // The app reads its API base from this property. The `finally` block sets it back to the
        // shared server and stops the failing one, so later tests are not affected.
        System.setProperty("hausco.api", failing.apiBase());
        try {
            DeliveryAddress_Activity addresses = Robolectric.buildActivity(DeliveryAddress_Activity.class).setup().get();
            assertToast("Unknown user. Please sign in again.");
            // After the failure the list stays empty and the server's message is shown.
            assertEquals(0, ((RecyclerView) addresses.findViewById(R.id.deliveryAddressRecycler_view)).getAdapter().getItemCount());
        } finally {
            System.setProperty("hausco.api", server.apiBase());
            failing.stop();
        }
    }
}
