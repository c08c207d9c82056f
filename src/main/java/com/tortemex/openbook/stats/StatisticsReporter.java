/*
 * Collects device and app details into static fields, buffers timestamped event records, and
 * regularly sends them as one GET query to a statistics server. Creating a StatisticsReporter
 * calls initialize and schedules a StatisticsTimerTask, whose run calls flushRecords, while
 * addRecord appends to the shared pendingRecords list from any thread. flushRecords builds the
 * query from the static fields plus a session part holding the user key, today's date, a random
 * four-digit number and all pending records. It then hands the URL to a SendSessionTask thread and
 * empties the list, all while holding the class lock that addRecord also uses.
 */
package com.tortemex.openbook.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Title: StatisticsReport</p>
 * <p>Description: 统计信息,拼装信息向服务器提交</p>
 */
public class StatisticsReporter {
	/** 当前系统的版本信息 */
	public static String osVersion;
	/** 应用的识别码 */
	public static String softId;
	/** 应用的版本信息 */
	public static String softVersion;
	/** 当前应用的ua */
	public static String userAgent;
	/** 应用的用户识别码 */
	public static String userKey;
	/** 当前屏幕分辨率 */
	public static String screenSize;
	/** 当前屏幕的宽度 */
	public static int screenWidth;
	/** 当前屏幕的高度 */
	public static int screenHeight;
	/** 当前应用的发布渠道 */
	public static String publishId;
	/** 当前网络类型 */
	public static String netType;
	/** 当前设备的IP地址 */
	public static String encodedIp;
	/** 当前设备的识别码 */
	public static String deviceId;
	/** 数据头记录数组 */
	private static ArrayList<String> pendingRecords = new ArrayList<String>();
	/** 日期格式化 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/** 时间格式化 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 频道动作类型,统计信息分类 */
	public static String magListMethodName = "getMagList";
	/** 日志文件标签 */
	final static String logTag = StatisticsReporter.class.getSimpleName();
	/** 合法的记录类型 */
	private static List<String> validRecordTypes = Arrays.asList(new String[] { "START" });
	/** 当前用户的统计信息是否初始化 */
	public static boolean initialized = false;
	/** 定时器，每四十五秒向服务器提交数据 */
	TimerTask flushTask = new StatisticsTimerTask(this);

	/**
	 * <p>Title: StatisticsReporter</p>
	 * <p>Description: 构造函数，初始化并且定时向服务器提交统计信息数据头</p>
	 * @param context 当前应用程序的上下文
	 */
	public StatisticsReporter(Context context) {
		// initialize runs first so the static fields are filled before any flush. Each
		// construction creates its own Timer thread, which first runs after 45000 ms and then
		// every 45000 ms.
		initialize(context);
		new Timer().schedule(flushTask, 45000, 45000);
	}

	/**
	 * @categroy 获得当前屏幕的高度和宽度
	 * Does 
	 * @return 返回屏幕的分辨
	 */
	public static String getScreenSize() {
		// The string is built once and then kept, so a width of 720 and a height of 1280 give
		// "720x1280". Calling this before initialize caches "0x0", and later calls keep returning
		// it.
		if (null == screenSize) {
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder.append(screenWidth);
			sbBuilder.append('x');
			sbBuilder.append(screenHeight);
			screenSize = sbBuilder.toString();
		}
		return screenSize;
	}

	/**
	 * @categroy 初始化各项属性的数值
	 * Does 
	 * @param context
	 */
	public static void initialize(Context context) {

		// Build.VERSION.SDK is the API level as a string, so API level 19 gives "android_19".
		osVersion = "android_" + Build.VERSION.SDK;
		// 获取当前应用的应用标识
		softId = "YOUR_SOFT_ID";
		// 获得当前程序的版本信息
		softVersion = getAppVersion(context);
		// 获取当前应用的UA信息
		userAgent = getDeviceModel();
		// 获取当前应用的发布信息
		publishId = "360.cn";
		// Width and height are display pixels read at the moment initialize runs, so they follow
		// the orientation at that time.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// 获得当前应用的用户识别码
		deviceId = userKey = getDeviceId(context);
		// 获取当前应用的网络类型
		String netTypeName = "unknown_net";
		String netTypeSubname = "unknown_net";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; netTypeName then stays
		// "unknown_net".
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (null != networkInfo) {
			netTypeName = networkInfo.getTypeName().toUpperCase();
		}
		// This branch also runs when no network was active, because "unknown_net" contains no
		// "WIFI". A non-null subtype name, for example "lte", replaces the type as "LTE".
		if (netTypeName.indexOf("WIFI") < 0) {
			netTypeSubname = cm.getAllNetworkInfo()[0].getSubtypeName();
			if (netTypeSubname != null) {
				netTypeName = netTypeSubname.toUpperCase();
			}
		}
		netType = netTypeName.trim();
		// 获取当前应用的IP地址
		String ipAddress = LocalIpAddress.getLocalIpAddress();
		String tmpEncodedIp = ipAddress == null ? "unknown_ip" : ipAddress.replace(".", "_");
		// The one-argument URLEncoder.encode uses the platform's default charset.
		encodedIp = URLEncoder.encode(tmpEncodedIp);
		
		initialized = true;
	}

