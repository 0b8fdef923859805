/*
 * Checks the question-bank class and chapter lists against what ManagerDBHelper has stored. It
 * covers which class is marked as downloaded, when a chapter row starts PracticeActivity at once
 * and when it first shows a dialog, how a changed version re-downloads a chapter, lists kept over
 * a screen turn, and the toast shown when no bank exists.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.questionbankbusiness.BankQuestionPractice;
import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragmentActivity;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.PracticeActivity;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
	/**
	 * Selection by class and chapter, used with 1/11 for the downloaded chapter and 1/12 for the
	 * other.
	 */
	private static final String CHAPTER = "question_class_id=? and question_chapter_id=?";

	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/**
	 * Closes the cursor after counting, so repeated queries leave none open.
	 */
	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/** Clicks a chapter row; returns the activity it started at once, or null. */
	private static Intent open(ChapterFragmentActivity chapters, int row) {
		Bank.click(Bank.chapterList(chapters), row);
		// getNextStartedActivity removes the intent it returns and gives null when the click only
		// opened a dialog.
		return Shadows.shadowOf(chapters).getNextStartedActivity();
	}

	/** Downloads chapter 11 and takes the practice it starts off the queue of started activities. */
	private static void download() throws Exception {
		// Removing the download's intent keeps it from being returned by the test's own
		// getNextStartedActivity calls.
		Shadows.shadowOf(Bank.download(0, 0, 0)).getNextStartedActivity();
	}

	@Test
	public void classListMarksTheDownloadedClass() throws Exception {
		download();
		BankQuestionPractice bank = Bank.classes(0);
		ListView list = (ListView) bank.findViewById(R.id.zhangjielianxi_listview);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("计算机基础", ((TextView) first.findViewById(R.id.class_item_name)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.class_item_name_2).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.class_item_name_2).getVisibility());
	}

	@Test
	public void sameVersionOpensPracticeAndAnotherChapterPrompts() throws Exception {
		download();
		ChapterFragmentActivity chapters = Bank.chapters(0, 0);
		Dialog before = ShadowDialog.getLatestDialog();
		Intent practice = open(chapters, 0);
		assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("11", practice.getStringExtra("chapterId"));
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(open(chapters, 1));
		assertNotSame(before, ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.else_prompt).performClick();
		assertEquals("12", Shadows.shadowOf(chapters).getNextStartedActivity().getStringExtra("chapterId"));
		assertEquals(0, count(new ManagerDBHelper(chapters).queryTQuestionLog(CHAPTER, new String[] { "1", "12" })));
	}

	@Test
	public void chapterListIsKeptWhenTheScreenTurns() throws Exception {
		BankQuestionPractice bank = Bank.classes(0);
		Bank.click((ListView) bank.findViewById(R.id.zhangjielianxi_listview), 0);
		ChapterFragmentActivity chapters = Bank.turned(bank, (ChapterFragmentActivity c) -> Bank.chapterList(c).getAdapter().getCount() > 0);
		assertEquals(2, Bank.chapterList(chapters).getAdapter().getCount());
		assertNull(open(chapters, 1));
		ShadowDialog.getLatestDialog().findViewById(R.id.else_prompt).performClick();
		assertEquals("12", Shadows.shadowOf(chapters).getNextStartedActivity().getStringExtra("chapterId"));
	}

	@Test
	public void changedVersionPromptsAndItsDownloadReplacesTheRows() throws Exception {
		download();
		ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());
		db.updateTQuestionLog(CHAPTER, new String[] { "1", "11" }, 1);
		final ChapterFragmentActivity chapters = Bank.chapters(0, 0);
		assertNull(open(chapters, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.is_prompt).performClick();
		// peekNextStartedActivity leaves the intent queued.
		StandIn.await(() -> Shadows.shadowOf(chapters).peekNextStartedActivity() != null);
		assertEquals(3, count(db.query(CHAPTER, new String[] { "1", "11" })));
		assertEquals(4, count(db.queryTAnswer("question_id=?", new String[] { "111" })));
		assertEquals(2, count(db.queryTAnswer("question_id=?", new String[] { "113" })));
		Cursor log = db.queryTQuestionLog(null, null);
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals(2, log.getInt(log.getColumnIndex("version")));
	}

	@Test
	public void noBankOfTheTabsTypeGivesTheToast() throws Exception {
		MainActivity main = Bank.start(0);
		for (int id : new int[] { R.id.qianghua_lianxi_zonghe, R.id.shunxu_lianxi_zonghe, R.id.suiji_lianxi_blue }) {
			main.findViewById(id).performClick();
		}
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		download();
		main = Bank.start(1);
		for (int id : new int[] { R.id.qianghua_lianxi, R.id.shunxu_lianxi, R.id.suiji_lianxi }) {
			main.findViewById(id).performClick();
		}
		assertEquals(6, ShadowToast.shownToastCount());
		assertEquals("没有题库,请到章节练习中下载题库!!", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}
}
