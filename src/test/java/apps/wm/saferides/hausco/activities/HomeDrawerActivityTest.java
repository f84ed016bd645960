/*
 * Opens the home screen as a signed-in user against the test server and checks it through its
 * views and the Intents that Robolectric records. The home fragment's banners and categories are
 * compared with the server's catalog. Drawer rows are tapped by converting a group or child
 * position into the list's flat position and calling performItemClick, then idling so that started
 * activities, dialogs and toasts are recorded. Each check reads the next recorded Intent right
 * after its own click, so clicks and reads must stay paired in that order.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.fragments.HomeFragment;
import apps.wm.saferides.hausco.fragments.ShopProductListFragment;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;
import apps.wm.saferides.hausco.util.HausCoPreference;

/** B1 home, B2 drawer, B9 refer a friend and B10 the social links, as a signed-in user. */
public class HomeDrawerActivityTest extends ServerTestCase {

    /**
     * The home screen built before each test; the drawer helpers find the list through it.
     */
    private HomeDrawerActivity home;

    @Before
    public void openHome() throws Exception {
        signedInUser();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        // Waits until the home fragment's catalog request has answered, before any test reads
        // banners or categories.
        waitForServer();
    }

    @Test
    public void homeShowsTheBannerPagesWithDotsAndTheServiceCategories() {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof HomeFragment);
        View content = shown.getView();

        // The pager and the row of dots must each hold one entry per banner the server lists.
        int banners = server.catalog.getAsJsonArray("banner").size();
        assertEquals(banners, ((ViewPager) content.findViewById(R.id.bannerViewPager)).getAdapter().getCount());
        assertEquals(banners, ((LinearLayout) content.findViewById(R.id.viewPagerCountDots)).getChildCount());

        RecyclerView categories = content.findViewById(R.id.rvServiceCategory);
        List<String> expected = new ArrayList<>();
        for (JsonElement c : server.catalog.getAsJsonArray("service_categories")) {
            expected.add(c.getAsJsonObject().get("main_service_category_name").getAsString());
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh view holder of view type 0 instead of reading
            // laid-out rows, so categories outside the visible area are checked too, in the
            // server's order.
            RecyclerView.ViewHolder row = categories.getAdapter().createViewHolder(categories, 0);
            categories.getAdapter().bindViewHolder(row, i);
            listed.add(text(row.itemView, R.id.catName));
        }
        assertEquals(expected, listed);
    }

    @Test
    public void everyDrawerGroupOpensItsScreen() {
        // screens[g] is the activity that drawer group g must start; the loop begins at group 1,
        // so slot 0 only keeps the indexes aligned.
        Class<?>[] screens = {null, Packages_Activity.class, AppointmentHistoryActivity.class,
                GalleryActivity.class, ActivityWebview.class, Activity_Contact_Us.class, null,
                HauscoNetworkActivity.class, Activity_Feedback.class, ActivityGiftCards.class,
                Activity_Saved_Gift_Cards.class, TestimonialActivity.class};
        for (int group = 1; group < screens.length; group++) {
            if (screens[group] == null) {
                continue; // 6, Refer a friend, opens a dialog: see its own test
            }
            clickDrawerGroup(group);
            // getNextStartedActivity removes the recorded Intent, so each group's check sees only
            // its own launch.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("group " + group, screens[group].getName(), next.getComponent().getClassName());
            // Group 4's web view is told which page to show through the extra pageinfo, which must
            // be 1.
            if (group == 4) {
                assertEquals(1, next.getIntExtra("pageinfo", 0));
            }
        }

        // Group 14 logs out: it starts the welcome screen, clears auto login in the preferences
        // and finishes home.
        clickDrawerGroup(14);
        Intent logout = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), logout.getComponent().getClassName());
        assertFalse(HausCoPreference.getInstance(RuntimeEnvironment.getApplication()).isAutoLogin());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shopCategoryUnderHomeOpensItsProductList() {
        ExpandableListView drawer = home.findViewById(R.id.exp_drawer_menu);
        // Group 0 expands instead of opening a screen, which makes its child rows tappable.
        clickDrawerGroup(0);
        assertTrue(drawer.isGroupExpanded(0));
        JsonObject firstCategory = server.catalog.getAsJsonArray("shop_categories").get(0).getAsJsonObject();

        // The child's flat position is derived from its packed position, because rows shift once a
        // group is expanded.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        drawer.performItemClick(rowAt(drawer, flat), flat, drawer.getItemIdAtPosition(flat));
        // Waits for the product list's server call before the fragment is inspected.
        waitForServer();

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof ShopProductListFragment);
        // The tapped category reaches the fragment as a serializable argument; its id and name
        // must match the server's first shop category.
        HomeDrawerCategory category = (HomeDrawerCategory) shown.getArguments()
                .getSerializable(BundleConstats.ShopBundle.KEY_OBJECT_CATEGORY);
        assertEquals(firstCategory.get("category_id").getAsString(), category.getCategory_id());
        assertEquals(firstCategory.get("category_name").getAsString(), category.getCategory_name());
    }

    @Test
    public void referAFriendMailsTheInvitationAndShowsTheServerMessage() {
        // Group 6 shows a dialog instead of starting an activity, so the test works in the latest
        // dialog.
        clickDrawerGroup(6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("friend@example.com");
        dialog.findViewById(R.id.tvSubmit).performClick();
        // Waiting for the dialog to close lets the submit's server round trip finish before the
        // toast is read.
        waitUntil(() -> !dialog.isShowing());

        // The toast uses a custom view, so its text is read from tvToastMsg; the message repeats
        // the address entered.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg);
        assertEquals("Invitation sent to friend@example.com.", toast.getText().toString());
    }

    @Test
    public void facebookAndInstagramOpenInTheBrowser() {
        // Each social group records one Intent, read straight after its own click so the two
        // cannot be mixed up.
        clickDrawerGroup(12);
        Intent facebook = shadowOf(home).getNextStartedActivity();
        clickDrawerGroup(13);
        Intent instagram = shadowOf(home).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(home.getString(R.string.facebook_url), facebook.getDataString());
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(home.getString(R.string.instagram_url), instagram.getDataString());
        // No component means an implicit ACTION_VIEW Intent, resolved by whichever app handles the
        // URL.
        assertNull(facebook.getComponent());
    }

    /** Clicks a drawer group the way a tap on its row does. */
    private void clickDrawerGroup(int group) {
        ExpandableListView drawer = home.findViewById(R.id.exp_drawer_menu);
        // Group indexes go through packed and then flat positions because expanded groups push
        // later rows down; with group 0 open, a raw group index would land on a child row.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        drawer.performItemClick(rowAt(drawer, flat), flat, drawer.getItemIdAtPosition(flat));
        // Clicks may post work to the main looper; idling lets the started activity or dialog be
        // recorded before the caller reads it.
        idle();
    }

    private static View rowAt(ExpandableListView list, int flat) {
        // Visible children are indexed from the first visible position, so subtracting that offset
        // from flat gives the row on screen.
        View shown = list.getChildAt(flat - list.getFirstVisiblePosition());
        // A row outside the visible area has no child view, so one is made from the adapter and
        // performItemClick still receives a view.
        return shown != null ? shown : list.getAdapter().getView(flat, null, list);
    }
}
