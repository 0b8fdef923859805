/*
 * Runs the practice modes of the start screen against downloaded chapters. It checks which
 * questions they page through and what an answer writes back to t_question. Helpers wait for each
 * pager's adapter, reach the primary fragment and read its question id by its concrete type, press
 * cells of the bottom grid, and read if_right, wrong_or_calibration and do_wrong_num through
 * ManagerDBHelper. strengthen, pager and record are package-visible.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.IndividualChoiceFir;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.MultiSelect;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.TrueOrFalF;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** 顺序练习, 随机练习 and 强化练习 from the start screen on downloaded chapters. */
@RunWith(RobolectricTestRunner.class)
public class DrillTest {
	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void orderPracticePagesThroughTheTabsChapterInOrder() throws Exception {
		// Chapter 0 of both tabs is downloaded but tab 1 is opened, so only tab 1's questions 311
		// to 313 may appear.
		Bank.download(0, 0, 0);
		Bank.download(1, 0, 0);
		MainActivity main = Bank.start(1);
		main.findViewById(R.id.shunxu_lianxi).performClick();
		Activity order = Bank.next(main);
		ViewPager pager = pager(order, R.id.content_layout_shunxulianxi);
		TextView counter = (TextView) order.findViewById(R.id.whatproblemis);
		assertEquals("1/3", counter.getText().toString());
		// Cell 1 shows the prompt area of the current page.
		press(order, R.id.gridView_shunxu, 1);
		assertEquals(View.VISIBLE, page(pager).getView().findViewById(R.id.prompt).getVisibility());
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			ids.add(questionId(page(pager)));
			// Cell 3 moves on; the third press happens on the last page, which keeps the counter
			// at 3/3 and raises the toast checked below.
			press(order, R.id.gridView_shunxu, 3);
		}
		assertEquals(Arrays.asList(311, 312, 313), ids);
		assertEquals("3/3", counter.getText().toString());
		assertEquals("已经是最后一题练习", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void randomPracticeShowsOnlyTheTabsQuestions() throws Exception {
		Bank.download(0, 0, 0);
		Bank.download(1, 0, 0);
		MainActivity main = Bank.start(1);
		main.findViewById(R.id.suiji_lianxi).performClick();
		Activity random = Bank.next(main);
		ViewPager pager = pager(random, R.id.content_layout_suijilianxi);
		HashSet<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 3; i++) {
			ids.add(questionId(page(pager)));
			press(random, R.id.gridView_suiji, 3);
		}
		// Compared as sets, so the order in which random practice shows the questions is not
		// checked.
		assertEquals(new HashSet<Integer>(Arrays.asList(311, 312, 313)), ids);
		assertEquals("3/3", ((TextView) random.findViewById(R.id.currentproblem)).getText().toString());
	}

