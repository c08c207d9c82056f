/*
 * Runs one HTTP call to a JSON API on its own thread and hands the decoded outcome to a
 * ResultListener. A caller builds it with a URL, a method code and a response class, sets the
 * listener and, for posts, the body, then calls start. run sends through the shared HttpClient2,
 * classifies the reply with parseResultCode, and decodes it into either the response class or an
 * ErrorResult. Every request goes through one static client whose get and post are synchronized,
 * so requests made at the same time are sent one after another.
 */
package unnamed;

import com.zte.sdk.common.ErrorResult;
import com.zte.sdk.user.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：提供网络访问的处理方法
 */
public final class ApiRequest implements Runnable {
	
	//static
	public static final HttpClient2 httpClient;
	
	static {
		httpClient = new HttpClient2();
	}
	
	private int method;
	private String url;
	private String userId;
	private ResultListener listener;
	private JSONObject requestBody;
	private Class responseType;
	private Object result;
	//message
	public String errorMessage;
	
	//ctor
	public ApiRequest(String url, int method, String userId, Class responseType) {
		this.listener = null;
		this.result = null;
		// No path or parameter is added, so the URL comes out unchanged.
		this.url = new UrlBuilder(url).toString();
		this.method = method;
		this.userId = userId;
		this.responseType = responseType;
	}
	
	/**
	 * errorMessage is recorded only when a listener is set; without one the error is dropped.
	 */
	private void reportError(String message) {
		if (this.listener != null) {
			this.listener.onError(message);
			this.errorMessage = message;
		}
	}
	
	/** 
	 * Get error code from a response that return from http
	 * @param json
	 * @return 0 response has code "0000"
	 * 1 any other code, or the response could not be parsed
	 * 2 response has code "9999" and has innercode "6001"
	 * 3 response doesn't has the code item or innercode item
	 * 4 response has code "9999" and has innercode "9014"
	 */
	private static int parseResultCode(String json) {
		// Starts at 1, so a null input or a JSONException falls through to the generic failure
		// code. Example: {"code":"0000","innercode":"0"} gives 0, while {"code":"0000"} gives 3
		// because innercode is missing.
		int resultCode = 1;
		if (json != null) {
		    JSONTokener jsonTokener;
			try {
				jsonTokener = new JSONTokener(json);
				JSONObject jsonObject = new JSONObject(jsonTokener);
				String codeString;
				String innercodeString;
				try {
				    codeString = jsonObject.get("code").toString();
				    innercodeString = jsonObject.get("innercode").toString();
				}
				catch (Exception e) { // response do not has code item or innercode item
				    resultCode = 3;
				    return resultCode;
				}
				if (codeString.equals("0000")) {
					resultCode = 0;
				}
				else if (codeString.equals("9999") && innercodeString.equals("9999")) {
				    resultCode = 1;
				}
				else if (codeString.equals("9999") && innercodeString.equals("6001")) {
				    resultCode = 2;
				}
				else if (codeString.equals("9999") && innercodeString.equals("9014")) {
					resultCode = 4;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}
	
	/**
	 * register listener object
	 * @param listener - listener object
	 */
	public ApiRequest setListener(ResultListener listener) {
		this.listener = listener;
		return this;
	}
	
	public void start() {		
		new Thread(this).start();
	}
	
	/**
	 * basicly for post method which has content in request body
	 */
	public void setRequestBody(JSONObject requestBody) {
		this.requestBody = requestBody;
	}
	
	@Override
	public final void run() {
	    String json = null;
		try {
			// 1 means GET. Any other value posts requestBody, which must be set first, or toString
			// throws and the catch reports the network error.
			if (this.method == 1) {
				json = httpClient.get(this.url, this.userId);
			}
			else {
			    json = httpClient.post(this.url, this.requestBody.toString(), this.userId);
			}
			// The client returns null on connection failures, and null or an empty string on
			// non-200 or empty replies, so all of these are reported as the same network error.
			if (json == null || json.equals("")) {
				this.reportError("网络异常");
				return;
			}
			// Only code 0 counts as success; codes 1 to 4 all take the error path, which decodes
			// the body as an ErrorResult.
			if (parseResultCode(json) == 0) {
			    this.result = JsonParser.getInstance().fromJson(json, this.responseType);
			    if (this.listener != null) {
			    	this.listener.onSuccess(this.result);
			    }
			}
			else {
			    ErrorResult error = JsonParser.getInstance().fromJson(json, ErrorResult.class);
			    this.reportError(error.getMessage());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			this.reportError("网络异常");
		}
	}
}
