/*
 * Wraps one lazily created, pooled HttpClient shared by all callers. The GET helpers either return
 * the raw response or require status 200. getHttpText reads the body as UTF-8 text, unpacking gzip
 * when the body starts with the gzip magic bytes.
 */
package com.jaltavia.net;

import com.jaltavia.lang.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 全局共用一个HttpClient的http工具
 */
@SuppressWarnings("deprecation")
public final class HttpManager {
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int SO_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";
	/**
	 * Created on the first getHttpClient call and reused afterwards; access goes through the
	 * synchronized getter.
	 */
	private static HttpClient httpClient;

	private HttpManager() {
	}

	/** 共用的HttpClient;getParams()中设置的参数(如超时)作用于之后的每个请求 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
			// Allows up to 50 pooled connections in total and 20 to any single host route.
			manager.setMaxTotal(50);
			manager.setDefaultMaxPerRoute(20);
			httpClient = new DefaultHttpClient(manager, params);
		}
		return httpClient;
	}

	/** GET请求,不检查返回的状态码 */
	public static HttpResponse executeHttpGetNotInvalidate(String url) throws IOException {
		// The caller must consume or close the entity; otherwise its pooled connection is not
		// released.
		return getHttpClient().execute(new HttpGet(url));
	}

	/** GET请求,状态码不是200时抛出异常 */
	public static HttpResponse executeHttpGet(String url) throws IOException {
		return validate(getHttpClient().execute(new HttpGet(url)));
	}

	public static InputStream getInputStream(String url) throws IOException {
		// The caller must close the returned stream to give the connection back to the pool.
		return executeHttpGet(url).getEntity().getContent();
	}

	/** 以UTF-8读取文本;gzip压缩的内容(包括没有Content-Encoding头的)被解压 */
	public static String getHttpText(String url) throws IOException {
		HttpEntity entity = executeHttpGet(url).getEntity();
		if (entity == null)
			return "";
		InputStream in = Streams.buff(entity.getContent());
		try {
			// mark(2) lets reset push back the two sniffed bytes, so the body is read from its
			// start either way. A body shorter than two bytes reads -1 and is treated as plain.
			in.mark(2);
			int b0 = in.read(), b1 = in.read();
			in.reset();
			if (b0 == 0x1f && b1 == 0x8b)
				in = new GZIPInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Streams.copy(in, out);
			return out.toString(CHARSET);
		} finally {
			Streams.safeClose(in);
		}
	}

	private static HttpResponse validate(HttpResponse response) throws IOException {
		int status = response.getStatusLine().getStatusCode();
		if (status != HttpStatus.SC_OK) {
			// The body is consumed before throwing so the connection returns to the pool.
			EntityUtils.consumeQuietly(response.getEntity());
			throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
		}
		return response;
	}
}
