/*
 * Keeps the question bank's rows in step through a content provider: each add, delete, query and
 * update method fills ContentValues or a where clause and hands it to the ContentResolver at a uri
 * made of the provider authority and a table path. Insert methods report success as a non-null
 * result uri, while delete and update pass on the provider's row count, which is -1 when the
 * provider has no branch for that uri. Callers construct the manager, read the cursors it returns,
 * then call closeAllCursor and finally closeDB.
 */
package com.talriria.tool.sqlitetool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talriria.tool.mediumquestion.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes every insert, delete, query and update through TopicSelectionContentProvider by content
 * uri. Only deleteTableData and onMyUpGrade use the database opened in the constructor. Every
 * cursor handed out is also kept in cursors so closeAllCursor can close them together.
 */
public class ManagerDBHelper {
	/**
	 * Never emptied, so it grows by one entry per query call for the life of the manager.
	 */
	private List<Cursor> cursors;
	private DBHelper helper;
	/**
	 * Writable handle opened once in the constructor and kept until closeDB; the provider builds
	 * its own DBHelper and does not share this handle.
	 */
	private SQLiteDatabase db;
	private Context context;

	public ManagerDBHelper(Context context) {
		this.context = context;
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		cursors = new ArrayList<Cursor>();
	}

	/**
	 * 插入试题:id ,问题 ,问题类型 ,考试类型 ,章节 ,题型分类 ,解析
	 * @return 是否插入成功
	 */
	public boolean add(String question_id, String question_name,
			String question_type, String question_class, String question_chapter,
			String question_class_type, String questionSolution) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("question_id", question_id);
		values.put("question_name", question_name);
		values.put("question_type", question_type);
		values.put("question_class_id", question_class);
		values.put("question_chapter_id", question_chapter);
		values.put("question_class_type", question_class_type);
		values.put("question_solution", questionSolution);
		// The bare table path is the only form the provider's insert accepts; "t_question/1" would
		// give back null.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question");
		Uri insert = contentResolver.insert(url, values);
		// The provider returns null only when it matches no insert branch for the uri, so true
		// means the uri was recognised and the insert was sent to t_question.
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Links an answer to its question through question_id, the same key deleteAnswer uses to
	 * remove all answers of one question.
	 */
	public boolean addAnswer(String answer_id,String answer_name,String is_correct,String question_id){
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("answer_id", answer_id);
		values.put("answer_name", answer_name);
		values.put("is_correct", is_correct);
		values.put("question_id", question_id);
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_answer");
		Uri insert = contentResolver.insert(url, values);
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Every field, version included, is stored as given as a string; updateTQuestionLog later
	 * writes version as an int.
	 */
	public boolean addTQuestionLog(String id,String question_class_id,String question_class_name,String question_chapter_id,String question_chapter_name,String version,String question_class_type,String time){
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("question_class_id", question_class_id);
		values.put("question_class_name", question_class_name);
		values.put("question_chapter_id", question_chapter_id);
		values.put("question_chapter_name", question_chapter_name);
		values.put("version", version);
		values.put("question_class_type", question_class_type);
		values.put("time", time);
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question_log");
		Uri insert = contentResolver.insert(url, values);
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * The counts arrive as strings here, whereas updateTStatistical takes whatever ContentValues
	 * the caller builds.
	 */
	public boolean addTStatistical(String type,String total,String right,String wrong){
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("total", total);
		values.put("right", right);
		values.put("wrong", wrong);
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_statistical");
		Uri insert = contentResolver.insert(url, values);
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * Unlike the seven-argument add, this one also writes wrong_or_calibration and do_wrong_num.
	 * tableName must be a bare path with an insert branch in the provider (t_question, t_answer,
	 * t_question_log, t_statistical, t_question_exam or t_remindfortime); for example
	 * "t_question_exam" inserts there, and any other name returns false.
	 */
	public boolean add(String tableName,Question question) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("question_id", question.getQuestionId());
		values.put("question_name", question.getQuestionName());
		values.put("question_type", question.getQuestionType());
		values.put("question_class_id", question.getQuestionClassId());
		values.put("question_chapter_id", question.getQuestionChapterId());
		values.put("question_class_type", question.getQuestion_class_type());
		values.put("wrong_or_calibration", question.getWrongOrCalibration());
		values.put("do_wrong_num", question.getDoWrongNum());
		values.put("question_solution", question.getQuestionSolution());
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+tableName);
		Uri insert = contentResolver.insert(url, values);
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Writes a single time column; with tableName "t_remindfortime" the provider inserts into that
	 * table, and an unknown name returns false.
	 */
	public boolean addTRemindForTime(String tableName,String time) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("time", time);
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+tableName);
		Uri insert = contentResolver.insert(url, values);
		if(insert==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * @param question_id
	 * @return
	 * 删除当前试题
	 */
	public int delete(String question_id) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		// The "/1" form matches the provider's item case, which ignores the number, so every row
		// whose question_id equals the argument is deleted, however many there are.
		Uri deleteUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
		String where = "question_id=?";
		String[] selectionArgs = {question_id};
		rowCount = contentResolver.delete(deleteUri, where, selectionArgs);
		return rowCount;
	}
	/**
	 * The caller owns the whole condition; a null whereClause and null args remove every row of
	 * t_question.
	 */
	public int deleteTQuestion(String whereClause, String[] selectionArgs) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		Uri deleteUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
		rowCount = contentResolver.delete(deleteUri, whereClause, selectionArgs);
		return rowCount;
	}
	public int deleteAnswer(String question_id) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		// The item form is required here: the provider has no delete branch for bare "t_answer"
		// and would return -1.
		Uri deleteUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_answer/1");
		String where = "question_id=?";
		String[] selectionArgs = {question_id};
		rowCount = contentResolver.delete(deleteUri, where, selectionArgs);
		return rowCount;
	}
	/**
	 * @param tableName
	 * @param question_id
	 * @return
	 * 删除指定表中的当前试题
	 */
	public int deleteTable(String tableName,String question_id) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		// Works only for tables whose item form has a delete branch in the provider: t_question,
		// t_answer, t_question_log, t_question_exam and t_remindfortime. For example
		// deleteTable("t_statistical", "5") returns -1 and removes nothing.
		Uri deleteUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+tableName+"/1");
		String where = "question_id=?";
		String[] selectionArgs = {question_id};
		rowCount = contentResolver.delete(deleteUri, where, selectionArgs);
		return rowCount;
	}
	/**
	 * @param where
	 * @param selectionArgs
	 * @return
	 * 删除试题记录
	 */
	public int deleteTQuestionLog(String where, String[] selectionArgs) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		// The where clause and args come from the caller; null for both clears t_question_log.
		Uri deleteUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question_log/1");
		rowCount = contentResolver.delete(deleteUri, where, selectionArgs);
		return rowCount;
	}
	/**
	 * @return
	 * 查询所有
	 */
	public Cursor query() {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// Bare uri with no selection, so the provider returns every distinct row of t_question.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question");
		query = contentResolver.query(url, null, null, null, null);
		cursors.add(query);
		return query;
	}
	public Cursor queryTable(String table,String selection, String[] selectionArgs) {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// The "/1" suffix only chooses the item form; rows are filtered by selection alone. A
		// table the provider does not know yields a null cursor, which is still added to cursors.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+table+"/1");
		query = contentResolver.query(url, null, selection, selectionArgs, null);
		cursors.add(query);
		return query;
	}
	/**
	 * @return
	 * 按条件查询试题
	 */
	public Cursor query(String selection, String[] selectionArgs) {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// Same table as query(), narrowed by the caller's selection; a null selection also returns
		// all rows.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
		query = contentResolver.query(url, null, selection, selectionArgs, null);
		cursors.add(query);
		return query;
	}
	/**
	 * @return
	 * 按条件查询答案
	 */
	public Cursor queryTAnswer(String selection, String[] selectionArgs) {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// The provider queries all columns with DISTINCT, so the caller's selection is the only
		// filter.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_answer/1");
		query = contentResolver.query(url, null, selection, selectionArgs, null);
		cursors.add(query);
		return query;
	}
	/**
	 * @return
	 * 按条件查询试题记录
	 */
	public Cursor queryTQuestionLog(String selection, String[] selectionArgs) {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// Returns the matching rows from t_question_log; the cursor is also added to cursors and
		// must be read before closeAllCursor.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question_log/1");
		query = contentResolver.query(url, null, selection, selectionArgs, null);
		cursors.add(query);
		return query;
	}
	/**
	 * @return
	 * 按条件查询统计数据
	 */
	public Cursor queryTStatistical(String selection, String[] selectionArgs) {
		Cursor query = null;
		ContentResolver contentResolver = context.getContentResolver();
		// Returns the matching rows from t_statistical; a null selection reads every row.
		Uri url = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_statistical/1");
		query = contentResolver.query(url, null, selection, selectionArgs, null);
		cursors.add(query);
		return query;
	}
	/**
	 * @return
	 * 修改试题表中指定字段的值
	 */
	public int updateTQuestion(String selection, String[] selectionArgs,String fieldName,int fieldValue) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(fieldName, fieldValue);
		Uri updateUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question/1");
		rowCount = contentResolver.update(updateUri, values, selection, selectionArgs);
		return rowCount;
	}
	/**
	 * @return
	 * 修改试题记录的版本号
	 */
	public int updateTQuestionLog(String where,String[] selArgs,int version) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("version", version);//修改字段值及对应数值
		Uri updateUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_question_log/1");
		rowCount = contentResolver.update(updateUri, values, where, selArgs);
		return rowCount;
	}
	/**
	 * @return
	 * 修改统计数据
	 */
	public int updateTStatistical(String where,String[] selArgs,ContentValues values) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		Uri updateUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/t_statistical/1");
		rowCount = contentResolver.update(updateUri, values, where, selArgs);
		return rowCount;
	}
	/**
	 * @param tableName
	 * @param where
	 * @param selArgs
	 * @param values
	 * @return 
	 * 修改指定表的数据
	 */
	public int update(String tableName,String where,String[] selArgs,ContentValues values) {
		int rowCount = -1;
		ContentResolver contentResolver = context.getContentResolver();
		// The provider's update has item branches only for t_question, t_question_log,
		// t_statistical and t_question_exam; t_answer or t_remindfortime return -1 and nothing
		// changes.
		Uri updateUri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+tableName+"/1");
		rowCount = contentResolver.update(updateUri, values, where, selArgs);
		return rowCount;
	}
	/**
	 * @param tabName
	 * @param tabName2
	 * 清空两张表的数据
	 */
	public void deleteTableData(String tabName,String tabName2){
		// Goes straight to the database rather than through the provider, with the names joined
		// into the SQL text as given, so they must be exact table names. The two statements run
		// one after the other and are not wrapped in one transaction, so if the second throws the
		// first table stays emptied.
		db.execSQL("DELETE FROM " + tabName);
		db.execSQL("DELETE FROM " + tabName2);
	}
	public void onMyUpGrade(){
		// Calls the helper's upgrade hook directly on the shared handle, passing 1 as both the old
		// and the new version.
		helper.onUpgrade(db, 1, 1);
	}
	/**
	 * 
	 * 关闭所有cursor
	 */
	public void closeAllCursor(){
		// The list keeps its entries after closing. A later call goes over the same cursors again,
		// along with any added since. A query of a table the provider does not know left null.
		for(Cursor cursor:cursors){
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	/**
	 * 
	 * 关闭数据库
	 */
	public void closeDB(){
		// Closes only the manager's own handle; cursors from the provider are closed separately by
		// closeAllCursor, and the provider's helper is left alone.
		db.close();
	}
}
