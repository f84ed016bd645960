/*
 * Recycler adapter that inflates one address row per Appointment_History_Model in the list it is
 * given. Each row's holder looks up the name, address, phone, city and edit text views. The list
 * is kept by reference, so the item count follows whatever the caller adds or removes.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Appointment_History_Model;

import java.util.ArrayList;

public class AddNewAddressAdapter extends RecyclerView.Adapter<AddNewAddressAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    ArrayList<Appointment_History_Model> historyModelArrayList;

    Context context;

    public AddNewAddressAdapter(Context context, ArrayList<Appointment_History_Model> historyModelArrayList) {
        this.historyModelArrayList = historyModelArrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_addnew_address, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Appointment_History_Model historyModel = historyModelArrayList.get(position);

    }

    @Override
    public int getItemCount() {
        return historyModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name_newadd, address_newadd, phone_newadd, city_newadd, edit_newadd;


        /**
         * Each holder caches its five text views once, so binding does not repeat the lookups.
         */
        public MyViewHolder(View view) {
            super(view);

            name_newadd = (TextView) view.findViewById(R.id.name_newadd);
            edit_newadd = (TextView) view.findViewById(R.id.edit_newadd);
            address_newadd = (TextView) view.findViewById(R.id.address_newadd);
            city_newadd = (TextView) view.findViewById(R.id.city_newadd);
            phone_newadd = (TextView) view.findViewById(R.id.phone_newadd);

        }


    }
}
