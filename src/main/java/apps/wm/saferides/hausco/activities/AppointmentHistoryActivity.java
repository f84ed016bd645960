/*
 * Shows the signed-in user's past appointments in a vertical list. onCreate binds the views,
 * attaches an adapter backed by historyModels, wires the back button, then posts a history request
 * with the stored user's id through the shared Volley queue. On success the response's
 * ServiceDetails array is parsed with Gson and appended to historyModels, cancelled entries are
 * removed and service prices are filled in before the adapter is told to redraw. The adapter and
 * the request callback share that one list, so setData must have created the adapter before the
 * response arrives.
 */
package apps.wm.saferides.hausco.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.AppointmentHistoryAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Appointment_History_Model;
import apps.wm.saferides.hausco.model.Service;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    RecyclerView recycler_view_history;
    private AppointmentHistoryAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter in setData, so adding to or removing from
     * it here changes what the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<Appointment_History_Model> historyModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history);
        // getIds must come first because setData and setClickListener use the views it finds, and
        // setData creates mAdapter, which the success callback later calls.
        getIds();
        setData();
        setClickListener();
        callGetHistoryAPI();
    }

    /*<<----------------- Api Integration started-------------------->>*/

    private void callGetHistoryAPI() {
        User user = HausCoPreference.getInstance(this).getUserDetails();
        HashMap<String, String> params = WebApiParams.getAppointmentHistory(user.getUser_id());
        SmartPostWebRequest appointmentHistoryRequest = new SmartPostWebRequest(WebConstants.GET_APPOINTMENT_HISTORY, this, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {

                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    // The message is read but not used; getString still throws JSONException if
                    // the key is absent, which sends control to the parse-error toast.
                    jsonObject.getString("message");

                    // Any status other than 1 is shown as "no appointments", whatever the message
                    // says.
                    if (status == 1) {

                        JSONArray arrDetails = jsonObject.getJSONArray("ServiceDetails");
                        Type type = new TypeToken<ArrayList<Appointment_History_Model>>() {
                        }.getType();
                        ArrayList<Appointment_History_Model> arrayList = new Gson().fromJson(arrDetails.toString(), type);

                        // Appends rather than replaces; the list starts empty and the request is
                        // made once per onCreate.
                        historyModels.addAll(arrayList);

                        /*
                        Cancelled appointments are dropped; for the others each service gets its price
                        from the comma-separated service ids and prices of the appointment
                         */

                        Iterator<Appointment_History_Model> iterator = historyModels.iterator();
                        while (iterator.hasNext()) {
                            Appointment_History_Model historyModel = iterator.next();

                            // Lowercasing first lets "contains" match both "Cancelled" and
                            // "CANCELED" style values.
                            String appointmentStatus = historyModel.getStatus().trim().toLowerCase();
                            if (appointmentStatus.contains("canc")) {
                                iterator.remove();
                                continue;
                            }

                            String serviceIds = historyModel.getService_id();
                            String servicePrices = historyModel.getService_price();
                            ArrayList<Service> services = historyModel.getService_detail();

                            // Appointments with a null or empty price string keep their services'
                            // prices as received.
                            if (servicePrices != null && !servicePrices.equals("")) {

                                String[] arr = serviceIds.split(",");
                                String[] arrPrice = servicePrices.split(",");

                                ArrayList<String> servicesId = new ArrayList<>();
                                ArrayList<String> servicesPrices = new ArrayList<>();

                                // Pairs ids and prices by position, bounded by the number of
                                // prices: ids "4,7,9" with prices "10,25,5" give servicesId
                                // [4,7,9] and servicesPrices [10,25,5].
                                for (int i = 0; i < arrPrice.length; i++) {

                                    servicesId.add(arr[i]);
                                    servicesPrices.add(arrPrice[i]);
                                }

                                // loop the prices array and set price to each service

                                if (services != null) {

                                    for (Service serviceHistory : services) {

                                        for (String id : servicesId) {
                                            if (id.equals(serviceHistory.getService_id())) {
                                                // indexOf returns the first position of the id, so
                                                // if an id repeats, its first price is used; in the
                                                // example service "7" gets "25". Services whose id
                                                // is not listed keep their price, and break stops at
                                                // the first match.
                                                serviceHistory.setPrice(servicesPrices.get(servicesId.indexOf(id)));
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // One redraw after every appointment has been filtered and priced.
                        mAdapter.notifyDataSetChanged();

                    } else {
                        WebmazixToast.getInstance().showErrorToast(getApplicationContext(), "You don't have any appointment yet.");
                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {

                // Timeouts and missing connections get the internet message; every other Volley
                // error gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.INTERNET_ERROR_MSG);
                } else

                    WebmazixToast.getInstance().showErrorToast(getApplicationContext(), MessagesConstant.CONNECTION_ERROR_MSG);
            }
        });
        // The request runs asynchronously; the list stays empty on screen until onSuccess fills
        // it.
        VolleySingleton.getInstance().addToRequestQueue(appointmentHistoryRequest);
    }

    /*<<----------------- Api Integration Over-------------------->>*/


    private void setActionBar() {
        // Lets content draw under the status bar while keeping a stable layout; the colour call
        // only runs on Lollipop and later.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryTrans));
        }
    }

    private void getIds() {
        recycler_view_history = (RecyclerView) findViewById(R.id.recycler_view_history);
        img_back = (ImageView) findViewById(R.id.img_back);
    }

    private void setClickListener() {
        img_back.setOnClickListener(this);
    }

    private void setData() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view_history.setLayoutManager(mLayoutManager);
        mAdapter = new AppointmentHistoryAdapter(this, historyModels);
        recycler_view_history.setAdapter(mAdapter);
        // Draws the still-empty list; rows appear only after the request returns.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; it closes this screen.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
