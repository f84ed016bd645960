/*
 * Fills one RecyclerView with services and then food items: positions below the service count map
 * to services, and the rest map to food items offset by that count. Service rows hide their price
 * when the adapter is built as a package. Otherwise they show the price with a dollar sign, and a
 * price containing a hyphen gets a star and a call to
 * ConfirmBookingActivity.showBottomDescription. Food rows always show their price and never the
 * star.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ConfirmBookingActivity;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;

import java.util.ArrayList;

/**
 * Lists the selected services followed by the selected food items for booking confirmation.
 */
public class ConfrimBookingServiceListAdapter extends RecyclerView.Adapter<ConfrimBookingServiceListAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    Context activity;
    ArrayList<Service> arrServices;
    ArrayList<FoodItem> arrFoodItems;
    /**
     * Defaults to false, so the three-argument constructor always gives priced service rows; only
     * the four-argument constructor can hide them.
     */
    boolean isPackage;

    /**
     * Both lists are kept by reference and must be non-null, since counting and binding call
     * size() on each.
     */
    public ConfrimBookingServiceListAdapter(Context activity, ArrayList<Service> selectedServices,
                                            ArrayList<FoodItem> selectedFoodItems) {
        this.arrServices = selectedServices;
        this.arrFoodItems = selectedFoodItems;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public ConfrimBookingServiceListAdapter(Context activity, ArrayList<Service> selectedServices,
                                            ArrayList<FoodItem> selectedFoodItems, boolean isPackage) {
        this.arrServices = selectedServices;
        this.arrFoodItems = selectedFoodItems;
        this.isPackage = isPackage;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_confirm_booking, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Example: with 2 services and 3 food items, positions 0 and 1 bind services, and
        // positions 2 to 4 bind food items 0 to 2.
        if (position < arrServices.size()) {
            Service currService = arrServices.get(position);
            holder.producttype_text.setText(currService.getName());
            if (isPackage) {
                holder.producttype_price.setVisibility(View.GONE);
            } else {
                holder.producttype_price.setVisibility(View.VISIBLE);
                holder.producttype_price.setText("$ " + currService.getPrice());
                // A hyphen in the price, as in 20-40, marks a range. The static call runs on every
                // bind of such a row, so scrolling it back into view calls it again.
                if (currService.getPrice().contains("-")) {
                    holder.img_star.setVisibility(View.VISIBLE);
                    ConfirmBookingActivity.showBottomDescription();
                } else {
                    holder.img_star.setVisibility(View.GONE);
                }
            }
        } else {
            // Food rows must reset visibility because a recycled holder may come from a package
            // service row where the price was hidden, or from a price range with its star.
            holder.producttype_price.setVisibility(View.VISIBLE);
            holder.img_star.setVisibility(View.GONE);
            // Subtracting the service count turns the overall position into a food index. Example:
            // position 3 with 2 services gives food index 1.
            int positionFood = (position - arrServices.size());
            FoodItem currItem = arrFoodItems.get(positionFood);
            holder.producttype_text.setText(currItem.getName());
            holder.producttype_price.setText("$ " + currItem.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        // The total is the sum of both lists, which the index split in onBindViewHolder depends
        // on.
        return arrServices.size() + arrFoodItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producttype_text, producttype_price;
        ImageView img_star;

        public MyViewHolder(View view) {
            super(view);

            producttype_text = (TextView) view.findViewById(R.id.tvTitle);
            producttype_price = (TextView) view.findViewById(R.id.tvPrice);
            img_star = (ImageView) view.findViewById(R.id.img_star);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
