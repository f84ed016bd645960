/*
 * Tests the content screens against the shared stub server, `server`. Each test builds one
 * activity with Robolectric, waits for the server's answer, and then either compares what the
 * screen shows with `server.catalog` or checks what `server.content` stored after a form was sent.
 * The contact and feedback tests share `fillForm` and `assertShown`. The gallery test uses
 * `photosOpenedBy` and `urls` to compare the photo URLs carried by each category's Intent with the
 * catalog's arrays. A test that edits the catalog restores it in `finally`, because the same
 * catalog object serves every later test.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.EnvoloProgressDialog;
import apps.wm.saferides.hausco.model.Gallery;
import apps.wm.saferides.hausco.model.User;

/** B3 to B8: about us and privacy, contact us, feedback, testimonials, gallery and network. */
public class ContentPagesTest extends ServerTestCase {

    private static final String MESSAGE = "Do you have any appointments free next Saturday morning?";

    @Test
    public void aboutUsShowsTheServersStory() {
        // The extra `pageinfo` picks the page. The title check below shows that 1 gives the about
        // page.
        ActivityWebview page = Robolectric.buildActivity(ActivityWebview.class,
                new Intent().putExtra("pageinfo", 1)).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The story comes from the server after setup, so the test waits for `loadData` to reach
        // the `WebView`. Until then `getLastLoadData()` is null and the data check would throw.
        waitUntil(() -> shadowOf(webView).getLastLoadData() != null);

        assertEquals("ABOUT US", text(page, R.id.tvTitle));
        // The page's HTML must be exactly the catalog's `the_story_left` string, passed through
        // unchanged.
        assertEquals(server.catalog.getAsJsonObject("about").get("the_story_left").getAsString(),
                shadowOf(webView).getLastLoadData().data);
    }

