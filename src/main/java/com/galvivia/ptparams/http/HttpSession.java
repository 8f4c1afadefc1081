/*
 * Sends a GET request and returns the whole response body, decoded as UTF-8, in an HttpResult.
 * Query pairs are URL-encoded onto the URL, and headers are optional.
 */
package com.galvivia.ptparams.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 
 * @类名称: HttpSession
 * @类描述: HTTP请求
 */
public class HttpSession {

	/**
	 * @方法名: get
	 * @描述: GET请求，queries拼接在URL后，错误响应抛出异常
	 */
	public static HttpResult get(String url, Map<String, String> header,
			Map<String, String> queries) throws Exception {
		StringBuilder sb = new StringBuilder(url);
		char sep = '?';
		// queries must be non-null, unlike header. For example, {os=android, vc=3} on .../1001
		// gives .../1001?os=android&vc=3, in the map's iteration order.
		for (Map.Entry<String, String> e : queries.entrySet()) {
			sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString())
				.openConnection();
		if (header != null) {
			for (Map.Entry<String, String> e : header.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		// For an error status, HttpURLConnection throws here, so the caller gets an exception
		// instead of a body.
		try (InputStream in = conn.getInputStream()) {
			HttpResult result = new HttpResult();
			result.body = new String(in.readAllBytes(), "UTF-8");
			return result;
		}
	}
}
