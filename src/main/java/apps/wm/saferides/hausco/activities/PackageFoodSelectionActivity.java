/*
 * Prices a chosen package for the selected party size, lets the user add food items from a
 * server-fetched grid, and passes the booking on to date selection. onCreate reads the package
 * from the Intent, shows its block price, and binds the service list and the empty food grid. It
 * then requests the food catalog, whose response fills the grid's list in place. Food selections
 * arrive through saveSelectedFoodItem and removeSavedFoodItem, and each one recomputes totalAmount
 * through updatePrice. Tapping the total bar forwards services, food, total and package to
 * DateTimeActivity, but only when at least one service remains.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.PackageDetailsServiceListAdapter;
import apps.wm.saferides.hausco.adapter.PackageFoodItemsAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageFoodSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView foodGridRecyclerview, serviceRecyclerview;
    LinearLayout linear_totalnet_product;
    ImageView img_back, ivAddMore;
    TextView tvTotalAmount,tvTotalPersons, tvPackageTitle, tvPackagePrice;
    private PackageFoodItemsAdapter mFoodItemAdapter;
    PackageDetailsServiceListAdapter packageDetailsServiceListAdapter;

    Gson gson = new Gson();
    /**
     * foodItems is the list the grid adapter is built on. The food request appends to this same
     * list instead of replacing it, so the adapter sees the new entries after a notify.
     */
    private ArrayList<FoodItem> foodItems;
    /**
     * arrSelectedFoodItems holds the food the user picked. It is kept free of duplicates by
     * saveSelectedFoodItem, and every price in it is summed into the total.
     */
    private ArrayList<FoodItem> arrSelectedFoodItems;
    /**
     * totalAmount is the block price plus selected food, rounded to cents each time updatePrice
     * runs. It is the value forwarded to the next screen.
     */
    private double totalAmount;
    ArrayList<Service> arrSelectedServices;
    ServicePackage selectedPackage;
    boolean isCreatePackageClick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_food_selection);
        // Views are bound before anything below writes to them.
        getIds();
        foodItems = new ArrayList<>();
        arrSelectedFoodItems = new ArrayList<>();
        selectedPackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_PACKAGE_OBJ);
        isCreatePackageClick = getIntent().getBooleanExtra("isCreatePackageClick", false);
        // A null service list becomes an empty one, so the contains, remove and isEmpty calls
        // later in the class always have a list to work on.
        if (selectedPackage.getPackage_detail() != null) {
            arrSelectedServices = selectedPackage.getPackage_detail();
        } else {
            arrSelectedServices = new ArrayList<>();
        }
        tvPackageTitle.setText(selectedPackage.getTitle());
        // A null base count is treated as 1 person, and a missing selected count is set with it
        // so the parse below has a value; a count the user chose is kept.
        if (selectedPackage.getNo_of_persons() == null) {
            selectedPackage.setNo_of_persons("1");
            if (selectedPackage.getSelectedPersons() == null)
                selectedPackage.setSelectedPersons("1");
        }
        // The package is priced in blocks of the base count. Integer division gives the number of
        // full blocks, any remainder adds one more, and a party smaller than the base still pays
        // one block. Example: price 50, base 2 and 5 persons give 5/2 = 2 with remainder 1, so 3
        // blocks show as "$ 150.0".
        double packagePrice = Double.parseDouble(selectedPackage.getPrice());
        int noOfPersons = Integer.parseInt(selectedPackage.getNo_of_persons());
        int selectedPersons = Integer.parseInt(selectedPackage.getSelectedPersons());
        double totalAmountPackage;
        if (selectedPersons < noOfPersons) {
            totalAmountPackage = packagePrice;
        } else {
            double qus = selectedPersons / noOfPersons;
            if (selectedPersons % noOfPersons > 0) {
                qus = qus + 1;
            }
            totalAmountPackage = packagePrice * qus;
        }
        tvPackagePrice.setText("$ " + totalAmountPackage);
        tvTotalPersons.setText(selectedPackage.getSelectedPersons()+" Person's");
        // This runs before any food is chosen, so the first total shown is the block price alone.
        updatePrice();
        setCartData();
        // The food grid is already bound to foodItems in setCartData, so the response only has to
        // fill that list and notify the adapter.
        callGetFoodAPI();
        setClickListener();
    }

    private void setCartData() {
        // Selected services are shown in a vertical list, and the food catalog in a two-column
        // grid.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        serviceRecyclerview.setLayoutManager(mLayoutManager);
        packageDetailsServiceListAdapter = new PackageDetailsServiceListAdapter(this, arrSelectedServices);
        serviceRecyclerview.setAdapter(packageDetailsServiceListAdapter);
        packageDetailsServiceListAdapter.notifyDataSetChanged();

        RecyclerView.LayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        foodGridRecyclerview.setLayoutManager(mGridLayoutManager);
        mFoodItemAdapter = new PackageFoodItemsAdapter(this, foodItems);
        foodGridRecyclerview.setAdapter(mFoodItemAdapter);
        mFoodItemAdapter.notifyDataSetChanged();

    }

    /**
     * Adds the item only if no equal item is already selected, so a repeated add does not count
     * its price twice. It then recomputes the total.
     */
    public void saveSelectedFoodItem(FoodItem foodItem) {
        if (!arrSelectedFoodItems.contains(foodItem)) {
            arrSelectedFoodItems.add(foodItem);
        }
        updatePrice();
    }

    /**
     * Removes one equal item if present and recomputes. Removing an item that was never selected
     * only refreshes the shown total.
     */
    public void removeSavedFoodItem(FoodItem foodItem) {
        if (arrSelectedFoodItems.contains(foodItem)) {
            arrSelectedFoodItems.remove(foodItem);
        }
        updatePrice();
    }

    /**
     * Recomputes totalAmount from scratch: package blocks plus each food price that is set.
     * Example: $300 of blocks plus food at 12.5 and 8 gives 320.5, shown rounded as $321, while
     * the value in cents is what gets forwarded.
     */
    private void updatePrice() {
        totalAmount = 0;
        double packagePrice = Double.parseDouble(selectedPackage.getPrice());
        int noOfPersons = Integer.parseInt(selectedPackage.getNo_of_persons());
        int selectedPersons = Integer.parseInt(selectedPackage.getSelectedPersons());
        // Uses the same block pricing as onCreate, rebuilt from the package fields on every call,
        // so earlier totals never carry over.
        if (selectedPersons < noOfPersons) {
            totalAmount = packagePrice;
        } else {
            double qus = selectedPersons / noOfPersons;
            double reminder = selectedPersons % noOfPersons;
            if (reminder > 0) {
                qus = qus + 1;
            }
            totalAmount = packagePrice * qus;
        }

        for (FoodItem foodItem : arrSelectedFoodItems) {
            // Food with a null or empty price adds nothing to the total; any other price must
            // parse as a double.
            if (foodItem.getPrice() != null && !foodItem.getPrice().equals("")) {
                totalAmount = totalAmount + Double.parseDouble(foodItem.getPrice());
            }
        }
        // The sum of binary doubles is rounded to cents.
        totalAmount = Math.round(totalAmount * 100) / 100.0;
        tvTotalAmount.setText("Total : " + "$" + " " + Math.round(totalAmount));
    }

    /**
     * Posts an empty parameter map to the food endpoint. On status 1, the Food_&_bavrage array
     * under result is parsed into FoodItem objects; a TypeToken is needed because a generic list
     * type cannot be passed to Gson as a plain class. Any other status adds nothing and shows no
     * message. Malformed JSON or a missing status, message or array shows the parse-error toast.
     */
    private void callGetFoodAPI() {
        HashMap<String, String> params = new HashMap<>();
        SmartPostWebRequest foodItemsRequest = new SmartPostWebRequest(WebConstants.GET_FOOD_ITEM_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");
                    if (status == 1) {
                        JSONArray foodJArray = jsonObject.getJSONObject("result").getJSONArray("Food_&_bavrage");

                        Type type = new TypeToken<ArrayList<FoodItem>>() {
                        }.getType();
                        ArrayList<FoodItem> foodItemList = (gson.fromJson(foodJArray.toString(), type));
                        foodItems.addAll(foodItemList);
                        mFoodItemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and lost connections get the internet message; other Volley errors get
                // the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);

                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);

                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(foodItemsRequest);

    }

    /**
     * Removes the service from the list this screen shows, recomputes the total and redraws the
     * list. If the list ends up empty, onClick refuses to move on to booking.
     */
    public void removeSavedService(Service service) {
        if (arrSelectedServices.contains(service)) {
            arrSelectedServices.remove(service);
        }
        updatePrice();
        packageDetailsServiceListAdapter.notifyDataSetChanged();
    }

    /**
     * Draws content behind a status bar tinted with colorPrimaryTrans, setting the color only on
     * Lollipop or later.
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

    private void setClickListener() {
        linear_totalnet_product.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ivAddMore.setOnClickListener(this);
    }

    private void getIds() {
        foodGridRecyclerview = (RecyclerView) findViewById(R.id.grid_select_service);
        serviceRecyclerview = (RecyclerView) findViewById(R.id.serviceRecyclerview);
        linear_totalnet_product = (LinearLayout) findViewById(R.id.linear_totalnet_product);
        img_back = (ImageView) findViewById(R.id.img_back);
        ivAddMore = (ImageView) findViewById(R.id.ivAddMore);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvPackageTitle = (TextView) findViewById(R.id.tvPackageTitle);
        tvPackagePrice = (TextView) findViewById(R.id.tvPackagePrice);
        tvTotalPersons = (TextView) findViewById(R.id.tvTotalPersons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Add more closes this screen just as back does, returning the user to the previous
            // screen.
            case R.id.ivAddMore:
                finish();
                break;
            case R.id.linear_totalnet_product:
                // Booking proceeds only when at least one service is selected; the food list may
                // be empty.
                if (arrSelectedServices != null && !arrSelectedServices.isEmpty()) {
                    Intent i = new Intent(getApplicationContext(), DateTimeActivity.class);
                    i.putExtra(BundleConstats.KEY_SERVICE_ARRAY, arrSelectedServices);
                    i.putExtra(BundleConstats.KEY_FOOD_ARRAY, arrSelectedFoodItems);
                    // The total in cents is forwarded, not the whole dollars on screen.
                    i.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
                    i.putExtra(BundleConstats.KEY_PACKAGE_OBJ, selectedPackage);
                    i.putExtra("isCreatePackageClick", isCreatePackageClick);
                    startActivity(i);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), "Please Select Any Service for Booking");
                }
                break;
        }
    }
}
