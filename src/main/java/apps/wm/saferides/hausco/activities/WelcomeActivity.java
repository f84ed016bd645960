/*
 * Signs a user in from the email and password fields, requests a new password for the typed email,
 * or opens sign-up. A tap first runs the field checks, which show or hide each error label, and
 * only valid input reaches a request. A successful sign-in parses and stores the user, opens home
 * in a fresh task and then reports the device's FCM token and ANDROID_ID. Every request reports
 * its outcome through a toast.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularEditText;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen for a signed-out user: sign in with email and password, ask for a new password, or
 * go to sign-up. A sign-in stores the user, opens the home screen and reports the device token,
 * as sign-up does.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

    OswaldRegularEditText etEmail, etPwd;
    TextView tv_email_error, tv_pwd_error;
    TextView tvSignIn, tvForgotPwd, tvSignUp;
    /**
     * Set to this in onCreate and passed as the context for toasts and the preference store from
     * the callbacks.
     */
    Activity curr_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbar();
        setContentView(R.layout.activity_welcome);
        curr_activity = this;
        getIds();
        setClickListener();
    }

    private void setActionbar() {
        // Lays the content out beneath the status bar and tints it, with setStatusBarColor guarded
        // for Lollipop and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        etEmail = (OswaldRegularEditText) findViewById(R.id.etEmail);
        etPwd = (OswaldRegularEditText) findViewById(R.id.etPwd);
        tv_email_error = (TextView) findViewById(R.id.tv_email_error);
        tv_pwd_error = (TextView) findViewById(R.id.tv_pwd_error);
        tvSignIn = (TextView) findViewById(R.id.tvSignIn);
        tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
    }

    private void setClickListener() {
        tvSignIn.setOnClickListener(this);
        tvForgotPwd.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSignIn:
                // Both fields are checked on each tap, so both error labels update together.
                boolean validEmail = checkEmailValidation();
                boolean validPwd = checkPasswordValidation();
                if (validEmail && validPwd) {
                    callLoginAPI();
                }
                break;

            case R.id.tvForgotPwd:
                // The new password goes to the address typed in the email field.
                if (checkEmailValidation()) {
                    callForgotPasswordAPI();
                }
                break;

            case R.id.tvSignUp:
                Intent signUpIntent = new Intent(this, SignUpActivity.class);
                startActivity(signUpIntent);
                break;
        }
    }

    private boolean checkEmailValidation() {
        // The email is trimmed before checking, and the same trimmed value is what callLoginAPI
        // and callForgotPasswordAPI send.
        String strEmail = etEmail.getText().toString().trim();
        // Checked in order: an empty field gets the required message, then a malformed one gets
        // the format message. A pass hides any earlier error.
        if (RegExp.chkEmpty(strEmail)) {
            showError(tv_email_error, MessagesConstant.ERROR_MSG_EMAIL_REQ);
            return false;
        }
        if (!RegExp.isValidEmail(strEmail)) {
            showError(tv_email_error, MessagesConstant.ERROR_MSG_EMAIL);
            return false;
        }
        tv_email_error.setVisibility(View.GONE);
        return true;
    }

    private boolean checkPasswordValidation() {
        // The password is not trimmed here, and it is sent as typed.
        if (RegExp.chkEmpty(etPwd.getText().toString())) {
            showError(tv_pwd_error, MessagesConstant.ERROR_MSG_PASSWORD);
            return false;
        }
        tv_pwd_error.setVisibility(View.GONE);
        return true;
    }

    private void showError(TextView tvError, String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        // The shake draws the eye to a label that may already have been visible.
        YoYo.with(Techniques.Shake).duration(700).playOn(tvError);
    }

    private void callLoginAPI() {
        String strEmail = etEmail.getText().toString().trim();
        String strPwd = etPwd.getText().toString();

        HashMap<String, String> params = WebApiParams.getLoginParams(strEmail, strPwd);

        // Only a status of 1 counts as success; any other status shows the server's own message.
        SmartPostWebRequest loginRequest = new SmartPostWebRequest(WebConstants.LOGIN_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // Saved before registerFCMToken, which reads the stored user's id.
                        User user = new Gson().fromJson(jsonObject.getJSONObject("userDetails").toString(), User.class);
                        HausCoPreference.getInstance(curr_activity).saveUserDetails(user);
                        // gotoHome calls finish, but this callback keeps running, so the token
                        // report and the toast below still happen.
                        gotoHome();
                        registerFCMToken();
                        WebmazixToast.getInstance().showSuccessToast(curr_activity, message);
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
        VolleySingleton.getInstance().addToRequestQueue(loginRequest);
    }

    /**
     * The server sets a new password for the email and sends it; its message is shown either way.
     */
    private void callForgotPasswordAPI() {
        String strEmail = etEmail.getText().toString().trim();

        HashMap<String, String> params = WebApiParams.getForgorPasswordParams(strEmail);

        SmartPostWebRequest forgotPwdRequest = new SmartPostWebRequest(WebConstants.FORGOT_PASSWORD_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        WebmazixToast.getInstance().showSuccessToast(curr_activity, message);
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
        VolleySingleton.getInstance().addToRequestQueue(forgotPwdRequest);
    }

    /**
     * Reports this device's FCM token and ANDROID_ID for the stored user, the same way sign-up
     * does.
     */
    private void registerFCMToken() {
        String fcmToken = "";
        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            // Throws IllegalStateException when Firebase has not been initialized; the catch
            // initializes it so the retry below can get a token.
            fcmToken = instanceID.getToken();
        } catch (IllegalStateException ex) {
            FirebaseApp.initializeApp(getApplicationContext());
            ex.printStackTrace();
        }

        if (fcmToken == null || fcmToken.isEmpty())
            fcmToken = FirebaseInstanceId.getInstance().getToken();

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        User user = HausCoPreference.getInstance(curr_activity).getUserDetails();

        // With no stored user, the device is still reported with an empty user id.
        if (user != null) {
            registerDevice(user.getUser_id(), fcmToken, deviceId);
        } else {
            registerDevice("", fcmToken, deviceId);
        }
    }

    private void registerDevice(String user_id, String fcmToken, String deviceId) {
        // The platform is sent as "Android" along with the user id, token and device id.
        HashMap<String, String> params = WebApiParams.getdeviceRegistration(user_id, fcmToken, deviceId, "Android");
        // Built without the activity context, and its reply is only logged; a failure is ignored
        // and nothing is shown to the user.
        SmartPostWebRequest deviceRequest = new SmartPostWebRequest("https://www.rides-app.example/restserver/index.php/api/Fcm_token_update/fcm_token", params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String status = jsonObject.optString("status");
                    Log.e("FCM_Register:-", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(deviceRequest);
    }

    /**
     * Clears the task so that Back from home does not return here.
     */
    private void gotoHome() {
        Intent intent = new Intent(this, HomeDrawerActivity.class);
        // These flags put home at the root of a new, cleared task, and finish removes this screen
        // too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
