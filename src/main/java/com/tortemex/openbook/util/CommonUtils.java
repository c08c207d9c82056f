/*
 * Static helpers with no shared state apart from the public isUpdateApp flag. They cover appending
 * to a log file under AppConfig.rootPath, formatting byte counts, reading image dimensions without
 * decoding pixels, and date strings. They also build MD5 hex digests, read streams into text and
 * SAX-parse XML into a caller-supplied handler class. Both parseXml overloads call
 * disableExternalEntities before parsing, and md5 relies on toChar for its hex digits.
 */
package com.tortemex.openbook.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.tortemex.openbook.config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 常用工具类
 * 
 * @ClassName: CommonUtils
 * @Description: 用于获取日期，保存文件等操作
 */
public class CommonUtils {
	public static Boolean isUpdateApp = true;

	/**
	 * Appends the text as raw default-charset bytes with no newline added, so callers supply their
	 * own separators; any failure is silently ignored.
	 */
	public static void LogErrorMessage(String logTxt) {
		File file = new File(AppConfig.rootPath + "/log.txt");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write(logTxt.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 根据文件路径，将文件打包成Drawable
	 * 
	 * @param pathString
	 *            ：文件路径
	 * 
	 * @return 转换后的Drawable
	 */
	public static Drawable fileToImage(String pathString) {
		return new BitmapDrawable(pathString);
	}

	/**
	 * 文件大小字符化
	 * 
	 * @param size
	 *            应用尺寸
	 * 
	 * @return 转换后的字符串
	 */
	public static String formatSize(long size) {
		// Divides by 1024 at most twice, truncating, so M is the largest unit, then groups digits
		// in threes. Example: 1000 stays below 1024 and becomes "1,000"; 2,000,000,000 becomes
		// 1,953,125 K, then 1,907 M, giving "1,907M".
		String suffix = null;
		if (size >= 1024) {
			suffix = "K";
			size /= 1024;
			if (size >= 1024) {
				suffix = "M";
				size /= 1024;
			}
		}
		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
		// The rightmost group is inserted first, so each insert leaves the smaller offsets to its
		// left unchanged.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}
		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	/**
	 * 获得图片的尺寸（只读取尺寸，不装载Bitmap，比较快）
	 * 
	 * @param is
	 *            图片的输入流
	 * 
	 * @return 图片的尺寸信息
	 */
	public static BitmapFactory.Options getBitmapBounds(InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decoding fills outWidth, outHeight and outMimeType and
		// returns no bitmap, so no pixel memory is allocated.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opt);
		return opt;
	}

	/**
	 * 获得图片的尺寸（只读取尺寸，不装载Bitmap，比较快）
	 * 
	 * @param buf
	 *            图片文件的字符流
	 * 
	 * @return 图片的尺寸信息
	 */
	public static BitmapFactory.Options getBitmapBounds(byte[] buf) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// Decodes the whole array with the same bounds-only options as the stream overload.
		BitmapFactory.decodeByteArray(buf, 0, buf.length, opt);
		return opt;
	}

	/**
	 * 获取当前日期
	 * 
	 * @return String：当前日期
	 */
	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");// 输出格式
		return simpledateformat.format(calendar.getTime());// 输出当前日期
	}

	/**
	 * Lines are concatenated without their terminators, so "a\nb" yields "ab".
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}

	/**
	 * 判断SDCard是否可用
	 * 
	 * @return ture:可用 false:不可用
	 */
	public static boolean isSDCardAvailable() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a card mounted read-only reports false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each digest byte becomes two lowercase hex digits, high nibble first, giving 32 characters;
	 * e.g. 0xAB is 171, 171/16 = 10 gives 'a', 171%16 = 11 gives 'b'. Returns "" if no MD5
	 * provider exists.
	 */
	public static String md5(String string) {
		StringBuffer stringBuffer = new StringBuffer();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			byte[] md = md5.digest();
			for (int i = 0; i < md.length; i++) {
				int pos = (md[i] & 0xff);
				stringBuffer.append(toChar(pos / 16)).append(toChar(pos % 16));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return stringBuffer.toString();
	}

	public static ContentHandler parseXml(File xmlFile,
			Class<? extends ContentHandler> handlerClass) throws IOException,
			ParserConfigurationException, SAXException {

		// Any exception from the no-argument constructor is swallowed, leaving handler null.
		ContentHandler handler = null;
		try {
			handler = handlerClass.newInstance();
		} catch (Exception e) {
		}

		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		XMLReader reader = parser.getXMLReader();
		disableExternalEntities(reader);
		reader.setContentHandler(handler);
		// A character stream makes the parser ignore the encoding in the XML prolog; the file is
		// decoded with the platform default charset.
		reader.parse(new InputSource(new FileReader(xmlFile)));

		return handler;
	}

	public static ContentHandler parseXml(String content,
			Class<? extends ContentHandler> handlerClass) throws IOException,
			ParserConfigurationException, SAXException {

		ContentHandler handler = null;
		try {
			handler = handlerClass.newInstance();
		} catch (Exception e) {
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// namespace-aware, so that handlers get localName
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		disableExternalEntities(reader);
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(content)));

		// The handler that received the SAX events is returned, so callers read its collected
		// state after parsing.
		return handler;
	}

	/**
	 * 禁止解析外部实体，解析器不支持时忽略
	 */
	private static void disableExternalEntities(XMLReader reader) {
		// Both features share one try, so if the first is unsupported the second is never
		// attempted, and parsing continues with reader defaults.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
	}

	public static boolean resultOK(String result) {
		// Only the exact string "0" is success; null, "00" or " 0" give false.
		return "0".equals(result);
	}

	public static void saveFile(String filePath, byte[] resource)
			throws IOException {
		FileOutputStream outputStream = null;
		try {
			File f = new File(filePath);
			// createNewFile leaves an existing file alone and the stream then truncates it, so old
			// content is replaced.
			f.createNewFile();
			outputStream = new FileOutputStream(f);
			outputStream.write(resource);
			outputStream.close();
		} catch (IOException e) {
			// Closes only a stream that was opened, then rethrows so callers still see the
			// failure.
			if (outputStream != null)
				outputStream.close();
			throw e;
		}
	}

	public static void sleep(long millis) {
		try {
			// An interrupt ends the wait early and is swallowed without restoring the thread's
			// interrupt status.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	private static char toChar(int value) {
		// Masks to four bits, so 0–15 map to '0'–'9' then 'a'–'f'; e.g. 12 gives 'a' + 2 = 'c'.
		int returnValue = value & 0xf;

		if (returnValue > 9) {
			return (char) (returnValue - 10 + (int) 'a');
		} else {
			return (char) (returnValue + (int) '0');
		}
	}

}
