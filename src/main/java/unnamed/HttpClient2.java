/*
 * Sends blocking GET and POST requests over HttpURLConnection, optionally through a proxy, and
 * returns the reply body as a UTF-8 string. Both get and post open a connection through
 * openConnection, add userid and User-Agent headers, read the body in 1 KB chunks while state
 * stays 1, and always disconnect in finally. Each instance keeps one connection field and a state
 * flag, and the synchronized methods let only one request use them at a time. lastResponseCode is
 * static, so it holds the outcome of the latest call across all instances, and the public static
 * fields are settings shared by every caller.
 */
package unnamed;

import android.util.Log;

import com.zte.sdk.config.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * 描述：创建HTTP链接
 */
public final class HttpClient2 {
    private static int MAX_RETRIES = 30;
	
	/** connection read timeout in millis */
	public static int READ_TIMEOUT = 30000;	//30 second
	/** connection connect timeout in millis */
	public static int CONNECT_TIMEOUT = 15000;	//15 second
	
	public static String CORRESPOND_TAG = "Correspond";
	
	public static String APPNAME = "";
	public static String CHANNELID = "";
	public static String CLIENTVERSION = "";
	public static String DEVICEID = "";
	public static String IMSICODE = "";
	public static String CARRIERCODE = "";
	public static String sessionKey = "";
	public static String accessToken = "";
	public static String appKey = "";
	public static String appSecret = "";
	
	public static String regionCode = "";
	public static String languageCode = "";
	
	public static boolean enableRetry = true;
	public static boolean enableCompression = true;
	
	/**
	 * Reset to 200 at the start of each call, then set to the HTTP status on a non-200 reply, to
	 * 901 on an IOException, or to 999 on any other exception.
	 */
	private static int lastResponseCode = 200;
	
	public static String userAgent = "";
	
	public static int protocolVersion = 0x01;
	
	public static boolean isThirdPartyLogin = false;
	
	public static String nickname = "", avatarUrl = "";

	/**
	 * HTTP客户端的状态
	 */
	public int state = 1;
	
	private HttpURLConnection connection = null; 
	
	private static HttpURLConnection openConnection(String url, String method, String contentType, String contentLength) {
		HttpURLConnection huc = null;
		
		try {
		if (NetConfig.useProxy) {
			Log.e("getHttpURLConnection", "use proxy " + " " + method);
			String httpBegin = "http://";
			String hostEnd = "/";
			String onlineHost = url.substring(url.indexOf(httpBegin)+httpBegin.length(), url.indexOf(hostEnd,url.indexOf(httpBegin)+httpBegin.length()));
			String host =NetConfig.proxyHost +":";
			String proxyHost=host+NetConfig.proxyPort;
			String onlinepath = url.substring(url.indexOf(hostEnd, url.indexOf(httpBegin)+httpBegin.length()+1),url.length());
			url = proxyHost+onlinepath;
			URL u = new URL(url);
	    	huc = (HttpURLConnection) u.openConnection();
	    	huc.setDoInput(true);
            if (method.toLowerCase().equals("post")) {
                huc.setDoOutput(true);
            }
	        // These static timeouts are only defaults; get then sets the connect timeout to 20000
	        // ms and post sets it to 60000 ms.
	        huc.setConnectTimeout(CONNECT_TIMEOUT);
	        huc.setReadTimeout(READ_TIMEOUT);
	        huc.setRequestProperty("X-Online-Host", onlineHost);
	    	
			
		} else {
			URL u = new URL(url);
			huc = (HttpURLConnection) u.openConnection();
	    	huc.setDoInput(true);
            if (method.toLowerCase().equals("post")) {
                huc.setDoOutput(true);
            }
	    	huc.setConnectTimeout(CONNECT_TIMEOUT);
		    huc.setReadTimeout(READ_TIMEOUT);
		}
		
		huc.setRequestMethod(method);
		huc.setRequestProperty("Content-Type", contentType);
		// An empty string means no Content-Length header is sent; get passes "".
		if (contentLength.length() > 0) {
		    huc.setRequestProperty("Content-Length", contentLength);
		}
		} catch (MalformedURLException e) {
			
			} catch (IOException e) {
			
			}
		return huc;
	}
	
