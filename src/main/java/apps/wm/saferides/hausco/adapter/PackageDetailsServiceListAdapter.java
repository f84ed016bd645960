/*
 * Shows one read-only list of services followed by food items, each row with a name and a price.
 * The item count is the sum of both list sizes. onBindViewHolder picks the source list by
 * comparing the position with the service count, then offsets into the food list for later
 * positions. One constructor takes both lists; the other uses an empty food list, so only services
 * appear. Price text is filled in but its view is hidden on every bind.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;

import java.util.ArrayList;

public class PackageDetailsServiceListAdapter extends RecyclerView.Adapter<PackageDetailsServiceListAdapter.MyViewHolder> {


    private LayoutInflater inflater = null;
    ArrayList<Service> arrServices;
    ArrayList<FoodItem> arrFoodItems;
    Context activity;

    /**
     * Both lists are kept by reference; neither may be null, because getItemCount reads the size
     * of each.
     */
    public PackageDetailsServiceListAdapter(Context context, ArrayList<Service> arrSelectedServices, ArrayList<FoodItem> arrSelectedFoodItems) {
        this.arrServices = arrSelectedServices;
        this.arrFoodItems = arrSelectedFoodItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        activity = context;
    }

    /**
     * Starts with an empty food list, so getItemCount and binding work for services alone without
     * null checks.
     */
    public PackageDetailsServiceListAdapter(Context context, ArrayList<Service> arrSelectedServices) {
        this.arrServices = arrSelectedServices;
        this.arrFoodItems = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        activity = context;

    }

    @Override
    public PackageDetailsServiceListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_confirm_booking, parent, false);

        return new PackageDetailsServiceListAdapter.MyViewHolder(itemView);
    }

    /**
     * services come first, followed by the food items
     * **/
    @Override
    public void onBindViewHolder(final PackageDetailsServiceListAdapter.MyViewHolder holder, int position) {

        // For example, with 3 services and 2 food items, positions 0 to 2 are services, and
        // positions 3 and 4 map to food items 0 and 1.
        if (position < arrServices.size()) {
            Service service = arrServices.get(position);
            holder.producttype_text.setText(service.getName());
            holder.producttype_price.setText("$ " + service.getPrice());
        } else {
            int positionFood = (position - arrServices.size());
            FoodItem foodItem = arrFoodItems.get(positionFood);
            holder.producttype_text.setText(foodItem.getName());
            holder.producttype_price.setText("$ " + foodItem.getPrice());
        }
        // This runs after either branch, so the price view stays hidden for services and food
        // items alike, even though its text was just set.
        holder.producttype_price.setVisibility(View.GONE);
    }

    public int getItemCount() {
        // This total sets the range of positions that onBindViewHolder splits between the two
        // lists.
        return arrServices.size() + arrFoodItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producttype_text;
        public TextView producttype_price;

        public MyViewHolder(View view) {
            super(view);
            producttype_text = (TextView) view.findViewById(R.id.tvTitle);
            producttype_price = (TextView) view.findViewById(R.id.tvPrice);


            // The listener body is empty, so tapping a row has no effect.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


        }
    }
}
