/*
 * Logs in to a WAP site with credentials stored in the "account" preferences and reports the
 * outcome through a WapCallback. login calls start, then either fails at once on missing
 * credentials or runs WapLogin. WapLogin posts form-encoded parameters through httpPost off the UI
 * thread. Its onPostExecute scans the returned HTML for a link carrying "_gp=" and passes that
 * part to loginSuccess.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class WapUtil {

    WapCallback callback;
    Context context;
    /**
     * With retryCount 2 the loop makes at most three attempts.
     */
    public static final int retryCount = 2;

    public WapUtil(Context context, WapCallback callback) {

        this.callback = callback;
        this.context = context;
    }

    /**
     * Example: name "user" and value "a b" give "user=a+b"; pairs are joined with "&" and there is
     * no leading separator.
     */
    public static String encodeParameters(PostParameter[] param) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < param.length; i++) {
            if (i != 0) {
                buf.append("&");
            }
            try {
                buf.append(URLEncoder.encode(param[i].name, "UTF-8")).append("=")
                        .append(URLEncoder.encode(param[i].value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException neverHappen) {
            }
        }
        return buf.toString();
    }

    final Response httpPost(String url, PostParameter[] params) throws IOException {
        // Spaces in the URL become underscores before the connection opens.
        url = url.replaceAll(" ", "_");
        HttpURLConnection con = null;
        Response res = null;

        // Retries up to retryCount times, pausing 100 ms between attempts.
        for (int retry = 0; retry <= retryCount; retry++) {
            BufferedOutputStream os = null;
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setDoInput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setDoOutput(true);
                String postParam = encodeParameters(params);
                // Content-Length is the UTF-8 byte count, not the character count, so a non-ASCII
                // character counts as several bytes.
                byte[] bytes = postParam.getBytes("UTF-8");
                con.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                con.setRequestProperty("charset", "utf-8");
                os = new BufferedOutputStream(con.getOutputStream(), 8192);
                os.write(bytes);
                os.flush();
                os.close();
                con.connect();
                int responseCode = con.getResponseCode();
                res = new Response(con);
                // Only a 200 reply ends the loop early; otherwise execution falls through to the
                // 100 ms pause and the next attempt.
                if (responseCode != 200) {
                    IOException ioe = new IOException();
                } else {
                    break;
                }
            } catch (IOException ioe) {
                // IOExceptions on earlier attempts are swallowed and retried; on the last attempt
                // a new IOException without a message is thrown.
                if (retry == retryCount) {
                    throw new IOException();
                }
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception ignore) {

                }
            }
            try {
                // An interrupt during the pause is turned into an unchecked RuntimeException.
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
                throw new RuntimeException(ignore.getLocalizedMessage());
            }
        }
        return res;
    }

    public void login() {
        callback.start();
        SharedPreferences spf = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String user = spf.getString("user", "");
        String password = spf.getString("password", "");
        int userType = spf.getInt("userType", 0);
        // Either field missing reports loginFail at once, without starting a task.
        if (user.equals("") || password.equals("")) {
            callback.loginFail();
        } else {
            // A stored type of 1 is sent as 3; all other values are sent unchanged.
            if (userType == 1) {
                userType += 2;
            }
            // The user name is lowercased before sending, while the password is sent exactly as
            // stored.
            new WapLogin(this).execute(userType, user.toLowerCase(), password);
        }
    }

    public interface WapCallback {
        public void start();

        public void loginSuccess(String extra);

        public void loginFail();
    }

    static class WapLogin extends AsyncTask<Object, Integer, String> {

        final WapUtil wapUtil;

        WapLogin(WapUtil wapUtil) {
            this.wapUtil = wapUtil;
        }

        @Override
        protected String doInBackground(Object... params) {
            Integer type = (Integer) params[0];
            String user = (String) params[1];
            String password = (String) params[2];
            String result = null;

            PostParameter[] postParams = {new PostParameter("type", type),
                    new PostParameter("user", user),
                    new PostParameter("pwd", password),
                    new PostParameter("iscookie", 0)};
            try {
                // Whatever Response.toString returns is what onPostExecute parses as HTML; an
                // IOException leaves result null, which becomes loginFail.
                result = wapUtil.httpPost(
                        "http://i.portal.example/live_user?act=1&rurl=http%3A%2F%2Fwap.book.portal.example%2Fread%2Fwap%2Fuser_center%2Fcenter_index.wml%3Fvt%3D1%26mid%3D8mzDUg%26amp%3Bmid%3D8mzDUg&",
                        postParams).toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.length() == 0) {
                wapUtil.callback.loginFail();
            } else {
                // Take the "_gp=" part of the first link that carries it.
                String gp = "";
                // With an empty base URI, jsoup resolves no relative links, so only hrefs that are
                // already absolute give a non-empty abs:href.
                for (Element e : Jsoup.parse(result, "").select("a[href]")) {
                    String absHref = e.attr("abs:href");
                    if (absHref.contains("_gp=")) {
                        // Example: "p?a=1&_gp=xyz&b=2" yields "_gp=xyz&b=2", keeping everything
                        // after the marker.
                        gp = absHref.substring(absHref.indexOf("_gp="));
                        break;
                    }
                }
                if (gp != null && gp.length() != 0) {
                    wapUtil.callback.loginSuccess(gp);
                } else {
                    wapUtil.callback.loginFail();
                }
            }
        }
    }

}
