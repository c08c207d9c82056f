/*
 * Turns the result message of an apk download into its final notification. The message object is
 * an array of notification id, Notification, apk name and file, and what is 0 for finished or 1
 * for failed. Each branch stops the service once isAllDone reports true and then tells
 * service.listener, if one is set.
 */
package com.tortemex.openbook.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Updates the download notification when an apk download finishes or fails.
 */
final class DownloadResultHandler extends Handler {
	final DownLoadAppService service;
	
	DownloadResultHandler(DownLoadAppService service){
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message message) {
	     // The casts depend on exactly the array order that DownloadThread.run builds.
	     final Object[] obj = (Object[])message.obj;
	     final int notificationId = (Integer)obj[0];
	     final Notification mNotification = (Notification)obj[1];
	     final String apkName = (String)obj[2];
	     final File tempFile = (File)obj[3];
	     final Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
	     installAPKIntent.setDataAndType(Uri.fromFile(tempFile),
	           "application/vnd.android.package-archive");
	     // Both branches attach this installer intent, so tapping either notification opens the
	     // downloaded file for installation.
	     final PendingIntent contentIntent = PendingIntent.getActivity(
	           service, 0, installAPKIntent, 0);
	    switch (message.what) {
	      case 0:
	        Log.i("info", "下载完成");
	        // Tell the user the download is done; tapping the notification installs it
	        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	        mNotification.defaults = Notification.DEFAULT_SOUND;
	        mNotification.setLatestEventInfo(service, apkName, "下载完成,点击安装。",
	              contentIntent);
	        service.notificationManager.notify(notificationId, mNotification);
	        if(service.isAllDone()) {
	      	  service.stopSelf();
	        }
	    	if(service.listener!=null) {
	    		service.listener.onFinished(tempFile);
	    	}
	        break;
	      case 1:
	        // Show the download failure
	        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	        mNotification.setLatestEventInfo(service, apkName, "下载失败", contentIntent);
	        service.notificationManager.notify(notificationId, mNotification);
	        if(service.isAllDone()) {
	      	  service.stopSelf();
	        }
	    	if(service.listener!=null) {
	    		service.listener.onFailed();
	    	}
	        // The failure is also shown as a toast naming the apk.
	        Toast.makeText(service.getApplicationContext(),
	            apkName + "下载失败", Toast.LENGTH_SHORT).show();
	        break;
	      default:
	        break;
	    }
	  }
}
