/*
 * Shows the chapters of one question class, read from the local database, as a list. It reads the
 * class id and name from the host activity's intent. Tapping a row starts
 * ExamCourseFragmentActivity for a result with that chapter's class and chapter ids. A result code
 * of 1 comes back with "retmsg" and "usetimeforexam" extras, which it shows in a score dialog. It
 * never consumes back presses, so the host activity decides what Back does.
 */
package com.talriria.activity.simulationtestfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.BackHandledFragment;
import com.talriria.activity.R;
import com.talriria.activity.model.ChapterMedium;
import com.talriria.tool.MyBaseAdapterMainlistview;
import com.talriria.tool.UserMainListview;
import com.talriria.tool.dialogmedium.MyDialogO;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "HandlerLeak", "SimpleDateFormat" })
public class ChapterToExamFragment extends BackHandledFragment {

	
	// Set by the one-argument constructor and overwritten in onCreate from getActivity(), so an
	// instance rebuilt through the no-argument constructor still has its host.
	private ChapterToExamActivity chapterToExamActivity;
	private ListView chapterOne;
	// Request code passed to startActivityForResult; onActivityResult switches only on the result
	// code and ignores this value.
	private int requestC = 1;
	private int questionClassId;
	// Kept parallel to the adapter rows, so a clicked position indexes the matching chapter here.
	private List<ChapterMedium> list;
	private ManagerDBHelper managerDBHelper;
	private MyBaseAdapterMainlistview myBaseAdapterMainlistview;
	
	private String questinClassName;

	//系统重建界面时使用
	public ChapterToExamFragment() {
	}

	@SuppressLint("ValidFragment")
	public ChapterToExamFragment(ChapterToExamActivity chapterToExamActivity) {
		this.chapterToExamActivity = chapterToExamActivity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		chapterToExamActivity = (ChapterToExamActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_questionbank_fragment,
				container, false);
		// Both the list and the adapter are created anew each time the view is built, so rows are
		// not duplicated when the view is recreated.
		list = new ArrayList<ChapterMedium>();
		TextView bankTypeName = (TextView) view.findViewById(R.id.bank_typename);
		managerDBHelper = new ManagerDBHelper(getActivity());
		Intent intent = chapterToExamActivity.getIntent();
		// The host intent must carry extras, including "Question_class_id"; Bundle.getInt returns
		// 0 if that key is absent.
		Bundle bundle = intent.getExtras();
		questionClassId = bundle.getInt("Question_class_id");
		questinClassName = bundle.getString("question_class_name");
		bankTypeName.setText(questinClassName);
		ImageView fanhui_diyibufen = (ImageView) view.findViewById(R.id.fanhui_tikuyi);
		fanhui_diyibufen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishes the host activity directly instead of going through its onBackPressed.
				chapterToExamActivity.finish();
				chapterToExamActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		chapterOne = (ListView) view.findViewById(R.id.diyizhangjie_zhulistview);
		myBaseAdapterMainlistview = new MyBaseAdapterMainlistview(getActivity());
		showData();
		return view;

	}

	private void showData() {
		
		// The ordering clause is part of the selection string, so the rows come out in ascending
		// chapter id only if the helper places this string at the end of its query.
		String selection = "question_class_id=? order by question_chapter_id asc";
        String[] selectionArgs ={String.valueOf(questionClassId)};
        Cursor cursor = managerDBHelper.queryTQuestionLog(selection, selectionArgs);
        
        // Each row adds one adapter entry and one ChapterMedium in the same order, which keeps
        // list positions and list rows aligned.
        while (cursor.moveToNext()) {
        	
			ChapterMedium chapter = new ChapterMedium();
			chapter.setQuestionChapterId(cursor.getInt(cursor.getColumnIndex("question_chapter_id")));
			chapter.setQuestionChapterNum(cursor.getString(cursor.getColumnIndex("question_chapter_name")));
			chapter.setQuestionClassId(cursor.getInt(cursor.getColumnIndex("question_class_id")));
			chapter.setQuestionClassName(cursor.getString(cursor.getColumnIndex("question_class_name")));
			chapter.setTypeId(cursor.getInt(cursor.getColumnIndex("question_class_type")));
			
			UserMainListview userMainListview = new UserMainListview();
			userMainListview.setName(chapter.getQuestionChapterNum()+"");
			userMainListview.setPic1(R.drawable.arrow);
			myBaseAdapterMainlistview.add(userMainListview);
			list.add(chapter);
			
        }
        // The cursor is closed once every row has been copied.
        cursor.close();
        
		chapterOne.setAdapter(myBaseAdapterMainlistview);
		chapterOne.setOnItemClickListener(new myOnItemClickListener());

	}

	public class myOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			Intent intent = new Intent();
			intent.setClass(getActivity(), ExamCourseFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("question_class_id", list.get(position).getQuestionClassId());
			bundle.putInt("question_chapter_id", list.get(position).getQuestionChapterId());
			intent.putExtras(bundle);
			// Started from the fragment rather than the activity, so the result is delivered to
			// this fragment's onActivityResult.
			startActivityForResult(intent,requestC);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		}

	}


	/*
	 * 返回结果处理方法
	 * 
	 * @param requestionCode 请求码
	 * 
	 * @param resultCode 返回码
	 * 
	 * @param Data 返回数据
	 */

	@Override
	public void onActivityResult(int requestionCode, int resultCode, Intent Data) {
		// Only result code 1 shows the dialog; any other code, including a cancelled activity's 0,
		// is ignored.
		switch (resultCode) {
		case 1:
			showScoreDialog(Data.getStringExtra("retmsg"),Data.getStringExtra("usetimeforexam"));
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onBackPressed() {
		// Always false, so ChapterToExamActivity falls back to its own handling, which finishes it
		// for this class.
		return false;
	}
	
	private void showScoreDialog(String retmsg,String usetimeforexam) {

		
		// Inflated with no parent because MyDialogO hosts the view once openMyDialog is called.
		View mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mydialog_toscore, null);
		
		TextView timeforexam = (TextView)mView.findViewById(R.id.timeforexam);
		TextView scoreforexam = (TextView)mView.findViewById(R.id.scoreforexam);
		scoreforexam.setText("得分:"+retmsg);
		timeforexam.setText("模拟考试用时:"+usetimeforexam);
		// Declared final so the click listener below can dismiss this same dialog.
		final MyDialogO mDialog = new MyDialogO();
		TextView determineforexam = (TextView)mView.findViewById(R.id.determineforexam);
		determineforexam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		mDialog.openMyDialog(getActivity(), mView);
	}



}
