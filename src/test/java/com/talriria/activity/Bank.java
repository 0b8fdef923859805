package com.talriria.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.activity.questionbankbusiness.BankQuestionPractice;
import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragmentActivity;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Walks the app's own screens: start screen tab → 题库练习 → a class → a chapter (→ download). */
public class Bank {

	/** The start screen on tab 0 (综合类) or 1 (业务类). */
	public static MainActivity start(int tab) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(tab == 0 ? R.id.tab_comprehensive : R.id.tab_business).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	/** Builds the activity that from last started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * Builds the activity that from last started, waits until loaded says so, then turns the screen: the activity is
	 * made again from its saved state and kept loaders, as the system does. Returns the new activity once loaded.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T turned(Activity from, final Predicate<T> loaded) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		final ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		StandIn.await(() -> loaded.test(screen.get()));
		screen.recreate();
		StandIn.await(() -> loaded.test(screen.get()));
		return screen.get();
	}

	/** Clicks row position of a list as a user would. */
	public static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The class list of the tab's type, loaded from the server. */
	public static BankQuestionPractice classes(int tab) throws Exception {
		MainActivity main = start(tab);
		main.findViewById(tab == 0 ? R.id.zhangjielianxi_zonghe : R.id.questionbankpractice).performClick();
		final BankQuestionPractice bank = next(main);
		StandIn.await(() -> ((ListView) bank.findViewById(R.id.zhangjielianxi_listview)).getAdapter() != null);
		return bank;
	}

	/** The chapter list of class row classRow. */
	public static ChapterFragmentActivity chapters(int tab, int classRow) throws Exception {
		BankQuestionPractice bank = classes(tab);
		click((ListView) bank.findViewById(R.id.zhangjielianxi_listview), classRow);
		final ChapterFragmentActivity chapters = next(bank);
		StandIn.await(() -> chapterList(chapters).getAdapter().getCount() > 0);
		return chapters;
	}

	public static ListView chapterList(Activity chapters) {
		return (ListView) chapters.findViewById(R.id.diyizhangjie_zhulistview);
	}

	/**
	 * On each true/false page of the pager ticks the box labelled with the right answer's word, with alternate on every
	 * second such page the other box; checks the letter that 正确答案 names and the mark, and returns the ticked answers.
	 */
	public static Map<Integer, Answer> tickTrueOrFalse(ViewPager pager, boolean alternate) {
		Map<Integer, Answer> ticked = new LinkedHashMap<Integer, Answer>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			View view = page.getView();
			if (view.findViewById(R.id.check2Box) == null) {
				continue;
			}
			Question question = ReflectionHelpers.callInstanceMethod(page, "getQuestion");
			boolean right = !alternate || ticked.size() % 2 == 0;
			Answer answer = null;
			String rightWord = null;
			for (Answer a : question.getSet()) {
				answer = (a.getIsCorrect() == 1) == right ? a : answer;
				rightWord = a.getIsCorrect() == 1 ? a.getAnswerName() : rightWord;
			}
			CheckBox box = box(view, answer.getAnswerName());
			boolean letterA = ((TextView) view.findViewById(R.id.correctanswer)).getText().toString().contains("A");
			assertEquals(letterA ? R.drawable.a : R.drawable.b, Shadows.shadowOf(box(view, rightWord).getButtonDrawable()).getCreatedFromResId());
			box.performClick();
			ImageView mark = (ImageView) view.findViewById(R.id.sos2);
			if (mark.getVisibility() == View.VISIBLE) {
				assertEquals(right ? R.drawable.ic_answer_right : R.drawable.ic_answer_wrong, Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId());
			}
			ticked.put(question.getQuestionId(), answer);
		}
		return ticked;
	}

	private static CheckBox box(View page, String word) {
		CheckBox box = (CheckBox) page.findViewById(R.id.check2Box);
		return box.getText().toString().trim().equals(word) ? box : (CheckBox) page.findViewById(R.id.check2Box1);
	}

	/** Downloads chapter chapterRow of class classRow (the prompt's 下载) and returns the chapter screen, which then starts practice. */
	public static ChapterFragmentActivity download(int tab, int classRow, int chapterRow) throws Exception {
		final ChapterFragmentActivity chapters = chapters(tab, classRow);
		// drops a practice that an earlier download started and nobody opened, which would pass for this one's
		while (Shadows.shadowOf(chapters).getNextStartedActivity() != null) {
		}
		click(chapterList(chapters), chapterRow);
		ShadowDialog.getLatestDialog().findViewById(R.id.is_prompt).performClick();
		StandIn.await(() -> Shadows.shadowOf(chapters).peekNextStartedActivity() != null);
		return chapters;
	}
}
