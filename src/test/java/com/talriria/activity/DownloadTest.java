/*
 * Checks that downloading tab 0's first chapter stores it in the local database.
 */
package com.talriria.activity;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.talriria.tool.sqlitetool.ManagerDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void downloadStoresTheChapter() throws Exception {
		// Worked through: download(0, 0, 0) is stored as class 1, chapter 11, with 3 questions,
		// and the question log records version 2.
		Bank.download(0, 0, 0);
		ManagerDBHelper db = new ManagerDBHelper(RuntimeEnvironment.getApplication());
		Cursor questions = db.query("question_class_id=? and question_chapter_id=?", new String[] { "1", "11" });
		assertEquals(3, questions.getCount());
		Cursor log = db.queryTQuestionLog(null, null);
		log.moveToFirst();
		assertEquals(2, log.getInt(log.getColumnIndex("version")));
	}
}
