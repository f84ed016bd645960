/*
 * Shows a list of services, each with a checkbox kept in step with the shared cart in
 * MyAppSession, and lets the user pick a priced option for services that have several. Ticking a
 * row or its box either adds a plain service to the cart or opens a dialog whose radio rows come
 * from the service's parallel type and price lists. Submit confirms the picked option and adds or
 * updates the cart entry; Cancel drops the pending pick. State lives on the Service objects: the
 * checked flag, a pending currentSelectType while the dialog is open, and the confirmed
 * selectedType. Each cart change here is followed by the host activity's updatePrice().
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ServiceCategoriesTabActivity;
import apps.wm.saferides.hausco.custom_ui.OswaldRegularTextView;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.webapi.MyAppSession;

import java.util.ArrayList;

public class ServiceListSelectionAdapter extends RecyclerView.Adapter<ServiceListSelectionAdapter.MyViewHolder> {

    /**
     * Services shown one per row by position; the adapter changes these objects in place, and
     * these same objects are what get added to the cart.
     */
    ArrayList<Service> arrServices;
    Context context;
    /**
     * The context cast to the host activity, used to call updatePrice() after cart changes.
     */
    ServiceCategoriesTabActivity activity;
    private LayoutInflater inflater = null;

    /**
     * Opens the price dialog for the service at position; viewholder is the row whose checkbox the
     * dialog sets when it closes. The service's type list must be non-null, since refreshOptions
     * reads its size.
     */
    private void showSelectPriceDialog(final MyViewHolder viewholder, final int position) {
        final Service tempservice = arrServices.get(position);
        // Seeds the pending pick with the confirmed one, so a service already in the cart opens
        // with its current option's radio checked.
        if (tempservice.getType() != null) {
            tempservice.setCurrentSelectType(tempservice.getSelectedType());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_select_price, null, false);
        final TextView btnCancel = (OswaldRegularTextView) dialogView.findViewById(R.id.btnCancel);
        final TextView btnSubmit = (OswaldRegularTextView) dialogView.findViewById(R.id.btnSubmit);
        final TextView tvNoService = (OswaldRegularTextView) dialogView.findViewById(R.id.tvNoService);
        final TextView tv_serviceName = (OswaldRegularTextView) dialogView.findViewById(R.id.tv_serviceName);
        LinearLayout llPriceOption = dialogView.findViewById(R.id.llPriceOption);
        refreshOptions(llPriceOption, tempservice);
        // With no priced option nothing can be submitted: types Small and Large priced "" and "0"
        // give zero rows, so only the message and Cancel show.
        if (llPriceOption.getChildCount() == 0) {
            btnSubmit.setVisibility(View.GONE);
            tvNoService.setVisibility(View.VISIBLE);
            llPriceOption.setVisibility(View.GONE);
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
            tvNoService.setVisibility(View.GONE);
            llPriceOption.setVisibility(View.VISIBLE);
        }
        builder.setView(dialogView);
        tv_serviceName.setText(tempservice.getName());
        final AlertDialog dialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a service with no confirmed type is taken out of the cart here; one whose
                // type was confirmed earlier keeps its cart entry.
                tempservice.setCurrentSelectType("");
                if ((tempservice.getSelectedType() == null || tempservice.getSelectedType().equals("")) && MyAppSession.checkServiceinCart(tempservice.getService_id())) {
                    tempservice.setSelectedPrice("");
                    tempservice.setSelectedType("");
                    Toast.makeText(context, "REMOVED TO CART -->" + tempservice.getName(), Toast.LENGTH_LONG).show();
                    MyAppSession.getCartServicesArray().remove(tempservice);
                    activity.updatePrice();
                }
                // The service is updated before the checkbox, so the checkbox listener sees no
                // change and returns; in the other order the listener would find the service still
                // checked and remove it from the cart.
                tempservice.setChecked(false);
                viewholder.checkbox_producttype.setChecked(false);
                dialog.dismiss();

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending pick becomes the confirmed one; an empty pick, with no radio chosen,
                // takes the else branch and removes the service from the cart if it is there.
                tempservice.setSelectedType(tempservice.getCurrentSelectType());
                if (tempservice.getSelectedType() != null && !tempservice.getSelectedType().equals("")) {
                    tempservice.setSelectedType(tempservice.getCurrentSelectType());
                    // Membership is checked by service id, so resubmitting a service already in
                    // the cart only changes its type and shows the update message.
                    if (!MyAppSession.checkServiceinCart(tempservice.getService_id())) {
                        MyAppSession.getCartServicesArray().add(tempservice);
                        Toast.makeText(context, "ADDED TO CART " + tempservice.getSelectedType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "UPDATED TO CART " + tempservice.getSelectedType(), Toast.LENGTH_LONG).show();
                    }
                    // Same order as in Cancel, service first and then checkbox, so the listener
                    // does not react.
                    tempservice.setChecked(true);
                    viewholder.checkbox_producttype.setChecked(true);
                } else {
                    if (MyAppSession.checkServiceinCart(tempservice.getService_id())) {
                        tempservice.setSelectedPrice("");
                        tempservice.setSelectedType("");
                        MyAppSession.getCartServicesArray().remove(tempservice);
                        Toast.makeText(context, "REMOVED TO CART -->" + tempservice.getName(), Toast.LENGTH_LONG).show();
                    }
                    tempservice.setChecked(false);
                    viewholder.checkbox_producttype.setChecked(false);
                }
                activity.updatePrice();
                dialog.dismiss();
            }
        });

        // The animation is set on the created dialog's window before show() so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Rebuilds every option row from scratch, so after each click only the row matching
     * currentSelectType has a checked radio. getType() and getPrice_type() are read as parallel
     * lists: index i of each describes one option, so the price list must be at least as long as
     * the type list.
     */
    private void refreshOptions(final LinearLayout ll_optionsView, final Service service) {
        ll_optionsView.removeAllViews();
        for (int i = 0; i < service.getType().size(); i++) {
            // Options without a price ("" or "0") are not offered
            if (service.getPrice_type().get(i).equals("") || service.getPrice_type().get(i).equals("0")) {
            } else {
                ll_optionsView.addView(getOptionView(ll_optionsView, service, i));
            }
        }
    }

    /**
     * Builds the row for option index position, showing its type and a price such as "$ 25"; its
     * radio is checked when the pending pick equals this type's name.
     */
    private View getOptionView(final LinearLayout ll_optionsView, final Service service, final int position) {

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View option = vi.inflate(R.layout.layout_price_dialog_row, null);
        RadioButton radio = option.findViewById(R.id.radio);
        TextView tvType = option.findViewById(R.id.tvType);
        TextView tvPrice = option.findViewById(R.id.tvPrice);
        tvType.setText(service.getType().get(position));
        tvPrice.setText("$ " + service.getPrice_type().get(position));
        if (service.getCurrentSelectType() != null && service.getCurrentSelectType().equals(service.getType().get(position))) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View selectOption) {
                // Picking writes both the pending type and the service's price at once, before
                // Submit, and Cancel does not restore the previous price.
                service.setCurrentSelectType(service.getType().get(position));
                service.setPrice(service.getPrice_type().get(position));
                refreshOptions(ll_optionsView, service);
            }
        });
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View selectOption) {
                // The radio gets the same handler as the row, since a click on the radio is
                // handled by the radio itself and does not reach the row's listener.
                service.setCurrentSelectType(service.getType().get(position));
                service.setPrice(service.getPrice_type().get(position));
                refreshOptions(ll_optionsView, service);
            }
        });
        return option;
    }

    /**
     * The context must be a ServiceCategoriesTabActivity, or the cast below throws
     * ClassCastException. The adapter calls updatePrice() on it.
     */
    public ServiceListSelectionAdapter(Context context, ArrayList<Service> arrServices) {
        this.arrServices = arrServices;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = (ServiceCategoriesTabActivity) context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, because RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_cat_item, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Service productModelObj = arrServices.get(position);
        // The checkbox listener is set in the holder's constructor, so these setChecked calls on a
        // reused holder can fire onCheckedChanged; the listener leaves alone a state the service
        // already holds, so binding neither changes the cart nor opens the price dialog.
        holder.checkbox_producttype.setChecked(productModelObj.isChecked() ? true : false);
        holder.producttype_text.setText(productModelObj.getName());
        if (productModelObj.isChecked()) {
            holder.checkbox_producttype.setChecked(true);
        } else {
            holder.checkbox_producttype.setChecked(false);
        }

        // A service with types gets its price from the dialog, so the row price is hidden; one
        // with a null or empty type list shows its fixed price, for example "12" as "$12".
        if (productModelObj.getType() != null && productModelObj.getType().size() > 0) {
            holder.producttype_price.setVisibility(View.GONE);

        } else {
            holder.producttype_price.setVisibility(View.VISIBLE);
            holder.producttype_price.setText("$" + productModelObj.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return arrServices.size();
    }



    /**
     * Holds one row's name, price and checkbox; the listeners read the service at the holder's
     * current position on each event, so they follow the holder when it is reused for another row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView producttype_text, producttype_price;
        CheckBox checkbox_producttype;

        public MyViewHolder(View view) {
            super(view);
            producttype_text = view.findViewById(R.id.producttype_text);
            producttype_price = view.findViewById(R.id.producttype_price);
            checkbox_producttype = view.findViewById(R.id.checkbox_producttype);

            // The cart in MyAppSession follows this checkbox. Checking adds a service that has no
            // types directly, or opens the dialog for one with types. Unchecking removes the
            // service and recalculates the price. Binding and the price dialog set the box to
            // the service's own state first, and that is no change to act on.
            checkbox_producttype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == arrServices.get(getPosition()).isChecked()) {
                        return;
                    }
                    if (isChecked) {
                        // The service is marked checked before the dialog opens; the dialog's
                        // Submit or Cancel then sets the final state of both the service and the
                        // box.
                        Service service = arrServices.get(getPosition());
                        service.setChecked(true);
                        if (service.getType() != null && service.getType().size() > 0) {
                            showSelectPriceDialog(MyViewHolder.this, getPosition());
                        } else {
                            // Adding only when the id is absent keeps a service from appearing
                            // twice in the cart.
                            if (!MyAppSession.checkServiceinCart(service.getService_id()))
                                MyAppSession.getCartServicesArray().add(service);
                            activity.updatePrice();
                        }


                    } else {
                        arrServices.get(getPosition()).setChecked(false);
                        // Removed by id: the cart holds the copy loaded when it was ticked, which
                        // differs from this one once the category has been opened again.
                        for (Service inCart : MyAppSession.getCartServicesArray()) {
                            if (inCart.getService_id().equals(arrServices.get(getPosition()).getService_id())) {
                                MyAppSession.getCartServicesArray().remove(inCart);
                                // Stops right after the removal: continuing the for-each over a
                                // list just changed could throw ConcurrentModificationException,
                                // and the add paths keep at most one entry per id.
                                break;
                            }
                        }
                        activity.updatePrice();
                    }

                }
            });

            // A tap anywhere on the row flips the checkbox, which runs the listener above just as
            // a tap on the box would.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkbox_producttype.isChecked()) {
                        checkbox_producttype.setChecked(false);
                    } else {
                        checkbox_producttype.setChecked(true);
                    }
                }
            });

        }
    }

}
