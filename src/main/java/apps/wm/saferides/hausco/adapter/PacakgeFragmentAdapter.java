/*
 * Lists service packages, showing each package's title, its short description or "--", and a
 * per-person price line. Each row has a "more info" view. Clicking it starts
 * PackageDetailsActivity with that row's package put into the intent extras under the service
 * package key. The adapter keeps the caller's list by reference. The context is used both to get
 * the inflater and to start the activity.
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

public class PacakgeFragmentAdapter extends RecyclerView.Adapter<PacakgeFragmentAdapter.MyViewHolder> {


    private LayoutInflater inflater = null;
    ArrayList<ServicePackage> arrServicePackages;
    Context context;


    public PacakgeFragmentAdapter(Context context, ArrayList<ServicePackage> arrServicePackages) {
        this.arrServicePackages = arrServicePackages;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PacakgeFragmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_package_item, parent, false);

        return new PacakgeFragmentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PacakgeFragmentAdapter.MyViewHolder holder, int position) {

        final ServicePackage servicePackage_ = arrServicePackages.get(position);

        holder.package_name_gb.setText(servicePackage_.getTitle());
        // Null and empty descriptions both fall back to "--", so a bound row does not show a blank
        // description line.
        if (servicePackage_.getShort_description() != null && !servicePackage_.getShort_description().equals("")) {
            holder.package_type_gb.setText(servicePackage_.getShort_description());
        } else {
            holder.package_type_gb.setText("--");
        }


        // For example, a price of 25 renders as "$ 25 per  Persons", with the double space exactly
        // as it is in the literal.
        holder.package_price.setText("$ " + servicePackage_.getPrice() + " per  Persons");
    }

    public int getItemCount() {
        return arrServicePackages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView package_name_gb;
        public TextView package_type_gb;
        public TextView package_price;
        public TextView more_info_gb;


        public MyViewHolder(View view) {
            super(view);


            package_name_gb = (TextView) view.findViewById(R.id.package_name_gb);
            package_type_gb = (TextView) view.findViewById(R.id.package_type_gb);
            package_price = (TextView) view.findViewById(R.id.package_price);
            more_info_gb = (TextView) view.findViewById(R.id.more_info_gb);


            // Only the more-info view opens the details, not the whole row. The position is read
            // at click time because this listener is set once per holder.
            more_info_gb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    Intent i = new Intent(context, PackageDetailsActivity.class);
                    // putExtra accepts the package only as a Serializable or Parcelable type, so
                    // ServicePackage must be one of them for this to compile.
                    i.putExtra(BundleConstats.KEY_SERVICE_PACKAGE_OBJ, arrServicePackages.get(getPosition()));
                    context.startActivity(i);

                }
            });


        }
    }
}