	/**
	 * <p>Title: addRecord</p>
	 * <p>Description: 拼装各个字段为统计信息记录，并保存到一个字符串数组中</p>
	 * @param type  统计信息的类型
	 * @param arg   统计信息附加内容
	 */
	public static synchronized void addRecord(String type, String arg) {
		// A type outside validRecordTypes, which holds only "START", is logged as an error, but
		// the record is still appended below.
		ArrayList<String> buffer = pendingRecords;
		if (!validRecordTypes.contains(type)) {
			Log.e("Stastistics", "Illegal Argument: " + type + " is not one of " + "records");
		}
		// A record reads "@" + time + "#" + type + "#" + arg, so addRecord("START", "home") gives
		// "@<yyyy-MM-dd HH:mm:ss>#START#home"; a null arg is appended as "null".
		StringBuilder builder = new StringBuilder();
		builder.append('@');
		// SimpleDateFormat is not thread-safe. The shared timeFormat is used only here, inside
		// this method's class-level lock.
		builder.append(timeFormat.format(new Date()));
		builder.append('#');
		builder.append(type);
		builder.append('#');
		builder.append(arg);
		buffer.add(builder.toString());
	}

	/**
	 * @categroy 获取当前程序的版本信息名称
	 * Does
	 * @param context 应用的全局变量信息
	 * @return 应用的版本名称
	 */
	public static String getAppVersion(Context context) {
		// Returns this package's versionName, or "" when the package lookup throws
		// NameNotFoundException.
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * @categroy 获得当前设备的标识码
	 * Does
	 * @param context 应用的全局变量信息
	 * @return 设备的标识码
	 */
	public static String getDeviceId(Context context) {
		// Returns the telephony device id, or "0" when there is no TelephonyManager or the id is
		// null or empty.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = "";
		if (tm != null) {
			deviceID = tm.getDeviceId();
		}
		return deviceID == null || deviceID.length() == 0 ? "0" : deviceID;
	}

	/**
	 * @categroy 拼装会话参数：用户识别码、日期、随机数及所有记录
	 * Does
	 * @return URL编码后的会话参数
	 * @throws UnsupportedEncodingException 编码异常
	 */
	private static String buildSessionQuery() throws UnsupportedEncodingException {
		// Must run while holding the StatisticsReporter class lock, as flushRecords does, because
		// it iterates pendingRecords, which addRecord modifies under that same lock.
		StringBuilder sessionQuery = new StringBuilder();

		// The parts are joined with no separators; only the records start with '@'.
		sessionQuery.append(userKey);
		sessionQuery.append(dateFormat.format(new Date()));
		// Math.random() is in [0,1), so the value ranges from 1000 to 9998 and always has four
		// digits; for example 0.5 gives 1000 + 4499.5, truncated to 5499.
		sessionQuery.append((int) (1000.0 + Math.random() * 8999.0));
		for (String record : pendingRecords) {
			sessionQuery.append(record);
		}

		// UTF-8 URL encoding escapes the record separators and spaces: '#' becomes "%23", '@'
		// becomes "%40", ':' becomes "%3A" and a space becomes '+'.
		return URLEncoder.encode(sessionQuery.toString(), "utf-8");
	}

	/**
	 * @categroy 获得当前设备的型号
	 * Does
	 * @return 设备的型号
	 */
	private static String getDeviceModel() {
		// Joins model and release with '_' and then URL-encodes the result, so "Nexus 5" with
		// "4.4" gives "Nexus+5_4.4". Any exception falls back to "android_phone".
		String userAgent = null;
		try {
			userAgent = android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE;
			userAgent = URLEncoder.encode(userAgent, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			userAgent = "android_phone";
		}

		return userAgent;
	}

	/**
	 * @categroy 定时器任务，向服务器提交当前数据头
	 * Does
	 * @throws UnsupportedEncodingException 编码异常
	 */
	public final void flushRecords() throws UnsupportedEncodingException {
		// Nothing is sent when no records are pending, so idle periods make no requests.
		if (pendingRecords == null || pendingRecords.isEmpty()) {
			return;
		}

		StringBuilder surl = new StringBuilder();

		// ua was already URL-encoded in getDeviceModel and net is encoded below; the other values
		// are appended as stored.
		surl.append("http://stats.example/stat.js");

		// data type
		surl.append("?datatype=bookclient");
		// terminal OS's version
		surl.append("&mos=").append(osVersion);
		// soft id
		surl.append("&softid=").append(softId);
		// soft version
		surl.append("&softversion=").append(softVersion);
		// publish info
		surl.append("&publishid=").append(publishId);
		// phone and it's OS
		surl.append("&ua=").append(userAgent);
		// network type
		surl.append("&net=").append(URLEncoder.encode(netType, "utf-8"));
		// terminal id
		surl.append("&userkey=").append(userKey);
		// session query, built and cleared under addRecord's lock so that no record is lost
		synchronized (StatisticsReporter.class) {
			// Because the lock is held across building, thread start and clear, a record added
			// meanwhile waits until after the clear and goes out with the next flush.
			surl.append("&session=").append(buildSessionQuery());

			Log.i("openbook", "openbook statistics :" + surl.toString().trim());

			// Sending on a new thread keeps network time off the timer thread. The list is cleared
			// right after start, whatever the request's outcome, so a failed send is not repeated.
			Thread sendSessionThread = new Thread(new SendSessionTask(this, surl.toString().trim()));
			sendSessionThread.start();
			pendingRecords.clear();
		}
	}
}
