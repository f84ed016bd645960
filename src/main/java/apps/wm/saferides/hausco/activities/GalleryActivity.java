/*
 * Loads three image categories (makeup, eyebrow tattooing, hair styling) with one request and
 * opens the photo zoom screen on the category whose tile is tapped. onCreate binds the views and
 * creates the three lists, wires the back image and the three tiles, then sends the request. On
 * status 1 the callback maps each JSON element to a Gallery object with Gson and appends it to its
 * category's list. Tiles respond before the response arrives, so an early tap passes an empty
 * list. The lists are only ever appended to, once per onCreate.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Gallery;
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

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener
{
    ImageView img_back;
    RelativeLayout rl_makeup,rl_eyebrow,rl_hairstyle;

    Activity curr_activity;
    Context curr_context;

    /**
     * Filled only by the gallery response and handed whole to the zoom screen as an intent extra.
     */
    ArrayList<Gallery> arr_makeup,arr_eyebrow,arr_hairstyle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        curr_activity=this;
        curr_context=this;
        // Must run first: it creates the three lists the response callback appends to and binds
        // the views the next two calls attach listeners to.
        getallids();
        initactions();
        setactions();
        Call_Gallerylist_Api();
    }

    private void setactions() {

        rl_makeup.setOnClickListener(this);
        rl_eyebrow.setOnClickListener(this);
        rl_hairstyle.setOnClickListener(this);
    }

    private void Call_Gallerylist_Api()
    {
        // The endpoint is called with no parameters.
        HashMap<String, String> params = new HashMap<>();

        String webURL = "https://www.shop.example/restserver/index.php/api/Gallery/gallery_image";

        SmartPostWebRequest galleryRequest = new SmartPostWebRequest(webURL, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");

                    // Any status other than 1 shows the server's message and leaves all three
                    // lists empty.
                    if (status == 1)
                    {
                        Gson gson=new Gson();
                        // All three arrays are fetched with get methods before any loop. If any
                        // key is missing, JSONException is thrown before a single item is added,
                        // and the parse-error toast appears.
                        JSONObject jsonObject1=jsonObject.getJSONObject("result");
                        JSONArray makeupJArray=jsonObject1.getJSONArray("make_up_image");
                        JSONArray eyebrowJArray=jsonObject1.getJSONArray("eyebrow_tattooing_image");
                        JSONArray hairstylrJArray=jsonObject1.getJSONArray("hair_styling_image");

                        for(int i=0;i<makeupJArray.length();i++)
                        {
                            // Each element is turned back into a JSON string and mapped by Gson
                            // onto Gallery's fields; keys Gallery does not declare are ignored.
                            arr_makeup.add(gson.fromJson(makeupJArray.get(i).toString(),Gallery.class));
                        }

                        for(int i=0;i<eyebrowJArray.length();i++)
                        {
                            arr_eyebrow.add(gson.fromJson(eyebrowJArray.get(i).toString(),Gallery.class));
                        }

                        for(int i=0;i<hairstylrJArray.length();i++)
                        {
                            arr_hairstyle.add(gson.fromJson(hairstylrJArray.get(i).toString(),Gallery.class));
                        }

                    }
                    else
                    {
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
        VolleySingleton.getInstance().addToRequestQueue(galleryRequest);
    }

    private void getallids() {

        img_back=(ImageView) findViewById(R.id.img_back);
        rl_makeup=(RelativeLayout) findViewById(R.id.rl_makeup);
        rl_eyebrow=(RelativeLayout) findViewById(R.id.rl_eyebrow);
        rl_hairstyle=(RelativeLayout) findViewById(R.id.rl_hairstyle);

        arr_makeup=new ArrayList<>();
        arr_eyebrow=new ArrayList<>();
        arr_hairstyle=new ArrayList<>();

    }

    /**
     * The back image gets its own listener, so the activity-wide onClick never sees it.
     */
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

        // Each tile opens the zoom screen with its own category list and a start position of 0.
        switch (v.getId())
        {
            case R.id.rl_makeup:
                Intent photozoomactivity= new Intent(curr_activity,PhotosZoomImageActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so each Gallery
                // element must be serializable when the intent is sent.
                photozoomactivity.putExtra("arrPhotos",arr_makeup);
                photozoomactivity.putExtra("currPosition",0);
                curr_activity.startActivity(photozoomactivity);
                break;

            case R.id.rl_eyebrow:
                 Intent photozoomactivity1= new Intent(curr_activity,PhotosZoomImageActivity.class);
                 photozoomactivity1.putExtra("arrPhotos",arr_eyebrow);
                 photozoomactivity1.putExtra("currPosition",0);
                 curr_activity.startActivity(photozoomactivity1);
                    break;

            case R.id.rl_hairstyle:
                Intent photozoomactivity2= new Intent(curr_activity,PhotosZoomImageActivity.class);
                photozoomactivity2.putExtra("arrPhotos",arr_hairstyle);
                photozoomactivity2.putExtra("currPosition",0);
                curr_activity.startActivity(photozoomactivity2);
                break;
        }
    }
}
