/*
 * Downloads books as epub files in a background IntentService and reports each stage by broadcast.
 * The static start methods pack the book's extras into an intent. onStart refuses ids already in
 * downloadingIds and hands the rest to a DownloadTask. An intent only reaches the worker queue and
 * onHandleIntent when it is passed back through startWithDownloadUrl, and there the server status
 * picks success, a payment branch or failure. Every ending path must call finishDownload, since
 * that alone drops the id from downloadingIds and broadcasts download_done.
 */
package com.tortemex.openbook.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.DownResult;
import com.tortemex.openbook.net.HttpHelper;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.Encryptor;
import com.tortemex.openbook.util.EpubUtil;
import com.tortemex.openbook.util.NetworkState;
import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.inject.ExtrasInjector;
import com.jaltavia.lang.Files;
import com.jaltavia.net.Downloader;
import com.jaltavia.net.Downloader.PublishCallBack;
import com.jaltavia.net.HttpManager;
import com.jaltavia.util.WToast;
import com.renmevik.loader.service.LoaderService;
import com.renmevik.loader.service.Loaders;
import com.renmevik.loader.service.NetworkBitmapLoader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.http.HttpResponse;

public class DownLoadService extends IntentService implements PublishCallBack {
	
	/**
	 * Static so all callers and service instances share one list; while an id is present, onStart
	 * refuses another request for it.
	 */
	public static Vector<String> downloadingIds = new Vector<String>();

	
	/**
	 * Set by ExtrasInjector from the intent being handled; bookType must name a ShelfType constant
	 * because it goes through ShelfType.valueOf.
	 */
	@InjectExtras(name = "com.tortemex.openbook.id")
	String bookId = "";

	@InjectExtras(name = "com.tortemex.openbook.type")
	String bookType = "";

	/**
	 * Posts UI work from the worker thread to the main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	final int maxRetries = 2;


	/**
	 * Last percent sent by publishProgress; -1 means nothing has been sent yet.
	 */
	int lastProgress = -1;	
	
