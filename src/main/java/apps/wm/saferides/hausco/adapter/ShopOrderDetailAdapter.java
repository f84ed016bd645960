/*
 * Renders one order's detail screen as a single RecyclerView list with three kinds of rows: a
 * header showing the order id, one row per ordered product, and a footer holding the shipping
 * address, the status and the price summary. Positions map as follows: 0 is the header, 1 to n are
 * the products (product index is position minus one), and n+1 is the footer. getItemViewType and
 * getItemCount both depend on that layout. onBindViewHolder picks the bind method by the holder's
 * class. The Order supplies the currency, totals, status and address, while the product list
 * drives the item rows and, when the order has no voucher, the coupon discount.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Order;
import apps.wm.saferides.hausco.model.OrderProduct;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShopOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    HausCoDB mHausCoDB;
    Picasso picasso;
    Order order;
    /**
     * Products shown between header and footer; the row at adapter position p shows
     * productList.get(p - 1). The list is held by reference, so changes made to it elsewhere
     * appear here on the next bind.
     */
    private ArrayList<OrderProduct> productList;
    private Context mContext;

    public ShopOrderDetailAdapter(Context context, ArrayList<OrderProduct> objects, Order mOrder) {
        mContext = context;
        productList = objects;
        picasso = Picasso.with(mContext);
        mHausCoDB = new HausCoDB(mContext);
        order = mOrder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself; the parent is still passed so the layout params resolve against it.
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_shop_orderdetail_header, parent, false);
            vh = new HeaderViewHolder(v);
            return vh;
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_confirmorder, parent, false);
            vh = new ItemViewHolder(view);
            return vh;

        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_orderdetail_footer, parent, false);
            vh = new FooterViewHolder(view);
            return vh;
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Dispatch is by the holder's class, which onCreateViewHolder chose from the view type.
        // The raw adapter position is passed on, and each bind method applies its own offset.
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            callItemBindView(itemViewHolder, position);


        } else if (viewHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            callHeaderBindView(headerViewHolder, position);

        } else if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            callFooterBindView(footerViewHolder, position);
        }
    }

    /**
     * All footer content is set only when the product list is non-empty; with no products the
     * footer keeps its inflated or previously bound text.
     */
    private void callFooterBindView(FooterViewHolder holder, int position) {
        double totalCouponDiscount = 0;
        String shippingCharges = "";
        if (!productList.isEmpty()) {
            String currency = order.getCurrency();
            // With no order-level voucher (null, empty or "0"), the discount is summed per product
            // as original price minus paid price, times its quantity; otherwise the voucher amount
            // is used as is and product prices are ignored.
            if ((order.getVoucher_discount() == null) || (order.getVoucher_discount().equals("")) || order.getVoucher_discount().equals("0")) {
                for (OrderProduct product : productList) {

                    // A product missing either price, or with a blank original price, adds
                    // nothing; a non-numeric price or quantity makes parseFloat or parseInt throw.
                    if (product.getOriginal_price() != null && product.getPrice() != null) {
                        if (!product.getOriginal_price().trim().equals("")) {
                            // Example: original "25.00", price "20.00", quantity "3" gives (25.0 -
                            // 20.0) * 3 = 15.0 added to the discount.
                            totalCouponDiscount += (Float.parseFloat(product.getOriginal_price()) - Float.parseFloat(product.getPrice())) * Integer.parseInt(product.getProduct_quantity());
                        }
                    }
                }

            } else {
                // Example: voucher "12.5" gives a discount of 12.5, whatever the product prices
                // are.
                totalCouponDiscount = Double.parseDouble(order.getVoucher_discount());

            }

            // address
            User address = order.getShipping_address();
            // Parts are joined with commas as they come. For example, A1, A2, C and Z give "A1,A2
            // ,C , [ Z ] ". A null first line starts the text with a comma, and the city has no
            // empty check, so an empty city still adds a comma.
            String strAddress = "";
            if (address.getAddress1() != null) {
                strAddress += address.getAddress1();
            }
            if (address.getAddress2() != null && !address.getAddress2().equals("")) {
                strAddress += "," + address.getAddress2() + " ";
            }
            if (address.getCity() != null) {
                strAddress += "," + address.getCity();
            }
            if (address.getZip() != null && !address.getZip().equals("")) {
                strAddress += " , [ " + address.getZip() + " ] ";
            }
            holder.tvAddress.setText(strAddress);

            // name
            String strName = address.getFirst_name();
            // The last name is appended after a space only when it is non-null; an empty last name
            // leaves a trailing space.
            if (address.getLast_name() != null) {
                strName += " " + address.getLast_name();
            }
            holder.tvName.setText(strName);

            // order date
            holder.tvOrderDate.setText(order.getOrder_date());

            // order status
            if (order.getDelivery_status().equals("")) {
                // order status empty
                holder.tvOrderStatus.setText("IN-Process");
            } else {
                holder.tvOrderStatus.setText(order.getDelivery_status());
            }


            // Rounds the discount to two decimals. For example, 15.006 becomes 1500.6, Math.round
            // gives 1501, and dividing by 100.0 gives 15.01.
            totalCouponDiscount = Math.round(totalCouponDiscount * (100.0)) / 100.0;


            String finalTotalTax = order.getTax();// displaying in tvBagTax
            String finalTotal = order.getSubtotal(); // displaying in total bag
            shippingCharges = order.getShipping(); // displaying in tvShippingCharges
            String totalPayabel = order.getGrand_total();// displaying in Total
            // Concatenation uses Double.toString, so 15.0 shows as "15.0" and not "15.00".
            String finalTotalCouponDiscount = totalCouponDiscount + "";


            // Total BAG
            holder.tvBagTotal.setText(currency + " " + finalTotal);

            // TAX
            holder.tvBagTax.setText(currency + " " + finalTotalTax);


            // Shipping charges
            if ((shippingCharges == null) || shippingCharges.equals("0")) {
                // Only a null value or the exact text "0" counts as free; "0.00" fails the equals
                // check and is shown as an amount.
                holder.tvShippingCharges.setText("FREE");
            } else {
                holder.tvShippingCharges.setText(currency + " " + shippingCharges);
            }


            // The coupon row is hidden only when the rounded discount is exactly zero. This
            // includes per-product differences that cancel out. A negative total still shows.
            // Visibility is set in both branches because footer holders are recycled.
            if (totalCouponDiscount == 0) {
                holder.llBagCoupon.setVisibility(View.GONE);
            } else {
                holder.llBagCoupon.setVisibility(View.VISIBLE);
                holder.tvBagCoupon.setText(currency + " " + finalTotalCouponDiscount);// Coupon discount
            }
            holder.tvTotalPayable.setText(currency + totalPayabel);

        }
    }

    private void callHeaderBindView(HeaderViewHolder headerViewHolder, int position) {
        // Only the order id is shown, prefixed with "#"; position is not used.
        headerViewHolder.tvOrderId.setText("#" + order.getOrder_id());

    }

    private void callItemBindView(ItemViewHolder holder, final int position) {

        // Subtracting one skips the header at position 0. For example, adapter position 1 shows
        // productList.get(0).
        final OrderProduct product = productList.get(position - 1);

        holder.tvProductName.setText("" + product.getProduct_name());

        // The unit price is written first, and the block below overwrites it with the line total
        // whenever a quantity is present.
        holder.tvProductPrice.setText(order.getCurrency() + " " + product.getPrice());
        if (product.getImage() != null && !product.getImage().isEmpty()) {
            picasso.load(product.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.ivProductImage);
        } else {
            // A recycled row would otherwise keep the previous product's image.
            picasso.cancelRequest(holder.ivProductImage);
            holder.ivProductImage.setImageResource(R.drawable.ic_placeholder);
        }


        if (product.getProduct_quantity() != null && !product.getProduct_quantity().equals("")) {
            // Example: quantity "2" and price "19.99" give 19.99f widened to double times 2, about
            // 39.97999954. Multiplying by 100 and rounding gives 3998, so the text shows 39.98.
            // The rounding absorbs the float imprecision.
            int qty = Integer.parseInt(product.getProduct_quantity());
            double price = 0;
            if (product.getPrice() != null)
                price = Float.parseFloat(product.getPrice());
            double totalPrice = (qty * price);
            totalPrice = Math.round(totalPrice * (100.0)) / 100.0;
            holder.tvProductPrice.setText(order.getCurrency() + " " + totalPrice);
        } else {
            // A missing or empty quantity is written back into the shared product as "1", so the
            // QTY text below shows 1. In this case the price text stays at the unit price.
            product.setProduct_quantity("1");
        }

        // A recycled row may have had its size or colour view hidden, so both are shown again here.
        if (product.getSize() != null && !product.getSize().equals("")) {
            holder.tvProrductSize.setText("SIZE: " + product.getSize());
            holder.tvProrductSize.setVisibility(View.VISIBLE);
        } else {
            holder.tvProrductSize.setVisibility(View.GONE);
        }

        if (product.getColor() != null && product.getColor().contains("#")) {
            // The colour is used only when it contains "#"; Color.parseColor throws
            // IllegalArgumentException for text it cannot parse, such as "#12".
            holder.cardColor.setCardBackgroundColor(Color.parseColor(product.getColor()));
            holder.llColor.setVisibility(View.VISIBLE);
        } else {
            holder.llColor.setVisibility(View.GONE);
        }

        holder.tvProductOption.setText("|  QTY:" + product.getProduct_quantity());


    }


    private boolean isPositionFooter(int position) {
        // With 3 products, positions 0 to 4 exist and the footer is position 4.
        return position == productList.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; an empty list still yields a header at 0 and a
        // footer at 1.
        return productList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so position 0 is always the header; with an empty list,
        // position 1 is the footer.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionFooter(position))
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;

    }

    /**
     * Holders look up their views once per inflation so that binding only sets values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvProrductSize;
        TextView tvProductOption;
        ImageView ivProductImage;
        CardView cardColor;
        LinearLayout llColor;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            tvProrductSize = (TextView) itemView.findViewById(R.id.tvProrductSize);
            tvProductOption = (TextView) itemView.findViewById(R.id.tvProductOption);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            cardColor = (CardView) itemView.findViewById(R.id.cardColor);
            llColor = (LinearLayout) itemView.findViewById(R.id.llColor);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView btnTrackOrder;
        TextView tvName;
        LinearLayout LLDetails;
        TextView tvAddress;
        TextView tvOrderDate;
        TextView tvOrderStatus;
        TextView tvTotalPayable;

        TextView TVSeeDetails;
        TextView tvBagTotal, tvBagCoupon, tvShippingCharges, tvBagTax;

        LinearLayout llBagTotal, llBagCoupon, llShippingCharges, llBagTax, llTotalPayable;


        public FooterViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvOrderDate = (TextView) itemView.findViewById(R.id.tvOrderDate);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tvOrderStatus);
            btnTrackOrder = (TextView) itemView.findViewById(R.id.btnTrackOrder);

            TVSeeDetails = (TextView) itemView.findViewById(R.id.TVSeeDetails);
            LLDetails = (LinearLayout) itemView.findViewById(R.id.LLDetails);
            tvTotalPayable = (TextView) itemView.findViewById(R.id.tvTotalPayable);

            tvBagTotal = (TextView) itemView.findViewById(R.id.tvBagTotal);

            tvBagCoupon = (TextView) itemView.findViewById(R.id.tvBagCoupon);
            tvShippingCharges = (TextView) itemView.findViewById(R.id.tvShippingCharges);
            tvBagTax = (TextView) itemView.findViewById(R.id.tvBagTax);

            llBagTotal = (LinearLayout) itemView.findViewById(R.id.llBagTotal);
            llBagCoupon = (LinearLayout) itemView.findViewById(R.id.llBagCoupon);
            llShippingCharges = (LinearLayout) itemView.findViewById(R.id.llShippingCharges);
            llBagTax = (LinearLayout) itemView.findViewById(R.id.llBagTax);
            llTotalPayable = (LinearLayout) itemView.findViewById(R.id.llTotalPayable);


        }
    }


}
