/*
 * Shows a dialog with an expandable list of filter groups and their options, plus cancel and apply
 * buttons. onCreateView inflates the layout and looks up the views. It then builds a fixed header
 * list and a map from each header to its children, and hands both to FilterDialog_Adapter before
 * attaching click handling. Both buttons close the dialog without passing anything back.
 */
package apps.wm.saferides.hausco.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.FilterDialog_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Filter_DialogFragment extends DialogFragment implements View.OnClickListener {


    View rootview;
    TextView cancel_filter, apply_filter;
    ExpandableListView expenadable_filter;
    FilterDialog_Adapter filterDialog_adapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;


    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public Filter_DialogFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.dialog_filter, container, false);
        getIds();
        // setData must run before the adapter is built, since it is what creates listDataHeader
        // and listDataChild. Reordering would hand the adapter null.
        setData();
        filterDialog_adapter = new FilterDialog_Adapter(getContext(), listDataHeader, listDataChild);
        expenadable_filter.setAdapter(filterDialog_adapter);
        // Listeners are attached only after getIds has filled the button fields. Calling this
        // earlier would throw on a null TextView.
        setClickListener();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getIds() {
        cancel_filter = (TextView) rootview.findViewById(R.id.cancel_filter);
        apply_filter = (TextView) rootview.findViewById(R.id.apply_filter);
        expenadable_filter = (ExpandableListView) rootview.findViewById(R.id.filterexpandable);
    }

    private void setClickListener() {
        cancel_filter.setOnClickListener(this);
        apply_filter.setOnClickListener(this);
    }

    private void setData() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Hair & Make-Up");
        listDataHeader.add("Food BEverage");

        List<String> hairlist = new ArrayList<>();
        hairlist.add("Blow Dry");
        hairlist.add("Lashes");
        hairlist.add("Express Make-up");
        hairlist.add("Massage");
        hairlist.add("Men's Wash and Cuts");

        List<String> foodlist = new ArrayList<>();
        foodlist.add("Blow Dry");
        foodlist.add("Lashes");
        foodlist.add("Express Make-up");
        foodlist.add("Massage");
        foodlist.add("Men's Wash and Cuts");

        // Each header string is the map key for its children, so the two headers must stay
        // distinct. With equal headers, the second put would replace the first list.
        listDataChild.put(listDataHeader.get(0), hairlist);
        listDataChild.put(listDataHeader.get(1), foodlist);

    }


    @Override
    public void onClick(View v) {
        // Cancel and apply are handled the same way; any other clicked view falls through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.cancel_filter:
                dismiss();
                break;
            case R.id.apply_filter:
                dismiss();
                break;
        }
    }
}
