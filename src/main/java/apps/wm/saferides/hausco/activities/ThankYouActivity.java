/*
 * Shows a full-screen confirmation with the order id from the launching intent. Back presses are
 * ignored, so the confirm button, which opens the home screen with top and task clearing flags, is
 * the way out.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.BundleConstats;

public class ThankYouActivity extends AppCompatActivity {


    TextView TVConfirm, tvOrderId;
    String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is already full screen when the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_thankyou);
        // Must run before initActions, which puts orderId into the label.
        getExtras();
        getIds();
        initActions();
        initOnClicks();
    }

    private void getExtras() {

        orderId = getIntent().getStringExtra(BundleConstats.ShopBundle.KEY_ORDER_ID);
    }

    private void initOnClicks() {

        TVConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThankYouActivity.this, HomeDrawerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Left empty, so the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void initActions() {
        // String joining turns a missing order id into the text "null", as in "Appointment Id :
        // null".
        tvOrderId.setText("Appointment Id :  " + orderId);
    }

    /**
     * Calls the empty onBackPressed, so this handler also leaves the screen in place.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    private void getIds() {
        TVConfirm = (TextView) findViewById(R.id.TVConfirm);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
    }
}
