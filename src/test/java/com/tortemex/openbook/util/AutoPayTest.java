/*
 * Checks AutoPay's two outcomes for buying chapters of book 1002 with an account that logIn has
 * just registered. getPayInfo answers through getSueccess, whose handler calls startPay, so one
 * getPayInfo call runs the whole purchase. With no coins the purchase reports failed; after the
 * server credits 100 it pays. await clears both flags and pumps the main looper until one is set,
 * for up to about ten seconds.
 */
package com.tortemex.openbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.datas.EpubVipId;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class AutoPayTest {
	private boolean failed, paid;

	private void await() throws InterruptedException {
		failed = paid = false;
		for (int i = 0; i < 500 && !failed && !paid; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void shortOfCoinsFailsThenPaysOnceCredited() throws Exception {
		StandInServer.start();
		IfengOpenApp app = (IfengOpenApp) RuntimeEnvironment.getApplication();
		String user = SyncHelperTest.logIn(app);
		EpubVipId vip = new EpubVipId();
		vip.setBookId("1002");
		vip.setChapterId("1002-3");
		vip.setPayChapterId(new ArrayList<String>(Arrays.asList("1002-3", "1002-4")));
		// The same vip object is also handed over by setVipInfo below, and the account helper by
		// setHelper, before getPayInfo is called.
		final AutoPay autoPay = new AutoPay(vip, app);
		autoPay.setCallback(new AutoPay.autoPayCallback() {
			public void getSueccess(EpubVipId vipInfo) {
				autoPay.startPay();
			}

			public void autoSuccess(EpubVipId vipInfo) {
				paid = true;
			}

			public void failed() {
				failed = true;
			}
		});
		autoPay.setVipInfo(vip);
		autoPay.setHelper(app.getAccountHelper());
		autoPay.getPayInfo();
		await();
		assertTrue(failed);

		// The same AutoPay is reused, so the second getPayInfo runs against the credited account.
		StandInServer.credit(user, 100);
		autoPay.getPayInfo();
		await();
		assertTrue(paid);
		// A paid chapter is marked true under its chapter id in the preferences named
		// "is_serializing" plus the book id.
		assertTrue(app.getSharedPreferences("is_serializing1002", 0).getBoolean("1002-4", false));
		// 100 credited less this purchase leaves "90", so the purchase cost 10 coins.
		assertEquals("90", app.getAccountHelper().getBalance());
	}
}
