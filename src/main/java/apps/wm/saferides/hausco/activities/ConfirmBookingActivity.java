/*
 * Final review of a booking before it is sent to the server. onCreate reads the chosen services,
 * optional food items, optional package, time slot, date and total from the launching Intent,
 * shows date, time and the rounded total, then fills a list through
 * ConfrimBookingServiceListAdapter, whose mode depends on whether a package was chosen and on the
 * isCreatePackageClick flag. Confirming turns those same lists into comma-joined id and price
 * strings and posts them with the user id. When the server answers with status 1, the returned
 * appointment id is kept and passed, with all booking data, to VerifyOTPBookingConfirmActivity;
 * edit and back just close the screen.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ConfrimBookingServiceListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.model.TimeSlot;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBookingActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_successful;
    TextView text_date;
    TextView text_time;
    TextView btn_edit_summery;
    TextView btn_confirm_summery;
    ImageView img_back;
    /**
     * Static so showBottomDescription() can reach it without an instance; it holds the view from
     * whichever instance ran getIds() last.
     */
    static LinearLayout linear_bottom_description;

    RecyclerView recyclerViewSelectedServices;

    ConfrimBookingServiceListAdapter confirmBookingServiceListAdapter;
    ArrayList<Service> arrSelectedServices;
    ArrayList<FoodItem> arrSelectedFoodItems;
    ServicePackage selectedPackage;
    TimeSlot selectedTimeSlot;
    String selectedDate;
    double totalAmount;
    TextView tvTotal;

    LinearLayout llPackageInfo;
    TextView tvPackageTitle, tvPackagePrice, tvTotalPersons;
    String appoinmentId;
    RadioGroup bookingType;
    boolean isCreatePackageClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking);
        getIds();
        // Unchecked cast; the launching activity must put the services under this key.
        arrSelectedServices = (ArrayList) getIntent().getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY);
        // The food chosen with a package, handed on by DateTimeActivity; null without one.
        arrSelectedFoodItems = (ArrayList<FoodItem>) getIntent().getSerializableExtra(BundleConstats.KEY_FOOD_ARRAY);
        selectedPackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_PACKAGE_OBJ);
        selectedTimeSlot = (TimeSlot) getIntent().getSerializableExtra(BundleConstats.KEY_SELECTED_TIMESLOT);
        selectedDate = getIntent().getStringExtra(BundleConstats.KEY_SELECTED_DATE);
        // Falls back to 0 when the launcher sends no total.
        totalAmount = getIntent().getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0);

        // Read under a literal key rather than a BundleConstats constant; false when absent.
        isCreatePackageClick = getIntent().getBooleanExtra("isCreatePackageClick", false);
        text_date.setText(selectedDate);
        // selectedTimeSlot is dereferenced here, so the launching Intent must always carry a time
        // slot.
        text_time.setText(selectedTimeSlot.getTimeTitle());
        // Math.round rounds half up to a whole number: 49.5 shows "$ 50" and 49.49 shows "$ 49",
        // while the package price below shows the unrounded value.
        tvTotal.setText("$ " + (Math.round(totalAmount)));

        setClickListener();
        populateListView();
    }

    private void populateListView() {
        // Replacing null with an empty list gives the adapter and callCreateOrderAPI a non-null
        // list, and openSuccessActivity then passes an empty list rather than null.
        if (arrSelectedFoodItems == null) {
            arrSelectedFoodItems = new ArrayList<>();

        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewSelectedServices.setLayoutManager(mLayoutManager);

        // Without a package the booking-type choice is hidden, which makes callCreateOrderAPI send
        // booking type "1".
        if (selectedPackage == null) {
            confirmBookingServiceListAdapter = new ConfrimBookingServiceListAdapter(this, arrSelectedServices, arrSelectedFoodItems);
            bookingType.setVisibility(View.GONE);
        } else {

            // Both branches show the same package details; they differ only in the flag given to
            // the adapter, false when isCreatePackageClick is set and true otherwise.
            if (isCreatePackageClick) {
                bookingType.setVisibility(View.VISIBLE);
                confirmBookingServiceListAdapter = new ConfrimBookingServiceListAdapter(this, arrSelectedServices, arrSelectedFoodItems, false);
                llPackageInfo.setVisibility(View.VISIBLE);

                tvPackageTitle.setText(selectedPackage.getTitle());

                // Gives the package a person count of "1" when none came with it; the label below
                // reads getSelectedPersons instead.
                if (selectedPackage.getNo_of_persons() == null)
                    selectedPackage.setNo_of_persons("1");

                tvPackagePrice.setText("$ " + totalAmount);
                tvTotalPersons.setText(selectedPackage.getSelectedPersons() + " Person's");
            } else {
                bookingType.setVisibility(View.VISIBLE);
                confirmBookingServiceListAdapter = new ConfrimBookingServiceListAdapter(this, arrSelectedServices, arrSelectedFoodItems, true);
                llPackageInfo.setVisibility(View.VISIBLE);

                tvPackageTitle.setText(selectedPackage.getTitle());

                if (selectedPackage.getNo_of_persons() == null)
                    selectedPackage.setNo_of_persons("1");

                tvPackagePrice.setText("$ " + totalAmount);
                tvTotalPersons.setText(selectedPackage.getSelectedPersons() + " Person's");
            }
        }

        recyclerViewSelectedServices.setAdapter(confirmBookingServiceListAdapter);
        confirmBookingServiceListAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the view found by the most recent getIds call, so some instance must have run getIds
     * before this is called.
     */
    public static void showBottomDescription() {
        linear_bottom_description.setVisibility(View.VISIBLE);
    }

    private void setClickListener() {
        btn_confirm_summery.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void setActionBar() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {

        bookingType = findViewById(R.id.bookingType);
        // Pre-selects the "normal" option, so a checked button exists unless the user picks
        // another.
        bookingType.check(R.id.normal);
        txt_successful = (TextView) findViewById(R.id.txt_successful);
        text_date = (TextView) findViewById(R.id.text_date);
        text_time = (TextView) findViewById(R.id.text_time);
        btn_edit_summery = (TextView) findViewById(R.id.btn_edit_summery);
        btn_confirm_summery = (TextView) findViewById(R.id.btn_confirm_summery);
        tvTotal = findViewById(R.id.tvTotal);
        img_back = (ImageView) findViewById(R.id.img_back);
        recyclerViewSelectedServices = findViewById(R.id.recyclerViewSelectedServices);
        llPackageInfo = findViewById(R.id.llPackageInfo);
        tvPackageTitle = findViewById(R.id.tvPackageTitle);
        tvPackagePrice = findViewById(R.id.tvPackagePrice);
        tvTotalPersons = findViewById(R.id.tvTotalPersons);
        // The confirm listener is also set again in setClickListener; the edit button's listener
        // is set only here.
        btn_confirm_summery.setOnClickListener(this);
        btn_edit_summery.setOnClickListener(this);
        linear_bottom_description = (LinearLayout) findViewById(R.id.linear_bottom_description);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_edit_summery:
                this.finish();
                break;
            case R.id.btn_confirm_summery:
                callCreateOrderAPI();
                break;
        }
    }

    private void callCreateOrderAPI() {
        User user = HausCoPreference.getInstance(this).getUserDetails();
        String foodIds = "", serviceIds = "", servicePrices = "", packageId = "", persons = "1";
        String bookingTypeId = "1";
        // The checked radio button's tag holds the booking type id; a hidden group or an empty tag
        // gives "1".
        if (this.bookingType.getVisibility() == View.VISIBLE) {
            bookingTypeId = findViewById(this.bookingType.getCheckedRadioButtonId()).getTag().toString();
            if (bookingTypeId == null || bookingTypeId.equals(""))
                bookingTypeId = "1";
        }
        // get the food ids if any exists
        if (arrSelectedFoodItems != null && !arrSelectedFoodItems.isEmpty()) {

            ArrayList<String> ids = new ArrayList<>();

            for (FoodItem foodItem : arrSelectedFoodItems)
                ids.add(foodItem.getFood_id());

            // For example, food ids f1 and f2 become "f1,f2"; with no food the value stays "".
            foodIds = TextUtils.join(",", ids.toArray());
        }

        // get the service ids and it's price
        if (arrSelectedServices != null && !arrSelectedServices.isEmpty()) {

            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> prices = new ArrayList<>();

            // Ids and prices are appended in the same order so they can be paired by position, as
            // AppointmentHistoryActivity does when it splits them back apart.
            for (Service service : arrSelectedServices) {

                // A service priced "-" (no set price) is sent as "0"; the others keep their own.
                if (service.getPrice().contains("-"))
                    prices.add("0");
                else
                    prices.add(service.getPrice());

                ids.add(service.getService_id());
            }

            // Services (3, "20") and (5, "-") give serviceIds "3,5" and servicePrices "20,0".
            serviceIds = TextUtils.join(",", ids.toArray());
            servicePrices = TextUtils.join(",", prices.toArray());
        }

        // get the service_package_id, empty by default
        // also get the person number  & default value will be 1

        if (selectedPackage != null) {
            // Without a package, packageId stays "" and persons stays "1".
            packageId = selectedPackage.getService_packages_id();
            persons = selectedPackage.getSelectedPersons();
        }

        // send the food ids, service ids, package id and call api here
        HashMap<String, String> params = WebApiParams.bookService(user.getUser_id(), foodIds, serviceIds,
                servicePrices, packageId, persons, selectedDate, selectedTimeSlot.getTimeTitle(), "" + totalAmount, bookingTypeId);
        // The total is sent as the double's string form, so 50 goes as "50.0".
        SmartPostWebRequest bookingRequest = new SmartPostWebRequest(WebConstants.COFIRM_BOOKING, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");
                    // userDetails is read before the status check, so a response without it shows
                    // the parse-error toast whatever its status.
                    JSONObject userDetails = jsonObject.getJSONObject("userDetails");

                    // Any other status leaves the user on this screen with no message.
                    if (status == 1) {
                        // optString returns an empty string when the key, which contains a space,
                        // is absent.
                        appoinmentId = userDetails.optString("Appoinment Id");
                        openSuccessActivity();
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(bookingRequest);
    }

    private void openSuccessActivity() {
        // This screen is not finished, so it stays on the back stack beneath the verification
        // screen.
        Intent intent = new Intent(getApplicationContext(), VerifyOTPBookingConfirmActivity.class);
        intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, arrSelectedServices);
        intent.putExtra(BundleConstats.KEY_FOOD_ARRAY, arrSelectedFoodItems);
        intent.putExtra(BundleConstats.KEY_SELECTED_TIMESLOT, selectedTimeSlot);
        intent.putExtra(BundleConstats.KEY_SELECTED_DATE, selectedDate);
        intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
        intent.putExtra(BundleConstats.KEY_PACKAGE_OBJ, selectedPackage);
        intent.putExtra(BundleConstats.KEY_APPOINTMENT_ID, appoinmentId);
        startActivity(intent);
    }
}
