/*
 * Extracts paragraph text and the title from one XHTML chapter and writes them as a plain text
 * file. Each <p> body becomes a tab-prefixed line after HTML entities are replaced through the
 * converts table. convertHtml2Text, the variant EpubUtil uses, reports "title&&byteLength" and
 * appends the length to chapterSize; depending on preference values, it also runs Encryptor over
 * unpaid vip chapters and renames them. The other converters reuse the same extraction with
 * Encryptor always applied, and decryptFile restores the file name.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.openbook.datas.EpubVipId;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

	/**
	 * A lazy match within one line: a paragraph spanning a line break, an empty <p></p>, or a tag
	 * carrying attributes is not captured.
	 */
	static final Pattern paraPattern = Pattern.compile("<[pP]>(.+?)</[pP]>");
	/**
	 * Case-insensitive, and only the first match is used as the chapter title.
	 */
	static final Pattern titlePattern = Pattern.compile(
			"<title>(.+?)</title>", Pattern.CASE_INSENSITIVE);
	public static final String PARA_PREFIX = "\t\t\t";
	/**
	 * Shared static list holding one text length per converted chapter; EpubUtil.extractEpub
	 * clears it for each book.
	 */
	public static List<Long> chapterSize = new ArrayList<Long>();
	/**
	 * 将xhtml转换为txt，未购买的vip章节会被加密
	 * @param context
	 * @param txtFile
	 * @param htmlPath  xhtml文件的路径
	 * @param isVip     
	 * @param bookId
	 * @param epubVipId
	 * @return 标题&&txt文件的长度
	 */
	public static String convertHtml2Text(Context context, File txtFile,
			String htmlPath, boolean isVip, String bookId,
			EpubVipId epubVipId) {
		long Sumsize=0;
		try {

			SharedPreferences sp = context.getSharedPreferences(
					"is_serializing" + bookId, 0);
			// Read from the same per-book file and with the same default as in
			// EpubUtil.convertHtml2Txt; only "1" enables the vip handling below.
			String readStatu = sp.getString(bookId, "4");

			String html = Files.readTextFile(htmlPath);

			StringBuilder sb = new StringBuilder(html.length());
			//通过正则来提取相应的xhtml内容
			Matcher matcher = paraPattern.matcher(html);
			while (matcher.find()) {
				// The newline is added before entity replacement, so each paragraph ends up as
				// prefix, text and newline.
				sb.append(PARA_PREFIX
						+ replaceEntity(matcher.group(1) + '\n'));

			}

			// The length is taken right after writing and before any encryption, so it is the byte
			// size of the plain text.
			Files.writeTextFile(txtFile, sb);//生成相应的文本文件
			//获取相应的size
          Sumsize= txtFile.length();
			Matcher matcherTitle = titlePattern.matcher(html);
			//设置size
			chapterSize.add(txtFile.length());

			synchronized (new Object()) {
				if (readStatu.equals("1")) {

					// Unpaid vip chapters are run through Encryptor and renamed with a trailing $,
					// which decryptFile later strips.
					if (isVip) {
						byte[] data = "FILE_KEY_PLACEHOLDER".getBytes();
						boolean payInfo = getPayInfo(epubVipId, context);
						if (!payInfo) {
							Encryptor.encryptFile(txtFile, "SECRET_KEY_PLACEHOLDER".getBytes());
							String absolutePath = txtFile.getAbsolutePath();
							txtFile.renameTo(new File(absolutePath+"$"));
                        }
					}

					if (matcherTitle.find()) {
						// Title and length are joined with &&; without a title the result starts
						// with &&, and EpubUtil gets an empty title.
						return matcherTitle.group(1) + "&&" + Sumsize;

					} else {
						return "&&" + Sumsize;
					}

				} else {

					if (matcherTitle.find()) {
						return matcherTitle.group(1) + "&&" + Sumsize;

					} else {
						return "&&" + Sumsize;
					}

				}

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Reached only after an IOException, with the length as it stood before the failure, which
		// is 0 if reading or writing failed.
		return "&&" + Sumsize;

	}

	/**
	 * Uses the same extraction, but the written file always goes through Encryptor, and only the
	 * title is returned, or an empty string when none is found or reading fails.
	 */
	public static String convertHtml2TextToEncryptor(File txtFile,
			String htmlPath, boolean isVip, String bookId) {
		try {
			String html = Files.readTextFile(htmlPath);
			StringBuilder sb = new StringBuilder(html.length());
			Matcher matcher = paraPattern.matcher(html);
			while (matcher.find()) {
				sb.append(PARA_PREFIX
						+ replaceEntity(matcher.group(1) + '\n'));

			}
			Files.writeTextFile(txtFile, sb);
			byte[] data = "FILE_KEY_PLACEHOLDER".getBytes();
            Encryptor.encryptFile(txtFile, data);
			Matcher matcherTitle = titlePattern.matcher(html);
			if (matcherTitle.find()) {
				return matcherTitle.group(1);
			} else {
				return "";
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Uses the same extraction, then runs Encryptor.decryptFile over the new file; returns the
	 * title, or an empty string.
	 */
	public static String convertTextToEncryFile(File txtFile, String htmlPath) {
		try {
			String html = Files.readTextFile(htmlPath);// html文件
			StringBuilder sb = new StringBuilder(html.length());
			Matcher matcher = paraPattern.matcher(html);
			while (matcher.find()) {
				sb.append(PARA_PREFIX
						+ replaceEntity(matcher.group(1) + '\n'));

			}

			Files.writeTextFile(txtFile, sb);
			byte[] data = "FILE_KEY_PLACEHOLDER".getBytes();
			Encryptor.decryptFile(txtFile, "SECRET_KEY_PLACEHOLDER".getBytes());
			Matcher matcherTitle = titlePattern.matcher(html);
			if (matcherTitle.find()) {
				return matcherTitle.group(1);
			} else {
				return "";
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 通过存储数据的sharePreference,判断用户是否购买过
	 * @param vipIds
	 * @param context
	 * @return 是否购买过
	 */
	public static boolean getPayInfo(EpubVipId vipIds, Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"is_serializing" + vipIds.getBookId(), 0);
		// Purchase flags are booleans in the per-book file keyed by chapter id, and an unknown
		// chapter counts as not bought. The lookup relies on the bean's book id, which
		// EpubUtil.convertHtml2Txt sets before converting.
		boolean dealStatu = sp.getBoolean(vipIds.getChapterId(), false);
		return dealStatu;
	}

	public static void decryptFile(String txtFilePath) {
		try {
			File txtFile = new File(txtFilePath);
			Encryptor.decryptFile(new File(txtFilePath), "SECRET_KEY_PLACEHOLDER".getBytes());
			String absolutePath = txtFile.getAbsolutePath();
			// The path is cut at the first $, so ".../ch1.xhtml.txt$" is renamed back to
			// ".../ch1.xhtml.txt"; a $ earlier in the path would cut there instead.
			String[] split = absolutePath.split("\\$");
			txtFile.renameTo(new File(split[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entries are applied in array order, so "&amp;lt;" first becomes "&lt;" at the &amp; entry
	 * and then "<" at the &lt; entry. The soft hyphen maps to a plain hyphen.
	 */
	static final HtmlEntity[] converts = new HtmlEntity[] {
			new HtmlEntity("&#34;", "&quot;", "\""),
			new HtmlEntity("&#39;", "&apos;", "'"),
			new HtmlEntity("&#38;", "&amp;", "&"),
			new HtmlEntity("&#60;", "&lt;", "<"),
			new HtmlEntity("&#62;", "&gt;", ">"),
			new HtmlEntity("&#160;", "&nbsp;", "\u00a0"),
			new HtmlEntity("&#161;", "&iexcl;", "\u00a1"),

			new HtmlEntity("&#162;", "&cent;", "\u00a2"),
			new HtmlEntity("&#163;", "&pound;", "\u00a3"),
			new HtmlEntity("&#164;", "&curren;", "\u00a4"),
			new HtmlEntity("&#165;", "&yen;", "\u00a5"),
			new HtmlEntity("&#166;", "&brvbar;", "\u00a6"),
			new HtmlEntity("&#167;", "&sect;", "\u00a7"),
			new HtmlEntity("&#168;", "&uml;", "\u00a8"),
			new HtmlEntity("&#169;", "&copy;", "\u00a9"),
			new HtmlEntity("&#170;", "&ordf;", "\u00aa"),
			new HtmlEntity("&#171;", "&laquo;", "\u00ab"),
			new HtmlEntity("&#172;", "&not;", "\u00ac"),
			new HtmlEntity("&#173;", "&shy;", "-"),
			new HtmlEntity("&#174;", "&reg;", "\u00ae"),
			new HtmlEntity("&#175;", "&macr;", "\u00af"),
			new HtmlEntity("&#176;", "&deg;", "\u00b0"),
			new HtmlEntity("&#177;", "&plusmn;", "\u00b1"),
			new HtmlEntity("&#178;", "&sup2;", "\u00b2"),
			new HtmlEntity("&#179;", "&sup3;", "\u00b3"),
			new HtmlEntity("&#180;", "&acute;", "\u00b4"),
			new HtmlEntity("&#181;", "&micro;", "\u00b5"),
			new HtmlEntity("&#182;", "&para;", "\u00b6"),
			new HtmlEntity("&#183;", "&middot;", "\u00b7"),
			new HtmlEntity("&#184;", "&cedil;", "\u00b8"),
			new HtmlEntity("&#185;", "&sup1;", "\u00b9"),
			new HtmlEntity("&#186;", "&ordm;", "\u00ba"),
			new HtmlEntity("&#187;", "&raquo;", "\u00bb"),
			new HtmlEntity("&#188;", "&frac14;", "\u00bc"),
			new HtmlEntity("&#189;", "&frac12;", "\u00bd"),
			new HtmlEntity("&#190;", "&frac34;", "\u00be"),
			new HtmlEntity("&#191;", "&iquest;", "\u00bf"),

			new HtmlEntity("&#215;", "&times;", "\u00d7"),
			new HtmlEntity("&#247;", "&divide;", "\u00f7") };

	static final class HtmlEntity {
		public HtmlEntity(String id, String name, String replacement) {
			this.id = id;
			this.name = name;
			this.replacement = replacement;
		}

		String name;
		String id;
		String replacement;

		/**
		 * The numeric form wins: if the text holds it, only that form is replaced in this call and
		 * the named form stays as is; null passes through.
		 */
		public final String handleReplace(String src) {
			return src == null ? null : src.contains(id) ? src.replace(id,
					replacement) : src.contains(name) ? src.replace(name,
					replacement) : src;
		}
	}

	/**
	 * Runs every table entry once over the text and feeds each result into the next entry.
	 */
	private static String replaceEntity(String text) {
		for (HtmlEntity entity : converts)
			text = entity.handleReplace(text);
		return text;
	}
}
