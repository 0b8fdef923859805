/*
 * Shows a practice set of single-choice or multi-select questions from one question class as
 * swipeable pages, and records the results when the screen closes. A cursor loader reads question
 * rows from a content provider, and each row's answers are read through ManagerDBHelper. The
 * number of correct answers, together with selectType, decides whether an IndividualChoiceFir or a
 * MultiSelect fragment is built. The pager adapter is created only after loading, so the bottom
 * grid buttons and the page listener depend on it being set. Collection toggles are written to the
 * database at once, while answer results and wrong counts are written from finish(), with an
 * upload when on Wi-Fi, and the helper is then closed.
 */
package com.talriria.activity.questionbankbusiness.tostrengthenpractice;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.IndividualChoiceFir;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.MultiSelect;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterIndividualChoice;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserIndividualChoice;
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

/**
 * fragmentList is filled only in onLoadFinished, and the pager adapter, the Next button's bounds
 * check and saveScores all index into that same list.
 */
public class IndividualChoiceFragmentActivity1 extends FragmentActivity {
	//定义一个Activity显示时所对应的问题类别
	private int questionClassType;
	//定义试题类型  单选为1  多选为2
	private int selectType;
	
	
	//用于显示现在是第几题
	private TextView whatproblemis;
	//查询试题的管理帮助类
	private  ManagerDBHelper managerDBHelper;
	//标题
	private TextView theTitle;
	//ViewPager对象
	private ViewPager mPager;
	//装填所有试题的Fragment
	private ArrayList<Fragment> fragmentList;
	//Activity中底部的底部条
	private GridView gridViewIndCho1Main;
	//定义的适配器
	private MyBaseAdapterIndividualChoice adapterT;
	//文本标识
	private final String TAG = "main" ;
	
	//总共有多少道题
	private int totalNumbers;
	//加载器管理器
	private LoaderManager manager;
	//适配器
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	//只被调用一次
	private boolean scoreNotSaved = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ExitAppliation.getInstance().addActivity(this);//添加活动
        
        setContentView(R.layout.activity_main_individualchoice);
      
        theTitle = (TextView) findViewById(R.id.titletype_i);
        
        //从其它活动传数据；传递的用于查询数据的关键字
        Intent intent = getIntent();
        // The starting intent must carry extras, because the bundle is used directly; a missing
        // key reads as 0.
        Bundle bundle = intent.getExtras();
        questionClassType = bundle.getInt("questionClassType");
        selectType = bundle.getInt("selecttype");
        // Any selectType other than 1 shows the multi-select title, but the loader builds pages
        // only for 1 or 2.
        if(selectType==1){
        	theTitle.setText("单选题");
        }else{
        	theTitle.setText("多选题");
        }
        
        //查询试题是通过数据库帮助管理类
        managerDBHelper = new ManagerDBHelper(this);
		//在标题上显示共有多少试题
		whatproblemis = (TextView) findViewById(R.id.whatproblemis_i);
		
		mPager = (ViewPager) findViewById(R.id.content_layout_danxiangxuanze); 
		//ViewPager中要装填的数据
		fragmentList = new ArrayList<Fragment>();
		// This is the framework loader manager, which matches the android.content CursorLoader in
		// callbacks, while the pages themselves go through the support fragment manager.
		manager = getLoaderManager();
		//返回键
		ImageView fanhui_danxiangxuanze = (ImageView) findViewById(R.id.fanhui_danxiangxuanze);
		// The back arrow calls finish() directly, so it skips the confirmation dialog but still
		// saves results.
		fanhui_danxiangxuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
        //适配器
        MyBaseAdapterIndividualChoice adapter = new MyBaseAdapterIndividualChoice(this);        
        // The four cells are added in this order because onItemClick switches on position: 0
        // previous, 1 solution, 2 collect, 3 next.
        UserIndividualChoice user = new UserIndividualChoice();
        user.setName("上一题");
        user.setPic(R.drawable.shangyiti);
        adapter.addItem(user);
        user = new UserIndividualChoice();
        user.setName("查看解析");
        user.setPic(R.drawable.chakan_daan);
        adapter.addItem(user); 
        user = new UserIndividualChoice();
        user.setName("收藏此题");
        user.setPic(R.drawable.shouchang_citi);
        adapter.addItem(user);       
        user = new UserIndividualChoice();
        user.setName("下一题");
        user.setPic(R.drawable.xiayiti);
        adapter.addItem(user);
        
