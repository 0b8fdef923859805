/*
 * Shows four practice buttons for question class type 2 and opens the matching practice screen
 * when one is tapped. Three of the buttons first query the local TQuestionLog rows whose
 * question_class_type is 2 through ManagerDBHelper, and show a "no question bank" toast instead
 * when none exist. The list and cursor fields are shared scratch state for getDataSize and the
 * order listener's getData. Each of those calls clears list, refills it, and closes the cursor
 * before returning. Order practice picks one stored row at random and passes on its class and
 * chapter IDs.
 */
package com.talriria.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.talriria.activity.questionbankbusiness.BankQuestionPractice;
import com.talriria.activity.questionbankbusiness.ToStrengthenPractice;
import com.talriria.activity.questionbankbusiness.ordertopractice.OrderToPracticeFragmentActivity;
import com.talriria.activity.questionbankbusiness.randompractice.RandomPracticeFragmentActivity;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.TQuestionLog;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankBusiness extends BackHandledFragment {
	private ManagerDBHelper managerDBHelper;// 存储数据的数据库
	/**
	 * Holds only the rows of the most recent query, because every query clears it before filling
	 * it.
	 */
	private List<TQuestionLog> list;// 用于存储题库数据的集合
	/**
	 * Opened and closed inside the same query call, so it is never left open between clicks.
	 */
	private Cursor cursor;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.question_bank_business_fragment, container,
				false);
		// The list and the helper are created here rather than in onCreate, so they are rebuilt
		// whenever the view is recreated. The listeners need both to exist before they run.
		list = new ArrayList<>();
		managerDBHelper = new ManagerDBHelper(getActivity());
		ImageView questionBankPractice = (ImageView) view
				.findViewById(R.id.questionbankpractice);// 题库练习
		questionBankPractice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BankQuestionPractice.class);
				Bundle bundle = new Bundle();
				// BankQuestionPractice receives 2 under "type". The comprehensive fragment sends 1
				// under the same key.
				bundle.putInt("type", 2);
				intent.putExtras(bundle);
				startActivity(intent);// 启动
				getActivity().overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		ImageView strengthenPractice = (ImageView) view
				.findViewById(R.id.qianghua_lianxi);// 强化练习
		strengthenPractice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The row count is re-read on every click, so a bank downloaded after this view
				// opened is seen on the next tap.
				int size = getDataSize();
				if (size <= 0) {
					Toast.makeText(getActivity(), "没有题库,请到章节练习中下载题库!!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(),
							ToStrengthenPractice.class);
					Bundle bundle = new Bundle();
					// This target reads the camel-case key questionClassType, while random
					// practice further down uses question_class_type.
					bundle.putInt("questionClassType", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}

			}
		});
		ImageView orderToPractice = (ImageView) view
				.findViewById(R.id.shunxu_lianxi);// 按顺序练习
		orderToPractice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getData returns null only when no row matches, and that selects the toast
				// branch.
				TQuestionLog tQuestion = getData();
				if (tQuestion == null) {
					Toast.makeText(getActivity(), "没有题库,请到章节练习中下载题库!!",
							Toast.LENGTH_SHORT).show();
				} else {// 获得了课程ID和课程ID下的章节ID
					Intent intent = new Intent(getActivity(),
							OrderToPracticeFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("question_class_id",
							tQuestion.getQuestionClassId());// 课程ID
					bundle.putInt("question_chapter_id",
							tQuestion.getQuestionChapterId());// 章节ID
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.in_from_left, R.anim.out_to_right);
				}
			}

			// 从本地题库记录中随机取一条
			private TQuestionLog getData() {
				TQuestionLog tQuestion = null;
				String selection = "question_class_type=?";
				// The type is bound as the placeholder argument "2" rather than written into the
				// selection string.
				String[] selectionArgs = { String.valueOf(2) };
				// Without this clear, rows from earlier clicks would pile up and could be picked
				// again.
				list.clear();// 每次按本地题库记录重新读取
				cursor = managerDBHelper.queryTQuestionLog(selection,
						selectionArgs);
				// Each row becomes a new TQuestionLog, with its columns looked up by name.
				while (cursor.moveToNext()) {
					tQuestion = new TQuestionLog();
					tQuestion.setQuestionClassType(cursor.getInt(cursor
							.getColumnIndex("question_class_type")));
					tQuestion.setQuestionClassId(cursor.getInt(cursor
							.getColumnIndex("question_class_id")));
					tQuestion.setQuestionChapterId(cursor.getInt(cursor
							.getColumnIndex("question_chapter_id")));
					tQuestion.setVersion(cursor.getInt(cursor
							.getColumnIndex("version")));
					list.add(tQuestion);
				}
				cursor.close();
				// Both the local cursor and any cursors the helper tracks are closed before the
				// list is used.
				managerDBHelper.closeAllCursor();
				if (list.size() > 0) {
					// Math.random() lies in [0, 1), so the index runs from 0 to size-1. For
					// example, with 3 rows and 0.72 the product is 2.16, which floors to index 2,
					// and the index can never reach 3.
					int number = (int) Math.floor(Math.random() * list.size());
					tQuestion = list.get(number);
				} else {
					tQuestion = null;
				}
				return tQuestion;
			}

		});
		ImageView randomPractice = (ImageView) view
				.findViewById(R.id.suiji_lianxi);// 随机练习
		randomPractice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int size = getDataSize();
				if (size <= 0) {
					Toast.makeText(getActivity(), "没有题库,请到章节练习中下载题库!!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(),
							RandomPracticeFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("question_class_type", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		return view;
	}

	/**
	 * Runs the same query as getData but returns the row count, or 0 when the table has no type-2
	 * rows. It refills list as a side effect.
	 */
	private int getDataSize() {
		int size = 0;
		TQuestionLog tQuestion = null;
		String selection = "question_class_type=?";
		String[] selectionArgs = { String.valueOf(2) };
		list.clear();// 每次按本地题库记录重新读取
		cursor = managerDBHelper
				.queryTQuestionLog(selection, selectionArgs);
		while (cursor.moveToNext()) {
			tQuestion = new TQuestionLog();
			tQuestion.setQuestionClassType(cursor.getInt(cursor
					.getColumnIndex("question_class_type")));
			tQuestion.setQuestionClassId(cursor.getInt(cursor
					.getColumnIndex("question_class_id")));
			tQuestion.setQuestionChapterId(cursor.getInt(cursor
					.getColumnIndex("question_chapter_id")));
			tQuestion.setVersion(cursor.getInt(cursor
					.getColumnIndex("version")));
			list.add(tQuestion);
		}
		cursor.close();
		managerDBHelper.closeAllCursor();
		// For an empty list size keeps its initial 0, so the result always equals list.size().
		if (list.size() > 0) {
			size = list.size();
		}
		return size;
	}

	@Override
	public boolean onBackPressed() {
		// Returns false for every back press, so this fragment adds no back handling of its own.
		return false;
	}
}
