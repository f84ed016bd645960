/*
 * Shows contact details fetched from the server next to a contact form whose checked input is
 * posted back. onCreate binds the views and their listeners, fills the enquiry spinner, then asks
 * for the details; the reply fills the address, phone and opening-hours views. The submit button
 * runs checkValidation, which checks the fields in a fixed order and shows only the first error,
 * and only a fully valid form reaches callSaveContactUsAPI. A save with status 1 closes the
 * screen, and every failure ends in a toast.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Contact_Us extends AppCompatActivity {


    AppCompatSpinner spEnquiry;
    TextView tvNameError, tvPlace, tvTiming, tvPhone, tvEmailError, tvMessageError, tvEnquiryError, tvPhoneError,btnBuy;
    EditText etName, etPhone, etMessage, etEmail;
    ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        getIds();
        initActions();
        callContactUsAPI();
    }


    private void initActions() {

        // Position 0 is a prompt, not a real choice; checkValidation rejects that position, so
        // this item must stay first.
        ArrayList<String> arrItems = new ArrayList<>();
        arrItems.add("Select Enquiry");
        arrItems.add("General Enquiry");
        arrItems.add("Booking Enquiry");
        arrItems.add("Corporate Enquiry or Wedding Enquiry");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrItems);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEnquiry.setAdapter(arrayAdapter);
    }

    private void getIds() {

        spEnquiry = (AppCompatSpinner) findViewById(R.id.spEnquiry);
        tvNameError = (TextView) findViewById(R.id.tvNameError);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
        tvTiming = (TextView) findViewById(R.id.tvTiming);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvEmailError = (TextView) findViewById(R.id.tvEmailError);
        tvMessageError = (TextView) findViewById(R.id.tvMessageError);
        tvEnquiryError = (TextView) findViewById(R.id.tvEnquiryError);
        tvPhoneError = (TextView) findViewById(R.id.tvPhoneError);
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etMessage = (EditText) findViewById(R.id.etMessage);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnBuy = (TextView) findViewById(R.id.btnBuy);
        img_back = (ImageView) findViewById(R.id.img_back);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Nothing is sent unless checkValidation returns true; on failure the error view it showed
        // stays visible.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkValidation()){

                    callSaveContactUsAPI();
                }
            }
        });

    }


    private void callSaveContactUsAPI() {
        // The stored user's id goes out with the form fields.
        User user = HausCoPreference.getInstance(this).getUserDetails();

        String strEmail = etEmail.getText().toString().trim();
        String strName = etName.getText().toString().trim();
        // Name and email are trimmed but message and phone are sent exactly as typed, matching how
        // checkValidation reads them.
        String strMesssage = etMessage.getText().toString();
        String strPhone = etPhone.getText().toString();
        // The server receives the spinner's label text, not its position.
        String enquiryText = spEnquiry.getSelectedItem().toString();

        HashMap<String, String> params = WebApiParams.getContactUsSubmitParams(user.getUser_id(),strName,strMesssage,strEmail,enquiryText,strPhone);

        SmartPostWebRequest saveContactUsRequest = new SmartPostWebRequest(WebConstants.SAVE_CONTACT_US_API, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message=jsonObject.optString("message");
                    // The server's message is toasted whatever the status, so a rejection still
                    // tells the user why; only status 1 closes the form.
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    if (status==1){

                        finish();
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and lost connectivity map to the internet message; every other Volley
                // failure gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(saveContactUsRequest);
    }


    private void callContactUsAPI() {
        // No parameters are sent; the details come back in the reply parsed below.
        HashMap<String, String> params = new HashMap<>();

        SmartPostWebRequest contactUsRequest = new SmartPostWebRequest(WebConstants.CONTACT_US_API, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    if (status==1){

                        // Everything is read from the first element of result.Contact_us_detail; a
                        // missing result or an empty array throws and shows the parse-error toast.
                        JSONArray jarray = jsonObject.getJSONObject("result").getJSONArray("Contact_us_detail");
                        String address_parse = jarray.getJSONObject(0).optString("address");
                        String call_us_parse = jarray.getJSONObject(0).optString("call_us");


                        // Html.fromHtml turns markup in the address and phone into styled text, so
                        // raw tags are not shown.
                        tvPlace.setText(Html.fromHtml(address_parse));

                        tvPhone.setText(Html.fromHtml(call_us_parse));


                        JSONArray jsonArray = jarray.getJSONObject(0).optJSONArray("hours");

                        String timingText= "";

                        // The TypeToken keeps the generic type ArrayList<String> so Gson can turn
                        // the hours JSON array into a list of strings.
                        Type type = new TypeToken<ArrayList<String>>(){}.getType();
                        ArrayList<String> hoursArray = new Gson().fromJson(jsonArray == null ? null : jsonArray.toString(), type);
                        String final_text = "";

                        if (hoursArray != null) {

                            // Each entry gets its own line, e.g. ["Mon 9-5<br>", "Tue 9-5"] joins
                            // to "Mon 9-5<br>\nTue 9-5\n".
                            for (String hour : hoursArray) {
                                timingText = timingText +""+hour+"\n";
                            }
                            final_text = timingText;


                            // strip the <br> tags sent by the server
                            if (timingText.contains("<")) {
                                // Removing "<" first and then "br>" drops each "<br>", e.g. "Mon
                                // 9-5<br>" becomes "Mon 9-5".
                                String text = timingText.replace("<","");

                                final_text= text.replace("br>","");
                                System.out.print("");
                            } }

                        tvTiming.setText(final_text);

                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(contactUsRequest);
    }

    /**
     * Same effect as the back image's listener; it has the public void method(View) signature that
     * Android's XML onClick attribute can call.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Checks enquiry, name, phone, email and message in that order, each nested inside the
     * previous check's success, so only the first failing field shows its error and shakes. Each
     * field that passes has its error view hidden on the way; the method returns true only when
     * all five pass.
     */
    private boolean checkValidation() {

        boolean chk = false;
        String strEmail = etEmail.getText().toString().trim();
        String strName = etName.getText().toString().trim();
        String strMesssage = etMessage.getText().toString();
        String strPhone = etPhone.getText().toString();


        if (spEnquiry.getSelectedItemPosition() == 0) {
            tvEnquiryError.setText("Please select your  enquiry.");
            tvEnquiryError.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tvEnquiryError);
        } else {
            tvEnquiryError.setVisibility(View.GONE);
            // Empty and malformed names get the same message; RegExp decides what counts as each.
            if (RegExp.chkEmpty(strName)) {
                tvNameError.setText(MessagesConstant.ERROR_MSG_NAME);
                tvNameError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tvNameError);
            } else if (!RegExp.isValidNAME(strName)) {
                tvNameError.setText(MessagesConstant.ERROR_MSG_NAME);
                tvNameError.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tvNameError);
            } else {

                tvNameError.setVisibility(View.GONE);
                if (RegExp.chkEmpty(strPhone)) {
                    tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);
                    tvPhoneError.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tvPhoneError);
                } else if (!RegExp.isValidPhone(strPhone)) {
                    tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);
                    tvPhoneError.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tvPhoneError);
                } else {
                    tvPhoneError.setVisibility(View.GONE);
                    // Email has no separate empty check; an empty string fails the pattern and
                    // gets the same error.
                    if (!isEmailValid(strEmail)) {

                        tvEmailError.setText(MessagesConstant.ERROR_MSG_EMAIL);
                        tvEmailError.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).duration(700).playOn(tvEmailError);

                    } else {

                        tvEmailError.setVisibility(View.GONE);

                        // The message must be at least 25 characters and is not trimmed, so spaces
                        // count: 24 characters fail and 25 pass.
                        if (strMesssage.length() >= 25) {

                            tvMessageError.setVisibility(View.GONE);

                            chk = true;
                        } else {

                            tvMessageError.setText(MessagesConstant.ERROR_MSG_BLANK_NOT);
                            tvMessageError.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Shake).duration(700).playOn(tvMessageError);
                        }

                    }

                }
            }
        }

        return chk;
    }


    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        // matches() requires the whole input to fit the pattern, not just a part of it; the
        // pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

}
