/*
 * Opens the recharge centre as a freshly registered user and drives each payment form through the
 * child views of RechargeAdapter. The static helpers poll the main looper, register and log in a
 * new account, read the server-side balance by session and wait for toasts. The @Before step
 * orders login before RechargeActivity is built. Each test presses a form's submit button, waits
 * for the resulting toast or started screen, and then checks that the balance is still "0".
 */
package com.tortemex.openbook.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.jaltavia.net.HttpManager;
import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.Screens;
import com.tortemex.openbook.activity.PayRecordActivity;
import com.tortemex.openbook.activity.RechargeActivity;
import com.tortemex.openbook.activity.WoRechargeActivity;
import com.tortemex.openbook.util.AccountHelper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Every payment the recharge centre offers ends in the stand-ins' "unpaid" answer, and the balance stays 0. */
@RunWith(AppTestRunner.class)
public class RechargeAdapterTest {

    /**
     * Set afresh by openRechargeCentre before every test.
     */
    private AccountHelper account;
    private RechargeActivity activity;
    private ExpandableListView list;
    private RechargeAdapter adapter;

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of idle plus a 25 ms sleep, about 10 s; the condition is tested once
        // more afterwards, so a timeout fails as "timed out".
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /** Registers a fresh user through the app's own sign-in: the payments begin behind the login. */
    public static AccountHelper login() throws Exception {
        StandInServer.start();
        final AccountHelper account = ((IfengOpenApp) RuntimeEnvironment.getApplication()).getAccountHelper();
        // The nanoTime suffix gives each call a new user name, so repeated logins in one run never
        // hit an existing registration.
        String user = "pay" + System.nanoTime();
        account.register(user, "secret1", "secret1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return account.isLogined();
            }
        });
        return account;
    }

    public static void assertBalanceZero(AccountHelper account) throws Exception {
        String reply = HttpManager.getHttpText("http://api.reader.example/RC/user/balance.htm?sessionId="
                + account.getSessionId());
        // Spaces are dropped, so both "balance": "0" and "balance":"0" pass; the reply becomes the
        // failure message.
        assertTrue(reply, reply.replace(" ", "").contains("\"balance\":\"0\""));
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast (null) into "null", so contains never
                // throws while waiting.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        });
    }

    @Before
    public void openRechargeCentre() throws Exception {
        account = login();
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        list = (ExpandableListView) activity.findViewById(R.id.recharge_list);
        // Taken from the list, so tests drive the same adapter instance the screen shows.
        adapter = (RechargeAdapter) list.getExpandableListAdapter();
    }

    private View form(int group) {
        // A null convertView makes the adapter inflate a fresh form; group 0 is used for Alipay
        // and group 2 for phone bills, always child 0.
        return adapter.getChildView(group, 0, true, null, list);
    }

    @Test
    public void alipayOrderIsForTheAmountItsRowNamesAndEndsUnpaid() throws Exception {
        View form = form(0);
        // The second amount row; its first text line is the label the pay record must repeat.
        View row = form.findViewById(R.id.rechargeItem2);
        row.performClick();
        form.findViewById(R.id.buttonSubmitPay).performClick();
        waitForToast("支付失败");
        assertBalanceZero(account);
        // The row's texts are newline-joined, so element 0 is the amount label.
        String label = Screens.texts(row).split("\n")[0];
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        // The record must list the provider and then that same label on the next line.
        Screens.waitFor(Screens.shows(records, "支付宝\n" + label));
    }

    @Test
    public void phoneBillOrdersEndUnpaid() throws Exception {
        View form = form(2);
        form.findViewById(R.id.rl_secondPay_smallPay_item1).performClick(); // China Mobile, Huafubao
        form.findViewById(R.id.buttonSubmitPay).performClick();
        waitForToast("未支付");

        form.findViewById(R.id.rl_secondPay_smallPay_item3).performClick(); // China Telecom, Tianyi
        form.findViewById(R.id.buttonSubmitPay).performClick();
        waitForToast("天翼支付暂不可用");

        form.findViewById(R.id.rl_secondPay_smallPay_item2).performClick(); // China Unicom, Wo screen
        form.findViewById(R.id.buttonSubmitPay).performClick();
        // The Unicom choice pays nothing directly: it opens WoRechargeActivity with feeCode "5".
        Intent wo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WoRechargeActivity.class.getName(), wo.getComponent().getClassName());
        assertEquals("5", wo.getStringExtra("feeCode"));
        assertBalanceZero(account);
    }

    @Test
    public void mmSmsOrderEndsUnpaid() throws Exception {
        adapter.b(1000); // the MM SDK reports its initialisation done
        waitForToast("订购失败");
        adapter.b(1);
        waitForToast("初始化失败");
        assertBalanceZero(account);
    }
}
