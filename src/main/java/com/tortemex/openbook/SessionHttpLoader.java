/*
 * Loads a URL with the account's session id appended and signed through AppConfig, and parses the
 * returned text with the given parser. If the reply is JSON with responseCode "-1", it logs in
 * again and fetches once more with the new session id before parsing. Exceptions are caught and
 * give null.
 */
package com.tortemex.openbook;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.openbook.common.AppConfig;
import com.tortemex.openbook.util.AccountHelper;
import com.jaltavia.net.HttpManager;
import com.renmevik.loader.service.LoaderService;
import com.renmevik.loader.service.Parser;

public final class SessionHttpLoader<T> extends LoaderService<T> {

	public SessionHttpLoader(AccountHelper accountHelper, Parser<T> parser) {
		super();
		this.accountHelper = accountHelper;
		this.parser = parser;
	}

	AccountHelper accountHelper;

	/**
	 * Returns the first text unchanged unless responseCode is "-1". A missing code counts as "1",
	 * and text that is not a JSON object makes this return null, which is then handed to the
	 * parser. The retry happens at most once.
	 */
	private String loadWithSessionRetry(String loadResult,
			String url) {
		String loadResultNew = loadResult;
		try {
			JsonObject jsonObject =  JsonParser.parseString(loadResult)
					.getAsJsonObject();
			String responseCode = "1";
			try {
				responseCode = jsonObject.get("responseCode")
						.getAsString();
			} catch (Exception e) {
				// no response code: keep the default
			}
			if (responseCode.equals("-1")) {
				accountHelper.login();
				loadResultNew = HttpManager
						.getHttpText(AppConfig
								.signUrl(appendSessionId(url)));
			}

		} catch (Exception e) {
			e.printStackTrace();
			loadResultNew = null;
		}
		return loadResultNew;

	}

	/**
	 * The '?' test runs on the normalized URL: "/list?page=2" gets "&sessionId=S" and "/list" gets
	 * "?sessionId=S".
	 */
	private String appendSessionId(String url) {
		String sessionUrl = AppConfig.normalizeUrl(url);
		if (sessionUrl.indexOf('?') == -1) {
			sessionUrl += ("?sessionId=" + accountHelper.getSessionId());
		} else
			sessionUrl += ("&sessionId=" + accountHelper.getSessionId());
		return sessionUrl;
	}

	@Override
	public final T load(String url) {
		T result = null;
		String signedUrl = AppConfig.signUrl(appendSessionId(url));
	
		Log.i("openbook", signedUrl);
		log.debugLog("change loadParam to " + signedUrl);
		// This check sits outside the try, so a missing parser throws to the caller after the URL
		// is built but before any request.
		if (parser == null) {
			throw new NullPointerException("Have not set Parser!");
		}
		String textString;
		try {
			textString = HttpManager.getHttpText(signedUrl);
			
			// When no text comes back, the result stays null and the parser is never called.
			if (textString != null) {
				result = parser.parse(loadWithSessionRetry(textString, url));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

}
