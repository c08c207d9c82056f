/*
 * Checks a store book's detail page: its catalog, and buying the whole book through the pay
 * screen. detail() opens the page the way the app does, from the application context, and waits
 * until it has loaded. buy() walks detail, pay screen and the download it starts, and returns the
 * download's result. A purchase is refused while the account's balance is zero. Once StandInServer
 * credits the account, the book's files arrive and the balance drops by the price.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jaltavia.net.HttpManager;
import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadServiceTest;
import com.tortemex.openbook.util.AccountHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** A store book's detail page: its chapter list, and buying the whole book. */
@RunWith(AppTestRunner.class)
public class BookInforActivityTest {

	private static BookInforActivity detail(String id) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// start launches from the application context, so the intent is read from the
		// application's shadow rather than from an activity's.
		BookInforActivity.start(app, id, "search");
		final BookInforActivity detail = Robolectric.buildActivity(BookInforActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// "共" appears only once the book's details have arrived from the server, so it serves as
		// the loaded signal.
		waitFor(shows(detail, "共"));
		return detail;
	}

	@Test
	public void catalogButtonListsTheChaptersWithTheirVipMarks() throws Exception {
		StandInServer.start();
		BookInforActivity detail = detail("1002");
		detail.findViewById(R.id.mulu).performClick();
		Intent next = nextStarted(detail);
		assertEquals("1002", next.getStringExtra("bookid"));
		final CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, next).setup().get();
		waitFor(shows(catalog, "第四章 油纸伞"));
		String page = texts(catalog.getWindow().getDecorView());
		// The catalog shows each chapter's title on one line and its mark on the next, which is
		// what these neighbouring-line checks rely on.
		assertTrue(page, page.contains("青石巷的钟表匠") && page.contains("第二章 慢了一刻钟\n免费\n")
				&& page.contains("第三章 故人\nVIP\n"));
	}

	@Test
	public void buyingTheBookIsRefusedAtZeroAndDownloadsOnceCredited() throws Exception {
		StandInServer.start();
		BookInforActivity detail = detail("1003");
		detail.findViewById(R.id.download).performClick();
		// A guest is refused with a toast and sent to the login screen, and nothing is bought.
		waitForToast("登陆后才可购买书籍");
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

		AccountHelper account = login();
		// With a zero balance the download ends with result 3, and neither money nor files move:
		// the balance stays zero and no book folder is made.
		assertEquals(3, buy(detail));
		waitForToast("余额不足");
		assertBalanceZero(account);
		assertTrue(!new File(AppConfig.bookDir, "book_1003").exists());

		// Worked number: 100 is credited and the price shown is 96 book coins, so after a download
		// with result 1 the server's balance must read 4.
		StandInServer.credit(account.getUserName(), 100);
		assertEquals(1, buy(detail));
		assertTrue(new File(AppConfig.bookDir, "book_1003/epub.dat").exists());
		String reply = HttpManager.getHttpText("http://api.reader.example/RC/user/balance.htm?sessionId="
				+ account.getSessionId());
		// Spaces are stripped so the check does not depend on how the server lays out its JSON.
		assertTrue(reply, reply.replace(" ", "").contains("\"balance\":\"4\""));
	}

	@Test
	public void payScreenShowsADiscountPriceGivenAsAWholeNumber() throws Exception {
		StandInServer.start();
		login();
		BookInforActivity detail = detail("1003");
		detail.findViewById(R.id.download).performClick();
		Intent next = nextStarted(detail);
		Bookstore book = (Bookstore) next.getSerializableExtra("bookstore");
		// The book passed to the pay screen is given a whole-number discount price, so the screen
		// must show "96书币" with nothing after the number.
		book.setDiscountprice("96");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, next.putExtra("bookstore", book)).setup().get();
		waitFor(shows(pay, "96书币"));
	}

	/** Buy on the detail page, pay on the pay screen, run the download it starts; its result. */
	private int buy(BookInforActivity detail) throws Exception {
		detail.findViewById(R.id.download).performClick();
		Intent next = nextStarted(detail);
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
		// Waiting for the price shows that the pay screen has its data before its OK button is
		// pressed.
		waitFor(shows(pay, "96书币"));
		pay.findViewById(R.id.ibPayOK).performClick();
		// Pressing OK starts the download service; the helper runs that started download and hands
		// back its result.
		return DownLoadServiceTest.runStartedDownload();
	}
}
