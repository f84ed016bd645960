/*
 * Collects a new account's first and last name, email, phone, address and password, and checks
 * them one field at a time. It then posts them either to the registration endpoint or, when a
 * Facebook or Twitter id came in the launch extras, to the social sign-up endpoint. A name and
 * email from the extras prefill the form, and a supplied email locks the email field. A successful
 * reply is parsed into a User and saved in preferences. The app then opens the home screen and
 * reports the device's Firebase messaging token with that user's id. Connectivity changes reported
 * through the application object show a snackbar over the form.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularEditText;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularTextView;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.ConnectivityReceiver;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.MyApplication;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends Activity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private OswaldRegularEditText etAddress, etConfirmPwd, etEmail, etFirstName, etLastName, etPhoneNumber, etPwd;
    private OswaldRegularTextView tvSignUp;
    /**
     * Each field has its own error label under it, shown with a shake when that field is the first
     * to fail validation and hidden once it passes.
     */
    TextView tv_lname_error;
    private TextView tv_cpwd_error, tv_pwd_error;
    TextView tv_fname_error, tv_email_error, tv_address_error, tv_phone_error;
    Activity curr_activity;
    LinearLayout llBottomView;
    RelativeLayout  ll_signup;
    /**
     * fb_id and twitter_id are read from the extras, and either one being non-null routes the
     * sign-up button to the social endpoint. facebookid and Twitterid hold the values actually
     * sent, with null replaced by "".
     */
    String fb_id, from_page,twitter_id,facebookid,Twitterid,twitter_email,from_twitter,normal_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar and paints the bar itself. The colour call
        // exists only from Lollipop on, so older devices keep the default bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorBlackTrans));
        }
        setContentView(R.layout.activity_sign_up);
        curr_activity = this;
        findViews();
        // With no extras at all, fb_id and twitter_id stay null, so a tap on sign-up always takes
        // the plain registration path.
        if (getIntent().getExtras() != null) {


            fb_id = getIntent().getExtras().getString("fb_id");
            from_page = getIntent().getExtras().getString("from_page");

            twitter_id = getIntent().getExtras().getString("T_Twitterid");
            twitter_email = getIntent().getExtras().getString("T_EmailAddress");

            String name = getIntent().getExtras().getString("fb_name");
            String email = getIntent().getExtras().getString("fb_email");

            if(name!=null) {


                // Only the first two words are used. "Ann Marie Lee" fills "Ann" and "Marie" and
                // drops "Lee". The name is trimmed and split on runs of spaces, so " Ann  Lee"
                // fills "Ann" and "Lee".
                if(name.trim().contains(" ")) {
                    String[] arrName = name.trim().split(" +");
                    etFirstName.setText(arrName[0]);
                    etLastName.setText(arrName[1]);
                }else{
                    etFirstName.setText(name);
                }
            }


            // A Facebook email takes priority over a Twitter one. Whichever is used is shown but
            // cannot be edited, so the account is tied to the provider's address. With neither,
            // the field stays editable.
            if(email!=null) {
                etEmail.setEnabled(false);
                etEmail.setFocusable(false);
                etEmail.setText(email);
            }
            else {
                if(twitter_email!=null)
                {
                    etEmail.setEnabled(false);
                    etEmail.setFocusable(false);
                    etEmail.setText(twitter_email);
                }
                else {
                    etEmail.setFocusable(true);
                    etEmail.setEnabled(true);
                }
            }
        }
        else {

            // Blanks the sent ids for the plain path. callSocialsignupAPI sets them again from
            // fb_id and twitter_id before it sends them.
            facebookid = "";
            Twitterid = "";
        }
        Initialization();
    }

    private void findViews() {

        etAddress = (OswaldRegularEditText) findViewById(R.id.etAddress);
        etConfirmPwd = (OswaldRegularEditText) findViewById(R.id.etConfirmPwd);
        etEmail = (OswaldRegularEditText) findViewById(R.id.etEmail);
        etFirstName = (OswaldRegularEditText) findViewById(R.id.etFirstName);
        etLastName = (OswaldRegularEditText) findViewById(R.id.etLastName);
        etPhoneNumber = (OswaldRegularEditText) findViewById(R.id.etPhoneNumber);
        etPwd = (OswaldRegularEditText) findViewById(R.id.etPwd);
        tvSignUp = (OswaldRegularTextView) findViewById(R.id.tvSignUp);
        tv_lname_error = (TextView) findViewById(R.id.tv_lname_error);
        tv_cpwd_error = (TextView) findViewById(R.id.tv_cpwd_error);
        tv_pwd_error = (TextView) findViewById(R.id.tv_pwd_error);
        tv_fname_error = (TextView) findViewById(R.id.tv_fname_error);
        tv_email_error = (TextView) findViewById(R.id.tv_email_error);
        tv_address_error = (TextView) findViewById(R.id.tv_address_error);
        tv_phone_error = (TextView) findViewById(R.id.tv_phone_error);
        llBottomView = (LinearLayout) findViewById(R.id.llBottomView);
        ll_signup = (RelativeLayout) findViewById(R.id.ll_signup);

    }

    private void Initialization() {

        tvSignUp.setOnClickListener(this);
        llBottomView.setOnClickListener(this);

    }

    /**
     * Validation is a chain that stops at the first failing field, in the order first name, last
     * name, email, phone, address, password, confirmation. Each field that passes has its error
     * label hidden. Labels of fields after the failing one are not touched on that pass. Returns
     * true only when every check passes. For example, an empty last name shows only the last-name
     * error, and the email is not looked at.
     */
    private boolean checkSignUp1Validation() {

        boolean valid = false;

        String strName = etFirstName.getText().toString();
        String strLastName=etLastName.getText().toString();
        String strPwd = etPwd.getText().toString();
        String strCPwd = etConfirmPwd.getText().toString();
        String strPhone = etPhoneNumber.getText().toString();
        String strAddress = etAddress.getText().toString();
        String strEmail = etEmail.getText().toString();

        // Only the exact empty string fails here. A name of spaces passes, because the text is not
        // trimmed.
        if (strName.equalsIgnoreCase("")) {
            tv_fname_error.setText(MessagesConstant.ERROR_MSG_NAME);
            tv_fname_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_fname_error);
        } else {
            tv_fname_error.setVisibility(View.GONE);
            if (strLastName.equalsIgnoreCase("")){
                tv_lname_error.setText(MessagesConstant.ERROR_MSG_NAME1);
                tv_lname_error.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tv_lname_error);
            }else {
                tv_lname_error.setVisibility(View.GONE);
                if (!isEmailValid(strEmail)) {
                    tv_email_error.setText(MessagesConstant.ERROR_MSG_EMAIL);
                    tv_email_error.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tv_email_error);
                } else {
                    tv_email_error.setVisibility(View.GONE);
                    if (!RegExp.isValidPhone(strPhone)) {
                        tv_phone_error.setText(MessagesConstant.ERROR_MSG_PHONE);
                        tv_phone_error.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).duration(700).playOn(tv_phone_error);
                    } else {
                        tv_phone_error.setVisibility(View.GONE);
                        // Phone and address checks are delegated to RegExp helpers, whose rules
                        // live there.
                        if(RegExp.chkEmpty(strAddress)) {
                            tv_address_error.setText(MessagesConstant.ERROR_MSG_BLANK);
                            tv_address_error.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Shake).duration(700).playOn(tv_address_error);
                        } else{
                            tv_address_error.setVisibility(View.GONE);
                            // Each password is checked for length (8 or more), then the
                            // confirmation must equal the password.
                            if (strPwd.length() < 8) {
                                tv_pwd_error.setText(MessagesConstant.ERROR_MSG_PWD1);
                                tv_pwd_error.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.Shake).duration(700).playOn(tv_pwd_error);
                            } else {
                                tv_pwd_error.setVisibility(View.GONE);
                                if (strCPwd.length() < 8) {
                                    tv_cpwd_error.setText(MessagesConstant.ERROR_MSG_PWD1);
                                    tv_cpwd_error.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.Shake).duration(700).playOn(tv_cpwd_error);
                                } else if (!strCPwd.equals(strPwd)) {
                                    tv_cpwd_error.setText(MessagesConstant.ERROR_MSG_CPWD);
                                    tv_cpwd_error.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.Shake).duration(700).playOn(tv_cpwd_error);
                                } else {
                                    tv_cpwd_error.setVisibility(View.GONE);
                                    valid = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // false unless the innermost branch was reached.
        return valid;
    }

    // Checks whether the email address is valid
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern =  Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Sends the plain registration. The confirmation field is not sent, because validation has
     * already required it to equal the password.
     */
    private void callRegisterUserAPI() {

        String strFirstName =etFirstName.getText().toString();
        String strLastName = etLastName.getText().toString();
        String strUsername = etEmail.getText().toString();
        String strPwd=etPwd.getText().toString();
        String strPhone=etPhoneNumber.getText().toString();
        String strAddress=etAddress.getText().toString();

        // Field text is read again here rather than passed from validation, so it is whatever the
        // fields hold at the moment of the tap.
        HashMap<String, String> params = WebApiParams.getRegistrationParam(strFirstName, strLastName,strUsername ,strPwd,strPhone,strAddress);

        SmartPostWebRequest registrationRequest = new SmartPostWebRequest(WebConstants.REGISTER_API_URL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // convert String to JSON Object

                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt and getString throw JSONException when "status" or "message" is
                    // missing or of the wrong type. That lands in the catch below and shows the
                    // parse-error toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 1 counts as success. Any other value shows the server's message
                    // and leaves the form as it is, so the user can correct it and tap again.
                    if (status == 1) {
                        User user = new Gson().fromJson(jsonObject.getJSONObject("userDetails").toString(), User.class);
                        // The user must be saved before registerFCMToken runs, because that method
                        // reads the user id back from preferences rather than taking it as an
                        // argument.
                        HausCoPreference.getInstance(curr_activity).saveUserDetails(user);
                        gotoHomn();
                        // Called after gotoHomn, which has already called finish(). The work still
                        // runs, because finish() only schedules the activity's teardown.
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
                // Timeouts and a missing connection share the internet message. Every other Volley
                // failure, such as a server error status, gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
                }

            }
        });
        VolleySingleton.getInstance().addToRequestQueue(registrationRequest);

    }

    /**
     * Gets the Firebase messaging token and the device's ANDROID_ID and posts them with the saved
     * user id. An empty user id is sent when no user is stored.
     */
    private void registerFCMToken() {
        String fcmToken = "";
        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            fcmToken = instanceID.getToken();
        } catch (IllegalStateException ex) {
            // getInstance throws IllegalStateException when no default FirebaseApp has been set
            // up. Initialising it here lets the second getToken call below succeed.
            FirebaseApp.initializeApp(getApplicationContext());
            ex.printStackTrace();
        }

        System.out.println("fcm token:-" + fcmToken);

        // A null first result, or the "" left after the exception, is fetched a second time.
        if (fcmToken == null || fcmToken.isEmpty())
            fcmToken = FirebaseInstanceId.getInstance().getToken();

        System.out.println("fcm token:-" + fcmToken);

        // ANDROID_ID is the platform's per-device identifier from Settings.Secure. It is sent
        // alongside the token to identify the device.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        User user = HausCoPreference.getInstance(curr_activity).getUserDetails();

        if (user != null) {
            registerDevice(user.getUser_id(), fcmToken, deviceId);
        } else {
            registerDevice("", fcmToken, deviceId);
        }
    }


    /**
     * Fire-and-forget report of the token. The reply is only logged, and a failure is ignored, so
     * sign-up never waits on or fails because of it. The platform is sent as "Android",
     * capitalised.
     */
    private void registerDevice(String user_id, String fcmToken, String deviceId) {
        HashMap<String, String> params = WebApiParams.getdeviceRegistration(user_id, fcmToken, deviceId, "Android");
        SmartPostWebRequest deviceRequest = new SmartPostWebRequest("https://www.rides-app.example/restserver/index.php/api/Fcm_token_update/fcm_token", params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject != null) {
                        // optString returns "" instead of throwing when "status" is absent, so a
                        // reply without it still logs.
                        String status = jsonObject.optString("status");
                        System.out.println("FCM_Register:- " + status + " status");
                        Log.e("FCM_Register:-", "" + status);
                    }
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
     * Social sign-up, used when a provider id came with the extras. Null provider ids become empty
     * strings before they are sent. As after registration, the device token is reported.
     */
    private void callSocialsignupAPI() {

        String strFirstName =etFirstName.getText().toString();
        String strLastName = etLastName.getText().toString();
        String strUsername = etEmail.getText().toString();
        String strPwd=etPwd.getText().toString();
        String strPhone=etPhoneNumber.getText().toString();
        String strAddress=etAddress.getText().toString();

        // Null provider ids are turned into "" here, so the request never carries a null value. A
        // Facebook-only sign-up sends the Facebook id and an empty Twitter id.
        if (fb_id!= null)
        {
            this.facebookid =fb_id;
        }
        else
        {
            this.facebookid = "";
        }

        if (twitter_id!= null)
        {
            this.Twitterid =twitter_id;
        }
        else
        {
            this.Twitterid = "";
        }

        HashMap<String, String> params = WebApiParams.getSocialSignup_Params(strFirstName, strLastName,strUsername ,strPwd,strPhone,strAddress,facebookid,Twitterid);

        // Success and error handling match callRegisterUserAPI exactly. Only the endpoint and the
        // two extra id parameters differ.
        SmartPostWebRequest registrationRequest = new SmartPostWebRequest("https://www.rides-app.example/restserver/index.php/api/Social_media_signup/social_signup", this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // convert String to JSON Object

                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        User user = new Gson().fromJson(jsonObject.getJSONObject("userDetails").toString(), User.class);
                        HausCoPreference.getInstance(curr_activity).saveUserDetails(user);
                        gotoHomn();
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
        VolleySingleton.getInstance().addToRequestQueue(registrationRequest);

    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the home screen
     * leaves the app instead of returning to sign-up. finish() also removes this activity.
     */
    private void gotoHomn() {
        Intent intent = new Intent(this, HomeDrawerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The bottom strip acts as a Back button.
            case R.id.llBottomView:
                onBackPressed();
                break;

            case R.id.tvSignUp:
                // Registration is requested only after validation passes, as a social sign-up when a
                // provider id came with the extras. Nothing stops repeated taps while a request is in
                // flight, so each tap can send another request.
                if (checkSignUp1Validation()) {
                    if (fb_id != null || twitter_id != null) {
                        callSocialsignupAPI();
                    } else {
                        callRegisterUserAPI();
                    }
                }
                break;
        }
    }

    /**
     * Called through the listener registered in onResume whenever connectivity changes.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showMessage(isConnected);
    }

    /**
     * Both states use the accent background. Connected shows a long message that dismisses itself.
     * Disconnected stays until it is dismissed, and its Settings action opens the system settings
     * screen in a new task.
     */
    private void showMessage(boolean isConnected) {
        String message;
        if (isConnected) {
            message = "Good! Connected to Internet";
            Snackbar snackbar = Snackbar.make(ll_signup, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(curr_activity.getResources().getColor(R.color.colorAccent));
            snackbar.show();
        } else {
            message = "Sorry! Not connected to internet";
            Snackbar snackbar = Snackbar
                    .make(ll_signup, message, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            curr_activity.startActivity(intent);
                        }
                    });
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(curr_activity.getResources().getColor(R.color.colorAccent));
            snackbar.setActionTextColor(curr_activity.getResources().getColor(R.color.colorError));
            snackbar.show();
        }
    }

    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a focused EditText, on a finger lift or move, is considered. WebView-backed inputs,
        // whose class names start with android.webkit., are skipped and keep their own keyboard
        // handling.
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into the coordinates of the field's parent, so it can be
            // compared with getLeft/getRight/getTop/getBottom. For example, a field at screen x
            // 100 with left 20, touched at raw x 50, gives 50 + 20 − 100 = −30, which is left of
            // 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                hideKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch the user
        // made.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the soft keyboard using the decor view's window token, which covers whichever field
     * has focus.
     */
    private void hideKeyboard(SignUpActivity signUpActivity) {
        if (signUpActivity != null && signUpActivity.getWindow() != null && signUpActivity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) signUpActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(signUpActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again on every resume, so snackbars follow whichever screen is
        // in front.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showMessage(isConnected);
    }
}
