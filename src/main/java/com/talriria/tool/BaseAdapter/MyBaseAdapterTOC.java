/*
 * Shows a LinkedList of UserTOC entries as list rows, each with a name, an icon and an error
 * count. add() appends and calls notifyDataSetChanged, and getView inflates the row layout once
 * per row view, keeps its child views in a ViewHolder tag, and rebinds them from the entry at the
 * given position.
 */
package com.talriria.tool.BaseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;

import java.util.LinkedList;

public class MyBaseAdapterTOC extends BaseAdapter {

	private LinkedList<UserTOC> list;
	private LayoutInflater inflater;
	private Context context;

	public MyBaseAdapterTOC(Context context, LinkedList<UserTOC> list) {
		// The caller's list itself is kept, not copied, so the adapter and the caller act on one
		// object.
		this.context = context;
		this.list = list;
	}

	// 创建一个空适配器
	public MyBaseAdapterTOC(Context context) {
		this.context = context;
		list = new LinkedList<UserTOC>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void add(UserTOC user) {
		list.add(user);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (contentView == null) {
			inflater = LayoutInflater.from(context);
			contentView = inflater
					.inflate(R.layout.listview_item_toc, null);
			holder.textview = (TextView) contentView
					.findViewById(R.id.text_toc);
			holder.imageview1 = (ImageView) contentView
					.findViewById(R.id.right_toc);
			holder.error_count = (TextView) contentView
					.findViewById(R.id.error_count);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// LinkedList.get walks the list from the nearer end, and each of these three lines repeats
		// that walk for the same position.
		holder.textview.setText(list.get(position).getName());
		holder.imageview1.setImageResource(list.get(position).getPic1());
		// Appending "" makes the count a String, so setText shows it as text; an int argument
		// would instead select setText(int), which reads a string resource id.
		holder.error_count.setText(list.get(position).getErrNum() +"");
		return contentView;
	}
	
	class ViewHolder {
		public TextView textview;
		public ImageView imageview1;
		public TextView error_count;
	}

}
