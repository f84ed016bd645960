package apps.wm.saferides.hausco.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list for the filter dialog: filter groups, each with its options as rows that can
 * be ticked; the same list as CreatePackageAdapter.
 */
public class FilterDialog_Adapter extends CreatePackageAdapter {

    public FilterDialog_Adapter(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
    }
}
