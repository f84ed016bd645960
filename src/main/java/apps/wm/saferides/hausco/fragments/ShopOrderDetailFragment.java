/*
 * Loads one order from the server and lists its products. onCreateView binds the views, creates
 * the empty list, queues the order_detail request and then adds two fixed rows through setData.
 * Volley delivers responses on the main thread only after onCreateView returns, so setData always
 * runs before the response handler. On status 1 the handler parses "order" with Gson, refills the
 * list with the order's products and attaches a fresh adapter and layout manager to the
 * RecyclerView.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.MealsSliderAdapter;
import apps.wm.saferides.hausco.adapter.ShopOrderDetailAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Order;
import apps.wm.saferides.hausco.model.OrderProduct;
import apps.wm.saferides.hausco.model.User;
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

public class ShopOrderDetailFragment extends Fragment
{
    public RecyclerView      recyclerView;
    ShopOrderDetailAdapter mAdapter;
    LinearLayout             llcoupenView;
    RelativeLayout           rlCouponApplied;
    TextView                 TVConfirm, TVApplyCoupon, TVGiftVoucher, tvCouponCode;
    MealsSliderAdapter       adapter;
    /**
     * Created in initActions; setData and the response handler both write to this one list.
     */
    ArrayList<OrderProduct>         orderProductList;
    User                     user;
    /**
     * Passed as the order id in every order_detail request this fragment sends.
     */
    String order_id = "25";
    /**
     * Stays null until a successful response is parsed, so the adapter built in setData receives
     * null.
     */
    Order order;
    View                     rootView;

    public ShopOrderDetailFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_shop_order_details, container, false);
        getIds();
        initActions();
        // The request is only queued here; its response cannot arrive until after setData below
        // has run.
        callOrderDetailAPI();
        setData();
        return rootView;
    }

    private void callOrderDetailAPI()
    {
        String url = "https://www.storefront.example/restserver/index.php/api/Homeapi/order_detail";
        HashMap<String, String> params = WebApiParams.getShopOrderDetailsParams(order_id, "");
        SmartPostWebRequest orderDetailRequest = new SmartPostWebRequest(url, getActivity(), true, params, new OnResponseListener()
        {
            @Override
            public void onSuccess(Object result)
            {
                // Nothing to show once the screen has been left while the request ran.
                if (getActivity() == null)
                {
                    return;
                }
                try
                {
                    // A missing "status", "message" or, on status 1, "order" key throws
                    // JSONException and ends in the connection-error toast.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // On success the list holds the order's products alone, in place of the
                    // placeholder rows from setData, and a new adapter replaces the one from setData.
                    if (status == 1)
                    {
                        JSONObject jsonOrder = jsonObject.getJSONObject("order");
                        order = new Gson().fromJson(jsonOrder.toString(), Order.class);
                        orderProductList.clear();
                        // If Gson yields no order, the list is left empty.
                        if (order != null)
                            orderProductList.addAll(order.getProduct());
                        // The new adapter gets both the product list and the parsed order, and the
                        // layout manager is set here because none is set elsewhere in this
                        // fragment.
                        mAdapter = new ShopOrderDetailAdapter(getActivity(), orderProductList, order);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                if (getActivity() == null)
                {
                    return;
                }
                // Timeouts and no-connection errors get the internet message; other Volley errors
                // get the connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getActivity(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                {
                    Toast.makeText(getActivity(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(orderDetailRequest);
    }

    /**
     * Adds two fixed rows and builds an adapter that is never attached to the RecyclerView; the
     * response handler empties the list before it adds the order's products, so they never show.
     */
    private void setData()
    {
        OrderProduct orderProduct = new OrderProduct();
        orderProduct.setCurrency("$320");
        orderProduct.setProduct_name("Manicures & Padicures");
        orderProduct.setProduct_quantity("3");
        orderProductList.add(orderProduct);

        OrderProduct orderProduct1 = new OrderProduct();
        orderProduct1.setCurrency("$320");
        orderProduct1.setProduct_name("Manicures & Padicures");
        orderProduct1.setProduct_quantity("3");
        orderProductList.add(orderProduct1);

        mAdapter = new ShopOrderDetailAdapter(getActivity(), orderProductList, order);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before callOrderDetailAPI and setData, since both use this list.
     */
    private void initActions()
    {
        orderProductList = new ArrayList<>();
    }

    private void getIds()
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        TVConfirm = (TextView) rootView.findViewById(R.id.TVConfirm);
        TVApplyCoupon = (TextView) rootView.findViewById(R.id.TVApplyCoupon);
        TVGiftVoucher = (TextView) rootView.findViewById(R.id.TVGiftVoucher);
        tvCouponCode = (TextView) rootView.findViewById(R.id.tvCouponCode);
        rlCouponApplied = (RelativeLayout) rootView.findViewById(R.id.rlCouponApplied);
        llcoupenView = (LinearLayout) rootView.findViewById(R.id.llcoupenView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
