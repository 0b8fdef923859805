/*
 * Serves the question, answer, log, statistics, exam and reminder tables under one authority: a
 * UriMatcher turns each table path into one code and "path/number" into another, and each
 * operation switches on that code to choose the table. The caller's selection and args go straight
 * to SQLite; the number in an item uri is matched but never used as a filter. Query handles all
 * twelve codes, insert only the bare table forms, and delete and update only some forms; anything
 * they do not handle gives null from insert and query, or -1 from delete and update.
 */
package com.talriria.tool.sqlitetool;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class TopicSelectionContentProvider extends ContentProvider {
	/**
	 * Item codes are odd and the matching table-wide codes are the next even number.
	 */
	private static final UriMatcher URI_MATCHAR;
	private static final int T_QUESTION = 1;
	private static final int T_QUESTIONS = 2;
	private static final int T_ANSWER = 3;
	private static final int T_ANSWERS = 4;
	private static final int T_QUESTION_LOG = 5;
	private static final int T_QUESTION_LOGS = 6;
	private static final int T_STATISTICAL = 7;
	private static final int T_STATISTICALS = 8;
	private static final int T_QUESTION_EXAM = 9;
	private static final int T_QUESTION_EXAMS = 10;
	private static final int T_REMINDFORTIME = 11;
	private static final int T_REMINDFORTIMES = 12;
	private DBHelper helper;

	static {
		// With NO_MATCH as root, an unknown uri matches as -1 and falls through every switch and
		// if below.
		URI_MATCHAR = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHAR
				.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
						"t_question", T_QUESTIONS);
		URI_MATCHAR
				.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
						"t_question/#", T_QUESTION);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_answer", T_ANSWERS);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_answer/#", T_ANSWER);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_question_log", T_QUESTION_LOGS);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_question_log/#", T_QUESTION_LOG);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_statistical", T_STATISTICALS);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_statistical/#", T_STATISTICAL);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
						"t_question_exam", T_QUESTION_EXAMS);
		URI_MATCHAR
				.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
						"t_question_exam/#", T_QUESTION_EXAM);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_remindfortime", T_REMINDFORTIMES);
		URI_MATCHAR.addURI("com.talriria.tool.sqlitetool.TopicSelectionContentProvider",
				"t_remindfortime/#", T_REMINDFORTIME);
	}
	
	private final String TAG = "main";

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays -1 for codes with no case below: bare t_answer, t_question_log, t_question_exam
		// and t_remindfortime, and both t_statistical forms.
		int count = -1;
		int match = URI_MATCHAR.match(uri);
		// The writable handle is opened before the match is checked, so even an unmatched uri
		// opens the database.
		SQLiteDatabase database = helper.getWritableDatabase();
		switch (match) {
		case T_QUESTIONS:
			count = database.delete("t_question", selection, selectionArgs);
			break;
		case T_QUESTION:
			count = database.delete("t_question", selection, selectionArgs);
			break;
		case T_ANSWER:
			count = database.delete("t_answer", selection, selectionArgs);
			break;
		case T_QUESTION_LOG:
			count = database.delete("t_question_log", selection, selectionArgs);
			break;
		case T_QUESTION_EXAM:
			count = database.delete("t_question_exam", selection, selectionArgs);
			break;
		case T_REMINDFORTIME:
			count = database.delete("t_remindfortime", selection, selectionArgs);
			break;
		}
		
		Log.i(TAG, "---->>" + count);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Only the two t_question forms get a MIME type; every other uri yields null.
		String type = null;
		switch (URI_MATCHAR.match(uri)) {
		case T_QUESTION:
			type = "vnd.android.cursor.item/t_question";
			break;
		case T_QUESTIONS:
			type = "vnd.android.cursor.dir/t_questions";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = URI_MATCHAR.match(uri);
		SQLiteDatabase database = helper.getWritableDatabase();
		Uri insertUri = null;
		// Only bare table paths insert; the checks are separate ifs, but match holds one code, so
		// at most one of them runs.
		if (T_QUESTIONS == match) {
			long id = database.insert("t_question", null, values);
			// The appended id is whatever SQLiteDatabase.insert returns, the new row id or -1 on
			// failure, giving for example ".../t_question/12".
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		if (T_ANSWERS == match) {
			long id = database.insert("t_answer", null, values);
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		if (T_QUESTION_LOGS == match) {
			long id = database.insert("t_question_log", null, values);
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		if (T_STATISTICALS == match) {
			long id = database.insert("t_statistical", null, values);
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		if (T_QUESTION_EXAMS == match) {
			long id = database.insert("t_question_exam", null, values);
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		if (T_REMINDFORTIMES == match) {
			long id = database.insert("t_remindfortime", null, values);
			insertUri = ContentUris.withAppendedId(uri, id);
		}
		// insertUri stays null for an unmatched uri
		Log.i(TAG, "---->>" + insertUri);
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here; each call opens the database through it when it runs.
		helper = new DBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		int match = URI_MATCHAR.match(uri);
		switch (match) {
		case T_QUESTION:
			// The uri's number, the projection and the sortOrder are all ignored: every column is
			// read with DISTINCT and rows are limited by selection alone.
			cursor = database.query(true, "t_question", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_QUESTIONS:
			cursor = database.query(true, "t_question", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_ANSWER:
			cursor = database.query(true, "t_answer", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_ANSWERS:
			cursor = database.query(true, "t_answer", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_QUESTION_LOG:
			cursor = database.query(true, "t_question_log", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_QUESTION_LOGS:
			cursor = database.query(true, "t_question_log", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_STATISTICAL:
			cursor = database.query(true, "t_statistical", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_STATISTICALS:
			cursor = database.query(true, "t_statistical", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_QUESTION_EXAM:
			cursor = database.query(true, "t_question_exam", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_QUESTION_EXAMS:
			cursor = database.query(true, "t_question_exam", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_REMINDFORTIME:
			cursor = database.query(true, "t_remindfortime", null, selection,
					selectionArgs, null, null, null, null);
			break;
		case T_REMINDFORTIMES:
			cursor = database.query(true, "t_remindfortime", null, selection,
					selectionArgs, null, null, null, null);
			break;
		default:
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Stays -1 for the codes with no case below: both t_answer forms, both t_remindfortime
		// forms and bare t_question_log, t_statistical and t_question_exam.
		int count = -1;
		int match = URI_MATCHAR.match(uri);
		SQLiteDatabase database = helper.getWritableDatabase();
		switch (match) {
		case T_QUESTIONS:
			count = database.update("t_question", values, selection,
					selectionArgs);
			break;
		case T_QUESTION:
			count = database.update("t_question", values, selection,
					selectionArgs);
			break;
		case T_QUESTION_LOG:
			count = database.update("t_question_log", values, selection,
					selectionArgs);
			break;
		case T_STATISTICAL:
			count = database.update("t_statistical", values, selection,
					selectionArgs);
			break;
		case T_QUESTION_EXAM:
			count = database.update("t_question_exam", values, selection,
					selectionArgs);
			break;
		}
		
		// A matched case returns the number of rows SQLite changed, which is 0 when no row fits
		// the selection.
		return count;
	}

}
