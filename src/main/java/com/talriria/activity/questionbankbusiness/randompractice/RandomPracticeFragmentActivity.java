/*
 * Runs a random practice session over the questions of one class type. A loader queries the
 * question table through a content provider, and each row becomes a single-choice, multi-select or
 * true/false fragment with its answers attached. The pages are shuffled with a seed that survives
 * rotation, and the first 50 are placed in a ViewPager. A four-cell grid steps through the pages,
 * shows the answer, and toggles whether the current question is collected. On the first call to
 * finish, each page's result is written back through managerDBHelper, answers are uploaded when on
 * Wi-Fi, and the database is closed.
 */
package com.talriria.activity.questionbankbusiness.randompractice;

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
import com.talriria.tool.MyBaseAdapterRandomPractice;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserRandomPractice;
import com.talriria.tool.dialogmedium.MyDialogExitDo;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.networkdetermine.NetworkDetermine;
import com.talriria.tool.networkdetermine.UpData;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.MultiSelectLog;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomPracticeFragmentActivity extends FragmentActivity {
	private ManagerDBHelper managerDBHelper;
	/**
	 * Read from the launching intent's extras in onCreate, and used as the only selection argument
	 * for the loader's query.
	 */
	private int question_class_type;
	private boolean scoreNotSaved = true;
	private TextView whatproblemis;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private long seed;//打乱顺序用,旋转屏幕后按同样的顺序重建页面
	private ViewPager mPager;// 页卡内容
	/**
	 * Holds every page built in onLoadFinished, in shuffled order; only its first 50 entries are
	 * copied into fragmentListToRandom.
	 */
	private ArrayList<Fragment> fragmentList;// Fragment对象
	/**
	 * Backs the pager adapter, the page counter, the last-page check in the grid, and saveScores,
	 * so all of these see the same capped list.
	 */
	private ArrayList<Fragment> fragmentListToRandom;// Fragment对象
	private GridView gridViewRandom;
	private MyBaseAdapterRandomPractice adapterR;
	/**
	 * Denominator of the "n/total" counter, set once the pages are known.
	 */
	private int totalNumbers;
	private LoaderManager manager;

	/**
	 * Loader callbacks that build the pages once the question cursor arrives; the loader is
	 * started with id 1000 in onCreate.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Rows come from the provider's t_question path, filtered to the current
			// question_class_type; the null projection and sort order mean all columns in the
			// provider's default order.
			Uri uri = Uri
					.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			String selection = "question_class_type=?";
			String[] selectionArgs = { String.valueOf(question_class_type) };
			return new CursorLoader(RandomPracticeFragmentActivity.this, uri, null, selection,
					selectionArgs, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Question question;
			int questionId;
			Cursor cursorMedium;
			Answer answer;
			// Counts the answers with is_correct == 1 for the current type 1 question, and is
			// reset after each one.
			int correct = 0;
			int pagerNumber = 0;
			boolean initialize = true;
			// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				question = new Question();
				// Type 1 rows are choice questions; whether they become single or multi-select
				// depends on how many correct answers they have. Rows whose type is neither 1 nor
				// 2 get no page.
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==1){
				question.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
				question.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
				question.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
				question.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
				question.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
				question.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
				question.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
				question.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
				questionId = question.getQuestionId();
				String selection = "question_id=?";
				String[] selectionArgs = { String.valueOf(questionId) };
				// Answers are fetched per question from the answer table, matched on question_id,
				// and each is added to the question before its fragment is built.
				cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
				while (cursorMedium.moveToNext()) // 内循环
				{
					answer = new Answer();
					answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
					answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
					answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
					question.addAnswer(answer);
					if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct"))==1){
					correct = correct + 1;
					}
				}
				cursorMedium.close();
				managerDBHelper.closeAllCursor();
				// For example, a question with two answers marked correct gets a MultiSelect page,
				// while one with one correct answer, or none, gets an IndividualChoiceFir page.
				if(correct>1){
					@SuppressWarnings("static-access")
					Fragment multiSelect = new MultiSelect(RandomPracticeFragmentActivity.this, question);
					fragmentList.add(multiSelect);
				}else{
				@SuppressWarnings("static-access")
				Fragment individualChoiceFir = new IndividualChoiceFir(RandomPracticeFragmentActivity.this, question);
				fragmentList.add(individualChoiceFir);
				}
				// Reset here so the count from one question does not carry into the next type 1
				// row.
				correct=0;
				}
				// Type 2 rows are true/false questions; their answers are attached without
				// counting correct ones, since the page kind does not depend on it.
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==2){
					question.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
					question.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
					question.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
					question.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
					question.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
					question.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
					question.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
					question.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
					questionId = question.getQuestionId();
					String selection = "question_id=?";
					String[] selectionArgs = { String.valueOf(questionId) };
					cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
					while (cursorMedium.moveToNext()) // 内循环
					{
						answer = new Answer();
						answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
						answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
						answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
						question.addAnswer(answer);
					}
					cursorMedium.close();
					managerDBHelper.closeAllCursor();
					@SuppressWarnings("static-access")
					Fragment trueOrFalF = new TrueOrFalF(RandomPracticeFragmentActivity.this, question);
					fragmentList.add(trueOrFalF);
				}
			}
			// A Random built from the same seed gives the same permutation for a list of the same
			// length, so the pages come back in the same order as long as the provider returns the
			// rows in the same order.
			Collections.shuffle(fragmentList, new Random(seed));
			// Caps the session at 50 pages: 120 loaded questions give 50 pages, while 30 give all
			// 30.
			for (Fragment fragment : fragmentList) {
				if (pagerNumber < 50) {
					fragmentListToRandom.add(fragment);
					pagerNumber++;
				}
			}
			// With no matching questions, no adapter or listener is set, and
			// myFragmentPagerAdapter stays null; the grid click handler checks for that.
			if (fragmentListToRandom.size() > 0) {
				myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentListToRandom);
				mPager.setAdapter(myFragmentPagerAdapter);
			totalNumbers = fragmentListToRandom.size();
			// Shows the 1-based position over the total, for example "1/50" on the first page.
			whatproblemis.setText((mPager.getCurrentItem() + 1) + "/" + totalNumbers);
			mPager.setCurrentItem(0);
			// Sets the grid's collect icon to match the first page: the cancel icon when its
			// question is not collected, shouchang_citi when it is.
			if (initialize) {
					if (isColl() == false) {
						adapterR.setPic(R.drawable.cancel);
					} else {
						adapterR.setPic(R.drawable.shouchang_citi);
					}
			}
			// Attached only after the adapter exists, because onPageSelected reads
			// myFragmentPagerAdapter and totalNumbers.
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
		}
		// Returns true only when the pager's primary fragment has a view and the question behind
		// it has is_collection equal to 1. The page kind is found by looking for a view id unique
		// to that fragment's layout, and the fragment is cast to match.
		private boolean isColl() {
			boolean found = false;
			Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			// If the fragment has no view yet, the method returns false and the caller shows the
			// not-collected icon.
			if (mCurrentFragment.getView() != null) {
				View viewcurr = mCurrentFragment.getView();
				if (viewcurr.findViewById(R.id.individual_choice) != null) {
					found = true;
					IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir) mCurrentFragment;
					Question currentQuestion = individualChoiceFir.getQuestion();
					if (currentQuestion.getIsCollection() == 1) {
						return found;
					}
				}
				if (viewcurr.findViewById(R.id.multi_select) != null) {
					found = true;
					MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
					Question currentQuestion = multiSelect.getQuestion();
					if (currentQuestion.getIsCollection() == 1) {
						return found;
					}
				}
				if (viewcurr.findViewById(R.id.judge_title) != null) {
					found = true;
					TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
					Question currentQuestion = trueOrFalF.getQuestion();
					if (currentQuestion.getIsCollection() == 1) {
						return found;
					}
				}
			}
			return false;
		}
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
	
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new seed is drawn only on a fresh start; after rotation the saved one is reused, so
		// the pages are rebuilt in the same order.
		seed = savedInstanceState != null ? savedInstanceState.getLong("seed") : System.nanoTime();
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_randompractice);
		managerDBHelper = new ManagerDBHelper(this);
		Intent intent = getIntent();
		// The caller must put question_class_type in the intent extras; the loader's query filters
		// on it.
		question_class_type = intent.getExtras().getInt("question_class_type");

		whatproblemis = (TextView) findViewById(R.id.currentproblem);
		mPager = (ViewPager) findViewById(R.id.content_layout_suijilianxi);
		fragmentList = new ArrayList<Fragment>();
		fragmentListToRandom = new ArrayList<Fragment>();
		manager = getLoaderManager();
		ImageView imageViewRandom = (ImageView) findViewById(R.id.imageView_sui_lian);
		// The back arrow goes through finish, which also saves the scores, and then plays the
		// left-to-right exit animation.
		imageViewRandom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		gridViewRandom = (GridView) findViewById(R.id.gridView_suiji);
		// The order in which the four cells are added fixes their grid positions: 0 previous, 1
		// show answer, 2 collect, 3 next. The switch in onItemClick relies on that order.
		MyBaseAdapterRandomPractice adapter = new MyBaseAdapterRandomPractice(this);
		UserRandomPractice user = new UserRandomPractice();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);
		user = new UserRandomPractice();
		user.setName("查看答案");
		user.setPic(R.drawable.chakan_daan);
		adapter.add(user);
		user = new UserRandomPractice();
		user.setName("收藏此题");
		user.setPic(R.drawable.shouchang_citi);
		adapter.add(user);
		user = new UserRandomPractice();
		user.setName("下一题");
		user.setPic(R.drawable.xiayiti);
		adapter.add(user);
		gridViewRandom.setAdapter(adapter);
		// The same adapter is fetched back so that the loader callbacks and the page listener can
		// swap the collect icon through setPic.
		adapterR = (MyBaseAdapterRandomPractice) gridViewRandom.getAdapter();
		// On rotation the LoaderManager reconnects to the existing loader with id 1000 and
		// delivers its cursor again instead of starting a new query.
		manager.initLoader(1000, null, callbacks);

		gridViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 题目加载完之前或没有题目时没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}
				switch (position) {
				case 0:
					// On the first page the cell shows a toast instead of moving.
					if (mPager.getCurrentItem() == 0) {
						Toast.makeText(RandomPracticeFragmentActivity.this, "这是第一题随机练习", Toast.LENGTH_SHORT)
								.show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() - 1);
					}
					break;
				case 1:
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					View viewcurr = mCurrentFragment.getView();
					// Each answer or solution view that exists in the current page's layout is
					// toggled: INVISIBLE becomes VISIBLE, and any other state, including GONE,
					// becomes INVISIBLE.
					if (viewcurr.findViewById(R.id.resolution_to_first) != null) {
						View prompt = viewcurr.findViewById(R.id.resolution_to_first);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else {
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if (viewcurr.findViewById(R.id.prompt) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else {
							prompt.setVisibility(View.INVISIBLE);
						}
					}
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
					// The icon changed is the one inside the clicked grid cell, found by its shang
					// id.
					ImageView imageView = (ImageView) view.findViewById(R.id.shang);
					myCollection(imageView);
					break;
				case 3:
					// The last index is size - 1, so with 50 pages the next cell does nothing past
					// page 50 except show a toast.
					if (mPager.getCurrentItem() == fragmentListToRandom.size() - 1) {
						Toast.makeText(RandomPracticeFragmentActivity.this, "已经是最后一题随机练习", Toast.LENGTH_SHORT)
								.show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}
					break;

				default:
					break;
				}

			}

			// Flips the current question's collected state. It writes the new is_collection value
			// to t_question for its question_id, passes the same value to the fragment's
			// modifyQuestion, and swaps the cell icon. The page kind is chosen by the same
			// layout-id checks used in isColl.
			private void myCollection(ImageView imageView) {
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				View viewcurr = mCurrentFragment.getView();
				Question currentQuestion;
				if (viewcurr.findViewById(R.id.individual_choice) != null) {
					IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir) mCurrentFragment;
					currentQuestion = individualChoiceFir.getQuestion();
					if (currentQuestion.getIsCollection() == 0) {
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						// Not collected (0) becomes collected (1) in the database, and the icon
						// changes to shouchang_citi.
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						individualChoiceFir.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					} else {
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						individualChoiceFir.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				if (viewcurr.findViewById(R.id.multi_select) != null) {
					MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
					currentQuestion = multiSelect.getQuestion();
					if (currentQuestion.getIsCollection() == 0) {
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						multiSelect.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					} else {
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						multiSelect.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				if (viewcurr.findViewById(R.id.judge_title) != null) {
					TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
					currentQuestion = trueOrFalF.getQuestion();
					if (currentQuestion.getIsCollection() == 0) {
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						trueOrFalF.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					} else {
						String selection = "question_id=?";

						String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						trueOrFalF.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the seed is saved; the pages themselves are rebuilt from the loader's cursor.
		outState.putLong("seed", seed);
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of finishing at once, so scores are saved only if
		// that dialog leads to finish.
		new MyDialogExitDo(this).showMyDialogExitDo();
	}

	/**
	 * 获取ViewPager对象
	 * 
	 * @return
	 */
	public ViewPager getmPager() {
		return mPager;
	}
	
	/**
	 * Marks the question with wrong_or_calibration = 1 and raises its stored do_wrong_num by one,
	 * for example from 3 to 4. The count is read through a query and written back with the same
	 * question_id selection.
	 */
	private void doWrong(Question question) {
		String selection = "question_id=?";
		String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
		managerDBHelper.updateTQuestion(selection, selectionArgs, "wrong_or_calibration", 1);
		Cursor cursor = managerDBHelper.query(selection,selectionArgs);
		while(cursor.moveToNext()){
			int i = cursor.getInt(cursor.getColumnIndex("do_wrong_num"));
			i = i + 1;
			managerDBHelper.updateTQuestion(selection, selectionArgs, "do_wrong_num", i);
		}
		cursor.close();
	}

	/**
	 * Stores the result in if_right as 1 for a correct answer and 2 for a wrong one.
	 */
	private void changTQuestionData(Question question, boolean ifdoRight) {
		String selection = "question_id=?";
		String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
		int ifright;
		if (ifdoRight) {
			ifright = 1;
		} else {
			ifright = 2;
		}
		ContentValues values = new ContentValues();
		values.put("if_right", ifright);
		managerDBHelper.update("t_question", selection, selectionArgs, values);
	}

	@Override
	public void finish() {
		boolean isWifi;
		// The network state is read before scoring, so a single Wi-Fi check decides whether every
		// page's answers are uploaded.
		if(NetworkDetermine.isWifiConnected(this)){
			isWifi = true;
		}else{
			isWifi = false;
		}
		// The flag makes scoring and closing the database happen only once, even if finish is
		// called again. saveScores must run before closeDB because it queries and updates through
		// managerDBHelper.
		if (scoreNotSaved) {
			saveScores(isWifi);
			managerDBHelper.closeDB();
			scoreNotSaved = false;
		}
		super.finish();
	}

	private void saveScores(boolean isWifi) {
		// Handles only the pages shown in this session, in pager order, and must run while
		// managerDBHelper is still open.
		for (int i = 0; i < fragmentListToRandom.size(); i++) {
			Fragment fragment = fragmentListToRandom.get(i);
			Question question;
			// getClass().toString() yields "class " followed by the fully qualified name, so only
			// that exact class matches and a subclass would match none of the three checks.
			if (fragment.getClass().toString()
					.equals("class com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.IndividualChoiceFir")) {
				IndividualChoiceFir individualChoiceFragment = (IndividualChoiceFir) fragment;
				ToTitle toTitle = individualChoiceFragment.getToTitle();
				question = individualChoiceFragment.getQuestion();
				if(isWifi){//提交做题结果
					int if_right = 0;
					String selection = "question_id=?";
					String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
					// This query runs before the changTQuestionData call below, so it returns the
					// if_right value stored before this session's result. If no row matches, the
					// value stays 0.
					Cursor cursor = managerDBHelper.query(selection, selectionArgs);
					while(cursor.moveToNext()){
						if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer = individualChoiceFragment.getListAnswer();
					// Uploads only when the page has at least one answer in its list.
					if(listForAnswer.size()>0){
						UpData.Up(if_right, listForAnswer, this);
					}
				}
				// Only pages marked as attempted are scored: getIfDoWrong() == 0 counts as
				// correct, and any other value records a wrong attempt and stores if_right as 2.
				if (toTitle.getIfDo()) {
					if (toTitle.getIfDoWrong() == 0) {
						changTQuestionData(question, true);
					} else {
						doWrong(question);
						changTQuestionData(question, false);
					}
				}
			}
			if (fragment.getClass().toString()
					.equals("class com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.MultiSelect")) {
				MultiSelect multiSelectFragment = (MultiSelect) fragment;
				ToTitle toTitle = multiSelectFragment.getToTitle();
				question = multiSelectFragment.getQuestion();
				if(isWifi){//提交做题结果
					int if_right = 0;
					String selection = "question_id=?";
					String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
					Cursor cursor = managerDBHelper.query(selection, selectionArgs);
					while(cursor.moveToNext()){
						if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					MultiSelectLog multiSelectLog = multiSelectFragment.getMultiSelectLog();
					// Multi-select pages upload through UpMu with their log, and only when a log
					// exists.
					if(multiSelectLog!=null){
						UpData.UpMu(if_right, multiSelectLog, this);
					}
				}
				if (toTitle.getIfDo()) {
					if (toTitle.getIfDoWrong() == 0) {
						changTQuestionData(question, true);
					} else {
						doWrong(question);
						changTQuestionData(question, false);
					}
				}
			}
			// True/false pages are handled the same way as single-choice pages: the list upload on
			// Wi-Fi, then scoring.
			if (fragment.getClass().toString()
					.equals("class com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.TrueOrFalF")) {
				TrueOrFalF trueOrFalF = (TrueOrFalF) fragment;
				ToTitle toTitle = trueOrFalF.getToTitle();
				question = trueOrFalF.getQuestion();
				if(isWifi){//提交做题结果
					int if_right = 0;
					String selection = "question_id=?";
					String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
					Cursor cursor = managerDBHelper.query(selection,selectionArgs);
					while(cursor.moveToNext()){
						if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer = trueOrFalF.getListAnswer();
					if(listForAnswer.size()>0){
						UpData.Up(if_right, listForAnswer, this);
					}
				}
				if (toTitle.getIfDo()) {
					if (toTitle.getIfDoWrong() == 0) {
						changTQuestionData(question, true);
					} else {
						doWrong(question);
						changTQuestionData(question, false);
					}
				}
			}
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Runs when a page is selected: it updates the counter and sets the grid's collect icon
		 * for the new page.
		 */
		@Override
		public void onPageSelected(int position) {
			// The counter uses mPager.getCurrentItem() rather than the position argument.
			whatproblemis.setText((mPager.getCurrentItem() + 1) + "/" + totalNumbers);
			Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			View viewcurr = mCurrentFragment.getView();
			// Only the check whose id appears in the current layout applies: an uncollected
			// question (0) shows the cancel icon, and any other value shows shouchang_citi.
			if (viewcurr.findViewById(R.id.individual_choice) != null) {
				IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir) mCurrentFragment;
				Question currentQuestion = individualChoiceFir.getQuestion();
				if (currentQuestion.getIsCollection() == 0) {
					adapterR.setPic(R.drawable.cancel);
				} else {
					adapterR.setPic(R.drawable.shouchang_citi);
				}
			}
			if (viewcurr.findViewById(R.id.multi_select) != null) {
				MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
				Question currentQuestion = multiSelect.getQuestion();
				if (currentQuestion.getIsCollection() == 0) {
					adapterR.setPic(R.drawable.cancel);
				} else {
					adapterR.setPic(R.drawable.shouchang_citi);
				}
			}
			if (viewcurr.findViewById(R.id.judge_title) != null) {
				TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
				Question currentQuestion = trueOrFalF.getQuestion();
				if (currentQuestion.getIsCollection() == 0) {
					adapterR.setPic(R.drawable.cancel);
				} else {
					adapterR.setPic(R.drawable.shouchang_citi);
				}
			}
		}
	}
}
