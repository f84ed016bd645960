/*
 * Shows the signed-in user's shopping cart: the products stored in the local HausCoDB cart for
 * that user are posted to a cart-update endpoint, and the product array in the server's reply
 * fills the RecyclerView. cartProductList is shared by reference with ShopCartListAdapter, so code
 * here adds to that list and then notifies the adapter instead of handing it a new list.
 * manageNoProductView switches between the list and the empty-cart panel, at creation and after
 * each response that reaches onSuccess. Buttons open a coupon dialog, go on to
 * ShopCheckoutActivity or close the screen.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ShopCartListAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    ShopCartListAdapter mAdapter;
    /**
     * Starts empty and is filled only from the cart-update response; the adapter reads this same
     * list.
     */
    ArrayList<Product> cartProductList;
    User user;

    TextView TVApplyCoupon, TVContinueShopping, TVPlaceOrder;
    LinearLayout LLNoProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cartlist);
        getSupportActionBar().hide();

        // Order matters: views must be found before initActions attaches the adapter to
        // recyclerView, and initActions must run before the check below reads user.
        getIds();
        initActions();
        initOnClicks();

        HausCoDB mHausCoDB = new HausCoDB(ShopCartListActivity.this);

        // Without a stored user nothing is loaded and the list or empty panel keeps the layout's
        // visibility.
        if (user != null) {

            ArrayList<DBProduct> products = mHausCoDB.getCartList(user.getUser_id());
            if (!products.isEmpty()) {
                // call cart update API
                callCartUpdateWebAPI(products);
                mAdapter.notifyDataSetChanged();
            }

            // Shows the empty-cart panel until a response fills the list, and keeps it when the
            // local cart has no rows.
            manageNoProductView();
        }
    }

    /**
     * Posts the local cart rows, turned into form parameters by WebApiParams, and handles the
     * reply in the listener below.
     */
    private void callCartUpdateWebAPI(ArrayList<DBProduct> products) {
        String url = "https://www.storefront.example/restserver/index.php/api/Homeapi/cart_update";
        HashMap<String, String> params = WebApiParams.getShopCartUpdate(products);
        SmartPostWebRequest cartUpdateRequest = new SmartPostWebRequest(url, this,
                true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // A reply without "status" or "message" throws JSONException and ends in the
                    // catch block, which shows the connection error.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // The "product" array is read only on success, so a failure without one still
                    // shows the server's message below.
                    if (status == 1) {
                        // Products are appended to whatever the list already holds; each array
                        // element is converted to a Product with Gson.
                        JSONArray arrProducts = jsonObject.getJSONArray("product");
                        for (int i = 0; i < arrProducts.length(); i++) {
                            Product product = new Gson()
                                    .fromJson(arrProducts.get(i).toString(), Product.class);
                            cartProductList.add(product);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    manageNoProductView();
                    // The server's message is shown for every parsed reply, whatever its status.
                    Toast.makeText(ShopCartListActivity.this, message, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    manageNoProductView();
                    e.printStackTrace();
                    Toast.makeText(ShopCartListActivity.this, MessagesConstant.CONNECTION_ERROR_MSG,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connections get the internet message and every other Volley
                // error the generic connection message; the panel state set in onCreate is left as
                // it is.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                    Toast.makeText(ShopCartListActivity.this, MessagesConstant.INTERNET_ERROR_MSG,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ShopCartListActivity.this, MessagesConstant.CONNECTION_ERROR_MSG,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(cartUpdateRequest);
    }

    public void manageNoProductView() {
        if (cartProductList.isEmpty()) {
            LLNoProduct.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            LLNoProduct.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClicks() {
        TVApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showApplyCouponDialog();
            }
        });

        TVPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens checkout without extras; the cart list is not passed along.
                Intent intent = new Intent(ShopCartListActivity.this, ShopCheckoutActivity.class);
                startActivity(intent);
            }
        });

        TVContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the coupon dialog from its layout; IVCancel dismisses it.
     */
    private void showApplyCouponDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopCartListActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_cart_apply_coupon, null, false);
        final ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Set on the window attributes before show so the style applies when the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void initActions() {
        cartProductList = new ArrayList<>();
        mAdapter = new ShopCartListAdapter(ShopCartListActivity.this, cartProductList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // onCreate loads the cart only when this is non-null.
        user = HausCoPreference.getInstance(this).getUserDetails();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    private void getIds() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        TVApplyCoupon = (TextView) findViewById(R.id.TVApplyCoupon);
        TVContinueShopping = (TextView) findViewById(R.id.TVContinueShopping);
        TVPlaceOrder = (TextView) findViewById(R.id.TVPlaceOrder);

        LLNoProduct = (LinearLayout) findViewById(R.id.LLNoProduct);
    }
}
