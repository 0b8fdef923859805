/*
 * Stand-in for the app's own server (app.do), which cannot be had. It is NOT the real server: it
 * answers the methods the app calls from questions.txt beside this file and keeps accounts and
 * answer logs in memory. Run from the project root: java stubs/server/AppServer.java [port]
 * (default 8080, 0 = any free port). Tests: AppServer.start(0), then read ACCOUNTS, ANSWER_LOGS and REQUESTS.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
	// Relative to the working directory (the project root)
	public static String dataFile = "stubs/server/questions.txt";
	// userId -> the parameters of the saveUserByAndrod request that created it
	public static final Map<String, Map<String, String>> ACCOUNTS = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	// parameters of each saveAnswerLog request, in arrival order
	public static final List<Map<String, String>> ANSWER_LOGS = new CopyOnWriteArrayList<Map<String, String>>();
	// method and address of each request, in arrival order
	public static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();
	private static final List<String[]> CLASSES = new ArrayList<String[]>(); // C line: C, id, typeId, version, name
	private static final List<String[]> CHAPTERS = new ArrayList<String[]>(); // chapterId, chapterNum, classId, class JSON
	private static final Map<String, List<String[]>> QUESTIONS = new HashMap<String, List<String[]>>(); // "classId/chapterId" -> Q lines

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AppServer stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/app.do");
	}

	// Loads the data file and serves on 127.0.0.1:port; the port taken is server.getAddress().getPort()
	public static synchronized HttpServer start(int port) throws IOException {
		load();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AppServer::handle);
		server.start();
		return server;
	}

	private static void load() throws IOException {
		CLASSES.clear();
		CHAPTERS.clear();
		QUESTIONS.clear();
		String[] c = null;
		String chapter = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("C")) {
				CLASSES.add(c = f);
			} else if (f[0].equals("H")) {
				CHAPTERS.add(new String[] { f[1], f[2], c[1], classJson(c) });
				QUESTIONS.put(chapter = c[1] + "/" + f[1], new ArrayList<String[]>());
			} else if (f[0].equals("Q")) {
				QUESTIONS.get(chapter).add(f);
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		REQUESTS.add(ex.getRequestMethod() + " " + ex.getRequestURI());
		Map<String, String> p = new LinkedHashMap<String, String>();
		// parameters of the address, then those of a POST form body
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String query : new String[] { ex.getRequestURI().getRawQuery(), form }) {
			if (query == null || query.isEmpty()) {
				continue;
			}
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		String m = ex.getRequestURI().getPath().endsWith("/app.do") ? p.get("method") : null;
		StringBuilder sb = new StringBuilder();
		String type = "application/json";
		if ("getQuestionClassByTypeId".equals(m)) {
			sb.append('[');
			for (String[] c : CLASSES) {
				if (c[2].equals(p.get("typeId"))) item(sb, classJson(c));
			}
			sb.append(']');
		} else if ("getQuestionChapterByClassId".equals(m)) {
			sb.append('[');
			for (String[] h : CHAPTERS) {
				if (h[2].equals(p.get("calssId"))) item(sb, "{\"questionChapterId\":" + h[0] + ",\"questionChapterNum\":" + str(h[1]) + ",\"questionClass\":" + h[3] + "}");
			}
			sb.append(']');
		} else if ("getStatistical".equals(m)) {
			sb.append('[');
			for (String[] h : CHAPTERS) {
				item(sb, "{\"count\":" + QUESTIONS.get(h[2] + "/" + h[0]).size() + ",\"questionChapterId\":" + h[0] + ",\"questionClassId\":" + h[2] + "}");
			}
			sb.append(']');
		} else if ("getQuestionXml".equals(m)) {
			type = "text/xml";
			String classId = p.get("classId"), chapterId = p.get("chapterId");
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<question_class class_id=\"").append(esc(classId))
					.append("\" chapter_id=\"").append(esc(chapterId)).append("\">\n");
			for (String[] q : QUESTIONS.getOrDefault(classId + "/" + chapterId, Collections.<String[]>emptyList())) {
				sb.append("<question id=\"").append(q[1]).append("\" name=\"").append(esc(q[3])).append("\" type=\"").append(q[2])
						.append("\" solution=\"").append(esc(q[4])).append("\">\n");
				for (int i = 5; i < q.length; i++) {
					String[] a = q[i].split(",", 3);
					sb.append("<answer id=\"").append(a[0]).append("\"><answer_name>").append(esc(a[2]))
							.append("</answer_name><is_correct>").append(a[1]).append("</is_correct></answer>\n");
				}
				sb.append("</question>\n");
			}
			sb.append("</question_class>\n");
		} else if ("saveUserByAndrod".equals(m)) {
			boolean added = ACCOUNTS.putIfAbsent(p.get("userId"), p) == null;
			sb.append("{\"result\":\"").append(added).append("\",\"userName\":").append(str(p.get("userName"))).append("}");
		} else if ("saveAnswerLog".equals(m)) {
			ANSWER_LOGS.add(p);
			System.out.println("saveAnswerLog " + p);
			sb.append("true");
		} else {
			type = null;
			sb.append("unknown request");
		}
		byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (type != null ? type : "text/plain") + "; charset=UTF-8");
		ex.sendResponseHeaders(type != null ? 200 : 404, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void item(StringBuilder sb, String json) {
		sb.append(sb.length() > 1 ? "," : "").append(json);
	}

	private static String classJson(String[] c) {
		return "{\"className\":" + str(c[4]) + ",\"isAppLoaded\":1,\"questionClassId\":" + c[1] + ",\"typeId\":" + c[2] + ",\"version\":" + c[3] + "}";
	}

	private static String str(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
