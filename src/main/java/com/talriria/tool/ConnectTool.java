package com.talriria.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问服务器(app.do)的工具，路径可写成"/app.do?..."或"app.do?..."
 */
public class ConnectTool {
	// 服务器地址，以/结尾
	public static String serverUrl = "http://127.0.0.1:8080/";

	public static HttpURLConnection getHttpURLConnection(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl
				+ (path.startsWith("/") ? path.substring(1) : path)).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(10 * 1000);
		return conn;
	}

	/**
	 * 返回响应内容的输入流，失败时返回null
	 */
	public static InputStream getCon(String path) {
		try {
			HttpURLConnection conn = getHttpURLConnection(path);
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回UTF-8的响应内容，失败时返回""
	 */
	public static String getHttpGetString(String path) {
		InputStream input = getCon(path);
		if (input == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			input.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getHttpGetStringRegis(String path) {
		return getHttpGetString(path);
	}
}
