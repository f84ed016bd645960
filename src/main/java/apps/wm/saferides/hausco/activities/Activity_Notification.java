/*
 * Shows the signed-in user's push notifications in a vertical list. onCreate binds the views and
 * builds the adapter over an initially empty list, wires the back image, and then posts the user
 * id to the push-list endpoint. On a status-1 reply, each element of userDetails.push_list is
 * parsed by Gson into a Notification and appended to that same list, after which the adapter is
 * told to redraw. Any other status, a parse failure or a network error only shows a toast, leaving
 * the list empty.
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
import apps.wm.saferides.hausco.adapter.Adapternotificationlisting;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Notification;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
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

public class Activity_Notification extends AppCompatActivity implements View.OnClickListener{

    Context curr_context;
    Activity curr_activity;
    RecyclerView rv_notificationslisting;
    Adapternotificationlisting adapternotificationlisting;
    /**
     * Backing list owned here and handed by reference to the adapter, so items appended in
     * onSuccess appear once notifyDataSetChanged is called.
     */
    ArrayList<Notification> arr_notification;
    ImageView img_back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationlist);
        curr_activity=this;
        curr_context=this;
        // The order matters: getallids creates img_back and the adapter, which initactions and the
        // response callback then use.
        getallids();
        initactions();
        Call_Notificationlist_Api();
    }

    private void initactions() {
        img_back.setOnClickListener(this);
    }

    private void getallids() {
    img_back=(ImageView)findViewById(R.id.img_back);
        arr_notification=new ArrayList<>();
        rv_notificationslisting=(RecyclerView)findViewById(R.id.rv_notification);
        RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(curr_context);;
        rv_notificationslisting.setLayoutManager(mLayoutManager);
         adapternotificationlisting=new Adapternotificationlisting(curr_activity,curr_context,arr_notification);
        rv_notificationslisting.setAdapter(adapternotificationlisting);
        // At this point the list is still empty; the rows arrive with the network reply.
        adapternotificationlisting.notifyDataSetChanged();

    }

    private void Call_Notificationlist_Api() {
        User user = HausCoPreference.getInstance(curr_context).getUserDetails();
        HashMap<String,String> params = WebApiParams.getNotificationlistParams(user.getUser_id());


        SmartPostWebRequest notificationlistrequest = new SmartPostWebRequest("https://www.rides.example/restserver/index.php/api/Push_Noti/pushData",Activity_Notification.this,true,params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
  try {
      JSONObject jsonObject = new JSONObject(result.toString());
      // optInt returns 0 when status is missing, so such a reply takes the error-toast branch with
      // the server message.
      int status = jsonObject.optInt("status");
      String message = jsonObject.optString("message");
      if (status==1){
          Gson gson=new Gson();
          // getJSONObject and getJSONArray throw when userDetails or push_list is absent, which
          // falls to the JSON catch and its parse-error toast.
          JSONArray arr_notificationdata= jsonObject.getJSONObject("userDetails").getJSONArray("push_list");
          for (int i=0;i< arr_notificationdata.length();i++){
              // Each element is turned back into a JSON string and parsed on its own, and results
              // are appended without replacing anything already in the list.
              arr_notification.add(gson.fromJson(arr_notificationdata.get(i).toString(), Notification.class));
          }
          adapternotificationlisting.notifyDataSetChanged();
      }else {
   WebmazixToast.getInstance().showErrorToast(curr_context,message);
      }


  } catch (JSONException e) {
      WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.JSON_PARESER_MESSAFE);
      e.printStackTrace();
  }
            }

            @Override
            public void onError(VolleyError error) {
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_context,MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(notificationlistrequest);
    }

    @Override
    public void onClick(View v) {
        // Only img_back is registered with this listener, so the switch has a single case.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }

    }
}
