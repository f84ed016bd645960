/*
 * Lists time slots for DateTimeActivity, one row per slot with its title and a check mark shown
 * only while the slot is marked checked. A click on a row passes that row's slot to the activity's
 * selectTimeSlot. The adapter never changes the checked flags itself, so the marks move only when
 * rows are bound again. The constructor casts its context to DateTimeActivity, so any other
 * context throws ClassCastException.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.DateTimeActivity;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularTextView;
import apps.wm.saferides.hausco.model.TimeSlot;

import java.util.ArrayList;

public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.MyViewHolder> {

    private LayoutInflater inflater = null;
    Context context;
    ArrayList<TimeSlot> arrTimeSlots;
    /**
     * The same object as context, kept under the activity's own type so the click handler can call
     * selectTimeSlot.
     */
    DateTimeActivity activity;

    public TimeSlotsAdapter(Context context, ArrayList<TimeSlot> arrTimeSlots) {
        this.arrTimeSlots = arrTimeSlots;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (DateTimeActivity) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_time_slot_list, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        TimeSlot timeSlot = arrTimeSlots.get(position);
        holder.tvTimeTitle.setText(timeSlot.getTimeTitle());

        // Both branches set the visibility, because a recycled row may still show the mark of a
        // slot it was bound to before.
        if (timeSlot.isChecked())
            holder.ivChecked.setVisibility(View.VISIBLE);
        else
            holder.ivChecked.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return arrTimeSlots.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public OswaldRegularTextView tvTimeTitle;
        ImageView ivChecked;

        public MyViewHolder(final View view) {
            super(view);
            tvTimeTitle = (OswaldRegularTextView) view.findViewById(R.id.tvTimeTitle);
            ivChecked = (ImageView) view.findViewById(R.id.ivChecked);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read when the click happens, so the slot passed matches the
                    // row as it is now bound, even after the holder has been recycled.
                    activity.selectTimeSlot(arrTimeSlots.get(getPosition()));
                }
            });

        }
    }
}
