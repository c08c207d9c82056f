/*
 * Turns an unpacked EPUB into per-chapter plain text plus a serialized EpubDatas index.
 * extractEpub unzips the book, finds the OPF through getOpfFile and parses it with parseEpub. It
 * then trims leading spine items in filterCatalog and hands each remaining chapter to
 * convertHtml2Txt, which calls FormatUtils.convertHtml2Text and records titles, byte offsets and
 * text paths. The result is written to epub.dat so that prepare can later deserialize it instead
 * of parsing again, while bookmarks live separately in bookmark.dat. Shared preferences named
 * is_serializing, with and without the book id appended, hold per-book fee status and the last
 * chapter id.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.parser.EpubOpfHandler;
import com.tortemex.openbook.datas.BookmarkDatas;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;
import com.jaltavia.io.Zipper;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpubUtil {

	/**
	 * Receives percentages during extraction: extractEpub publishes 90 after unzipping, and
	 * convertHtml2Txt then reports values from 90 up to 100 as chapters finish.
	 */
	public interface ExtractCallBack {
		void publish(int progress);
	}

	/**
	 * Hint values tell filterCatalog how many leading spine items to drop; any value not listed
	 * takes the default rule.
	 */
	public static final int HINT_UNKNOWN = 0;
	public static final int HINT_MAGAZINE = 1;
	public static final int HINT_OPENBOOK = 2;
	public static final int HINT_ALBUM = 3;
