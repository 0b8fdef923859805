package com.xwj.demo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A small stand-in for an outside library's PopMenu, which cannot be had: a drop-down list of the
 * given items in a PopupWindow. Only the members the app calls are here.
 */
public class PopMenu {
	private PopupWindow popupWindow;
	private ListView listView;
	private ArrayAdapter<String> adapter;

	public PopMenu(Context context) {
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView = new ListView(context);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(listView);
		popupWindow.setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		for (String item : items) {
			adapter.add(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
