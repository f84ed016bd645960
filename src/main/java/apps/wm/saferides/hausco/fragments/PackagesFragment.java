/*
 * Shows the service packages passed in through the fragment arguments as a two-column grid.
 * Nothing is fetched or changed here.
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
import apps.wm.saferides.hausco.adapter.PacakgeFragmentAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.model.ServicePackage;

import java.util.ArrayList;

public class PackagesFragment extends Fragment {


    View rootview;
    RecyclerView rvPackages;
    PacakgeFragmentAdapter PackageAdapter;
    ArrayList<ServicePackage> listpackageModal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_packages, container, false);
        // getIds must come first because initRecyclerViewList uses rvPackages.
        getIds();
        initRecyclerViewList();

        return rootview;
    }

    private void getIds() {
        rvPackages = (RecyclerView) rootview.findViewById(R.id.packages_recycler_view);

    }


    private void initRecyclerViewList() {
        // The fragment must be created with arguments that hold a serializable ArrayList of
        // ServicePackage under KEY_SERVICE_PACKAGE_ARRAY. With no arguments at all, getArguments
        // returns null and this line throws.
        listpackageModal = (ArrayList<ServicePackage>) getArguments().getSerializable(BundleConstats.KEY_SERVICE_PACKAGE_ARRAY);
        // A grid with 2 columns, so 5 packages fill three rows and the last row holds one.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        rvPackages.setLayoutManager(mLayoutManager);
        PackageAdapter = new PacakgeFragmentAdapter(getContext(), listpackageModal);
        rvPackages.setAdapter(PackageAdapter);
        PackageAdapter.notifyDataSetChanged();

    }


}
