/*
 * Shows beauty product types in a RecyclerView, one row per model with its name and price text,
 * read from the list by position on every bind.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Product_Beauty_Type_Model;

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, not a copy, so items the caller adds or removes appear on
 * the next count or bind once the RecyclerView is told of the change.
 */
public class BeautyTypeProductAdapter extends RecyclerView.Adapter<BeautyTypeProductAdapter.MyViewHolder> {
    ArrayList<Product_Beauty_Type_Model> arrProductTypes;
    Context context;
    private LayoutInflater inflater = null;



    public BeautyTypeProductAdapter(Context context, ArrayList<Product_Beauty_Type_Model> arrProductTypes) {

        this.arrProductTypes = arrProductTypes;
        this.context = context;
        // The inflater is kept per adapter; rows are inflated from the parent's context instead.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself using the
        // parent's layout params; attaching it here would make the later add fail because the view
        // already has a parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_typebeauty_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() - 1, so this lookup stays inside the list that
        // getItemCount measured.
        Product_Beauty_Type_Model product_type_model = arrProductTypes.get(position);

        holder.producttype_text.setText(product_type_model.getProduct_Name());
        holder.producttype_price.setText(product_type_model.getProduct_Price());


    }


    @Override
    public int getItemCount() {
        // The row count follows the list size: an empty list shows no rows, and a null list throws
        // here.
        return arrProductTypes.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producttype_text, producttype_price;
        CheckBox checkbox_producttype;


        public MyViewHolder(View view) {
            super(view);

            producttype_text = (TextView) view.findViewById(R.id.producttypebeauty_text);
            producttype_price = (TextView) view.findViewById(R.id.producttypebeauty_price);
            checkbox_producttype = (CheckBox) view.findViewById(R.id.checkbox_producttypebeauty);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
