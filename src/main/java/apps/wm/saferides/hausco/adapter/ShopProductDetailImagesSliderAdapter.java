/*
 * Pager adapter that inflates one image page per position and loads its URL with Picasso, showing
 * the placeholder while loading and on failure. Subclasses change the image source by overriding
 * getCount and getImageUrl. The page view itself is the key object, so isViewFromObject compares
 * identity and destroyItem removes that same view.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.wm.saferides.hausco.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager adapter for the product detail images: one page per image URL.
 */
public class ShopProductDetailImagesSliderAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> productImages;

    public ShopProductDetailImagesSliderAdapter(Context context, ArrayList<String> productImages) {
        this.mContext = context;
        this.productImages = productImages;
    }

    @Override
    public int getCount() {
        return productImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.page_slider_image, container, false);
        ImageView ivSliderImage = (ImageView) page.findViewById(R.id.iv_slider_image);
        Picasso.with(mContext).load(getImageUrl(position))
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(ivSliderImage);
        // The page must be attached to the container here; the pager does not add it from the
        // returned object.
        container.addView(page);
        return page;
    }

    /**
     * Subclasses override this together with getCount, so both read the same source.
     */
    protected String getImageUrl(int position) {
        return productImages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
