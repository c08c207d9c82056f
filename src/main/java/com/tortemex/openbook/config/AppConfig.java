/*
 * Sets up the app's folders on external storage and rewrites request URLs. init must run before
 * any folder field is read, since they are null until then. normalizeUrl strips the sessionId and
 * sign parameters, and signUrl appends a fresh sign.
 */
package com.tortemex.openbook.config;

import android.os.Environment;

import com.tortemex.openbook.util.MD5;

import java.io.File;

/**
 * Folders, switches and request URL helpers of the app. The books folder is one place under three
 * names: books are downloaded and unzipped there, and the shelf looks for them there.
 */
public class AppConfig {

	public static boolean debug = false;
	/** Whether the start-up login asks for upgrade info. */
	public static boolean checkUpgrade = true;
	/** China Mobile MM pay codes, one per recharge row. */
	public static final String[] mmPayCodes = { "YOUR_MM_PAYCODE_1",
			"YOUR_MM_PAYCODE_2", "YOUR_MM_PAYCODE_3" };

	/**
	 * All null until init runs; several names share one value.
	 */
	public static String APP_DIR;
	public static String rootPath;
	public static String bookDir;
	public static String unzipDir;
	public static String BOOKS_PATH;
	public static String coverDir;
	public static String downloadDir;
	public static String storageDir;
	public static String dataDir;
	public static String cacheDir;
	public static File CACHE_DIR;

	protected AppConfig() {
	}

	/**
	 * Sets the folders under the external storage and creates them.
	 */
	public static void init() {
		APP_DIR = rootPath = new File(Environment.getExternalStorageDirectory(),
				"openbook").getAbsolutePath();
		bookDir = unzipDir = BOOKS_PATH = APP_DIR + "/books";
		coverDir = APP_DIR + "/covers";
		downloadDir = APP_DIR + "/download";
		storageDir = dataDir = APP_DIR + "/data";
		cacheDir = APP_DIR + "/cache";
		CACHE_DIR = new File(cacheDir);
		// mkdirs creates missing parents too and does nothing for folders that already exist.
		for (String dir : new String[] { bookDir, coverDir, downloadDir,
				dataDir, cacheDir })
			new File(dir).mkdirs();
	}

	/**
	 * Drops the sessionId and sign parameters, so that they can be added again.
	 */
	public static String normalizeUrl(String url) {
		// The lookbehind keeps the ? or & before the parameter and the pattern eats the & after
		// it, then a dangling ? or & is cut: a?sessionId=s&x=1 becomes a?x=1, and a?x=1&sign=ab
		// becomes a?x=1& and then a?x=1.
		return url.replaceAll("(?<=[?&])(sessionId|sign)=[^&]*(&|$)", "")
				.replaceAll("[?&]$", "");
	}

	/**
	 * Appends sign=, the MD5 of the URL before it.
	 */
	public static String signUrl(String url) {
		// The hash covers the whole URL, query included: a?x=1 becomes a?x=1&sign= followed by
		// MD5.MD5 of a?x=1, and a becomes a?sign= followed by MD5.MD5 of a.
		return url + (url.indexOf('?') == -1 ? "?" : "&") + "sign="
				+ MD5.MD5(url);
	}

	public static String buildRequestUrl(String url) {
		// Signs without normalizing, so a URL that already has sign= gains a second one.
		return signUrl(url);
	}
}
