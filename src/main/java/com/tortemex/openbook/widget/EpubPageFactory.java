/*
 * Lays out and paints the pages of an EPUB book whose chapters are separate text files, each
 * memory-mapped and read as raw bytes. Paging runs on byte offsets into the open chapter:
 * byteOffset marks the start of the shown page and pageEndOffset the byte after its last laid-out
 * line. layoutNextPage and layoutPrevPage read whole paragraphs forward or backward from those
 * offsets, decode them with the charset and wrap them to the text width. drawPage paints the
 * lines, title, progress, battery and clock onto one of two bitmaps shared with PageWidget, which
 * animates the turn between them. Callers must run setCurrentVip, then openBook, then initBook
 * before paging, and release at the end; opening an unpaid VIP chapter stops rendering and hands
 * off to login, auto-payment or a purchase screen.
 */
package com.tortemex.openbook.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.activity.LoginRegisterActivity;
import com.tortemex.openbook.activity.VipChapterActivity;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.AutoPay;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.FormatUtils;
import com.jaltavia.annotation.InjectExtras;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * appContext, vipMode, pendingPath and bookId are static, so every instance reads the same values
 * and a newer instance overwrites what an older one set.
 */
public final class EpubPageFactory {

	/**
	 * Set by each constructor before anything else runs, since scaleToPx, loadFontSize and every
	 * resource, preference and activity call read it. handleVipChapter casts it to
	 * IfengOpenBaseActivity, so the context passed in must be one for locked chapters to be
	 * handled.
	 */
	public static Context appContext = null;

	/**
	 * Assigned only by the public constructor, after the private one has run; it is forwarded to
	 * LoginRegisterActivity.startPay when a locked chapter is reached while logged out.
	 */
	private PageCallback callback;

	/**
	 * 构造方法
	 */
	private EpubPageFactory(int w, int h, PageWidget pageWidget, Context activity) {
		// Must come first: scaleToPx and loadFontSize below read the static context.
		EpubPageFactory.appContext = activity;
		// The stored size is unscaled; scaleToPx divides it by 1.5 and converts it as dp, so the
		// default 28 becomes about 18.7 dp, or 37 px on a density-2 screen.
		fontSize = (int) scaleToPx(loadFontSize());
		// margin是近似与标题栏距离
		marginY = (int) scaleToPx(90);
		marginX = (int) scaleToPx(26);

		viewWidth = w;
		viewHeight = h;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// textPaint's size passes the already-pixel fontSize through scaleToPx a second time; body
		// text is drawn with contentPaint, which takes fontSize as is.
		textPaint.setTextSize(scaleToPx(fontSize));
		textPaint.setColor(activity.getResources().getColor(R.color.defaultfont));

		contentPaint = new Paint(textPaint);
		contentPaint.setTextSize(fontSize);
		contentPaint.setColor(activity.getResources().getColor(R.color.defaultfont));

		// The text box is the view minus the margin on both sides; breakText wraps lines to
		// textWidth.
		textWidth = viewWidth - 2 * marginX;
		textHeight = viewHeight - 2 * marginY;
		// Worked example at density 2 with a 1280 px tall view: marginY is 120 px, textHeight
		// 1040, a 37 px font gets 29 px spacing for a 66 px pitch, and 1040 / 66 = 15 plus one
		// gives 16 lines per page.
		linesPerPage = (int) (textHeight / (fontSize + getLineSpacing()))+1;

		infoPaint = new Paint(textPaint);
		infoPaint.setTextSize(scaleToPx(25));
		infoPaint.setColor(activity.getResources().getColor(R.color.defaultinfo));
		// 标题
		titlePaint = new Paint(textPaint);
		titlePaint.setTextSize(scaleToPx(loadFontSize() + 2));
		titlePaint.setColor(activity.getResources().getColor(R.color.defaulttitle));

		progressPaint = new Paint();
		progressPaint.setColor(activity.getResources().getColor(R.color.defaultinfo));
		
		
		// Two full-view bitmaps: pageBitmap holds the page being turned away from and backBitmap
		// the page turned to, and drawPage paints on their canvases. ARGB_4444 uses two bytes per
		// pixel against four for ARGB_8888.
		pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		backBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		pageCanvas = new Canvas(pageBitmap);
		backCanvas = new Canvas(backBitmap);
		batteryBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.batterybitmap_gray2);

