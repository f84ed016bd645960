/*
 * Runs the signed-in home screen: onCreate styles the status bar, binds the views, builds the
 * drawer and starts the home-data request. The reply fills the slider, service and shop lists,
 * then places a fresh HomeFragment in the content frame. The shop list object sits in the drawer's
 * child map under Home, and the reply refills that same object before calling
 * notifyDataSetChanged. Group taps either reset to home or start another screen by position. Child
 * taps push a product-list fragment onto the back stack, and onResume re-reads the cart badge
 * count from the local database each time.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.HomeDrawerMenuExpendAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.PrefrenceConstants;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularEditText;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.fragments.HomeFragment;
import apps.wm.saferides.hausco.fragments.ShopProductListFragment;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;
import apps.wm.saferides.hausco.model.HomeSlider;
import apps.wm.saferides.hausco.model.ServiceCategory;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.RegExp;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen for a signed-in user. It loads the home data (banner, service categories and shop
 * categories), shows HomeFragment in its content frame, and has a drawer whose groups open the
 * app's screens; the shop categories are listed under Home and open their product list.
 */
public class HomeDrawerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Copied by HomeFragment when its view is created, so they are filled before it is shown.
     */
    public ArrayList<HomeSlider> arrSliderImages = new ArrayList<>();
    /**
     * Filled by the home request together with the slider list; it is cleared and refilled in
     * place, never reassigned.
     */
    public ArrayList<ServiceCategory> arrServiceCategories = new ArrayList<>();
    /**
     * Children of the Home drawer group. This exact object is put into the adapter's child map, so
     * it must be refilled with clear/addAll; reassigning the field would leave the map holding the
     * old list.
     */
    ArrayList<HomeDrawerCategory> arrShopCategories = new ArrayList<>();

    DrawerLayout drawer_layout;
    ImageView img_menu, img_profile;
    LinearLayout ll_cart;
    TextView tvTitle, tvCartCount;
    ExpandableListView exp_drawer_menu;
    HomeDrawerMenuExpendAdapter drawerMenuAdapter;
    /**
     * Set to this in onCreate and passed as the context for toasts from the request callbacks.
     */
    Activity curr_activity;

    // The position of each name is the group position, which also picks the adapter's icon.
    List<String> arrDrawerHeaders = Arrays.asList("Home", "Packages", "Appointments", "Gallery", "About us",
            "Contact us", "Refer a friend", "Network", "Feedback", "Buy gift cards", "Saved gift cards",
            "Testimonials", "Facebook", "Instagram", "Logout");

    /**
     * Order matters: views are bound after setContentView, listeners and the drawer need the bound
     * views, and the home request comes last because its reply calls notifyDataSetChanged on
     * drawerMenuAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbar();
        setContentView(R.layout.activity_home_drawer);
        curr_activity = this;
        getIds();
        setClickListener();
        setDrawerMenu();
        callHomeScreenAPI();

        // Set when the app was opened from a push notification.
        if (getIntent().getBooleanExtra("notification", false)) {
            // Opened on top of home while the home request is still running, so the reply may
            // arrive while this screen is stopped.
            Intent notificationIntent = new Intent(this, Activity_Notification.class);
            startActivity(notificationIntent);
        }
    }

    private void setActionbar() {
        // Lays the content out beneath the status bar, then tints the bar; setStatusBarColor
        // exists only from Lollipop, hence the version check.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        // Must run after setContentView, or every lookup here returns null.
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        exp_drawer_menu = (ExpandableListView) findViewById(R.id.exp_drawer_menu);
    }

    private void setClickListener() {
        img_menu.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        ll_cart.setOnClickListener(this);
    }

    /**
     * Every header needs a child list, since the adapter asks each one for its size. Only Home has
     * children: the shop categories, filled when the home data arrives.
     */
    private void setDrawerMenu() {
        // Keyed by header name, so header names must stay unique; two equal names would share one
        // child entry.
        HashMap<String, List<HomeDrawerCategory>> drawerChildren = new HashMap<>();
        for (String header : arrDrawerHeaders) {
            drawerChildren.put(header, new ArrayList<HomeDrawerCategory>());
        }
        // Swaps Home's empty list for the shared shop list, so Home's children appear once the
        // reply refills it.
        drawerChildren.put(arrDrawerHeaders.get(0), arrShopCategories);

        drawerMenuAdapter = new HomeDrawerMenuExpendAdapter(this, arrDrawerHeaders, drawerChildren);
        exp_drawer_menu.setAdapter(drawerMenuAdapter);

        exp_drawer_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Stored before the refresh so the adapter redraws with the tapped group marked as
                // selected.
                drawerMenuAdapter.selectedPosition = groupPosition;
                drawerMenuAdapter.notifyDataSetChanged();
                if (groupPosition == 0) {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, such
                    // as product lists opened from Home's children, before home is shown afresh.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    showHomeFragment();
                    // Returning false lets the list expand Home, so the drawer stays open on its
                    // shop categories when there are any.
                    if (arrShopCategories.isEmpty()) {
                        drawer_layout.closeDrawer(GravityCompat.START);
                    }
                    return false;
                }
                // Returning true below stops the list from expanding these childless groups; the
                // drawer is closed first so the new screen is not covered.
                drawer_layout.closeDrawer(GravityCompat.START);
                openDrawerMenu(groupPosition);
                return true;
            }
        });

        exp_drawer_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only Home has children, so every child is a shop category and the cast holds.
                HomeDrawerCategory category = (HomeDrawerCategory) drawerMenuAdapter.getChild(groupPosition, childPosition);
                ShopProductListFragment productListFragment = new ShopProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(BundleConstats.ShopBundle.KEY_OBJECT_CATEGORY, category);
                productListFragment.setArguments(bundle);
                // The title comes from the category name; changeFragment also closes the drawer.
                changeFragment(category.getCategory_name(), productListFragment);
                return true;
            }
        });
    }

    private void openDrawerMenu(int groupPosition) {
        // Each case number is an index into arrDrawerHeaders, for example 6 is "Refer a friend"
        // and opens the dialog instead of a screen. Reordering the headers means renumbering these
        // cases too. Index 0 is handled by the group listener and never reaches here.
        switch (groupPosition) {
            case 1:
                startActivity(new Intent(this, Packages_Activity.class));
                break;
            case 2:
                startActivity(new Intent(this, AppointmentHistoryActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case 4:
                Intent aboutIntent = new Intent(this, ActivityWebview.class);
                aboutIntent.putExtra("pageinfo", 1);
                startActivity(aboutIntent);
                break;
            case 5:
                startActivity(new Intent(this, Activity_Contact_Us.class));
                break;
            case 6:
                showReferFriendDialog();
                break;
            case 7:
                startActivity(new Intent(this, HauscoNetworkActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, Activity_Feedback.class));
                break;
            case 9:
                startActivity(new Intent(this, ActivityGiftCards.class));
                break;
            case 10:
                startActivity(new Intent(this, Activity_Saved_Gift_Cards.class));
                break;
            case 11:
                startActivity(new Intent(this, TestimonialActivity.class));
                break;
            case 12:
                // Both social links come from string resources and open in whichever app handles
                // ACTION_VIEW for that URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url))));
                break;
            case 13:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url))));
                break;
            case 14:
                // The last header, index 14, signs the user out.
                logOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the three top-bar controls: the menu button opens the drawer, the profile icon
        // opens the profile, and the cart area opens the cart list.
        switch (view.getId()) {
            case R.id.img_menu:
                drawer_layout.openDrawer(GravityCompat.START);
                break;
            case R.id.img_profile:
                startActivity(new Intent(this, MyProfileActivity.class));
                break;
            case R.id.ll_cart:
                startActivity(new Intent(this, ShopCartListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment in the content frame and puts the change on the back stack, so Back
     * returns to the previous content.
     */
    public void changeFragment(String title, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit();
        // Goes through the overridden setTitle, so the top bar's title changes too.
        setTitle(title);
        drawer_layout.closeDrawer(GravityCompat.START);
    }

    /**
     * The home data can arrive after this screen has stopped (for example behind the notification
     * list), so the change is allowed to be lost from the saved state.
     */
    private void showHomeFragment() {
        // Not added to the back stack, so HomeFragment is the base content and Back from it leaves
        // the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new HomeFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Fragments set the title through setTitle, which here also fills the top bar's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle can run before getIds has bound tvTitle; in that case only the window title is
        // set.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Shows the number of rows in the local cart on the badge, hidden when the cart is empty.
     */
    public void updateCartCount() {
        // Counted for the stored user's id, or for "" when no user is stored.
        int count = new HausCoDB(this).getCartCount(getStoredUserId());
        if (count > 0) {
            // The count is turned into a String first; setText with a bare int would be read as a
            // resource id. For example, 3 rows shows "3", and 0 hides the badge.
            tvCartCount.setText("" + count);
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }

    private String getStoredUserId() {
        // Returns "" when no user is stored, and every request built from it still carries that
        // empty id.
        User user = HausCoPreference.getInstance(this).getUserDetails();
        if (user != null) {
            return user.getUser_id();
        }
        return "";
    }

    /**
     * Loads the banner, the service categories and the shop categories, then shows home. Home is
     * shown after a failure too, with whatever lists are loaded.
     */
    private void callHomeScreenAPI() {
        HashMap<String, String> params = WebApiParams.getHomeScreenParams(getStoredUserId());
        SmartPostWebRequest homeRequest = new SmartPostWebRequest(WebConstants.HOME_SCREEN_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // Skips the toasts and the fragment commit once the activity is closing, for
                // example after logout.
                if (isFinishing()) {
                    return;
                }
                try {
                    // A missing "status", "message" or array key throws JSONException and lands in
                    // the catch below.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        Gson gson = new Gson();
                        Type categoryType = new TypeToken<ArrayList<ServiceCategory>>() {
                        }.getType();
                        Type sliderType = new TypeToken<ArrayList<HomeSlider>>() {
                        }.getType();
                        Type shopCategoryType = new TypeToken<ArrayList<HomeDrawerCategory>>() {
                        }.getType();
                        // All three arrays are parsed before any list is cleared, so a missing
                        // array leaves the old lists untouched rather than half replaced.
                        ArrayList<ServiceCategory> categories = gson.fromJson(jsonObject.getJSONArray("service_category").toString(), categoryType);
                        ArrayList<HomeSlider> sliders = gson.fromJson(jsonObject.getJSONArray("slider").toString(), sliderType);
                        ArrayList<HomeDrawerCategory> shopCategories = gson.fromJson(jsonObject.getJSONArray("shop_category").toString(), shopCategoryType);

                        arrServiceCategories.clear();
                        arrServiceCategories.addAll(categories);
                        arrSliderImages.clear();
                        arrSliderImages.addAll(sliders);
                        arrShopCategories.clear();
                        arrShopCategories.addAll(shopCategories);
                        // Only the drawer needs a refresh here; HomeFragment copies the slider and
                        // service lists when its view is created after showHomeFragment below.
                        drawerMenuAdapter.notifyDataSetChanged();
                    } else {
                        WebmazixToast.getInstance().showErrorToast(curr_activity, message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
                // Reached after status 1, after a non-1 status and after a parse error, so the
                // home content always appears.
                showHomeFragment();
            }

            @Override
            public void onError(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                // Timeouts and missing connections get the internet message; any other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
                }
                showHomeFragment();
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(homeRequest);
    }

    /**
     * Asks for a friend's email and sends it to the server, which sends the invitation.
     */
    private void showReferFriendDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated with no parent and then given to the builder as the dialog's
        // whole content.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_refer_friend, null, false);
        final ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);
        final TextView btnSend = (TextView) dialogView.findViewById(R.id.tvSubmit);
        final OswaldRegularEditText et_email = (OswaldRegularEditText) dialogView.findViewById(R.id.et_email);
        final TextView tvError_email = (TextView) dialogView.findViewById(R.id.tvError_email);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Checks run in order, empty first and then format, each showing its own message with a
        // shake. Only a valid address is sent, and the dialog stays open until the server answers.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = et_email.getText().toString().trim();
                if (RegExp.chkEmpty(strEmail)) {
                    tvError_email.setText(MessagesConstant.ERROR_MSG_EMAIL_REQ);
                    tvError_email.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tvError_email);
                } else if (!RegExp.isValidEmail(strEmail)) {
                    tvError_email.setText(MessagesConstant.ERROR_MSG_EMAIL);
                    tvError_email.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tvError_email);
                } else {
                    tvError_email.setVisibility(View.GONE);
                    callReferAppAPI(strEmail, dialog);
                }
            }
        });
        // Set before show so the opening uses the custom animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void callReferAppAPI(String strEmail, final AlertDialog dialog) {
        HashMap<String, String> params = WebApiParams.getRefferAppParams(strEmail);
        SmartPostWebRequest referRequest = new SmartPostWebRequest(WebConstants.REFER_APP_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // The dialog closes only on status 1, so after an error or a non-1 status
                        // the user can correct the address and send again.
                        dialog.dismiss();
                        WebmazixToast.getInstance().showSuccessToast(curr_activity, message);
                    } else {
                        WebmazixToast.getInstance().showErrorToast(curr_activity, message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(referRequest);
    }

    /**
     * The same logout as on the profile screen: the stored user JSON is blanked and the welcome
     * screen starts a fresh task.
     */
    private void logOut() {
        // The stored user JSON is replaced with "", and from then on the home request and cart
        // count use the no-user path.
        HausCoPreference.getInstance(getApplicationContext()).saveInPreference(PrefrenceConstants.KEY_USER_JSON_DETAILS, "");
        Intent intent = new Intent(this, WelcomeActivity.class);
        // Together these flags start the welcome screen in a new, cleared task, and finish ends
        // this one, so Back cannot return to home.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise the default pops the fragment back stack and
        // then leaves the activity.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart can change on other screens, so the badge is refreshed on each return.
        updateCartCount();
    }
}
