/*
 * Follows a guest from the events list through an event's page into the login, and back into the
 * event with the login's result. A login helper first creates an account, whose user name is kept
 * before logging out. The login screen can then sign in again as that user. The result the login
 * screen sets is handed to the event screen by hand, as the system would when a started-for-result
 * activity ends. The event then asks the server and shows its answer as a toast.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.waitFor;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.login;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.util.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** An event from the events list: its page, and joining it behind the login. */
@RunWith(AppTestRunner.class)
public class ActivityInfoActivityTest {

	@Test
	public void joiningAnEventAsAGuestLogsInThenEndsWithTheServersAnswer() throws Exception {
		AccountHelper account = login();
		String user = account.getUserName();
		account.logOut();

		// The events list loads from the server, so the test waits for a known event title before
		// tapping the first row.
		BookActivity_Activity events = Robolectric.buildActivity(BookActivity_Activity.class).setup().get();
		waitFor(shows(events, "读《青石巷的钟表匠》赢书币"));
		events.bookList.getChildAt(0).findViewById(R.id.act_item_layout).performClick();
		Activity_info_activity event = Robolectric.buildActivity(Activity_info_activity.class, nextStarted(events))
				.setup().get();
		waitFor(shows(event, "领取10书币"));

		// The join button, tapped while logged out, starts the login with the participate action
		// rather than joining.
		event.findViewById(R.id.right).performClick();
		Intent next = nextStarted(event);
		assertEquals("action.ifeng.openbook.participate", next.getAction());
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.login_register_accounts)).setText(user);
		((EditText) login.findViewById(R.id.login_register_password)).setText("secret1");
		login.findViewById(R.id.login_register_login).performClick();
		// The login runs off the main thread; the screen finishes once it has answered.
		waitFor(login::isFinishing);
		assertEquals(21312119, shadowOf(login).getResultCode());

		// Feeds the login's result code and intent back to the event, as the system would after a
		// start for result. This is what makes the event try joining.
		shadowOf(event).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitForToast("领取书币失败");
	}
}
