/*
 * Shows the splash layout for 3000 ms and then sends the user on by the auto-login flag in
 * preferences. With auto-login set, it reports the device's Firebase messaging token for the saved
 * user and opens the home screen. It also passes on the launch intent's "notification" flag, which
 * defaults to false. Otherwise it opens the welcome screen. In both cases the splash finishes
 * itself, so Back does not return to it.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.VolleyError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    String deviceId;
    Activity curr_activity;
    Context curr_context;
    String customer_id;
    /**
     * Starts as "", so if getToken throws, the empty check below still triggers the second
     * attempt.
     */
    String fcmToken ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
        setContentView(R.layout.activity_splash);
        curr_activity = this;
        curr_context = this;


        Handler handler;
        handler = new Handler();
        // The Handler is created on the main thread, so run() executes there after the delay and
        // may start activities directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HausCoPreference.getInstance(getApplicationContext()).isAutoLogin()) {
                    registerFCMToken();
                    Intent home = new Intent(SplashActivity.this, HomeDrawerActivity.class);

                    if (getIntent() != null) {
                        // Forwards whether the app was opened from a notification. The home screen
                        // receives false when the extra is absent.
                        home.putExtra("notification", getIntent().getBooleanExtra("notification", false));
                    }
                    startActivity(home);
                    finish();
                } else {
                    Intent welcome = new Intent(SplashActivity.this, WelcomeActivity.class);
                    startActivity(welcome);
                    finish();
                }
            }
        }, 3000);

    }


    /**
     * Same token lookup as on the sign-up screen, with one difference: the device is reported only
     * when a saved user exists. Without one, nothing is sent.
     */
    private void registerFCMToken() {

        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            fcmToken = instanceID.getToken();
        } catch (IllegalStateException ex) {
            FirebaseApp.initializeApp(getApplicationContext());
            ex.printStackTrace();
        }


        System.out.println("fcm token:-" + fcmToken);

        if (fcmToken == null || fcmToken.isEmpty())
            fcmToken = FirebaseInstanceId.getInstance().getToken();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        User user = HausCoPreference.getInstance(curr_activity).getUserDetails();
        if (user != null) {
            customer_id = user.getUser_id();
            registerDevice(fcmToken, deviceId, customer_id);
        }

    }

    /**
     * The parameter order here is token, device id, user id. It is rearranged to user id first for
     * getdeviceRegistration. The platform is sent in lowercase, "android".
     */
    private void registerDevice(String token, String device_ID, String userId) {
        HashMap<String, String> hmDeviceParams = WebApiParams.getdeviceRegistration(userId, token, device_ID, "android");


        SmartPostWebRequest deviceRegisterRequest = new SmartPostWebRequest("https://www.rides-app.example/restserver/index.php/api/Fcm_token_update/fcm_token", hmDeviceParams, new OnResponseListener() {


            @Override
            public void onSuccess(Object result) {

                try {
                    JSONObject jsonResponse = new JSONObject(result.toString());
                    if (jsonResponse != null) {

                        // getString throws when "status" or "msg" is missing, and the empty catch
                        // then drops the reply silently. This reply is only logged and never shown
                        // to the user.
                        String status = jsonResponse.getString("status");
                        String message = jsonResponse.getString("msg");

                        System.out.println("FCM_Register:- " + status + " status" + message + " message");


                    }

                } catch (JSONException e) {

                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(deviceRegisterRequest);
    }

}
