/*
 * Home screen with a vertical list of service categories and a banner slider that advances by
 * itself, with dot indicators under it. Both data sets are copied from public lists on the hosting
 * HomeDrawerActivity, so the fragment must be attached to that activity. Every 4 seconds a Timer
 * thread posts to a main-thread Handler, which moves the pager. The page-change listener then
 * recolours the dots and syncs currentPage, the shared next-page index. The timer is cancelled in
 * both onDestroyView and onDestroy.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.adapter.HomeImagesSliderAdapter;
import apps.wm.saferides.hausco.adapter.HomeServiceCategoryAdapter;
import apps.wm.saferides.hausco.model.HomeSlider;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.ServiceCategory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements View.OnClickListener {

    View rootview;

    ArrayList<Product> arrHomeProducts;


    RecyclerView rvServiceCategory;

    HomeServiceCategoryAdapter homeServiceCategoryAdapter;

    ArrayList<ServiceCategory> arrServiceCategories;

    ViewPager bannerViewPager;
    ArrayList<HomeSlider> arrSliderImages;

    HomeImagesSliderAdapter imagesSliderAdapter;

    /**
     * One dot per slide, indexed by page position.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private int dotsCount;

    /**
     * currentPage is the page the next timer tick selects. NUM_PAGES is the slide count, fixed
     * when the view is created.
     */
    int currentPage = 0;
    int NUM_PAGES = 0;

    Timer timer;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.content_home, container, false);
        getIds();

        arrHomeProducts = new ArrayList<>();
        arrServiceCategories = new ArrayList<>();

        // The adapter starts with an empty list, which updateHomeServiceCategoriesList fills
        // below.
        homeServiceCategoryAdapter = new HomeServiceCategoryAdapter(getActivity(), arrServiceCategories);

        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvServiceCategory.setLayoutManager(LayoutManager);
        rvServiceCategory.setAdapter(homeServiceCategoryAdapter);
        // The list does not scroll on its own, and its size may change with its content.
        rvServiceCategory.setNestedScrollingEnabled(false);
        rvServiceCategory.setHasFixedSize(false);

        updateHomeServiceCategoriesList();

        arrSliderImages = new ArrayList<>();

        // Copies the activity's slides into a separate list, so later changes to the activity's
        // list do not reach the slider.
        arrSliderImages.addAll(((HomeDrawerActivity) getActivity()).arrSliderImages);
        imagesSliderAdapter = new HomeImagesSliderAdapter(getContext(), arrSliderImages);

        NUM_PAGES = arrSliderImages.size();

        bannerViewPager.setAdapter(imagesSliderAdapter);
        bannerViewPager.setOnPageChangeListener(viewPagerPageChangeListener);
        bannerViewPager.setCurrentItem(0);

        setUiPageViewController();

        // The Handler is created on the main thread, so the runnable it posts can touch the
        // ViewPager. The Timer's own thread cannot.
        final Handler handler = new Handler();
        // Advances the banner one page per tick, wrapping back to the first page
        final Runnable update = new Runnable() {
            public void run() {
                // Example with 3 slides and currentPage starting at 0: ticks select pages 0, 1 and
                // 2. When currentPage reaches 3, the pager jumps back to 0 without animation and
                // currentPage becomes 1.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                    bannerViewPager.setCurrentItem(currentPage++, false);
                } else {
                    bannerViewPager.setCurrentItem(currentPage++, true);
                }
            }
        };

        timer = new Timer();
        // The first tick comes 4000 ms after creation, then one every 4000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 4000, 4000);

        return rootview;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a new timer, so the timer for the old view is stopped here.
        // Calling cancel again in onDestroy has no further effect.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds one grey bullet per adapter page after clearing the container, so a rebuilt view does
     * not stack old dots. It must run after the adapter is created.
     */
    private void setUiPageViewController() {

        dotsLayout = rootview.findViewById(R.id.viewPagerCountDots);
        dotsLayout.removeAllViews();
        dotsCount = imagesSliderAdapter.getCount();
        dots = new TextView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(getResources().getColor(android.R.color.darker_gray));
            dotsLayout.addView(dots[i]);
        }

        // Highlights the first dot to match page 0; this is skipped when there are no slides.
        if (dots != null & dots.length > 0) {
            dots[0].setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


    /**
     * Appends the activity's categories to the adapter's list. It runs once per view, on a list
     * that has just been created, so nothing is duplicated.
     */
    private void updateHomeServiceCategoriesList() {

        arrServiceCategories.addAll(((HomeDrawerActivity) getActivity()).arrServiceCategories);
        homeServiceCategoryAdapter.notifyDataSetChanged();
        rvServiceCategory.setNestedScrollingEnabled(false);
    }

    private void getIds() {


        rvServiceCategory = (RecyclerView) rootview.findViewById(R.id.rvServiceCategory);

        bannerViewPager = rootview.findViewById(R.id.bannerViewPager);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < dotsCount; i++) {
                dots[i].setTextColor(getResources().getColor(android.R.color.darker_gray));
            }

            // The position always indexes within dots, because the dots and the pages both come
            // from the same slide list.
            dots[position].setTextColor(getResources().getColor(R.color.colorPrimary));

            // Syncing with manual swipes and the timer's own page changes: the next timer tick
            // shows the page after the one selected now.
            currentPage = position + 1;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Sets the activity title on every resume, so it is restored when returning to this screen.
     */
    @Override
    public void onResume() {
        ((HomeDrawerActivity) getActivity()).setTitle("Haus&Co");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
