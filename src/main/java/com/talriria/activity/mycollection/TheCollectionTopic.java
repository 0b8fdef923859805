/*
 * Shows the questions marked as collected as swipeable pages, where the user can move between
 * them, show or hide each solution hint, and collect or uncollect each one. onCreate builds a
 * four-button bar and starts a loader. When its cursor arrives, onLoadFinished turns each
 * collected row and its answer rows into a single choice, multiple choice or true/false fragment,
 * and puts them into the pager grouped in that order. The button handler and the page listener
 * find the current page's kind from which view id its layout contains, while uploadScores finds it
 * from the index ranges of the three per-kind lists, so those lists must stay in step with
 * fragmentList. On finish, answer records are uploaded once while Wifi is connected, and the
 * database helper is closed.
 */
package com.talriria.activity.mycollection;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 收藏题目
 * GridView的点击事件，GridView的item图标改变，viewpager滑动，加载收藏数据
 */
public class TheCollectionTopic extends FragmentActivity {
	/**
	 * Four-button bar under the pager; the same adapter object is also held in gridAdapter so its
	 * collection icon can be swapped.
	 */
	private GridView gridView;
	/**
	 * Pager whose pages are the question fragments; it gets its adapter only in onLoadFinished,
	 * and stays without one until then.
	 */
	private ViewPager mPager;
	//ViewPager的内容页，题目布局
	private ArrayList<Fragment> fragmentList;
	
	//Loader管理器
	private LoaderManager manager;
	//查询结果一个行
	private Question questionMedium;
	//答案查询结果temp
	private Cursor cursorMedium;
	//每一页的布局
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	//正确答案的个数，用于区分单选题和多选题
	private int correctNum;
	//从第几道题开始
	private int position;
	//这套试题的总数
	private int totalNumbers;
	//引用数据库
	private ManagerDBHelper managerDBHelper;
	//标识成绩只上传一次
	private boolean scoreNotUploaded=true;
	
	//单选布局
	private ArrayList<Fragment> fragmentList1;
	//多选布局
	private ArrayList<Fragment> fragmentList2;
	//判断布局
	private ArrayList<Fragment> fragmentList3;
	
	//显示当前题目
	private TextView problemNumber;
	
