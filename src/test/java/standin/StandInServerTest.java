package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltavia.net.HttpManager;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;
import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.entity.BaseDetailBean;
import com.tortemex.openbook.entity.BookInfor;
import com.tortemex.openbook.util.EpubUtil;
import com.tortemex.openbook.util.Encryptor;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server's data folder, as the app's own loaders, parsers and book extraction read it. */
@RunWith(AppTestRunner.class)
public class StandInServerTest {

	private IfengOpenApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = (IfengOpenApp) RuntimeEnvironment.getApplication();
	}

	/** Loads a URL through the loader IfengOpenApp registers for the data class, as the screens do. */
	private <T> T load(String url, Class<T> type) throws Exception {
		DataLoader loader = app.getDataLoaderManager();
		final Object[] result = new Object[2];
		LoadCallback callback = new LoadCallback() {
			public void loadComplete(LoadTask<?, ?, ?> task) {
				result[0] = task.getResult();
				result[1] = task;
			}

			public void loadFail(LoadTask<?, ?, ?> task) {
				result[1] = task;
			}
		};
		loader.registerCallback(callback, type);
		loader.startLoading(new LoadTask<String, Object, Object>(url, null), type);
		for (int i = 0; i < 500 && result[1] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		loader.unregisterCallback(callback);
		return type.cast(result[0]);
	}

	private List<String> names(String url) throws Exception {
		List<String> names = new ArrayList<String>();
		for (BaseDetailBean b : load(url, BookListDetailDatas.class).getRanked())
			names.add(b.getDetailName());
		return names;
	}

	private static String search(String key) throws Exception {
		return "http://mobile.book.example/RC/book/search.htm?page=1&total=0&key=" + URLEncoder.encode(key, "UTF-8");
	}

	@Test
	public void rankingSearchAndDetailComeFromTheDataFolder() throws Exception {
		assertEquals(Arrays.asList("星河旅人", "山河旧事", "青石巷的钟表匠", "晨光食谱"),
				names("http://mobile.books.example/RC/book/top.htm?page=1&total=0&type=1"));
		assertEquals(Arrays.asList("青石巷的钟表匠"), names(search("钟表")));
		BookInfor info = load("http://mobile.book.example/RC/book/bookinfo.htm?id=1002", BookInfor.class);
		assertEquals("青石巷的钟表匠", info.getIntro().getBookName());
		assertEquals("4", info.getIntro().getChapterCounts());
		assertEquals(1, info.getIntro().getBookComment().size());
	}

	@Test
	public void downloadedBookOpensInTheReaderLayout() throws Exception {
		File epub = new File(app.getCacheDir(), "book_1002.epub");
		Files.write(epub.toPath(), EntityUtils.toByteArray(HttpManager
				.executeHttpGet("http://mobile.book.example/RC/book/down.htm?id=1002").getEntity()));
		Encryptor.decryptFile(epub, "YOUR_FILE_KEY".getBytes());
		EpubDatas book = EpubUtil.extractEpub(app, epub, EpubUtil.HINT_OPENBOOK, null, "1002");
		assertEquals(Arrays.asList("chapter1", "chapter2", "chapter3", "chapter4"), book.getCatalogItems());
		assertEquals(Arrays.asList("1002-1", "1002-2", "1002-3", "1002-4"), book.getcId());
		assertEquals(Arrays.asList("第一章 雨天的铺子", "第二章 慢了一刻钟", "第三章 故人vip", "第四章 油纸伞vip"),
				book.getCatalogTitles());
	}

	@Test
	public void aNewBookFolderShowsInSearchAndItsCategory() throws Exception {
		File folder = new File(StandInServer.DIR, "books/zz" + Long.toHexString(System.nanoTime()));
		String title = "新书" + folder.getName();
		String category = "http://mobile.bookstore.example/RC/book/category.htm?page=1&total=0&type=2";
		try {
			folder.mkdirs();
			Files.write(new File(folder, "book.properties").toPath(),
					("title=" + title + "\ncategory=2\nfeeType=0\n").getBytes(StandardCharsets.UTF_8));
			Files.write(new File(folder, "01.txt").toPath(), "第一章\n正文\n".getBytes(StandardCharsets.UTF_8));
			assertEquals(Arrays.asList(title), names(search(title)));
			assertTrue(names(category).contains(title));
		} finally {
			for (File f : folder.listFiles())
				f.delete();
			folder.delete();
		}
		assertEquals(new ArrayList<String>(), names(search(title)));
	}
}
