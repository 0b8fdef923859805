/*
 * Sends answer logs to the server on background threads so the caller is not blocked. Up turns
 * each selected answer into an AnswerLog and UpMu copies a multi-select log. Both add the user
 * name from the application object and a first-answer flag, pass the log to UpdataDataToService
 * and log the outcome. Both return once the thread starts, so the caller never learns whether an
 * upload worked.
 */
package com.talriria.tool.networkdetermine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.talriria.activity.OnlineLearnApp;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.toobtainxml.AnswerLog;
import com.talriria.tool.toobtainxml.MultiSelectLog;

import java.util.List;

public class UpData {
	/**
	 * 上传数据
	 */
	@SuppressLint("SimpleDateFormat")
	public static void Up(final int if_right,final List<Answer> listForAnswer,final Context context) {
		// The list is read on the new thread, so it should stay unchanged until the uploads
		// finish. Each selected answer gets its own request, one after another, and nothing is
		// sent if none is selected.
		Thread thread = new Thread() {

			@Override
			public void run() {

				for (int i = 0; i < listForAnswer.size(); i++) {
					if (listForAnswer.get(i).isIfSelect()) {
						AnswerLog answerLog = new AnswerLog();
						answerLog.setAnswer_id(listForAnswer.get(i)
								.getAnswerId());
						answerLog.setIs_correct(listForAnswer.get(i)
								.getIsCorrect());
						// An if_right of 0 gives is_first_answer 1; any other value gives 0.
						if(if_right==0){
							answerLog.setIs_first_answer(1);
						}else{
							answerLog.setIs_first_answer(0);
						}
						answerLog.setQuestion_id(listForAnswer.get(i)
								.getQuestionId());
						// Assumes the application object is an OnlineLearnApp; otherwise the cast
						// throws on the worker thread.
						OnlineLearnApp app = (OnlineLearnApp) context.getApplicationContext();
						String user_id = app.getUserName();
						answerLog.setUser_id(user_id);
						System.out.println(answerLog.getAnswer_id()+"问题id");
						System.out.println(answerLog.getIs_correct()+"是否正确");
						System.out.println(answerLog.getIs_first_answer()+"是否首次作答");
						System.out.println(answerLog.getQuestion_id()+"questionId");
						System.out.println(answerLog.getUser_id());
						System.out.println(if_right+"做对做错");
						boolean uploaSuc=UpdataDataToService.uploadData(answerLog);
						if(uploaSuc){
							Log.v("uploaSuc","-----成功----");
						}else{
							Log.v("uploaSuc","-----失败----");
						}
						
					}
				}
			}
		};
		thread.start();
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static void UpMu(final int if_right,final MultiSelectLog log,final Context context) {
		Thread thread = new Thread() {

			@Override
			public void run() {

				
						// A new log is built rather than the given one sent, so only is_right and
						// question_id carry over and the caller's log stays unchanged.
						MultiSelectLog muLog = new MultiSelectLog();
						muLog.setIs_right(log.getIs_right());
						muLog.setQuestion_id(log.getQuestion_id());
						if(if_right==0){
							muLog.setIs_first_answer(1);
						}else{
							muLog.setIs_first_answer(0);
						}
						OnlineLearnApp app = (OnlineLearnApp) context.getApplicationContext();
						String user_id = app.getUserName();
						muLog.setUser_id(user_id);
						System.out.println(muLog.getUser_id()+"用户id");
						System.out.println(muLog.getQuestion_id()+"question_id");
						System.out.println(muLog.getIs_right()+"是否做对");
						System.out.println(muLog.getIs_first_answer()+"是否首次回答");
						boolean uploaSuc=UpdataDataToService.uploadDataMu(muLog);
						if(uploaSuc){
							Log.v("uploaSuc","-----成功----");
						}else{
							Log.v("uploaSuc","-----失败----");
						}
						
					}
		};
		thread.start();
	}
}
