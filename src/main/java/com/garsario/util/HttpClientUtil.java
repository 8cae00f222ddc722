package com.garsario.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HttpClientUtil {

	/**
	 * Posts the pairs form-encoded to url and returns the answer's body; throws unless the
	 * server answers 200.
	 */
	public static String post(String url, List<? extends NameValuePair> pairs)
			throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null)
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code + " from " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
				answer.write(buf, 0, len);
			in.close();
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Like post, with the answer parsed as a JSON object. */
	public static JSONObject postJSON(String url,
			List<? extends NameValuePair> pairs) throws Exception {
		return new JSONObject(post(url, pairs));
	}
}
