/*
 * Asks a server which shelved books have new chapters and reports the answer through an
 * UpdateCallBack. requestLoading and updateProxy start an OnLineUpdateTask. On a background thread
 * it builds comma-joined lists of book ids and saved chapter ids from the shelf and the
 * "is_serializing" preferences, then posts them. It parses the reply into an UpdateBook and saves
 * it, and onPostExecute calls updateComplete or updateFail on the UI thread. getUpdate later reads
 * that saved UpdateBook back to decide whether one book should be marked as updated.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tortemex.openbook.config.ApiEndpoints;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.UpdateBook;
import com.tortemex.openbook.entity.UpdateBook.books;
import com.jaltavia.net.HttpManager;
import com.jaltavia.util.WToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 更新信息帮助类。
 * <ul>
 * <li>{@link #requestLoading(UpdateCallBack, String, String)}请求更新状况，如果取得更新数据则回调updateCallBack.updateComplete，如果失败则回调updateCallBack.updateFail 。</li>
 * <li>{@link #getUpdate(String)}判断指定bookid的书是否需要提示更新。</li>
 * </ul>
 *
 */
public class UpdateHelper {

    BookShelfUtil util;
    AccountHelper accountHelper;
    Context context;
    WToast mToast;

    public UpdateHelper(Context context, AccountHelper accountHelper) {

        this.accountHelper = accountHelper;
        this.context = context;
        // OnLineUpdateTask is an inner class and reads util and context from this enclosing
        // instance, so both must be set before any task runs.
        util = new BookShelfUtil(context);
        mToast = new WToast(context);
    }

