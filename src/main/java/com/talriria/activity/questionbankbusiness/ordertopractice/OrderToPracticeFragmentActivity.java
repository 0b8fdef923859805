/*
 * Runs a sequential-practice screen that loads every question of one class and chapter, shows each
 * as a page of a ViewPager, and writes results back to the local database when the screen closes.
 * onCreate reads the two ids from the intent extras, builds a four-button grid and starts a
 * loader. onLoadFinished turns each question row and its answer rows into a single-choice,
 * multiple-choice or true/false fragment, and orders the pages single first, then multiple, then
 * true/false. The grid buttons and the page listener act on whichever fragment the pager adapter
 * reports as primary, toggling its answer views or its collection flag. finish stores the current
 * page index, then walks all pages once to record right or wrong results and, on Wi-Fi, to upload
 * answer data through UpData.
 */
package com.talriria.activity.questionbankbusiness.ordertopractice;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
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
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.List;

public class OrderToPracticeFragmentActivity extends FragmentActivity {
	/**
	 * Log tag used only by the loader callbacks to trace when each callback runs.
	 */
	private final String TAG = "main";
	private TextView whatproblemis;//当前第几题，共多少题。
	private GridView gridViewTheOrder;//显示四个按钮条目
	private MyBaseAdapterOrderToPractice adapterT;//搞GridView 的适配器
	private LoaderManager manager;//用来加载所有的题
	private ViewPager mPager;//ViewPager上边
	/**
	 * Every page of the pager, built in onLoadFinished as fragmentList1 followed by fragmentList2
	 * and fragmentList3. saveScores tells a page's type only from its index against the sizes of
	 * those three lists, so this order must be kept.
	 */
	private ArrayList<Fragment> fragmentList;//总集合大容器
	/**
	 * These three type lists are created in onLoadFinished, so they stay null until the first load
	 * finishes.
	 */
	private ArrayList<Fragment> fragmentList1;//单选题大容器
	private ArrayList<Fragment> fragmentList2;//多选题大容器
	private ArrayList<Fragment> fragmentList3;//判断题大容器
	private int question_class_id;//所有题的专业ID
	private int question_chapter_id;//所有题的章ID
	/**
	 * Shared by the click handlers, the loader callbacks and the save pass in finish.
	 */
	private ManagerDBHelper managerDBHelper;//操作数据库的类
	
	/**
	 * Set from the page count in onLoadFinished and used as the denominator of the page counter.
	 */
	private int totalNumbers;//用来保存总的题数
	/**
	 * Null until onLoadFinished. The grid click handler returns early while it is null, and its
	 * getPrimaryItem result decides which question each button acts on.
	 */
	private MyFragmentPagerAdapter myFragmentPagerAdapter;//关于ViewPager的适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_ordertopractice);
		//接收传递过来的章ID，专业ID
		Intent intent = getIntent();
		// Both ids are read with getInt, so a missing key yields 0 and the loader then filters for
		// class 0 and chapter 0.
		Bundle bundle = intent.getExtras();
		question_class_id = bundle.getInt("question_class_id");
		question_chapter_id = bundle.getInt("question_chapter_id");
		managerDBHelper = new ManagerDBHelper(this);

		//找到显示是共多少题
		whatproblemis = (TextView) findViewById(R.id.whatproblemis);	
		//找到ViewPager
		mPager = (ViewPager) findViewById(R.id.content_layout_shunxulianxi);
		//声明用来保存所有的题Fragment的容器
		fragmentList = new ArrayList<Fragment>();
		//得到LoaderManager 的实例
		manager = this.getLoaderManager();
		
		// The back image closes the screen through the overridden finish, so the page index is
		// saved and scores are written before the slide animation is applied.
		ImageView theOrderOut = (ImageView) findViewById(R.id.imageView_shun_lian);//返回按钮
		theOrderOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
		
		gridViewTheOrder = (GridView) findViewById(R.id.gridView_shunxu);
		
