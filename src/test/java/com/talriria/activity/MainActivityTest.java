/*
 * Checks two entries of the start screen's side menu: the setting toggle stored in
 * SharedPreferences, and the exit flow across two open MainActivity instances.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.talriria.tool.ExitAppliation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Finds the menu row whose User name equals the text and clicks it; an unknown name fails with
	 * an AssertionError instead of clicking nothing.
	 */
	static void clickMenu(Activity main, String name) {
		ListView menu = (ListView) main.findViewById(R.id.menu_listview);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((com.talriria.tool.User) menu.getAdapter().getItem(i)).getName().equals(name)) {
				menu.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	@Test
	public void settingFlipsTheAnswerHint() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences share = main.getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		// setup_answer defaults to false, and each 设置 click flips it.
		assertFalse(share.getBoolean("setup_answer", false));
		clickMenu(main, "设置");
		assertTrue(share.getBoolean("setup_answer", false));
		clickMenu(main, "设置");
		assertFalse(share.getBoolean("setup_answer", false));
	}

	@Test
	public void exitFinishesEveryHeldActivity() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		clickMenu(main, "退出");
		// notsure_app cancels the exit, so main keeps running.
		ShadowDialog.getLatestDialog().findViewById(R.id.notsure_app).performClick();
		assertFalse(main.isFinishing());
		// Back brings up an exit dialog again; sure_app finishes both instances, including second,
		// which was never touched, and leaves the dialog closed.
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_app).performClick();
		assertTrue(main.isFinishing());
		assertTrue(second.isFinishing());
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
	}
}
