/*
 * Renders client testimonials into rows from row_testimonial: a picture, the client's name, the
 * review read as HTML, a star rating and a review date. Binding takes the entry at the position
 * and loads the picture with Picasso from a fixed host joined to the entry's image path. It then
 * parses the rating text as a float, tints the rating bar and reformats the date. Each step
 * overwrites what a recycled holder last showed. A null entry leaves the row as it was.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Testimonial;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.MyViewHolder> {

    private LayoutInflater inflater = null;
    ArrayList<Testimonial> arr_testimonial;
    Context context;


    public TestimonialAdapter(Context context, ArrayList<Testimonial> arr_testimonial) {
        this.arr_testimonial = arr_testimonial;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_testimonial, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Testimonial testimonialsetter = arr_testimonial.get(position);

        if (testimonialsetter != null) {

            // With no image path the load is skipped and a recycled ImageView is set back to the
            // placeholder, so it does not keep the previous client's picture.
            if (testimonialsetter.getOur_client_image() != null) {
                // The image path is appended directly to the host string, which ends without a
                // slash, so the path must supply its own leading slash.
                Picasso.with(context).load("http://www.salon-shop.example" + testimonialsetter.getOur_client_image())
                        .placeholder(R.drawable.ic_placeholder)
                        .into(holder.iv_clientimage);
            } else {
                // Cancelling first stops an earlier load still running for this recycled view from
                // finishing later and replacing the placeholder.
                Picasso.with(context).cancelRequest(holder.iv_clientimage);
                holder.iv_clientimage.setImageResource(R.drawable.ic_placeholder);
            }

            holder.tv_clientname.setText(testimonialsetter.getClient_name());
            // The review is parsed as HTML, so its tags are rendered and its entities decoded
            // instead of shown as raw text.
            holder.tv_clientreview.setText(Html.fromHtml(testimonialsetter.getOur_client_review()));

            float ratingPoint = 0;
            // The rating must be numeric text: "4.5" becomes 4.5f and fills four and a half stars,
            // while anything else makes parseFloat throw, and this method does not catch it.
            ratingPoint = Float.parseFloat(testimonialsetter.getOur_client_review_point());
            holder.ratingBar.setRating(ratingPoint);

            // The tint is applied on every bind; SRC_ATOP keeps the star shapes and paints them in
            // the fixed colour.
            Drawable drawable = holder.ratingBar.getProgressDrawable();
            drawable.setColorFilter(Color.parseColor("#D6A354"), PorterDuff.Mode.SRC_ATOP);

            // The date is shown as sent unless it formats below, so a recycled holder never keeps
            // another review's date; an empty or missing date shows nothing.
            holder.tv_clientreviewtime.setText(testimonialsetter.getOur_client_review_time());
            if (testimonialsetter.getOur_client_review_time() != null && !testimonialsetter.getOur_client_review_time().equalsIgnoreCase("")) {
                String inputPattern = "yyyy-MM-dd";
                String outputPattern = "dd-MMM-yyyy";
                // New formatters are made on each bind and use the device's default locale, so the
                // month's short name follows that locale; the month number becomes its
                // abbreviation, and the day moves in front of the year.
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                Date date = null;

                try {
                    // parse reads from the start of the text and ignores anything after a valid
                    // date, so a value with a trailing time still formats to the date alone.
                    date = inputFormat.parse(testimonialsetter.getOur_client_review_time());
                    String formated_date = outputFormat.format(date);
                    holder.tv_clientreviewtime.setText(formated_date);
                } catch (Exception e) {
                    // On a parse failure the date view keeps the date as sent.
                    e.printStackTrace();
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read without a check.
        return arr_testimonial.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_clientimage;
        public TextView tv_clientreview, tv_clientreviewtime, tv_clientname;
        RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);

            iv_clientimage = (ImageView) view.findViewById(R.id.iv_clientimage);
            tv_clientreview = (TextView) view.findViewById(R.id.tv_clientreview);
            tv_clientreviewtime = (TextView) view.findViewById(R.id.tv_clientreviewtime);
            tv_clientname = (TextView) view.findViewById(R.id.tv_clientname);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_clientrating);

        }
    }

}
