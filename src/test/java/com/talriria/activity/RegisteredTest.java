/*
 * Registers accounts through 更多 → 注册 and checks AppServer.ACCOUNTS and AppServer.REQUESTS. A new
 * account is stored and becomes the app's user, a taken name is refused, and mismatched passwords
 * stop before any account is stored.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisteredTest {

	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/**
	 * Builds Registered from the intent that MainActivity started, fills the account and both
	 * passwords, and clicks without waiting; callers await any asynchronous result.
	 */
	private Registered fill(String account, String pass, String again) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.clickMenu(main, "注册");
		Intent started = Shadows.shadowOf(main).getNextStartedActivity();
		Registered screen = (Registered) Robolectric.buildActivity(Registered.class, started).setup().get();
		((EditText) screen.findViewById(R.id.edittext_regis)).setText(account);
		((EditText) screen.findViewById(R.id.edittext_regis_pass)).setText(pass);
		((EditText) screen.findViewById(R.id.edit_regis_passagain)).setText(again);
		screen.findViewById(R.id.button_registered).performClick();
		return screen;
	}

	@Test
	public void newAccountIsKeptAndBecomesTheUser() throws Exception {
		final Registered screen = fill("li2026", "abc123", "abc123");
		StandIn.await(() -> screen.isFinishing());
		assertTrue(screen.isFinishing());
		assertEquals("abc123", AppServer.ACCOUNTS.get("li2026").get("password"));
		// The password reaches ACCOUNTS as typed, but it never appears verbatim in any recorded
		// request.
		for (String request : AppServer.REQUESTS) {
			assertFalse(request, request.contains("abc123"));
		}
		assertEquals("li2026", ((OnlineLearnApp) screen.getApplication()).getUserName());
	}

	@Test
	public void lettersXAndBAndZeroAreNoBlanks() throws Exception {
		final Registered screen = fill("xB0", "B0x", "B0x");
		StandIn.await(() -> screen.isFinishing());
		assertEquals("B0x", AppServer.ACCOUNTS.get("xB0").get("password"));
	}

	@Test
	public void existingAccountIsToldAndCleared() throws Exception {
		final Registered first = fill("wang7", "pw1", "pw1");
		StandIn.await(() -> first.isFinishing());
		final Registered again = fill("wang7", "pw2", "pw2");
		StandIn.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该账号已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) again.findViewById(R.id.edittext_regis)).getText().toString());
		assertFalse(again.isFinishing());
		assertEquals("pw1", AppServer.ACCOUNTS.get("wang7").get("password"));
	}

	@Test
	public void differentPasswordsSendNothing() {
		int kept = AppServer.ACCOUNTS.size();
		Registered screen = fill("zhao9", "one1", "two2");
		assertEquals("您输入的密码与确认密码不相同,请确认相同后再注册", ShadowToast.getTextOfLatestToast());
		assertEquals(kept, AppServer.ACCOUNTS.size());
		assertFalse(AppServer.ACCOUNTS.containsKey("zhao9"));
		assertFalse(screen.isFinishing());
	}
}
