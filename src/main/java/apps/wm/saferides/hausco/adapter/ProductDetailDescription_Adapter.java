/*
 * Displays a product's description points as rows, each pairing an image resource with a line of
 * text. Each bind reads the model at its position, sets the image by resource id and sets the text
 * from the name field. Rows carry a click listener with an empty body, so tapping a row does
 * nothing.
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
import apps.wm.saferides.hausco.model.ProductDetailDestcription_Model;

import java.util.ArrayList;

public class ProductDetailDescription_Adapter extends RecyclerView.Adapter<ProductDetailDescription_Adapter.MyViewHolder> {


    private LayoutInflater inflater = null;
    /**
     * The list is kept by reference, so changes to it appear only after the adapter is notified.
     */
    ArrayList<ProductDetailDestcription_Model> arrDescriptions;
    Context context;

    public ProductDetailDescription_Adapter(Context context, ArrayList<ProductDetailDestcription_Model> arrDescriptions) {
        this.arrDescriptions = arrDescriptions;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ProductDetailDescription_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_description_productdetail, parent, false);

        return new ProductDetailDescription_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductDetailDescription_Adapter.MyViewHolder holder, int position) {

        final ProductDetailDestcription_Model destcription_model = arrDescriptions.get(position);



        // getProduct_image must return a drawable resource id, because setImageResource takes an
        // int resource reference, not a path or URL.
        holder.img_tick.setImageResource(destcription_model.getProduct_image());

        holder.text_subdetail_product.setText(destcription_model.getProduct_Name());
    }

    public int getItemCount() {
        return arrDescriptions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_subdetail_product;


        ImageView img_tick;


        public MyViewHolder(View view) {
            super(view);


            text_subdetail_product = (TextView) view.findViewById(R.id.text_subdetail_product);

            img_tick = (ImageView) view.findViewById(R.id.img_tick);


            // The listener body is empty, so a tap on a row has no effect.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


        }
    }
}
