/*
 * Static helpers that build request URLs for the bookstore and photo-magazine services from
 * StatisticsReporter's static fields. They fetch text through HttpManager, returning null on any
 * failure. The class also decodes HttpResponse bodies, detecting gzip from the first two bytes,
 * and streams downloads to a file while reporting progress to a callback capped at 85. Checked
 * exceptions in the reading and download helpers escape unchecked through sneakyThrow.
 */
package com.tortemex.openbook.net;

import com.tortemex.openbook.stats.StatisticsReporter;
import com.jaltavia.lang.Files;
import com.jaltavia.lang.Streams;
import com.jaltavia.net.Downloader;
import com.jaltavia.net.HttpManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

@Deprecated
public final class HttpHelper 
{

	private static boolean initialized = false;
	
	
	/**
	 * Appends the user key and publish id as read at call time. A null result means the request
	 * failed.
	 */
	public static String fetchBookstore(){

		String userKeyString = "&userkey="+StatisticsReporter.userKey;
		String cString = "&c="+StatisticsReporter.publishId;
		return fetchText("http://api.reader.example/RC/book/bookstore.htm?type=android"+userKeyString+cString);
		
	}
	
	/**
	 * Differs from fetchBookstore only in the sessionId parameter, which is appended as given.
	 */
	public static String fetchBookstoreForSession(String session){
		String sessionString = "&sessionId="+session;
		String userKeyString = "&userkey="+StatisticsReporter.userKey;
		String cString = "&c="+StatisticsReporter.publishId;
		return fetchText("http://api.reader.example/RC/book/bookstore.htm?type=android"+sessionString+userKeyString+cString);
		
	}
	
	public static String readResponseText(HttpResponse response){
		String textString="";
		HttpEntity entity = response.getEntity();  
		try {  
		    InputStream is = entity.getContent(); 
		    BufferedInputStream bis = new BufferedInputStream(is);  
		    // mark(2) lets reset() rewind after the two-byte peek, so both the gzip and the plain
		    // path read the body from its first byte.
		    bis.mark(2);  
		    byte[] header = new byte[2];  
		    // An empty body gives -1. A one-byte body leaves header[1] at 0, so it can never match
		    // gzip and is read as plain text.
		    int result = bis.read(header);  
		    bis.reset();  
		    // 0x1f 0x8b marks a gzip-compressed body
		    if (result != -1 && header[0] == 31 && header[1] == -117){
		        is = new GZIPInputStream(bis);  
		    }else{  
		        is = bis;  
		    }  
		    InputStreamReader isr = new InputStreamReader(is,"utf-8");  
		    BufferedReader br = new BufferedReader(isr);   
		    String data = "";  
		    // readLine strips line terminators and the lines are joined with no separator, so
		    // "a\nb" comes out as "ab".
		    while((data = br.readLine())!= null){    
		    	textString=textString+data;
		    }
		} catch (Exception e) {  
			// Checked IOExceptions leave this method unchecked, so callers are not forced to catch
			// them.
			throw sneakyThrow(e);
		} 
		return textString;
	}
	
	
	/**
	 * Returns true after the whole body is written, or false as soon as the callback returns true.
	 * Nothing here deletes the partially written file.
	 */
	public static boolean downloadToFile(HttpResponse response,String targetFile,	Downloader.PublishCallBack callback) {
		try {
			File downloadFile = new File(targetFile);
			Files.createNewFile(downloadFile);
			BufferedInputStream input = null;  
			OutputStream output = null;
			try {
				input = new BufferedInputStream(response.getEntity().getContent(),7*1024);
				output = new FileOutputStream(downloadFile);
				int bufReadedlength = 0;
				byte[] buffer = new byte[7 * 1024];
				long totalLength = 0;
				long fileLength = response.getEntity().getContentLength();
				while ((bufReadedlength = input.read(buffer)) != -1){
					output.write(buffer, 0, bufReadedlength);
					totalLength += bufReadedlength;
					if (callback != null ){
						// Progress is the floor of the written share times 100. For example, 900
						// of 1000 bytes gives 90, which is then published as 85. A content length
						// of 0 gives infinity, which casts to Integer.MAX_VALUE and is also capped
						// at 85.
						final int progress = (int)Math.floor( (double)totalLength / (double)fileLength * 100);
						// a true result from the callback stops the download
						if(progress>85){
							if (callback.publish(totalLength, fileLength, 85)) {
								return false;
							}
							// continue skips the second publish, so each chunk is reported once.
							continue;
						}
						if (callback.publish(totalLength, fileLength, progress)) {
							return false;
						}
					}
				}
			} catch (IOException e) {
				// After logging, the exception is rethrown to the outer catch, which passes it
				// through sneakyThrow.
				e.printStackTrace();
				throw e;
			} finally {
				// The finally block also runs on the early false returns, so both streams are
				// closed whichever way the loop ends.
				Streams.safeClose(output);
				Streams.safeClose(input);
			}

			return true;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	public static String fetchPhotoMagazine() {
        return fetchText(getAlbumUrl());
	}

	/**
	 * The photo-magazine list of the media server, read as the bookstore index's albums.
	 */
	public static String getAlbumUrl() {
        String actionString = "action="+StatisticsReporter.magListMethodName;
        String softverString = "&softver="+StatisticsReporter.softVersion;
        String mosString = "&mos="+StatisticsReporter.osVersion;
        String screen = "&screen="+StatisticsReporter.getScreenSize();
        String type = "&type=photo";
        // ch is always empty, so the URL reads "&ch=&screen=...&type=photo".
        String mediaTypeString ="&ch="+screen+type;
        StringBuilder url = new StringBuilder("http://media.reader.example/fhzk/magdata?")
        		.append(actionString).append(softverString).append(mosString).append(mediaTypeString);
        StringBuilder urlEnd = new StringBuilder(url.toString());
        // Always asks for the first page with four entries.
        urlEnd = urlEnd.append("&pageindex=1").append("&pagesize=4");
        return urlEnd.toString();
	}
	
	/**
	 * Wraps HttpManager.getHttpText and turns any exception into null, so callers cannot tell a
	 * network error from other failures.
	 */
	private static String fetchText(String url){
		String detailXML= null;
		
		try {
			HttpManager.getHttpText(url);
			detailXML = HttpManager.getHttpText(url);
		} catch (Exception e) {
			return null;
		}
		return detailXML;
		
	}
	
	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(e) and satisfy
		// the compiler's return checks.
		throw (T) thrown;
	}
	
}
