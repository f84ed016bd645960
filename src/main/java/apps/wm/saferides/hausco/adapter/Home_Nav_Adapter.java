/*
 * Builds a navigation drawer list with one header row on top and one row per menu title below it.
 * getItemViewType marks position 0 as the header and every other position as an item.
 * onCreateViewHolder inflates the matching layout, and the holder records which kind it is, so
 * onBindViewHolder fills in text only for item rows.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;

/**
 * Home_Nav_Adapter Class for list of Menu Items
 **/

public class Home_Nav_Adapter extends RecyclerView.Adapter<Home_Nav_Adapter.ViewHolder> {
    private String[] titles;

    /**
     * These view type values are also stored in each holder's holderID, so holders and view types
     * must use the same constants.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    Context context;


    public Home_Nav_Adapter(Context context, String[] navTitles) {
        this.titles = navTitles;
        this.context=context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vhItem = null;

        // Any other view type would leave vhItem null, but getItemViewType only ever returns these
        // two values.
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_main, parent, false);
            vhItem = new ViewHolder(headerView, TYPE_HEADER);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_recycler, parent, false);
            vhItem = new ViewHolder(itemView, TYPE_ITEM);
        }
        return vhItem;


    }

    /**
     * position 0 for header
     * position 1 to n -1 for item
     * **/
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.holderID != TYPE_HEADER) {
            // Titles are shifted by one to leave room for the header. For example, with titles
            // {"A","B"}, position 1 shows "A" and position 2 shows "B".
            holder.rowText.setText(titles[position - 1]);

        }
    }

    public int getItemCount() {
        // The extra row is the header, so an empty titles array still gives a count of 1 and the
        // header alone is shown.
        return titles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rowText;
        ImageView rowIcon;

        /**
         * Set from the view type at construction, so binding can tell header holders from item
         * holders without asking the adapter again.
         */
        int holderID;

        TextView headerImage;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_HEADER) {

                headerImage = (TextView) itemView.findViewById(R.id.text_header);

                holderID = TYPE_HEADER;
            } else if (viewType == TYPE_ITEM) {
                rowText = (TextView) itemView.findViewById(R.id.text_nav);
                holderID = TYPE_ITEM;
            }


        }
    }
}
