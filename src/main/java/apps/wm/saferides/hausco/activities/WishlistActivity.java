/*
 * Shows the signed-in user's wishlist as a vertical list of products, or a placeholder panel when
 * there are none. onCreate binds the views, makes the back arrow close the screen, then builds an
 * empty product list shared with ShopWishListAdapter and posts one wishlist request through the
 * Volley queue. The response callbacks fill or clear that shared list and notify the adapter. They
 * then call manageListAndNoProductView to switch between the list and the placeholder.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ShopWishListAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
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

public class WishlistActivity extends AppCompatActivity  {
    public RecyclerView recyclerView;
    ImageView img_back;
    ShopWishListAdapter productsAdapter;
    /**
     * Backing list handed by reference to the adapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter sees each change.
     */
    ArrayList<Product> arrListProducts;
    LinearLayout LLNoProduct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        // getIds must run first, because both later steps use the views it looks up and would
        // throw on null fields otherwise.
        getIds();
        initActions();
        initRecyclerViewList();

    }

    private void initRecyclerViewList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
        arrListProducts = new ArrayList<>();
        // The activity is passed as both the activity and the context argument.
        productsAdapter = new ShopWishListAdapter(this, this, arrListProducts);
        recyclerView.setAdapter(productsAdapter);
        // The request is sent only after the adapter is attached, so the callbacks find a non-null
        // list and adapter to update.
        callGetWishList();
    }

    private void initActions() {

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                WishlistActivity.this.finish();
            }
        });
    }

    private void callGetWishList() {
        // Without auto-login the request still goes out, carrying an empty user id.
        String user_id = "";
        if (HausCoPreference.getInstance(this).isAutoLogin()) {
            user_id = HausCoPreference.getInstance(this).getUserDetails().getUser_id();
        }
        HashMap<String, String> params = WebApiParams.getShopGetMyWishlistParams(user_id);
        SmartPostWebRequest wishlistRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Homeapi/wishlist", this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {

                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt and getString throw JSONException when a key is missing; that lands
                    // in the catch below and leaves an empty list with the placeholder shown.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {
                        JSONArray arrProductJson = jsonObject.getJSONArray("product");
                        if (arrProductJson != null) {
                            Type listType = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            // addAll does not clear first; this holds because the request is
                            // issued once, from onCreate, while the list is still empty.
                            arrListProducts.addAll((ArrayList<Product>) new Gson().fromJson(arrProductJson.toString(), listType));
                            productsAdapter.notifyDataSetChanged();

                        }
                        manageListAndNoProductView();
                    } else {
                        arrListProducts.clear();
                        productsAdapter.notifyDataSetChanged();
                        manageListAndNoProductView();
                        // For any status other than 1 the server's message is shown as-is, after
                        // the list is emptied.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    arrListProducts.clear();
                    productsAdapter.notifyDataSetChanged();
                    manageListAndNoProductView();
                }
            }


            @Override
            public void onError(VolleyError error) {

                // Timeouts and missing connectivity get the internet message; every other Volley
                // failure gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
                // The list is still empty at this point, so this shows the placeholder.
                manageListAndNoProductView();
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(wishlistRequest);
    }

    private void manageListAndNoProductView() {
        // Exactly one of the two views is visible after each call, depending only on whether the
        // shared list has items.
        if (arrListProducts.isEmpty()) {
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

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
