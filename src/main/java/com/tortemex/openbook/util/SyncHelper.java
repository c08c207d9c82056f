/*
 * Sends shelf reading progress to the server and brings back the server's reading history. Both
 * requests go through SyncTask, which posts the session, channel and a books JSON string on a
 * background thread. A reply whose responseCode is "0" is parsed and saved, and any other outcome
 * becomes null. Back on the UI thread, a null result calls syncFail. Otherwise one broadcast is
 * sent per returned book, and then syncComplete is called.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.entity.OnLineBook.BookEntry;
import com.tortemex.openbook.entity.OnLineBook.SyncProgress;
import com.tortemex.openbook.entity.ReadProgress;
import com.jaltavia.net.HttpManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 阅读进度同步。
 * <ul>
 * <li>{@link #requestProgressSync(SyncCallBack)}上传书架上已下载书籍的阅读进度，取回云端的阅读历史。</li>
 * <li>{@link #requestLoading(SyncCallBack)}取回云端的阅读历史。</li>
 * </ul>
 * 阅读历史存为online.dat，每本书发出sync_done广播（书架上没有的书加到书架），回调在UI线程。
 */
public class SyncHelper {

	/**
	 * SYNC_URL receives the uploaded progress. HISTORY_URL is used when nothing is uploaded.
	 */
	static final String SYNC_URL = "http://api.reader.example/RC/user/syncProgress.htm";
	static final String HISTORY_URL = "http://api.reader.example/RC/user/history.htm";

	Context context;
	/**
	 * Supplies the session id and channel that every request carries.
	 */
	AccountHelper accountHelper;

	public SyncHelper(Context context, AccountHelper accountHelper) {
		this.context = context;
		this.accountHelper = accountHelper;
	}

	public interface SyncCallBack {
		public void syncComplete(OnLineBook book);

		public void syncFail();
	}

	public void requestProgressSync(SyncCallBack callBack) {
		ArrayList<BookEntry> books = new ArrayList<BookEntry>();
		// Reads the shared shelf list from BookShelfUtil, not a copy, keeping only items of type
		// book.
		for (BookShelfItem item : new BookShelfUtil(context).getBookItems().filter(ShelfType.book)) {
			// Default items and items not stored locally are left out of the upload.
			if (item.isDefault() || !item.isLocale())
				continue;
			ReadProgress progress = item.getReadProgress();
			SyncProgress sync = new SyncProgress();
			// The chapter is sent one higher than stored. For example, a stored currentChapter of
			// 0 is sent as "1".
			sync.setChapter(String.valueOf(progress.currentChapter + 1));
			sync.setOffset(String.valueOf(progress.currentRead));
			sync.setGlobalOffset(String.valueOf(progress.offset));
			BookEntry entry = new BookEntry();
			entry.setBookId(item.getId());
			entry.setBookName(item.getTitle());
			entry.setBookFormat(item.getFormat());
			entry.setBookType(item.getShelfType().name());
			entry.setReadProgress(sync);
			books.add(entry);
		}
		// The whole list goes as a single JSON string, which becomes the books form field. An
		// empty shelf sends "[]".
		new SyncTask(callBack, SYNC_URL).execute(new Gson().toJson(books));
	}

	public void requestLoading(SyncCallBack callBack) {
		// Sends an empty books field, so only the history comes back.
		new SyncTask(callBack, HISTORY_URL).execute("");
	}

	/**
	 * Each AsyncTask instance runs only once, so every request creates a new SyncTask. execute
	 * must be called from the UI thread.
	 */
	class SyncTask extends AsyncTask<String, Void, OnLineBook> {

		SyncCallBack callBack;
		String url;

		SyncTask(SyncCallBack callBack, String url) {
			this.callBack = callBack;
			this.url = url;
		}

		@Override
		protected OnLineBook doInBackground(String... params) {
			HttpPost request = new HttpPost(url);
			try {
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("sessionId", accountHelper.getSessionId()));
				form.add(new BasicNameValuePair("c", accountHelper.getChannel()));
				form.add(new BasicNameValuePair("books", params[0]));
				request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				// A blocking network call, allowed here because doInBackground runs off the UI
				// thread.
				String result = EntityUtils.toString(HttpManager.getHttpClient()
						.execute(request).getEntity(), "UTF-8");
				// A body that is not a JSON object, or that has no responseCode, throws. The catch
				// below turns that into a null result.
				JsonObject json = JsonParser.parseString(result).getAsJsonObject();
				if (!"0".equals(json.get("responseCode").getAsString()))
					return null;
				OnLineBook book = new Gson().fromJson(json, OnLineBook.class);
				// Saved on the background thread before the UI hears of the result.
				book.save();
				return book;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Runs on every path, releasing the connection whether the request succeeded,
				// failed or threw.
				request.abort();
			}
		}

		@Override
		protected void onPostExecute(OnLineBook result) {
			// Null covers every failure: a network error, bad JSON or a non-zero responseCode.
			if (result == null) {
				callBack.syncFail();
				return;
			}
			for (BookEntry entry : result.getSyscBooks()) {
				// The file name is the ShelfType plus "_" plus the book id. The cover and the book
				// use the same name in different folders.
				String name = ShelfType.book + "_" + entry.getBookId();
				// Every returned book is described as a downloaded epub of type book, whatever
				// format it really has.
				BookShelfItem item = new BookShelfItem(entry.getBookName(),
						AppConfig.coverDir + "/" + name, AppConfig.bookDir + "/" + name,
						entry.getBookId(), "epub", ShelfType.book, "", "", BookType.download_book);
				Intent intent = new Intent("action.com.ifeng.openbook.sync_done");
				intent.putExtra("extra.book.id", entry.getBookId());
				intent.putExtra("extra.book.type", ShelfType.book.toString());
				// Relies on BookShelfItem implementing Parcelable. Otherwise the cast throws.
				intent.putExtra("extra.book.item", (Parcelable) item);
				context.sendBroadcast(intent);
			}
			// Called only after all the broadcasts have been sent.
			callBack.syncComplete(result);
		}
	}
}
