/*
 * Runs the payment step of the shop checkout hosted by ShopCheckoutActivity. Each time the
 * fragment becomes visible it asks the server which payment methods are enabled and shows only
 * those rows; tapping a row records the choice in selectedPayment. Confirm posts a create-order
 * request, clears the local cart on success, then either opens the thank-you screen for cash on
 * delivery or starts a PayPal sale. The PayPal result comes back through onActivityResult, which
 * either reports the payment proof to the server or deletes the order. selectedPayment, orderId
 * and paypalConfig are the state shared between these steps, and orderId must come from
 * create_order before either follow-up call uses it.
 */
package apps.wm.saferides.hausco.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.activities.ShopCheckoutActivity;
import apps.wm.saferides.hausco.activities.ThankYouActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.PaymentConstants;
import apps.wm.saferides.hausco.model.DeliveryOption;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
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
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by ShopCheckoutActivity: initActions and the request builders cast getActivity()
 * to it, so any other host throws ClassCastException once the view is created.
 */
public class ShopSelectPaymentFragment extends Fragment {

    /**
     * Request code given to startActivityForResult for the PayPal screen; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_CODE_PAYPAL_OPEN = 431;
    View rootView;
    public RecyclerView recyclerView;
    TextView TVSeeDetails;
    TextView TVConfirm;
    ShopCheckoutActivity activity;
    /**
     * The four TEXT_ values serve as the payment method sent to create_order and as the names
     * matched against the server's payment_options list, so they must match the server's spelling
     * exactly, including case.
     */
    String TEXT_COD = "COD";
    String TEXT_PAYPAL = "paypal";
    String TEXT_STRIPE = "stripe";
    String TEXT_BRAINTREE = "braintree";
    /**
     * Empty means no method has been chosen yet, and the confirm handler refuses to place an order
     * in that state; only selectPayment changes it.
     */
    String selectedPayment = "";
    TextView tvTotalPayable;
    TextView tvCouponCode;
    LinearLayout llCouponCode;
    TextView tvCod, tvPayPal, tvStripe,tvBraintree;
    LinearLayout llCod, llPayPal,llBraintree, llStripe;
    AppCompatRadioButton rbCod, rbPayPal,rbBraintree, rbStripe;
    ImageView ivCOD, ivPayPal,ivBraintree, ivStripe;
    /**
     * Built once in onCreateView and passed both to the PayPal service and to the payment screen,
     * so both use the same environment and client id.
     */
    PayPalConfiguration paypalConfig;
    /**
     * Set from the create_order response and read later by onActivityResult's follow-up calls,
     * which report success or delete this order.
     */
    String orderId;

