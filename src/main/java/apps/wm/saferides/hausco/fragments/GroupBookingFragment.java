/*
 * Shows service packages in a two-column grid, using a list passed in through the fragment's
 * arguments. It makes no requests. onCreateView finds the RecyclerView and then binds the list to
 * the adapter.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.GroupBooking_Adapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.ServicePackage;

import java.util.ArrayList;

public class GroupBookingFragment extends Fragment {

    View rootview;

    GroupBooking_Adapter groupBookingAdapter;

    RecyclerView rvPackages;
    ArrayList<ServicePackage> bookingArrayList;


    public GroupBookingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_groupbooking, container, false);

        getIds();

        initRecyclerViewList();


        return rootview;

    }

    private void getIds(){

        rvPackages = rootview.findViewById(R.id.groupbooking_recycler_view);

    }

    private void initRecyclerViewList() {

        // The fragment must be created with an arguments bundle. That bundle must hold an
        // ArrayList of ServicePackage under KEY_SERVICE_PACKAGE_ARRAY. The unchecked cast trusts
        // that type, and the adapter receives this same list instance.
        bookingArrayList = (ArrayList<ServicePackage>) getArguments().getSerializable(BundleConstats.KEY_SERVICE_PACKAGE_ARRAY);


        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        rvPackages.setLayoutManager(mLayoutManager);
        groupBookingAdapter = new GroupBooking_Adapter(getContext(),
                bookingArrayList);
        rvPackages.setAdapter(groupBookingAdapter);
        groupBookingAdapter.notifyDataSetChanged();

    }

}
