/*
 * Shows home drawer categories in a RecyclerView, one text row per category. Tapping a row clears
 * the selected flag on every category and then sets it on the tapped one, so at most one is
 * selected. The flags live only in the models, and no notify call is made here, so rows are not
 * redrawn when the selection changes.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;

import java.util.ArrayList;

public class DrawerMenuListAdapter extends RecyclerView.Adapter<DrawerMenuListAdapter.MyViewHolder> {

    ArrayList<HomeDrawerCategory> arrHomeDrawerCategory;
    Context context;
    private LayoutInflater inflater = null;


    public DrawerMenuListAdapter(Context context, ArrayList<HomeDrawerCategory> arrHomeDrawerCategory) {

        this.arrHomeDrawerCategory = arrHomeDrawerCategory;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_menu_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is read by position on every bind, so it reflects the models as they are at
        // that moment.
        HomeDrawerCategory drawerModel = arrHomeDrawerCategory.get(position);

        // Only the name is bound. The selected flag is not read here, so every row looks the same
        // whatever is selected.
        holder.drwaerMenuTextView.setText(drawerModel.getCategory_name());


    }


    @Override
    public int getItemCount() {
        // The count follows the list size, so an empty list gives an empty drawer menu.
        return arrHomeDrawerCategory.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView drwaerMenuTextView;
        LinearLayout drawerMenuListItem;

        public MyViewHolder(View view) {
            super(view);

            drwaerMenuTextView = (TextView) view.findViewById(R.id.drawerMenuTextItem);
            drawerMenuListItem = (LinearLayout) view.findViewById(R.id.drawerMenuListItem);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("ListView Index is:::: ");

                    // Mark only the tapped category as selected
                    for (int i = 0; i < arrHomeDrawerCategory.size(); i++) {
                        // Example: with four categories and a tap on the third, indexes 0 to 3 are
                        // set to false, and then index 2 is set to true.
                        arrHomeDrawerCategory.get(i).setSelected(false);

                    }

                    // This is set after the loop, so the tapped category ends up true even though
                    // the loop cleared it.
                    arrHomeDrawerCategory.get(getPosition()).setSelected(true);

                }
            });

        }
    }
}
