/*
 * Backs a list view with a Vector of GroupItemToStre rows grouped under part headers. addItem and
 * removeAll change the Vector and then call notifyDataSetChanged so the list redraws, while
 * getCount, getItem and getView all read that same Vector by position. getView inflates the row
 * layout only when no recycled row is passed in. It caches the row's child views in a ViewHolder
 * stored as the view's tag, and on each bind fills the part name and one of two name views,
 * showing the header layout only for items flagged ifTop.
 */
package com.talriria.tool.BaseAdapter;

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

public class GroupListViewAdapterToStre extends BaseAdapter {
	private int textColor;
	private LayoutInflater mInflater;
	private Vector<GroupItemToStre> items;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public GroupListViewAdapterToStre(Context context) {
		mInflater = LayoutInflater.from(context);
		this.items = new Vector<GroupItemToStre>();
	}

	/**
	 * Returns the typed item, unlike getItem; an index outside 0..size-1 makes Vector.elementAt
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public GroupItemToStre getMessageByIndex(int index) {
		return items.elementAt(index);
	}

	public void addItem(GroupItemToStre item) {
		this.items.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends every current item, in list order, to the given Vector; the same item objects are
	 * added, so both Vectors then share them.
	 */
	public void copyItems(Vector<GroupItemToStre> msgItem) {
		if (msgItem == null) {
			msgItem = new Vector<GroupItemToStre>();
		}
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				msgItem.add(items.get(i));
			}
		}
	}

	public void removeAll() {
		items.clear();
		this.notifyDataSetChanged();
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
		// The id is just the position, so it changes when items before it are added or removed.
		return position;
	}

	public class ViewHolder {
		LinearLayout partLayout;
		TextView partId;
		TextView partName;
		TextView groupName;
		ImageView mIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupItemToStre groupItem = items.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_part_lay_tostre,
					null);
			holder = new ViewHolder();

			holder.partLayout = (LinearLayout) convertView
					.findViewById(R.id.classGroupLayout_t);
			holder.partId = (TextView) convertView
					.findViewById(R.id.class_part_id_t);
			holder.partName = (TextView) convertView
					.findViewById(R.id.class_part_name_t);
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.class_item_img_t);

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups in
			// the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (groupItem != null) {
			// The name view is chosen on every bind, since a reused row may have been built for
			// an item of the other kind; the other name view is emptied.
			if (groupItem.isColor()) {
				holder.groupName = (TextView) convertView
						.findViewById(R.id.class_item_name_2_t);
				((TextView) convertView.findViewById(R.id.class_item_name_t)).setText("");
			} else {
				holder.groupName = (TextView) convertView
						.findViewById(R.id.class_item_name_t);
				((TextView) convertView.findViewById(R.id.class_item_name_2_t)).setText("");
			}
			// Both branches write the same text and only the header layout's visibility differs;
			// for items A (ifTop), B and C, only A shows its part header.
			if (groupItem.ifTop) {
				holder.partLayout.setVisibility(View.VISIBLE);
				holder.partName.setText(groupItem.partName);
				holder.groupName.setText(groupItem.className);
			} else {
				holder.partLayout.setVisibility(View.GONE);
				holder.partName.setText(groupItem.partName);
				holder.groupName.setText(groupItem.className);
			}
		}

		return convertView;
	}

}
