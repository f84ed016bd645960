/*
 * Shows the products of one shop order fetched from the server. onCreate reads the order id from
 * the launching intent, binds views, creates the empty product list and back handler, then queues
 * a Volley POST carrying the order id and the stored user's id. On a reply with status 1, the
 * "order" JSON is parsed with Gson, its products are appended to the shared list, and a new
 * adapter with a vertical linear layout is attached to the RecyclerView. Every parsed reply toasts
 * the server message, and failed requests toast a message chosen by error type.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.MealsSliderAdapter;
import apps.wm.saferides.hausco.adapter.ShopOrderDetailAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Order;
import apps.wm.saferides.hausco.model.OrderProduct;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderDetailActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    TextView TVConfirm;
    ImageView img_back;

    TextView TVApplyCoupon, TVGiftVoucher;

    MealsSliderAdapter adapter;
    ShopOrderDetailAdapter mAdapter;
    /**
     * Created in initActions and filled only by a successful response; the adapter is given this
     * same list instance.
     */
    ArrayList<OrderProduct> orderProductList;

    /**
     * getStringExtra returns null when the extra is absent, and that null is passed on into the
     * request parameters unchanged.
     */
    String order_id;
    Order order;
    User user;

    TextView tvCouponCode;
    RelativeLayout rlCouponApplied;
    LinearLayout llcoupenView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_order_details);
        order_id = getIntent().getStringExtra(BundleConstats.ShopBundle.KEY_ORDER_ID);
        // Views must be bound before initActions sets the back listener, and orderProductList must
        // exist before the request can answer, so this order of calls matters.
        getIds();
        initActions();
        callOrderDetailAPI();
    }

    private void callOrderDetailAPI() {

        String url = "https://www.shop-server.example/restserver/index.php/api/Homeapi/order_detail";

        // Parameters pair the order id with the user id saved in preferences.
        HashMap<String, String> params = WebApiParams.getShopOrderDetailsParams(order_id, HausCoPreference.getInstance(this).getUserDetails().getUser_id());

        SmartPostWebRequest orderDetailRequest = new SmartPostWebRequest(url, this, true, params, new OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt and getString throw JSONException when a key is missing, which lands
                    // in the catch below.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {

                        // A status-1 reply without an "order" object also throws and ends in the
                        // connection-error toast.
                        JSONObject jsonOrder = jsonObject.getJSONObject("order");

                        order = new Gson().fromJson(jsonOrder.toString(), Order.class);

                        if (order != null) {
                            // addAll appends rather than replaces, so the list holds this order's
                            // products only because it starts empty.
                            orderProductList.addAll(order.getProduct());
                        }

                        // set cart list in adapter
                        mAdapter = new ShopOrderDetailAdapter(ShopOrderDetailActivity.this, orderProductList, order);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ShopOrderDetailActivity.this);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        mAdapter.notifyDataSetChanged();
                    }

                    // Shown for any status: a reply with a status other than 1 only shows its
                    // message and leaves the list empty.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed replies reuse the connection-error text, so the user cannot tell
                    // them apart from server failures.
                    Toast.makeText(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Timeouts and missing connectivity are reported as internet problems; every other
                // Volley error, such as an HTTP error status, gets the connection message.
                if (volleyError instanceof TimeoutError ||
                        volleyError instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
            }
        });

        // The request runs asynchronously, so onCreate returns before any data arrives and the
        // list shows nothing until then.
        VolleySingleton.getInstance().addToRequestQueue(orderDetailRequest);
    }

    private void initActions() {

        orderProductList = new ArrayList<>();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });

    }

    private void getIds() {

        // Each id must exist in fragment_shop_order_details, otherwise findViewById returns null
        // and later calls on that view fail.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TVConfirm = (TextView) findViewById(R.id.TVConfirm);
        img_back = (ImageView) findViewById(R.id.img_back);
        TVApplyCoupon = (TextView) findViewById(R.id.TVApplyCoupon);
        TVGiftVoucher = (TextView) findViewById(R.id.TVGiftVoucher);
        tvCouponCode = (TextView) findViewById(R.id.tvCouponCode);
        rlCouponApplied = (RelativeLayout) findViewById(R.id.rlCouponApplied);
        llcoupenView = (LinearLayout) findViewById(R.id.llcoupenView);
    }

    @Override
    public void onResume() {
        // Both lifecycle overrides only delegate to the superclass and add no behaviour.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
