/*
 * Binds a list of Notification models to recycler rows, one row per entry. Each row shows the
 * notification type as its title, its date text, and its message rendered from HTML. The list is
 * held by reference, so callers change it and notify the adapter themselves.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Notification;

import java.util.ArrayList;

public class Adapternotificationlisting extends RecyclerView.Adapter<Adapternotificationlisting.MyViewHolder> {
    private LayoutInflater inflater = null;
    ArrayList<Notification> arr_notification;
    public Context curr_context;
    public Activity curr_activity;


    public Adapternotificationlisting(Activity curr_activity, Context curr_context, ArrayList<Notification> arr_notification) {

        this.arr_notification = arr_notification;
        this.curr_activity = curr_activity;
        this.curr_context = curr_context;
        // Fills this adapter's inflater; the row views below are inflated from the parent's context
        // instead.
        inflater = (LayoutInflater) curr_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notifiactions, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        Notification notisetter = arr_notification.get(position);
        holder.tv_notification_title.setText(notisetter.getType());
        holder.tv_dateandtime.setText(notisetter.getDate());


        // Html.fromHtml turns markup in the message into styled text, so tags appear as formatting
        // rather than as literal characters.
        holder.tv_desc.setText(Html.fromHtml(notisetter.getMessage()));





    }

    @Override
    public int getItemCount() {

        // The count reads the shared list directly, so it reflects changes made outside the
        // adapter.
        return arr_notification.size();


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_notification_title, tv_dateandtime,tv_desc;




        public MyViewHolder(View view) {

            super(view);


            tv_notification_title = (TextView) view.findViewById(R.id.tv_notification_title);
            tv_dateandtime = (TextView) view.findViewById(R.id.tv_dateandtime);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);




        }


    }
}
