/*
 * Binds a list of wish-list products to recycler rows inflated from row_shop_wishlist. The
 * constructor stores the list and reads the user details from the stored preference only when
 * auto-login is set. The row count comes from the list, or zero when the list is null. Each bind
 * sets the name and the price as currency, a space and the amount, then either shows the MRP with
 * the same prefix or hides it. The holder finds each row's views once, so binding only sets text,
 * paint flags and visibility.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Recycler adapter for wish-list product rows; each row shows name, price and, when the product
 * has one, its struck-through MRP.
 */
public class ShopWishListAdapter extends RecyclerView.Adapter<ShopWishListAdapter.ProductViewHolder> {

    private Activity curr_activity;
    private Context curr_context;
    private ArrayList<Product> arrProductList;
    Picasso picasso;
    User user = null;

    public ShopWishListAdapter(Activity curr_activity, Context context_base, ArrayList<Product> arrProductList) {
        this.arrProductList = arrProductList;
        this.curr_activity = curr_activity;
        this.curr_context = context_base;
        picasso = Picasso.with(context_base);

        // The user details are read only when auto-login is on; otherwise user stays null.
        if (HausCoPreference.getInstance(curr_context).isAutoLogin())
            user = HausCoPreference.getInstance(curr_context).getUserDetails();
    }

    @Override
    public ShopWishListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_shop_wishlist, parent, false);
        return new ProductViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ShopWishListAdapter.ProductViewHolder holder, final int position) {
        // The position comes from the layout manager and lies below getItemCount, so the list must
        // not change size unless the adapter is notified.
        Product product = arrProductList.get(position);
        holder.tvProductName.setText(product.getProduct_name());
        // Currency and amount are joined by plain string concatenation, so a null part appears as
        // the text null; for example, currency "$" and price "250" give "$ 250".
        holder.tvProductPrice.setText(product.getProduct_currency() + " " + product.getProduct_price());
        // The strike-through flag is ORed onto the existing flags on every bind, which leaves a
        // recycled view that already has it unchanged, so no reset is needed.
        holder.tvProductMRP.setPaintFlags(holder.tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An MRP that is null or empty hides the field, as on the product list and detail.
        if (product.getProduct_mrp() == null || product.getProduct_mrp().equals("")) {
            holder.tvProductMRP.setVisibility(View.GONE);
        } else {
            holder.tvProductMRP.setVisibility(View.VISIBLE);
            holder.tvProductMRP.setText(product.getProduct_currency() + " " + product.getProduct_mrp());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (arrProductList != null ? arrProductList.size() : 0);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProductImage;
        TextView tvProductName, tvProductPrice, tvInStock, btnAddtoCart, tvProductMRP;

        /**
         * Each view reference is looked up once, when the row is inflated, and is reused for every
         * later bind of that row.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);

            tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductMRP = (TextView) itemView.findViewById(R.id.tvProductMRP);
            tvInStock = (TextView) itemView.findViewById(R.id.tvInStock);
            btnAddtoCart = (TextView) itemView.findViewById(R.id.btnAddtoCart);

        }
    }
}