	@Test
	public void randomPracticeKeepsItsPagesWhenTheScreenTurns() throws Exception {
		Bank.download(1, 0, 0);
		Bank.download(1, 0, 1);
		MainActivity main = Bank.start(1);
		main.findViewById(R.id.suiji_lianxi).performClick();
		// The screen turns before the pages load, and the six ids seen afterwards must still span
		// both downloaded chapters of tab 1.
		Activity random = Bank.turned(main, (Activity r) -> ((ViewPager) r.findViewById(R.id.content_layout_suijilianxi)).getAdapter() != null);
		ViewPager pager = pager(random, R.id.content_layout_suijilianxi);
		HashSet<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 6; i++) {
			ids.add(questionId(page(pager)));
			press(random, R.id.gridView_suiji, 3);
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(311, 312, 313, 321, 322, 323)), ids);
	}

	@Test
	public void gridTapsBeforeThePagesLoadAreIgnored() throws Exception {
		Bank.download(1, 0, 0);
		MainActivity main = Bank.start(1);
		main.findViewById(R.id.shunxu_lianxi).performClick();
		main.findViewById(R.id.suiji_lianxi).performClick();
		for (int grid : new int[] { R.id.gridView_suiji, R.id.gridView_shunxu }) {
			// Each started intent is built into its activity but only created, so its grid exists
			// while its pages have not loaded.
			Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// Taps each of the four cells with a null view; the test fails only if a tap throws.
			for (int cell = 0; cell < 4; cell++) {
				((GridView) screen.get().findViewById(grid)).performItemClick(null, cell, cell);
			}
			// After starting and resuming, the grid must still fill.
			screen.start().resume();
			StandIn.await(() -> ((GridView) screen.get().findViewById(grid)).getCount() > 0);
		}
	}

	@Test
	public void strengthenSingleChoiceRecordsAWrongAnswer() throws Exception {
		Bank.download(1, 0, 0);
		// Row 0 of tab 1's list is the single choice question; checkBox1 is a wrong choice here,
		// and leaving stores (2, 1, 1).
		Activity single = strengthen(1, 0);
		ViewPager pager = pager(single, R.id.content_layout_danxiangxuanze);
		assertEquals("单选题", ((TextView) single.findViewById(R.id.titletype_i)).getText().toString());
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(311, questionId(page(pager)));
		page(pager).getView().findViewById(R.id.checkBox1).performClick();
		single.findViewById(R.id.fanhui_danxiangxuanze).performClick();
		assertEquals(Arrays.asList(2, 1, 1), record(311));
	}

	@Test
	public void strengthenMultiSelectRecordsARightAnswer() throws Exception {
		Bank.download(1, 0, 0);
		Activity multi = strengthen(1, 2);
		ViewPager pager = pager(multi, R.id.content_layout_danxiangxuanze);
		assertEquals("多选题", ((TextView) multi.findViewById(R.id.titletype_i)).getText().toString());
		assertEquals(1, pager.getAdapter().getCount());
		View view = page(pager).getView();
		assertEquals(312, questionId(page(pager)));
		// Ticks three choices and then submits; the question records (1, 0, 0), the values a right
		// answer leaves here.
		for (int id : new int[] { R.id.checkBox_diyizhang, R.id.checkBox1_diyizhang, R.id.checkBox2_diyizhang, R.id.submit_f }) {
			view.findViewById(id).performClick();
		}
		multi.findViewById(R.id.fanhui_danxiangxuanze).performClick();
		assertEquals(Arrays.asList(1, 0, 0), record(312));
	}

	@Test
	public void strengthenTrueOrFalseScoresTheChosenWord() throws Exception {
		Bank.download(1, 0, 0);
		Bank.download(1, 0, 1);
		// Row 1 opens one true/false question from each downloaded chapter, hence 1/2, with ids
		// 313 and then 323.
		Activity judge = strengthen(1, 1);
		ViewPager pager = pager(judge, R.id.content_layout_trueorfalse);
		assertEquals("1/2", ((TextView) judge.findViewById(R.id.whatproblemis_t)).getText().toString());
		for (int i = 0; i < 2; i++) {
			assertEquals(i == 0 ? 313 : 323, questionId(page(pager)));
			TextView right = (TextView) page(pager).getView().findViewById(R.id.check2Box);
			assertEquals("正确", right.getText().toString());
			right.performClick();
			press(judge, R.id.gridView_tof, 3);
		}
		judge.findViewById(R.id.exit_truefalse).performClick();
		// The same word 正确 is right for 313 and wrong for 323.
		assertEquals(Arrays.asList(1, 0, 0), record(313));
		assertEquals(Arrays.asList(2, 1, 1), record(323));
	}

	/** 强化练习 of the tab, then its list row: 0 单项选择题, 1 判断题, 2 多项选择题. */
	static Activity strengthen(int tab, int row) throws Exception {
		// Tab 0 has its own strengthen button id, and every other tab uses qianghua_lianxi; the
		// first row's class name is asserted before the row is clicked.
		MainActivity main = Bank.start(tab);
		main.findViewById(tab == 0 ? R.id.qianghua_lianxi_zonghe : R.id.qianghua_lianxi).performClick();
		Activity kinds = Bank.next(main);
		ListView list = (ListView) kinds.findViewById(R.id.qianghualianxi_listview);
		assertEquals("单项选择题", ((com.talriria.tool.GroupItem) list.getAdapter().getItem(0)).className);
		Bank.click(list, row);
		return Bank.next(kinds);
	}

	/**
	 * Waits for the pager's adapter before handing the pager back.
	 */
	static ViewPager pager(Activity activity, int id) throws Exception {
		final ViewPager pager = (ViewPager) activity.findViewById(id);
		StandIn.await(() -> pager.getAdapter() != null);
		return pager;
	}

	/**
	 * The adapter's primary item, which the tests treat as the current page.
	 */
	private static Fragment page(ViewPager pager) {
		return ((MyFragmentPagerAdapter) pager.getAdapter()).getPrimaryItem();
	}

	/** Clicks a cell of the bottom grid: 0 上一题, 1 答案/解析, 2 收藏此题, 3 下一题. */
	private static void press(Activity activity, int gridId, int position) throws Exception {
		// Uses getChildAt, so the grid must already have laid out at least position + 1 children.
		GridView grid = (GridView) activity.findViewById(gridId);
		grid.performItemClick(grid.getChildAt(position), position, position);
		StandIn.await(() -> true);
	}

	/**
	 * Any fragment that is neither IndividualChoiceFir nor MultiSelect is cast to TrueOrFalF, so
	 * an unexpected type throws ClassCastException.
	 */
	private static int questionId(Fragment page) {
		if (page instanceof IndividualChoiceFir) {
			return ((IndividualChoiceFir) page).getQuestion().getQuestionId();
		}
		if (page instanceof MultiSelect) {
			return ((MultiSelect) page).getQuestion().getQuestionId();
		}
		return ((TrueOrFalF) page).getQuestion().getQuestionId();
	}

	/** if_right, wrong_or_calibration and do_wrong_num of a question in t_question. */
	static List<Integer> record(int questionId) {
		// The question must have a row, which assertTrue on moveToFirst enforces; the three values
		// come back in the Javadoc's order.
		Cursor c = new ManagerDBHelper(RuntimeEnvironment.getApplication()).query("question_id=?",
				new String[] { String.valueOf(questionId) });
		assertTrue(c.moveToFirst());
		return Arrays.asList(c.getInt(c.getColumnIndex("if_right")), c.getInt(c.getColumnIndex("wrong_or_calibration")),
				c.getInt(c.getColumnIndex("do_wrong_num")));
	}
}
