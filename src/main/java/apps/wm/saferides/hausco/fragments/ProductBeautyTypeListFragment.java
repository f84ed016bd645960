/*
 * Shows a fixed list of four beauty services, each priced at $40, in a vertical list. The entries
 * are built in code, not loaded. The list, the adapter and the RecyclerView are fields that are
 * set up again each time the view is created.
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
import apps.wm.saferides.hausco.adapter.BeautyTypeProductAdapter;
import apps.wm.saferides.hausco.model.Product_Beauty_Type_Model;

import java.util.ArrayList;

public class ProductBeautyTypeListFragment extends Fragment {

    View rootview;
    /**
     * Backing list given to BeautyTypeProductAdapter. setData adds to it in place, so the adapter
     * sees the new entries.
     */
    ArrayList<Product_Beauty_Type_Model> arrCategoriesModal;

    RecyclerView categoryListView;
    BeautyTypeProductAdapter typeProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_beautyproduct_type, container, false);
        // The order matters: getIds sets the RecyclerView, initRecyclerViewList makes the list and adapter,
        // and setData fills the list.
        getIds();
        initRecyclerViewList();
        setData();

        return rootview;
    }

    private void getIds() {
        categoryListView = (RecyclerView) rootview.findViewById(R.id.productbeauty_recycler_view);
    }



    private void setData() {

        // Four entries are added in display order. Each call of setData adds them again, so it
        // runs once per created view, right after initRecyclerViewList has made a fresh empty
        // list.
        Product_Beauty_Type_Model product_type_model = new Product_Beauty_Type_Model();
        product_type_model.setProduct_Name("Wash and Blow Wave");
        product_type_model.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model);


        Product_Beauty_Type_Model product_type_model1 = new Product_Beauty_Type_Model();
        product_type_model1.setProduct_Name("Hair Toner with Colour Service");
        product_type_model1.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model1);


        Product_Beauty_Type_Model product_type_model2 = new Product_Beauty_Type_Model();
        product_type_model2.setProduct_Name("ReGrowth");
        product_type_model2.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model2);


        Product_Beauty_Type_Model product_type_model3 = new Product_Beauty_Type_Model();
        product_type_model3.setProduct_Name("Full Head Colour");
        product_type_model3.setWash_Price("$40");
        arrCategoriesModal.add(product_type_model3);


        // One notify after all four adds redraws the list with its final contents.
        typeProductAdapter.notifyDataSetChanged();

    }

    private void initRecyclerViewList() {
        // A new empty list is made each time the view is created, so entries from an earlier view
        // do not carry over.
        arrCategoriesModal = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        categoryListView.setLayoutManager(mLayoutManager);
        typeProductAdapter = new BeautyTypeProductAdapter(getContext(), arrCategoriesModal);
        categoryListView.setAdapter(typeProductAdapter);
        // This notify happens while the list is still empty; the rows appear after the notify in
        // setData.
        typeProductAdapter.notifyDataSetChanged();

    }

}
