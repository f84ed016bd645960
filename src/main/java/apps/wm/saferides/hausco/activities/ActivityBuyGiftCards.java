/*
 * Screen where the user fills in a gift card (sender, receiver, email, count, message), then
 * either saves it or saves it and pays through PayPal. onCreate takes a GiftCard from the "card"
 * extra, binds the views, and may swap in a card from a bundle extra to prefill an edit. Both
 * buttons validate first, then call the update endpoint when an existing card id is known and the
 * save endpoint otherwise. Buying opens PayPal's PaymentActivity for the computed total. A
 * successful result shows a dialog whose button posts the payment proof to the buy endpoint and
 * returns home. The PayPal service is started in onCreate and stopped in onDestroy.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.PaymentConstants;
import apps.wm.saferides.hausco.constant.StringConstants;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.GiftCard;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.RegExp;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBuyGiftCards extends AppCompatActivity {
    private Context curr_activity;
    /**
     * Request code that ties the PayPal launch in both API callbacks to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PAYPAL_OPEN = 431;
    EditText etEmail, etFrom, etMessage, etTo, etGiftCard,
            etTotalCard;
    TextView tvToError, tvTotalCardError,
            tvFromError, tvEmailError, tvMessageError;
    ImageView img_back;
    private TextView tv_label;
    TextView btnBuy, btnSave;
    PayPalConfiguration paypalConfig;
    /**
     * paymentId and time are filled from the PayPal proof of payment in onActivityResult, then
     * read by Call_paymentsuccess_Api. That method derives transaction_id and transaction_time
     * from them, using "" when they are null.
     */
    String paymentId, time, transID, transaction_time, transaction_id;

    /**
     * Set from the "card" extra and possibly replaced in getextras. Buying needs it non-null: the
     * save path reads getPrice, the update path parses getGift_values, and both paths dereference
     * it.
     */
    GiftCard giftCard;
    private String price;
    private String no_of_gift;
    private String sender_name;
    private String receiver_name;
    private String message;
    private String receiver_email;
    /**
     * Set only from a card passed in the bundle extra; a non-empty value sends both buttons to the
     * update endpoint. Saving a new card writes the returned id into giftCard, not into this
     * field.
     */
    private String giftCardID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_giftcard);
        // Read before getIds, because getIds shows this card's price in the amount field.
        giftCard = (GiftCard) getIntent().getSerializableExtra("card");
        // Order matters: init sets curr_activity before anything uses it, and getIds must bind the
        // views before getextras calls setdata to write into them.
        init();
        getIds();
        getextras();
        initActions();
        initOnClicks();
        // The same live configuration goes to the background service here and to every
        // PaymentActivity intent below.
        paypalConfig = new PayPalConfiguration()
                .environment("live").clientId(PaymentConstants.PAYPAL_CLIENT_ID);
        // Starts the PayPal service once for this screen; onDestroy stops it.
        Intent intent = new Intent(curr_activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
        curr_activity.startService(intent);

    }



    /**
     * Copies the fields taken from the passed-in card into the form and relabels the header for
     * editing.
     */
    private void setdata() {
        etEmail.setText(receiver_email);
        etTotalCard.setText(no_of_gift);
        etGiftCard.setText(price);
        etFrom.setText(sender_name);
        etTo.setText(receiver_name);
        etMessage.setText(message);
        tv_label.setText("EDIT CARD");


    }

    /**
     * Runs only when a bundle under KEY_INTENT holds a serializable under KEY_BUNDLE. It then
     * replaces giftCard and copies each non-null field, so fields the card leaves null stay unset.
     */
    private void getextras() {
        if (getIntent().getBundleExtra(StringConstants.KEY_INTENT) != null) {
            Bundle bundle = getIntent().getBundleExtra(StringConstants.KEY_INTENT);
            if (bundle.getSerializable(StringConstants.KEY_BUNDLE) != null) {
                giftCard = (GiftCard) bundle.getSerializable(StringConstants.KEY_BUNDLE);

                if (giftCard != null) {
                    if (giftCard.getReceiver_email() != null) {
                        receiver_email = giftCard.getReceiver_email();
                    }
                    if (giftCard.getGift_card_id() != null) {
                        giftCardID = giftCard.getGift_card_id();
                    }
                    if (giftCard.getGift_values() != null) {
                        price = giftCard.getGift_values();
                    }
                    if (giftCard.getNo_of_gift() != null) {
                        no_of_gift = giftCard.getNo_of_gift();
                    }
                    if (giftCard.getSender_name() != null) {
                        sender_name = giftCard.getSender_name();
                    }
                    if (giftCard.getReceiver_name() != null) {
                        receiver_name = giftCard.getReceiver_name();
                    }
                    if (giftCard.getMessage() != null) {
                        message = giftCard.getMessage();
                    }
                }
                setdata();

            }
        }
    }

    private void init() {
        curr_activity = this;
    }


    /**
     * Total is getGift_values parsed as a double times the count parsed as an int. For example
     * "25" and "3" give 75.0, sent as "75.0". parseInt throws NumberFormatException for a count
     * that is not an integer, because checkValidation only rejects an empty count.
     */
    private void callUpdateGiftCardAPI(final boolean isSave) {
        User user = HausCoPreference.getInstance(this).getUserDetails();
        String strEmail = etEmail.getText().toString().trim();
        String strFrom = etFrom.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strTo = etTo.getText().toString();
        String strTotalCards = etTotalCard.getText().toString();
        double totalAmount = 0.0;
        totalAmount = totalAmount + (Double.parseDouble(giftCard.getGift_values()) * Integer.parseInt(etTotalCard.getText().toString()));
        HashMap<String, String> params = WebApiParams.getUpdateGiftCardParams(user.getUser_id(),
                strFrom, "" + giftCard.getGift_values(), strTotalCards,
                strMesssage, strEmail, strTo, "" + totalAmount, giftCard.getGift_card_id());

        // A final copy so the anonymous listener can capture the total it will charge.
        final double finalTotalAmount = totalAmount;
        SmartPostWebRequest updateGiftCardRequest = new SmartPostWebRequest(WebConstants.UPDATE_GIFR_CARD_API,
                this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt throws JSONException when status is missing or not numeric; the catch
                    // below then shows the parser-error toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.optString("message");
                    // The server's message is shown whatever the status, so a failure still gives
                    // feedback.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    if (status == 1) {
                        // Save-only closes the screen; otherwise the same total that was sent to
                        // the server is charged.
                        if (isSave) {
                            finish();
                        } else {
                            // charge the total that was just sent with the update
                            PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(finalTotalAmount), "USD",
                                    "title", PayPalPayment.PAYMENT_INTENT_SALE);
                            // The payment intent carries the shared config and the payment; the
                            // request code routes the result back to onActivityResult.
                            Intent intent = new Intent(curr_activity, PaymentActivity.class);
                            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
                            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                            startActivityForResult(intent, REQUEST_CODE_PAYPAL_OPEN);
                        }

                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet-error message; every other
                // Volley error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        // Only queued here; the callbacks run later, after the request completes.
        VolleySingleton.getInstance().
                addToRequestQueue(updateGiftCardRequest);

    }

    private void initOnClicks() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Buy passes false so a successful call goes on to PayPal; Save below passes true and
        // stops after the server call.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // A non-empty giftCardID means an existing card, so the update endpoint is
                    // used instead of creating a new one.
                    if (giftCardID != null && !giftCardID.equals("")) {
                        callUpdateGiftCardAPI(false);
                    } else {
                        callBuyGiftCardAPI(false);
                    }
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    if (giftCardID != null && !giftCardID.equals("")) {
                        callUpdateGiftCardAPI(true);
                    } else {
                        callBuyGiftCardAPI(true);
                    }


                }

            }
        });
    }

    /**
     * The total uses the numeric getPrice instead of the string value used on the update path. For
     * example, price 50.0 and count "2" give 100.0, which is sent as "100.0" along with the unit
     * price.
     */
    private void callBuyGiftCardAPI(final boolean isSave) {
        User user = HausCoPreference.getInstance(this).getUserDetails();
        String strEmail = etEmail.getText().toString().trim();
        String strFrom = etFrom.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strTo = etTo.getText().toString();
        String strTotalCards = etTotalCard.getText().toString();
        double totalAmount = 0.0;
        totalAmount = totalAmount + (giftCard.getPrice() * Integer.parseInt(etTotalCard.getText().toString()));
        HashMap<String, String> params = WebApiParams.getSaveGiftCardParams(user.getUser_id(),
                strFrom, "" + giftCard.getPrice(), strTotalCards, strMesssage, strEmail, strTo, "" + totalAmount);

        final double finalTotalAmount = totalAmount;
        SmartPostWebRequest save_gift_card_Request = new SmartPostWebRequest(WebConstants.SAVE_GIFR_CARD_API,
                this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    if (status == 1) {
                        // The returned id is stored on giftCard so the later buy call can name
                        // this card; optString gives "" if the key is absent.
                        giftCard.setGift_card_id(jsonObject.optString("gift_card_id"));
                        if (isSave) {
                            // Saving without paying resets the task to HomeDrawerActivity instead
                            // of just finishing, so this screen is not left on the back stack.
                            Intent i = new Intent(ActivityBuyGiftCards.this, HomeDrawerActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else {
                            PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(finalTotalAmount), "USD",
                                    "title", PayPalPayment.PAYMENT_INTENT_SALE);
                            Intent intent = new Intent(curr_activity, PaymentActivity.class);
                            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfig);
                            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                            startActivityForResult(intent, REQUEST_CODE_PAYPAL_OPEN);
                        }

                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),
                            MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().
                addToRequestQueue(save_gift_card_Request);

    }

    private void initActions() {

    }

    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Binds all views. The amount field is made non-editable and non-focusable, so the price comes
     * only from the card, never from typing.
     */
    private void getIds() {
        tvTotalCardError = (TextView) findViewById(R.id.tvTotalCardError);
        tvToError = (TextView) findViewById(R.id.tvToError);
        tvFromError = (TextView) findViewById(R.id.tvFromError);
        tvEmailError = (TextView) findViewById(R.id.tvEmailError);
        tvMessageError = (TextView) findViewById(R.id.tvMessageError);

        etFrom = (EditText) findViewById(R.id.etFrom);
        etMessage = (EditText) findViewById(R.id.etMessage);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etGiftCard = (EditText) findViewById(R.id.etGiftCard);
        etTotalCard = (EditText) findViewById(R.id.etTotalCard);
        etTo = (EditText) findViewById(R.id.etTo);
        etGiftCard.setEnabled(false);
        etGiftCard.setFocusableInTouchMode(false);
        etGiftCard.setFocusable(false);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_label = (TextView) findViewById(R.id.tv_label);
        if (giftCard != null) {
            // A zero price leaves the field empty; otherwise the price is rounded to a whole
            // number, so 49.6 shows as "$ 50".
            if (giftCard.getPrice() != 0)
                etGiftCard.setText("$ " + Math.round(giftCard.getPrice()));

        }


        btnBuy = (TextView) findViewById(R.id.btnBuy);
        btnSave = (TextView) findViewById(R.id.btnSave);

    }

    /**
     * Every check runs with no early return, so all failing fields show their error and shake at
     * once. FLAG becomes false if any check fails.
     */
    private boolean checkValidation() {
        boolean FLAG = true;
        String strEmail = etEmail.getText().toString().trim();
        String strFrom = etFrom.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strTo = etTo.getText().toString();
        String strTotalCards = etTotalCard.getText().toString();
        // An empty sender and an invalid sender name show the same message. Sender and email are
        // trimmed first; receiver, count and message are not.
        if (RegExp.chkEmpty(strFrom)) {
            FLAG = false;
            tvFromError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvFromError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvFromError);

        } else {
            if (!RegExp.isValidNAME(strFrom)) {
                FLAG = false;
                tvFromError.setText(MessagesConstant.ERROR_MSG_NAME);
                tvFromError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tvFromError);
            } else {
                tvFromError.setVisibility(View.GONE);
            }

        }


        if (RegExp.chkEmpty(strTo)) {
            FLAG = false;
            tvToError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvToError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvToError);

        } else {
            if (!RegExp.isValidNAME(strTo)) {
                FLAG = false;
                tvToError.setText(MessagesConstant.ERROR_MSG_NAME);
                tvToError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tvToError);
            } else {
                tvToError.setVisibility(View.GONE);

            }

        }
        // The email is only run through isValidEmail; it has no separate empty check.
        if (!RegExp.isValidEmail(strEmail)) {
            FLAG = false;
            tvEmailError.setText(MessagesConstant.ERROR_MSG_EMAIL);
            tvEmailError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvEmailError);
        } else {
            tvEmailError.setVisibility(View.GONE);

        }

        // The count and the message are only checked for emptiness, not for format.
        if (RegExp.chkEmpty(strTotalCards)) {
            tvTotalCardError.setText(MessagesConstant.ERROR_MSG_BLANK);
            FLAG = false;
            tvTotalCardError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvTotalCardError);

        } else {
            tvTotalCardError.setVisibility(View.GONE);

        }
        if (RegExp.chkEmpty(strMesssage)) {
            tvMessageError.setText(MessagesConstant.ERROR_MSG_BLANK);
            FLAG = false;
            tvMessageError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvMessageError);

        } else {
            tvMessageError.setVisibility(View.GONE);

        }

        return FLAG;
    }

    /**
     * Handles only the PayPal request code. Cancel and invalid-config results are only logged, so
     * the user stays on the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYPAL_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                // The proof of payment is read only on RESULT_OK with a non-null confirmation; in
                // every other case the success dialog is never shown.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        // These fields keep the proof values for Call_paymentsuccess_Api, which
                        // runs later from the dialog's button.
                        time = confirm.getProofOfPayment().getCreateTime();
                        paymentId = confirm.getProofOfPayment().getPaymentId();
                        transID = confirm.getProofOfPayment().getTransactionId();
                        HashMap<String, String> payment_details = new HashMap<>();
                        payment_details.put("create_time", time);
                        payment_details.put("payment_id", paymentId);
                        payment_details.put("transaction_id", transID);
                        Log.i("paymentExample", confirm.toJSONObject().toString(4));
                        // Runs after the confirmation is logged; a JSONException thrown while
                        // formatting that log skips the dialog.
                        showpaymentsuccessalert();
                    } catch (JSONException e) {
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

    /**
     * The dialog cannot be cancelled, so the user can only leave it through its button, and that
     * button reports the payment to the server.
     */
    private void showpaymentsuccessalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = ActivityBuyGiftCards.this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_paymentsuccess, null, false);
        TextView tv_go_to_home = (TextView) dialogView.findViewById(R.id.tv_go_to_home);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        tv_go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Call_paymentsuccess_Api(giftCard);
            }
        });
        // The animation style is set on the window before show() so it applies to this dialog's
        // appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    /**
     * Sends the stored payment time and id together with the card's id, which was set by the save
     * response or came from the card being edited.
     */
    private void Call_paymentsuccess_Api(GiftCard giftCard) {
        final User user = HausCoPreference.getInstance(curr_activity).getUserDetails();
        // Null proof values become "" so that every request parameter holds a string.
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

        HashMap<String, String> params = WebApiParams.getBuyGiftCardParams(transaction_time, giftCard.getGift_card_id(), transaction_id);
        SmartPostWebRequest buyGiftCardRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Gift_card/buyGift_card",
                this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // optInt returns 0 when status is missing, which falls to the error toast
                    // instead of throwing.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == 1) {
                        // Writes back the same user details that were read when the call began,
                        // then resets the task to the home screen.
                        HausCoPreference.getInstance(getApplicationContext()).saveUserDetails(user);

                        Intent i = new Intent(getApplicationContext(), HomeDrawerActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    } else {

                        // On failure the user stays on this screen and sees the server's message.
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
        VolleySingleton.getInstance().
                addToRequestQueue(buyGiftCardRequest);
    }

    /**
     * Stops the PayPal service that onCreate started, before the superclass finishes destroying
     * the activity.
     */
    @Override
    public void onDestroy() {
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

}
