package com.jaltavia.net;

import com.jaltavia.lang.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 全局共用一个HttpClient的http工具
 */
@SuppressWarnings("deprecation")
public final class HttpManager {
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int SO_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";
	private static SharedClient httpClient;

	private HttpManager() {
	}

	/** 共用的HttpClient;getParams()中设置的参数(如超时)作用于之后的每个请求 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
					.setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SO_TIMEOUT).build();
			httpClient = new SharedClient(HttpClientBuilder.create().useSystemProperties()
					.setSSLSocketFactory(new TlsSocketFactory()).setDefaultRequestConfig(config)
					.setMaxConnTotal(50).setMaxConnPerRoute(20).build());
		}
		return httpClient;
	}

	/** 带有可修改的全局参数的HttpClient */
	private static final class SharedClient extends CloseableHttpClient {
		private final CloseableHttpClient client;
		private final HttpParams params = new BasicHttpParams();

		SharedClient(CloseableHttpClient client) {
			this.client = client;
		}

		@Override
		protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
				throws IOException {
			request.setParams(new DefaultedHttpParams(request.getParams(), params));
			return client.execute(target, request, context);
		}

		@Override
		public HttpParams getParams() {
			return params;
		}

		@Override
		public ClientConnectionManager getConnectionManager() {
			return client.getConnectionManager();
		}

		@Override
		public void close() throws IOException {
			client.close();
		}
	}

	/**
	 * https连接: 系统默认的SSLSocketFactory(javax.net.ssl.*设置的信任库),握手时校验主机名.
	 * 不用HttpClient的org.apache.http.conn.ssl类,Android框架自带的同名旧类会覆盖它们.
	 */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
		private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket plain = socket != null ? socket : createSocket(context);
			if (localAddress != null)
				plain.bind(localAddress);
			plain.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
			SSLParameters parameters = ssl.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			ssl.startHandshake();
			return ssl;
		}
	}

	/** GET请求,不检查返回的状态码 */
	public static HttpResponse executeHttpGetNotInvalidate(String url) throws IOException {
		return getHttpClient().execute(new HttpGet(url));
	}

	/** GET请求,状态码不是200时抛出异常 */
	public static HttpResponse executeHttpGet(String url) throws IOException {
		return validate(getHttpClient().execute(new HttpGet(url)));
	}

	public static InputStream getInputStream(String url) throws IOException {
		return executeHttpGet(url).getEntity().getContent();
	}

	/** 以UTF-8读取文本;gzip压缩的内容(包括没有Content-Encoding头的)被解压 */
	public static String getHttpText(String url) throws IOException {
		HttpEntity entity = executeHttpGet(url).getEntity();
		if (entity == null)
			return "";
		InputStream in = Streams.buff(entity.getContent());
		try {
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
		if (status != 200) {
			EntityUtils.consumeQuietly(response.getEntity());
			throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
		}
		return response;
	}
}
