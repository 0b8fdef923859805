/*
 * Shows practice statistics as a pie chart and two blocks of text, one for business questions and
 * one for comprehensive ones. onCreate starts a background thread that asks the server for
 * question counts per class and chapter. The thread sums those counts into numberToTQ and keeps
 * the id pairs in list, then starts a CursorLoader on the UI thread. onLoadFinished counts the
 * content provider rows whose class and chapter pair is in list, split by type and by answer
 * state, into the shared counter fields. showData then turns those counters into angles, labels
 * and two-decimal percentages; otherwise showMyDialog explains why nothing can be shown and closes
 * the screen.
 */
package com.talriria.activity.questionbankbusiness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;
import com.talriria.tool.ConnectTool;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.thepiechart.PinChart;
import com.talriria.tool.toobtainxml.TStatistics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 数据统计界面
@SuppressLint("DrawAllocation")
public class StatisticsInterface extends Activity {
	
	private TextView total_compre, totalpercent_compre, correct_compre,
			correctpercent_compre, err_compre, errpercent_compre;// 综合题总数，所占比例，综合题正确数，与综合题总数比例，综合题错误数及其所占比例
	private TextView total_bussiness, totalpercent_bussiness,
			correct_bussiness, correctpercent_bussiness, err_bussiness,
			errpercent_bussiness;// 业务综合题总数，所占比例，业务综合题总数及所占比例，正确数及与业务综合题数比例，错误数及所占比例

	/**
	 * Counters are filled in onLoadFinished and percentages are derived from them in showData;
	 * they are doubles so the percentage divisions are not integer divisions. totalToCompre and
	 * totalBussiness count every matching row of their type, answered or not, while the correct
	 * and err fields count only rows with if_right 1 or 2.
	 */
	private double totalToCompre = 0.0, totalpercentCompre = 0.0,
			correctCompre = 0.0, correctpercentCompre = 0.0, errCompre = 0.0,
			errpercentCompre = 0.0, totalBussiness = 0.0,
			totalpercentBussiness = 0.0, correctBussiness = 0.0,
			correctpercentBussiness = 0.0, errBussiness = 0.0,
			errpercentBussiness = 0.0;

	/**
	 * This is the sum of the server's count fields. The pie angles and the unanswered count are
	 * fractions of it, and a value of 0 or less shows the dialog instead (no practice, or no totals
	 * from the server).
	 */
	private int numberToTQ = 0;// 总的题库综合题数;
	/**
	 * Set only in the request thread's catch block; it picks which message showMyDialog shows.
	 */
	private boolean netFailed;// 未能从服务器取得题目总数

	private PinChart theFan;// 风车对象
	private int notDoneAngle;// 未做题目的的角度
	private int wrongAngle;// 做错题目的的角度
	private int correctAngle;// 做对题目的的角度
	private String percentageToN;// 未做题目的百分比
	private String percentageToW;// 做错题目的百分比
	private String percentageToC;// 做对题目的百分比
	/**
	 * This equals correctCompre plus correctBussiness, and wrongNum equals errCompre plus
	 * errBussiness, because onLoadFinished increments each pair in the same branch.
	 */
	private int rightNum;// 每次做题做对的题目
	private int wrongNum;// 每次做题做错的题目
	/**
	 * Counted up for unanswered rows in onLoadFinished, but showData overwrites it with numberToTQ
	 * minus totalNum, so the label counts against the server total.
	 */
	private int doNotMakeProblem;// 每次做题未做的题目
	private int totalNum;// 每次做题总的题目

	/**
	 * Created and filled on the request thread, then read in onLoadFinished, which only runs after
	 * that thread has posted initLoader, so the loop sees the finished list.
	 */
	private List<TStatistics> list;
	
