package apps.wm.saferides.hausco.adapter;

import android.content.Context;

import apps.wm.saferides.hausco.model.HomeSlider;

import java.util.ArrayList;

/**
 * Pager adapter for the home screen banner: one page per slider image, shown as the product
 * detail images are.
 */
public class HomeImagesSliderAdapter extends ShopProductDetailImagesSliderAdapter {

    private ArrayList<HomeSlider> arrSliderImages;

    public HomeImagesSliderAdapter(Context context, ArrayList<HomeSlider> arrSliderImages) {
        super(context, null);
        this.arrSliderImages = arrSliderImages;
    }

    @Override
    public int getCount() {
        return arrSliderImages.size();
    }

    @Override
    protected String getImageUrl(int position) {
        return arrSliderImages.get(position).getImage();
    }
}
