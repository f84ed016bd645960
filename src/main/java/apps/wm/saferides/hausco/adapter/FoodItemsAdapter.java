/*
 * Binds food items into grid cells, each with its name, a dollar price and an image that Picasso
 * loads from a path on the shop host. The constructor casts the context to SelectedServiceActivity
 * and fetches one Picasso instance, which every bind then uses for its image load.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.SelectedServiceActivity;
import apps.wm.saferides.hausco.model.FoodItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of food items shown in SelectedServiceActivity
 */
public class FoodItemsAdapter extends RecyclerView.Adapter<FoodItemsAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    SelectedServiceActivity activity;
    Context context;
    Picasso picasso;
    /**
     * The list is kept by reference, so size and contents are read afresh on each count and bind.
     */
    ArrayList<FoodItem> arrFoodItems;

    public FoodItemsAdapter(Context context, ArrayList<FoodItem> arrFoodItems) {
        this.arrFoodItems = arrFoodItems;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This throws ClassCastException for any context that is not a SelectedServiceActivity.
        activity = (SelectedServiceActivity) context;
        // Picasso.with returns a shared singleton instance, so keeping it in a field only saves
        // the repeated lookup.
        picasso = Picasso.with(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectservice_griditem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FoodItem foodItem = arrFoodItems.get(position);
        holder.txt_nameproduct_grid.setText(foodItem.getName());
        // The price text has no space after the dollar sign, unlike the confirm-booking rows,
        // which use "$ ".
        holder.txt_priceproduct_grid.setText("$" + foodItem.getPrice());
        // The image path is appended to the host as it is, so it must begin with a slash to form a
        // valid URL. The placeholder shows until the download finishes, and Picasso cancels any
        // earlier load still pending on the same recycled ImageView.
        picasso.load("http://www.shop.example" + foodItem.getFood_Bavrage_image())
                .placeholder(R.drawable.ic_placeholder).into(holder.img_grid);
    }

    @Override
    public int getItemCount() {
        return arrFoodItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nameproduct_grid, txt_priceproduct_grid;
        ImageView img_grid;
        CheckBox checkbox_grid;


        public MyViewHolder(View view) {
            super(view);
            txt_nameproduct_grid = (TextView) view.findViewById(R.id.txt_nameproduct_grid);
            txt_priceproduct_grid = (TextView) view.findViewById(R.id.txt_priceproduct_grid);
            img_grid = (ImageView) view.findViewById(R.id.img_grid);
            checkbox_grid = (CheckBox) view.findViewById(R.id.checkbox_grid);
        }
    }
}
