/*
 * Shows a dialog listing sort options in a vertical RecyclerView, with cancel and apply buttons.
 * onCreateView first looks up the views. initRecyclerViewList then creates the empty option list
 * and wires it to SortDialog_Adapter. Finally setData appends seven named SortFilter_Model entries
 * to that same list. Both buttons close the dialog without passing a choice back.
 */
package apps.wm.saferides.hausco.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.SortDialog_Adapter;
import apps.wm.saferides.hausco.model.SortFilter_Model;

import java.util.ArrayList;

public class Sort_DialogFragment extends DialogFragment implements View.OnClickListener {


    View rootview;
    TextView cancel_sort, apply_sort;
    RecyclerView sortRecyclerview;
    SortDialog_Adapter sortFilter_adapter;
    ArrayList<SortFilter_Model> sortFilterArrayList;


    public Sort_DialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.dialog_sort, container, false);
        getIds();
        // initRecyclerViewList has to come before setData because it creates sortFilterArrayList.
        // Reversing the two calls makes setData's first add throw a NullPointerException.
        initRecyclerViewList();
        setData();
        setClickListener();
        return rootview;
    }

    private void getIds() {
        cancel_sort = (TextView) rootview.findViewById(R.id.cancel_sort);
        apply_sort = (TextView) rootview.findViewById(R.id.apply_sort);
        sortRecyclerview = (RecyclerView) rootview.findViewById(R.id.sortRecyclerview);
    }


    private void initRecyclerViewList() {
        sortFilterArrayList = new ArrayList<>();
        // A LinearLayoutManager lays the options out as a single vertical list, one row per model.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        sortRecyclerview.setLayoutManager(mLayoutManager);
        sortFilter_adapter = new SortDialog_Adapter(getContext(), sortFilterArrayList);
        sortRecyclerview.setAdapter(sortFilter_adapter);
        // This notification runs while the list is still empty. setData adds the seven entries
        // afterwards without another notify call.
        sortFilter_adapter.notifyDataSetChanged();
    }

    private void setClickListener() {
        cancel_sort.setOnClickListener(this);
        apply_sort.setOnClickListener(this);
    }

    private void setData() {
        // Each option is its own SortFilter_Model with only the name set, through setProductname.
        // The order of these blocks is the list order: index 0 is Popularity and index 6 is
        // Discount.
        SortFilter_Model sortFilter_model1 = new SortFilter_Model();
        sortFilter_model1.setProductname("Popularity");
        sortFilterArrayList.add(sortFilter_model1);

        SortFilter_Model sortFilter_model2 = new SortFilter_Model();
        sortFilter_model2.setProductname("Price High to Low");
        sortFilterArrayList.add(sortFilter_model2);

        SortFilter_Model sortFilter_model3 = new SortFilter_Model();
        sortFilter_model3.setProductname("Price Low to High");
        sortFilterArrayList.add(sortFilter_model3);

        SortFilter_Model sortFilter_model4 = new SortFilter_Model();
        sortFilter_model4.setProductname("Name A to Z");
        sortFilterArrayList.add(sortFilter_model4);

        SortFilter_Model sortFilter_model5 = new SortFilter_Model();
        sortFilter_model5.setProductname("Name Z to A");
        sortFilterArrayList.add(sortFilter_model5);

        SortFilter_Model sortFilter_model6 = new SortFilter_Model();
        sortFilter_model6.setProductname("New Arrivals");
        sortFilterArrayList.add(sortFilter_model6);

        SortFilter_Model sortFilter_model7 = new SortFilter_Model();
        sortFilter_model7.setProductname("Discount");
        sortFilterArrayList.add(sortFilter_model7);

    }

    @Override
    public void onClick(View v) {
        // Cancel and apply are handled identically, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.cancel_sort:
                dismiss();
                break;
            case R.id.apply_sort:
                dismiss();
                break;
        }
    }

}
