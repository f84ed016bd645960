/*
 * Shows the shopping cart as swipeable RecyclerView rows, plus one footer row after the products
 * that sums prices and tax. The adapter keeps the caller's product list and a HausCoDB handle.
 * Binding a row fills it from its Product, clamps the quantity to stock and writes that quantity
 * to the cart table. The plus and minus buttons change the quantity through updateCartItemView,
 * which saves it and rebinds the footer. The swipe menu offers delete, which asks for
 * confirmation, and edit, which opens an option dialog whose choices sit in shared fields until
 * Save.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ShopCartListActivity;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.sqldb.HausCoDB;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

public class ShopCartListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's own list. Deleting removes from it directly, and its size decides which
     * position is the footer.
     */
    private ArrayList<Product> productList;
    Picasso picasso;
    HausCoDB mHausCoDB;
    /**
     * These are set by each edit dialog and used by the refresh methods, so they only ever point
     * at the views of the dialog opened most recently.
     */
    LinearLayout ll_optionsView, ll_optionsColorView;
    /**
     * These hold the edit dialog's pending choices. Option clicks change them, and they reach the
     * Product and the database only when Save is pressed.
     */
    String selectedOption, selectedColorOption;
    /**
     * Both lists are cleared or replaced each time an edit dialog opens, so options from an
     * earlier dialog don't carry over.
     */
    ArrayList<String> options = new ArrayList<>();
    ArrayList<String> colorOptions = new ArrayList<>();

    public ShopCartListAdapter(Context context, ArrayList<Product> objects) {
        this.mContext = context;
        this.productList = objects;
        picasso = Picasso.with(context);
        mHausCoDB = new HausCoDB(context);
    }

    /**
     * Positions below productList.size() are product rows, and the position equal to it is the
     * footer.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer and item types are inflated. Any other viewType leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_cartlist_footer, parent, false);
            holder = new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_cartlist, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            callBindItemView(holder, position);
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            callBindFooterView(holder, position);
        }
    }


    /**
     * Adds price times quantity and tax times quantity over every product, then rounds each sum to
     * cents. Example: price "9.99" with quantity "2" and price "5.00" with quantity "1", each with
     * tax 0.5, give total 24.98, tax 1.5 and payable 26.48. The currency comes from the first
     * product and is joined without a space. With an empty list the footer text is left as it was.
     */
    private void callBindFooterView(FooterViewHolder holder, int position) {
        double total = 0, totalTax = 0;
        if (!productList.isEmpty()) {
            String currency = productList.get(0).getProduct_currency();
            for (Product product : productList) {
                // The price is parsed as a float, so it carries float error until the rounding
                // below. A non-numeric price or quantity throws NumberFormatException.
                double pPrice = Float.parseFloat(product.getProduct_price()) * Integer.parseInt(product.getQuantity());
                total = total + pPrice;
                double pTax = product.getTax() * Integer.parseInt(product.getQuantity());
                totalTax = totalTax + pTax;
            }
            // Multiplying by 100, rounding and dividing keeps two decimals. For example 24.9800014
            // becomes 2498 and then 24.98.
            total = Math.round(total * 100.0) / 100.0;
            totalTax = Math.round(totalTax * 100.0) / 100.0;
            holder.tvBagTotal.setText(productList.get(0).getProduct_currency() + total);
            holder.tvBagTax.setText(currency + totalTax);

            // The payable amount is rounded again from the two sums that were already rounded.
            double totalPayable = Math.round((total + totalTax) * 100.0) / 100.0;
            holder.tvTotalPayable.setText(currency + totalPayable);
        }
    }

    /**
     * Fills one product row, then sets new listeners on every bind. Each listener captures the
     * product and holder of this bind, so a recycled holder acts on the product it now shows.
     */
    private void callBindItemView(final ItemViewHolder itemViewHolder, int position) {
        final Product product = productList.get(position);
        itemViewHolder.tvProductName.setText(product.getProduct_name());
        // Shows the unit price first. It is replaced by the line total below whenever a quantity
        // is set.
        itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + product.getProduct_price());
        // Only the first image is loaded. The placeholder shows while it loads and if it fails.
        if (product.getProduct_images() != null && !product.getProduct_images().isEmpty()) {
            picasso.load(product.getProduct_images().get(0))
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(itemViewHolder.ivProductImage);
        }
        // Both branches set the visibility, so a recycled or rebound holder shows what this
        // product has.
        if (product.getSelected_size() != null && !product.getSelected_size().equals("")) {
            itemViewHolder.tvProrductSize.setText("SIZE: " + product.getSelected_size());
            itemViewHolder.tvProrductSize.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvProrductSize.setVisibility(View.GONE);
        }
        if (product.getSelected_color() != null && !product.getSelected_color().equals("")) {
            // The stored color must be a string Color.parseColor accepts, such as "#RRGGBB".
            // Otherwise it throws IllegalArgumentException.
            itemViewHolder.cardColor.setCardBackgroundColor(Color.parseColor(product.getSelected_color()));
            itemViewHolder.llColor.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.llColor.setVisibility(View.GONE);
        }
        if (product.getQuantity() != null && !product.getQuantity().equals("")) {
            itemViewHolder.tvQuantity.setText(product.getQuantity());
            // The line total uses the quantity as displayed. For example, quantity 3 at price
            // "4.50" shows 13.5 after the currency.
            int qty = Integer.parseInt(itemViewHolder.tvQuantity.getText().toString().trim());
            double price = Float.parseFloat(product.getProduct_price());
            double totalPrice = qty * price;
            totalPrice = Math.round(totalPrice * 100.0) / 100.0;
            itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + totalPrice);
        } else {
            // A missing quantity is shown as 1 without changing the Product. The cart write after
            // the stock clamp then stores 1.
            itemViewHolder.tvQuantity.setText("1");
        }

        // A null availability counts as no stock here, so the row is marked out of stock and the
        // clamp below sets the quantity to 0. The plus handler treats null as 1 instead.
        int totalAvalible = 0;
        if (product.getProduct_available() != null) {
            totalAvalible = Integer.parseInt(product.getProduct_available());
        }
        if (totalAvalible == 0) {
            itemViewHolder.llOutofstock.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.llOutofstock.setVisibility(View.GONE);
        }

        if (product.getQuantity() != null && !product.getQuantity().equals("")) {
            // Clamps the quantity to stock: the text, the product (so the footer totals follow)
            // and the row price, which was computed above for the stored quantity. With stock 0
            // the quantity becomes 0, where the minus button opens the delete menu as at 1.
            if(Integer.parseInt(product.getQuantity()) > totalAvalible){
                itemViewHolder.tvQuantity.setText(totalAvalible+"");
                product.setQuantity(totalAvalible+"");
                // Recomputes the row total from the clamped quantity. For example, stock 2 at
                // price "4.50" gives 2 × 4.5 × 100 = 900, shown as 9.0.
                itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + Math.round(totalAvalible * (double) Float.parseFloat(product.getProduct_price()) * 100.0) / 100.0);
            }
        }

        //-------------   Update quantity changes
        mHausCoDB.updateCartQuantity(Integer.parseInt(itemViewHolder.tvQuantity.getText().toString().trim()), product.getCartid());

        //Set swipe Direction
        itemViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // In PullOut mode, dragging from the right edge pulls out the llDeleteView panel. The edit
        // and delete click targets live in that panel.
        itemViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, itemViewHolder.swipeLayout.findViewById(R.id.llDeleteView));
        itemViewHolder.llDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms before anything is deleted. The dialog helper also closes the swipe
                // menu.
                showDeleteAlert(product, itemViewHolder.swipeLayout);
            }
        });

        itemViewHolder.llEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Coming soon. ", Toast.LENGTH_LONG).show();
                // The holder is passed in so the dialog can close this row's swipe menu once it is
                // shown.
                showEditItemDialog(itemViewHolder, product);
            }
        });

        itemViewHolder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed first so the row is back in place when the quantity
                // changes.
                int totalAvialable = 1;
                if (product.getProduct_available() != null) {
                    totalAvialable = Integer.parseInt(product.getProduct_available());
                }
                if (itemViewHolder.swipeLayout.isShown()) {
                    itemViewHolder.swipeLayout.close();
                }
                // The limit is checked against the displayed quantity. With stock 3, a shown 2
                // becomes 3 and is saved, while a shown 3 gets the toast.
                int currQuantity = Integer.parseInt(itemViewHolder.tvQuantity.getText().toString());
                if (currQuantity < totalAvialable) {
                    currQuantity++;
                    itemViewHolder.tvQuantity.setText(currQuantity + "");
                    updateCartItemView(itemViewHolder, product);
                } else {
                    Toast.makeText(mContext, "No More Quantity Available for this Product.", Toast.LENGTH_LONG).show();
                }

            }
        });

        itemViewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity 1, or 0 for a row clamped to no stock, the minus button opens the
                // swipe menu, so removing the item goes through the delete confirmation rather
                // than dropping to 0 or below.
                if (Integer.parseInt(itemViewHolder.tvQuantity.getText().toString()) <= 1) {
                    itemViewHolder.swipeLayout.open();
                } else {
                    int currQuantity = Integer.parseInt(itemViewHolder.tvQuantity.getText().toString());
                    itemViewHolder.tvQuantity.setText((currQuantity - 1) + "");
                    updateCartItemView(itemViewHolder, product);
                }
            }
        });
        // Registers the row with the swipe library's item manager so it can track that position's
        // open or closed state.
        mItemManger.bindView(itemViewHolder.itemView, position);
    }



    private void showEditItemDialog(ItemViewHolder itemViewHolder, final Product product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The cast means mContext must be an Activity.
        View dialogView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_edit_cart, null, false);
        ImageView IVCancel = (ImageView) dialogView.findViewById(R.id.IVCancel);
        ll_optionsView = (LinearLayout) dialogView.findViewById(R.id.ll_optionsView);
        ll_optionsColorView = (LinearLayout) dialogView.findViewById(R.id.ll_optionsColorView);
        LinearLayout llColorView = (LinearLayout) dialogView.findViewById(R.id.llColorView);
        LinearLayout llSizeView = (LinearLayout) dialogView.findViewById(R.id.llSizeView);
        TextView btnSave = (TextView) dialogView.findViewById(R.id.btnApply);
        // The option lists and selection fields are shared, so they are reset from this product
        // before any button is built.
        options.clear();
        colorOptions.clear();

        selectedOption = product.getSelected_size();
        selectedColorOption = product.getSelected_color();

        // getProduct_size() must not be null, because ArrayList.addAll throws on a null
        // collection.
        options.addAll(product.getProduct_size());
        // Colors are stored as one comma-separated string, e.g. "#000000,#FFFFFF" gives two
        // options. A null or empty color adds no option, so the color row is hidden.
        if (product.getProduct_color() != null && product.getProduct_color().contains(",")) {
            // Entries are used exactly as split, so any spaces around a comma reach
            // Color.parseColor unchanged.
            String[] items = product.getProduct_color().split(",");
            colorOptions = new ArrayList<>(Arrays.asList(items));
        } else if (product.getProduct_color() != null && !product.getProduct_color().equals("")) {
            colorOptions.add(product.getProduct_color());
        }
        System.out.println("Dialog :  Clear SIZE " + options.size() + " Size SIZE : " + product.getProduct_size() + " : " + options.size());
        System.out.println("Dialog :  Clear COLOR " + colorOptions.size() + " Color SIZE : " + colorOptions.size());
        // Builds the buttons after the selections are loaded, so the product's current size and
        // color are highlighted.
        refreshOptions();
        refreshColorOptions();


        // Hides the size or color section when this product has no choices of that kind.
        if (options == null || options.isEmpty()) {
            llSizeView.setVisibility(View.GONE);
        } else {
            llSizeView.setVisibility(View.VISIBLE);
        }
        if (colorOptions == null || colorOptions.isEmpty()) {
            llColorView.setVisibility(View.GONE);
        } else {
            llColorView.setVisibility(View.VISIBLE);
        }

        builder.setView(dialogView);
        // The dialog is created first so both button listeners can dismiss it.
        final AlertDialog dialog = builder.create();
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save copies the pending choices into the Product and its cart row, then rebinds
                // every row to show them. Cancel keeps nothing, since the fields are reloaded on
                // the next open.
                product.setSelected_size(selectedOption);
                product.setSelected_color(selectedColorOption);
                mHausCoDB.updateCartOptions(selectedOption,selectedColorOption,product.getCartid());
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });

        // The animation style is set on the window before show so it applies when the dialog
        // opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        itemViewHolder.swipeLayout.close();
    }

    /**
     * Saves the displayed quantity to the cart row and stores it as text on the Product, so the
     * footer's next sum uses it. It then recomputes the line total and rebinds only the position
     * equal to the list size, which is the footer.
     */
    private void updateCartItemView(final ItemViewHolder itemViewHolder, Product product) {
        mHausCoDB.updateCartQuantity(Integer.parseInt(itemViewHolder.tvQuantity.getText().toString().trim()), product.getCartid());
        product.setQuantity(itemViewHolder.tvQuantity.getText().toString());
        int qty = Integer.parseInt(itemViewHolder.tvQuantity.getText().toString().trim());
        double price = Float.parseFloat(product.getProduct_price());
        double totalPrice = qty * price;
        totalPrice = Math.round(totalPrice * 100.0) / 100.0;
        itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + totalPrice);
        notifyItemChanged(productList.size());
    }





    /**
     * Rebuilds all size buttons. It runs after each click, so only the newly chosen option gets
     * the purple background.
     */
    private void refreshOptions() {
        ll_optionsView.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final String currOption = options.get(i);
            ll_optionsView.addView(getOptionView(currOption));
        }
    }

    private void refreshColorOptions() {
        ll_optionsColorView.removeAllViews();
        for (int i = 0; i < colorOptions.size(); i++) {
            final String currOption = colorOptions.get(i);
            ll_optionsColorView.addView(getColorOptionView(currOption));

        }
    }

    private View getOptionView(final String currOption) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_product_option, null);
        Button btnOption = (Button) view.findViewById(R.id.tv_option);
        btnOption.setText(currOption);
        // A null selectedOption matches no button, so nothing is highlighted.
        if (currOption.equals(selectedOption)) {
            btnOption.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_purple_rounded));
        } else {
            btnOption.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_primary_rounded));
        }
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = currOption;
                refreshOptions();
            }
        });
        return view;
    }

    /**
     * Builds one color swatch. The check mark shows only on the selected color and is tinted to
     * contrast with the swatch.
     */
    private View getColorOptionView(final String currOption) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_product_color_option, null);
        CardView cardView = (CardView) view.findViewById(R.id.cardColor);
        ImageView ivSelcted = (ImageView) view.findViewById(R.id.ivSelected);
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and that
        // stops the dialog from being built.
        cardView.setCardBackgroundColor(Color.parseColor(currOption));
        if (currOption.equals(selectedColorOption)) {
            ivSelcted.setVisibility(View.VISIBLE);
        } else {
            ivSelcted.setVisibility(View.GONE);
        }
        // The check mark is white on dark swatches and uses the theme's translucent color on light
        // ones.
        if (isColorDark(Color.parseColor(currOption))) {
            ivSelcted.setColorFilter(mContext.getResources().getColor(R.color.white));
        } else {
            ivSelcted.setColorFilter(mContext.getResources().getColor(R.color.colorThemeTransBg));
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColorOption = currOption;
                refreshColorOptions();
            }
        });
        return view;
    }

    /**
     * Takes luminance as 0.299 R + 0.587 G + 0.114 B over 255, and calls the color dark when 1
     * minus that is at least 0.5. #808080 gives darkness about 0.498, so it is light. #0000FF
     * gives 0.886, so it is dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }


    /**
     * The dialog can't be cancelled by touching outside or pressing back, so only Yes or No
     * dismisses it. The swipe menu closes as soon as the dialog is shown.
     */
    private void showDeleteAlert(final Product product, final SwipeLayout swipeLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        builder.setTitle("Delete From Cart");
        // Setting Dialog Message
        builder.setMessage("Are You Sure you want to delete this product from your cart ?");

        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes the database row, removes the product from the list and rebinds every
                // row so the footer sums change. It then tells the activity, so mContext must be a
                // ShopCartListActivity.
                mHausCoDB.deleteCart(product.getCartid());
                // List.remove(Object) finds the entry with equals and removes only the first
                // match.
                productList.remove(product);
                notifyDataSetChanged();
                ((ShopCartListActivity) mContext).manageNoProductView();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        AlertDialog dialog = builder.create();
        dialog.show();
        swipeLayout.close();
    }

    /**
     * The footer sits right after the last product, at index productList.size().
     */
    private boolean isPositionFooter(int position) {
        return position == productList.size();
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty cart still has one row.
        return productList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    /**
     * Every position reports the same id. The swipe item manager looks up the view with that id in
     * each row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * The coupon views are looked up but never written by this adapter. Only the total, tax and
     * payable texts are set.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBagCoupon;
        TextView tvBagCoupon;
        LinearLayout llBagTotal;
        TextView tvBagTotal;
        LinearLayout llBagTax;
        TextView tvBagTax;
        LinearLayout llTotalPayable;
        TextView tvTotalPayable;

        public FooterViewHolder(View itemView) {
            super(itemView);
            llBagCoupon = (LinearLayout) itemView.findViewById(R.id.llBagCoupon);
            tvBagCoupon = (TextView) itemView.findViewById(R.id.tvBagCoupon);
            llBagTotal = (LinearLayout) itemView.findViewById(R.id.llBagTotal);
            tvBagTotal = (TextView) itemView.findViewById(R.id.tvBagTotal);
            llBagTax = (LinearLayout) itemView.findViewById(R.id.llBagTax);
            tvBagTax = (TextView) itemView.findViewById(R.id.tvBagTax);
            llTotalPayable = (LinearLayout) itemView.findViewById(R.id.llTotalPayable);
            tvTotalPayable = (TextView) itemView.findViewById(R.id.tvTotalPayable);
        }
    }

    /**
     * The quantity, name, price, size, color and button views are found inside swipeLayout, while
     * the menu and status panels are found from the whole row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout llDeleteView, llEditView, llColor, llOutofstock;
        TextView tvQuantity, tvProrductSize, tvProductName, tvProductPrice;
        CardView cardColor;
        ImageView iv_plus, iv_minus, ivProductImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            llDeleteView = (LinearLayout) itemView.findViewById(R.id.llDeleteView);
            llEditView = (LinearLayout) itemView.findViewById(R.id.llEditView);
            llColor = (LinearLayout) itemView.findViewById(R.id.llColor);
            llOutofstock = (LinearLayout) itemView.findViewById(R.id.llOutofstock);
            tvQuantity = (TextView) swipeLayout.findViewById(R.id.tvQuantity);
            tvProrductSize = (TextView) swipeLayout.findViewById(R.id.tvProrductSize);
            tvProductName = (TextView) swipeLayout.findViewById(R.id.tvProductName);
            tvProductPrice = (TextView) swipeLayout.findViewById(R.id.tvProductPrice);
            cardColor = (CardView) swipeLayout.findViewById(R.id.cardColor);
            iv_plus = (ImageView) swipeLayout.findViewById(R.id.iv_plus);
            iv_minus = (ImageView) swipeLayout.findViewById(R.id.iv_minus);
            ivProductImage = (ImageView) swipeLayout.findViewById(R.id.ivProductImage);
        }
    }
}
