/*
 * Drives two payment paths that both end without money. Each test signs in through
 * RechargeAdapterTest.login, builds the payment screens by hand from the intents they start, waits
 * for the failure toast, and checks with assertBalanceZero that nothing was credited. The Wo SMS
 * screen is opened directly with its extras. The card path starts at RechargesActivity, passes the
 * card input check, and finally reads PayRecordActivity to see the failed order listed.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.adapter.RechargeAdapterTest.assertBalanceZero;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.login;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitFor;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tortemex.openbook.R;
import com.tortemex.openbook.Screens;
import com.tortemex.openbook.entity.RechargeItem;
import com.tortemex.openbook.util.AccountHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wo SMS payment and the phone recharge card, reached from the list of methods, end unpaid on their own screens. */
@RunWith(AppTestRunner.class)
public class RechargeScreensTest {

    @Test
    public void woSmsPaymentEndsUnpaid() throws Exception {
        AccountHelper account = login();
        // WoRechargeActivity is given feeCode "5" and position 0 directly, the extras it would
        // otherwise get from the list of methods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoRechargeActivity.class)
                .putExtra("feeCode", "5").putExtra("position", 0);
        WoRechargeActivity wo = Robolectric.buildActivity(WoRechargeActivity.class, intent).setup().get();
        ((EditText) wo.findViewById(R.id.recharge_phone)).setText("13000000000");
        wo.findViewById(R.id.recharge_code_send).performClick();
        // Sending the code succeeds first; only the order itself fails once the code is entered.
        waitForToast("短信发送成功");
        ((EditText) wo.findViewById(R.id.recharge_code)).setText("1234");
        wo.findViewById(R.id.recharge_done).performClick();
        waitForToast("订购失败");
        assertBalanceZero(account);
    }

    @Test
    public void rechargeCardFromTheMethodsListRefusesAnEmptyNumberAndEndsUnpaid() throws Exception {
        AccountHelper account = login();
        RechargesActivity methods = Robolectric.buildActivity(RechargesActivity.class).setup().get();
        // The methods list's row texts joined with newlines; the assertion prints them if the
        // match fails.
        String rows = Screens.texts(methods.listView);
        // Blank lines are collapsed so the three method names match as consecutive lines; for
        // example "A\n\nB" becomes "A\nB".
        assertTrue(rows, rows.replace("\n\n", "\n").contains("支付宝支付\n手机充值卡支付\n手机话费支付"));
        // Row 1, the second method, is the phone recharge card.
        methods.listView.performItemClick(methods.listView.getChildAt(1), 1, 1);
        Phone_card_inputActivity input = Robolectric.buildActivity(Phone_card_inputActivity.class,
                shadowOf(methods).getNextStartedActivity()).setup().get();
        input.findViewById(R.id.phoneCard_put_submit).performClick();
        waitForToast("请输入正确的充值卡卡号");
        // An empty card number gives the toast and starts no screen.
        assertNull(shadowOf(input).getNextStartedActivity());

        ((EditText) input.findViewById(R.id.phonecard_number)).setText("123456789012345");
        ((EditText) input.findViewById(R.id.phonecard_password)).setText("1234567890123456789");
        input.findViewById(R.id.phoneCard_put_submit).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(PhoneCardRechargeActivity.class.getName(), next.getComponent().getClassName());

        PhoneCardRechargeActivity card = Robolectric.buildActivity(PhoneCardRechargeActivity.class, next).setup().get();
        // The 50 amount is chosen before submitting, and the submit ends with the bill-failed
        // toast.
        card.findViewById(R.id.recharge_50yuan).performClick();
        card.findViewById(R.id.phone_card_recharge_submit_textview).performClick();
        waitForToast("账单提交失败");
        assertBalanceZero(account);

        // the recharge records list the card order as failed
        final PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        // The records load off the main thread, so the test polls until the list is non-empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !records.rechargeItems.isEmpty();
            }
        });
        RechargeItem item = records.rechargeItems.get(0);
        // The name, amount and time are joined with spaces; the expected text ends in a space, so
        // the failed card order has an empty time.
        assertEquals("充值卡 50 ", item.getName() + " " + item.getMoney() + " " + item.getTime());
    }
}
