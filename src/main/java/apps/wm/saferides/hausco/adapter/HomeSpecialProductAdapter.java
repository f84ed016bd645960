/*
 * Shows a list of special products, loading each product's image with Picasso, and opens a product
 * detail screen when a row is tapped. The constructor keeps the list and the context.
 * onBindViewHolder reads the product at the bound position. The click listener, set once per
 * holder, reads the product again at the holder's current position. The tap passes that Product as
 * a serializable argument to a new ShopProductDetailFragment and asks the hosting
 * HomeDrawerActivity to swap it in under the title "Product Details". The context must therefore
 * be that activity, or the cast in the listener throws.
 */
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeSpecialProductAdapter extends RecyclerView.Adapter<HomeSpecialProductAdapter.MyViewHolder> {

    private LayoutInflater inflater = null;

    ArrayList<Product> arrHomeSpecialProduct;
    Context context;
    /**
     * One Picasso instance, built from the constructor's context, is reused for every bind instead
     * of being looked up per row.
     */
    Picasso picasso;

    public HomeSpecialProductAdapter(Context context, ArrayList<Product> arrProducts) {

        this.arrHomeSpecialProduct = arrProducts;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        picasso = Picasso.with(context);

    }

    @Override
    public HomeSpecialProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_special_product, parent, false);

        return new HomeSpecialProductAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeSpecialProductAdapter.MyViewHolder holder, final int position) {

        final Product product = arrHomeSpecialProduct.get(position);


        // The product's image path is appended to a fixed host prefix, and the placeholder
        // drawable shows while the image loads.
        picasso.load("http://www.shop.example" + product.getProduct_image())
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.cat_Img);
    }

    public int getItemCount() {
        return arrHomeSpecialProduct.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_Name;
        ImageView cat_Img;

        public MyViewHolder(View view) {
            super(view);
            category_Name = (TextView) view.findViewById(R.id.category_Title);

            cat_Img = (ImageView) view.findViewById(R.id.category_Img);


            // The listener is attached once, when the holder is created, so it cannot capture the
            // bound product; it looks the product up by the holder's position at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopProductDetailFragment shopProductDetailFragment = new ShopProductDetailFragment();
                    Bundle bundle = new Bundle();
                    // The Product is carried as a Serializable under the shop bundle key, so the
                    // fragment must read it back with that same key.
                    bundle.putSerializable(BundleConstats.ShopBundle.KEY_OBJECT_PRODUCT, arrHomeSpecialProduct.get(MyViewHolder.this.getPosition()));
                    shopProductDetailFragment.setArguments(bundle);
                    ((HomeDrawerActivity) context).changeFragment("Product Details", shopProductDetailFragment);
                }
            });


        }
    }
}
