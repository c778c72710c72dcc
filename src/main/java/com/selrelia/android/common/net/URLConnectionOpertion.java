package com.selrelia.android.common.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求类，使用 HttpURLConnection 发送 GET 请求。The default connection honours the JVM's
 * http.proxyHost / http.proxyPort settings.
 */
public class URLConnectionOpertion {

	private static final int CONNECT_TIMEOUT = 10 * 1000;// 连接超时
	private static final int READ_TIMEOUT = 20 * 1000;// 读取超时

	/**
	 * GET 请求，返回 UTF-8 解码后的响应内容
	 * 
	 * @param context
	 * @param url
	 *            请求地址
	 * @return 响应内容
	 * @throws IOException
	 *             网络错误，或者响应码不是 200
	 */
	public static String httpGetData(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + code + " for " + url);
			}

			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