/**
 * 添加书签文件
 * @param path  dat文件所在的目录
 * @param bookmarkDatas  要添加的书签内容
 */
	public static void addBookmarkData(File path, BookmarkDatas bookmarkDatas) {
		// The file name is always the same, so each call replaces the previous bookmarks; a write
		// failure is only printed, and getBookmarkDatas reads this same file back.
		File file = new File(path, "bookmark.dat");
		try {
			Files.serializeObject(file, bookmarkDatas);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

   static Map<String, EpubVipId> map=new HashMap<String, EpubVipId>();
/**
 * 将xhtml转换成txt
 * @param context
 * @param unZipDir  解压epub文件的路径
 * @param bookData
 * @param contentParent
 * @param callBack
 * @param bookId
 */
	public static void convertHtml2Txt(Context context,
			String unZipDir, EpubDatas bookData, final File contentParent,
			ExtractCallBack callBack, String bookId) {

		HashMap<String, String> datas = bookData.getDatasMap();//存储epub里面xhtml文件
		Map<String, EpubVipId> datas2 = bookData.getVipAndId();//存储vip章节的bean对象
		List<String> catalogItems = new ArrayList<String>(//原始载入的书籍的总章节信息
				bookData.getCatalogItems());
		bookData.setChaptersOffset(new ArrayList<Long>());//设置章节的偏移量
		List<String> catalogTitles = new ArrayList<String>();//存储目录的名称
		int size = catalogItems.size();//章节数
		boolean isVip=false;
		int process = 0;
		List<String> txtUrl = new ArrayList<String>();//存储转换之后的txt文件路径
		long Sumsize=0;
		// Iterates the list held by bookData while removing from the copy catalogItems, so skipped
		// chapters drop out of the saved catalog without disturbing this loop.
		for (String itemId : bookData.getCatalogItems()) {//将章节的相关内容全部遍历一遍
			String name = datas.get(itemId);//获取每个章节的xhtml文件路径
			EpubVipId epubVipId = new EpubVipId();//epubVipId 是一个对象
			if (datas2 == null) {
			} else {//下面操作的时候需要将相应的章节与bean对象绑定起来
				epubVipId = datas2.get(itemId);
				if (epubVipId == null) {
				} else {
					// A status of "1" marks the chapter as not vip; any other status marks it as
					// vip.
					if (epubVipId.getVipStatu().equals("1")) {
						isVip = false;
					} else {
						isVip = true;
					}
					epubVipId.setBookId(bookId);//设置章节所属的bookid
				}
			}
			File nameFile = new File(unZipDir, name);
			if (nameFile.getName().endsWith(".txt")) {//如果本身就是文本格式的
				// Only the bare file name is stored, and no title, offset or text path is recorded
				// for this chapter.
				datas.put(itemId, nameFile.getName());
				continue;
			}
			File txtFile = new File(unZipDir, name + ".txt");//将xhtml转化之后输出的txt地址
			File html = new File(contentParent, name);//读出解压路径中的xhtml文件路径
			File baseDir = new File(unZipDir);
			// Rejects names that resolve outside the unpacked book, for example through ../
			// segments; such chapters are dropped from the catalog.
			if (!isInsideDir(baseDir, txtFile) || !isInsideDir(baseDir, html)) {//必须位于解压目录内
				catalogItems.remove(itemId);
				continue;
			}
			if (!html.exists()) {//文件是否存在
				catalogItems.remove(itemId);//目录索引中将其删掉
				continue;
			}
			txtUrl.add(unZipDir + "/" + name + ".txt");//转换之后的txt文件路径
			synchronized (itemId) {//同步获取chapter字符串
				String html2Text = FormatUtils.convertHtml2Text(context,
						txtFile, html.getAbsolutePath(), isVip, bookId,
						epubVipId);//格式title&&txt文件的长度
				// convertHtml2Text answers "title&&length", so "Chapter 1&&2048" gives title
				// "Chapter 1" and length 2048, while a failed conversion gives "&&0", an empty
				// title and a length of zero.
				String[] split = html2Text.split("&&");//提出txt文件的长度
				if (isVip) {
					catalogTitles.add(split[0] + "vip");//章节相关的名称include vip
				} else {
					catalogTitles.add(split[0]);
				}
				html.delete();//删除对应的xhtml文件
				// Offsets are running totals of text lengths: chapters of 100 and 250 bytes get
				// offsets 0 and 100, which leaves Sumsize at 350 for setChaptersSize.
				bookData.getChaptersOffset().add(Sumsize);
				Sumsize += Long.parseLong(split[1]);
				datas.put(itemId, txtFile.getName());//存储对应章节对应的txt文件
				process++;
			}
			if (callBack != null) {
				// size counts every catalog item, so with 6 items and 3 conversions done, rate is
				// 0.5 and 95 is published.
				float rate = process * 1.0F / size;
				callBack.publish((int) (90 + rate * 10));
			}
		}
		bookData.setCatalogItems(catalogItems);//设置章节目录信息
		// Fee status lives in a per-book preference file keyed by the book id; a missing value
		// reads as "4" and is then stored as "0".
		SharedPreferences sp = context.getSharedPreferences("is_serializing"
				+ bookId, 0);
		String readStatu = sp.getString(bookId, "4");
		if (readStatu.equals("4")) {//如果状态不可用的话就设置成可用
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(bookId, "0");
			editor.commit();
		}
		// bookData receives the status as it was read, so on a first run it carries "4" while the
		// preference now holds "0".
		bookData.setFeeStatu(readStatu);
		bookData.setChaptersSize(Sumsize);
		bookData.setDatasMap(datas);
		bookData.setCatalogTitles(catalogTitles);//设置目录的名称
		bookData.setFilePaht(txtUrl);
	}

	/**
	 * Compares canonical paths, which resolves .. segments, and appends a separator so that a
	 * sibling such as /books/a2 is not taken as inside /books/a. Any failure to resolve a path
	 * counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator)
					? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs the same conversion without progress reports; prepare uses this form.
	 */
	public static void convertHtml2Txt(Context context, String unZipDir,
			EpubDatas epubDatas, File contentParent, String bookId) {
		convertHtml2Txt(context, unZipDir, epubDatas, contentParent, null,
				bookId);

	}

	/**
	 * Shorthand with no progress callback and a null book id.
	 */
	public static EpubDatas extractEpub(Context context, File bookFile,
			int hint) throws IOException {
		return extractEpub(context, bookFile, hint, null, null);
	}

	public static EpubDatas extractEpub(Context context, File bookFile,
			int hint, ExtractCallBack callBack, String bookId)
			throws IOException {
		// chapterSize is static and collects one length per converted chapter, so it is emptied
		// before each book.
		FormatUtils.chapterSize.clear();
		// 创建epub进行存储的位置
		String unZipDir = new File(AppConfig.unzipDir, Files
				.getMajorName(bookFile)).getAbsolutePath();
		//解压对应的zip文件放到对应的地址
		Zipper.unzip(bookFile.getAbsolutePath(), unZipDir);
		// Unzipping is reported as 90 percent, and chapter conversion fills in the rest.
		if (callBack != null)
			callBack.publish(90);
		String opfname = getOpfFile(unZipDir);//解析文件名字
		// Chapter hrefs in the OPF are relative to the OPF's own folder, so conversion reads the
		// HTML from there.
		File contentParent = getContentFolder(unZipDir, opfname);//将解析的文件地址给得到
		EpubDatas epubData = parseEpub(unZipDir, opfname);//得到解析的内容实体
		filterCatalog(hint, epubData);//得到剔除杂质的目录内容
		convertHtml2Txt(context, unZipDir, epubData, contentParent, callBack,
				bookId);//开始将xhtml转换为txt进行处理
		// Unlike the fee status file, this preference file has no book id suffix; it records the
		// last chapter id under bookId, or "chapterid" when the OPF listed none.
		SharedPreferences sp = context.getSharedPreferences("is_serializing",
				0);
		SharedPreferences.Editor edit = sp.edit();
			if (epubData.getcId().size() == 0) {
				edit.putString(bookId, "chapterid");
				edit.commit();
			} else {
				String endChapter = epubData.getcId().get(
						epubData.getcId().size() - 1);
				edit.putString(bookId, endChapter);
				edit.commit();
			}

		// Cached so that prepare can skip parsing and conversion the next time.
		serializeData(new File(unZipDir, "epub.dat"), epubData);
		return epubData;
	}

	/* 期刊 */
	public static EpubDatas extractMagEpub(File bookFile, int hint)
			throws IOException {
		// 创建epub进行存储的位置
		String unZipDir = new File(AppConfig.unzipDir, Files
				.getMajorName(bookFile)).getAbsolutePath();
		//解压对应的zip文件放到对应的地址
		Zipper.unzip(bookFile.getAbsolutePath(), unZipDir);
		// Magazines are unpacked and indexed the same way, but their chapters stay as HTML and no
		// preferences are written.
		String opfname = getOpfFile(unZipDir);
		EpubDatas epubData = parseEpub(unZipDir, opfname);
		filterCatalog(hint, epubData);
		serializeData(new File(unZipDir, "epub.dat"), epubData);
		return epubData;
	}

	/**
	 * Trims leading spine entries, working on the list returned by getCatalogItems. Under the
	 * default rule, [cover, toc, chapter1, chapter2] finds chapter1 at index 2 and removes two
	 * items; if no id starts with "chapter", nothing is removed.
	 */
	private static void filterCatalog(int hint, EpubDatas epubDatas) {
		List<String> catalogItems = epubDatas.getCatalogItems();
		switch (hint) {
		case HINT_MAGAZINE:// 通常期刊第一个数据为目录
			// Expects a non-empty list, because remove(0) on an empty one throws
			// IndexOutOfBoundsException.
			catalogItems.remove(0);
			break;
		case HINT_OPENBOOK:// opf文件结构都不相同
			// With end at 0 the loop removes exactly one item, and with no break this case then
			// falls through to the default rule.
			int end = 0;
			for (int i = 0; i <= end; i++) {
				catalogItems.remove(0);
			}
		default:
			//确定章节的位置 index
			int index = -1;
			for (int i = 0; i < catalogItems.size(); i++) {
				boolean chapterFile = catalogItems.get(i).startsWith("chapter");
				if (chapterFile) {
					index = i;
					break;
				}
			}
			// 再次过滤
			if (index != -1) {
				for (int i = 0; i < index; i++) {
					catalogItems.remove(0);
				}
			}
			break;
		// Albums keep every spine item.
		case HINT_ALBUM:
			break;
		}
	}

	public static BookmarkDatas getBookmarkDatas(File path) {
		// A missing file, or an IOException while reading, yields a fresh empty BookmarkDatas.
		File file = new File(path, "bookmark.dat");
		BookmarkDatas bookmarkDatas = new BookmarkDatas();
		boolean exists = file.exists();
		try {
			bookmarkDatas = exists ? (BookmarkDatas) Files
					.deserializeObject(file) : bookmarkDatas;
		} catch (IOException e) {
		}
		return bookmarkDatas;
	}
	/**
	 * 返回对应opf的父文件夹
	 * @param unZipDir
	 * @param opf
	 * @return
	 */
	private static File getContentFolder(String unZipDir, String opf) {
		// For the opf "OEBPS/content.opf" this gives the OEBPS folder inside unZipDir; for a
		// root-level opf it is unZipDir itself.
		File opfFile = new File(unZipDir, opf);
		return opfFile.getParentFile();
	}
	/**
	 * 返回对应的EpubDatas
	 * @param bookDir
	 * @return
	 * @throws IOException
	 */
	public static EpubDatas getMagAlbumEpubDatas(String bookDir)
			throws IOException {
		// Only a cached epub.dat reflects filtering and text conversion; without it the raw parse
		// is returned and nothing is written.
		File datFile = new File(bookDir, "epub.dat");
		if (!datFile.exists()) {
			String opfFile = getOpfFile(bookDir);
			return parseEpub(bookDir, opfFile);//第一次打开
		}
		return (EpubDatas) Files.deserializeObject(datFile);//第二次
	}
/**
 * 获取相应的opf文件
 * @param unZipDirPath
 * @return
 * @throws IOException
 */
	private static String getOpfFile(String unZipDirPath) throws IOException {
		// container.xml takes precedence; a root content.opf counts only when it is absent, and
		// with neither file an IOException is thrown.
		File container = new File(unZipDirPath, "META-INF/container.xml");
		String opf="content.opf";
		File file=new File(unZipDirPath,opf);
		if(container.exists()){
			String container_txt = Files.readTextFile(new File(unZipDirPath,
					"META-INF/container.xml"));
		// Takes the first full-path attribute, so the first rootfile wins; if the text has no
		// match, group(1) throws IllegalStateException.
		Pattern p = Pattern.compile("full-path=\"(.+?)\"");
		Matcher m = p.matcher(container_txt);
		m.find();
		opf = m.group(1);
			return opf;
		}else if(file.exists()){
			 return opf;
		}else {
			throw new IOException();
		}
	}
/**
 * 解析解压目录中的opf文件
 * @param bookDir
 * @return
 * @throws IOException
 */
	public static EpubDatas parseEpub(String bookDir) throws IOException {
		String opfFile = getOpfFile(bookDir);
		return parseEpub(bookDir, opfFile);
	}

	public static EpubDatas parseEpub(String bookDir, String opfFile) throws IOException {
		EpubDatas epubDatas;
		try {
			// Any failure from the XML parse or the handler is rethrown as IOException, so callers
			// see one exception type.
			EpubOpfHandler opfHandler = (EpubOpfHandler) CommonUtils.parseXml(new File(bookDir,
					opfFile), EpubOpfHandler.class);
			epubDatas = opfHandler.getEpubDatas();
			// Spine order becomes the catalog, and the two manifest maps translate between item id
			// and href in both directions.
			epubDatas.setCatalogItems(opfHandler.spineIds);
			epubDatas.setDatasMap(opfHandler.idToHref);
			epubDatas.setUrlAndId(opfHandler.hrefToId);
			epubDatas.setVipAndId(opfHandler.vipIds);
			epubDatas.setcId(opfHandler.chapterIds);
			// The book is flagged as vip whenever the handler found any chapter ids.
			if (opfHandler.chapterIds.size() != 0){
				epubDatas.isVip = true;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return epubDatas;
	}

	public static EpubDatas prepare(File bookPath, int hint, Context context, String bookId)
			throws IOException {
		// Opens a book already unpacked at bookPath. If epub.dat is present, it deserializes it
		// and refreshes the preferences; otherwise it parses, filters and converts in place, then
		// writes epub.dat so later calls take the fast path.
		File datFile = new File(bookPath, "epub.dat");
		EpubDatas epubDatas = null;
		if (datFile.exists()) {
			epubDatas = (EpubDatas) Files.deserializeObject(datFile);
			SharedPreferences sp = context.getSharedPreferences(
					"is_serializing", 0);
			SharedPreferences.Editor edit = sp.edit();
			// Deserialized data may have no chapter id list, so the last-chapter preference is
			// written only when one exists.
			if (epubDatas.getcId()!=null){
				if (epubDatas.getcId().size() == 0) {
					edit.putString(bookId, "chapterid");
					edit.commit();
				} else {
					String endChapter = epubDatas.getcId().get(
							epubDatas.getcId().size() - 1);
					edit.putString(bookId, endChapter);
					edit.commit();
				}
			}

			// A missing fee status defaults to "4", the same default that convertHtml2Txt reads
			// from preferences.
			if (epubDatas.getFeeStatu() == null){
				epubDatas.setFeeStatu("4");
			}

		}
		else {
			String opfFile = getOpfFile(bookPath.getAbsolutePath());
			File contentFolder = getContentFolder(bookPath.getAbsolutePath(),
					opfFile);
			epubDatas = parseEpub(bookPath.getAbsolutePath(), opfFile);
			filterCatalog(hint, epubDatas);
			// bookPath serves as both the unzip folder and the text destination, and no progress
			// callback is passed.
			convertHtml2Txt(context, bookPath.getAbsolutePath(), epubDatas,
					contentFolder, bookId);
				SharedPreferences sp = context.getSharedPreferences(
						"is_serializing", 0);
				SharedPreferences.Editor edit = sp.edit();
				if (epubDatas.getcId().size() == 0) {
					edit.putString(bookId, "chapterid");
					edit.commit();
				} else {
					String endChapter = epubDatas.getcId().get(
							epubDatas.getcId().size() - 1);
					edit.putString(bookId, endChapter);
					edit.commit();
				}
				serializeData(datFile, epubDatas);
		}
		return epubDatas;
	}
/**
 * 将相应的EpubDatas进行序列化
 * @param f
 * @param epubDatas
 */
	private static void serializeData(File f, EpubDatas epubDatas) {
		// Write failures are printed and ignored, so a missing epub.dat only means the next
		// prepare parses the book again.
		try {
			Files.serializeObject(f, epubDatas);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
/**
 * 删除相应的bookmark文件
 * @param path
 */
	public void clearBookmarkData(File path) {
		// After deletion, getBookmarkDatas returns an empty set.
		new File(path, "bookmark.dat").delete();
	}
}
