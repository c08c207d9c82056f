/*
 * Builds an Apache DefaultHttpClient for the statistics code, with 20-second connect and read
 * timeouts and a fixed user agent, optionally routed through a proxy.
 */
package com.tortemex.openbook.stats;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 创建统计用的HTTP客户端
 *
 */
public final class HttpClientFactory {

	/**
	 * The proxy branch below runs only when useProxy is true; it starts false and nothing in this
	 * class changes it.
	 */
	private static boolean useProxy = false;
	private static String proxyType = "wifi";
	private static String proxyHost = "10.0.0.172";

	/**
	 * 返回设置好超时和UA的HTTP客户端
	 * Does
	 * @return HTTP客户端
	 */
	public static DefaultHttpClient createHttpClient() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are in milliseconds: 20000 allows 20 seconds to connect and 20 seconds of
		// socket inactivity.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpProtocolParams.setUserAgent(httpParameters, "SAMPLENEWS_Android_PHONE");
		final DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		if (useProxy) {
			HttpHost proxy = new HttpHost(proxyHost, 80);
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}
		return httpClient;
	}
}