    @Test
    public void privacyPageLoadsThePolicyPage() {
        ActivityWebview page = Robolectric.buildActivity(ActivityWebview.class,
                new Intent().putExtra("pageinfo", 2)).setup().get();
        WebView webView = page.findViewById(R.id.webview);

        // This is checked straight after setup with no wait, so the policy page's URL must be
        // loaded during setup and not after a server answer.
        assertEquals("http://app.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void contactUsShowsTheDetailsAndStoresAnEnquiry() throws Exception {
        // A signed-in user is needed because the stored enquiry must carry that user's id.
        User user = signedInUser();
        Activity_Contact_Us contact = Robolectric.buildActivity(Activity_Contact_Us.class).setup().get();
        waitForServer();

        // `trim()` lets the address match whatever surrounding whitespace the screen puts around
        // it.
        assertEquals("Shop 4, 120 Market Street\nSpringfield 2000", text(contact, R.id.tvPlace).trim());
        assertEquals("(02) 9876 5432", text(contact, R.id.tvPhone));
        // Each opening-hours entry takes one line, and the last line also ends with a newline. The
        // next test shows this for a single entry.
        assertEquals("Mon - Wed : 9 AM - 6 PM\nThu - Fri : 9 AM - 8 PM\nSat : 8 AM - 5 PM\nSun : 10 AM - 4 PM\n",
                text(contact, R.id.tvTiming));

        ((AppCompatSpinner) contact.findViewById(R.id.spEnquiry)).setSelection(2);
        // The spinner position set above is the one the server later stores as "Booking Enquiry".
        fillForm(contact, "Ann Lee", "5551234567", "ann@lee.studio", MESSAGE);
        contact.findViewById(R.id.btnBuy).performClick();
        // The screen closes only once the enquiry has been sent, so waiting for `isFinishing` also
        // waits for the request.
        waitUntil(contact::isFinishing);

        assertEquals("Thank you for contacting us. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
        List<JsonObject> enquiries = server.content.enquiries();
        // The shared server keeps every enquiry from earlier tests, so the newest one is the last
        // in the list.
        JsonObject stored = enquiries.get(enquiries.size() - 1);
        assertEquals(user.getUser_id(), stored.get("user_id").getAsString());
        assertEquals("Booking Enquiry", stored.get("category").getAsString());
        assertEquals(MESSAGE, stored.get("message").getAsString());
        assertEquals("ann@lee.studio", stored.get("email").getAsString());
    }

    @Test
    public void contactUsShowsHoursWithoutMarkupAndTheDetailsWithoutHours() {
        // `details` is the live catalog object, so edits here change what the server answers. The
        // removed hours are kept so they can be put back.
        JsonObject details = server.catalog.getAsJsonObject("contact");
        JsonElement hours = details.remove("hours");
        try {
            JsonArray plain = new JsonArray();
            // A single plain entry is expected back as one line with a trailing newline.
            plain.add("Mon - Sun : 9 AM - 6 PM");
            details.add("hours", plain);
            Activity_Contact_Us contact = Robolectric.buildActivity(Activity_Contact_Us.class).setup().get();
            waitForServer();
            assertEquals("Mon - Sun : 9 AM - 6 PM\n", text(contact, R.id.tvTiming));

            // With no `hours` key at all, the phone must still be shown and the timing left empty.
            // A missing key must not stop the other details.
            details.remove("hours");
            // A fresh screen is built because the first one has already loaded its answer.
            contact = Robolectric.buildActivity(Activity_Contact_Us.class).setup().get();
            waitForServer();
            assertEquals("(02) 9876 5432", text(contact, R.id.tvPhone));
            assertEquals("", text(contact, R.id.tvTiming));
        } finally {
            // This runs even when an assertion fails, so later tests see the catalog's own hours.
            details.add("hours", hours);
        }
    }

    @Test
    public void contactUsWithAnEmptyFieldSendsNothing() throws Exception {
        signedInUser();
        Activity_Contact_Us contact = Robolectric.buildActivity(Activity_Contact_Us.class).setup().get();
        waitForServer();
        // The count is taken before sending, so the final check proves that nothing was added.
        int stored = server.content.enquiries().size();
        fillForm(contact, "Ann Lee", "5551234567", "ann@example.com", MESSAGE);

        contact.findViewById(R.id.btnBuy).performClick();
        // Every text field is filled but no enquiry type is picked, and that alone is enough to
        // refuse the form.
        assertShown(contact, R.id.tvEnquiryError, "Please select your  enquiry.");

        ((AppCompatSpinner) contact.findViewById(R.id.spEnquiry)).setSelection(1);
        // With an enquiry type now chosen, clearing only the name moves the error to the name
        // field.
        type(contact, R.id.etName, "");
        contact.findViewById(R.id.btnBuy).performClick();
        assertShown(contact, R.id.tvNameError, MessagesConstant.ERROR_MSG_NAME);

        // Failed validation must stop before any request: no progress dialog, the screen stays
        // open, and nothing new is stored.
        assertFalse(EnvoloProgressDialog.getInstance().isShowing());
        assertFalse(contact.isFinishing());
        assertEquals(stored, server.content.enquiries().size());
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        // The feedback is stored under this user's id.
        User user = signedInUser();
        Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();

        fillForm(feedback, "Ann Lee", "5551234567", "ann@example.com", MESSAGE);
        feedback.findViewById(R.id.btnBuy).performClick();
        waitUntil(feedback::isFinishing);

        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = server.content.feedback();
        JsonObject stored = all.get(all.size() - 1);
        assertEquals(user.getUser_id(), stored.get("user_id").getAsString());
        // The phone number is sent under the key `number`.
        assertEquals("5551234567", stored.get("number").getAsString());
        assertEquals(MESSAGE, stored.get("feedback").getAsString());
    }

    @Test
    public void feedbackWithAnEmptyFieldSendsNothing() throws Exception {
        signedInUser();
        Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
        // The count is taken before sending, so nothing may be added by the refused form.
        int stored = server.content.feedback().size();

        // Only the phone is left empty, so only the phone error is expected.
        fillForm(feedback, "Ann Lee", "", "ann@example.com", MESSAGE);
        feedback.findViewById(R.id.btnBuy).performClick();
        // No request should start, so idling the main looper is enough; no server answer is waited
        // for.
        idle();

        assertShown(feedback, R.id.tvPhoneError, MessagesConstant.ERROR_MSG_PHONE);
        assertFalse(EnvoloProgressDialog.getInstance().isShowing());
        assertFalse(feedback.isFinishing());
        assertEquals(stored, server.content.feedback().size());
    }

    @Test
    public void testimonialsListTheClientsReviews() {
        TestimonialActivity page = Robolectric.buildActivity(TestimonialActivity.class).setup().get();
        waitForServer();

        RecyclerView list = page.findViewById(R.id.rv_testimonial);
        JsonArray expected = server.catalog.getAsJsonArray("testimonials");
        // The adapter has one row for each testimonial in the catalog.
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // A holder is created and bound for position 0 directly, so the first review's content is
        // checked without relying on layout.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("Sophie M.", text(first.itemView, R.id.tv_clientname));
        assertEquals("Best facial I have ever had. The staff were so welcoming and my skin glowed for days.",
                text(first.itemView, R.id.tv_clientreview));
        // The review time is shown as day, abbreviated month and year.
        assertEquals("18-Feb-2019", text(first.itemView, R.id.tv_clientreviewtime));
    }

    @Test
    public void galleryCategoriesOpenTheirPhotosInTheViewer() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        waitForServer();
        JsonObject catalog = server.catalog.getAsJsonObject("gallery");

        // Each category tile opens the viewer with that category's photos, in catalog order.
        assertEquals(urls(catalog.getAsJsonArray("make_up")), photosOpenedBy(gallery, R.id.rl_makeup));
        assertEquals(urls(catalog.getAsJsonArray("eyebrow_tattooing")), photosOpenedBy(gallery, R.id.rl_eyebrow));
        assertEquals(urls(catalog.getAsJsonArray("hair_styling")), photosOpenedBy(gallery, R.id.rl_hairstyle));

        // The earlier clicks' Intents were already taken off the queue by `photosOpenedBy`, so the
        // tile is clicked again to start a viewer.
        gallery.findViewById(R.id.rl_makeup).performClick();
        Intent viewerIntent = shadowOf(gallery).getNextStartedActivity();
        PhotosZoomImageActivity viewer = Robolectric.buildActivity(PhotosZoomImageActivity.class, viewerIntent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.vpPhotos);
        // The viewer has one page per make-up photo, opens on the first, and hides the no-photos
        // message.
        assertEquals(catalog.getAsJsonArray("make_up").size(), pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.GONE, viewer.findViewById(R.id.tvNoPhotos).getVisibility());
    }

    @Test
    public void networkProgrammesOpenTheirLinks() {
        HauscoNetworkActivity network = Robolectric.buildActivity(HauscoNetworkActivity.class).setup().get();
        waitForServer();

        // `getNextStartedActivity` hands out Intents in order, so each one is read straight after
        // its click.
        network.findViewById(R.id.tv_training).performClick();
        Intent training = shadowOf(network).getNextStartedActivity();
        network.findViewById(R.id.tv_platinum).performClick();
        Intent platinum = shadowOf(network).getNextStartedActivity();

        // Both programmes open their link as an `ACTION_VIEW` Intent.
        assertEquals(Intent.ACTION_VIEW, training.getAction());
        assertEquals("http://www.beautyspa.example/training", training.getDataString());
        assertEquals(Intent.ACTION_VIEW, platinum.getAction());
        assertEquals("http://www.beautyspa.example/platinum", platinum.getDataString());
    }

    /**
     * The contact and feedback screens use the same four field ids, so one filler serves both.
     */
    private static void fillForm(Activity form, String name, String phone, String email, String message) {
        type(form, R.id.etName, name);
        type(form, R.id.etPhone, phone);
        type(form, R.id.etEmail, email);
        type(form, R.id.etMessage, message);
    }

    /**
     * The error view must be visible and must show exactly the given message.
     */
    private static void assertShown(Activity screen, int errorId, String error) {
        assertEquals(View.VISIBLE, screen.findViewById(errorId).getVisibility());
        assertEquals(error, text(screen, errorId));
    }

    /**
     * The extra comes back as a `Serializable` and is cast to the list of `Gallery` items.
     */
    @SuppressWarnings("unchecked")
    private static List<String> photosOpenedBy(GalleryActivity gallery, int categoryId) {
        gallery.findViewById(categoryId).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        // Every category must open the zoomable photo viewer.
        assertEquals(PhotosZoomImageActivity.class.getName(), next.getComponent().getClassName());
        List<String> urls = new ArrayList<>();
        for (Gallery photo : (ArrayList<Gallery>) next.getSerializableExtra("arrPhotos")) {
            // `getMake_up()` holds each photo's URL whatever the category; the three comparisons
            // above depend on this.
            urls.add(photo.getMake_up());
        }
        return urls;
    }

    /**
     * The catalog's gallery arrays are plain strings, turned here into a list for comparison.
     */
    private static List<String> urls(JsonArray array) {
        List<String> urls = new ArrayList<>();
        for (JsonElement e : array) {
            urls.add(e.getAsString());
        }
        return urls;
    }
}