		// Four entries are added in this order, and the click handler's switch relies on it:
		// position 0 is previous, 1 is show answer, 2 is collect and 3 is next.
		MyBaseAdapterOrderToPractice adapter = new MyBaseAdapterOrderToPractice(this);
		UserOrderToPractice user = new UserOrderToPractice();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);
		UserOrderToPractice user1 = new UserOrderToPractice();
		user1.setName("查看答案");
		user1.setPic(R.drawable.chakan_daan);
		adapter.add(user1);	
		UserOrderToPractice user2 = new UserOrderToPractice();
		user2.setName("收藏此题");
		user2.setPic(R.drawable.shouchang_citi);
		adapter.add(user2);	
		UserOrderToPractice user3 = new UserOrderToPractice();
		user3.setName("下一题");
		user3.setPic(R.drawable.xiayiti);
		adapter.add(user3);	
		gridViewTheOrder.setAdapter(adapter);
		
		// Kept so the loader and the page listener can later swap the collect button's icon
		// through setPic.
		adapterT = (MyBaseAdapterOrderToPractice) gridViewTheOrder.getAdapter();
		
		// Starts loader 1000. Its callbacks build every page, so the pager stays empty until
		// onLoadFinished runs.
		manager.initLoader(1000, null, callbacks);
		//为gridView按钮添加事件
		gridViewTheOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 题目加载完之前或没有题目时没有可操作的页
				if (myFragmentPagerAdapter == null || fragmentList.isEmpty()) {
					return;
				}
				switch (position) {
				case 0:
				    //上一题
					if(mPager.getCurrentItem() == 0){
						Toast.makeText(OrderToPracticeFragmentActivity.this, "这是第一题练习", Toast.LENGTH_SHORT).show();
					}
					else{
						// Moves one page back. On page 0 a toast is shown instead, so the index
						// never goes below zero.
						mPager.setCurrentItem(mPager.getCurrentItem() - 1);
					}
					break;
				case 1:
				    //分两种情况，查看答案，与隐藏答案
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			        View viewcurr = mCurrentFragment.getView();
			        
			        // Toggles between INVISIBLE and VISIBLE. Any other state, such as GONE, counts
			        // as shown and becomes INVISIBLE.
			        if (viewcurr.findViewById(R.id.resolution_to_first) != null) {
						View prompt = viewcurr.findViewById(R.id.resolution_to_first);
						if(prompt.getVisibility() == View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}
						else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
			        if (viewcurr.findViewById(R.id.prompt) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt);
						if(prompt.getVisibility() == View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}
						else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
			        if (viewcurr.findViewById(R.id.prompt2) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt2);
						if(prompt.getVisibility() == View.INVISIBLE){
							prompt.setVisibility(View.VISIBLE);
						}
						else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2:
					//收藏或取消收藏
					ImageView imageView = (ImageView) view.findViewById(R.id.shang);
					// The clicked grid cell's image is passed on so that same cell's icon can
					// follow the collection state.
					myCollection(imageView);
					break;
				case 3:
					//下一题
					if(mPager.getCurrentItem() == (fragmentList.size()-1)){
						Toast.makeText(OrderToPracticeFragmentActivity.this, "已经是最后一题练习", Toast.LENGTH_SHORT).show();
					}
					else{
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}
					break;
				default:
					break;
				}
			}
			/**
			 * 为收藏添加一系列事件
			 * @param imageView
			 */
			private void myCollection(ImageView imageView) {
				// The page type is found by probing the fragment's view for an id belonging to
				// each layout, and the fragment is then cast to the matching class. The three
				// branches differ only in that cast.
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
		        View viewcurr = mCurrentFragment.getView();
		    //单选题
		        if (viewcurr.findViewById(R.id.individual_choice) != null) {
					IndividualChoiceFir individualChoiceFir =(IndividualChoiceFir) mCurrentFragment;
					Question currentQuestion = individualChoiceFir.getQuestion();
					// is_collection 0 means not collected, so the row is set to 1 and the icon
					// becomes the collected picture; any other value runs the reverse.
					// modifyQuestion keeps the in-memory question in step, so the page listener
					// reads the same value later.
					if(currentQuestion.getIsCollection() == 0){//收藏
						 String selection = "question_id=?";
						 String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						 managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						 individualChoiceFir.modifyQuestion(1);
					     imageView.setImageResource(R.drawable.shouchang_citi);
					}
					else{//取消收藏
						 String selection = "question_id=?";
						 String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						 managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						 individualChoiceFir.modifyQuestion(0);
					     imageView.setImageResource(R.drawable.cancel);
					}
				}
	    //多选题
		        if (viewcurr.findViewById(R.id.multi_select) != null) {
		        	MultiSelect multiSelect =(MultiSelect) mCurrentFragment;
					Question currentQuestion = multiSelect.getQuestion();
					if(currentQuestion.getIsCollection() == 0){//收藏
                        
						 String selection = "question_id=?";
						 String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						 managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						
						 multiSelect.modifyQuestion(1);
					     imageView.setImageResource(R.drawable.shouchang_citi);
					}
					else{//取消收藏
						 String selection = "question_id=?";
						 String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						 managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						 
						 multiSelect.modifyQuestion(0);
					     imageView.setImageResource(R.drawable.cancel);
					}
				}
   //判断题
		        if (viewcurr.findViewById(R.id.judge_title) != null) {
		        	TrueOrFalF trueOrFalF =(TrueOrFalF) mCurrentFragment;
					Question currentQuestion = trueOrFalF.getQuestion();
					
					if(currentQuestion.getIsCollection() == 0){//收藏
						
						String selection = "question_id=?";
						String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						
						trueOrFalF.modifyQuestion(1);
					    imageView.setImageResource(R.drawable.shouchang_citi);
					}
					else{//取消收藏
						String selection = "question_id=?";
						String[] selectionArgs = new String[]{String.valueOf(currentQuestion.getQuestionId())};
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						
						trueOrFalF.modifyQuestion(0);
					    imageView.setImageResource(R.drawable.cancel);
					}
				}
			
				
			}
		});
	}
	/**
	 * 退出
	 */
	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it opens MyDialogExitDo's dialog instead.
		new MyDialogExitDo(OrderToPracticeFragmentActivity.this).showMyDialogExitDo();
	}
	/**
	 * 获取ViewPager
	 * @return
	 */
	public ViewPager getmPager() {
		// Returns the pager created in onCreate, for code outside this class that needs to read or
		// move pages.
		return mPager;
	}
	
	/**
	 * 退出保存当前页面的值
	 */
	@Override
	public void finish() {
		// The current page index is stored under savepagernum in the configurationfile preferences
		// first, so it is kept even when the save pass below is skipped.
		SharedPreferences share = getSharedPreferences("configurationfile", MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("savepagernum", mPager.getCurrentItem());
		edit.commit();
		//判断是否有Wi-Fi
		boolean ifWiFi;
		// The Wi-Fi state decides, inside saveScores, whether answer data is uploaded in addition
		// to being saved locally.
		if(NetworkDetermine.isWifiConnected(OrderToPracticeFragmentActivity.this)){
			ifWiFi = true;
		}
		else{
			ifWiFi = false;
		}
		// scoreNotSaved makes the save pass and closeDB run only once, even if finish is called a
		// second time.
		if(scoreNotSaved){
			saveScores(ifWiFi);
			scoreNotSaved = false;
			managerDBHelper.closeDB();
		}
		super.finish();
	}
	
	/**
	 * Starts true and is cleared by finish after the first save pass.
	 */
	private boolean scoreNotSaved = true;
	
	/**
	 * 填写错题集
	 */
	private void doWrong(Question question){
		// Adds the question to the wrong-question set by setting wrong_or_calibration to 1, then
		// raises do_wrong_num by one; for example, a stored count of 2 becomes 3. saveScores calls
		// this from inside its loop.
		String selection = "question_id=?";
		String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
		managerDBHelper.updateTQuestion(selection, selectionArgs, "wrong_or_calibration", 1);
		Cursor cursor = managerDBHelper.query(selection,selectionArgs);
		while(cursor.moveToNext()){
			// The count is read back from the stored row after the first update, and the loop runs
			// once per matching row.
			int i = cursor.getInt(cursor.getColumnIndex("do_wrong_num"));
			i++;
			managerDBHelper.updateTQuestion(selection, selectionArgs, "do_wrong_num", i);
		}
		cursor.close();
		managerDBHelper.closeDB();
	}
	/**
	 * 更改t_question表的做题状态
	 */
	private void changTQuestionData(Question question,boolean ifdoRight){
		// Records the outcome in if_right, 1 for a right answer and 2 for a wrong one. Questions
		// not attempted are never passed here, so their stored value is left unchanged.
		String selection = "question_id=?";
		String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
		int ifright;
		if(ifdoRight){
			ifright = 1;
		}
		else{
			ifright = 2;
		}
		
		ContentValues values = new ContentValues();
		values.put("if_right", ifright);
		managerDBHelper.update("t_question", selection, selectionArgs, values);
	}
	/**
	 * 评分
	 * @param ifWifi
	 */
		private void saveScores(boolean ifWifi) {
			// Walks every page once and tells the type from the index. For example, with 3
			// single-choice, 2 multiple-choice and 4 true/false pages, indices 0-2 are single, 3-4
			// are multiple and 5-8 are true/false. Each page may upload first, and then, if its
			// question was attempted, stores right or wrong.
			int i;
			Question question;
			String selection = "question_id=?";
			for (i = 0; i < fragmentList.size(); i++) {
				Fragment fragment = fragmentList.get(i);
				if(i < fragmentList1.size()){//单选题
					IndividualChoiceFir individualChoiceFragment = (IndividualChoiceFir) fragment;
					ToTitle toTitle = individualChoiceFragment.getToTitle();
					question = individualChoiceFragment.getQuestion();
					// On Wi-Fi, if_right is read before this iteration rewrites it, so the
					// uploaded value is the one stored before this save. It stays 0 if no row
					// matches.
					if (ifWifi) {
					int if_right = 0;
					String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
					Cursor cursor = managerDBHelper.query(selection,selectionArgs);
					while(cursor.moveToNext()){
						if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
					}
					cursor.close();
					managerDBHelper.closeAllCursor();
					List<Answer> listForAnswer = individualChoiceFragment.getListAnswer();
					// The upload runs only when the fragment holds at least one answer entry.
					if(listForAnswer.size() > 0){
					UpData.Up(if_right, listForAnswer, OrderToPracticeFragmentActivity.this);
					}
				}
				// A getIfDoWrong of 0 counts as right. Any other value adds the question to the
				// wrong set through doWrong and then stores if_right 2.
				if (toTitle.getIfDo()) {//做过了
					if (toTitle.getIfDoWrong() == 0) {
						changTQuestionData(question,true);
						} 
	    			        else {
	    			        doWrong(question);
	    			        changTQuestionData(question,false);
						    }
					}
				}
				// Multiple-choice pages take the next fragmentList2.size() indices after the
				// single-choice ones.
				if(i >= fragmentList1.size() && i < fragmentList1.size() + fragmentList2.size()){//多选题
					MultiSelect multiSelectFragment = (MultiSelect) fragment;
					ToTitle toTitle = multiSelectFragment.getToTitle();
					question = multiSelectFragment.getQuestion();
				    if (ifWifi) {
				        int if_right = 0;
				        String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
				        Cursor cursor = managerDBHelper.query(selection,selectionArgs);
				        while(cursor.moveToNext()){
						if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
				        }
				        cursor.close();
				        managerDBHelper.closeAllCursor();
				        // Multiple-choice pages upload a MultiSelectLog through UpMu instead of an
				        // answer list, and only when that log is non-null.
				        MultiSelectLog multiSelectLog = multiSelectFragment.getMultiSelectLog();
				    	if(multiSelectLog != null){
				        UpData.UpMu(if_right, multiSelectLog, OrderToPracticeFragmentActivity.this);
				        }   
				    }
				    if (toTitle.getIfDo()) {//做过了
				    	 if (toTitle.getIfDoWrong() == 0) {
				    	 	changTQuestionData(question,true);
				        	} 
				         else  {
				         doWrong(question);
				         changTQuestionData(question,false);
				        }
				     }
				}
				// True/false pages fill the remaining indices, up to the sum of all three list
				// sizes.
				if(i >= fragmentList1.size() + fragmentList2.size() && i < fragmentList1.size() + fragmentList2.size() + fragmentList3.size()){//判断题
					TrueOrFalF trueOrFalF = (TrueOrFalF) fragment;
					ToTitle toTitle = trueOrFalF.getToTitle();
					question = trueOrFalF.getQuestion();
					
					if(ifWifi){
						int if_right = 0;
						String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
						Cursor cursor = managerDBHelper.query(selection,selectionArgs);
						while(cursor.moveToNext()){
							if_right = cursor.getInt(cursor.getColumnIndex("if_right"));
						}
						cursor.close();
						managerDBHelper.closeAllCursor();
						
						List<Answer> listForAnswer = trueOrFalF.getListAnswer();
						if(listForAnswer.size() > 0){
						UpData.Up(if_right, listForAnswer, OrderToPracticeFragmentActivity.this);
						}
					}
					
					if (toTitle.getIfDo()) {//做过了
						if (toTitle.getIfDoWrong() == 0) {
							changTQuestionData(question,true);
						} 
		    			  else {
		    			        doWrong(question);
		    			        changTQuestionData(question,false);
							    }
						}
				}
			}
		}
		
		/**
		 * Keeps the page counter and the collect icon in step with the page the user moves to.
		 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based, so page index 4 of 20 shows as 5/20.
				whatproblemis.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
				// Finds the fragment type the same way the collect button does. It shows the
				// collected icon when is_collection is non-zero, and the cancel icon otherwise.
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
		        View viewcurr = mCurrentFragment.getView();
		        if (viewcurr.findViewById(R.id.individual_choice) != null) {
					IndividualChoiceFir individualChoiceFir =(IndividualChoiceFir) mCurrentFragment;
					Question currentQuestion = individualChoiceFir.getQuestion();
					if(currentQuestion.getIsCollection() == 0){//未收藏
						adapterT.setPic(R.drawable.cancel);
					}
					else{//已收藏
						adapterT.setPic(R.drawable.shouchang_citi);
					}
				}
		        
		        if (viewcurr.findViewById(R.id.multi_select) != null) {
		        	MultiSelect multiSelect =(MultiSelect) mCurrentFragment;
					Question currentQuestion = multiSelect.getQuestion();
					if(currentQuestion.getIsCollection() == 0){//未收藏
						adapterT.setPic(R.drawable.cancel);
					}
					else{//已收藏
						adapterT.setPic(R.drawable.shouchang_citi);
					}
				}
		        
		        if (viewcurr.findViewById(R.id.judge_title) != null) {
		        	TrueOrFalF trueOrFalF =(TrueOrFalF) mCurrentFragment;
					Question currentQuestion = trueOrFalF.getQuestion();
					if(currentQuestion.getIsCollection() == 0){//未收藏
						adapterT.setPic(R.drawable.cancel);
					}
					else{//已收藏
						adapterT.setPic(R.drawable.shouchang_citi);
					}
				}
			}
		}
		/**
		 * 获取所有的题目
		 */
		private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
				Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
				// 根据专业和章来找
				String selection = "question_class_id=?"+" and question_chapter_id=?";
				String[] selectionArgs = new String[] { String.valueOf(question_class_id),String.valueOf(question_chapter_id)};
				CursorLoader loader = new CursorLoader(
						OrderToPracticeFragmentActivity.this, 
						uri, null, selection,
						selectionArgs, null);
				Log.i(TAG, "onCreateLoader被执行。");
				return loader;
			}
			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				Log.i(TAG, "onLoadFinished被执行。");
				
				// The three type lists are recreated for each result and appended to fragmentList
				// at the end.
				fragmentList1 = new ArrayList<Fragment>();
				fragmentList2 = new ArrayList<Fragment>();
				fragmentList3 = new ArrayList<Fragment>();
				Question questionMedium;
				Cursor cursorMedium;
				// correctNum counts the correct answer rows of one question and is reset after
				// each type-1 row. initialize lets only the first single-choice question set the
				// collect icon.
				int correctNum = 0;
				boolean initialize = true;
				// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					// Rows with question_type 1 hold both single- and multiple-choice questions
					// and are split by how many of their answers are marked correct. Rows with
					// type 2 are true/false, and any other type produces no page.
					questionMedium = new Question();
					//视图转单选题
					if (cursor.getInt(cursor.getColumnIndex("question_type")) == 1) {
						//type为1的为单选题和多选题id包括章id和专业id
						questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
						questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
						//题干
						questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
						//题目类型
						questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
						//是否收藏
						questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
						//专业类型
						questionMedium.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
						//完整的答案
						questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
						//得到所有的答案
						String selection = "question_id=?";
						String[] selectionArgs = new String[] { String.valueOf(questionMedium.getQuestionId()) };
						// Answer rows are fetched for each question by a separate query on
						// question_id.
						cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
						while (cursorMedium.moveToNext()) {//指针指向题
							Answer answer = new Answer();
							answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
							answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
							answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
							questionMedium.addAnswer(answer);
							//判断
							if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")) == 1){
								correctNum ++;
							}
						}
						cursorMedium.close();
						managerDBHelper.closeAllCursor();
						//判断正确答案，个数大于一个，放入多选大容器中
						if(correctNum > 1){//多选题
							Fragment multiSelect = new MultiSelect(OrderToPracticeFragmentActivity.this,questionMedium);
				   			fragmentList2.add(multiSelect);
						}
						else{//单选题
							Fragment individualChoiceFir = new IndividualChoiceFir(OrderToPracticeFragmentActivity.this,questionMedium);
					    	fragmentList1.add(individualChoiceFir);
					    	// Single-choice pages come first in fragmentList, so the first one
					    	// built becomes page 0 and its state is shown on the icon at start. If
					    	// there is no single-choice question, the icon is not set here.
					    	if(initialize){//进来时，将第一题的收藏状态显示出来。
					    	     if(questionMedium.getIsCollection() == 0){//没收藏
					    	    	adapterT.setPic(R.drawable.cancel);
					    	     }
					    	     else{//收藏的状态
					    	    	adapterT.setPic(R.drawable.shouchang_citi);
					    	     }
					    	     initialize = false;
					    	}
						}
						correctNum = 0;
					}
					//视图转判断题
					if (cursor.getInt(cursor.getColumnIndex("question_type")) == 2) {
						//type为判断时
						questionMedium.setQuestionChapterId(cursor.getInt(cursor
								.getColumnIndex("question_chapter_id")));
						// True/false rows read the same columns, but their correct answers are not
						// counted, so they never become multiple-choice pages.
						questionMedium.setQuestionClassId(cursor.getInt(cursor
								.getColumnIndex("question_class_id")));
						questionMedium.setQuestionId(cursor.getInt(cursor
								.getColumnIndex("question_id")));
						questionMedium.setQuestionName(cursor.getString(cursor
								.getColumnIndex("question_name")));
						questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
						questionMedium.setIsCollection(cursor.getInt(cursor
								.getColumnIndex("is_collection")));
						questionMedium.setQuestion_class_type(cursor.getInt(cursor
								.getColumnIndex("question_class_type")));
						questionMedium.setQuestionSolution(cursor.getString(cursor
								.getColumnIndex("question_solution")));
						// 得到所有的答案
						String selection = "question_id=?";
						String[] selectionArgs = new String[] { String.valueOf(questionMedium
								.getQuestionId()) };
						cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
	
						while (cursorMedium.moveToNext()) {//指针指向题
							Answer answer = new Answer();
							answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
							answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
							answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
							questionMedium.addAnswer(answer);
						}
						cursorMedium.close();
						managerDBHelper.closeAllCursor();
						Fragment trueOrFalF = new TrueOrFalF(OrderToPracticeFragmentActivity.this, questionMedium);
			   			fragmentList3.add(trueOrFalF);
					}
				}
				//把添加的单选题，多选题和判断题放入大集合里。
				fragmentList.addAll(fragmentList1);
				// Single, multiple and true/false pages are appended in that order, and saveScores
				// depends on it.
				fragmentList.addAll(fragmentList2);
				fragmentList.addAll(fragmentList3);
				//实例化myFragmentPagerAdapter创建ViewPager 的适配器
				myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
				// The adapter receives the combined list, and the pager is reset to the first
				// page.
				mPager.setAdapter(myFragmentPagerAdapter);
				mPager.setCurrentItem(0);
				//得到一共有多少题，显示在左上角
				totalNumbers = fragmentList.size();
				whatproblemis.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
				// The listener is attached only after the pager is filled and the counter is
				// written.
				mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			}
			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				// No cursor or page state is released when the loader resets.
				Log.i(TAG, "onLoaderReset被执行。");
			}
		};
}
