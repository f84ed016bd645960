/*
 * Shows food items in a grid with name, price, image and a checkbox, and reports each tick change
 * to the hosting PackageFoodSelectionActivity. The tick state is stored on the FoodItem itself, so
 * binding a recycled holder restores the item's tick from the model. Ticking calls the activity's
 * saveSelectedFoodItem, and unticking calls removeSavedFoodItem, each with the item at the
 * holder's position. The constructor casts the context to that activity, so the adapter works only
 * when created by it.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.PackageFoodSelectionActivity;
import apps.wm.saferides.hausco.model.FoodItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PackageFoodItemsAdapter extends RecyclerView.Adapter<PackageFoodItemsAdapter.MyViewHolder> {


    private LayoutInflater inflater = null;
    ArrayList<FoodItem> arrFoodItems;
    Picasso picasso;
    /**
     * This is the same object as context, cast once so the checkbox listener can call the
     * selection methods directly.
     */
    PackageFoodSelectionActivity activity;

    Context context;


    public PackageFoodItemsAdapter(Context context, ArrayList<FoodItem> arrFoodItems) {


        this.arrFoodItems = arrFoodItems;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        picasso = Picasso.with(context);
        activity = (PackageFoodSelectionActivity) context;
    }


    @Override
    public PackageFoodItemsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_selectservice_griditem, parent, false);

        return new PackageFoodItemsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PackageFoodItemsAdapter.MyViewHolder holder, int position) {

        final FoodItem foodItem = arrFoodItems.get(position);
        holder.txt_nameproduct_grid.setText(foodItem.getName());
        // The price has no space after the dollar sign; for example, a price of 12 shows as "$12".
        holder.txt_priceproduct_grid.setText("$" + foodItem.getPrice());
        // A recycled holder shows this item's own tick; the listener then saves or removes this
        // item, which changes nothing it does not hold already.
        holder.checkbox_grid.setChecked(foodItem.isChecked());


        // The image path is appended to a fixed host prefix, and the placeholder drawable shows
        // while the image loads.
        picasso.load("http://www.shop.example" + foodItem.getFood_Bavrage_image())
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.img_grid);
    }

    public int getItemCount() {
        return arrFoodItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nameproduct_grid;
        public TextView txt_priceproduct_grid;


        ImageView img_grid;

        CheckBox checkbox_grid;

        public MyViewHolder(View view) {
            super(view);


            txt_nameproduct_grid = (TextView) view.findViewById(R.id.txt_nameproduct_grid);
            txt_priceproduct_grid = (TextView) view.findViewById(R.id.txt_priceproduct_grid);
            img_grid = (ImageView) view.findViewById(R.id.img_grid);
            checkbox_grid = (CheckBox) view.findViewById(R.id.checkbox_grid);
            // Registered once per holder, this listener fires for user taps and also for
            // setChecked calls made during binding. Each time, it reads the item at the holder's
            // current position.
            checkbox_grid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The model flag is updated before the activity is told, so a later rebind of
                    // this position shows the same tick.
                    arrFoodItems.get(getPosition()).setChecked(b);
                    System.out.println("Set Checked  : " + b);
                    // A true state saves the item with the activity; a false state removes it.
                    if (b) {
                        activity.saveSelectedFoodItem(arrFoodItems.get(getPosition()));

                    } else {
                        activity.removeSavedFoodItem(arrFoodItems.get(getPosition()));
                    }

                }
            });
        }
    }
}
