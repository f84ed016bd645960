/*
 * Builds a fixed two-group list of service names and shows it in an expandable list. onCreateView
 * inflates the layout, finds the list view, fills the header list and the header-to-children map,
 * and then hands both to the adapter. The adapter reads both fields when it is built, so getIds
 * and prepareListData must run before it is created.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.CreatePackageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreatePackageFragment extends Fragment {

    View rootview;

    ExpandableListView expandableListView;

    CreatePackageAdapter createPackageAdapter;

    List<String> listDataHeader;

    HashMap<String, List<String>> listDataChild;

    public CreatePackageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_create_package, container, false);

        getIds();

        prepareListData();

        // Both fields are passed as they stand, so a null header list or map here would mean
        // prepareListData had not run.
        createPackageAdapter = new CreatePackageAdapter(getContext(),listDataHeader,listDataChild);

        expandableListView.setAdapter(createPackageAdapter);

        return rootview;

    }

    private void getIds(){

        expandableListView = rootview.findViewById(R.id.expenadable_cp);

    }


    /**
     * Makes a new header list and map on every call, so running it again replaces the data rather
     * than adding to it.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Hair & Make-Up");
        listDataHeader.add("Food BEverage");


        // Adding child data
        List<String> hairlist = new ArrayList<String>();
        hairlist.add("Blow Dry");
        hairlist.add("Lashes");
        hairlist.add("Express Make-up");
        hairlist.add("Massage");
        hairlist.add("Men's Wash and Cuts");

        // Adding child data
        List<String> foodlist = new ArrayList<String>();
        foodlist.add("Blow Dry");
        foodlist.add("Lashes");
        foodlist.add("Express Make-up");
        foodlist.add("Massage");
        foodlist.add("Men's Wash and Cuts");


        // Keys are read back from the header list by index, so each key exactly matches its header
        // text. Two identical headers would share one key, and the second put would overwrite the
        // first.
        listDataChild.put(listDataHeader.get(0), hairlist); // Header, Child data
        listDataChild.put(listDataHeader.get(1), foodlist); // Header, Child data
    }

}
