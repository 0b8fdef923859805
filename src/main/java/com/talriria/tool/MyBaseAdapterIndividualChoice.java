/*
 * Backs the single-choice question list: each UserIndividualChoice is a text beside an image, and
 * the picture of the row at position 2 can be changed while the list is on screen. getView records
 * which ImageView currently shows position 2 and drops that record when the view is recycled for
 * another position. setPic(int) therefore paints only the right row, and otherwise just stores the
 * new picture for the next bind.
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
 * 单项选择里面的listView
 * @ClassName MyBaseAdapterIndividualChoice
 */
public class MyBaseAdapterIndividualChoice extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * The ImageView currently bound to position 2, or null when no view shows it.
	 */
	private ImageView imageView=null;
	private LinkedList<UserIndividualChoice> items;

	/**
	 * Leaves the list and inflater unset; the Context constructor creates both.
	 */
	public MyBaseAdapterIndividualChoice(){

	}

	public MyBaseAdapterIndividualChoice(Context context){
		items = new LinkedList<UserIndividualChoice>();
		inflater=LayoutInflater.from(context);
	}

	//添加一个元素  
	public void addItem(UserIndividualChoice user) {  
		items.add(user);  
		notifyDataSetChanged();//数据集变化后,通知adapter  
	}  

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Changes only the stored picture; the row shows it the next time getView binds that position.
	 */
	public void setPic(int position,int pic) {
		this.items.get(position).setPic(pic);
	}

	//直接改变第三行(位置2)的图片，也存入该行，之后绘出的行也显示它
	public void setPic( int pic) {
		// Needs at least three entries, since get(2) throws IndexOutOfBoundsException otherwise.
		items.get(2).setPic(pic);
		if(imageView!=null){
			imageView.setImageResource(pic);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		if (convertView == null) {  
			convertView = inflater.inflate(R.layout.list_item_mylist_individualchoice, null);  

			holder = new ViewHolder();  

			holder.leftImageView = (ImageView) convertView.findViewById(R.id.listItem_image_dxxz);  
			holder.contextTextView = (TextView) convertView.findViewById(R.id.listItem_textView_dxxz);  
			convertView.setTag(holder);  
		} else{
			holder = (ViewHolder) convertView.getTag();  
		}  

		holder.contextTextView.setText(items.get(position).getName());  
		holder.leftImageView.setImageResource(items.get(position).getPic());  
		// Example: view V is bound to position 2 and remembered; after scrolling, V is rebound to
		// position 9, so the record is cleared and a later setPic only updates entry 2.
		if(position==2){
			imageView=holder.leftImageView;
		}else if(imageView==holder.leftImageView){
			// 这一行的视图被别的位置复用了
			imageView=null;
		}
		return convertView;  
	}

	public class ViewHolder {  
		ImageView leftImageView;  
		TextView contextTextView;

	}
}
