/*
 * Sends a UTF-8 form-encoded POST through the shared HttpManager client and returns the body as
 * text, but only for status 200.
 */
package com.tortemex.openbook.pay.alipay.net;

import android.content.Context;

import com.jaltavia.net.HttpManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form body and returns the reply text, or null on any failure.
 */
public class HttpPoster {

	/**
	 * The context is accepted but not kept.
	 */
	public HttpPoster(Context context) {
	}

	public String post(String url, String body) {
		HttpPost request = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(body, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			request.setEntity(entity);
			HttpResponse response = HttpManager.getHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// Encoding, connection and read errors are all logged and give null, the same as a
			// status other than 200.
			e.printStackTrace();
			return null;
		} finally {
			// Aborting in finally releases the request on every path, and by then the body has
			// already been read into a string.
			request.abort();
		}
	}
}
