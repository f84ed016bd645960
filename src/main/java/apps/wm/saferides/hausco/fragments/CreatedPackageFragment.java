/*
 * Shows the user's created service packages in a two-column grid and starts the flow for creating
 * a new package. On each resume, a queued POST request refills the shared bookingArrayList, which
 * the adapter reads. It totals each package's price from its services and then refreshes the grid.
 * The create-new button fetches all service categories, clears the session cart and opens the
 * category tabs with them. Both requests report a non-1 status, JSON failures and network errors
 * as toasts. initRecyclerViewList runs in onCreateView, so the list and adapter exist before
 * onResume's fetch uses them.
 */
package apps.wm.saferides.hausco.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ServiceCategoriesTabActivity;
import apps.wm.saferides.hausco.adapter.CreatedPackage_Adapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServiceCategory;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.MyAppSession;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatedPackageFragment extends Fragment {

    View rootview;

    CreatedPackage_Adapter createdPackageAdapter;

    RecyclerView rvCreatedPackages;
    /**
     * This instance is handed to the adapter and is only cleared and refilled, never replaced. The
     * adapter therefore sees every change once it is notified.
     */
    ArrayList<ServicePackage> bookingArrayList;

    /**
     * Captured in onCreateView and used later by both request callbacks for requests and toasts.
     */
    Context curr_context;

    TextView btnCreateNew;

    public CreatedPackageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_created_package, container, false);
        curr_context = getContext();
        getIds();

        initRecyclerViewList();


        return rootview;

    }

    /**
     * Must run after the layout is inflated. It also wires the button, so clicking it is possible
     * only once the view exists.
     */
    private void getIds(){

        rvCreatedPackages = rootview.findViewById(R.id.groupbooking_recycler_view);
        btnCreateNew = rootview.findViewById(R.id.btnCreateNew);

        btnCreateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callGetAllCategoriesAPI();

            }
        });

    }

    /**
     * Sends an empty parameter map. Only a status of 1 together with a non-empty ServiceDetails
     * array leads to the category screen. Every other outcome ends in an error toast.
     */
    private void callGetAllCategoriesAPI() {

        HashMap<String, String> params = new HashMap<>();

        SmartPostWebRequest categoriesRequest = new SmartPostWebRequest(WebConstants.GET_ALL_CATOGORIES_TAB,
                curr_context, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {


                try {

                    JSONObject jsonObject = new JSONObject(result.toString());

                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {

                        // If ServiceDetails is missing or is not an array, getJSONArray throws
                        // JSONException, and the catch below shows the parser message.
                        JSONArray jsonServicesArray = jsonObject.getJSONArray("ServiceDetails");

                        // An empty array is reported with the server's message even though the
                        // status was 1.
                        if ((jsonServicesArray != null) && (jsonServicesArray.length() > 0)) {

                            ArrayList<ServiceCategory> arrServiceSubCat = new ArrayList<>();

                            Gson gson = new Gson();

                            for (int i = 0; i < jsonServicesArray.length(); i++) {

                                // Each element is turned back into text and parsed into its own
                                // ServiceCategory.
                                arrServiceSubCat.add(gson.fromJson(jsonServicesArray.get(i).toString(), ServiceCategory.class));
                            }


                            Intent intent = new Intent(curr_context, ServiceCategoriesTabActivity.class);

                            intent.putExtra("isCreatePackageClick", true);
                            intent.putExtra("isCreatePackage", true);
                            // Here the position goes in as the String "0", while
                            // KEY_CLICKED_SERVICE below goes in as the int 0. The receiver has to
                            // read each one with the matching type.
                            intent.putExtra("position", "0");

                            // The list is added through the Serializable overload, so every
                            // ServiceCategory in it must serialize when the intent is delivered.
                            intent.putExtra(BundleConstats.KEY_SERVICE_CATEGORY_ARRAY, arrServiceSubCat);
                            intent.putExtra(BundleConstats.KEY_CLICKED_SERVICE, 0);

                            // The session cart is emptied just before the activity starts, so the
                            // new package begins with no services.
                            MyAppSession.getCartServicesArray().clear();
                            startActivity(intent);

                        } else {

                            WebmazixToast.getInstance().showErrorToast(curr_context, message);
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

                // Timeouts and lost connections get the internet message; every other Volley error
                // gets the generic connection message.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {

                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {

                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(categoriesRequest);
    }

    /**
     * Called from onResume. It resets the session flag, empties the grid, then posts the user's id
     * and fills the grid from packageDetails.
     */
    private void callGetCreatedPackagesAPI() {

        // set as false by default
        MyAppSession.isCreatePackage = false;
        // Clearing first keeps repeated resumes from appending duplicates; the grid is told at
        // once, so it shows no row the list no longer holds until the answer comes.
        bookingArrayList.clear();
        createdPackageAdapter.notifyDataSetChanged();

        // The user id from the stored user details is the only value passed to WebApiParams to
        // build the parameters.
        String userId = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();

        HashMap<String, String> params = WebApiParams.getCreatedPacakgeParams(userId);

        SmartPostWebRequest createdPackagesRequest = new SmartPostWebRequest(WebConstants.GET_CREATED_PACKAGES_API_URL,
                curr_context, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {

                try {

                    JSONObject jsonObject = new JSONObject(result.toString());

                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {
                        Gson gson = new Gson();
                        // A missing packageDetails key ends in the parser toast. Because the list
                        // was cleared above, the grid then stays empty.
                        JSONArray resultJson = jsonObject.getJSONArray("packageDetails");
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ServicePackage objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<ServicePackage>>() {
                        }.getType();

                        ArrayList<ServicePackage> packages = gson.fromJson(resultJson.toString(), type);


                        // Appended to the list that was cleared at the start of this call.
                        bookingArrayList.addAll(packages);

                        // Walks every package now in the list and overwrites its price with the
                        // sum of its services' prices.
                        for (ServicePackage servicePackage: bookingArrayList)
                        {

                            // The total restarts at zero for each package.
                            double totalAmount= 0;

                            List<Service> serviceList = servicePackage.getPackage_detail();

                            for (Service service: serviceList)
                            {

                                // A null price adds nothing, and a price containing "-" also adds
                                // nothing. Any other price must be text that Double.parseDouble
                                // accepts. For example, "20", "15.5", "10-20" and null give a
                                // total of 35.5.
                                if (service.getPrice() != null)
                                {

                                    if (service.getPrice().contains("-"))
                                        totalAmount = totalAmount+0;
                                    else
                                    totalAmount = totalAmount + Double.parseDouble(service.getPrice());

                                }

                            }

                            // Rounded to cents, then concatenation gives Double's text form, so 35
                            // becomes "35.0" and 12.5 becomes "12.5".
                            servicePackage.setPrice(Math.round(totalAmount * 100) / 100.0+"");

                        }

                        // Notified once, after every price has been set, so the grid draws the
                        // final totals.
                        createdPackageAdapter.notifyDataSetChanged();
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

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(curr_context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(createdPackagesRequest);
    }

    /**
     * Creates the empty list and the two-column grid adapter before any fetch. Both fetch
     * callbacks depend on these fields existing.
     */
    private void initRecyclerViewList() {


        bookingArrayList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        rvCreatedPackages.setLayoutManager(mLayoutManager);
        createdPackageAdapter = new CreatedPackage_Adapter(getContext(),
                bookingArrayList);
        rvCreatedPackages.setAdapter(createdPackageAdapter);
        createdPackageAdapter.notifyDataSetChanged();

    }

    /**
     * Reloads every time the fragment resumes, including on return from the activity that the
     * button opens.
     */
    @Override
    public void onResume() {

        callGetCreatedPackagesAPI();
        super.onResume();
    }
}
