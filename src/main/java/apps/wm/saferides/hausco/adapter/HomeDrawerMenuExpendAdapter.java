/*
 * Backs the home navigation drawer as an expandable list. Group headers are menu titles, and each
 * header's children are the categories stored under that title in a map. A header row gets an icon
 * chosen by its fixed position, a gray background when its position equals selectedPosition, and
 * an arrow only when it has children. Rows are recycled through convertView, so header binding
 * resets the background, text color and arrow visibility every time.
 */
package apps.wm.saferides.hausco.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.HomeDrawerCategory;

import java.util.HashMap;
import java.util.List;

public class HomeDrawerMenuExpendAdapter extends BaseExpandableListAdapter {

	/**
	 * Set from outside to mark the highlighted header. As an int field it starts at 0, so the
	 * first header is highlighted until this is changed.
	 */
	public int selectedPosition;
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<HomeDrawerCategory>> _listDataChild;

	public HomeDrawerMenuExpendAdapter(Context context,
			List<String> listDataHeader,
			HashMap<String, List<HomeDrawerCategory>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// The header title at groupPosition is used as the map key, and the child list is then
		// indexed by childPosititon.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds returns false, so ids are not kept across data
		// changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		HomeDrawerCategory childCategory = (HomeDrawerCategory) getChild(
				groupPosition, childPosition);

		// A recycled view already holds the child layout, so it is inflated only when none is
		// passed in.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.row_item_expend_menu, null);
		}


		TextView txtListChild = (TextView) convertView.findViewById(R.id.subMenuName);

		txtListChild.setText(childCategory.getCategory_name());
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every header needs an entry in the map, even an empty list; without one, the lookup
		// returns null and size() fails.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.row_header_home_expend_menu, null);
		}
		
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.package_title_cp);
		LinearLayout llBackground = (LinearLayout) convertView
				.findViewById(R.id.llBackground);
		// Both branches set a color, so a recycled header never keeps the highlight from another
		// position.
		if(selectedPosition == groupPosition){
			llBackground.setBackgroundColor(_context.getResources().getColor(R.color.colorGray));
		}else{
			llBackground.setBackgroundColor(_context.getResources().getColor(R.color.colorWhite));
		}
		
		ImageView img_more = (ImageView) convertView
				.findViewById(R.id.img_more);

		ImageView icon = (ImageView) convertView
				.findViewById(R.id.icon);

		// check for set drawer icons
		switch (groupPosition){
			case 0:
				icon.setImageResource(R.drawable.ic_home);
				break;
			case 1:
				icon.setImageResource(R.drawable.ic_packages);
				break;
			case 2:
				icon.setImageResource(R.drawable.ic_appointments);
				break;
			case 3:
				icon.setImageResource(R.drawable.ic_gallery_pic);
				break;
			case 4:
				icon.setImageResource(R.drawable.ic_aboutus);
				break;
			case 5:
				icon.setImageResource(R.drawable.ic_contact);
				break;
			case 6:
				icon.setImageResource(R.drawable.ic_reffer);
				break;
			case 7:
				icon.setImageResource(R.drawable.ic_network);
				break;
			case 8:
				icon.setImageResource(R.drawable.ic_feedback);
				break;
			case 9:
				icon.setImageResource(R.drawable.ic_giftcard);
				break;
			case 10:
				icon.setImageResource(R.drawable.ic_giftcard);
				break;
			case 11:
				icon.setImageResource(R.drawable.ic_testimonials);
				break;
			case 12:
				icon.setImageResource(R.drawable.facebook);
				break;
			case 13:
				icon.setImageResource(R.drawable.instagram);
				break;
			case 14:
				icon.setImageResource(R.drawable.ic_logout);
				break;
			default:
				break;
		}

		lblListHeader.setTextColor(_context.getResources().getColor(
				R.color.colorBlack));
		
		lblListHeader.setText(headerTitle);
		
		// The arrow is hidden first and shown again only for headers with children, which also
		// resets recycled rows.
		img_more.setVisibility(View.GONE);
		if (getChildrenCount(groupPosition) > 0) {
			img_more.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
