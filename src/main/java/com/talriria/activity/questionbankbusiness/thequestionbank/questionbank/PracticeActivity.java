/*
 * Shows one chapter's questions as swipeable pages in a ViewPager, with a four-button grid below
 * for previous, toggle explanation, collect and next. Questions come either from the server on a
 * background thread when the "online" extra is set, or from the t_question content provider
 * through a CursorLoader, with answers read through ManagerDBHelper. Both paths end in
 * showQuestions, which builds one fragment per question and sorts them into single-choice,
 * multiple-choice and true/false lists. These lists are joined in that fixed order to form the
 * pager's list. When the activity finishes, saveScores walks that joined list once. It uploads the
 * answers when Wi-Fi is connected and records right or wrong results in the local database.
 */
package com.talriria.activity.questionbankbusiness.thequestionbank.questionbank;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragment;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterOrderToPractice;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserOrderToPractice;
import com.talriria.tool.dialogmedium.MyDialogO;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.networkdetermine.NetworkDetermine;
import com.talriria.tool.networkdetermine.UpData;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.MultiSelectLog;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.List;

//每章题库里面的所有题目和gridview的实例
public class PracticeActivity extends FragmentActivity{
	/**
	 * Shows "current/total" using the 1-based page number; for example, page index 2 of 10
	 * questions reads "3/10". Both showQuestions and onPageSelected write it.
	 */
	private TextView problemNumber;
	private GridView gridViewFirstChapter;
	//用于GridView的适配器
	private MyBaseAdapterOrderToPractice adapter;
	//所有题目、单选题、多选题、判断题的Fragment列表
	private ArrayList<Fragment> fragmentList;
	/**
	 * Single-choice, multiple-choice and true/false pages, in that order. Their sizes define the
	 * index ranges saveScores uses to tell which type each entry of fragmentList is.
	 */
	private ArrayList<Fragment> fragmentList1;
	private ArrayList<Fragment> fragmentList2;
	private ArrayList<Fragment> fragmentList3;
	/**
	 * Its pages come from myFragmentPagerAdapter, which wraps fragmentList.
	 */
	private ViewPager mPager;
	//代表当前的Fragment
	private Fragment mCurrentFragment;
	/**
	 * Parsed from string extras of the starting intent. The same values filter the loader query
	 * and the online fetch.
	 */
	private int classId;
	private int chapterId;
	/**
	 * Points to the same object as adapter, fetched back from the GridView. Collect-icon updates
	 * go through setPic on it.
	 */
	private MyBaseAdapterOrderToPractice adapterMedium;
	/**
	 * Scratch fields that the collect handler and onPageSelected overwrite each time they run.
	 */
	private Question currentQuestion;
	private View viewcurr;
	/**
	 * Set once in showQuestions to the number of pages.
	 */
	private int totalNumbers;
	
	/**
	 * The platform LoaderManager from android.app, not the support one, even though the activity
	 * is a support FragmentActivity.
	 */
	private LoaderManager manager;
	/**
	 * Stays null until showQuestions runs. The grid click handler checks it so clicks before
	 * loading finishes do nothing.
	 */
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	
	/**
	 * Opened in onCreate and closed in finish, after saveScores has used it.
	 */
	private ManagerDBHelper managerDBHelper;
	
	//定义一个标记
	private boolean scoreNotSaved=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with ExitAppliation and sets the layout before any view lookup or intent
		// parsing.
		super.onCreate(savedInstanceState);
		
		//添加到List进行管理
		ExitAppliation.getInstance().addActivity(this);
		
		//指定要显示的布局
		setContentView(R.layout.thefirstchapterofquestionbank);
		
		//=====================获取参数====================
		//初始化loader管理器
		manager = getLoaderManager();
		//初始化数据库
		managerDBHelper = new ManagerDBHelper(this);
		
		Intent intent= getIntent();
		// The ids arrive as string extras. Integer.parseInt throws NumberFormatException if an
		// extra is missing or not numeric, so the caller must always supply both.
		classId = Integer.parseInt(intent.getStringExtra("classId"));
		//章节id
		chapterId = Integer.parseInt(intent.getStringExtra("chapterId"));
		
