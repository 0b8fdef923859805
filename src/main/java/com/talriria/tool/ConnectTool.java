package com.talriria.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
		return getCon(path, null);
	}

	/**
	 * params不为null时以POST表单发送，不出现在地址中
	 */
	private static InputStream getCon(String path, String params) {
		try {
			HttpURLConnection conn = getHttpURLConnection(path);
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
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
		return getHttpGetString(path, null);
	}

	private static String getHttpGetString(String path, String params) {
		InputStream input = getCon(path, params);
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

	/**
	 * 注册:账号和密码放在POST的表单params中
	 */
	public static String getHttpGetStringRegis(String path, String params) {
		return getHttpGetString(path, params);
	}
}