		// The field is still null here, so any non-null widget gets the bitmaps and the touch
		// listener; a null widget skips this and leaves this.pageWidget null.
		if (pageWidget != this.pageWidget) {
			this.pageWidget = pageWidget;
			pageWidget.setBitmaps(pageBitmap, backBitmap);
			pageWidget.setOnTouchListener(new PageTouchListener(this));

		}

	}

	/**
	 * Divides the value by 1.5 and converts the result from dp to px with the current display
	 * density: 90 on a density-2 screen gives 60 dp, or 120 px.
	 */
	private static float scaleToPx(float fontValue) {
		fontValue = fontValue / 1.5f;
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fontValue, EpubPageFactory.appContext.getResources().getDisplayMetrics());
	}

	/**
	 * Public entry point; the callback is stored right after the private constructor, before any
	 * chapter can be opened.
	 */
	public EpubPageFactory(int w, int h, PageWidget pageWidget, Context activity, PageCallback callback) {
		this(w, h, pageWidget, activity);
		this.callback = callback;
	}

	private File bookFile = null;
	private RandomAccessFile bookAccess = null;
	private MappedByteBuffer bookBuffer = null;
	/**
	 * Byte length of the mapped chapter file, cast from long; every scan and layout loop stops at
	 * it.
	 */
	private int bookLength = 0;
	/**
	 * Start of the shown page, in bytes from the start of the current chapter file; 0 means the
	 * chapter's first page, which holds one line fewer and shows the chapter title.
	 */
	private int byteOffset = 0;
	/**
	 * Byte just past the last laid-out line; nextPage starts the following page here and compares
	 * it with bookLength to detect the chapter's end.
	 */
	private int pageEndOffset = 0;
	/**
	 * Only UTF-16LE and UTF-16BE are scanned in two-byte units; any other name is scanned byte by
	 * byte for 0x0a and decoded with String(byte[], charset).
	 */
	private String charset = "UTF-8";
	private PageStyle pageStyle = null;
	/**
	 * Wrapped lines of the shown page; drawPage lays out a fresh page from pageEndOffset whenever
	 * this is empty, which is why chapter opening and page turns clear it.
	 */
	private Vector<String> pageLines = new Vector<String>();
	private int fontSize = 24;
	private int lineHeight = 180;
	private float lineSpacingRatio = 0.8f;
	private int textColor = Color.DKGRAY;
	/**
	 * Used only when no PageStyle has been set.
	 */
	private int backgroundColor = Color.BLACK;// 颜色设置
	private int marginX = 15;
	private int marginY = 20;
	/**
	 * Set only by openBook; initBook, gotoChapter and seekToOffset throw
	 * UnsupportedOperationException while it is false.
	 */
	private boolean epubMode = false;
	int chapterIndex = 0;
	/**
	 * Chapter to fall back to when a locked chapter is reached while logged out; gotoChapter,
	 * nextPage and prevPage save the current index here before moving.
	 */
	int lastChapterIndex = 0;
	/**
	 * Total byte size of all chapters, copied in openBook and used as the denominator of the
	 * progress percentage.
	 */
	private long chaptersSize = 0;
	/**
	 * Cleared by openChapterFile when it meets an unpaid VIP chapter; gotoChapter and initBook
	 * then skip layout and drawing. Nothing in this class sets it back to true.
	 */
	boolean shouldRender = true;

	// 防止多次注册广播接收者
	private boolean receiverRegistered = false;

	EpubDatas epubDatas;
	/**
	 * Directory holding the chapter files; a chapter's path is this plus "/" plus the file name
	 * mapped from its catalog item.
	 */
	String bookDir;
	private String previousDir;
	private boolean atStart;
	private boolean atEnd;
	private TimeBatteryReceiver timeReceiver;
	private String bookPath;

	/**
	 * Indexes into pageLines of lines that begin a paragraph marked by three tabs, in ascending
	 * order; filled by layoutNextPage and matched against line numbers by drawPage.
	 */
	private Vector<Integer> paragraphStarts = new Vector<Integer>();
	/**
	 * Pixel width of the two-character placeholder that stands in for the tabs; drawPage indents
	 * paragraph starts by this much.
	 */
	private int indentWidth = 0;

	String bookTitle = "";
	/**
	 * Reading position fetched from the shelf when a locked chapter is handled.
	 */
	public CurrentReadMessage readMessage;
	String feeStatus;
	public EpubVipId currentVip;
	BookShelfUtil shelfUtil;

	String vipStatus;
	private String vipTitle;
	String vipChapterId;
	private AccountHelper accountHelper;

	@InjectExtras(name = "extra.ifeng.openbook.login_mode", optional = true)
	private boolean loginMode = true;
	public SharedPreferences fontPrefs;
	public int savedChapter = 0;
	public int savedOffset = 0;
	ProgressDialog progressDialog;
	/**
	 * Chapter id to file path for the unpaid chapters gathered by handleVipChapter; the same map
	 * object is handed to the VIP info.
	 */
	Map<String, String> payPathMap;
	AutoPay autoPay;

	/**
	 * 自动订阅回调
	 */
	private AutoPay.autoPayCallback payCallback = new PayCallback(this);
	private int viewWidth;
	private int viewHeight;
	private Paint textPaint;
	private Paint contentPaint;
	private float textWidth;
	private float textHeight;
	private int linesPerPage;
	private Paint infoPaint;
	private Paint titlePaint;
	private Paint progressPaint;

	public Bitmap pageBitmap;
	public Bitmap backBitmap;
	final Canvas pageCanvas;
	final Canvas backCanvas;
	private Bitmap batteryBitmap;
	PageWidget pageWidget;

	/**
	 * Set true by handleVipChapter; this class never clears it, and being static it is seen by
	 * every instance.
	 */
	public static boolean vipMode;
	static String pendingPath = null;
	public SharedPreferences serializingPrefs;
	public long bookSize;
	public Bookstore bookstore;
	/**
	 * Refreshed from currentVip in openBook and openChapterFile, and used to build the
	 * reading-position messages.
	 */
	private static String bookId;
	/**
	 * VIP info of the chapter last opened under fee status 1; openChapterFile fills in its book id
	 * and paths.
	 */
	public EpubVipId vipInfo;

	float batteryRatio;
	/**
	 * drawPage treats this as a percentage: 50 fills half the battery icon's width, less 4 px.
	 */
	float batteryPercent;

	/**
	 * Draws the current time right-aligned so it ends marginX from the right edge, on a baseline
	 * scaleToPx(50) from the top; the trailing space in the pattern is counted in the measured
	 * width.
	 */
	private void drawTime(Canvas c) {
		int baseLine = (int) scaleToPx(50);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm ");
		long nowtime = System.currentTimeMillis();
		String nowtimeStr = timeFormat.format(new Date(nowtime));
		int nTimeWidth = (int) infoPaint.measureText(nowtimeStr) + 1;
		c.drawText(nowtimeStr, (float) (viewWidth - nTimeWidth - marginX), baseLine, infoPaint);
	}

	/**
	 * Truncates: a 37 px font with ratio 0.8 gives 29.6, so 29 px.
	 */
	private int getLineSpacing() {
		return (int) (fontSize * lineSpacingRatio);
	}

	/**
	 * Handles an unpaid VIP chapter: it collects the locked chapter and up to four that follow
	 * which are not flagged as paid, records them in vipId, then picks one path. A user who is not
	 * logged in is sent back to the start of lastChapterIndex, that position is saved and the
	 * login screen opens; a book flagged for auto-pay saves the position and starts AutoPay behind
	 * a progress dialog; otherwise offsets are reset, the position saved and VipChapterActivity
	 * opened.
	 */
	private void handleVipChapter(EpubVipId vipId) {
		this.readMessage = this.shelfUtil.getReadNumber(vipId.getBookId(), BookShelfItem.ShelfType.book.name(), false);
		vipId.setPayChapterId(new ArrayList<String>());
		vipId.setPayedPath(new ArrayList<String>());
		this.payPathMap = new HashMap<String, String>();
		vipId.setPayPathMap(payPathMap);
		vipMode = true;
		String payedChapter = vipId.getChapterId();

		List<String> filePath = epubDatas.getFilePaht();
		List<String> cIdList = epubDatas.getcId();

		// Checks at most five chapters from the locked one; indexes past the list end are skipped,
		// so a locked chapter at index 8 of 10 checks only 8 and 9.
		int index = cIdList.indexOf(payedChapter);
		int beginIndex = index;

		// 从当前章节起的5章中收集未购买的章节
		for (; index < beginIndex + 5; index++) {
			if (index <= cIdList.size() - 1) {
				boolean hasPayed = false;
				// Paid flags are kept per chapter id in a preferences file named after the current
				// book id, the same file openChapterFile reads.
				String FILE_NAME = "is_serializing" + currentVip.getBookId();
				SharedPreferences prefs = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
				hasPayed = prefs.getBoolean(cIdList.get(index), false);
				if (hasPayed == false) {
					String chapterId=cIdList.get(index);
					String path=filePath.get(index);
					vipId.getPayChapterId().add(chapterId);
					vipId.getPayedPath().add(path);
					vipId.getPayPathMap().put(chapterId,path);
				}
			}
		}
		// Captures the position at the locked chapter before any reset below; the auto-pay and
		// purchase branches save it, and the login screen receives it.
		CurrentReadMessage message = new CurrentReadMessage(bookId, BookShelfItem.ShelfType.book, byteOffset, chapterIndex);
		message.allOffset = getAbsoluteOffset();;
		message.size = this.bookSize;
		if(((IfengOpenBaseActivity)(appContext)).getOpenApp().getAccountHelper().isLogined()==false){		
			// 回到上一章
			this.byteOffset = 0;
			pageEndOffset = 0;
			pageLines.clear();
			chapterIndex = lastChapterIndex;
			
			CurrentReadMessage backMessage = new CurrentReadMessage(bookId, BookShelfItem.ShelfType.book, byteOffset, chapterIndex);
			backMessage.allOffset = getAbsoluteOffset();
			backMessage.size = bookSize;
			shelfUtil.setReadNumber(backMessage);
			Toast.makeText(EpubPageFactory.appContext, "登陆后才可购买书籍", Toast.LENGTH_SHORT).show();
			LoginRegisterActivity.startPay(appContext, vipId, bookstore, message ,callback);
			return;
		}
		SharedPreferences autoPaySP = appContext.getSharedPreferences("auto_pay", 0);
		// The auto-pay flag is the string "istrue" stored under the book id; a missing entry reads
		// as "" and means no auto-pay.
		boolean pay = autoPaySP.getString(vipId.getBookId(), "").equals("istrue");
		if (pay) {
			shelfUtil.setReadNumber(message);
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage("订阅中...");
			progressDialog.show();
			autoPay = new AutoPay(vipId, EpubPageFactory.appContext);
			autoPay.setCallback(payCallback);
			// vipInfo is the same object openChapterFile passed in as vipId; its path is reset to
			// the book directory before AutoPay receives it.
			this.vipInfo.setPath(bookPath);// 用当前阅读的路径
			autoPay.setVipInfo(vipInfo);
			autoPay.setHelper(accountHelper);
			autoPay.getPayInfo();
		} else {
			// No auto-pay: clear the page and open the purchase screen, passing the book and the
			// VIP info with the gathered chapters as serializable extras.
			this.byteOffset = 0;
			pageEndOffset = 0;
			pageLines.clear();
			shelfUtil.setReadNumber(message);// 保存当前阅读状态
			Intent intent = new Intent(EpubPageFactory.appContext, VipChapterActivity.class);
			vipId.setPath(bookPath);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("bookstore",this.bookstore);
			mBundle.putSerializable("vipinfo", vipId);
			intent.putExtras(mBundle);
			EpubPageFactory.appContext.startActivity(intent);
		}
	}

	/**
	 * 读取上一段落（从当前位置向前找到段落起始位置）
	 * 
	 * @param nFromPos
	 *            当前位置
	 * @return 段落起始位置到当前位置的字节
	 */
	private byte[] readLineBefore(int nFromPos) {
		// Scans backward for the newline that ends the paragraph before; the newline just before
		// nFromPos belongs to the paragraph being read and is skipped. For UTF-8 bytes "ab\ncd\n"
		// and nFromPos 6, byte 5 is skipped, byte 2 matches, nBegin becomes 3, and the three bytes
		// "cd\n" are returned.
		int nBegin;
		if (charset.equals("UTF-16LE")) {
			for (nBegin = nFromPos - 2; nBegin > 0; nBegin--) {
				byte b0 = bookBuffer.get(nBegin);
				byte b1 = bookBuffer.get(nBegin + 1);
				if (b0 == 0x0a && b1 == 0x00 && nBegin != nFromPos - 2) {
					nBegin += 2;
					break;
				}
			}
		} else if (charset.equals("UTF-16BE")) {
			for (nBegin = nFromPos - 2; nBegin > 0; nBegin--) {
				byte b0 = bookBuffer.get(nBegin);
				byte b1 = bookBuffer.get(nBegin + 1);
				if (b0 == 0x00 && b1 == 0x0a && nBegin != nFromPos - 2) {
					nBegin += 2;
					break;
				}
			}
		} else {
			for (nBegin = nFromPos - 1; nBegin > 0; nBegin--) {
				byte b0 = bookBuffer.get(nBegin);
				if (b0 == 0x0a && nBegin != nFromPos - 1) {
					nBegin += 1;
					break;
				}
			}
		}
		// With nFromPos 0 the loop never runs and nBegin starts negative, so clamping makes the
		// result empty. A scan that reaches byte 1 without a match also ends at 0, so the
		// paragraph runs from the file start.
		if (nBegin < 0) {
			nBegin = 0;
		}
		int nLen = nFromPos - nBegin;
		byte[] buf = new byte[nLen];
		for (int i = 0; i < nLen; i++) {
			buf[i] = bookBuffer.get(nBegin + i);
		}
		return buf;
	}

	/**
	 * 读取下一段落（从当前位置读到换行符为止）
	 * 
	 * @param nFromPos
	 *            段落起始位置
	 * @return 段落的字节
	 */
	private byte[] readLineAfter(int nFromPos) {
		// Reads from nFromPos through the next newline, which is included, or to the end of the
		// file. For UTF-8 bytes "ab\ncd", nFromPos 0 gives "ab\n" and nFromPos 3 gives "cd".
		int nBegin = nFromPos;
		int nEnd = nBegin;

		if (charset.equals("UTF-16LE")) {
			// Whole two-byte units are read while at least two bytes remain, so a single trailing
			// byte is never read.
			while (nEnd < bookLength - 1) {
				byte b0 = bookBuffer.get(nEnd++);
				byte b1 = bookBuffer.get(nEnd++);
				if (b0 == 0x0a && b1 == 0x00) {
					break;
				}
			}
		} else if (charset.equals("UTF-16BE")) {
			while (nEnd < bookLength - 1) {
				byte b0 = bookBuffer.get(nEnd++);
				byte b1 = bookBuffer.get(nEnd++);
				if (b0 == 0x00 && b1 == 0x0a) {
					break;
				}
			}
		} else {
			while (nEnd < bookLength) {
				byte b0 = bookBuffer.get(nEnd++);
				if (b0 == 0x0a) {
					break;
				}
			}
		}
		int nLen = (int) (nEnd - nBegin);
		byte[] buf = new byte[nLen];
		for (int i = 0; i < nLen; ++i) {
			buf[i] = bookBuffer.get(nFromPos + i);
		}
		return buf;
	}

	/**
	 * Moves byteOffset back to the start of the page before the current one: whole paragraphs read
	 * backward are prepended until enough lines are gathered or the file start is hit, then
	 * overflow lines are dropped from the top. For a 16-line page, three paragraphs wrapping to 19
	 * lines leave byteOffset three lines' bytes past the top paragraph's start. pageEndOffset is
	 * set to the same place, so prevPage's following layoutNextPage call lays the page out forward
	 * from there.
	 */
	private void layoutPrevPage() {
		if (byteOffset < 0) {
			byteOffset = 0;
		}
		Vector<String> lines = new Vector<String>();
		String strParagraph = "";
		// How many more bytes the top paragraph's marker takes than the three tabs it stands for.
		int markerExtra = 0;
		// Same line-count rule as layoutNextPage, keyed on byteOffset before the walk.
		int pageLineCount = (this.byteOffset == 0) ? (linesPerPage - 1) : linesPerPage;
		while (lines.size() < pageLineCount && byteOffset > 0) {
			Vector<String> paraLines = new Vector<String>();
			byte[] paraBuf = readLineBefore(byteOffset);
			// byteOffset tracks the start of the topmost paragraph read so far.
			byteOffset -= paraBuf.length;
			markerExtra = 0;
			try {
				strParagraph = new String(paraBuf, charset);
				// Three leading tabs mark a paragraph start and are swapped for a two-character
				// placeholder that drawPage strips and replaces with an indent. In UTF-8 the
				// placeholder takes 6 bytes against 3 for the tabs, so markerExtra is 3.
				if (strParagraph.startsWith("\t\t\t")) {
					strParagraph = "占位" + strParagraph.substring(3, strParagraph.length());
					markerExtra = "占位".getBytes(charset).length - "\t\t\t".getBytes(charset).length;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Line endings are dropped before wrapping; their bytes are already counted in
			// byteOffset.
			strParagraph = strParagraph.replaceAll("\r\n", "");
			strParagraph = strParagraph.replaceAll("\n", "");

			// A blank paragraph still takes one empty line, as in layoutNextPage.
			if (strParagraph.length() == 0) {
				paraLines.add(strParagraph);
			}
			while (strParagraph.length() > 0) {
				// breakText measures forward and returns how many characters fit in textWidth, so
				// a paragraph wraps into the same lines whichever way the walk reads it.
				int nSize = contentPaint.breakText(strParagraph, true, textWidth, null);
				paraLines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);

			}
			// Earlier paragraphs go in front, since the walk runs backward.
			lines.addAll(0, paraLines);
		}
		// Lines that overflow the page are dropped from the top, and byteOffset moves forward by
		// the bytes they take in the file so the page still ends where the walk started. They are
		// the first lines of the top paragraph, so only the first can hold the marker and none
		// ends the paragraph.
		while (lines.size() > pageLineCount) {
			try {
				byteOffset += lines.get(0).getBytes(charset).length - markerExtra;
				markerExtra = 0;
				lines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Page start and end coincide so the following layoutNextPage call starts here.
		pageEndOffset = byteOffset;
	}

	/**
	 * Lays out one page forward from pageEndOffset: whole paragraphs are read, their line endings
	 * stripped and the text wrapped until the page is full or the chapter ends. A paragraph cut
	 * off at the page's bottom has its unshown text and line ending subtracted from pageEndOffset,
	 * so the next page starts at the first line not shown. Callers assign the returned lines to
	 * pageLines.
	 */
	private Vector<String> layoutNextPage() {
		String strParagraph = "";
		Vector<String> lines = new Vector<String>();
		// Cleared so its indexes always refer to the lines returned by this call.
		paragraphStarts.clear();
		indentWidth = (int) contentPaint.measureText("占位");
		// The chapter's first page, byteOffset 0, holds one line fewer because drawPage puts the
		// chapter title there.
		int pageLineCount = (this.byteOffset == 0) ? (linesPerPage - 1) : linesPerPage;
		while (lines.size() < pageLineCount && pageEndOffset < bookLength) {
			byte[] paraBuf = readLineAfter(pageEndOffset);
			pageEndOffset += paraBuf.length;
			try {
				strParagraph = new String(paraBuf, charset);
				if (strParagraph.startsWith("\t\t\t")) {
					strParagraph = "占位" + strParagraph.substring(3, strParagraph.length());
					// Records the index the paragraph's first wrapped line will take in lines.
					paragraphStarts.add(lines.size());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Remembers which line ending was stripped so its bytes can be given back if the
			// paragraph does not fit; a paragraph at the end of the file has none.
			String strReturn = "";
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}

			if (strParagraph.length() == 0) {
				lines.add(strParagraph);
			}
			while (strParagraph.length() > 0) {
				int nSize = contentPaint.breakText(strParagraph, true, textWidth, null);
				lines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);
				// Page full: stop mid-paragraph and leave the rest in strParagraph.
				if (lines.size() >= pageLineCount) {
					break;
				}
			}
			// Backs pageEndOffset up over the text not shown. If "xyz" is left over from a
			// paragraph ending in "\n", 4 UTF-8 bytes are subtracted and the next page starts at
			// "x".
			if (strParagraph.length() != 0) {
				try {
					pageEndOffset -= (strParagraph + strReturn).getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * Returns the unscaled size stored by setFontSize, or 28 when none is stored. FONT and
	 * FONT_SIZE are both "font", one used as the file name and one as the key.
	 */
	public final int loadFontSize() {
		fontPrefs = appContext.getSharedPreferences(FONT, Context.MODE_PRIVATE);
		if (fontPrefs != null) {
			return fontPrefs.getInt(FONT_SIZE, 28);
		}
		return 28;
	}

	/**
	 * Takes an unscaled size: converts it for layout and paints, recomputes lines per page, stores
	 * the unscaled value for loadFontSize and re-lays the current page from its start with a
	 * forward turn.
	 */
	public final void setFontSize(int fontSize) {
		this.fontSize = (int) scaleToPx(fontSize);
		contentPaint.setTextSize(scaleToPx(fontSize));
		titlePaint.setTextSize(scaleToPx(fontSize + 2));
		linesPerPage = (int) (textHeight / (this.fontSize + getLineSpacing())) + 1;
		// 保存设置信息
		fontPrefs = appContext.getSharedPreferences(FONT, Context.MODE_PRIVATE);
		SharedPreferences.Editor fontSpEditor = fontPrefs.edit();
		fontSpEditor.putInt(FONT_SIZE, fontSize);
		// commit writes synchronously, so the new size is stored before the page is redrawn.
		fontSpEditor.commit();
		this.refreshPage(true);
	}

	/**
	 * Jumps to offset in chapter index. The turn direction is decided before any state changes:
	 * from chapter 3 at offset 500, gotoChapter(3, 200) turns backward and gotoChapter(4, 0)
	 * forward. The chapter file is reopened only when the index changes; otherwise only the offset
	 * moves.
	 */
	public final void gotoChapter(int index, int offset) {
		// Saved before the move so a locked target chapter can fall back to where the reader was.
		this.lastChapterIndex = this.chapterIndex;

		boolean forward = index > this.chapterIndex || (index == this.chapterIndex && this.byteOffset < offset);
		if (this.epubMode == false) {
			throw new UnsupportedOperationException("only support epub mode!");
		}
		try {
			if (this.chapterIndex != index) {// 判断是否跨章
				this.chapterIndex = index;
				// chapterIndex is set first because openChapterFile reads the catalog item at
				// chapterIndex to find the chapter's VIP data.
				this.openChapterFile(this.bookDir + "/" + this.epubDatas.getDatasMap().get(this.epubDatas.getCatalogItems().get(index)));
			}
			// An unpaid VIP chapter clears shouldRender inside openChapterFile, so nothing is laid
			// out for it.
			if (this.shouldRender) {
				// alignOffset moves the offset to a character boundary; refreshPage then lays out
				// the page from there and plays the turn.
				alignOffset(offset);
				this.refreshPage(forward);
			}
		} catch (IOException ex) {
			// 文件不存在或ePub已损毁
			ex.printStackTrace();
		}
	}

	/**
	 * Clamps offset to the chapter length, backs up to the paragraph start, then steps forward by
	 * UTF-8 character lengths read from lead bytes until it reaches or passes the requested
	 * offset, so a page does not start inside a character. A paragraph at 100 made of three-byte
	 * characters and offset 107 gives steps 0, 3, 6, 9 and a result of 109, the next whole
	 * character.
	 */
	private void alignOffset(int offset) {
		byteOffset = offset > bookLength ? bookLength : offset;

		// 对齐字符编码
		byte[] bs = readLineBefore(byteOffset);
		byteOffset -= bs.length;// 回到段首
		int x = 0;
		for (; x < bs.length;) {
			// Java bytes are signed, but each range lies on one side of zero, so comparing against
			// the cast bounds still picks the right lengths; continuation bytes and four-byte
			// leads fall to the last branch.
			if ((bs[x] >= (byte) 0xe0) && (bs[x] <= (byte) 0xef)) {
				x += 3;
			} else if ((bs[x] >= (byte) 0x00) && (bs[x] <= (byte) 0x7f)) {
				x++;
			} else if ((bs[x] >= (byte) 0xc0) && (bs[x] <= (byte) 0xdf)) {
				x += 2;
			} else {
				x += 4;
			}
		}
		// 每一页都以x为页首
		byteOffset = x + byteOffset;
	}

	/**
	 * Opens the book at a saved position and paints it onto pageCanvas; openBook must have run
	 * first. Negative arguments reset both to zero with a logged error, and a chapter past the
	 * catalog end restarts at chapter 0.
	 */
	public final void initBook(int chapterIndex, int byteOffset, String bookTitle) {
		if (this.epubMode == false) {
			throw new UnsupportedOperationException("only support epub mode!");
		}
		// 容错机制
		if (chapterIndex < 0 || byteOffset < 0) {
			Log.e("init error", String.format("init epub error arguments:%s,%s\n reinit to zero.", "" + chapterIndex, "" + byteOffset));
			chapterIndex = 0;
			byteOffset = 0;
		}
		try {
			this.chapterIndex = chapterIndex > this.epubDatas.getCatalogItems().size() - 1 ? 0 : chapterIndex;
			// A VIP chapter that stays locked falls back to the chapter before it.
			this.lastChapterIndex = Math.max(this.chapterIndex - 1, 0);
			this.openChapterFile(this.bookDir + "/" + this.epubDatas.getDatasMap().get(this.epubDatas.getCatalogItems().get(this.chapterIndex)));
			if (this.shouldRender) {
				alignOffset(byteOffset);
				// Page start and end coincide, and openChapterFile cleared pageLines when it
				// mapped the file, so drawPage lays out the page from the aligned offset.
				this.pageEndOffset = this.byteOffset;
				this.bookTitle = ("《" + bookTitle + "》");
				this.drawPage(this.pageCanvas);
				if (pageWidget != null) {
					pageWidget.invalidate();
				}
			} else {
				this.bookTitle = ("《" + bookTitle + "》");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 跳转到全书的字节位置
	 * 
	 * @param allOffset
	 */
	public final void seekToOffset(long allOffset) {
		if (this.epubMode == false) {
			throw new UnsupportedOperationException("Have not support yet");
		}
		List<Long> chaptersOffset = this.epubDatas.getChaptersOffset();
		if (allOffset >= this.getTotalSize()) {
			int index = chaptersOffset.size() - 1;
			this.gotoChapter(index, (int) (this.getTotalSize() - chaptersOffset.get(index) - 300));
			return;
		} else if (allOffset <= chaptersOffset.get(chaptersOffset.size() - 1)) {
			int i = 0;
			long offSet = 0;
			for (int j = 0; j < chaptersOffset.size() - 1; j++) {
				// Bounds are exclusive below and inclusive above, so an offset equal to a
				// chapter's start lands at the end of the chapter before; an offset at or below
				// the first start matches nothing and goes to chapter 0 with the offset as is.
				if (chaptersOffset.get(j) < allOffset && chaptersOffset.get(j + 1) >= allOffset) {
					i = j;
					offSet = chaptersOffset.get(j);
					break;
				}
			}
			this.gotoChapter(i, (int) (allOffset - offSet));
		} else {
			int index = chaptersOffset.size() - 1;
			this.gotoChapter(index, (int) (allOffset - chaptersOffset.get(index)));
		}
	}

	public final void setCurrentVip(EpubVipId vipInfo) {
		// Must be set before openBook and openChapterFile, which read its book id.
		this.currentVip = vipInfo;

	}

	public final void setAccountHelper(AccountHelper accountHelper) {
		this.accountHelper = accountHelper;

	}

	/**
	 * Sets text, info, title and battery-bar colours and the battery icon for the style; the
	 * background colour is picked separately in drawPage. null or any other value gets the normal
	 * colours.
	 */
	public final void setPageStyle(PageStyle pageStyle) {
		this.pageStyle = pageStyle;
		if (this.pageStyle == PageStyle.normal) {
			this.contentPaint.setColor(appContext.getResources().getColor(R.color.normal_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.normal_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.normal_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.normal_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_gray2);
		} else if (this.pageStyle == PageStyle.green) {
			this.contentPaint.setColor(appContext.getResources().getColor(R.color.green_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.green_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.green_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.green_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_green);

		} else if (this.pageStyle == PageStyle.blue) {

			this.contentPaint.setColor(appContext.getResources().getColor(R.color.blue_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.blue_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.blue_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.blue_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_blue);

		} else if (this.pageStyle == PageStyle.yellow) {

			this.contentPaint.setColor(appContext.getResources().getColor(R.color.yellow_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.yellow_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.yellow_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.yellow_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_gray2);

		} else if (this.pageStyle == PageStyle.gray) {

			this.contentPaint.setColor(appContext.getResources().getColor(R.color.gray_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.gray_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.gray_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.gray_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_gray2);

		} else if (this.pageStyle == PageStyle.black) {

			this.contentPaint.setColor(appContext.getResources().getColor(R.color.night_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.night_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.night_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.night_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_black);

		} else {
			this.contentPaint.setColor(appContext.getResources().getColor(R.color.normal_paint));
			infoPaint.setColor(appContext.getResources().getColor(R.color.normal_mask));
			titlePaint.setColor(appContext.getResources().getColor(R.color.normal_title));
			progressPaint.setColor(appContext.getResources().getColor(R.color.normal_mask));
			batteryBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.batterybitmap_gray2);
		}
	}

	/**
	 * 打开章节文件
	 * 
	 * @param strFilePath
	 * @throws IOException
	 */
	public final void openChapterFile(String strFilePath) throws IOException {
		// Opens the chapter file at strFilePath; chapterIndex must already point at this chapter,
		// since its catalog item is used to look up the VIP info. The switch uses the book-wide
		// fee status: 0, 2 and 4 map the file directly, while 1 maps it only for free chapters or
		// ones flagged as paid and otherwise clears shouldRender and calls handleVipChapter. Each
		// path that maps a file resets both offsets and clears pageLines; a status outside these
		// values maps nothing.
		this.bookPath = this.bookDir;
		this.bookstore = this.epubDatas.getBookstore();
		this.bookId = this.currentVip.getBookId();
		this.feeStatus = this.epubDatas.getFeeStatu();
		
		// The previous chapter's file is closed before a new one is opened.
		if(bookAccess != null){
			bookAccess.close();
		}
		EpubVipId id;
		String chapterId = (String) this.epubDatas.getCatalogItems().get(this.chapterIndex);
		String chapterFeeStatu = this.epubDatas.getFeeStatu();
		// Integer.valueOf throws NumberFormatException for a non-numeric status; it is not an
		// IOException, so it reaches the caller unchecked.
		switch (Integer.valueOf(chapterFeeStatu)) {
		case 0:
		case 2:
			this.bookFile = new File(strFilePath);
			long length = this.bookFile.length();
			bookLength = (int) length;
			bookAccess = new RandomAccessFile(this.bookFile, "r");
			bookBuffer = bookAccess.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
			byteOffset = 0;
			pageEndOffset = 0;
			this.pageLines.clear();
			break;
		case 1:
			id = new EpubVipId();
			id = this.epubDatas.vipAndId.get(chapterId);
			if (id != null) {
				vipChapterId = id.getChapterId();
				vipTitle = id.getTitle();
				vipStatus = id.getVipStatu();
			}
			this.vipInfo = id;
			this.vipInfo.setBookId(this.bookId);
			vipInfo.setCurrentPath(bookPath);
			this.vipInfo.setPath(bookPath);
			String FILE_NAME = "is_serializing" + vipInfo.getBookId();
			serializingPrefs = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			// Paid flags live in the same per-book preferences file that handleVipChapter checks,
			// keyed by chapter id.
			boolean hasPayed = serializingPrefs.getBoolean(this.vipInfo.getChapterId(), false);
			// A VIP status of "0" marks a chapter that needs payment; any other status opens like
			// a free chapter.
			if (this.vipInfo.getVipStatu().equals("0")) {

				if (hasPayed == true) {
					File mFile = new File(strFilePath);
					// When the plain file is absent, decryptFile runs on the path with "$"
					// appended before the plain path is opened; if the file is still missing,
					// RandomAccessFile throws FileNotFoundException.
					if (!mFile.exists()) {
						FormatUtils.decryptFile(strFilePath + "$");
						this.bookFile = new File(strFilePath);
						long length1 = this.bookFile.length();
						this.bookLength = (int) length1;
						bookAccess = new RandomAccessFile(this.bookFile, "r");
						bookBuffer = bookAccess.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length1);

					} else {
						this.bookFile = new File(strFilePath);
						long length1 = this.bookFile.length();
						this.bookLength = (int) length1;
						bookAccess = new RandomAccessFile(this.bookFile, "r");
						bookBuffer = bookAccess.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length1);
					}

					// 初始化byteOffset和pageEndOffset
					byteOffset = 0;
					pageEndOffset = 0;
					this.pageLines.clear();
					this.vipInfo.setBookId(bookId);
					this.vipInfo.setBookName(this.bookTitle);
					this.vipInfo.setPath(this.bookPath);
				} else {
					// Stops gotoChapter and initBook from laying out this chapter; bookLength and
					// the offsets are left as they were.
					this.shouldRender = false;
					handleVipChapter(this.vipInfo);
				}
			} else {
				this.bookFile = new File(strFilePath);
				long length1 = this.bookFile.length();
				this.bookLength = (int) length1;
				bookAccess = new RandomAccessFile(this.bookFile, "r");
				bookBuffer = bookAccess.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length1);
				byteOffset = 0;
				pageEndOffset = 0;
				this.pageLines.clear();
			}
			break;
		case 4:
			this.bookFile = new File(strFilePath);
			long length2 = this.bookFile.length();
			bookLength = (int) length2;
			bookAccess = new RandomAccessFile(this.bookFile, "r");
			bookBuffer = bookAccess.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length2);
			byteOffset = 0;
			pageEndOffset = 0;
			this.pageLines.clear();
			break;
		}
	}

	/**
	 * Enters EPUB mode and starts listening for battery changes and minute ticks. setCurrentVip
	 * must have run first, since the book id is read from currentVip; release unregisters the
	 * receiver.
	 */
	public final void openBook(String dirPath, EpubDatas epubDatas) {
		this.epubMode = true;
		this.epubDatas = epubDatas;
		this.chapterIndex = 0;
		this.chaptersSize = epubDatas.getChaptersSize();
		this.bookDir = dirPath;
		shelfUtil = new BookShelfUtil(appContext);
		this.bookPath = dirPath;
		this.bookId = this.currentVip.getBookId();
		IntentFilter timefilter = new IntentFilter();
		timefilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		timefilter.addAction(Intent.ACTION_TIME_TICK);
		timeReceiver = new TimeBatteryReceiver(this);
		appContext.registerReceiver(timeReceiver, timefilter);// 注册时间电池广播接收
		receiverRegistered = true;

	}

	/**
	 * Paints the current page onto c. If pageLines is empty a page is laid out from pageEndOffset
	 * first, and if that yields nothing, as at the chapter's end, the canvas is left untouched.
	 * Lines go top to bottom at a pitch of fontSize plus spacing with paragraph starts indented,
	 * followed by the progress percentage, the shortened book title, the battery bar and the
	 * clock.
	 */
	public final void drawPage(Canvas c) {
		if (this.pageLines.size() == 0)
			this.pageLines = layoutNextPage();
		if (this.pageLines.size() == 0)
			return;
		// No style set: paint the plain backgroundColor; an unmatched style falls back to the
		// normal background.
		if (this.pageStyle == null) {
			c.drawColor(backgroundColor);
		} else {
			if (this.pageStyle == PageStyle.normal) {
				c.drawColor(appContext.getResources().getColor(R.color.defaultbg));
			} else if (this.pageStyle == PageStyle.green) {
				c.drawColor(appContext.getResources().getColor(R.color.green_bg));
			} else if (this.pageStyle == PageStyle.blue) {
				c.drawColor(appContext.getResources().getColor(R.color.blue_bg));
			} else if (this.pageStyle == PageStyle.yellow) {
				c.drawColor(appContext.getResources().getColor(R.color.yellow_bg));
			} else if (this.pageStyle == PageStyle.gray) {
				c.drawColor(appContext.getResources().getColor(R.color.gray_bg));
			} else if (this.pageStyle == PageStyle.black) {
				c.drawColor(appContext.getResources().getColor(R.color.night_bg));
			} else {
				c.drawColor(appContext.getResources().getColor(R.color.defaultbg));
			}
		}

		int index = this.chapterIndex;
		String title = "";
		if (index >= 0 && index < this.epubDatas.getCatalogTitles().size())
			title = this.epubDatas.getCatalogTitles().get(index);
		infoPaint.measureText(title);

		float y = scaleToPx(48);
		float y2 = scaleToPx(95);
		int titleLength = titlePaint.breakText(title, true, textWidth, null);
		String subTitle = "";
		// 章首显示章节名

		if (this.byteOffset == 0) {
			// The chapter title shows only on the chapter's first page and is cut to what fits on
			// one line of textWidth.
			subTitle = title.substring(0, titleLength);
			c.drawText(subTitle, marginX, y2, titlePaint);
		}

		if (this.pageLines.size() > 0) {
			String strLine = "";
			int py = 0;
			// Baselines start lower on the first page to leave room for the title drawn at y2.
			if (this.byteOffset == 0) {
				py = (int) (y + y2);// 章首为章节名留空
			} else {
				py = (int) (y * 2);
			}
			// paragraphStarts is ascending, so one iterator pass matches each index to its line in
			// order. The indexes are valid only for lines produced by the most recent
			// layoutNextPage call.
			Iterator<Integer> iterator = paragraphStarts.iterator();
			int paragraphStartLine = -1;
			if (iterator.hasNext()) {
				paragraphStartLine = iterator.next();
			}
			for (int j = 0; j < this.pageLines.size(); j++) {

				strLine = this.pageLines.get(j);
				// 每句绘制
				if (paragraphStartLine == j) {
					// Drops the two-character placeholder and shifts the line right by its width
					// instead.
					c.drawText(strLine.substring(2), marginX + indentWidth, py, contentPaint);
					py += (this.fontSize + getLineSpacing());
					if (iterator.hasNext()) {
						paragraphStartLine = iterator.next();
					}
				} else {
					c.drawText(strLine, marginX, py, contentPaint);
					py += (this.fontSize + getLineSpacing());
				}
			}
		}
		long position = 0;
		long totalSize = 0;
		if (this.epubMode) {
			// Progress is the chapter's start offset plus byteOffset over the whole book: chapter
			// start 1000, byteOffset 250 and 5000 bytes in all give 25.00%.
			position = byteOffset + this.epubDatas.getChaptersOffset().get(this.chapterIndex);
			totalSize = chaptersSize;
		} else {
			position = byteOffset;
			totalSize = bookLength;
		}
		float nPercent = (float) (position * 1.0 / totalSize);
		this.bookSize = totalSize;

		DecimalFormat df = new DecimalFormat("#0.00");
		String strPercent = df.format((nPercent * 100)) + "%";
		// The width of "999.9%" reserves a fixed slot at the right edge, so the percentage starts
		// at the same x on every page.
		int nPercentWidth = (int) infoPaint.measureText("999.9%") + 1;
		c.drawText(strPercent, viewWidth - nPercentWidth, viewHeight - scaleToPx(40), infoPaint);// 进度百分比

		infoPaint.measureText(this.bookTitle);
		// Longer titles are cut to their first 10 characters plus "...》", and the field itself is
		// overwritten: "《abcdefghijk》" (13 characters) becomes "《abcdefghi...》", which stays the
		// same on later draws.
		if (this.bookTitle.length() > 11) {
			bookTitle = this.bookTitle.substring(0, 10) + "...》";
		}

		c.drawText(this.bookTitle, 10, y, infoPaint);

		// Skipped once release has recycled the icon. The bar is drawn over the icon from its left
		// edge, batteryRatio of the icon wide less 4 px.
		if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
			int xoffset = (int) scaleToPx(160);
			int yoffset = (int) scaleToPx(28);
			Rect src = new Rect(0, 0, batteryBitmap.getWidth(), batteryBitmap.getHeight());
			Rect dst = new Rect(viewWidth - xoffset, yoffset, viewWidth - xoffset + batteryBitmap.getWidth(), batteryBitmap.getHeight() + yoffset);
			c.drawBitmap(batteryBitmap, src, dst, null);
			batteryRatio = (float) (batteryPercent / 100.0);
			RectF rf = new RectF();
			rf.left = viewWidth - xoffset;
			rf.top = yoffset;
			rf.right = viewWidth - xoffset + batteryRatio * batteryBitmap.getWidth() - 4;
			rf.bottom = batteryBitmap.getHeight() + yoffset;
			c.drawRect(rf, progressPaint);
		}
		drawTime(c);
	}

	/**
	 * 获取全书总字节数
	 * 
	 * @return
	 */
	public final long getTotalSize() {
		// In EPUB mode this is the whole book's size; otherwise only the open file's length.
		if (this.epubMode) {
			return epubDatas.getChaptersSize();
		}
		// 获取文件信息
		return this.bookLength;
	}

	/**
	 * 获取当前章节的索引
	 * 
	 * @return
	 */
	public final int getCurrentChapter() {
		return this.chapterIndex;
	}

	/**
	 * 获取当前页在章节文件中的字节位置
	 * 
	 * @return
	 */
	public final int getByteOffset() {
		return byteOffset;
	}

	/**
	 * 获取当前页在章节文件中的字节位置
	 * 
	 * @return
	 */
	public final int getPageOffset() {
		// Same value as getByteOffset.
		return byteOffset;
	}

	public final void nextChapter() {
		// Does nothing on the last chapter; otherwise opens the next one at offset 0.
		if (this.chapterIndex < (this.epubDatas.getCatalogItems().size() - 1)) {
			this.gotoChapter(this.chapterIndex + 1, 0);
		}
	}

	public final void prevChapter() {
		if (this.chapterIndex > 0) {
			this.gotoChapter(this.chapterIndex - 1, 0);
		}
	}

	/**
	 * Moves to the previous page. At offset 0 with an earlier chapter, that chapter is opened and
	 * byteOffset set to its length so the backward walk begins at its end; at offset 0 of the
	 * first chapter only atStart is set. Otherwise layoutPrevPage finds the previous page's start
	 * and layoutNextPage lays that page out forward, refilling pageLines, paragraphStarts and
	 * pageEndOffset.
	 */
	protected final void prevPage() throws IOException {
		if (this.chapterIndex > 0 && this.byteOffset <= 0) {
			this.lastChapterIndex = this.chapterIndex;
			this.chapterIndex -= 1;
			this.openChapterFile(this.bookDir + "/" + this.epubDatas.getDatasMap().get(this.epubDatas.getCatalogItems().get(this.chapterIndex)));
			this.byteOffset = bookLength;
		}
		if (byteOffset <= 0) {
			byteOffset = 0;
			atStart = true;
			return;
		} else {
			atStart = false;
		}
		pageLines.clear();
		layoutPrevPage();
		pageLines = layoutNextPage();

	}

	/**
	 * Moves to the next page. When the page end has reached the chapter end and another chapter
	 * exists, that chapter is opened with offsets at 0 and pageLines cleared, so the next drawPage
	 * lays out its first page. At the end of the last chapter only atEnd is set; otherwise the
	 * next page starts at pageEndOffset and is laid out at once.
	 */
	public final void nextPage() throws IOException {
		if (this.chapterIndex < (this.epubDatas.getCatalogItems().size() - 1) && this.pageEndOffset >= this.bookLength) {
			this.lastChapterIndex = this.chapterIndex;
			this.chapterIndex += 1;
			this.previousDir = this.bookDir;
			this.openChapterFile(this.bookDir + "/" + this.epubDatas.getDatasMap().get(this.epubDatas.getCatalogItems().get(this.chapterIndex)));
		} else if (pageEndOffset >= bookLength) {
			atEnd = true;
		} else {
			atEnd = false;
			pageLines.clear();
			byteOffset = pageEndOffset;
			pageLines = layoutNextPage();
		}
	}

	/**
	 * postInvalidate schedules the redraw through the view's message queue, so this works from
	 * threads other than the UI thread.
	 */
	public final void refreshView() {
		this.drawPage(this.backCanvas);
		this.pageWidget.postInvalidate();
	}

	private static final String FONT = "font";
	private static final String FONT_SIZE = "font";

	/**
	 * Re-lays the current page from its start rather than advancing: with pageEndOffset equal to
	 * byteOffset, nextPage restarts at byteOffset. The last back image becomes the outgoing page
	 * and the new layout is drawn on backCanvas before the turn plays. If byteOffset sits at the
	 * chapter's end and another chapter exists, nextPage opens that chapter instead.
	 */
	private void refreshPage(boolean forward) {
		try {
			pageEndOffset = byteOffset;
			pageCanvas.drawBitmap(backBitmap, 0, 0, null);
			nextPage();
			drawPage(backCanvas);
			if (forward) {
				pageWidget.turnForward();
			} else {
				pageWidget.turnBackward();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭订阅进度框
	 */
	void dismissProgressDialog() {
		// Nulled after cancelling, so a second call does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public final boolean isAtStart() {
		return atStart;
	}

	public final boolean isAtEnd() {
		return atEnd;
	}

	/**
	 * Chapter start offset plus byteOffset; without EPUB data, or with chapterIndex outside
	 * chaptersOffset, it is just byteOffset. The sum is cast to int.
	 */
	public final int getAbsoluteOffset() {
		int absoluteOffset = 0;
		if (this.epubMode && epubDatas != null && this.epubDatas.getChaptersOffset().size() > 0 && this.chapterIndex < this.epubDatas.getChaptersOffset().size()) {
			absoluteOffset = (int) (this.epubDatas.getChaptersOffset().get(this.chapterIndex) + byteOffset);
		} else {
			absoluteOffset = byteOffset;
		}
		return absoluteOffset;
	}

	/**
	 * Frees the bitmaps, closes the chapter file and unregisters the receiver. The bitmaps are
	 * recycled, so drawPage and the flip methods must not be used afterwards.
	 */
	public final void release() {
		if (pageBitmap != null) {
			pageBitmap.recycle();
		}
		if (backBitmap != null) {
			backBitmap.recycle();
		}
		if (batteryBitmap != null) {
			batteryBitmap.recycle();
		}
		System.gc();// 有可能清理不及时

		if (this.bookAccess != null) {
			try {
				bookAccess.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (this.receiverRegistered) {
			appContext.unregisterReceiver(timeReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * 翻到下一页
	 */
	public final void flipNext() {
		// Draws the current page onto pageCanvas, then advances. Only when the end was not reached
		// is the turn committed and the new page drawn onto backCanvas; at the end of the book the
		// prepared turn is left uncommitted.
		pageWidget.prepareTurn();
		drawPage(pageCanvas);
		try {
			nextPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!isAtEnd()) {
			pageWidget.commitTurn();
			this.drawPage(this.backCanvas);
			pageWidget.setBitmaps(pageBitmap, backBitmap);

		}
	}

	/**
	 * 翻到上一页
	 */
	public final void flipPrev() {
		// Mirror of flipNext: the turn is committed only when prevPage did not stop at the book's
		// start.
		pageWidget.prepareTurn();
		drawPage(pageCanvas);
		try {
			prevPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!isAtStart()) {
			pageWidget.commitTurn();
			drawPage(backCanvas);
			pageWidget.setBitmaps(pageBitmap, backBitmap);

		}
	}

	public final int getChapterIndex() {
		// Same value as getCurrentChapter.
		return this.chapterIndex;
	}

}
