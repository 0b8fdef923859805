/*
 * Shows one kind of question, chosen by selecttype, from either the practice table or the exam
 * table as swipeable pages, with a four-button grid for previous, show solution, collect and next.
 * onCreate reads the extras, picks tableName, builds the grid and starts loader 1000.
 * onLoadFinished turns each row whose wrong_or_calibration is 2 into a Question with its answers
 * and wraps it in a single-choice, multi-select or true/false fragment. It then fills the pager
 * with only the selected kind. The grid handlers and MyOnPageChangeListener work on the pager's
 * primary page and find its kind by which layout id its view holds. Collect state is written both
 * to the database and to the page's Question, and the collect icon is kept in step on each page
 * change.
 */
package com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.pbcalibrationarea;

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

import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.IndividualChoiceFir;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.MultiSelect;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.TrueOrFalF;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterWrongAuswer;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserWrongAuswer;
import com.talriria.tool.dialogmedium.MyDialogExitDo;
import com.talriria.tool.dialogmedium.MyDialogHasnone;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;

/**
 * 错题练习校正区
 */
public class PBCalibrationarea extends FragmentActivity {
	
	
	//声明变量
	private ManagerDBHelper managerDBHelper;
	private TextView whatproblemis;
	private ViewPager mPager;
	/**
	 * Pages actually shown; filled in onLoadFinished by copying exactly one of the three per-kind
	 * lists below.
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * Per-kind lists: 1 holds single-choice pages, 2 multi-select pages, 3 true/false pages,
	 * matching selecttype values 1, 2 and 3.
	 */
	private ArrayList<Fragment> fragmentList1;
	private ArrayList<Fragment> fragmentList2;
	private ArrayList<Fragment> fragmentList3  ;
	/**
	 * Page count for the "n/total" title, read again by the page listener on every page change.
	 */
	private int totalNumbers;
	private MyFragmentPagerAdapter myFragmentPagerAdapter ;
	/**
	 * Reassigned for every cursor row, so each fragment receives its own Question object.
	 */
	private Question questionMedium;
	private String type ;
	private int selecttype ;
	private final String TAG = "main";
	private GridView gridViewPBC ;
	private MyBaseAdapterWrongAuswer adapterMedium ;
	private LoaderManager manager ;
	/**
	 * Set once in onCreate and read by the loader URI, the collect button and the page listener to
	 * tell practice questions from exam questions.
	 */
	private  String tableName ;
	
	//实现界面创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.p_b_calibrationarea);
		
		manager = getLoaderManager();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
	    // The starting Intent must carry extras with a "type" string, because type.equals is
	    // called on it with no null check.
	    type = bundle.getString("type");
		selecttype = bundle.getInt("selecttype");
		
		// The string is compared literally; any other value selects the exam table. This must run
		// before initLoader, because onCreateLoader builds its URI from tableName.
		if (type.equals("错题练习校正区")) {
			tableName = "t_question";
		} else {
			tableName = "t_question_exam";
		}
		managerDBHelper = new ManagerDBHelper(this);
		
		whatproblemis = (TextView) findViewById(R.id.whatproblemis_pbc);
		mPager = (ViewPager) findViewById(R.id.content_layout_pbc);
		fragmentList = new ArrayList<Fragment>();
		fragmentList1 = new ArrayList<Fragment>();
		fragmentList2 = new ArrayList<Fragment>();
		fragmentList3 = new ArrayList<Fragment>();
		
		//退出页返回页面切换
		ImageView exitPBC = (ImageView) findViewById(R.id.fanhui_pbc);
		// The top back icon finishes at once with a slide animation, unlike the system back key,
		// which opens an exit dialog in onBackPressed.
		exitPBC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		//查找GridView控件
		gridViewPBC = (GridView) findViewById(R.id.gridView_pbc);
		
		//创建gridView的适配器
		MyBaseAdapterWrongAuswer adapter = new MyBaseAdapterWrongAuswer(this);
		//为gridView的适配器添加新的列表数据
		UserWrongAuswer user = new UserWrongAuswer();
		user.setName("上一题");
		user.setPic(R.drawable.shangyiti);
		adapter.add(user);
		user = new UserWrongAuswer();
		user.setName("查看解析");
		user.setPic(R.drawable.chakan_daan);
		adapter.add(user);
		user = new UserWrongAuswer();
		user.setName("收藏此题");
		user.setPic(R.drawable.shouchang_citi);
		adapter.add(user);
		user = new UserWrongAuswer();
		user.setName("下一题");
		user.setPic(R.drawable.xiayiti);
		adapter.add(user);
		
