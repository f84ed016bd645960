/*
 * Shows group-booking service packages in a RecyclerView, with each row giving the title, the HTML
 * short description and the price per group size. Tapping a row opens the package details screen
 * with the tapped package and two boolean extras set to true, which mark it as a group booking.
 * The package list is held by reference and read both when binding rows and when clicking them.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.PackageDetailsActivity;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.ServicePackage;

import java.util.ArrayList;

public class GroupBooking_Adapter extends RecyclerView.Adapter<GroupBooking_Adapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    /**
     * Held by reference from the caller; both binding and click lookups index into it.
     */
    ArrayList<ServicePackage> servicePackage;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView package_name_gb, package_type_gb, package_price, more_info_gb;

        public MyViewHolder(View view) {
            super(view);
            package_name_gb = (TextView) view.findViewById(R.id.package_name_gb);
            package_type_gb = (TextView) view.findViewById(R.id.package_type_gb);
            package_price = (TextView) view.findViewById(R.id.package_price);
            more_info_gb = (TextView) view.findViewById(R.id.more_info_gb);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PackageDetailsActivity.class);
                    // The position is resolved at click time, so the package sent matches the row
                    // as currently laid out.
                    intent.putExtra(BundleConstats.KEY_SERVICE_PACKAGE_OBJ, servicePackage.get(getPosition()));
                    // Both flags are always true from this adapter; the details screen reads them
                    // to treat the package as a group booking.
                    intent.putExtra("isGroup", true);
                    intent.putExtra("Groupbooking", true);
                    context.startActivity(intent);
                }
            });
        }
    }


    public GroupBooking_Adapter(Context context, ArrayList<ServicePackage> servicePackage) {
        this.servicePackage = servicePackage;
        this.context = context;
        // Layout inflater to call external xml layout
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public GroupBooking_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_groupbooking_griditem, parent, false);

        // Setting view
        return new GroupBooking_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupBooking_Adapter.MyViewHolder holder, int position) {
        // Getting Particular package model
        ServicePackage groupBooking_model = servicePackage.get(position);

        // Setting package Name to the text view
        holder.package_name_gb.setText(groupBooking_model.getTitle());

        // Setting Short Description in text view
        holder.package_type_gb.setText(Html.fromHtml(groupBooking_model.getShort_description()));

        // For example, a price of 120 and 4 persons shows " $ 120 / 4 Persons". A null value is
        // concatenated as the text "null".
        holder.package_price.setText(" $ " + groupBooking_model.getPrice() + " / " + groupBooking_model.getNo_of_persons() + " Persons");

    }

    @Override
    public int getItemCount() {

        return servicePackage.size();

    }
}
