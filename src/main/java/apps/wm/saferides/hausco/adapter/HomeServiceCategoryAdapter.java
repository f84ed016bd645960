/*
 * Shows top-level service categories as cards with an image and a name, loading each image through
 * Picasso with a placeholder. Tapping a card posts a request for that category's sub-category
 * tabs. When the reply has status 1 and a non-empty ServiceDetails array, the array is parsed with
 * Gson into ServiceCategory objects and the tab screen opens with that list and the tapped
 * position. Any other reply, any parse error and any network error ends in an error toast, and
 * nothing opens.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ServiceCategoriesTabActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.ServiceCategory;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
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

public class HomeServiceCategoryAdapter extends  RecyclerView.Adapter<HomeServiceCategoryAdapter.MyViewHolder> {

    Context context;
    private LayoutInflater inflater = null;
    ArrayList<ServiceCategory> arrServiceCategoriesProduct;
    /**
     * Created once in the constructor and reused for every row's image load.
     */
    Picasso picasso;

    public HomeServiceCategoryAdapter(Context context,
                                      ArrayList<ServiceCategory> arrserviceCategories) {
        this.arrServiceCategoriesProduct = arrserviceCategories;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        picasso = Picasso.with(context);
    }

    @Override

    public HomeServiceCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_service_categories, parent, false);
        //Setting view
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //Getting particular category Model
        final ServiceCategory catModel = arrServiceCategoriesProduct.get(position);
        //Setting ImageView
        System.out.println("URL :: >>>>> http://www.beautyspa.example" + catModel.getService_category_image());
          // The host prefix has no trailing slash, so the stored image path needs its own leading
          // slash to form a valid address. The placeholder shows until the image loads.
          picasso.load("http://www.beautyspa.example" + catModel.getService_category_image()).placeholder(R.drawable.ic_placeholder).into(holder.cat_Img);
        //Setting category name to the TextView
        holder.catName.setText(catModel.getService_category_name());
    }

    @Override
    public int getItemCount() {

        return arrServiceCategoriesProduct.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_Name,catName;
        ImageView cat_Img;

        public MyViewHolder(View view) {
            super(view);
            category_Name =  view.findViewById(R.id.category_Title);
            catName = view.findViewById(R.id.catName);
            cat_Img =  view.findViewById(R.id.category_Img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns the category id into a string whatever its type. The
                    // position is read at click time and passed through to the tab screen.
                    callGetSubCategoryTabsAPI(arrServiceCategoriesProduct.get(getPosition()).getService_category_id()+"", getPosition());
                }
            });
        }
    }

    /*******
     * Calling get Sub Category Tabs API for Get All Details for All Sub Category Tabs
     *////////////////////////
    private void callGetSubCategoryTabsAPI(String catId, final int position) {

        // Calling Sub Category Tabs API
        HashMap<String, String> params = WebApiParams.getSubCategoryTabs(catId);
        SmartPostWebRequest subCategoryTabsRequest = new SmartPostWebRequest(WebConstants.GET_SUB_CATOGORIES_TAB, context, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // A status of 1 with an empty array still shows the server message instead of
                    // opening the screen.
                    if (status == 1) {
                        // getJSONArray throws when ServiceDetails is missing, so a missing array
                        // ends in the JSON error toast rather than reaching the null check.
                        JSONArray jsonServicesArray = jsonObject.getJSONArray("ServiceDetails");
                        if (jsonServicesArray != null && jsonServicesArray.length() > 0) {
                            ArrayList<ServiceCategory> arrServiceSubCat = new ArrayList<ServiceCategory>();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonServicesArray.length(); i++) {
                                // Each element is serialized back to text and parsed separately
                                // into a ServiceCategory.
                                arrServiceSubCat.add(gson.fromJson(jsonServicesArray.get(i).toString(), ServiceCategory.class));
                            }
                            Intent intent=new Intent(context, ServiceCategoriesTabActivity.class);
                            // The position is sent as a string, not an int, so the tab screen has
                            // to read it as a string extra.
                            intent.putExtra("position",Integer.toString(position));
                            intent.putExtra(BundleConstats.KEY_SERVICE_CATEGORY_ARRAY, arrServiceSubCat);
                            // The clicked-service index is always 0, whichever card was tapped.
                            intent.putExtra(BundleConstats.KEY_CLICKED_SERVICE, 0);
                            context.startActivity(intent);
                        } else {
                            WebmazixToast.getInstance().showErrorToast(context, message);

                        }
                    } else {
                        WebmazixToast.getInstance().showErrorToast(context, message);

                    }
                } catch (JSONException e) {
                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity show the internet message; all other Volley
                // errors show the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.INTERNET_ERROR_MSG);

                } else {

                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        // Adding request to request queue
        VolleySingleton.getInstance().addToRequestQueue(subCategoryTabsRequest);
    }


}
