/*
 * Fills an ArrayAdapter-backed view with gift cards, each row showing the card name, its price
 * rounded to whole dollars, and one of four card images chosen in turn by position.
 */
package apps.wm.saferides.hausco.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.GiftCard;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GiftCardAdapter extends ArrayAdapter<GiftCard> {
    Activity activity;

    /**
     * The list and its inflation go through the separate context passed to ArrayAdapter; the
     * activity is only stored.
     */
    public GiftCardAdapter(Activity activity, Context context, ArrayList<GiftCard> giftCards) {
        super(context, R.layout.item_card, giftCards);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftCard giftCard = getItem(position);
        // A recycled row view is reused when one is given; only when none is given is item_card
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_card, parent, false);
        }
        ViewHolder holder = null;
        // A new holder is made on every call and is not stored on the view, so the three view
        // lookups run each time a row is shown.
        holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
        holder.content = (TextView) convertView
                .findViewById(R.id.content);
        // Card images cycle through four designs
        int finalPosition = position;
        // Example: position 6 gives 6 % 4 = 2, so card3 is shown. Positions 0 to 3 already equal
        // their own remainder, so this check only skips the division for them.
        if (position > 3) {
            finalPosition = position % 4;
        }

        if (finalPosition == 0) {
            Picasso.with(getContext()).load(R.drawable.card1).into(holder.image);
        } else if (finalPosition == 1) {
            Picasso.with(getContext()).load(R.drawable.card2).into(holder.image);
        } else if (finalPosition == 2) {
            Picasso.with(getContext()).load(R.drawable.card3).into(holder.image);
        } else if (finalPosition == 3) {
            Picasso.with(getContext()).load(R.drawable.card4).into(holder.image);
        }
        holder.content.setText(giftCard.getName());
        // Math.round gives the nearest whole number, with halves rounded up, so a price of 12.5
        // shows as $ 13.
        holder.tvPrice.setText("$ " + Math.round(giftCard.getPrice()));

        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView tvPrice;
        TextView content;
        RelativeLayout rl_checkcircle, rl_crosscircle;
    }
}
