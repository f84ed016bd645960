/*
 * A group package detail screen with a quantity counter changed by plus and minus buttons and
 * shown in txt_count, plus a back button that closes the screen. The count lives only in the
 * number field and starts at 0. setActionBar lays the content behind the status bar and colours
 * the bar.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;

public class GroupPackageDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    TextView btn_edit_package;
    TextView txt_plus_gp, txt_minus_gp, txt_count;
    /**
     * Kept at 0 or above by the minus branch and has no upper limit; txt_count is first written on
     * the first plus or minus tap.
     */
    int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groomingpackage_layout);
        getIds();

        setClickListener();
    }

    /**
     * Fullscreen-stable layout flags let content draw under the status bar. The bar colour is set
     * only on API 21 and up, where setStatusBarColor exists.
     */
    private void setActionBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        Window w = getWindow();
        w.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );
        w.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(
                    getResources().getColor(R.color.colorPrimaryTrans)
            );
        }
    }
    private void getIds() {
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_edit_package = (TextView) findViewById(R.id.btn_edit_package);
        txt_plus_gp = (TextView) findViewById(R.id.txt_plus_gp);
        txt_minus_gp = (TextView) findViewById(R.id.txt_minus_gp);
        txt_count = (TextView) findViewById(R.id.txt_count);
    }
    private void setClickListener() {
        img_back.setOnClickListener(this);
        txt_minus_gp.setOnClickListener(this);
        txt_plus_gp.setOnClickListener(this);
        btn_edit_package.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_minus_gp:
                // At 0 a minus tap leaves the count at 0 but still redraws it, for example 1 → 0 →
                // 0.
                if (number > 0)
                    number--;
                Display(number);
                break;

            case R.id.txt_plus_gp:
                // Each plus tap adds one with no cap, for example 0 → 1 → 2.
                number++;
                Display(number);


        }
    }
    private void Display(int number) {
        // Joining with an empty string turns the int into text. Passing the int straight to
        // setText would treat it as a string resource id.
        txt_count.setText("" + number);
    }
}
