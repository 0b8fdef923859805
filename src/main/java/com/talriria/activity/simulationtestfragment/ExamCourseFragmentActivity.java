/*
 * Runs a timed exam over the questions of one class and chapter, whose ids arrive in the intent
 * extras. A loader fetches the question rows, and onLoadFinished sorts them into single-choice,
 * multi-select and true/false pages, shuffles each group with a saved seed and lays out 110 pages
 * in a ViewPager. A background thread counts totalTime down once a second and posts to a handler,
 * which redraws the clock and opens the time-up dialog at zero. Submitting through the button, the
 * back key or the time-up dialog calls getScore. That call sums the page scores, writes right or
 * wrong state to t_question and t_question_exam, and returns the score and the time used as the
 * activity result. The remaining time and the seed are saved across recreation, so a rotated
 * screen resumes the same paper.
 */
package com.talriria.activity.simulationtestfragment;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.R;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapterIndividualChoice;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.UserIndividualChoice;
import com.talriria.tool.dialogmedium.MyDialogO;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.ToTitle;
import com.talriria.tool.typefragment.IndividualChoiceFragment;
import com.talriria.tool.typefragment.MultiSelectFragment;
import com.talriria.tool.typefragment.TrueOrFalseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/** Timed simulation examination built from the questions of the selected chapter.
 */
