/*
 * Lists services with a checkbox per row and writes each tick back to that Service's checked flag,
 * without touching any cart or price. Binding copies the flag onto the checkbox before setting
 * name and price. The checked-change listener, attached once per holder, stores the new state on
 * the Service at the holder's position and prints it. The constructor casts the context to
 * SelectedServiceActivity, so it must be that activity, although no method of the activity is
 * called here.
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

import java.util.ArrayList;

public class SelectedServiceListAdapterOld extends RecyclerView.Adapter<SelectedServiceListAdapterOld.MyViewHolder> {


    private LayoutInflater inflater = null;
    ArrayList<Service> arrServices;
    Context context;
    SelectedServiceActivity activity;

    public SelectedServiceListAdapterOld(Context context, ArrayList<Service> arrServices) {
        this.arrServices = arrServices;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (SelectedServiceActivity) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_cat_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        Service service = arrServices.get(position);
        // The listener is already attached, so this setChecked fires it when the state changes,
        // writing the value back to the item at the holder's position.
        holder.checkbox_producttype.setChecked(service.isChecked());
        holder.producttype_text.setText(service.getName());
        // There is no space after the dollar sign here ("$12"), unlike SelectedServiceListAdapter,
        // which writes "$ 12".
        holder.producttype_price.setText("$" + service.getPrice());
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


            checkbox_producttype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The Service's flag is what the next bind of this position copies back onto
                    // the checkbox.
                    arrServices.get(getPosition()).setChecked(b);
                    System.out.println("Set Checked  : " + b);

                }
            });


            // The listener body is empty, so row taps do nothing; only the checkbox itself changes
            // the state.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


        }
    }
}
