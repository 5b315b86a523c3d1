/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8, or null on any non-200
 * status or exception.
 */
package com.welvaza.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * GET 请求，返回 UTF-8 的响应内容；失败或状态码不是200时返回 null
	 */
	public static String executeHttpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// The status is checked before any read, so the body of an error response is never
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1, so a body of any length is collected.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on non-200 and on exceptions; conn is still null only when the URL
			// or openConnection failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
