/*
 * Shows one tab per service category, each a ServicesListFragment built from the category array in
 * the launching intent, above a bar with the cart total and item count read from MyAppSession.
 * onCreate reads the "position" extra before getIds, because getIds uses it to decide whether
 * txt_description starts visible; after that the pager listener keeps that choice in step with the
 * selected tab. updatePrice runs at creation and again in every onResume, so cart changes made on
 * other screens show up on return. A tap on linear_totalnet_product opens SelectedServiceActivity
 * only while the cart holds something.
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
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.fragments.ServicesListFragment;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServiceCategory;
import apps.wm.saferides.hausco.webapi.MyAppSession;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoriesTabActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout linear_totalnet_product, linear_price;
    ImageView img_back;
    TextView tvTotalAmount, txt_description;
    ArrayList<ServiceCategory> arrCategories;
    /**
     * Index of the page last selected in the pager, written only by the page-change listener.
     */
    public int movetoPosition;
    private double totalAmount;
    TextView tvCartCount;
    /**
     * Launch extra that controls txt_description: when it is "0" the description shows only on the
     * first tab, any other value hides it, and null leaves the layout's own visibility.
     */
    String selected_position = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service_tab);

        selected_position = getIntent().getStringExtra("position");

        getIds();

        // Must be read before setupViewPager, which iterates it to build one fragment per
        // category.
        arrCategories = (ArrayList<ServiceCategory>) getIntent()
                .getSerializableExtra(BundleConstats.KEY_SERVICE_CATEGORY_ARRAY);

        // Index of the category tapped on the previous screen, defaulting to the first tab.
        int position = getIntent().getIntExtra(BundleConstats.KEY_CLICKED_SERVICE, 0);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setAdapter, since the pager can only move to a page its adapter holds.
        viewPager.setCurrentItem(position);
        setClickListener();

        updatePrice();
    }

    /**
     * Recomputes the total and badge from the session cart on each call, starting again from zero
     * rather than adding to the previous total.
     */
    public void updatePrice() {

        ArrayList<Service> arrSelectedServices = MyAppSession
                .getCartServicesArray();
        totalAmount = 0;
        for (Service service : arrSelectedServices) {
            // A price containing "-" adds nothing; for example prices "10.5", "5-8" and "4.25"
            // give 14.75.
            if (service.getPrice().contains("-"))
                totalAmount += 0.00;
            else
                totalAmount += Double.parseDouble(service.getPrice());
        }
        // The sum of binary doubles is rounded to cents, as on the selected services.
        totalAmount = Math.round(totalAmount * 100) / 100.0;
        // The double is concatenated as is, so a rounded total of 14.5 shows as "Total : $ 14.5"
        // with one decimal.
        tvTotalAmount.setText("Total : $ " + totalAmount);

        // The badge is hidden for an empty cart and otherwise shows the number of services, e.g.
        // "3".
        if (arrSelectedServices.isEmpty())
            tvCartCount.setVisibility(View.GONE);
        else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + arrSelectedServices.size());
        }
    }

    private void setActionBar() {
        // Lay the content out behind the status bar
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = getWindow();

        // draw the system bar background and clear the translucent status flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(
                    R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        linear_totalnet_product = (LinearLayout) findViewById(R.id.linear_totalnet_product);
        linear_price = (LinearLayout) findViewById(R.id.linear_price);
        img_back = (ImageView) findViewById(R.id.img_back);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        txt_description = (TextView) findViewById(R.id.txt_description);

        // Null means the extra was absent; txt_description then keeps whatever visibility the
        // layout gives it.
        if (selected_position != null) {
            if (selected_position.equalsIgnoreCase("0")) {
                txt_description.setVisibility(View.VISIBLE);
            } else {
                txt_description.setVisibility(View.GONE);
            }
        }

    }

    private void setClickListener() {
        linear_totalnet_product.setOnClickListener(this);
        linear_price.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(
                getSupportFragmentManager());

        // Tab order and titles follow the array order; each fragment receives its own category
        // through the argument bundle.
        for (ServiceCategory category : arrCategories) {
            ServicesListFragment fragment = new ServicesListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(
                    BundleConstats.KEY_SERVICE_CATEGORY_OBJ, category);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, category.getService_category_name());
        }
        viewPager.setAdapter(adapter);

        // Added before onCreate calls setCurrentItem, so the jump to the tapped category also
        // passes through onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                movetoPosition = position;

                if (selected_position != null) {
                    if (selected_position.equalsIgnoreCase("0")) {
                        if (position == 0) {
                            txt_description.setVisibility(View.VISIBLE);
                        } else {
                            txt_description.setVisibility(View.GONE);
                        }
                    } else {
                        txt_description.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * one matches index i in the other, and all adding happens before the adapter is handed to the
     * pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than creating one, so each page
            // keeps the category set in its arguments.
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

            case R.id.linear_totalnet_product:
                // Reads the session cart at click time, so services added in the fragments count
                // even if updatePrice has not run since.
                if (!MyAppSession.getCartServicesArray()
                        .isEmpty()) {
                    Intent intent_price = new Intent(getApplicationContext(),
                            SelectedServiceActivity.class);

                    // Passes the isCreatePackage flag through unchanged, false when this activity
                    // was started without it.
                    if (getIntent() != null) {
                        intent_price.putExtra("isCreatePackage",
                                getIntent().getBooleanExtra("isCreatePackage", false));
                    }

                    startActivity(intent_price);
                } else {
                    WebmazixToast.getInstance().
                            showErrorToast(getApplicationContext(), "Please Select Any Service for Booking");
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes total and badge first; if the session's isCreatePackage flag is set, the
        // activity then closes.
        updatePrice();
        if (MyAppSession.isCreatePackage)
            finish();
        super.onResume();
    }
}
