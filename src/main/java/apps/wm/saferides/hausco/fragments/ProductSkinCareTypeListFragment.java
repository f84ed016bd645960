/*
 * Shows a fixed list of four men's hair services, each priced at $40, in a vertical list. The
 * entries are made in code rather than loaded. onCreateView wires up the RecyclerView, gives the
 * adapter an empty list and then fills that list.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.SkinCareTypeProductAdapter;
import apps.wm.saferides.hausco.model.Product_SkinCare_Type_Model;

import java.util.ArrayList;

public class ProductSkinCareTypeListFragment extends Fragment {


    View rootview;
    /**
     * Backing list passed to SkinCareTypeProductAdapter and filled in place by setData.
     */
    ArrayList<Product_SkinCare_Type_Model> arrCategoriesModal;

    RecyclerView categoryListView;
    SkinCareTypeProductAdapter typeProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_skincareproduct_type, container, false);
        // getIds must run before initRecyclerViewList, which sets the layout manager and adapter
        // on categoryListView.
        getIds();
        // initRecyclerViewList must run before setData, which adds to arrCategoriesModal and notifies
        // typeProductAdapter.
        initRecyclerViewList();
        setData();


        return rootview;
    }


    private void getIds() {
        categoryListView = (RecyclerView) rootview.findViewById(R.id.productype_rate_recycler_view);
    }

    private void setData() {

        // Entries are added in display order, starting with Men's Wash and Cut. Calling setData
        // twice would list each one twice, so it runs once per view, right after the list is made
        // again.
        Product_SkinCare_Type_Model product_type_model4 = new Product_SkinCare_Type_Model();
        product_type_model4.setProduct_Name("Men's Wash and Cut");
        product_type_model4.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model4);


        Product_SkinCare_Type_Model product_type_model5 = new Product_SkinCare_Type_Model();
        product_type_model5.setProduct_Name("Men's Colour");
        product_type_model5.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model5);


        Product_SkinCare_Type_Model product_type_model6 = new Product_SkinCare_Type_Model();
        product_type_model6.setProduct_Name("ReGrowth");
        product_type_model6.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model6);


        Product_SkinCare_Type_Model product_type_model7 = new Product_SkinCare_Type_Model();
        product_type_model7.setProduct_Name("Fringe Trim Only");
        product_type_model7.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model7);


        // A single notify after the four adds is enough for the adapter to redraw every row.
        typeProductAdapter.notifyDataSetChanged();
    }

    private void initRecyclerViewList() {
        // Each view creation starts from a new empty list and a new adapter, so rows never pile up
        // across recreations.
        arrCategoriesModal = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        categoryListView.setLayoutManager(mLayoutManager);
        typeProductAdapter = new SkinCareTypeProductAdapter(getContext(), arrCategoriesModal);
        categoryListView.setAdapter(typeProductAdapter);
        typeProductAdapter.notifyDataSetChanged();


    }


}
