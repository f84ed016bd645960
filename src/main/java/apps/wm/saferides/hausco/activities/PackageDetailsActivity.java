/*
 * Shows one service package and lets the user pick a party size before booking. onCreate reads the
 * package and flags from the Intent, binds the views, then either fetches full details from the
 * server or uses the passed package as is. Both paths end in populateScreen, which fills the views
 * and sets the counter's starting value. The plus and minus buttons move totalPersons between the
 * package's base and maximum counts. Book Now forwards the package either straight to
 * DateTimeActivity for a group booking or to PackageFoodSelectionActivity with the chosen count.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.PackageDetailsServiceListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularTextView;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    PackageDetailsServiceListAdapter mAdapter;
    RecyclerView recyclerView;
    ImageView ivBannerImage, img_back;
    ServicePackage servicePackage;
    TextView btn_edit_package;
    TextView tvPrice, tvDesc, btnBookNow, tvTitle;
    /**
     * groupbooking switches between two modes. In group mode the title is shown, the price,
     * service list and person picker are hidden, and booking goes straight to date selection.
     * Otherwise the screen works in normal package mode.
     */
    boolean groupbooking;
    boolean isGroup;
    boolean isCreatePackageClick;
    NestedScrollView scrollView;
    OswaldRegularTextView txt_plus_gp, txt_minus_gp, txt_count;
    LinearLayout llPersons;
    /**
     * totalPersons is the party size shown in txt_count. Once populateScreen runs, it starts at
     * the package base count.
     */
    int totalPersons = 0, maxPersons = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);

        // The package passed in is shown directly only when isCreated is set; otherwise it is
        // replaced by the copy the details request returns.
        servicePackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_SERVICE_PACKAGE_OBJ);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        if (getIntent().getExtras() != null) {
            groupbooking = getIntent().getBooleanExtra("Groupbooking", false);
        }
        isCreatePackageClick = getIntent().getBooleanExtra("isCreatePackageClick", false);
        // Views are bound first because both populateScreen paths below write to them.
        getIds();
        // Without isCreated, the screen stays unfilled until the details request succeeds. On any
        // failure it only shows a toast.
        if (!getIntent().getBooleanExtra("isCreated", false)) {
            callGetPackageDetailsAPI();
        } else {
            populateScreen();
        }
        // Listeners are attached right away, so the buttons work before the details request
        // returns.
        setClickListener();
    }

    /**
     * Posts the package id to the details endpoint. On status 1, the first ServiceDetails entry is
     * parsed with Gson and replaces servicePackage before the screen is filled. Any other status
     * shows the server's message. Malformed JSON, a missing status or message, or an empty
     * ServiceDetails array raise JSONException and show the parse-error toast.
     */
    private void callGetPackageDetailsAPI() {
        HashMap<String, String> params = WebApiParams.getServicesByPackageIDParams(servicePackage.getService_packages_id());
        SmartPostWebRequest packageDetailsRequest = new SmartPostWebRequest(WebConstants.GET_PACKAGE_DETAILS_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONArray resultJson = jsonObject.getJSONArray("ServiceDetails");

                        servicePackage = new Gson().fromJson(resultJson.get(0).toString(), ServicePackage.class);
                        populateScreen();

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
                // Timeouts and no-connection errors get the internet message; every other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);

                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);

                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(packageDetailsRequest);
    }

    private void populateScreen() {


        // A missing, empty or "0" base count becomes "1", and a missing, empty or "0" maximum
        // becomes "4". This lets the parses below succeed with a base of at least 1. Example: base
        // "" and max "0" give a counter that runs from 1 to 4.
        if (servicePackage.getNo_of_persons() == null || servicePackage.getNo_of_persons().equals("")
                || servicePackage.getNo_of_persons().equals("0")) {
            servicePackage.setNo_of_persons("1");
        }
        if (servicePackage.getMax_no_of_persons() == null || servicePackage.getMax_no_of_persons().equals("")
                || servicePackage.getMax_no_of_persons().equals("0")) {
            servicePackage.setMax_no_of_persons("4");
        }
        totalPersons = Integer.parseInt(servicePackage.getNo_of_persons());
        maxPersons = Integer.parseInt(servicePackage.getMax_no_of_persons());
        // selectedPersons starts at the base count, so the package carries a value even if the
        // counter is never touched. Book Now overwrites it with totalPersons in normal mode.
        servicePackage.setSelectedPersons(servicePackage.getNo_of_persons());
        txt_count.setText("" + totalPersons);
        // Group bookings show the package title; normal mode shows a fixed heading instead.
        if (groupbooking) {
            tvTitle.setText(servicePackage.getTitle());
        } else {
            tvTitle.setText("SERVICES SELECTED");
        }
        if (servicePackage.getDescription() != null) {
            // The description arrives as HTML and is rendered as styled text. A null description
            // leaves the view as it was.
            tvDesc.setText(Html.fromHtml(servicePackage.getDescription()));
        }
        // Group mode hides the price, services and picker. In normal mode all three are made
        // visible only when a price is present.
        if (groupbooking) {
            tvPrice.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            llPersons.setVisibility(View.GONE);
        } else {
            if (servicePackage.getPrice() != null) {
                tvPrice.setVisibility(View.VISIBLE);
                // The price line uses the base count, not the counter. For example, price 120 with
                // base 2 reads "$ 120 for 2 Persons" whatever totalPersons is.
                tvPrice.setText("$ " + servicePackage.getPrice() + " for " + servicePackage.getNo_of_persons() + " Persons");
                recyclerView.setVisibility(View.VISIBLE);
                llPersons.setVisibility(View.VISIBLE);
            }
        }
        // A null service list is replaced with an empty one, so the adapter and later screens
        // receive a list.
        if (servicePackage.getPackage_detail() == null) {
            servicePackage.setPackage_detail(new ArrayList<>());
        }
        // The package's image path is appended to a fixed host. The placeholder drawable shows
        // while the image loads.
        Picasso.with(this).load("http://www.booking-site.example" + servicePackage.getPackage_image()).placeholder(R.drawable.placeholder2).into(ivBannerImage);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // A new adapter is built on each call, so a second populateScreen replaces the list
        // contents rather than appending to them.
        mAdapter = new PackageDetailsServiceListAdapter(this, servicePackage.getPackage_detail());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Lets content draw behind a status bar tinted with colorPrimaryTrans. The color call is made
     * only on API 21 (Lollipop) or later.
     */
    private void setActionBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ivBannerImage = (ImageView) findViewById(R.id.ivBannerImage);
        btn_edit_package = (TextView) findViewById(R.id.btn_edit_package);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        btnBookNow = (TextView) findViewById(R.id.btnBookNow);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llPersons = (LinearLayout) findViewById(R.id.llPersons);
        // The person picker starts visible; populateScreen hides it in group mode.
        llPersons.setVisibility(View.VISIBLE);
        txt_plus_gp = (OswaldRegularTextView) findViewById(R.id.txt_plus_gp);
        txt_minus_gp = (OswaldRegularTextView) findViewById(R.id.txt_minus_gp);
        txt_count = (OswaldRegularTextView) findViewById(R.id.txt_count);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Starts the scroll view at its top.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private void setClickListener() {
        img_back.setOnClickListener(this);
        btn_edit_package.setOnClickListener(this);
        btnBookNow.setOnClickListener(this);
        txt_minus_gp.setOnClickListener(this);
        txt_plus_gp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_minus_gp:
                // Minus stops at the package base count and plus stops at its maximum, both parsed
                // fresh from the package on each tap. Example: with base 2 and max 4, plus takes 2
                // to 3 to 4 and then does nothing, while minus steps back to 2 and stops.
                if (totalPersons > Integer.parseInt(servicePackage.getNo_of_persons())) {
                    totalPersons--;
                    txt_count.setText("" + totalPersons);
                }
                break;
            case R.id.txt_plus_gp:
                if (totalPersons < Integer.parseInt(servicePackage.getMax_no_of_persons())) {
                    totalPersons++;
                    txt_count.setText("" + totalPersons);
                }
                break;
            case R.id.btnBookNow:
                // Group bookings skip food selection. The package's own service list, an empty
                // food value and the parsed package price as the total go directly to
                // DateTimeActivity.
                if (groupbooking) {
                    Intent i = new Intent(getApplicationContext(), DateTimeActivity.class);
                    i.putExtra(BundleConstats.KEY_PACKAGE_OBJ, servicePackage);
                    i.putExtra(BundleConstats.KEY_SERVICE_ARRAY, servicePackage.getPackage_detail());
                    i.putExtra(BundleConstats.KEY_FOOD_ARRAY, "");
                    i.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, Double.parseDouble(servicePackage.getPrice()));
                    i.putExtra("Groupbooking", groupbooking);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getApplicationContext(), PackageFoodSelectionActivity.class);
                    // The chosen party size travels inside the package object, where the next
                    // screen reads it to price the package.
                    servicePackage.setSelectedPersons(totalPersons + "");
                    i.putExtra(BundleConstats.KEY_PACKAGE_OBJ, servicePackage);
                    i.putExtra("isCreatePackageClick", isCreatePackageClick);
                    startActivity(i);
                }
                break;

        }
    }
}