		//顶部显示题号
		problemNumber = (TextView) findViewById(R.id.problemnumber);
		
		//=======================自定义ViewPager=============
		mPager = (ViewPager) findViewById(R.id.content_tiku1_diyizhang);
		
		// The four lists are created before any loading starts, so showQuestions can append to
		// them and the grid guard can call isEmpty on fragmentList.
		fragmentList=new ArrayList<Fragment>();
		fragmentList1=new ArrayList<Fragment>();
		fragmentList2=new ArrayList<Fragment>();
		fragmentList3=new ArrayList<Fragment>();
		
		//为题目返回图标添加点击响应事件
		ImageView fanhui_zhangjieyi=(ImageView)findViewById(R.id.fanhui_zhangjieyi);
		fanhui_zhangjieyi.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Leaves without the confirm dialog that the back key shows, but the overridden
				// finish still saves scores.
				finish();
				//添加activity切换动画
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			}
		});
		//=======================自定义Grid============
		//得到用于显示操作按钮的网格视图
		gridViewFirstChapter = (GridView) findViewById(R.id.gridView_diyizhang);
		
		//初始化gridview的adapter
		adapter = new MyBaseAdapterOrderToPractice(PracticeActivity.this);
		
		//创建小题目录UserOrderToPractice
		UserOrderToPractice user=new UserOrderToPractice();
		// The grid position of each button follows the order of these adds: 0 previous, 1
		// explanation, 2 collect, 3 next. The switch in onItemClick depends on this order. The
		// collect button starts with the not-collected drawable.
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);
		
		user=new UserOrderToPractice();
		user.setName("查看解析");
		user.setPic(R.drawable.chakan_daan);
		adapter.add(user);
		
		user=new UserOrderToPractice();
		user.setName("收藏此题");
		user.setPic(R.drawable.cancel);
		adapter.add(user);
		
		user=new UserOrderToPractice();
		user.setName("下一题");
		user.setPic(R.drawable.xiayiti);
		adapter.add(user);
		//为gridview设置adapter
		gridViewFirstChapter.setAdapter(adapter);
		//将adapter设置为全局适配器
		adapterMedium = (MyBaseAdapterOrderToPractice) gridViewFirstChapter.getAdapter();
		
		//========================加载数据====================
		//初始化问题数据：在线练习时题目从服务器取，不存入数据库
		if(intent.getBooleanExtra("online", false)){
			// The network fetch runs off the main thread, and the result is posted back with
			// runOnUiThread because showQuestions touches views. If the fetch throws, nothing is
			// posted, the pager stays empty and grid clicks return at the guard.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final List<Question> questions = ChapterFragment.getQuestionXml(classId, chapterId);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showQuestions(questions);
							}
						});
					} catch (Exception e) {
						// 下载或解析XML失败
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			// Loader id 1000. The callbacks field is initialized when the activity is constructed,
			// so it is already set here. The loader delivers onLoadFinished on the main thread.
			manager.initLoader(1000, null, callbacks);
		}
		
		//为gridView的条目添加点击事件
		gridViewFirstChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int gridViewPositions,
					long arg3) {
				// 题目加载完之前或没有题目时没有可操作的页
				if(myFragmentPagerAdapter==null||fragmentList.isEmpty()){
					return;
				}
				switch (gridViewPositions) {
				case 0:
					// Page 0 has no previous question, so a toast is shown instead of moving.
					if(mPager.getCurrentItem() ==0){
						Toast.makeText(PracticeActivity.this, "这是第一题", Toast.LENGTH_SHORT).show();
					}else{
						mPager.setCurrentItem(mPager.getCurrentItem()-1);
					}
					
					break;
				case 1:
					//查看解析
					//得到当前显示的Fragment
					mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					//得到该Fragment的View
					viewcurr = mCurrentFragment.getView();
					if(viewcurr.findViewById(R.id.resolution_to_first)!=null){
						View prompt = viewcurr.findViewById(R.id.resolution_to_first);
						// Only INVISIBLE becomes VISIBLE. Any other state, VISIBLE included,
						// becomes INVISIBLE.
						if(prompt.getVisibility()== View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if(viewcurr.findViewById(R.id.prompt)!=null){
						View prompt = viewcurr.findViewById(R.id.prompt);
						if(prompt.getVisibility()== View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if(viewcurr.findViewById(R.id.prompt2)!=null){
						View prompt = viewcurr.findViewById(R.id.prompt2);
						if(prompt.getVisibility()== View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2:
					//收藏此题
					ImageView imageView=(ImageView)view.findViewById(R.id.shang);
					myCollection(imageView);
					break;
				case 3:
					//下一题
					if(mPager.getCurrentItem() ==fragmentList.size()-1){
						Toast.makeText(PracticeActivity.this, "这是最后一题", Toast.LENGTH_SHORT).show();
					}else{
						mPager.setCurrentItem(mPager.getCurrentItem()+1);
					}
					break;
				}
			}
			//点击收藏的时候做的工作
			private void myCollection(ImageView imageView) {
				//得到当前显示的Fragment
				mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				//得到该Fragment的View
				viewcurr = mCurrentFragment.getView();
				//如果是单选题
				if(viewcurr.findViewById(R.id.individual_choice)!=null){
					//当前Fragment为单选题
					IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir) mCurrentFragment;
					// The page type is found by the same layout-id test as case 1. Then the
					// collected flag is flipped in three places: the t_question row, the
					// fragment's Question through modifyQuestion, and the grid icon. Keeping the
					// fragment's copy in step lets onPageSelected show the right icon when the
					// user comes back to this page.
					currentQuestion = individualChoiceFir.getQuestion();
					//根据当前收藏状态更改收藏图标
					if(currentQuestion.getIsCollection()==0){
						//当前为未收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						// Writes is_collection for the row whose question_id matches. It uses the
						// same 1/0 values that getIsCollection is compared against.
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 1);
						individualChoiceFir.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					}else{
						//当前为已收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 0);
						individualChoiceFir.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				//如果是多选题
				if(viewcurr.findViewById(R.id.multi_select)!=null){
					//当前Fragment为多选题
					MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
					currentQuestion = multiSelect.getQuestion();
					//根据当前收藏状态更改收藏图标
					if(currentQuestion.getIsCollection()==0){
						//当前为未收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 1);
						multiSelect.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					}else{
						//当前为已收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 0);
						multiSelect.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				//如果是判断题
				if(viewcurr.findViewById(R.id.judge_title)!=null){
					//当前Fragment为判断题
					TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
					currentQuestion = trueOrFalF.getQuestion();
					//根据当前收藏状态更改收藏图标
					if(currentQuestion.getIsCollection()==0){
						//当前为未收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 1);
						trueOrFalF.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
					}else{
						//当前为已收藏
						String selection7= "question_id=?";
						String[] selectionArgs7= {String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection7, selectionArgs7, "is_collection", 0);
						trueOrFalF.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
			}
		});
	}
	//返回当前存放Fragment的ViewPager
	public ViewPager getmPager(){
		// Public accessor so other classes can reach the pager.
		return mPager;
	}
	//为PracticeActivity的ViewPager添加页面改变监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
				
		}

		@Override
		public void onPageSelected(int position) {
			// Uses mPager.getCurrentItem() rather than the position argument; for example, moving
			// to index 4 of 12 shows "5/12".
			problemNumber.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
			//当题目改变，判断当前题目是不是收藏
			//得到当前显示的Fragment
			mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			//得到该Fragment的View
			viewcurr = mCurrentFragment.getView();
			//如果是单选题
			if(viewcurr.findViewById(R.id.individual_choice)!=null){
				//当前Fragment为单选题
				IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir) mCurrentFragment;
				currentQuestion = individualChoiceFir.getQuestion();
				//根据当前收藏状态更改收藏图标
				if(currentQuestion.getIsCollection()==0){
					//当前为未收藏
					adapterMedium.setPic(R.drawable.cancel);
					
				}else{
					//当前为已收藏
					adapterMedium.setPic(R.drawable.shouchang_citi);
				}
			}
			//如果是多选题
			if(viewcurr.findViewById(R.id.multi_select)!=null){
				//当前Fragment为多选题
				MultiSelect multiSelect = (MultiSelect) mCurrentFragment;
				currentQuestion = multiSelect.getQuestion();
				//根据当前收藏状态更改收藏图标
				if(currentQuestion.getIsCollection()==0){
					//当前为未收藏
					adapterMedium.setPic(R.drawable.cancel);
				}else{
					//当前为已收藏
					adapterMedium.setPic(R.drawable.shouchang_citi);
				}
			}
			//如果是判断题
			if(viewcurr.findViewById(R.id.judge_title)!=null){
				//当前Fragment为判断题
				TrueOrFalF trueOrFalF = (TrueOrFalF) mCurrentFragment;
				currentQuestion = trueOrFalF.getQuestion();
				//根据当前收藏状态更改收藏图标
				if(currentQuestion.getIsCollection()==0){
					//当前为未收藏
					adapterMedium.setPic(R.drawable.cancel);
				}else{
					//当前为已收藏
					adapterMedium.setPic(R.drawable.shouchang_citi);
				}
			}
		}
	}
	
	/**
	 * 按题型生成题目页，数据库和在线练习共用。correctNum counts the answers flagged correct: more
	 * than one makes a choice question (question_type 1) a multiple-choice page, zero or one single
	 * choice; question_type 2 is true/false, and other types get no page.
	 */
	private void showQuestions(List<Question> questions) {
		// Sets the collect icon only for the first single-choice question. Single-choice pages are
		// placed first, so that question is page 0, and onPageSelected does not fire for the first
		// page shown. If a chapter has no single-choice questions, the icon keeps the
		// not-collected drawable from onCreate.
		boolean initialize=true;//初始化
		for (Question questionMedium : questions) {
			// For example, answers flagged 1, 0, 1 give 2, which makes a multiple-choice page. A
			// single correct answer, or none, makes a single-choice page.
			int correctNum=0;//用来判断是否是多选题或者单选题
			for (Answer answer : questionMedium.getSet()) {
				if(answer.getIsCorrect()==1){
					correctNum++;
				}
			}
			//判断单选题还是多选题
			if(questionMedium.getQuestionType()==1){
				if(correctNum>1){
					//多选题
					Fragment multiSelect = new MultiSelect(PracticeActivity.this,questionMedium);
					fragmentList2.add(multiSelect);
				}else{
					Fragment individualChoiceFir = new IndividualChoiceFir(PracticeActivity.this, questionMedium);
					fragmentList1.add(individualChoiceFir);
					if(initialize==true){
						if(questionMedium.getIsCollection()==0){
							//当前为未收藏
							adapterMedium.setPic(R.drawable.cancel);
						}else{
							//当前为已收藏
							adapterMedium.setPic(R.drawable.shouchang_citi);
						}
						initialize=false;
					}

				}
			}
			//如果是判断题
			if(questionMedium.getQuestionType()==2){
				Fragment trueOrFalF = new TrueOrFalF(PracticeActivity.this, questionMedium);
				fragmentList3.add(trueOrFalF);
			}
		}
		// The concatenation order (single choice, then multiple choice, then true/false) is
		// what saveScores relies on to cast each page by index. Reordering these three lines
		// breaks those casts.
		fragmentList.addAll(fragmentList1);
		fragmentList.addAll(fragmentList2);
		fragmentList.addAll(fragmentList3);
		// The adapter is built only after fragmentList is complete, so it sees every page.
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(myFragmentPagerAdapter);
		//问题的总数
		totalNumbers=fragmentList.size();
		// The text is set before setCurrentItem(0), while the new pager is still at item 0, so it
		// reads "1/total"; for 12 questions that is "1/12".
		problemNumber.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
		mPager.setCurrentItem(0);
		// Attached last, after the adapter and totalNumbers exist, because the listener reads
		// both.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	//为问题加载器添加回调
	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			// question表的uri
			Uri uriQuestion = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			//选择条件
			String selection3= "question_class_id=? and question_chapter_id=?";
			//选择条件的参数
			String[] selectionArgs3 = {String.valueOf(classId),String.valueOf(chapterId)};
			// Selects only the rows of this class and chapter. The selection args are built from
			// the ids parsed in onCreate.
			return new CursorLoader(PracticeActivity.this, uriQuestion, null, selection3, selectionArgs3, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
			List<Question> questions=new ArrayList<Question>();
			// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				Question questionMedium=new Question();
				// Only question_type 1 and 2 rows become Questions. Rows of any other type are
				// skipped, and the two branches build the Question in the same way.
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==1){
					//章节id
					questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
					//类别
					questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
					//小题id
					questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
					//题目名称
					questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
					//题目类型
					questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
					//该题是否收藏
					questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
					//题目所属分类类型
					questionMedium.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
					//题目解析
					questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
					//=====================================================================================================================================================
					//选择条件
					String selection4= "question_id=?";
					//选择条件的参数
					String[] selectionArgs4 = {String.valueOf(questionMedium.getQuestionId())};
					// Answers are queried synchronously on the main thread, once per question.
					// They are added in the order the cursor returns them.
					Cursor cursorMedium = managerDBHelper.queryTAnswer(selection4, selectionArgs4);
					while (cursorMedium.moveToNext()) {
						//实例化答案
						Answer answer = new Answer();
						//答案id
						answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
						//答案内容
						answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
						//是否为正确答案
						answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
						questionMedium.addAnswer(answer);
					}
					cursorMedium.close();
					// Both the local answer cursor and any cursors the helper tracks are closed
					// before moving to the next question.
					managerDBHelper.closeAllCursor();
					questions.add(questionMedium);
				}
				//如果是判断题
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==2){
					//章节id
					questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
					//类别
					questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
					//小题id
					questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
					//题目名称
					questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
					//题目类型
					questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
					//该题是否收藏
					questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
					//题目所属分类类型
					questionMedium.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
					//题目解析
					questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
					//=====================================================================================================================================================
					//选择条件
					String selection4= "question_id=?";
					//选择条件的参数
					String[] selectionArgs4 = {String.valueOf(questionMedium.getQuestionId())};
					Cursor cursorMedium = managerDBHelper.queryTAnswer(selection4, selectionArgs4);
					while (cursorMedium.moveToNext()) {
						//实例化答案
						Answer answer = new Answer();
						//答案id
						answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
						//答案内容
						answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
						//是否为正确答案
						answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
						//添加答案
						questionMedium.addAnswer(answer);
					}
					cursorMedium.close();
					managerDBHelper.closeAllCursor();
					questions.add(questionMedium);
				}
				
			
			}
			// Hands the built list to the same page builder the online path uses.
			showQuestions(questions);
			
		
		}

		// Nothing to release, because the cursor is read completely inside onLoadFinished and no
		// reference to it is kept.
		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
			
			
		}
	};
	//点击了back键，也就是返回键会调出一个对话框
	@Override
	public void onBackPressed(){
		//点击了返回键的时候调用...
		showMyDialogExitDo();
		
	}
	//当调用了对话框里面的继续键后来执行finish();
	@Override
	public void finish(){
		// Only the upload depends on Wi-Fi. The local database updates in saveScores happen whether
		// or not Wi-Fi is connected.
		boolean isWifi ;
		// Checked once here and passed in, so every question in one saveScores call uses the same
		// upload decision.
		if(NetworkDetermine.isWifiConnected(this)){
			isWifi =true;
		}else{
			isWifi =false;
		}
		// finish can be reached more than once, for example from the dialog and again from the
		// back icon. The flag makes the scoring and database writes happen only once.
		if(scoreNotSaved==true){
			//处理得分及错题信息,只执行一次
			saveScores(isWifi);
			scoreNotSaved=false;
		}
		//关闭数据库
		managerDBHelper.closeDB();
		// The database is closed first, after saveScores has finished all its queries and updates.
		super.finish();
	
	}
	//定义给题目打分并且错题本信息的方法
	@SuppressLint("SimpleDateFormat")
	private void saveScores(boolean isWifi) {
		//按题目id查找的条件
		String selection6= "question_id=?";
		String[] selectionArgs6 ;
		ToTitle toTitle;
		MultiSelectLog multiSelectLog;
		Question question;
		Cursor cursor6;
		List<Answer> listForAnswer;
		//循环遍历所有题目
		for (int i=0;i<fragmentList.size();i++) {
			// The type of each page is inferred from its index against the three list sizes. For
			// example, with sizes 3, 2 and 4: indexes 0–2 are single choice, 3–4 multiple choice
			// and 5–8 true/false.
			Fragment fragment=fragmentList.get(i);
			//遍历单选题
			if(i<fragmentList1.size()){
				IndividualChoiceFir individualChoiceFragment=(IndividualChoiceFir) fragment;
				toTitle = individualChoiceFragment.getToTitle();//获取装有FragmentTitle信息的对象
				question = individualChoiceFragment.getQuestion();
				//WiFi连接时上传成绩
				if(isWifi==true){
					selectionArgs6 = new String[]{String.valueOf(question.getQuestionId())};
					// Reads the stored if_right before this session's result is written further
					// down. If several rows match, the last one wins; if none match, 0 is
					// uploaded.
					cursor6 = managerDBHelper.query(selection6, selectionArgs6);
					int if_right  = 0;
					while(cursor6.moveToNext()){
						if_right = cursor6.getInt(cursor6.getColumnIndex("if_right"));
					}
					cursor6.close();
					managerDBHelper.closeAllCursor();
					listForAnswer= individualChoiceFragment.getListAnswer();//获取装有学生选择的信息
					// Uploads only when the student picked at least one answer.
					if(listForAnswer.size()>0){
						UpData.Up(if_right, listForAnswer, this);
					}
				}

				//存入数据库
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
						//做对了,将该题的if_right改为1
						changTQuestionData(question,true);
					}else{
						//做错了
						doWrong(question);
						// A wrong answer first marks the question as wrong and raises its wrong
						// count, then records if_right = 2.
						changTQuestionData(question,false);
					}
				}
			}
			//遍历多选题
			if(i>=fragmentList1.size()&&i<fragmentList1.size()+fragmentList2.size()){
				MultiSelect multiSelectFragment = (MultiSelect) fragment;
				toTitle = multiSelectFragment.getToTitle();
				question = multiSelectFragment.getQuestion();
				//WiFi连接时上传成绩
				if(isWifi==true){
					selectionArgs6 = new String[]{String.valueOf(question.getQuestionId())};
					cursor6 = managerDBHelper.query(selection6, selectionArgs6);
					int if_right  = 0;
					while(cursor6.moveToNext()){
						if_right = cursor6.getInt(cursor6.getColumnIndex("if_right"));
					}
					cursor6.close();
					managerDBHelper.closeAllCursor();
					multiSelectLog= multiSelectFragment.getMultiSelectLog();//获取装有学生选择的信息
					// The multiple-choice fragment keeps its picks in a MultiSelectLog, which is
					// null when nothing was chosen, instead of in an answer list.
					if(multiSelectLog!=null){
						UpData.UpMu(if_right, multiSelectLog, this);
					}
				}
				//存入数据库
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
						//做对了,将该题的if_right改为1
						changTQuestionData(question,true);
					}else{
						doWrong(question);
						changTQuestionData(question,false);
					}
				}
			}
			//遍历判断题
			if(i>=fragmentList1.size()+fragmentList2.size()&&i<fragmentList1.size()+fragmentList2.size()+fragmentList3.size()){
				TrueOrFalF trueOrFalseFragment=(TrueOrFalF) fragment;
				toTitle = trueOrFalseFragment.getToTitle();
				question = trueOrFalseFragment.getQuestion();
				//WiFi连接时上传成绩
				if(isWifi==true){
					selectionArgs6 = new  String[]{String.valueOf(question.getQuestionId())};
					cursor6 = managerDBHelper.query(selection6, selectionArgs6);
					int if_right  = 0;
					while(cursor6.moveToNext()){
						if_right = cursor6.getInt(cursor6.getColumnIndex("if_right"));
					}
					cursor6.close();
					managerDBHelper.closeAllCursor();
					listForAnswer= trueOrFalseFragment.getListAnswer();//获取装有学生选择的信息
					if(listForAnswer.size()>0){
						UpData.Up(if_right, listForAnswer, this);
					}
				}

				//存入数据库
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
						//做对了,将该题的if_right改为1
						changTQuestionData(question,true);
					}else{
						//做错了
						doWrong(question);
						changTQuestionData(question,false);
					}
				}
			}
		}
	}
	//定义做错题后更新Question表数据的语句
	private void doWrong(Question ques) {
		//查找错题时用的条件
		String selection7= "question_id=?";
		//查找错题时用的参数
		String[] selectionArgs7= {String.valueOf(ques.getQuestionId())};
		//将错题标记改为1,表明该题为错题
		managerDBHelper.updateTQuestion(selection7, selectionArgs7, "wrong_or_calibration", 1);
		//查找该题错题次数
		Cursor cursor = managerDBHelper.query(selection7, selectionArgs7);
		// Read-modify-write of the counter. For example, a stored do_wrong_num of 2 becomes 3,
		// once for each matching row.
		while(cursor.moveToNext()){
			int i = cursor.getInt(cursor.getColumnIndex("do_wrong_num"));
			i++;
			//更改错题次数
			managerDBHelper.updateTQuestion(selection7, selectionArgs7, "do_wrong_num", i);
		}
		cursor.close();
		//关闭打开了的Cursor
		managerDBHelper.closeAllCursor();
	}
	//定义更改对错信息的语句
	private void changTQuestionData(Question ques, boolean ifdoRight) {	
		//查找题目时用的条件
		String selection7= "question_id=?";
		//查找题目时用的参数
		String[] selectionArgs7= {String.valueOf(ques.getQuestionId())};
		int ifright;
		if(ifdoRight){
			ifright =1;
		}else{
			ifright =2;
		}
		//判断题目是否做对,1正确，2错误
		ContentValues values = new ContentValues();
		values.put("if_right", ifright);
		// Writes the t_question table through the helper's generic update, using question_id as
		// the key.
		managerDBHelper.update("t_question", selection7, selectionArgs7, values);
	
	}
	//显示对话框
	private void showMyDialogExitDo(){
		// Inflated with no parent view, because the dialog supplies the container in openMyDialog.
		final View mView_exitdo=LayoutInflater.from(PracticeActivity.this).inflate(R.layout.mydialog_exitdo, null);
		final MyDialogO mDialogExitDo = new MyDialogO();
		//为确定按钮添加点击事件
		TextView make_sure=(TextView)mView_exitdo.findViewById(R.id.make_sure);
		make_sure.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mDialogExitDo.dismiss();
				// The confirm button goes through the overridden finish, so scores are saved and
				// the database closed before the exit animation.
				finish();
				//添加activity切换动画
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
		//为取消按钮添加点击事件
		TextView make_false=(TextView)mView_exitdo.findViewById(R.id.make_false);
		make_false.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//取消，则关闭对话框
				mDialogExitDo.dismiss();
			}
		});
		// The dialog's buttons are wired before it is opened with the inflated view.
		mDialogExitDo.openMyDialog(PracticeActivity.this, mView_exitdo);
		
	}
}
