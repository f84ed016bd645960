/*
 * Shows the signed-in user's saved delivery addresses in a list, with taps that go back or open
 * the add-address screen. onCreate reads the isSelect extra, binds the views, builds the adapter
 * over an empty list and loads the user from preferences. onResume then clears that list and posts
 * a request for the user's addresses. The success callback fills the same list the adapter holds
 * and refreshes it. Because the reload sits in onResume, coming back from the add-address screen
 * shows the updated addresses. It also runs on first launch, right after onCreate.
 */
package apps.wm.saferides.hausco.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.DeliveryAddressListAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.DeliveryAddress;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddress_Activity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout back_delivery_address,ll_addnew_Address;
    RecyclerView recyclerView;
    DeliveryAddressListAdapter listAdapter;
    /**
     * Owned by this activity but shared by reference with the adapter, so rows added or cleared
     * here appear only after a notifyDataSetChanged call.
     */
    ArrayList<DeliveryAddress> arrayList;
    Activity activity;
    /**
     * Comes from the launching intent and is passed to the adapter when it is built; changing it
     * later does not reach an adapter already created.
     */
    public boolean isSelect;
    LinearLayout backBtn;
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        // Defaults to false when the caller sets no "isSelect" extra.
        isSelect=getIntent().getBooleanExtra("isSelect",false);
        // Views must be bound before setRecyclerView and setClickListener use them.
        getIDs();
        activity = this;
        setRecyclerView();
        // Must be set here because onResume, which always follows onCreate, reads user's id to
        // build the request.
        user = HausCoPreference.getInstance(this).getUserDetails();
        setClickListener();
    }



    private void getIDs() {
        back_delivery_address = (LinearLayout) findViewById(R.id.back_delivery_address);
        backBtn = (LinearLayout) findViewById(R.id.back_delivery_address);
        ll_addnew_Address = (LinearLayout) findViewById(R.id.ll_addnew_Address);
        recyclerView = (RecyclerView) findViewById(R.id.deliveryAddressRecycler_view);
    }

    /**
     * Starts with an empty list; the real rows arrive only through DeliveryAddressAPI's callback.
     */
    private void setRecyclerView() {
        arrayList = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        listAdapter = new DeliveryAddressListAdapter  (this, arrayList,isSelect);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    private void setClickListener() {
        backBtn.setOnClickListener(this);
        back_delivery_address.setOnClickListener(this);
        ll_addnew_Address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout and the add-address layout are handled; clicks on any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.back_delivery_address:
                finish();
                break;
            case R.id.ll_addnew_Address:
                // No result is awaited; the new address shows up because onResume reloads the
                // whole list when this screen returns.
                Intent intent = new Intent(DeliveryAddress_Activity.this, NewDeliveryAdress.class);
                startActivity(intent);
                break;

        }

    }  private void DeliveryAddressAPI(String UserId) {
        // Posts the user id to the address-list endpoint and, on success, appends one
        // DeliveryAddress per entry in addressDetails.address_list.
        String url = "https://www.shop.example/restserver/index.php/api/Address_list/addresslist";
        HashMap<String, String> params = WebApiParams.getDeliveryAddressParam(UserId);
        SmartPostWebRequest DeliveryAddressRequest = new SmartPostWebRequest(url, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // A body that is not JSON throws here and is reported through the parse-error
                    // toast in the catch block.
                    JSONObject jsonObject=new JSONObject(result.toString());
                    // optInt and optString never throw: a missing status gives 0 and a missing
                    // message gives an empty string.
                    int status=jsonObject.optInt("status");
                    String message=jsonObject.optString("message");

                    JSONObject jsonObject1=jsonObject.optJSONObject("addressDetails");


                    // A failure answer, or a user with no saved addresses, may carry no list at all.
                    JSONArray addressArray=jsonObject1!=null ? jsonObject1.optJSONArray("address_list") : null;

                        // The null check runs on every pass, so a missing list simply gives zero
                        // iterations instead of an exception.
                        for (int i=0;addressArray!=null && i<addressArray.length();i++){
                            JSONObject jsonObjAddress=addressArray.getJSONObject(i);

                            // optString gives an empty string for any missing field, so a partial
                            // entry still becomes a row rather than being skipped.
                            String address_id=jsonObjAddress.optString("address_id");
                            String city=jsonObjAddress.optString("city");
                            String zip=jsonObjAddress.optString("zip");
                            String Phone=jsonObjAddress.optString("phone");
                            String firstname=jsonObjAddress.optString("first_name");
                            String lastname=jsonObjAddress.optString("last_name");
                            String userId=jsonObjAddress.optString("user_id");
                            String address1=jsonObjAddress.optString("address1");
                            String address2=jsonObjAddress.optString("address2");

                            DeliveryAddress deliveryAddress=new DeliveryAddress();
                            deliveryAddress.setAddress_id(address_id);
                            deliveryAddress.setCity(city);
                            deliveryAddress.setZip(zip);
                            deliveryAddress.setFirst_name(firstname);
                            deliveryAddress.setUser_id(userId);
                            deliveryAddress.setAddress1(address1);
                            deliveryAddress.setAddress2(address2);
                            deliveryAddress.setLast_name(lastname);
                            deliveryAddress.setAddress2(address2);
                            deliveryAddress.setPhone(Phone);
                            arrayList.add(deliveryAddress);

                        }
                        // Runs even when nothing was added, and the server's message is shown
                        // whatever the status.
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();



                } catch (JSONException ex) {
                    Toast.makeText(activity, MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message; every other Volley
                // failure gets the generic connection message.
                if ((error instanceof TimeoutError)
                        || (error instanceof NoConnectionError)) {
                    Toast.makeText(activity, MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(DeliveryAddressRequest);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Clearing first keeps each resume from appending a second copy of the same addresses. The
        // notify removes the old rows while the new request is in flight.
        arrayList.clear();
        listAdapter.notifyDataSetChanged();
        DeliveryAddressAPI(user.getUser_id());
    }

}
