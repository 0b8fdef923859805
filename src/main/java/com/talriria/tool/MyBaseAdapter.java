/*
 * Feeds a list from a LinkedList of User entries, each shown as a name beside an icon. addItem
 * appends an entry and asks the list to redraw. getView inflates a row only when no recycled view
 * is offered and otherwise reuses the ViewHolder stored in that view's tag.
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
 * 菜单的适配器
 * @ClassName MyBaseAdapter
 */
public class MyBaseAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private LinkedList<User> items;
	
	public MyBaseAdapter(Context context){
		items = new LinkedList<User>();
		inflater=LayoutInflater.from(context);
	}
	//添加一个元素  
	public void addItem(User user) {  
	    items.add(user);  
	    notifyDataSetChanged();//数据集变化后,通知adapter  
	}  
	
	/**
	 * Leaves both the list and the inflater unset; only the Context constructor creates them, and
	 * getCount, addItem and getView read them.
	 */
	public MyBaseAdapter() {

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
		 ViewHolder holder;  
        // Inflating and looking up the child views happens once per view; later binds only fetch
        // the holder from the tag.
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.list_item_mylist, null);  
  
            holder = new ViewHolder();  
  
            holder.leftImageView = (ImageView) convertView.findViewById(R.id.listItem_image);  
            holder.contextTextView = (TextView) convertView.findViewById(R.id.listItem_textView_name);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        holder.contextTextView.setText(items.get(position).getName());  
        // getPic must return a drawable resource id, since setImageResource loads the image by id.
        holder.leftImageView.setImageResource(items.get(position).getPic());  
  
        return convertView;  
	}
	
	public class ViewHolder {
        ImageView leftImageView;  
        TextView contextTextView;  
    }
}
