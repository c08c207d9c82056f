/*
 * Exercises the personal centre against StandInServer, started before each test. Each test builds
 * PersonalCenterActivity, clicks one of its entries and follows the intents it starts with
 * nextStarted, building each next screen by hand. Signed-in tests get an account from
 * RechargeAdapterTest.login, and money and purchases are set up straight on the server with
 * StandInServer.credit and a direct HttpManager request. waitFor and waitForToast poll for the
 * answers that arrive off the main thread. The last two tests point the shared HTTP client at a
 * proxy that refuses connections and always restore it.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.texts;
import static com.tortemex.openbook.Screens.waitFor;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.assertBalanceZero;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.login;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jaltavia.net.HttpManager;
import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.util.AccountHelper;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** The personal centre: sign-up, log-out, its settings, the records and the daily coins. */
@RunWith(AppTestRunner.class)
public class PersonalCenterActivityTest {

	@Before
	public void startServer() throws Exception {
		// Runs before every test so that the screens' requests get answers.
		StandInServer.start();
	}

	private static PersonalCenterActivity centre() {
		// A fresh screen on every call, so a second call shows only what the first one stored.
		return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
	}

	@Test
	public void registerRefusesAMismatchedConfirmationThenSignsUp() throws Exception {
		PersonalCenterActivity guest = centre();
		guest.findViewById(R.id.settings_login_layout).performClick();
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, nextStarted(guest))
				.setup().get();
		login.findViewById(R.id.login_top_commit).performClick();
		RegisteActivity register = Robolectric.buildActivity(RegisteActivity.class, nextStarted(login)).setup().get();
		// nanoTime gives every run a distinct user name.
		String user = "new" + System.nanoTime();
		((EditText) register.findViewById(R.id.registe_et_username)).setText(user);
		((EditText) register.findViewById(R.id.registe_et_password)).setText("secret1");
		((EditText) register.findViewById(R.id.registe_et_compared_password)).setText("secret2");
		register.findViewById(R.id.registe_button_next).performClick();
		waitForToast("两次输入的密码不一致");
		// The mismatched confirmation is refused before any account is made, so no one is signed
		// in.
		assertFalse(register.accountHelper.isLogined());

		((EditText) register.findViewById(R.id.registe_et_compared_password)).setText("secret1");
		register.findViewById(R.id.registe_button_next).performClick();
		waitForToast("注册成功");
		// The exact result code the sign-up screen sets on success, compared as it stands.
		assertEquals(1215566115, shadowOf(register).getResultCode());
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, nextStarted(register))
				.setup().get();
		// The centre started after sign-up shows the new account with a zero balance and its user
		// name.
		waitFor(shows(centre, "余额0书币"));
		assertTrue(texts(centre.getWindow().getDecorView()).contains(user));
	}

	@Test
	public void logOutEndsTheSessionAndGoesToTheShelf() throws Exception {
		AccountHelper account = login();
		PersonalCenterActivity centre = centre();
		centre.findViewById(R.id.settings_log_out).performClick();
		waitForToast("注销成功");
		// Logging out starts the shelf screen and ends the account's session.
		assertEquals(BookShelfActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
		assertFalse(account.isLogined());
		// A newly built centre shows the guest login entry, so the logged-out state is stored
		// rather than held only by the old screen.
		assertTrue(shows(centre(), "登录 / 注册").call());
	}

	@Test
	public void settingsAreKeptForTheNextVisit() throws Exception {
		PersonalCenterActivity centre = centre();
		// The default order setting reads "按阅读顺序"; one click on settings_order switches it.
		assertTrue(shows(centre, "按阅读顺序").call());
		centre.findViewById(R.id.settings_order).performClick();
		centre.findViewById(R.id.settings_auto_first).performClick();

		PersonalCenterActivity again = centre();
		// The second centre reads the switched order and the selected auto_first option back from
		// storage.
		assertTrue(shows(again, "按下载顺序").call());
		assertTrue(again.findViewById(R.id.settings_auto_first).isSelected());
	}

	@Test
	public void guestEntriesAskForLoginInTheirMode() throws Exception {
		PersonalCenterActivity guest = centre();
		// entries and modes are parallel arrays: the entry at index i must start login with the
		// mode at index i.
		int[] entries = { R.id.settings_recharge, R.id.settings_record, R.id.settings_consume_record,
				R.id.settings_layout2 };
		String[] modes = { "recharge", "pay_record", "consume_record", "participate" };
		for (int i = 0; i < entries.length; i++) {
			guest.findViewById(entries[i]).performClick();
			// Each click's intent is taken off the queue in turn, so every round of the loop
			// checks only its own click.
			Intent next = nextStarted(guest);
			assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
			// The action is "action.ifeng.openbook." followed by the mode, which names the entry
			// the guest came from.
			assertEquals("action.ifeng.openbook." + modes[i], next.getAction());
		}
	}

	@Test
	public void consumptionRecordsListTheBookBought() throws Exception {
		AccountHelper account = login();
		StandInServer.credit(account.getUserName(), 100);
		// Buys book 1003 directly through the shared HttpManager with the session id, so the
		// server holds a consumption record before any screen is opened.
		HttpManager.getHttpText("http://mobile.book.example/RC/book/down.htm?id=1003&sessionId=" + account.getSessionId());

		PersonalCenterActivity centre = centre();
		centre.findViewById(R.id.settings_consume_record).performClick();
		ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class, nextStarted(centre))
				.setup().get();
		waitFor(shows(records, "山河旧事"));
		// The title and the amount 96 must appear as neighbouring texts, that is, in the same
		// record row.
		assertTrue(texts(records.getWindow().getDecorView()).contains("山河旧事\n96\n"));
	}

	@Test
	public void dailyCoinsEndWithTheServersAnswer() throws Exception {
		AccountHelper account = login();
		centre().findViewById(R.id.settings_layout2).performClick();
		// The server's answer to the daily coins request is shown as a toast, and the balance
		// stays at zero.
		waitForToast("系统故障");
		assertBalanceZero(account);
	}

	@Test
	public void dailyCoinsWithNoAnswerCloseTheirProgress() throws Exception {
		login();
		PersonalCenterActivity centre = centre();
		// The dialog is fetched before the tap; the tap must show it and, once the request fails,
		// dismiss it.
		tapWithTheNetworkGone(centre.findViewById(R.id.settings_layout2), centre.getDefaultProgressDialog());
	}

	@Test
	public void coinScreenWithNoAnswerClosesItsProgress() throws Exception {
		login();
		GetBookCoinActivity coins = Robolectric.buildActivity(GetBookCoinActivity.class).setup().get();
		tapWithTheNetworkGone(coins.findViewById(R.id.coinReward), coins.getDefaultProgressDialog());
	}

	/** Taps while every request fails to connect, as with the network gone; the progress it opens must close. */
	private static void tapWithTheNetworkGone(View button, final ProgressDialog progress) throws Exception {
		// The parameters of the one shared client: a proxy set here applies to every request the
		// app sends.
		HttpParams params = HttpManager.getHttpClient().getParams();
		// The default proxy points at a loopback port, so each request fails while connecting
		// instead of reaching StandInServer.
		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 1));
		try {
			button.performClick();
			// The progress must be showing right after the click, before any answer.
			assertTrue(progress.isShowing());
			waitFor(() -> !progress.isShowing());
		} finally {
			// Removed in finally so that later tests in the same process use the client normally,
			// even if the wait fails.
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}
}
