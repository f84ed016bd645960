/*
 * Shows created service packages as rows with only the title filled in; type and price text are
 * cleared on every bind, and the price view is hidden when each holder is made. Tapping a row
 * starts PackageDetailsActivity with the tapped ServicePackage and the extras
 * isCreatePackageClick, isGroup and isCreated, all set to true.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.PackageDetailsActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.ServicePackage;

import java.util.ArrayList;

public class CreatedPackage_Adapter extends RecyclerView.Adapter<CreatedPackage_Adapter.MyViewHolder> {
    ArrayList<ServicePackage> servicePackage;
    Context context;
    private LayoutInflater inflater = null;


    public CreatedPackage_Adapter(Context context, ArrayList<ServicePackage> servicePackage) {

        this.servicePackage = servicePackage;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_groupbooking_griditem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is read by position, so it must hold at least getItemCount() entries, which it
        // does because the count comes from the same list.
        ServicePackage groupBooking_model = servicePackage.get(position);

        holder.package_name_gb.setText(groupBooking_model.getTitle());
        // These are set to empty text rather than left alone, so a recycled row never keeps text
        // from an earlier bind.
        holder.package_type_gb.setText("");
        holder.package_price.setText("");


    }


    @Override
    public int getItemCount() {
        return servicePackage.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView package_name_gb, package_type_gb, more_info_gb;
        public TextView package_price;


        public MyViewHolder(View view) {
            super(view);

            package_name_gb = (TextView) view.findViewById(R.id.package_name_gb);
            package_type_gb = (TextView) view.findViewById(R.id.package_type_gb);
            package_price = (TextView) view.findViewById(R.id.package_price);
            more_info_gb = (TextView) view.findViewById(R.id.more_info_gb);


            // The price view is hidden once per holder, and bind never makes it visible again, so
            // no row shows a price.
            package_price.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's constructor context starts the activity, not the row view's
                    // own context.
                    Intent i = new Intent(context, PackageDetailsActivity.class);
                    i.putExtra("isCreatePackageClick", true);
                    // getPosition() gives the holder's current position in the list. putExtra only
                    // accepts the ServicePackage because it is Serializable or Parcelable, so it
                    // reaches the next screen as an extra.
                    i.putExtra(BundleConstats.KEY_SERVICE_PACKAGE_OBJ,servicePackage.get(getPosition()));
                    i.putExtra("isGroup", true);
                    i.putExtra("isCreated", true);
                    context.startActivity(i);


                }
            });

        }
    }
}
