/*
 * Robolectric tests of ManagerDBHelper that call its add, query, update and delete methods on
 * named tables, then check row counts, column values and return codes. Each test finishes by
 * closing the helper's cursors.
 */
package com.talriria.tool.sqlitetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.talriria.tool.mediumquestion.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerDBHelperTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own helper built
	 * on the Robolectric application context.
	 */
	private final ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());

	@Test
	public void newDatabaseHoldsTheFourStatisticalSeedRowsAndTheReminderTable() {
		db.addTRemindForTime("t_remindfortime", "20261216");
		assertEquals(1, db.queryTable("t_remindfortime", null, null).getCount());
		Cursor cursor = db.queryTStatistical(null, null);
		assertEquals(4, cursor.getCount());
		while (cursor.moveToNext()) {
			// Each of the four seed rows starts with a total of 0.
			assertEquals(0, cursor.getInt(cursor.getColumnIndex("total")));
		}
		db.closeAllCursor();
	}

	@Test
	public void unknownTableGivesFalseMinusOneOrNull() {
		assertFalse(db.add("t_unknown", new Question()));
		assertEquals(-1, db.deleteTable("t_unknown", "1"));
		// An unknown table name yields false, -1 or null instead of an exception.
		assertEquals(-1, db.update("t_unknown", null, null, new ContentValues()));
		assertNull(db.queryTable("t_unknown", null, null));
		db.closeAllCursor();
	}

	@Test
	public void statisticalRowsCannotBeDeletedNorAnswersUpdated() {
		assertEquals(-1, db.deleteTable("t_statistical", "1"));
		assertEquals(4, db.queryTStatistical(null, null).getCount());
		assertTrue(db.addAnswer("7", "对", "1", "3"));
		ContentValues values = new ContentValues();
		values.put("is_correct", 0);
		// The update is refused with -1, and the query below shows the row still holds the 1 it
		// was added with.
		assertEquals(-1, db.update("t_answer", "question_id=?", new String[] { "3" }, values));
		Cursor answer = db.queryTAnswer("question_id=?", new String[] { "3" });
		answer.moveToFirst();
		assertEquals(1, answer.getInt(answer.getColumnIndex("is_correct")));
		// deleteAnswer returns 1 because exactly one row matched.
		assertEquals(1, db.deleteAnswer("3"));
		db.closeAllCursor();
	}
}
