/*
 * Shows the service packages screen: on creation it binds its views and listeners, then posts a
 * request for the package listing through the shared Volley queue. A response with status 1 is
 * parsed into two ServicePackage lists, one for regular packages and one for group bookings, and
 * only then are the tabs built, so the pager has no adapter until the request succeeds. Each list
 * reaches its tab's fragment as a Serializable bundle argument, while the third tab, for creating
 * packages, gets no arguments. The back image closes the screen and the price bar opens
 * SelectedServiceActivity.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.fragments.CreatedPackageFragment;
import apps.wm.saferides.hausco.fragments.GroupBookingFragment;
import apps.wm.saferides.hausco.fragments.PackagesFragment;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages_Activity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linear_totalnet_product, linear_price;
    ImageView img_back;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Filled only by a successful listing response and recreated empty on each call to
     * callGetPackagesAPI, so repeated calls do not pile up entries.
     */
    ArrayList<ServicePackage> arrAllServicePackages, arrGroupBookingPackges;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packages_type_layout);

        // getIds must run before setClickListener, which dereferences the bound views; the other
        // order would throw a NullPointerException.
        getIds();
        setClickListener();

        // The request is asynchronous, so onCreate returns before any tabs exist and the pager is
        // filled later from onSuccess.
        callGetPackagesAPI();

    }

    private void callGetPackagesAPI() {
        arrAllServicePackages = new ArrayList<>();
        arrGroupBookingPackges = new ArrayList<>();

        // The listing request carries no parameters; the map stays empty.
        HashMap<String, String> params = new HashMap<>();

        SmartPostWebRequest packagesRequest = new SmartPostWebRequest(WebConstants.APP_SERVICE_LISTING_API,
                Packages_Activity.this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt, getString and getJSONObject throw JSONException when a key is
                    // missing or has the wrong type, which sends the whole response to the
                    // parser-error toast below.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONObject resultJson = jsonObject.getJSONObject("packageDetails");
                        JSONArray packgesJArray = resultJson.getJSONArray("package");
                        JSONArray groupPackgesJArray = resultJson.getJSONArray("group_package");

                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<ServicePackage> type at runtime, which Gson needs to build
                        // ServicePackage elements rather than generic maps.
                        Type type = new TypeToken<ArrayList<ServicePackage>>() {
                        }.getType();
                        ArrayList<ServicePackage> packages = gson.fromJson(packgesJArray.toString(), type);
                        ArrayList<ServicePackage> groupPackages = gson.fromJson(groupPackgesJArray.toString(), type);
                        arrAllServicePackages.addAll(packages);
                        arrGroupBookingPackges.addAll(groupPackages);

                        // Tabs are built only here, after both lists are filled, because
                        // setupViewPager reads them when making the fragment bundles.
                        setupTabs();

                    } else {
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connections get the internet message; any other Volley
                // error, such as an error status from the server, gets the generic connection
                // message.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(packagesRequest);
    }

    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setActionBar() {
        View v = getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        img_back = findViewById(R.id.img_back);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        linear_totalnet_product = findViewById(R.id.linear_totalnet_product);
        linear_price = findViewById(R.id.linear_price);

    }

    private void setClickListener() {
        linear_totalnet_product.setOnClickListener(this);
        linear_price.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    // Add Fragment to ViewPager
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment packageFragment = new PackagesFragment();
        Fragment groupBookingFragment = new GroupBookingFragment();
        Bundle bundle = new Bundle();
        // Both bundles use the same key, so each fragment finds its own list under it:
        // PackagesFragment gets the regular packages and GroupBookingFragment the group ones.
        bundle.putSerializable(BundleConstats.KEY_SERVICE_PACKAGE_ARRAY, arrAllServicePackages);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable(BundleConstats.KEY_SERVICE_PACKAGE_ARRAY, arrGroupBookingPackges);
        packageFragment.setArguments(bundle);
        groupBookingFragment.setArguments(bundle2);

        // Insertion order sets tab order: Group Booking is position 0, Packages 1 and Create
        // Package 2.
        adapter.addFragment(groupBookingFragment, "Group Booking");
        adapter.addFragment(packageFragment, "Packages");
        adapter.addFragment(new CreatedPackageFragment(), "Create Package");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps two parallel lists in which index i of each holds the fragment and the title of page
     * i; addFragment appends to both together, so getPageTitle finds a title for every position
     * getCount reports.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;

            // Starts the selected-services screen without an isCreatePackage extra, so its
            // checkout there takes the booking path rather than the package-naming dialog.
            case R.id.linear_price:
                Intent intent_price = new Intent(getApplicationContext(), SelectedServiceActivity.class);
                startActivity(intent_price);
                break;

        }
    }
}
