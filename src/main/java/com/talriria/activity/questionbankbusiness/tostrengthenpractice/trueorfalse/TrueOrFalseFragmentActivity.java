/*
 * Shows one question class type's true-or-false practice questions as pages, with a four-cell grid
 * for previous, show solution, toggle collection and next. A CursorLoader reads question rows
 * through a content provider. Each row with question_type 2, plus its answers, becomes a
 * TrueOrFalF fragment in the pager. The fragment list, pager adapter and total count are shared by
 * the loader callback, grid listener and page listener, so grid clicks do nothing until loading
 * has built the adapter. On the first finish, results for answered questions are written to the
 * question table, and on Wi-Fi they are also uploaded.
 */
package com.talriria.activity.questionbankbusiness.tostrengthenpractice.trueorfalse;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.TrueOrFalF;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterTrueOrFalse;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserTrueOrFalse;
import com.talriria.tool.dialogmedium.MyDialogExitDo;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.networkdetermine.NetworkDetermine;
import com.talriria.tool.networkdetermine.UpData;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.List;

public class TrueOrFalseFragmentActivity extends FragmentActivity {
	private final String TAG = "main";
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Fragment集合
	private TextView whatproblemis;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private ManagerDBHelper managerDBHelper;
	private LoaderManager manager;
	/**
	 * Read from the intent extras; used as the loader's selection argument and copied onto every
	 * loaded Question.
	 */
	private int questionClassType;
	private GridView gridViewTrueOrFalse;
	/**
	 * The grid's own adapter, kept so the collection cell's icon can be switched with setPic when
	 * pages change or loading ends.
	 */
	private MyBaseAdapterTrueOrFalse adapterT;
	/**
	 * Number of pages, set once loading finishes; it is the denominator of the "current/total"
	 * label.
	 */
	private int totalNumbers;// 判断所有题数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_trueorfalse);
		Intent intent = getIntent();
		// The launching intent must carry a questionClassType extra.
		questionClassType = intent.getExtras().getInt("questionClassType");
		managerDBHelper = new ManagerDBHelper(TrueOrFalseFragmentActivity.this);
		whatproblemis = (TextView) findViewById(R.id.whatproblemis_t);
		mPager = (ViewPager) findViewById(R.id.content_layout_trueorfalse);
		fragmentList = new ArrayList<Fragment>();
		manager = getLoaderManager();