public class ExamCourseFragmentActivity extends FragmentActivity {
	/**
	 * pagernumExam shows "current/total" for the pager; timeExam shows the countdown as
	 * minutes:seconds.
	 */
	private TextView pagernumExam,timeExam;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private int question_class_id;//用来装问题的章的id  
	private int question_chapter_id;//用来装问题的节的id  
	private LoaderManager manager;
	private ManagerDBHelper managerDBHelper;
	private int totalNumbers;//总共的页数  
	/**
	 * The timer thread writes this, and the handler and both submit paths read it; the thread
	 * never takes it below zero.
	 */
	private int totalTime=3600;//一开始的时间是一个小时，单位为秒  
	private Handler handler;//用来设置计时器的handler对象 
	private Date date;
	private boolean timeto=true;//时间默认没到 
	/**
	 * Set in onLoadFinished and checked against the minimum counts 44, 33 and 33 before any page
	 * is built.
	 */
	private int size1=0,size2=0,size3=0;//三种题的个数 
	/**
	 * Cleared after the first tap on the submit button, so getScore and its database writes run at
	 * most once from that dialog.
	 */
	private boolean notSubmitted=true;//用来判断是否交卷了 
	private boolean timeNotZero=true;//用来设计时间是否已经为零 
	/**
	 * The same seed fed to Random gives the same three shuffles, so pages rebuilt after recreation
	 * come back in the same order.
	 */
	private long seed;//打乱顺序用,旋转屏幕后按同样的顺序重建页面
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(ExamCourseFragmentActivity.this);
		setContentView(R.layout.activity_main_examcourse);
		pagernumExam=(TextView) findViewById(R.id.pagernum_exam);
		manager=getLoaderManager();
		managerDBHelper=new ManagerDBHelper(ExamCourseFragmentActivity.this);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// These extras must be present, because getExtras returns null when the intent carries
		// none.
		question_class_id=bundle.getInt("question_class_id");
		question_chapter_id=bundle.getInt("question_chapter_id");
		mPager=(ViewPager) findViewById(R.id.content_layout_kaoshikemu);
		fragmentList = new ArrayList<Fragment>();
		//旋转屏幕后接着原来的剩余时间
		seed=System.nanoTime();
		if(savedInstanceState!=null){
			totalTime=savedInstanceState.getInt("totalTime");
			seed=savedInstanceState.getLong("seed");
		}
		// The pages exist only after the loader delivers its cursor, so fragmentList stays empty
		// until onLoadFinished runs.
		manager.initLoader(1000, null, callbacks);
		//计时器的功能
		timeExam=(TextView) findViewById(R.id.time_kaoshi);
		// This handler is created on the main thread, so handleMessage runs there; the timer
		// thread never touches views directly.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Minutes can reach 60, which "mm" would show as 00.
				long seconds=((Date)msg.obj).getTime()/1000;
				// For example, 3599 seconds gives 59 and 59 and shows "59:59", and 3600 gives
				// "60:00".
				String time=String.format(Locale.US,"%02d:%02d",seconds/60,seconds%60);
				timeExam.setText(time);
				// timeto makes the dialog open only once, and clearing timeNotZero ends the timer
				// loop.
				if(totalTime==0 && timeto){
					timeto=false;
					timeNotZero=false;
					showTimeUpDialog();
				}
			}
		};
		// Each pass posts the current remaining time, sleeps one second and then decrements. The
		// loop ends when timeNotZero is cleared by time-up, finish or onDestroy.
		new Thread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				while(timeNotZero){
					// Date takes milliseconds since the epoch, so 1500 seconds left becomes
					// 1,500,000 ms and shows as 25:00.
					date=new Date(totalTime*1000);
					Message msg=handler.obtainMessage(0, date);
					handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The clamp holds the value at 0, so the handler sees exactly zero and opens
					// the time-up dialog.
					if(totalTime>0){
						totalTime=totalTime-1;
					}
				}
				
			}
		}).start();
		TextView jiaojuan=(TextView) findViewById(R.id.jiaojuan);
		jiaojuan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showSubmitDialog();
			}
		});
		// The two cells are added in order, so grid position 0 is the previous-question cell and
		// position 1 is the next-question cell.
		final MyBaseAdapterIndividualChoice adapter=new MyBaseAdapterIndividualChoice(ExamCourseFragmentActivity.this);
		//上一题
		UserIndividualChoice user1=new UserIndividualChoice();
		user1.setName("上一题");
		user1.setPic(R.drawable.shangyiti);
		adapter.addItem(user1);
		//下一题
		UserIndividualChoice user2=new UserIndividualChoice();
		user2.setName("下一题");
		user2.setPic(R.drawable.xiayiti);
		adapter.addItem(user2);
		GridView gridView_kskm=(GridView) findViewById(R.id.gridView_kskm);
		gridView_kskm.setAdapter(adapter);
		gridView_kskm.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				switch(position){
				// On the first page a toast is shown instead of moving.
				case 0:if(mPager.getCurrentItem()==0){
							Toast.makeText(ExamCourseFragmentActivity.this, "这是第一题", Toast.LENGTH_SHORT).show();
						}else{
							mPager.setCurrentItem(mPager.getCurrentItem()-1);
						}
				break;
				case 1:if(mPager.getCurrentItem()==fragmentList.size()-1){
							Toast.makeText(ExamCourseFragmentActivity.this, "这是最后一题", Toast.LENGTH_SHORT).show();
						}else{
							mPager.setCurrentItem(mPager.getCurrentItem()+1);
						}
				        break;
				default:break;
				}
			}
			
		});
		
	
		}
	@Override
	public void onBackPressed() {
		showSubmitDialog();
	}
	/**
	 * Get grades
	 * 获得分数
	 */
	private double getScore(){
		//分数
		double score=0;
		//获得三个Fragment的对象
		MultiSelectFragment multiSelectFragment;
		IndividualChoiceFragment individualChoiceFragment;
		TrueOrFalseFragment trueOrFalseFragment;
		ToTitle toTitle;
		Question question;
		Fragment fragment;
		
		for(int i=0;i<fragmentList.size();i++){
			fragment=fragmentList.get(i);
			// Indices 0-39 are the main single-choice pages and 100-103 are the extra
			// single-choice pages.
			if(i<40 || (i<104 && i>=100)){
				individualChoiceFragment=(IndividualChoiceFragment) fragment;
				toTitle=individualChoiceFragment.getToTitle();
				question=individualChoiceFragment.getQuestion();
				// The score is added before the answered check, so an unanswered page still
				// contributes whatever getScore returns.
				score=score+toTitle.getScore();
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
					//变化t_question_data表中的数据
						changTQuestionData(question,true);
					}else{
					//如果不是改题对的或者接着做但是人家告诉他这道题做错了，就更新错题集的里面的数据
						doWrong(question);
					//变化t_question_data表中的数据
						changTQuestionData(question,false);
					
					}
				}
			}
			// Indices 40-69 are the main multi-select pages and 104-106 are the extra ones.
			if((i>=40 && i<70) || (i>=104 && i<107)){
				multiSelectFragment=(MultiSelectFragment) fragment;
				toTitle=multiSelectFragment.getToTitle();
				score=score+toTitle.getScore();
				question=multiSelectFragment.getQuestion();
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
					//变化t_question_data表中的数据
						changTQuestionData(question,true);
					}else{
					//将这道题加入到错题数据库中
					//如果不是改题对的或者接着做但是人家告诉他这道题做错了，就更新错题集的里面的数据
						doWrong(question);
					//变化t_question_data表中的数据
						changTQuestionData(question,false);
					
					}
					
				}
			}
			// Indices 70-99 are the main true/false pages and 107-109 are the extra ones.
			if((i>=70 && i<100) || (i>=107 && i<110)){
				trueOrFalseFragment=(TrueOrFalseFragment) fragment;
				toTitle=trueOrFalseFragment.getToTitle();
				question=trueOrFalseFragment.getQuestion();
				score=score+toTitle.getScore();
				if(toTitle.getIfDo()){
					if(toTitle.getIfDoWrong()==0){
					//变化t_question_data表中的数据
						changTQuestionData(question,true);
					}else{
					//如果不是改题对的或者接着做但是人家告诉他这道题做错了，就更新错题集的里面的数据
						doWrong(question);
					//变化t_question_data表中的数据
						changTQuestionData(question,false);
					
					}
					}
			}
		}
		return score;
	}
	
	/**
	 * do something about the data of wrong question
	 * 做一些错题集里面的数据操作
	 * @param question
	 */
	private void doWrong(Question question){
		boolean ifHas=false;
		int doWrongNum;
		Cursor cursor;
		String selection="question_id=?";
		String [] selectionArgs={String.valueOf(question.getQuestionId())};
		cursor=managerDBHelper.queryTable("t_question_exam", selection, selectionArgs);
		while(cursor.moveToNext()){
			// The question_name check on a matched row sets ifHas, and that skips the insert
			// below.
			if(cursor.getString(cursor.getColumnIndex("question_name"))!="")
			ifHas=true;
			doWrongNum=cursor.getInt(cursor.getColumnIndex("do_wrong_num"));
			doWrongNum++;
			ContentValues values=new ContentValues();
			values.put("do_wrong_num", doWrongNum);
			// The update uses the same question_id selection, so it writes to every row carrying
			// that id.
			managerDBHelper.update("t_question_exam", selection, selectionArgs,values);
		}
		cursor.close();
		managerDBHelper.closeAllCursor();
		if(!ifHas){
		//进行插入数据操作	
			question.setWrongOrCalibration(1);
			question.setDoWrongNum(1);
			managerDBHelper.add("t_question_exam", question);
		}
	}
	
	
	/**
	 * 用来变化数据里面的数据
	 * @param ifdoRight
	 */
	private void changTQuestionData(Question question,boolean ifdoRight){
	String selection="question_id=?";
	String [] selectionArgs={String.valueOf(question.getQuestionId())};
	int ifright;
	if(ifdoRight){
		ifright=1;
	}else{
		ifright=2;
	}
	ContentValues values=new ContentValues();
	values.put("if_right",ifright);
	managerDBHelper.update("t_question", selection, selectionArgs, values);
	
	}
	/**
	 * 弹出是否交卷的对话框 
	 * */
	private void  showSubmitDialog(){
		final View  mView = LayoutInflater.from(ExamCourseFragmentActivity.this).inflate(R.layout.mydialog_to_exam, null);
		final MyDialogO mDialog =new MyDialogO();
		TextView their_paper=(TextView) mView.findViewById(R.id.their_paper);
		their_paper.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if(notSubmitted){
					mDialog.dismiss();
					double score=getScore();
					// Time used is the full hour minus the remaining seconds. For example, 1500
					// seconds left gives 2100 seconds, which is 2,100,000 ms and formats as
					// "35:00".
					int usetime=3600-totalTime;
					@SuppressLint("SimpleDateFormat")SimpleDateFormat simpleDateFormat=new SimpleDateFormat("mm:ss",Locale.US);
					// UTC keeps a local time-zone offset from shifting the minutes of this
					// duration.
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date=new Date(usetime*1000);
					String usetimeforexam=simpleDateFormat.format(date);
					// The score goes back as a string inside the launching intent, returned with
					// result code 1.
					getIntent().putExtra("retmsg", String.valueOf(score));
					getIntent().putExtra("usetimeforexam", usetimeforexam);
					setResult(1,getIntent());
					// finish also closes the database and stops the timer loop.
					finish();
					overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				}
				notSubmitted=false;
			}
		});
		final TextView problem_exam=(TextView) mView.findViewById(R.id.problem_exam);
		problem_exam.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	mDialog.openMyDialog(ExamCourseFragmentActivity.this, mView);
	}
	
	/**
	 * 返回不符合条件的对话框
	 */
	private void showMyDialog(){
		showNotConformDialog();
	}
	/**
	 * 返回不太符合条件的对话框
	 */
	private void showNotConformDialog(){
		View view=LayoutInflater.from(ExamCourseFragmentActivity.this).inflate(R.layout.not_conform_dialog, null);
		TextView not_conform_exit=(TextView) view.findViewById(R.id.not_conform_exit);
		not_conform_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			
		});
		MyDialogO myDia=new MyDialogO();
		myDia.openMyDialog(ExamCourseFragmentActivity.this, view);
	}
	
	/**
	 * 添加活动销毁，停止计数器的操作
	 */
	@Override
	public void finish() {
		managerDBHelper.closeDB();
		timeNotZero=false;
		super.finish();
	}
	/**
	 * 界面销毁(如旋转屏幕)时停止计时线程,新界面从保存的剩余时间接着计时,题目按保存的顺序重建
	 */
	@Override
	protected void onDestroy() {
		timeNotZero=false;
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("totalTime", totalTime);
		outState.putLong("seed", seed);
	}
	/**
	 * 时间到了的时候，弹出交卷的对话框
	 */
	private void showTimeUpDialog(){
		final View mView_exitdo=LayoutInflater.from(ExamCourseFragmentActivity.this).inflate(R.layout.mydialog_set_paper, null);
		final MyDialogO mDialogExitDo=new MyDialogO();
		TextView set_paper = (TextView) mView_exitdo.findViewById(R.id.set_paper);
		set_paper.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mDialogExitDo.dismiss();
				double score=getScore();
				getIntent().putExtra("retmsg", String.valueOf(score));
				getIntent().putExtra("usetimeforexam", "60:00");
				ExamCourseFragmentActivity.this.setResult(1,getIntent());
				ExamCourseFragmentActivity.this.finish();
				ExamCourseFragmentActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		mDialogExitDo.openMyDialog(ExamCourseFragmentActivity.this, mView_exitdo);
	}
	/**
	 * 数据加载器的回调函数 
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callbacks=new LoaderManager.LoaderCallbacks<Cursor>(){

		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			// The rows come through a content provider URI and are filtered by the class id and
			// chapter id taken from the intent.
			Uri uri=Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			String selection="question_class_id=? and question_chapter_id=?";
			String [] selectionArgs={String.valueOf(question_class_id),String.valueOf(question_chapter_id)};
			return new CursorLoader(ExamCourseFragmentActivity.this,uri,null,selection,selectionArgs,null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
			// 加载完成  
			Cursor cursorMedium;//用来装问题类所对应的答案 
			IndividualChoiceFragment individualChoiceFir;
			MultiSelectFragment multiSelect;
			TrueOrFalseFragment trueOrFalseFragment;
			//先将三种大题添加到不同的list中
			ArrayList<Fragment> fragmentList1=new ArrayList<Fragment>();
			ArrayList<Fragment> fragmentList2=new ArrayList<Fragment>();
			ArrayList<Fragment> fragmentList3=new ArrayList<Fragment>();
			int correctNum = 0;//用来存正确答案的个数 
			//旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				Question questionMedium=new Question();
				//添加类型为单选或者是多选 
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==1){
					questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
					questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
					questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
					questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
					questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
					questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
					questionMedium.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
					questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
					//添加问题所对应的对象
					String selection="question_id=?";
					String [] selectionArgs={String.valueOf(questionMedium.getQuestionId())};
					cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
					while(cursorMedium.moveToNext()){
						Answer answer = new Answer();
						answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
						answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
						answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
						questionMedium.addAnswer(answer);
						if(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")) == 1){
							correctNum = correctNum + 1;
						}
					}
					cursorMedium.close();
					managerDBHelper.closeAllCursor();
					//添加多选
					if(correctNum > 1){
					multiSelect = new MultiSelectFragment(ExamCourseFragmentActivity.this,questionMedium);
					fragmentList2.add(multiSelect);
					}
					if(correctNum<2){
					//添加单选
					individualChoiceFir = new IndividualChoiceFragment(ExamCourseFragmentActivity.this,questionMedium);
					fragmentList1.add(individualChoiceFir);
					}
					// The count is reset so the next question starts from zero.
					correctNum = 0;
				}
				//对于判断题处理
				if(cursor.getInt(cursor.getColumnIndex("question_type"))==2){
					questionMedium.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
					questionMedium.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
					questionMedium.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
					questionMedium.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
					questionMedium.setQuestionType(cursor.getInt(cursor.getColumnIndex("question_type")));
					questionMedium.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
					questionMedium.setQuestion_class_type(cursor.getInt(cursor.getColumnIndex("question_class_type")));
					questionMedium.setQuestionSolution(cursor.getString(cursor.getColumnIndex("question_solution")));
					//添加问题所对应的对象
					String selection="question_id=?";
					String [] selectionArgs={String.valueOf(questionMedium.getQuestionId())};
					cursorMedium = managerDBHelper.queryTAnswer(selection, selectionArgs);
					while(cursorMedium.moveToNext()){
						Answer answer = new Answer();
						answer.setAnswerId(cursorMedium.getInt(cursorMedium.getColumnIndex("answer_id")));
						answer.setAnswerName(cursorMedium.getString(cursorMedium.getColumnIndex("answer_name")));
						answer.setIsCorrect(cursorMedium.getInt(cursorMedium.getColumnIndex("is_correct")));
						questionMedium.addAnswer(answer);
					}
					cursorMedium.close();
					managerDBHelper.closeAllCursor();
					//添加判断题
					trueOrFalseFragment = new TrueOrFalseFragment(ExamCourseFragmentActivity.this,questionMedium);
					fragmentList3.add(trueOrFalseFragment);

				}
			}
			//将这三个大题的List按照里面的顺序打乱
			Random random=new Random(seed);
			Collections.shuffle(fragmentList1,random);
			Collections.shuffle(fragmentList2,random);
			Collections.shuffle(fragmentList3,random);
			//判断每个大题的数量是否符合条件 
			size1=fragmentList1.size();
			size2=fragmentList2.size();
			size3=fragmentList3.size();
			//如果不是符合的话，就显示对话框
			if(!(size1>=44 && size2>=33 && size3>=33)){
				showMyDialog();
			}else{//符合的话就往另一个大的list中添加
			// The main blocks are appended in the order single-choice, multi-select, true/false,
			// taking pages 0-99 from the front of each shuffled list.
			for(int i=0;i<40;i++){
				fragmentList.add(fragmentList1.get(i));
			}
			for(int i=0;i<30;i++){
				fragmentList.add(fragmentList2.get(i));
			}
			for(int i=0;i<30;i++){
				fragmentList.add(fragmentList3.get(i));
			}
			// The extra pages are the next items after each main block in the shuffled lists,
			// flagged with setAdditional(true) and appended as pages 100-109.
			for(int i=0;i<4;i++){
				IndividualChoiceFragment individualChoiceFragment = (IndividualChoiceFragment) fragmentList1.get(i+40);
				individualChoiceFragment.setAdditional(true);
				fragmentList.add(individualChoiceFragment);
			}
			for(int i=0;i<3;i++){
				MultiSelectFragment multiSelectFragment = (MultiSelectFragment) fragmentList2.get(i+30);
				multiSelectFragment.setAdditional(true);
				fragmentList.add(multiSelectFragment);
			}
			for(int i=0;i<3;i++){
				trueOrFalseFragment = (TrueOrFalseFragment) fragmentList3.get(i+30);
				trueOrFalseFragment.setAdditional(true);
				fragmentList.add(trueOrFalseFragment);
			}
			//创建适配器 
			myFragmentPagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
			mPager.setAdapter(myFragmentPagerAdapter);
			totalNumbers=fragmentList.size();
			mPager.setCurrentItem(0);
			// With all 110 pages built, the first page reads "1/110".
			pagernumExam.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			}

			
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
			
		}
		
	};

	/**
	 * 页面变化监听器 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		//当页面被选中的时候 
		@Override
		public void onPageSelected(int arg0) {
			// The counter is recomputed from the pager's current item, so swipes and the grid
			// buttons both update it.
			pagernumExam.setText((mPager.getCurrentItem()+1)+"/"+totalNumbers);
		}
	
	}

}
