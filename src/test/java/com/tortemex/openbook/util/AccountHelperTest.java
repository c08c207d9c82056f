/*
 * Drives the app's shared AccountHelper against StandInServer: registering, logging in and out, a
 * wrong password, and a data load that meets an expired session and must log in again. setUp
 * installs one callback that stores the account given to success or fail and sets answered. await
 * pumps the main looper until that flag is set, for up to about five seconds. A test that makes a
 * second call resets answered (and success) first, since the fields keep the earlier answer.
 */
package com.tortemex.openbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.entity.Account;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class AccountHelperTest {

	IfengOpenApp app;
	AccountHelper helper;
	/**
	 * Set only by the callback; JUnit makes a new instance for each test, so both start null.
	 */
	Account success, fail;
	boolean answered;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = (IfengOpenApp) RuntimeEnvironment.getApplication();
		helper = app.getAccountHelper();
		helper.setCallBack(new AccountHelper.Callback() {
			public void success(Account account) {
				success = account;
				answered = true;
			}

			public void fail(Account account) {
				fail = account;
				answered = true;
			}
		});
	}

	/** Registers a new user, as RegisteActivity does, and returns its name. */
	String register() throws Exception {
		// nanoTime gives each call a new name, so registering never meets a user left on the
		// server by an earlier test.
		String user = "u" + System.nanoTime();
		helper.register(user, "pw", "pw");
		// The name and password are stored under "account" the way the app keeps them, so a later
		// login that is given no credentials has some.
		app.getSharedPreferences("account", 0).edit().putString("user", user)
				.putString("password", "pw").commit();
		await();
		assertNotNull(success);
		return user;
	}

	void await() throws Exception {
		// 500 rounds of 10 ms bound the wait at about 5 s; idling the main looper runs the
		// callbacks the helper posted there.
		for (int i = 0; i < 500 && !answered; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer", answered);
	}

	@Test
	public void loginStoresTheSession() throws Exception {
		String user = register();
		// Kept to check that the new login gives a different session from the one registration
		// gave.
		String registered = helper.getSessionId();
		helper.logOut();
		assertFalse(helper.isLogined());

		// register already set success and answered, so both are cleared before the new login can
		// answer.
		success = null;
		answered = false;
		helper.login(user, "pw");
		await();
		assertNotNull(success);
		assertTrue(helper.isLogined());
		assertNotEquals(registered, helper.getSessionId());
		assertEquals(user, helper.getUserName());
	}

	@Test
	public void wrongPasswordFailsAndStoresNoSession() throws Exception {
		String user = register();
		helper.logOut();
		// fail is still null here because register succeeded, so assertNotNull(fail) proves the
		// wrong password answered fail.
		answered = false;
		helper.login(user, "wrong");
		await();
		assertNotNull(fail);
		assertFalse(helper.isLogined());
	}

	@Test
	public void expiredSessionLogsInAgainAndRetries() throws Exception {
		register();
		String expired = helper.getSessionId();
		// From here the server refuses the session just stored, so the next load meets an expired
		// session.
		StandInServer.expireSessions();

		final Object[] result = new Object[1];
		answered = false;
		// result is set only on loadComplete; loadFail just ends the wait, so a failed load leaves
		// result null.
		app.getDataLoaderManager().registerCallback(new LoadCallback() {
			public void loadComplete(LoadTask<?, ?, ?> task) {
				result[0] = task.getResult();
				answered = true;
			}

			public void loadFail(LoadTask<?, ?, ?> task) {
				answered = true;
			}
		}, BookListDetailDatas.class);
		app.getDataLoaderManager().startLoading(new LoadTask<String, Object, Object>(
				"http://mobile.books.example/RC/book/top.htm?page=1&total=0&type=1", null),
				BookListDetailDatas.class);
		await();
		// A non-empty ranking shows the request was retried and succeeded after the new login; the
		// assertions after it show that login stored a new session.
		assertFalse(((BookListDetailDatas) result[0]).getRanked().isEmpty());
		assertTrue(helper.isLogined());
		assertNotEquals(expired, helper.getSessionId());
	}

	@Test
	public void afterTheAppClosesTheUpdateHelperUsesTheNewAccountHelper() {
		// The update helper is made before the close, while the old account helper is still
		// current.
		app.getUpdateHelper();
		app.onClose(); // the last screen closed, or 退出
		// The update helper must refer to the account helper that the app hands out after the
		// close.
		assertSame(app.getAccountHelper(), app.getUpdateHelper().accountHelper);
	}
}
