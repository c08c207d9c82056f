/*
 * Application object that builds, on first use, the loaders and helpers the screens share: a
 * DataLoader keyed by result class, two image loaders, and account, sync and update helpers that
 * rest on the account helper. It keeps screen brightness in the "bright" preferences and a running
 * total of open time in the "app" preferences. onCreate prepares config, the account helper, the
 * first-start time, the app folder and the push service. onClose tears down the cached loaders and
 * helpers and adds the elapsed session time to the saved total.
 */
package com.tortemex.openbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.service.PushStatus;
import com.tortemex.ipush.client.util.PushHelper;
import com.tortemex.openbook.common.ApiEndpoints;
import com.tortemex.openbook.common.AppConfig;
import com.tortemex.openbook.parser.BookLimitParser;
import com.tortemex.openbook.parser.BookRecord;
import com.tortemex.openbook.parser.BookRecordParser;
import com.tortemex.openbook.parser.BookstoreDetailParser;
import com.tortemex.openbook.parser.BookstoreJsonParser;
import com.tortemex.openbook.parser.MagazineXmlParser;
import com.tortemex.openbook.datas.BookDetailDatas;
import com.tortemex.openbook.datas.BookFreeDatas;
import com.tortemex.openbook.datas.BookLImitData;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.datas.BookSaleDatas;
import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.datas.BookstoreDetailDatas;
import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.datas.OriginalDatas;
import com.tortemex.openbook.datas.OriginalListDatas;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.entity.Activitiew_info;
import com.tortemex.openbook.entity.BookInfor;
import com.tortemex.openbook.entity.Book_Activity;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Deducts;
import com.tortemex.openbook.entity.MagazineInfo;
import com.tortemex.openbook.entity.Recharges;
import com.tortemex.openbook.entity.SubjectContextEntity;
import com.tortemex.openbook.entity.Subject_all;
import com.tortemex.openbook.entity.YuanChuang;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.SyncHelper;
import com.tortemex.openbook.util.UpdateHelper;
import com.jaltavia.app.BaseApplication;
import com.jaltavia.lang.Files;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.service.LoaderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IfengOpenApp extends BaseApplication {

	/**
	 * Static and shared by every caller; getCategoryNames returns this same list object, so a
	 * change made through it is seen everywhere.
	 */
	private static List<String> categoryNames = new ArrayList<String>();

	static {
		categoryNames.add("全部");
		categoryNames.add("图书");
	}

	public static List<String> getCategoryNames() {
		return categoryNames;
	}

	/**
	 * Public, but it only gets a value through getUpdateHelper, so reading it directly before that
	 * call, or after onClose, gives null.
	 */
	public UpdateHelper updateHelper;
	private SyncHelper syncHelper;
	private ImageLoader2 coverLoader;
	private ImageLoader2 imageLoader;
	private AccountHelper accountHelper;
	private DataLoader dataLoaderManager;
	private OriginalDatas original;
	/**
	 * Both brightness methods point this at the "bright" file; onCreate and onClose use their own
	 * local "app" preferences.
	 */
	public SharedPreferences preferences;
	/**
	 * The 180 start value is only returned if reading the preferences throws; a missing key gives
	 * 120 instead.
	 */
	private int brightness = 180;
	

	/**
	 * Reads the "bright" key again on each call and caches it. If the read throws, the last cached
	 * value comes back: 180 before any successful read.
	 */
	public final int getBrightness() {
		try {
			preferences = getSharedPreferences("bright", MODE_PRIVATE);
			brightness = preferences.getInt("bright", 120);
		} catch (Exception e) {
			return brightness;
		}
		return brightness;
	}

	/**
	 * Writes synchronously with commit and leaves the cached brightness field as it is; the next
	 * getBrightness reads the new value back.
	 */
	public final void setBrightness(int brightness) {
		preferences = getSharedPreferences("bright", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bright", brightness);
		editor.commit();
	}

	private BookstoreIndexDatas bookstoreIndex;
	private BookstoreDetailDatas bookstoreDetail;
	private BookLImitData bookLimit;
	private YuanChuang yuanChuang;
    private Subject_all subjectAll;
    private SubjectContextEntity subjectContext;
	
	/**
	 * onClose clears bookstoreIndex and subjectAll, but not bookLimit or original, so values set
	 * through these two setters survive a close.
	 */
	public final void setBookLimit(BookLImitData bookLimit) {
		this.bookLimit = bookLimit;
	}

	public final void setBookstoreIndex(BookstoreIndexDatas bookstoreIndex) {
		this.bookstoreIndex = bookstoreIndex;
	}

	public final void setOriginal(OriginalDatas original) {
		this.original = original;
	}

	public final void setSubjectAll(Subject_all subjectAll) {
		this.subjectAll = subjectAll;
	}

	/**
	 * Built on first call from a bitmap loader over AppConfig.CACHE_DIR, with the small default
	 * cover drawable; it lives until onClose clears and drops it.
	 */
	public final ImageLoader2 getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader2(LoaderFactory
					.createBitmapLoader(AppConfig.CACHE_DIR, this), getResources()
					.getDrawable(R.drawable.ic_cover_default_small));
		}
		return imageLoader;
	}

	/**
	 * Like getImageLoader, but over a thumbnail loader and with the larger default cover; it is a
	 * separate object with its own clearCache.
	 */
	public final ImageLoader2 getCoverLoader() {
		if (coverLoader == null) {
			coverLoader = new ImageLoader2(LoaderFactory
					.createThumbnailLoader(AppConfig.CACHE_DIR, this), getResources()
					.getDrawable(R.drawable.ic_cover_default));
		}
		return coverLoader;
	}

	/**
	 * Registers one loader per result class. Loaders that wrap SessionHttpLoader in withDiskCache
	 * add the session id and signature; fromParserWithDisk loaders have a disk cache but no
	 * session; fromParser loaders have neither.
	 */
	public final DataLoader getDataLoaderManager() {
		if (dataLoaderManager == null) {
			// The field is assigned before any addLoader call. The getAccountHelper call made by
			// the first SessionHttpLoader re-enters here, gets this half-filled manager back, and
			// does not start a second build.
			dataLoaderManager = new DataLoader();
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints
							.shelfRecommendParser()),
					BookShelfRecommends.class);
			// The first SessionHttpLoader. If the account helper does not exist yet, its
			// getAccountHelper argument builds it here, on the manager that so far holds only the
			// shelf recommend loader.
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							new BookListDetailDatas()), AppConfig.CACHE_DIR),
					BookListDetailDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							new OriginalListDatas()), AppConfig.CACHE_DIR),
					OriginalListDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							ApiEndpoints.bookDetailParser()), AppConfig.CACHE_DIR),
					BookDetailDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							ApiEndpoints.originalParser()), AppConfig.CACHE_DIR),
					OriginalDatas.class);
			dataLoaderManager.addLoader(
					LoaderFactory.withDiskCache(new SessionHttpLoader(
							getAccountHelper(), new BookFreeDatas()),
							AppConfig.CACHE_DIR), BookFreeDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							new BookSaleDatas()), AppConfig.CACHE_DIR),
					BookSaleDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							new BookstoreDetailParser()), AppConfig.CACHE_DIR),
					BookstoreDetailDatas.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							new BookstoreJsonParser()), AppConfig.CACHE_DIR),
					YuanChuang.class);
			dataLoaderManager.addLoader(LoaderFactory.withDiskCache(
					new SessionHttpLoader(getAccountHelper(),
							ApiEndpoints.bookInfoParser()), AppConfig.CACHE_DIR),
					BookInfor.class);
			// BookRecord, BookLImitData, MagazineInfo and Bookstore are disk-cached but fetched
			// without the session id.
			dataLoaderManager.addLoader(
					LoaderFactory.fromParserWithDisk(new BookRecordParser(),
							AppConfig.CACHE_DIR), BookRecord.class);
			dataLoaderManager.addLoader(LoaderFactory.fromParserWithDisk(
					new BookLimitParser(), AppConfig.CACHE_DIR),
					BookLImitData.class);

			dataLoaderManager.addLoader(
					LoaderFactory.fromParserWithDisk(new MagazineXmlParser(),
							AppConfig.CACHE_DIR), MagazineInfo.class);
			dataLoaderManager.addLoader(LoaderFactory.fromParserWithDisk(
					ApiEndpoints.bookstoreParser(), AppConfig.CACHE_DIR),
					Bookstore.class);
			// From here on, each loader is registered without withDiskCache and without the
			// session id that SessionHttpLoader adds.
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints.accountParser()),
					Account.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints.rechargeParser()),
					Recharges.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints.deductParser()),
					Deducts.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints.catalogParser()),
					Catalog.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints
							.bookActivityParser()), Book_Activity.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints
							.activityInfoParser()), Activitiew_info.class);
			dataLoaderManager.addLoader(LoaderFactory.fromParser(ApiEndpoints
					.subjectAllParser()), Subject_all.class);
			dataLoaderManager.addLoader(
					LoaderFactory.fromParser(ApiEndpoints
							.subjectContextParser()), SubjectContextEntity.class);
		}
		return dataLoaderManager;
	}

	/**
	 * Building the account helper also builds the data loader manager it depends on. The
	 * manager's session loaders ask for the helper while it is being built, so that first request
	 * builds the one helper.
	 */
	public final AccountHelper getAccountHelper() {
		if (accountHelper == null) {
			DataLoader dataLoader = getDataLoaderManager();
			// getDataLoaderManager may already have built the helper through a session loader;
			// without this recheck, a second helper would replace it while the loaders kept the
			// first.
			if (accountHelper == null)
				accountHelper = new AccountHelper(this, dataLoader);
		}
		return accountHelper;
	}

	/**
	 * Built once on the account helper. After onClose it is null and is rebuilt on the next call,
	 * on whatever account helper exists then.
	 */
	public final SyncHelper getSyncHelper() {
		if (syncHelper == null) {
			syncHelper = new SyncHelper(this, getAccountHelper());
		}
		return syncHelper;
	}

	public final UpdateHelper getUpdateHelper() {
		if (updateHelper == null) {
			updateHelper = new UpdateHelper(this, getAccountHelper());
		}
		return updateHelper;
	}

	public final BookLImitData getBookLimit() {
		return bookLimit;
	}
	
	public final Subject_all getSubjectAll(){
		return subjectAll;
	}
	
	public final SubjectContextEntity getSubjectContext(){
		return subjectContext;
	}

	/**
	 * initialTime is restored only on later starts and stays 0 on the first one. timeSpan is the
	 * total open milliseconds across sessions. sessionStart marks the start of the current
	 * session.
	 */
	private long initialTime;
	private long timeSpan;
	private long sessionStart = new Date().getTime();

	@Override
	public void onClose() {
		// Destroyed and dropped, so the next getAccountHelper builds a new one together with a new
		// data loader manager.
		if (accountHelper != null) {
			accountHelper.destroy();
			accountHelper = null;
		}
		if (dataLoaderManager != null)
			dataLoaderManager.clear();
		if (coverLoader != null) {
			coverLoader.clearCache();
		}
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		if (syncHelper != null) {
			syncHelper = null;
		}
		updateHelper = null;
		dataLoaderManager = null;
		coverLoader = null;
		imageLoader = null;
		bookstoreDetail = null;
		bookstoreIndex = null;
		yuanChuang = null;
		subjectAll = null;
		subjectContext = null;

		// Example: a session that started at 1,000,000 ms and closes at 1,600,000 ms adds 600,000
		// to timeSpan. Resetting sessionStart makes the next close count only from here, so no
		// span is counted twice.
		SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
		timeSpan += new Date().getTime() - sessionStart;
		preferences.edit().putLong("timeSpan", timeSpan).commit();
		sessionStart = new Date().getTime();
	}

	/**
	 * Order matters here: config first, then the account helper and loaders that use its folders,
	 * then the time bookkeeping, the app folder and push.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Sets the folders under this start's external storage before any loader uses them.
		AppConfig.init();
		getAccountHelper();
		SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
		// On the first start, it stores the current time and leaves both fields at 0, which
		// matches the stored total. Later starts restore both, so onClose keeps adding to the
		// saved total.
		if (!preferences.contains("initialTime")) {
			preferences.edit().putLong("initialTime", new Date().getTime())
					.commit();
		} else {
			initialTime = preferences.getLong("initialTime", 0);
			timeSpan = preferences.getLong("timeSpan", 0);
		}

		Files.makeDir(new File(AppConfig.APP_DIR));
		// Push setup errors of any kind, Errors included, are only logged under "iPush", so they
		// never stop the app from starting.
		try {
			PushHelper.initConfig(this);
			PushHelper.initEnvironment(this);
			PushHelper.initReceivers(this);
			PushStatus nowPushStatus = PushHelper.getPushStatus(this);
			PushStatus tmpPushStatus = null;
			// A missing status counts as init. Any status other than stopped is set to running and
			// the service gets the start order, so a stopped status stays stopped across restarts.
			if (nowPushStatus == null) {
				tmpPushStatus = PushStatus.init;
			} else {
				tmpPushStatus = nowPushStatus;
			}
			if (!PushStatus.stopped.equals(tmpPushStatus)) {
				try {
					PushHelper.setPushStatus(this, PushStatus.running);

					Intent startServiceIntent = new Intent(this,
							PushService.class);
					startServiceIntent.putExtra("OT",
							"com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
					startService(startServiceIntent);
				} catch (Throwable tr) {
					Log.e("iPush", "ErrMsg : " + tr.getMessage());
				}
			}
		} catch (Throwable tr) {
			Log.e("iPush", "ErrMsg : " + tr.getMessage());
		}
	}
}
