/*
 * Loads the services of one category from the server and shows them in a selectable vertical list,
 * with a progress bar while the request runs. The fragment is retained across configuration
 * changes, so its fields outlive each rebuilt view; these include the service list and the request
 * flag. onCreateView reads the category, sets up the views and list, and starts the request only
 * if none was started before. The callbacks then refill the shared list and notify whichever
 * adapter is current.
 */
package apps.wm.saferides.hausco.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ServiceListSelectionAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServiceCategory;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesListFragment extends Fragment {

    View rootview;
    /**
     * Service rows shown by the adapter. The list is created once and kept for as long as the
     * instance is retained.
     */
    ArrayList<Service> arrServices;
    ServiceCategory category;

    RecyclerView rvServices;
    ServiceListSelectionAdapter serviceListSelectionAdapter;
    Gson gson = new Gson();
    /**
     * Activity captured at view creation and used by the request and its toasts.
     */
    Activity curr_activity;
    /**
     * isWebServiceCall becomes true when the request starts and stays true for the life of the
     * instance.
     */
    boolean isWebServiceCall, isVisibleToUser;
    ProgressBar loadingProgress;
    boolean isResponseDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A retained instance keeps its fields across a rotation, while onCreateView still runs
        // for each new view.
        setRetainInstance(true);
        rootview = inflater.inflate(R.layout.fragment_service_list, container, false);
        getIds();
        // The arguments must hold a ServiceCategory under KEY_SERVICE_CATEGORY_OBJ; its id is sent
        // with the request.
        category = (ServiceCategory) getArguments().getSerializable(BundleConstats.KEY_SERVICE_CATEGORY_OBJ);
        curr_activity = getActivity();
        initRecyclerViewList();
        // The retained instance loads the services only once
        if (!isWebServiceCall) {
            arrServices.clear();
            callServiceByCategory();
        }
        return rootview;
    }

    private void callServiceByCategory() {
        loadingProgress.setVisibility(View.VISIBLE);
        // The flag is set before the request is queued, so a view rebuilt while the request is in
        // flight does not queue a second one.
        isWebServiceCall = true;

        // The category id is turned into text by concatenation, so 7 becomes "7".
        HashMap<String, String> params = WebApiParams.getServicesByCategoryIDParams(category.getService_category_id() + "");
        SmartPostWebRequest servicesRequest = new SmartPostWebRequest(WebConstants.GET_SERVICES_BY_CATID_API_URL, curr_activity, false, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The list is cleared before parsing, so a status other than 1 or a parse failure
                // leaves it empty. The callbacks read the fields at the moment they run, so after
                // a rotation they update the current progress bar and adapter.
                arrServices.clear();
                loadingProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    // The message is read only so that it is required: a response without it
                    // throws JSONException and leads to the error toast.
                    jsonObject.getString("message");
                    if (status == 1) {
                        JSONArray servicesJArray = jsonObject.getJSONArray("ServiceDetails");
                        Type type = new TypeToken<ArrayList<Service>>() {
                        }.getType();
                        ArrayList<Service> services = gson.fromJson(servicesJArray.toString(), type);
                        // Parsed services pass through MyAppSession.UpdateCartService, and the
                        // list it returns is the one that gets shown.
                        services = MyAppSession.UpdateCartService(services);
                        arrServices.addAll(services);
                        serviceListSelectionAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingProgress.setVisibility(View.GONE);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.INTERNET_ERROR_MSG);
                } else
                    WebmazixToast.getInstance().showErrorToast(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG);
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(servicesRequest);
    }

    private void getIds() {
        rvServices = (RecyclerView) rootview.findViewById(R.id.productype_rate_recycler_view);
        loadingProgress = (ProgressBar) rootview.findViewById(R.id.loadingProgress);
        // Hidden until callServiceByCategory starts a request.
        loadingProgress.setVisibility(View.GONE);
    }

    private void initRecyclerViewList() {
        // The list is made only on the first call; a later call, from the recreated view, keeps
        // the retained list.
        if (serviceListSelectionAdapter == null) {
            arrServices = new ArrayList<>();

        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvServices.setLayoutManager(mLayoutManager);
        // A new adapter is built for every new view, but over the retained list, so rows already
        // loaded appear again without a new request.
        serviceListSelectionAdapter = new ServiceListSelectionAdapter(getContext(), arrServices);
        rvServices.setAdapter(serviceListSelectionAdapter);
        serviceListSelectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding the rows on resume shows ticks changed elsewhere and keeps the scroll position.
        serviceListSelectionAdapter.notifyDataSetChanged();
    }
}
