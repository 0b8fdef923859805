package com.talriria.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talriria.activity.questionbankbusiness.BankQuestionPractice;
import com.talriria.activity.questionbankbusiness.thequestionbank.ChapterFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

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

	/** Downloads chapter chapterRow of class classRow (the prompt's 下载) and returns the chapter screen, which then starts practice. */
	public static ChapterFragmentActivity download(int tab, int classRow, int chapterRow) throws Exception {
		final ChapterFragmentActivity chapters = chapters(tab, classRow);
		click(chapterList(chapters), chapterRow);
		ShadowDialog.getLatestDialog().findViewById(R.id.is_prompt).performClick();
		StandIn.await(() -> Shadows.shadowOf(chapters).peekNextStartedActivity() != null);
		return chapters;
	}
}
