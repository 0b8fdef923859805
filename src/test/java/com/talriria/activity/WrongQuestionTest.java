/*
 * Checks the 错题 tab. Questions answered wrongly appear in Classification lists by kind and source,
 * and the 综合类/业务类 filter splits them. It also covers how wrong-question practice pages, how
 * questions answered right move to the calibration area of rows 6 and 7, how collect icons follow
 * each question's stored state, how true/false drills upload, and how screens keep their contents
 * over a turn. Wrong questions come either from answerWrong, which practises a chapter, or from
 * wrong, which writes rows directly. open, list, pages and page wait in turn for the started
 * screen, its list adapter and its pager.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.classification.Classification;
import com.talriria.tool.BaseAdapter.UserTOC;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WrongQuestionTest {
	/**
	 * Single-choice titles: CPU from the tab-0 download and CASH from the tab-1 download, as
	 * filtersSplitByClassType shows.
	 */
	private static final String CPU = "计算机的中央处理器简称是？";
	private static final String CASH = "现行流通人民币纸币的最大面额是？";

	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/** Practises a chapter: its single-choice question (page 0) answered B, wrong; with multi also its multi-select only A. */
	private void answerWrong(int tab, int classRow, int chapterRow, boolean multi) throws Exception {
		Activity practice = Bank.next(Bank.download(tab, classRow, chapterRow));
		int pager = R.id.content_tiku1_diyizhang;
		pages(practice, pager);
		page(practice, pager).findViewById(R.id.checkBox1).performClick();
		if (multi) {
			// This grid uses getChildAt, so it relies on the practice's grid being laid out; it
			// does not idle the looper.
			grid(practice, R.id.gridView_diyizhang, 3);
			page(practice, pager).findViewById(R.id.checkBox_diyizhang).performClick();
			page(practice, pager).findViewById(R.id.submit_f).performClick();
		}
		leave(practice);
	}

	/**
	 * Unlike PracticeTest.leave, this also asserts that the screen finishes.
	 */
	static void leave(Activity screen) {
		screen.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Each call builds a new MainActivity, so the tab reflects the database at that moment.
	 */
	static MainActivity wrongTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tab_wrong).performClick();
		return main;
	}

	/** The screen that row of the 错题 tab opens (row = source * 3 + kind - 1). */
	private static Activity open(MainActivity main, int row) throws Exception {
		// Example: row 4 is 1 * 3 + 2 - 1, meaning source 1 (exam) and kind 2 (multi-select), as
		// the row comments in the tests below use it.
		Bank.click((ListView) main.findViewById(R.id.wrong_exercises_listview), row);
		return Bank.next(main);
	}

	private static ListView list(final Activity screen, final int id) throws Exception {
		// Waits until the list exists and has an adapter; filters switch between title_of_class,
		// title_of_compre and title_of_bus.
		StandIn.await(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null);
		return (ListView) screen.findViewById(id);
	}

	private static String name(ListView list, int row) {
		return ((UserTOC) list.getAdapter().getItem(row)).getName().trim();
	}

	/** Picks item of the Classification's PopMenu (选全部, 综合类, 业务类). */
	private static void filter(Activity classification, int item) {
		// Opens the popup, clicks the row in the latest popup's ListView, then idles so the chosen
		// list is shown.
		classification.findViewById(R.id.typeofall).performClick();
		Bank.click((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pages(final Activity screen, final int pager) throws Exception {
		// Waits only for the adapter; page() still assumes a primary item is set.
		StandIn.await(() -> ((ViewPager) screen.findViewById(pager)).getAdapter() != null);
	}

	private static View page(Activity screen, int pager) {
		return ((MyFragmentPagerAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter()).getPrimaryItem().getView();
	}

	private static void grid(Activity screen, int id, int cell) {
		GridView grid = (GridView) screen.findViewById(id);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	/** The picture of the collect cell (收藏此题). */
	private static String collectIcon(Activity screen, int gridId) {
		// Reads the picture on cell 2 and returns its resource entry name, such as cancel or
		// shouchang_citi.
		ImageView icon = (ImageView) ((GridView) screen.findViewById(gridId)).getChildAt(2).findViewById(R.id.error_imageview);
		return screen.getResources().getResourceEntryName(Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** Marks the downloaded questions wrong in practice (t_question) and as exam wrong questions (t_question_exam). */
	private static ManagerDBHelper wrong(int... ids) {
		ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());
		for (int id : ids) {
			String[] arg = { String.valueOf(id) };
			// Marks the practice row as wrong.
			db.updateTQuestion("question_id=?", arg, "wrong_or_calibration", 1);
			Cursor row = db.query("question_id=?", arg);
			row.moveToFirst();
			// The exam row is built from the practice row's name and type, so both tables describe
			// the same question.
			Question question = new Question();
			question.questionId = id;
			question.questionName = row.getString(row.getColumnIndex("question_name"));
			question.questionType = row.getInt(row.getColumnIndex("question_type"));
			question.wrongOrCalibration = 1;
			row.close();
			db.add("t_question_exam", question);
		}
		// Returned so callers can chain, as in wrong(111, 112).addAnswer(...).
		return db;
	}

	static Activity wrongPractice(MainActivity main, int row, int listRow) throws Exception {
		// Opens a 错题 row, clicks listRow of its unfiltered list, and waits for the practice pager.
		Activity classification = open(main, row);
		Bank.click(list(classification, R.id.title_of_class), listRow);
		Activity practice = Bank.next(classification);
		pages(practice, R.id.content_layout_wodecuoti);
		return practice;
	}

	@Test
	public void wrongAnswerShowsInItsKindAndSourceOnly() throws Exception {
		answerWrong(0, 0, 0, false);
		MainActivity main = wrongTab();
		ListView single = list(open(main, 0), R.id.title_of_class);
		assertEquals(1, single.getAdapter().getCount());
		assertEquals(CPU, name(single, 0));
		assertEquals(1, ((UserTOC) single.getAdapter().getItem(0)).getErrNum());
		assertEquals(0, list(open(main, 1), R.id.title_of_class).getAdapter().getCount());
		assertEquals(0, list(open(main, 3), R.id.title_of_class).getAdapter().getCount());
	}

	@Test
	public void filtersSplitByClassType() throws Exception {
		answerWrong(0, 0, 0, false);
		answerWrong(1, 0, 0, false);
		Activity classification = open(wrongTab(), 0);
		assertEquals(2, list(classification, R.id.title_of_class).getAdapter().getCount());
		filter(classification, 1);
		ListView comprehensive = list(classification, R.id.title_of_compre);
		assertEquals("综合类", text(classification, R.id.typeoftext));
		assertEquals(1, comprehensive.getAdapter().getCount());
		assertEquals(CPU, name(comprehensive, 0));
		filter(classification, 2);
		ListView business = list(classification, R.id.title_of_bus);
		assertFalse(comprehensive.isShown());
		assertEquals(1, business.getAdapter().getCount());
		assertEquals(CASH, name(business, 0));
		Bank.click(business, 0);
		Activity practice = Bank.next(classification);
		pages(practice, R.id.content_layout_wodecuoti);
		assertEquals("1/1", text(practice, R.id.whatproblemis_e));
		assertEquals(CASH, ((TextView) page(practice, R.id.content_layout_wodecuoti).findViewById(R.id.thetitle)).getText().toString().trim());
	}

	@Test
	public void practiceOpensAtTheChosenRow() throws Exception {
		answerWrong(0, 0, 0, false);
		answerWrong(1, 0, 0, false);
		MainActivity main = wrongTab();
		ListView all = list(open(main, 0), R.id.title_of_class);
		Activity practice = wrongPractice(main, 0, 1);
		int pager = R.id.content_layout_wodecuoti;
		assertEquals("2/2", text(practice, R.id.whatproblemis_e));
		assertEquals(name(all, 1), ((TextView) page(practice, pager).findViewById(R.id.thetitle)).getText().toString().trim());
		grid(practice, R.id.gridView_wodecuoti, 3);
		assertEquals("这是最后一题", ShadowToast.getTextOfLatestToast());
		grid(practice, R.id.gridView_wodecuoti, 0);
		assertEquals("1/2", text(practice, R.id.whatproblemis_e));
		View analysis = page(practice, pager).findViewById(R.id.prompt);
		assertEquals(View.INVISIBLE, analysis.getVisibility());
		grid(practice, R.id.gridView_wodecuoti, 1);
		assertEquals(View.VISIBLE, analysis.getVisibility());
	}

	@Test
	public void calibrationAreaPagesThroughTheCorrectedQuestionsOfAKind() throws Exception {
		answerWrong(0, 0, 0, false);
		answerWrong(1, 0, 0, false);
		MainActivity main = wrongTab();
		Activity practice = wrongPractice(main, 0, 0);
		page(practice, R.id.content_layout_wodecuoti).findViewById(R.id.checkBox).performClick();
		grid(practice, R.id.gridView_wodecuoti, 3);
		page(practice, R.id.content_layout_wodecuoti).findViewById(R.id.checkBox).performClick();
		leave(practice);
		assertEquals(0, list(open(main, 0), R.id.title_of_class).getAdapter().getCount());
		Activity area = open(main, 6);
		pages(area, R.id.content_layout_pbc);
		assertEquals("1/2", text(area, R.id.whatproblemis_pbc));
		grid(area, R.id.gridView_pbc, 3);
		assertEquals("2/2", text(area, R.id.whatproblemis_pbc));
		grid(area, R.id.gridView_pbc, 3);
		assertEquals("已经是最后一题练习", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calibrationAreaWithNoneClosesByTheDialog() throws Exception {
		final Activity area = open(wrongTab(), 6);
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
		assertFalse(area.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_hasnone).performClick();
		assertTrue(area.isFinishing());
	}

	@Test
	public void collectCellShowsTheOpeningQuestionsState() throws Exception {
		answerWrong(0, 0, 0, true);
		MainActivity main = wrongTab();
		Activity single = wrongPractice(main, 0, 0);
		assertEquals("cancel", collectIcon(single, R.id.gridView_wodecuoti));
		grid(single, R.id.gridView_wodecuoti, 2);
		assertEquals("shouchang_citi", collectIcon(single, R.id.gridView_wodecuoti));
		leave(single);
		Activity multi = wrongPractice(main, 1, 0);
		assertEquals("cancel", collectIcon(multi, R.id.gridView_wodecuoti));
		View page = page(multi, R.id.content_layout_wodecuoti);
		page.findViewById(R.id.checkBox_diyizhang).performClick();
		page.findViewById(R.id.checkBox1_diyizhang).performClick();
		page.findViewById(R.id.submit_f).performClick();
		leave(multi);
		single = wrongPractice(main, 0, 0);
		assertEquals("shouchang_citi", collectIcon(single, R.id.gridView_wodecuoti));
		page(single, R.id.content_layout_wodecuoti).findViewById(R.id.checkBox).performClick();
		leave(single);
		Activity area = open(main, 7);
		pages(area, R.id.content_layout_pbc);
		assertEquals("cancel", collectIcon(area, R.id.gridView_pbc));
	}

	@Test
	public void trueOrFalsePracticeWithTheSwitchOnJudgesAndUploadsTheTickedWord() throws Exception {
		PracticeTest.onlineWithTheSwitchOn("tfpractice");
		Bank.download(1, 0, 1);
		Bank.download(1, 2, 0);
		Activity strengthen = DrillTest.strengthen(1, 1);
		Map<Integer, Answer> ticked = Bank.tickTrueOrFalse(DrillTest.pager(strengthen, R.id.content_layout_trueorfalse), true);
		assertEquals(34, ticked.size());
		strengthen.findViewById(R.id.exit_truefalse).performClick();
		for (Map.Entry<Integer, Answer> t : ticked.entrySet()) {
			assertEquals(t.getValue().getIsCorrect() == 1 ? Arrays.asList(1, 0, 0) : Arrays.asList(2, 1, 1), DrillTest.record(t.getKey()));
		}
		PracticeTest.assertUploads("tfpractice", 0, ticked);
		Activity wrong = wrongPractice(wrongTab(), 2, 0);
		Map<Integer, Answer> again = Bank.tickTrueOrFalse((ViewPager) wrong.findViewById(R.id.content_layout_wodecuoti), false);
		assertEquals(17, again.size());
		leave(wrong);
		for (int id : again.keySet()) {
			assertEquals(2, (int) DrillTest.record(id).get(1));
		}
		PracticeTest.assertUploads("tfpractice", 34, again);
	}

	@Test
	public void everyWrongPracticeAndTheCalibrationAreaKeepTheirPageOverATurn() throws Exception {
		Bank.download(0, 0, 0);
		// Writes 111, 112 and 113 as wrong in both tables.
		ManagerDBHelper db = wrong(111, 112, 113);
		String[] names = { CPU, "下列属于输入设备的有？", "内存断电后其中的数据会丢失。" };
		int[] titles = { R.id.thetitle, R.id.title_c, R.id.thetitle2 };
		MainActivity main = wrongTab();
		// rows 0-2 practice, 3-5 exam: single, multi, true/false
		for (int row = 0; row < 6; row++) {
			// Each of rows 0 to 5 opens one question whose title view depends on its kind.
			// Example: row 4 gives row % 3 = 1, so title_c shows the multi-select title.
			Activity classification = open(main, row);
			Bank.click(list(classification, R.id.title_of_class), 0);
			Activity practice = Bank.turned(classification, (Activity p) -> ((ViewPager) p.findViewById(R.id.content_layout_wodecuoti)).getAdapter() != null);
			assertEquals("1/1", text(practice, R.id.whatproblemis_e));
			assertEquals(names[row % 3], ((TextView) page(practice, R.id.content_layout_wodecuoti).findViewById(titles[row % 3])).getText().toString().trim());
		}
		// Setting 111 to 2 is what puts it in the row-6 area here.
		db.updateTQuestion("question_id=?", new String[] { "111" }, "wrong_or_calibration", 2);
		Bank.click((ListView) main.findViewById(R.id.wrong_exercises_listview), 6);
		Activity area = Bank.turned(main, (Activity a) -> ((ViewPager) a.findViewById(R.id.content_layout_pbc)).getAdapter() != null);
		assertEquals("1/1", text(area, R.id.whatproblemis_pbc));
		assertEquals(CPU, ((TextView) page(area, R.id.content_layout_pbc).findViewById(R.id.thetitle)).getText().toString().trim());
	}

	@Test
	public void turnedListsKeepTheirRowsAndATurnedPracticeUploadsTheShownAnswer() throws Exception {
		answerWrong(0, 0, 0, false);
		answerWrong(1, 0, 0, false);
		PracticeTest.register("wrongturn");
		PracticeTest.wifi();
		MainActivity main = wrongTab();
		Bank.click((ListView) main.findViewById(R.id.wrong_exercises_listview), 0);
		// The Classification is built through a controller so recreate() can turn it after all
		// three lists have loaded once.
		ActivityController<Classification> screen = Robolectric.buildActivity(Classification.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
		list(screen.get(), R.id.title_of_class);
		filter(screen.get(), 1);
		list(screen.get(), R.id.title_of_compre);
		filter(screen.get(), 2);
		list(screen.get(), R.id.title_of_bus);
		screen.recreate();
		Activity classification = screen.get();
		ListView business = list(classification, R.id.title_of_bus), comprehensive = list(classification, R.id.title_of_compre);
		// After recreation every list keeps its rows. Ticking 100元 on the business question after
		// a turn uploads one right answer, 3111 for question 311.
		assertEquals(2, list(classification, R.id.title_of_class).getAdapter().getCount());
		assertEquals(1, comprehensive.getAdapter().getCount());
		assertEquals(CPU, name(comprehensive, 0));
		assertEquals(1, business.getAdapter().getCount());
		assertEquals(CASH, name(business, 0));
		Bank.click(business, 0);
		Activity practice = Bank.turned(classification, (Activity p) -> ((ViewPager) p.findViewById(R.id.content_layout_wodecuoti)).getAdapter() != null);
		View page = page(practice, R.id.content_layout_wodecuoti);
		assertEquals("100元", ((TextView) page.findViewById(R.id.checkBox)).getText().toString().trim());
		page.findViewById(R.id.checkBox).performClick();
		leave(practice);
		Answer right = new Answer();
		right.setAnswerId(3111);
		right.setIsCorrect(1);
		PracticeTest.assertUploads("wrongturn", 0, Collections.singletonMap(311, right));
	}

	@Test
	public void fiveAnswersShowTheFourLowestAndATickedEmptyBoxLeaves() throws Exception {
		Bank.download(0, 0, 0);
		// 112 gets a fifth answer, and deleting 1114 leaves 111 with three.
		wrong(111, 112).addAnswer("1125", "硬盘", "0", "112");
		RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_answer/1"), "answer_id=?", new String[] { "1114" });
		PracticeTest.wifi();
		MainActivity main = wrongTab();
		// practice, then exam: multi-select with five answers; single choice with three, D ticked
		for (int row : new int[] { 1, 4 }) {
			// For rows 1 and 4, the multi-select's first box is 键盘 with answer AB. Ticking the
			// empty fourth box on the matching single choice, row - 1, still lets the screen
			// finish.
			View page = page(wrongPractice(main, row, 0), R.id.content_layout_wodecuoti);
			assertEquals("键盘", ((TextView) page.findViewById(R.id.checkBox_diyizhang)).getText().toString().trim());
			assertEquals("正确答案:AB", ((TextView) page.findViewById(R.id.correct_answer_c)).getText().toString());
			Activity single = wrongPractice(main, row - 1, 0);
			page(single, R.id.content_layout_wodecuoti).findViewById(R.id.checkBox3).performClick();
			leave(single);
		}
	}
}
