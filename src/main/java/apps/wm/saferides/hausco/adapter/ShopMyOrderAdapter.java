/*
 * Lists the signed-in user's orders, one row per order with its id, total, shipping city and zip,
 * date, delivery status and up to three of its products. onBindViewHolder fills a recycled row
 * from the order at that position, showing or hiding each product slot. Tapping a row starts
 * ShopOrderDetailActivity with that order's id as an extra, using the activity passed to the
 * constructor.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ShopOrderDetailActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.Order;
import apps.wm.saferides.hausco.model.OrderProduct;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;

import java.util.ArrayList;

public class ShopMyOrderAdapter
                extends RecyclerView.Adapter<ShopMyOrderAdapter.ProductViewHolder> {

        /**
         * Held by reference; getItemCount and the click handler read it directly, so later changes
         * to the caller's list show after a notify call.
         */
        private ArrayList<Order> arrOrderList;
        private Activity curr_activity;
        private Context curr_context;

    /**
     * Stays null unless auto-login is on when the adapter is built.
     */
    User user=null;


        public ShopMyOrderAdapter(Activity curr_activity, Context curr_context, ArrayList<Order> orderList) {
            this.arrOrderList = orderList;
            this.curr_activity = curr_activity;
            this.curr_context = curr_context;
            // The stored user details are read once here and are not refreshed later.
            if (HausCoPreference.getInstance(curr_context).isAutoLogin())
            {
                user = HausCoPreference.getInstance(curr_context).getUserDetails();
            }
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one row layout exists, so viewType is not checked.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_shop_myoder, parent, false);
            return new ProductViewHolder(itemView);


        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            // Each field of the order is written on every bind, because a recycled row still holds
            // the previous order's text.
            final Order order = arrOrderList.get(position);
            holder.tvOrderId.setText("#" + order.getOrder_id());
            // The total always carries a "$ " prefix, while product prices below use each
            // product's own currency.
            holder.tvTotal.setText("$ " + order.getOrder_total());
            holder.tvShippingAddress.setText(order.getShipping_city() + " , " + order.getShipping_zipcode());
            holder.tvOrderDate.setText(order.getOrder_date());
            // Delivery status must be non-null; an empty status is shown as "IN Process".
            if(order.getDelivery_status().equals(""))
            {
                holder.tvOrderStatus.setText("IN Process");

            }
            else
            {
                holder.tvOrderStatus.setText(order.getDelivery_status());

            }
            // Show up to three products of the order
            if(order.getProduct()!=null && !order.getProduct().isEmpty()) {
                int size = order.getProduct().size();
                // Each slot is decided on its own, e.g. two products hide slot 3 and fill slots 2
                // and 1 from indexes 1 and 0, while five products show only the first three.
                if (size >= 3) {
                    OrderProduct product3 = order.getProduct().get(2);
                    holder.llProduct3.setVisibility(View.VISIBLE);
                    holder.tvProductName3.setText(product3.getProduct_name() );
                    holder.tvProductPrice3.setText(product3.getCurrency()+" " + product3.getPrice() );
                    holder.tvQuantity3.setText("QTY: "  + product3.getProduct_quantity());

                } else {
                    holder.llProduct3.setVisibility(View.GONE);

                }
                if (size >= 2) {
                    OrderProduct product2 = order.getProduct().get(1);
                    holder.llProduct2.setVisibility(View.VISIBLE);
                    holder.tvProductName2.setText(product2.getProduct_name());
                    holder.tvProductPrice2.setText(product2.getCurrency() + " " + product2.getPrice());
                    holder.tvQuantity2.setText("QTY: "  + product2.getProduct_quantity());

                } else {
                    holder.llProduct2.setVisibility(View.GONE);

                }
                if (size >= 1) {
                    OrderProduct product1 = order.getProduct().get(0);
                    holder.llProduct1.setVisibility(View.VISIBLE);
                    holder.tvProductName1.setText(product1.getProduct_name());
                    holder.tvProductPrice1.setText(product1.getCurrency() + " " + product1.getPrice() );
                    holder.tvQuantity1.setText("QTY: "  + product1.getProduct_quantity());

                } else {
                    holder.llProduct1.setVisibility(View.GONE);

                }
            }
            else
            {
                // All three slots are hidden so a recycled row keeps none of another order's
                // products.
                holder.llProduct1.setVisibility(View.GONE);
                holder.llProduct2.setVisibility(View.GONE);
                holder.llProduct3.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {

            // A null list counts as no orders.
            return arrOrderList!=null ? arrOrderList.size() : 0;
        }


        /**
         * Looks up all row views once and attaches the click handler that opens the order detail
         * screen.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {

            ImageView ivProductImage ;
            TextView tvOrderId, tvOrderDate, tvOrderStatus, tvTotal, tvProductName1,tvProductName2,tvProductName3,
                    tvQuantity1,tvQuantity2,tvQuantity3, tvProductPrice1,tvProductPrice2,tvProductPrice3,
                    tvShippingAddress;
            LinearLayout llProduct1,llProduct2,llProduct3;
            public ProductViewHolder(View view) {
                super(view);
                ivProductImage = (ImageView) view.findViewById(R.id.ivProductImage) ;
                tvOrderId = (TextView)view.findViewById(R.id.tvOrderId);
                tvOrderDate = (TextView)view.findViewById(R.id.tvOrderDate);
                tvOrderStatus = (TextView)view.findViewById(R.id.tvOrderStatus);
                tvTotal = (TextView)view.findViewById(R.id.tvTotal);
                llProduct1 = (LinearLayout) view.findViewById(R.id.llProduct1);
                llProduct2 = (LinearLayout) view.findViewById(R.id.llProduct2);
                llProduct3 = (LinearLayout) view.findViewById(R.id.llProduct3);
                tvProductName1 = (TextView)view.findViewById(R.id.tvProductName1);
                tvProductName2 = (TextView)view.findViewById(R.id.tvProductName2);
                tvProductName3 = (TextView)view.findViewById(R.id.tvProductName3);

                tvQuantity1 = (TextView)view.findViewById(R.id.tvQuantity1);
                tvQuantity2 = (TextView)view.findViewById(R.id.tvQuantity2);
                tvQuantity3 = (TextView)view.findViewById(R.id.tvQuantity3);

                tvProductPrice1 = (TextView)view.findViewById(R.id.tvProductPrice1);
                tvProductPrice2 = (TextView)view.findViewById(R.id.tvProductPrice2);
                tvProductPrice3 = (TextView)view.findViewById(R.id.tvProductPrice3);

                tvShippingAddress =(TextView)view.findViewById(R.id.tvShippingAddress);



                // The position is read when the row is clicked, not when it is bound, so the click
                // resolves to the row's current position. getPosition is -1 for a row on its way out
                // of the list; such a tap is ignored.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent orderDetail = new Intent(curr_activity, ShopOrderDetailActivity.class);
                        // The order id is read from the list at click time, so it matches the
                        // order now at this row.
                        orderDetail.putExtra(BundleConstats.ShopBundle.KEY_ORDER_ID,arrOrderList.get(getPosition()).getOrder_id());
                        curr_activity.startActivity(orderDetail);

                    }
                });
            }
        }


    }
