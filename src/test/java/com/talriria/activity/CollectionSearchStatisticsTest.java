/*
 * Drives the collection, search and statistics screens end to end under Robolectric. practise
 * answers or collects questions in a downloaded chapter, and the tests then read the results back
 * through the UI and through ManagerDBHelper. The static helpers wait for pagers and lists that
 * fill in after the activity appears, build grid cells through the adapter, and read is_collection
 * straight from the question table. Each test starts from the StandIn.start call in the @Before
 * method. The last test instead points ConnectTool.serverUrl at a closed port and puts the old
 * value back afterwards.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.tool.ConnectTool;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.User;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CollectionSearchStatisticsTest {
	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/**
	 * Waits until the pager has an adapter, because it can be set after the activity is handed
	 * back; callers then read pages without racing the load.
	 */
	private static ViewPager pages(Activity screen, int pagerId) throws Exception {
		final ViewPager pager = (ViewPager) screen.findViewById(pagerId);
		StandIn.await(() -> pager.getAdapter() != null);
		return pager;
	}

	/**
	 * Returns the view of the adapter's primary item, which these tests treat as the page on
	 * screen; any adapter other than MyFragmentPagerAdapter fails the cast.
	 */
	private static View page(ViewPager pager) {
		return ((MyFragmentPagerAdapter) pager.getAdapter()).getPrimaryItem().getView();
	}

	/**
	 * Clicks a cell using a view freshly built by the adapter rather than getChildAt, so it works
	 * even when the grid has laid out no children yet; the position doubles as the row id.
	 */
	private static void grid(Activity screen, int gridId, int position) {
		GridView grid = (GridView) screen.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The question id must have a row in the table, otherwise getInt on the unpositioned cursor
	 * throws instead of returning 0.
	 */
	private static int isCollection(String questionId) {
		Cursor cursor = new ManagerDBHelper(RuntimeEnvironment.getApplication()).query("question_id=?", new String[] { questionId });
		cursor.moveToFirst();
		return cursor.getInt(cursor.getColumnIndex("is_collection"));
	}

	/** Practises a chapter: the single choice answered right if answered > 0, the multi-select wrong if answered > 1, the true/false collected. */
	private static void practise(int tab, int classRow, int chapterRow, int answered) throws Exception {
		Activity practice = Bank.next(Bank.download(tab, classRow, chapterRow));
		ViewPager pager = pages(practice, R.id.content_tiku1_diyizhang);
		if (answered > 0) {
			((CheckBox) page(pager).findViewById(R.id.checkBox)).setChecked(true);
		}
		grid(practice, R.id.gridView_diyizhang, 3);
		if (answered > 1) {
			((CheckBox) page(pager).findViewById(R.id.checkBox_diyizhang)).setChecked(true);
			page(pager).findViewById(R.id.submit_f).performClick();
		}
		// Together with the earlier tap on cell 3, this reaches the third question, the true/false
		// one, and cell 2 then collects it; when answered > 1 the multi-select is answered on the
		// second page in between.
		grid(practice, R.id.gridView_diyizhang, 3);
		grid(practice, R.id.gridView_diyizhang, 2);
		// Back opens a confirmation dialog, and make_sure is the button that accepts it.
		practice.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
	}

	/**
	 * Types the keyword into the start screen's search box and returns the results screen once its
	 * list has an adapter.
	 */
	private static Activity search(String name) throws Exception {
		MainActivity main = Bank.start(0);
		((EditText) main.findViewById(R.id.search_edittext)).setText(name);
		main.findViewById(R.id.search).performClick();
		final Activity query = Bank.next(main);
		StandIn.await(() -> ((ListView) query.findViewById(R.id.mycollection_listview)).getAdapter() != null);
		return query;
	}

	@Test
	public void collectedQuestionShowsInMyCollectionUntilUncollected() throws Exception {
		// Collects only the true/false question, whose id 113 is checked below, and answers
		// nothing.
		practise(0, 0, 0, 0);
		MainActivity main = Bank.start(0);
		MainActivityTest.clickMenu(main, "我的收藏");
		Activity collection = Bank.next(main);
		ViewPager pager = pages(collection, R.id.content_colle_topic);
		// 1/1 because the collection holds just the one question collected above.
		assertEquals("1/1", text(collection, R.id.problemnum));
		assertEquals("\n\t内存断电后其中的数据会丢失。\n", ((TextView) page(pager).findViewById(R.id.thetitle2)).getText().toString());
		// On the collection screen cell 2 uncollects the shown question, and the change is already
		// in the database when the next line reads it.
		grid(collection, R.id.gridView_colle_topic, 2);
		assertEquals(0, isCollection("113"));
		MainActivityTest.clickMenu(main, "我的收藏");
		// Reopening the collection after the uncollect gives a pager with no pages at all.
		assertEquals(0, pages(Bank.next(main), R.id.content_colle_topic).getAdapter().getCount());
	}

	/**
	 * Resource id that the third grid cell's icon was created from, read through the Robolectric
	 * shadow of its drawable; the grid must have laid out its children.
	 */
	private static int collectIcon(Activity detail) {
		ImageView icon = (ImageView) ((GridView) detail.findViewById(R.id.gridView_colle_topic)).getChildAt(2).findViewById(R.id.shang);
		return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchListsSingleThenMultiThenTrueFalseAndOpensTheChosenRow() throws Exception {
		Bank.download(0, 0, 0);
		Bank.download(0, 0, 1);
		// Marks question 111 collected straight in the database, without going through the UI.
		new ManagerDBHelper(RuntimeEnvironment.getApplication()).updateTQuestion("question_id=?", new String[] { "111" }, "is_collection", 1);
		Activity query = search("的");
		ListView list = (ListView) query.findViewById(R.id.mycollection_listview);
		// Expected rows for the keyword 的 across both downloaded chapters: two single choice, two
		// multi-select, then the true/false one, each listed with a leading tab.
		String[] names = { "计算机的中央处理器简称是？", "HTTP默认使用的端口是？", "下列属于输入设备的有？", "下列属于传输层协议的有？", "内存断电后其中的数据会丢失。" };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals("\t" + names[i], ((User) list.getAdapter().getItem(i)).getName());
		}
		Bank.click(list, 2);
		Activity detail = Bank.next(query);
		ViewPager pager = pages(detail, R.id.content_colle_topic);
		// Opening row 2 of 5 puts the detail pager on its third page, so the counter reads 3/5.
		assertEquals("3/5", text(detail, R.id.problemnum));
		assertEquals(R.drawable.cancel, collectIcon(detail));
		assertEquals("\n\t" + names[2] + "\n", ((TextView) page(pager).findViewById(R.id.title_c)).getText().toString());
		// Cell 1 reveals the answer block and the explanation of the shown question.
		grid(detail, R.id.gridView_colle_topic, 1);
		assertEquals(View.VISIBLE, page(pager).findViewById(R.id.resolution_to_first).getVisibility());
		assertEquals("键盘和鼠标向计算机输入信息，显示器和打印机输出信息。", ((TextView) page(pager).findViewById(R.id.parsing)).getText().toString());
	}

	@Test
	public void turningTheScreenKeepsTheResultsAndTheOpenedQuestion() throws Exception {
		Bank.download(0, 0, 0);
		MainActivity main = Bank.start(0);
		((EditText) main.findViewById(R.id.search_edittext)).setText("的");
		main.findViewById(R.id.search).performClick();
		// Bank.turned is given the state the results screen must reach, an adapter on its list,
		// and the screen it returns is the one checked.
		Activity query = Bank.turned(main, (Activity q) -> ((ListView) q.findViewById(R.id.mycollection_listview)).getAdapter() != null);
		ListView list = (ListView) query.findViewById(R.id.mycollection_listview);
		// Only chapter 0 is downloaded here, so 的 matches 3 questions instead of the 5 in the
		// previous test.
		assertEquals(3, list.getAdapter().getCount());
		Bank.click(list, 1);
		// Row 1 of 3 opens on the second page, hence 2/3 after the detail screen also turns.
		Activity detail = Bank.turned(query, (Activity d) -> ((ViewPager) d.findViewById(R.id.content_colle_topic)).getAdapter() != null);
		assertEquals("2/3", text(detail, R.id.problemnum));
		assertEquals("\n\t下列属于输入设备的有？\n", ((TextView) page(pages(detail, R.id.content_colle_topic)).findViewById(R.id.title_c)).getText().toString());
	}

	@Test
	public void collectedTrueFalseOpenedFromSearchUncollectsOnFirstTap() throws Exception {
		// Collects question 113, so it is already collected when search opens it.
		practise(0, 0, 0, 0);
		Activity query = search("内存");
		Bank.click((ListView) query.findViewById(R.id.mycollection_listview), 0);
		Activity detail = Bank.next(query);
		ViewPager pager = pages(detail, R.id.content_colle_topic);
		assertEquals("内存（RAM）是易失性存储器。", ((TextView) page(pager).findViewById(R.id.parsing_judge)).getText().toString());
		// A single tap on cell 2 must clear is_collection rather than set it again.
		grid(detail, R.id.gridView_colle_topic, 2);
		assertEquals(0, isCollection("113"));
	}

	@Test
	public void statisticsCountRightAndWrongAnswersOfBothKinds() throws Exception {
		// Tab 0 gets its single choice right and its multi-select wrong; tab 1 gets only its
		// single choice right. Worked through: tab 0 answered 2 of 3 (66.67%), with 1 right and 1
		// wrong (50.00% each); tab 1 answered 1 of 3 (33.33%), with 1 right (100.00%) and 0 wrong
		// (0.00%).
		practise(0, 0, 0, 2);
		practise(1, 0, 0, 1);
		MainActivity main = Bank.start(0);
		MainActivityTest.clickMenu(main, "数据统计");
		final Activity stats = Bank.next(main);
		// Waits for the total to be filled in, since the counts arrive after the screen opens.
		StandIn.await(() -> text(stats, R.id.total_compre).length() > 0);
		int[] ids = { R.id.total_compre, R.id.totalpercent_compre, R.id.correct_compre, R.id.correctpercent_compre, R.id.err_compre,
				R.id.errpercent_compre, R.id.total_bussiness, R.id.totalpercent_bussiness, R.id.correct_bussiness,
				R.id.correctpercent_bussiness, R.id.err_bussiness, R.id.errpercent_bussiness };
		String[] shown = { "2", "66.67%", "1", "50.00%", "1", "50.00%", "1", "33.33%", "1", "100.00%", "0", "0.00%" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(stats, ids[i]));
		}
	}

	@Test
	public void statisticsWithNothingFromTheServerShowsTheDialog() throws Exception {
		// Port 0 lets the system pick a free port, and closing the socket straight away leaves a
		// local address with nothing listening, so requests there fail.
		ServerSocket socket = new ServerSocket(0);
		// ConnectTool.serverUrl is static and shared by every test, hence the copy that the
		// finally block restores.
		String kept = ConnectTool.serverUrl;
		ConnectTool.serverUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
		try {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			MainActivityTest.clickMenu(main, "数据统计");
			final Activity stats = Bank.next(main);
			StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("未能从服务器取得题目总数,无法统计！！", Shadows.shadowOf(dialog).getMessage().toString());
			// Accepting the dialog must finish the statistics screen.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			StandIn.await(() -> stats.isFinishing());
			assertTrue(stats.isFinishing());
		} finally {
			ConnectTool.serverUrl = kept;
		}
	}
}
