/*
 * Shows the products of one category in a two-column grid, loaded by a single POST request when
 * the view is created. onCreateView looks up the views, reads the category from the arguments and
 * builds the list and adapter before it queues the request, because the response callback appends
 * to that same list and refreshes that adapter. Each parsed response, and each JSON failure, then
 * shows either the grid or the no-product panel, whichever fits the list. The sort and filter bars
 * only open dialog fragments and leave the list here as it is.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.adapter.ShopProductsListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.dialogfragment.Filter_DialogFragment;
import apps.wm.saferides.hausco.dialogfragment.Sort_DialogFragment;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;
import apps.wm.saferides.hausco.model.Product;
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

public class ShopProductListFragment extends Fragment implements View.OnClickListener {
    View rootview;
    ShopProductsListAdapter shopProductListAdatper;
    RecyclerView sortfilter_recycler_view;
    ArrayList<Product> arrProducts;
    HomeDrawerCategory category;

    LinearLayout linear_sort, linear_filter, LLNoProduct;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment returns it and the
        // container attaches it.
        rootview = inflater.inflate(R.layout.fragment_sort_filter_layout, container, false);
        getIds();
        // The fragment needs a HomeDrawerCategory under this key in its arguments; if no arguments
        // were set, getArguments() returns null and this line throws.
        category = (HomeDrawerCategory) getArguments().getSerializable(BundleConstats.ShopBundle.KEY_OBJECT_CATEGORY);
        initRecyclerViewList();
        // The request is queued only after initRecyclerViewList() has run, since its callback
        // writes to arrProducts and notifies shopProductListAdatper.
        callGetCatProductWebAPI();
        setClickListener();

        return rootview;

    }

    @Override
    public void onResume() {
        ((HomeDrawerActivity) getActivity()).setTitle("Product List");
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This reads rootview, so it must run after inflation and before any method that uses these
     * views.
     */
    private void getIds() {
        LLNoProduct = (LinearLayout) rootview.findViewById(R.id.LLNoProduct);
        linear_filter = (LinearLayout) rootview.findViewById(R.id.linear_filter);
        linear_sort = (LinearLayout) rootview.findViewById(R.id.linear_sort);
        sortfilter_recycler_view = (RecyclerView) rootview.findViewById(R.id.sortfilter_recycler_view);
    }

    private void initRecyclerViewList() {

        arrProducts = new ArrayList<>();
        // A span count of 2 puts two products on each row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);

        sortfilter_recycler_view.setLayoutManager(mLayoutManager);
        // The adapter holds this same list object, so later addAll calls followed by
        // notifyDataSetChanged() show up without a new adapter.
        shopProductListAdatper = new ShopProductsListAdapter(getActivity(), getContext(), arrProducts);
        sortfilter_recycler_view.setAdapter(shopProductListAdatper);
        shopProductListAdatper.notifyDataSetChanged();
    }


    private void setClickListener() {
        linear_sort.setOnClickListener(this);
        linear_filter.setOnClickListener(this);
    }

    /**
     * Exactly one of the two views stays visible: the no-product panel when the list is empty,
     * otherwise the grid.
     */
    private void manageListAndNoProductView() {
        if (arrProducts.isEmpty()) {
            LLNoProduct.setVisibility(View.VISIBLE);
            sortfilter_recycler_view.setVisibility(View.GONE);
        } else {
            sortfilter_recycler_view.setVisibility(View.VISIBLE);
            LLNoProduct.setVisibility(View.GONE);
        }
    }

    /**
     * API--> get products by category
     */
    private void callGetCatProductWebAPI() {
        // Users who are not auto-logged-in send an empty user id, and the request still goes out.
        String user_id = "";
        if (HausCoPreference.getInstance(getContext()).isAutoLogin())
            user_id = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();
        // Concatenating with "" turns the category id into the String the params map needs.
        HashMap<String, String> params = WebApiParams.getShopCatProductParams("" + category.getCategory_id(), user_id);
        SmartPostWebRequest categoryProductsRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Homeapi/product_by_category", getContext(), true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A missing status or message key throws JSONException, which the catch below
                    // handles by still updating visibility.
                    int status = jsonObject.getInt("status");
                    String strMsg = jsonObject.getString("message");
                    // Any status other than 1 skips parsing, so if nothing was loaded before, the
                    // empty panel shows.
                    if (status == 1) {
                        // Fill the product list from JSON.
                        JSONArray arrProductJson = jsonObject.getJSONArray("product");
                        if (arrProductJson != null && arrProductJson.length() > 0) {
                            // The anonymous TypeToken subclass keeps the generic type, so Gson
                            // builds Product objects instead of generic maps.
                            Type listType = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            ArrayList<Product> products = new Gson().fromJson(arrProductJson.toString(), listType);
                            // Products are appended, not swapped in. The list stays as it is for
                            // each response only because initRecyclerViewList() builds a fresh arrProducts
                            // for each view.
                            arrProducts.addAll(products);
                            shopProductListAdatper.notifyDataSetChanged();
                        }
                    }
                    // This runs after every parsed response, so a status other than 1 or an empty
                    // array shows the no-product panel while the list is still empty.
                    manageListAndNoProductView();

                } catch (JSONException e) {
                    e.printStackTrace();
                    manageListAndNoProductView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message. Every other Volley
                // error gets the generic connection message. Neither branch changes list
                // visibility, and neither shows once the user has left this screen.
                if (getContext() == null) {
                    return;
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Nothing is fetched until the request joins the shared Volley queue, and the listener
        // above runs later, after onCreateView has returned.
        VolleySingleton.getInstance().addToRequestQueue(categoryProductsRequest);
    }


    @Override
    public void onClick(View view) {
        // Only linear_sort and linear_filter get this listener, so each of them has its own case
        // here.
        switch (view.getId()) {
            case R.id.linear_sort:
                FragmentManager manager = getFragmentManager();
                Sort_DialogFragment dialog = new Sort_DialogFragment();
                // Each click creates a new dialog, shown with its tag through the fragment's
                // manager.
                dialog.show(manager, "sortdialog");
                break;

            case R.id.linear_filter:
                FragmentManager managerfilter = getFragmentManager();
                Filter_DialogFragment dialogfilter = new Filter_DialogFragment();
                dialogfilter.show(managerfilter, "filtertdialog");
                break;

        }

    }


}
