/*
 * Stand-in server (billing): balance, fee quotes, chapter deduction, book purchase and download (down.htm,
 * downBookPromotion.htm), daily and event coins, recharge and deduction records, the Hessian ChargeUp service, the
 * Alipay trade, the Tianyi order and the Wo SDK's calls. It answers unpaid: a recharge never succeeds and no coins
 * are given, so a balance stays 0 unless a test credits it (StandInServer.credit); orders show as failed recharges.
 */
package standin;

import static standin.StandInServer.map;

import com.caucho.hessian.server.HessianSkeleton;
import com.renmevik.loader.service.IChargeUpService;
import com.tortemex.openbook.util.Encryptor;

import standin.Accounts.User;
import standin.Books.Book;
import standin.Books.Chapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Billing {

	private final StandInServer server;
	private final AtomicInteger orders = new AtomicInteger(1000);

	Billing(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Route> routes) {
		routes.put("/RC/user/balance.htm", r -> {
			User u = server.accounts.session(r.get("sessionId"));
			return u == null ? LOGIN : map("responseCode", "0", "balance", "" + u.balance);
		});
		routes.put("/RC/user/updateFee.htm", r -> chapters(r, false));
		routes.put("/RC/book/deductChapter.htm", r -> chapters(r, true));
		routes.put("/RC/user/deduct.htm", r -> records(r, "deductList"));
		routes.put("/RC/user/recharge.htm", r -> records(r, "rechargeList"));
		routes.put("/RC/book/down.htm", r -> download(r, false));
		routes.put("/RC/book/downBookPromotion.htm", r -> download(r, true));
		// haveActivity answers resultCode 1 every time, and daySendCoins never grants coins: a
		// valid token still gets 4 (today's coins are gone), so the daily-coin flow ends in
		// refusal.
		routes.put("/RC/dayclick/haveActivity.htm", r -> map("resultCode", 1));
		routes.put("/RC/dayclick/daySendCoins.htm", r -> {
			User u = server.accounts.session(r.get("sessionId"));
			return u == null ? coins(1, "请重新登录") : !named(r, "readerApp", u) ? coins(3, "用户无效")
					: coins(4, "今日书币已领完");
		});
		routes.put("/RC/book/giveBookCoins.htm", r -> {
			User u = server.accounts.session(r.get("sessionId"));
			Book b = server.books.get(r.get("activityid"));
			return u == null ? coins(1, "请重新登录") : !named(r, "YOUR_APP_KEY", u) ? coins(2, "用户名无效")
					: b == null || b.get("event").length() == 0 ? coins(3, "活动无效") : coins(5, "领取书币失败");
		});
		// A Hessian skeleton decodes the request body, so the app's Hessian client reaches
		// ChargeUp unchanged. Only the order methods record anything, and chargeUp, monthlyPayment
		// and recharge answer null.
		routes.put("/hessian/ChargeUp", r -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new HessianSkeleton(new ChargeUp(), IChargeUpService.class).invoke(new ByteArrayInputStream(r.body), out);
			return new StandInServer.Reply(200, "application/x-hessian", out.toByteArray());
		});
		routes.put("/hessian/alipay/trade", r -> {
			int order = orders.incrementAndGet();
			failedRecharge(r.get("user_name"), "支付宝", r.get("total_fee"));
			String content = "partner=\"standin\"&out_trade_no=\"" + order + "\"&subject=\"" + r.get("subject") + "\"&body=\""
					+ r.get("body") + "\"&total_fee=\"" + r.get("total_fee") + "\"&sign=\"none\"";
			return new StandInServer.Reply(200, "text/xml; charset=utf-8",
					("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><success>T</success><content>" + content
							+ "</content></result>").getBytes(StandardCharsets.UTF_8));
		});
		// Every Tianyi order is refused with code 1.
		routes.put("/RC/user/tianyiOrder.htm", r -> map("code", "1", "msg", "天翼支付暂不可用"));
		// Under /openread/ only sendsmscode succeeds; each other call, including feeorder and
		// feequitorder, answers 9999, so a Wo subscription never goes through.
		routes.put("/openread/", r -> r.path.startsWith("/openread/thirdfee/sendsmscode/")
				? map("code", "0000", "innercode", "0000", "message", "验证码已发送")
				: map("code", "9999", "innercode", "9999", "message", "订购失败"));
	}

	private static final Map<String, Object> LOGIN = map("responseCode", "-1", "msg", "请先登录");

	private static Map<String, Object> coins(int code, String msg) {
		return map("resultCode", code, "resultMsg", msg);
	}

	/** The username token: Encryptor.encode(key) followed by the session's user name. */
	private static boolean named(StandInServer.Req r, String key, User u) throws Exception {
		return r.get("username").equals(Encryptor.encode(key) + u.name);
	}

	/** updateFee.htm and deductChapter.htm: the unpaid VIP chapters among num chapters from chapterId on. */
	private Map<String, Object> chapters(StandInServer.Req r, boolean deduct) throws Exception {
		Book b = server.books.get(r.get("id"));
		Chapter from = b == null ? null : b.chapter(r.get("chapterId"));
		synchronized (server.accounts) {
			User u = server.accounts.session(r.get("sessionId"));
			if (u == null)
				return LOGIN;
			if (from == null)
				return map("responseCode", "1", "result", "1", "balance", "" + u.balance, "msg", "章节不存在");
			List<String> due = new ArrayList<String>(), paid = new ArrayList<String>();
			for (Chapter c : b.chapters)
				if (c.vip && c.number >= from.number && c.number < from.number + r.num("num", 1))
					(u.chapters.contains(c.id) ? paid : due).add(c.id);
			int fee = due.size() * b.num("chapterPrice");
			if (!deduct)
				return map("responseCode", "0", "balance", "" + u.balance, "fee", "" + fee, "needPayCount", "" + due.size(),
						"paidChapterId", paid);
			if (fee > u.balance)
				return map("responseCode", "2", "result", "1", "balance", "" + u.balance, "fee", "" + fee, "msg", "余额不足，请充值");
			u.balance -= fee;
			u.chapters.addAll(due);
			paid.addAll(due);
			if (fee > 0)
				u.deducts.add(0, map("bookName", b.get("title"), "fee", "" + fee, "time", StandInServer.now()));
			return map("responseCode", "0", "result", "0", "balance", "" + u.balance, "fee", "" + fee, "msg", "购买成功",
					"paidChapterId", paid);
		}
	}

	private Map<String, Object> records(StandInServer.Req r, String key) {
		synchronized (server.accounts) {
			User u = server.accounts.session(r.get("sessionId"));
			if (u == null)
				return LOGIN;
			List<Map<String, Object>> all = key.equals("deductList") ? u.deducts : u.recharges;
			return map("responseCode", "0", "total", Content.pages(all, 15), key, Content.page(all, r.num("page", 1), 15));
		}
	}

	/**
	 * A free or per-chapter book is sent at once (200, the EPUB). A whole-book purchase needs a session and the price in
	 * the balance; bought, down.htm sends the book and downBookPromotion.htm answers 201 result "2" (fetch down.htm);
	 * short of coins both answer 201 result "4".
	 */
	private Object download(StandInServer.Req r, boolean promotion) throws Exception {
		Book b = server.books.get(r.get("id"));
		if (b == null)
			return null;
		int price = b.bookPrice();
		if (price > 0) {
			synchronized (server.accounts) {
				User u = server.accounts.session(r.get("sessionId"));
				if (u == null)
					return result("0", "请先登录再购买");
				if (!u.books.contains(b.id)) {
					if (u.balance < price)
						return result("4", "余额不足，请充值");
					u.balance -= price;
					u.books.add(b.id);
					u.deducts.add(0, map("bookName", b.get("title"), "fee", "" + price, "time", StandInServer.now()));
				}
			}
			if (promotion)
				return result("2", "购买成功，开始下载");
		}
		return new StandInServer.Reply(200, "application/epub+zip", Books.epub(b));
	}

	private static StandInServer.Reply result(String result, String msg) {
		return new StandInServer.Reply(201, "application/json; charset=utf-8",
				StandInServer.GSON.toJson(map("responseCode", "0", "result", result, "msg", msg)).getBytes(StandardCharsets.UTF_8));
	}

	/** An order that is never paid: it shows in the user's recharge records as failed. */
	private void failedRecharge(String userName, String name, String money) {
		synchronized (server.accounts) {
			try {
				server.accounts.user(userName).recharges.add(0,
						map("name", name, "money", money, "time", "", "failTime", StandInServer.now()));
			} catch (IllegalArgumentException e) {
				// not an account of this server: nothing to record
			}
		}
	}

	/** The Hessian ChargeUp service: orders get a number and stay unpaid; nothing is charged or credited. */
	final class ChargeUp implements IChargeUpService {

		private String order(String userName, int productNum, int price) {
			String name = productNum == 107 ? "沃阅读" : productNum == 102 ? "移动话费" : productNum == 103 ? "天翼" : "话付宝";
			failedRecharge(userName, name, "" + price);
			return "{\"taskid\":\"" + orders.incrementAndGet() + "\"}";
		}

		@Override
		public String getChargeID(String mobile, String extraData, int price, int operator, int productId, int productNum,
				int payType, String timestamp) {
			return order(mobile, productNum, price);
		}

		@Override
		public String getChargeIDByLinkid(String mobile, String extraData, int price, int operator, int productId,
				int productNum, int payType, String orderId, String digest) {
			return order(mobile, productNum, price);
		}

		@Override
		public String chargeUp4CardWap(String mobile, String physicalCardNo, String physicalCardPwd, String timestamp,
				int price, int operator, int payType, String digest) {
			failedRecharge(timestamp, "充值卡", "" + price);
			return "{\"reason\":\"卡号或密码无效\"}";
		}

		@Override
		public String chargeUp(String mobile, String flowNo, int price, int operator, int productId, int productNum,
				int payType, String timestamp, String digest) {
			return null;
		}

		@Override
		public String monthlyPayment(String mobile, int price, int operator, int productId, int productNum, String orderId,
				String extraData, String timestamp) {
			return null;
		}

		@Override
		public String recharge(String mobile, int price, int operator, int productId, int productNum,
				String physicalCardNo, String physicalCardPwd, String timestamp, String digest) {
			return null;
		}
	}
}
