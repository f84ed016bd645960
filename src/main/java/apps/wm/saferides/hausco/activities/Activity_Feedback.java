/*
 * Collects a name, phone, email and message from the feedback form and checks each field. Only
 * when every check passes does it post them, with the stored user's id, to the feedback endpoint
 * through the shared Volley queue. getIds binds the views and wires both the back image and the
 * submit view. The submit click runs checkValidation first and calls callSendFeedbackAPI only
 * when it returns true. The server's message is toasted on any parsed reply, and the screen closes
 * only when the reply's status is 1.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Feedback extends AppCompatActivity {

    TextView btnBuy;
    AppCompatSpinner spEnquiry;
    EditText etName,etEmail,etMessage,etPhone;

    /**
     * Error labels paired with the four inputs. checkValidation fills, shows and shakes a label
     * when its field fails, and hides it with GONE when it passes, so stale errors disappear on
     * the next submit.
     */
    TextView tvNameError,tvEmailError,tvMessageError,tvPhoneError;

    ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // getIds must run after setContentView, because findViewById returns views only from the
        // inflated layout, and the click listeners are attached there too.
        getIds();
        initActions();
    }

    private void initActions() {

    }

    private void getIds() {

        tvNameError = (TextView)findViewById(R.id.tvNameError);
        tvEmailError= (TextView)findViewById(R.id.tvEmailError);
        tvMessageError= (TextView)findViewById(R.id.tvMessageError);
        tvPhoneError= (TextView)findViewById(R.id.tvPhoneError);


        etName = (EditText)findViewById(R.id.etName);
        etPhone = (EditText)findViewById(R.id.etPhone);
        etMessage = (EditText)findViewById(R.id.etMessage);
        etEmail = (EditText)findViewById(R.id.etEmail);
        btnBuy= (TextView)findViewById(R.id.btnBuy);
        img_back= (ImageView)findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The btnBuy view acts as the submit button here; nothing is sent unless checkValidation
        // returns true.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkValidation()) {
                    callSendFeedbackAPI();
                }
            }
        });


    }

    private void callSendFeedbackAPI() {
        // Reads the user saved in preferences and puts its id into the request, so a stored user
        // is a precondition for sending.
        User user = HausCoPreference.getInstance(this).getUserDetails();




        // Name and email are trimmed, but message and phone are sent as typed, matching how
        // checkValidation read them.
        String strEmail = etEmail.getText().toString().trim();
        String strName = etName.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strPhone = etPhone.getText().toString();

        HashMap<String,String> params = WebApiParams.getFeedbackParams(user.getUser_id(),strName,strMesssage,strEmail,strPhone);
        // The request is only built here; it is not sent until it is added to the queue below, and
        // the listener runs later when Volley delivers the reply.
        SmartPostWebRequest feedbackRequest = new SmartPostWebRequest(WebConstants.SEND_FEEDBACK_API, this, true, params, new OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt throws if status is missing or not numeric, which lands in the JSON
                    // catch; optString yields an empty string when message is absent.
                    int status = jsonObject.getInt("status");
                    String message =jsonObject.optString("message");
                    // The server message is shown whatever the status, but only status 1 closes
                    // the screen, so a rejected submission leaves the form filled for another try.
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    if (status == 1) {
                        Activity_Feedback.this.finish();
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message; every other Volley
                // error, such as a server error response, gets the generic connection message.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(feedbackRequest);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it does
     * the same as tapping img_back.
     */
    public void goBack(View view){
        this.onBackPressed();
    }

    /**
     * Checks every field in one pass without stopping at the first failure, so all error labels
     * update together. Name and phone must be non-empty and pass their RegExp checks, email must
     * pass isValidEmail, and the message needs at least 25 characters. Each field failure clears
     * fieldsValid, while the message result is kept apart in messageValid, and the method returns true
     * only when both are true.
     */
    private boolean checkValidation() {
        boolean messageValid = false;
        boolean fieldsValid = true;
        String strEmail = etEmail.getText().toString().trim();
        String strName = etName.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strPhone = etPhone.getText().toString();
        // An empty name and an invalid one show the same ERROR_MSG_NAME text; the regex check runs
        // only when the field has content.
        if (RegExp.chkEmpty(strName)){
            fieldsValid = false;
            tvNameError.setText(MessagesConstant.ERROR_MSG_NAME);

            tvNameError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(tvNameError);
        }
        else{
            if (!RegExp.isValidNAME(strName)){
                fieldsValid = false;
                tvNameError.setText(MessagesConstant.ERROR_MSG_NAME);
                tvNameError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(tvNameError);
            }
            else {
                tvNameError.setVisibility(View.GONE);
            }
        }

        // The phone follows the same pattern as the name: an emptiness check first, then
        // isValidPhone, with one shared error text.
        if (RegExp.chkEmpty(strPhone)){
            fieldsValid = false;
            tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);

            tvPhoneError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(tvPhoneError);
        }
         else{
            if (!RegExp.isValidPhone(strPhone)){
                fieldsValid = false;
                tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);
                tvPhoneError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(tvPhoneError);
            }
            else {
                tvPhoneError.setVisibility(View.GONE);
            }
        }

         // Email has no separate empty check, so a blank email is judged by isValidEmail alone.
         if (!RegExp.isValidEmail(strEmail)){
             fieldsValid = false;
             tvEmailError.setText(MessagesConstant.ERROR_MSG_EMAIL);
             tvEmailError.setVisibility(View.VISIBLE);
             YoYo.with(Techniques.Shake)
                     .duration(700)
                     .playOn(tvEmailError);
        }
        else {
             tvEmailError.setVisibility(View.GONE);
         }

        // The message must be at least 25 characters long
        if (strMesssage.length()>=25 ) {
            // The message is not trimmed, so leading or trailing spaces count toward the 25; for
            // example, 24 letters plus one trailing space gives length 25 and passes.
            messageValid = true;
            tvMessageError.setVisibility(View.GONE);
        }else {
            messageValid = false;
            // ERROR_MSG_BLANK_NOT is shown for any message shorter than 25 characters, including
            // an empty one.
            tvMessageError.setText(MessagesConstant.ERROR_MSG_BLANK_NOT);
            tvMessageError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(tvMessageError);
        }
        // Example: a valid name, phone and email with a 10-character message leaves fieldsValid
        // true but messageValid false, so the result is false and no request is sent.
        return fieldsValid && messageValid;
    }
}