        gridViewIndCho1Main = (GridView)findViewById(R.id.gridView_dxxz_4);
        gridViewIndCho1Main.setAdapter(adapter);
        // adapterT is the grid's own adapter read back, and its setPic is how the loader and the
        // page listener change the collection icon.
        adapterT = (MyBaseAdapterIndividualChoice)gridViewIndCho1Main.getAdapter();
        
                
        //处理Activity的显示
        manager.initLoader(1000, null, callbacks);
        
        // Every button acts on the page that the pager adapter reports as its primary item.
        gridViewIndCho1Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 题目加载完之前或没有题目时没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}
				switch (position) {
				case 0:
					//上一题					
					if (mPager.getCurrentItem()==0) {
						Toast.makeText(IndividualChoiceFragmentActivity1.this, "这是第一题", Toast.LENGTH_SHORT).show();
					}else {
						mPager.setCurrentItem(mPager.getCurrentItem()-1);
					}
					break;
				case 1:
					//查看解析
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					View viewcurr = mCurrentFragment.getView();
					
					// The current page is searched for the solution view and for the prompt view,
					// and each one found is toggled. A view that is VISIBLE or GONE becomes
					// INVISIBLE, and only an INVISIBLE one becomes VISIBLE.
					if(null != viewcurr.findViewById(R.id.resolution_to_first)){
						 View resolution = viewcurr.findViewById(R.id.resolution_to_first);
						 if (resolution.getVisibility()==View.INVISIBLE) {
							 resolution.setVisibility(View.VISIBLE);
						}else {
							resolution.setVisibility(View.INVISIBLE);
						}
					}
					if(null != viewcurr.findViewById(R.id.prompt)){
						 View resolution = viewcurr.findViewById(R.id.prompt);
						 if (resolution.getVisibility()==View.INVISIBLE) {
							 resolution.setVisibility(View.VISIBLE);
						}else {
							resolution.setVisibility(View.INVISIBLE);
						}
					}
					
					
					break;
				case 2:
					//收藏此题
					 ImageView img = (ImageView) view.findViewById(R.id.listItem_image_dxxz);
					 // The clicked cell's own image is passed in, so its icon can be swapped
					 // directly without going through the adapter.
					 myCollection(img);
					
					break;
				// With 5 pages the last index is 4, so Next on the fifth page shows a toast
				// instead of moving.
				case 3:
					// 下一题
					if (mPager.getCurrentItem()==fragmentList.size()-1) {
						Toast.makeText(IndividualChoiceFragmentActivity1.this, "这是最后一题", Toast.LENGTH_SHORT).show();
					}else {
						mPager.setCurrentItem(mPager.getCurrentItem()+1);		
					}
					break;

				default:
					break;
				}
				
			}

			// Finds the page kind from the root id its view contains, then flips is_collection
			// between 0 and 1 in the database. It mirrors the new value into the fragment's
			// Question through modifyQuestion, so that a later page change reads the current
			// value, and sets the clicked icon: shouchang_citi after collecting, cancel after
			// removing.
			private void myCollection(ImageView img) {				
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				View viewcurr = mCurrentFragment.getView();
				
				if(null != viewcurr.findViewById(R.id.individual_choice)){
					IndividualChoiceFir individualChoiceFir=(IndividualChoiceFir)mCurrentFragment;
					Question myques = individualChoiceFir.getQuestion();
				
					// Any non-zero is_collection counts as collected, so the toggle writes 0.
					if(myques.getIsCollection()==0){
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						//存入缓存
						individualChoiceFir.modifyQuestion(1);
						//改变图片
						img.setImageResource(R.drawable.shouchang_citi);
					}else{
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						//存入缓存
						individualChoiceFir.modifyQuestion(0);
						//改变图片
						img.setImageResource(R.drawable.cancel);
					}
				
				}
				
				if(null != viewcurr.findViewById(R.id.multi_select)){
					MultiSelect multiSelect=(MultiSelect)mCurrentFragment;
					Question myques = multiSelect.getQuestion();
		
					if(myques.getIsCollection()==0){
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 1);
						//存入缓存
						multiSelect.modifyQuestion(1);
						//改变图片
						img.setImageResource(R.drawable.shouchang_citi);
					}else{
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						managerDBHelper.updateTQuestion(selection, selectionArgs, "is_collection", 0);
						//存入缓存
						multiSelect.modifyQuestion(0);
						//改变图片
						img.setImageResource(R.drawable.cancel);
					}
				}
				
			}
		});
    }
	/**
     * 获取ViewPager对象
     * 
     * @return
     */
    public ViewPager getmPager() {
		return mPager;
	}
	// 定义ViewPager页面改变监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The counter is built from mPager's current item, not from arg0. For the third of 8 pages
		 * it reads 3/8. The collection icon is then set from the flag of the question held by the
		 * fragment that the adapter reports as primary.
		 */
		@Override
		public void onPageSelected(int arg0) { 
			//改变标题
			whatproblemis.setText("" + (mPager.getCurrentItem()+1) + "/" + totalNumbers);
			
			Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
			View viewcurr = mCurrentFragment.getView();
			if(null != viewcurr.findViewById(R.id.individual_choice)){
				IndividualChoiceFir individualChoiceFir=(IndividualChoiceFir)mCurrentFragment;
				Question myques = individualChoiceFir.getQuestion();
				if(myques.getIsCollection()==0){					
					adapterT.setPic(R.drawable.cancel);
				}else {
					adapterT.setPic(R.drawable.shouchang_citi);
				}
			}
			
			if(null != viewcurr.findViewById(R.id.multi_select)){
				MultiSelect multiSelect=(MultiSelect)mCurrentFragment;
				Question myques = multiSelect.getQuestion();
				if(myques.getIsCollection()==0){					
					adapterT.setPic(R.drawable.cancel);
				}else {
					adapterT.setPic(R.drawable.shouchang_citi);
				}
			}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
	
	
	
	// 游标加载器回调	
			private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
				// Queries t_question through the content provider, using path segment 1 and
				// filtering by the class type read in onCreate. Projection and sort order are
				// null, so every column comes back in the provider's default order.
				@Override
				public Loader<Cursor> onCreateLoader(int id, Bundle args) {
					Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/"+1);
					//查询机构				
					String selection = "question_class_type=?";
					String[] selectionArgs = { String.valueOf(questionClassType) };
					return new CursorLoader(IndividualChoiceFragmentActivity1.this, uri, null,
							selection, selectionArgs, null);
				}			
				@Override
				public void onLoadFinished(Loader<Cursor> loader,Cursor cur) {
					Log.i(TAG, "onLoadFinished被执行。");
					int countNums = 0;
					//标识是否执行第一次数据库操作
					boolean ifFir = true;
					// Rows whose question_type is not 1 are skipped. countNums is still 0 on that
					// path, because it is reset at the end of every row that reaches the answer
					// loop. After the screen turns the loader hands back the same cursor, so reading
					// starts again before the first row.
					cur.moveToPosition(-1);
					while (cur.moveToNext()) {
						Question atQues = new Question();
						//获取试题类型
						int questionType = cur.getInt(cur.getColumnIndex("question_type"));
						if(questionType != 1){
							continue;
						}
						// Values are read by column name, so the provider's cursor must include
						// each of these columns, or getColumnIndex returns -1.
						atQues.setQuestionChapterId(cur.getInt(cur.getColumnIndex("question_chapter_id")));
						atQues.setQuestionClassId(cur.getInt(cur.getColumnIndex("question_class_id")));
						atQues.setQuestionId(cur.getInt(cur.getColumnIndex("question_id")));
						atQues.setQuestionName(cur.getString(cur.getColumnIndex("question_name")));
						atQues.setQuestionType(cur.getInt(cur.getColumnIndex("question_type")));
						atQues.setIsCollection(cur.getInt(cur.getColumnIndex("is_collection")));
						atQues.setQuestion_class_type(cur.getInt(cur.getColumnIndex("question_class_type")));
						atQues.setQuestionSolution(cur.getString(cur.getColumnIndex("question_solution")));
						
						//从TAnswer中查询该题的答案
						String selection = "question_id=?";
						String[] selectionArgs = { String.valueOf(atQues.getQuestionId()) };
						// Each question's answers come from a separate helper query. That cursor
						// and the helper's open cursors are closed before the next question row is
						// read.
						Cursor cursor = managerDBHelper.queryTAnswer(selection, selectionArgs);
						Answer ans;
						while(cursor.moveToNext()){
							ans = new Answer();
							ans.setAnswerId(cursor.getInt(cursor.getColumnIndex("answer_id")));
							ans.setAnswerName(cursor.getString(cursor.getColumnIndex("answer_name")));
							ans.setIsCorrect(cursor.getInt(cursor.getColumnIndex("is_correct")));
							atQues.addAnswer(ans);
							// Only answers with is_correct equal to 1 are counted. For example,
							// answers marked 1, 0, 1, 0 give 2, which builds a multi-select page
							// when selectType is 2 and no page at all when it is 1.
							if (cursor.getInt(cursor.getColumnIndex("is_correct"))==1) {
								countNums++;
							}
						}						
						cursor.close();
						managerDBHelper.closeAllCursor();						
						
						// The number of correct answers decides the page type. More than one
						// correct answer becomes a multi-select page, but only when selectType is
						// 2. Zero or one becomes a single-choice page, but only when selectType is
						// 1. So the list only ever holds one fragment class, which is what the
						// casts in saveScores and myCollection rely on.
						if (countNums>1 && selectType==2 ) {
							//构造一个多选
							Fragment multiSelect = new MultiSelect(IndividualChoiceFragmentActivity1.this, atQues);
							fragmentList.add(multiSelect);
							// Only the first page built sets the grid's collection icon, because
							// the page listener is attached only after loading and so cannot set
							// it for the starting page.
							if (ifFir) {
								if(atQues.getIsCollection()==0){
									adapterT.setPic(R.drawable.cancel);
								}else {
									adapterT.setPic(R.drawable.shouchang_citi);
								}
								ifFir = false;
							}
						}
						if(countNums<2 && selectType==1){
							//构造一个单选
							Fragment individualChoiceFir = new IndividualChoiceFir(IndividualChoiceFragmentActivity1.this, atQues);
							fragmentList.add(individualChoiceFir);
							if (ifFir) {
								if(atQues.getIsCollection()==0){
									adapterT.setPic(R.drawable.cancel);
								}else {
									adapterT.setPic(R.drawable.shouchang_citi);
								}
								ifFir = false;
							}
						}
						
						// The count is reset so that the next row's correct answers start from
						// zero.
						countNums = 0;
					}
                
					// With no matching question the adapter stays null, which keeps the grid
					// buttons inert, and the dialog's button finishes the activity.
					if (fragmentList.size()<=0) {
						//当没有题库时弹出对话框
						showMyDialog();
					}else {
						// The support fragment manager is used because the pages are
						// support-library fragments.
						myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
						mPager.setAdapter(myFragmentPagerAdapter);
						//在开始的时候在标题上显示共有多少试题
						totalNumbers = fragmentList.size();
						// The adapter was just set, so the current item is 0. With 12 pages the
						// counter reads 1/12.
						whatproblemis.setText("" + (mPager.getCurrentItem()+1) + "/" + totalNumbers);
						mPager.setCurrentItem(0);
						//页面切换时的监听器
						mPager.setOnPageChangeListener(new MyOnPageChangeListener());
					}
					
				}
				@Override
				public void onLoaderReset(Loader<Cursor> loader) {
					Log.i(TAG, "onLoaderReset被执行。");
				}
			};
			/**
			 * 没有题库时弹出提示对话框
			 */
			private void showMyDialog() {
				// The dialog is not cancelable, so the back key cannot dismiss it. Its only button
				// finishes with the back-navigation animation, and that finish() also runs the
				// save step.
				new AlertDialog.Builder(this).setTitle("温馨提示")
						.setMessage("没有题库,请到章节练习中下载题库!!").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
								overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
							}
						}).create().show();
			}
	 /**
	 * 监听手机的back键，弹出退出确认对话框
	 */
	@Override
	public void onBackPressed()
	{
		// The back key asks for confirmation instead of finishing. The confirmed path reaches
		// finish(), and so it saves results as well.
		showMyDialogExitDo();
	}
	
	 /**
		 * 做错一道题时调用，标记为错题并增加做错次数
		 */
		private void doWrong(Question myques){
			// Sets wrong_or_calibration to 1 first, then reads the row and writes do_wrong_num
			// plus one, so 3 becomes 4. Each matching row read issues the same update with the
			// same question_id selection.
			String selection = "question_id=?";
			String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
			managerDBHelper.updateTQuestion(selection, selectionArgs, "wrong_or_calibration", 1);			
			
			Cursor c = managerDBHelper.query(selection, selectionArgs);
			while (c.moveToNext()) {
				int num = c.getInt(c.getColumnIndex("do_wrong_num"));
				num++;
				managerDBHelper.updateTQuestion(selection, selectionArgs, "do_wrong_num", num);				
			}
			c.close();
			managerDBHelper.closeAllCursor();		
		}
		
		/**
		 * 答对时把if_right改为1，答错时改为2
		 */
		private void changTQuestionData(Question myques,boolean ifdoRight) {
			String selection = "question_id=?";
			String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
			// Stored codes are 1 for correct and 2 for wrong. A value of 0 from saveScores means the
			// row was not found.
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
			
		/**
		 * 当界面销毁时保存相关数据
		 */
		@Override
		public void finish() {
			// The Wi-Fi state is taken once here, and inside saveScores it decides only whether
			// results are uploaded.
			boolean isWifi = NetworkDetermine.isWifiConnected(this);
			// finish() can be reached from the back arrow, the exit dialog and the empty-bank
			// dialog. The flag makes results get saved only once, and keeps saveScores off the
			// helper after closeDB has run.
			if(scoreNotSaved){
				//保存答题结果
				saveScores(isWifi);
				// Must come after saveScores, which still queries and updates through
				// managerDBHelper.
				managerDBHelper.closeDB();
				scoreNotSaved = false;
			}			
			// super.finish() runs on every call, whether or not saving happened in this one.
			super.finish();
		}

		/**
		 * Walks every page in list order and casts each one by selectType, which matches the only
		 * class the loader built for that type. With Wi-Fi, it reads the stored if_right (the last
		 * matching row's value, or 0 when no row matches) and uploads it with the page's data.
		 * That read comes before the same pass writes this session's if_right. Answered questions
		 * then get if_right set, and wrong ones also get their wrong counters raised.
		 */
		private void saveScores(boolean isWifi) {			
			
			for (int i = 0; i < fragmentList.size(); i++) {
				String selection = "question_id=?";
				Fragment fragment = fragmentList.get(i);			
				
				if(selectType==1){
					IndividualChoiceFir individualChoiceFragment = (IndividualChoiceFir)fragment;
					//获取答题信息
					ToTitle toTitle = individualChoiceFragment.getToTitle();
					//获取所做的当前的题
					Question myques = individualChoiceFragment.getQuestion();					
					if(isWifi){
						int if_right = 0;
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						Cursor cursor = managerDBHelper.query(selection, selectionArgs);
						while (cursor.moveToNext()) {
							if_right = cursor.getInt(cursor.getColumnIndex("if_right"));						
						}
						cursor.close();
						managerDBHelper.closeAllCursor();
						List<Answer> listForAnswer = individualChoiceFragment.getListAnswer();
						// The upload is skipped when the fragment's answer list is empty.
						if (listForAnswer.size()>0) {
							//用户单选网络提交方法
							UpData.Up(if_right, listForAnswer,IndividualChoiceFragmentActivity1.this);
						}
						
					}
					//判断是否做过
					if (toTitle.getIfDo()) {
						//判断答案是否正确
						if(toTitle.getIfDoWrong()==0){
							changTQuestionData(myques,true);
						}else{
							//做错了一道题
							doWrong(myques);
							changTQuestionData(myques,false);
						}
					}				

				}
				
				if (selectType==2) {
					
					MultiSelect multiSelect = (MultiSelect)fragment;
					//获取答题信息
					ToTitle toTitle = multiSelect.getToTitle();
					//获取所做的当前的题
					Question myques = multiSelect.getQuestion();					
					if(isWifi){
						int if_right = 0;
						String[] selectionArgs = { String.valueOf(myques.getQuestionId()) };
						Cursor cursor = managerDBHelper.query(selection, selectionArgs);
						while (cursor.moveToNext()) {
							if_right = cursor.getInt(cursor.getColumnIndex("if_right"));							
						}
						cursor.close();
						managerDBHelper.closeAllCursor();
						MultiSelectLog multiSelectLog = multiSelect.getMultiSelectLog();
							// A null log from the fragment skips the upload, but the local result
							// is still written below.
							if (multiSelectLog!=null) {
								//用户多选网络提交方法
								UpData.UpMu(if_right, multiSelectLog, IndividualChoiceFragmentActivity1.this);
							}
					}
					//判断是否做过
					if (toTitle.getIfDo()) {
							//判断答案是否正确
							if(toTitle.getIfDoWrong()==0){
								changTQuestionData(myques,true);
							}else{
								//做错了一道题
								doWrong(myques);
								changTQuestionData(myques,false);
							}
						}
				
					}
				
				}
			
			
		}
		
		//弹出退出确认对话框
		private void showMyDialogExitDo() {
			 
		   //加载对话框显示的视图 
		   final View mView_exitdo = LayoutInflater.from(this).inflate(R.layout.mydialog_exitdo, null);
			
            // Builds the exit confirmation from a custom layout. Confirm dismisses the dialog
            // before calling finish(), which saves the results, while cancel only dismisses it.
            final MyDialogO mDialogExitDo = new MyDialogO();
			
			//退出
			TextView make_sure = (TextView) mView_exitdo.findViewById(R.id.make_sure);
			make_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogExitDo.dismiss();					
					finish();
					// Leaving from this dialog slides the opposite way from the back arrow's
					// animation.
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					
				}
			});
			//取消
			TextView make_false = (TextView) mView_exitdo.findViewById(R.id.make_false);
			make_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogExitDo.dismiss();	
				}
			});

			mDialogExitDo.openMyDialog(this, mView_exitdo);
	
	}
	 
}
