/*
 * Shows skin-care product types in rows inflated from row_typeskincare_item, each with the type's
 * name and price. The holder caches the two text views and a checkbox when its row is made.
 * Binding copies the name and price from the list entry at the given position, and the row count
 * is the list size.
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
import apps.wm.saferides.hausco.model.Product_SkinCare_Type_Model;

import java.util.ArrayList;

public class SkinCareTypeProductAdapter extends  RecyclerView.Adapter<SkinCareTypeProductAdapter.MyViewHolder>{

    private  LayoutInflater inflater=null;
    Context context;
    ArrayList<Product_SkinCare_Type_Model> arrProductTypes;


    public SkinCareTypeProductAdapter(Context context, ArrayList<Product_SkinCare_Type_Model> arrProductTypes) {
        this.arrProductTypes = arrProductTypes;
        this.context = context;
        // The inflater is kept per adapter; rows are inflated from the parent's context instead.
        inflater = ( LayoutInflater )        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_typeskincare_item, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The price value goes straight to setText, with no currency prefix or formatting added
        // here.
        Product_SkinCare_Type_Model product_type_model = arrProductTypes.get(position);
        holder.producttype_text.setText(product_type_model.getProduct_Name());
        holder.producttype_price.setText(product_type_model.getProduct_Price());
    }



    @Override
    public int getItemCount() {
        // The size is read without a null check, so the constructor must get a non-null list.
        return arrProductTypes.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producttype_text, producttype_price;
        CheckBox checkbox_producttype;

        public MyViewHolder(View view) {
            super(view);

            // These ids belong to the skin-care row layout, so this holder works only with rows
            // inflated from row_typeskincare_item.
            producttype_text= (TextView) view.findViewById(R.id.producttypeskincare_text);
            producttype_price= (TextView) view.findViewById(R.id.producttypeskincare_price);
            checkbox_producttype=(CheckBox) view.findViewById(R.id.checkbox_producttypeskincare);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
