package com.tortemex.openbook.activity;

import static com.tortemex.openbook.activity.StoreScreensTest.*;

import android.app.Activity;
import com.tortemex.openbook.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ScratchUiTest {
	void open(Class<? extends Activity> c, String text) throws Exception {
		new StoreScreensTest().startServer();
		Activity a = Robolectric.buildActivity(c).setup().get();
		try { waitFor(shows(a, text)); } finally { System.out.println("SCREEN " + c.getSimpleName() + ":\n" + texts(a.getWindow().getDecorView())); }
	}
	public void catalogAndDownload() throws Exception {
		new StoreScreensTest().startServer();
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CatalogActivity.class).putExtra("bookid", "1002").putExtra("bookname", "青石巷的钟表匠");
		CatalogActivity c = Robolectric.buildActivity(CatalogActivity.class, i).setup().get();
		waitFor(shows(c, "VIP"));
		System.out.println("SCREEN catalog:\n" + texts(c.getWindow().getDecorView()));
		BookInforActivity.start(org.robolectric.RuntimeEnvironment.getApplication(), "1001", "push");
		BookInforActivity d = Robolectric.buildActivity(BookInforActivity.class, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		waitFor(shows(d, "书虫小七"));
		d.buyButton.performClick();
		System.out.println("SVC " + org.robolectric.Shadows.shadowOf(d).getNextStartedService());
		System.out.println("SCREEN detail:\n" + texts(d.getWindow().getDecorView()));
		d.findViewById(com.tortemex.openbook.R.id.mulu).performClick();
		System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(d).getNextStartedActivity());
	}
	@Test public void events() throws Exception {
		new StoreScreensTest().startServer();
		BookActivity_Activity a = Robolectric.buildActivity(BookActivity_Activity.class).setup().get();
		try { waitFor(shows(a, "钟表匠")); } finally { System.out.println("SCREEN ev:\n" + texts(a.getWindow().getDecorView())); }
		android.widget.ListView l = a.bookList;
		l.getChildAt(0).findViewById(com.tortemex.openbook.R.id.act_item_layout).performClick();
		android.content.Intent n = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		System.out.println("NEXT " + n + " " + n.getExtras());
		Activity_info_activity b = Robolectric.buildActivity(Activity_info_activity.class, n).setup().get();
		try { waitFor(shows(b, "书币")); } finally { System.out.println("SCREEN info:\n" + texts(b.getWindow().getDecorView())); }
	}
	public void flip() throws Exception {
		new StoreScreensTest().startServer();
		final BookstoreMainActivity a = Robolectric.buildActivity(BookstoreMainActivity.class).setup().get();
		final YuanchuangActivity b = Robolectric.buildActivity(YuanchuangActivity.class).setup().get();
		waitFor(shows(a, "山河旧事"));
		for (int i = 0; i < 40; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
		java.lang.reflect.Field f = BookstoreMainActivity.class.getDeclaredField("flipper"); f.setAccessible(true);
		java.lang.reflect.Field g = YuanchuangActivity.class.getDeclaredField("flipper"); g.setAccessible(true);
		System.out.println("FLIP main=" + ((android.view.ViewGroup) f.get(a)).getChildCount() + " pages=" + a.getPager().getPageNo()
			+ " yc=" + ((android.view.ViewGroup) g.get(b)).getChildCount() + " pages=" + b.getPager().getPageNo());
		System.out.println("SCREEN main:\n" + texts(a.getWindow().getDecorView()));
	}
	public void news() throws Exception { open(NewsActivity.class, "山河旧事"); }
	public void sort() throws Exception { open(BookSortActivity.class, "星河旅人"); }
	public void limit() throws Exception { open(BookstoreLimitfreeActivity.class, "晨光食谱"); }
	public void subjects() throws Exception { open(Subjectlist_activity.class, "夏日书单"); }
	public void help() throws Exception { open(HelpActivity.class, "zzz"); }
	public void sale() throws Exception { open(BookSaleActivity.class, "山河旧事"); }
	public void free() throws Exception { open(BookFreeActivity.class, "晨光食谱"); }
}
