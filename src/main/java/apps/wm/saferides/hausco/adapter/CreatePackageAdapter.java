/*
 * Backs an expandable list whose group headers come from a list of titles and whose child rows are
 * looked up in a map by that title, each child drawn as a checkbox. Ticks live in checkedItems,
 * keyed by position, so they outlast view recycling: getChildView reads the set to restore a box
 * and writes to it when the user ticks or unticks. Because keys are positions, a tick stays with a
 * position, not an item, if the lists are reordered.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Expandable list for creating a package: service groups, each with its services as rows that
 * can be ticked to select them.
 */
public class CreatePackageAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child titles
    private HashMap<String, List<String>> _listDataChild;
    // ticked children, as "group:child" positions
    private HashSet<String> checkedItems = new HashSet<>();

    public CreatePackageAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group's title first and uses it as the map key; the list view asks only for
        // child positions below getChildrenCount, which reports 0 for a title with no map entry.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is just its position within its group, so ids repeat across groups and
        // shift when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.row_expandable_check_item, parent, false);
        }
        // Group 1, child 3 gives the key "1:3", which is unique across the whole list.
        final String key = groupPosition + ":" + childPosition;
        CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.cb_item);
        cbItem.setText((String) getChild(groupPosition, childPosition));
        // The listener is cleared first so setting the recycled box's state records nothing.
        cbItem.setOnCheckedChangeListener(null);
        cbItem.setChecked(checkedItems.contains(key));
        // The listener captures the key of the current binding, so a recycled box always writes to
        // the row it now shows.
        cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems.add(key);
                } else {
                    checkedItems.remove(key);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = this._listDataChild.get(this._listDataHeader.get(groupPosition));
        // A title with no entry in the map counts as a group with no children rather than failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.row_expandable_header, parent, false);
        }
        TextView tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
        tvGroupTitle.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which move with the data, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
