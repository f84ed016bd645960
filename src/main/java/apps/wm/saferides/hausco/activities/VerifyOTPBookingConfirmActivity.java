/*
 * Checks the one-time code for a new appointment before confirming it. onCreate reads the booking
 * details and group flag from the intent and keeps them unchanged. Submit sends the user id, the
 * trimmed code and the appointment id to the verify endpoint. Resend asks for a new code for the
 * same appointment. Both use the shared Volley queue and the same error-toast handling. Only a
 * status of 1 from verification opens SuccessBookingActivity, which gets every stored detail under
 * the same keys it reads.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.model.TimeSlot;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPBookingConfirmActivity extends AppCompatActivity implements View.OnClickListener{

    TextView btnSubmit;
    EditText etOtp;
    LinearLayout btnResend;
    /**
     * appointmentId comes from the intent. It is sent with both the verify and the resend request,
     * then forwarded to the success screen.
     */
    String selectedDate,appointmentId;
    ImageView img_back;
    double totalAmount;
    ArrayList<Service> arrSelectedServices;
    ArrayList<FoodItem> arrSelectedFoodItems;
    ServicePackage selectedPackage;
    TimeSlot selectedTimeSlot;
    boolean groupbooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp_booking);
        // groupbooking is read only when extras exist. It stays false otherwise and is forwarded
        // as is.
        if (getIntent().getExtras() != null) {
            groupbooking = getIntent().getBooleanExtra("Groupbooking", false);
        }
        // Called before setClickListener, which needs img_back, btnResend and btnSubmit to be
        // assigned.
        getIds();
        // These values are only held here and passed on in openSuccessActivity. Any extra that is
        // absent stays null and is forwarded as null.
        arrSelectedServices = (ArrayList<Service>) getIntent().getSerializableExtra(BundleConstats.KEY_SERVICE_ARRAY);
        arrSelectedFoodItems = (ArrayList<FoodItem>) getIntent().getSerializableExtra(BundleConstats.KEY_FOOD_ARRAY);
        selectedPackage = (ServicePackage) getIntent().getSerializableExtra(BundleConstats.KEY_PACKAGE_OBJ);
        selectedTimeSlot = (TimeSlot) getIntent().getSerializableExtra(BundleConstats.KEY_SELECTED_TIMESLOT);
        selectedDate = getIntent().getStringExtra(BundleConstats.KEY_SELECTED_DATE);
        totalAmount = getIntent().getDoubleExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, 0d);
        appointmentId = getIntent().getStringExtra(BundleConstats.KEY_APPOINTMENT_ID);
        setClickListener();
    }

    private void setClickListener() {
       img_back.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void getIds() {
        etOtp= (EditText) findViewById(R.id.etOtp);
        img_back = (ImageView) findViewById(R.id.img_back);
        btnResend = (LinearLayout) findViewById(R.id.btnResend);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btnResend:
                callResendOTPAppointmentAPI();
                break;
            case R.id.btnSubmit:
                // The code is trimmed before the length check. Input made only of spaces counts as
                // empty and shows a toast instead of calling the server.
                if(etOtp.getText().toString().trim().length() == 0){
                    Toast.makeText(getApplicationContext(),"Please Enter OTP",Toast.LENGTH_LONG).show();

                }else {
                    callVerifyOTPAppointmentAPI();
                }
                break;
        }
    }
    // API call to verify the appointment OTP
    private void callVerifyOTPAppointmentAPI() {

        // The user id comes from the saved user details in HausCoPreference, not from the intent.
        User user = HausCoPreference.getInstance(this).getUserDetails();
        // The same trimmed text checked in onClick is sent. For example, " 1234 " goes out as
        // "1234".
        HashMap<String, String> params = WebApiParams.getVerifyAppointment(user.getUser_id(), etOtp.getText().toString().trim(),appointmentId);
        SmartPostWebRequest verifyOtpRequest = new SmartPostWebRequest(WebConstants.VERIFY_APPOITNMENT, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try
                {
                    JSONObject jsonObject=new JSONObject(result.toString());
                    // optInt turns a missing status into 0, so a reply without it is treated as a
                    // failed check and its message, if any, is shown.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status==1)
                    {
                        // Only status 1 moves forward. This screen is not finished, so it stays
                        // below the success screen in the back stack.
                        openSuccessActivity();
                    }else
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), message);
                }catch (JSONException e)
                {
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
        VolleySingleton.getInstance().addToRequestQueue(verifyOtpRequest);
    }

    //  API call to resend the appointment OTP
    private void callResendOTPAppointmentAPI() {

        // Uses the same stored user id as verification and asks for a new code for the current
        // appointmentId.
        String userId = HausCoPreference.getInstance(VerifyOTPBookingConfirmActivity.this).getUserDetails().getUser_id();
        HashMap<String, String> params = WebApiParams.getResentOTPParams(userId, appointmentId);
        SmartPostWebRequest resendOtpRequest = new SmartPostWebRequest(WebConstants.RESEND_OTP_APPOINTMENT, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Unlike the verify handler, getInt and getString throw when status or message
                    // is missing. Such a reply shows the parser-error toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // A successful resend is reported through the same toast helper used for
                        // errors, with a fixed text.
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), "OTP Resent Successfully.");
                    }else
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), message);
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
        VolleySingleton.getInstance().addToRequestQueue(resendOtpRequest);

    }
    /**
     * Passes every value read in onCreate under the BundleConstats keys that
     * SuccessBookingActivity reads back. Changing a key here needs the same change there.
     */
    private void openSuccessActivity() {

        Intent intent = new Intent(getApplicationContext(), SuccessBookingActivity.class);
        intent.putExtra(BundleConstats.KEY_SERVICE_ARRAY, arrSelectedServices);
        intent.putExtra(BundleConstats.KEY_FOOD_ARRAY, arrSelectedFoodItems);
        intent.putExtra(BundleConstats.KEY_SELECTED_TIMESLOT, selectedTimeSlot);
        intent.putExtra(BundleConstats.KEY_SELECTED_DATE, selectedDate);
        intent.putExtra(BundleConstats.KEY_BOOKING_TOTAL_AMOUNT, totalAmount);
        intent.putExtra(BundleConstats.KEY_PACKAGE_OBJ, selectedPackage);
        intent.putExtra(BundleConstats.KEY_APPOINTMENT_ID, appointmentId);
        // This literal key must match the "Groupbooking" string SuccessBookingActivity checks, or
        // group bookings would show their price sections.
        intent.putExtra("Groupbooking", groupbooking);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
