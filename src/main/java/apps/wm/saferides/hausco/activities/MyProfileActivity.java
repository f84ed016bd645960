/*
 * Shows the stored user's name and phone, and opens the related screens, a change-password dialog,
 * or logout. The user is read once in onCreate and drawn by showUserDetails on every onResume;
 * because it is never re-read, changes show only when the activity is recreated. The
 * change-password dialog validates locally, then posts the stored email with old and new passwords
 * through the VolleySingleton queue. Logout, also run after a successful password change, blanks
 * the stored user JSON and starts WelcomeActivity in a cleared task.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.PrefrenceConstants;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularEditText;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity  extends AppCompatActivity implements  View.OnClickListener{
    ImageView img_back;
    LinearLayout btnChangePwd, btnLogout, btnMyOrders, btnMyAppointments, btnMyWishlist, btnDeliveryAddresses;
    TextView tvName,tvphone, btnEditProfile;
    /**
     * Snapshot from preferences used for the displayed name and phone, and for the email sent when
     * changing the password.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionbar();
        setContentView(R.layout.activity_my_profile);
        // Read once here. showUserDetails runs from onResume and dereferences it, so a null user
        // throws. After logout the stored JSON is an empty string.
        user = HausCoPreference.getInstance(this).getUserDetails();
        getIds();
        setClickListener();
    }

    /**
     * Joins first and last name with a space: "Ann" and "Lee" give "Ann Lee". A null first name
     * gives " Lee", and both null gives "". A null phone leaves tvphone with its previous or
     * layout text.
     */
    private void showUserDetails() {
        String strFname = user.getFirst_name();
        String strLname = user.getLast_name();
        String strmobile=user.getPhone_number();
        String name = "";

        if(strFname != null){
            name += strFname;
        }

        if(strLname != null){
            name +=" "+ strLname;
        }
        if(strmobile !=null){
            tvphone.setText(strmobile);
        }
        tvName.setText(name);
    }

    private void setActionbar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // setStatusBarColor is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }
    private void getIds() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tvName = (TextView) findViewById(R.id.tvName);
        tvphone=(TextView)findViewById(R.id.tvphone);
        btnEditProfile = (TextView) findViewById(R.id.btnEditProfile);
        btnMyOrders = (LinearLayout) findViewById(R.id.btnMyOrders);
        btnMyAppointments = (LinearLayout) findViewById(R.id.btnMyAppointments);
        btnDeliveryAddresses = (LinearLayout) findViewById(R.id.btnDeliveryAddresses);
        btnMyWishlist = (LinearLayout) findViewById(R.id.btnMyWishlist);
        btnChangePwd = (LinearLayout) findViewById(R.id.btnChangePwd);
        btnLogout = (LinearLayout) findViewById(R.id.btnLogout);
    }

    private void setClickListener() {
        img_back.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnMyAppointments.setOnClickListener(this);
        btnEditProfile.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnMyOrders.setOnClickListener(this);
        btnMyWishlist.setOnClickListener(this);
        btnChangePwd.setOnClickListener(this);
        btnDeliveryAddresses.setOnClickListener(this);
        // Orders, delivery addresses and wishlist are hidden after their listeners are attached,
        // so their onClick cases cannot be reached while they stay GONE.
        btnMyOrders.setVisibility(View.GONE);
        btnDeliveryAddresses.setVisibility(View.GONE);
        btnMyWishlist.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            // The edit screen is pushed on top of this one. After a successful save it clears the
            // task and creates a new profile screen, so this instance does not need to reload.
            case R.id.btnEditProfile:
                Intent editprofile =new Intent(this,MyEditProfileActivity.class);
                startActivity(editprofile);
                break;

            case R.id.btnMyOrders:
                Intent orderHistoryIntent =new Intent(this,OrderHistoryActivity.class);
                startActivity(orderHistoryIntent);
                break;
            case R.id.btnMyAppointments:
                Intent appointmentHistoryIntent =new Intent(this,AppointmentHistoryActivity.class);
                startActivity(appointmentHistoryIntent);
                break;
            case R.id.btnMyWishlist:
                Intent wishlistIntent =new Intent(this,WishlistActivity.class);
                startActivity(wishlistIntent);
                break;
            case R.id.btnDeliveryAddresses:
                Intent deliveryAddressIntent =new Intent(this,DeliveryAddress_Activity.class);
                startActivity(deliveryAddressIntent);
                break;
            case R.id.btnChangePwd:
                showChangePassword();
                break;
            case R.id.btnLogout:
                logOut();
                break;
            default:
                break;
        }
    }

    /**
     * Writes "" under KEY_USER_JSON_DETAILS to drop the stored user. The task-clearing flags then
     * start WelcomeActivity as the only screen, so back cannot reach any profile screen. finish
     * ends this activity.
     */
    private void logOut() {
        HausCoPreference.getInstance(getApplicationContext()).saveInPreference(PrefrenceConstants.KEY_USER_JSON_DETAILS,"");
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a new dialog on every call. Its views are final locals so the listeners below can use
     * them. The cancel icon only dismisses; nothing typed is kept for the next opening.
     */
    private void showChangePassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_changepassword, null, false);
        final ImageView IVCancel=(ImageView)dialogView.findViewById(R.id.IVCancel);
        final TextView btnSave = (TextView) dialogView.findViewById(R.id.tvSubmit);
        final OswaldRegularEditText et_oldpwd=(OswaldRegularEditText)dialogView.findViewById(R.id.et_oldpwd);
        final OswaldRegularEditText et_newpwd=(OswaldRegularEditText)dialogView.findViewById(R.id.et_newpwd);
        final OswaldRegularEditText et_cpwd=(OswaldRegularEditText)dialogView.findViewById(R.id.et_cpwd);

        final TextView tvError_oldpwd = (TextView) dialogView.findViewById(R.id.tvError_oldpwd);
        final TextView tvError_newpwd = (TextView) dialogView.findViewById(R.id.tvError_newpwd);
        final TextView tvError_cpwd = (TextView) dialogView.findViewById(R.id.tvError_cpwd);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old and new passwords are sent untrimmed, exactly as they were validated.
                if(checkChangePasswordValidation()){
                    String strOldPwd = et_oldpwd.getText().toString();
                    String strNewPwd = et_newpwd.getText().toString();
                    callChangepasswordAPI(strOldPwd,strNewPwd,dialog);
                }
            }

            // Checks the fields in order and stops at the first one shorter than 8 characters, or
            // at a confirmation that differs from the new password. Later fields keep their
            // previous error visibility. The value is not trimmed.
            private boolean checkChangePasswordValidation() {
                boolean isValid = false;
                final String strOldPwd=et_oldpwd.getText().toString();
                final String strNewPwd=et_newpwd.getText().toString();
                final String strCPwd=et_cpwd.getText().toString();
                if (strOldPwd.length() <8) {
                    tvError_oldpwd.setText(MessagesConstant.ERROR_MSG_PWD1);
                    tvError_oldpwd.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(tvError_oldpwd);
                } else {
                    tvError_oldpwd.setVisibility(View.GONE);
                    if (strNewPwd.length() <8) {
                        tvError_newpwd.setText(MessagesConstant.ERROR_MSG_PWD1);
                        tvError_newpwd.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).duration(700).playOn(tvError_newpwd);
                    } else {
                        tvError_newpwd.setVisibility(View.GONE);
                        if (strCPwd.length() <8) {
                            tvError_cpwd.setText(MessagesConstant.ERROR_MSG_PWD1);
                            tvError_cpwd.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Shake).duration(700).playOn(tvError_cpwd);
                        } else if (!strCPwd.equals(strNewPwd)) {
                            tvError_cpwd.setText(MessagesConstant.ERROR_MSG_CPWD);
                            tvError_cpwd.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Shake).duration(700).playOn(tvError_cpwd);
                        } else {
                            tvError_cpwd.setVisibility(View.GONE);
                            isValid = true;
                        }
                    }
                }
                return isValid;
            }
        });
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Posts the snapshot's email with old and new passwords. Unlike the edit screen, "message" is
     * read with getString, so a response without it throws and shows the parse-error toast.
     */
    private void callChangepasswordAPI(String strOldPwd, String strNewPwd,final AlertDialog dialog) {
        HashMap<String, String> params = WebApiParams.changePwdParams(user.getEmail(),strOldPwd,strNewPwd);
        SmartPostWebRequest changePasswordRequest = new SmartPostWebRequest(WebConstants.CHANGE_PWD_API_URL, MyProfileActivity.this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // The dialog is dismissed before logOut finishes this activity. The toast
                        // uses the application context, so it still shows after the screen is
                        // gone.
                        dialog.dismiss();
                        logOut();
                        WebmazixToast.getInstance().showSuccessToast(getApplicationContext(),message);
                    }else{
                        // On a non-1 status the dialog stays open with its fields intact, so the
                        // user can correct and submit again.
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and no connectivity get the internet message; any other Volley error
                // gets the connection message.
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                }else{
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(),MessagesConstant.CONNECTION_ERROR_MSG );
                }
            }

        });

        VolleySingleton.getInstance().addToRequestQueue(changePasswordRequest);
    }


    @Override
    protected void onResume() {
        // Runs on every resume, including the first after onCreate and each return from another
        // screen, but always shows the user as read in onCreate.
        showUserDetails();
        super.onResume();
    }
}
