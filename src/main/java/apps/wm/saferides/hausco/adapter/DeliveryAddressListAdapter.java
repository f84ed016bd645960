/*
 * Lists the user's delivery addresses and lets each row be removed through a popup menu or, in
 * selection mode, returned to the calling screen. Removal is optimistic: the row leaves the list
 * and is animated out first, and then a POST goes to the server through the shared Volley queue.
 * The address is put back at its old index when the reply parses with a status other than 1, or
 * when the request fails. The constructor casts the context to DeliveryAddress_Activity and reads
 * the stored user once; that user's id is sent with each removal.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.DeliveryAddress_Activity;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.DeliveryAddress;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddressListAdapter extends RecyclerView.Adapter<DeliveryAddressListAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    DeliveryAddress_Activity deliveryAddressActivity;
    ArrayList<DeliveryAddress> arrAddressListModel;
    /**
     * Fixed at construction. When true, rows hide the menu button, and a tap on the row body
     * returns that address instead of doing nothing.
     */
    boolean isSelect;
    Context context;
    User user;

    public DeliveryAddressListAdapter(Context context, ArrayList<DeliveryAddress> arrAddressListModel,boolean isSelect) {

        this.arrAddressListModel = arrAddressListModel;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This cast throws ClassCastException for any context that is not a
        // DeliveryAddress_Activity.
        deliveryAddressActivity = (DeliveryAddress_Activity) context;
        // User details are read once here, so each removal sends the id of whichever user was
        // stored when the adapter was built.
        user = HausCoPreference.getInstance(context).getUserDetails();
        this.isSelect=isSelect;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_delivery_address_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DeliveryAddress addressModel = arrAddressListModel.get(position);

        // First and last name are joined by one space; a null part prints as the text null through
        // string concatenation.
        holder.user_Name.setText(addressModel.getFirst_name() + " " + addressModel.getLast_name());
        holder.tv_pinCode.setText(addressModel.getZip());
        holder.tv_Company.setText(addressModel.getAddress1());
        holder.tv_city.setText(addressModel.getCity());
        // tv_state is given the second address line, while tv_Company gets the first.
        holder.tv_state.setText(addressModel.getAddress2());
        holder.tv_phone.setText(addressModel.getPhone());


    }


    @Override
    public int getItemCount() {
        return arrAddressListModel.size();
    }

    /**
     * Posts the removal to the server and reports the server's message as a toast; the list row is
     * already gone before this runs, and a refused or failed removal puts it back at its position.
     */
    private void RemoveAddressAPI(String User_Id, String Address_Id, final int position, final DeliveryAddress address) {
        HashMap<String, String> params = WebApiParams.getRemoveAddressParam(User_Id, Address_Id);
        SmartPostWebRequest RemoveRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Remove_shipingaddress/removeaddress", context, true, params, new OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                try {

                    JSONObject jsonObject = new JSONObject(result.toString());

                    // optInt returns 0 when status is missing or not a number, so such a reply
                    // counts as refused and the address is put back.
                    if (jsonObject.optInt("status") != 1) {
                        arrAddressListModel.add(position, address);
                        notifyItemInserted(position);
                    }

                    // The server's message is shown whether the removal went through or was
                    // refused.
                    String message = jsonObject.optString("message");
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                } catch (JSONException ex) {
                    // On a reply that cannot be parsed, only a parse-error toast appears, and the
                    // list is left as it is.
                    Toast.makeText(context, MessagesConstant.JSON_PARESER_MESSAFE, Toast.LENGTH_LONG).show();
                    ex.printStackTrace();

                }
            }

            @Override
            public void onError(VolleyError error) {
                // Any network failure puts the same address back at its old index before the
                // toast. Example: removing index 2 from five rows leaves four, and the failure
                // reinserts it at 2, giving five again.
                arrAddressListModel.add(position, address);
                notifyItemInserted(position);
                // Timeouts and lost connections get the internet message; every other Volley error
                // gets the general connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();

                }
            }
        });

        // The request is sent only once it is added to the shared queue. Its callbacks arrive
        // later, after the row has already left the list.
        VolleySingleton.getInstance().addToRequestQueue(RemoveRequest);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView user_Name, tv_address, tv_Company;
        public TextView tv_city, tv_state, tv_phone, tv_pinCode;
        public ImageView updateButton;
        LinearLayout llView;

        public MyViewHolder(View view) {
            super(view);

            user_Name = (TextView) view.findViewById(R.id.userNameText);
            updateButton = (ImageView) view.findViewById(R.id.updateAddress);
            tv_Company = (TextView) view.findViewById(R.id.tv_Company);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_pinCode = (TextView) view.findViewById(R.id.tv_pinCode);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            llView= (LinearLayout) view.findViewById(R.id.llView);
            // This is checked once per holder. That is enough because isSelect never changes after
            // construction.
            if (isSelect){
                updateButton.setVisibility(View.GONE);
            }
            // In selection mode, return the tapped address to the caller
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect){
                        Intent result=new Intent();
                        // The chosen address goes back as the savedAddress extra with RESULT_OK,
                        // and then this screen finishes, so the caller receives it in its activity
                        // result.
                        result.putExtra("savedAddress",arrAddressListModel.get(getPosition()));
                        ((Activity)context).setResult(Activity.RESULT_OK,result);
                        ((Activity)context).finish();
                    }


                }
            });


            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The themed wrapper applies the PopupMenu style, and the menu is anchored to
                    // this row's button.
                    Context themed = new ContextThemeWrapper(context, R.style.PopupMenu);
                    PopupMenu popup = new PopupMenu(themed, updateButton);
                    popup.getMenuInflater().inflate(R.menu.address, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // A row on its way out of the list has no position any more.
                            if (getPosition() == RecyclerView.NO_POSITION) {
                                return true;
                            }
                            // The id is read before the switch, which the guard above allows only
                            // while the holder still has a valid position.
                            String Addressid = arrAddressListModel.get(getPosition()).getAddress_id();
                            switch (item.getItemId()) {
                                case R.id.remove_menu:
                                    // Position and address are captured before removal, so a
                                    // refused or failed call can reinsert the same object at the
                                    // same index.
                                    int position = getPosition();
                                    DeliveryAddress address = arrAddressListModel.get(position);
                                    // This removes the first list entry equal to the address at
                                    // this position.
                                    arrAddressListModel.remove(arrAddressListModel.get(getPosition()));
                                    // Tells the RecyclerView that the row is gone, so it animates
                                    // the row out and shifts the later rows up.
                                    notifyItemRemoved(getPosition());
                                    RemoveAddressAPI(user.getUser_id(), Addressid, position, address);
                                    break;

                            }
                            return true;

                        }
                    });
                    popup.show();

                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }


}
