/*
 * Reads a stream to its end and decodes it, choosing the charset from a label found in the text.
 */
package com.talriria.tool.networkdetermine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	/**
	 * 读取输入流，并按内容中声明的编码转换为字符串
	 */
	public static String readInputStream(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		String msg = "";
		try {
			int len = 0;
			while ((len = is.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			is.close();
			baos.close();
			byte[] data = baos.toByteArray();
			msg = new String(data);
			// The label match is case-sensitive; text labelled utf-8 or not labelled keeps the
			// platform-default decoding, and an IOException yields a fixed failure message.
			if (msg.contains("utf-8")) {
				return msg;
			}else if(msg.contains("gb2312")){
				msg=new String(data,"gb2312");
				return msg;
			}else if(msg.contains("gbk")){
				msg=new String(data,"gbk");
			}
		} catch (IOException e) {
			msg = "获取失败";
			e.printStackTrace();
		}

		return msg;
	}

}
