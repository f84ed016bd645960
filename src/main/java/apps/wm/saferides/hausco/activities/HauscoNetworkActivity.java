/*
 * Fetches a list of network entries and shows the first two as images in two image views. Tapping
 * either one opens its entry's link with a view intent. onCreate binds the views, creates the
 * list, wires the back button and sends the request. On status 1 the callback maps each element
 * with Gson into arr_hausnetwork, then loads images with Picasso and attaches the two click
 * listeners. Entries past the second are parsed but not displayed. The image views have no click
 * handling until a response with entries arrives.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Hausconetwork;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HauscoNetworkActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView tv_training, tv_platinum;
    ImageView img_back;

    Activity curr_activity;
    Context curr_context;
    /**
     * Read by index 0 and 1 both when images are loaded and again at tap time inside the click
     * listeners.
     */
    ArrayList<Hausconetwork> arr_hausnetwork;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hausconetwork);
        curr_activity = this;
        curr_context = this;
        getallids();
        initactions();
        setactions();
        Call_Networklist_Api();
    }

    /**
     * Registers nothing; the image views get their listeners in the response callback, once the
     * entries they point to exist.
     */
    private void setactions() {

    }

    private void Call_Networklist_Api() {
        // The endpoint is called with no parameters.
        HashMap<String, String> params = new HashMap<>();

        String webURL = "https://www.shop.example/restserver/index.php/api/Network/network";

        SmartPostWebRequest networkRequest = new SmartPostWebRequest(webURL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");

                    // Any other status shows the server's message, and both image views are left
                    // without images or listeners.
                    if (status == 1) {
                        Gson gson = new Gson();
                        // Here "result" must be an array; if it is missing or of another type,
                        // JSONException leads to the parse-error toast.
                        JSONArray networkJArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < networkJArray.length(); i++) {
                            arr_hausnetwork.add(gson.fromJson(networkJArray.get(i).toString(), Hausconetwork.class));
                        }

                        // With zero entries no image is loaded and no listener is attached.
                        if (arr_hausnetwork != null && !arr_hausnetwork.isEmpty())
                        {

                            // Picasso shows the placeholder while loading and scales the image to
                            // 300 by 300 pixels before placing it in the training view.
                            Picasso.with(curr_activity).load(arr_hausnetwork.get(0).getFraining_image()).resize(300, 300).placeholder(R.drawable.ic_placeholder).into(tv_training);
                            // The second view is filled only when there are at least two entries;
                            // with one entry only the training view gets an image.
                            if (arr_hausnetwork.size() > 1) {
                                Picasso.with(curr_activity).load(arr_hausnetwork.get(1).getFraining_image()).resize(300, 300).placeholder(R.drawable.ic_placeholder).into(tv_platinum);
                            }

                        }

                        if (arr_hausnetwork != null && !arr_hausnetwork.isEmpty())
                        {
                            // The listener reads the entry at tap time, so it always uses the
                            // list's current first element.
                            tv_training.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_VIEW with the entry's parsed link lets the system
                                    // choose which installed app opens it.
                                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                                    myWebLink.setData(Uri.parse(arr_hausnetwork.get(0).getFraining()));
                                    startActivity(myWebLink);
                                }
                            });

                            // The platinum view gets a listener under the same two-entry condition
                            // as its image, so a view with no image never gets a link.
                            if (arr_hausnetwork.size() > 1) {
                                tv_platinum.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                                        myWebLink.setData(Uri.parse(arr_hausnetwork.get(1).getFraining()));
                                        startActivity(myWebLink);
                                    }
                                });
                            }
                        }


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

                // Timeouts and missing connectivity get the internet message; all other errors get
                // the connection message.
                if ((error instanceof TimeoutError)
                        || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.CONNECTION_ERROR_MSG);
                }

            }

        });
        VolleySingleton.getInstance().addToRequestQueue(networkRequest);
    }

    private void getallids() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_training = (ImageView) findViewById(R.id.tv_training);
        tv_platinum = (ImageView) findViewById(R.id.tv_platinum);
        // Created before the request is sent, because the callback appends to it directly.
        arr_hausnetwork = new ArrayList<>();
    }

    private void initactions() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The switch has no cases, so any click routed here does nothing.
        switch (v.getId()) {


        }
    }

}
