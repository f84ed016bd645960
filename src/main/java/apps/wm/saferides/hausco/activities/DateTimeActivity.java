/*
 * Lets the user pick a day on a calendar and a start time for a booking, then either posts the
 * booking to the server or hands the choices to a confirmation screen. The server's timing rules
 * are fetched once. For the shown day, the matching rule's start, end and interval are turned by
 * schedule into the slot list that the adapter displays. The date text view is shared state:
 * schedule parses it, and both outgoing screens receive it as the chosen date. The button's label,
 * set from the group-booking flag, decides which path a press takes.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.TimeSlotsAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.BookingTiming;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the back icon and the book button, and dispatches on view id
 * in onClick.
 */
public class DateTimeActivity extends AppCompatActivity implements View.OnClickListener {
    TextView btntxt_booknow_dt, tvNoService;
    LinearLayout llNoService;
    ImageView img_back;
    TextView txt_showdate;
    TimeSlotsAdapter timeSlotsAdapter;
    String appoinmentId;
    RecyclerView recyclerviewTimeSlot;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    boolean groupbooking;
    /**
     * These three values are what the no-service message shows until a timing rule for the day
     * replaces all three. timeInterval holds minutes as text and is parsed in schedule.
     */
    String startTime = "07:43 PM";
    String endTime = "08:05 PM";
    String timeInterval = "20";
    /**
     * The same list instance is given to the adapter in setRecyclerViews, so it is only cleared
     * and refilled, never reassigned. It is null until that call.
     */
    ArrayList<TimeSlot> timeSlots;
    ArrayList<Service> arrSelectedServices;
    ServicePackage selectedPackage;
    /**
     * Timing rules from the server; BookingTiming.getTimeSlotbyDate picks one of them per day. The
     * list stays empty until the slot request succeeds.
     */
    ArrayList<BookingTiming> arrTimingSlots = new ArrayList<>();
    /**
     * The slot the user picked. It is null until a pick and is reset whenever another day is
     * chosen; booking is refused while it is null.
     */
    TimeSlot selectedTimeSlot;
    /**
     * Passed on unchanged to the next screen, and sent as text in the booking request.
     */
    double totalAmount;
    SimpleDateFormat slashFormat = new SimpleDateFormat("dd/MM/yyyy");
    boolean isCreatePackageClick;
    CalendarView simpleCalendarView;
    ArrayList<FoodItem> arrSelectedFoodItems = new ArrayList<>();
    String bookingTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectdate_time);

        // Group booking stays false when the extra is absent or there are no extras at all.
        if (getIntent().getExtras() != null) {
            groupbooking = getIntent().getBooleanExtra("Groupbooking", false);
        }
        // Views must be found before the button label is set below.
        getIds();

        // onClick compares against the label set here to choose between posting the order and
        // opening the confirmation screen.
        if (groupbooking) {
            btntxt_booknow_dt.setText("CONFIRM");
        } else {
            btntxt_booknow_dt.setText("BOOK NOW");

        }

        isCreatePackageClick = getIntent().getBooleanExtra("isCreatePackageClick", false);
        // These come straight from the caller's extras and are null when absent;
        // callCreateOrderAPI tolerates a null service list or package.
        arrSelectedServices = (ArrayList<Service>) getIntent().getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY);
        selectedPackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_PACKAGE_OBJ);
        totalAmount = getIntent().getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0);
        // The food chosen with a package; a group booking's caller sends "" in its place.
        if (getIntent().getSerializableExtra(BundleConstats.KEY_FOOD_ARRAY) instanceof ArrayList)
            arrSelectedFoodItems = (ArrayList<FoodItem>) getIntent().getSerializableExtra(BundleConstats.KEY_FOOD_ARRAY);

        // The request is only queued here. Its reply arrives after onCreate returns, so by then
        // the calendar has set the date text and setRecyclerViews has created the list that
        // schedule fills.
        callGetTimeSlotAPI();
        setClickListener();
        setCalenderValue();
        setRecyclerViews();
    }

    private void callGetTimeSlotAPI() {
        HashMap<String, String> params = new HashMap<>();
        // Posts with no parameters. A reply with status 1 carries the rules under
        // slot_time.Timeing_list, and only today's rule builds slots here because the calendar
        // starts on today.
        SmartPostWebRequest timeSlotRequest = new SmartPostWebRequest(WebConstants.GET_TIME_SLOP_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    // The message value is not used, but a reply lacking it throws and ends in the
                    // JSON error toast.
                    jsonObject.getString("message");
                    if (status == 1) {
                        JSONArray timingJArray = jsonObject.getJSONObject("slot_time").getJSONArray("Timeing_list");
                        Type type = new TypeToken<ArrayList<BookingTiming>>() {
                        }.getType();
                        // The rule list is replaced before the length check, so an empty array
                        // also leaves no rules for later day picks.
                        arrTimingSlots = new Gson().fromJson(timingJArray.toString(), type);
                        if (timingJArray != null && timingJArray.length() > 0) {
                            // If no rule matches today, no slots are built and the empty
                            // no-service state from setRecyclerViews remains.
                            BookingTiming selectedSlot = BookingTiming.getTimeSlotbyDate(new Date(), arrTimingSlots);
                            if (selectedSlot != null) {
                                startTime = selectedSlot.getStart_time();
                                endTime = selectedSlot.getEnd_time();
                                timeInterval = selectedSlot.getSlot_time();
                                schedule(startTime, endTime, timeInterval);

                            }
                        }
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and lost connections get the internet message; every other Volley error
                // gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(timeSlotRequest);

    }

    // Builds the time slots between start and end time at the given interval (minutes),
    // keeping only those still ahead of now on the selected date
    private void schedule(String starttime, String endTIme,
                          String slotMinutes) {
        timeSlots.clear();
        try {

            // Only the time of day is parsed, so both times fall on the formatter's base day and
            // their millisecond values can be stepped directly.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
            Date datecurrent = new Date();
            SimpleDateFormat formatDate = new SimpleDateFormat("dd-MMM-yyyy");
            Date date1 = sdf.parse(starttime);
            Date date2 = sdf.parse(endTIme);

            long sTime = date1.getTime();
            // An interval of "20" gives 1,200,000 ms. A non-numeric value throws and ends in the
            // catch below.
            long interval = TimeUnit.MINUTES.toMillis(Long.parseLong(slotMinutes));

            // count only marks the first step. The first time becomes the pending start, and each
            // later step emits the pending start and moves it forward.
            int count = 0;
            String newStartTm = "", newEndTm = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa", Locale.US);
            // Example: start 09:00 AM, end 10:00 AM, interval 20. The steps 9:00, 9:20, 9:40 and
            // 10:00 emit 9:00, 9:20 and 9:40 inside the loop, and the check after the loop adds
            // 10:00, so the end time is itself a slot. With end 09:50 the candidates are 9:00,
            // 9:20 and 9:40.
            while (sTime <= date2.getTime()) {
                Date slot1 = new Date(sTime);
                sTime = sTime + interval;
                if (count == 0) {
                    count++;
                    newStartTm = sdf1.format(slot1);
                } else {
                    newEndTm = sdf1.format(slot1);
                    Log.d("TAG", "Time slot = " + newStartTm + "--->" + newEndTm);


                    // Each candidate is moved onto the day shown in txt_showdate, which must be in
                    // dd-MMM-yyyy form, so that it can be compared with the current moment.
                    Date startDate = sdf1.parse(newStartTm);
                    Calendar currCal = Calendar.getInstance();
                    Date calenderDate = formatDate.parse(txt_showdate.getText().toString());
                    currCal.setTime(calenderDate);

                    currCal.set(Calendar.HOUR_OF_DAY, startDate.getHours());
                    currCal.set(Calendar.MINUTE, startDate.getMinutes());
                    currCal.set(Calendar.SECOND, startDate.getSeconds());
                    Date startDateCalender = currCal.getTime();
                    // Slots already past are dropped; on a future day every candidate passes.
                    if (datecurrent.before(startDateCalender)) {
                        timeSlots.add(new TimeSlot(newStartTm));
                    }

                    newStartTm = newEndTm;
                }

            }
            // The last pending start never gets an end inside the loop, so it is checked here the
            // same way. If start is after end the loop never runs, newStartTm stays empty and the
            // parse below throws.
            Log.d("TAG", "Time slot = " + newStartTm + "--->" + newEndTm);

            Date startDate = sdf1.parse(newStartTm);
            Calendar currCal = Calendar.getInstance();
            Date calenderDate = formatDate.parse(txt_showdate.getText().toString());
            currCal.setTime(calenderDate);

            currCal.set(Calendar.HOUR_OF_DAY, startDate.getHours());
            currCal.set(Calendar.MINUTE, startDate.getMinutes());
            currCal.set(Calendar.SECOND, startDate.getSeconds());
            Date startDateCalender = currCal.getTime();
            if (datecurrent.before(startDateCalender)) {
                timeSlots.add(new TimeSlot(newStartTm));
            }
            // The view switch has to follow the refill so the empty state reflects the new list.
            manageView();
            timeSlotsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any parse or number failure ends here with only a log entry.
            Log.d("Schedule Error:-", e.getMessage());
        }
    }

    /**
     * Shows the slot list when it has entries, and otherwise the no-service panel with the current
     * hours; callers may overwrite that text afterwards.
     */
    private void manageView() {
        if (timeSlots != null && !timeSlots.isEmpty()) {
            recyclerviewTimeSlot.setVisibility(View.VISIBLE);
            llNoService.setVisibility(View.GONE);
        } else {
            recyclerviewTimeSlot.setVisibility(View.GONE);
            llNoService.setVisibility(View.VISIBLE);
            tvNoService.setText("Service is Available from " + startTime + " to " + endTime);
        }
    }

    private void setCalenderValue() {

        // rebuild the time slots whenever another day is picked on the calendar
        simpleCalendarView = (CalendarView) findViewById(R.id.simpleCalendarView);
        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                String dateStr;
                // CalendarView months start at 0, so one is added and the result padded to two
                // digits: month 0 gives "01". The day is not padded, which dd parsing accepts.
                month = month + 1;
                String months = "" + month;
                if (months.length() == 1) {
                    months = "0" + months;
                }
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat formatComming = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // The date is rewritten into dd-MMM-yyyy because schedule and the outgoing
                    // screens read it in that form.
                    dateStr = format.format(formatComming.parse(dayOfMonth + "/" + months + "/" + year));
                    txt_showdate.setText(dateStr);
                } catch (ParseException e) {
                    // If parsing fails, the slash form is shown as it is.
                    dateStr = dayOfMonth + "/" + months + "/" + year;
                    txt_showdate.setText(dateStr);
                    e.printStackTrace();
                }
                // The slot chosen on the day before is not offered on this one. Slots are rebuilt
                // from the picked day's timing rule; a day without one offers none.
                selectedTimeSlot = null;
                // month was raised by one above, so it is lowered again for the 0-based
                // GregorianCalendar.
                BookingTiming selectedSlot = BookingTiming.getTimeSlotbyDate(new GregorianCalendar(year, month - 1, dayOfMonth).getTime(), arrTimingSlots);
                if (selectedSlot != null) {
                    startTime = selectedSlot.getStart_time();
                    endTime = selectedSlot.getEnd_time();
                    timeInterval = selectedSlot.getSlot_time();
                    schedule(startTime, endTime, timeInterval);
                } else {
                    // manageView writes the hours text first, and the line after it replaces that
                    // with the no-slots message, so this order matters.
                    timeSlots.clear();
                    manageView();
                    tvNoService.setText("Sorry No Time Slots Available for this Date.");
                    timeSlotsAdapter.notifyDataSetChanged();
                }
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        // Days before today cannot be picked.
        simpleCalendarView.setMinDate(new Date().getTime());
        // The first shown date comes from the calendar's own current selection, written in the
        // dd-MMM-yyyy form that schedule expects.
        Date date = new Date(simpleCalendarView.getDate());
        String dateStr = "" + format.format(date);
        txt_showdate.setText(dateStr);
    }

    // Lays content out behind a colored status bar
    private void setActionbar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        btntxt_booknow_dt = (TextView) findViewById(R.id.btnBookNow);
        txt_showdate = (TextView) findViewById(R.id.txt_showdate);
        tvNoService = (TextView) findViewById(R.id.tvNoService);
        img_back = (ImageView) findViewById(R.id.img_back);

        recyclerviewTimeSlot = (RecyclerView) findViewById(R.id.recyclerviewTimeSlot);
        llNoService = (LinearLayout) findViewById(R.id.llNoService);
    }

    private void setClickListener() {
        btntxt_booknow_dt.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    /**
     * Creates the shared slot list and binds it to the adapter. With the list still empty,
     * manageView starts on the no-service panel showing the initial hours.
     */
    private void setRecyclerViews() {
        timeSlots = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerviewTimeSlot.setLayoutManager(mLayoutManager);
        timeSlotsAdapter = new TimeSlotsAdapter(this, timeSlots);
        recyclerviewTimeSlot.setAdapter(timeSlotsAdapter);
        timeSlotsAdapter.notifyDataSetChanged();
        manageView();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.btnBookNow:
                // A press needs a non-empty slot list and a picked slot, and each missing step
                // gets its own toast.
                if (timeSlots != null && !timeSlots.isEmpty()) {
                    if (selectedTimeSlot != null) {
                        // The branch follows the label set in onCreate. CONFIRM posts the order
                        // here; BOOK NOW passes every choice to the confirmation screen without
                        // calling the server.
                        if(btntxt_booknow_dt.getText().toString().equalsIgnoreCase("CONFIRM")) {
                            callCreateOrderAPI();
                        }
                        else if(btntxt_booknow_dt.getText().toString().equalsIgnoreCase("BOOK NOW")) {
                            Intent intent = new Intent(getApplicationContext(), ConfirmBookingActivity.class);
                            intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, arrSelectedServices);
                            intent.putExtra(BundleConstats.KEY_SELECTED_TIMESLOT, selectedTimeSlot);
                            intent.putExtra(BundleConstats.KEY_SELECTED_DATE, txt_showdate.getText().toString().trim());
                            intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
                            intent.putExtra(BundleConstats.KEY_FOOD_ARRAY, arrSelectedFoodItems);
                            intent.putExtra(BundleConstats.KEY_PACKAGE_OBJ, selectedPackage);
                            intent.putExtra("isCreatePackageClick", isCreatePackageClick);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"Please select any time slot for book appointment.",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Sorry No Time Slots Available for this Date.",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds the booking parameters from the current choices and posts them. On success it keeps
     * the returned appointment id and opens the verification screen.
     */
    private void callCreateOrderAPI() {
        User user = HausCoPreference.getInstance(this).getUserDetails();

        String serviceIds = "", servicePrices = "";
        bookingTypeId = "1";
        // Example: services with ids "3" and "7" priced "200" and "-" give serviceIds "3,7" and
        // servicePrices "200,0". No services leave both strings empty.
        if (arrSelectedServices != null && !arrSelectedServices.isEmpty()) {
            ArrayList<String> serviceIdsList = new ArrayList<>();
            ArrayList<String> priceList = new ArrayList<>();
            for (Service service : arrSelectedServices) {
                // A service priced "-" (no set price) is sent as "0"; the others keep their own.
                if (service.getPrice().contains("-")) {
                    priceList.add("0");
                } else {
                    priceList.add(service.getPrice());
                }

                serviceIdsList.add(service.getService_id());
            }
            serviceIds = TextUtils.join(",", serviceIdsList.toArray());
            servicePrices = TextUtils.join(",", priceList.toArray());
        }

        String packageId = "";
        String persons = "1";
        // Without a package, packageId stays empty and persons stays "1".
        if (selectedPackage != null) {
            packageId = selectedPackage.getService_packages_id();
            persons = selectedPackage.getSelectedPersons();
        }

        // selectedTimeSlot is non-null here because onClick checks it first. totalAmount is sent
        // through string concatenation, so 450 becomes "450.0".
        HashMap<String, String> params = WebApiParams.bookService(user.getUser_id(),
                "", serviceIds, servicePrices, packageId, persons, txt_showdate.getText().toString().trim(), selectedTimeSlot.getTimeTitle(), totalAmount + "", bookingTypeId);

        SmartPostWebRequest bookingRequest = new SmartPostWebRequest(WebConstants.COFIRM_BOOKING, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");
                    // userDetails is read before the status check, so a reply without it goes to
                    // the JSON error toast. A status other than 1 shows nothing.
                    JSONObject userDetails = jsonObject.getJSONObject("userDetails");
                    if (status == 1) {
                        // optString gives an empty id when the key is absent; the key is used with
                        // its space as written.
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
                // Same error mapping as the time-slot request.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(bookingRequest);
    }

    /**
     * Unchecks every slot, checks the given one and records it. The slot must be in timeSlots,
     * since indexOf would return -1 and get would throw.
     */
    public void selectTimeSlot(TimeSlot timeSlot) {
        for (TimeSlot item : timeSlots) {
            item.setChecked(false);
        }
        timeSlots.get(timeSlots.indexOf(timeSlot)).setChecked(true);
        timeSlotsAdapter.notifyDataSetChanged();
        selectedTimeSlot = timeSlot;
    }

    /**
     * Passes the same booking details as the confirmation path, plus the server's appointment id
     * and the group-booking flag.
     */
    private void openSuccessActivity() {
        Intent intent = new Intent(getApplicationContext(), VerifyOTPBookingConfirmActivity.class);
        intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, arrSelectedServices);
        intent.putExtra(BundleConstats.KEY_FOOD_ARRAY, arrSelectedFoodItems);
        intent.putExtra(BundleConstats.KEY_SELECTED_TIMESLOT, selectedTimeSlot);
        intent.putExtra(BundleConstats.KEY_SELECTED_DATE, txt_showdate.getText().toString().trim());
        intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
        intent.putExtra(BundleConstats.KEY_PACKAGE_OBJ, selectedPackage);
        intent.putExtra(BundleConstats.KEY_APPOINTMENT_ID, appoinmentId);
        intent.putExtra("Groupbooking", groupbooking);
        startActivity(intent);
    }
}
