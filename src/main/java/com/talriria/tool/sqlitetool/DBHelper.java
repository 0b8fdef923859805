/*
 * Defines the app's local SQLite schema at version 1. On a new database, onCreate builds six
 * tables for questions, answers, question logs, statistics, reminder times and exam questions, and
 * seeds the statistics table. onUpgrade only ensures the reminder table exists.
 */
package com.talriria.tool.sqlitetool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "onlinelearn_app.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, not onCreate, on databases made
	 * with a lower version.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns parallel Question's fields; is_collection, do_wrong_num,
		// wrong_or_calibration and if_right start at 0 when an insert omits them.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_question(_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, question_name VARCHAR(200),question_type INTEGER,question_class_id INTEGER,question_chapter_id INTEGER,is_collection INTEGER DEFAULT 0,do_wrong_num INTEGER DEFAULT 0,wrong_or_calibration INTEGER DEFAULT 0,question_class_type INTEGER,question_solution VARCHAR(200),if_right INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_answer(_id INTEGER PRIMARY KEY AUTOINCREMENT, answer_id INTEGER, answer_name VARCHAR(200),is_correct INTEGER,question_id INTEGER)");
		// question_class_name and question_chapter_name have no declared type, which SQLite
		// accepts.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_question_log(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, question_class_id INTEGER,question_class_name,question_chapter_id INTEGER,question_chapter_name,version INTEGER,question_class_type INTEGER,time INTEGER)");		
		db.execSQL("CREATE TABLE IF NOT EXISTS t_statistical(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,total INTEGER,right INTEGER,wrong INTEGER)");
		// Adds one row for each type from 1 to 4, with every count at 0. onCreate runs only when
		// the database file is first made, so these rows are added once.
		db.execSQL("INSERT INTO t_statistical(type,total,right,wrong) VALUES(1,0,0,0)");
		db.execSQL("INSERT INTO t_statistical(type,total,right,wrong) VALUES(2,0,0,0)");
		db.execSQL("INSERT INTO t_statistical(type,total,right,wrong) VALUES(3,0,0,0)");
		db.execSQL("INSERT INTO t_statistical(type,total,right,wrong) VALUES(4,0,0,0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_remindfortime(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR(200))");
		// Same layout as t_question, without is_collection and if_right.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_question_exam(_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, question_name VARCHAR(200),question_type INTEGER,question_class_id INTEGER,question_chapter_id INTEGER,do_wrong_num INTEGER DEFAULT 0,wrong_or_calibration INTEGER DEFAULT 0,question_class_type INTEGER,question_solution VARCHAR(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// onCreate makes this table too; here it is added to a database made without it.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_remindfortime(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR(200))");
	}

}
