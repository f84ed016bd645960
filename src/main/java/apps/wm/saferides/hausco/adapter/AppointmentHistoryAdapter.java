/*
 * Renders a user's appointment history as recycler rows and lets pending appointments be
 * cancelled. Binding a row formats the service date, fills totals and status, shows package
 * details when there are packages, and rebuilds a nested list of service and food lines inside
 * llProductItem. A status button is styled from the status text. Tapping it on a pending
 * appointment opens a confirmation dialog whose Yes button posts a cancel request. On success the
 * model is marked cancelled, removed from the shared list, and the whole adapter is refreshed.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.Appointment_History_Model;
import apps.wm.saferides.hausco.model.FoodItem;
import apps.wm.saferides.hausco.model.Service;
import apps.wm.saferides.hausco.model.ServicePackage;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentHistoryAdapter extends RecyclerView.Adapter<AppointmentHistoryAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    /**
     * Shared by reference with the caller; the cancel callback removes entries from it directly.
     */
    ArrayList<Appointment_History_Model> historyModelArrayList;

    Context context;

    public AppointmentHistoryAdapter(Context context, ArrayList<Appointment_History_Model> historyModelArrayList) {
        this.historyModelArrayList = historyModelArrayList;
        this.context = context;
        // The inflater is reused by addChildListView to build the nested service and food
        // lines.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_appointment_history, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Appointment_History_Model historyModel = historyModelArrayList.get(position);

        // The date is shown as sent; a non-empty one is then reformatted when it parses.
        holder.row_text_date.setText(historyModel.getService_date());
        if (!historyModel.getService_date().equalsIgnoreCase("")) {
            // Converts year-month-day text into day, short month name and year; for example the
            // month 03 becomes its abbreviated name in the default locale.
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "dd-MMM-yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            try {
                Date date = inputFormat.parse(historyModel.getService_date());
                String formated_date = outputFormat.format(date);
                holder.row_text_date.setText(formated_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.row_text_time.setText(historyModel.getService_time());
        holder.row_txttotal.setText("$ " + historyModel.getTotal_amount());
        holder.tvOrderId.setText("Appointment Id : " + historyModel.getService_order_id());
        holder.tvStatus.setText("" + historyModel.getStatus());
        holder.row_txttotal.setText("$ " + historyModel.getTotal_amount());

        // Rows are recycled, so lines added for an earlier appointment are cleared before this
        // one's are added; otherwise the nested list would keep growing with each rebind.
        holder.llProductItem.removeAllViews();

        ArrayList<Service> arrServices = historyModel.getService_detail();
        ArrayList<FoodItem> arrFoodItems = historyModel.getFood_detail();
        ArrayList<ServicePackage> arrPackages = historyModel.getPackage_detail();

        //Check for the Package View and Package Information
        boolean isPackage;
        // Only the first package is displayed; isPackage also decides whether service prices
        // appear in the nested lines.
        if (arrPackages != null && !arrPackages.isEmpty()) {
            holder.llPackageInfo.setVisibility(View.VISIBLE);
            isPackage = true;
            //Get the first package from the array of packages
            ServicePackage selectedPackage = arrPackages.get(0);
            holder.tvPackageTitle.setText(selectedPackage.getTitle());
            // A missing person count on the package defaults to "1"; the count shown comes from
            // the appointment itself.
            if (selectedPackage.getNo_of_persons() == null) {
                selectedPackage.setNo_of_persons("1");
            }
            holder.tvPackagePrice.setText("$ " + selectedPackage.getPrice());
            holder.tvTotalPersons.setText(historyModel.getNo_of_persons());
            // Booking type "0" shows NORMAL; any other value, including null, shows VIP.
            if (historyModel.getBooking_type() != null && historyModel.getBooking_type().equals("0")) {
                holder.tvBookingType.setText("NORMAL");
            } else {
                holder.tvBookingType.setText("VIP");
            }
        } else {
            holder.llPackageInfo.setVisibility(View.GONE);
            isPackage = false;
        }

        // A recycled row shows again what a type "2" package hid on it.
        holder.ll_totalprice.setVisibility(View.VISIBLE);
        holder.tv_servicepackage.setVisibility(View.VISIBLE);
        holder.rl_noofpeople.setVisibility(View.VISIBLE);
        holder.rl_bookingtype.setVisibility(View.VISIBLE);
        holder.llProductItem.setVisibility(View.VISIBLE);
        holder.tvPackagePrice.setVisibility(View.VISIBLE);
        if (arrPackages != null && !arrPackages.isEmpty()) {
            // Package type "2" hides the total, the package heading, the person count, the booking
            // type, the nested item lines and the package price.
            if (arrPackages.get(0).getType() != null && (arrPackages.get(0).getType().equals("2"))) {
                holder.ll_totalprice.setVisibility(View.GONE);
                holder.tv_servicepackage.setVisibility(View.GONE);
                holder.rl_noofpeople.setVisibility(View.GONE);
                holder.rl_bookingtype.setVisibility(View.GONE);
                holder.llProductItem.setVisibility(View.GONE);
                holder.tvPackagePrice.setVisibility(View.GONE);

            }
        }

        // Null detail lists are replaced with empty ones so the size arithmetic below cannot
        // throw.
        if (arrServices == null) {
            arrServices = new ArrayList<>();
        }

        if (arrFoodItems == null) {
            arrFoodItems = new ArrayList<>();
        }
        // The "canc" substring matches both Canceled and Cancelled in any case; such a row shows a
        // coloured label that the click listener ignores, since it contains no "pend".
        if (historyModel.getStatus().trim().toLowerCase().contains("canc")) {
            holder.btnCancel.setBackgroundColor(context.getResources(


            ).getColor(R.color.colorErrorCanceled));
            holder.btnCancel.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.btnCancel.setText("CANCELED");
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else if (historyModel.getStatus().trim().equalsIgnoreCase("Pending")) {
            holder.btnCancel.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.btnCancel.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.btnCancel.setText("CANCEL");
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            holder.btnCancel.setVisibility(View.GONE);
        }

        // Services and food share one index range: with 2 services and 3 food items, i = 0..1
        // picks services and i = 2..4 picks food at positions 0..2.
        int loopCount = arrServices.size() + arrFoodItems.size();

        for (int i = 0; i < loopCount; i++) {
            if (i < arrServices.size()) {
                Service service = arrServices.get(i);
                holder.llProductItem.addView(addChildListView(service, isPackage));
            } else {
                int positionFood = i - arrServices.size();
                FoodItem foodItem = arrFoodItems.get(positionFood);
                holder.llProductItem.addView(addChildListView(foodItem));
            }
        }

    }

    /**
     * Service prices are hidden when the appointment has a package; food lines always show their
     * price.
     */
    private View addChildListView(Service service, boolean isPackage) {
        View childView = inflater.inflate(R.layout.row_confirm_booking, null);
        TextView tvTitle = (TextView) childView.findViewById(R.id.tvTitle);
        TextView tvPrice = (TextView) childView.findViewById(R.id.tvPrice);
        if (isPackage) {
            tvPrice.setVisibility(View.GONE);
        }
        tvTitle.setText(service.getName());
        tvPrice.setText("$ " + service.getPrice());
        return childView;
    }

    /**
     * Uses the same row layout as services, so both kinds look alike in the nested list.
     */
    private View addChildListView(FoodItem foodItem) {
        View childView = inflater.inflate(R.layout.row_confirm_booking, null);
        TextView tvTitle = (TextView) childView.findViewById(R.id.tvTitle);
        TextView tvPrice = (TextView) childView.findViewById(R.id.tvPrice);
        tvTitle.setText(foodItem.getName());
        tvPrice.setText("$ " + foodItem.getPrice());
        return childView;
    }

    @Override
    public int getItemCount() {
        return historyModelArrayList.size();
    }

    /**
     * Holds every view a row touches, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView row_text_date, row_text_time, row_txttotal, tvOrderId, tvStatus, btnCancel;
        public TextView tvPackageTitle, tvPackagePrice, tvBookingType, tvTotalPersons;
        public LinearLayout llProductItem, llPackageInfo;
        LinearLayout ll_totalprice;
        TextView tv_servicepackage;
        RelativeLayout rl_noofpeople, rl_bookingtype;

        public MyViewHolder(View view) {
            super(view);

            row_text_date = (TextView) view.findViewById(R.id.row_text_date);
            row_text_time = (TextView) view.findViewById(R.id.row_text_time);
            row_txttotal = (TextView) view.findViewById(R.id.row_txttotal);
            tvOrderId = (TextView) view.findViewById(R.id.tvOrderId);
            tvStatus = (TextView) view.findViewById(R.id.tvOrderStatus);
            btnCancel = (TextView) view.findViewById(R.id.btnCancel);

            tvPackageTitle = (TextView) view.findViewById(R.id.tvPackageTitle);
            tvPackagePrice = (TextView) view.findViewById(R.id.tvPackagePrice);
            tvBookingType = (TextView) view.findViewById(R.id.tvBookingType);
            tvTotalPersons = (TextView) view.findViewById(R.id.tvTotalPersons);

            llProductItem = (LinearLayout) view.findViewById(R.id.llProductItem);
            llPackageInfo = (LinearLayout) view.findViewById(R.id.llPackageInfo);
            ll_totalprice = (LinearLayout) view.findViewById(R.id.ll_totalprice);
            tv_servicepackage = (TextView) view.findViewById(R.id.tv_servicepackage);
            rl_noofpeople = (RelativeLayout) view.findViewById(R.id.rl_noofpeople);
            rl_bookingtype = (RelativeLayout) view.findViewById(R.id.rl_bookingtype);

            // The listener is set once per holder and reads the holder's position at click time,
            // so it acts on the row the holder currently shows.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only statuses containing "pend" open the dialog; taps on other statuses do
                    // nothing.
                    if (historyModelArrayList.get(MyViewHolder.this.getPosition()).getStatus().toLowerCase().trim().contains("pend")) {
                        showCancelAppointmentAPIAlert(historyModelArrayList.get(MyViewHolder.this.getPosition()));
                    }

                }
            });
        }

        /**
         * Yes sends the cancel request and closes the dialog; No, placed as the neutral button,
         * only closes it.
         */
        private void showCancelAppointmentAPIAlert(final Appointment_History_Model appointment_history_model) {
            AlertDialog.Builder builder
                    = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure you want to cancel this appointment?");

// Setting Positive "Yes" Button
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface
                            .OnClickListener() {

                        public void onClick(DialogInterface dialog, int indexId) {
                            callCancelAppointmentAPI(appointment_history_model);
                            dialog.dismiss();
                        }
                    }).setNeutralButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });


//showing alert box
            builder.show();
        }
    }

    private void callCancelAppointmentAPI(final Appointment_History_Model appointment_history_model) {

        // Reads the user id from the stored user details, so a logged-in user is required here.
        String userId = HausCoPreference.getInstance(context).getUserDetails().getUser_id();
        HashMap<String, String> params = WebApiParams.getCancelAppointmentParams(userId, appointment_history_model.getService_order_id());
        SmartPostWebRequest cancelAppointmentRequest = new SmartPostWebRequest(WebConstants.CANCEL_APPOITNMENT, context, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // On status 1 the model is marked cancelled and then removed, so its row
                        // disappears when notifyDataSetChanged rebinds the list.
                        appointment_history_model.setStatus("Cancelled");
                        historyModelArrayList.remove(appointment_history_model);
                        notifyDataSetChanged();
                    } else {
                        // Any other status shows the server's message in an error toast and leaves
                        // the list unchanged.
                        WebmazixToast.getInstance().showErrorToast(context, message);
                    }
                } catch (JSONException e) {
                    // An unparseable reply, or a missing status or message key, shows the parser
                    // error message.
                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and lost connectivity get the internet message; other Volley failures
                // get the connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.INTERNET_ERROR_MSG);
                } else {
                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        // Nothing changes locally until the queued request answers.
        VolleySingleton.getInstance().addToRequestQueue(cancelAppointmentRequest);
    }


}
