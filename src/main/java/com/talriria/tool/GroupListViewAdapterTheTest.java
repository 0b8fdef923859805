/*
 * Backs a grouped list: a Vector of GroupItem rows is bound into one inflated row layout each,
 * where a row with ifTop set also shows its partLayout block and every other row hides it. Rows
 * are added one at a time with addItem or cleared with removeAll, and both refresh the list.
 * getMessageByIndex and copyItems read the rows back out. Row views are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.talriria.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.activity.R;

import java.util.Vector;

/**
 * 分组查询的适配器
 * @ClassName GroupListViewAdapterTheTest
 */
public class GroupListViewAdapterTheTest extends BaseAdapter {
	/**
	 * Row data in display order; a row's index here is both its list position and its id.
	 */
	private Vector<GroupItem> items;
	private LayoutInflater mInflater;
	
	public GroupListViewAdapterTheTest(Context context) {
		mInflater = LayoutInflater.from(context);
		items = new Vector<GroupItem>();
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus one.
	 */
	public GroupItem getMessageByIndex(int index){
		return items.elementAt(index);
	}
	
	public void addItem(GroupItem item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends this adapter's rows, in order, to the end of the given vector and leaves the
	 * adapter's own rows unchanged; with three rows here and a vector of two, the vector ends with
	 * five.
	 */
	public void copyItems(Vector<GroupItem> items) {
		if(items == null){
			items = new Vector<GroupItem>();
		}
		if(this.items != null && this.items.size() > 0){
			for (int i = 0; i < this.items.size(); i++) {
				items.add(this.items.get(i));
			}
		}
	}
	
	public void removeAll() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and has its child views looked up; a recycled view carries
		// its holder in its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.class_part_lay_exam, null);
			holder = new ViewHolder();
			holder.partLayout = (LinearLayout) convertView.findViewById(R.id.classGroupLayout_ks);
			holder.partId = (TextView)convertView.findViewById(R.id.class_part_id_ks);
			holder.partName = (TextView) convertView.findViewById(R.id.class_part_name_ks);
			holder.groupName = (TextView) convertView.findViewById(R.id.class_item_name_ks);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.class_item_img_ks);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupItem item = items.get(position);
		if(item != null) {
			// Visibility is set on both branches because a recycled view keeps the previous row's
			// setting; GONE also removes the block's space from the row.
			if(item.ifTop){
				holder.partLayout.setVisibility(View.VISIBLE);
				holder.partName.setText(item.partName);
				holder.groupName.setText(item.className);
			}else{
				holder.partLayout.setVisibility(View.GONE);
				holder.partName.setText(item.partName);
				holder.groupName.setText(item.className);
			}
		}
		return convertView;
	}
	
	public class ViewHolder{
		private LinearLayout partLayout;
		private TextView partId;
		private TextView partName;
		private TextView groupName;
		private ImageView mIcon;
	}

}
