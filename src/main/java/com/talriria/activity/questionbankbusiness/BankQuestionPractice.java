/*
 * Shows the question classes for a type id taken from the intent, fetched as JSON over HTTP, and
 * marks each one by whether its version matches the version recorded locally. showData fetches and
 * parses on a background thread. Then, on the UI thread, it compares each class's version with the
 * result of getOldVersion's lookup, builds GroupItems and passes them to addAdapterItem, which
 * flags the first item of each partId. A row click opens ChapterFragmentActivity with the type and
 * that class's id. oldVersion and newVersion are fields reused for each class, so each comparison
 * must come straight after its own lookup.
 */
package com.talriria.activity.questionbankbusiness;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talriria.activity.R;
import com.talriria.activity.model.BankMedium;
import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragmentActivity;
import com.talriria.tool.ConnectTool;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.GroupItem;
import com.talriria.tool.GroupListViewAdapter;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankQuestionPractice extends Activity {
	private String result;// 网络连接得到的字符串
	/**
	 * The query string ends at typeId=, so showData appends the type to finish it.
	 */
	private String path = "/app.do?method=getQuestionClassByTypeId&typeId=";// 网络访问地址
	private Vector<GroupItem> data = new Vector<GroupItem>();// 组信息
	private GroupListViewAdapter classListAdapter;
	private ListView groupItemListView;
	private ManagerDBHelper managerDBHelper;
	private int oldVersion=0;
	private int newVersion=0;
	private int type;
	/**
	 * Filled on the worker thread and read on the UI thread and in the click handler. One
	 * GroupItem is made per entry in the same order, so a clicked row's position indexes this
	 * list.
	 */
	private List<BankMedium> bankMediumList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 退出程序时使用
		ExitAppliation.getInstance().addActivity(this);
		this.setContentView(R.layout.mainchapterpractice);
		managerDBHelper=new ManagerDBHelper(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Callers must supply extras. A missing type key reads as 0.
		type = bundle.getInt("type");

		groupItemListView = (ListView) findViewById(R.id.zhangjielianxi_listview);
		classListAdapter = new GroupListViewAdapter(this);
		ImageView quesBankWithdrawFrom = (ImageView) findViewById(R.id.imageview_tiku);
		quesBankWithdrawFrom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

			}
		});
		showData();
	}

	/**
	 * 与网络线程开辟新的线程，并进行数据填充
	 */
	private void showData() {
		// Built before the thread starts, so the worker only sees the finished path, e.g. type 3
		// ends in typeId=3.
		final String actionPath = path+type;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A fresh list is made on each call. If the request or parsing throws, the catch
				// keeps whatever entries were added before the failure, and the UI step below
				// still runs with them.
				bankMediumList= new ArrayList<BankMedium>();
				try {
					result = ConnectTool
							.getHttpGetString(actionPath);
					JSONArray array = new JSONArray(result.trim());
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.opt(i);
						BankMedium model = new BankMedium();
						model.setClassName(obj.getString("className"));
						model.setIsAppload(obj.getInt("isAppLoaded"));
						model.setQuestionClassId(obj.getInt("questionClassId"));
						model.setTypeId(obj.getInt("typeId"));
						model.setVersion(obj.getInt("version"));
						
						//向集合中添加数据
						bankMediumList.add(model);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 该方法内处理UI
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread because it touches the adapter and the list view.
						// The local database lookup for each class also runs here.
						for(BankMedium model:bankMediumList){
							newVersion=model.getVersion();
							getOldVersion(model.getQuestionClassId());
							
							// The last argument is true only when the local and server versions
							// are equal. A class that was never downloaded has oldVersion 0, so it
							// counts as matching only if the server also reports version 0.
							GroupItem classItem = new GroupItem(1,
									model.getClassName(), 1, "",
									"", newVersion==oldVersion?true:false);
							data.addElement(classItem);
						}
						addAdapterItem(data);
						// 进行适配器的绑定
						groupItemListView.setAdapter(classListAdapter);
						// 进行listview的item监听
						myGroupItemClick();
					}
				}); // end runOnUiThread

			}
		}).start();
	}
	
	/**
	 * 查询之前下载的试题版本，用于版本的比较
	 * @param questionClassId
	 */
	private void getOldVersion(int questionClassId){
		// 未下载过的分类不沿用上一个分类的版本
		oldVersion=0;
		String selection="question_class_id=?";
		String[] selectionArgs={
				String.valueOf(questionClassId)
		};
		Cursor cursor=managerDBHelper.queryTQuestionLog(selection, selectionArgs);
		// If several log rows exist for the class, the last row the cursor returns wins. With no
		// rows, oldVersion stays at the 0 set above.
		while(cursor.moveToNext()){
			oldVersion=cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
	}

	/**
	 * listview的item的监听
	 */
	private void myGroupItemClick() {
		groupItemListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View convertView, int position, long arg3) {
						Intent intent = new Intent(BankQuestionPractice.this,
								ChapterFragmentActivity.class);
						// Both extras are sent as strings, e.g. type 2 becomes "2".
						intent.putExtra("typeid", type+"");
						intent.putExtra("classtype", bankMediumList.get(position).getQuestionClassId()+"");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				});

	}

	/**
	 * 适配器的内容填充
	 * @param data
	 */
	private void addAdapterItem(Vector<GroupItem> data) {
		Vector<GroupItem> mainTopicItem = new Vector<GroupItem>();
		mainTopicItem.removeAllElements();
		Set<Integer> appear = new HashSet<Integer>();
		if (null != data && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				GroupItem tempItem = data.get(i);

				// The first item seen for each partId gets ifTop set to true. Later items with the
				// same partId are added with their flag unchanged.
				if (!appear.contains(tempItem.partId)) {// 首次出现的话
					tempItem.ifTop = true;
					appear.add(tempItem.partId); 
					mainTopicItem.add(tempItem); 
				} else {// 不是首次出现，
					mainTopicItem.add(tempItem); 
				}
			}
			// The adapter is cleared before refilling, so it mirrors data exactly. With null or
			// empty data this block is skipped and the adapter keeps its previous items.
			classListAdapter.removeAll();			
			for (GroupItem item : mainTopicItem) {                //循环添加数据
				classListAdapter.addItem(item);
			}
		}
	}
}