    /**
     * 如果书籍有更新则返回ture，否则返回false。
     *
     * @param bookid 需要查询的书籍id
     * @return 如果书籍有更新则返回ture，否则返回false。
     */
    public static boolean getUpdate(String bookid) {
        // Reads the last saved UpdateBook, so the answer reflects the most recent successful
        // request. It returns false if loading fails with IOException or no entry matches. A
        // non-numeric update count makes Integer.parseInt throw NumberFormatException, which is
        // not caught here.
        boolean hasUpdate = false;
        try {
            UpdateBook up = UpdateBook.load();
            for (books book : up.getBooks()) {

                if (bookid.equals(book.getBookId())) {
                    // The loop does not stop at the first match, and a later matching entry can
                    // only set the flag, never clear it. So one qualifying duplicate is enough to
                    // return true.
                    int updateNum = Integer.parseInt(book.getUpdateNum());
                    String status = book.getStatus();
                    if ("连载中".equals(status) && updateNum > 0) {
                        bookid = book.getBookId();
                        hasUpdate = true;
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasUpdate;
    }

    /**
     * 请求更新状况，如果取得更新数据则回调updateCallBack.updateComplete，如果失败则回调updateCallBack.updateFail 。
     *
     * @param updateCallBack 更新时间回调
     * @param sessionId      会话id
     * @param c              c参数
     */
    public void requestLoading(UpdateCallBack updateCallBack, String sessionId, String c) {
        // The order sessionId, then c, matters because doInBackground reads params[0] as the
        // session and params[1] as c. A null c skips the request and ends in updateFail.
        new OnLineUpdateTask(updateCallBack).execute(sessionId, c);

    }

    public void updateProxy(UpdateCallBack updateCallBack) {
        // Takes the session and channel from accountHelper and wraps the caller's callback, so a
        // toast is shown before the caller hears the result.
        new OnLineUpdateTask(new ProgressUpdateProxy(updateCallBack, mToast)).execute(accountHelper.getSessionId(), accountHelper.getChannel());

    }

    public interface UpdateCallBack {
        public void updateComplete(UpdateBook book);

        public void updateFail();
    }

    /**
     * Forwards both outcomes after showing a toast; callBack may be null, in which case only the
     * toast appears.
     */
    public static class ProgressUpdateProxy implements UpdateCallBack {

        UpdateCallBack callBack;
        WToast mToast;
        public ProgressUpdateProxy(UpdateCallBack callBack, WToast mToast) {

            this.callBack = callBack;
            this.mToast=mToast;
        }

        @Override
        public void updateComplete(UpdateBook book) {
            mToast.showMessage("连载书籍有更新。");
            if (callBack != null) {
                callBack.updateComplete(book);
            }
        }

        @Override
        public void updateFail() {
            mToast.showMessage("获取更新失败");
            if (callBack != null) {
                callBack.updateFail();
            }
        }

    }

    class OnLineUpdateTask extends AsyncTask<String, Void, UpdateBook> {

        protected UpdateCallBack callBack;
        protected String updateUrl = "http://mobile.book.portal.example/RC/user/hasUpdate.htm?";

        public OnLineUpdateTask(UpdateCallBack callBack) {
            super();
            this.callBack = callBack;
        }


        @Override
        protected UpdateBook doInBackground(String... params) {
            HttpPost request = null;
            UpdateBook book = null;
            try {
                String c = params[1];

                String sessionId = params[0];

                // Only book-type shelf items that are not default and whose saved chapter id is
                // neither "0" (the value when none is stored) nor "chapterid" are sent. Example: A
                // with chapter 12 and B with chapter 30 give bookIds "A,B" and chapters "12,30",
                // so position i in one list pairs with position i in the other.
                BookShelfDatas datas = util.getBookItems().filter(ShelfType.book);
                StringBuilder book_ids = new StringBuilder();
                StringBuilder chapters = new StringBuilder();
                SharedPreferences prefs = context.getSharedPreferences("is_serializing", Context.MODE_PRIVATE);
                for (BookShelfItem preItem : datas) {
                    if (!preItem.isDefault()) {
                        String chapterId = prefs.getString(preItem.getId(), "0");
                        if (!(chapterId.equals("0") || chapterId.equals("chapterid"))) {
                            book_ids.append(preItem.getId()).append(",");
                            chapters.append(chapterId).append(",");
                        }
                    }
                }

                // Drops the trailing comma; with no qualifying books both builders stay empty and
                // the request is still sent with empty lists.
                if (book_ids.length() != 0) {
                    book_ids.deleteCharAt(book_ids.length() - 1);
                }

                if (chapters.length() != 0) {
                    chapters.deleteCharAt(chapters.length() - 1);
                }

                if (null != c) {

                    HttpClient httpClient = HttpManager.getHttpClient();
                    // Sets a 30000 ms socket read timeout on the params of the client returned by
                    // HttpManager.
                    httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
                    request = new HttpPost(updateUrl);

                    List<NameValuePair> form = new ArrayList<NameValuePair>();
                    form.add(new BasicNameValuePair("bookIds", book_ids.toString()));
                    form.add(new BasicNameValuePair("sessionId", sessionId));
                    form.add(new BasicNameValuePair("chapters", chapters.toString()));
                    form.add(new BasicNameValuePair("c", c));

                    request.setEntity(new UrlEncodedFormEntity(form));

                    HttpResponse httpResponse = httpClient.execute(request);
                    int code = httpResponse.getStatusLine().getStatusCode();
                    // Any status other than 200 leaves book null, which onPostExecute turns into
                    // updateFail. A parsed result is saved here, before returning, so getUpdate
                    // can see it.
                    if (code == HttpStatus.SC_OK) {

                        String result = EntityUtils.toString(httpResponse.getEntity());
                        book = ApiEndpoints.getParser().parse(result);

                        /*
                         * 存储有新内容的书籍id
                         */
                        handleResultInBack(book);

                    }

                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on every caught exception; the body has already been fully
                // read by EntityUtils, so aborting afterwards loses no data.
                if (request != null) {
                    request.abort();
                }
            }
            return book;
        }

        private void handleResultInBack(UpdateBook book) {
            book.save();
        }

        @Override
        protected void onPostExecute(UpdateBook result) {
            // Runs on the UI thread. callBack is used without a null check here, so the callback
            // passed to the constructor must not be null.
            if (result != null) {
                callBack.updateComplete(result);
            } else {
                callBack.updateFail();
            }
        }
    }
}
