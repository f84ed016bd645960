/*
 * Lists services with checkboxes and keeps two things in step with the ticks: the session-wide
 * cart services array and the price in the hosting SelectedServiceActivity. The checked flag lives
 * on each Service, and onBindViewHolder copies it onto the checkbox. A tick change updates the
 * Service. A tick adds it to the cart if its service id is not already there; an untick removes
 * it. Either way the activity is then asked to update the price. A row tap toggles the checkbox,
 * which goes through the same listener, and then rebinds every row.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.SelectedServiceActivity;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.webapi.MyAppSession;

import java.util.ArrayList;

public class SelectedServiceListAdapter extends RecyclerView.Adapter<SelectedServiceListAdapter.MyViewHolder> {


    private LayoutInflater inflater = null;
    ArrayList<Service> arrServices;
    Context context;
    /**
     * The constructor casts the context to this activity, so creating the adapter from any other
     * context throws ClassCastException.
     */
    SelectedServiceActivity activity;

    public SelectedServiceListAdapter(Context context, ArrayList<Service> arrServices) {
        this.arrServices = arrServices;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (SelectedServiceActivity) context;
    }

    @Override
    public SelectedServiceListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_cat_item, parent, false);

        return new SelectedServiceListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SelectedServiceListAdapter.MyViewHolder holder, int position) {


        Service service = arrServices.get(position);
        holder.producttype_text.setText(service.getName());
        holder.producttype_price.setText("$ " + service.getPrice());

        // setChecked fires the already attached listener whenever it changes the state, so binding
        // can also add a service to, or remove it from, the cart.
        if (service.isChecked()) {
            holder.checkbox_producttype.setChecked(true);
        } else {
            holder.checkbox_producttype.setChecked(false);
        }
    }

    public int getItemCount() {
        return arrServices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producttype_text;
        public TextView producttype_price;
        CheckBox checkbox_producttype;

        public MyViewHolder(View view) {
            super(view);
            producttype_text = (TextView) view.findViewById(R.id.producttype_text);
            producttype_price = (TextView) view.findViewById(R.id.producttype_price);
            checkbox_producttype = (CheckBox) view.findViewById(R.id.checkbox_producttype);

            // Every new holder starts ticked before its first bind. The listener is not attached
            // yet, so this does not touch the cart.
            checkbox_producttype.setChecked(true);

            // keeps the cart in step with the checkbox state
            checkbox_producttype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        Service selectedService = arrServices.get(getPosition());
                        selectedService.setChecked(true);
                        // The cart lookup is by service id, so ticking a service already in the
                        // cart does not add a duplicate.
                        if (!MyAppSession.checkServiceinCart(selectedService.getService_id())) {
                            MyAppSession.getCartServicesArray().add(selectedService);
                        }
                        // The price is recalculated only after the cart has been changed, so the
                        // activity sees the new contents.
                        activity.updatePrice();
                    } else {
                        arrServices.get(getPosition()).setChecked(false);
                        // ArrayList.remove uses equals, so this removes the first cart entry equal
                        // to this Service and does nothing if there is none.
                        MyAppSession.getCartServicesArray().remove(arrServices.get(getPosition()));
                        activity.updatePrice();
                    }

                }
            });


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Toggling here goes through the checked-change listener above, so the cart
                    // and the price are updated before the refresh.
                    if (checkbox_producttype.isChecked()) {
                        checkbox_producttype.setChecked(false);
                    } else {
                        checkbox_producttype.setChecked(true);
                    }
                    // This rebinds all rows, copying each Service's flag back onto its checkbox.
                    notifyDataSetChanged();

                }
            });
        }
    }
}
