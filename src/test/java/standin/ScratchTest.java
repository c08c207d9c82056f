package standin;

import java.io.*;
import java.net.*;
import com.caucho.hessian.client.HessianProxyFactory;
import com.renmevik.loader.service.IChargeUpService;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ScratchTest {
	static String get(String u) throws Exception { return req(u, null); }
	static String req(String u, String post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
		if (post != null) { c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"); c.getOutputStream().write(post.getBytes("UTF-8")); }
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		byte[] b = in == null ? new byte[0] : StandInServer.readAll(in);
		String s = code + " " + (b.length > 300 ? b.length + " bytes" : new String(b, "UTF-8"));
		System.out.println("REQ " + u.replaceAll("sessionId=[0-9a-f]{32}", "sessionId=S") + " -> " + s);
		return new String(b, "UTF-8");
	}
	@Test
	public void all() throws Exception {
		StandInServer s = StandInServer.start();
		String acc = get("http://api.reader.example/RC/user/register.htm?userName=bob&password=pw&password2=pw&c=360.cn");
		String sid = acc.replaceAll(".*\"sessionId\":\"([^\"]*)\".*", "$1");
		get("http://api.reader.example/RC/user/login.htm?userName=bob&password=bad");
		get("http://api.reader.example/RC/user/balance.htm?sessionId=" + sid);
		get("http://api.reader.example/RC/user/updateFee.htm?sessionId=" + sid + "&id=1002&c=1&chapterId=1002-2&num=5");
		get("http://api.reader.example/RC/book/deductChapter.htm?sessionId=" + sid + "&id=1002&c=1&chapterId=1002-2&num=5");
		StandInServer.credit("bob", 200);
		get("http://api.reader.example/RC/book/deductChapter.htm?sessionId=" + sid + "&id=1002&c=1&chapterId=1002-2&num=5");
		get("http://api.reader.example/RC/user/updateFee.htm?sessionId=" + sid + "&id=1002&c=1&chapterId=1002-3&num=5");
		get("http://mobile.book.example/RC/book/downBookPromotion.htm?id=1003");
		get("http://mobile.book.example/RC/book/downBookPromotion.htm?id=1003&sessionId=" + sid);
		get("http://mobile.book.example/RC/book/down.htm?id=1003&sessionId=" + sid);
		get("http://mobile.book.example/RC/book/down.htm?id=1004");
		get("http://books.example/RC/user/deduct.htm?sessionId=" + sid + "&page=1&total=0");
		get("http://api.reader.example/RC/dayclick//daySendCoins.htm?sessionId=" + sid + "&username=" + com.tortemex.openbook.util.Encryptor.encode("readerApp") + "bob&c=1");
		get("http://mobile.reader.example/RC/book/giveBookCoins.htm?sessionId=" + sid + "&username=" + com.tortemex.openbook.util.Encryptor.encode("YOUR_APP_KEY") + "bob&activityid=1002&c=1");
		Thread.currentThread().setContextClassLoader(new ClassLoader(null) {});
		HessianProxyFactory f = new HessianProxyFactory(); f.setHessian2Reply(false); f.setChunkedPost(false);
		IChargeUpService cs = (IChargeUpService) f.create(IChargeUpService.class, "http://pay.bookstore.example/hessian/ChargeUp");
		System.out.println("HESSIAN " + cs.getChargeID("bob", "360.cn", 10, 0, 1, 101, 5, "139"));
		System.out.println("HESSIAN " + cs.chargeUp4CardWap("360.cn", "123", "456", "bob", 50, 101, 5, null));
		System.out.println("HESSIAN " + cs.chargeUp("a", "b", 1, 1, 1, 1, 1, "t", "d"));
		req("https://pay.book.example/hessian/alipay/trade?", "subject=" + URLEncoder.encode("示例书城", "UTF-8") + "&body=x&user_name=bob&total_fee=30");
		get("https://mobile.bookstore.example/RC/user/recharge.htm?sessionId=" + sid + "&page=1&total=0&type=0");
		req("http://api.reader.example/RC/user/syncProgress.htm", "sessionId=" + sid + "&c=1&books=" + URLEncoder.encode("[{\"bookId\":\"1001\",\"bookName\":\"x\",\"booksURL\":\"\",\"bookFormat\":\"epub\",\"bookType\":\"book\",\"readProgress\":{\"chapter\":\"2\",\"offset\":\"10\",\"globalOffset\":\"300\"}}]", "UTF-8"));
		req("http://api.reader.example/RC/user/history.htm", "sessionId=" + sid + "&c=1&books=");
		get("http://mobile.book.portal.example/RC/user/portal.htm?userkey=0&softversion=1.0&c=360.cn");
		get("http://mobile.book.portal.example/RC/user/portal.htm?userkey=0&softversion=0.9&c=360.cn");
		req("http://mobile.book.portal.example/RC/user/hasUpdate.htm?", "bookIds=1002,1001&sessionId=" + sid + "&chapters=1002-2,1001-3&c=1");
		get("http://stats.example/stat.js?datatype=bookclient&session=abc%40x");
		System.out.println("STATS " + s.statRequests);
		get("http://iread.wo.com.cn/openread/thirdfee/sendsmscode/11/20240101/app/key/pass?usercode=1");
		get("http://iread.wo.com.cn/openread/thirdfee/ordersms/11/1/20240101/app/key/pass");
		get("http://mobile.book.example/RC/book/specials.htm?c=1");
		get("http://mobile.book.example/RC/book/special.htm?id=s" + Integer.toHexString("古城往事".hashCode()));
		get("http://mobile.bookstore.example/RC/book/activities.htm?total=0&page=1");
		get("http://mobile.book.example/RC/book/activity.htm?id=1002");
		get("http://books.example/RC/book/chapter.htm?id=1002&total=0&page=1");
		get("http://mobile.books.example/RC/book/bookshelf.htm?sessionId=null&c=null");
		get("http://api.reader.example/RC/book/bookstore.htm?type=android");
		get("http://mobile.book.example/RC/book/discountBooks.htm?total=0&page=1");
		get("http://mobile.bookstore.example/RC/book/appendfreebooks.htm?total=0&page=1");
		get("http://books.example/RC/book/bookcommends.htm?c=1");
		get("http://mobile.book.example/RC/book/commendbooks.htm?c=1&p=2&tid=27&total=0");
		get("http://img.covers.example/cover/1001.jpg");
		get("http://media.reader.example/fhzk/magdata?action=getMagList");
		StandInServer.expireSessions();
		get("http://mobile.book.example/RC/book/search.htm?key=x&sessionId=" + sid);
		get("http://mobile.book.example/RC/book/search.htm?key=x&sessionId=" + sid);
		get("http://api.reader.example/RC/user/balance.htm?sessionId=" + sid);
	}
}
