/*
 * Shows a gallery category's photos in a swipeable pager, one page per photo, loaded by Picasso.
 * onCreate copies the "arrPhotos" intent extra into its own list, hands that list to the adapter,
 * then selects the "currPosition" page. The no-photos note is shown when the list is empty and
 * hidden otherwise.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.Gallery;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen viewer for the photos of one gallery category, one page per photo, opened at the
 * "currPosition" page. The gallery can open it before its list has loaded, so an empty list
 * shows a note instead of pages.
 */
public class PhotosZoomImageActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back;
    ViewPager vpPhotos;
    TextView tvNoPhotos;
    ArrayList<Gallery> arrPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_zoom);
        getIds();

        arrPhotos = new ArrayList<>();
        // Null when the extra is absent; copying into a fresh list keeps the adapter's list
        // non-null, so getCount returns 0 instead of failing.
        ArrayList<Gallery> photos = (ArrayList<Gallery>) getIntent().getSerializableExtra("arrPhotos");
        if (photos != null) {
            arrPhotos.addAll(photos);
        }
        // Defaults to the first page when no position is passed.
        int currPosition = getIntent().getIntExtra("currPosition", 0);

        vpPhotos.setAdapter(new PhotosPagerAdapter(this, arrPhotos));
        vpPhotos.setCurrentItem(currPosition);
        if (arrPhotos.isEmpty()) {
            tvNoPhotos.setVisibility(View.VISIBLE);
        } else {
            tvNoPhotos.setVisibility(View.GONE);
        }
        img_back.setOnClickListener(this);
    }

    private void getIds() {
        img_back = (ImageView) findViewById(R.id.img_back);
        vpPhotos = (ViewPager) findViewById(R.id.vpPhotos);
        tvNoPhotos = (TextView) findViewById(R.id.tvNoPhotos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * One page per photo. The gallery's image paths are loaded as they come.
     */
    class PhotosPagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<Gallery> arrPhotos;

        PhotosPagerAdapter(Context context, ArrayList<Gallery> arrPhotos) {
            this.context = context;
            this.arrPhotos = arrPhotos;
        }

        @Override
        public int getCount() {
            return arrPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.row_photo_zoom, container, false);
            ImageView ivPhoto = (ImageView) page.findViewById(R.id.ivPhoto);
            // The placeholder stays in view until Picasso finishes loading the path from
            // getMake_up.
            Picasso.with(context).load(arrPhotos.get(position).getMake_up()).placeholder(R.drawable.placeholder2).into(ivPhoto);
            // The page must be added to the container here; the pager does not add it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page view lets the pager drop pages that are far from the current one.
            container.removeView((View) object);
        }
    }
}
