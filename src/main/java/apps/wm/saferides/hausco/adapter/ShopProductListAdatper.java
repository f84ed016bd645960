package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.fragments.ShopProductDetailFragment;
import apps.wm.saferides.hausco.model.Product;

import java.util.ArrayList;

/**
 * Grid of products showing only name and price; tapping a cell opens that product's detail screen.
 */
public class ShopProductListAdatper extends RecyclerView.Adapter<ShopProductListAdatper.MyViewHolder> {

    /**
     * Kept per adapter, so it holds the context only as long as the adapter;
     * onCreateViewHolder uses the parent's inflater instead.
     */
    private LayoutInflater inflater = null;
    ArrayList<Product> arrProducts;
    Context context;


    public ShopProductListAdatper(Context context, ArrayList<Product> arrProducts) {
        this.arrProducts = arrProducts;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filtersort_griditem, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Index maps one to one to the list; there are no header or footer rows here.
        Product product = arrProducts.get(position);

        holder.txt_namefilter_grid.setText(product.getProduct_name());
        holder.txt_pricefilter_grid.setText(product.getProduct_price());


    }

    @Override
    public int getItemCount() {
        return arrProducts.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_namefilter_grid, txt_pricefilter_grid;
        ImageView img_grid, img_shopingbag;

        public MyViewHolder(View view) {
            super(view);
            txt_namefilter_grid = (TextView) view.findViewById(R.id.txt_namefilter_grid);
            txt_pricefilter_grid = (TextView) view.findViewById(R.id.txt_pricefilter_grid);
            img_grid = (ImageView) view.findViewById(R.id.img_grid);
            img_shopingbag = (ImageView) view.findViewById(R.id.img_shopingbag);

            //click event on item of product

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The cell's product goes to the fragment as the product list's cells pass it;
                    // the cast needs the context to be a HomeDrawerActivity.
                    ShopProductDetailFragment shopProductDetailFragment = new ShopProductDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BundleConstats.ShopBundle.KEY_OBJECT_PRODUCT, arrProducts.get(getAdapterPosition()));
                    shopProductDetailFragment.setArguments(bundle);
                    ((HomeDrawerActivity) context).changeFragment("Product Details", shopProductDetailFragment);

                }
            });

        }
    }
}