	private LoaderManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.mainstatisticsinterface);

		findTextView();

		theFan = (PinChart) findViewById(R.id.the_fan);

		ImageView statisticsFrom = (ImageView) findViewById(R.id.shujutongji_fanhui);// 返回按钮
		statisticsFrom.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				StatisticsInterface.this.finish();
				StatisticsInterface.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);

			}
		});

		// Must be set before showDataForNet, because the runnable that thread posts calls
		// initLoader on it.
		manager=getLoaderManager();

		showDataForNet();
	}

	private void findTextView() {
		/**
		 * 寻找view
		 */
		total_compre = (TextView) findViewById(R.id.total_compre);
		totalpercent_compre = (TextView) findViewById(R.id.totalpercent_compre);
		correct_compre = (TextView) findViewById(R.id.correct_compre);
		correctpercent_compre = (TextView) findViewById(R.id.correctpercent_compre);
		err_compre = (TextView) findViewById(R.id.err_compre);
		errpercent_compre = (TextView) findViewById(R.id.errpercent_compre);

		total_bussiness = (TextView) findViewById(R.id.total_bussiness);
		totalpercent_bussiness = (TextView) findViewById(R.id.totalpercent_bussiness);
		correct_bussiness = (TextView) findViewById(R.id.correct_bussiness);
		correctpercent_bussiness = (TextView) findViewById(R.id.correctpercent_bussiness);
		err_bussiness = (TextView) findViewById(R.id.err_bussiness);
		errpercent_bussiness = (TextView) findViewById(R.id.errpercent_bussiness);
	}

	private void showText() {

		// Totals show the answered count (correct plus err), not totalToCompre or totalBussiness.
		// Percentages already rounded in showData get two fixed decimals, so 50.0 prints as
		// 50.00%.
		DecimalFormat df = new DecimalFormat("0.00");

		total_compre.setText(""
				+ (int) (correctCompre + errCompre));
		totalpercent_compre.setText(df.format(totalpercentCompre) + "%");
		correct_compre.setText("" + (int) correctCompre);
		correctpercent_compre.setText(df.format(correctpercentCompre) + "%");
		err_compre.setText("" + (int) errCompre);
		errpercent_compre.setText(df.format(errpercentCompre) + "%");

		total_bussiness.setText(""
				+ (int) (correctBussiness + errBussiness));
		totalpercent_bussiness.setText(df.format(totalpercentBussiness) + "%");
		correct_bussiness.setText("" + (int) correctBussiness);
		correctpercent_bussiness.setText(df.format(correctpercentBussiness)
				+ "%");
		err_bussiness.setText("" + (int) errBussiness);
		errpercent_bussiness.setText(df.format(errpercentBussiness) + "%");
	}

	private String[] getStr(String percentageToN, String percentageToW,
			String percentageToC) {
		// Only the first three labels carry text. The other five are empty to line up with the
		// eight values passed to setAngles.
		return new String[] { percentageToN, percentageToW, percentageToC, "", "", "",
				"", "" };
	}

	/**
	 * Fills the first three of eight slots and hands them to PinChart through a static call rather
	 * than to theFan; showData calls it before setStr and start.
	 */
	public static void setAngles(int notDone, int wrong, int correct) {
		float[] angles = { notDone, wrong, correct, 0, 0, 0, 0, 0 };
		PinChart.setAngles(angles);
	}

	/**
	 * The dialog is not cancelable, so the only way out is the OK button, which dismisses it and
	 * finishes the activity; the message depends on netFailed, telling a failed request apart from
	 * a zero total.
	 */
	private void showMyDialog() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(netFailed ? "未能从服务器取得题目总数,无法统计！！" : "您最近未曾练习,无法统计！！")
				.setCancelable(false)
				// 设置Dialog是否可以被关闭
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								StatisticsInterface.this.finish();
								StatisticsInterface.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
							}
						}).create() // 创建
				.show();
	}

	private void showData() {

		// Answered rows only, so this is the same as rightNum plus wrongNum.
		totalNum = (int) correctBussiness +(int) errBussiness + (int)correctCompre +(int)errCompre;
		// Angles are fractions of the server total. Example: numberToTQ 200 with 30 right and 10
		// wrong gives totalNum 40, not-done round(360*160/200) = 288, wrong 18, correct 54. Each
		// angle is rounded on its own, so the three may not add to exactly 360.
		notDoneAngle = (int) Math.round(360.0 * (numberToTQ - totalNum) / numberToTQ);
		wrongAngle = (int) Math.round(360.0 * wrongNum / numberToTQ);
		correctAngle = (int) Math.round(360.0 * rightNum / numberToTQ);

		doNotMakeProblem = numberToTQ - totalNum;
		percentageToN = "未做题: " + doNotMakeProblem + "道";
		// Label percentages are over answered questions only: 10 wrong of 40 gives 25%. When
		// totalNum is 0 the double division gives NaN, which Math.round turns into 0, so both
		// labels read 0%.
		percentageToW = Math.round(100.0 * wrongNum / totalNum) + "%";
		percentageToC = Math.round(100.0 * rightNum / totalNum) + "%";

		// Guards the divisions by the answered count; with nothing answered the three percentages
		// stay 0.0. totalToCompre is at least the answered count here, so it is not zero. Example:
		// 3 right and 1 wrong out of 8 rows gives 50, 75 and 25.
		if ((correctCompre + errCompre) != 0) {
			totalpercentCompre = 100
					* (correctCompre + errCompre)
					/ totalToCompre;
			correctpercentCompre = (100 * correctCompre)
					/ (correctCompre + errCompre);
			errpercentCompre = (100 * errCompre)
					/ (correctCompre + errCompre);
		}

		// Rounds half up to two decimals before showText formats them.
		totalpercentCompre = new BigDecimal(totalpercentCompre).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		correctpercentCompre = new BigDecimal(correctpercentCompre).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		errpercentCompre = new BigDecimal(errpercentCompre).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

		// Same calculation for business rows, with totalBussiness as the base.
		if ((correctBussiness + errBussiness) != 0) {
			totalpercentBussiness = (100 * (correctBussiness + errBussiness))
					/ totalBussiness;
			correctpercentBussiness = (100 * correctBussiness)
					/ (correctBussiness + errBussiness);
			errpercentBussiness = (100 * errBussiness)
					/ (correctBussiness + errBussiness);
		}
		totalpercentBussiness = new BigDecimal(totalpercentBussiness).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		correctpercentBussiness = new BigDecimal(correctpercentBussiness).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		errpercentBussiness = new BigDecimal(errpercentBussiness).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

		// Angles and labels are set before start so the chart draws these values; showText runs
		// last to fill the text views.
		setAngles(notDoneAngle, wrongAngle, correctAngle);

		theFan.setStr(getStr(percentageToN, percentageToW, percentageToC));
		theFan.start(2);

		showText();

	}
	
	
	private LoaderManager.LoaderCallbacks<Cursor> callbacks=new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			
			
			// onLoadFinished reads question_class_id, question_chapter_id, question_class_type and
			// if_right from the rows of this query.
			Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
			return new CursorLoader(StatisticsInterface.this,
					uri, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader,
				Cursor cursor) {

			// 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {

				boolean isHas=false;
				
				// 只统计服务器返回的题库类别与章节中的题目
				for (int i = 0; i < list.size(); i++) {
					// A row counts only if one list entry matches both its class id and its
					// chapter id; with an empty list no row matches.
					if (list.get(i).getQuestionClassId()==cursor.getInt(cursor.getColumnIndex("question_class_id"))&&list.get(i).getQuestionChapterId()==cursor.getInt(cursor.getColumnIndex("question_chapter_id"))) {
						isHas=true;
					}
				}
				
				if (isHas) {
					// Type 2 goes to the business counters and any other type to the comprehensive
					// ones; if_right 1 is correct, 2 is wrong, and any other value is unanswered.
					if (cursor.getInt(cursor.getColumnIndex("question_class_type")) == 2) {

						totalBussiness=totalBussiness+1;
						if (cursor.getInt(cursor.getColumnIndex("if_right")) == 1) {
							correctBussiness = correctBussiness + 1;
							rightNum = rightNum + 1;
						} else if (cursor.getInt(cursor.getColumnIndex("if_right")) == 2) {
							errBussiness = errBussiness + 1;
							wrongNum = wrongNum + 1;
						} else {
							doNotMakeProblem = doNotMakeProblem + 1;
						}

					} else {

						totalToCompre=totalToCompre+1;
						if (cursor.getInt(cursor.getColumnIndex("if_right")) == 1) {
							correctCompre = correctCompre + 1;
							rightNum = rightNum + 1;
						} else if (cursor.getInt(cursor.getColumnIndex("if_right")) == 2) {
							errCompre = errCompre + 1;
							wrongNum = wrongNum + 1;
						} else {
							doNotMakeProblem = doNotMakeProblem + 1;
						}

					}
				}
			}
			
			// numberToTQ is 0 after a failed request, and zero or less if the server counts sum
			// that way; this check keeps showData from dividing by it.
			if (numberToTQ <= 0) {
				showMyDialog();
			} else {
				showData();
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};
	
	/**
	 * 从网络取出数据
	 */
	private void showDataForNet() {

		new Thread(new Runnable() {
			public void run() {
				// The list is created before the request, so the loader callbacks always see a
				// list, which is empty if the request or parsing failed: partial totals are dropped.
				list=new ArrayList<TStatistics>();
				try {
					// 提交请求，获得返回的JSON返回值
					
					String result = ConnectTool
							.getHttpGetString("app.do?method=getStatistical");
					
					// Any exception from the request, the trim or the JSON parsing falls to the
					// catch below.
					JSONArray jsonArray = new JSONArray(result.trim());

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						
						TStatistics tStatistics=new TStatistics();
						tStatistics.setCount(jsonObject.getInt("count"));
						// The sum of all counts is the denominator for the pie angles and the
						// not-done count.
						numberToTQ=numberToTQ+jsonObject.getInt("count");
						tStatistics.setQuestionChapterId(jsonObject.getInt("questionChapterId"));
						tStatistics.setQuestionClassId(jsonObject.getInt("questionClassId"));
						
						list.add(tStatistics);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Entries and sums added before the failure are discarded, so the dialog path
					// is taken with the failure message.
					list.clear();
					numberToTQ=0;
					netFailed=true;
				}
				// Runs after both success and failure, so the loader is always started, and from
				// the UI thread.
				runOnUiThread(new Runnable() {
					
					public void run() {
						
						// Loader id 1000 with no arguments; callbacks builds the CursorLoader and
						// does the counting.
						manager.initLoader(1000, null, callbacks);
						
					}
				});
			}

		}).start();

	}

}
