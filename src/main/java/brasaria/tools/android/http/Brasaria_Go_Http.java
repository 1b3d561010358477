package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import brasaria.tools.android.logs.Logs;

/**
 * Posts a statistics packet to the server and returns its reply.
 */
public class Brasaria_Go_Http {

	public Brasaria_Go_Http(Context context) {
	}

	/**
	 * POSTs req as UTF-8 with each header as a request property and returns the reply body. Any
	 * failure, a reply code outside 2xx included, returns null. timeoutMillis applies to both
	 * connect and read, and 0 means no limit, as HttpURLConnection takes it.
	 */
	public String Get_HttpString(String url, String req, boolean followRedirects, boolean useCaches,
			HashMap<String, String> headers, int timeoutMillis) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setInstanceFollowRedirects(followRedirects);
			conn.setUseCaches(useCaches);
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(req.getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				Logs.e("info", "Get_HttpString, response code == " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > -1) {
				body.write(buf, 0, len);
			}
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Logs.e("info", "Get_HttpString is error, e == " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
