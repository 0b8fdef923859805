package com.talriria.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.activity.R;

/**
 * 题库分类的适配器:行布局为class_part_lay,已是最新版本的行显示class_item_name_2
 */
public class GroupListViewAdapter extends GroupListViewAdapterTheTest {
	private LayoutInflater mInflater;

	public GroupListViewAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_part_lay, null);
		}
		GroupItem item = getMessageByIndex(position);
		convertView.findViewById(R.id.classGroupLayout).setVisibility(item.ifTop ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.class_part_name)).setText(item.partName);
		((TextView) convertView.findViewById(R.id.class_item_name)).setText(item.className);
		convertView.findViewById(R.id.class_item_name_2).setVisibility(item.isColor() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
