/*
 * Shows the stored user's past orders in a vertical list and falls back to a no-product panel when
 * there are none. onCreate binds the views, wires the back button, then builds the list and its
 * adapter and sends the history request straight away. On success the callback fills the list from
 * the response's order array through Gson and notifies the adapter. Every outcome, success or
 * failure, ends in manageListAndNoProductView, which chooses between the list and the empty panel.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ShopMyOrderAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Order;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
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

public class OrderHistoryActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Passed to the adapter and changed in place; each change is followed by notifyDataSetChanged.
     */
    ArrayList<Order> arrListOrders;
    ShopMyOrderAdapter ordersAdapter;
    LinearLayout LLNoProduct;
    ImageView img_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myorderhistory);
        getIds();
        initActions();
        // Must run after getIds, because it sets the layout manager and adapter on recyclerView.
        initRecyclerViewList();
    }

    private void initActions() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecyclerViewList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderHistoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // Created empty before the request is sent, so every callback finds a list to fill or
        // clear.
        arrListOrders = new ArrayList<>();
        ordersAdapter = new ShopMyOrderAdapter(OrderHistoryActivity.this, this, arrListOrders);
        recyclerView.setAdapter(ordersAdapter);
        callGetOrderHistory();
    }


    private void callGetOrderHistory() {
        String user_id = "";
        // Without auto-login the id stays empty and the request is still sent.
        if (HausCoPreference.getInstance(OrderHistoryActivity.this).isAutoLogin()) {
            user_id = HausCoPreference.getInstance(OrderHistoryActivity.this).getUserDetails().getUser_id();
        }
        HashMap<String, String> params = WebApiParams.getShopOrderHistoryParams(user_id);
        SmartPostWebRequest orderHistoryRequest = new SmartPostWebRequest("https://www.shop-api.example/restserver/index.php/api/Homeapi/order_history", OrderHistoryActivity.this, true, params,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Status 1 reads the order array; any other status empties the list
                            // and shows the server's message.
                            if (status == 1) {
                                JSONArray arrOrderJson = jsonObject.getJSONArray("order");
                                if (arrOrderJson != null) {
                                    Type listType = new TypeToken<ArrayList<Order>>() {
                                    }.getType();
                                    // Gson turns each element of the order array into an Order.
                                    // Results are appended, which works because the list is loaded
                                    // once per onCreate and starts empty; a reply with two orders
                                    // gives two rows and makes the list visible.
                                    arrListOrders.addAll((ArrayList<Order>) new Gson().fromJson(arrOrderJson.toString(), listType));
                                    ordersAdapter.notifyDataSetChanged();
                                }
                                manageListAndNoProductView();
                            } else {
                                arrListOrders.clear();
                                ordersAdapter.notifyDataSetChanged();
                                manageListAndNoProductView();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A missing status, message or order key, or a body that is not JSON,
                            // lands here: the list is emptied so the empty panel shows, with no
                            // toast.
                            e.printStackTrace();
                            arrListOrders.clear();
                            ordersAdapter.notifyDataSetChanged();
                            manageListAndNoProductView();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The toast depends on the Volley error type. The list is left as it was,
                        // so after a failed first load the empty panel shows.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                        }
                        manageListAndNoProductView();
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(orderHistoryRequest);
    }

    private void manageListAndNoProductView() {
        // After each call exactly one of the two views is visible.
        if (arrListOrders.isEmpty()) {
            LLNoProduct.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            LLNoProduct.setVisibility(View.GONE);
        }
    }

    private void getIds() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LLNoProduct = (LinearLayout) findViewById(R.id.LLNoProduct);
        img_back = (ImageView) findViewById(R.id.img_back);

    }


    /**
     * These lifecycle hooks only call the superclass, so the history is not reloaded when the
     * screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
