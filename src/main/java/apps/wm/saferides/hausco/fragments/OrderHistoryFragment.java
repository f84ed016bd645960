/*
 * Shows orders in a vertical list, with a placeholder layout in place of the list when there are
 * none. onCreateView inflates the layout and looks up the list and placeholder views. It then
 * builds one ArrayList that the adapter and every later update share, and fills it with four fixed
 * orders. callGetOrderHistory posts the user id to the order history endpoint. Its callbacks edit
 * that same list, notify the adapter and call manageListAndNoProductView so the placeholder
 * matches the list.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OrderHistoryFragment extends Fragment {
    /**
     * Backing list handed to ShopMyOrderAdapter. It is only changed in place after
     * initRecyclerViewList creates it, so the adapter always sees its changes.
     */
    ArrayList<Order> arrListOrders;

    public RecyclerView recyclerView;
    ShopMyOrderAdapter ordersAdapter;
    View rootView;
    /**
     * Placeholder shown instead of the list when arrListOrders is empty;
     * manageListAndNoProductView switches between the two.
     */
    LinearLayout LLNoProduct;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_myorderhistory, container, false);
        // getIds must run first because initRecyclerViewList reads recyclerView.
        getIds();
        initActions();
        initRecyclerViewList();

        return rootView;
    }



    private void initRecyclerViewList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        arrListOrders = new ArrayList<>();
        ordersAdapter = new ShopMyOrderAdapter(getActivity(), getContext(), arrListOrders);
        recyclerView.setAdapter(ordersAdapter);


        // setData adds to arrListOrders and notifies ordersAdapter, so both must already exist.
        setData();


    }


    private void initActions() {

    }

    private void callGetOrderHistory() {

        String user_id = "";
        // user_id keeps its empty default unless the preference reports auto-login, in which case
        // the stored user details supply it.
        if (HausCoPreference.getInstance(getContext()).isAutoLogin())
            user_id = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();


        HashMap<String, String> params = WebApiParams.getShopOrderHistoryParams(user_id);
        SmartPostWebRequest orderHistoryRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Homeapi/order_history", getContext(),
                true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The user may have left this screen before the answer; there is nothing to show.
                if (getContext() == null) {
                    return;
                }

                try {

                    // A missing or non-integer status, or a missing message, throws JSONException
                    // and goes to the catch below, which empties the list.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {

                        // On status 1 the order array is required. Gson maps each element to an
                        // Order and the results are added after whatever the list already holds,
                        // so 4 existing rows plus 3 parsed gives 7.
                        JSONArray arrOrderJson = jsonObject.getJSONArray("order");
                        Gson gson = new Gson();
                        if (arrOrderJson != null) {
                            Type listType = new TypeToken<ArrayList<Order>>() {
                            }.getType();
                            arrListOrders.addAll((ArrayList<Order>) gson.fromJson(arrOrderJson.toString(), listType));
                            ordersAdapter.notifyDataSetChanged();
                        }
                        // Runs after the list changes so the placeholder follows the new size.
                        manageListAndNoProductView();

                    } else {

                        // Any status other than 1 empties the list, shows the placeholder and
                        // shows the server's message as a long toast.
                        arrListOrders.clear();
                        ordersAdapter.notifyDataSetChanged();
                        manageListAndNoProductView();
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                    // An unparsable answer leaves the screen empty with the placeholder showing,
                    // and gives no toast.
                    arrListOrders.clear();
                    ordersAdapter.notifyDataSetChanged();
                    manageListAndNoProductView();



                }

            }

            @Override
            public void onError(VolleyError error) {
                if (getContext() == null) {
                    return;
                }

                // Timeouts and missing connections get the internet message; every other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();

                // The list is left unchanged on error, so this only brings the placeholder in line
                // with whatever rows are already there.
                manageListAndNoProductView();

            }
        });
        // The request goes on the shared Volley queue. The callbacks run later, which is why each
        // one first checks getContext.
        VolleySingleton.getInstance().addToRequestQueue(orderHistoryRequest);


    }


    // Fills the list with fixed sample orders
    private void setData() {

        Order order = new Order();
        order.setCurrency("$320");
        order.setDelivery_status("Delivered");
        order.setOrder_total("Total");
        order.setOrder_id("12");
        order.setShipping_zipcode("12345");
        order.setOrder_date("3/12/1234");

        arrListOrders.add(order);


        Order order1 = new Order();
        order1.setCurrency("$320");
        order1.setDelivery_status("Delivered");
        order1.setOrder_total("Total");
        order1.setOrder_id("12");
        order1.setShipping_zipcode("12345");
        order1.setOrder_date("3/12/1234");

        arrListOrders.add(order1);

        Order order2 = new Order();
        order2.setCurrency("$320");
        order2.setDelivery_status("Delivered");
        order2.setOrder_total("Total");
        order2.setOrder_id("12");
        order2.setShipping_zipcode("12345");
        order2.setOrder_date("3/12/1234");
        arrListOrders.add(order2);


        Order order3 = new Order();
        order3.setCurrency("$320");
        order3.setDelivery_status("Delivered");
        order3.setOrder_total("Total");
        order3.setOrder_id("12");
        order3.setShipping_zipcode("12345");
        order3.setOrder_date("3/12/1234");
        arrListOrders.add(order3);

        ordersAdapter.notifyDataSetChanged();
    }



    /**
     * Keeps exactly one of the two views visible: the placeholder with the list GONE when empty,
     * otherwise the list with the placeholder GONE.
     */
    private void manageListAndNoProductView() {

        if (arrListOrders.isEmpty()) {
            LLNoProduct.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            LLNoProduct.setVisibility(View.GONE);
        }
    }

    private void getIds() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        LLNoProduct = (LinearLayout) rootView.findViewById(R.id.LLNoProduct);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
