/*
 * Lists the user's saved gift cards and pays for the first one through the PayPal SDK, then
 * reports the purchase to the server. onCreate binds views and listeners, builds the adapter over
 * arr_Gift_card_Data, requests the card details and starts PayPalService with a production
 * configuration, which onDestroy stops. A btnBuy click opens PaymentActivity for the first card's
 * total. onActivityResult stores the proof-of-payment time and payment id in fields and shows a
 * success dialog, whose button posts them with the card id to the buy endpoint. A status-1 reply
 * restarts HomeDrawerActivity as a fresh task.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.Gift_card_Adapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.PaymentConstants;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.GiftCard;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Saved_Gift_Cards extends AppCompatActivity implements View.OnClickListener {


    public TextView btnAdd_card;
    private ImageView img_back;
    private TextView btnBuy;
    private RecyclerView recycler_view_cards;
    /**
     * Shared by reference with Gift_card_Adapter; the detail request appends into it, and the
     * payment flow always reads index 0.
     */
    public ArrayList<GiftCard> arr_Gift_card_Data = new ArrayList<>();
    private Gift_card_Adapter gift_card_adapter;
    /**
     * Holds a Context, which init sets to this activity; it is used for toasts, intents and
     * starting the PayPal service.
     */
    private Context curr_activity;

    /**
     * Built once in onCreate and reused for both the service start and every PaymentActivity
     * launch, so both see the same environment and client id.
     */
    PayPalConfiguration paypalConfig;
    /**
     * Tags the PaymentActivity launch so onActivityResult can tell its result apart from any
     * other.
     */
    private static final int REQUEST_CODE_PAYPAL_OPEN = 431;
    /**
     * time and paymentId are filled from the PayPal confirmation in onActivityResult and read
     * later by Call_paymentsuccess_Api, which runs only after the success dialog's button is
     * tapped.
     */
    String transID, transaction_time, time, transaction_id,paymentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_gift_card);
        // init must run first because the service start below uses curr_activity; findids must
        // precede onclick and initRecyclerView, which use the views it looks up.
        init();
        findids();
        onclick();
        initRecyclerView();
        // This only queues the request; its reply arrives after onCreate returns, by which time
        // paypalConfig is set.
        call_gift_detail_API();

        paypalConfig = new PayPalConfiguration().environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION).clientId(PaymentConstants.PAYPAL_CLIENT_ID);

        Intent intent = new Intent(curr_activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
        // The service is started once per activity creation and stopped in onDestroy.
        curr_activity.startService(intent);

    }

    private void onclick() {
        btnAdd_card.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    private void init() {
        curr_activity = this;
    }

    private void call_gift_detail_API() {
        // When no user is stored, an empty user_id is sent instead of failing.
        String user_id = "";
        User user = HausCoPreference.getInstance(this).getUserDetails();
        if (user != null) {
            user_id = user.getUser_id();
        }
        HashMap<String, String> params = WebApiParams.get_gift_detail_Param(user_id);
        SmartPostWebRequest giftDetailRequest = new SmartPostWebRequest("https://www.rides.example/restserver/index.php/api/Gift_card_detail/detail/", this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt and getString throw if status or message is missing, which ends in
                    // the parse-error toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // getJSONArray throws if a status-1 reply lacks ServiceDetails; the
                        // TypeToken lets Gson build an ArrayList of GiftCard from the whole array
                        // at once.
                        JSONArray arr_GiftCards = jsonObject.getJSONArray("ServiceDetails");
                        Type type_giftCard = new TypeToken<ArrayList<GiftCard>>() {
                        }.getType();
                        ArrayList<GiftCard> resultGiftCards = new Gson().fromJson(arr_GiftCards.toString(), type_giftCard);
                        if (resultGiftCards != null) {
                            // Cards are appended to the shared list rather than replacing it, and
                            // the adapter is refreshed even when nothing was added.
                            arr_Gift_card_Data.addAll(resultGiftCards);
                        }

                        gift_card_adapter.notifyDataSetChanged();

                    } else {
                        WebmazixToast.getInstance().showErrorToast(curr_activity, message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(giftDetailRequest);

    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view_cards.setLayoutManager(mLayoutManager);
        gift_card_adapter = new Gift_card_Adapter(this, arr_Gift_card_Data);
        recycler_view_cards.setAdapter(gift_card_adapter);
    }

    private void findids() {
        recycler_view_cards = (RecyclerView) findViewById(R.id.recycler_view_cards);
        btnAdd_card = (TextView) findViewById(R.id.btnAdd_card);
        btnBuy = (TextView) findViewById(R.id.btnBuy);

        img_back = (ImageView) findViewById(R.id.img_back);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnBuy:
                call_paypal();
                break;
            case R.id.btnAdd_card:
                Intent giftCardsIntent = new Intent(this, ActivityGiftCards.class);
                startActivity(giftCardsIntent);
                break;
        }
    }

    /**
     * Only the first saved card is charged: its total amount becomes a USD sale with a fixed
     * description. With an empty list, a toast is shown and PayPal is not opened.
     */
    private void call_paypal() {
        if (arr_Gift_card_Data.size() > 0) {
            PayPalPayment payment = new PayPalPayment(new BigDecimal(arr_Gift_card_Data.get(0).getTotal_amount()), "USD", "title",
                    PayPalPayment.PAYMENT_INTENT_SALE);


            Intent intent = new Intent(curr_activity, PaymentActivity.class);
            // The same configuration given to the service also goes with each payment request.
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
            startActivityForResult(intent, REQUEST_CODE_PAYPAL_OPEN);
        } else {
            Toast.makeText(curr_activity, "you don't have any saved gift card.", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here after the superclass call.
        if (requestCode == REQUEST_CODE_PAYPAL_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // When the confirmation extra is null, nothing is stored and no dialog appears.
                if (confirm != null) {
                    try {
                        // toString(4) pretty-prints with a four-space indent for the log and can
                        // throw JSONException; a throw here skips the field assignments below and
                        // the success dialog.
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        // The creation time and payment id are kept in fields for
                        // Call_paymentsuccess_Api.
                        time = confirm.getProofOfPayment().getCreateTime();
                        paymentId=confirm.getProofOfPayment().getPaymentId();
                        transID = confirm.getProofOfPayment().getTransactionId();

                        HashMap<String, String> payment_details = new HashMap<String, String>();
                        payment_details.put("create_time", time);
                        payment_details.put("payment_id", paymentId);
                        payment_details.put("transaction_id", transID);

                        Log.i("paymentExample", paymentDetails);
                        showpaymentsuccessalert();
                    } catch (org.json.JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("paymentExample", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    private void showpaymentsuccessalert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Saved_Gift_Cards.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_paymentsuccess, null, false);
        TextView tv_go_to_home = (TextView) dialogView.findViewById(R.id.tv_go_to_home);
        builder.setView(dialogView);
        // Not cancelable, so neither the back key nor an outside tap closes the dialog; the only
        // way out is tv_go_to_home.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        tv_go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the purchase for the first card is reported, so a
                // failing request leaves the user on this screen with an error toast.
                Call_paymentsuccess_Api(arr_Gift_card_Data.get(0));
            }
        });
        // The animation style is set on the window attributes before show, so it applies to this
        // dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * The PayPal payment id, not transID, goes out as transaction_id; a null payment id or
     * creation time is sent as an empty string.
     */
    private void Call_paymentsuccess_Api(final GiftCard giftCard) {
        final User user = HausCoPreference.getInstance(curr_activity).getUserDetails();
        if (paymentId != null) {
            transaction_id = paymentId;
        } else {
            transaction_id = "";
        }
        if (time != null) {
            transaction_time = time;
        } else {
            transaction_time = "";
        }

        // The params are built only from the transaction time, the card id and the transaction id.
        HashMap<String, String> params = WebApiParams.getBuyGiftCardParams(transaction_time,giftCard.getGift_card_id(), transaction_id);

        SmartPostWebRequest buyGiftCardRequest = new SmartPostWebRequest("https://www.rides.example/restserver/index.php/api/Gift_card/buyGift_card", Activity_Saved_Gift_Cards.this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == 1) {


                        // On status 1, the user read before the request is written back to
                        // preferences. HomeDrawerActivity then opens with NEW_TASK, CLEAR_TOP and
                        // CLEAR_TASK, which empties the back stack so back does not return here.
                        HausCoPreference.getInstance(getApplicationContext()).saveUserDetails(user);
                        Intent intent = new Intent(getApplicationContext(), HomeDrawerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        WebmazixToast.getInstance().showErrorToast(curr_activity, message);
                    }

                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(buyGiftCardRequest);
    }

    @Override
    public void onDestroy() {
        // Stops the PayPal service started in onCreate before the activity is torn down.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }
}
