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
	@Test public void news() throws Exception { open(NewsActivity.class, "山河旧事"); }
	@Test public void sort() throws Exception { open(BookSortActivity.class, "星河旅人"); }
	@Test public void limit() throws Exception { open(BookstoreLimitfreeActivity.class, "晨光食谱"); }
	@Test public void subjects() throws Exception { open(Subjectlist_activity.class, "夏日书单"); }
	@Test public void help() throws Exception { open(HelpActivity.class, "zzz"); }
	@Test public void sale() throws Exception { open(BookSaleActivity.class, "山河旧事"); }
	@Test public void free() throws Exception { open(BookFreeActivity.class, "晨光食谱"); }
}
