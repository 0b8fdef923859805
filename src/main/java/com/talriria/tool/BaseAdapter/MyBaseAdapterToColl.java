/*
 * Shows a LinkedList of QuestionItem entries as list rows of a name and an icon; add() appends and
 * notifies the list view, and getView binds each row, reusing recycled row views through a
 * ViewHolder kept in the view's tag.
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

public class MyBaseAdapterToColl extends BaseAdapter {

	private LinkedList<QuestionItem> list;
	private LayoutInflater inflater;
	private Context context;

	public MyBaseAdapterToColl(Context context, LinkedList<QuestionItem> list) {
		this.context = context;
		// Keeps the caller's list itself, so entries added through add() also appear in that list.
		this.list = list;
	}
	
	//创建一个空适配器
	public MyBaseAdapterToColl(Context context) {
		this.context = context;
		this.list = new LinkedList<QuestionItem>();
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void add(QuestionItem user) {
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
					.inflate(R.layout.listview_item_collection, null);
			holder.textview = (TextView) contentView
					.findViewById(R.id.text_coll);
			holder.imageview1 = (ImageView) contentView
					.findViewById(R.id.right_coll);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Both views are rebound on every call, since a recycled row still shows the entry it
		// displayed last.
		holder.textview.setText(list.get(position).getName());
		// getPic1() is taken as a drawable resource id.
		holder.imageview1.setImageResource(list.get(position).getPic1());
		return contentView;
	}

	class ViewHolder {
		public TextView textview;
		public ImageView imageview1;
	}

}
