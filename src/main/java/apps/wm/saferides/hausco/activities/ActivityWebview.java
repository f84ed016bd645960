/*
 * Shows an info page chosen by the integer extra "pageinfo": 1 fetches HTML text from the server
 * and renders it in the WebView, 2 loads a fixed web page, and any other value leaves the title
 * and WebView as the layout defines them. onCreate must bind the views before setClickListener
 * runs, because that method reads the extra and writes to the title and WebView at once. The
 * server reply arrives later through a Volley listener, which either fills the WebView or shows an
 * error toast.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebview extends AppCompatActivity implements View.OnClickListener {

     ImageView img_back;
     TextView tvTitle;
     WebView webView;
    /**
     *  onCreate is the Callback method.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        getIds();
        setClickListener();

    }

    /**
     * This method is used to call API.
     */
    private void callAboutUsAPI() {
        // The request body is an empty map; nothing from the page or the user is sent.
        HashMap<String, String> params = new HashMap<>();

        SmartPostWebRequest aboutUsRequest = new SmartPostWebRequest(WebConstants.ABOUT_US_API, this, true, params,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // "message" is read with getString before the status check, so a reply
                            // without it drops into the JSON-error toast even when status is 1.
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            if (status == 1) {

                                // Takes "the_story_left" from the first entry of result.About_us;
                                // optString gives an empty string if that key is absent, but a
                                // missing result, a missing About_us or an empty array throws and
                                // lands in the catch.
                                String Data = jsonObject.getJSONObject("result").getJSONArray("About_us").getJSONObject(0).optString("the_story_left");

                                // loadData renders the string itself as the page, declared as HTML
                                // in UTF-8, instead of fetching a URL.
                                webView.loadData(Data, "text/html", "UTF-8");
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
                        // Timeouts and missing connectivity get the internet message; every other
                        // Volley failure, such as a server error status, gets the generic
                        // connection message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                        } else {
                            WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
                        }
                    }
                });
        // The listener runs only once the shared queue completes the request, so the WebView stays
        // blank until then.
        VolleySingleton.getInstance().addToRequestQueue(aboutUsRequest);
    }

    /**
     * This method is used to get IDs of all view elements
     */
    private void getIds() {

        img_back = (ImageView) findViewById(R.id.img_back);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        webView=(WebView) findViewById(R.id.webview);

    }

    /**
     * This method is used to set Click Listener to all required widgets.
     */
    private void setClickListener() {

        // Defaults to 0 when the extra is missing, which matches neither branch below.
        int type= getIntent().getIntExtra("pageinfo",0);
        if(type==1){
            tvTitle.setText("ABOUT US");
            callAboutUsAPI();
        }
        if(type==2){
            tvTitle.setText("PRIVACY POLICY");
            webView.loadUrl("http://app.example/privacy-policy.html");
        }
        img_back.setOnClickListener(this);

    }

    /**
     * To handle all onClick events get generated from user interface
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the price row opens SelectedServiceActivity, and
        // the back image closes this screen with finish.
        switch (view.getId()) {


            case R.id.linear_price:
                Intent intent_price = new Intent(getApplicationContext(), SelectedServiceActivity.class);
                startActivity(intent_price);
                break;


            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }

    }
}
