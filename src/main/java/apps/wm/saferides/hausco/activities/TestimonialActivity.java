/*
 * Loads client testimonials from the server and shows them in a vertical list. onCreate first
 * stores this activity as both context fields and wires the list to an empty ArrayList through the
 * adapter. It then sets up the back button and sends one POST request with no parameters through
 * the shared Volley queue. The success callback appends each parsed testimonial to that same list
 * and refreshes the adapter once. Failures show an error toast instead.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.TestimonialAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Testimonial;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestimonialActivity extends AppCompatActivity {

    /**
     * Both fields hold this same instance. They are set in onCreate before getallids, which passes
     * them to the layout manager and adapter.
     */
    Activity curr_activity;
    Context curr_context;
    ImageView img_back;
    RecyclerView rv_testimonial;
    ArrayList<Testimonial> arr_testimonial;
    TestimonialAdapter testimonialAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonial);
        curr_activity = TestimonialActivity.this;
        curr_context = TestimonialActivity.this;
        getallids();
        initactions();
        // Called last because its callback writes into arr_testimonial and notifies
        // testimonialAdapter. Both must already exist from getallids.
        Call_testimoniallist_Api();
    }

    /**
     * Sends the request and parses the reply. The reply must contain a status field, a message
     * field, and result.our_client_review as an array of testimonial objects.
     */
    private void Call_testimoniallist_Api() {

        // The endpoint is called with an empty parameter map.
        HashMap<String, String> params = new HashMap<String, String>();
        SmartPostWebRequest testimonialRequest = new SmartPostWebRequest("https://api.example/restserver/index.php/api/Ourclient_say/client_sya", this, true,
                params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // A missing or non-numeric status reads as 0 through optInt. That counts
                        // as failure, and the toast shows message, which is an empty string if
                        // absent.
                        int status = jsonObject.optInt("status");
                        String message = jsonObject.optString("message");
                        if (status == 1) {
                            Gson gson = new Gson();
                            // getJSONObject and getJSONArray throw JSONException when either key
                            // is missing. That lands in the parser-error toast below.
                            JSONArray testimonailJArray = jsonObject.getJSONObject("result").
                                    getJSONArray("our_client_review");
                            // Each array element is turned back into a JSON string and mapped onto
                            // Testimonial by Gson. Items are appended, so the list grows by
                            // exactly the array's length.
                            for (int i = 0; i < testimonailJArray.length(); i++) {
                                arr_testimonial.add(
                                        gson.fromJson(testimonailJArray.get(i).toString(), Testimonial.class));
                            }
                            // One refresh after the loop redraws all added rows at once.
                            testimonialAdapter.notifyDataSetChanged();
                        } else {
                            WebmazixToast.getInstance().showErrorToast(curr_context, message);
                        }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message. Every other Volley
                // error gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });


        VolleySingleton.getInstance().addToRequestQueue(testimonialRequest);
    }

    private void getallids() {

        img_back = (ImageView)findViewById(R.id.img_back);
        // The list must be created before the adapter, because the adapter is given this same
        // reference. The API callback later fills it.
        arr_testimonial = new ArrayList<>();

        rv_testimonial = (RecyclerView)findViewById(R.id.rv_testimonial);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(curr_context);
        rv_testimonial.setLayoutManager(mLayoutManager);
        testimonialAdapter = new TestimonialAdapter(curr_activity, arr_testimonial);
        rv_testimonial.setAdapter(testimonialAdapter);
        testimonialAdapter.notifyDataSetChanged();
    }

    private void initactions() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