		ImageView exitTrueFalse = (ImageView) findViewById(R.id.exit_truefalse);
		exitTrueFalse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This finish saves results and closes the database before the slide-out
				// transition runs.
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});

		// Cells are added in a fixed order, and their positions 0 to 3 are what the switch in the
		// click listener relies on.
		MyBaseAdapterTrueOrFalse adapter = new MyBaseAdapterTrueOrFalse(this);
		UserTrueOrFalse user = new UserTrueOrFalse();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.addItem(user);

		UserTrueOrFalse user1 = new UserTrueOrFalse();
		user1.setName("查看解析");
		user1.setPic(R.drawable.chakan_daan);
		adapter.addItem(user1);

		UserTrueOrFalse user2 = new UserTrueOrFalse();
		user2.setName("收藏此题");
		user2.setPic(R.drawable.shouchang_citi);
		adapter.addItem(user2);

		UserTrueOrFalse user3 = new UserTrueOrFalse();
		user3.setName("下一题");
		user3.setPic(R.drawable.xiayiti);
		adapter.addItem(user3);
		gridViewTrueOrFalse = (GridView) findViewById(R.id.gridView_tof);
		gridViewTrueOrFalse.setAdapter(adapter);
		adapterT = (MyBaseAdapterTrueOrFalse) gridViewTrueOrFalse.getAdapter();

		// Loading is asynchronous; until onLoadFinished builds myFragmentPagerAdapter, the null
		// check in the click listener ignores grid taps.
		manager.initLoader(1000, null, callbacks);

		gridViewTrueOrFalse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				View viewcurr;
				// 题目加载完之前或没有题目时没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}

				switch (position) {
				case 0:
					if (mPager.getCurrentItem() == 0) {
						Toast.makeText(TrueOrFalseFragmentActivity.this,
								"这是第一题", Toast.LENGTH_SHORT).show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() - 1);
					}
					break;
				case 1:
					Fragment mCurrentFragment = myFragmentPagerAdapter
							.getPrimaryItem();
					viewcurr = mCurrentFragment.getView();
					// Only layouts with a prompt2 view are affected; INVISIBLE becomes VISIBLE and
					// any other state becomes INVISIBLE, so a GONE prompt turns INVISIBLE on the
					// first tap.
					if (viewcurr.findViewById(R.id.prompt2) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt2);

						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else {
							prompt.setVisibility(View.INVISIBLE);
						}

					}

					break;
				case 2:
					// view is the tapped grid cell, so the icon changed is the collection cell's
					// own image.
					ImageView imageView = (ImageView) view
							.findViewById(R.id.listItem_image_tof);
					myCollection(imageView);
					break;
				case 3:
					// The last index is size minus one; with 5 pages, tapping next on item 4 shows
					// the toast instead of moving.
					if (mPager.getCurrentItem() == fragmentList.size() - 1) {
						Toast.makeText(TrueOrFalseFragmentActivity.this,
								"这是最后一题", Toast.LENGTH_SHORT).show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}
					break;

				default:
					break;
				}
			}

			// Flips is_collection between 0 and 1 both in the database row and in the fragment's
			// Question, then sets the icon: shouchang_citi when collected, cancel when not. The
			// judge_title check guards the cast to TrueOrFalF.
			private void myCollection(ImageView imageView) {
				Fragment mCurrentFragment = myFragmentPagerAdapter
						.getPrimaryItem();// 获取当前显示的fragment
				View viewcurr = mCurrentFragment.getView();
				if (viewcurr.findViewById(R.id.judge_title) != null) {
					TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
					Question currentQuestion = trueOrFalF.getQuestion();
					if (currentQuestion.getIsCollection() == 0) {
						String where = "question_id=?";
						String[] whereValue = { String.valueOf(currentQuestion
								.getQuestionId()) };
						managerDBHelper.updateTQuestion(where, whereValue,
								"is_collection", 1);
						trueOrFalF.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);

					} else {
						String where = "question_id=?";
						String[] whereValue = { String.valueOf(currentQuestion
								.getQuestionId()) };
						managerDBHelper.updateTQuestion(where, whereValue,
								"is_collection", 0);
						trueOrFalF.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);

					}
				}
			}
		});

	}

	/**
	 * Public accessor so other code can move the pager.
	 */
	public ViewPager getmPager() {
		return mPager;
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of closing at once.
		new MyDialogExitDo(this).showMyDialogExitDo();
	}

	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			// Selects rows whose question_class_type matches, with no projection and no sort
			// order, so every column comes back in provider order.
			Uri uri = Uri
					.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			String selection = "question_class_type=?";
			String[] selectionArgs = { String.valueOf(questionClassType) };
			CursorLoader loader = new CursorLoader(
					TrueOrFalseFragmentActivity.this, uri, null, selection,
					selectionArgs, null);
			Log.i(TAG, "onCreateLoader被执行。");
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Log.i(TAG, "onLoadFinished被执行。");
			// True until the first kept row, whose collection state sets the grid icon for the
			// page shown first.
			boolean initialize = true;
			// Only rows with question_type 2 become pages. Other types in the same class type are
			// skipped. After the screen turns the loader hands back the same cursor, so reading
			// starts again before the first row.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				Question question = new Question();
				if (cursor.getInt(cursor.getColumnIndex("question_type")) == 2) {

					question.setQuestionChapterId(cursor.getInt(cursor
							.getColumnIndex("question_chapter_id")));// 所在章Id
					question.setQuestionClassId(cursor.getInt(cursor
							.getColumnIndex("question_class_id"))); // 所在课本Id
					question.setQuestionId(cursor.getInt(cursor
							.getColumnIndex("question_id")));
					question.setQuestionName(cursor.getString(cursor
							.getColumnIndex("question_name")));// 题目内容
					question.setQuestionType(cursor.getInt(cursor
							.getColumnIndex("question_type")));// 题目类型
					question.setIsCollection(cursor.getInt(cursor
							.getColumnIndex("is_collection")));
					question.setQuestion_class_type(questionClassType);
					question.setQuestionSolution(cursor.getString(cursor
							.getColumnIndex("question_solution")));// 答案解析

					// 查询查询T_answer表中的答案内容
					String where = "question_id=?";
					String[] whereValue = { String.valueOf(question
							.getQuestionId()) };
					// Answers are queried once per kept question, on the thread that delivers
					// loader results, and the cursor is closed right after reading.
					Cursor cursormedium = managerDBHelper.queryTAnswer(where,
							whereValue);
					while (cursormedium.moveToNext()) {
						Answer answer = new Answer();
						answer.setAnswerId(cursormedium.getInt(cursormedium
								.getColumnIndex("answer_id")));// 答案id；
						answer.setAnswerName(cursormedium.getString(cursormedium
								.getColumnIndex("answer_name")));// 答案
						answer.setIsCorrect(cursormedium.getInt(cursormedium
								.getColumnIndex("is_correct")));// 是否正确与否
						question.addAnswer(answer);
					}
					cursormedium.close();
					managerDBHelper.closeAllCursor();

					Fragment trueOrFalF = new TrueOrFalF(
							TrueOrFalseFragmentActivity.this, question);
					// Only the first page's state is read here; later pages are read from
					// getPrimaryItem in the page listener.
					fragmentList.add(trueOrFalF);// 就是知道这第一个状态，其余的都可以直接从adapter中的getPrimaryItem()中获取并强制转化为TrueOrFalF类型
					if (initialize) {
						if (question.getIsCollection() == 0) {
							adapterT.setPic(R.drawable.cancel);
						} else {
							adapterT.setPic(R.drawable.shouchang_citi);
						}
						initialize = false;
					}
				}

			}
			// With no matching questions the exit dialog is shown and the pager adapter stays
			// null, so grid taps remain ignored.
			if (fragmentList.size() <= 0) {
				showMyDialog();
			} else {
				myFragmentPagerAdapter = new MyFragmentPagerAdapter(
						getSupportFragmentManager(), fragmentList);
				mPager.setAdapter(myFragmentPagerAdapter);
				totalNumbers = fragmentList.size();
				// With 12 pages on item 0 this reads "1/12".
				whatproblemis.setText((mPager.getCurrentItem() + 1) + "/"
						+ totalNumbers);
				mPager.setCurrentItem(0);
				// Attached after the adapter, so later swipes and grid navigation refresh the
				// label and the collection icon.
				mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			Log.i(TAG, "onLoaderReset被执行。");
		}
	};

	/**
	 * 翻页监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Choosing index 2 of 12 pages shows "3/12".
			whatproblemis
					.setText((mPager.getCurrentItem() + 1) + "/" + totalNumbers);
			Fragment mCurrentFragment = myFragmentPagerAdapter
					.getPrimaryItem();// 获取当前显示的fragment
			View viewcurr = mCurrentFragment.getView();

			// Same judge_title guard as the collection toggle before casting the fragment.
			if (viewcurr.findViewById(R.id.judge_title) != null) {
				TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
				Question currentQuestion = trueOrFalF.getQuestion();
				if (currentQuestion.getIsCollection() == 0) {
					adapterT.setPic(R.drawable.cancel);
				} else {
					adapterT.setPic(R.drawable.shouchang_citi);
				}
			}
		}

	}

	/**
	 * 做错题的操作
	 */
	private void doWrong(Question ques) {
		// 修改做错加入校验表的状态
		String where = "question_id=?";
		// Flags the question with wrong_or_calibration 1, then reads do_wrong_num and writes it
		// back plus one, so 2 becomes 3.
		String[] whereValue = { String.valueOf(ques.getQuestionId()) };
		managerDBHelper.updateTQuestion(where, whereValue,
				"wrong_or_calibration", 1);

		// 查询错题做的次数
		Cursor cursor = managerDBHelper.query(where, whereValue);
		// Increments once per returned row; a single row per question_id means one increment per
		// call.
		while (cursor.moveToNext()) {
			int doWrongNum = cursor.getInt(cursor.getColumnIndex("do_wrong_num"));// 查询错题次数
			managerDBHelper.updateTQuestion(where, whereValue, "do_wrong_num",
					++doWrongNum);
		}
		cursor.close();
		managerDBHelper.closeAllCursor();
	}

	/**
	 * 修改T_Question表中有关数据的内容
	 * 
	 * @param ifdoRight
	 *            做题正确与否
	 */
	private void changTQuestionData(Question ques, boolean ifdoRight) {
		String where = "question_id=?";
		String[] whereValue = { String.valueOf(ques.getQuestionId()) };
		int ifright;
		// if_right is stored as 1 for correct and 2 for wrong.
		if (ifdoRight) {
			ifright = 1;
		} else {
			ifright = 2;
		}
		ContentValues cv = new ContentValues();
		cv.put("if_right", ifright);

		managerDBHelper.update("t_question", where, whereValue, cv);

	}

	/**
	 * Cleared by the first finish call so saving and closing the database run only once.
	 */
	private boolean scoreNotSaved = true;// 记录只执行一次

	/**
	 * Can run more than once, for example from the exit icon and again from the exit dialog. The
	 * scoreNotSaved flag makes sure results are written and the database is closed only on the first
	 * call.
	 */
	@Override
	public void finish() {
		// Wi-Fi is checked on every call, but its value is used only on the first.
		boolean isWifi = NetworkDetermine.isWifiConnected(this);
		if (scoreNotSaved) {// 记录只执行一次
			saveScores(isWifi);
			managerDBHelper.closeDB();
			scoreNotSaved = false;
		}
		super.finish();
	}

	/**
	 * 提交做题结果并更新题目的做题数据
	 */
	private void saveScores(boolean isWifi) {
		String where = "question_id=?";
		// Every entry in fragmentList is a TrueOrFalF, since the loader adds only that type, which
		// makes the cast hold.
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			TrueOrFalF trueOrFalF = (TrueOrFalF) fragment;
			ToTitle toTitle = trueOrFalF.getToTitle();
			Question que = trueOrFalF.getQuestion();

			if (isWifi) {
				// 向服务器发送数据
				int ifright = 0;
				String[] whereValue = { String.valueOf(que.getQuestionId()) };
				Cursor cursor = managerDBHelper.query(where, whereValue);
				while (cursor.moveToNext()) {
					ifright = cursor.getInt(cursor.getColumnIndex("if_right"));// 判断所做的题是否正确
				}
				cursor.close();
				managerDBHelper.closeAllCursor();
				List<Answer> listForAnswer = trueOrFalF.getListAnswer();
				// Upload is skipped when the fragment returns an empty answer list.
				if (listForAnswer.size() > 0) {
					UpData.Up(ifright, listForAnswer, this);
				}
			}

			// Questions the user never did are left unchanged; getIfDoWrong of 0 counts as
			// correct, and any other value runs the wrong-answer update too.
			if (toTitle.getIfDo()) {
				if (toTitle.getIfDoWrong() == 0) {
					changTQuestionData(que, true);

				} else {
					doWrong(que);
					changTQuestionData(que, false);
				}
			}

		}
	}

	/**
	 * 没有题目时显示退出对话框
	 */
	private void showMyDialog() {
		// Same exit dialog as the back button, used here when loading found no questions.
		new MyDialogExitDo(this).showMyDialogExitDo();
	}

}