    public ShopSelectPaymentFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_shop_payment, container, false);
        // getIds must run first, because initOnClicks attaches listeners to the views that getIds
        // looks up.
        getIds();
        initActions();

        paypalConfig = new PayPalConfiguration()
                .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
                .clientId(PaymentConstants.PAYPAL_CLIENT_ID);

        // The PayPal service is started for the lifetime of this view and stopped again in
        // onDestroyView.
        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
        getActivity().startService(intent);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Matches the startService call in onCreateView, so the PayPal service runs only while
        // this fragment's view exists.
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        super.onDestroyView();
    }

    private void getIds() {
        // Every id looked up here must exist in fragment_shop_payment; selectPayment and
        // callGetPaymentMethodAPI use all of these views without null checks.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        TVSeeDetails = (TextView) rootView.findViewById(R.id.TVSeeDetails);
        TVConfirm = (TextView) rootView.findViewById(R.id.TVConfirm);
        tvTotalPayable = (TextView) rootView.findViewById(R.id.tvTotalPayable);
        tvCouponCode = (TextView) rootView.findViewById(R.id.tvCouponCode);
        llCouponCode = (LinearLayout) rootView.findViewById(R.id.llCouponCode);
        tvCod = (TextView) rootView.findViewById(R.id.tvCod);
        tvPayPal = (TextView) rootView.findViewById(R.id.tvPayPal);
        tvStripe = (TextView) rootView.findViewById(R.id.tvStripe);
        llCod = (LinearLayout) rootView.findViewById(R.id.llCod);
        llPayPal = (LinearLayout) rootView.findViewById(R.id.llPayPal);
        llStripe = (LinearLayout) rootView.findViewById(R.id.llStripe);
        rbCod = (AppCompatRadioButton) rootView.findViewById(R.id.rbCod);
        rbPayPal = (AppCompatRadioButton) rootView.findViewById(R.id.rbPayPal);
        rbStripe = (AppCompatRadioButton) rootView.findViewById(R.id.rbStripe);
        ivCOD = (ImageView) rootView.findViewById(R.id.ivCOD);
        ivPayPal = (ImageView) rootView.findViewById(R.id.ivPayPal);
        ivStripe = (ImageView) rootView.findViewById(R.id.ivStripe);

        tvBraintree = (TextView) rootView.findViewById(R.id.tvBraintree);
        llBraintree = (LinearLayout) rootView.findViewById(R.id.llBraintree);
        rbBraintree = (AppCompatRadioButton) rootView.findViewById(R.id.rbBraintree);
        ivBraintree = (ImageView) rootView.findViewById(R.id.ivBraintree);
    }

    private void initActions() {
        // Stored so that the see-details handler and setMenuVisibility can read the totals,
        // currency and coupon that the checkout activity holds.
        activity = (ShopCheckoutActivity) getActivity();

        initOnClicks();
    }

    private void initOnClicks() {
        llCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row indexes map to methods in selectPayment as 0 COD, 1 PayPal, 2 Braintree, 3
                // Stripe, which is not the order the fields are declared in.
                selectPayment(0);
            }
        });
        llPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayment(1);
            }
        });

        llBraintree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayment(2);
            }
        });

        llStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayment(3);
            }
        });

        TVSeeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The totals are read from the activity at click time, so the dialog always shows
                // the values current at that moment.
                showPaymentDetailsDialog(activity.currency,  activity.finalTotal,  activity.finalTotalTax,
                        activity.finalTotalCouponDiscount,  activity.totalPayable, activity.shippingCharges);
            }
        });



        TVConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing beyond a toast until a payment row has been tapped.
                if(!selectedPayment.equals("")) {
                    callMakePaymentAPI();
                } else {
                    Toast.makeText(getContext(), "Please select any payment option.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Assembles the create_order request. It uses the billing address as the only address, with
     * the logged-in user's email and blank state and country; the ordered products; the selected
     * delivery option; the total; and the voucher fields. It posts the request through the shared
     * Volley queue.
     */
    private void callMakePaymentAPI() {
        ArrayList<User> addresses = new ArrayList<>();
        User address = ((ShopCheckoutActivity) getActivity()).getBillingAddress();
        address.setEmail(HausCoPreference.getInstance(getActivity()).getUserDetails().getEmail());
        address.setState("");
        address.setCountry("");
        addresses.add(address);


        ArrayList<Product> products = ((ShopCheckoutActivity) getActivity()).getOrderedProducts();
        String shippingPrice = "";
        String shippingName = "";
        // With no delivery option selected, the shipping price and name are sent as empty strings.
        // Otherwise the name joins type and title with a hyphen, so type "Courier" and title
        // "Express" give "Courier-Express".
        if(((ShopCheckoutActivity) getActivity()).getSelectedDeliveryOption() != null) {
            shippingPrice = ((ShopCheckoutActivity) getActivity()).getSelectedDeliveryOption().getRate();
            DeliveryOption selectedDelivery = ((ShopCheckoutActivity) getActivity()).getSelectedDeliveryOption();
            String shippingBy = selectedDelivery.getType();
            shippingName = shippingBy + "-" + selectedDelivery.getTitle();
        }
        // Concatenating the double uses Java's default formatting, so 30 becomes "30.0" and 25.5
        // becomes "25.5".
        String totalPayable = ""+((ShopCheckoutActivity) getActivity()).totalPayable;
        String giftDiscount = ""+((ShopCheckoutActivity) getActivity()).getVoucherDiscount();
        String giftVoucer = "";
        if(((ShopCheckoutActivity) getActivity()).getVoucherDiscount() == 0.0)
            giftVoucer = ((ShopCheckoutActivity) getActivity()).getAppliedCoupon();

        // Declared final because the response listener captures it in order to clear this user's
        // cart.
        final String userId = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();
        HashMap<String, String> params = WebApiParams.getShoCreateOrderParams(userId, products, addresses, shippingPrice, selectedPayment, totalPayable, giftVoucer, giftDiscount, shippingName);

        SmartPostWebRequest paymentRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Homeapi/create_order", getActivity(),
                true, params, new OnResponseListener() {
            String clientTokenR;

            @Override
            public void onSuccess(Object response) {
                // Nothing to show once the checkout has been left while a request ran.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    if(status == 1) {
                        // orderId must be stored before the PayPal screen opens, because the
                        // success and delete calls triggered by its result read this field.
                        orderId = jsonObject.getString("orderid");
                        // Remove all products from cart
                        HausCoDB db = new HausCoDB(getContext());
                        // The cart is cleared as soon as the server reports the order created, for
                        // every payment method, before any PayPal payment takes place.
                        db.clearUserCart(userId);

                        if(selectedPayment.equals(TEXT_COD)) {
                            Intent intent = new Intent(getActivity(), ThankYouActivity.class);
                            // NEW_TASK together with CLEAR_TASK starts the thank-you screen as the
                            // root of a fresh task, which removes the checkout screens so Back
                            // cannot return to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(BundleConstats.ShopBundle.KEY_ORDER_ID, orderId);
                            startActivity(intent);
                        } else if(selectedPayment.equals(TEXT_PAYPAL)) {
                            // The amount charged is read again from the activity's totalPayable;
                            // nothing from this response is used for it.
                            callPayPalPayment(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Timeouts and missing connectivity show the internet message; any other Volley
                // error, such as a server or parse error, shows the generic connection message.
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(),MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(paymentRequest);
    }

    /**
     * Builds an immediate sale for the activity's totalPayable and opens the PayPal payment screen
     * for a result. The double is turned into a string and then a BigDecimal, so 42.5 becomes
     * "42.5", which becomes 42.5. A value of NaN or Infinity would make the BigDecimal constructor
     * throw NumberFormatException.
     */
    private void callPayPalPayment(JSONObject jsonObject) {
        // PAYMENT_INTENT_SALE will cause the payment to complete immediately.
        String totalPayable = ""+((ShopCheckoutActivity) getActivity()).totalPayable;
        PayPalPayment payment = new PayPalPayment(new BigDecimal(totalPayable), "USD", "EnVOLO",
                PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // Uses the same configuration that was given to the service in onCreateView.
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        startActivityForResult(intent, REQUEST_CODE_PAYPAL_OPEN);
    }

    /**
     * Only RESULT_OK with a non-null confirmation leads to the success report. RESULT_OK without a
     * confirmation does nothing, and every other result code, including cancel and invalid extras,
     * deletes the order held in orderId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYPAL_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    // The three proof-of-payment values are sent under the keys create_time,
                    // payment_id and transaction_id, which getOrderSucessParams receives as a map.
                    String time = confirm.getProofOfPayment().getCreateTime();
                    String paymentId = confirm.getProofOfPayment().getPaymentId();
                    String transID = confirm.getProofOfPayment().getTransactionId();

                    HashMap<String, String> payment_details = new HashMap<>();
                    payment_details.put("create_time", time);
                    payment_details.put("payment_id", paymentId);
                    payment_details.put("transaction_id", transID);

                    callOrderUpdatePaymentSuccess(payment_details);

                    Log.i("paymentExample", confirm.toJSONObject().toString());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // on failure cancell payment
                callOrderDeleteAPI(orderId);
                Log.i("paymentExample", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                // on failure cancell payment
                callOrderDeleteAPI(orderId);
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            } else {
                // on failure cancell payment
                callOrderDeleteAPI(orderId);
                Log.i("paymentExample", "RESULT CODE CANCELED "+resultCode);
            }
        }
    }

    /**
     * Posts order_delete for the given id. Whatever comes back, whether a success status, a
     * failure status, unparsable JSON or a network error, the user is sent to the home screen with
     * the task cleared. The only exception is when the fragment has already been detached, in
     * which case nothing happens.
     */
    private void callOrderDeleteAPI(String orderId) {
        HashMap<String, String> params = WebApiParams.getOrderDeleteParams(orderId);

        SmartPostWebRequest orderDeleteRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/home/order_delete", getActivity(),
                true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    // With status 1 the server's message is followed by a fixed canceled-or-failed
                    // notice; any other status shows the server message.
                    if(status == 1) {
                        openHomeActivity();
                        Toast.makeText(getActivity(), "Your Order Payment Canceled or Failed.", Toast.LENGTH_LONG).show();
                    } else {
                        openHomeActivity();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    openHomeActivity();
                    Toast.makeText(getActivity(), MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    openHomeActivity();
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                }else{
                    openHomeActivity();
                    Toast.makeText(getContext(),MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(orderDeleteRequest);
    }

    /**
     * Starts HomeDrawerActivity as the root of a new task, clearing the checkout flow. It uses
     * getActivity() as the context, so callers check that the fragment is still attached before
     * calling it.
     */
    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeDrawerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Reports a confirmed PayPal payment for orderId together with the user id and the proof map.
     * A status of 1 opens the thank-you screen with the order id. Any other status only shows the
     * message and leaves the user on this screen, with the order left in place.
     */
    private void callOrderUpdatePaymentSuccess(HashMap<String, String> paymnetDetailJson) {
        final String userId = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();

        HashMap<String, String> params = WebApiParams.getOrderSucessParams(userId, orderId, paymnetDetailJson);

        SmartPostWebRequest paymentRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/home/paypal_success/", getActivity(),
                true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    final String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    if(status == 1) {
                        User user = HausCoPreference.getInstance(getContext()).getUserDetails();
                        HausCoPreference.getInstance(getContext()).saveUserDetails(user);
                        Intent intent = new Intent(getActivity(), ThankYouActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The thank-you screen receives the same order id that create_order
                        // returned.
                        intent.putExtra(BundleConstats.ShopBundle.KEY_ORDER_ID, orderId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(),MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(paymentRequest);
    }


    /**
     * Resets all four rows to unchecked with the accent colour first, then highlights only the
     * chosen row with the primary dark colour and records its method. Position 2, for example,
     * checks the Braintree row and sets selectedPayment to "braintree". A position outside 0–3
     * leaves every row reset but does not change selectedPayment.
     */
    private void selectPayment(int position) {
        rbCod.setChecked(false);
        rbPayPal.setChecked(false);
        rbStripe.setChecked(false);
        rbBraintree.setChecked(false);

        tvCod.setTextColor(getResources().getColor(R.color.colorAccent));
        tvPayPal.setTextColor(getResources().getColor(R.color.colorAccent));
        tvStripe.setTextColor(getResources().getColor(R.color.colorAccent));
        tvBraintree.setTextColor(getResources().getColor(R.color.colorAccent));

        ivCOD.setColorFilter(getResources().getColor(R.color.colorAccent));
        ivPayPal.setColorFilter(getResources().getColor(R.color.colorAccent));
        ivStripe.setColorFilter(getResources().getColor(R.color.colorAccent));
        ivBraintree.setColorFilter(getResources().getColor(R.color.colorAccent));

        if(position == 0) {
            selectedPayment = TEXT_COD;
            rbCod.setChecked(true);
            tvCod.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ivCOD.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        }  else if(position == 1) {
            selectedPayment = TEXT_PAYPAL;
            rbPayPal.setChecked(true);
            tvPayPal.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ivPayPal.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        } else if(position == 2) {
            selectedPayment = TEXT_BRAINTREE;
            rbBraintree.setChecked(true);
            tvBraintree.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ivBraintree.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        } else if(position == 3) {
            selectedPayment = TEXT_STRIPE;
            rbStripe.setChecked(true);
            tvStripe.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ivStripe.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    // Refreshes the payment options and totals when this fragment becomes visible.
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // The host can call this before onCreateView has run, when the views have not been found
        // yet. llCod being non-null shows getIds has run, and the activity field is set in the
        // same pass.
        if (visible) {
            if(llCod != null) {
                // The method list is reloaded every time the fragment is shown, so the rows stay
                // hidden until the response arrives.
                callGetPaymentMethodAPI();
                // The coupon row is shown only for a non-null, non-empty coupon code.
                if(activity.getAppliedCoupon() != null && !activity.getAppliedCoupon().equals("")) {
                    tvCouponCode.setText(activity.getAppliedCoupon());
                    llCouponCode.setVisibility(View.VISIBLE);
                } else {
                    llCouponCode.setVisibility(View.GONE);
                }
                tvTotalPayable.setText(activity.currency + " " +activity.totalPayable);
            }
        }
    }

    /**
     * Hides all four rows before the request. If the request fails or returns a status other than
     * 1, no row is visible and no method can be picked. selectedPayment is not reset here.
     */
    private void callGetPaymentMethodAPI() {

        llCod.setVisibility(View.GONE);
        llPayPal.setVisibility(View.GONE);
        llBraintree.setVisibility(View.GONE);
        llStripe.setVisibility(View.GONE);

        HashMap<String, String> params = WebApiParams.getShopPaymentMethods();

        SmartPostWebRequest paymentMethodsRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Paymentmethodlist/payment_methods", getActivity(),
                true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // The server's message is toasted on every response, including successful
                    // ones.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    if(status == 1) {
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // Gson turns the payment_options array into a list of strings; if the
                        // array is missing, getJSONArray throws JSONException, which is handled
                        // below. Matching uses exact string equality, so ["COD","paypal"] shows
                        // the COD and PayPal rows, while "cod" would show nothing.
                        ArrayList<String> paymentMethods = new Gson().fromJson(jsonObject.getJSONArray("payment_options").toString(), type);
                        if(paymentMethods.contains(TEXT_COD))
                            llCod.setVisibility(View.VISIBLE);
                        else
                            llCod.setVisibility(View.GONE);
                        if(paymentMethods.contains(TEXT_STRIPE))
                            llStripe.setVisibility(View.VISIBLE);
                        else
                            llStripe.setVisibility(View.GONE);
                        if(paymentMethods.contains(TEXT_PAYPAL))
                            llPayPal.setVisibility(View.VISIBLE);
                        else
                            llPayPal.setVisibility(View.GONE);
                        if(paymentMethods.contains(TEXT_BRAINTREE))
                            llBraintree.setVisibility(View.VISIBLE);
                        else
                            llBraintree.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(),MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(paymentMethodsRequest);

    }

    /**
     * Fills the breakdown dialog from the values passed in, each prefixed with the currency and
     * formatted with Java's default double formatting. With currency "$" and shippingCharges 0.0,
     * the shipping line reads "FREE". The coupon line is shown only when the discount is not
     * exactly zero.
     */
    private void showPaymentDetailsDialog(String currency, double finalTotal, double finalTotalTax, double finalTotalCouponDiscount
            , double finalTotalPayable, double shippingCharges){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_shop_payment_details, null, false);

        LinearLayout llBagTotal = (LinearLayout) dialogView.findViewById(R.id.llBagTotal);
        LinearLayout llShippingCharges = (LinearLayout) dialogView.findViewById(R.id.llShippingCharges);
        LinearLayout llBagTax = (LinearLayout) dialogView.findViewById(R.id.llBagTax);
        LinearLayout llTotalPayable = (LinearLayout) dialogView.findViewById(R.id.llTotalPayable);

        ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);
        TextView tvBagTotal = (TextView) dialogView.findViewById(R.id.tvBagTotal);
        TextView tvBagCoupon = (TextView)dialogView.findViewById(R.id.tvBagCoupon);
        TextView tvShippingCharges = (TextView) dialogView.findViewById(R.id.tvShippingCharges);
        TextView tvBagTax = (TextView) dialogView.findViewById(R.id.tvBagTax);
        LinearLayout llBagCoupon = (LinearLayout) dialogView.findViewById(R.id.llBagCoupon);
        TextView tvTotalPayable = (TextView) dialogView.findViewById(R.id.tvTotalPayable);

        tvBagTotal.setText(currency + " " + finalTotal);
        tvBagTax.setText(currency + " " + finalTotalTax);
        if(shippingCharges != 0) {
            tvShippingCharges.setText(currency + " " + shippingCharges);
        } else {
            tvShippingCharges.setText("FREE");
        }
        if(finalTotalCouponDiscount != 0.0d) {
            llBagCoupon.setVisibility(View.VISIBLE);
            tvBagCoupon.setText(currency + " " + finalTotalCouponDiscount);
        } else {
            llBagCoupon.setVisibility(View.GONE);
        }
        tvTotalPayable.setText(currency + " " + finalTotalPayable);

        // set the custom layout
        builder.setView(dialogView);

        // create and show
        final AlertDialog dialog = builder.create();
        // The close icon dismisses the same dialog instance that is created above and shown below.
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



}
