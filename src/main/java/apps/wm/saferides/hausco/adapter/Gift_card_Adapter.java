/*
 * Lists a user's gift cards in a RecyclerView, showing each card's receiver name and total amount,
 * with an edit icon and a delete icon per row. Edit opens the gift card purchase screen with the
 * tapped card attached. Delete asks for confirmation, then posts a delete request with the stored
 * user id and the card id. A successful delete restarts the home screen on a cleared task rather
 * than removing the row from the list, and any failure shows an error toast. Both row listeners
 * look up the card by the holder's current adapter position in the list shared with the caller.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.ActivityBuyGiftCards;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.constant.StringConstants;
import apps.wm.saferides.hausco.custom_ui.WebmazixToast;
import apps.wm.saferides.hausco.model.GiftCard;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift_card_Adapter extends RecyclerView.Adapter<Gift_card_Adapter.MyViewHolder> {

    /**
     * Used for inflating dialogs, starting activities, showing toasts and reading preferences, so
     * it must be able to show an AlertDialog.
     */
    Context context;
    /**
     * Shared with the caller, not copied; row lookups, click handlers and the item count all read
     * this same list.
     */
    private List<GiftCard> GiftCardList;

    /**
     * Overwritten on every inflation, so it only ever holds the most recently created row view.
     */
    View giftCardView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_gift_name, tv_price;
        ImageView tv_edit, tv_del;

        public MyViewHolder(View view) {
            super(view);
            tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_edit = (ImageView) view.findViewById(R.id.tv_edit);
            tv_del = (ImageView) view.findViewById(R.id.tv_del);

            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityBuyGiftCards.class);
                    Bundle bundle = new Bundle();
                    // The card is wrapped in a Bundle under KEY_BUNDLE, and that bundle is stored
                    // under KEY_INTENT, so the receiving screen has to unwrap two levels to get
                    // the card.
                    bundle.putSerializable(StringConstants.KEY_BUNDLE, GiftCardList.get(getAdapterPosition()));
                    intent.putExtra(StringConstants.KEY_INTENT, bundle);
                    context.startActivity(intent);

                }
            });

            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is clicked, not when the row was bound,
                    // so the confirmation dialog targets the row as it currently stands.
                    show_confirm_dialog(getAdapterPosition());

                }
            });
        }
    }

    public Gift_card_Adapter(Context activity, List<GiftCard> GiftcardList) {
        super();
        this.context = activity;
        this.GiftCardList = GiftcardList;
    }

    /**
     * The position is fixed when the dialog opens, and the card id is only read from the list once
     * Yes is pressed. Because the dialog is not cancelable, only Yes or No can dismiss it.
     */
    private void show_confirm_dialog(final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Alert !");
        alertDialogBuilder.setMessage("Are You Sure Want to delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                call_delete_api(GiftCardList.get(position).getGift_card_id());
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void call_delete_api(String gift_card_id) {
        // With no stored user, the id stays an empty string and the request is still sent with it.
        String user_id = "";
        User user = HausCoPreference.getInstance(context).getUserDetails();
        if (user != null) {
            user_id = user.getUser_id();
        }
        HashMap<String, String> params = WebApiParams.get_delete_Param(user_id, gift_card_id);

        SmartPostWebRequest deleteGiftCardRequest = new SmartPostWebRequest("https://www.beautyspa.example/restserver/index.php/api/Delete_gift_card/delete_gift/", context, true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                try {

                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only a status of 1 counts as success; any other value shows the server's
                    // message as an error.
                    if (status == 1) {

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, HomeDrawerActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                        // FLAG_ACTIVITY_NEW_TASK. Together they drop the whole back stack, so the
                        // home screen starts fresh and reloads the card list instead of this
                        // adapter editing it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else {
                        WebmazixToast.getInstance().showErrorToast(context, message);
                    }
                } catch (JSONException e) {
                    // Thrown when the reply is not valid JSON or lacks an integer status or a
                    // string message.
                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.JSON_PARESER_MESSAFE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Timeouts and missing connectivity get the internet message; every other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.INTERNET_ERROR_MSG);

                } else {

                    WebmazixToast.getInstance().showErrorToast(context, MessagesConstant.CONNECTION_ERROR_MSG);
                }
            }
        });
        // Adding request to request queue
        VolleySingleton.getInstance().addToRequestQueue(deleteGiftCardRequest);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating layout
        giftCardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gift_cards, parent, false);
        //Seting view

        return new MyViewHolder(giftCardView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GiftCard giftCard = GiftCardList.get(position);

        // A null name is set to an empty string so that a recycled row does not keep the previous
        // card's name.
        if (giftCard.getReceiver_name() != null) {
            holder.tv_gift_name.setText(giftCard.getReceiver_name());
        } else {
            holder.tv_gift_name.setText("");
        }

        // Null and empty amounts both show "$ 0.0"; otherwise the raw amount text follows "$ ",
        // for example "25" shows as "$ 25".
        if (giftCard.getTotal_amount() != null && !giftCard.getTotal_amount().equals("")) {
            holder.tv_price.setText("$ "+giftCard.getTotal_amount());
        } else {
            holder.tv_price.setText("$ 0.0");
        }
    }

    @Override
    public int getItemCount() {
        return GiftCardList.size();
    }


}
