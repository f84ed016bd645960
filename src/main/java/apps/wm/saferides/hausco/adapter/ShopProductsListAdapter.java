/*
 * Shows a list of shop products with name, formatted price, struck-through MRP, image and a
 * wishlist heart. Tapping a row opens the product detail fragment through HomeDrawerActivity.
 * Tapping the heart toggles the wish state optimistically: the flag and icon change at once, then
 * a POST goes out through the shared Volley queue. A failed status, unparsable reply or network
 * error reverts the product's flag and rebinds every row. The logged-in user is read once, when
 * the adapter is built.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.StringConstants;
import apps.wm.saferides.hausco.fragments.ShopProductDetailFragment;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductsListAdapter extends RecyclerView.Adapter<ShopProductsListAdapter.ProductViewHolder> {

    Picasso picasso;
    /**
     * Stays null unless auto-login is set at construction. While null, wishlist taps only show the
     * login prompt.
     */
    User user = null;
    private ArrayList<Product> arrProductList;
    private Activity curr_activity;
    private Context curr_context;

    /**
     * The activity is used for navigation and error toasts; the context is used for preferences,
     * Picasso and the other toasts. The product list is held by reference.
     */
    public ShopProductsListAdapter(Activity activity, Context context, ArrayList<Product> arrProducts) {
        this.arrProductList = arrProducts;
        this.curr_activity = activity;
        this.curr_context = context;
        picasso = Picasso.with(context);

        if (HausCoPreference.getInstance(curr_context).isAutoLogin()) {
            user = HausCoPreference.getInstance(curr_context).getUserDetails();
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_shop_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        final Product product = arrProductList.get(position);

        holder.tvProductName.setText(product.getProduct_name());
        // The price must parse as a double, or parseDouble throws; for example, "12.5" shows as
        // "12.50". String.format uses the default locale, so the decimal separator can be a comma.
        holder.tvProductPrice.setText(product.getProduct_currency() + " " + String.format( "%.2f",Double.parseDouble(product.getProduct_price()))+ "");
        // The strike-through flag is ORed into the existing flags, so repeated binds on a recycled
        // holder leave it set once.
        holder.tvProductMRP.setPaintFlags(holder.tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Visibility is set in both branches because holders are recycled and may have hidden this
        // view for an earlier product.
        if (product.getProduct_mrp() != null && !product.getProduct_mrp().equals("")) {
            holder.tvProductMRP.setVisibility(View.VISIBLE);
            holder.tvProductMRP.setText(product.getProduct_currency() + " "+ String.format( "%.2f",Double.parseDouble(product.getProduct_mrp())) + "");
            if(product.getProduct_mrp().equals(product.getProduct_price())){
            }

        } else {
            holder.tvProductMRP.setVisibility(View.GONE);
        }


        // Only the value 1 shows the filled heart; any other value shows the outline.
        if (product.getProduct_wished() == 1) {
            holder.ivWishlist.setImageResource(R.drawable.heart_fill64);
        } else {
            holder.ivWishlist.setImageResource(R.drawable.ic_wishlist);
        }


        if (product.getProduct_image() != null && !product.getProduct_image().equals("")) {
            picasso.load(product.getProduct_image())
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.ivProductImage);
        }


        // Wishlist

        holder.ivWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // The flag and icon are flipped before the request, and the web call's
                    // callbacks undo the flip on failure.
                    if (product.getProduct_wished() == 1) {
                        (holder.ivWishlist).setImageResource(R.drawable.ic_wishlist);
                        product.setProduct_wished(0);
                        Toast.makeText(curr_context, "Removed from Wishlist", Toast.LENGTH_LONG).show();
                        // Status 0 means remove and 1 means add; callAddRemoveWishListWebAPI picks
                        // the endpoint from the same value and uses it to decide how to revert.
                        callAddRemoveWishListWebAPI(user.getUser_id(), product, 0);
                    } else {
                        (holder.ivWishlist).setImageResource(R.drawable.heart_fill64);
                        product.setProduct_wished(1);
                        Toast.makeText(curr_context, "Added to Wishlist", Toast.LENGTH_LONG).show();
                        callAddRemoveWishListWebAPI(user.getUser_id(), product, 1);
                    }
                } else {
                    Toast.makeText(curr_context, "Please Login to Add this Product to Wishlist", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    // WEB API CALLS


    // Add Remove Wishlist WEB API
    private void callAddRemoveWishListWebAPI(String user_id, final Product product, final int status) {
        String url;
        // Status 1 posts to the add endpoint, and any other value posts to the delete endpoint.
        if (status == 1) {
            url = "https://www.shop.example/restserver/index.php/api/Add_wishlist/add_wishlist";
        } else {
            url = "https://www.shop.example/restserver/index.php/api/Homeapi/delete_wishlist";
        }

        HashMap<String, String> params = WebApiParams.getShopAddRemoveWishlistParams(product.getProduct_id(),
                user_id);
        SmartPostWebRequest wishlistRequest = new SmartPostWebRequest(url, curr_context, false, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The reply must be JSON with an int "status" and a string "message"; if
                    // either is missing, JSONException is thrown and handled like a failure with
                    // the generic message.
                    int responseStatus = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (responseStatus == 1) {
                        // status is 1 nothing to do
                    } else {
                        // request failed: revert the wish state that was set optimistically
                        if (status == 1) {
                            arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(0);
                        } else {
                            arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(1);
                        }
                        // All rows are rebound because the holder that was tapped may by now show
                        // a different product.
                        notifyDataSetChanged();
                        Toast.makeText(curr_context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (status == 1) {
                        arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(0);
                    } else {
                        arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(1);
                    }
                    notifyDataSetChanged();
                    Toast.makeText(curr_context, MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The flag is reverted and the rows rebound, so the heart icon shows it again.
                if (status == 1) {
                    arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(0);
                } else {
                    arrProductList.get(arrProductList.indexOf(product)).setProduct_wished(1);
                }
                notifyDataSetChanged();
                // Timeouts and lack of connection get the internet message; every other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(curr_activity, MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(curr_activity, MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The request runs asynchronously, so the callbacks can arrive after further taps on the
        // same product.
        VolleySingleton.getInstance().addToRequestQueue(wishlistRequest);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return arrProductList != null ? arrProductList.size() : 0;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProductImage, ivWishlist;
        TextView tvProductPrice, tvProductName, tvProductMRP;


        public ProductViewHolder(final View itemView) {
            super(itemView);
            this.ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            this.ivWishlist = (ImageView) itemView.findViewById(R.id.ivWishlist);
            this.tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            this.tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            this.tvProductMRP = (TextView) itemView.findViewById(R.id.tvProductMRP);

            //click event on item of product

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopProductDetailFragment shopProductDetailFragment = new ShopProductDetailFragment();
                    Bundle bundle = new Bundle();
                    // The product is looked up by the holder's position at tap time, not the
                    // position it was bound at.
                    bundle.putSerializable(BundleConstats.ShopBundle.KEY_OBJECT_PRODUCT, arrProductList.get(getPosition()));
                    shopProductDetailFragment.setArguments(bundle);
                    ((HomeDrawerActivity) curr_activity).changeFragment(StringConstants.TITLE_PRODUCT_DETAIL, shopProductDetailFragment);
                }
            });

        }

    }


}
