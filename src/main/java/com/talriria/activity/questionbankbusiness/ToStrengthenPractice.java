/*
 * Shows three practice types for strengthening practice and opens the matching question screen
 * when one is tapped. onCreate reads questionClassType from the launching intent's extras and
 * builds three rows that share part id 1. addAdapterItem then marks the first row of each part id
 * and refills the adapter with them. A tap forwards questionClassType to the next screen; the
 * single- and multiple-choice rows share one activity and differ only by selecttype 1 or 2.
 */
package com.talriria.activity.questionbankbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.tostrengthenpractice.IndividualChoiceFragmentActivity1;
import com.talriria.activity.questionbankbusiness.tostrengthenpractice.trueorfalse.TrueOrFalseFragmentActivity;
import com.talriria.tool.BaseAdapter.GroupItemToStre;
import com.talriria.tool.BaseAdapter.GroupListViewAdapterToStre;
import com.talriria.tool.ExitAppliation;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

// 强化练习
public class ToStrengthenPractice extends Activity {
	private ListView groupItemListView;// 题库list
	private GroupListViewAdapterToStre classListAdapter;// 题库适配器
	private int questionClassType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.main_tostrengthenpractice);
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, so callers must put this value in;
		// getInt gives 0 if only the key is missing.
		questionClassType = intent.getExtras().getInt("questionClassType");
		ImageView imageview_strengthening = (ImageView) findViewById(R.id.imageview_qiang_lian);
		groupItemListView = (ListView) findViewById(R.id.qianghualianxi_listview);
		classListAdapter = new GroupListViewAdapterToStre(this);

		groupItemListView.setAdapter(classListAdapter);

		groupItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions follow the order of the rows added below: 0 single choice, 1 true or
				// false, 2 multiple choice. Reordering those rows means changing these branches.
				if (position == 0) {
					Intent intent = new Intent(ToStrengthenPractice.this,
							IndividualChoiceFragmentActivity1.class);
					Bundle mBundle = new Bundle();
					mBundle.putInt("questionClassType", questionClassType);
					mBundle.putInt("selecttype", 1);
					intent.putExtras(mBundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

				}
				if (position == 1) {
					Intent intent = new Intent(ToStrengthenPractice.this,
							TrueOrFalseFragmentActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putInt("questionClassType", questionClassType);
					intent.putExtras(mBundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

				}
				if (position == 2) {
					Intent intent = new Intent(ToStrengthenPractice.this,
							IndividualChoiceFragmentActivity1.class);
					Bundle mBundle = new Bundle();
					mBundle.putInt("questionClassType", questionClassType);
					mBundle.putInt("selecttype", 2);
					intent.putExtras(mBundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}

			}
		});
		// All three rows use part id 1, so addAdapterItem flags only the first as ifTop.
		Vector<GroupItemToStre> data = new Vector<GroupItemToStre>();
		GroupItemToStre item1 = new GroupItemToStre(1, "单项选择题", 1, "", "");
		GroupItemToStre item2 = new GroupItemToStre(1, "判断题", 1, "", "");
		GroupItemToStre item3 = new GroupItemToStre(1, "多项选择题", 1, "", "");
		data.addElement(item1);
		data.addElement(item2);
		data.addElement(item3);
		addAdapterItem(data);
		imageview_strengthening.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				ToStrengthenPractice.this.finish();
				ToStrengthenPractice.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);

			}
		});
	}

	/**
	 * 添加适配器
	 */
	private void addAdapterItem(Vector<GroupItemToStre> data) {

		Vector<GroupItemToStre> groupItem = new Vector<GroupItemToStre>();

		groupItem.removeAllElements();

		// Tracks part ids already seen. The first item with each id gets ifTop set on the passed
		// object itself, later ones are added unchanged, and order is kept; for example, ids 1, 1,
		// 2 flag the first and third items.
		Set<Integer> set = new HashSet<Integer>();
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				GroupItemToStre temp = data.get(i);
				if (set.contains(temp.partId)) {
					groupItem.add(temp);
				} else {
					temp.ifTop = true;
					set.add(temp.partId);
					groupItem.add(temp);

				}
			}
			// The adapter is cleared and refilled only when data has items; null or empty data
			// leaves it as it was.
			classListAdapter.removeAll();
			for (GroupItemToStre queuesItem : groupItem) {
				classListAdapter.addItem(queuesItem);
			}
		}
	}

}
