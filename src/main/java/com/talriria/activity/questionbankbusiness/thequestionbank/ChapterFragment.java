/*
 * Shows the chapters of one question class, fetched as JSON on a worker thread, and on a tap
 * either opens practice directly or asks whether to download the chapter first. DownLoad compares
 * the version in the local log table with the server version kept in versionOnlines, and the
 * prompt appears only on a mismatch. Choosing download runs questionXmlParse on another worker,
 * which updates or adds the chapter's log row, parses the chapter XML through getQuestionXml and
 * inserts questions and answers, reporting progress through handler. The chapter arrays, position,
 * progress and iflog are shared between the UI thread, the workers and the dialog listeners.
 */
package com.talriria.activity.questionbankbusiness.thequestionbank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.BackHandledFragment;
import com.talriria.activity.R;
import com.talriria.activity.model.ChapterMedium;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.PracticeActivity;
import com.talriria.tool.ConnectTool;
import com.talriria.tool.MyBaseAdapterMainlistview;
import com.talriria.tool.UserMainListview;
import com.talriria.tool.dialogmedium.MyDialogO;
import com.talriria.tool.listviewtool.Utility;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.theprogressbar.HorizontalProgressBarWithNumber;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({ "ValidFragment", "HandlerLeak", "SimpleDateFormat" })
public class ChapterFragment extends BackHandledFragment {
	private TextView bankTypeName, wenZhuItem;
	private MyBaseAdapterMainlistview myBaseAdapterMainlistview;
	private ChapterMedium chapter;
	private String result;
	private ArrayList<ChapterMedium> chapterMediumList;
	private int version;
	// typeId and classId come from the host intent; position is the list index of the last tapped
	// chapter and is read later by the worker and by both dialog buttons.
	private int typeId,classId,position;
	// Filled by index in step with chapterMediumList, so chapterIds[i] and versionOnlines[i]
	// belong to row i; an index of 100 or more throws inside showData's try block, which ends the
	// parsing loop there.
	private int[] chapterIds=new int[100];//存储每个章节的ID
	private int[] versionOnlines=new int[100];
	private ListView chapterOne;
	private ManagerDBHelper manager;
	private UserMainListview userMainListview;
	private View mView;//第一步获取到该dialog的view
	private MyDialogO mDialog;//获取一个dialog对象
	// Written by the download worker and read by handler on the main thread when message 1
	// arrives, so the bar shows the value at handling time, not at sending time.
	private int progress = 0;//初始化一个整型变量做为百分比显
	// True only when questionXmlParse added a new log row in the current download; the cancel
	// button then deletes that row.
	private boolean iflog=false;
	private HorizontalProgressBarWithNumber mProgressBar;
	private LayoutInflater mInflater;//第二步
	// Host activity, used for the intent extras, for finishing and for starting PracticeActivity,
	// including from worker threads.
	private ChapterFragmentActivity mainActivityQuestionBank;
	//系统重建界面时使用
	public ChapterFragment() {
	}
	@SuppressLint("ValidFragment")
	public ChapterFragment(ChapterFragmentActivity mainActivityQuestionBank){
		this.mainActivityQuestionBank=mainActivityQuestionBank;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here so a fragment rebuilt through the empty constructor also has its host; the
		// cast requires the host to be a ChapterFragmentActivity.
		mainActivityQuestionBank=(ChapterFragmentActivity) getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_questionbank_fragment,
				container, false);
		// 答题区第一部分业务
		bankTypeName = (TextView) view.findViewById(R.id.bank_typename);//获取题库类型名的控件
		
		manager=new ManagerDBHelper(getActivity());	
		