	/**
	 * Reads the start page, wires the exit arrow and the button bar, then starts the loader that
	 * fills the pager later. The "position" int is read from the intent extras and defaults to 0
	 * when that key is absent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//实现点击返回一次销毁多个activity
		ExitAppliation.getInstance().addActivity(this);
		
    	// The layout must be set before any findViewById call below, or those calls find nothing.
    	setContentView(R.layout.thecollectiontopic);
    	Intent intent = getIntent();
    	//获得试题从第几道题开始
    	position=intent.getExtras().getInt("position");
    	//加载收藏题目的Loader管理器
		manager=getLoaderManager();
		// One helper serves answer queries, collection updates and score lookups, and finish
		// closes it.
		managerDBHelper = new ManagerDBHelper(this);
		problemNumber=(TextView)findViewById(R.id.problemnum);
		
		
    	
    	
		mPager = (ViewPager)findViewById(R.id.content_colle_topic);
		// fragmentList is the joined list the pager shows, while the next three lists hold each
		// kind separately; uploadScores needs both views of the pages.
		fragmentList = new ArrayList<Fragment>();
		fragmentList1 = new ArrayList<Fragment>();
		fragmentList2 = new ArrayList<Fragment>();
		fragmentList3 = new ArrayList<Fragment>();
		
		
		// The exit arrow goes through finish, so it also triggers the Wifi upload and closes the
		// database.
		ImageView exit_colle_topic=(ImageView) findViewById(R.id.exit_colle_topic);
		exit_colle_topic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
				//设置切换动画，从左边进入，从右边退出
		    	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		gridView = (GridView)findViewById(R.id.gridView_colle_topic);
		// Items are added in a fixed order, and the click switch below relies on it: 0 previous, 1
		// hint, 2 collect, 3 next.
		MyBaseAdapterOrderToPractice adapter=new MyBaseAdapterOrderToPractice(this);
		
		UserOrderToPractice user =new UserOrderToPractice();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);
		
		user =new UserOrderToPractice();
		user.setName("查看解析");
		user.setPic(R.drawable.chakan_daan);
		adapter.add(user);
		
		user =new UserOrderToPractice();
		user.setName("收藏此题");
		user.setPic(R.drawable.shouchang_citi);
		adapter.add(user);
		
		user =new UserOrderToPractice();
		user.setName("下一题");
		user.setPic(R.drawable.xiayiti);
		adapter.add(user);
		gridView.setAdapter(adapter);
		
		// Assigned before the loader starts so the loader callback and the page listener can
		// change the collect icon.
		gridAdapter=(MyBaseAdapterOrderToPractice) gridView.getAdapter();
		
		
		
		// Loader id 1000 names this loader in the manager; results arrive in
		// callbacks.onLoadFinished.
		manager.initLoader(1000, null, callbacks);
		
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 题目加载完之前或没有题目时没有可操作的页
				if(myFragmentPagerAdapter==null||fragmentList.isEmpty()){
					return;
				}
				// This position is the bar item index, which shadows the activity's start-page
				// field of the same name.
				switch (position) {
				case 0:
					//上一题
					if(mPager.getCurrentItem()==0){
						Toast.makeText(TheCollectionTopic.this,"这是第一题", Toast.LENGTH_SHORT).show();
					}else{
						// Moving the pager fires onPageSelected, which updates the counter and the
						// collect icon.
						mPager.setCurrentItem(mPager.getCurrentItem()-1);
					}					
					break;
				case 1:
					//查看解析
					//1、获得当前fragment
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					
					// The current page's kind is told by which hint view its layout contains; each
					// matching hint is flipped between INVISIBLE and VISIBLE.
					View viewcurr=mCurrentFragment.getView();
					View prompt;
					//2、对提示显示items进行隐藏和显示
					//单选的相应状态
					if(viewcurr.findViewById(R.id.resolution_to_first)!=null){
						prompt=viewcurr.findViewById(R.id.resolution_to_first);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					
					//多选的相应状态
					if(viewcurr.findViewById(R.id.prompt)!=null){
						prompt=viewcurr.findViewById(R.id.prompt);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					
					//判断的相应状态
					if(viewcurr.findViewById(R.id.prompt2)!=null){		
						prompt=viewcurr.findViewById(R.id.prompt2);
						if(prompt.getVisibility()==View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2:
					//收藏
					//得到position视图，ImageView
					ImageView imageView=(ImageView) view.findViewById(R.id.shang);
					myCollection(imageView);
					break;
				case 3:	
					//下一题		
					if(mPager.getCurrentItem()==fragmentList.size()-1){
						Toast.makeText(TheCollectionTopic.this,"这是最后一题", Toast.LENGTH_SHORT).show();
						
					} else{
						mPager.setCurrentItem(mPager.getCurrentItem()+1);
					}				
					break;
				default:
					break;
				}
			}

			// Flips the current question's is_collection between 0 and 1 in three places: the
			// database row through updateTQuestion, the fragment's Question through
			// modifyQuestion, and the bar icon. The cast to a fragment class is chosen by a view
			// id in the page's layout, so each fragment kind must keep its own id. An uncollected
			// page stays in the pager, since pages are built only in onLoadFinished.
			private void myCollection(ImageView imageView) {
				//1、获得当前fragment
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				
				View viewcurr=mCurrentFragment.getView();
				//2、对收藏引用的方法进行调用
				//单选的收藏状态
				if(viewcurr.findViewById(R.id.individual_choice)!=null){
					IndividualChoiceFir individualChoiceFir=(IndividualChoiceFir) mCurrentFragment;
					Question question=individualChoiceFir.getQuestion();
					
					// Example: is_collection 0 becomes 1 and the icon turns to shouchang_citi; a
					// value of 1 goes back to 0 with the cancel icon.
					if(question.getIsCollection()==0){
						Toast.makeText(TheCollectionTopic.this,"收藏题目", Toast.LENGTH_SHORT).show();
						//数据库更新语句
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(question.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",1);
						//更新数据存储
						individualChoiceFir.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
						
					}else{
						Toast.makeText(TheCollectionTopic.this,"取消收藏", Toast.LENGTH_SHORT).show();
						//数据库更新语句
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(question.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",0);
						//更新数据存储
						individualChoiceFir.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				//多选的收藏状态
				if(viewcurr.findViewById(R.id.multi_select)!=null){
					MultiSelect multiSelect=(MultiSelect) mCurrentFragment;
					Question question=multiSelect.getQuestion();
					
					if(question.getIsCollection()==0){
						Toast.makeText(TheCollectionTopic.this,"收藏题目", Toast.LENGTH_SHORT).show();
						//数据库更新语句
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(question.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",1);
						//更新数据存储
						multiSelect.modifyQuestion(1);
						imageView.setImageResource(R.drawable.shouchang_citi);
						
					}else{
						Toast.makeText(TheCollectionTopic.this,"取消收藏", Toast.LENGTH_SHORT).show();
						//数据库更新语句
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(question.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",0);
						//更新数据存储
						multiSelect.modifyQuestion(0);
						imageView.setImageResource(R.drawable.cancel);
					}
				}
				//判断的收藏状态
				if(viewcurr.findViewById(R.id.judge_title)!=null){
					TrueOrFalF trueOrFalF=(TrueOrFalF) mCurrentFragment;
					  Question question=trueOrFalF.getQuestion();
					    
					    if(question.getIsCollection()==0){
					    	Toast.makeText(TheCollectionTopic.this,"收藏题目", Toast.LENGTH_SHORT).show();
					    	//数据库更新语句
					    	String selection = "question_id=?";
					    	String[] selectionArgs = {String.valueOf(question.getQuestionId())};
					    	managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",1);
					    	//更新数据存储
					    	trueOrFalF.modifyQuestion(1);
					    	imageView.setImageResource(R.drawable.shouchang_citi);
					    	
					    }else{
					    	Toast.makeText(TheCollectionTopic.this,"取消收藏", Toast.LENGTH_SHORT).show();
					    	//数据库更新语句
					    	String selection = "question_id=?";
					    	String[] selectionArgs = {String.valueOf(question.getQuestionId())};
					    	managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection",0);
					    	//更新数据存储
					    	trueOrFalF.modifyQuestion(0);
					    	imageView.setImageResource(R.drawable.cancel);
					    }
				}

			}
		});
    }
	
	/**
	 * Set in onCreate from the bar's adapter; setPic on it changes the collect button's icon.
	 */
	private MyBaseAdapterOrderToPractice gridAdapter; 
	private LoaderManager.LoaderCallbacks<Cursor> callbacks=new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			// The whole t_question path is queried with no projection, selection or sort order;
			// onLoadFinished does the filtering.
			Uri uri=Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			return new CursorLoader(TheCollectionTopic.this, 
					uri, null, null, null, null);
		}

		// Builds every page from the loaded cursor, joins the three kinds in order, attaches the
		// adapter, jumps to the start page and sets the counter.
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			//只为第一道单选题设置收藏图标
			boolean firstSingleChoice = true;
			// Only rows with is_collection equal to 1 become pages. Rows whose question_type is
			// neither 1 nor 2 are skipped, and no selection is passed to the loader. After the screen
			// turns the loader hands back the same cursor, so reading starts again before the first row.
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				if(cursor.getInt(cursor.getColumnIndex("is_collection"))==1){
					//证明是一题，布局加载开始
					questionMedium=new Question();
					if(cursor.getInt(cursor.getColumnIndex("question_type"))==1){
						questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
						questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
						questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
						questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
						questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
						questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
						
						//调用答案内容存答案
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(questionMedium.getQuestionId())};
						
						// Answer rows are read one question at a time through the helper, on the
						// thread that delivers the loader result.
						cursorMedium=managerDBHelper.queryTAnswer(selection,selectionArgs);
						
						while(cursorMedium.moveToNext()){
							Answer answer=new Answer();
							answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
							answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
							answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
							questionMedium.addAnswer(answer);
							
							// Example: two answers with is_correct 1 give correctNum 2 and a
							// MultiSelect page, while zero or one correct answer gives an
							// IndividualChoiceFir page.
							if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct"))==1){
								correctNum++;
							}
						}
						cursorMedium.close();
						managerDBHelper.closeAllCursor();
						
						//判断是单选题还是多选题,如果多选题，把多选题接口实现
						Fragment fragment;
						if(correctNum>1){
							fragment = new MultiSelect(TheCollectionTopic.this, questionMedium);	
							fragmentList2.add(fragment);
							// correctNum is a field, so it is reset after each question or the
							// next question's count would start from this one.
							correctNum=0;

						}else{
							fragment = new IndividualChoiceFir(TheCollectionTopic.this, questionMedium);
							fragmentList1.add(fragment);
							correctNum=0;
							// The firstSingleChoice flag limits this to the first single choice question built.
							// Later pages get their icon from onPageSelected.
							if(firstSingleChoice==true){
								//用于判断第一题，收藏状态对应的图片
								//如果是第一题的图片，设置收藏状态
								
										if(questionMedium.getIsCollection()==0){
											// Only the first single choice question built sets the
											// icon here; later pages rely on onPageSelected.
											gridAdapter.setPic(R.drawable.cancel);
										}else{
											gridAdapter.setPic(R.drawable.shouchang_citi);
										}
										firstSingleChoice=false;
									}
						}
					}
					
					// Type 2 rows become true/false pages; their answers are loaded without
					// counting correct ones.
					if(cursor.getInt(cursor.getColumnIndex("question_type"))==2){
						questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
						questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
						questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
						questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
						questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
						questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
						
						//调用答案内容存答案
						String selection = "question_id=?";
						String[] selectionArgs = {String.valueOf(questionMedium.getQuestionId())};
						
						cursorMedium=managerDBHelper.queryTAnswer(selection,selectionArgs);
						
						while(cursorMedium.moveToNext()){
							Answer answer=new Answer();
							answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
							answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
							answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
							questionMedium.addAnswer(answer);
						}
						cursorMedium.close();
						managerDBHelper.closeAllCursor();
						
						Fragment fragment;					
						//作为判断对错的，把判断对错接口实现
						fragment =new TrueOrFalF(TheCollectionTopic.this, questionMedium);
						fragmentList3.add(fragment);

					}
				}
			}
			
			// The order single choice, then multiple choice, then true/false is relied on by
			// uploadScores, which picks each page's fragment type from its index range. With 3 single,
			// 2 multiple and 1 judge pages, indices 0-2 are single, 3-4 multiple and 5 judge.
			fragmentList.addAll(fragmentList1);
			fragmentList.addAll(fragmentList2);
			fragmentList.addAll(fragmentList3);
			
			// The adapter is made only after all three lists are joined, so the page indices match
			// the ranges uploadScores uses.
			myFragmentPagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
			mPager.setAdapter(myFragmentPagerAdapter);
			//选择从第几道题开始做练习
			mPager.setCurrentItem(position);
			//监听ViewPager页面改变，改变收藏题目图标
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			//当前是第几道题
			totalNumbers=fragmentList.size();
			// Example: current index 2 of 6 pages shows "3/6".
			problemNumber.setText(String.valueOf(mPager.getCurrentItem()+1)+"/"+totalNumbers);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
		}
	};
	
	//监听ViewPager页面改变，改变收藏题目图标
	public class MyOnPageChangeListener implements OnPageChangeListener {
	
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Runs on each page change: refreshes the counter and sets the collect icon from the new
		 * page's is_collection, so the icon always reflects the page shown rather than the last
		 * toggle.
		 */
		@Override
		public void onPageSelected(int arg0) {
			//当前是第几道题
			problemNumber.setText(String.valueOf(mPager.getCurrentItem()+1)+"/"+totalNumbers);
			//设置收藏题目图标
			Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();			
			// The page kind is found by view id, as in myCollection, so the casts below match the
			// fragment class.
			View viewcurr=mCurrentFragment.getView();
			//2、对收藏引用的方法进行调用
			//单选的收藏状态
			if(viewcurr.findViewById(R.id.individual_choice)!=null){
				IndividualChoiceFir individualChoiceFir=(IndividualChoiceFir) mCurrentFragment;
				Question question=individualChoiceFir.getQuestion();
				
				if(question.getIsCollection()==0){
					gridAdapter.setPic(R.drawable.cancel);
				}else{
					gridAdapter.setPic(R.drawable.shouchang_citi);
				}
			}
			//多选的收藏状态
			if(viewcurr.findViewById(R.id.multi_select)!=null){
				MultiSelect multiSelect=(MultiSelect) mCurrentFragment;
				Question question=multiSelect.getQuestion();
				
				if(question.getIsCollection()==0){
					gridAdapter.setPic(R.drawable.cancel);
				}else{
					gridAdapter.setPic(R.drawable.shouchang_citi);
				}
			}
			//判断的收藏状态
			if(viewcurr.findViewById(R.id.judge_title)!=null){
				TrueOrFalF trueOrFalF=(TrueOrFalF) mCurrentFragment;
			    Question question=trueOrFalF.getQuestion();
			    
			    if(question.getIsCollection()==0){
			    	gridAdapter.setPic(R.drawable.cancel);
			    }else{
			    	gridAdapter.setPic(R.drawable.shouchang_citi);
			    }
			}
		}
		
	}
	
	/**
	 * Returns the pager field, which is null until onCreate has run.
	 */
	public ViewPager getmPager(){
		return mPager;
	}
	/**
	 * 监听返回键，弹出退出提示对话框
	 */
	@Override
	public void onBackPressed() {
		//当点击返回键时，弹出对话框
		// The back key shows the exit dialog instead of finishing directly.
		new MyDialogExitDo(this).showMyDialogExitDo();
		
	}
	
	/**
	 * 重写finish方法，在Wifi下上传成绩
	 */
	@Override
	public void finish() {
		//判断是否连接Wifi
		boolean is_wifi=NetworkDetermine.isWifiConnected(TheCollectionTopic.this);
		
		// scoreNotUploaded stops the upload from running twice if finish is called again. Without Wifi
		// nothing is uploaded, and the flag stays true so a later finish on Wifi can still upload.
		if(scoreNotUploaded==true&&is_wifi==true){
			// The flag is cleared only after an upload, so a second finish does not send the
			// records again.
			uploadScores(is_wifi);
			scoreNotUploaded=false;
		}
		//关闭连接
		managerDBHelper.closeDB();
		super.finish();
	}
	
	/**
	 * Walks the pages in pager order and picks each page's fragment class from its index range.
	 * Example: with 3 single, 2 multiple and 1 judge pages, i = 3 meets 3 >= 3 and 3 < 5, so it is
	 * cast to MultiSelect. For each page, if_right is read by question_id, then the answer list or
	 * the multi-select log is passed to UpData.
	 */
	private void uploadScores(boolean is_wifi) {
		String selection = "question_id=?";
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment=fragmentList.get(i);
			int if_right;
			Cursor cursor;
			if(i<fragmentList1.size()){
				IndividualChoiceFir individualChoiceFragment=(IndividualChoiceFir) fragment;
				Question question=individualChoiceFragment.getQuestion();
				
				if(is_wifi==true){  //Wifi下上传答题记录
					String[] selectionArgs = {String.valueOf(question.getQuestionId())};
					cursor=managerDBHelper.query(selection, selectionArgs);
					//查询的主要是if_right
					if_right=0;
					// The loop keeps the last matching row's if_right; with no matching row the
					// value stays 0.
					while(cursor.moveToNext()){
						
						if_right=cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer= individualChoiceFragment.getListAnswer();
					// Pages with an empty answer list are skipped and send nothing.
					if (listForAnswer.size()>0) {
						UpData.Up(if_right, listForAnswer, TheCollectionTopic.this);
					}
				}
			}if (i>=fragmentList1.size()&&i<fragmentList1.size()+fragmentList2.size()) {
				MultiSelect multiSelectFragment=(MultiSelect) fragment;
				Question question =multiSelectFragment.getQuestion();
				if (is_wifi==true) {
					String[] selectionArgs = {String.valueOf(question.getQuestionId())};
					cursor=managerDBHelper.query(selection, selectionArgs);
					//查询的主要是if_right
					if_right=0;
					while(cursor.moveToNext()){
						if_right=cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					//获取多选题的答题日志
					MultiSelectLog multiSelectLog=multiSelectFragment.getMultiSelectLog();
					// A page with no multi-select log is skipped and sends nothing.
					if(multiSelectLog!=null){		
						//上传日志
						UpData.UpMu(if_right, multiSelectLog, TheCollectionTopic.this);
					}
				}
			}if (i>=fragmentList1.size()+fragmentList2.size()&&i<fragmentList1.size()+fragmentList2.size()+fragmentList3.size()) {
				// The last range covers the true/false pages, which are appended after all single
				// and multiple choice pages.
				TrueOrFalF trueOrFalseFragment=(TrueOrFalF) fragment;
				Question question=trueOrFalseFragment.getQuestion();
				
				if(is_wifi==true){  //Wifi下上传答题记录
					String[] selectionArgs = {String.valueOf(question.getQuestionId())};
					cursor=managerDBHelper.query(selection, selectionArgs);
					//查询的主要是if_right
					if_right=0;
					while(cursor.moveToNext()){
						if_right=cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer= trueOrFalseFragment.getListAnswer();
					if (listForAnswer.size()>0) {
						UpData.Up(if_right, listForAnswer, TheCollectionTopic.this);
					}
				}
			}

		}

	}
}
