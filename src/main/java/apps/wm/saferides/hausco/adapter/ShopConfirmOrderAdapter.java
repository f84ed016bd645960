/*
 * Shows the checkout confirmation list: row 0 is a header with the billing name and address, rows
 * 1 to n show the n products, and row n+1 is a footer with the amount payable. getItemViewType
 * maps each position to a row type, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder passes the holder to the matching bind method. The context must be a
 * ShopCheckoutActivity, which supplies the billing address, voucher discount and delivery option
 * and receives the computed totals. Item and footer binding both write a quantity of "1" into
 * products that lack one in the shared list, and the footer's "see details" link opens a price
 * breakdown dialog.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ShopCheckoutActivity;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The header and footer rows wrap the product rows, so every adapter position is one more than its
 * product index.
 */
public class ShopConfirmOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
 {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Image loader tied to the context; it loads and cancels product images in the item rows.
     */
    Picasso picasso;
    HausCoDB mHausCoDB;
    /**
     * The same object as mContext, cast once here; the constructor throws ClassCastException if
     * the context is not a ShopCheckoutActivity.
     */
    ShopCheckoutActivity activity;
    private Context mContext;

    /**
     * Held by reference, so quantity defaults set while binding stay in the caller's list and are
     * read again by later binds.
     */
    private ArrayList<Product> productList;

    /**
     * The context must be a ShopCheckoutActivity, because the header, footer and edit-address
     * click all cast it to read or write checkout state.
     */
    public ShopConfirmOrderAdapter(Context context, ArrayList<Product> objects) {
        mContext = context;
        productList = objects;
        picasso = Picasso.with(context);
        mHausCoDB  = new HausCoDB(mContext);
        activity = (ShopCheckoutActivity)mContext;


    }
        /**
         * getItemViewType only yields the three type codes, so one branch always matches and the
         * null holder is never returned.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if(viewType==TYPE_ITEM)
            {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_confirmorder, parent, false);


                holder = new ItemViewHolder(itemView);
            }
            else if(viewType==TYPE_HEADER)
            {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_confirmorder_header, parent, false);


                holder = new HeaderViewHolder(itemView);
            }
            else if(viewType==TYPE_FOOTER)
            {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_confirmorder_footer, parent, false);


                holder = new FooterViewHolder(itemView);
            }
            return holder;
        }

        /**
         * Dispatches on the holder's class, which onCreateViewHolder chose from the view type of
         * this position.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
        {

            if (viewHolder instanceof ItemViewHolder)
            {

                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                callItemBindView(itemViewHolder,position);

            }
            else  if (viewHolder instanceof HeaderViewHolder)
            {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                callHeaderBindView(headerViewHolder,position);

            }
            else  if (viewHolder instanceof FooterViewHolder)
            {
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                callFooterBindView(footerViewHolder,position);

            }

        }

    /**
     * Recomputes the order totals from every product on each bind. With price "10.50", quantity
     * "2", tax 0.5 and coupon 1, plus price "4", empty quantity, tax 0.2 and coupon 0, the total
     * is 21 + 4 = 25, the tax 1.0 + 0.2 = 1.2 and the coupon 2. For an empty list nothing is set
     * or saved.
     */
    private void callFooterBindView(FooterViewHolder footerViewHolder, int position) {
        double total = 0, totalTax = 0,totalCouponDiscount = 0;
        if(!productList.isEmpty())
        {
            // The currency is taken from the first product only and is used for every amount in
            // the footer and dialog.
            final String currency = productList.get(0).getProduct_currency();

            for(Product product:productList)
            {
                // An empty or missing quantity counts as "1", as in the item rows, whose row may
                // not have been bound yet.
                if(product.getQuantity()==null || product.getQuantity().equals(""))
                {
                    product.setQuantity("1");
                }
                // Price and quantity must be numeric strings; Float.parseFloat and
                // Integer.parseInt throw NumberFormatException otherwise. Tax and coupon discount
                // are per unit, so they are multiplied by the quantity too.
                total+=Float.parseFloat(product.getProduct_price())*Integer.parseInt(product.getQuantity());
                totalTax += product.getTax() *Integer.parseInt(product.getQuantity());
                totalCouponDiscount += product.getCouponDiscount() *Integer.parseInt(product.getQuantity());


            }
            // Fall back to the voucher discount when no product carries a coupon discount
            if(totalCouponDiscount == 0)
            {
                // A voucher discount therefore never adds to product coupon discounts; it replaces
                // them only when their sum is exactly zero.
                totalCouponDiscount = ((ShopCheckoutActivity)mContext).getVoucherDiscount();

            }

            // Rounds to two decimals, e.g. 3.14159 becomes 314.159, rounds to 314, and gives 3.14.
            total = (Math.round(total * 100.0) / 100.0);
            totalTax = (Math.round(totalTax * 100.0) / 100.0);
            totalCouponDiscount = (Math.round(totalCouponDiscount * 100.0) / 100.0);

            // Final copies are needed because the anonymous click listener below can only capture
            // final locals.
            final double finalTotalTax = totalTax;
            final double finalTotalCouponDiscount = totalCouponDiscount;
            final double finalTotal = total;
            double shippingCharges = 0;
            // A null delivery option or an empty rate means zero shipping; a non-empty rate must
            // parse as a double.
            if(((ShopCheckoutActivity)mContext).getSelectedDeliveryOption()!=null && ! ((ShopCheckoutActivity)mContext).getSelectedDeliveryOption().getRate().equals(""))
            {
                shippingCharges = Double.parseDouble( ((ShopCheckoutActivity)mContext).getSelectedDeliveryOption().getRate());

            }
            // With the numbers traced above and a rate of "5", the payable is 25 + 1.2 + 5 - 2 =
            // 29.2, rounded to cents.
            final double totalPayabel = Math.round((total + totalTax + shippingCharges - totalCouponDiscount)*100.0)/100.0;
            footerViewHolder.tvTotalPayable.setText(currency + totalPayabel);
            // Runs on every footer bind, so the activity always holds the totals last shown.
            activity.savePaymentDetails(currency,total,totalTax,totalCouponDiscount,totalPayabel,shippingCharges);
            final double finalShippingCharges = shippingCharges;
            // The listener captures this bind's values, so the dialog shows the totals of the most
            // recent bind.
            footerViewHolder.TVSeeDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentDetailsDialog(currency, finalTotal, finalTotalTax, finalTotalCouponDiscount,totalPayabel, finalShippingCharges);

                }
            });
        }
    }

    /**
     * Builds the address as address1 and address2 separated by a comma, then a newline, then city
     * and zip separated by " , ". A null field, and an empty address2, are skipped.
     */
    private void callHeaderBindView(HeaderViewHolder headerViewHolder, int position) {
        // getBillingAddress must return a non-null user; the position argument is not needed for
        // the header.
        User user = ( (ShopCheckoutActivity)mContext).getBillingAddress();
        String strAddress = "";
        if(user.getAddress1()!=null)
        {
            strAddress = strAddress + user.getAddress1();

        }
        if(user.getAddress2() != null && !user.getAddress2().equals(""))
        {
            strAddress += "," + user.getAddress2();

        }
        if(user.getCity()!=null )
        {
            strAddress += "\n" + user.getCity();

        }
        if(user.getZip()!=null )
        {
            strAddress += " , " + user.getZip();

        }
        headerViewHolder.tvAddress.setText(strAddress);

        headerViewHolder.tvName.setText(user.getFirst_name() + " " + user.getLast_name());

        // Moves the activity's view pager back to its first page so the address can be edited.
        headerViewHolder.TVEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ShopCheckoutActivity) mContext).viewPager.setCurrentItem(0);

            }
        });


    }

    /**
     * Fills one product row and sets the quantity to "1" in the shared list when it is missing, so
     * the footer's totals and this row agree.
     */
    private void callItemBindView(ItemViewHolder itemViewHolder, int position) {
        // Position 0 is the header, so items are shifted by one
        final Product product = productList.get(position-1);

        itemViewHolder.tvProductName.setText(""+product.getProduct_name());
        // Sets the unit price less the coupon discount; it stays only when no quantity is present,
        // otherwise the line total below replaces it.
        itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + (Double.parseDouble(product.getProduct_price()) - product.getCouponDiscount()));

        if(product.getProduct_images()!=null && !product.getProduct_images().isEmpty())
        {
            picasso.load(product.getProduct_images().get(0)).placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(itemViewHolder.ivProductImage);
        }
        else
        {
            // A recycled row would otherwise keep the previous product's image.
            picasso.cancelRequest(itemViewHolder.ivProductImage);
            itemViewHolder.ivProductImage.setImageResource(R.drawable.ic_placeholder);
        }


        // Shows the line total, e.g. price "10.50", coupon 1 and quantity 3 give (10.5 - 1) * 3 =
        // 28.5, rounded to cents. A null price counts as zero, with no coupon subtracted.
        if(product.getQuantity()!=null && !product.getQuantity().equals(""))
        {
            int qty= Integer.parseInt(product.getQuantity());
            double price = 0;
            if(product.getProduct_price()!=null )
            {
                price = Float.parseFloat(product.getProduct_price());
                price -= product.getCouponDiscount();

            }
            double totalPrice = qty * price;
            totalPrice = (Math.round(totalPrice * 100.0) / 100.0);
            itemViewHolder.tvProductPrice.setText(product.getProduct_currency() + " " + totalPrice);

        }
        else
        {
            // No line total is computed on this bind; the unit price set above stays and the label
            // below reads QTY:1.
            product.setQuantity("1");
        }

        // A recycled row may have had its size or colour view hidden, so both are shown again here.
        if(product.getSelected_size()!=null && !product.getSelected_size().equals(""))
        {
            itemViewHolder.tvProrductSize.setText("SIZE: " + product.getSelected_size());
            itemViewHolder.tvProrductSize.setVisibility(View.VISIBLE);

        }
        else
        {
            itemViewHolder.tvProrductSize.setVisibility(View.GONE);

        }
        if(product.getSelected_color()!=null && !product.getSelected_color().equals(""))
        {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            itemViewHolder.cardColor.setCardBackgroundColor(Color.parseColor(product.getSelected_color()));
            itemViewHolder.llColor.setVisibility(View.VISIBLE);

        }
        else
        {
            itemViewHolder.llColor.setVisibility(View.GONE);

        }
        // Read after the defaulting above, so it never shows an empty quantity.
        itemViewHolder.tvProductOption.setText("|  QTY:"  + product.getQuantity());

    }

    /**
     * Builds a fresh dialog on each call; values arrive already rounded from callFooterBindView.
     */
    private void showPaymentDetailsDialog(String currency, double total, double tax, double totalCouponDiscount, double totalPayable, double shippingCharges) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given because the dialog supplies its own container when the view is set on
        // the builder.
        View dialogView = inflater.inflate(R.layout.dialog_shop_payment_details,null, false );
        ImageView IVCancel = (ImageView)dialogView.findViewById(R.id.IVCancel);
        TextView tvBagTotal,tvBagCoupon,tvShippingCharges,tvBagTax,tvTotalPayable;
        LinearLayout llBagTotal,llBagCoupon,llShippingCharges,llBagTax,llTotalPayable;


        tvBagTotal = (TextView)dialogView.findViewById(R.id.tvBagTotal);
        tvBagCoupon = (TextView)dialogView.findViewById(R.id.tvBagCoupon);
        tvShippingCharges = (TextView)dialogView.findViewById(R.id.tvShippingCharges);
        tvBagTax = (TextView)dialogView.findViewById(R.id.tvBagTax);

        llBagTotal = (LinearLayout)dialogView.findViewById(R.id.llBagTotal);
        llBagCoupon = (LinearLayout)dialogView.findViewById(R.id.llBagCoupon);
        llShippingCharges = (LinearLayout)dialogView.findViewById(R.id.llShippingCharges);
        llBagTax = (LinearLayout)dialogView.findViewById(R.id.llBagTax);
        llTotalPayable = (LinearLayout)dialogView.findViewById(R.id.llTotalPayable);
        tvTotalPayable = (TextView)dialogView.findViewById(R.id.tvTotalPayable);

        tvBagTotal.setText(currency + " "  + total);
        tvBagTax.setText(currency + " "  + tax);

        // A zero shipping charge, including when no delivery option or rate was chosen, is shown
        // as "FREE".
        if(shippingCharges != 0)
        {
            tvShippingCharges.setText(currency + " "  + shippingCharges);

        }
        else
        {
            tvShippingCharges.setText("FREE");

        }
        // The coupon line is hidden only for an exact zero discount, covering both product coupons
        // and the voucher fallback.
        if(totalCouponDiscount == 0)
        {
            llBagCoupon.setVisibility(View.GONE);

        }
        else
        {
            llBagCoupon.setVisibility(View.VISIBLE);
            tvBagCoupon.setText(currency + " "  + totalCouponDiscount );

        }

        tvTotalPayable.setText(currency + " "  + totalPayable);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // The listener refers to the dialog created above, so it can only be attached after
        // create().
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * With three products the count is 5, so position 4 is the footer; with an empty list position
     * 1 is.
     */
    private boolean isPositionFooter(int position)
        {
            return position == productList.size()+1;
        }

        private boolean isPositionHeader(int position)
        {
            return position == 0;
        }
        @Override
        public int getItemCount() {
            // One extra row each for the header and the footer
            return productList.size()+2;
        }

        @Override
        public int getItemViewType(int position) {

            // The header test comes first, so position 0 is always the header, even when the list
            // is empty.
            return isPositionHeader(position)?TYPE_HEADER:isPositionFooter(position)?TYPE_FOOTER:TYPE_ITEM;
        }

        /**
         * Holds the billing address, name and edit-address link of row 0.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder
        {
            TextView tvAddress,tvName,TVEditAddress;
            public HeaderViewHolder(View itemView)
            {
                super(itemView);
                tvAddress = (TextView)itemView.findViewById(R.id.tvAddress)  ;
                tvName = (TextView)itemView.findViewById(R.id.tvName)  ;
                TVEditAddress = (TextView)itemView.findViewById(R.id.TVEditAddress)  ;

            }
        }
        /**
         * Holds the footer views; only the "see details" link and the payable text are set while
         * binding.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder
        {
            TextView TVSeeDetails;
            LinearLayout LLDetails;
            TextView tvTotalPayable;
            public FooterViewHolder(View itemView)
            {
                super(itemView);

                TVSeeDetails = (TextView)itemView.findViewById(R.id.TVSeeDetails)  ;
                LLDetails = (LinearLayout)itemView.findViewById(R.id.LLDetails)  ;
                tvTotalPayable= (TextView)itemView.findViewById(R.id.tvTotalPayable)  ;
            }
        }
        /**
         * Holds one product row; views are looked up once here and reused when the row is
         * recycled.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder
        {
            TextView tvProductName,tvProductPrice,tvProrductSize,tvProductOption;

            ImageView ivProductImage;
            CardView cardColor;
            LinearLayout llColor;


            public ItemViewHolder(View itemView)
            {
                super(itemView);

                tvProductName = (TextView)itemView.findViewById(R.id.tvProductName)  ;
                tvProductPrice = (TextView)itemView.findViewById(R.id.tvProductPrice)  ;
                tvProrductSize = (TextView)itemView.findViewById(R.id.tvProrductSize)  ;
                tvProductOption= (TextView)itemView.findViewById(R.id.tvProductOption)  ;
                ivProductImage= (ImageView)itemView.findViewById(R.id.ivProductImage)  ;
                cardColor= (CardView) itemView.findViewById(R.id.cardColor)  ;
                llColor= (LinearLayout) itemView.findViewById(R.id.llColor)  ;
            }
        }


    }
