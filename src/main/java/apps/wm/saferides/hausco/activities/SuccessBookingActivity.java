/*
 * Shows the booking summary after a booking's code has been verified. onCreate finds the views,
 * reads the booking from the launching intent's extras (services, food items, optional package,
 * time slot, date, appointment id, total, group flag) and fills the date, time, total and id
 * labels. It then builds the selected-services list, showing the package block only when a package
 * was passed. Group bookings hide the list, package block and total. The shared cart is emptied
 * last. The buttons either return to the home screen as a new task or send the whole task to the
 * background.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ConfrimBookingServiceListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.model.TimeSlot;
import apps.wm.saferides.hausco.webapi.MyAppSession;

import java.util.ArrayList;

public class SuccessBookingActivity extends AppCompatActivity implements View.OnClickListener{

    TextView tvTotal,btnContinuetoApp,btnExit,text_date,text_time,txt_successful,tvAppointmentId;
   ArrayList<Service> arrSelectedServices;
    RecyclerView recyclerViewSelectedServices;
   ConfrimBookingServiceListAdapter confirmBookingServiceListAdapter;
    ArrayList<FoodItem> arrSelectedFoodItems;
    String selectedDate,appointmentId;
    TimeSlot selectedTimeSlot;
    ImageView img_back;
    /**
     * Stays 0.0 when the intent carries no total, because the extra is read with a 0d default.
     */
    double totalAmount;
    ServicePackage selectedPackage;
    LinearLayout ll_totalprice,llPackageInfo;
    TextView tvPackageTitle,tvPackagePrice,tvTotalPersons;
    /**
     * Stays false unless the intent has extras and a true "Groupbooking" value.
     * VerifyOTPBookingConfirmActivity always sends this key.
     */
    boolean groupbooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_sumery);
        // Must run before any setText below, since the view fields are null until getIds assigns
        // them.
        getIds();
        if (getIntent().getExtras()!=null)
        {
            groupbooking=   getIntent().getBooleanExtra("Groupbooking",false);
        }
        // These extras come back null when the sender left them out. populateListView replaces a
        // null food list and treats a null package as a plain service booking.
        arrSelectedServices = (ArrayList<Service>) getIntent().getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY);
        arrSelectedFoodItems = (ArrayList<FoodItem>) getIntent().getSerializableExtra(BundleConstats.KEY_FOOD_ARRAY);
        selectedPackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_PACKAGE_OBJ);
        selectedTimeSlot = (TimeSlot) getIntent().getSerializableExtra(BundleConstats.KEY_SELECTED_TIMESLOT);
        selectedDate = getIntent().getStringExtra(BundleConstats.KEY_SELECTED_DATE);
        appointmentId = getIntent().getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);
        totalAmount = getIntent().getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0d);
        text_date.setText(selectedDate);
        text_time.setText(selectedTimeSlot.getTimeTitle());
        // The double is joined straight into the string, so a total of 25 shows as "$ 25.0" and a
        // missing total as "$ 0.0".
        tvTotal.setText("$ " + totalAmount);
        tvAppointmentId.setText("Your Appointment Id is "+appointmentId);
        setClickListener();
        populateListView();
        // Runs only after the summary is built from the intent extras. The shared cart is then
        // emptied and package creation ended, so the next booking starts from an empty list.
        MyAppSession.getCartServicesArray().clear();
        MyAppSession.isCreatePackage = false;
    }

    /**
     * Fills the RecyclerView with the chosen services and food items. The adapter's extra true
     * argument and the visible package block are used only when a package was passed. A group
     * booking then hides the list and price sections again.
     */
    private void populateListView() {
        // The adapter is always given a non-null food list, even when the caller sent no food
        // items.
        if (arrSelectedFoodItems == null) {
            arrSelectedFoodItems = new ArrayList<>();
        }
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SuccessBookingActivity.this);
        recyclerViewSelectedServices.setLayoutManager(mLayoutManager);
        if (selectedPackage == null) {
            confirmBookingServiceListAdapter = new ConfrimBookingServiceListAdapter(this, arrSelectedServices, arrSelectedFoodItems);
        } else {
            confirmBookingServiceListAdapter = new ConfrimBookingServiceListAdapter(this, arrSelectedServices, arrSelectedFoodItems, true);
            llPackageInfo.setVisibility(View.VISIBLE);
            tvPackageTitle.setText(selectedPackage.getTitle());
            // A package with no person count is set to "1" before display. A price of 40 then
            // reads "$ 40 (1 Persons)".
            if (selectedPackage.getNo_of_persons() == null) {
                selectedPackage.setNo_of_persons("1");
            }
            tvPackagePrice.setText("$ " + selectedPackage.getPrice() + " (" + selectedPackage.getNo_of_persons() + " Persons)");
            tvTotalPersons.setText(selectedPackage.getSelectedPersons() + " People");
        }
        // specify an adapter
        recyclerViewSelectedServices.setAdapter(confirmBookingServiceListAdapter);
        confirmBookingServiceListAdapter.notifyDataSetChanged();
        // Checked after the package branch, so for group bookings it overrides the VISIBLE set
        // above. Only the date, time and appointment id stay on screen.
        if (groupbooking)
        {
            recyclerViewSelectedServices.setVisibility(View.GONE);
            llPackageInfo.setVisibility(View.GONE);
            ll_totalprice.setVisibility(View.GONE);
        }
    }


    /**
     * img_back is hidden in getIds, so in normal use only the two text buttons can reach onClick.
     */
    private void setClickListener() {
        btnExit.setOnClickListener(this);
        btnContinuetoApp.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void setActionBar()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        // this will set the Color of StatusBar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        txt_successful = (TextView) findViewById(R.id.txt_successful);
        text_date = (TextView) findViewById(R.id.text_date);
        tvAppointmentId=(TextView) findViewById(R.id.tvAppointmentId);
        text_time = (TextView) findViewById(R.id.text_time);
        btnContinuetoApp = (TextView) findViewById(R.id.btnContinuetoApp);
        btnExit = (TextView) findViewById(R.id.btnExit);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

        img_back = (ImageView) findViewById(R.id.img_back);
        // Hidden because this screen is reached after the booking is done; the buttons are the
        // intended way out.
        img_back.setVisibility(View.GONE);

        llPackageInfo = (LinearLayout) findViewById(R.id.llPackageInfo);
        tvPackageTitle = (TextView) findViewById(R.id.tvPackageTitle);
        tvPackagePrice = (TextView) findViewById(R.id.tvPackagePrice);
        tvTotalPersons = (TextView) findViewById(R.id.tvTotalPersons);

        ll_totalprice=(LinearLayout) findViewById(R.id.ll_totalprice);

        recyclerViewSelectedServices= (RecyclerView) findViewById(R.id.recyclerViewSelectedServices);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btnContinuetoApp:
                // This screen is finished first, then the home screen is started with NEW_TASK and
                // CLEAR_TOP. Any existing home instance is brought forward, and the screens above
                // it are removed.
                finish();
                Intent intent=new Intent(getApplicationContext(), HomeDrawerActivity.class);;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btnExit:
                // Finishes this screen and moves the whole task to the background without
                // destroying the other activities in it.
                finish();
                moveTaskToBack(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
}
