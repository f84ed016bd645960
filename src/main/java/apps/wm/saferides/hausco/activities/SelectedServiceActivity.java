/*
 * Shows the cart of selected services with its total and leads either to booking or to saving the
 * cart as a named package. It copies the session cart from MyAppSession into a list for the
 * RecyclerView adapter, while updatePrice and the checkout branch read the session cart directly.
 * The isCreatePackage intent extra decides whether checkout opens DateTimeActivity with the
 * services and total, or a dialog that posts the package name and service ids to the
 * create-package API. On success a second dialog offers Save or Book; both set
 * MyAppSession.isCreatePackage, which onResume checks to close the screen.
 */
package apps.wm.saferides.hausco.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.FoodItemsAdapter;
import apps.wm.saferides.hausco.adapter.SelectedServiceListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularEditText;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularTextView;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.RegExp;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.MyAppSession;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedServiceActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back, ivAddMore;
    LinearLayout linear_totalnet_product;
    TextView tvTotalAmount, tvCartCount;
    ArrayList<Service> arrSelectedServices;
    RecyclerView serviceRecyclerview, foodGridRecyclerview;
    SelectedServiceListAdapter selectedServiceListAdapter;
    OswaldRegularEditText etPackageName;

    private FoodItemsAdapter mFoodItemAdapter;
    TextView tv_package_name_error;

    Gson gson = new Gson();

    /**
     * Last total computed by updatePrice and sent as the booking amount, so it matches the cart
     * only if updatePrice ran after the latest cart change.
     */
    private double totalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_services);

        // Views are bound first because setCartData and updatePrice write to the RecyclerView and
        // text views.
        getIds();
        arrSelectedServices = new ArrayList<>();
        // The adapter gets a new list filled from the session cart here; items later added to or
        // removed from the session list do not appear in it unless it is refilled.
        arrSelectedServices.addAll(MyAppSession.getCartServicesArray());

        setCartData();
        setClickListener();
        updatePrice();

    }

    private void setCartData() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        serviceRecyclerview.setLayoutManager(mLayoutManager);
        selectedServiceListAdapter = new SelectedServiceListAdapter(this, arrSelectedServices);
        serviceRecyclerview.setAdapter(selectedServiceListAdapter);
        selectedServiceListAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the prices of the session cart, not the adapter's list, because the local list shadows
     * the field of the same name. A price containing "-" adds 0, so prices "10.50", "5-10" and
     * "20" total 30.5. Every other price goes straight to Double.parseDouble, which throws
     * NumberFormatException on non-numeric text.
     */
    public void updatePrice() {

        ArrayList<Service> arrSelectedServices = MyAppSession.getCartServicesArray();
        totalAmount = 0;
        for (Service service : arrSelectedServices) {

            if (service.getPrice().contains("-")) {
                totalAmount = totalAmount + Double.parseDouble("0.0");

            } else
                totalAmount = totalAmount + Double.parseDouble(service.getPrice());
        }
        // The sum of binary doubles is rounded to cents: 34.95 and 25.10 give 60.05.
        totalAmount = Math.round(totalAmount * 100) / 100.0;
        tvTotalAmount.setText("Total : $ " + totalAmount);
        // An empty cart hides the count badge; otherwise it shows the number of items, e.g. "3"
        // for three services.
        if (arrSelectedServices.isEmpty())
            tvCartCount.setVisibility(View.GONE);
        else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + arrSelectedServices.size());
        }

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
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.ivAddMore:

                finish();
                break;

            case R.id.linear_totalnet_product:

                // Emptiness is checked on the session cart, so a cart emptied elsewhere blocks
                // checkout even while rows remain on screen.
                if (arrSelectedServices == null || MyAppSession.getCartServicesArray().isEmpty()) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), "Please Select Any Service for Booking");
                    return;
                }

                // A true isCreatePackage extra sends checkout to the package-naming dialog;
                // getBooleanExtra gives false when the extra is absent, which leads to booking.
                if (getIntent().getBooleanExtra("isCreatePackage", false)) {

                    showCreatePackageDialog();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), DateTimeActivity.class);
                // The session list itself is put as the extra, together with the total from the
                // last updatePrice call.
                intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, MyAppSession.getCartServicesArray());
                intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
                startActivity(intent);
                break;
        }
    }

    private void showCreatePackageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_create_package, null, false);

        ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);
        // These views are stored in fields each time the dialog is built, so
        // checkPackageNameValidation and callCreatePackageAPI read the views of the most recently
        // built dialog.
        etPackageName = (OswaldRegularEditText) dialogView.findViewById(R.id.etEmail);
        OswaldRegularTextView btnApply = (OswaldRegularTextView) dialogView.findViewById(R.id.btnApply);

        tv_package_name_error = (TextView) dialogView.findViewById(R.id.tv_email_error);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The API call runs only after the name passes validation; an invalid name leaves the
        // dialog open with its error shown.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPackageNameValidation()) {
                    callCreatePackageAPI(dialog);
                }
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The animation style is set on the window attributes before show() is called.
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    /**
     * Sends the current user id, the typed package name and the cart's service ids joined by
     * commas, e.g. ids 3 and 7 become "3,7". The naming dialog is passed in so it closes only when
     * the server reports status 1; on any other status, a parse failure or a network error it
     * stays open for another try.
     */
    private void callCreatePackageAPI(final AlertDialog dialog) {
        ArrayList<String> ids = new ArrayList<>();
        for (Service service : MyAppSession.getCartServicesArray()) {
            ids.add(service.getService_id());
        }
        String userId = HausCoPreference.getInstance(this).getUserDetails().getUser_id();
        HashMap<String, String> params = WebApiParams.getCreateNewPacakgeParams(userId, etPackageName.getText().toString(), TextUtils.join(",", ids));
        SmartPostWebRequest createPackageRequest = new SmartPostWebRequest(WebConstants.CREATE_PACKAGE_API,
                SelectedServiceActivity.this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    // message is read with optString, so a missing message gives an empty string
                    // instead of an exception; only a missing or non-integer status reaches the
                    // catch.
                    String message = jsonObject.optString("message");
                    if (status == 1) {
                        dialog.dismiss();
                        showPackagCreateSuccessDialog();
                    } else {
                        Toast.makeText(SelectedServiceActivity.this,message,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(createPackageRequest);
    }

    private void showPackagCreateSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success!!");
        builder.setMessage("Package Created Successfully.");

        // Save empties the cart, sets the session flag and closes this screen; onResume on screens
        // resumed afterward sees the same flag.
        builder.setNegativeButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MyAppSession.getCartServicesArray().clear();
                MyAppSession.isCreatePackage = true;
                if (MyAppSession.isCreatePackage)
                    finish();
            }
        });
        // Book passes a new list filled from the session cart and sets the flag without calling
        // finish, so this screen is closed by onResume when it resumes with the flag still true.
        builder.setPositiveButton("Book", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MyAppSession.isCreatePackage = true;
                ArrayList<Service> services = new ArrayList<>();
                services.addAll(MyAppSession.getCartServicesArray());
                Intent intent = new Intent(getApplicationContext(), DateTimeActivity.class);
                intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, services);
                intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
                startActivity(intent);
            }
        });
        builder.show();
    }

    private boolean checkPackageNameValidation() {

        boolean isValid = true;
        String strPackageName = etPackageName.getText().toString();
        // When RegExp.chkEmpty flags the name, the error text is shown and shaken for 700 ms; a
        // valid name hides any earlier error.
        if (RegExp.chkEmpty(strPackageName)) {
            isValid = false;
            tv_package_name_error.setText(MessagesConstant.ERROR_MSG_NAME);
            tv_package_name_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_package_name_error);
        } else {
            tv_package_name_error.setVisibility(View.GONE);
        }
        return isValid;

    }

    @Override
    protected void onResume() {
        // While MyAppSession.isCreatePackage is true, this screen closes as soon as it resumes,
        // including on first open. CreatedPackageFragment and SuccessBookingActivity reset the flag.
        if (MyAppSession.isCreatePackage)
            finish();
        super.onResume();
    }
}
