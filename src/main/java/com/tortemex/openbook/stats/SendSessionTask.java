/*
 * Runs on its own thread to send one statistics URL, built by StatisticsReporter.flushRecords, as
 * an HTTP GET through HttpManager, then reads the response body and logs the outcome. Failures are
 * only logged to the debug log; nothing is retried or passed back to the owner.
 */
package com.tortemex.openbook.stats;

import android.util.Log;

import com.jaltavia.net.HttpManager;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * <p>Title: SendSessionTask</p> 
 * <p>Description: 向服务器提交信息的线程</p>
 */
final class SendSessionTask implements Runnable {

	/** 服务器提交地址 */
	private final String url;
	final StatisticsReporter owner;
	/**
	 * 构造函数，包括一个提交的地址
	 * @param url 向服务器提交数据头的地址
	 */
	SendSessionTask(StatisticsReporter owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	/**
	 * @categroy 向服务器提交数据头数据
	 * Does
	 */
	@Override
	public final void run() {
		try {
			String str = "";
			HttpResponse response = null;
			// A null url skips the request entirely; str then stays "" and the success line is
			// still logged.
			if (url != null) {
				HttpClientFactory.createHttpClient();

				HttpGet request = new HttpGet(url);

				response = HttpManager.executeHttpGet(url);
				if (response.getStatusLine().getStatusCode() != 200) {
					request.abort();
				}
			}
		 
			// The body is read only when a response exists. EntityUtils.toString decodes it with
			// the entity's charset, falling back to ISO-8859-1.
			if (response != null) {
				str = EntityUtils.toString(response.getEntity());
			}

			if (null == str)
				return;
			Log.d("send sesson success!", "txt");

		} catch (MalformedURLException e) {
			Log.d("send sesson failed! Message:", String.valueOf(e.getMessage()));
		} catch (IOException e) {
			Log.d("send sesson failed! Message:", String.valueOf(e.getMessage()));
		}
	}
}
