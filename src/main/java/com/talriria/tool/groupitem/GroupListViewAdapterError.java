/*
 * Backs a list view with a Vector of GroupItemError rows, each showing a part name, a class name
 * and a per-item image, with the part header layout shown only on items flagged ifTop. addItem and
 * removeAll change the Vector and call notifyDataSetChanged. getView inflates the row layout once
 * per row view, keeps its child views in a ViewHolder tag, and rebinds them on every call.
 */
package com.talriria.tool.groupitem;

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

public class GroupListViewAdapterError extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<GroupItemError> items;

	public GroupListViewAdapterError(Context context) {
		mInflater = LayoutInflater.from(context);
		this.items = new Vector<GroupItemError>();
	}

	public GroupItemError getMessageByIndex(int index) {
		return items.elementAt(index);
	}

	public void addItem(GroupItemError item) {
		this.items.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends every item, in order, to the given Vector as shared references rather than copies.
	 */
	public void copyItems(Vector<GroupItemError> msgItem) {
		if (msgItem == null) {
			msgItem = new Vector<GroupItemError>();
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
		return position;
	}

	/**
	 * Its private fields are still reachable from the enclosing adapter, since Java lets an outer
	 * class access a nested class's private members.
	 */
	public class ViewHolder {
		private LinearLayout partLayout;
		private TextView partId;
		private TextView partName;
		private TextView groupName;
		private ImageView mIcon;
		private ImageView imageclass_wrong;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.class_part_lay_wrongtype, null);
			holder = new ViewHolder();

			holder.partLayout = (LinearLayout) convertView
					.findViewById(R.id.classGroupLayout_wrongtype);
			holder.partId = (TextView) convertView
					.findViewById(R.id.class_part_id_wrongtype);
			holder.partName = (TextView) convertView
					.findViewById(R.id.class_part_name_wrongtype);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.class_item_name_wrongtype);
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.class_item_img_wrongtype);
			holder.imageclass_wrong = (ImageView) convertView
					.findViewById(R.id.imageclass_wrong);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips binding, leaving a recycled row with the values it showed before.
		GroupItemError groupItem = items.get(position);
		if (groupItem != null) {
			if (groupItem.ifTop) {
				holder.partLayout.setVisibility(View.VISIBLE);
				holder.partName.setText(groupItem.partName);
				holder.groupName.setText(groupItem.className);
				// getImageclass_wrong() is used as a drawable resource id.
				holder.imageclass_wrong
						.setImageResource(groupItem.getImageclass_wrong());
			} else {
				// Apart from hiding the header, this branch binds the same three views as the
				// ifTop branch.
				holder.partLayout.setVisibility(View.GONE);

				holder.partName.setText(groupItem.partName);
				holder.groupName.setText(groupItem.className);
				holder.imageclass_wrong
						.setImageResource(groupItem.getImageclass_wrong());
			}
		}

		return convertView;
	}
}
