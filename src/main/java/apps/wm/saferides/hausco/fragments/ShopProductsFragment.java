/*
 * Shows a category's products in a two-column grid, using the same layout as the product list
 * screen, with a no-product panel when the list is empty. onCreateView looks up the views, reads
 * the category from the arguments and sets up the grid. The product list starts empty, so the
 * first visibility check shows the panel.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ShopProductsListAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;
import apps.wm.saferides.hausco.model.Product;

import java.util.ArrayList;

public class ShopProductsFragment extends Fragment {

    HomeDrawerCategory category;

    View rootView;

    ArrayList<String> arrStringSubCat = new ArrayList<>();
    int currSubcatPosition = 0;
    ArrayList<Product> arrListProducts;
    ShopProductsListAdapter productsAdapter;
    RecyclerView recyclerView;
    LinearLayout LLNoProduct;

    boolean isLoadMore = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment implementation returns null here, and that result is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sort_filter_layout, container, false);
        getIds();
        // The arguments must carry a HomeDrawerCategory under this key; without arguments this
        // line throws.
        category = (HomeDrawerCategory) getArguments().getSerializable(BundleConstats.ShopBundle.KEY_OBJECT_CATEGORY);
        initRecyclerViewList();
        return rootView;
    }

    private void initRecyclerViewList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // arrListProducts has to be assigned before manageListAndNoProductView() reads it; while
        // the list is empty, that call shows the panel and hides the grid.
        arrListProducts = new ArrayList<>();
        manageListAndNoProductView();


        // The adapter holds this list object, so any additions to arrListProducts followed by a
        // notify call appear in the grid.
        productsAdapter = new ShopProductsListAdapter(getActivity(), getContext(), arrListProducts);
        recyclerView.setAdapter(productsAdapter);
    }


    /**
     * Must run before initRecyclerViewList(), which uses both views.
     */
    private void getIds() {
        LLNoProduct = (LinearLayout) rootView.findViewById(R.id.LLNoProduct);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sortfilter_recycler_view);
    }

    private void manageListAndNoProductView() {
        if (arrListProducts.isEmpty()) {
            LLNoProduct.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            LLNoProduct.setVisibility(View.GONE);
        }
    }
}
