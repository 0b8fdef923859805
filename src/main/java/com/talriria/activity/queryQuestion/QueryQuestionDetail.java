/*
 * Shows every question whose name contains a search term as a swipeable page, with a four-button
 * bar for moving between pages, showing the hint views and marking a question as collected.
 * onCreate reads the start index and search term from the intent extras, builds the button bar and
 * starts a loader. The loader callback turns each matching row, plus its rows from the answer
 * table, into one fragment, sorts them into single-choice, multi-select and true/false lists, and
 * joins them in that order. The click handlers, the page listener and uploadScores all depend on
 * that joined order and on myFragmentPagerAdapter existing only once loading has finished. finish
 * passes each answered question's result to UpData, at most once and only over Wi-Fi, and then
 * closes the database helper.
 */
package com.talriria.activity.queryQuestion;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.IndividualChoiceFir;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.MultiSelect;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.TrueOrFalF;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterOrderToPractice;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserOrderToPractice;
import com.talriria.tool.dialogmedium.MyDialogExitDo;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.networkdetermine.NetworkDetermine;
import com.talriria.tool.networkdetermine.UpData;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.MultiSelectLog;

import java.util.ArrayList;
import java.util.List;

public class QueryQuestionDetail extends FragmentActivity {
	private TextView problemNumber;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * fragmentList1 holds single-choice pages, fragmentList2 multi-select pages and fragmentList3
	 * true/false pages; fragmentList is their concatenation and backs the pager.
	 */
	private ArrayList<Fragment> fragmentList1;
	private ArrayList<Fragment> fragmentList2;
	private ArrayList<Fragment> fragmentList3;
	private GridView gridView;
	private MyBaseAdapterOrderToPractice gridAdapter;
	private LoaderManager manager;
	private Cursor cursorMedium;
	private Question questionMedium;
	/**
	 * Counts the is_correct rows of the question being loaded; it is reset to 0 after each type-1
	 * question so counts never carry over to the next row.
	 */
	private int correctNum;
	/**
	 * Start page index from the intent; it indexes the joined fragmentList, not the cursor rows.
	 * The item-click handler's parameter of the same name shadows it.
	 */
	private int position;
	private String questionName;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	/**
	 * Set only at the end of onLoadFinished; it is the denominator of the "n/total" counter.
	 */
	private int totalNumbers;
	private ManagerDBHelper managerDBHelper;
	/**
	 * Keeps uploadScores from running a second time if finish is called more than once.
	 */
	private boolean scoreNotUploaded=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.query_question_detail);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// The intent must carry extras: getExtras() returns null otherwise and this call would
		// throw.
		position = bundle.getInt("position");
		questionName = bundle.getString("questionName");
		
		manager = getLoaderManager();
		managerDBHelper = new ManagerDBHelper(this);
		problemNumber = (TextView) findViewById(R.id.problemnum);
		mPager = (ViewPager) findViewById(R.id.content_colle_topic);
		fragmentList = new ArrayList<Fragment>();
		fragmentList1 = new ArrayList<Fragment>();
		fragmentList2 = new ArrayList<Fragment>();
		fragmentList3 = new ArrayList<Fragment>();
		// 设计返回的点击事件
		ImageView exit_colle_topic = (ImageView) findViewById(R.id.exit_colle_topic);
		exit_colle_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish is overridden below, so leaving through the back arrow also goes through
				// the upload and closeDB path.
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		gridView = (GridView) findViewById(R.id.gridView_colle_topic);
		// The order in which the four items are added fixes the click positions in the switch
		// below: 0 previous, 1 show hints, 2 collect, 3 next.
		MyBaseAdapterOrderToPractice adapter = new MyBaseAdapterOrderToPractice(
				this);
		UserOrderToPractice user = new UserOrderToPractice();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);

		user = new UserOrderToPractice();
		user.setName("查看解析");
		user.setPic(R.drawable.chakan_daan);
		adapter.add(user);
		user = new UserOrderToPractice();
		user.setName("收藏此题");
		user.setPic(R.drawable.shouchang_citi);
		adapter.add(user);
		user = new UserOrderToPractice();
		user.setName("下一题");
		user.setPic(R.drawable.xiayiti);
		adapter.add(user);
		gridView.setAdapter(adapter);
		// Kept so the collect icon can later be swapped through setPic from the page listener and
		// the loader callback.
		gridAdapter = (MyBaseAdapterOrderToPractice) gridView.getAdapter();

		// 从sqlite数据库中读取数据
		manager.initLoader(1000, null, callbacks);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 题目加载完之前没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}
				// Here position is the index of the tapped grid cell, not the field holding the
				// start page.
				switch (position) {
				case 0:

					if (mPager.getCurrentItem() == 0) {
						Toast.makeText(QueryQuestionDetail.this, "这是第一题",
								Toast.LENGTH_SHORT).show();

					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() - 1);
					}

					break;
				// Toggles each of the three hint views that the current page's layout contains
				// between VISIBLE and INVISIBLE; a page may contain more than one of them, and
				// each is flipped on its own.
				case 1:
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					View viewcurr = mCurrentFragment.getView();
					View prompt;
					if(viewcurr.findViewById(R.id.resolution_to_first)!=null){
						prompt = viewcurr.findViewById(R.id.resolution_to_first);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if(viewcurr.findViewById(R.id.prompt) != null){
						prompt = viewcurr.findViewById(R.id.prompt);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if(viewcurr.findViewById(R.id.prompt2) != null){
						prompt = viewcurr.findViewById(R.id.prompt2);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					
					break;
					
				case 2:
					// view is the tapped grid cell, so the image changed is the collect button's
					// own icon.
					ImageView imageView = (ImageView) view.findViewById(R.id.shang);
					myCollection(imageView);
					break;
				case 3:
					// The last index is size() - 1: with 5 pages, a tap on page index 4 shows the
					// toast instead of moving.
					if (mPager.getCurrentItem() == fragmentList.size() - 1) {
						Toast.makeText(QueryQuestionDetail.this, "这是最后一题",
								Toast.LENGTH_SHORT).show();

					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);

					}

					break;
				}
			}

		});

	}
	
	/**
	 * Toggles the collected flag of the current page's question. The page type is found from which
	 * root id its layout contains, and then the fragment is cast to match. The flag goes to the
	 * question table by question_id, is passed to the fragment through modifyQuestion and is shown
	 * by swapping the button icon. The three blocks differ only in the fragment class.
	 */
	private void myCollection(ImageView imageView) {
		
		Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
		View viewcurr = mCurrentFragment.getView();
		
		if (viewcurr.findViewById(R.id.individual_choice) != null) {
			
			IndividualChoiceFir individualChoiceFragment = (IndividualChoiceFir) mCurrentFragment;
			Question question = individualChoiceFragment.getQuestion();
			// 0 means not collected; any other stored value is treated as collected and is cleared
			// to 0 by the else branch.
			if (question.getIsCollection() == 0) {
				Toast.makeText(QueryQuestionDetail.this, "收藏题目", Toast.LENGTH_SHORT)
						.show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper
						.updateTQuestion(selection, selectionArgs,
								"is_collection",
								1);
				individualChoiceFragment.modifyQuestion(1);
				// The icon convention used across the class: shouchang_citi when collected, cancel
				// when not.
				imageView.setImageResource(R.drawable.shouchang_citi);
			} else {
				Toast.makeText(QueryQuestionDetail.this, "取消收藏",
						Toast.LENGTH_SHORT).show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper
						.updateTQuestion(selection, selectionArgs,
								"is_collection",
								0);
				
				individualChoiceFragment.modifyQuestion(0);
				imageView.setImageResource(R.drawable.cancel);
			}
		}
		
		
		if (viewcurr.findViewById(R.id.multi_select) != null) {
			MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
			Question question = multiSelect.getQuestion();
			
			if (question.getIsCollection() == 0) {
				Toast.makeText(QueryQuestionDetail.this, "收藏题目", Toast.LENGTH_SHORT).show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper.updateTQuestion(selection, selectionArgs,
						"is_collection", 1);
				multiSelect.modifyQuestion(1);
				imageView.setImageResource(R.drawable.shouchang_citi);
			} else {
				Toast.makeText(QueryQuestionDetail.this, "取消收藏", Toast.LENGTH_SHORT).show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper.updateTQuestion(selection, selectionArgs,
						"is_collection", 0);
				
				multiSelect.modifyQuestion(0);
				imageView.setImageResource(R.drawable.cancel);
			}
		}
		
		
		
		if (viewcurr.findViewById(R.id.judge_title) != null) {
			TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
			Question question = trueOrFalF.getQuestion();
			if (question.getIsCollection() == 0) {
				Toast.makeText(QueryQuestionDetail.this, "收藏题目", Toast.LENGTH_SHORT)
						.show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper
						.updateTQuestion(selection, selectionArgs,
								"is_collection",
								1);
				trueOrFalF.modifyQuestion(1);
				imageView.setImageResource(R.drawable.shouchang_citi);
			} else {
				Toast.makeText(QueryQuestionDetail.this, "取消收藏",
						Toast.LENGTH_SHORT).show();
				String selection = "question_id"
						+ "=?";
				String[] selectionArgs = { String.valueOf(question
						.getQuestionId()) };
				managerDBHelper
						.updateTQuestion(selection, selectionArgs,
								"is_collection",
								0);
				trueOrFalF.modifyQuestion(0);
				imageView.setImageResource(R.drawable.cancel);
			}
		}
		
		
	}

	public ViewPager getmPager() {
		return mPager;
	}



	/**
	 * Attached only at the end of onLoadFinished, so myFragmentPagerAdapter is never null when
	 * these callbacks run.
	 */
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The counter is 1-based: page index 2 of 10 shows "3/10".
			problemNumber.setText(mPager.getCurrentItem() + 1 + "/"
					+ totalNumbers);
			// Sets the collect icon for the newly shown page from its Question, using the same
			// root-id test and icon convention as myCollection.
			Fragment  mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			View viewcurr = mCurrentFragment.getView();
			
			if(viewcurr.findViewById(R.id.individual_choice)!=null){
				IndividualChoiceFir individualChoiceFirs = (IndividualChoiceFir) mCurrentFragment;
				Question question =individualChoiceFirs.getQuestion();
				
				if(question.getIsCollection()==0){
					gridAdapter.setPic(R.drawable.cancel);
				}else{
					gridAdapter.setPic(R.drawable.shouchang_citi);
					}
				}
			
			
			
			if(viewcurr.findViewById(R.id.multi_select)!=null){
				MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
				Question question =multiSelect.getQuestion();
				if(question.getIsCollection()==0){
					gridAdapter.setPic(R.drawable.cancel);
				}else{
					gridAdapter.setPic(R.drawable.shouchang_citi);
					}
				}
			
			
			
			if(viewcurr.findViewById(R.id.judge_title)!=null){
				TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
				Question question =trueOrFalF.getQuestion();
				if(question.getIsCollection()==0){
					gridAdapter.setPic(R.drawable.cancel);
				}else{
					gridAdapter.setPic(R.drawable.shouchang_citi);
					}
				}
			
		}

	}

	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			// Queries the t_question table through the content provider; the trailing "/1" is part
			// of the path the provider receives.
			Uri uri = Uri
					.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"
							+ "t_question"+"/1");
			// 搜索词作为参数传入，避免拼接进SQL
			String where = "question_name"+" like ?";
			// The % wildcards on both sides match the term anywhere in question_name. If
			// questionName were null, Java string concatenation would search for "%null%".
			String[] whereArgs = { "%" + questionName + "%" };
			return new CursorLoader(QueryQuestionDetail.this, uri, null,
					where, whereArgs, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
			// Lets only the first single-choice row set the collect icon inside the loop.
			boolean initialize = true;
			// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				questionMedium = new Question();
				// 题目类型为个人选择
				if (cursor.getInt(cursor
						.getColumnIndex("question_type")) == 1) {
					questionMedium
							.setQuestionChapterId(cursor.getInt(cursor
									.getColumnIndex("question_chapter_id")));
					questionMedium
							.setQuestionClassId(cursor.getInt(cursor
									.getColumnIndex("question_class_id")));
					questionMedium.setQuestionId(cursor.getInt(cursor
							.getColumnIndex("question_id")));
					questionMedium.setQuestionName(cursor.getString(cursor
							.getColumnIndex("question_name")));
					questionMedium.setQuestionType(cursor.getInt(cursor
							.getColumnIndex("question_type")));
					questionMedium.setIsCollection(cursor.getInt(cursor
							.getColumnIndex("is_collection")));
					questionMedium.setQuestionSolution(cursor.getString(cursor
							.getColumnIndex("question_solution")));
					// 从Tanswer这个表中读取数据
					String selection = "question_id"
							+ "=?";
					String[] selectionArgs = { String.valueOf(questionMedium
							.getQuestionId()) };
					// One extra query on the answer table per question row; the returned cursor is
					// closed before the next row reassigns cursorMedium.
					cursorMedium = managerDBHelper.queryTAnswer(
							selection, selectionArgs);
					while (cursorMedium.moveToNext()) {
						Answer answer = new Answer();
						answer.setAnswerId(cursorMedium.getInt(cursorMedium
								.getColumnIndex("answer_id")));
						answer.setAnswerName(cursorMedium.getString(cursorMedium
								.getColumnIndex("answer_name")));

						answer.setIsCorrect(cursorMedium.getInt(cursorMedium
								.getColumnIndex("is_correct")));
						questionMedium.addAnswer(answer);
						if (cursorMedium.getInt(cursorMedium
								.getColumnIndex("is_correct")) == 1) {
							correctNum++;
						}

					}
					cursorMedium.close();
					
					managerDBHelper.closeAllCursor();
					// 如果正确答案的数量大于一就是多选题否则就是个人选择
					if (correctNum > 1) {
						Fragment fragment = new MultiSelect(
								QueryQuestionDetail.this, questionMedium);
						fragmentList2.add(fragment);
						correctNum = 0;
					} else {
						Fragment fragment = new IndividualChoiceFir(
								QueryQuestionDetail.this, questionMedium);
						fragmentList1.add(fragment);
						correctNum = 0;
						// The first single choice question sets the collection icon during loading;
						// the start page's own state is set once the pages are in order. Later icon
						// changes come from MyOnPageChangeListener.
						if (initialize) {
							if (questionMedium.getIsCollection() == 0) {
								gridAdapter.setPic(R.drawable.cancel);
							} else {
								gridAdapter.setPic(R.drawable.shouchang_citi);
							}
							initialize = false;
						}
					}
				}
				// 题目类型为判断题
				if (cursor.getInt(cursor
						.getColumnIndex("question_type")) == 2) {
					questionMedium
							.setQuestionChapterId(cursor.getInt(cursor
									.getColumnIndex("question_chapter_id")));
					questionMedium
							.setQuestionClassId(cursor.getInt(cursor
									.getColumnIndex("question_class_id")));
					questionMedium.setQuestionId(cursor.getInt(cursor
							.getColumnIndex("question_id")));
					questionMedium.setQuestionName(cursor.getString(cursor
							.getColumnIndex("question_name")));
					questionMedium.setQuestionType(cursor.getInt(cursor
							.getColumnIndex("question_type")));
					questionMedium.setIsCollection(cursor.getInt(cursor
							.getColumnIndex("is_collection")));
					questionMedium.setQuestionSolution(cursor.getString(cursor
							.getColumnIndex("question_solution")));
					// 从Tanswer这个表中读取数据
					String selection = "question_id"
							+ "=?";
					String[] selectionArgs = { String.valueOf(questionMedium
							.getQuestionId()) };
					cursorMedium = managerDBHelper.queryTAnswer(
							selection, selectionArgs);
					while (cursorMedium.moveToNext()) {
						Answer answer = new Answer();
						answer.setAnswerId(cursorMedium.getInt(cursorMedium
								.getColumnIndex("answer_id")));
						answer.setAnswerName(cursorMedium.getString(cursorMedium
								.getColumnIndex("answer_name")));

						answer.setIsCorrect(cursorMedium.getInt(cursorMedium
								.getColumnIndex("is_correct")));
						questionMedium.addAnswer(answer);

					}
					cursorMedium.close();
					managerDBHelper.closeAllCursor();
					Fragment fragment = new TrueOrFalF(
							QueryQuestionDetail.this, questionMedium);

					fragmentList3.add(fragment);

				}

			}
			// The append order here fixes both the page order and the index ranges uploadScores casts
			// by. Reordering these lines breaks those casts. It also changes which question the
			// incoming position points at.
			fragmentList.addAll(fragmentList1);
			fragmentList.addAll(fragmentList2);
			fragmentList.addAll(fragmentList3);

			myFragmentPagerAdapter = new MyFragmentPagerAdapter(
					getSupportFragmentManager(), fragmentList);
			mPager.setAdapter(myFragmentPagerAdapter);
			// The starting page is set before the listener is attached, so onPageSelected does not
			// run for it. The counter and the collect icon are written directly below instead. The
			// value is an index into the reordered list, not into the cursor's row order.
			mPager.setCurrentItem(position);
			// A start index of size() or more skips this, and the icon keeps the state set during
			// the loop. The cast chain treats anything that is neither single-choice nor
			// multi-select as TrueOrFalF, which holds because only those three types are added.
			if (position < fragmentList.size()) {
				Fragment start = fragmentList.get(position);
				Question startQuestion = start instanceof IndividualChoiceFir ? ((IndividualChoiceFir) start).getQuestion()
						: start instanceof MultiSelect ? ((MultiSelect) start).getQuestion() : ((TrueOrFalF) start).getQuestion();
				gridAdapter.setPic(startQuestion.getIsCollection() == 0 ? R.drawable.cancel : R.drawable.shouchang_citi);
			}
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// Computed after the pages exist; the counter below covers the start page, because
			// onPageSelected does not fire for it.
			totalNumbers = fragmentList.size();
			problemNumber.setText(mPager.getCurrentItem() + 1 + "/"
					+ totalNumbers);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {

		}

	};
	

	
	/**
	 * The back key does not finish directly; it opens MyDialogExitDo instead.
	 */
	@Override
	public void onBackPressed() { 
		new MyDialogExitDo( this).showMyDialogExitDo();
	}
	
	
	
	@Override
	public void finish() {
		// The upload runs only on Wi-Fi and only once, but closeDB runs on every call to finish.
		boolean is_wifi = NetworkDetermine.isWifiConnected(this);
		if(is_wifi&&scoreNotUploaded){
				// is_wifi is always true at this point, so the is_wifi checks inside uploadScores
				// always pass.
				uploadScores(is_wifi);
				scoreNotUploaded=false;
		}
		managerDBHelper.closeDB();
		super.finish();
	}
	
	/**
	 * Walks the joined page list and picks each page's cast from the index range set by the append
	 * order in onLoadFinished. For each question it reads if_right from managerDBHelper.query by
	 * question_id, then hands that value and the fragment's recorded answers to UpData.
	 */
	private void uploadScores(boolean is_wifi) {
		String where = "question_id"+"=?";
		for(int i = 0;i<fragmentList.size();i++){
			Fragment fragment = fragmentList.get(i);
			Cursor cursor;
			int if_right;
			// With list sizes 3, 2 and 1, i = 0–2 takes this branch, i = 3–4 the multi-select
			// branch and i = 5 the true/false branch; the three ranges never overlap.
			if(i<fragmentList1.size()){
				IndividualChoiceFir individualChoiceFragment = (IndividualChoiceFir) fragment;
				Question question = individualChoiceFragment.getQuestion();
				
				if (is_wifi) {
					String[] selectionArgs = { String.valueOf(question
							.getQuestionId()) };
					cursor = managerDBHelper.query(where,
							selectionArgs);
					if_right =0;
					// If several rows match, the last one's if_right wins; if no row matches, 0 is
					// sent.
					while (cursor.moveToNext()) {
						if_right = cursor.getInt(cursor
								.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer = individualChoiceFragment.getListAnswer();
					// Questions with no recorded answers are skipped and nothing is sent for them.
					if(listForAnswer.size()>0){
						UpData.Up(if_right,listForAnswer, this);
					}
					
				}
				
				
				
				
			}
			if(i>=fragmentList1.size()&&i<fragmentList1.size()+fragmentList2.size()){
				MultiSelect multiSelectFragment = (MultiSelect) fragment;
				Question question = multiSelectFragment.getQuestion();
				if (is_wifi) {
					String[] selectionArgs = { String.valueOf(question
							.getQuestionId()) };
					cursor = managerDBHelper.query(where,
							selectionArgs);
					if_right = 0;
					while (cursor.moveToNext()) {
						if_right = cursor.getInt(cursor
								.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					MultiSelectLog multiSelectLog = multiSelectFragment.getMultiSelectLog();
					// Multi-select pages keep their answers in a MultiSelectLog rather than a
					// list; a null log skips the send.
					if(multiSelectLog!=null){
						UpData.UpMu(if_right,multiSelectLog, this);
					}
					
				}
				
			}
			if(i>=fragmentList1.size()+fragmentList2.size()&&i < fragmentList1.size()+fragmentList2.size()+fragmentList3.size()){
				TrueOrFalF trueOrFalseFragment= (TrueOrFalF) fragment;
				Question question = trueOrFalseFragment.getQuestion();
				if (is_wifi) {
					String[] selectionArgs = { String.valueOf(question
							.getQuestionId()) };
					cursor = managerDBHelper.query(where,
							selectionArgs);
					if_right = 0;
					while (cursor.moveToNext()) {
						if_right = cursor.getInt(cursor
								.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					// True/false pages use the same list-based call as single-choice pages.
					List<Answer>  listForAnswer = trueOrFalseFragment.getListAnswer();
					if(listForAnswer.size()>0){
						UpData.Up(if_right 	,listForAnswer, this);
					}
				
					
				}
			}
			
		}
		
	}
	
}