	/**
	 * 获取网络数据
	 * @param url 网址
	 * @return 网络数据
	 */
	public synchronized String get(final String url, String userId) {
		String response = null;
        // state is 0 before connecting, 1 while reading and 2 once the body is kept. If another
        // thread changes it away from 1, the read loop stops, and a value of -1 discards the body.
        this.state = 0;
        HttpClient2.lastResponseCode = 200;
        try {
        	// If openConnection returned null, the next line throws NullPointerException, which
        	// the generic catch records as 999 before returning null.
        	connection = openConnection(url, "GET", "application/json", "");
        	connection.setRequestProperty("userid", userId);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(20000);
            connection.connect();
            int result = connection.getResponseCode();
            // A non-200 status leaves response null, so the method returns null after recording
            // the status. An empty 200 body also gives null.
            if (result==200) {
            	this.state = 1;
            	InputStream is = connection.getInputStream();
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int count = 0;
            	while ((count = is.read(buffer, 0, 1024)) != -1 ) {
            		if (1 !=this.state) break;
            		bos.write(buffer, 0, count);
            	}
                if (-1 !=this.state) {
                	byte[] data = bos.toByteArray();
                    response = data.length>0 ?  new String(data, "UTF-8") : null;
                    this.state = 2;
                }
                else {
                	response = null;
                }
                is.close();
                bos.close();
                return response;
            }
            else {
            	HttpClient2.lastResponseCode = result;
            }
        } catch (IOException e) {
        	HttpClient2.lastResponseCode = 901;
        	e.printStackTrace();
        	return null;
        } catch (Exception e1) {
        	HttpClient2.lastResponseCode = 999;
        	e1.printStackTrace();	
        	return null;
        } finally {
        	// The connection field is cleared so a later call starts with a fresh connection.
        	if (null != connection) {
        		connection.disconnect();
        		connection = null;
        	}
        }
        return response;
	}
	
	/**
	 * 上传数据到远程端
	 * @param url 连接
	 * @param data 数据
	 * @return 远程端返回状态
	 */
	public synchronized String post(final String url, final String data, String userId) {		
		String response = null;
        this.state = 0;
        HttpClient2.lastResponseCode = 200;
        // A null body returns null without connecting.
        if (null == data) {
        	if (null != connection) {
        		connection.disconnect();
        		connection = null;
        	}
            return response;
        }
        try {
            byte[] binaryData = data.getBytes("UTF-8");
            // Content-Length is the UTF-8 byte count, not the character count; for example
            // {"a":"é"} is 9 characters but 10 bytes.
            connection = openConnection(url, "POST", "application/json", Integer.toString(binaryData.length));
            connection.setRequestProperty("userid", userId);
            connection.setRequestProperty("User-Agent", userAgent);
            Log.e("setRequestProperty", userAgent);
            connection.setConnectTimeout(60000);
            
            //send out the post
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            os.write(binaryData);
            os.flush();
            os.close();

            // read the response
            int result = connection.getResponseCode();
            // Unlike get, post reports a non-200 status, an empty body or a discarded body as ""
            // rather than null; only exceptions and a null body give null.
            if (result==200) {
                this.state = 1;
            	InputStream is = connection.getInputStream();
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int count = 0;
            	while ((count = is.read(buffer, 0, 1024)) != -1 ) {
            		if (1 !=this.state) break;
            		bos.write(buffer, 0, count);
            	}
                response = "";
                if (-1 !=this.state) {
                	byte[] rtData = bos.toByteArray();
                    response = rtData.length>0 ?  new String(rtData, "UTF-8") : "";
                    this.state = 2;
                }
                is.close();
                bos.close();
                return response;
            } else {
                HttpClient2.lastResponseCode = result;
                return "";
            }
        } catch (IOException e) {
        	HttpClient2.lastResponseCode = 901;
        	e.printStackTrace();
        	return null;
        } catch (Exception e1) {
        	HttpClient2.lastResponseCode = 999;
        	e1.printStackTrace();
        	return null;
        } finally {
        	if (null != connection) {
        		connection.disconnect();
        		connection = null;
        	}
        }
	}	
		
    
}
