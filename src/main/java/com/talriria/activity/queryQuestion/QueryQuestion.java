/*
 * Lists the questions whose names contain a search term passed in the starting intent, grouped by
 * how many correct answers each has. onCreate reads the term and starts a loader, and the loader
 * callbacks run a LIKE query through a content provider. onLoadFinished counts the correct answers
 * of each question through ManagerDBHelper to pick its group, then fills the list. Tapping a row
 * opens QueryQuestionDetail with the tapped position and the same search term.
 */
package com.talriria.activity.queryQuestion;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talriria.activity.R;
import com.talriria.tool.BaseAdapter.MyBaseAdapterToColl;
import com.talriria.tool.BaseAdapter.QuestionItem;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryQuestion extends Activity {

	private LoaderManager manager;
	private final String TAG = "main";
	private ImageView exit;
	private ListView questionListview;

	private ManagerDBHelper managerDBHelper;
	/**
	 * The search term from the intent extras. The loader's selection reads it and it is passed on
	 * to the detail screen, so it must be set before initLoader runs.
	 */
	String questionName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.query_question);
		managerDBHelper=new ManagerDBHelper(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Callers must supply a questionName extra, because the bundle is used without a null
		// check.
		questionName = bundle.getString("questionName");
		exit = (ImageView) findViewById(R.id.exit_colle_image);
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		questionListview = (ListView) findViewById(R.id.mycollection_listview);
		manager = getLoaderManager();
		// The Bundle passed here is null. onCreateLoader ignores both id and args and builds its
		// query from questionName. If a loader with this id already exists, its last result is
		// delivered again rather than a new query being run.
		manager.initLoader(1000, null, callbacks);
	}

	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		//创建数据加载器
		@Override
		public android.content.Loader<Cursor> onCreateLoader(int id,
				Bundle args) {
			Uri uri = Uri
					.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question");
			String selection = "question_name like ?";
			// Wrapping the term in % makes the query a substring match, e.g. "net" matches
			// "Internet basics". A literal % or _ in the term also acts as a wildcard.
			String[] selectionArgs = { "%" + questionName + "%" };
			// The projection and sort order are null, so all columns come back in the provider's
			// default order. The grouping below then sets the display order.
			CursorLoader loader = new CursorLoader(QueryQuestion.this, uri,
					null, selection, selectionArgs, null);
			Log.i(TAG, "onCreateLoader被执行。");
			return loader;
		}

		// 当装载器装载数据完毕后所使用的回调函数
		@Override
		public void onLoadFinished(android.content.Loader<Cursor> loader,
				Cursor cursor) {
			Log.i(TAG, "onLoadFinished被执行。");

			MyBaseAdapterToColl baseAdapter=new MyBaseAdapterToColl(QueryQuestion.this);
			 List<QuestionItem> radioItemsList=new ArrayList<QuestionItem>();
			 List<QuestionItem> multItemsList=new ArrayList<QuestionItem>();
			 List<QuestionItem> judgeItemsList=new ArrayList<QuestionItem>();
			 List<QuestionItem> questionList=new ArrayList<QuestionItem>();
			int answerCount=0;
			// The loader owns this cursor, so it is read here but not closed. The answer cursors
			// opened below are closed. After the screen turns the loader hands back the same cursor,
			// so reading starts again before the first row.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				QuestionItem item = new QuestionItem();
				int questionType = cursor.getInt(cursor.getColumnIndex("question_type"));
				// Only rows with question_type 1 have their answers looked up. Any other type goes
				// straight to judgeItemsList.
				if(questionType==1){
					item.setName("\t"
							+ cursor.getString(cursor
									.getColumnIndex("question_name")));
					String answerBooleanSelection="question_id=?";
					String[] answerBooleanArgs={String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")))};
					Cursor answerBooleanCursor=managerDBHelper.queryTAnswer(answerBooleanSelection, answerBooleanArgs);
					while(answerBooleanCursor.moveToNext()){
						if(answerBooleanCursor.getInt(answerBooleanCursor.getColumnIndex("is_correct"))==1){
							answerCount ++;
						}
					}
					answerBooleanCursor.close();
					// Two or more correct answers put the item in multItemsList. Zero or one,
					// including a question with no answer rows at all, puts it in radioItemsList.
					if (answerCount > 1) {
						multItemsList.add(item);
					} else {
						radioItemsList.add(item);
					}
					// Reset so the next question starts counting from zero. Without this, a
					// question that follows one with two correct answers would be filed as
					// multiple even with a single correct answer.
					answerCount=0;
				}else{
					item.setName("\t"
							+ cursor.getString(cursor
									.getColumnIndex("question_name")));
					judgeItemsList.add(item);
				}
			}
			// The order of these calls fixes the display order: radio items, then multiple, then
			// judge, with cursor order kept inside each group.
			questionList.addAll(radioItemsList);
			questionList.addAll(multItemsList);
			questionList.addAll(judgeItemsList);
			for(QuestionItem item : questionList){
				baseAdapter.add(item);
			}
			// A new adapter is built on every load, so a redelivered cursor replaces the list
			// instead of appending to it.
			questionListview.setAdapter(baseAdapter);
			questionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(QueryQuestion.this,QueryQuestionDetail.class);
					Bundle bundle=new Bundle();
					// position indexes the regrouped list shown on screen, not the cursor's row
					// order.
					bundle.putInt("position", position);
					bundle.putString("questionName", questionName);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// There is nothing to release here, because the adapter holds QuestionItem objects
			// rather than the cursor.
			Log.i(TAG, "onLoaderReset被执行。");
		}
	};
}
