/*
 * Shows the wrong-answer questions of class type 1, loaded through a content provider, and lets
 * the user open one for practice. The hosting activity's intent extras set the source table and
 * which group to show. onCreateView must set tableName before starting the loader, because the
 * loader's URI and the click intent both read it. When the cursor arrives, rows are split into
 * three groups: type 1 questions with more than one correct answer, type 1 questions with at most
 * one, and type 2 questions. selecttype then picks one group for the list.
 */
package com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.classification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talriria.activity.OnlineLearnApp;
import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.wronganswer.WrongAnswerPractice;
import com.talriria.tool.BaseAdapter.MyBaseAdapterTOC;
import com.talriria.tool.BaseAdapter.UserTOC;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ComprehensiveToAll extends Fragment {
	private ManagerDBHelper managerDBHelper;
	private ListView listView;
	private UserTOC user;
	/**
	 * Set once in onCreateView; read later by the loader URI and by the practice intent.
	 */
	private String tableName;
	private MyBaseAdapterTOC adapter;
	private LoaderManager manager;
	private String type;
	/**
	 * Only 1, 2 or 3 pick a group; any other value leaves the list empty.
	 */
	private int selecttype;
	private final String TAG = "main";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	//系统重建界面时使用
	public ComprehensiveToAll() {
	}

	@SuppressLint("ValidFragment")
	public ComprehensiveToAll(Classification classification) {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.comprehensive_to_all, container,false);
		managerDBHelper = new ManagerDBHelper(getActivity());
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		type=bundle.getString("type");
		selecttype=bundle.getInt("selecttype");




		// Any type other than this exact string reads the exam table.
		if(type.equals("错题练习"))
		{
			tableName = "t_question";
		}
		else
		{
			tableName = "t_question_exam";
		}

		listView = (ListView) view.findViewById(R.id.title_of_compre);
		adapter = new MyBaseAdapterTOC(getActivity());
		manager = getLoaderManager();
		// When a loader with id 1000 already exists, the manager reuses it and redelivers its last
		// cursor instead of calling onCreateLoader again.
		manager.initLoader(1000, null, callbacks);
		return view;
	}
	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			// The path ends in the table name and 1; both selection arguments are bound as the
			// string "1".
			Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/" + tableName + "/" + 1);
			String selection = "question_class_type=? and wrong_or_calibration=?";
			String[] selectionArgs = { String.valueOf(1), String.valueOf(1) };

			CursorLoader loader = new CursorLoader(getActivity(), uri, null, selection, selectionArgs, null);
			Log.i(TAG, "onCreateLoader被执行。");
			return loader;
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
			Log.i(TAG, "onLoadFinished被执行。");
			int num=0;


			List<UserTOC> data = new ArrayList<UserTOC>();
			List<UserTOC> data1 = new ArrayList<UserTOC>();
			List<UserTOC> data2 = new ArrayList<UserTOC>();
			List<UserTOC> data3 = new ArrayList<UserTOC>();

		// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()){
			Question questionMedium = new Question();
			// A type 1 question counts its correct answers in the answer table to decide which
			// group it joins.
			if(cursor.getInt(cursor.getColumnIndex("question_type"))==1)
			{
				questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
				/**
				 * 选出正确个数
				 */
				String selection1 = "question_id=?";
				String[] selectionArgs1 = {String.valueOf(questionMedium.getQuestionId())};
				Cursor cursorMedium = managerDBHelper.queryTAnswer(selection1, selectionArgs1);
				while (cursorMedium.moveToNext())
				{
					if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct"))==1)
					{
						num++;
					}
				}
				cursorMedium.close();

				// For example, 3 rows with is_correct 1 give num 3 and go to data2, while 1 or 0
				// go to data1. num is reset in both branches so the next question counts from
				// zero.
				if (num > 1)
				{
					user = new UserTOC();
					user.setName("\t" + cursor.getString(cursor.getColumnIndex("question_name")));
					user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));

					data2.add(user);
					num = 0;
				}
				else
				{
					user = new UserTOC();
					user.setName("\t" + cursor.getString(cursor.getColumnIndex("question_name")));
					user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));

					data1.add(user);
					num = 0;
				}


			}
			// A type 2 question needs no answer lookup. Rows of any other type join no group.
			if(cursor.getInt(cursor.getColumnIndex("question_type"))==2)
			{
				user = new UserTOC();
				user.setName("\t" + cursor.getString(cursor.getColumnIndex("question_name")));
				user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));

				data3.add(user);
				num = 0;
			}

		}
			// Only the chosen group reaches the adapter; for example, selecttype 2 shows just
			// data2.
			if(selecttype==1)
			{
				data.addAll(data1);
			}
			if(selecttype==2)
			{
				data.addAll(data2);
			}
			if(selecttype==3)
			{
				data.addAll(data3);
			}
			// 旋转屏幕后装载器会交回两次数据,每次都重新填入列表
			adapter = new MyBaseAdapterTOC(getActivity());
			for (UserTOC userTOC : data) {
				adapter.add(userTOC);
			}
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					OnlineLearnApp onlineLearnApp= (OnlineLearnApp) getActivity().getApplicationContext();
					// position is the row's index in the shown group only, not in the whole
					// cursor. It is stored on the application object for the practice screen to
					// read.
					onlineLearnApp.setWrongAnsMpager(position);
					Intent intent = new Intent(getActivity(), WrongAnswerPractice.class);

					Bundle bundle = new Bundle();
					bundle.putString("tableName", tableName);
					// The fixed class id 1 matches the question_class_type filter used by the
					// loader.
					bundle.putInt("question_class_id", 1);
					bundle.putInt("selecttype", selecttype);
					intent.putExtras(bundle);
					startActivity(intent);
					// The transition is set after startActivity so that it applies to this launch.
					getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});

		}
	};

}