	/**
	 * Queues a free download with has set empty, so onStart forces isPay to false; without a
	 * network only the toast is shown.
	 */
	public static void startDownload(Context context, String bookId,
			String bookType,String image,String title,String feetype,String price) {
		NetworkState networkState = new NetworkState(context);
		if (networkState.isActiveNetworkConnected()) {
			Intent intent = new Intent(context, DownLoadService.class);
			intent.putExtra("com.tortemex.openbook.id", bookId);
			intent.putExtra("com.tortemex.openbook.type", bookType);
			intent.putExtra("com.tortemex.openbook.cover", image);
			intent.putExtra("com.tortemex.openbook.title", title);
			intent.putExtra("com.tortemex.openbook.feetype", feetype);
			intent.putExtra("com.tortemex.openbook.price", price);
			intent.putExtra("has", "");
			context.startService(intent);
		} 
		if(!networkState.isActiveNetworkConnected()) {
			Toast.makeText(context, "当前没有网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Like startDownload, but a non-empty has makes onStart read isPay from the extra.
	 */
	public static void startPaidDownload(Context context,String feetype,String bookId,
			String bookType,String image,String title,boolean isPay,String price) {
		NetworkState networkState = new NetworkState(context);
		if (networkState.isActiveNetworkConnected()) {
			Intent intent = new Intent(context, DownLoadService.class);
			intent.putExtra("com.tortemex.openbook.id", bookId);
			intent.putExtra("com.tortemex.openbook.type", bookType);
			intent.putExtra("com.tortemex.openbook.cover", image);
			intent.putExtra("com.tortemex.openbook.title", title);
			intent.putExtra("com.tortemex.openbook.feetype", feetype);
			intent.putExtra("com.tortemex.openbook.price", price);
			intent.putExtra("has", "has");
			intent.putExtra("isPay", isPay);
			context.startService(intent);
		} 
		if(!networkState.isActiveNetworkConnected()) {
			Toast.makeText(context, "当前没有网络连接", Toast.LENGTH_SHORT).show();
		}
	}	

	/**
	 * Saves the cover under coverDir with the fileNameFor name, unless cover is isUpdate, then
	 * builds the request url. Returns null when cover is a url per Loaders.isUrl but no bitmap
	 * came back, or when type is not book.
	 */
	static String requestDownloadUrl(DownLoadService service, ShelfType type,
			String bookId, String cover, boolean isPay) throws IOException {
		String downloadUrl = null;
		Bitmap bitmap;
		File coverFile;
		// No cover is fetched for an update
		if (!cover.equals("isUpdate")) {
			Files.makeDir(new File(AppConfig.coverDir));
			coverFile = new File(AppConfig.coverDir, fileNameFor(bookId, type));
			bitmap = service.loader.fetch(cover);
		} else {
			coverFile = null;
			bitmap = null;
		}
		if (!Loaders.isUrl(cover) || bitmap != null) {
			if (bitmap != null) {
				Files.writeCompressedImage(coverFile, bitmap);
				bitmap.recycle();
			}
			switch (type) {
			case book: {
				AccountHelper accountHelper = ((IfengOpenApp) service.getApplication()).getAccountHelper();
				String url;
				// A free first download uses the promotion endpoint; a paid request or an update
				// uses the plain down endpoint.
				if (!isPay && !cover.equals("isUpdate")) {
					url = "http://mobile.book.example/RC/book/downBookPromotion.htm?id=" + bookId
							+ "&sessionId=" + accountHelper.getSessionId();
				} else {
					url = "http://mobile.book.example/RC/book/down.htm?id=" + bookId
							+ "&sessionId=" + accountHelper.getSessionId();
				}
				downloadUrl = AppConfig.buildRequestUrl(url);
				break;
			}
			default:
				break;
			}
		}
		return downloadUrl;
	}

	/**
	 * Stores the url as the downUrl extra that onHandleIntent reads, then queues the intent
	 * through IntentService.onStart.
	 */
	static void startWithDownloadUrl(DownLoadService service, Intent intent, int startId, String url) {
		intent.putExtra("downUrl", url);
		service.callSuperOnStart(intent, startId);
	}

	static void notifyDownloadFailed(DownLoadService service, String bookId, String type) {
		service.finishDownload(bookId, type, 2);
	}

	/**
	 * Announces a download_book shelf item before its file exists; its cover path stays null when
	 * no cover was given.
	 */
	static void broadcastNewDownload(DownLoadService service, String title, String cover,
			String bookId, ShelfType type, String feetype, String price) {
		File coverFile = new File(AppConfig.coverDir, fileNameFor(bookId, type));
		String epubPath = epubPath(bookId, type);
		BookShelfItem item = new BookShelfItem(title, cover == null ? null : coverFile.getAbsolutePath(),
				AppConfig.bookDir + "/" + Files.getMajorName(epubPath), bookId, "epub", type, feetype, price,
				BookType.download_book);
		Intent intent = new Intent();
		intent.setAction("action.com.ifeng.openbook.new_download");
		intent.putExtra("extra.book.id", bookId);
		intent.putExtra("extra.book.type", type.toString());
		intent.putExtra("extra.book.item", (Parcelable) item);
		service.sendBroadcast(intent);
	}

	/**
	 * For id 42 and a type whose string is book this gives bookDir/book_42.epub, and fileNameFor
	 * gives book_42.
	 */
	static String epubPath(String bookId, ShelfType type) {
		return AppConfig.bookDir + "/" + type + "_" + bookId + ".epub";
	}

	static String fileNameFor(String bookId, ShelfType type) {
		return type + "_" + bookId;
	}

	public DownLoadService() {
		// Name the worker thread.
		super("Download Service");
	}
	NetworkBitmapLoader loader;
	private LoaderService<String> loaderQueue;
	@Override
	public void onCreate() {
		super.onCreate();
		loader = new NetworkBitmapLoader(this);
		loaderQueue = new LoaderService<String>();
		toast=new WToast(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		if (intent != null) {
			ExtrasInjector.inject(intent.getExtras(), this);
			ShelfType shelfType = ShelfType.valueOf(bookType);

			String filePath = epubPath(bookId, shelfType);
			
			try {
				String url = intent.getStringExtra("downUrl");
				intent.getStringExtra("com.tortemex.openbook.downbook");
				// Reset per intent because one service instance handles every queued download.
				lastProgress = -1;
				HttpResponse response = HttpManager
						.executeHttpGetNotInvalidate(url);
				if (response.getStatusLine().getStatusCode() == 200) {

					// This service is passed as the PublishCallBack, whose publish method scales
					// and forwards progress.
					HttpHelper.downloadToFile(response, filePath, this);

					File epubFile = new File(filePath);
					// An empty body counts as failure: the user is told on the main thread, the
					// file is removed and result 2 is broadcast.
					if (epubFile.length() == 0) {
						mainHandler.post(new EmptyFileRunnable(this));
						epubFile.delete();
						finishDownload(bookId, bookType.toString(), 2);
					} else {
						// thread.start returns at once, so extraction continues while
						// onHandleIntent finishes.
						Thread thread = new EpubExtractThread(this, filePath);
						thread.start();
					}

				}else if((response.getStatusLine().getStatusCode())==201){
					Gson gson=new Gson();
					String json=HttpHelper.readResponseText(response);
					DownResult mResult=gson.fromJson(json, DownResult.class);
					if(mResult!=null && mResult.success()){
						if(mResult.getResult().equals("0")){
							toast.showMessage(mResult.getMsg());
							finishDownload(bookId, bookType.toString(), 2);
						}else if(mResult.getResult().equals("4")){
							mainHandler.post(new PayResultRunnable(this));
							finishDownload(bookId, bookType.toString(), 3);
						}else if(mResult.getResult().equals("2")){
							mainHandler.post(new PayPromptRunnable(this));
							IfengOpenApp myApp=(IfengOpenApp)getApplication();
							AccountHelper accountHelper=myApp.getAccountHelper();
							String url2="http://mobile.book.example/RC/book/down.htm?id="+intent.getStringExtra("com.tortemex.openbook.id")+"&sessionId="+accountHelper.getSessionId();
							// In this branch the file is fetched again with Downloader and then
							// decrypted and extracted on the worker thread itself, unlike the 200
							// path.
							Downloader.downLoad(url2, filePath, 7168, this);	
							File epubFile = new File(filePath);
							if (epubFile.length() == 0) {
								mainHandler.post(new PayFailedRunnable(this));
								epubFile.delete();
								finishDownload(bookId, bookType.toString(), 2);
							} else {
								decryptAndExtract(filePath, ShelfType.valueOf(bookType));
							}
						}else {
							toast.showMessage(mResult.getMsg());
							finishDownload(bookId, bookType.toString(), 2);
						}
					}else{
						finishDownload(bookId, bookType.toString(), 2);	
					}
				}
				 else {
					finishDownload(bookId, bookType.toString(), 2);
				}
			} catch (IOException e) {
				e.printStackTrace();
				finishDownload(bookId, bookType.toString(), 2);
			}
		}
	}

	final void finishDownload(final String bookId, String type, final int result) {
	    finishDownloadWithDatas(bookId, type, result, null) ;
	}

	/**
	 * The id is removed before broadcasting so the book can be requested again; the chapter count
	 * is added only when extraction data is given.
	 */
	private void finishDownloadWithDatas(final String bookId, String type, final int result, EpubDatas datas) {
		downloadingIds.remove(bookId);
		Intent intent = new Intent();
		intent.setAction("action.com.ifeng.openbook.download_done");
		intent.putExtra("extra.book.type", type);
		intent.putExtra("extra.book.id", bookId);
		intent.putExtra("extra.book.down_result", result);
		if (datas != null) {
		    intent.putExtra("extra.book.down_length", datas.getChaptersSize());
		}
		sendBroadcast(intent);
	}

    /**
     * Only values up to 95 that rise at least 2 over the last sent one are broadcast. Starting
     * from -1, p=0 is skipped, p=1 is sent, p=2 is skipped and p=3 is sent. Always returns false.
     */
    final boolean publishProgress(int p) {
	    if (p <= 95 && p - lastProgress >= 2) {
	        lastProgress = p;
	        Intent intent = new Intent();
	        intent.setAction("action.com.ifeng.openbook.publish_progress");
	        intent.putExtra("extra.book.id", bookId);
	        intent.putExtra("extra.book.progres", p);
	        intent.putExtra("extra.book.type", bookType.toString());
	        // 通知进度更新
	        sendBroadcast(intent);
	    }
	       
        return false;
    }
	
	/**
	 * Decrypts the file through Encryptor, reports 85, extracts it with EpubUtil and broadcasts
	 * success 1 with the chapter count. The file is deleted afterwards; for other types it is
	 * deleted with nothing broadcast.
	 */
	final void decryptAndExtract(String filePath, ShelfType type) throws IOException {
	    switch (type) {
        case book: {
            File epubFile = new File(filePath);
            Encryptor.decryptFile(epubFile, "YOUR_FILE_KEY".getBytes());
            publishProgress(85);
            EpubDatas datas = EpubUtil.extractEpub(getApplicationContext(), new File(filePath), EpubUtil.HINT_OPENBOOK, new ExtractProgressListener(this), bookId);
            finishDownloadWithDatas(bookId, bookType.toString(), 1, datas);
            break;
        }
        default:
            break;
        }
	    File file = new File(filePath);
        Files.deleteFile(file);
	}
	
	WToast toast;
	
    /**
     * Runs on the main thread for each start request. A null or empty has forces isPay false;
     * otherwise the isPay extra is read with true as default. A new id is recorded and given to a
     * DownloadTask with startId; a missing id or type, or an id already downloading, is only
     * logged.
     */
    @Override
	public void onStart(Intent intent, int startId) {
		if (intent != null)
		{  
	
			String id = intent.getStringExtra("com.tortemex.openbook.id");
			String type = intent.getStringExtra("com.tortemex.openbook.type");
			String title = intent.getStringExtra("com.tortemex.openbook.title");
			String image = intent.getStringExtra("com.tortemex.openbook.cover");
			String has = intent.getStringExtra("has");
			String feetype = intent.getStringExtra("com.tortemex.openbook.feetype");
			String price = intent.getStringExtra("com.tortemex.openbook.price");
			boolean isPay= false;
			if(has==null||has.equals("")){
				isPay =false;
			}else{
				isPay = intent.getBooleanExtra("isPay", true);
			}
			
			if ( id != null && type != null && !downloadingIds.contains(id))
			{
				downloadingIds.add(id);
				System.out.println("id==="+id);
			
			    new DownloadTask(this, id,feetype,ShelfType.valueOf(type),intent, title, image,startId,isPay,price).execute();
			} 
			else {
				System.out.println("id==="+id+downloadingIds.contains(id));
				Log.e("DownloadService", String.format("Error id:%s ,type:%s", id, type));
			}
		}
	}
    
    /**
     * Bypasses IntentService's own onStartCommand, so nothing is queued until callSuperOnStart
     * runs. START_NOT_STICKY keeps the system from recreating the service after it is killed with
     * no start requests pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	onStart(intent, startId);
    	return Service.START_NOT_STICKY;
    }

    /**
     * For books, progress is scaled to four fifths to leave room for decrypting and extracting: 50
     * becomes 40, 100 becomes 80, and integer division turns 99 into 76.
     */
    @Override
    public boolean publish(long count, long length, int progress) {
        if ("book".equals(bookType)) {
            progress = (progress / 5) * 4;
        }
        publishProgress(progress);
        return false;
    }

    /**
     * Gives the static helper access to IntentService.onStart, which the override above hides.
     */
    private void callSuperOnStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

}
