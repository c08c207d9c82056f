/*
 * Appends path segments and URL-encoded query parameters to a base URL held in a StringBuilder, so
 * that segments added after parameters still land before the "?".
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlBuilder {

	private StringBuilder builder; 
	
	public UrlBuilder(String url) {
		this.builder = new StringBuilder(url);
	}
	
	private static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e){
			Log.i("参数转码异常", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	public UrlBuilder appendPath(String path){
		if(path == null || "".equals(path)){
			throw new RuntimeException("错误：URL路径中出现空字符串或者null对象");
		}
		// When a query is present, the segment goes in before "?" and is not trimmed; for example,
		// "b?k=v" plus "x" gives "b/x?k=v".
		int searchPos = builder.indexOf("?"); 
		if(searchPos >= 0){ //存在"问号"，则需插入；
			 builder.insert(searchPos, "/"+path);
		}else{//不存在"?"，直接在URL后拼接
			path = path.trim();
		    builder.append("/").append(path);
		}
		return this;
	}
	
	public UrlBuilder appendParam(String key, String value){
		// Keys are not encoded. Example: "u" plus ("a","1") gives "u?a=1", then ("c","x y") gives
		// "u?a=1&c=x+y". An empty value only adds the "?" if it is missing.
		if(builder.indexOf("?") <= 0) {
			builder.append("?");
		}
		
		if(value == null || "".equals(value)){
			return this;
		}
		if(!builder.toString().endsWith("?")) {
			builder.append("&");
		}
		builder.append(key).append("=").append(urlEncode(value));
		return this;
	}
	
	@Override
	public String toString() {
		return builder.toString();
	}
}