		Intent intent = mainActivityQuestionBank.getIntent();
		 // Both extras are parsed as integers; a missing or non-numeric extra makes
		 // Integer.parseInt throw, and the exception leaves onCreateView.
		 typeId=Integer.parseInt(intent.getStringExtra("typeid"));//通过intent获取
		 classId=Integer.parseInt(intent.getStringExtra("classtype"));//取出题库的类型ID
		
		
		// 返回到主界面
		ImageView fanhui_diyibufen = (ImageView) view
				.findViewById(R.id.fanhui_tikuyi);
		fanhui_diyibufen.setOnClickListener(new View.OnClickListener() {// 设置返回监听器
					@Override
					public void onClick(View arg0) {

						mainActivityQuestionBank.finish();
						mainActivityQuestionBank.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);//设置该Activity消失的方式
					}
				});
		chapterOne = (ListView) view.findViewById(R.id.diyizhangjie_zhulistview);
		myBaseAdapterMainlistview = new MyBaseAdapterMainlistview(getActivity());
		showData();
		return view;
	}

	private void showData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String path = "/app.do?method=getQuestionChapterByClassId&calssId=" + classId;
				// The list is created before the try, so the UI runnable below always has a list
				// to iterate; on a network or JSON failure it holds the chapters parsed before the
				// error, possibly none.
				chapterMediumList = new ArrayList<ChapterMedium>();
				try {
					
					// 返回的是Json格式的数据
					result = ConnectTool.getHttpGetString(path);
					JSONArray jSONArray=new JSONArray(result.trim());
					for(int i=0;i<jSONArray.length();i++){
						JSONObject jsonObject=(JSONObject) jSONArray.opt(i);
						chapter =new ChapterMedium(); 
						chapter.setQuestionChapterId(jsonObject.getInt("questionChapterId"));//章节的ID
						chapterIds[i]=jsonObject.getInt("questionChapterId");
						chapter.setQuestionChapterNum(jsonObject.getString("questionChapterNum"));//章节的名字
						JSONObject jsonObject2=jsonObject.getJSONObject("questionClass");
						chapter.setQuestionClassName(jsonObject2.getString("className"));
						chapter.setIsDownload(jsonObject2.getInt("isAppLoaded"));//是否下载
						chapter.setQuestionClassId(jsonObject2.getInt("questionClassId"));//题库类的ID
						chapter.setTypeId(jsonObject2.getInt("typeId"));//类型的ID
						chapter.setVersion(jsonObject2.getInt("version"));
						versionOnlines[i]=jsonObject2.getInt("version");
						chapterMediumList.add(chapter);
						}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Adapter changes must happen on the main thread, so the rows are added here
				// rather than in the worker. The host is kept, as getActivity() is null once the
				// user has left the screen.
				mainActivityQuestionBank.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bankTypeName.setText("章节选择");
						for (ChapterMedium chapter : chapterMediumList) {
							userMainListview = new UserMainListview();
							userMainListview.setName(chapter
									.getQuestionChapterNum() + "");
							userMainListview.setPic1(R.drawable.arrow);
							myBaseAdapterMainlistview.add(userMainListview);
						}
					}
				});
			}
		}).start();

		// These run on the calling thread right after the worker starts, so the adapter is
		// attached empty and rows appear as the UI runnable adds them.
		chapterOne.setAdapter(myBaseAdapterMainlistview);
		chapterOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View converView,
					int item, long id) {
				wenZhuItem = (TextView) converView.findViewById(R.id.wen_zhuitem);
				// item is the tapped row index, which matches chapterMediumList and the chapter
				// arrays because rows are added in list order.
				DownLoad(item);

			}
		});

			// runOnUiThread from the worker posts to the main queue, which cannot run until this
			// method returns, so this measures an adapter that has no rows yet.
			Utility.setListViewHeightBasedOnChildren(chapterOne);				
		}

	/**
	 * 下载业务
	 */
	private void DownLoad(int item) {
		// Kept in the field because the dialog buttons and the download worker read the chosen
		// chapter later.
		position=item;
		String selection = "question_class_id=? and question_chapter_id=?";
		String[] selectionArgs = {
		String.valueOf(chapterMediumList.get(position).getQuestionClassId()),String.valueOf(chapterMediumList.get(position).getQuestionChapterId())
		};
		Cursor cursor=manager.queryTQuestionLog(selection, selectionArgs);
		// Keeps the version from the last matching log row. With no row, version is 0.
		version=0;
		while (cursor.moveToNext()) {
			version=cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		manager.closeAllCursor();
		// Example: a log row with version 3 and a server version of 3 opens practice at once; no
		// row gives 0, so any server version other than 0 leads to the prompt.
		if (version==versionOnlines[position]) {
			Intent intent = new Intent(mainActivityQuestionBank, PracticeActivity.class);//从该Activity跳转到PracticeActivity
			intent.putExtra("classId", classId+"");//params 参数
			intent.putExtra("chapterId", chapterIds[position]+"");
			startActivity(intent);
			mainActivityQuestionBank.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else {
			//弹出一个是否在线做题的对话框
			showMyDialogPrompt();
		}
	}
	// Callable from any thread; the message is handled on the thread whose looper the handler was
	// bound to.
	public void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * 处理消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates the fragment, the
		// main thread here, so these cases may touch the dialog views: 0 sets the maximum, 1 shows
		// progress, 2 closes the download dialog.
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {		
				if (!Thread.currentThread().isInterrupted()) 
		        {  
		            switch (msg.what) 
		            {  
		                // Sent at the start of each download; mProgressBar is assigned in the
		                // dialog listener before the worker starts, so it is set by then.
		                case 0:
		                	//xml解析未开始时，做一些初始化操作
		    				 //设置百分比显示的最大值
		                	mProgressBar.setMax(100);
		                    break;  
		                case -1: 
		                    msg.getData().getString("error");  
		                    break;  
		                case 1:
		                	//更新进度条
		                	mProgressBar.setProgress(progress);
		                    break;  
		                // Sent only after PracticeActivity has been started; when the worker fails
		                // it never sends this, so the dialog stays until the cancel button is
		                // pressed.
		                case 2:  
		                    mDialog.dismiss();  
		                    mView = null;  
		                    break; 
		            } 
		        }
				super.handleMessage(msg); 
			
		}

	};
	// Returning false lets ChapterFragmentActivity handle back itself, which finishes the activity
	// while this fragment is selected.
	@Override
	public boolean onBackPressed() {
		return false;
	}
	/*
	 * 下载并解析题库xml文件
	 */
	@SuppressLint("UseValueOf")
	private void questionXmlParse() {
		new Thread(new Runnable() {
			@SuppressLint("UseValueOf")
			@Override
			public void run() {
				// 只有这次下载新加的记录行,取消时才删除
				iflog=false;
				sendMsg(0);
				/*下面的方法就是第一步*/
				String selection="question_class_id = ? and question_chapter_id = ?";
				String[] selectionArgs={String.valueOf(classId),String.valueOf(chapterIds[position])};
				// Writes the server version into an existing log row for this chapter; a count
				// above zero means the chapter was stored before and its old questions are removed
				// before the new ones are inserted.
				int count=manager.updateTQuestionLog(selection, selectionArgs, versionOnlines[position]);
				if (count>0) {//如果大于零
					//先删除子表t_answer中的记录，再删除父表t_question中的记录
					//先从父表查询question_id
					Cursor queryQuestion=manager.queryTable("t_question", selection, selectionArgs);
					List<String> qusetionIdList=new ArrayList<String>();
					while (queryQuestion.moveToNext()) {
						qusetionIdList.add(queryQuestion.getString(queryQuestion.getColumnIndex("question_id")));
					}
					queryQuestion.close();
					manager.closeAllCursor();
					//删除子表t_answer中的记录
					int i=1;
					// This phase fills the bar up to 30. Example: 3 questions give 1*30/3=10, then
					// 20, then 30 with integer division; the loop body runs only for a non-empty
					// list, so size is never zero here.
					for (String qustionId:qusetionIdList) {
						manager.deleteAnswer(qustionId);
						//更新进度条
						//将i/list.size转换成%N的形式
						progress = i * 30 / qusetionIdList.size();	
						// 通过handler在主线程更新进度条
						i++;
						sendMsg(1);
					}
					manager.deleteTQuestion(selection, selectionArgs);
				}else {
					// With no row to update, a new log row is added with the chapter's data and
					// today's date as yyyyMMdd; iflog records that this run created it.
					boolean ifaddlog=manager.addTQuestionLog(chapterMediumList.get(position).getTypeId()+"" ,
							chapterMediumList.get(position).getQuestionClassId()+"", chapterMediumList.get(position).getQuestionClassName(), 
							chapterMediumList.get(position).getQuestionChapterId()+"", 
							chapterMediumList.get(position).getQuestionChapterNum(), chapterMediumList.get(position).getVersion()+"",
							chapterMediumList.get(position).getTypeId()+"",new SimpleDateFormat("yyyyMMdd").format(new Date())+"");
					if (ifaddlog) {
						iflog=true;
					}
				}
				
				try {
					// The whole chapter is parsed before any insert, so a download or parse
					// failure leaves the tables as the first phase left them.
					List<Question> questionList = getQuestionXml(classId, chapterIds[position]);
					/*
					 * 逐个将题目及其答案插入到数据库中
					 */
					int rProgress = 100 - progress;
					// The insert phase spreads the rest of the bar over the questions, starting
					// where the delete phase stopped. Example: progress 30 and 7 questions give
					// rProgress 70, then 30+70*1/7=40, 50, up to 100.
					int oProgress = progress;
					int i = 1;
					for (Question mQuestion : questionList) {

						// 插入 题表
						manager.add(String.valueOf(mQuestion.getQuestionId()),
								String.valueOf(mQuestion.getQuestionName()),
								String.valueOf(mQuestion.getQuestionType()),
								String.valueOf(mQuestion.getQuestionClassId()),
								String.valueOf(mQuestion.getQuestionChapterId()),
								String.valueOf(typeId),
								mQuestion.getQuestionSolution());

						// Each answer row is keyed by the ID of the question it belongs to.
						Iterator<Answer> an = mQuestion.getSet().iterator();

						while (an.hasNext()) {
							Answer answerNext = an.next();
							// 插入答案表

							manager.addAnswer(
									String.valueOf(answerNext.getAnswerId()),
									String.valueOf(answerNext.getAnswerName()),
									String.valueOf(answerNext.getIsCorrect()),
									String.valueOf(mQuestion.getQuestionId()));

						}

						// 更新进度条
						// 将i/list.size转换成%N的形式
						progress = rProgress * i / questionList.size() + oProgress;
						// 通过handler在主线程更新进度条
						i++;
						sendMsg(1);

					}
					// Forces 100 even when the list is empty and the loop did not run.
					progress = 100;
					sendMsg(1);
					Intent intent = new Intent(
							mainActivityQuestionBank, PracticeActivity.class);// 从该Activity跳转到PracticeActivity
					intent.putExtra("classId", classId + "");// params 参数
					intent.putExtra("chapterId", chapterIds[position] + "");
					// Started from this worker thread, before message 2 closes the progress
					// dialog.
					startActivity(intent);
					mainActivityQuestionBank.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					sendMsg(2);
				} catch (XmlPullParserException e2) {
					e2.printStackTrace();
				} catch (Exception e) {
					// 下载或解析XML失败
					e.printStackTrace();
				}

			}
		}).start();

	}
	/**
	 * 从服务器取一章的题库xml文件并解析，下载和在线练习共用。Attributes are read by position.
	 * question_class: 0 class ID, 1 chapter ID. question: 0 ID, 1 name, 2 type, 3 solution. answer: 0 ID.
	 */
	public static List<Question> getQuestionXml(int classId, int chapterId) throws XmlPullParserException, IOException {
		String path = "/app.do?method=getQuestionXml&classId=" + String.valueOf(classId) +  "&chapterId=" + String.valueOf(chapterId);
		InputStream input = ConnectTool.getCon(path);
		List<Question> questionList = new ArrayList<Question>();
		XmlPullParser parser;
		// Both start as empty objects rather than null, so the null checks below pass even before
		// the first question tag.
		Question question = new Question();
		Answer answer = new Answer();

		// Set by the question_class tag and copied into each question at its end tag, so that tag
		// must come before the questions it applies to.
		int questionClassId = 0;
		int questionChapterId = 0;
		parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				questionList = new ArrayList<Question>();
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if (tagName != null
						&& (tagName.equals("question_class"))) {
					questionClassId = Integer.parseInt(parser
							.getAttributeValue(0));
					questionChapterId = Integer.parseInt(parser
							.getAttributeValue(1));
				}

				if (tagName != null
						&& (tagName.equals("question"))) {
					// Each question tag starts a new current question; its answers are attached at
					// each answer end tag.
					question = new Question();
					int id = Integer.parseInt(parser
							.getAttributeValue(0));
					question.setQuestionId(id);
					String name = parser.getAttributeValue(1);
					question.setQuestionName(name);
					int type = Integer.parseInt(parser
							.getAttributeValue(2));
					question.setQuestionType(type);
					String solution = parser.getAttributeValue(3);
					question.setQuestionSolution(solution);
				}

				if (question != null) {
					if (tagName != null
							&& ("answer".equals(tagName))) {
						// Only the answer ID is an attribute; the name and correctness come from
						// child elements read with nextText.
						answer = new Answer();
						answer.setAnswerId(Integer
								.parseInt(parser
										.getAttributeValue(0)));
					}
					if (answer != null) {
						if (tagName != null
								&& ("answer_name".equals(tagName))) {
							answer.setAnswerName(parser
									.nextText());
						} else if (tagName != null
								&& ("is_correct".equals(tagName))) {
							answer.setIsCorrect(Integer.parseInt(parser
									.nextText()));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 一个Question解析完成，放到集合中
				if ("question".equals(parser.getName())) {
					// Questions are added in document order with the class and chapter IDs seen so
					// far.
					question.setQuestionClassId(questionClassId);
					question.setQuestionChapterId(questionChapterId);
					questionList.add(question);
					// With question null, answer tags that come between questions are skipped by
					// the null check above.
					question = null;
				}
				// 一个answer对象解析完成，放到从属的Question对象中
				if ("answer".equals(parser.getName())) {
					// An answer must close inside its question, since question is null between
					// questions.
					question.addAnswer(answer);
					answer = null;
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
		input.close();
		return questionList;
	}
	//弹出对话框的方法
		private void showMyDialogPrompt() {
			// Two choices: download the chapter with a progress dialog, or practise online without
			// storing anything.
			mInflater = LayoutInflater
					.from(mainActivityQuestionBank);// 通过LayoutInflater的from方法获取初始化容器布局填充器
			View mView_prompt = mInflater.inflate(R.layout.mydialog_prompt, null);//第三步，获取dialog的view
			final MyDialogO mDialogPrompt = new MyDialogO();//第四步获取该dialog
			TextView is_prompt = (TextView) mView_prompt
					.findViewById(R.id.is_prompt);
			is_prompt.setOnClickListener(new View.OnClickListener() {//判断是否做题的控件的监听器
						@Override
						public void onClick(View arg0) {

							mDialogPrompt.dismiss();
							mView = mInflater.inflate(R.layout.mydialog_c,
									null);
							// mProgressBar and mDialog are assigned here on the main thread before
							// questionXmlParse starts, so handler finds them when message 0
							// arrives.
							mProgressBar = (HorizontalProgressBarWithNumber) mView
									.findViewById(R.id.id_progressbar_c);
							mDialog = new MyDialogO();//第四步获取该dialog
							Button exitOrderToPractice = (Button) mView
									.findViewById(R.id.cancelloading_c);
							exitOrderToPractice
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(
												View arg0) {
											// Cancel removes the log row only when this download
											// created it, then closes the dialog and finishes the
											// host; an existing row updated by this run stays.
											if (iflog) {
												String selection="question_class_id = ? and question_chapter_id = ?";
												String[] selectionArgs={String.valueOf(classId),String.valueOf(chapterIds[position])};
												manager.deleteTQuestionLog(selection, selectionArgs);
											}
											mDialog.dismiss();
											mainActivityQuestionBank.finish();
										}
									});
							// Opened before the worker starts, so the progress messages have a
							// visible bar to update.
							mDialog.openMyDialog(mainActivityQuestionBank,
									mView);
							//需要解析xml文件及下载
							questionXmlParse();
						}
					});
			TextView else_prompt = (TextView) mView_prompt
					.findViewById(R.id.else_prompt);
			else_prompt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 不下载题库文件，直接在线模式做题
					mDialogPrompt.dismiss();
					// Same extras as the direct path in DownLoad, plus the online flag.
					Intent intent = new Intent(mainActivityQuestionBank, PracticeActivity.class);//从该Activity跳转到PracticeActivity
					intent.putExtra("classId", classId+"");//params 参数
					intent.putExtra("chapterId", chapterIds[position]+"");
					intent.putExtra("online", true);//题目从服务器取，不存入数据库
					startActivity(intent);
					mainActivityQuestionBank.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
				}
			});

			mDialogPrompt.openMyDialog(getActivity(),
					mView_prompt);
		}

}
