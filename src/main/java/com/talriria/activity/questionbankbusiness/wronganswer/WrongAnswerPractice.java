/*
 * Shows the questions a learner answered wrongly, one per ViewPager page, with a four-button grid
 * under it for previous, show solution, collect and next. onCreate reads the table name, class id
 * and question kind from the intent, builds the grid and starts a loader. onLoadFinished turns
 * each wrong row into a Question with its answers, sorts it into one of three fragment lists by
 * kind, and gives the pager the list that selecttype picks. The current page index is kept in the
 * application object between visits. finish() stores that index and, on wifi, uploads the
 * learner's answers from all three lists once; collecting is offered only for the t_question
 * table.
 */
package com.talriria.activity.questionbankbusiness.wronganswer;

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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.OnlineLearnApp;
import com.talriria.activity.R;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterWrongAuswer;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserWrongAuswer;
import com.talriria.tool.dialogmedium.MyDialogExitDo;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.networkdetermine.NetworkDetermine;
import com.talriria.tool.networkdetermine.UpData;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.MultiSelectLog;

import java.util.ArrayList;
import java.util.List;

public class WrongAnswerPractice extends FragmentActivity {
	private ViewPager mPager;
	/**
	 * Holds whichever of the three lists below selecttype picks once loading ends; before that it
	 * is an empty list of its own.
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * Single-choice pages: question_type 1 rows with at most one answer whose is_correct is 1.
	 */
	private ArrayList<Fragment> fragmentList1;
	/**
	 * Multiple-choice pages: question_type 1 rows with more than one correct answer.
	 */
	private ArrayList<Fragment> fragmentList2;
	/**
	 * True/false pages: rows with question_type 2.
	 */
	private ArrayList<Fragment> fragmentList3;
	private final String TAG = "main";
	private TextView whatproblemis;
	private GridView gridViewMeError;
	private LoaderManager manager;
	/**
	 * The value "t_question" turns on collecting and selects the
	 * IndividualChoice/MultiSelect/TrueOrFalse fragment classes; any other value selects the
	 * WrongAnswerFragment classes.
	 */
	private String tableName;
	/**
	 * 0 means no class filter in the loader query; any other value is matched against
	 * question_class_type.
	 */
	private int questionClassId;
	private ManagerDBHelper managerDBHelper;
	/**
	 * Size of the pager's list, shown as the denominator of the "n/total" label.
	 */
	private int totalNumbers;
	/**
	 * 1, 2 or 3 chooses which fragment list reaches the pager.
	 */
	private int selecttype;
	/**
	 * Stays null until onLoadFinished; the grid click handler treats null as "nothing loaded yet".
	 */
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	/**
	 * The same adapter object bound to the grid, kept so the loader and the page listener can swap
	 * the collect icon.
	 */
	private MyBaseAdapterWrongAuswer adapterMedium;
	/**
	 * Cleared after the first upload in finish, so a second finish call does not send the answers
	 * again.
	 */
	private boolean scoreNotUploaded = true;
	/**
	 * Needs the extras tableName, question_class_id and selecttype; if the intent has no extras,
	 * getExtras() returns null and the first getString call fails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把FragmentActivity加到ExitAppliation
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_myerror);
		manager = getLoaderManager();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		tableName = bundle.getString("tableName");
		questionClassId = bundle.getInt("question_class_id");
		selecttype = bundle.getInt("selecttype");
		whatproblemis = (TextView) findViewById(R.id.whatproblemis_e);
		mPager = (ViewPager) findViewById(R.id.content_layout_wodecuoti);
		//创建fragment列表
		fragmentList = new ArrayList<Fragment>();
		fragmentList1 = new ArrayList<Fragment>();
		fragmentList2 = new ArrayList<Fragment>();
		fragmentList3 = new ArrayList<Fragment>();
		ImageView fanhui_wodecuoti = (ImageView) findViewById(R.id.fanhui_wodecuoti);
		// The on-screen back arrow calls finish directly, so unlike the system back key it saves
		// the page and may upload without showing the exit dialog.
		fanhui_wodecuoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			}
		});
		gridViewMeError = (GridView) findViewById(R.id.gridView_wodecuoti);
		//新建一个适配器
		MyBaseAdapterWrongAuswer adapter = new MyBaseAdapterWrongAuswer(this);
		UserWrongAuswer user = new UserWrongAuswer();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);

		UserWrongAuswer user1 = new UserWrongAuswer();
		user1.setName("查看解析");
		user1.setPic(R.drawable.chakan_daan);
		adapter.add(user1);
			UserWrongAuswer user2 = new UserWrongAuswer();
			user2.setName("收藏此题");
			user2.setPic(R.drawable.shouchang_citi);
			adapter.add(user2);

		UserWrongAuswer user3 = new UserWrongAuswer();
		user3.setName("下一题");
		user3.setPic(R.drawable.xiayiti);
		adapter.add(user3);
		//绑定适配器
		gridViewMeError.setAdapter(adapter);
		// Reads the adapter back from the grid; it is the same object as adapter above.
		adapterMedium = (MyBaseAdapterWrongAuswer) gridViewMeError.getAdapter(); 
		// 初始化loader 
		manager.initLoader(1000, null, callbacks);
		managerDBHelper = new ManagerDBHelper(this);
	
		
		gridViewMeError.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// 题目加载完之前没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}
				switch (position) {
				case 0:// 上一题   
					// Index 0 is the first page, so only a toast is shown; otherwise the pager
					// steps back one page.
					if(mPager.getCurrentItem()==0){
						Toast.makeText(WrongAnswerPractice.this, "这是第一题", Toast.LENGTH_SHORT).show();
				}else{
					mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				}
					break;
				case 1:// 查看解析
					// getPrimaryItem is the fragment the pager adapter marks as showing. Each of
					// the three solution views is toggled only if this page's layout has it:
					// INVISIBLE becomes VISIBLE and any other state becomes INVISIBLE, so one
					// press shows them and the next hides them.
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();  
					View viewcurr = mCurrentFragment.getView();
					if (viewcurr.findViewById(R.id.prompt) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else {
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if (viewcurr.findViewById(R.id.prompt2) != null) {
						View prompt2 = viewcurr.findViewById(R.id.prompt2);
						if (prompt2.getVisibility() == View.INVISIBLE) {
							prompt2.setVisibility(View.VISIBLE);
						} else {
							prompt2.setVisibility(View.INVISIBLE);
						}
					}
					if (viewcurr.findViewById(R.id.resolution_to_first) != null) {
						View prompt3 = viewcurr.findViewById(R.id.resolution_to_first);
						if (prompt3.getVisibility() == View.INVISIBLE) {
							prompt3.setVisibility(View.VISIBLE);
						} else {
							prompt3.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2:// 收藏此题
					// Only t_question rows carry is_collection. Here view is the clicked grid
					// cell, and its error_imageview receives the new icon.
					if(tableName.equals( "t_question")){
						ImageView imageView = (ImageView) view.findViewById(R.id.error_imageview);
						myCollection(imageView);
					}else{
						Toast.makeText(WrongAnswerPractice.this, "模拟考题不可收藏", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:// 下一题 
					// fragmentList is the pager's own list here, so size()-1 is the index of the
					// last page.
					if(mPager.getCurrentItem()==fragmentList.size()-1){
							Toast.makeText(WrongAnswerPractice.this, "这是最后一题", Toast.LENGTH_SHORT).show();
					}else{
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}
					break;
				}
			}
			//收藏逻辑
			private void myCollection(ImageView imageView) {
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();  
		    	View viewcurr = mCurrentFragment.getView();
		    	Question currentQuestion;
		    	if (viewcurr.findViewById(R.id.individual_choice) != null) {//单选
		    		IndividualChoiceForWrong individualChoiceForWrong = (IndividualChoiceForWrong) mCurrentFragment;
		    		currentQuestion = individualChoiceForWrong.getQuestion();
		    		if(currentQuestion.getIsCollection() == 0){
		    			String selection = "question_id=?";
		    			String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
		    			//更新数据库，1是收藏，0是未收藏
		    			managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",1);
		    			individualChoiceForWrong.modifyQuestion(1);
		    			imageView.setImageResource(R.drawable.shouchang_citi);
		    		}else{
		    			String selection = "question_id=?";
		    			String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
		    			managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",0);
		    			individualChoiceForWrong.modifyQuestion(0);
		    			imageView.setImageResource(R.drawable.cancel);
		    		}
		    	}
		    	if (viewcurr.findViewById(R.id.multi_select) != null) {//多选
		    		MultiSelectForWrong multiSelectForWrong = (MultiSelectForWrong) mCurrentFragment;
		    		currentQuestion = multiSelectForWrong.getQuestion();
		    		if(currentQuestion.getIsCollection() == 0){
		    			String selection = "question_id=?";
			    		String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
			    		managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",1);
			    		multiSelectForWrong.modifyQuestion(1);
			    		imageView.setImageResource(R.drawable.shouchang_citi);
		    		}else{
		    			String selection = "question_id=?";
		    			String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
		    			managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",0);
		    			multiSelectForWrong.modifyQuestion(0);
		    			imageView.setImageResource(R.drawable.cancel);
		    		}
		    	}
		    	if (viewcurr.findViewById(R.id.judge_title) != null) {//判断
		    		TrueOrFalseForWrong trueOrFalseForWrong = (TrueOrFalseForWrong) mCurrentFragment;
		    		currentQuestion = trueOrFalseForWrong.getQuestion();
		    		if(currentQuestion.getIsCollection() == 0){
		    			String selection = "question_id=?";
			    		String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
			    		managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",1);
			    		trueOrFalseForWrong.modifyQuestion(1);
			    		imageView.setImageResource(R.drawable.shouchang_citi);
		    		}else{
		    			String selection = "question_id=?";
		    			String[] selectionArgs = { String.valueOf(currentQuestion.getQuestionId())};
		    			managerDBHelper.updateTQuestion(selection,selectionArgs,"is_collection",0);
		    			trueOrFalseForWrong.modifyQuestion(0);
		    			imageView.setImageResource(R.drawable.cancel);
		    		}
		    	}
			}
		});
		
		
	}
	/**
	 * Loader callbacks that read the wrong-answer rows for tableName and build the fragment lists
	 * from them.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
				// The URI is the provider path followed by tableName and "/1". The selection keeps
				// rows whose wrong_or_calibration is 1 and, when questionClassId is not 0, also
				// narrows by question_class_type; for example, questionClassId 3 gives the args
				// {"3","1"}.
				Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/" +tableName +"/1");
				String selection;
				String[] selectionArgs;
				if(questionClassId==0){
					 selection = "wrong_or_calibration=?";
					 selectionArgs = new String[] {String.valueOf(1)};
				}else{
					selection = "question_class_type=? and wrong_or_calibration=?";
					 selectionArgs = new String[] { String.valueOf(questionClassId),String.valueOf(1)};
				}
				// No projection and no sort order are passed, so every column comes back and the
				// pages follow the order in which the provider returns the rows.
				CursorLoader loader = new CursorLoader(WrongAnswerPractice.this, uri, null, selection, selectionArgs, null);
				Log.i(TAG, "onCreateLoader被执行。");
				return loader;
			}
		
			/**
			 * Cursor载入完毕后执行的方法，需要初始化fragment
			 */
			@Override
			public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {//因为在onCreateLoader方法查询出来的Cursor就是传递到此处的Cursor
				Log.i(TAG, "onLoadFinished被执行。");
				// Counts the rows of the chosen kind only for t_question, so the saved pager index can
				// be matched to a row and the collect icon set for the opening page.
				int position =0;
				// selecttype 1 picks fragmentList1, 2 picks fragmentList2, and any other value
				// picks fragmentList3.
				ArrayList<Fragment> chosen = selecttype == 1 ? fragmentList1 : selecttype == 2 ? fragmentList2 : fragmentList3;
				OnlineLearnApp onlineLearnApp = (OnlineLearnApp)getApplicationContext();
				
				//取出数据库数据放到fragment的List中  
				int correctNum =0;  
				// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
				cursor.moveToPosition(-1);
				while(cursor.moveToNext()){  
					Question questionMedium = new Question();  
					// question_type 1 covers both single and multiple choice, split by the number
					// of answers with is_correct 1. For example, answers flagged 1,0,1 give
					// correctNum 2 and a multi-select page, while 1,0,0 or no answers give 1 or 0
					// and a single-choice page.
					if (cursor.getInt(cursor
							.getColumnIndex("question_type")) == 1) {
						questionMedium.setQuestionChapterId(cursor.getInt(cursor
								.getColumnIndex("question_chapter_id")));
						questionMedium.setQuestionClassId(cursor.getInt(cursor
								.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor
								.getColumnIndex("question_id")));
						questionMedium.setQuestionName(cursor.getString(cursor
								.getColumnIndex("question_name")));
						questionMedium.setQuestionType(cursor.getInt(cursor
								.getColumnIndex("question_type")));
						
						questionMedium.setQuestion_class_type(cursor.getInt(cursor
								.getColumnIndex("question_class_type")));
						
						questionMedium.setQuestionSolution(cursor.getString(cursor
						.getColumnIndex("question_solution")));
						// is_collection is read only for t_question; for other tables the Question
						// keeps whatever value it starts with.
						if(tableName.equals("t_question")){
							questionMedium.setIsCollection((cursor.getInt(cursor
									.getColumnIndex("is_collection"))));
						}
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(questionMedium.getQuestionId())};  
						// Loads every answer row for this question id; the cursor is closed as
						// soon as the answers are copied.
						Cursor cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);  
						while(cursorMedium.moveToNext()){  
							Answer answer = new Answer();  
							answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));  
							answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
							answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));  
							questionMedium.addAnswer(answer);  
							if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct"))==1){  
								correctNum++;  
							}  
						}   
						cursorMedium.close();
						managerDBHelper.closeAllCursor();
						// The fragment class depends on the table as well as the answer count;
						// uploadScores casts back using the same tableName test.
						if(correctNum>1){  
							Fragment multiSelectForWrong;  
							if(tableName.equals("t_question")){
								multiSelectForWrong = new MultiSelectForWrong(WrongAnswerPractice.this,questionMedium);  
							}else{
								multiSelectForWrong = new WrongAnswerFragment2(WrongAnswerPractice.this,questionMedium);  
							}
							fragmentList2.add(multiSelectForWrong);  
						}else{  
							Fragment individualChoiceForWrong;  
							if(tableName.equals("t_question")){
								individualChoiceForWrong =new IndividualChoiceForWrong(WrongAnswerPractice.this,questionMedium);  
							}else{
								individualChoiceForWrong =new WrongAnswerFragment(WrongAnswerPractice.this,questionMedium);
							}
							fragmentList1.add(individualChoiceForWrong);
						}   
						correctNum=0;  
					}
					// Answers are loaded for true/false rows without counting correct ones. A row
					// whose type is neither 1 nor 2 makes no page, and the icon check below then
					// fails its size test.
					if (cursor.getInt(cursor.getColumnIndex("question_type")) == 2) {// 判断
						questionMedium.setQuestionChapterId(cursor.getInt(cursor
								.getColumnIndex("question_chapter_id")));
						questionMedium.setQuestionClassId(cursor.getInt(cursor
								.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor
								.getColumnIndex("question_id")));
						questionMedium.setQuestionName(cursor.getString(cursor
								.getColumnIndex("question_name")));
						questionMedium.setQuestionType(cursor.getInt(cursor
								.getColumnIndex("question_type")));
						questionMedium.setQuestionSolution(cursor.getString(cursor
								.getColumnIndex("question_solution")));
						if(tableName.equals("t_question")){
							questionMedium.setIsCollection((cursor.getInt(cursor
									.getColumnIndex("is_collection"))));
						}
						questionMedium.setQuestion_class_type(cursor.getInt(cursor
								.getColumnIndex("question_class_type")));
						
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(questionMedium
								.getQuestionId()) };
						Cursor cursorMedium = managerDBHelper.queryTAnswer(selection,
								selectionArgs);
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
						Fragment trueOrFalseForWrong;  
						if(tableName.equals("t_question")){
							trueOrFalseForWrong = new TrueOrFalseForWrong(WrongAnswerPractice.this,questionMedium);
						}else{
							trueOrFalseForWrong = new WrongAnswerFragment3(WrongAnswerPractice.this,questionMedium);
						}  
						fragmentList3.add(trueOrFalseForWrong);  
					}
					//只有题库表有收藏功能，为当前页的题设置收藏图标
					if(tableName.equals("t_question")){
						// chosen.size() > position is true only when this row was just added to
						// the chosen list, because position holds that list's size from before the
						// row. Example with selecttype 1 and saved index 1: a single row (size 1 >
						// 0, index 0), then a multi row (size stays 1, test fails), then a single
						// row (size 2 > 1, position 1 matches) sets the icon from that third row.
						if(position==onlineLearnApp.getWrongAnsMpager() && chosen.size() > position){
							if(questionMedium.getIsCollection() == 0){
								adapterMedium.setPic(R.drawable.cancel);
							}else{
								adapterMedium.setPic(R.drawable.shouchang_citi);
							}
						}
						// The index the next row added to the chosen list will have.
						position = chosen.size();
					}
				} 
				// Only one of the three lists reaches the pager. A selecttype other than 1, 2 or 3
				// leaves the pager empty, while uploadScores still walks all three lists. The pager gets
				// that list itself, so a page the system makes again after a turn is put into the
				// list that uploadScores reads.
				if(selecttype == 1){
					fragmentList = fragmentList1;
				}
				if(selecttype == 2){
					fragmentList = fragmentList2;
				}
				if(selecttype == 3){
					fragmentList = fragmentList3;
				}
				// The pager adapter is built only after every row is read, and it holds the list
				// itself rather than a copy of its contents.
				myFragmentPagerAdapter = new MyFragmentPagerAdapter  
				(getSupportFragmentManager(), fragmentList);  
				mPager.setAdapter(myFragmentPagerAdapter);  

				totalNumbers = fragmentList.size(); 
				// Reopens the page that finish saved on the previous visit. The page listener is
				// attached only afterwards, so the label for the opening page is set directly on
				// the next line.
				mPager.setCurrentItem(onlineLearnApp.getWrongAnsMpager());
				whatproblemis.setText(onlineLearnApp.getWrongAnsMpager()+1+"/"+totalNumbers);  
				mPager.setOnPageChangeListener(new MyOnPageChangeListener());

			}
			
			// Does nothing, so the fragment lists and the pager keep what they already hold.
			@Override
			public void onLoaderReset(Loader<Cursor> arg0) {

			}
		};
	/**
	 * Gives other classes access to the pager.
	 */
	public ViewPager getmPager() {
		return mPager;
	}


	/**
	 * Shows the exit dialog instead of calling super, so the back key alone never finishes this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		//退出本app的dialog
		new MyDialogExitDo(this).showMyDialogExitDo();
	}

    //退出时记录当前页，wifi连接时上传成绩，scoreNotUploaded保证只上传一次
	@Override
	public void finish() {
		OnlineLearnApp onlineLearnApp = (OnlineLearnApp)getApplicationContext();
		// Saved before super.finish so that onLoadFinished can reopen this page next time. The
		// application object holds a single index, not one per table or question kind.
		onlineLearnApp.setWrongAnsMpager(mPager.getCurrentItem());
		boolean isWifi = NetworkDetermine.isWifiConnected(this);
		// Without wifi the flag stays true, so a later finish call can still upload.
		if(isWifi && scoreNotUploaded){
			uploadScores();
			scoreNotUploaded=false;
		}
		super.finish();
	}
	//收集得分
	private void uploadScores() {
		// Starts as null and is only a working variable for the helpers, which assign it before
		// each use.
		List<Answer> listForAnswer=null;
		String selection = "question_id=?";
		if(tableName.equals( "t_question")){
			// Uses the same tableName test that chose the fragment classes, so the casts in each
			// helper match what the lists hold.
			uploadScoresToTQuestion(listForAnswer, selection);
		}else{
			uploadScoresToExam(listForAnswer, selection);
		}
	}
	/**
	 * @param listForAnswer
	 * @param selection 按题目id查询的条件
	 */
	private void uploadScoresToTQuestion(List<Answer> listForAnswer,
			String selection) {
		// For each question, if_right is taken from the last row that query returns for its id, or
		// 0 if it returns no rows. The answers are sent only when the fragment recorded at least
		// one.
		for (int i = 0; i < fragmentList1.size(); i++) {//单选题
			IndividualChoiceForWrong individualChoiceForWrong = (IndividualChoiceForWrong) fragmentList1.get(i);
			Question question = individualChoiceForWrong.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			listForAnswer = individualChoiceForWrong.getListForAnswer();
			if(listForAnswer.size() > 0){
				UpData.Up(if_right, listForAnswer,this);
			}
		}
		// Multi-select pages send their MultiSelectLog instead of an answer list, and only when it
		// is not null.
		for (int i = 0; i < fragmentList2.size(); i++) {
			MultiSelectForWrong multiSelectForWrong = (MultiSelectForWrong) fragmentList2.get(i);
			Question question = multiSelectForWrong.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			MultiSelectLog multiSelectLog = multiSelectForWrong.getMultiSelectLog();
			if(multiSelectLog!=null){
				UpData.UpMu(if_right, multiSelectLog,this);
			}
		}
		// True/false pages upload the same way as single-choice ones, through their recorded
		// answer list.
		for (int i = 0; i < fragmentList3.size(); i++) {
			TrueOrFalseForWrong trueOrFalseForWrong = (TrueOrFalseForWrong) fragmentList3.get(i);
			Question question = trueOrFalseForWrong.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			listForAnswer = trueOrFalseForWrong.getListForAnswer();
			if(listForAnswer.size() > 0){
				UpData.Up(if_right, listForAnswer,this);
			}
		}
	}
	/**
	 * Same walk as uploadScoresToTQuestion, but casts to the WrongAnswerFragment classes that
	 * onLoadFinished builds for any table other than t_question.
	 */
	private void uploadScoresToExam(List<Answer> listForAnswer,
			String selection) {
		for (int i = 0; i < fragmentList1.size(); i++) {//单选题
			WrongAnswerFragment wrongAnswerFragment = (WrongAnswerFragment) fragmentList1.get(i);
			Question question = wrongAnswerFragment.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			listForAnswer = wrongAnswerFragment.getListForAnswer();
			if(listForAnswer.size() > 0){
				UpData.Up(if_right, listForAnswer,this);
			}
		}
		// Multi-select exam pages send their MultiSelectLog, and only when it is not null.
		for (int i = 0; i < fragmentList2.size(); i++) {
			WrongAnswerFragment2 wrongAnswerFragment2 = (WrongAnswerFragment2) fragmentList2.get(i);
			Question question = wrongAnswerFragment2.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			MultiSelectLog multiSelectLog = wrongAnswerFragment2.getMultiSelectLog();
			if(multiSelectLog!=null){
				UpData.UpMu(if_right, multiSelectLog,this);
			}
		}
		for (int i = 0; i < fragmentList3.size(); i++) {
			WrongAnswerFragment3 wrongAnswerFragment3 = (WrongAnswerFragment3) fragmentList3.get(i);
			Question question = wrongAnswerFragment3.getQuestion();
			String[] selectionArgs = { String.valueOf(question.getQuestionId()) };
			Cursor cursor = managerDBHelper.query(selection, selectionArgs);
			int if_right=0;
			while(cursor.moveToNext()){
				if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
			}
			cursor.close();
			managerDBHelper.closeAllCursor();
			listForAnswer = wrongAnswerFragment3.getListForAnswer();
			if(listForAnswer.size() > 0){
				UpData.Up(if_right, listForAnswer,this);
			}
		}
	}
	/**
	 * Only onPageSelected acts; it keeps the counter label and the collect icon in step with the
	 * page being shown.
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
			// Pager indices start at 0, so 1 is added for the label; for example, page index 4 of
			// 10 shows "5/10".
			whatproblemis.setText(mPager.getCurrentItem()+1+"/"+totalNumbers);  

			//如果是题库表，就获得fragment是单选多选还是判断，因为有收藏的逻辑
			if(tableName.equals("t_question")){
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();  
				View viewcurr = mCurrentFragment.getView();

				if (viewcurr.findViewById(R.id.individual_choice) != null) {//单选
					IndividualChoiceForWrong individualChoiceForWrong = (IndividualChoiceForWrong) mCurrentFragment;
					Question currentQuestion = individualChoiceForWrong.getQuestion();
					if(currentQuestion.getIsCollection() == 0){
						adapterMedium.setPic(R.drawable.cancel);
					}else{
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}
				}
				if (viewcurr.findViewById(R.id.multi_select) != null) {//多选
					MultiSelectForWrong multiSelectForWrong = (MultiSelectForWrong) mCurrentFragment;
					Question currentQuestion = multiSelectForWrong.getQuestion();
					if(currentQuestion.getIsCollection() == 0){
						adapterMedium.setPic(R.drawable.cancel);
					}else{
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}

				}
				if (viewcurr.findViewById(R.id.judge_title) != null) {//判断
					TrueOrFalseForWrong trueOrFalseForWrong = (TrueOrFalseForWrong) mCurrentFragment;
					Question currentQuestion = trueOrFalseForWrong.getQuestion();
					if(currentQuestion.getIsCollection() == 0){
						adapterMedium.setPic(R.drawable.cancel);
					}else{
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}
				}
			}

			
		}  

	}  






}
