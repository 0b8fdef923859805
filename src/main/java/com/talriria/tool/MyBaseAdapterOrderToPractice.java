/*
 * Backs the sequential practice list: each UserOrderToPractice is shown as an image and a text,
 * and the image of position 2 can be swapped while the list is visible. getView remembers the
 * ImageView bound to position 2 and forgets it when that view is recycled for another position.
 * setPic repaints the live row when there is one and otherwise only stores the picture for the
 * next bind. The two-argument constructor shares the caller's list.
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

/**
 * 顺序练习里面的listView
 * @ClassName MyBaseAdapterOrderToPractice
 */
public class MyBaseAdapterOrderToPractice extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The ImageView now showing position 2, or null if none does.
	 */
	private ImageView imageView=null;
	private LinkedList<UserOrderToPractice> list;
	
	public MyBaseAdapterOrderToPractice(Context context){
		this.context=context;
		list=new LinkedList<UserOrderToPractice>();
	}
	
	/**
	 * Keeps the caller's list itself, so entries it adds later are shown after a refresh.
	 */
	public MyBaseAdapterOrderToPractice(Context context,LinkedList<UserOrderToPractice> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	//添加一个元素  
	public void add(UserOrderToPractice user) {  
		list.add(user);  
		notifyDataSetChanged();  
	} 
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * Sets the picture of position 2, in its item too, so a view bound later shows it.
	 */
	public void setPic(int pic) {
		// Requires at least three entries; get(2) throws IndexOutOfBoundsException otherwise.
		list.get(2).setPic(pic);
		if(imageView!=null){
			imageView.setImageResource(pic);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(contentView==null){
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.listview_item_randompractice, null);
			holder.imageview = (ImageView) contentView.findViewById(R.id.shang);
			holder.textview = (TextView)contentView.findViewById(R.id.textView_xia);
			contentView.setTag(holder);
		}else {
			holder = (ViewHolder)contentView.getTag();
		}
		holder.textview.setText(list.get(position).getName());
		holder.imageview.setImageResource(list.get(position).getPic());
		// Example: view V binds position 2 and is remembered; when V is reused for position 7 the
		// record is cleared, so setPic cannot paint row 7.
		if(position==2){
			imageView=holder.imageview;
		}else if(imageView==holder.imageview){
			// 这一行的视图被别的位置复用了
			imageView=null;
		}
		return contentView;	
	}
	
	class ViewHolder {
		public TextView textview;
		public ImageView imageview;
	}
}
