/*
 * Drives the 考试 flow from the exam tab, through the chapter list of a class, into
 * ExamCourseFragmentActivity, and checks the score, time and wrong questions it hands back.
 * startExam stores in fields the chapter screen and the intent it started for a result. exam
 * builds the exam from that intent and waits until either the pager fills or the exit dialog
 * shows. Every test runs with the default time zone set half an hour off UTC and restored
 * afterwards, and wrong answers are read from t_question_exam through examQuestions.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.simulationtestfragment.ChapterToExamActivity;
import com.talriria.activity.simulationtestfragment.ExamCourseFragmentActivity;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.typefragment.IndividualChoiceFragment;
import com.talriria.tool.typefragment.MultiSelectFragment;
import com.talriria.tool.typefragment.TrueOrFalseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	private final TimeZone zone = TimeZone.getDefault();
	private ChapterToExamActivity chapters;
	/**
	 * Intent and request the chapter screen started the exam with; set by startExam or directly by
	 * a test.
	 */
	private IntentForResult started;

	@Before
	public void server() throws Exception {
		StandIn.start();
		// a zone half an hour off UTC, where "mm:ss" of a local date is wrong
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Opens the start screen on tab 0, switches to the exam tab and returns its class list.
	 */
	private static ListView examClasses() {
		MainActivity main = Bank.start(0);
		main.findViewById(R.id.tab_exam).performClick();
		return (ListView) main.findViewById(R.id.monikaoshi_listview);
	}

	// 考试 tab → class row 0 → its chapters; chapter row 0 starts the exam
	private void startExam() throws Exception {
		ListView classes = examClasses();
		Bank.click(classes, 0);
		// The click started the chapter screen from the list's own activity, so that activity is
		// passed to Bank.next.
		chapters = Bank.next((Activity) classes.getContext());
		Bank.click(Bank.chapterList(chapters), 0);
		// The exam is started for a result, so it is taken from the for-result queue and built by
		// hand; this lets a test feed its result back to chapters later.
		started = Shadows.shadowOf(chapters).getNextStartedActivityForResult();
	}

	// the exam, its questions loaded or its dialog shown
	private ExamCourseFragmentActivity exam() throws Exception {
		startExam();
		final ExamCourseFragmentActivity exam = Robolectric.buildActivity(ExamCourseFragmentActivity.class, started.intent).setup().get();
		// Either outcome ends the wait, since a chapter can also be refused with the
		// not_conform_exit dialog.
		StandIn.await(() -> pager(exam).getAdapter() != null || dialog(R.id.not_conform_exit) != null);
		return exam;
	}


	private static ViewPager pager(Activity exam) {
		return (ViewPager) exam.findViewById(R.id.content_layout_kaoshikemu);
	}

	private static Fragment item(ViewPager pager, int i) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	/**
	 * The pager is moved to i first so that the page's view exists when it is read.
	 */
	private static View page(ViewPager pager, int i) {
		pager.setCurrentItem(i);
		return item(pager, i).getView();
	}

	/**
	 * Returns null when there is no dialog or the latest one is dismissed, so callers can wait on
	 * it.
	 */
	private static View dialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
	}

	@Test
	public void classListShowsOnlyDownloadedClasses() throws Exception {
		// Nothing is downloaded yet, so the exam tab lists no classes.
		assertEquals(0, examClasses().getAdapter().getCount());
		Bank.download(0, 0, 1);
		Bank.download(0, 0, 0);
		// Two chapters of the same class still make only one class row.
		assertEquals(1, examClasses().getAdapter().getCount());
		startExam();
		assertEquals("计算机基础", ((TextView) chapters.findViewById(R.id.bank_typename)).getText().toString());
		assertEquals(2, Bank.chapterList(chapters).getAdapter().getCount());
		// Chapter row 0 passes chapter id 11, the id that download(0, 0, 0) stores.
		assertEquals(11, started.intent.getIntExtra("question_chapter_id", 0));
	}

	@Test
	public void examHandsBackScoreTimeAndWrongQuestions() throws Exception {
		Bank.download(1, 2, 0);
		ExamCourseFragmentActivity exam = exam();
		ViewPager pager = pager(exam);
		// pages 0-39 single choice (A right), 40-69 multi-select (A and B right), 70-99 true/false (正确 right)
		page(pager, 0).findViewById(R.id.checkBox).performClick();
		((GridView) exam.findViewById(R.id.gridView_kskm)).performItemClick(null, 1, 1);
		// The grid tap moved from page 0 to the second of 110 pages: 40 + 30 + 30, plus ten more
		// such as page 104 checked below.
		assertEquals("2/110", ((TextView) exam.findViewById(R.id.pagernum_exam)).getText().toString());
		// checkBox1 on page 1 is not A, so this single choice counts as wrong.
		page(pager, 1).findViewById(R.id.checkBox1).performClick();
		View multi = page(pager, 40);
		multi.findViewById(R.id.checkBox_diyizhang).performClick();
		multi.findViewById(R.id.checkBox1_diyizhang).performClick();
		multi.findViewById(R.id.submit_f).performClick();
		page(pager, 70).findViewById(R.id.check2Box).performClick();
		// check2Box1 on page 71 is not 正确, so this is the second wrong answer.
		page(pager, 71).findViewById(R.id.check2Box1).performClick();
		assertEquals("附加:多选题", ((TextView) page(pager, 104).findViewById(R.id.questiontype_c)).getText().toString().trim());
		exam.findViewById(R.id.jiaojuan).performClick();
		dialog(R.id.their_paper).performClick();
		assertTrue(exam.isFinishing());
		// The exam returns result code 1, not RESULT_OK, with the score and the time as string
		// extras.
		assertEquals(1, Shadows.shadowOf(exam).getResultCode());
		Intent result = Shadows.shadowOf(exam).getResultIntent();
		assertEquals("3.0", result.getStringExtra("retmsg"));
		String time = result.getStringExtra("usetimeforexam");
		// The run takes well under a minute, so the used time must read 00:ss.
		assertTrue(time, time.matches("00:[0-5]\\d"));
		// Feeds the result to the chapter screen, which then shows it in a dialog.
		Shadows.shadowOf(chapters).receiveResult(started.intent, 1, result);
		assertEquals("得分:3.0", ((TextView) dialog(R.id.scoreforexam)).getText().toString());
		assertEquals("模拟考试用时:" + time, ((TextView) dialog(R.id.timeforexam)).getText().toString());
		// Exactly the two wrong answers, on page 1 and page 71, are marked do_wrong_num=1.
		assertEquals(new HashSet<Integer>(Arrays.asList(((IndividualChoiceFragment) item(pager, 1)).getQuestion().getQuestionId(),
				((TrueOrFalseFragment) item(pager, 71)).getQuestion().getQuestionId())), examQuestions("do_wrong_num=1"));
	}

	@Test
	public void turningTheScreenKeepsThePagesTheAnswersAndTheClock() throws Exception {
		Bank.download(1, 2, 0);
		ListView classes = examClasses();
		Bank.click(classes, 0);
		// The chapter screen is turned before its list is used, so the chapter click lands on the
		// new instance.
		chapters = Bank.turned((Activity) classes.getContext(), (ChapterToExamActivity c) -> Bank.chapterList(c).getAdapter() != null);
		Bank.click(Bank.chapterList(chapters), 0);
		started = Shadows.shadowOf(chapters).getNextStartedActivityForResult();
		final ActivityController<ExamCourseFragmentActivity> screen = Robolectric.buildActivity(ExamCourseFragmentActivity.class, started.intent).setup();
		StandIn.await(() -> pager(screen.get()).getAdapter() != null);
		ExamCourseFragmentActivity before = screen.get();
		page(pager(before), 0).findViewById(R.id.checkBox).performClick();
		page(pager(before), 70).findViewById(R.id.check2Box).performClick();
		// With totalTime 1800, the clock after recreation reads 30: and the used time also starts
		// with 30:, while totalTime 0 in the next test yields 60:00.
		ReflectionHelpers.setField(before, "totalTime", 1800);
		// Page 50 was never shown, yet after recreation the same question must still sit there.
		Question unseen = ((MultiSelectFragment) item(pager(before), 50)).getQuestion();
		screen.recreate();
		final ExamCourseFragmentActivity exam = screen.get();
		StandIn.await(() -> pager(exam).getAdapter() != null && text(exam, R.id.time_kaoshi).startsWith("30:"));
		// After the recreate, the old instance's timeNotZero is false.
		assertEquals(false, ReflectionHelpers.getField(before, "timeNotZero"));
		// The page call for 70 was the last setCurrentItem, so the new instance reopens on page 71
		// of 110.
		assertEquals("71/110", text(exam, R.id.pagernum_exam));
		assertEquals(unseen.getQuestionId(), ((MultiSelectFragment) item(pager(exam), 50)).getQuestion().getQuestionId());
		// Adds page 1's right answer to the two given before recreation, and the score expected is
		// 2.5.
		page(pager(exam), 1).findViewById(R.id.checkBox).performClick();
		exam.findViewById(R.id.jiaojuan).performClick();
		dialog(R.id.their_paper).performClick();
		assertEquals("2.5", Shadows.shadowOf(exam).getResultIntent().getStringExtra("retmsg"));
		assertTrue(Shadows.shadowOf(exam).getResultIntent().getStringExtra("usetimeforexam").startsWith("30:"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void timeUpHandsBackTheFullHour() throws Exception {
		Bank.download(1, 2, 0);
		ExamCourseFragmentActivity exam = exam();
		// With zero time left, the exam brings up the set_paper dialog by itself.
		ReflectionHelpers.setField(exam, "totalTime", 0);
		StandIn.await(() -> dialog(R.id.set_paper) != null);
		dialog(R.id.set_paper).performClick();
		// No answers were given, so the full 60:00 is used and the score is 0.0.
		assertEquals("60:00", Shadows.shadowOf(exam).getResultIntent().getStringExtra("usetimeforexam"));
		assertEquals("0.0", Shadows.shadowOf(exam).getResultIntent().getStringExtra("retmsg"));
	}

	@Test
	public void chapterWithTooFewQuestionsEndsWithoutScore() throws Exception {
		// Tab 0's first chapter does not qualify for an exam, so no pager adapter is set and the
		// not_conform_exit dialog shows instead.
		Bank.download(0, 0, 0);
		ExamCourseFragmentActivity exam = exam();
		assertNull(pager(exam).getAdapter());
		dialog(R.id.not_conform_exit).performClick();
		assertTrue(exam.isFinishing());
		// Leaving through that dialog gives RESULT_CANCELED and no score.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(exam).getResultCode());
	}

	@Test
	public void trueOrFalseWithTheSwitchOnJudgesAndUploadsTheTickedWord() throws Exception {
		// The tag tfexam passed here is the one assertUploads checks at the end.
		PracticeTest.onlineWithTheSwitchOn("tfexam");
		Bank.download(1, 2, 0);
		ExamCourseFragmentActivity exam = exam();
		// The returned map is keyed by question id, as the comparisons with examQuestions below
		// show; 33 answers are ticked.
		Map<Integer, Answer> ticked = Bank.tickTrueOrFalse(pager(exam), true);
		assertEquals(33, ticked.size());
		exam.findViewById(R.id.jiaojuan).performClick();
		dialog(R.id.their_paper).performClick();
		assertEquals("8.5", Shadows.shadowOf(exam).getResultIntent().getStringExtra("retmsg"));
		Set<Integer> wrongTicks = new HashSet<Integer>();
		for (Map.Entry<Integer, Answer> t : ticked.entrySet()) {
			// isCorrect 0 marks a ticked answer that is wrong, and these must match the rows with
			// do_wrong_num=1.
			if (t.getValue().getIsCorrect() == 0) {
				wrongTicks.add(t.getKey());
			}
		}
		assertEquals(wrongTicks, examQuestions("do_wrong_num=1"));
		// The wrong questions are practised again from row 5 of the wrong question tab and ticked
		// with false this time.
		Activity wrong = WrongQuestionTest.wrongPractice(WrongQuestionTest.wrongTab(), 5, 0);
		Map<Integer, Answer> again = Bank.tickTrueOrFalse((ViewPager) wrong.findViewById(R.id.content_layout_wodecuoti), false);
		WrongQuestionTest.leave(wrong);
		assertEquals(wrongTicks, again.keySet());
		// After that second round, exactly the same questions carry wrong_or_calibration=2.
		assertEquals(wrongTicks, examQuestions("wrong_or_calibration=2"));
		PracticeTest.assertUploads("tfexam", 0, again);
	}

	/**
	 * Question ids from t_question_exam for a raw where clause; a query with no rows gives an
	 * empty set.
	 */
	private static Set<Integer> examQuestions(String where) {
		Set<Integer> ids = new HashSet<Integer>();
		Cursor c = new ManagerDBHelper(RuntimeEnvironment.getApplication()).queryTable("t_question_exam", where, null);
		while (c.moveToNext()) {
			ids.add(c.getInt(c.getColumnIndex("question_id")));
		}
		return ids;
	}
}
