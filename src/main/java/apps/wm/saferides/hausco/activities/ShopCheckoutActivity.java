/*
 * Runs a three-step checkout (shipping, order confirmation, payment) as three fragments in a
 * NonSwipeViewPager with swiping turned off, so pages change only through setCurrentItem. A step
 * bar above the pager follows the pager's scroll position through selectTab, which records the
 * current step in currTab and marks earlier steps with check icons. Tapping the step bar only ever
 * moves back to an earlier step; nothing in this class moves forward, and viewPager is public so
 * other code can. The public getters, setters, fields and savePaymentDetails keep checkout data
 * (billing address, delivery option, coupons, totals, ordered products) on the activity for any
 * code holding a reference to it.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.custom_ui.NonSwipeViewPager;
import apps.wm.saferides.hausco.fragments.ShopConfirmOrderFragment;
import apps.wm.saferides.hausco.fragments.ShopSelectPaymentFragment;
import apps.wm.saferides.hausco.fragments.ShopShippingFragment;
import apps.wm.saferides.hausco.model.Coupon;
import apps.wm.saferides.hausco.model.DeliveryOption;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.ViewPagerAdapter;

import java.util.ArrayList;

public class ShopCheckoutActivity extends AppCompatActivity {

    /**
     * One-based step number, 1 shipping to 3 payment, whereas pager pages count from 0; selectTab
     * keeps it in step with the pager and the tab clicks read it.
     */
    int currTab = 1;

    TextView tabShipping, tabConfirm, tabPayment;
    ImageView IVcompleteShipping, IVcompleteConfirm, IVcompletePayment;
    LinearLayout tab1, tab2, tab3;
    public NonSwipeViewPager viewPager;

    /**
     * Starts as an empty User rather than null, as do the coupon and product lists, while
     * selectedDeliveryOption and the two coupon strings start as null.
     */
    private User billingAddress = new User();
    private DeliveryOption selectedDeliveryOption;
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private ArrayList<Product> orderedProducts = new ArrayList<>();

    private String appliedCoupon, appliedCouponId;
    private double couponTotalDiscount, voucherDiscount;
    public String currency = "";
    public double finalTotalTax;
    public double finalTotalCouponDiscount;
    public double totalPayable;
    public double shippingCharges;
    public double finalTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_checkout);

        getIds();
        initActions();
        initOnClicks();
    }

    private void initOnClicks() {
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickShippingAction();
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickConfrimTabAction();
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPaymentTabAction();
            }
        });
    }

    /**
     * Steps 1 and 2 only get a toast; on step 3 nothing happens.
     */
    private void clickPaymentTabAction() {
        if (currTab == 3) {
            // already on the payment tab
        } else {
            Toast.makeText(this, "Complete Step 1 & 2 to Proceed Further.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * From payment it goes back to confirmation (page 1); from step 1 it shows a toast, and on
     * step 2 it does nothing.
     */
    private void clickConfrimTabAction() {
        if (currTab == 1) {
            Toast.makeText(this, "Complete Step 1 to Proceed Further.", Toast.LENGTH_LONG).show();
        } else if (currTab == 3) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Any step other than the first returns the pager to page 0.
     */
    private void clickShippingAction() {
        if (currTab == 1) {
            // already on the shipping tab
        } else {
            viewPager.setCurrentItem(0);
        }
    }


    private void initActions() {
        // Puts the checkout on the shipping page.
        viewPager.setCurrentItem(0);
    }

    public void goBack(View view) {
        onBackPressed();
    }

    private void getIds() {
        tabShipping = (TextView) findViewById(R.id.tabShipping);
        tabConfirm = (TextView) findViewById(R.id.tabConfirm);
        tabPayment = (TextView) findViewById(R.id.tabPayment);

        IVcompleteShipping = (ImageView) findViewById(R.id.IVcompleteShipping);
        IVcompleteConfirm = (ImageView) findViewById(R.id.IVcompleteConfirm);
        IVcompletePayment = (ImageView) findViewById(R.id.IVcompletePayment);

        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab2 = (LinearLayout) findViewById(R.id.tab2);
        tab3 = (LinearLayout) findViewById(R.id.tab3);

        viewPager = (NonSwipeViewPager) findViewById(R.id.viewpager);

        // Page order fixes the step numbers: page 0 shipping, 1 confirmation, 2 payment, matching
        // tab1 to tab3; titles are left empty.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShopShippingFragment(), "");
        adapter.addFragment(new ShopConfirmOrderFragment(), "");
        adapter.addFragment(new ShopSelectPaymentFragment(), "");
        viewPager.setAdapter(adapter);

        viewPager.setPagingEnabled(false);

        // setOnPageChangeListener holds a single listener and replaces any set before, unlike
        // addOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Fires on every scroll frame and when a page settles, with position being the
                // page at the left edge; adding 1 turns the 0-based page into the 1-based step,
                // e.g. settling on page 2 selects step 3.
                selectTab(position + 1);
            }

            @Override
            public void onPageSelected(int position) {
            }

        });
    }

    /**
     * Each branch sets all three check icons and all three backgrounds, so the bar is right
     * whichever step came before; a value outside 1 to 3 only updates currTab.
     */
    private void selectTab(int tab) {
        currTab = tab;
        if (tab == 1) {
            IVcompleteShipping.setVisibility(View.GONE);
            IVcompleteConfirm.setVisibility(View.GONE);
            IVcompletePayment.setVisibility(View.GONE);

            tabShipping.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_tab_custom_selected_rounded));
            tabConfirm.setBackgroundColor(getResources().getColor(R.color.white));
            tabPayment.setBackgroundColor(getResources().getColor(R.color.white));

            // A drawable background can replace the view's padding with the drawable's own, so the
            // selected tab gets its padding (in pixels) set again.
            tabShipping.setPadding(20, 10, 20, 10);

        } else if (tab == 2) {
            // Step 2 shows only the shipping check, step 3 adds the confirmation check, and the
            // payment check stays hidden on every step.
            IVcompleteShipping.setVisibility(View.VISIBLE);
            IVcompleteConfirm.setVisibility(View.GONE);
            IVcompletePayment.setVisibility(View.GONE);

            tabShipping.setBackgroundColor(getResources().getColor(R.color.white));
            tabConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_tab_custom_selected_rounded));
            tabPayment.setBackgroundColor(getResources().getColor(R.color.white));

            tabConfirm.setPadding(20, 10, 20, 10);

        } else if (tab == 3) {
            IVcompleteShipping.setVisibility(View.VISIBLE);
            IVcompleteConfirm.setVisibility(View.VISIBLE);
            IVcompletePayment.setVisibility(View.GONE);

            tabConfirm.setBackgroundColor(getResources().getColor(R.color.white));
            tabShipping.setBackgroundColor(getResources().getColor(R.color.white));
            tabPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_tab_custom_selected_rounded));

            tabPayment.setPadding(20, 10, 20, 10);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public User getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(User billingAddress) {
        this.billingAddress = billingAddress;
    }

    public DeliveryOption getSelectedDeliveryOption() {
        return selectedDeliveryOption;
    }

    public void setSelectedDeliveryOption(DeliveryOption selectedDeliveryOption) {
        this.selectedDeliveryOption = selectedDeliveryOption;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public String getAppliedCoupon() {
        return appliedCoupon;
    }

    public void setAppliedCoupon(String appliedCoupon) {
        this.appliedCoupon = appliedCoupon;
    }

    public String getAppliedCouponId() {
        return appliedCouponId;
    }

    public void setAppliedCouponId(String appliedCouponId) {
        this.appliedCouponId = appliedCouponId;
    }

    public double getCouponTotalDiscount() {
        return couponTotalDiscount;
    }

    public void setCouponTotalDiscount(double couponTotalDiscount) {
        this.couponTotalDiscount = couponTotalDiscount;
    }

    public double getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setVoucherDiscount(double voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    /**
     * Stores six values at once; the totalPayabel argument goes into totalPayable, which is kept
     * apart from finalTotal.
     */
    public void savePaymentDetails(String currency, double finalTotal, double finalTotalTax,
                                   double finalTotalCouponDiscount, double totalPayabel,
                                   double shippingCharges) {
        this.currency = currency;
        this.finalTotal = finalTotal;
        this.finalTotalTax = finalTotalTax;
        this.finalTotalCouponDiscount = finalTotalCouponDiscount;
        this.totalPayable = totalPayabel;
        this.shippingCharges = shippingCharges;
    }

    /**
     * Returns the activity's own list, so changes a caller makes to it show here too.
     */
    public ArrayList<Product> getOrderedProducts() {
        return orderedProducts;
    }

    public void setOrderedProducts(ArrayList<Product> orderedProducts) {
        this.orderedProducts = orderedProducts;
    }
}
