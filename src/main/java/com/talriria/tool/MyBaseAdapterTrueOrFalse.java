/*
 * Backs the true-or-false question list: each UserTrueOrFalse is a text beside an image, appended
 * through addItem, which redraws the list. The image of position 2 can be changed in place.
 * getView records the ImageView bound to position 2 and drops the record when that view is
 * recycled for another position. setPic therefore updates the live row if there is one, and stores
 * the picture in entry 2 for later binds.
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
 * 判断题里面的listView
 * @ClassName MyBaseAdapterTrueOrFalse
 */
public class MyBaseAdapterTrueOrFalse extends BaseAdapter{
	private LayoutInflater inflater;
	private LinkedList<UserTrueOrFalse> items;
	/**
	 * ImageView currently showing position 2, or null.
	 */
	private ImageView imageView=null;
	/**
	 * Leaves the list and inflater unset; the Context constructor creates both.
	 */
	public MyBaseAdapterTrueOrFalse(){
		
	}
	
	
	public MyBaseAdapterTrueOrFalse(Context context){
		items = new LinkedList<UserTrueOrFalse>();
		inflater=LayoutInflater.from(context);
	}
	
	//添加一个元素  
	public void addItem(UserTrueOrFalse user) {  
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

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Sets the picture of position 2, in its item too, so a view bound later shows it.
	 */
	public void setPic(int pic) {
		// Needs three or more entries, or get(2) throws IndexOutOfBoundsException.
		items.get(2).setPic(pic);
		if(imageView!=null){
			imageView.setImageResource(pic);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;  
	        // Only a new view is inflated and wired to a holder; a recycled one reuses the holder
	        // in its tag.
	        if (convertView == null) {  
	            convertView = inflater.inflate(R.layout.list_item_mylist_trueorfalse, null);  
	  
	            holder = new ViewHolder();  
	  
	            holder.leftImageView = (ImageView) convertView.findViewById(R.id.listItem_image_tof);  
	            holder.contextTextView = (TextView) convertView.findViewById(R.id.listItem_textView_tof);  
	            convertView.setTag(holder);  
	        } else {  
	            holder = (ViewHolder) convertView.getTag();  
	        }  
	  
	        holder.contextTextView.setText(items.get(position).getName());  
	        holder.leftImageView.setImageResource(items.get(position).getPic());  
	        // Example: view V binds position 2 and is held; when V is rebound to position 6 the
	        // hold is dropped, so a later setPic only changes entry 2.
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
