/*
 * Two login paths share one preferences file. login(user, password) and register queue a LoadTask
 * on the DataLoader, which hands the parsed Account to loadComplete or loadFail, while login()
 * signs in again synchronously with stored credentials. On success both paths store the profile
 * fields and the session id, and isLogined later reads that id back. The constructor registers
 * this object for Account results, so destroy must be called to unregister it and drop the
 * callback.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.openbook.common.ApiEndpoints;
import com.tortemex.openbook.entity.Account;
import com.jaltavia.lang.Strings;
import com.jaltavia.net.HttpManager;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Owns the user's sign-in: login, register and the session id, all kept in the SharedPreferences
 * "account". Login and register replies are Account objects loaded through the DataLoader, and
 * the callback hears of them on the UI thread.
 */
public class AccountHelper implements LoadCallback {

	/**
	 * success gets the account the server accepted; fail gets the rejected account, or null when
	 * the request itself failed.
	 */
	public interface Callback {
		void success(Account account);

		void fail(Account account);
	}

	static final String LOGIN_URL = "http://api.reader.example/RC/user/login.htm";
	static final String REGISTER_URL = "http://api.reader.example/RC/user/register.htm";

	private final SharedPreferences prefs;
	private final DataLoader dataLoader;
	private Callback callback;

	public AccountHelper(Context context, DataLoader dataLoader) {
		this.prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		this.dataLoader = dataLoader;
		// From here on, Account results from this loader reach loadComplete and loadFail until
		// destroy unregisters the helper.
		dataLoader.registerCallback(this, Account.class);
	}

	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	public void login(String user, String password) {
		dataLoader.startLoading(new LoadTask<String, AccountHelper, Account>(
				LOGIN_URL + query(user, password), this), Account.class);
	}

	/** The server checks that both passwords agree. */
	public void register(String user, String password, String confirmPassword) {
		// The confirm password goes after the shared query as password2, URL-encoded like the
		// others.
		dataLoader.startLoading(new LoadTask<String, AccountHelper, Account>(
				REGISTER_URL + query(user, password) + "&password2="
						+ encode(confirmPassword), this), Account.class);
	}

	/**
	 * Logs in again with the stored user and password, on the calling thread. Returns whether a
	 * new session was stored.
	 */
	public boolean login() {
		// These keys are written nowhere in this class and are removed by logOut, so login()
		// returns false unless they were stored elsewhere.
		String user = prefs.getString("user", null);
		String password = prefs.getString("password", null);
		if (user == null || password == null)
			return false;
		try {
			// Blocks the calling thread on the HTTP request, so it belongs on a worker thread.
			Account account = ApiEndpoints.accountParser().parse(
					HttpManager.getHttpText(LOGIN_URL + query(user, password)));
			// A rejected login leaves every stored value as it was.
			if (!account.success())
				return false;
			saveAcount(account);
			saveSessionId(account);
			return true;
		} catch (Exception e) {
			// Network and parse failures give false instead of an exception.
			e.printStackTrace();
			return false;
		}
	}

	private String query(String user, String password) {
		// Uses the stored channel, which is null before any successful login and is then sent as
		// the text null; for example, user "a b" gives userName=a+b.
		return "?userName=" + encode(user) + "&password=" + encode(password)
				+ "&c=" + getChannel();
	}

	private static String encode(String s) {
		try {
			// Every Java platform supports UTF-8, so this checked exception is rethrown unchecked.
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		// The cast assumes an Account result, which holds because this helper registers only for
		// Account.class.
		Account account = (Account) task.getResult();
		if (account.success()) {
			saveAcount(account);
			saveSessionId(account);
			if (callback != null)
				callback.success(account);
		} else if (callback != null) {
			callback.fail(account);
		}
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		if (callback != null)
			callback.fail(null);
	}

	public void saveAcount(Account account) {
		SharedPreferences.Editor editor = prefs.edit();
		// Empty or missing values do not overwrite what is stored, but userType is always written.
		if (!Strings.isEmpty(account.getUserName()))
			editor.putString("userName", account.getUserName());
		if (!Strings.isEmpty(account.getChannel()))
			editor.putString("channel", account.getChannel());
		if (!Strings.isEmpty(account.getBalance()))
			editor.putString("balance", account.getBalance());
		// commit writes to disk before it returns, so a read straight afterwards sees the new
		// values.
		editor.putInt("userType", account.getUserType()).commit();
	}

	public void saveSessionId(Account account) {
		prefs.edit().putString("sessionId", account.getSessionId()).commit();
	}

	public boolean isLogined() {
		String sessionId = getSessionId();
		// Both a missing or empty id and the value -1 count as logged out.
		return !Strings.isEmpty(sessionId) && !"-1".equals(sessionId);
	}

	public String getSessionId() {
		return prefs.getString("sessionId", null);
	}

	public String getChannel() {
		return prefs.getString("channel", null);
	}

	public String getUserName() {
		return prefs.getString("userName", null);
	}

	public String getUser() {
		// Falls back to the stored userName when no user key exists.
		return prefs.getString("user", getUserName());
	}

	public String getBalance() {
		// Gives the string 0 when no balance is stored.
		return prefs.getString("balance", "0");
	}

	public boolean getAutoOn() {
		return prefs.getBoolean("auto", false);
	}

	public void setAuto(boolean auto) {
		prefs.edit().putBoolean("auto", auto).commit();
	}

	/** Forgets the session and the stored credentials. */
	public void logOut() {
		// channel and auto survive a logout, so the next login query still carries the stored
		// channel.
		prefs.edit().remove("sessionId").remove("user").remove("userName")
				.remove("password").remove("balance").remove("userType").commit();
	}

	public void destroy() {
		// With the callback gone, a result that arrives later no longer reaches the screen that
		// set it.
		callback = null;
		dataLoader.unregisterCallback(this);
	}
}
