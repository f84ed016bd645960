/*
 * Lists sort options for a dialog, one text row per option, inflated from row_sortdialog and
 * showing the option's product name. Each holder gets its click listener once, when it is made. A
 * click on any row starts ServiceCategoriesTabActivity from the stored context, whatever option
 * that row shows.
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
import apps.wm.saferides.hausco.activities.ServiceCategoriesTabActivity;
import apps.wm.saferides.hausco.model.SortFilter_Model;

import java.util.ArrayList;

public class SortDialog_Adapter extends  RecyclerView.Adapter<SortDialog_Adapter.MyViewHolder>{

    private  LayoutInflater inflater=null;
    Context context;
    ArrayList<SortFilter_Model> arrSortOptions;

    public SortDialog_Adapter(Context context, ArrayList<SortFilter_Model> arrSortOptions) {
        this.arrSortOptions = arrSortOptions;
        this.context = context;
        // The inflater is kept per adapter and is not used for inflating rows.
        inflater = ( LayoutInflater )        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sortdialog, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        SortFilter_Model sortFilter_model = arrSortOptions.get(position);
        // Only the option's name reaches the row.
        holder.row_sort.setText(sortFilter_model.getProductname());

    }



    @Override
    public int getItemCount() {
        // The list must be non-null, as its size is read directly.
        return arrSortOptions.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView row_sort;

        public MyViewHolder(View view) {
            super(view);

            row_sort = (TextView) view.findViewById(R.id.row_sort);
            // The listener is attached once per holder, not on each bind, so it must not rely on
            // the position it was first made for; here it reads no position at all.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The intent is started from the constructor's context; starting an activity
                    // from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK on
                    // Android, so an activity context is expected.
                    Intent intent = new Intent(context,ServiceCategoriesTabActivity.class);
                    context.startActivity(intent);

                }
            });

        }
    }

}
