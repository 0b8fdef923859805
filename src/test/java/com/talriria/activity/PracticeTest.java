/*
 * Drives PracticeActivity on chapter 11 and checks what answering, paging, collecting and leaving
 * write to the question rows read through ManagerDBHelper. When a user is registered and Wi-Fi is
 * connected, it also checks the answer logs that reach AppServer. The helpers act on the pager's
 * current page and on the bottom GridView, and grid idles the main looper after each click. Work
 * on other threads is waited for with StandIn.await. register, wifi, onlineWithTheSwitchOn and
 * assertUploads are static, so WrongQuestionTest reuses them.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragmentActivity;
import com.talriria.activity.questionbankbusiness.thequestionbank.questionbank.PracticeActivity;
import com.talriria.tool.MyFragmentPagerAdapter;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.AppServer;

/** PracticeActivity on chapter 11 (pages: 111 single choice, 112 multi-select, 113 true/false). */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * StandIn creates the AppServer only on its first call, and every call points
	 * ConnectTool.serverUrl at that server's port, so each test's requests reach it.
	 */
	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/**
	 * Polls until page() stops returning null. await gives up without failing after 500 rounds of
	 * idling and sleeping 20 ms, about ten seconds, so a page that never appears shows up later as
	 * a NullPointerException rather than as a timeout.
	 */
	static PracticeActivity practice() throws Exception {
		final PracticeActivity practice = Bank.next(Bank.download(0, 0, 0));
		StandIn.await(() -> page(practice) != null);
		return practice;
	}

	/**
	 * Returns the view of the adapter's primary item, which is the question on screen. It is null
	 * while the adapter is unset or has no primary item, and callers poll for exactly that.
	 */
	static View page(PracticeActivity practice) {
		ViewPager pager = (ViewPager) practice.findViewById(R.id.content_tiku1_diyizhang);
		MyFragmentPagerAdapter adapter = (MyFragmentPagerAdapter) pager.getAdapter();
		return adapter == null || adapter.getPrimaryItem() == null ? null : adapter.getPrimaryItem().getView();
	}

	/** Grid buttons: 0 上一题, 1 查看解析, 2 收藏此题, 3 下一题. */
	static void grid(PracticeActivity practice, int button) {
		GridView grid = (GridView) practice.findViewById(R.id.gridView_diyizhang);
		// The cell comes from the adapter's getView with no convert view instead of getChildAt, so
		// the click does not depend on the grid having laid out its children; position and id both
		// take the button index.
		grid.performItemClick(grid.getAdapter().getView(button, null, grid), button, button);
		// Runs what the click posted, so toasts, page changes and database writes are visible to
		// the next assertion.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks the true/false page's right box, or its other box. */
	static void judge(View page, boolean right) {
		// The first box, check2Box, is taken as answer A, so equal flags pick it. For a correct
		// answer ending in B and right false, false == false ticks check2Box, which is the wrong
		// box.
		boolean aRight = ((TextView) page.findViewById(R.id.correctanswer)).getText().toString().endsWith("A");
		page.findViewById(aRight == right ? R.id.check2Box : R.id.check2Box1).performClick();
	}

	static void leave(PracticeActivity practice) {
		practice.onBackPressed();
		// make_sure confirms the dialog that Back opens; practisingWritesTheScore shows that
		// make_false keeps the activity open instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
	}

	static int column(String questionId, String name) {
		// Reads the question row by question_id. moveToFirst is not checked, so a missing row
		// makes getInt throw.
		Cursor c = new ManagerDBHelper(RuntimeEnvironment.getApplication()).query("question_id=?", new String[] { questionId });
		c.moveToFirst();
		return c.getInt(c.getColumnIndex(name));
	}

	@Test
	public void practisingWritesTheScore() throws Exception {
		// Ticks A on single choice 111, which pageButtons shows is correct, then only the first
		// box of multi-select 112 before submitting, then the wrong box on true/false 113.
		PracticeActivity practice = practice();
		page(practice).findViewById(R.id.checkBox).performClick();
		grid(practice, 3);
		page(practice).findViewById(R.id.checkBox_diyizhang).performClick();
		page(practice).findViewById(R.id.submit_f).performClick();
		grid(practice, 3);
		judge(page(practice), false);
		practice.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.make_false).performClick();
		assertFalse(practice.isFinishing());
		leave(practice);
		assertTrue(practice.isFinishing());
		// As asserted, if_right is 1 for a right answer and 2 for a wrong one. A alone on 112 is
		// wrong because its correct answer is AB, as WrongQuestionTest shows. wrong_or_calibration
		// is 1 for 112 and 0 for 111; do_wrong_num is 1 for 113 and 0 for 111.
		assertEquals(1, column("111", "if_right"));
		assertEquals(2, column("112", "if_right"));
		assertEquals(2, column("113", "if_right"));
		assertEquals(0, column("111", "wrong_or_calibration"));
		assertEquals(1, column("112", "wrong_or_calibration"));
		assertEquals(0, column("111", "do_wrong_num"));
		assertEquals(1, column("113", "do_wrong_num"));
	}

	/**
	 * On page 1 of 3, 上一题 only shows a toast, and 查看解析 turns the prompt visible with 正确答案:A. Two
	 * presses of 下一题 reach 3/3, a third shows a toast, and two 上一题 return to page 1.
	 */
	@Test
	public void pageButtons() throws Exception {
		PracticeActivity practice = practice();
		TextView number = (TextView) practice.findViewById(R.id.problemnumber);
		assertEquals("1/3", number.getText().toString());
		// Saved so the test can show that page 1 still shows the same option after paging away and
		// back.
		String option = ((TextView) page(practice).findViewById(R.id.checkBox)).getText().toString();
		grid(practice, 0);
		assertEquals("这是第一题", ShadowToast.getTextOfLatestToast());
		View prompt = page(practice).findViewById(R.id.prompt);
		assertEquals(View.INVISIBLE, prompt.getVisibility());
		grid(practice, 1);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("正确答案:A", ((TextView) prompt.findViewById(R.id.correct_options)).getText().toString());
		grid(practice, 2);
		assertEquals(1, column("111", "is_collection"));
		grid(practice, 3);
		grid(practice, 3);
		assertEquals("3/3", number.getText().toString());
		grid(practice, 3);
		assertEquals("这是最后一题", ShadowToast.getTextOfLatestToast());
		grid(practice, 0);
		assertEquals("2/3", number.getText().toString());
		grid(practice, 0);
		assertEquals(option, ((TextView) page(practice).findViewById(R.id.checkBox)).getText().toString());
	}

	@Test
	public void turningTheScreenKeepsThePagesAndScoresTheShownOnes() throws Exception {
		// The test checks the counter, the title and the scoring on the practice that Bank.turned
		// returns. B on 111 and A alone on 112 are both wrong, hence if_right 2 for each.
		PracticeActivity practice = Bank.turned(Bank.download(0, 0, 0), (PracticeActivity p) -> page(p) != null);
		assertEquals("1/3", ((TextView) practice.findViewById(R.id.problemnumber)).getText().toString());
		assertEquals("计算机的中央处理器简称是？", ((TextView) page(practice).findViewById(R.id.thetitle)).getText().toString().trim());
		page(practice).findViewById(R.id.checkBox1).performClick();
		grid(practice, 3);
		page(practice).findViewById(R.id.checkBox_diyizhang).performClick();
		page(practice).findViewById(R.id.submit_f).performClick();
		leave(practice);
		assertEquals(2, column("111", "if_right"));
		assertEquals(2, column("112", "if_right"));
	}

	@Test
	public void pagesFillFourBoxesWhateverTheNumberOfAnswers() throws Exception {
		ChapterFragmentActivity chapters = Bank.download(0, 0, 0);
		ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());
		db.deleteAnswer("111");
		db.addAnswer("1111", "CPU", "1", "111");
		db.addAnswer("1112", "RAM", "0", "111");
		db.addAnswer("1113", "ROM", "0", "111");
		db.addAnswer("1125", "硬盘", "0", "112");
		wifi();
		final PracticeActivity practice = Bank.next(chapters);
		StandIn.await(() -> page(practice) != null);
		// checkBox3 is the fourth box of a page with three answers; ticking it still scores 111 as
		// wrong.
		page(practice).findViewById(R.id.checkBox3).performClick();
		grid(practice, 3);
		String[] shown = { "键盘", "鼠标", "显示器", "打印机" };
		int[] boxes = { R.id.checkBox_diyizhang, R.id.checkBox1_diyizhang, R.id.checkBox2_diyizhang, R.id.checkBox3_diyizhang };
		// 112 has five answers, yet its four boxes show 键盘, 鼠标, 显示器 and 打印机 in order, so the added
		// 1125 is the one left out.
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(shown[i], ((TextView) page(practice).findViewById(boxes[i])).getText().toString().trim());
		}
		leave(practice);
		assertEquals(2, column("111", "if_right"));
	}

	@Test
	public void onlinePractiseShowsTheServersQuestionsAndStoresNone() throws Exception {
		ChapterFragmentActivity chapters = Bank.chapters(0, 0);
		Bank.click(Bank.chapterList(chapters), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.else_prompt).performClick();
		final PracticeActivity practice = Bank.next(chapters);
		StandIn.await(() -> page(practice) != null);
		assertEquals("1/3", ((TextView) practice.findViewById(R.id.problemnumber)).getText().toString());
		assertEquals("计算机的中央处理器简称是？", ((TextView) page(practice).findViewById(R.id.thetitle)).getText().toString().trim());
		page(practice).findViewById(R.id.checkBox).performClick();
		ImageView mark = (ImageView) page(practice).findViewById(R.id.sos);
		assertEquals(R.drawable.ic_answer_right, Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId());
		grid(practice, 1);
		assertEquals("中央处理器英文为Central Processing Unit，简称CPU。", ((TextView) page(practice).findViewById(R.id.parsing_indiv)).getText().toString());
		leave(practice);
		ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());
		assertEquals(0, db.query("question_class_id=? and question_chapter_id=?", new String[] { "1", "11" }).getCount());
		assertEquals(0, db.queryTQuestionLog(null, null).getCount());
	}

	/** Registers user through 更多 → 注册. */
	static void register(String user) throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.clickMenu(main, "注册");
		final Registered regis = Bank.next(main);
		((EditText) regis.findViewById(R.id.edit_regis_name)).setText("张三");
		((EditText) regis.findViewById(R.id.edittext_regis)).setText(user);
		((EditText) regis.findViewById(R.id.edittext_regis_pass)).setText("pw");
		((EditText) regis.findViewById(R.id.edit_regis_passagain)).setText("pw");
		regis.findViewById(R.id.button_registered).performClick();
		// Registration is answered asynchronously, so the test polls until the screen finishes;
		// unlike RegisteredTest.fill, the name field is filled here too.
		StandIn.await(() -> regis.isFinishing());
	}

	static void wifi() {
		// Only the shadow ConnectivityManager's Wi-Fi entry is set, as connected.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Registers user, puts the device on Wi-Fi and turns 设置 (setup_answer) on. */
	static void onlineWithTheSwitchOn(String user) throws Exception {
		register(user);
		wifi();
		MainActivityTest.clickMenu(Robolectric.setupActivity(MainActivity.class), "设置");
	}

	/** Waits for user's logs from position from on, and checks that they name the ticked answers. */
	static void assertUploads(final String user, final int from, final Map<Integer, Answer> ticked) throws Exception {
		// Waits for at least from + ticked.size() logs, then compares the logs from position from
		// onward with ticked as sets of question/answer/is_correct strings, so order is ignored
		// and repeated triples count once. Example: from 34 with 17 ticked waits for 51 logs and
		// compares entries 34 onward.
		StandIn.await(() -> userLogs(user).size() >= from + ticked.size());
		Set<String> sent = new HashSet<String>(), expected = new HashSet<String>();
		for (Map<String, String> log : userLogs(user).subList(from, userLogs(user).size())) {
			sent.add(log.get("question_id") + "/" + log.get("answer_id") + "/" + log.get("is_correct"));
		}
		for (Map.Entry<Integer, Answer> t : ticked.entrySet()) {
			expected.add(t.getKey() + "/" + t.getValue().getAnswerId() + "/" + t.getValue().getIsCorrect());
		}
		assertEquals(expected, sent);
	}

	@Test
	public void leavingOnWifiUploadsWithTheRegisteredUser() throws Exception {
		// The first session runs before wifi(); it ticks B on 111 and collects it.
		register("h4auser");
		PracticeActivity practice = practice();
		page(practice).findViewById(R.id.checkBox1).performClick();
		grid(practice, 2);
		leave(practice);
		wifi();
		ChapterFragmentActivity chapters = Bank.chapters(0, 0);
		Bank.click(Bank.chapterList(chapters), 0);
		final PracticeActivity again = Bank.next(chapters);
		StandIn.await(() -> page(again) != null);
		// The collected picture on the reopened practice shows that the first session's 收藏此题 was
		// stored.
		ImageView collect = (ImageView) ((GridView) again.findViewById(R.id.gridView_diyizhang)).getChildAt(2).findViewById(R.id.shang);
		assertEquals(R.drawable.shouchang_citi, Shadows.shadowOf(collect.getDrawable()).getCreatedFromResId());
		page(again).findViewById(R.id.checkBox).performClick();
		grid(again, 3);
		page(again).findViewById(R.id.checkBox_diyizhang).performClick();
		page(again).findViewById(R.id.checkBox1_diyizhang).performClick();
		page(again).findViewById(R.id.submit_f).performClick();
		leave(again);
		// 111, already answered in the first session, is logged with answer 1111, right, and
		// is_first_answer 0. 112 is logged right with is_first_answer 1 and no answer_id. The
		// count of 2 shows the first session sent no log for this user.
		StandIn.await(() -> userLogs("h4auser").size() >= 2);
		List<Map<String, String>> logs = userLogs("h4auser");
		assertEquals(2, logs.size());
		assertTrue(logs.contains(log("question_id=111&answer_id=1111&is_correct=1&is_first_answer=0")));
		assertTrue(logs.contains(log("question_id=112&is_correct=1&is_first_answer=1")));
	}

	static List<Map<String, String>> userLogs(String user) {
		// Keeps the entries of AppServer.ANSWER_LOGS whose user_id equals user, in their recorded
		// order.
		List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
		for (Map<String, String> log : AppServer.ANSWER_LOGS) {
			if (user.equals(log.get("user_id"))) {
				logs.add(log);
			}
		}
		return logs;
	}

	static Map<String, String> log(String query) {
		// Prefixes method=saveAnswerLog and user_id=h4auser, then splits on & and =. Every pair
		// needs a non-empty value, because "a=".split("=") has one element and index 1 would
		// throw.
		Map<String, String> log = new HashMap<String, String>();
		for (String pair : ("method=saveAnswerLog&user_id=h4auser&" + query).split("&")) {
			log.put(pair.split("=")[0], pair.split("=")[1]);
		}
		return log;
	}
}
