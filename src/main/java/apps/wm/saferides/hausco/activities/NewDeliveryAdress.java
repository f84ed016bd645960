/*
 * Collects a new shipping address from a form, checks the required fields, and posts the address
 * for the stored user to a remote endpoint. onCreate binds the views, reads the user from
 * HausCoPreference, then wires the two click targets. A tap on save runs checkValidation, and only
 * if it passes does AddNewAddressAPI build the parameters through WebApiParams and queue a
 * SmartPostWebRequest on the shared Volley queue. Whatever the server replies is shown as a toast,
 * and the screen stays open afterwards.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.RegExp;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDeliveryAdress extends AppCompatActivity implements View.OnClickListener {

    LinearLayout ll_back;
    TextView btnSaveAddress;
    /**
     * State, country and email are bound here but are never read by validation or by the request.
     */
    EditText etFirstName, etLastName, etAddress, etAddress2, etCity, etState, etCountry, etPostalCode, etPhoneNumber, etEmail;
    /**
     * Inline error labels that checkValidation switches between VISIBLE and GONE; the email,
     * country and state labels are bound but not touched there.
     */
    TextView tvFnameError, tvLNameError, tvEmailError, tvAddressError, tvCityError, tvPhoneError, tvCountryError, tvStateError, tvPincodeError;
    /**
     * Kept as the toast context for the request callbacks, which only run after onCreate has
     * assigned it.
     */
    Activity activity;
    /**
     * Read once in onCreate; its id goes with every save.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_delivery_adress);
        // Views must be bound before setClickListener, which dereferences ll_back and
        // btnSaveAddress.
        getIds();
        activity = this;
        user = HausCoPreference.getInstance(NewDeliveryAdress.this).getUserDetails();
        setClickListener();
    }

    private void setClickListener() {
        ll_back.setOnClickListener(this);
        btnSaveAddress.setOnClickListener(this);
    }


    private void getIds() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btnSaveAddress = (TextView) findViewById(R.id.btnSaveAddress);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etCountry = (EditText) findViewById(R.id.etCountry);
        etPostalCode = (EditText) findViewById(R.id.etPostalCode);
        etEmail = (EditText) findViewById(R.id.etEmail);

        tvFnameError = (TextView) findViewById(R.id.tvFnameError);
        tvLNameError = (TextView) findViewById(R.id.tvLnameError);
        tvEmailError = (TextView) findViewById(R.id.tvEmailError);
        tvAddressError = (TextView) findViewById(R.id.tvAddressError);
        tvCityError = (TextView) findViewById(R.id.tvCityError);
        tvPhoneError = (TextView) findViewById(R.id.tvPhoneError);
        tvCountryError = (TextView) findViewById(R.id.tvCountryError);
        tvStateError = (TextView) findViewById(R.id.tvStateError);
        tvPincodeError = (TextView) findViewById(R.id.tvPincodeError);
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen; save submits only when every checked field passes.
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;

            case R.id.btnSaveAddress:
                if (checkValidation()) {
                    AddNewAddressAPI(user.getUser_id());
                }
                break;
        }
    }

    /**
     * Reads the form again instead of reusing checkValidation's values. Names are trimmed exactly
     * as in validation, while the other fields, including the unchecked second address line, go
     * out as typed.
     */
    private void AddNewAddressAPI(String user_id) {
        String strFirstName, strLastName, strAddress, strCity, strZipcode, strPhone;
        strFirstName = etFirstName.getText().toString().trim();
        strLastName = etLastName.getText().toString().trim();
        strPhone = etPhoneNumber.getText().toString();
        strAddress = etAddress.getText().toString();
        String strAddress2 = etAddress2.getText().toString();
        strCity = etCity.getText().toString();
        strZipcode = etPostalCode.getText().toString();
        HashMap<String, String> params = WebApiParams.getNewAddressParam(user_id, strFirstName, strLastName,
                strAddress, strAddress2, strCity, strZipcode, strPhone);

        SmartPostWebRequest NewAddressRequest = new SmartPostWebRequest("https://www.shop-api.example/restserver/index.php/api/Addshiping_address/addshiping_address", NewDeliveryAdress.this, true, params,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // The body is parsed only to pull out the message; the status is read
                            // but does not change what is shown, so a rejected address still
                            // produces just the server's text.
                            JSONObject jsonObject = new JSONObject(result.toString());
                            jsonObject.optInt("status");
                            String message = jsonObject.optString("message");
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } catch (JSONException ex) {
                            Toast.makeText(activity, MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Timeouts and missing connectivity get the internet message; any other
                        // Volley error, such as a server error status, gets the generic connection
                        // message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(activity, MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(activity, MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(NewAddressRequest);

    }

    /**
     * Every check runs even after an earlier one fails, so all bad fields show their errors at
     * once, and result only ever goes from true to false. Each passing field hides its label
     * again, which clears errors left from a previous attempt.
     */
    private boolean checkValidation() {
        boolean result = true;
        String strFirstName, strLastName, strPhone, strAddress, strCity, strZipcode;
        strFirstName = etFirstName.getText().toString().trim();
        strLastName = etLastName.getText().toString().trim();
        strPhone = etPhoneNumber.getText().toString();
        strAddress = etAddress.getText().toString();
        strCity = etCity.getText().toString();
        strZipcode = etPostalCode.getText().toString();
        // Empty and invalid names share one message; the emptiness test comes first, so
        // isValidNAME only sees values that chkEmpty let through.
        if (RegExp.chkEmpty(strFirstName)) {
            result = false;
            tvFnameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvFnameError.setVisibility(View.VISIBLE);
        } else if (!RegExp.isValidNAME(strFirstName)) {
            result = false;
            tvFnameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvFnameError.setVisibility(View.VISIBLE);
        } else {
            tvFnameError.setVisibility(View.GONE);
        }


        if (RegExp.chkEmpty(strLastName)) {
            result = false;
            tvLNameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvLNameError.setVisibility(View.VISIBLE);
        } else if (!RegExp.isValidNAME(strLastName)) {
            result = false;
            tvLNameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvLNameError.setVisibility(View.VISIBLE);
        } else {
            tvLNameError.setVisibility(View.GONE);
        }


        // Phone has no separate emptiness test, so isValidPhone alone decides an empty field, and
        // it is given the untrimmed text.
        if (!RegExp.isValidPhone(strPhone)) {
            result = false;
            tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);
            tvPhoneError.setVisibility(View.VISIBLE);
        } else {
            tvPhoneError.setVisibility(View.GONE);
        }

        // Address, city and postal code are only tested with chkEmpty, with no format check.
        if (RegExp.chkEmpty(strAddress)) {
            tvAddressError.setText(MessagesConstant.ERROR_MSG_BLANK);
            result = false;
            tvAddressError.setVisibility(View.VISIBLE);
        } else {
            tvAddressError.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strCity)) {
            tvCityError.setText(MessagesConstant.ERROR_MSG_BLANK);
            result = false;
            tvCityError.setVisibility(View.VISIBLE);
        } else {
            tvCityError.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strZipcode)) {
            tvPincodeError.setText(MessagesConstant.ERROR_MSG_BLANK);
            result = false;
            tvPincodeError.setVisibility(View.VISIBLE);
        } else {
            tvPincodeError.setVisibility(View.GONE);
        }
        return result;
    }
}
