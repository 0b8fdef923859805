/*
 * Shows a LinkedList of UserAbout entries, each as a text with one image on either side, in rows
 * inflated from a shared item layout. add appends an entry and redraws. The two-argument
 * constructor adopts the caller's list itself, so later changes the caller makes to that list show
 * up once the adapter is told to refresh.
 */
package com.talriria.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;

import java.util.LinkedList;

public class MyBaseAdapterAbout extends BaseAdapter{

	/**
	 * Kept to build the inflater in getView when a row is first inflated.
	 */
	private Context context;

	private LayoutInflater inflater;
	private LinkedList<UserAbout> list;

	public MyBaseAdapterAbout(Context context){
		this.context=context;
		list=new LinkedList<UserAbout>();
	}

	/**
	 * Stores the given list reference, not a copy, so this adapter and the caller share it.
	 */
	public MyBaseAdapterAbout(Context context,LinkedList<UserAbout> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	//添加一个元素  
	public void add(UserAbout user) {  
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
		// A fresh view gets its child views looked up once and stored in its tag; a recycled view
		// returns its stored holder, which replaces the one made above.
		if(contentView==null){
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.listview_item, null);
			holder.textview = (TextView)contentView.findViewById(R.id.wode);
			holder.imageview = (ImageView) contentView.findViewById(R.id.zuo);
			holder.imageview1 = (ImageView) contentView.findViewById(R.id.you);
			contentView.setTag(holder);
		}else {
			holder = (ViewHolder)contentView.getTag();
		}

		holder.textview.setText(list.get(position).getName());
		holder.imageview.setImageResource(list.get(position).getPic());
		// getPic and getPic1 are drawable resource ids for the left and right images.
		holder.imageview1.setImageResource(list.get(position).getPic1());
		return contentView;		
	}

	class ViewHolder {
		public TextView textview;
		public ImageView imageview,imageview1;
	}

}
