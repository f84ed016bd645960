/*
 * Lets the signed-in user edit their stored profile and send the changes to the server. onCreate
 * reads the user once from HausCoPreference. It must then call getIds before setClickListener and
 * populatedata, because both use the view fields that getIds fills. Pressing submit runs
 * checkSaveProfileValidation, and only if every field passes does callupdateprofileApi post the
 * trimmed values through the VolleySingleton queue. On status 1 the values the server returns are
 * written back into the stored user, and a dialog restarts MyProfileActivity in a new task so that
 * it reads the saved data again.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both fields hold this activity. They let the anonymous response listener reach the activity,
     * since this inside the listener refers to the listener.
     */
    Activity curr_activity;
    Context curr_context;
    /**
     * Snapshot read once in onCreate, which may be null. It fills the form and supplies the user
     * id for the update request. It is not refreshed after a successful update, because the
     * callback reads its own copy from preferences.
     */
    User user;
    ImageView img_back;
    EditText etfirstname,etsecondname,etaddress,etcity,etpostalcode,etphone,etemail;
    TextView btnsubmit,tv_fname_error, tv_lname_error, tv_address_error, tv_city_error, tv_postal_error, tv_phone_error, tv_email_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setActionbar only changes window flags and the status bar colour, so it does not depend
        // on the layout set on the next line.
        setActionbar();
        setContentView(R.layout.activity_editprofile);
        curr_activity=this;
        curr_context=this;
        user = HausCoPreference.getInstance(this).getUserDetails();

        // getIds has to come first: setClickListener and populatedata dereference the view fields,
        // which are null until findViewById has run.
        getIds();
        setClickListener();
        populatedata();
    }

    /**
     * Copies the stored user into the form. First name, last name and email get a leading space,
     * so "Ann" is shown as " Ann"; the trim in validation and in the request removes it again, and
     * the server receives "Ann". For the other four fields an empty string is treated like null.
     * If user is null nothing is set and the fields keep their layout text.
     */
    private void populatedata() {
        if(user != null){
            if(user.getFirst_name() != null){
                etfirstname.setText(" "+ user.getFirst_name());
            }else{
                etfirstname.setText("");
            }
            if(user.getLast_name() != null){
                etsecondname.setText(" "+ user.getLast_name());
            }else{
                etsecondname.setText("");
            }
            if(user.getEmail() != null){
                etemail.setText(" "+ user.getEmail());
            }else{
                etemail.setText("");
            }
            if(user.getZip() != null && !user.getZip().equals("")){
                etpostalcode.setText(user.getZip());
            }else{
                etpostalcode.setText("");
            }
            if(user.getAddress() != null && !user.getAddress().equals("")){
                etaddress.setText(user.getAddress());
            }else{
                etaddress.setText("");
            }
            if(user.getPhone_number() != null && !user.getPhone_number().equals("")){
                etphone.setText(user.getPhone_number());
            }else{
                etphone.setText("");
            }
            if(user.getCity() != null && !user.getCity().equals("")){
                etcity.setText(user.getCity());
            }else{
                etcity.setText("");
            }
        }
    }

    private void setActionbar() {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content be laid out under the status bar
        // without jumping when system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }
    private void getIds() {
        img_back = (ImageView) findViewById(R.id.img_back);
        etfirstname=(EditText)findViewById(R.id.etfirstname);
        etsecondname=(EditText)findViewById(R.id.etsecondname);
        etaddress=(EditText)findViewById(R.id.etaddress);
        etcity=(EditText)findViewById(R.id.etcity);
        etpostalcode=(EditText)findViewById(R.id.etpostalcode);
        etphone=(EditText)findViewById(R.id.etphone);
        etemail=(EditText)findViewById(R.id.etemail);
        // Email cannot be edited here, but its value is still read, validated and sent with the
        // update.
        etemail.setEnabled(false);
        btnsubmit=(TextView) findViewById(R.id.btnsubmit);

        tv_fname_error=(TextView)findViewById(R.id.tv_fname_error);
        tv_lname_error=(TextView)findViewById(R.id.tv_lname_error);
        tv_address_error=(TextView)findViewById(R.id.tv_address_error);
        tv_city_error=(TextView)findViewById(R.id.tv_city_error);
        tv_postal_error=(TextView)findViewById(R.id.tv_postal_error);
        tv_phone_error=(TextView)findViewById(R.id.tv_phone_error);
        tv_email_error=(TextView)findViewById(R.id.tv_email_error);

    }

    private void setClickListener() {
        img_back.setOnClickListener(this);
        btnsubmit.setOnClickListener(this);
    }


    /**
     * Checks every field on its own rather than stopping at the first failure, so all errors show
     * at once. isValid starts true and can only become false. Each failing field gets its message,
     * is made visible and shakes for 700 ms, and each passing field's error is hidden. What counts
     * as empty or as a valid phone or email is decided by RegExp.
     */
    private boolean checkSaveProfileValidation() {
        boolean isValid = true;
        String strfirstName = etfirstname.getText().toString().trim();
        String strlastName = etsecondname.getText().toString().trim();
        String stremail = etemail.getText().toString().trim();
        String strphoneno = etphone.getText().toString().trim();
        String straddress = etaddress.getText().toString().trim();
        String strcity = etcity.getText().toString().trim();
        String strpostalcode = etpostalcode.getText().toString().trim();
        if (RegExp.chkEmpty(strfirstName)) {
            isValid = false;
            tv_fname_error.setText(MessagesConstant.ERROR_MSG_FIRSTNAME);
            tv_fname_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_fname_error);
        } else {
            tv_fname_error.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strlastName)) {
            isValid = false;
            tv_lname_error.setText(MessagesConstant.ERROR_MSG_LASTNAME);
            tv_lname_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_lname_error);
        } else {
            tv_lname_error.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(straddress)) {
            isValid = false;
            tv_address_error.setText(MessagesConstant.ERROR_MSG_ADDRESS);
            tv_address_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_address_error);
        } else {
            tv_address_error.setVisibility(View.GONE);
        }
        // Phone and email are checked in two stages. An empty value gets the "required" message,
        // and only a non-empty value reaches the format check, which has its own message.
        if (RegExp.chkEmpty(strphoneno)) {
            isValid = false;
            tv_phone_error.setText(MessagesConstant.ERROR_MSG_PHONE_REQ);
            tv_phone_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_phone_error);
        } else {
            if(!RegExp.isValidPhone(strphoneno)) {
                isValid = false;
                tv_phone_error.setText(MessagesConstant.ERROR_MSG_PHONE);
                tv_phone_error.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tv_phone_error);
            }else{
                tv_phone_error.setVisibility(View.GONE);
            }
        }
        if (RegExp.chkEmpty(stremail)) {
            isValid = false;
            tv_email_error.setText(MessagesConstant.ERROR_MSG_EMAIL_REQ);
            tv_email_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_email_error);
        } else {
            if(!RegExp.isValidEmail(stremail)) {
                isValid = false;
                tv_email_error.setText(MessagesConstant.ERROR_MSG_EMAIL);
                tv_email_error.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(tv_email_error);
            }else{
                tv_email_error.setVisibility(View.GONE);
            }
        }
        // City and postal code use the generic blank message instead of a field-specific one.
        if (RegExp.chkEmpty(strcity)) {
            isValid = false;
            tv_city_error.setText(MessagesConstant.ERROR_MSG_BLANK);
            tv_city_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_city_error);
        } else {
            tv_city_error.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strpostalcode)) {
            isValid = false;
            tv_postal_error.setText(MessagesConstant.ERROR_MSG_BLANK);
            tv_postal_error.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(tv_postal_error);
        } else {
            tv_postal_error.setVisibility(View.GONE);
        }

        return isValid;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnsubmit:
                // The request is sent only when validation returns true, so an invalid form never
                // reaches the server.
                if (checkSaveProfileValidation()) {
                    callupdateprofileApi();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads and trims every field instead of reusing the strings from validation. The disabled
     * email field is included, and the user id comes from the snapshot taken in onCreate.
     */
    private void callupdateprofileApi() {
        String strfirstName = etfirstname.getText().toString().trim();
        String strlastname = etsecondname.getText().toString().trim();
        String stremail = etemail.getText().toString().trim();
        String straddress = etaddress.getText().toString().trim();
        String strcity = etcity.getText().toString().trim();
        String strpostalcode = etpostalcode.getText().toString().trim();
        String strphone=etphone.getText().toString().trim();
        HashMap<String, String> params = WebApiParams.getUpdateProfileparams(user.getUser_id(),strfirstName,strlastname,stremail,strphone,straddress,strcity,strpostalcode);
        // Building the request sends nothing; it runs once added to the queue at the end of this
        // method, and its outcome arrives later in onSuccess or onError.
        SmartPostWebRequest updateProfileRequest = new SmartPostWebRequest("https://www.shopfront.example/restserver/index.php/api/Update_profile/update", this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {

                    // getInt throws JSONException when "status" is missing or not a number, which
                    // lands in the catch below. optString returns "" when "message" is absent.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.optString("message");
                    // On any status other than 1 the server's message is shown and the screen
                    // stays as it is.
                    if (status == 1) {
                        // The edited fields from the response are copied into the stored user.
                        JSONObject object=jsonObject.optJSONObject("userDetails");
                        // The response names differ from the model: "phone" becomes the phone
                        // number and "address1" the address. optString turns a missing key into
                        // "", so an absent field overwrites the stored value with an empty string.
                        String phonenumber=object.optString("phone");
                        String address=object.optString("address1");
                        // Takes a fresh copy from preferences, not the activity's user field, and
                        // updates names, phone, address, city and zip; email is left as stored.
                        User user = HausCoPreference.getInstance(curr_activity).getUserDetails();
                        if(user !=null) {
                            user.setFirst_name(object.optString("first_name"));
                            user.setLast_name(object.optString("last_name"));
                            user.setPhone_number(phonenumber);
                            user.setAddress(address);
                            user.setCity(object.optString("city"));
                            user.setZip(object.optString("zip"));
                        }
                        // Saving here is what lets the restarted MyProfileActivity show the new
                        // values, since it reads preferences in onCreate.
                        HausCoPreference.getInstance(curr_activity).saveUserDetails(user);
                        showsuccessalert();
                    } else {
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message; every other Volley
                // error gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(updateProfileRequest);
    }

    /**
     * Shows the success dialog. With setCancelable(false), back and outside taps do not close it,
     * so the button is the only way out; it dismisses the dialog before navigating.
     */
    private void showsuccessalert() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_editsuccess, null, false);
        TextView btn_previousscreen=(TextView)dialogView.findViewById(R.id.btn_previousscreen);

        builder.setView(dialogView);
        builder.setCancelable(false);
        final android.support.v7.app.AlertDialog dialog = builder.create();

        btn_previousscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openProfileScreen();
            }
        });

        dialog.show();
    }
    private void openProfileScreen() {

        Intent intent = new Intent(curr_activity, MyProfileActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, including the
        // MyProfileActivity that opened this screen and holds the old data. A new profile screen
        // is created and reads the saved user, and back cannot return to this form.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
