/*
 * Downloads one apk to downloadDir on its own thread while updating a notification whose id is
 * index. The constructor posts that notification, whose tap action and cancel button open
 * DownloadManageActivity for this index. run creates the file, calls downloadFile and starts the
 * installer on success. Either way it sends the service's handler a message whose what is 0 for
 * success or 1 for failure. cancelled is polled between reads, and progress reaches
 * service.listener only while index equals service.followedIndex.
 */
package com.tortemex.openbook.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.tortemex.openbook.R;
import com.tortemex.openbook.activity.DownloadManageActivity;
import com.tortemex.openbook.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread
{
	final DownLoadAppService service;
	public DownloadThread(DownLoadAppService service,String appName,int index,String url)
    {
	    this.service = service;
		this.appName = appName;
		this.index = index;
		this.url = url;
		// 实例化通知
		notification = new Notification(R.drawable.icon,appName+"开始下载",System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(service.getPackageName(),R.layout.notify_layout);
		contentView.setProgressBar(R.id.progressBar,100,0,false);
		contentView.setImageViewResource(R.id.icon,R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.rate,"0%");
		contentView.setTextViewText(R.id.title,"正在下载" + appName);
		this.notifyIntent = new Intent(this.service,DownloadManageActivity.class);
		this.notifyIntent.putExtra("index",index);
		// A unique action makes each intent distinct, so PendingIntent with request code 0 and
		// FLAG_UPDATE_CURRENT builds a separate one per download instead of overwriting another
		// download's index extra.
		this.notifyIntent.setAction(String.valueOf(System.currentTimeMillis()));
		this.notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
		Log.i("thread_index",String.valueOf(index));
		
	    this.pendingIntent =  PendingIntent.getActivity(this.service, 0,this.notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);	     
	    contentView.setOnClickPendingIntent(R.id.cancel,pendingIntent);
	      
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		
		this.service.notificationManager.notify(index,notification);
    }
	// 通知
	private Notification notification = null;
	// 下载序号，也用作通知id
	public int index = 0;
	
	public String appName = "";
	
	public String url = "";
	
	/**
	 * Set from the Content-Length header before reading; progress percentages are computed against
	 * it.
	 */
	public int totalLength = 0;
	
	public int progress = 0;
	
	// 是否取消标记
	public boolean cancelled = false;

	private Intent notifyIntent = null;
	  
	private PendingIntent pendingIntent = null;
	
	 /**
	  * Streams url into file, overwriting it, and returns the bytes written. A 404 or any I/O
	  * error throws, and the finally block closes the connection and both streams either way.
	  */
	 private long downloadFile(String url,File file,int index,Notification notification) throws Exception 
		{
			HttpURLConnection urlConnection = null;
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			long result = 0;
			try 
			{
				urlConnection = (HttpURLConnection) new URL(url)
						.openConnection();
				
				urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(20000);
				
				int total = urlConnection.getContentLength();
				// 总的文件大小
				this.totalLength = total;
				
				if (urlConnection.getResponseCode() == 404) 
				{
					throw new Exception("fail!");
				}
				is = urlConnection.getInputStream();				
				// 不追加，覆盖已有文件
				fileOutputStream = new FileOutputStream(file,false);	
				// 每次读取到的数据
				byte[] buffer = new byte[4096];
				// 当前下载的数据总和
				long currentLength = 0;
				int readLength = 0;
				int reportedPercent = 0;
				while ((readLength = is.read(buffer)) > 0) 
				{
					// A cancel is seen only at the next read; the loop then stops and leaves the
					// partial file in place.
					if (!this.cancelled)
					{
						fileOutputStream.write(buffer, 0, readLength);						
						currentLength += readLength;						
						// The first chunk always updates. After that, reportedPercent steps by 10
						// and the percent must exceed it by more than 10. For a 100000 byte file,
						// a first chunk of 4096 bytes shows 4% and sets the step to 10; the next
						// update comes at 21%, then at 31%.
						if (reportedPercent == 0 || (int)((100L * currentLength / total)) - 10 > reportedPercent) 
						{
						    reportedPercent += 10;						    
						    notification.contentView.setProgressBar(R.id.progressBar, 100, (int) (100L * currentLength / total), false);
						    notification.contentView.setTextViewText(R.id.rate,(int) (100L * currentLength / total) + "%");
						    this.progress = (int) (100L * currentLength / total);
						    if(service.listener!=null&&this.index==service.followedIndex)
						    	service.listener.onProgress(this.progress);
						    service.notificationManager.notify(index, notification);
						}
					}
					else
					{
					    break;
					}
				}
				result = currentLength;
			} 
			finally 
			{
				if (urlConnection != null)
					urlConnection.disconnect();		
				if (is != null) 
				{
					is.close();
				}
				if (fileOutputStream != null)
					fileOutputStream.close();
			}
			return result;
		}
	
		
	   public final void run()
		{	  		   
			// Each thread keeps its own files, so two downloads at once write and report their own.
			File apkFile = null, tempFile = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{			
				apkFile = new File(AppConfig.downloadDir);
				tempFile = new File(apkFile.getPath(), String.valueOf(appName) + ".apk");		
			}		
			// The message starts with what 0, and failure paths change it to 1;
			// DownloadResultHandler reads the array in this order.
			final Object[] obj = new Object[] {index,notification,appName,tempFile};
			Message message = this.service.handler.obtainMessage(0,obj);
			long result = 0;
			try
			{				
				if (!apkFile.exists()) 
				{
					apkFile.mkdirs();
				}	
				if (!tempFile.exists()) 
				{
					tempFile.createNewFile();
				}
				result = downloadFile(url,tempFile,index,notification);
				// Zero bytes or a cancel both count as failure.
				if (result <= 0 || this.cancelled)
				{
				    message.what =  1;
				    this.service.handler.sendMessage(message);				    
				}
				else
				{
				    Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
				    installAPKIntent.setDataAndType(Uri.fromFile(tempFile),
			              "application/vnd.android.package-archive");
				    // NEW_TASK is needed because the activity starts from a service context.
				    installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    service.startActivity(installAPKIntent);
				    this.service.handler.sendMessage(message);
				}				
				
			} 
			catch (Exception e) 
			{	
				e.printStackTrace();
				message.what = 1;
				this.service.handler.sendMessage(message);
			}
			super.run();
		}
	
}
