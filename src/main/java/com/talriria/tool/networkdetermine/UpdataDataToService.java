/*
 * Turns answer logs into GET requests on the app.do path and reports whether each succeeded. The
 * public upload methods wrap the private builders and turn any exception into false. Both builders
 * share sendGETRequest, which appends the query string and checks the response code.
 */
package com.talriria.tool.networkdetermine;

import com.talriria.tool.ConnectTool;
import com.talriria.tool.toobtainxml.AnswerLog;
import com.talriria.tool.toobtainxml.MultiSelectLog;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UpdataDataToService {
	
	public static boolean uploadData(AnswerLog answerLog){
		boolean uploaSuc = false;
		try {
			uploaSuc = save(answerLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaSuc;
	}
	
	private static boolean save(AnswerLog answerLog) throws Exception{
		String path = "app.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", answerLog.getUser_id());
		// Numbers become text with +"" so every value can be URL-encoded.
		params.put("is_correct", answerLog.getIs_correct()+"");
		params.put("answer_id", answerLog.getAnswer_id()+"");
		params.put("question_id", answerLog.getQuestion_id()+"");
		params.put("is_first_answer", answerLog.getIs_first_answer()+"");
		return sendGETRequest(path, params, "UTF-8");
	}

	
	public static boolean uploadDataMu(MultiSelectLog multiSelectLog){
		boolean uploaSuc = false;
		try {
			uploaSuc = saveMu(multiSelectLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaSuc;
	}
	
	
	private static boolean saveMu(MultiSelectLog multiSelectLog) throws Exception{
		String path = "app.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", multiSelectLog.getUser_id());
		params.put("question_id", multiSelectLog.getQuestion_id()+"");
		// The multi-select result goes under the same is_correct key, with no answer_id, and uses
		// the same saveAnswerLog method.
		params.put("is_correct", multiSelectLog.getIs_right()+"");
		params.put("is_first_answer", multiSelectLog.getIs_first_answer()+"");
		return sendGETRequest(path, params, "UTF-8");
	}
	
	
	
	private static boolean sendGETRequest(String path,
			Map<String, String> params, String encoding) throws Exception {
		StringBuilder sb = new StringBuilder(path);
		// With no params the bare path is requested; otherwise a query such as
		// app.do?method=saveAnswerLog&user_id=u1&is_correct=1 is built, with pairs in HashMap
		// order and each value URL-encoded.
		if (params != null && !params.isEmpty()) {
			sb.append("?method=saveAnswerLog&");
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey()).append("=");   
				sb.append(URLEncoder.encode(entry.getValue(), encoding));
				sb.append("&");
			}
			// Drops the '&' left after the last pair.
			sb.deleteCharAt(sb.length() - 1);   
		}
		HttpURLConnection conn = ConnectTool.getHttpURLConnection(sb.toString());
		// Connecting is bounded to 5000 ms; a timeout surfaces as an exception, which the upload
		// methods turn into false.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Only status 200 counts as success. The connection is released either way.
		boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		conn.disconnect();
		return ok;
	}
}
