/*
 * Shows the signed-in user's cart as a list at one step of the checkout and lets the user apply a
 * coupon or a gift voucher before confirming. cartProductList is the one list the adapter draws,
 * so rows appended from the cart_update response and prices rewritten by coupons show after
 * notifyDataSetChanged. The host ShopCheckoutActivity holds the state that outlives this page:
 * applied code, coupon id, coupon list, total coupon discount and voucher discount. The cart is
 * fetched only when the page becomes visible with an empty list: local DB rows are posted and the
 * server's product array fills the list. Confirm hands that same list to the host and moves its
 * pager to the page at index 2.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ShopCheckoutActivity;
import apps.wm.saferides.hausco.adapter.MealsSliderAdapter;
import apps.wm.saferides.hausco.adapter.ShopConfirmOrderAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Coupon;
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

public class ShopConfirmOrderFragment extends Fragment
{
    public RecyclerView         recyclerView;
    /**
     * Null until initActions runs, which is why setMenuVisibility checks it before use.
     */
    ShopConfirmOrderAdapter     mAdapter;
    LinearLayout                llcoupenView;
    RelativeLayout              rlCouponApplied;
    TextView                    TVConfirm, TVApplyCoupon, TVGiftVoucher, tvCouponCode;
    MealsSliderAdapter          adapter;
    /**
     * The same instance the adapter was built with, so it is filled and edited in place; assigning
     * a new list here would leave the adapter drawing the old one.
     */
    ArrayList<Product>          cartProductList;
    User                        user;
    View                        rootView;

    public ShopConfirmOrderFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getIds must run first because initActions and manageCouponApplied use the views it looks
        // up, and initActions must create mAdapter before it is notified below.
        rootView = inflater.inflate(R.layout.fragment_shop_confirm_order, container, false);
        getIds();
        initActions();
        manageCouponApplied();

        mAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Shows the applied-code row or the code-entry row, never both; a null or empty code from the
     * host counts as nothing applied. The host must be a ShopCheckoutActivity or the cast throws.
     */
    private void manageCouponApplied()
    {
        String appliedCoupon = ((ShopCheckoutActivity) getActivity()).getAppliedCoupon();
        if (appliedCoupon != null && !appliedCoupon.equals(""))
        {
            tvCouponCode.setText(appliedCoupon);
            rlCouponApplied.setVisibility(View.VISIBLE);
            llcoupenView.setVisibility(View.GONE);
        } else
        {
            rlCouponApplied.setVisibility(View.GONE);
            llcoupenView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);
        // Acts only when shown and after the view and adapter exist; the empty-list check means
        // the cart is requested again only while no products have been added to the list.
        if (menuVisible && mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
            if (cartProductList.isEmpty())
            {
                // With no saved user nothing is requested and the list stays empty.
                user = HausCoPreference.getInstance(getContext()).getUserDetails();
                HausCoDB mHausCoDB = new HausCoDB(getContext());
                if (user != null)
                {
                    // An empty local cart sends no request.
                    ArrayList<DBProduct> products = mHausCoDB.getCartList(user.getUser_id());
                    if (!products.isEmpty())
                    {
                        callCartUpdateWebAPI(products);
                        // Runs before the response arrives; the response handler notifies again
                        // once rows are added.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Posts the local cart rows to cart_update; on status 1 each element of the "product" array is
     * parsed by Gson into a Product and appended, and in every parsed case the server's message is
     * shown.
     */
    private void callCartUpdateWebAPI(ArrayList<DBProduct> products)
    {
        String url = "https://www.storefront.example/restserver/index.php/api/Homeapi/cart_update";
        HashMap<String, String> params = WebApiParams.getShopCartUpdate(products);
        SmartPostWebRequest cartUpdateRequest = new SmartPostWebRequest(url, getActivity(), true, params, new OnResponseListener()
        {
            @Override
            public void onSuccess(Object result)
            {
                // Nothing to show once the checkout has been left while the request ran.
                if (getActivity() == null)
                {
                    return;
                }
                try
                {
                    // A missing "status", "message" or, on status 1, "product" key throws
                    // JSONException and ends in the connection-error toast instead.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1)
                    {
                        JSONArray arrProducts = jsonObject.getJSONArray("product");
                        // Appends rather than replaces, relying on the caller having seen an empty
                        // list.
                        for (int i = 0; i < arrProducts.length(); i++)
                        {
                            Product product = new Gson().fromJson(arrProducts.get(i).toString(), Product.class);
                            cartProductList.add(product);
                        }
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
                // Timeouts and no-connection errors get the internet message; any other Volley
                // error, such as an error status from the server, gets the connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getActivity(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                {
                    Toast.makeText(getActivity(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The request runs asynchronously; the callbacks above fire later, which is why each first
        // checks that the fragment is still attached.
        VolleySingleton.getInstance().addToRequestQueue(cartUpdateRequest);
    }

    /**
     * Mode 1 asks for a gift voucher; any other mode asks for a coupon and collects the cart's
     * product ids, while a click on Apply sends a coupon only for mode 0, otherwise a voucher.
     */
    private void showApplyCouponDialog(final int mode)
    {
        String productIds = "";
        final ArrayList<String> arrProductIds = new ArrayList<>();

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_cart_apply_coupon, null, false);

        ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);
        TextView TVTitle = (TextView) dialogView.findViewById(R.id.TVTitle);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        TextView btnApply = (TextView) dialogView.findViewById(R.id.btnApply);
        final EditText etCode = (EditText) dialogView.findViewById(R.id.etCode);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        IVCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Set after create and before show so the dialog opens with this window animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (mode == 1)
        {
            tvMessage.setText("ENTER GIFT VOUCHER CODE");
            TVTitle.setText("APPLY GIFT VOUCHER");
        } else
        {
            // For a cart holding products "12" and "15" this builds "12,15"; in voucher mode
            // productIds stays empty.
            for (Product product : cartProductList)
            {
                arrProductIds.add(product.getProduct_id());
            }
            productIds = TextUtils.join(",", arrProductIds);
        }
        // A final copy is needed because productIds is reassigned above and the click listener can
        // only capture an effectively final local.
        final String finalProductIds = productIds;
        btnApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears any earlier error so a retry starts clean.
                etCode.setError(null);
                // The trimmed code must be at least three characters: "AB" is rejected with an
                // error, "ABC" is sent.
                if (etCode.getText().toString().trim().length() > 2)
                {
                    if (mode == 0)
                    {
                        HashMap<String, String> params = WebApiParams.getShopApplyCouponParams(etCode.getText().toString().trim(), finalProductIds);
                        CallApplyCouponWebAPI(params, dialog);
                    } else
                    {
                        HashMap<String, String> params = WebApiParams.getShopApplyGiftVoucherParams(etCode.getText().toString().trim());
                        callApplyGiftVoucherWebAPI(params, dialog);
                    }
                } else
                {
                    etCode.setError("Entered Code is too Short.");
                    etCode.requestFocus();
                }

            }
        });
        dialog.show();
    }

    /**
     * On status 1 stores the returned voucher code as the host's applied code and its value as the
     * voucher discount, then closes the dialog and swaps the entry row for the applied row; no
     * product prices change here.
     */
    private void callApplyGiftVoucherWebAPI(HashMap<String, String> params, final AlertDialog dialog)
    {
        SmartPostWebRequest applyVoucherRequest = new SmartPostWebRequest("https://www.storefront.example/restserver/index.php/api/home/apply_voucher", getActivity(), true, params, new OnResponseListener()
        {
            @Override
            public void onSuccess(Object result)
            {
                // Nothing to show once the checkout has been left while the request ran.
                if (getActivity() == null)
                {
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1)
                    {
                        String strCoupon = jsonObject.getString("voucher_code");
                        // The value is rounded to two decimals before it reaches the host:
                        // "12.345" gives Math.round(1234.5) = 1235, then 12.35.
                        String strVoucherDiscount = jsonObject.getString("voucher_value");

                        ((ShopCheckoutActivity) getActivity()).setAppliedCoupon(strCoupon);
                        ((ShopCheckoutActivity) getActivity()).setVoucherDiscount(Math.round(Double.parseDouble(strVoucherDiscount) * 100.0) / 100.0);

                        // The dialog may already have been closed with the cancel icon while the
                        // request ran.
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        manageCouponApplied();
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
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getActivity(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                {
                    Toast.makeText(getActivity(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(applyVoucherRequest);
    }

    /**
     * On status 1 stores the coupon code and id on the host, then turns each "product" element
     * into a Coupon that is added to the host's coupon list and applied to matching cart rows.
     */
    private void CallApplyCouponWebAPI(HashMap<String, String> params, final AlertDialog dialog)
    {
        SmartPostWebRequest applyCouponRequest = new SmartPostWebRequest("https://www.storefront.example/restserver/index.php/api/Homeapi/apply_coupon", getActivity(), true, params, new OnResponseListener()
        {
            @Override
            public void onSuccess(Object result)
            {
                // Nothing to show once the checkout has been left while the request ran.
                if (getActivity() == null)
                {
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1)
                    {
                        JSONArray arrProducts = jsonObject.getJSONArray("product");
                        String strCoupon = jsonObject.getString("coupon");
                        // The code and id are stored on the host before the loop because
                        // updateCouponValues reads them back to stamp onto each product.
                        String strCouponId = jsonObject.getString("coupon_id");

                        ((ShopCheckoutActivity) getActivity()).setAppliedCoupon(strCoupon);
                        ((ShopCheckoutActivity) getActivity()).setAppliedCouponId(strCouponId);

                        for (int i = 0; i < arrProducts.length(); i++)
                        {
                            Coupon coupon = new Gson().fromJson(arrProducts.get(i).toString(), Coupon.class);
                            ((ShopCheckoutActivity) getActivity()).getCoupons().add(coupon);
                            updateCouponValues(coupon);
                        }

                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        manageCouponApplied();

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
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getActivity(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else
                {
                    Toast.makeText(getActivity(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(applyCouponRequest);
    }

    /**
     * Applies one coupon to every cart product whose id matches after trimming, ignoring case.
     * Example: price "200", type "P", coupon "15" gives 200 / 100 * 15 = 30.0; with quantity "2"
     * the host total rises by 60, price becomes "170.0" and original price "200.0". A fixed coupon
     * "5" gives 5.0 per unit.
     */
    private void updateCouponValues(Coupon coupon)
    {
        double discount;
        String product_id = coupon.getProduct_id();
        for (Product product : cartProductList)
        {
            if (product.getProduct_id().trim().equalsIgnoreCase(product_id.trim()))
            {
                // "P" coupons hold a percentage of the product price, others a fixed amount
                if (coupon.getCoupon_type().equalsIgnoreCase("P"))
                {
                    discount = (Double.parseDouble(product.getProduct_price()) / 100) * Double.parseDouble(coupon.getCoupon());
                    Log.d("COUPON", "Product Discount PER is : " + discount);
                } else
                {
                    discount = Double.parseDouble(coupon.getCoupon());
                }
                Log.d("COUPON", "Product Discount Set is : " + discount);
                // Rounded to two decimals before use, so 33.333 becomes 33.33.
                discount = Math.round(discount * 100.0) / 100.0;
                // The host total is added to on each call, so it sums over every matching product
                // and every coupon entry applied.
                double tdiscount = ((ShopCheckoutActivity) getActivity()).getCouponTotalDiscount();
                // A null or empty quantity counts as one unit.
                if (product.getQuantity() != null && !product.getQuantity().equals(""))
                    ((ShopCheckoutActivity) getActivity()).setCouponTotalDiscount(tdiscount + (discount * Integer
                            .parseInt(product.getQuantity())));
                else
                {
                    ((ShopCheckoutActivity) getActivity()).setCouponTotalDiscount(tdiscount + discount);
                }
                product.setCoupon(((ShopCheckoutActivity) getActivity()).getAppliedCouponId());
                product.setCoupon_code(((ShopCheckoutActivity) getActivity()).getAppliedCoupon());
                product.setCouponDiscount(discount);
                // Both prices are computed from product_price, so the discounted price is always
                // list price minus this coupon's discount.
                product.setPrice("" + (Double.parseDouble(product.getProduct_price()) - discount));
                product.setOriginal_price("" + (Double.parseDouble(product.getProduct_price())));
            }
        }

    }

    /**
     * Returns the first product whose id matches after trimming and ignoring case, or null when
     * none does.
     */
    private Product getProductByID(String product_id, ArrayList<Product> cartProductList)
    {
        for (Product product : cartProductList)
        {
            if (product.getProduct_id().trim().equalsIgnoreCase(product_id.trim()))
            {
                return product;
            }
        }
        return null;
    }

    /**
     * Creates a fresh, empty list and adapter each time the view is built, so a recreated view
     * starts with no products and is filled again on the next visible call.
     */
    private void initActions()
    {
        cartProductList = new ArrayList<>();
        mAdapter = new ShopConfirmOrderAdapter(getActivity(), cartProductList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Passes the live list, with any coupon prices already written into it, to the host before
        // switching pages.
        TVConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((ShopCheckoutActivity) getActivity()).setOrderedProducts(cartProductList);
                ((ShopCheckoutActivity) getActivity()).viewPager.setCurrentItem(2);
            }
        });

        // Mode 0 opens the coupon dialog.
        TVApplyCoupon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showApplyCouponDialog(0);
            }
        });

        // Mode 1 opens the gift-voucher dialog.
        TVGiftVoucher.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showApplyCouponDialog(1);
            }
        });
    }

    /**
     * Looks up views in rootView, so it is valid only after onCreateView has inflated the layout.
     */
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

}