		//为GridView设置适配器
		gridViewPBC.setAdapter(adapter);
		
		// This is the same adapter just set on the grid. It is kept in a field so the loader
		// callback and the page listener can call setPic on it to change the collect icon.
		adapterMedium = (MyBaseAdapterWrongAuswer) gridViewPBC.getAdapter();
		
		// The callbacks field is assigned by its initializer when the activity is constructed, so
		// it is already non-null here. tableName and selecttype are also already set by this
		// point.
		manager.initLoader(1000, null, callbacks);
		/*
		 * 实现点击事件
		 */
		gridViewPBC.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// 题目加载完之前没有可操作的页
				if (myFragmentPagerAdapter == null) {
					return;
				}
				switch (position) {
				
				case 0:
					//上一题
					if (mPager.getCurrentItem() == 0) {
						Toast.makeText(PBCalibrationarea.this, "这是第一题练习", Toast.LENGTH_SHORT).show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() -1);
					}
					
					break;
				case 1:
					// Works on whatever page the adapter reports as primary. Any of the three
					// solution views may be missing from a page's layout, so each one is looked up
					// and toggled only if present.
					Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
					View viewcurr = mCurrentFragment.getView();
					if (viewcurr.findViewById(R.id.prompt) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if (viewcurr.findViewById(R.id.resolution_to_first) != null) {
						View prompt = viewcurr.findViewById(R.id.resolution_to_first);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					if (viewcurr.findViewById(R.id.prompt2) != null) {
						View prompt = viewcurr.findViewById(R.id.prompt2);
						if (prompt.getVisibility() == View.INVISIBLE) {
							prompt.setVisibility(View.VISIBLE);
						} else{
							prompt.setVisibility(View.INVISIBLE);
						}
					}
					
					break;
				case 2:
					// Collecting works only for the practice table; exam rows never have
					// is_collection read from the cursor.
					if (tableName.equals("t_question")) {
						// v is the clicked grid cell, so this finds the icon inside the collect
						// cell itself and passes it on to be swapped.
						ImageView imageView = (ImageView) v.findViewById(R.id.error_imageview);
						myCollection(imageView);
					} else {
						Toast.makeText(PBCalibrationarea.this, "模拟考题不可收藏", Toast.LENGTH_SHORT).show();
					}
					
					
					break;
				case 3:
					// Last index is size minus one; for example, with 4 pages, index 3 shows the
					// toast instead of moving.
					if (mPager.getCurrentItem() == fragmentList.size() -1) {
						Toast.makeText(PBCalibrationarea.this, "已经是最后一题练习", Toast.LENGTH_SHORT).show();
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() +1);
					}
					break;
				default:
					break;
				}
			}
			
			/*
			 *收藏 
			 */
			private void myCollection(ImageView v) {
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				View viewcurr = mCurrentFragment.getView();
				
				Question question ;
				// The page's kind is recognised by which layout id its view contains. The cast
				// below relies on each id belonging to only that fragment class.
				if (viewcurr.findViewById(R.id.individual_choice ) != null) {
					IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir)mCurrentFragment;
					question = individualChoiceFir.getQuestion();
					
					if (question.getIsCollection() == 0 ) {
						// Flips the stored flag. The database row and the fragment's in-memory
						// Question are both updated, so the next toggle and the next page change
						// read the new state.
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 1);
						individualChoiceFir.modifyQuestion(1);
						v.setImageResource(R.drawable.shouchang_citi);
					} else {
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 0);
						individualChoiceFir.modifyQuestion(0);
						v.setImageResource(R.drawable.cancel);
					}
				}
				
				if (viewcurr.findViewById(R.id.multi_select ) != null) {
					MultiSelect multiSelect = (MultiSelect)mCurrentFragment;
					question = multiSelect.getQuestion();
					
					if (question.getIsCollection() == 0 ) {
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 1);
						multiSelect.modifyQuestion(1);
						v.setImageResource(R.drawable.shouchang_citi);
					} else {
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 0);
						multiSelect.modifyQuestion(0);
						v.setImageResource(R.drawable.cancel);
					}
				}
				
				if (viewcurr.findViewById(R.id.judge_title ) != null) {
					TrueOrFalF trueOrFalF = (TrueOrFalF)mCurrentFragment;
					question = trueOrFalF.getQuestion();
					if (question.getIsCollection() == 0 ) {
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 1);
						trueOrFalF.modifyQuestion(1);
						v.setImageResource(R.drawable.shouchang_citi);
					} else {
						managerDBHelper.updateTQuestion("question_id=?", new String[]{String.valueOf(question.getQuestionId())},"is_collection", 0);
						trueOrFalF.modifyQuestion(0);
						v.setImageResource(R.drawable.cancel);
					}
				}
				
			}
		});
		
	}
	
	
	/*
	 * 实现LoaderManager.LoaderCallbacks
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		//创建Loader
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
			// The URI path carries the table chosen in onCreate. Only rows whose
			// wrong_or_calibration equals 2 are loaded, with no sort order given.
			Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+ tableName +"/1");
			String select = "wrong_or_calibration=?";
			String [] selectArgs= new String[1];
			selectArgs[0] = String.valueOf(2);
			CursorLoader cursorLoader = new CursorLoader(PBCalibrationarea.this, uri, null, select, selectArgs, null);
			Log.i(TAG, "onCreateLoader被执行。");
			return cursorLoader;
		}

		//加载完成
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Log.i(TAG, "onLoadFinished被执行。");
			// Counts the correct answers of the current choice row. It is reset after each such
			// row, so counts never carry over between questions.
			int correctNum = 0;
			boolean isFirst = true;
			// Rows whose question_type is neither 1 nor 2 produce no page.
			// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				
				questionMedium = new Question();
				
				
				/**
				 * 判断是否为选择题(单选或多选)
				 * 
				 */
				if (cursor.getInt(cursor.getColumnIndex("question_type")) == 1) {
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
					// is_collection is read only for the practice table, since the exam table path
					// never uses the collect state.
					if (tableName.equals("t_question")) {
						questionMedium.setIsCollection(cursor.getInt(cursor
								.getColumnIndex("is_collection")));
					}
					questionMedium.setQuestion_class_type(cursor.getInt(cursor
							.getColumnIndex("question_class_type")));
					questionMedium.setQuestionSolution(cursor.getString(cursor
							.getColumnIndex("question_solution")));

					// Answers are fetched by question id through the helper rather than the
					// loader, and the cursor is closed right after reading.
					Cursor cursorMedium = managerDBHelper.queryTAnswer(
							"question_id=?",
							new String[] { String.valueOf(questionMedium
									.getQuestionId()) });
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
					

					// For example, answers with is_correct 1, 0, 1, 0 give 2 and a multi-select
					// page. One correct answer, or none at all, gives a single-choice page.
					if (correctNum > 1) {
						//为多选题
						Fragment fragment = new MultiSelect(PBCalibrationarea.this, questionMedium);
						fragmentList2.add(fragment);
						
						// The first page's collect icon is set here, because the page listener is
						// attached after the first page is shown. isFirst stops later rows from
						// overriding it. A row counts only if its kind is the one shown.
						if (isFirst) {
							if (tableName.equals("t_question") && selecttype == 2) {
								if (questionMedium.getIsCollection() == 0) {
									adapterMedium.setPic(R.drawable.cancel);
								} else {
									adapterMedium.setPic(R.drawable.shouchang_citi);
								}
								isFirst = false;
							}
							
						}
					} else {
						//为单选题
						Fragment fragment = new IndividualChoiceFir(PBCalibrationarea.this, questionMedium);
						if (isFirst) {
							if (tableName.equals("t_question") && selecttype == 1) {
								if (questionMedium.getIsCollection() == 0) {
									adapterMedium.setPic(R.drawable.cancel);
								} else {
									adapterMedium.setPic(R.drawable.shouchang_citi);
								}
								isFirst = false;
							}
						}
						fragmentList1.add(fragment);
					}
					correctNum = 0;
				}

				/**
				 * 判断是否为判断题
				 * 
				 */
				if (cursor.getInt(cursor.getColumnIndex("question_type")) == 2) {
					// Filled the same way as a choice row, but without counting correct answers,
					// since the true/false page type is fixed.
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
					if (tableName.equals("t_question")) {
						questionMedium.setIsCollection(cursor.getInt(cursor
								.getColumnIndex("is_collection")));
					}
					questionMedium.setQuestion_class_type(cursor.getInt(cursor
							.getColumnIndex("question_class_type")));
					questionMedium.setQuestionSolution(cursor.getString(cursor
							.getColumnIndex("question_solution")));

					Cursor cursorMedium = managerDBHelper.queryTAnswer(
							"question_id=?",
							new String[] { String.valueOf(questionMedium
									.getQuestionId()) });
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
					//为判断题
					Fragment fragment = new TrueOrFalF(PBCalibrationarea.this, questionMedium);
					if (isFirst) {
						if (tableName.equals("t_question")) {
							if (selecttype == 3) {
								if ( questionMedium.getIsCollection() == 0) {
									adapterMedium.setPic(R.drawable.cancel);
								} else {
									adapterMedium.setPic(R.drawable.shouchang_citi);
								}
								isFirst = false;
							}
						}
					}
					fragmentList3.add(fragment);
				}
			}
			
			//分类
			if (selecttype == 1) {
				fragmentList.addAll(fragmentList1);
			}
			if (selecttype == 2) {
				fragmentList.addAll(fragmentList2);
			}
			if (selecttype == 3) {
				fragmentList.addAll(fragmentList3);
			}
			
			// The dialog is shown, but the code still goes on and installs an adapter with no
			// pages.
			if (fragmentList.size() <= 0) {
				MyDialog();
			}
			myFragmentPagerAdapter = new MyFragmentPagerAdapter(
					getSupportFragmentManager(), fragmentList);
			mPager.setAdapter(myFragmentPagerAdapter);
			// For example, 7 loaded pages give a title of "1/7" on the first page.
			totalNumbers = fragmentList.size() ;
			//设置Tile
			whatproblemis.setText((mPager.getCurrentItem() + 1) + "/"
					+ totalNumbers);
			mPager.setCurrentItem(0);
			
			
			//设置监听器
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}

		//重置
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			Log.i(TAG, "onLoaderReset被执行。");
		}
	};


	//获得ViewPager的实例
	public ViewPager getmPager() {
		// Exposes the pager holding the question pages; it stays null until onCreate assigns it.
		return mPager;
	}

	
	/*
	 * 按返回键的处理
	 */
	@Override
	public void onBackPressed() {
		// Replaces the default finish with an exit dialog; the on-screen back icon bypasses this
		// dialog.
		new MyDialogExitDo(PBCalibrationarea.this).showMyDialogExitDo();
	}
	
	/**
	 * 如果没有相关联的题目,就显示对话框
	 */
	public void MyDialog(){
		// Called from onLoadFinished when the selected kind has no pages.
		new MyDialogHasnone(PBCalibrationarea.this).showMyDialogHasnone();
	}
	
	/**
	 * 页面翻页监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			

		}

		
		public void onPageSelected(int arg0) {
			// Uses the pager's current item rather than the argument; for example, the third of 7
			// pages shows "3/7".
			whatproblemis.setText((mPager.getCurrentItem() + 1) + "/"
					+ totalNumbers);
			// The collect icon is refreshed only for practice questions, so exam pages keep
			// whatever icon the grid already shows.
			if (tableName.equals("t_question")) {
				Fragment mCurrentFragment = myFragmentPagerAdapter.getPrimaryItem();
				View viewcurr = mCurrentFragment.getView();
				
				if (viewcurr.findViewById(R.id.individual_choice ) != null) {
					IndividualChoiceFir individualChoiceFir = (IndividualChoiceFir)mCurrentFragment;
					Question question = individualChoiceFir.getQuestion();
					if ( question.getIsCollection() == 0) {
						adapterMedium.setPic(R.drawable.cancel);
					} else {
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}
				}
				
				if (viewcurr.findViewById(R.id.multi_select ) != null) {
					MultiSelect multiSelect = (MultiSelect)mCurrentFragment;
					Question question = multiSelect.getQuestion();
					if ( question.getIsCollection() == 0) {
						adapterMedium.setPic(R.drawable.cancel);
					} else {
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}
				}
				
				if (viewcurr.findViewById(R.id.judge_title ) != null) {
					TrueOrFalF trueOrFalF = (TrueOrFalF)mCurrentFragment;
					Question question = trueOrFalF.getQuestion();
					if ( question.getIsCollection() == 0) {
						adapterMedium.setPic(R.drawable.cancel);
					} else {
						adapterMedium.setPic(R.drawable.shouchang_citi);
					}
				}
			}
		}
		
		//监听器的状态 
		public void onPageScrollStateChanged(int arg0) {
		}

	}
	
}
